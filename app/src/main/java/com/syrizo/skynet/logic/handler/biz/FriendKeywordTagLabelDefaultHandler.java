/*
 * Tags friends who send non-text messages (image, video, voice, file, link card or mini program)
 * with the labels configured for the account. Each receive method passes its message type to
 * tagLabel, which wraps tagLabelInternal and turns any exception into true. The internal method
 * loads the account's label config and requires non-blank label JSON and type lists. It acts only
 * when the incoming type is among the configured types other than KEYWORD. The parsed label items
 * are then handed to FriendTagLabelCommonService.
 */
package com.syrizo.skynet.logic.handler.biz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.syrizo.skynet.logic.context.ReplyContext;
import com.syrizo.skynet.logic.context.ReplyContextUtil;
import com.syrizo.skynet.logic.dal.label.entity.LogicAutoWechatLabel;
import com.syrizo.skynet.logic.dal.label.mapper.LogicAutoWechatLabelMapper;
import com.syrizo.skynet.logic.service.reply.dto.label.LabelItemDto;
import com.syrizo.skynet.logic.service.reply.enums.FriendMsgReplyType;
import com.syrizo.skynet.logic.service.util.KeywordUtil;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 好友默认标签(非关键字)
 */
@Component
public class FriendKeywordTagLabelDefaultHandler {

    private static final Logger log = LoggerFactory.getLogger(FriendKeywordTagLabelDefaultHandler.class);

    @Autowired
    private LogicAutoWechatLabelMapper logicAutoWechatLabelMapper;
    @Autowired
    private FriendTagLabelCommonService friendTagLabelCommonService;

    public boolean recvImage() {
        return tagLabel(FriendMsgReplyType.IMAGE);
    }

    public boolean recvVideo() {
        return tagLabel(FriendMsgReplyType.VIDEO);
    }

    public boolean recvVoice() {
        return tagLabel(FriendMsgReplyType.VOICE);
    }

    public boolean recvFile() {
        return tagLabel(FriendMsgReplyType.FILE);
    }

    public boolean recvLink() {
        return tagLabel(FriendMsgReplyType.LINK_CARD);
    }

    public boolean recvProgram() {
        return tagLabel(FriendMsgReplyType.MINI_PROGRAM);
    }


    /**
     * Any exception from the internal logic is logged with the elapsed time and reported as true.
     * Normal outcomes pass through unchanged.
     */
    private boolean tagLabel(FriendMsgReplyType msgType) {
        long begin = System.currentTimeMillis();
        try {
            return tagLabelInternal(msgType);
        } catch (Exception e) {
            log.error("tagLabel error", e);
            log.info("tag label time:{}", System.currentTimeMillis() - begin);
            return true;
        }
    }


  private boolean tagLabelInternal(FriendMsgReplyType msgType) {
      ReplyContext ctx = ReplyContextUtil.get();
      log.info("default tag label on msgType={}, requestId={}", msgType, ctx.getRequestId());
      String wechatId = ctx.getWechatId();
      ctx.getPureMsg();
      Long businessCustomerId = ctx.getBusinessCustomerId();
      // The config is looked up per account and business customer; no row means this account does
      // not tag on media messages.
      LogicAutoWechatLabel wechatLabel = logicAutoWechatLabelMapper.selectByWechatIdAndBizId(wechatId, businessCustomerId);
      if (Objects.isNull(wechatLabel)) {
          log.info("not config tag label requestId={}", ctx.getRequestId());
          return false;
      }
      if (StringUtils.isBlank(wechatLabel.getLabelIds())) {
          log.warn("not config label:{}, requestId={}", JSON.toJSONString(wechatLabel), ctx.getRequestId());
          return false;
      }
      if (StringUtils.isBlank(wechatLabel.getRtypesStr())) {
          log.warn("not config rtypes:{}, requestId={}", JSON.toJSONString(wechatLabel), ctx.getRequestId());
          return false;
      }
      // The stored type list is split into id strings and converted to integers. A non-numeric
      // entry throws here, and tagLabel turns that into true.
      Set<Integer> rtypes = KeywordUtil.strToIdsStr(wechatLabel.getRtypesStr())
              .stream()
              .map(Integer::valueOf)
              .collect(Collectors.toSet());
      // KEYWORD is dropped from the set, so a config listing it never matches on that value here.
      // Only the other configured types are checked below.
      rtypes.remove(FriendMsgReplyType.KEYWORD.getValue());
      log.info("config rtypes:{}", rtypes);
      if (!rtypes.contains(msgType.getValue())) {
          log.info("not support msgType:{}", msgType);
          return false;
      }
      List<LabelItemDto> labelItemDtos = null;
      try {
          // The label ids column holds a JSON array of label items. A parse failure is caught here
          // and returns false, unlike exceptions that reach tagLabel.
          labelItemDtos = JSONArray.parseArray(wechatLabel.getLabelIds(), LabelItemDto.class);
      } catch (Exception e) {
          log.error("parseArray error: LabelIdsConfig:{}", wechatLabel.getLabelIds(), e);
          return false;
      }
      if (CollectionUtils.isEmpty(labelItemDtos)) {
          log.warn("conig label illegal:{}", JSON.toJSONString(wechatLabel));
          return false;
      }
      // Collecting into a set merges items that are equal. This method returns true whatever the
      // common service returns.
      friendTagLabelCommonService.tagLabel(labelItemDtos.stream().collect(Collectors.toSet()));
      return true;
  }
}
