/*
 * Builds the reply text for drainage and fission marketing plans, and answers category and count
 * lookups for plan groups. For one plan id, the content method loads the plan and picks a reply
 * config type from the plan's marketing type. It then parses the first matching non-deleted
 * config's JSON into messages, inserts a generated activity link at sequence 2, sorts by sequence
 * and joins the contents with newlines. The list methods run that single-id path for each id and
 * turn a missing plan into a placeholder entry. All data comes through the injected mappers, and
 * no state is kept between calls.
 */
package com.syrizo.skynet.manager.common.service.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.syrizo.skynet.manager.common.dto.req.MarketingMessageListReqDto;
import com.syrizo.skynet.manager.common.dto.resp.CommonMessage;
import com.syrizo.skynet.manager.common.dto.resp.CommonMessageRespDto;
import com.syrizo.skynet.manager.common.dto.resp.FissionGuideConfig;
import com.syrizo.skynet.manager.common.dto.resp.MarketingDeliveryPatterCommonDto;
import com.syrizo.skynet.manager.common.enums.MarketingPlanType;
import com.syrizo.skynet.manager.common.service.DrainagePlanCommonService;
import com.syrizo.skynet.manager.common.utils.MarketingCommonUtil;
import com.syrizo.skynet.manager.dal.drainage.entity.DrainagePlan;
import com.syrizo.skynet.manager.dal.drainage.entity.DrainagePlanCategory;
import com.syrizo.skynet.manager.dal.drainage.mapper.DrainagePlanCategoryMapper;
import com.syrizo.skynet.manager.dal.drainage.mapper.DrainagePlanMapper;
import com.syrizo.skynet.manager.dal.fission.entity.FissionPlan;
import com.syrizo.skynet.manager.dal.fission.entity.FissionPlanGuide;
import com.syrizo.skynet.manager.dal.fission.entity.MarketReplyConfig;
import com.syrizo.skynet.logic.dal.market.entity.MarketReplyConfigCriteria;
import com.syrizo.skynet.manager.dal.fission.mapper.FissionPlanCategoryMapper;
import com.syrizo.skynet.manager.dal.fission.mapper.FissionPlanGuideMapper;
import com.syrizo.skynet.manager.dal.fission.mapper.FissionPlanMapper;
import com.syrizo.skynet.manager.dal.fission.mapper.MarketReplyConfigMapper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class DrainagePlanCommonServiceImpl implements DrainagePlanCommonService {


    private static final Logger log = LoggerFactory.getLogger(DrainagePlanCommonServiceImpl.class);
    @Autowired
    private DrainagePlanCategoryMapper drainagePlanCategoryMapper;

    @Autowired
    private DrainagePlanMapper drainagePlanMapper;

    @Autowired
    private FissionPlanMapper fissionPlanMapper;

    @Autowired
    private MarketReplyConfigMapper marketReplyConfigMapper;

    @Autowired
    private FissionPlanGuideMapper fissionPlanGuideMapper;

    @Autowired
    private FissionPlanCategoryMapper fissionPlanCategoryMapper;

    @Value("${drainage.url.format}")
    private String urlFormat;

    @Value("${wechat.url.format}")
    private String wecahtUrlFormat;


    /**
     * 根据分组id查询狗上、狗下邀请群分组
     */
    @Override
    public List<DrainagePlanCategory> queryPlanCatagoryByGroupId(Long groupId) {
        // A null group id returns null, not an empty list, unlike the Set overload further down,
        // which returns an empty list.
        if (groupId == null) {
            return null;
        }
        return drainagePlanCategoryMapper.queryDrainagePlanCategoryByGroupId(groupId);
    }

    /**
     * 根据分流方案id查询最新的分流内容
     */
    public CommonMessageRespDto queryDrainageContentById(Long drainagePlanId) {
        log.info("queryDrainageContentById drainagePlanId:{}", drainagePlanId);
        // A null id returns null before any query; the list method below adds that null as the
        // entry for the id.
        if (drainagePlanId == null) {
            return null;
        }
        DrainagePlan drainagePlan = drainagePlanMapper.queryById(drainagePlanId);
        // A missing plan throws IllegalArgumentException. queryDrainageCommonMessageList catches
        // exactly that type and substitutes an id-only placeholder, while a direct single-id
        // caller gets the exception.
        Preconditions.checkArgument(Objects.nonNull(drainagePlan), "无id为" + drainagePlanId +"的方案");
        MarketReplyConfigCriteria configCriteria = new MarketReplyConfigCriteria();
        MarketReplyConfigCriteria.Criteria criteria = configCriteria.createCriteria();
        // Rows must be non-deleted and linked to this plan through the extended id; the config
        // type added next narrows them to one kind of reply.
        criteria.andIsDeletedEqualTo(false).andExtendedIdEqualTo(drainagePlan.getId());
        //营销方案类型 1-狗下；其余按狗上处理
        if (Objects.equals(drainagePlan.getMarketingPlanType(), MarketingPlanType.CHATROOM_DRAINAGE_PLAN.getValue())) {
            //狗下分流回复
            criteria.andConfigTypeEqualTo(40);
        } else {
            //狗上分流回复
            criteria.andConfigTypeEqualTo(61);
        }
        // The config type is 40 only when the marketing type equals CHATROOM_DRAINAGE_PLAN; every
        // other value, null included, gives 61.
        List<MarketReplyConfig> configs = marketReplyConfigMapper.selectByExample(configCriteria);
        // Stays null when no config row matches or when anything in the try block throws. The
        // response is still built with the plan's id and name, so callers see null content rather
        // than an error.
        String result = null;
        if (CollectionUtils.isNotEmpty(configs)) {
            // Only the first row the mapper returns is used; further matching rows are ignored.
            MarketReplyConfig config = configs.get(0);
            // The catch covers more than JSON parsing: a null message list, a null seq during
            // sorting or a failure while building the link all end here and leave result null.
            try {
                //按照顺序拼接关联方案内容
                MarketingDeliveryPatterCommonDto marketingDeliveryPatterCommonDto = JSON.parseObject(config.getJsonText(), MarketingDeliveryPatterCommonDto.class);
                //构造活动链接
                String activityUrl = null;
                // Uses the same test as the config selection above, so type 40 always pairs with
                // chatroom_drainage_plan_1 and type 61 with wechat_drainage_plan_3; drainage links
                // pass null for the guide-page flag.
                if (Objects.equals(drainagePlan.getMarketingPlanType(), MarketingPlanType.CHATROOM_DRAINAGE_PLAN.getValue())) {
                    //狗下分流回复
                    activityUrl = MarketingCommonUtil.getAllActivityLink(drainagePlan.getId(), null, drainagePlan.getCode(), MarketingCommonUtil.chatroom_drainage_plan_1);
                } else {
                    //狗上分流回复
                    activityUrl = MarketingCommonUtil.getAllActivityLink(drainagePlan.getId(), null, drainagePlan.getCode(), MarketingCommonUtil.wechat_drainage_plan_3);
                }
                //添加活动链接
                CommonMessage commonMessage = new CommonMessage();
                commonMessage.setContent(activityUrl);
                // Sequence 2 fixes where the link lands. The stream sort is stable and the link is
                // appended last, so it comes after any configured message that also has seq 2.
                commonMessage.setSeq(2);
                commonMessage.setType(1);
                List<CommonMessage> deliveryPatterMessages = marketingDeliveryPatterCommonDto.getDeliveryPatterMessages();
                // Appends to the parsed list itself, then the sort builds a new list. Example:
                // "Hi" at seq 1 and "Bye" at seq 3 give "Hi\n<link>\nBye".
                deliveryPatterMessages.add(commonMessage);
                //排序
                deliveryPatterMessages = deliveryPatterMessages.stream().sorted(Comparator.comparing(CommonMessage::getSeq)).collect(Collectors.toList());
                //拼接
                result = deliveryPatterMessages.stream().map(CommonMessage::getContent).collect(Collectors.joining("\n"));
            } catch (Exception e) {
                log.error("json解析时发生异常,drainagePlanId:{}, exception:{}, jsonText:{}", drainagePlanId, e, config.getJsonText());
            }
        }
        // Built whether or not content was produced, with result null in the failure cases above.
        return CommonMessageRespDto.of(drainagePlanId, drainagePlan.getName(), result);
    }

    /**
     * 根据裂变方案id查询最新的裂变内容
     */
    public CommonMessageRespDto queryFissionContentById(Long fissionPlanId) {
        log.info("queryFissionContentById fissionPlanId:{}", fissionPlanId);
        if (fissionPlanId == null) {
            return null;
        }
        FissionPlan fissionPlan = fissionPlanMapper.queryById(fissionPlanId);
        // As in the drainage path, a missing plan throws IllegalArgumentException, which the
        // fission list method turns into a placeholder entry.
        Preconditions.checkArgument(Objects.nonNull(fissionPlan), "无id为" + fissionPlanId +"的方案");
        MarketReplyConfigCriteria configCriteria = new MarketReplyConfigCriteria();
        MarketReplyConfigCriteria.Criteria criteria = configCriteria.createCriteria();
        criteria.andIsDeletedEqualTo(false).andExtendedIdEqualTo(fissionPlan.getId());

        //营销方案类型 2-邀新裂变海报；其余按链接方案处理
        if (Objects.equals(fissionPlan.getMarketingPlanType(), MarketingPlanType.CHATROOM_FISSION_PLAN.getValue())) {
            //营销方案内容
            criteria.andConfigTypeEqualTo(11);
        } else {
            //裂变链接回复内容
            criteria.andConfigTypeEqualTo(21);
        }

        // Config type 11 is used only when the marketing type equals CHATROOM_FISSION_PLAN; any
        // other value, null included, uses 21.
        List<MarketReplyConfig> configs = marketReplyConfigMapper.selectByExample(configCriteria);
        String result = null;
        if (CollectionUtils.isNotEmpty(configs)) {
            // Only the first matching row is read.
            MarketReplyConfig config = configs.get(0);
            try {
                //按照顺序拼接关联方案内容
                MarketingDeliveryPatterCommonDto marketingDeliveryPatterCommonDto = JSON.parseObject(config.getJsonText(), MarketingDeliveryPatterCommonDto.class);
                //构造活动链接
                String activityUrl = null;
                // Same test as the config selection, so type 11 always pairs with
                // chatroom_fission_plan_2 and type 21 with wechat_fission_plan_4. Fission links
                // also carry a guide-page flag.
                if (Objects.equals(fissionPlan.getMarketingPlanType(), MarketingPlanType.CHATROOM_FISSION_PLAN.getValue())) {
                    //邀新裂变海报活动链接
                    //查询帮填选项
                    FissionPlanGuide fissionPlanGuide = fissionPlanGuideMapper.queryByFissionPlanId(fissionPlanId);
                    // This check and getFissionGuideConfig both throw inside the try, so a missing
                    // guide record or guide config is swallowed by the catch below. The response
                    // then keeps null content instead of becoming the list method's placeholder.
                    Preconditions.checkArgument(Objects.nonNull(fissionPlanGuide), "无id为" + fissionPlanId +"的guideConfig");
                    // The guide page is on only when isAutoReply equals 1.
                    boolean hasGuidePage = fissionPlanGuide != null && fissionPlanGuide.getIsAutoReply() == 1;

                    activityUrl = MarketingCommonUtil.getAllActivityLink(fissionPlan.getId(), hasGuidePage, fissionPlan.getCode(), MarketingCommonUtil.chatroom_fission_plan_2);
                } else {
                    //链接方案活动链接
                    Integer fissionGuideConfig = this.getFissionGuideConfig(fissionPlanId, 22);
                    // Only an isOpenGuide of exactly 1 turns the guide page on; null or any other
                    // number leaves it off. The type 22 row is read separately from the reply
                    // config loaded above.
                    boolean hasGuidePage = fissionGuideConfig != null && fissionGuideConfig == 1;

                    activityUrl = MarketingCommonUtil.getAllActivityLink(fissionPlan.getId(), hasGuidePage, fissionPlan.getCode(), MarketingCommonUtil.wechat_fission_plan_4);
                }
                //添加活动链接
                CommonMessage commonMessage = new CommonMessage();
                commonMessage.setContent(activityUrl);
                commonMessage.setSeq(2);
                commonMessage.setType(1);
                List<CommonMessage> deliveryPatterMessages = marketingDeliveryPatterCommonDto.getDeliveryPatterMessages();
                deliveryPatterMessages.add(commonMessage);
                //排序
                deliveryPatterMessages = deliveryPatterMessages.stream().sorted(Comparator.comparing(CommonMessage::getSeq)).collect(Collectors.toList());
                //拼接
                result = deliveryPatterMessages.stream().map(CommonMessage::getContent).collect(Collectors.joining("\n"));
            } catch (Exception e) {
                log.error("json解析时发生异常,fissionPlanId:{}, exception:{}, jsonText:{}", fissionPlanId, e, config.getJsonText());
            }
        }
        return CommonMessageRespDto.of(fissionPlanId, fissionPlan.getName(), result);
    }

    /**
     * Returns the isOpenGuide value of the first non-deleted config of the given type for the
     * plan, which may be null. It throws IllegalArgumentException when no row matches or the JSON
     * parses to null; malformed JSON throws from the parser instead.
     */
    private Integer getFissionGuideConfig(Long planId, Integer configType) {
        MarketReplyConfigCriteria configCriteria = new MarketReplyConfigCriteria();
        MarketReplyConfigCriteria.Criteria criteria = configCriteria.createCriteria();
        criteria.andIsDeletedEqualTo(false)
                .andExtendedIdEqualTo(planId)
                .andConfigTypeEqualTo(configType);
        List<MarketReplyConfig> configs = marketReplyConfigMapper.selectByExample(configCriteria);
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(configs), "无效参数，planId:" + planId + ",configType:" + configType);

        FissionGuideConfig fissionGuideConfig = JSON.parseObject(configs.get(0).getJsonText(), FissionGuideConfig.class);
        Preconditions.checkArgument(Objects.nonNull(fissionGuideConfig), "无效参数2，planId:" + planId + ",configType:" + configType);
        return fissionGuideConfig.getIsOpenGuide();
    }

    /**
     * 根据分流方案id查询最新的分流内容
     */
    @Override
    public CommonMessageRespDto queryDrainageCommonMessageById(Long drainagePlanId) {
        // Delegates with no extra handling, so null ids, missing plans and empty configs behave
        // exactly as in queryDrainageContentById.
        return this.queryDrainageContentById(drainagePlanId);
    }

    /**
     * 根据裂变方案id查询最新的裂变内容
     */
    @Override
    public CommonMessageRespDto queryFissionCommonMessageById(Long fissionPlanId) {
        // Delegates unchanged to queryFissionContentById, with the same null, missing-plan and
        // empty-config behaviour.
        return this.queryFissionContentById(fissionPlanId);
    }

    /**
     * 根据分组id查询狗上、狗下邀请群分组
     */
    @Override
    public List<DrainagePlanCategory> queryPlanCatagoryByGroupId(Set<Long> groupIdSet) {
        // A null or empty set returns a fresh empty list without querying.
        if (CollectionUtils.isEmpty(groupIdSet)) {
            return new ArrayList<>();
        }
        return drainagePlanCategoryMapper.queryDrainagePlanCategoryByGroupIdSet(groupIdSet);
    }

    /**
     * 根据分流方案ids查询最新的分流内容
     */
    @Override
    public List<CommonMessageRespDto> queryDrainageCommonMessageList(MarketingMessageListReqDto reqDto) {
        // A null request fails here. validate runs before any id is read, so an invalid request
        // fails the whole call with no lookups.
        Preconditions.checkArgument(Objects.nonNull(reqDto), "参数不能为空");
        reqDto.validate();
        List<CommonMessageRespDto> messageRespDtos = Lists.newArrayList();
        // One entry per id, in the collection's iteration order; a null id yields a null element.
        // Only IllegalArgumentException is caught, so any other failure aborts the whole batch and
        // discards earlier results.
        reqDto.getMarketingPlanIds().forEach(marketingId -> {
            CommonMessageRespDto commonMessageRespDto = null;
            try {
                commonMessageRespDto = this.queryDrainageCommonMessageById(marketingId);
            } catch (IllegalArgumentException e) {
                log.error("queryDrainageCommonMessageList: {}的方案找不到", marketingId);
                // The placeholder carries only the id; name and content stay unset.
                commonMessageRespDto = new CommonMessageRespDto();
                commonMessageRespDto.setId(marketingId);
            }
            messageRespDtos.add(commonMessageRespDto);
        });
        return messageRespDtos;
    }

    /**
     * 根据裂变方案ids查询最新的裂变内容
     */
    @Override
    public List<CommonMessageRespDto> queryFissionCommonMessageList(MarketingMessageListReqDto reqDto) {
        Preconditions.checkArgument(Objects.nonNull(reqDto), "参数不能为空");
        reqDto.validate();
        List<CommonMessageRespDto> messageRespDtos = Lists.newArrayList();
        // Same per-id contract as the drainage list: ordered entries, a null element for a null
        // id, and a placeholder only for IllegalArgumentException.
        reqDto.getMarketingPlanIds().forEach(marketingId -> {
            CommonMessageRespDto commonMessageRespDto = null;
            try {
                commonMessageRespDto = this.queryFissionCommonMessageById(marketingId);
            } catch (IllegalArgumentException e) {
                // Only the plan lookup can reach this catch, because the guide checks throw inside
                // queryFissionContentById's own try block.
                log.error("queryFissionCommonMessageList: {}的方案找不到", marketingId);
                commonMessageRespDto = new CommonMessageRespDto();
                commonMessageRespDto.setId(marketingId);
            }

            messageRespDtos.add(commonMessageRespDto);
        });
        return messageRespDtos;
    }

    /**
     * 根据分组头查询关联方案数
     */
    @Override
    public int queryMarketReplyConfigByGroupId(Long groupId, int configType) {
        int count = 0;
        // A null group id counts as 0 without a query; configType is passed to the mapper
        // unchanged.
        if (groupId != null) {
            count = marketReplyConfigMapper.queryMarketReplyConfigCountByGroupId(groupId, configType);
        }
        return count;
    }



    private CommonMessageRespDto getTextMessage(String content, Long planId) {
        CommonMessageRespDto commonMessageRespDto = new CommonMessageRespDto();
        commonMessageRespDto.setType(1);
        commonMessageRespDto.setContent(content);
        commonMessageRespDto.setId(planId);
        return commonMessageRespDto;
    }


    /**
     * 根据分组头查询关联邀新裂变方案数
     */
    @Override
    public int queryFissionPlanCatagoryByGroupId(Long groupId) {
        int count = 0;
        // A null group id counts as 0 without a query.
        if (groupId != null) {
            count = fissionPlanCategoryMapper.queryFissionPlanCategoryCountByGroupId(groupId);
        }
        return count;
    }

}
