/*
 * Schedules the auto-reply configured for a WeChat account when a friendship forms, by saving it
 * as timed send records, each with one member row pointing at the new friend. Both event entry
 * points run the same handle method. It resolves the business customer, loads and checks the
 * config, stops if the reply text's SHA-1 digest is already cached, and parses the text into a
 * list of messages. If any message carries a delay, the list is split into batches sent at
 * increasing times; otherwise the raw config text is saved as one record. Records are written in a
 * fresh transaction, and the digest is cached only after a successful save.
 */
package com.syrizo.skynet.logic.handler.biz;

import com.google.common.collect.Lists;
import com.syrizo.common.entity.WechatMessage;
import com.syrizo.common.utils.JacksonUtil;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReply;
import com.syrizo.skynet.logic.dal.reply.entity.LogicIntervalSendMessage;
import com.syrizo.skynet.logic.dal.reply.entity.LogicIntervalSendMessageMember;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicIntervalSendMessageMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicIntervalSendMessageMemberMapper;
import com.syrizo.skynet.logic.handler.common.MsgDigestHelper;
import com.syrizo.skynet.logic.service.cache.WechatAccountCacheService;
import com.syrizo.skynet.logic.service.common.SettingService;
import com.syrizo.skynet.logic.service.common.dto.CommonMessage;
import com.syrizo.skynet.logic.service.common.dto.ReplyMessageDto;
import com.syrizo.skynet.logic.service.common.enums.IntervalMessageReplyTypeEnum;
import com.syrizo.skynet.logic.service.common.utils.SHA1Utils;
import com.syrizo.skynet.logic.service.reply.ReplyMessageDtoService;

import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

@Component
public class FriendJoinedReplyHandler {

    private static final Logger log = LoggerFactory.getLogger(FriendJoinedReplyHandler.class);

    @Autowired
    private SettingService settingService;
    @Autowired
    private MsgDigestHelper msgDigestHelper;
    @Autowired
    private WechatAccountCacheService wechatAccountCacheService;
    @Autowired
    private ReplyMessageDtoService replyMessageDtoService;
    @Autowired
    private LogicAutoReplyMapper logicAutoReplyMapper;
    @Autowired
    private LogicIntervalSendMessageMapper logicIntervalSendMessageMapper;
    @Autowired
    private LogicIntervalSendMessageMemberMapper logicIntervalSendMessageMemberMapper;
    @Autowired
    private PlatformTransactionManager transactionManager;

    private TransactionTemplate newTransactionTemplate() {
        TransactionTemplate template = new TransactionTemplate(transactionManager);
        // REQUIRES_NEW suspends any transaction already active on the thread and commits or rolls
        // back this work on its own, so a failed insert undoes only the rows written inside it.
        template.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
        return template;
    }

    /**
     * Both friendship directions get the same reply, since each entry point only delegates to
     * handle.
     */
    public boolean onFriendIsJoinedEvent(WechatMessage wechatMessage) {
        return handle(wechatMessage);
    }

    public boolean onJoinedByFriendEvent(WechatMessage wechatMessage) {
        return handle(wechatMessage);
    }

    @Transactional(rollbackFor = Exception.class)
    public boolean handle(WechatMessage wechatMessage) {
        log.info("Reply on join friend, message:{}", wechatMessage.getMessage());

        String wechatId = wechatMessage.getWechatId();
        String talkerId = wechatMessage.getTalkerId();
        // The account must map to a business customer; the same id is later used to read the
        // friend send interval setting.
        Long buId = wechatAccountCacheService.getBusinessCustomerId(wechatId);
        if (buId == null) {
            log.warn("wechatId not belone to any buId, wechatId={}", wechatId);
            return false;
        }

        // 查询加好友自动回复的数据
        LogicAutoReply logicAutoReply = logicAutoReplyMapper.selectAddFriendAutoReplyConfig(wechatId, buId);

        // 没配置自动回复
        if (logicAutoReply == null || StringUtils.isBlank(logicAutoReply.getMessage())) {
            log.info("No auto reply message found for wechatId={}", wechatId);
            return false;
        }
        // A null or 0 enabled flag counts as disabled; any other value lets the reply through.
        if (logicAutoReply.getEnabled() == null || logicAutoReply.getEnabled() == 0) {
            log.info("Auto reply is disabled wechatId={}", wechatId);
            return false;
        }

        // 判断重复
        String digest = SHA1Utils.digest(logicAutoReply.getMessage());
        // The digest is cached only after a successful save further down, so reply text whose
        // digest is already present stops here with false and nothing is written.
        if (msgDigestHelper.isCached(digest)) {
            return false;
        }

        // A null result or an empty message list means nothing is sendable, so no record is
        // created and the digest stays uncached.
        ReplyMessageDto dto = replyMessageDtoService.toReplyMessageDto(logicAutoReply.getMessage());
        if (dto == null || CollectionUtils.isEmpty(dto.getReplyMessage())) {
            log.warn("Reply message is empty. logicAutoReply={}", logicAutoReply.getId());
            return false;
        }
        log.info("Add friend reply with logicAutoReply={}", logicAutoReply.getId());

        // 创建设置延迟的回复
        boolean saved = false;
        // The delay sum only chooses the path: for example, delays 0, 2, 0 sum to 2 and take the
        // split path, while delays 0, 0 sum to 0 and save the whole text as one record.
        int totalDelay = totalDelay(dto.getReplyMessage());
        if (totalDelay > 0) {
            saved = createSplitMessage(wechatId, talkerId, dto.getReplyMessage());
        } else {
            // The single path stores the original config text as it is, not the parsed dto.
            saved = createSingleMessage(wechatId, talkerId, logicAutoReply.getMessage());
        }
        // A failed save leaves the digest uncached, so a later event with the same reply text can
        // try again.
        if (saved) {
            msgDigestHelper.cache(digest);
        }
        return saved;
    }

    /**
     * Adds up the per-message delays; the sign of the sum alone decides between split and single
     * scheduling.
     */
    private int totalDelay(List<CommonMessage> list) {
        int totalDelay = 0;
        for (CommonMessage dto: list) {
            totalDelay += dto.getDelay();
        }
        return totalDelay;
    }

    /**
     * Turns the message list into batches and saves one timed record per batch. A batch starts at
     * each message after the first whose delay is positive. Each batch is sent at the base time
     * plus the running sum of its first message's delay.
     */
    private boolean createSplitMessage(String wechatId, String talkerId, List<CommonMessage> list) {
        log.info("create split reply message, wechatId={}, talkerId={}, list={}", wechatId, talkerId, list);
        int size = list.size();
        List<ReplyMessageDto> splitReplyMessage = Lists.newArrayListWithCapacity(size);
        List<CommonMessage> tmpList = Lists.newArrayList();
        for (int i = 0; i < size; i++) {
            CommonMessage msg = list.get(i);
            int delay = msg.getDelay();
            // For example, delays 0, 2, 0, 3 give the batches [m0], [m1, m2] and [m3]. The first
            // message never opens a new batch, even when its own delay is positive.
            if (i != 0 && delay > 0) {
                splitReplyMessage.add(new ReplyMessageDto(tmpList));
                tmpList = Lists.newArrayList();
            }
            tmpList.add(msg);
        }
        // Flushes the last open batch; it holds at least one message whenever the input list is
        // non-empty.
        if (tmpList.size() > 0) {
            splitReplyMessage.add(new ReplyMessageDto(tmpList));
        }

        Long businessCustomerId = wechatAccountCacheService.getBusinessCustomerId(wechatId);
        int sendDelay = settingService.getFriendSendIntervalTime(businessCustomerId);
        // The interval setting is in seconds and is turned into milliseconds. Every batch time is
        // offset from this base.
        long sendStartTime = System.currentTimeMillis() + sendDelay * 1000;

        // 如何有延迟，则创建定时消息
        int totalDelay = 0;
        List<LogicIntervalSendMessage> sendMessageList = Lists.newArrayListWithCapacity(splitReplyMessage.size());
        // Continuing the example, with base time T the batches are due at T, T+2s and T+5s, since
        // the running delay goes 0, 2, 5.
        for (ReplyMessageDto tmp: splitReplyMessage) {
            int delay = tmp.getReplyMessage().get(0).getDelay();
            totalDelay += delay;
            long sendTimeInMillis = sendStartTime + totalDelay * 1000;
            Date sendTime = new Date(sendTimeInMillis);
            // Each record's message is the batch serialized to JSON, so one record can carry
            // several messages sent together.
            String  message = JacksonUtil.obj2Str(tmp);
            LogicIntervalSendMessage sendMsgRecord = newLogicIntervalSendMessage(wechatId, message, sendTime);
            sendMessageList.add(sendMsgRecord);
        }
        try {
            newTransactionTemplate().execute(status -> {
                saveAll(sendMessageList, talkerId);
                return null;
            });
            return true;
        } catch (Exception e) {
            log.info("Failed saving add friend reply message, wechatId={}, talkerId={}, list={}", wechatId, talkerId, sendMessageList);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Inserts all batch records, then one member row per record linking it to the friend. The
     * member rows are built after the insert because each takes its message's id from the inserted
     * entity.
     */
    @Transactional(rollbackFor = Exception.class)
    private void saveAll(List<LogicIntervalSendMessage> list, String talkerId) {
        log.info("Save split interval send messages, list={}", list);
        logicIntervalSendMessageMapper.batchInsert(list);

       List<LogicIntervalSendMessageMember> sendMemberList = Lists.newArrayListWithCapacity(list.size());
        for (LogicIntervalSendMessage sendMessage: list) {
            sendMemberList.add(newLogicIntervalSendMessageMember(sendMessage.getId(), talkerId));
        }
        logicIntervalSendMessageMemberMapper.batchInsert(sendMemberList);

    }

    /**
     * Schedules the whole reply as one record due at now plus the account's friend send interval
     * in seconds, with the same failure handling as the split path.
     */
    private boolean createSingleMessage(String wechatId, String talkerId, String message) {
        log.info("create single reply message, wechatId={}, talkerId={}, message={}", wechatId, talkerId, message);
        Long businessCustomerId = wechatAccountCacheService.getBusinessCustomerId(wechatId);
        int sendDelay = settingService.getFriendSendIntervalTime(businessCustomerId);
        long sendStartTime = System.currentTimeMillis() + sendDelay * 1000;
        LogicIntervalSendMessage msg = newLogicIntervalSendMessage(wechatId, message, new Date(sendStartTime));
        try {
            newTransactionTemplate().execute(status -> {
                save(msg, talkerId);
                return null;
            });
            return true;
        } catch (Exception e) {
            log.info("Failed saving add friend reply message, wechatId={}, talkerId={}, list={}", wechatId, talkerId, message);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Inserts the record first and then reads its id into the member row that names the friend.
     */
    @Transactional(rollbackFor = Exception.class)
    private void save(LogicIntervalSendMessage sendMessage, String talkerId) {
        log.info("Save single interval send message, sendMessage={}", sendMessage);
        logicIntervalSendMessageMapper.insertSelective(sendMessage);
        LogicIntervalSendMessageMember sendMsgMemberRecord = newLogicIntervalSendMessageMember(sendMessage.getId(), talkerId);
        logicIntervalSendMessageMemberMapper.insertSelective(sendMsgMemberRecord);
    }

    /**
     * Only the wechat id, message and send time vary here. The reply type marks the record as a
     * join-friend auto reply, and the room name, fission ids and member interval get the same
     * fixed blank or zero values on every record.
     */
    private LogicIntervalSendMessage newLogicIntervalSendMessage(String wechatId, String message, Date sendTime) {
        log.info("new logic interval send message with wechatId={}, message={}, sendTime={}", wechatId, message, sendTime);
        LogicIntervalSendMessage result = new LogicIntervalSendMessage();
        result.setWechatId(wechatId);
        result.setMessage(message);
        result.setSendTime(sendTime);
        result.setWechatRoomName("");
        result.setReplyType(IntervalMessageReplyTypeEnum.LOGIC_AUTO_REPLY_JOIN_FRIEND.getValue());
        result.setFissionPlanId(0L);
        result.setFissionCategoryId(0L);
        result.setMemberInterval(0);
        return result;
    }

    /**
     * Links a saved send record, by id, to the friend who receives it.
     */
    private LogicIntervalSendMessageMember newLogicIntervalSendMessageMember(Long sendMessageId, String talkerId) {
        LogicIntervalSendMessageMember result = new LogicIntervalSendMessageMember();
        result.setIntervalSendMessageId(sendMessageId);
        result.setWechatRoomName("");
        result.setMemberWechatId(talkerId);
        return result;
    }
}
