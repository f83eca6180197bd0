/*
 * Manages auto-reply records: it switches a reply's enabled flag, checks and gathers chat room ids
 * across robot-to-room groups, replaces the rooms a reply is bound to, and builds a paged list
 * view. A list request first goes to queryList, which counts matches, loads the page, and looks up
 * room bindings and keywords by the page's reply ids. getReplyListResps then maps each entity and
 * parses its messages. Back in list, creator and updater names are filled in from the user table.
 * Fuzzy keyword checks are passed on to KeywordUtil, and the only state held is the injected
 * mappers and services.
 */
package com.syrizo.skynet.logic.service.reply.impl;

import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.common.utils.lang.BeanUtil;
import com.syrizo.skynet.logic.dal.reply.dto.JoinGroupListParams;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReply;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyWechatRoom;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyWord;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyWechatRoomMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyWordMapper;
import com.syrizo.skynet.manager.dal.permission.entity.User;
import com.syrizo.skynet.logic.dal.user.mapper.UserMapper;
import com.syrizo.skynet.logic.service.reply.CommonReplyService;
import com.syrizo.skynet.logic.service.reply.ReplyMessageDtoService;
import com.syrizo.skynet.logic.service.reply.dto.AutoReplyMessageDto;
import com.syrizo.skynet.logic.service.reply.dto.AutoReplyWordDto;
import com.syrizo.skynet.logic.service.reply.dto.IdAndNameExtendDto;
import com.syrizo.skynet.logic.service.reply.dto.LogicReplyWechatDto;
import com.syrizo.skynet.logic.service.reply.dto.RobotToRoomDto;
import com.syrizo.skynet.logic.service.reply.dto.req.JoinGroupReplyListReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.ReplyEnabledReq;
import com.syrizo.skynet.logic.service.reply.dto.resp.ReplyListResp;
import com.syrizo.skynet.logic.service.reply.dto.resp.ReplyListRespDto;
import com.syrizo.skynet.logic.service.reply.dto.resp.RoomToRobotDto;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyRelationType;
import com.syrizo.skynet.logic.service.util.KeywordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.NonNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 通用回复
 */
@Service
public class CommonReplyServiceImpl implements CommonReplyService {
    private static final Logger log = LoggerFactory.getLogger(CommonReplyServiceImpl.class);
    /**
     * Parses each reply's stored messages into DTOs and then fills in the whole page's messages in
     * a single call.
     */
    @Autowired
    private ReplyMessageDtoService replyMessageDtoService;
    @Autowired
    private LogicAutoReplyMapper logicAutoReplyMapper;
    @Autowired
    private LogicAutoReplyWordMapper logicAutoReplyWordMapper;
    @Autowired
    private LogicAutoReplyWechatRoomMapper logicAutoReplyWechatRoomMapper;
    @Autowired
    private UserMapper userMapper;

    /**
     * Any non-zero enabled value is stored as 1, so 2 becomes 1 and 0 stays 0. The selective
     * update leaves fields that are null on the new entity untouched, so only id, enabled,
     * updateBy and updateTime are written.
     */
    @Override
    public void updateEnabled(ReplyEnabledReq params) {
        log.info("update reply enabled with params={}", params);
        Preconditions.checkArgument(params != null, "参数为空");
        Preconditions.checkArgument(params.getId() != null, "ID为空");
        Preconditions.checkArgument(params.getEnabled() != null, "enabled为空");
        Preconditions.checkArgument(params.getOperatorId() != null, "操作者为空");

        LogicAutoReply reply = new LogicAutoReply();
        reply.setId(params.getId());
        reply.setEnabled(params.getEnabled() == 0 ? 0 : 1);
        reply.setUpdateBy(params.getOperatorId());
        reply.setUpdateTime(new Date());

        logicAutoReplyMapper.updateByPrimaryKeySelective(reply);
    }

    /**
     * Returns false as soon as a non-blank room id shows up a second time, whether in another
     * group or in the same group. For example, groups [a, b] and [b] fail on the second b. Null or
     * empty input, groups with empty id lists and blank ids all count as valid.
     */
    @Override
    public boolean validateChatRoomIds(Collection<RobotToRoomDto> chatRooms) {
        if(CollectionUtils.isEmpty(chatRooms)) {
            return true;
        }
        Set<String> chatRoomIds = Sets.newHashSet();
        for(RobotToRoomDto dto: chatRooms) {
            if(CollectionUtils.isEmpty(dto.getChatroomIds())) {
                continue;
            }
            for(String id: dto.getChatroomIds()) {
                if(StringUtils.isBlank(id)) {
                    continue;
                }
                if(chatRoomIds.contains(id)) {
                    return false;
                }
                chatRoomIds.add(id);
            }
        }
        return true;
    }

    @Override
    public void validateFuzzyKeyword(String word) {
        KeywordUtil.validateFuzzyKeyword(word);
    }

    /**
     * Gathers the union of non-blank room ids across all groups, with the set removing repeats.
     * Empty input returns an immutable empty set.
     */
    @Override
    public Set<String> getChatRoomIds(Collection<RobotToRoomDto> chatRooms) {
        if(CollectionUtils.isEmpty(chatRooms)) {
            return Collections.emptySet();
        }
        Set<String> chatRoomIds = Sets.newHashSet();
        for(RobotToRoomDto dto: chatRooms) {
            for(String id: dto.getChatroomIds()) {
                if(StringUtils.isNotBlank(id)) {
                    chatRoomIds.add(id);
                }
            }
        }
        return chatRoomIds;
    }

    /**
     * Replaces a reply's bindings. The existing rows for the reply are deleted first so that the
     * new set does not stack on top of the old one. One row is then built for each non-blank room
     * id under each robot and inserted.
     */
    @Override
    public void addOrModReplyChatRoom(@NonNull Collection<RobotToRoomDto> rooms, @NonNull Long autoReplyId, @NonNull Long operatorId, List<LogicReplyWechatDto> wechatDtos) {
        log.info("save reply rooms, id={}, operatorId={}, chatRooms={}, wechatDtos: {}", autoReplyId, operatorId, rooms, wechatDtos);
        logicAutoReplyWechatRoomMapper.delByReplyId(autoReplyId, operatorId);
        List<LogicAutoReplyWechatRoom> list = new ArrayList<>();
        for(RobotToRoomDto dto : rooms) {
            String wechatId = dto.getWechatId();
            log.info("addOrModReplyChatRoom  wechatId: {}", wechatId);
            for(String chatRoomId: dto.getChatroomIds()) {
                if(StringUtils.isBlank(chatRoomId)) {
                    log.warn("chatroomId is blank. dto={}", dto);
                    continue;
                }

                LogicAutoReplyWechatRoom replyChatRoom = new LogicAutoReplyWechatRoom();
                replyChatRoom.setAutoReplyId(autoReplyId);
                replyChatRoom.setWechatRoomName(chatRoomId);
                replyChatRoom.setWechatId(wechatId);
                replyChatRoom.setCreateBy(operatorId);
                replyChatRoom.setUpdateBy(operatorId);
                //附加回复微信id到AutoReplyWechatRoom
                if(CollectionUtils.isNotEmpty(wechatDtos)) {
                    //预防多个重复roomId情况
                    List<LogicReplyWechatDto> filterDtos = wechatDtos.stream().filter(a -> a.getChatroomId().equals(chatRoomId)).collect(Collectors.toList());
                    // If several reply-wechat entries share this room id, the first one in list
                    // order sets replyWechatId. If none match, the field keeps its default.
                    if(CollectionUtils.isNotEmpty(filterDtos)) {
                        LogicReplyWechatDto wechatDto = filterDtos.get(0);
                        replyChatRoom.setReplyWechatId(wechatDto.getReplyWechatId());
                    }
                    log.info("addOrModReplyChatRoom new reply wechatId: {}, roomId: {}", replyChatRoom.getReplyWechatId(), replyChatRoom.getWechatRoomName());

                }

                list.add(replyChatRoom);
            }
        }
        // Rows from every robot are written in one batch insert.
        logicAutoReplyWechatRoomMapper.batchInsert(list);

    }

    /**
     * Creator and updater ids from every reply on the page are resolved with one user query and a
     * map lookup. A user that is not found still gets its id, with empty name and nickname. The
     * response pairs the list with the caller's page DTO.
     */
    @Override
    public ReplyListRespDto list(JoinGroupReplyListReqDto params) {
        log.info("Query auto reply list with params={}, operatorId={}", params, params.getOperatorId());
        Preconditions.checkArgument(params != null, "请求参数不能为空");
        Preconditions.checkArgument(params.getPageDto() != null, "分页参数不能为空");

        Stopwatch sw = Stopwatch.createStarted();
        List<ReplyListResp> replies = queryList(params);
        log.info("autoReply list:{}", sw.elapsed(TimeUnit.MILLISECONDS));

        Stopwatch sw1 = Stopwatch.createStarted();
        // The set merges ids that appear as both creator and updater. A reply created and updated
        // by user 7 gives a single lookup id, 7.
        Set<Long> userIds = replies.stream()
                .flatMap(a -> Stream.of(a.getCreateBy(), a.getUpdateBy()))
                .collect(Collectors.toSet());
        List<User> users = userMapper.selectByIds(userIds);
        Map<Long, User> userMap = users.stream()
                .collect(Collectors.toMap(User::getId, Function.identity()));
        replies.forEach(
                reply -> {
                    User create = userMap.get(reply.getCreateBy());
                    IdAndNameExtendDto creator = new IdAndNameExtendDto();
                    creator.setId(reply.getCreateBy());
                    creator.setName(create != null ? create.getName() : "");
                    creator.setNickName(create != null ? create.getNickName() : "");
                    reply.setCreator(creator);
                    User updateBy = userMap.get(reply.getUpdateBy());
                    IdAndNameExtendDto updator = new IdAndNameExtendDto();
                    updator.setId(reply.getUpdateBy());
                    updator.setName(updateBy != null ? updateBy.getName() : "");
                    updator.setNickName(updateBy != null ? updateBy.getNickName() : "");
                    reply.setUpdator(updator);
                }
        );
        log.info("autoReply list1:{}", sw1.elapsed(TimeUnit.MILLISECONDS));
        return getListRespDto(replies, params.getPageDto());

    }

    /**
     * Wraps the list together with the page DTO passed in, with no change to either.
     */
    private ReplyListRespDto getListRespDto(List<ReplyListResp> respList, PageDto pageDto) {
        ReplyListRespDto respDto = new ReplyListRespDto();
        respDto.setRespList(respList);
        respDto.setPageDto(pageDto);
        return respDto;
    }

    /**
     * Copies the request into query params and counts matches first. A zero count returns an empty
     * list before any page, room or keyword query runs.
     */
    private List<ReplyListResp> queryList(JoinGroupReplyListReqDto reqDto) {
        Stopwatch sw = Stopwatch.createStarted();

        JoinGroupListParams queryParams = BeanUtil.convert(reqDto, JoinGroupListParams.class);

        int count = logicAutoReplyMapper.countJoinGroupListByParams(queryParams);
        // The count is stored on the query params before the page query uses those same params.
        queryParams.setCount(count);
        if (count == 0) {
            return Collections.emptyList();
        }

        List<LogicAutoReply> replies = logicAutoReplyMapper.queryJoinGroupListByParams(queryParams);
        log.info("joinGroupReplyList list:{}", sw.elapsed(TimeUnit.MILLISECONDS));

        // These page reply ids drive both follow-up lookups, room bindings and keyword rows.
        List<Long> replyIds = replies.stream().map(LogicAutoReply::getId).collect(Collectors.toList());

        Stopwatch sw1 = Stopwatch.createStarted();
        List<LogicAutoReplyWechatRoom> chatRooms = logicAutoReplyWechatRoomMapper.queryByReplyIds(replyIds);
        // Groups bindings by reply id as (room name, robot wechat id) pairs. A reply with no
        // bindings has no key here, so its chatRooms ends up null.
        Map<Long, List<RoomToRobotDto>> chatRoomMap = chatRooms.stream()
                .collect(Collectors.groupingBy(LogicAutoReplyWechatRoom::getAutoReplyId, Collectors.mapping(a -> {
                    RoomToRobotDto dto = new RoomToRobotDto(a.getWechatRoomName(), a.getWechatId());
                    return dto;
                }, Collectors.toList())));
        log.info("joinGroupReplyList list1:{}", sw1.elapsed(TimeUnit.MILLISECONDS));


        Stopwatch sw3 = Stopwatch.createStarted();
        List<ReplyListResp> replyListRespList = getReplyListResps(replies, chatRoomMap);

        List<LogicAutoReplyWord> logicAutoReplyWordList = logicAutoReplyWordMapper.selectByAutoReplyIds(replyIds);
        // A reply is marked as a plan when its relation type is neither CHAT_ROOM nor
        // CHAT_ROOM_GROUP.
        List<Integer> charRoomList = Arrays.asList(AutoReplyRelationType.CHAT_ROOM.getValue(), AutoReplyRelationType.CHAT_ROOM_GROUP.getValue());
        replyListRespList.forEach(
                replyListResp -> {
                    replyListResp.setPlan(!charRoomList.contains(replyListResp.getRelationType()));
                    // Scans all keyword rows for each reply and keeps only the first row matching
                    // its id, so a reply with several keywords shows only one.
                    for(LogicAutoReplyWord logicAutoReplyWord : logicAutoReplyWordList) {
                        if (Objects.equals(replyListResp.getId(), logicAutoReplyWord.getAutoReplyId())) {
                            replyListResp.setKeyWord(new AutoReplyWordDto(logicAutoReplyWord.getKeyWord(), logicAutoReplyWord.getType()));
                            break;
                        }
                    }

                }
        );
        log.info("joinGroupReplyList list3:{}", sw3.elapsed(TimeUnit.MILLISECONDS));
        return replyListRespList;
    }

    /**
     * Converts each entity and defaults a null enabled value to 0. It attaches the grouped rooms
     * and the parsed messages, and collects every message into one list so the fill call runs once
     * for the whole page.
     */
    private List<ReplyListResp> getReplyListResps(List<LogicAutoReply> replies, Map<Long, List<RoomToRobotDto>> chatroomMap) {
        List<AutoReplyMessageDto> allMessages = Lists.newArrayList();
        List<ReplyListResp> resps = new ArrayList<>(replies.size());
        replies.forEach(reply -> {
            ReplyListResp resp = BeanUtil.convert(reply, ReplyListResp.class);
            resp.setEnabled(reply.getEnabled() == null ? 0 : reply.getEnabled());
            resp.setTitle(reply.getTitle());
            resp.setId(reply.getId());
            resp.setChatRooms(chatroomMap.get(resp.getId()));
            resp.setRequest(reply.getRequest());
            List<AutoReplyMessageDto> messageDtos = replyMessageDtoService.parseAutoReplyMessageDtoList(reply);
            resp.setReplyMessage(messageDtos);
            allMessages.addAll(messageDtos);
            resps.add(resp);
        });
        // Runs after every reply on the page has been parsed, so it receives all messages
        // together.
        replyMessageDtoService.fillAutoReplyMessageDtoList(allMessages);
        return resps;
    }
}
