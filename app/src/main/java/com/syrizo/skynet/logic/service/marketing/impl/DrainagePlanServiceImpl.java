/*
 * Reads drainage plans and builds the text a plan delivers. queryByIds is a guarded batch lookup.
 * queryDrainageContentById loads one plan and uses its marketing type to choose a reply config
 * type. It parses the first live matching config's JSON into delivery messages, adds an activity
 * link message at seq 2, sorts the messages by seq and joins their contents with newlines.
 */
package com.syrizo.skynet.logic.service.marketing.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.base.Preconditions;
import com.syrizo.skynet.manager.dal.drainage.entity.DrainagePlan;
import com.syrizo.skynet.manager.dal.fission.entity.MarketReplyConfig;
import com.syrizo.skynet.logic.dal.market.entity.MarketReplyConfigCriteria;
import com.syrizo.skynet.logic.dal.market.mapper.DrainagePlanMapper;
import com.syrizo.skynet.logic.dal.market.mapper.MarketReplyConfigMapper;
import com.syrizo.skynet.logic.service.common.dto.CommonMessage;
import com.syrizo.skynet.logic.service.common.enums.MarketReplyConfigType;
import com.syrizo.skynet.logic.service.common.enums.MarketingPlanType;
import com.syrizo.skynet.logic.service.marketing.DrainagePlanService;
import com.syrizo.skynet.logic.service.marketing.dto.MarketingDeliveryPatterCommonDto;
import com.syrizo.skynet.logic.service.marketing.utils.MarketingCommonUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DrainagePlanServiceImpl implements DrainagePlanService {

    private static final Logger log = LoggerFactory.getLogger(DrainagePlanServiceImpl.class);

    @Autowired
    private DrainagePlanMapper drainagePlanMapper;

    @Autowired
    private MarketReplyConfigMapper marketReplyConfigMapper;

    @Override
    public List<DrainagePlan> queryByIds(Collection<Long> ids) {
        log.info("query drainage plan list with ids={}", ids);
        // A null or empty collection returns an immutable empty list without calling the mapper,
        // so callers need no null check but must not add to the result.
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return drainagePlanMapper.queryByIds(ids);
    }

    @Override
    public String queryDrainageContentById(Long drainagePlanId) {
        // A null id yields null. An id with no matching plan instead fails on the next check with
        // an IllegalArgumentException, before any config is queried.
        if(null==drainagePlanId){
            return null;
        }
        DrainagePlan drainagePlan = drainagePlanMapper.queryById(drainagePlanId);
        Preconditions.checkArgument(Objects.nonNull(drainagePlan),"无id为"+ drainagePlanId + "的方案");
        MarketReplyConfigCriteria configCriteria=new MarketReplyConfigCriteria();
        MarketReplyConfigCriteria.Criteria criteria = configCriteria.createCriteria();
        // Only configs that are not deleted and belong to this plan match. The plan type then
        // narrows the query to one config type, and any type other than the chatroom one is
        // treated as the other drainage kind.
        criteria.andIsDeletedEqualTo(false).andExtendedIdEqualTo(drainagePlan.getId());
        if(Objects.equals(drainagePlan.getMarketingPlanType(),MarketingPlanType.CHATROOM_DRAINAGE_PLAN.getValue())){
            criteria.andConfigTypeEqualTo(MarketReplyConfigType.CHATROOM_DRAINAGE_DELIVERY_PATTER.getValue());
        }else {
            criteria.andConfigTypeEqualTo(MarketReplyConfigType.WECHAT_DRAINAGE_DELIVERY_PATTER.getValue());
        }
        // If several configs match, only the first returned is used. If none match, the method
        // returns null.
        List<MarketReplyConfig> configs = marketReplyConfigMapper.selectByExample(configCriteria);
        String result=null;
        if(CollectionUtils.isNotEmpty(configs)){
            MarketReplyConfig config = configs.get(0);
            try {
                MarketingDeliveryPatterCommonDto marketingDeliveryPatterCommonDto=JSON.parseObject(config.getJsonText(), MarketingDeliveryPatterCommonDto.class);
                String activityUrl=null;
                if(Objects.equals(drainagePlan.getMarketingPlanType(),MarketingPlanType.CHATROOM_DRAINAGE_PLAN.getValue())){
                    // The second argument is null here, while the fission service passes a guide
                    // flag. Only the last argument differs between the two plan types.
                    activityUrl= MarketingCommonUtil.getAllActivityLink(drainagePlan.getId(),null,drainagePlan.getCode(),MarketingCommonUtil.chatroom_drainage_plan_1);

                }else {
                    activityUrl= MarketingCommonUtil.getAllActivityLink(drainagePlan.getId(),null,drainagePlan.getCode(),MarketingCommonUtil.wechat_drainage_plan_3);
                }
                CommonMessage commonMessage=new CommonMessage();
                commonMessage.setContent(activityUrl);
                // Seq 2 places the link among the configured messages after the sort. For example,
                // configured seqs 1 and 3 give text1, link, text3. A configured message that also
                // has seq 2 stays ahead of the link, because the sort is stable and that message
                // was already in the list.
                commonMessage.setSeq(2);
                commonMessage.setType(1);
                List<CommonMessage> deliveryPatterMessages = marketingDeliveryPatterCommonDto.getDeliveryPatterMessages();
                deliveryPatterMessages.add(commonMessage);
                deliveryPatterMessages = deliveryPatterMessages.stream().sorted(Comparator.comparing(CommonMessage::getSeq)).collect(Collectors.toList());
                // Each content is joined with a newline, and a null content shows up as the text
                // null.
                result= deliveryPatterMessages.stream().map(CommonMessage::getContent).collect(Collectors.joining("\n"));
            }catch (Exception e){
                // A failure anywhere in parsing, building, sorting or joining is logged and
                // swallowed, for example a missing message list or a null seq. The method then
                // returns null, just as when no config exists, because result is assigned only in
                // the last step.
                log.error("json解析时发生异常,drainagePlanId:{}, exception:{}, jsonText:{}",drainagePlanId,e,config.getJsonText());
            }
        }

        return result;
    }
}
