/*
 * Stores and serves automatic reply settings of two kinds: join-group welcome replies bound to
 * chat rooms, and add-friend replies bound to WeChat accounts. Saving validates the request,
 * writes the reply row with its serialized message and SHA-1 digest, then rewrites its bindings
 * and takes the same rooms or accounts away from other replies of the same type and merchant, all
 * in one transaction. Listing picks a helper by request subtype; each helper counts first, loads
 * the page of replies and their bindings in batches, and parses every message before one batch
 * fill. The list method then attaches creator and updater names. checkReply runs the same conflict
 * query without writing, so a caller can warn before saving.
 */
package com.syrizo.skynet.logic.service.reply.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.syrizo.common.exception.BusinessException;
import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.common.utils.lang.BeanUtil;
import com.syrizo.skynet.logic.dal.reply.dto.AddFriendListParams;
import com.syrizo.skynet.logic.dal.reply.dto.JoinGroupListParams;
import com.syrizo.skynet.logic.dal.reply.dto.LogicAutoReplyWechatNickNameDto;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReply;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyCriteria;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyWechat;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyWechatCriteria;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyWechatRoom;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyWechatRoomCriteria;
import com.syrizo.skynet.logic.dal.reply.entity.LogicJoinGroupReplyConfig;
import com.syrizo.skynet.logic.dal.reply.enums.LogicWechatConfigType;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyWechatMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyWechatRoomMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyWordMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicJoinGroupReplyConfigMapper;
import com.syrizo.skynet.manager.dal.permission.entity.User;
import com.syrizo.skynet.logic.dal.user.mapper.UserMapper;
import com.syrizo.skynet.logic.service.common.utils.SHA1Utils;
import com.syrizo.skynet.logic.service.reply.CommonReplyService;
import com.syrizo.skynet.logic.service.reply.ReplyMessageDtoService;
import com.syrizo.skynet.logic.service.reply.ReplyService;
import com.syrizo.skynet.logic.service.reply.dto.AutoReplyMessageDto;
import com.syrizo.skynet.logic.service.reply.dto.IdAndNameExtendDto;
import com.syrizo.skynet.logic.service.reply.dto.LogicReplyDto;
import com.syrizo.skynet.logic.service.reply.dto.req.AddFriendReplyListReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.AddFriendReplyReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.JoinGroupReplyListReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.JoinGroupReplyReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.ReplyEnabledReq;
import com.syrizo.skynet.logic.service.reply.dto.req.ReplyIdReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.ReplyListReqDto;
import com.syrizo.skynet.logic.service.reply.dto.resp.ReplyListResp;
import com.syrizo.skynet.logic.service.reply.dto.resp.ReplyListRespDto;
import com.syrizo.skynet.logic.service.reply.dto.resp.ReplyRoomWechatResp;
import com.syrizo.skynet.logic.service.reply.dto.resp.RoomToRobotDto;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyRelationType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 回复服务实现类
 */
@Slf4j
@Service
public class ReplyServiceImpl implements ReplyService {

	/**
	 * Main reply rows: the list helpers count and query through it, and the two obsolete methods
	 * use it to flag whole replies deleted.
	 */
	@Autowired
	private LogicAutoReplyMapper logicAutoReplyMapper;
	/**
	 * Used only by delete, to clear the word rows tied to a reply.
	 */
	@Autowired
	private LogicAutoReplyWordMapper logicAutoReplyWordMapper;
	/**
	 * Room binding rows, one per room per reply; the room name field holds the value compared
	 * against requested room ids.
	 */
	@Autowired
	private LogicAutoReplyWechatRoomMapper logicAutoReplyWechatRoomMapper;
	/**
	 * Account binding rows; reads, deletes and criteria in this class pass or filter the
	 * ADD_FRIEND_REPLY type.
	 */
	@Autowired
	private LogicAutoReplyWechatMapper logicAutoReplyWechatMapper;
	/**
	 * One interval config row per join-group reply, looked up by reply id.
	 */
	@Autowired
	private LogicJoinGroupReplyConfigMapper logicJoinGroupReplyConfigMapper;
	/**
	 * Used only by list, to turn creator and updater ids into names.
	 */
	@Autowired
	private UserMapper userMapper;

	/**
	 * Converts between the message DTO list and the stored message string, both when saving and
	 * when listing or showing detail.
	 */
	@Autowired
	private ReplyMessageDtoService replyMessageDtoService;
	/**
	 * Shared helper for extracting and checking chat room ids, writing room bindings and switching
	 * the enabled flag.
	 */
	@Autowired
	private CommonReplyService commonReplyService;

	/**
	 * Returns one page of replies with creator and updater names filled; the page object in the
	 * response is the one from the request.
	 */
	@Override
	public ReplyListRespDto list(ReplyListReqDto params) {
		log.info("query reply list with params={}", params);

		Preconditions.checkArgument(params != null, "请求参数不能为空");
		Preconditions.checkArgument(params.getReplyType() != null, "type不能为空");
		Preconditions.checkArgument(params.getPageDto() != null, "分页参数不能为空");

		List<ReplyListResp> replies;
		// Only the two known request subtypes run a query; any other subtype yields an empty list
		// but still returns the request's page object.
		if (params instanceof JoinGroupReplyListReqDto) {
			replies = joinGroupReplyList((JoinGroupReplyListReqDto) params);
		} else if (params instanceof AddFriendReplyListReqDto) {
			replies = wechatAddFriendReplyList((AddFriendReplyListReqDto) params);
		} else {
			replies = Collections.emptyList();
		}
		// Creator and updater ids go into one set so a shared user is loaded once, e.g. two
		// replies created by 7 and updated by 9 give {7, 9}.
		Set<Long> userIds = replies.stream().flatMap(a -> Stream.of(a.getCreateBy(), a.getUpdateBy())).collect(Collectors.toSet());
		List<User> users = userMapper.selectByIds(userIds);
		// Collectors.toMap throws IllegalStateException if two returned users share an id.
		Map<Long, User> userMap = users.stream().collect(Collectors.toMap(User::getId, Function.identity()));
		// A user missing from the map still keeps its id in the response, with empty name and
		// nickname instead of null.
		replies.forEach(reply -> {
			User create = userMap.get(reply.getCreateBy());
			IdAndNameExtendDto idAndNameExtendDto = new IdAndNameExtendDto();
			idAndNameExtendDto.setId(reply.getCreateBy());
			idAndNameExtendDto.setName(create != null ? create.getName() : "");
			idAndNameExtendDto.setNickName(create != null ? create.getNickName() : "");
			reply.setCreator(idAndNameExtendDto);

			User updator = userMap.get(reply.getUpdateBy());
			IdAndNameExtendDto idAndNameExtendDto2 = new IdAndNameExtendDto();
			idAndNameExtendDto2.setId(reply.getUpdateBy());
			idAndNameExtendDto2.setName(updator != null ? updator.getName() : "");
			idAndNameExtendDto2.setNickName(updator != null ? updator.getNickName() : "");
			reply.setUpdator(idAndNameExtendDto2);
		});
		return getListRespDto(replies, params.getPageDto());
	}

	/**
	 * Wraps the list and page object together without copying either.
	 */
	private ReplyListRespDto getListRespDto(List<ReplyListResp> respList, PageDto pageDto) {
		ReplyListRespDto respDto = new ReplyListRespDto();
		respDto.setRespList(respList);
		respDto.setPageDto(pageDto);
		return respDto;
	}


	/**
	 * Creates a reply when the id is null, otherwise updates it, then rewrites its room or account
	 * bindings. rollbackFor Exception rolls back every write here on any exception, including the
	 * IllegalStateException raised by the obsolete steps.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void addOrMod(LogicReplyDto params) {
		log.info("add or mod reply with params={}", params);
		Preconditions.checkArgument(params != null, "请求参数不能为空");
		Preconditions.checkArgument(CollectionUtils.isNotEmpty(params.getReplyMessage()), "replyMessage不能为null");
		Preconditions.checkArgument(params.getNodeId() != null, "nodeId不能为空");
		Preconditions.checkArgument(params.getBusinessCustomerId() != null, "merchantId不能为空");
		Preconditions.checkArgument(params.getOperatorId() != null, "operatorId不能为空");
		Preconditions.checkArgument(params.getReplyType() != null, "replyType不能为空");
		Preconditions.checkArgument(params.getRelationType() != null, "relationType不能为空");
		// 如果是入群欢迎回复
		if (params instanceof JoinGroupReplyReqDto) {
			// Join-group limits are inclusive: both time bounds in 30..43200, min not above max,
			// member interval in 3..500. For example min 60 with max 30 passes the range checks
			// but fails the ordering check.
			JoinGroupReplyReqDto req = (JoinGroupReplyReqDto) params;
			Preconditions.checkArgument(CollectionUtils.isNotEmpty(req.getChatRooms()), "选择的群不可为空");
			// The extracted id set is checked on its own as well as the raw room list, and
			// duplicates among the chosen rooms are rejected before any write.
			Set<String> chatRoomIds = commonReplyService.getChatRoomIds(req.getChatRooms());
			Preconditions.checkArgument(CollectionUtils.isNotEmpty(chatRoomIds), "选择的群不可为空");
			Preconditions.checkArgument(commonReplyService.validateChatRoomIds(req.getChatRooms()), "选择的群不可重复");
			Preconditions.checkArgument(req.getTimeIntervalMin() != null, "未设置入群回复时间间隔最小值");
			Preconditions.checkArgument(req.getTimeIntervalMin() >= 30 && req.getTimeIntervalMin() <= 43200, "入群回复时间间隔范围30~43200");
			Preconditions.checkArgument(req.getTimeIntervalMax() != null, "未设置入群回复时间间隔最大值");
			Preconditions.checkArgument(req.getTimeIntervalMax() >= 30 && req.getTimeIntervalMax() <= 43200, "入群回复时间间隔范围30~43200");
			Preconditions.checkArgument(req.getTimeIntervalMin() <= req.getTimeIntervalMax(), "入群回复时间间隔的最大值小于最小值");
			Preconditions.checkArgument(req.getMemberInterval() != null, "未设置入群回复人数间隔");
			Preconditions.checkArgument(req.getMemberInterval() >=3 && req.getMemberInterval() <=500, "入群回复人数间隔范围3~500");
		}

		// 如果是id存在则更新，否则插入
		Long autoReplyId = params.getId();
		// BeanUtil copies fields with matching names; merchant id is set by hand because the
		// request calls it businessCustomerId.
		LogicAutoReply reply = BeanUtil.convert(params, LogicAutoReply.class);
		reply.setMerchantId(params.getBusinessCustomerId());
		// The digest is computed from the serialized message string, so two replies with identical
		// message content get the same digest.
		String message = replyMessageDtoService.toReplyMessageStr(params.getReplyMessage());
		reply.setMessage(message);
		String digest = SHA1Utils.digest(message);
		reply.setDigest(digest);
		// On update, nodeId and merchantId are nulled so the selective update leaves those stored
		// columns as they were; updateTime is set here explicitly.
		if (autoReplyId != null) {
			reply.setId(autoReplyId);
			reply.setUpdateBy(params.getOperatorId());
			reply.setUpdateTime(new Date());
			reply.setNodeId(null);
			reply.setMerchantId(null);
			logicAutoReplyMapper.updateByPrimaryKeySelective(reply);
		} else {
			// On insert only createBy and updateBy are set; updateTime is left null for the
			// selective insert.
			reply.setCreateBy(params.getOperatorId());
			reply.setUpdateBy(params.getOperatorId());
			logicAutoReplyMapper.insertSelective(reply);
			// The id read back after insert is the key all binding and config rows below are
			// written under, so it must be filled by the insert.
			autoReplyId = reply.getId();
		}

		// 入群欢迎语，添加回复群
		if (params instanceof JoinGroupReplyReqDto) {
			// Existing room bindings of this reply are removed first, so an update replaces the
			// room set instead of merging into it.
			logicAutoReplyWechatRoomMapper.delByReplyId(autoReplyId, params.getOperatorId());
			JoinGroupReplyReqDto req = (JoinGroupReplyReqDto) params;
			// New bindings are written before the obsolete step runs, and the interval config is
			// saved last with the already validated values.
			commonReplyService.addOrModReplyChatRoom(req.getChatRooms(), autoReplyId, req.getOperatorId(),req.getRoomWechatDtos());

			//处理其他绑定了此回复的群，将对应的群从绑定了的回复中删除
			obsoleteLogicReply((JoinGroupReplyReqDto) params, autoReplyId);

			// 保存入群回复配置项
			addOrModJoinReplyConfg(autoReplyId, req.getTimeIntervalMin(), req.getTimeIntervalMax(), req.getMemberInterval(), params.getOperatorId());
		}
		// 如果是添加好友回复，添加回复微信
		if (params instanceof AddFriendReplyReqDto) {
			// 添加回复微信
			addOrModReplyWechat((AddFriendReplyReqDto) params, autoReplyId);
			// 处理其他绑定了此回复的微信号，并将对应微信号从绑定了的回复中删除
			obsoleteLogicWechatReply((AddFriendReplyReqDto) params, autoReplyId);

		}

	}

	/**
	 * 保存入群回复配置项
	 */
	private void addOrModJoinReplyConfg(Long autoReplyId, Integer timeIntervalMin, Integer timeIntervalMax, Integer memberInterval, Long operatorId) {
		// 存在则更新，否则插入
		LogicJoinGroupReplyConfig config = logicJoinGroupReplyConfigMapper.getByAutoReplyId(autoReplyId);
		// Upsert keyed by reply id. On the update path updateTime is nulled, so the selective
		// update writes no value for that column; only intervals and updateBy change.
		if (config != null) {
			config.setMemberInterval(memberInterval);
			config.setTimeIntervalMax(timeIntervalMax);
			config.setTimeIntervalMin(timeIntervalMin);
			config.setUpdateBy(operatorId);
			config.setUpdateTime(null);

			logicJoinGroupReplyConfigMapper.updateByPrimaryKeySelective(config);
		} else {

			config = new LogicJoinGroupReplyConfig();
			config.setAutoReplyId(autoReplyId);
			config.setCreateBy(operatorId);
			config.setUpdateBy(operatorId);
			config.setMemberInterval(memberInterval);
			config.setTimeIntervalMax(timeIntervalMax);
			config.setTimeIntervalMin(timeIntervalMin);

			logicJoinGroupReplyConfigMapper.insertSelective(config);
		}
	}




	/**
	 * Removes the reply and everything tied to it in one transaction: room bindings, join-group
	 * config, add-friend account bindings and word rows. All of these are cleared whatever the
	 * reply's relation type.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void delete(ReplyIdReqDto params) {
		log.info("delete reply with params={}", params);
		Preconditions.checkArgument(params != null, "请求参数不能为空");
		Preconditions.checkArgument(params.getId() != null, "id不能为空");
		Preconditions.checkArgument(params.getOperatorId() != null, "删除人不能为空");

		logicAutoReplyMapper.logicDeleteByPrimaryKeys(Collections.singleton(params.getId()), params.getOperatorId(), new Date());
		logicAutoReplyWechatRoomMapper.delByReplyId(params.getId(), params.getOperatorId());
		logicJoinGroupReplyConfigMapper.logicDeleteByAutoReplyId(params.getId(), params.getOperatorId());
		logicAutoReplyWechatMapper.delByReplyId(params.getId(), params.getOperatorId(), LogicWechatConfigType.ADD_FRIEND_REPLY.getValue());
		logicAutoReplyWordMapper.logicDeleteByAutoReplyIds(Collections.singleton(params.getId()),params.getOperatorId(),new Date());
	}

	/**
	 * Loads one reply and fills its bindings according to its relation type; a missing id fails
	 * the precondition with IllegalArgumentException.
	 */
	@Override
	public ReplyListResp detail(ReplyIdReqDto params) throws IllegalArgumentException, BusinessException {
		log.info("query reply detail with params={}", params);
		Preconditions.checkArgument(params != null, "请求参数不能为空");
		Preconditions.checkArgument(params.getId() != null, "id不能为空");
		Preconditions.checkArgument(params.getOperatorId() != null, "operatorId不能为空");

		final LogicAutoReply existReply = logicAutoReplyMapper.selectByPrimaryKey(params.getId());
		Preconditions.checkArgument(existReply != null, "自动回复不存在");
		ReplyListResp resp = BeanUtil.convert(existReply, ReplyListResp.class);
		// A null enabled flag is reported as 0, the same default the list helpers use.
		resp.setEnabled(existReply.getEnabled() == null ? 0 : existReply.getEnabled());

		// 回复内容转换
		List<AutoReplyMessageDto> messageDtos = replyMessageDtoService.toAutoReplyMessageDtoList(existReply);
		resp.setReplyMessage(messageDtos);

		// The relation type chooses which bindings are loaded; an unmatched type only logs a
		// warning and returns the reply without bindings.
		final AutoReplyRelationType relationType = AutoReplyRelationType.getType(existReply.getRelationType());
		switch (relationType) {
			case CHAT_ROOM:
				// Room rows become name and account pairs. The interval fields stay unset when no
				// config row exists for this reply.
				final List<Long> myList = Collections.singletonList(existReply.getId());
				final List<LogicAutoReplyWechatRoom> chatRoomList = logicAutoReplyWechatRoomMapper.queryByReplyIds(myList);
				final List<RoomToRobotDto> chatRooms = chatRoomList.stream().map(it -> new RoomToRobotDto(it.getWechatRoomName(),it.getWechatId()))
						.collect(Collectors.toList());
				resp.setChatRooms(chatRooms);
				final LogicJoinGroupReplyConfig config = logicJoinGroupReplyConfigMapper.getByAutoReplyId(params.getId());
				if (config != null) {
					resp.setTimeIntervalMax(config.getTimeIntervalMax());
					resp.setTimeIntervalMin(config.getTimeIntervalMin());
					resp.setMemberInterval(config.getMemberInterval());
				}
				break;
			// For account relations only the account ids are returned, in the order the mapper
			// gives.
			case WECHAT:
				final List<LogicAutoReplyWechatNickNameDto> logicAutoReplyWechatNickNameDtos =
						logicAutoReplyWechatMapper.queryByReplyIds(Collections.singletonList(existReply.getId()));
				final List<String> wechatIds = logicAutoReplyWechatNickNameDtos.stream().map(a -> a.getWechatId()).collect(Collectors.toList());
				resp.setWechatIds(wechatIds);
				break;
			default:
				log.warn("Unknown relation type, reply.id={}, relationType={}", existReply.getId(), existReply.getRelationType());
		}

		return resp;
	}

	/**
	 * Loads one page of add-friend replies, with their account ids and parsed messages.
	 */
	private List<ReplyListResp> wechatAddFriendReplyList(AddFriendReplyListReqDto params) {
		log.info("query add friend reply list with params={}", params);
		AddFriendListParams addFriendListParams = BeanUtil.convert(params, AddFriendListParams.class);
		// Blank filters are replaced by null, so empty or whitespace-only input reaches the mapper
		// as null rather than as a string.
		if (StringUtils.isBlank(addFriendListParams.getWechatId())) {
			addFriendListParams.setWechatId(null);
		}
		if (StringUtils.isBlank(addFriendListParams.getUserName())) {
			addFriendListParams.setUserName(null);
		}

		// The count is stored on the query params before the page query; zero returns early and
		// skips the binding and message work.
		int count = logicAutoReplyMapper.countAddfriendListByParams(addFriendListParams);
		addFriendListParams.setCount(count);
		if (count == 0) {
			return Collections.emptyList();
		}

		List<LogicAutoReply> replies = logicAutoReplyMapper.queryAddfriendListByParams(addFriendListParams);
		final List<Long> replyIds = replies.stream().map(LogicAutoReply::getId).collect(Collectors.toList());
		List<LogicAutoReplyWechatNickNameDto> chatRooms = logicAutoReplyWechatMapper.queryByReplyIds(replyIds);
		// Bindings are grouped by reply id; a reply with no binding gets null from the map, so its
		// wechatIds is null, not an empty list.
		Map<Long, List<String>> wechatMap = chatRooms.stream().collect(Collectors.groupingBy(LogicAutoReplyWechat::getAutoReplyId,
				Collectors.mapping(a->a.getWechatId(),Collectors.toList())));

		// 批量解析message
		List<AutoReplyMessageDto> allMessages = Lists.newArrayList();
		// Messages of every reply are parsed one by one and also collected into one list, so the
		// fill call below runs once for the whole page.
		List<ReplyListResp> resps = new ArrayList<>(replies.size());
		replies.forEach(reply -> {
			ReplyListResp resp = BeanUtil.convert(reply, ReplyListResp.class);
			resp.setId(reply.getId());
			resp.setEnabled(reply.getEnabled()==null?0:reply.getEnabled());
			resp.setWechatIds(wechatMap.get(resp.getId()));

			// 解析消息内容
			final List<AutoReplyMessageDto> messageDtos = replyMessageDtoService.parseAutoReplyMessageDtoList(reply);
			resp.setReplyMessage(messageDtos);
			allMessages.addAll(messageDtos);

			resps.add(resp);
		});

		// Runs after the loop; allMessages holds the same DTO objects set on the responses, so
		// anything the fill sets on them shows up in the returned list.
		replyMessageDtoService.fillAutoReplyMessageDtoList(allMessages);

		return resps;
	}

	/**
	 * Join-group counterpart of the add-friend list: same count-then-query flow, with bindings
	 * turned into room and account pairs and no blank-filter normalization.
	 */
	private List<ReplyListResp> joinGroupReplyList(JoinGroupReplyListReqDto params) {
		log.info("query add friend reply list with params={}", params);
		JoinGroupListParams queryParams = BeanUtil.convert(params, JoinGroupListParams.class);
		int count = logicAutoReplyMapper.countJoinGroupListByParams(queryParams);
		queryParams.setCount(count);
		if (count == 0) {
			return Collections.emptyList();
		}

		List<LogicAutoReply> replies = logicAutoReplyMapper.queryJoinGroupListByParams(queryParams);
		final List<Long> replyIds = replies.stream().map(LogicAutoReply::getId).collect(Collectors.toList());
		List<LogicAutoReplyWechatRoom> chatRooms = logicAutoReplyWechatRoomMapper.queryByReplyIds(replyIds);
		// A reply with no room rows gets null chatRooms from this map, not an empty list.
		Map<Long, List<RoomToRobotDto>> chatRoomMap = chatRooms.stream()
				.collect(Collectors.groupingBy(LogicAutoReplyWechatRoom::getAutoReplyId,
						Collectors.mapping(it -> new RoomToRobotDto(it.getWechatRoomName(), it.getWechatId()),
								Collectors.toList())));

		// 批量解析message
		List<AutoReplyMessageDto> allMessages = Lists.newArrayList();
		List<ReplyListResp> resps = new ArrayList<>(replies.size());
		replies.forEach(reply -> {
			ReplyListResp resp = BeanUtil.convert(reply, ReplyListResp.class);
			resp.setId(reply.getId());
			resp.setEnabled(reply.getEnabled()==null?0:reply.getEnabled());
			resp.setChatRooms(chatRoomMap.get(resp.getId()));

			// 解析消息内容
			final List<AutoReplyMessageDto> messageDtos = replyMessageDtoService.parseAutoReplyMessageDtoList(reply);
			resp.setReplyMessage(messageDtos);
			allMessages.addAll(messageDtos);

			resps.add(resp);
		});

		replyMessageDtoService.fillAutoReplyMessageDtoList(allMessages);

		return resps;
	}

	private void addOrModReplyWechat(@NonNull AddFriendReplyReqDto reqDto, @NonNull Long autoReplyId) {

		Preconditions.checkArgument(CollectionUtils.isNotEmpty(reqDto.getWechatIds()),"微信必须配置");
		// 先删除回复微信，再添加
		logicAutoReplyWechatMapper.delByReplyId(autoReplyId, reqDto.getOperatorId(), LogicWechatConfigType.ADD_FRIEND_REPLY.getValue());

		// Existing add-friend bindings of this reply were deleted on the line before, so the batch
		// insert replaces the account set, one row per listed id.
		List<LogicAutoReplyWechat> replyWechats = new ArrayList<>(reqDto.getWechatIds().size());
		reqDto.getWechatIds().forEach(wechatId -> {
			LogicAutoReplyWechat replyWechat = new LogicAutoReplyWechat();
			replyWechat.setAutoReplyId(autoReplyId);
			replyWechat.setWechatId(wechatId);
			replyWechat.setType(LogicWechatConfigType.ADD_FRIEND_REPLY.getValue());
			replyWechat.setCreateBy(reqDto.getOperatorId());
			replyWechat.setUpdateBy(reqDto.getOperatorId());
			replyWechats.add(replyWechat);
		});
		logicAutoReplyWechatMapper.batchInsert(replyWechats);
	}

	/**
	 * Takes the requested rooms away from other replies. Conflicting bindings give a set of reply
	 * ids; all their live bindings are then loaded and grouped per reply. Example: reply 5 bound
	 * to A and B, request A and C: binding A of reply 5 is flagged deleted and reply 5 keeps B. If
	 * reply 5 had only A, the reply itself is flagged too.
	 */
	private void obsoleteLogicReply(JoinGroupReplyReqDto req, Long autoReplyId){
		try {
			Collection<String> chatRoomIds = commonReplyService.getChatRoomIds(req.getChatRooms());
			//查询需要淘汰的群回复
			List<LogicAutoReplyWechatRoom> logicAutoReplyWechatRoomList = logicAutoReplyWechatRoomMapper
					.selectObsoleteLogicAutoReplyRoom(autoReplyId, Lists.newArrayList(chatRoomIds), req.getReplyType(), req.getRelationType(), req.getBusinessCustomerId());
			if (CollectionUtils.isNotEmpty(logicAutoReplyWechatRoomList)) {
				// The conflict rows only supply reply ids; the next query reloads every live
				// binding of those replies, since deciding whether a reply loses all its rooms
				// needs its full room list.
				List<Long> logicAutoReplyWechatRoomIdList = logicAutoReplyWechatRoomList.stream()
						.map(LogicAutoReplyWechatRoom::getAutoReplyId).distinct().collect(Collectors.toList());
				List<Long> roomIdDeleteList = Lists.newLinkedList();
				List<Long> replyIdDeleteList = Lists.newLinkedList();

				LogicAutoReplyWechatRoomCriteria logicAutoReplyWechatRoomCriteria2 = new LogicAutoReplyWechatRoomCriteria();
				logicAutoReplyWechatRoomCriteria2.createCriteria().andAutoReplyIdIn(logicAutoReplyWechatRoomIdList).andIsDeletedEqualTo(false);
				List<LogicAutoReplyWechatRoom> logicAutoReplyWechatRoomList2 = logicAutoReplyWechatRoomMapper.selectByExample(logicAutoReplyWechatRoomCriteria2);
				Map<Long, List<LogicAutoReplyWechatRoom>> logicAutoReplyWechatRoomMultiMap2 = logicAutoReplyWechatRoomList2.stream()
						.collect(Collectors.groupingBy(LogicAutoReplyWechatRoom::getAutoReplyId));

				for(Map.Entry<Long, List<LogicAutoReplyWechatRoom>> entry2 : logicAutoReplyWechatRoomMultiMap2.entrySet()){
					List<String> existWechatRoomNameList = entry2.getValue().stream().map(LogicAutoReplyWechatRoom::getWechatRoomName).distinct().collect(Collectors.toList());
					Collection<String> intersectionWechatRoomNameList = CollectionUtils.intersection(existWechatRoomNameList, chatRoomIds);
					if(CollectionUtils.isNotEmpty(intersectionWechatRoomNameList)){
						// Every row of that reply whose room name is in the overlap is collected,
						// so duplicate rows for one room are all flagged.
						for(String intersectionWechatRoomName : intersectionWechatRoomNameList){
							entry2.getValue().forEach(_logicAutoReplyWechatRoom -> {
								if(StringUtils.equals(intersectionWechatRoomName, _logicAutoReplyWechatRoom.getWechatRoomName())){
									roomIdDeleteList.add(_logicAutoReplyWechatRoom.getId());
								}
							});
						}
						// The whole reply is flagged only when the requested rooms cover every
						// room it still has; partial overlap removes bindings only.
						if(CollectionUtils.containsAll(chatRoomIds, existWechatRoomNameList)){
							replyIdDeleteList.add(entry2.getKey());
						}
					}
				}
				if(CollectionUtils.isNotEmpty(roomIdDeleteList)){
					LogicAutoReplyWechatRoomCriteria logicAutoReplyWechatRoomCriteria3 = new LogicAutoReplyWechatRoomCriteria();
					// The not-deleted condition keeps rows that are already flagged from being
					// touched again, so their update time stays as it was.
					logicAutoReplyWechatRoomCriteria3.createCriteria().andIdIn(roomIdDeleteList).andIsDeletedEqualTo(false);
					LogicAutoReplyWechatRoom logicAutoReplyWechatRoom = new LogicAutoReplyWechatRoom();
					logicAutoReplyWechatRoom.setIsDeleted(true);
					logicAutoReplyWechatRoom.setUpdateBy(req.getOperatorId());
					logicAutoReplyWechatRoom.setUpdateTime(new Date());
					logicAutoReplyWechatRoomMapper.updateByExampleSelective(logicAutoReplyWechatRoom, logicAutoReplyWechatRoomCriteria3);
				}
				if(CollectionUtils.isNotEmpty(replyIdDeleteList)){
					LogicAutoReplyCriteria logicAutoReplyCriteria = new LogicAutoReplyCriteria();
					// The reply table marks deletion with an integer 0/1, while room bindings use
					// a boolean flag.
					logicAutoReplyCriteria.createCriteria().andIdIn(replyIdDeleteList).andIsDeletedEqualTo(0);
					LogicAutoReply logicAutoReply = new LogicAutoReply();
					logicAutoReply.setIsDeleted(1);
					logicAutoReply.setUpdateBy(req.getOperatorId());
					logicAutoReply.setUpdateTime(new Date());
					logicAutoReplyMapper.updateByExampleSelective(logicAutoReply, logicAutoReplyCriteria);
				}
			}
		}catch (Exception ex){
			log.error("obsoleteLogicReply error",ex);
			throw new IllegalStateException("obsoleteLogicReply error", ex);
		}
	}

	/**
	 * Returns true when saving would take rooms or accounts from other replies, using the same
	 * query as the obsolete step without writing. For join-group requests the room checks from
	 * addOrMod are repeated; a subtype that is neither kind returns true.
	 */
	@Override
	public boolean checkReply(LogicReplyDto req) {
		log.info("check reply with req = {},operatorId = {}",req,req.getOperatorId());
		//检测有没有群冲突、微信冲突：入群和加好友回复存在冲突时返回true
		Preconditions.checkArgument(req != null, "请求参数不能为空");
		Preconditions.checkArgument(req.getNodeId() != null, "nodeId不能为空");
		Preconditions.checkArgument(req.getBusinessCustomerId() != null, "merchantId不能为空");
		Preconditions.checkArgument(req.getOperatorId() != null, "operatorId不能为空");
		Preconditions.checkArgument(req.getReplyType() != null, "replyType不能为空");
		Preconditions.checkArgument(req.getRelationType() != null, "relationType不能为空");
		//入群欢迎语
		if (req instanceof JoinGroupReplyReqDto) {
			JoinGroupReplyReqDto params = (JoinGroupReplyReqDto)req;
			Preconditions.checkArgument(CollectionUtils.isNotEmpty(params.getChatRooms()), "选择的群不可为空");
			Set<String> chatRoomIds = commonReplyService.getChatRoomIds(params.getChatRooms());
			Preconditions.checkArgument(CollectionUtils.isNotEmpty(chatRoomIds), "选择的群不可为空");
			Preconditions.checkArgument(commonReplyService.validateChatRoomIds(params.getChatRooms()), "选择的群不可重复");
			// req.getId() is null for a reply not yet saved and is passed to the query as it is.
			List<LogicAutoReplyWechatRoom> logicAutoReplyWechatRoomList = logicAutoReplyWechatRoomMapper
					.selectObsoleteLogicAutoReplyRoom(req.getId(), Lists.newArrayList(chatRoomIds), req.getReplyType(), req.getRelationType(), req.getBusinessCustomerId());
			return CollectionUtils.isNotEmpty(logicAutoReplyWechatRoomList);
		}
		//添加好友
		if(req instanceof AddFriendReplyReqDto){
			List<LogicAutoReplyWechat> logicAutoReplyWechatList = logicAutoReplyWechatMapper.selectObsoleteLogicAutoWechatReply(req.getId(), Lists.newArrayList(((AddFriendReplyReqDto)req).getWechatIds()),
					req.getReplyType(), req.getRelationType(), req.getBusinessCustomerId());
			return CollectionUtils.isNotEmpty(logicAutoReplyWechatList);
		}
		return true;
	}

	/**
	 * Account version of obsoleteLogicReply, with the same steps and limited to ADD_FRIEND_REPLY
	 * rows. Example: reply 8 bound to w1 and w2, request w2: the w2 binding is flagged deleted and
	 * reply 8 keeps w1; if it had only w2, reply 8 is flagged as well.
	 */
	private void obsoleteLogicWechatReply(AddFriendReplyReqDto req, Long autoReplyId){
		try {
			log.info("obsoleteLogicWechatReply with autoReplyId={}, req={}", autoReplyId, req);
			Collection<String> wechatIds = req.getWechatIds();
			//查询需要淘汰的微信回复
			List<LogicAutoReplyWechat> logicAutoReplyWechatList = logicAutoReplyWechatMapper
					.selectObsoleteLogicAutoWechatReply(autoReplyId, Lists.newArrayList(wechatIds),req.getReplyType(), req.getRelationType(), req.getBusinessCustomerId());
			log.info("logicAutoReplyWechatList={}", logicAutoReplyWechatList);

			if (CollectionUtils.isNotEmpty(logicAutoReplyWechatList)) {
				List<Long> ids = logicAutoReplyWechatList.stream()
						.map(LogicAutoReplyWechat::getAutoReplyId).distinct().collect(Collectors.toList());
				List<Long> wechatIdDeleteList = Lists.newLinkedList();
				List<Long> replyIdDeleteList = Lists.newLinkedList();

				LogicAutoReplyWechatCriteria logicAutoReplyWechatCriteria2 = new LogicAutoReplyWechatCriteria();
				// Binding rows store their deleted flag as a byte, so the criteria compare with
				// (byte) 0 and the update sets (byte) 1.
				logicAutoReplyWechatCriteria2.createCriteria().andAutoReplyIdIn(ids).andIsDeletedEqualTo((byte)0).andTypeEqualTo(LogicWechatConfigType.ADD_FRIEND_REPLY.getValue());
				List<LogicAutoReplyWechat> logicAutoReplyWechatList2 = logicAutoReplyWechatMapper.selectByExample(logicAutoReplyWechatCriteria2);
				Map<Long, List<LogicAutoReplyWechat>> logicAutoReplyWechatMultiMap2 = logicAutoReplyWechatList2.stream()
						.collect(Collectors.groupingBy(LogicAutoReplyWechat::getAutoReplyId));

				for(Map.Entry<Long, List<LogicAutoReplyWechat>> entry2 : logicAutoReplyWechatMultiMap2.entrySet()){
					List<String> existWechatIdList = entry2.getValue().stream().map(LogicAutoReplyWechat::getWechatId).distinct().collect(Collectors.toList());
					Collection<String> intersectionWechatList = CollectionUtils.intersection(existWechatIdList, wechatIds);
					if(CollectionUtils.isNotEmpty(intersectionWechatList)){
						for(String intersectionWechatId : intersectionWechatList){
							entry2.getValue().forEach(_logicAutoReplyWechat -> {
								if(StringUtils.equals(intersectionWechatId, _logicAutoReplyWechat.getWechatId())){
									wechatIdDeleteList.add(_logicAutoReplyWechat.getId());
								}
							});
						}
						// A reply is flagged whole only when the requested accounts include every
						// account it is still bound to.
						if(CollectionUtils.containsAll(wechatIds, existWechatIdList)){
							replyIdDeleteList.add(entry2.getKey());
						}
					}
				}
				if(CollectionUtils.isNotEmpty(wechatIdDeleteList)){
					LogicAutoReplyWechatCriteria logicAutoReplyWechatCriteria3 = new LogicAutoReplyWechatCriteria();
					logicAutoReplyWechatCriteria3.createCriteria().andIdIn(wechatIdDeleteList).andIsDeletedEqualTo((byte)0).andTypeEqualTo(LogicWechatConfigType.ADD_FRIEND_REPLY.getValue());
					LogicAutoReplyWechat logicAutoReplyWechat = new LogicAutoReplyWechat();
					logicAutoReplyWechat.setIsDeleted((byte)1);
					logicAutoReplyWechat.setUpdateBy(req.getOperatorId());
					logicAutoReplyWechat.setUpdateTime(new Date());
					logicAutoReplyWechatMapper.updateByExampleSelective(logicAutoReplyWechat, logicAutoReplyWechatCriteria3);
				}
				if(CollectionUtils.isNotEmpty(replyIdDeleteList)){
					LogicAutoReplyCriteria logicAutoReplyCriteria = new LogicAutoReplyCriteria();
					logicAutoReplyCriteria.createCriteria().andIdIn(replyIdDeleteList).andIsDeletedEqualTo(0);
					LogicAutoReply logicAutoReply = new LogicAutoReply();
					logicAutoReply.setIsDeleted(1);
					logicAutoReply.setUpdateTime(new Date());
					logicAutoReply.setUpdateBy(req.getOperatorId());
					logicAutoReplyMapper.updateByExampleSelective(logicAutoReply, logicAutoReplyCriteria);
				}
			}
		}catch (Exception ex){
			log.error("obsoleteLogicReply error",ex);
			throw new IllegalStateException("obsoleteLogicWechatReply error", ex);
		}
	}


	/**
	 * Delegates without local checks; validation, if any, is left to the shared service.
	 */
	@Override
	public void enabled(ReplyEnabledReq reqDto) {
		commonReplyService.updateEnabled(reqDto);
	}

	/**
	 * Returns reply account ids for the given rooms. Empty or null input returns an empty list
	 * without a query, and rows with an empty wechatId are skipped.
	 */
	@Override
	public List<ReplyRoomWechatResp> queryReplyWechatRoom(List<String> roomIds) {
		log.info("queryReplyWechatRoom roomIds: {}", roomIds);
		if (CollectionUtils.isEmpty(roomIds)) {
			return Collections.emptyList();
		}
		List<LogicAutoReplyWechatRoom> replyWechatRooms = logicAutoReplyWechatRoomMapper.queryListByChatroomIds(roomIds);
		List<ReplyRoomWechatResp> respList = Lists.newArrayList();
		if (CollectionUtils.isNotEmpty(replyWechatRooms)) {
			replyWechatRooms.forEach(a -> {
				if (StringUtils.isNotEmpty(a.getWechatId())) {
					ReplyRoomWechatResp resp = new ReplyRoomWechatResp();
					// The response room id comes from the stored room name field and the reply
					// account from replyWechatId.
					resp.setRoomId(a.getWechatRoomName());
					resp.setReplyWechatId(a.getReplyWechatId());
					respList.add(resp);
				}
			});
		}
		return respList;
	}
}
