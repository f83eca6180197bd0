/*
 * Turns an incoming friend-request message into an accept attempt and records each outcome in an
 * accept-friend log row. The message XML is parsed into a request, and a log row is inserted
 * before anything else. The blacklist filter and enterprise-WeChat filter then run. Next, the
 * account's JSON config decides two things: whether to first hand the contact to enterprise
 * WeChat, and whether the robot accepts the request itself. A single AcceptFriendLog entity is
 * shared by every step; each step mutates it and persists it through updateAcceptFriendLog, which
 * writes nothing while the entity has no id.
 */
package com.syrizo.skynet.logic.handler.biz;

import com.google.common.collect.Sets;
import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.link.service.WechatOpService;
import com.syrizo.skynet.link.service.common.BaseResponse;
import com.syrizo.skynet.link.service.dto.AcceptFriendInnerRequestS;
import com.syrizo.skynet.link.service.dto.ContactAdd2WeworkRequestS;
import com.syrizo.skynet.logic.dal.collect.mapper.CollectBlackListMapper;
import com.syrizo.skynet.logic.dal.friend.entity.AcceptFriendLog;
import com.syrizo.skynet.logic.dal.friend.mapper.AcceptFriendLogMapper;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyWechat;
import com.syrizo.skynet.logic.dal.reply.enums.LogicWechatConfigType;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyWechatMapper;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatAccountMapper;
import com.syrizo.skynet.logic.service.common.enums.AcceptStatus;
import com.syrizo.skynet.logic.service.common.enums.AcceptStep;
import com.syrizo.skynet.logic.service.common.enums.AddFriendOpStatus;
import com.syrizo.skynet.logic.service.common.utils.JacksonUtils;
import com.syrizo.wework.api.wechat.dto.WeworkAbility;
import com.syrizo.wework.api.wechat.service.WechatService;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 接受好友处理器
 */
@Service
public class AcceptFriendHandler {
    private static final Logger log = LoggerFactory.getLogger(AcceptFriendHandler.class);

    @Autowired
    CollectBlackListMapper collectBlackListMapper;
    @Autowired
    AcceptFriendLogMapper acceptFriendLogMapper;
    @Autowired
    WechatOpService wechatOpService;
    @Autowired
    LogicAutoReplyWechatMapper logicAutoReplyWechatMapper;
    @Autowired
    WechatService wechatService;
    @Autowired
    WechatAccountMapper wechatAccountMapper;

    /**
     * Read from the property of the same name and false when the property is absent. It is boxed,
     * so handler checks it for null before using it.
     */
    @Value("${hasWeworkAddFriendAbility:false}")
    private Boolean hasWeworkAddFriendAbility;

    /**
     * Keys looked up in the account's JSON extend config; see the two getConfigValue helpers for
     * their defaults.
     */
    private final static String passiveAddFriendCheckFlag = "passiveAddFriendCheckFlag";
    private final static String weworkAddFriendFlag = "weworkAddFriendFlag";

    /**
     * Remark texts written to the log row; updateAcceptFriendLog abbreviates each remark to 60
     * characters.
     */
    private final static String NOTACCEPT = "自动通过好友请求关闭,退出";
    private final static String WEWORKBUTTONOFF = "去企业微信添加对方按钮关闭";
    private final static String WEWORKFRIEND = "企微好友不支持同意添加";
    private final static String INBLACKLIST = "黑名单用户";
    private final static String NOBINDWEWORK = "机器人微信未开通商户下的企微号";
    private final static String NOBINDBIZ = "机器人所在商户为开通企业微信";
    private final static String JUMPTOWEWORKERROR = "机器人微信跳转到企微失败:";
    private final static String ACCEPTFRIENDERROR = "机器人接受好友请求失败:";
    /**
     * 按照业务逻辑分别处理消息
     * 1. 按照功能开关判断去企微还是本地通过
     * 2. 计入log表
     * @param wechatMessage
     */
    public void handler(WechatMessage wechatMessage) {
        log.info("acceptFriendHandler start");
        //组装请求
        AcceptFriendInnerRequestS acceptFriendInnterRequestS = buildAcceptFriendRequest(wechatMessage);
        //记录到log表
        AcceptFriendLog temLog = insertAcceptFriendLog(acceptFriendInnterRequestS);

        // The filter runs after the insert, so a rejected request still leaves a row, marked
        // EARLY_EXIT with the reason.
        if (filterNotPass(acceptFriendInnterRequestS,temLog)) return;

        //查看配置是否通过接受好友
        Map<String, Object> config = queryWechatAcceptFriendConfig(wechatMessage.getWechatId());
        // With no config row, unparsable JSON or a missing key, auto-accept defaults to on and
        // enterprise routing to off. For example, {"weworkAddFriendFlag":true} yields
        // passiveAddFriend=true and weworkAddFriend=true.
        boolean passiveAddFriend =  getConfigValueWithDefaultTrue(config,passiveAddFriendCheckFlag);
        boolean weworkAddFriend = getConfigValueWithDefaultFalse(config,weworkAddFriendFlag);


        // Becomes false only when dealReqWithWework's contactAddToWework call throws, which blocks
        // the robot accept below.
        boolean canWechatProcess = true;
        //完成企业微信通过逻辑
        if (hasWeworkAddFriendAbility!=null && hasWeworkAddFriendAbility && weworkAddFriend) {
            canWechatProcess = dealReqWithWework(temLog);
        } else {
            // Passing a null AcceptStatus clears the entity's status field, while the wework
            // status is set to WAITING with the button-off remark.
            updateAcceptFriendLog(temLog,null,null,null, AddFriendOpStatus.WAITING.getStatus(),WEWORKBUTTONOFF);
            log.info("not have ability to add wework.weworkAbility={},weworkAddFriend={},acceptFriendLog={}" ,hasWeworkAddFriendAbility,weworkAddFriend,temLog);
        }

        //执行机器人接受逻辑
        if (canWechatProcess && passiveAddFriend) {
            dealReqWithWechat(acceptFriendInnterRequestS,temLog);
        } else {
            log.info("自动通过好友开关关闭,request={}",acceptFriendInnterRequestS);
            // Reached both when the auto-accept switch is off and when the enterprise jump failed.
            // Either way the remark becomes NOTACCEPT, overwriting any remark set earlier on the
            // entity.
            updateAcceptFriendLog(temLog,NOTACCEPT, AcceptStatus.EARLY_EXIT,null,null,null);
        }

        log.info("acceptFriendHandler end");

    }

    /**
     * 微信接受好友处理逻辑
     * @param acceptFriendInnterRequestS
     * @param temLog
     */
    private void dealReqWithWechat(AcceptFriendInnerRequestS acceptFriendInnterRequestS,AcceptFriendLog temLog) {
        log.info("dealReqWithWechat with acceptFriendInnterRequestS={},temLog={}",acceptFriendInnterRequestS,temLog);
        BaseResponse baseResponse = null;
        // Exceptions are caught so the handler finishes. On success the log row is not updated and
        // the response is only logged.
        try {
            baseResponse = wechatOpService.acceptFriend(acceptFriendInnterRequestS);
        } catch (Exception e) {
            log.error("acceptFriend with error ",e);
            // The exception message is appended to the prefix; the combined remark is cut to 60
            // characters on update.
            updateAcceptFriendLog(temLog, StringUtils.join(new String[]{ACCEPTFRIENDERROR, e.getMessage()}), AcceptStatus.EXCEPTION,null,null,null);
        }
        log.info("accept friend with req={},response={}",acceptFriendInnterRequestS,baseResponse);
    }

    /**
     * 企微接受好友处理逻辑
     * @param temLog
     */
    private boolean dealReqWithWework(AcceptFriendLog temLog) {
        log.info("dealReqWithWework with temLog={}",temLog);
        // Every return path below assigns this again.
        boolean canWechatProcess = false;
        Long bizId = wechatAccountMapper.queryBizIdByWechatId(temLog.getWechatId());

        //未找到开通企微的商户
        if (bizId==null) {
            // The same text goes into both remark and weworkRemark. Returning true lets the robot
            // accept still run.
            updateAcceptFriendLog(temLog,NOBINDBIZ,AcceptStatus.EXCEPTION,null,AddFriendOpStatus.PARAM_ERROR.getStatus(),NOBINDBIZ);
            canWechatProcess = true;
            return canWechatProcess;
        }

        List<WeworkAbility> weworkAbilities = null;
        // A failed ability query leaves the list null, which the next check treats as no
        // enterprise ability.
        try {
            //查询弱机器人是否开通企微能力
            weworkAbilities = wechatService.queryHaveWeworkAbility(Sets.newHashSet(temLog.getWechatId()), bizId);
        } catch (Exception e) {
            log.error("queryHaveWeworkAbility with error",e);
        }

        //机器人无微信能力时,跳转机器人微信接受逻辑
        if (CollectionUtils.isEmpty(weworkAbilities) || !weworkAbilities.get(0).isEnableWework()) {
            updateAcceptFriendLog(temLog,NOBINDWEWORK, AcceptStatus.EARLY_EXIT,null,AddFriendOpStatus.PARAM_ERROR.getStatus(),NOBINDWEWORK);
            canWechatProcess = true;
            return canWechatProcess;
        }

        //走企微添加逻辑
        ContactAdd2WeworkRequestS contactAdd2WeworkRequestS = buildContactAdd2WeworkReq(temLog);
        BaseResponse baseResponse = null;
        try {
            // A successful call returns true so the robot also accepts. A thrown exception returns
            // false, so handler skips the accept and records NOTACCEPT.
            baseResponse = wechatOpService.contactAddToWework(contactAdd2WeworkRequestS);
            canWechatProcess = true;
        } catch (Exception e) {
            log.error("contactAddToWework with error ",e);
            updateAcceptFriendLog(temLog, StringUtils.join(new String[]{JUMPTOWEWORKERROR, e.getMessage()}), AcceptStatus.EXCEPTION,null,null,null);
            canWechatProcess = false;
        }
        log.info("jumpToWework with req={}, baseResponse:{}",contactAdd2WeworkRequestS,baseResponse);
        return canWechatProcess;
    }

    /**
     * 组装去选企微请求
     * @param temLog
     * @return
     */
    private ContactAdd2WeworkRequestS buildContactAdd2WeworkReq(AcceptFriendLog temLog) {
        // Fields come from the log entity rather than the original request, so they carry whatever
        // buildAcceptFriendLog copied.
        ContactAdd2WeworkRequestS contactAdd2WeworkRequestS = new ContactAdd2WeworkRequestS();
        contactAdd2WeworkRequestS.setWId(temLog.getWechatId());
        contactAdd2WeworkRequestS.setMsgSvrId(temLog.getSvrId());
        contactAdd2WeworkRequestS.setTarget(temLog.getTargetWid());
        contactAdd2WeworkRequestS.setTicket(temLog.getTicket());
        contactAdd2WeworkRequestS.setContent(temLog.getApplyContent());
        return contactAdd2WeworkRequestS;
    }

    /**
     * 查询机器人接受好友配置,配置为空使用默认配置
     * @param wechatId
     * @return
     */
    private Map<String, Object> queryWechatAcceptFriendConfig(String wechatId) {
        // Looks up the robot's passive-add-friend config row by wechat id and config type.
        LogicAutoReplyWechat logicAutoReplyWechat = logicAutoReplyWechatMapper.queryReplyWechatByWechatId(wechatId, LogicWechatConfigType.PASSIVE_ADD_FRIEND_CONF.getValue());
        // An empty string makes jsonStr2Map return null, which the config getters read as "use
        // defaults".
        String configJson = "";
        if (logicAutoReplyWechat==null) {
            log.warn("acceptFriend config is null");
        } else {
            configJson = logicAutoReplyWechat.getExtendConfig();
        }
        Map<String, Object> config = jsonStr2Map(configJson);
        return config;
    }

    /**
     * 记录接受好友日志
     * @param acceptFriendInnterRequestS
     * @return
     */
    private AcceptFriendLog insertAcceptFriendLog( AcceptFriendInnerRequestS acceptFriendInnterRequestS) {
        // Starts as WAITING; buildAcceptFriendLog also sets the step to IN_DB.
        AcceptStatus acceptStatus = AcceptStatus.WAITING;
        String remark = "已入库,待同意";
        AcceptFriendLog temLog = buildAcceptFriendLog(acceptFriendInnterRequestS,acceptStatus, remark);
        acceptFriendLogMapper.insertSelective(temLog);
        return temLog;
    }

    /**
     * 更新表中状态信息
     * @param temLog
     * @param remark
     * @param status
     * @param step
     * @param addFriendOpStatus
     * @param weworkRemark
     */
    private void updateAcceptFriendLog(AcceptFriendLog temLog, String remark, AcceptStatus status,AcceptStep step,Integer addFriendOpStatus,String weworkRemark) {
        // Without an id there is no row to update, so the call returns silently.
        if (temLog ==null || temLog.getId()==null) {
            return;
        }
        // Step is kept when null is passed. The other four fields are always overwritten,
        // including with null.
        if (step!=null) {
            temLog.setStep(step.getStep());
        }
        // Long remarks are shortened to 60 characters ending in an ellipsis; a null remark stays
        // null.
        temLog.setRemark(StringUtils.abbreviate(remark,60));
        temLog.setStatus(status!=null? Integer.valueOf(status.getStatus()) : null);
        temLog.setWeworkRemark(weworkRemark);
        temLog.setWeworkStatus(addFriendOpStatus);
        acceptFriendLogMapper.updateByPrimaryKeySelective(temLog);
    }

    /**
     * 对请求执行黑名单过滤逻辑
     * @param acceptFriendInnterRequestS
     * @param temLog
     * @return true: 忽略请求, false:正常执行
     */
    private boolean filterNotPass(AcceptFriendInnerRequestS acceptFriendInnterRequestS,AcceptFriendLog temLog) {
        //忽略企业微信的好友请求
        if (acceptFriendInnterRequestS.getTargetWid().contains("@openim")) {
            // Target ids containing "@openim" are treated as enterprise WeChat contacts and
            // rejected before the blacklist query. The target id must be non-null for this check.
            log.info("企业微信不支持自动通过好友,wid={},targetWid={}",acceptFriendInnterRequestS.getWId(),acceptFriendInnterRequestS.getTargetWid());
            updateAcceptFriendLog(temLog,WEWORKFRIEND,AcceptStatus.EARLY_EXIT,null,null,null);
            return true;
        }

        //黑名单内的不通过
        int count = collectBlackListMapper.queryInBlackList(acceptFriendInnterRequestS.getWId(), acceptFriendInnterRequestS.getTargetWid());
        // Any positive match count for the (wId, targetWid) pair rejects the request.
        if (count > 0) {
            log.info("在黑名单中 {} {}",acceptFriendInnterRequestS.getWId(), acceptFriendInnterRequestS.getTargetWid());
            updateAcceptFriendLog(temLog,INBLACKLIST,AcceptStatus.EARLY_EXIT,null,null,null);
            return true;
        }
        return false;
    }


    /**
     * 将json字符串转成Map
     * @param configJson
     * @return
     */
    private Map<String, Object> jsonStr2Map(String configJson) {
        Map<String, Object> config = null;
        // Null or empty input returns null, and a parse failure also returns null; callers treat
        // both as a missing config.
        if (StringUtils.isEmpty(configJson)) {
            return config;
        }
        try {
            // Parsed into a raw Map, so JSON true/false arrive as Boolean values, which the config
            // getters cast.
            config = JacksonUtils.getInstance().readValue(configJson, Map.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return config;
    }

    private boolean getConfigValueWithDefaultFalse(Map<String, Object> config, String key) {
        boolean booleanValue = false;
        // A null map yields the default false. A present value must be a JSON boolean, otherwise
        // the cast throws ClassCastException.
        if (config==null) return booleanValue;
        Object object = config.get(key);
        if (object!=null) {
            booleanValue = (Boolean)object;
        }
        return booleanValue;
    }

    private boolean getConfigValueWithDefaultTrue(Map<String, Object> config, String key) {
        // Same as the false-default getter, but absence means true, so auto-accept stays on unless
        // explicitly disabled.
        boolean booleanValue = true;
        if (config==null) return booleanValue;
        Object object = config.get(key);
        if (object!=null) {
            booleanValue = (Boolean)object;
        }
        return booleanValue;
    }


    /**
     * 组装接受好友request
     * @param wechatMessage
     * @return
     */
    private AcceptFriendInnerRequestS buildAcceptFriendRequest(WechatMessage wechatMessage) {
        AcceptFriendInnerRequestS acceptFriendRequestS = new AcceptFriendInnerRequestS();
        acceptFriendRequestS.setMessageRequestId(wechatMessage.getRequestId());
        acceptFriendRequestS.setSvrId(wechatMessage.getMsgSvrId());
        acceptFriendRequestS.setWId(wechatMessage.getWechatId());
        acceptFriendRequestS.setTargetWid(wechatMessage.getTalkerId());
        // arr[0] is the apply content, arr[1] the scene and arr[2] the source id. All three are ""
        // if parsing failed.
        String[] arr = parseContent(wechatMessage);
        acceptFriendRequestS.setApplyContent(arr[0]);
        acceptFriendRequestS.setTicket(wechatMessage.getTicket());
        // The control flag is always set to true on every request.
        acceptFriendRequestS.setControl(true);
        // The scene string becomes an Integer, and an empty scene gives null. A non-numeric scene
        // throws NumberFormatException out of this method.
        acceptFriendRequestS.setSource(StringUtils.isEmpty(arr[1]) ? null : Integer.valueOf(arr[1]));
        acceptFriendRequestS.setSourceId(arr[2]);
        return acceptFriendRequestS;
    }


    /**
     * 解析消息
     * @param wechatMessage
     * @return
     */
    private String[] parseContent(WechatMessage wechatMessage) {
        // Pre-filled with empty strings so callers can index all three slots even when the XML
        // cannot be read.
        String[] arr = {"","",""};
        try {
            // Jackson's XmlMapper reads the message XML into a map, and the keys below are looked
            // up in that map.
            HashMap map = JacksonUtils.getInstance().getXmlMapper().readValue(wechatMessage.getMessage(), HashMap.class);

            //申请内容
            String content = getFieldValue(map, "content");
            arr[0] = content;

            //来源
            String source = getFieldValue(map, "scene");
            arr[1] = source;

            //群号
            String chatroomId = getFieldValue(map, "chatroomusername");
            //名片
            String shardCardwxId = getFieldValue(map, "sharecardusername");
            //其他来源号 vzid
            String sourcewxId = getFieldValue(map, "sourceusername");

            // Source id priority is chatroom, then share card, then source user. For example, an
            // empty chatroomusername with sharecardusername "abc" gives arr[2]="abc".
            if (StringUtils.isNotEmpty(chatroomId)) {
                arr[2] = chatroomId;
            } else if (StringUtils.isNotEmpty(shardCardwxId)) {
                arr[2] = shardCardwxId;
            } else if (StringUtils.isNotEmpty(sourcewxId)) {
                arr[2] = sourcewxId;
            }

            return arr;
        } catch (Exception e) {
            log.error("xml parse error with msg={}",wechatMessage,e);
        }

        // If an exception is thrown partway, slots filled before it keep their values and the rest
        // stay "".
        return arr;
    }

    private String getFieldValue(HashMap map, String key) {
        String value = "";
        // A non-String value fails the cast, and parseContent's catch handles the exception.
        Object obj = map.get(key);
        if (obj!= null) {
            value = (String) obj;
        } else {
            value = "";
        }
        return value;
    }


    /**
     * 组装entity
     * @param acceptFriendInnerRequestS
     * @param acceptStatus
     * @param remark
     * @return
     */
    public static AcceptFriendLog buildAcceptFriendLog(AcceptFriendInnerRequestS acceptFriendInnerRequestS, AcceptStatus acceptStatus, String remark) {
        // Builds a new entity with no id; the id is only expected after insertSelective.
        AcceptFriendLog log = new AcceptFriendLog();
        log.setApplyContent(acceptFriendInnerRequestS.getApplyContent());
        log.setMessageRequestId(acceptFriendInnerRequestS.getMessageRequestId());
        log.setSource(acceptFriendInnerRequestS.getSource());
        log.setSourceId(acceptFriendInnerRequestS.getSourceId());
        log.setStatus(acceptStatus.getStatus());
        log.setSvrId(acceptFriendInnerRequestS.getSvrId());
        log.setTargetWid(acceptFriendInnerRequestS.getTargetWid());
        log.setTicket(acceptFriendInnerRequestS.getTicket());
        log.setWechatId(acceptFriendInnerRequestS.getWId());
        log.setRemark(remark);
        // Every new log row starts at step IN_DB, and later updates only change the step when one
        // is passed.
        log.setStep(AcceptStep.IN_DB.getStep());
        return log;
    }
}
