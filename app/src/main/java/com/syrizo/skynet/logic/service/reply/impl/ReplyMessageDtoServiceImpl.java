/*
 * Converts auto-reply messages between three forms: an editable list of AutoReplyMessageDto, a
 * ReplyMessageDto wrapping CommonMessage entries whose content is a plain string, and the JSON
 * text that JacksonUtil writes and reads for that wrapper. On the way out, toReplyMessageDto
 * checks the required fields for each type and packs them into content: JSON for links, files and
 * cards, a decimal id for entities stored elsewhere, and the raw message for text and media. On
 * the way back, the parse methods undo that packing. fillAutoReplyMessageDtoList then enriches the
 * parsed list in two passes: it gathers ids by type, looks up each source, and copies display
 * fields onto every dto through the private fill helpers. toAutoReplyMessageDtoList chains parsing
 * and filling for a stored reply.
 */
package com.syrizo.skynet.logic.service.reply.impl;

import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.syrizo.common.utils.JacksonUtil;
import com.syrizo.skynet.manager.dal.drainage.entity.DrainagePlan;
import com.syrizo.skynet.manager.dal.fission.entity.FissionPlan;
import com.syrizo.skynet.logic.dal.material.entity.SmallRoutine;
import com.syrizo.skynet.logic.dal.material.mapper.SmallRoutineMapper;
import com.syrizo.skynet.manager.dal.material.dto.OfficialNewsMaterialDto;
import com.syrizo.skynet.logic.dal.official.entity.OfficialActi;
import com.syrizo.skynet.logic.dal.official.mapper.OfficialActiMapper;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReply;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatAccount;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatChatRoom;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatContact;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatAccountMapper;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatChatRoomMapper;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatContactMapper;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatIconMapper;
import com.syrizo.skynet.logic.service.common.dto.CommonMessage;
import com.syrizo.skynet.logic.service.common.dto.ReplyMessageDto;
import com.syrizo.skynet.logic.service.marketing.DrainagePlanService;
import com.syrizo.skynet.logic.service.marketing.FissionPlanService;
import com.syrizo.skynet.logic.service.material.MaterialService;
import com.syrizo.skynet.logic.service.material.NewsMaterialCommonService;
import com.syrizo.skynet.logic.service.material.dto.MaterialDto;
import com.syrizo.skynet.logic.service.reply.ReplyMessageDtoService;
import com.syrizo.skynet.logic.service.reply.dto.AutoReplyMessageDto;
import com.syrizo.skynet.logic.service.reply.dto.BcardDto;
import com.syrizo.skynet.logic.service.reply.dto.ContactBcardDto;
import com.syrizo.skynet.logic.service.reply.dto.FileDto;
import com.syrizo.skynet.logic.service.reply.dto.ReplyJoinGroupCardDto;
import com.syrizo.skynet.logic.service.reply.dto.RobotToRoomDto;
import com.syrizo.skynet.logic.service.reply.dto.ShareLinkDto;
import com.syrizo.skynet.logic.service.reply.dto.resp.ChatroomRespDto;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyMessageType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReplyMessageDtoServiceImpl implements ReplyMessageDtoService {

  /**
   * Static so that the static parseLong can log through it as well as the instance methods.
   */
  private static final Logger log = LoggerFactory.getLogger(ReplyMessageDtoServiceImpl.class);

  /**
   * Spring injects these collaborators. Only the fill phase uses them; the conversion and parse
   * methods need no lookups.
   */
  @Autowired private MaterialService materialService;
  @Autowired private NewsMaterialCommonService newsMaterialCommonService;
  @Autowired private DrainagePlanService drainagePlanService;
  @Autowired private FissionPlanService fissionPlanService;
  @Autowired private SmallRoutineMapper smallRoutineMapper;
  @Autowired private OfficialActiMapper officialActiMapper;
  @Autowired private WechatChatRoomMapper wechatChatRoomMapper;
  @Autowired private WechatIconMapper wechatIconMapper;
  @Autowired private WechatAccountMapper wechatAccountMapper;
  @Autowired private WechatContactMapper wechatContactMapper;

  @Override
  public String toReplyMessageStr(Collection<AutoReplyMessageDto> list) {
    ReplyMessageDto messageDto = toReplyMessageDto(list);
    return JacksonUtil.obj2Str(messageDto);
  }

  /**
   * 转化字符串为消息对象
   *
   * @param replyMessage 回复消息
   */
  @Override
  public ReplyMessageDto toReplyMessageDto(String replyMessage) {
    // A parse failure is logged and null is returned rather than thrown, so callers must handle a
    // null result.
    ReplyMessageDto messageDto = null;
    try {
      messageDto = JacksonUtil.str2Obj(replyMessage, ReplyMessageDto.class);
    } catch (IOException e) {
      e.printStackTrace();
      log.error("Failed parsing replyMessage, message={}", replyMessage, e);
    }
    return messageDto;
  }

  /**
   * 转化消息列表为消息对象
   *
   * @param list 消息列表
   */
  @Override
  public ReplyMessageDto toReplyMessageDto(Collection<AutoReplyMessageDto> list) {
    // The collection is copied into a list so each entry can be numbered by its position. Three
    // entries in iteration order get seq 1, 2 and 3, and any seq already on the incoming dtos is
    // ignored.
    List<AutoReplyMessageDto> messageDtos = new ArrayList<>(list);
    List<CommonMessage> commonMessages = new ArrayList<>(list.size());
    for (int i = 0; i < messageDtos.size(); i++) {
      AutoReplyMessageDto dto = messageDtos.get(i);
      // An unrecognised type code is handled like TEXT for the switch below. setType still stores
      // the original code, so the written message keeps the unknown type and carries getMessage as
      // its content.
      AutoReplyMessageType type = AutoReplyMessageType.getType(dto.getType());
      if (type == null) {
        type = AutoReplyMessageType.TEXT;
        log.warn("Unknown msg type, msg={}", dto);
      }
      CommonMessage message = new CommonMessage();
      message.setDelay(dto.getDelay());
      message.setSeq(i + 1);
      message.setType(dto.getType());
      switch (type) {
        // Preconditions.checkArgument throws IllegalArgumentException with the given text. The
        // first failed check aborts the whole conversion, so no partial ReplyMessageDto is
        // returned. Here title, description and URL must each be non-blank, and thumbUrl is
        // optional.
        case LINK:
          Preconditions.checkArgument(
              StringUtils.isNoneBlank(dto.getTitle()), "链接标题不能为空");
          Preconditions.checkArgument(
              StringUtils.isNoneBlank(dto.getDesc()), "链接描述不能为空");
          Preconditions.checkArgument(
              StringUtils.isNoneBlank(dto.getUrl()), "链接不能为空");
          ShareLinkDto link = new ShareLinkDto();
          link.setTitle(dto.getTitle());
          link.setDesc(dto.getDesc());
          link.setUrl(dto.getUrl());
          link.setThumbUrl(dto.getThumbUrl());
          // Structured types are stored as a JSON string inside content. The LINK branch of
          // parseAutoReplyMessageDtoList reads it back into ShareLinkDto.
          message.setContent(JacksonUtil.obj2Str(link));
          break;
        case MATERIAL:
          // Reference types store only the id as its decimal string, for example 42 becomes "42".
          // The parse side turns it back with parseLong, and the fill phase looks up the real
          // record.
          Preconditions.checkArgument(
              dto.getMaterialId() != null, "素材的素材id不能为空");
          message.setContent(dto.getMaterialId().toString());
          break;
        // Text and the media types copy message verbatim without any check, so a null or empty
        // message is stored as is.
        case TEXT:
          message.setContent(dto.getMessage());
          break;
        case IMAGE:
          message.setContent(dto.getMessage());
          break;
        case VIDEO:
          message.setContent(dto.getMessage());
          break;
        case VOICE:
          message.setContent(dto.getMessage());
          break;
        case FILE:
          // Unlike LINK, a file needs only a title and a URL.
          Preconditions.checkArgument(
              StringUtils.isNoneBlank(dto.getTitle()), "文件标题不能为空");
          Preconditions.checkArgument(
              StringUtils.isNoneBlank(dto.getUrl()), "文件链接不能为空");
          FileDto file = new FileDto();
          file.setTitle(dto.getTitle());
          file.setUrl(dto.getUrl());
          message.setContent(JacksonUtil.obj2Str(file));
          break;
        case DRAINAGE:
          Preconditions.checkArgument(
              dto.getDrainageId() != null, "流量漏斗ID不能为空");
          message.setContent(dto.getDrainageId().toString());
          break;
        case FISSION:
          Preconditions.checkArgument(
              dto.getFissionId() != null, "群裂变ID不能为空");
          message.setContent(dto.getFissionId().toString());
          break;
        case JOIN_GROUP_CARD:
          // Only the per-robot list is required. The flat chatroomIds list and the member limit
          // are optional, and both forms are kept in the JSON so the fill phase can resolve each
          // of them.
          Preconditions.checkArgument(
              CollectionUtils.isNotEmpty(dto.getList()), "群号不能为空");
          ReplyJoinGroupCardDto card = new ReplyJoinGroupCardDto();
          card.setChatroomIds(dto.getChatroomIds());
          card.setList(dto.getList());
          card.setChatroomMaxMemberCount(dto.getChatroomMaxMemberCount());
          message.setContent(JacksonUtil.obj2Str(card));
          break;
        case CONTACT_BCARD:
          // The whole card list is stored as one JSON object under its list field; the
          // CONTACT_BCARD parse branch reads it back the same way.
          Preconditions.checkArgument(
              CollectionUtils.isNotEmpty(dto.getCards()), "个人名片不能为空");
          ContactBcardDto contactBcardDto = new ContactBcardDto();
          contactBcardDto.setList(dto.getCards());
          message.setContent(JacksonUtil.obj2Str(contactBcardDto));
          break;
        case MINI_PROGRAM:
          Preconditions.checkArgument(
              dto.getMiniProgramId() != null, "小程序ID不能为空");
          message.setContent(dto.getMiniProgramId().toString());
          break;
        case OFFICIAL_NEWS:
          Preconditions.checkArgument(
              dto.getOfficialNewsId() != null, "公众号图文ID不能为空");
          message.setContent(dto.getOfficialNewsId().toString());
          break;
        case OFFICIAL_ACTI:
          Preconditions.checkArgument(
              dto.getOfficialActiId() != null, "公众号裂变ID不能为空");
          message.setContent(dto.getOfficialActiId().toString());
          break;
        // Reached by enum constants without a branch here, such as OWNER_BCARD, which the parse
        // side knows. Their content falls back to message.
        default:
          log.warn("Unknown reply type: dto={}", dto);
          message.setContent(dto.getMessage());
          break;
      }
      commonMessages.add(message);
    }
    return new ReplyMessageDto(commonMessages);
  }

  @Override
  public List<AutoReplyMessageDto> toAutoReplyMessageDtoList(LogicAutoReply reply) {
    // Unlike parseAutoReplyMessageDtoList(LogicAutoReply), there is no null or blank guard before
    // parsing. A parse failure returns an immutable empty list, which the caller cannot add to. On
    // success the parsed dtos are enriched in place by fillAutoReplyMessageDtoList.
    log.debug("Convert reply message to AutoReplyMessageDto list, id={}, message={}",
        reply.getId(), reply.getMessage());
    ReplyMessageDto messageDto = null;
    try {
      messageDto = JacksonUtil.str2Obj(reply.getMessage(), ReplyMessageDto.class);
    } catch (IOException e) {
      e.printStackTrace();
      log.error("Failed parsing replyMessage, id={}", reply.getId(), e);
      return Collections.emptyList();
    }
    List<AutoReplyMessageDto> list = parseAutoReplyMessageDtoList(messageDto);
    fillAutoReplyMessageDtoList(list);
    return list;
  }

  @Override
  public List<AutoReplyMessageDto> parseAutoReplyMessageDtoList(LogicAutoReply reply) {
    // A null reply or a blank message gives an empty list without any parse attempt or log.
    if (reply == null || StringUtils.isBlank(reply.getMessage())) {
      return Collections.emptyList();
    }
    log.debug("Convert reply message to AutoReplyMessageDto list, id={}, message={}",
        reply.getId(), reply.getMessage());
    ReplyMessageDto messageDto = null;
    try {
      messageDto = JacksonUtil.str2Obj(reply.getMessage(), ReplyMessageDto.class);
    } catch (IOException e) {
      e.printStackTrace();
      log.error("Failed parsing replyMessage, id={}", reply.getId(), e);
      return Collections.emptyList();
    }
    return parseAutoReplyMessageDtoList(messageDto);
  }

  @Override
  public List<AutoReplyMessageDto> parseAutoReplyMessageDtoList(String replyMessage) {
    log.debug("Convert reply message to AutoReplyMessageDto list, message={}",
        replyMessage);
    // Blank input is answered with an empty list before JSON parsing, so it is never reported as a
    // parse error.
    if (StringUtils.isBlank(replyMessage)) {
      log.info("ReplyMessage is empty. replyMessage={}", replyMessage);
      return Collections.emptyList();
    }
    ReplyMessageDto messageDto = null;
    try {
      messageDto = JacksonUtil.str2Obj(replyMessage, ReplyMessageDto.class);
    } catch (IOException e) {
      e.printStackTrace();
      log.error("Failed parsing replyMessage, message={}", replyMessage, e);
      return Collections.emptyList();
    }
    return parseAutoReplyMessageDtoList(messageDto);
  }

  @Override
  public List<AutoReplyMessageDto> parseAutoReplyMessageDtoList(ReplyMessageDto replyMessageDto) {
    // A null wrapper or an empty entry list gives an immutable empty list.
    if (replyMessageDto == null || CollectionUtils.isEmpty(replyMessageDto.getReplyMessage())) {
      log.warn("ReplyMessage id empty");
      return Collections.emptyList();
    }
    List<AutoReplyMessageDto> messageDtos = new ArrayList<>();
    for (CommonMessage commonMessage : replyMessageDto.getReplyMessage()) {
      // Null entries are skipped, so the result can be shorter than the stored list. Indexes
      // therefore may not line up, and seq should be used for ordering.
      if (commonMessage == null) {
        log.warn("CommonMessage is null, replyMessage={}", replyMessageDto);
        continue;
      }
      AutoReplyMessageDto dto = new AutoReplyMessageDto();
      dto.setDelay(commonMessage.getDelay());
      dto.setType(commonMessage.getType());
      // seq is copied from storage, not renumbered, so gaps left by skipped entries stay visible.
      dto.setSeq(commonMessage.getSeq());
      // As on the write side, an unknown type is read like TEXT: its content lands in message
      // while the dto keeps the original type code.
      AutoReplyMessageType type = AutoReplyMessageType.getType(dto.getType());
      if (type == null) {
        log.warn("Unknown msg type, msg={}", dto);
        type = AutoReplyMessageType.TEXT;
      }
      switch (type) {
        case LINK:
          // If the link JSON cannot be parsed, the error is logged and the dto is still added,
          // with title, desc, url and thumbUrl left unset.
          ShareLinkDto link = null;
          try {
            link = JacksonUtil.str2Obj(commonMessage.getContent(), ShareLinkDto.class);
          } catch (IOException e) {
            log.error("Failed parsing link, content={}", commonMessage.getContent(), e);
            e.printStackTrace();
          }
          if (link != null) {
            dto.setTitle(link.getTitle());
            dto.setDesc(link.getDesc());
            dto.setUrl(link.getUrl());
            dto.setThumbUrl(link.getThumbUrl());
          }
          break;
        case MATERIAL:
          // parseLong never throws. Content that is not a number, is null or overflows a long
          // becomes -1, so a broken reference reads as id -1 rather than null.
          Long materialId = parseLong(commonMessage.getContent());
          dto.setMaterialId(materialId);
          break;
        case TEXT:
          dto.setMessage(commonMessage.getContent());
          break;
        case IMAGE:
          dto.setMessage(commonMessage.getContent());
          break;
        case VIDEO:
          dto.setMessage(commonMessage.getContent());
          break;
        case VOICE:
          dto.setMessage(commonMessage.getContent());
          break;
        case FILE:
          // A file that fails to parse keeps an empty title and URL but stays in the list.
          FileDto file = null;
          try {
            file = JacksonUtil.str2Obj(commonMessage.getContent(), FileDto.class);
          } catch (IOException e) {
            log.error("Failed parsing file, content={}", commonMessage.getContent(), e);
            e.printStackTrace();
          }
          if (file != null) {
            dto.setTitle(file.getTitle());
            dto.setUrl(file.getUrl());
          }
          break;
        case DRAINAGE:
          Long drainageId = parseLong(commonMessage.getContent());
          dto.setDrainageId(drainageId);
          break;
        case FISSION:
          Long fissionId = parseLong(commonMessage.getContent());
          dto.setFissionId(fissionId);
          break;
        case JOIN_GROUP_CARD:
          // The fixed label is set before parsing, so the card still has a title even when its
          // JSON cannot be read.
          dto.setTitle("加群卡片");
          ReplyJoinGroupCardDto card = null;
          try {
            card = JacksonUtil.str2Obj(commonMessage.getContent(), ReplyJoinGroupCardDto.class);
          } catch (IOException e) {
            log.error("Failed parsing join group card, content={}",
            commonMessage.getContent(), e);
            e.printStackTrace();
          }
          if (card != null) {
            dto.setChatroomMaxMemberCount(card.getChatroomMaxMemberCount());
            dto.setChatroomIds(card.getChatroomIds());
            dto.setList(card.getList());
          }
          break;
        case CONTACT_BCARD:
          // The same label-first order as the group card: a broken card list still yields a titled
          // dto, but with no cards.
          dto.setTitle("个人名片");
          ContactBcardDto contactBcardDto = null;
          try {
            contactBcardDto = JacksonUtil.str2Obj(commonMessage.getContent(), ContactBcardDto.class);
          } catch (IOException e) {
            e.printStackTrace();
            log.error("Failed parsing contact business card, content={}", commonMessage.getContent(), e);
          }
          if (contactBcardDto != null) {
            dto.setCards(contactBcardDto.getList());
          }
          break;
        case MINI_PROGRAM:
          Long miniProgramId = parseLong(commonMessage.getContent());
          dto.setMiniProgramId(miniProgramId);
          break;
        case OFFICIAL_NEWS:
          Long officialNewsId = parseLong(commonMessage.getContent());
          dto.setOfficialNewsId(officialNewsId);
          break;
        case OFFICIAL_ACTI:
          Long officialActiId = parseLong(commonMessage.getContent());
          dto.setOfficialActiId(officialActiId);
          break;
        // An owner card carries no content of its own, only the fixed label. The fill phase does
        // not touch it either.
        case OWNER_BCARD:
          dto.setTitle("群主个人名片");
          break;
        default:
          dto.setMessage(commonMessage.getContent());
          break;
      }
      messageDtos.add(dto);
    }
    return messageDtos;
  }

  @Override
  public List<AutoReplyMessageDto> fillAutoReplyMessageDtoList(List<AutoReplyMessageDto> list) {
    // First pass: gather distinct ids for each lookup source so each source is queried once with a
    // batch. For example, two MATERIAL dtos that both point to id 7 add a single 7. A missing id
    // is added as null, since HashSet accepts null.
    Set<Long> materialIdSet = new HashSet<>();
    Set<Long> drainageIdSet = new HashSet<>();
    Set<Long> fissionIdSet = new HashSet<>();
    Set<Long> miniProgramIdSet = new HashSet<>();
    Set<Long> officialNewsIdSet = new HashSet<>();
    Set<Long> officialActiIdSet = new HashSet<>();
    Set<String> wechatIdSet = new HashSet<>();
    Set<String> contactIdSet = new HashSet<>();
    Set<String> chatroomIdSet = new HashSet<>();
    for (AutoReplyMessageDto dto : list) {
      AutoReplyMessageType type = AutoReplyMessageType.getType(dto.getType());
      // Unknown types are skipped here. In the second pass they are read as TEXT and fall to
      // default, so they are never enriched.
      if (type == null) {
        log.warn("Unknown msg type, msg={}", dto);
        continue;
      }
      switch (type) {
        case MATERIAL:
          materialIdSet.add(dto.getMaterialId());
          break;
        case DRAINAGE:
          drainageIdSet.add(dto.getDrainageId());
          break;
        case FISSION:
          fissionIdSet.add(dto.getFissionId());
          break;
        case MINI_PROGRAM:
          miniProgramIdSet.add(dto.getMiniProgramId());
          break;
        case JOIN_GROUP_CARD:
          // Chatroom ids come from both the flat chatroomIds list and every robot entry's own
          // list. Each robot's wechatId is also gathered for the account lookup.
          if (CollectionUtils.isNotEmpty(dto.getChatroomIds())) {
            chatroomIdSet.addAll(dto.getChatroomIds());
          }
          if (CollectionUtils.isNotEmpty(dto.getList())) {
            dto.getList().forEach(it -> {
              wechatIdSet.add(it.getWechatId());
              chatroomIdSet.addAll(it.getChatroomIds());
            });
          }
          break;
        case CONTACT_BCARD:
          // For business cards, robotId goes to the account lookup set and the card's wechatId to
          // the contact username set. fillBcard later reads these from the maps built below.
          if (CollectionUtils.isNotEmpty(dto.getCards())) {
            dto.getCards().forEach(it -> {
              wechatIdSet.add(it.getRobotId());
              contactIdSet.add(it.getWechatId());
            });
          }
          break;
        case OFFICIAL_NEWS:
          officialNewsIdSet.add(dto.getOfficialNewsId());
          break;
        case OFFICIAL_ACTI:
          officialActiIdSet.add(dto.getOfficialActiId());
          break;
        default:
          break;
      }
    }
    // Each map starts empty, so the second pass can call get without null checks when no dto of
    // that type exists. Collectors.toMap throws IllegalStateException if a query returns two rows
    // with the same id.
    Map<Long, MaterialDto> materialDtoMap = Collections.emptyMap();
    if (CollectionUtils.isNotEmpty(materialIdSet)) {
      List<MaterialDto> materialDtos = materialService.getMaterials(new ArrayList<>(materialIdSet));
      materialDtoMap = materialDtos.stream().collect(Collectors.toMap(it -> it.getId(), Function.identity()));
    }
    Map<Long, DrainagePlan> drainageMap = Collections.emptyMap();
    if (CollectionUtils.isNotEmpty(drainageIdSet)) {
      // Only plan existence and name come from this batch. The message text of each plan is
      // fetched separately inside the matching fill helper.
      List<DrainagePlan> drainageList = drainagePlanService.queryByIds(drainageIdSet);
      drainageMap = drainageList.stream().
      collect(Collectors.toMap(it -> it.getId(), Function.identity()));
    }
    Map<Long, FissionPlan> fissionMap = Collections.emptyMap();
    if (CollectionUtils.isNotEmpty(fissionIdSet)) {
      List<FissionPlan> fissionList = fissionPlanService.queryByIds(fissionIdSet);
      fissionMap = fissionList.stream().
      collect(Collectors.toMap(it -> it.getId(), Function.identity()));
    }
    Map<Long, SmallRoutine> miniProgramMap = Collections.emptyMap();
    if (CollectionUtils.isNotEmpty(miniProgramIdSet)) {
      List<SmallRoutine> miniProgramList = smallRoutineMapper.queryByIds(miniProgramIdSet);
      miniProgramMap = miniProgramList.stream().
      collect(Collectors.toMap(it -> it.getId(), Function.identity()));
    }
    // Official news uses the same keyed map as the other id types. The fill helper maps digest to
    // desc and cover to thumbUrl.
    Map<Long, OfficialNewsMaterialDto> newsDtoMap = Collections.emptyMap();
    if (CollectionUtils.isNotEmpty(officialNewsIdSet)) {
      List<OfficialNewsMaterialDto> newsDtoList = newsMaterialCommonService.
        queryOfficialMaterialInfoByIds(officialNewsIdSet);
      newsDtoMap = newsDtoList.stream().
      collect(Collectors.toMap(it -> it.getId(), Function.identity()));
    }
    Map<Long, OfficialActi> offcialActiMap = Collections.emptyMap();
    if (CollectionUtils.isNotEmpty(officialActiIdSet)) {
      List<OfficialActi> officialActiList = officialActiMapper.queryByIds(officialActiIdSet);
      offcialActiMap = officialActiList.stream().
      collect(Collectors.toMap(it -> it.getId(), Function.identity()));
    }
    Map<String, List<WechatChatRoom>> chatRoomMap = Collections.emptyMap();
    Map<String, List<WechatChatRoom>> robotToRoomMap = Collections.emptyMap();
    // Starts as a mutable HashMap so that the putAll further down also works when there are no
    // chatroom ids and the chatroom branch is skipped.
    Map<String, String> iconMap = Maps.newHashMap();
    if (CollectionUtils.isNotEmpty(chatroomIdSet)) {
      iconMap = this.wechatIconMapper.queryIconByWechatIds(chatroomIdSet);
      // All rooms are fetched in one query and indexed two ways. getName is the key the fill
      // helpers match against a chatroom id, and several rows can share it, hence the list values.
      // The second index keys by the owning wechatId, so one robot's rooms can be resolved on
      // their own.
      List<WechatChatRoom> chatRoomList = wechatChatRoomMapper.queryListByChatroomIds(null, chatroomIdSet);
      chatRoomMap = chatRoomList.stream().collect(Collectors.groupingBy(WechatChatRoom::getName));
      robotToRoomMap = chatRoomList.stream().collect(Collectors.groupingBy(WechatChatRoom::getWechatId));
    }
    Map<String, WechatAccount> wechatAccountMap = Collections.emptyMap();
    Map<String, Map<String, List<WechatContact>>> contactMap = Collections.emptyMap();
    if (CollectionUtils.isNotEmpty(wechatIdSet)) {
      // Accounts are keyed by wechatId. Contacts are nested first by owning wechatId and then by
      // username, matching fillBcard's contactMap.get(robotId).get(wechatId) lookup.
      List<WechatAccount> wechatAccountList = wechatAccountMapper.queryByWechatIds(wechatIdSet);
      wechatAccountMap= wechatAccountList.stream().
      collect(Collectors.toMap(it -> it.getWechatId(), Function.identity()));
      List<WechatContact> contactList = wechatContactMapper.queryListByWechatIdUsernames(wechatIdSet, contactIdSet);
      contactMap = contactList.stream().
        collect(Collectors.groupingBy(WechatContact::getWechatId, Collectors.groupingBy(WechatContact::getUsername)));
      // A single icon query covers both account ids and contact usernames; Sets.union joins the
      // two sets without copying them.
      Map<String, String> wechatIconMap = wechatIconMapper.queryIconByWechatIds(Sets.union(wechatIdSet, contactIdSet));
      // Account and contact icons are added after the chatroom icons, so they replace a chatroom
      // icon stored under the same key.
      iconMap.putAll(wechatIconMap);
    }
    // Second pass: apply the looked-up data to each dto in list order. A dto whose record was not
    // found is logged by its helper and left as parsed.
    for (AutoReplyMessageDto dto : list) {
      AutoReplyMessageType type = AutoReplyMessageType.getType(dto.getType());
      if (type == null) {
        log.warn("Unknown msg type, msg={}", dto);
        type = AutoReplyMessageType.TEXT;
      }
      switch (type) {
        case MATERIAL:
          MaterialDto material = materialDtoMap.get(dto.getMaterialId());
          fill(dto, material);
          break;
        case DRAINAGE:
          DrainagePlan drainagePlan = drainageMap.get(dto.getDrainageId());
          fill(dto, drainagePlan);
          break;
        case FISSION:
          FissionPlan fissionPlan = fissionMap.get(dto.getFissionId());
          fill(dto, fissionPlan);
          break;
        case MINI_PROGRAM:
          SmallRoutine miniProgram = miniProgramMap.get(dto.getMiniProgramId());
          fill(dto, miniProgram);
          break;
        case JOIN_GROUP_CARD:
          // Both group-card helpers run. The first fills dto.chatroomList from the flat id list,
          // and the second fills each robot entry's chatroomList, so neither overwrites the other.
          fill(dto, chatRoomMap, iconMap);
          fill(dto, wechatAccountMap, robotToRoomMap, iconMap);
          break;
        case CONTACT_BCARD:
          fillBcard(dto, wechatAccountMap, contactMap, iconMap);
          break;
        case OFFICIAL_NEWS:
          OfficialNewsMaterialDto news = newsDtoMap.get(dto.getOfficialNewsId());
          fill(dto, news);
          break;
        case OFFICIAL_ACTI:
          OfficialActi acti = offcialActiMap.get(dto.getOfficialActiId());
          fill(dto, acti);
          break;
        default:
          break;
      }
    }
    return list;
  }

  /**
   * Copies type, title, content and duration from the material. A missing material only logs a
   * warning, and the dto keeps its id with no content.
   */
  private void fill(AutoReplyMessageDto dto, MaterialDto material) {
    if (material != null) {
      dto.setMType(material.getType());
      dto.setTitle(material.getTitle());
      dto.setMessage(material.getContent());
      dto.setDuration(material.getDuration());
    } else {
      log.warn("No material found with id={}", dto.getMaterialId());
    }
  }

  /**
   * The plan's name comes from the batch map, but its content needs one extra query per dto, so n
   * drainage replies cost n content lookups.
   */
  private void fill(AutoReplyMessageDto dto, DrainagePlan drainagePlan) {
    if (drainagePlan != null) {
      dto.setTitle(drainagePlan.getName());
      String content = drainagePlanService.queryDrainageContentById(dto.getDrainageId());
      dto.setMessage(content);
    } else {
      log.warn("No drainage plan found with id={}", dto.getDrainageId());
    }
  }

  /**
   * Same pattern as drainage: the name comes from the batch, then one content query per fission
   * dto.
   */
  private void fill(AutoReplyMessageDto dto, FissionPlan fissionPlan) {
    if (fissionPlan != null) {
      dto.setTitle(fissionPlan.getName());
      String content = fissionPlanService.queryFissionContentById(dto.getFissionId());
      dto.setMessage(content);
    } else {
      log.warn("No fission plan found with id={}", dto.getFissionId());
    }
  }

  /**
   * Copies the mini-program's display and launch fields; note that getUserName maps to username
   * and getThumbIconUrl to thumbUrl.
   */
  private void fill(AutoReplyMessageDto dto, SmallRoutine miniProgram) {
    if (miniProgram != null) {
      dto.setAppId(miniProgram.getAppId());
      dto.setUsername(miniProgram.getUserName());
      dto.setNickname(miniProgram.getNickName());
      dto.setTitle(miniProgram.getTitle());
      dto.setDesc(miniProgram.getDescription());
      dto.setThumbUrl(miniProgram.getThumbIconUrl());
      dto.setIconUrl(miniProgram.getIconUrl());
      dto.setUrl(miniProgram.getUrl());
      dto.setPagepath(miniProgram.getPagePath());
    } else {
      log.warn("No miniProgram found with id={}", dto.getMiniProgramId());
    }
  }

  private void fill(AutoReplyMessageDto dto, OfficialNewsMaterialDto news) {
    if (news != null) {
      dto.setTitle(news.getTitle());
      dto.setDesc(news.getDigest());
      dto.setUrl(news.getUrl());
      dto.setThumbUrl(news.getCover());
    } else {
      log.warn("No official news found with id={}", dto.getOfficialNewsId());
    }
  }

  /**
   * The activity's content is a JSON object whose "autoResp" string becomes the message; a missing
   * key leaves message null. The cover image goes into url, not thumbUrl.
   */
  private void fill(AutoReplyMessageDto dto, OfficialActi acti) {
    if (acti != null) {
      dto.setTitle(acti.getName());
      String json = acti.getContent();
      com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(json);
      String message = jsonObject.getString("autoResp");
      String picUrl = acti.getCover();
      dto.setMessage(message);
      dto.setUrl(picUrl);
    } else {
      log.warn("No official acti found with id={}", dto.getOfficialActiId());
    }
  }

  @Deprecated
  private void fill(AutoReplyMessageDto dto, Map<String, List<WechatChatRoom>> roomMap, Map<String, String> iconMap) {
    if (CollectionUtils.isEmpty(dto.getChatroomIds())) {
      return;
    }
    List<String> chatroomIds = dto.getChatroomIds();
    List<ChatroomRespDto> chatroomList = Lists.newArrayListWithCapacity(chatroomIds.size());
    for (String roomId : chatroomIds) {
      String nickName = "";
      String iconUrl = "";
      Integer memberCount = 0;
      Boolean isDeleted = true;
      List<WechatChatRoom> roomList = roomMap.get(roomId);
      if (roomList != null) {
        WechatChatRoom room = roomList.get(0);
        nickName = getChatRoomDisplayName(room.getNickName(), room.getDisplayName());
        memberCount = room.getMemberCount();
        // A room that exists but has no icon gets a null iconUrl, replacing the "" default, and a
        // warning is logged.
        iconUrl = iconMap.get(roomId);
        if (iconUrl == null) {
          log.warn("Chatroom icon not found. roomId={}", roomId);
        }
        isDeleted = false;
      } else {
        log.warn("Chatroom not found. roomId={}", roomId);
      }
      ChatroomRespDto room = new ChatroomRespDto();
      room.setId(roomId);
      room.setNickName(nickName);
      room.setIconUrl(iconUrl);
      room.setMemberCount(memberCount);
      room.setIsDeleted(isDeleted);
      chatroomList.add(room);
    }
    dto.setChatroomList(chatroomList);
  }

  /**
   * Resolves each robot entry of a group card. It sets alias and nickname when the robot's account
   * is found, then checks each of the entry's chatroom ids only against rooms owned by that robot.
   * A room that exists only under another robot is therefore reported as deleted.
   */
  private void fill(AutoReplyMessageDto dto,
      Map<String, WechatAccount> wechatAccountMap,
      Map<String, List<WechatChatRoom>> robotToRoomMap, Map<String, String> iconMap) {
    List<RobotToRoomDto> list = dto.getList();
    if (CollectionUtils.isEmpty(list)) {
      log.warn("list is empty with JoinGroupCard, dto={}", dto);
      return;
    }
    for (RobotToRoomDto invite : list) {
      String wechatId = invite.getWechatId();
      WechatAccount account = wechatAccountMap.get(wechatId);
      if (account != null) {
        invite.setAlias(account.getAlias());
        invite.setNickName(account.getNickName());
      }

      List<String> chatroomIds = invite.getChatroomIds();
      // The result has the same length and order as the entry's chatroomIds.
      List<ChatroomRespDto> chatroomList = Lists.newArrayListWithCapacity(chatroomIds.size());
      List<WechatChatRoom> chatRoomList = robotToRoomMap.get(wechatId);

      for (String roomId : chatroomIds) {
        String nickName = "";
        String iconUrl = "";
        Integer memberCount = 0;
        Boolean isDeleted = true;

        // If the robot owns no rooms at all, every id gets the deleted placeholder without a name
        // lookup.
        if (CollectionUtils.isEmpty(chatRoomList)) {
          ChatroomRespDto room = new ChatroomRespDto();
          room.setId(roomId);
          room.setNickName(nickName);
          room.setIconUrl(iconUrl);
          room.setMemberCount(memberCount);
          room.setIsDeleted(isDeleted);
          chatroomList.add(room);
          continue;
        }
        // Indexes this robot's rooms by name; the same index is built for every room id of the
        // entry.
        Map<String, List<WechatChatRoom>> chatRoomMap = chatRoomList.
            stream().collect(Collectors.groupingBy(WechatChatRoom::getName));

        List<WechatChatRoom> roomList = chatRoomMap.get(roomId);
        if (roomList != null) {
          WechatChatRoom room = roomList.get(0);
          nickName = getChatRoomDisplayName(room.getNickName(), room.getDisplayName());
          memberCount = room.getMemberCount();
          iconUrl = iconMap.get(roomId);
          if (iconUrl == null) {
            log.warn("Chatroom icon not found. roomId={}", roomId);
          }
          isDeleted = false;
        } else {
          log.warn("Chatroom not found. roomId={}", roomId);
        }
        ChatroomRespDto room = new ChatroomRespDto();
        room.setId(roomId);
        room.setNickName(nickName);
        room.setIconUrl(iconUrl);
        room.setMemberCount(memberCount);
        room.setIsDeleted(isDeleted);
        chatroomList.add(room);
      }
      invite.setChatroomList(chatroomList);
    }
  }

  /**
   * Fills nickname, alias and avatar on each business card. Cards with a blank robotId or
   * wechatId, or with no matching record, are skipped and left as parsed; the rest of the list
   * still gets processed.
   */
  private void fillBcard(AutoReplyMessageDto dto,
      Map<String, WechatAccount> accountMap,
      Map<String, Map<String, List<WechatContact>>> contactMap,
      Map<String, String> iconMap) {
    List<BcardDto> list = dto.getCards();
    if (CollectionUtils.isEmpty(list)) {
      log.warn("cards is empty with contact bcard, dto={}", dto);
      return;
    }
    for (BcardDto it : list) {
      String robotId = it.getRobotId();
      String wechatId = it.getWechatId();
      if (StringUtils.isBlank(robotId)) {
        log.warn("bcard robotId is empty, card={}", it);
        continue;
      }
      if (StringUtils.isBlank(wechatId)) {
        log.warn("bcard wechatId is empty, dto={}", dto);
        continue;
      }
      // A card whose wechatId equals its robotId is the robot's own card, so it is read from the
      // account map. Any other card is a contact that the robot holds.
      if (robotId.equals(wechatId)) {
        WechatAccount account = accountMap.get(wechatId);
        if (account == null) {
          log.warn("No wechatAccount found with wechatId={}", wechatId);
          continue;
        }
        it.setNickname(account.getNickName());
        it.setAlias(account.getAlias());
        it.setAvatar(iconMap.get(wechatId));
      } else {
        // Contact lookup is two-level. For robot r1 and card u9, the contact is
        // contactMap.get("r1").get("u9"), and the first match is used.
        Map<String, List<WechatContact>> map = contactMap.get(robotId);
        if (map == null) {
          log.warn("No contact found with robotId={}", robotId);
          continue;
        }
        List<WechatContact> contactList = map.get(wechatId);
        if (contactList == null || contactList.size() == 0) {
          log.warn("No contact found with username={}", wechatId);
          continue;
        }
        WechatContact contact = contactList.get(0);
        it.setNickname(contact.getNickname());
        it.setAlias(contact.getAlias());
        // In both branches the avatar is read from iconMap by the card's wechatId, which the icon
        // query covered through the union of account and contact ids.
        it.setAvatar(iconMap.get(wechatId));
      }
    }
  }

  /**
   * 转换String to Long
   */
  public static long parseLong(String content) {
    // Returns -1 when content cannot be read: "12" gives 12, while "abc", null and
    // "9223372036854775808" (over Long.MAX_VALUE) all give -1. A stored real id of -1 cannot be
    // told apart from a failure.
    long val = -1L;
    try {
      val = Long.parseLong(content);
    } catch (NumberFormatException e) {
      log.error("解析整数失败: {}", content, e);
    }

    return val;
  }
}
