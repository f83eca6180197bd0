/*
 * Reads fission plans and builds the text a plan delivers. queryFissionContentById follows the
 * same path as the drainage service: it loads the plan, chooses the reply config type by marketing
 * type, parses the first live config into delivery messages, inserts an activity link at seq 2,
 * sorts by seq and joins the contents with newlines. It also computes a guide flag for the link.
 * The chatroom type reads this flag from the plan's guide row, and other types read it from a
 * separate guide reply config through getFissionGuideConfig.
 */
package com.syrizo.skynet.logic.service.marketing.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.base.Preconditions;
import com.syrizo.skynet.manager.dal.fission.entity.FissionPlan;
import com.syrizo.skynet.manager.dal.fission.entity.FissionPlanGuide;
import com.syrizo.skynet.manager.dal.fission.entity.MarketReplyConfig;
import com.syrizo.skynet.logic.dal.market.entity.MarketReplyConfigCriteria;
import com.syrizo.skynet.manager.dal.fission.mapper.FissionPlanGuideMapper;
import com.syrizo.skynet.logic.dal.market.mapper.FissionPlanMapper;
import com.syrizo.skynet.logic.dal.market.mapper.MarketReplyConfigMapper;
import com.syrizo.skynet.logic.service.common.dto.CommonMessage;
import com.syrizo.skynet.logic.service.common.enums.MarketReplyConfigType;
import com.syrizo.skynet.logic.service.common.enums.MarketingPlanType;
import com.syrizo.skynet.logic.service.marketing.FissionPlanService;
import com.syrizo.skynet.logic.service.marketing.dto.FissionGuideConfig;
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
public class FissionPlanServiceImpl implements FissionPlanService {

    private static final Logger log = LoggerFactory.getLogger(FissionPlanServiceImpl.class);

    @Autowired
    private FissionPlanMapper fissionPlanMapper;

    @Autowired
    private FissionPlanGuideMapper fissionPlanGuideMapper;

    @Autowired
    private MarketReplyConfigMapper marketReplyConfigMapper;


    @Override
    public List<FissionPlan> queryByIds(Collection<Long> ids) {
        log.info("query fission plan list with ids={}", ids);
        // A null or empty collection returns an immutable empty list without a database call.
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return fissionPlanMapper.queryByIds(ids);
    }

    @Override
    public String queryFissionContentById(Long fissionPlanId) {
        // A null id yields null. A missing plan throws an IllegalArgumentException here, outside
        // the try, so that error reaches the caller.
        if(null==fissionPlanId){
            return null;
        }
        FissionPlan fissionPlan = fissionPlanMapper.queryById(fissionPlanId);
        Preconditions.checkArgument(Objects.nonNull(fissionPlan),"无id为"+ fissionPlanId + "的方案");
        MarketReplyConfigCriteria configCriteria=new MarketReplyConfigCriteria();
        MarketReplyConfigCriteria.Criteria criteria = configCriteria.createCriteria();
        // Only configs that are not deleted and belong to this plan match. The chatroom type picks
        // one delivery config type, and every other type picks the other.
        criteria.andIsDeletedEqualTo(false).andExtendedIdEqualTo(fissionPlan.getId());
        if(Objects.equals(fissionPlan.getMarketingPlanType(),MarketingPlanType.CHATROOM_FISSION_PLAN.getValue())){
            criteria.andConfigTypeEqualTo(MarketReplyConfigType.CHATROOM_FISSION_DELIVERY_PATTERN.getValue());

        }else {
            criteria.andConfigTypeEqualTo(MarketReplyConfigType.WECHAT_FISSION_DELIVERY_PATTER.getValue());

        }
        // Only the first matching config is used. With none, null is returned and no guide data is
        // read.
        List<MarketReplyConfig> configs = marketReplyConfigMapper.selectByExample(configCriteria);
        String result=null;
        if(CollectionUtils.isNotEmpty(configs)){
            MarketReplyConfig config = configs.get(0);
            try {
                MarketingDeliveryPatterCommonDto marketingDeliveryPatterCommonDto=JSON.parseObject(config.getJsonText(), MarketingDeliveryPatterCommonDto.class);
                String activityUrl=null;
                if(Objects.equals(fissionPlan.getMarketingPlanType(),MarketingPlanType.CHATROOM_FISSION_PLAN.getValue())){
                    // The guide row is read only for the chatroom type and only after a delivery
                    // config exists. A missing row throws inside the try, so it is logged and the
                    // method returns null instead of propagating the error.
                    FissionPlanGuide fissionPlanGuide = fissionPlanGuideMapper.queryByFissionPlanId(fissionPlanId);
                    Preconditions.checkArgument(Objects.nonNull(fissionPlanGuide),"无id为"+ fissionPlanId + "的guideConfig");
                    // The flag is true only when isAutoReply equals 1. Any other value leaves the
                    // guide flag off.
                    boolean hasGuidePage=fissionPlanGuide!=null&&fissionPlanGuide.getIsAutoReply()==1;
                    activityUrl= MarketingCommonUtil.getAllActivityLink(fissionPlan.getId(),hasGuidePage,fissionPlan.getCode(),MarketingCommonUtil.chatroom_fission_plan_2);
                }else {
                    // Other plan types read the guide switch from a separate live reply config. If
                    // that config is missing or unparsable, the helper throws, and the catch below
                    // turns this into a null result.
                    Integer fissionGuideConfig = getFissionGuideConfig(fissionPlanId, MarketReplyConfigType.WECHAT_FISSION_GUIDE.getValue());
                    // The null check must come before the comparison, because comparing the boxed
                    // Integer with 1 unboxes it. For example, 1 gives true, while 0 or null give
                    // false.
                    boolean hasGuidePage=fissionGuideConfig!=null&&fissionGuideConfig==1;
                    activityUrl= MarketingCommonUtil.getAllActivityLink(fissionPlan.getId(),hasGuidePage,fissionPlan.getCode(),MarketingCommonUtil.wechat_fission_plan_4);
                }
                CommonMessage commonMessage=new CommonMessage();
                commonMessage.setContent(activityUrl);
                // As in the drainage service, seq 2 puts the link between configured messages with
                // lower and higher seqs. An existing seq-2 message keeps its place ahead of the
                // link under the stable sort.
                commonMessage.setSeq(2);
                commonMessage.setType(1);
                List<CommonMessage> deliveryPatterMessages = marketingDeliveryPatterCommonDto.getDeliveryPatterMessages();
                deliveryPatterMessages.add(commonMessage);
                deliveryPatterMessages = deliveryPatterMessages.stream().sorted(Comparator.comparing(CommonMessage::getSeq)).collect(Collectors.toList());
                // The contents are joined with newlines, and a null content appears as the text
                // null.
                result= deliveryPatterMessages.stream().map(CommonMessage::getContent).collect(Collectors.joining("\n"));
            }catch (Exception e){
                // Parse, guide lookup, sort and join failures all end here and are swallowed, so
                // the caller sees null, the same as when no config exists.
                log.error("json解析时发生异常,fissionPlanId:{}, exception:{}, jsonText:{}",fissionPlanId,e,config.getJsonText());
            }
        }

        return result;
    }

    /**
     * Returns the guide switch from the first live reply config of the given type. Unlike the
     * delivery lookup, an absent config or a JSON text that parses to null throws an
     * IllegalArgumentException instead of returning null. The returned Integer itself can still be
     * null if the JSON lacks the field, and the caller treats that as off.
     */
    private Integer getFissionGuideConfig(Long planId,Integer configType){
        MarketReplyConfigCriteria configCriteria = new MarketReplyConfigCriteria();
        MarketReplyConfigCriteria.Criteria criteria = configCriteria.createCriteria();
        criteria.andIsDeletedEqualTo(false).andExtendedIdEqualTo(planId).andConfigTypeEqualTo(configType);
        List<MarketReplyConfig> configs = marketReplyConfigMapper.selectByExample(configCriteria);
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(configs),"无效参数，planId:"+planId+",configType:"+configType);
        FissionGuideConfig fissionGuideConfig = JSON.parseObject(configs.get(0).getJsonText(), FissionGuideConfig.class);
        Preconditions.checkArgument(Objects.nonNull(fissionGuideConfig),"无效参数2，planId:"+planId+",configType:"+configType);
        //是否开启引导页，0:不开启；1：开启
        return fissionGuideConfig.getIsOpenGuide();
    }
}
