/*
 * Queues delayed WeChat friend and chat-room messages in a message table plus a member table, and
 * sends them from a schedule that runs every five seconds. addMember creates or reuses one waiting
 * row per room name and reply type. For the three fission task types it fills the message and send
 * time from the current fission reply config, then appends the member. Each tick selects waiting
 * rows and keeps those due within five seconds, or ordinary group rows whose queued members
 * reached the configured head count. It pushes every message part through PushMsgService and marks
 * rows SUCCESS. Sent FISSION_TASK_SUCCESS rows are turned into delayed FISSION_TASK_REWARD rows
 * that the same schedule later sends.
 */
package com.syrizo.skynet.logic.service.message.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.syrizo.common.utils.JacksonUtil;
import com.syrizo.skynet.manager.dal.fission.entity.MarketReplyConfig;
import com.syrizo.skynet.logic.dal.market.entity.MarketReplyConfigCriteria;
import com.syrizo.skynet.logic.dal.market.mapper.MarketReplyConfigMapper;
import com.syrizo.skynet.logic.dal.reply.entity.LogicIntervalSendMessage;
import com.syrizo.skynet.logic.dal.reply.entity.LogicIntervalSendMessageMember;
import com.syrizo.skynet.logic.dal.reply.entity.LogicIntervalSendMessageMemberCriteria;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicIntervalSendMessageMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicIntervalSendMessageMemberMapper;
import com.syrizo.skynet.logic.dal.wechat.dto.ChatRoomSumCount;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatChatRoom;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatChatRoomGroupRelation;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatChatRoomGroupRelationMapper;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatChatRoomMapper;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatChatRoomRelationMapper;
import com.syrizo.skynet.logic.service.client.PushMsgService;
import com.syrizo.skynet.logic.service.client.WechatService;
import com.syrizo.skynet.logic.service.common.dto.CommonMessage;
import com.syrizo.skynet.logic.service.common.dto.ReplyMessageDto;
import com.syrizo.skynet.logic.service.common.enums.IntervalMessageReplyTypeEnum;
import com.syrizo.skynet.logic.service.common.enums.MarketReplyConfigType;
import com.syrizo.skynet.logic.service.common.enums.MessageSendStatusEnum;
import com.syrizo.skynet.logic.service.marketing.dto.FissionAccomplishTaskReplyConfig;
import com.syrizo.skynet.logic.service.marketing.dto.FissionRewardReplyConfig;
import com.syrizo.skynet.logic.service.marketing.dto.InviteToChatRoomDto;
import com.syrizo.skynet.logic.service.marketing.dto.WechatIdAndChatRoomIdsDto;
import com.syrizo.skynet.logic.service.message.IntervalSendMessageService;
import com.syrizo.skynet.logic.service.reply.ReplyMessageDtoService;
import com.syrizo.skynet.logic.service.reply.dto.IntervalSendMessageReqDto;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyMessageType;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 间隔发送服务服务层实现
 *
 */
@Service
public class IntervalSendMessageServiceImpl implements IntervalSendMessageService {

    private static final Logger log = LoggerFactory.getLogger(IntervalSendMessageServiceImpl.class);

    @Autowired
    private LogicIntervalSendMessageMapper logicIntervalSendMessageMapper;

    @Autowired
    private LogicIntervalSendMessageMemberMapper logicIntervalSendMessageMemberMapper;

    @Autowired
    private WechatChatRoomGroupRelationMapper wechatChatRoomGroupRelationMapper;

    @Autowired
    private MarketReplyConfigMapper marketReplyConfigMapper;

    @Autowired
    private WechatChatRoomMapper wechatChatRoomMapper;

    @Autowired
    private PushMsgService pushMsgService;

    @Autowired
    private ReplyMessageDtoService replyMessageDtoService;

    /**
     * Used only by inviteToRoom4FriendReward, together with wechatChatRoomMapper and
     * wechatChatRoomRelationMapper below.
     */
    @Autowired
    private WechatService inviteToRoomService;

    @Autowired
    private WechatChatRoomRelationMapper wechatChatRoomRelationMapper;


    /**
     * 添加群、群消息、群成员等数据
     *
     * @param req 请求参数
     */
    @Override
    public void addMember(IntervalSendMessageReqDto req) {
        log.info("Add member with req={}", req);

        // The lookup key is room name plus reply type among WAIT_SEND rows. Members arriving
        // before the row is sent therefore share one row and receive one push instead of one each.
        LogicIntervalSendMessage condition = new LogicIntervalSendMessage();
        condition.setWechatRoomName(req.getWechatRoomName());
        condition.setReplyType(req.getReplyType());
        condition.setStatus(MessageSendStatusEnum.WAIT_SEND.getValue());

        LogicIntervalSendMessage logicIntervalSendMessage = logicIntervalSendMessageMapper.selectOne(condition);
        // 已有待发送的相同群消息时，只需添加群成员
        if (logicIntervalSendMessage == null) {
            // 补充群消息内容和拉群时间
            if (!populateMessageAndSendTime(req)) {
                log.warn("Failed polute message when add member, req={}", req);
                return;
            }
            // 发送消息为空时不插入
            if (!Objects.equals(req.getReplyType(), IntervalMessageReplyTypeEnum.FISSION_TASK_SUCCESS.getValue()) &&
                    StringUtils.isEmpty(req.getMessage())) {
                log.warn("Reply type is not FISSION_TASK_SUCCESS, stop following operations, req={}", req);
                return;
            }

            // FISSION_TASK_SUCCESS is the only type let past the empty-message check above:
            // onChatroomFissionTaskSuccess sets its text to "", and the real reply goes out later
            // in the reward row built by createRewardTask. A null message from any other path is
            // stored as an empty string.
            if (req.getMessage() == null) {
                log.warn("Reply message is null, req={}", req);
                req.setMessage("");
            }

            LogicIntervalSendMessage lismRecord = new LogicIntervalSendMessage();
            lismRecord.setWechatId(req.getWechatId());
            lismRecord.setWechatRoomName(req.getWechatRoomName());
            lismRecord.setMessage(req.getMessage());
            lismRecord.setReplyType(req.getReplyType());
            lismRecord.setFissionCategoryId(req.getFissionCategoryId());
            lismRecord.setMemberInterval(req.getMemberInterval());
            lismRecord.setSendTime(req.getSendTime());
            lismRecord.setIntervalAudiTime(req.getIntervalAuditTime());

            logicIntervalSendMessageMapper.insertSelective(lismRecord);

            // The member row inserted below is linked through the id read from this record after
            // insertSelective.
            logicIntervalSendMessage = lismRecord;
        } else {
            LogicIntervalSendMessageMember memberCondition = new LogicIntervalSendMessageMember();
            memberCondition.setIntervalSendMessageId(logicIntervalSendMessage.getId());

            // Reads every member already queued on the waiting row. A member id already present
            // ends the call, so the same person is not added twice to one row.
            List<String> memberIds = logicIntervalSendMessageMemberMapper.select(memberCondition)
                    .stream().map(LogicIntervalSendMessageMember::getMemberWechatId)
                    .collect(Collectors.toList());
            if (memberIds.contains(req.getMemberWechatId())) {
                log.warn("Duplicated memeberWechatId detected. wechatId={}, existsMemberIds={}",
                        req.getMemberWechatId(), memberIds);
                return;
            }
        }

        // Both branches arrive here with a row. The member row also stores the room name, which
        // createRewardTask later uses to attach members to the matching reward row.
        LogicIntervalSendMessageMember record = new LogicIntervalSendMessageMember();
        record.setIntervalSendMessageId(logicIntervalSendMessage.getId());
        record.setWechatRoomName(req.getWechatRoomName());
        record.setMemberWechatId(req.getMemberWechatId());

        logicIntervalSendMessageMemberMapper.insertSelective(record);
    }

    /**
     * 这些群消息不按成员人数批量发送
     */
    public static final Set<Integer> needIntervalMessageReplyTypeEnum
            = ImmutableSet.of(IntervalMessageReplyTypeEnum.FISSION_TASK_SUCCESS.getValue(),
            IntervalMessageReplyTypeEnum.FISSION_TASK_REWARD.getValue());

    /**
     * 每5秒发送一次到期的待发送消息
     */
    @Scheduled(fixedRate = 5000)
    public void sendDueMessages() {
        // Passes a null id to the shared entry point. The five-second rate matches the lookahead
        // in filterWaitSendMsg, so a row due before the next tick is sent on this one.
        sendMessage(null);
    }

    /**
     * Selects waiting rows, filters them, pushes each one, marks the pushed ones SUCCESS and
     * queues reward rows. noRollbackFor = Exception.class keeps earlier database writes if a later
     * step throws. Per-row push failures are caught inside the loop and leave that row WAIT_SEND
     * for the next tick.
     */
    @Override
    @Transactional(noRollbackFor = Exception.class)
    public void sendMessage(Long id) {
        // One timestamp serves both the query and the filter, so both judge whether a row is due
        // against the same instant.
        Date currentTime = new Date();
        int status = MessageSendStatusEnum.WAIT_SEND.getValue();

        List<LogicIntervalSendMessage> sendMsgList = logicIntervalSendMessageMapper
                .selectByStatus(id, status, currentTime);
        if (CollectionUtils.isEmpty(sendMsgList)) {
            log.debug("No send message task found.");
            return;
        }
        List<LogicIntervalSendMessage> sendMsgQueue = filterWaitSendMsg(sendMsgList, currentTime);

        // 发送失败时不改变状态
        if (CollectionUtils.isEmpty(sendMsgQueue)) {
            log.debug("No send message task found.");
            return;
        }
        List<Long> sendMsgIds = sendMsgQueue.stream()
                .map(LogicIntervalSendMessage::getId)
                .collect(Collectors.toList());
        log.info("Send message ids={}", sendMsgIds);
        // Members of all selected rows come from a single query and are grouped by row id. A row
        // with no members gets null from the map, which the private sendMessage handles.
        List<LogicIntervalSendMessageMember> memberList = queryWaitSendMsgMembers(sendMsgIds);

        Map<Long, List<LogicIntervalSendMessageMember>> memberMap = memberList.stream()
                .collect(Collectors.groupingBy(LogicIntervalSendMessageMember::getIntervalSendMessageId));

        List<Long> successIdList = Lists.newArrayList();

        List<LogicIntervalSendMessage> rewardList = Lists.newArrayList();
        List<LogicIntervalSendMessageMember> rewardMemberList = Lists.newArrayList();

        sendMsgQueue.forEach(e -> {
            List<LogicIntervalSendMessageMember> members = memberMap.get(e.getId());
            try {
                // The private overload throws only when no part was pushed and at least one push
                // threw. Its early returns (blank text, friend row without a member, empty parsed
                // reply) count as success, so such a row becomes SUCCESS.
                sendMessage(e, members);
            } catch (Exception ex) {
                log.error("Failed send message with id={}, ", e.getId(), ex);
                // 失败时不改变状态
                return;
            }

            successIdList.add(e.getId());

            // 发送完毕后处理裂变任务
            try {
                // FISSION_TASK_SUCCESS rows carry an empty message, so the push step returns at
                // once and the row reaches here. Its members are collected so createRewardTask can
                // queue the reward reply for the same people.
                if (e.getReplyType() == IntervalMessageReplyTypeEnum.FISSION_TASK_SUCCESS.getValue()) {
                    if (CollectionUtils.isEmpty(members)) {
                        log.warn("Members not found id={}, members={}", e.getId(), members);
                    } else {
                        rewardList.add(e);
                        rewardMemberList.addAll(members);
                    }
                }
            } catch (Exception ex) {
                log.error("Failed process fission task, msg={}, members={}", e, members, ex);
            }
        });

        // Only rows whose push did not throw are marked. The others stay WAIT_SEND and are
        // selected again on the next tick.
        logicIntervalSendMessageMapper.batchUpdateStatus(MessageSendStatusEnum.SUCCESS.getValue(),
                successIdList);

        // Reward rows are created after the status update, so the success rows they come from are
        // already marked before new rows are inserted.
        if (rewardList.size() > 0) {
            createRewardTask(rewardList, rewardMemberList);
        }
    }

    private List<LogicIntervalSendMessageMember> queryWaitSendMsgMembers(List<Long> sendMsgIds) {
        // Builds an IN criteria over the message ids. The caller only gets here with a non-empty
        // queue, because sendMessage returns earlier when the filter keeps nothing.
        LogicIntervalSendMessageMemberCriteria example = new LogicIntervalSendMessageMemberCriteria();
        LogicIntervalSendMessageMemberCriteria.Criteria criteria = example.createCriteria();
        criteria.andIntervalSendMessageIdIn(sendMsgIds);
        List<LogicIntervalSendMessageMember> memberList = logicIntervalSendMessageMemberMapper.selectByExample(example);
        return memberList;
    }

    /**
     * 过滤出可以发送的消息：已到发送时间的消息，或者未到发送时间但待发送成员数已达到人数间隔的群消息
     *
     * @param sendMsgList 待发送消息
     * @param sendTime    当前时间
     * @return 可以发送的消息
     */
    private List<LogicIntervalSendMessage> filterWaitSendMsg(List<LogicIntervalSendMessage> sendMsgList,
                                                             Date sendTime) {
        List<Long> sendMsgIds = sendMsgList.stream()
                .map(LogicIntervalSendMessage::getId)
                .collect(Collectors.toList());
        log.info("Filtering wait send message with sendTime={}, sendMsgIds={}",
                sendTime, sendMsgIds);
        // Number of queued members per message id, used only for the head-count trigger below. A
        // row missing from the map counts as zero through getOrDefault.
        Map<Long, Integer> countMemberMap = logicIntervalSendMessageMemberMapper.getCountMemberMap(sendMsgIds);

        // Adds a five-second lookahead equal to the schedule rate. With currentTime 12:00:00.000,
        // a row due at 12:00:04.900 is sent now instead of about five seconds late.
        long current = sendTime.getTime() + 5000;

        List<LogicIntervalSendMessage> sendMsgQueue = Lists.newArrayList();
        for (LogicIntervalSendMessage msg : sendMsgList) {
            long send = msg.getSendTime().getTime();
            if (send <= current) {
                sendMsgQueue.add(msg);
                continue;
            }

            // Rows that are not yet due reach the checks below. A blank room name marks a friend
            // message, and friend messages wait for their send time.
            if (StringUtils.isBlank(msg.getWechatRoomName())) {
                // 好友消息不执行批量处理
                log.info("Ingore message.id={}, reason: Don't batch friend message.",
                        msg.getId());
                continue;
            }

            // The two fission types in needIntervalMessageReplyTypeEnum are sent only once due,
            // never by head count.
            if (needIntervalMessageReplyTypeEnum.contains(msg.getReplyType())) {
                log.info("Ignore message.id={}, reason: Don't batch chatroom fission reward message.",
                        msg.getId());
                continue;
            }

            Integer memberCount = countMemberMap.getOrDefault(msg.getId(), 0);
            // A memberInterval of zero turns the head-count trigger off. With memberInterval 10, a
            // group row with 12 queued members is sent before its send time; with 9 members it
            // waits.
            if (msg.getMemberInterval() > 0 && memberCount >= msg.getMemberInterval()) {
                sendMsgQueue.add(msg);
                continue;
            }

            log.info("Ignore message.id={}, reason: Wait send member count is not enough, {} < {}",
                    msg.getId(), memberCount, msg.getMemberInterval());
        }
        return sendMsgQueue;
    }

    /**
     * Pushes one row to its recipient, splitting the stored JSON into ordered parts. Group rows @
     * their queued members once; friend rows go to a single member.
     */
    private void sendMessage(LogicIntervalSendMessage message, List<LogicIntervalSendMessageMember> members) {
        if (StringUtils.isBlank(message.getMessage())) {
            log.warn("Message is empty, message={}", message);
            return;
        }

        // The row's account sends every part; toWechatId below is the friend or the room.
        String wechatId = message.getWechatId();
        List<String> memberIds = null;
        // A group row with no queued members is still posted to the room, just without an @ list.
        // A friend row without members has no recipient, so it returns and is later marked
        // SUCCESS.
        if (CollectionUtils.isEmpty(members)) {
            if (StringUtils.isNotBlank(message.getWechatRoomName())) {
                // 群消息没有成员时仍然发送
            } else {
                log.warn("No member found with id={}", message.getId());
                return;
            }
        } else {
            memberIds = members.stream()
                    .map(LogicIntervalSendMessageMember::getMemberWechatId)
                    .collect(Collectors.toList());
        }

        String toWechatId = null;
        // For a friend row only the first member is the recipient, and memberIds is cleared so no
        // @ list is sent. Other members on the same friend row get no message.
        if (StringUtils.isBlank(message.getWechatRoomName())) {
            // 好友消息
            toWechatId = memberIds.get(0);
            memberIds = null;
        } else {
            // 群消息
            toWechatId = message.getWechatRoomName();
        }

        // Parses the stored JSON into the list of parts pushed in order below.
        ReplyMessageDto replyMessageDto = replyMessageDtoService.toReplyMessageDto(message.getMessage());
        List<CommonMessage> replyMessage = replyMessageDto.getReplyMessage();
        if (CollectionUtils.isEmpty(replyMessage)) {
            log.warn("Reply message is empty, replyMessageDto={}", replyMessageDto);
            return;
        }
        int size = replyMessage.size();
        boolean anyPushed = false;
        Exception failure = null;
        // Example with three parts, where the first throws and the second is pushed: the @ list
        // rides on the second part, the third follows after a sleep, and the method returns
        // normally.
        for (int i = 0; i < size; i++) {
            CommonMessage msg = replyMessage.get(i);
            Integer type = msg.getType();
            String content = msg.getContent();

            boolean pushed = false;
            try {
                // A failed push is logged and the loop goes on with the next part. If no part is
                // pushed and a push threw, this method throws so the row stays WAIT_SEND.
                pushed = pushMsgService.pushMessage(wechatId, toWechatId, type, content, memberIds);
            } catch (Exception ex) {
                log.error("Failed sending message, message={}", msg, ex);
                ex.printStackTrace();
                pushed = false;
                failure = ex;
            }
            // anyPushed records whether at least one part went out; it decides whether failure is
            // rethrown after the loop.
            anyPushed |= pushed;

            // If pushMessage returns false without throwing, memberIds is kept, so the next part
            // still carries the @ list.
            if (pushed && memberIds != null) {
                // 发送成功，不需要继续@成员了
                memberIds = null;
            }
            // Sleeps only between parts and only after a part was pushed; there is no pause after
            // the last part or after a failed one.
            if (pushed && (i < size - 1)) {
                pushMsgService.sleep();
            }
        }
        // When every push returned false without throwing, failure stays null and the method
        // returns normally. The row is then marked SUCCESS by the caller.
        if (!anyPushed && failure != null) {
            throw new IllegalStateException("No message part pushed, id=" + message.getId(), failure);
        }
    }

    /**
     * Fills message, send time, member interval and audit time on req for the three fission task
     * types. It returns false when a new row should not be created; any other reply type passes
     * through unchanged with true.
     */
    private boolean populateMessageAndSendTime(IntervalSendMessageReqDto req) {
        // 裂变任务由这里组装入库
        WechatChatRoomGroupRelation wcrgrCondition = new WechatChatRoomGroupRelation();
        wcrgrCondition.setChatRoomName(req.getWechatRoomName());
        // The room's group relations supply the fission category used to look up the reply config.
        List<WechatChatRoomGroupRelation> relationList = wechatChatRoomGroupRelationMapper.select(wcrgrCondition);

        if (req.getReplyType() == IntervalMessageReplyTypeEnum.FISSION_TASK_COMPLETE.getValue()) {
            return onChatroomFissionTaskComplete(req, relationList);
        } else if (req.getReplyType() == IntervalMessageReplyTypeEnum.FISSION_TASK_SUCCESS.getValue()) {
            return onChatroomFissionTaskSuccess(req, relationList);
        } else if (req.getReplyType() == IntervalMessageReplyTypeEnum.FISSION_TASK_FAIL.getValue()) {
            return onChatroomFissionTaskFail(req, relationList);
        }
        // 其他类型不需要处理
        return true;
    }

    /**
     * Only the first relation with a non-null fission category is used, since every path inside
     * the loop returns. With no such relation the method returns false. A missing config or
     * auto-reply set to 0 also returns false.
     */
    private boolean onChatroomFissionTaskComplete(IntervalSendMessageReqDto req,
                                                  List<WechatChatRoomGroupRelation> relationList) {
        for (WechatChatRoomGroupRelation relation : relationList) {
            if (relation.getFissionCategoryId() == null) {
                continue;
            }

            req.setFissionCategoryId(relation.getFissionCategoryId());

            // 有可能没找到可用的，
            MarketReplyConfig marketReplyConfig = marketReplyConfigMapper.getTaskCompleteByFissionCategoryPlanId(
                    relation.getFissionCategoryId(),
                    new Date());
            if (marketReplyConfig == null) {
                return false;
            }

            // 构造群任务配置对象
            FissionAccomplishTaskReplyConfig replyConfig = JSON.parseObject(
                    marketReplyConfig.getJsonText(), FissionAccomplishTaskReplyConfig.class);

            if (replyConfig.getIsAutoReply().equals(0)) {
                // 关闭自动回复
                return false;
            }

            // Part 0 of the configured replies is the completion text; onChatroomFissionTaskFail
            // uses part 1 of the same config.
            ReplyMessageDto replyMessageDto = new ReplyMessageDto(replyConfig.getReplyMessages().get(0));
            req.setMessage(JacksonUtil.obj2Str(replyMessageDto));

            long sendTimeBase = System.currentTimeMillis();
            Integer seconds = ObjectUtils.defaultIfNull(replyConfig.getIntervalTime(), 0);
            // intervalTime is in seconds: a value of 30 gives now + 30 000 ms, and a missing value
            // means now.
            req.setSendTime(new Date(sendTimeBase + seconds * 1000));
            // peopleInterval becomes memberInterval, so filterWaitSendMsg can send this group row
            // early once that many members are queued.
            req.setMemberInterval(replyConfig.getPeopleInterval());
            req.setIntervalAuditTime(0);
            return true;
        }
        return false;
    }

    /**
     * Reads the same config as the completion path. It stores an empty message, because the reply
     * for this type goes out later from the reward row.
     */
    private boolean onChatroomFissionTaskSuccess(IntervalSendMessageReqDto req,
                                                 List<WechatChatRoomGroupRelation> relationList) {
        for (WechatChatRoomGroupRelation relation : relationList) {
            if (relation.getFissionCategoryId() == null) {
                continue;
            }

            req.setFissionCategoryId(relation.getFissionCategoryId());

            MarketReplyConfig marketReplyConfig = marketReplyConfigMapper
                    .getTaskCompleteByFissionCategoryPlanId(relation.getFissionCategoryId(),
                            new Date());

            if (marketReplyConfig == null) {
                return false;
            }

            // 构造群任务配置对象
            FissionAccomplishTaskReplyConfig replyConfig = JSON.parseObject(
                    marketReplyConfig.getJsonText(), FissionAccomplishTaskReplyConfig.class);

            if (replyConfig.getIsAutoReply().equals(0)) {
                // 关闭自动回复
                return false;
            }

            req.setMessage("");

            long sendTimeBase = System.currentTimeMillis();
            Integer seconds = ObjectUtils.defaultIfNull(replyConfig.getIntervalTime(), 0);
            req.setSendTime(new Date(sendTimeBase + seconds * 1000));
            // Head count never triggers this row: memberInterval is 0 and its type is also in
            // needIntervalMessageReplyTypeEnum.
            req.setMemberInterval(0);
            // 如果未配置， 表示立即执行
            Integer minutes = ObjectUtils.defaultIfNull(replyConfig.getIntervalAuditTime(), 0);

            // The audit time, in minutes, is kept on the row and read again by createRewardTask as
            // the reward delay. A value of 15 puts the reward 15 minutes after this row is sent.
            req.setIntervalAuditTime(minutes);
            return true;
        }
        return false;
    }

    /**
     * Uses the same config as the other two paths. It stores reply part 1 and delays it by the
     * audit time instead of by intervalTime.
     */
    private boolean onChatroomFissionTaskFail(IntervalSendMessageReqDto req,
                                              List<WechatChatRoomGroupRelation> relationList) {

        for (WechatChatRoomGroupRelation relation : relationList) {
            if (relation.getFissionCategoryId() == null) {
                continue;
            }

            req.setFissionCategoryId(relation.getFissionCategoryId());

            MarketReplyConfig marketReplyConfig = marketReplyConfigMapper
                    .getTaskCompleteByFissionCategoryPlanId(relation.getFissionCategoryId(),
                            new Date());
            if (marketReplyConfig == null) {
                return false;
            }

            // 构造群任务配置对象
            FissionAccomplishTaskReplyConfig replyConfig = JSON
                    .parseObject(marketReplyConfig.getJsonText(),
                            FissionAccomplishTaskReplyConfig.class);

            if (replyConfig.getIsAutoReply().equals(0)) {
                // 关闭自动回复
                return false;
            }

            ReplyMessageDto replyMessageDto = new ReplyMessageDto(replyConfig.getReplyMessages().get(1));
            req.setMessage(JacksonUtil.obj2Str(replyMessageDto));

            long sendTimeBase = System.currentTimeMillis();
            // 如果未配置， 表示立即执行
            Integer minutes = ObjectUtils.defaultIfNull(replyConfig.getIntervalAuditTime(), 0);
            // Here the audit minutes delay the failure notice itself: a value of 5 gives now + 300
            // 000 ms.
            req.setSendTime(new Date(sendTimeBase + minutes * 60 * 1000));
            req.setMemberInterval(0);
            req.setIntervalAuditTime(0);

            return true;
        }
        return false;

    }

    /**
     * Turns sent FISSION_TASK_SUCCESS rows into FISSION_TASK_REWARD rows, reusing the row objects
     * and their members. A row whose category has no active reward config gets no reward.
     */
    private void createRewardTask(List<LogicIntervalSendMessage> rewardList,
                                  List<LogicIntervalSendMessageMember> rewardMemberList) {
        log.info("create fission rewards reply with rewardList={}, memberList={}",
                rewardList, rewardMemberList);

        List<Long> fissionCategoryIdList = rewardList.stream()
                .map(LogicIntervalSendMessage::getFissionCategoryId)
                .collect(Collectors.toList());

        MarketReplyConfigCriteria criteria = new MarketReplyConfigCriteria();
        // Fetches reward configs for all categories in one query. Only rows of type
        // FISSION_TASK_REWARD that are not deleted are kept, keyed by extendedId, which holds the
        // category id.
        criteria.createCriteria()
                .andExtendedIdIn(fissionCategoryIdList)
                .andConfigTypeEqualTo(MarketReplyConfigType.FISSION_TASK_REWARD.getValue())
                .andIsDeletedEqualTo(false);
        List<MarketReplyConfig> replyConfigList = marketReplyConfigMapper.selectByExample(criteria);

        Map<Long, List<MarketReplyConfig>> replyConfigMap = replyConfigList.stream()
                .collect(Collectors.groupingBy(MarketReplyConfig::getExtendedId));

        // Rows without a reward config are removed. Every remaining row therefore maps to a
        // non-empty list, and get(0) below has an element.
        rewardList.removeIf(e -> CollectionUtils.isEmpty(replyConfigMap.get(e.getFissionCategoryId())));

        rewardList.forEach(e -> {
            // When a category has several reward configs, the first one in query order is used.
            MarketReplyConfig marketReplyConfig = replyConfigMap.get(e.getFissionCategoryId())
                    .get(0);
            FissionRewardReplyConfig replyConfig = JSON.parseObject(
                    marketReplyConfig.getJsonText(), FissionRewardReplyConfig.class);

            List<CommonMessage> replyMessages = Lists.newArrayList();
            // The configured parts are copied and a contact-card part is appended. It has seq 2
            // and carries the config's wechatId as content.
            replyMessages.addAll(replyConfig.getReplyMessages());

            // B卡
            CommonMessage commonMessage = new CommonMessage();
            commonMessage.setSeq(2);
            commonMessage.setContent(replyConfig.getWechatId());
            commonMessage.setType(AutoReplyMessageType.B_CARD.getValue());
            replyMessages.add(commonMessage);

            ReplyMessageDto replyMessageDto = new ReplyMessageDto(replyMessages);

            // The row's own intervalAudiTime sets the delay in minutes; 10 gives now + 600 000 ms.
            // The type becomes FISSION_TASK_REWARD, so filterWaitSendMsg sends the row only once
            // due.
            e.setSendTime(new Date(System.currentTimeMillis() + e.getIntervalAudiTime() * 60 * 1000));
            e.setMessage(JacksonUtil.obj2Str(replyMessageDto));
            e.setReplyType(IntervalMessageReplyTypeEnum.FISSION_TASK_REWARD.getValue());
            e.setMemberInterval(0);
        });

        if (CollectionUtils.isNotEmpty(rewardList)) {
            // Inserted only when at least one row kept a config. The member links below read each
            // reward row's id after this insert.
            logicIntervalSendMessageMapper.batchInsert(rewardList);

            // Each member joins the first reward row with the same room name. A member with no
            // matching room is dropped.
            rewardMemberList.removeIf(m -> rewardList.stream()
                    .noneMatch(r -> m.getWechatRoomName().equals(r.getWechatRoomName())));
            rewardMemberList.forEach(e -> {
                for (LogicIntervalSendMessage logicIntervalSendMessage : rewardList) {
                    if (e.getWechatRoomName()
                            .equals(logicIntervalSendMessage.getWechatRoomName())) {
                        e.setIntervalSendMessageId(logicIntervalSendMessage.getId());
                        break;
                    }
                }
            });

            // The member list may be empty after the filter above, so the batch insert is skipped
            // in that case.
            if (CollectionUtils.isNotEmpty(rewardMemberList)) {
                logicIntervalSendMessageMemberMapper.batchInsert(rewardMemberList);
            }
        }
    }

    /**
     * 邀请好友加群
     *
     * @param wechatId 微信ID
     * @param params   邀请入群配置
     * @param memberId 被邀请的好友
     */
    @Deprecated
    private void inviteToRoom4FriendReward(String wechatId,
                                           InviteToChatRoomDto params, String memberId) {
        // Checks the invite config step by step and returns with a warning at the first gap: null
        // params, the forwarding switch not set to 1, no per-account entries, no entry for this
        // wechatId, or no room ids.
        log.info("invite friend to chat room, wechatId={}, memberId={}, params={}",
                wechatId, memberId, params);

        if (params == null) {
            log.warn("邀请好友加群的参数为空, params={}", params);
            return;
        }

        if (!Objects.equals(params.getWasOpenForwardChatRoom(), 1)) {
            log.warn("未开启邀请入群, params={}", params);
            return;
        }

        List<WechatIdAndChatRoomIdsDto> list = params.getWechatIdAndChatRoomIdsDtoList();
        if (CollectionUtils.isEmpty(list)) {
            log.warn("邀请好友加群的参数为空, params={}", params);
            return;
        }

        Optional<WechatIdAndChatRoomIdsDto> optionalDto = list.stream()
                .filter(dto -> StringUtils.equals(dto.getWechatId(), wechatId))
                .findFirst();
        if (!optionalDto.isPresent()) {
            log.warn("找不到微信ID对应的群ID信息，无法邀请入群, wechatId={}, list={}",
                    wechatId, list);
            return;
        }

        WechatIdAndChatRoomIdsDto dto = optionalDto.get();
        List<String> chatRoomIdList = dto.getChatRoomIds();
        if (CollectionUtils.isEmpty(chatRoomIdList)) {
            log.warn("群ID为空，无法邀请入群. params={}", params);
            return;
        }
        // Resolves the configured room ids for this account through the room table. From here on,
        // chatRoomIdList holds distinct room names, and those names are what get invited to and
        // counted.
        List<WechatChatRoom> wechatChatRoomList = wechatChatRoomMapper.queryListByChatroomIds(wechatId, chatRoomIdList);

        chatRoomIdList = wechatChatRoomList.stream()
                .map(WechatChatRoom::getName)
                .distinct()
                .collect(Collectors.toList());
        if (CollectionUtils.isEmpty(chatRoomIdList)) {
            log.warn("群ID为空，无法邀请入群. params={}", dto);
            return;
        }

        log.info("invite friend to room, wechatId={}, memberId={}, chatRoomIdList={}",
                wechatId, memberId, chatRoomIdList);

        // 来自配置的微信群
        String roomId = chatRoomIdList.get(0);
        // With a single room there is nothing to choose, so the member is invited to it directly.
        if (chatRoomIdList.size() == 1) {
            inviteToRoomService.inviteToRoom(wechatId, Collections.singletonList(memberId),
                    chatRoomIdList.get(0));
            return;
        }

        List<ChatRoomSumCount> chatRoomSumCountList = wechatChatRoomRelationMapper.caculateRelationAmount(chatRoomIdList);
        // With several rooms, member counts are grouped in a TreeMap keyed by count, so firstEntry
        // holds the least-populated rooms. Counts A=30, B=12 and C=12 give the list [B, C], and
        // the shuffle picks one of them at random.
        if (CollectionUtils.isNotEmpty(chatRoomSumCountList)) {
            // 再次筛选最小值
            TreeMap<Integer, List<String>> chatRoomSumCountMultiMap = chatRoomSumCountList.stream()
                    .collect(Collectors.groupingBy(ChatRoomSumCount::getSumCount,
                            TreeMap::new,
                            Collectors.mapping(ChatRoomSumCount::getChatRoomId, Collectors.toList())));
            List<String> strList = chatRoomSumCountMultiMap.firstEntry().getValue();
            Collections.shuffle(strList);
            roomId = strList.get(0);
        } else {
            // If no counts come back, roomId stays the first resolved room name.
            log.warn("Failed to query member count, chatRoomIds={}",
                    chatRoomIdList);
        }

        inviteToRoomService.inviteToRoom(wechatId, Collections.singletonList(memberId), roomId);
    }
}
