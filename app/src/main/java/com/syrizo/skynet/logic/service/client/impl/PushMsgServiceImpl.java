/*
 * Turns a typed message from a chat robot into outgoing push requests and sends them through
 * PushService, or, for join-group cards, into a room invitation through WechatService. The
 * five-argument pushMessage picks a path by AutoReplyMessageType and reads the message string in a
 * different way for each type: a numeric id for material, drainage, fission, mini program,
 * official news and official acti; JSON for link, file, contact card and join-group card; a URL, a
 * contact id or plain text for the rest. Most paths only build content and return a request, which
 * pushMessage then stamps with sender, target and control=false before handing it to the
 * single-argument pushMessage. The join-group-card and official-acti paths send on their own and
 * return directly. Database mappers supply room owners, room membership, room sizes, contacts,
 * mini programs and official activities.
 */
package com.syrizo.skynet.logic.service.client.impl;

import com.alibaba.fastjson.JSONObject;
import com.syrizo.common.utils.JacksonUtil;
import com.syrizo.skynet.link.service.PushService;
import com.syrizo.skynet.link.service.common.BaseResponse;
import com.syrizo.skynet.link.service.dto.PushMessageRequestS;
import com.syrizo.skynet.link.service.dto.WechatStatusInfo;
import com.syrizo.skynet.link.service.dto.push.TextPushMessage;
import com.syrizo.skynet.logic.dal.material.entity.SmallRoutine;
import com.syrizo.skynet.logic.dal.material.mapper.SmallRoutineMapper;
import com.syrizo.skynet.manager.dal.material.dto.OfficialNewsMaterialDto;
import com.syrizo.skynet.logic.dal.official.entity.OfficialActi;
import com.syrizo.skynet.logic.dal.official.mapper.OfficialActiMapper;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatChatRoom;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatContact;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatChatRoomMapper;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatContactMapper;
import com.syrizo.skynet.logic.service.client.PushMsgService;
import com.syrizo.skynet.logic.service.client.WechatService;
import com.syrizo.skynet.link.service.dto.util.PushMsgBuilder;
import com.syrizo.skynet.logic.service.common.enums.MaterialTypeEnum;
import com.syrizo.skynet.logic.service.marketing.DrainagePlanService;
import com.syrizo.skynet.logic.service.marketing.FissionPlanService;
import com.syrizo.skynet.logic.service.material.MaterialService;
import com.syrizo.skynet.logic.service.material.NewsMaterialCommonService;
import com.syrizo.skynet.logic.service.material.dto.MaterialDto;
import com.syrizo.skynet.logic.service.reply.dto.BcardDto;
import com.syrizo.skynet.logic.service.reply.dto.ContactBcardDto;
import com.syrizo.skynet.logic.service.reply.dto.FileDto;
import com.syrizo.skynet.logic.service.reply.dto.ReplyJoinGroupCardDto;
import com.syrizo.skynet.logic.service.reply.dto.RobotToRoomDto;
import com.syrizo.skynet.logic.service.reply.dto.ShareLinkDto;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyMessageType;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PushMsgServiceImpl implements PushMsgService {

    private static final Logger log = LoggerFactory.getLogger(PushMsgServiceImpl.class);

    @Autowired
    private PushService pushService;

    @Autowired
    private WechatService wechatService;

    @Autowired
    private WechatContactMapper wechatContactMapper;

    @Autowired
    private MaterialService materialService;

    @Autowired
    private FissionPlanService fissionPlanService;

    @Autowired
    private DrainagePlanService drainagePlanService;

    @Autowired
    private NewsMaterialCommonService newsMaterialCommonService;

    @Autowired
    private SmallRoutineMapper smallRoutineMapper;

    @Autowired
    private OfficialActiMapper officialActiMapper;

    /**
     * Used for three lookups: the owner of a room, whether a contact is already in a room, and
     * room sizes when choosing a room to invite into.
     */
    @Autowired
    private WechatChatRoomMapper wechatChatRoomMapper;

    /**
     * <pre>
     * 向指定的群组内推送消息。
     * </pre>
     * @param memberIds
     *            @的成员列表
     */
    @Override
    public boolean pushMessage(String wId, String to, Integer type, String message, List<String> memberIds) {
        log.info("push message, from={}, to={}, type={}, message={}, notifyMemberIds={}", wId, to, type, message, memberIds);

        // getType gives null for a type code it does not know, and the method then stops without
        // sending anything.
        AutoReplyMessageType msgType = AutoReplyMessageType.getType(type);
        if (msgType == null) {
            log.warn("未知的消息类型，无法推送。 type={}", type);
            return false;
        }
        PushMessageRequestS req = null;
        switch (msgType) {
            case MATERIAL:
                // Id-based types all parse the same way: "42" becomes 42, while a null or
                // non-numeric message becomes -1. The id is still passed to the lookup, which is
                // then expected to find nothing.
                Long materialId = NumberUtils.toLong(message, -1);
                req = material(materialId);
                break;
            case TEXT:
                req = PushMsgBuilder.builder().text(message).build();
                break;
            case IMAGE:
                req = PushMsgBuilder.builder().image(message).build();
                break;
            case VIDEO:
                req = PushMsgBuilder.builder().video(message).build();
                break;
            case VOICE:
                // A voice push needs its duration, so the length is read from the audio at the URL
                // before the request is built.
                int length = materialService.getDurationByUrl(message);
                req = PushMsgBuilder.builder().voice(message, length).build();
                break;
            case B_CARD:
                req = PushMsgBuilder.builder().businessCard(message).build();
                break;
            case FILE:
                req = file(message);
                break;
            case LINK:
                req = link(message);
                break;
            case DRAINAGE:
                req = drainage(message);
                break;
            case FISSION:
                req = fission(message);
                break;
            case JOIN_GROUP_CARD:
                // Join-group cards invite the target into a room instead of posting a message.
                // memberIds are not used, and the result of invite becomes the result of this
                // call.
                return invite(wId, to, message);
            case MINI_PROGRAM:
                req = miniProgram(message);
                break;
            case OWNER_BCARD:
                // The room owner is looked up by `to`, which is treated as the room name. If no
                // owner is found, the sending robot's own card is sent instead.
                String roomOwner = wechatChatRoomMapper.queryOwnerByName(to);
                if (StringUtils.isEmpty(roomOwner)) {
                    roomOwner = wId;
                }
                log.info("pushMessage rely roomOwner : {}", roomOwner);
                req = PushMsgBuilder.builder().businessCard(roomOwner).build();
                break;
            case CONTACT_BCARD:
                req = bcard(wId, to, message);
                break;
            case OFFICIAL_NEWS:
                req = officialNews(message);
                break;
            case OFFICIAL_ACTI:
                // Official activities send their own text and image pushes, including any @
                // mentions, so they skip the common stamping and sending below.
                return officialActi(wId, to, memberIds, message);
            default:
                log.warn("未知的消息类型, msgType={}", msgType);
                return false;
        }

        // A null request means the helper for that type could not parse its input or find its
        // data. Each helper has already logged the reason.
        if (req == null) {
            log.warn("未能正确生成推送消息，无法推送。type={}, message={}", type, message);
            return false;
        }

        // Mentions work differently for text and other content. A text request is rebuilt as a
        // single @ message that carries the same text. Any other content gets a separate @ push
        // first, with from, to and control set on it directly, and is then sent on its own.
        if (CollectionUtils.isNotEmpty(memberIds)) {
            TextPushMessage text = req.getTextPushMessage();
            if (text != null) {
                req = PushMsgBuilder.builder().atMembers(memberIds, text.getContent()).build();
            } else {
                // 非文本消息先单独发一次@，再单独发送消息
                PushMessageRequestS at = PushMsgBuilder.builder().atMembers(memberIds).from(wId).to(to).control(false).build();
                pushMessage(at);
            }
        }

        // Sender, target and control are set here for every request that reaches this point, so
        // the helpers above only need to build the content.
        req.setWId(wId);
        req.setTo(to);
        req.setControl(false);
        pushMessage(req);
        // true only means a request was handed to the push service. A failed push response is only
        // logged by pushMessage(req) and does not change this result.
        return true;
    }

    /**
     * Loads the material by id and uses the first result. Its MaterialTypeEnum decides which kind
     * of message the stored content becomes; unknown or unsupported types give null.
     */
    private PushMessageRequestS material(Long materialId) {
        List<MaterialDto> materialDtos = materialService.getMaterials(Collections.singletonList(materialId));
        if (materialDtos.size() == 0) {
            log.warn("找不到id为{}的素材", materialId);
            return null;
        }
        MaterialDto materialDto = materialDtos.get(0);
        MaterialTypeEnum materialType = MaterialTypeEnum.getType(materialDto.getType());
        if (materialType == null) {
            log.warn("未知的素材类型, material={}", materialDto);
            return null;
        }
        PushMessageRequestS req = null;
        switch (materialType) {
            case TXT:
                req = PushMsgBuilder.builder().text(materialDto.getContent()).build();
                break;
            case IMAGE:
                req = PushMsgBuilder.builder().image(materialDto.getContent()).build();
                break;
            case VOICE:
                String url = materialDto.getContent();
                int length = materialService.getDurationByUrl(url);
                req = PushMsgBuilder.builder().voice(url, length).build();
                break;
            case VIDEO:
                req = PushMsgBuilder.builder().video(materialDto.getContent()).build();
                break;
            case FILE:
                // For file materials, the title is the file name and the content is the file URL.
                req = PushMsgBuilder.builder().file(materialDto.getTitle(), materialDto.getContent()).build();
                break;
            default:
                log.warn("不支持的素材类型: materil={}", materialDto);
                return null;
        }
        return req;
    }

    /**
     * The message is JSON for a ShareLinkDto. A parse error or a null result both give null;
     * otherwise title, desc, url and thumbUrl become a link card.
     */
    private PushMessageRequestS link(String message) {
        ShareLinkDto link = null;
        try {
            link = JacksonUtil.str2Obj(message, ShareLinkDto.class);
        } catch (IOException e) {
            log.error("解析分享链接失败, content={}", message, e);
            e.printStackTrace();
            return null;
        }
        if (link == null) {
            log.warn("解析链接失败, message={}", message);
            return null;
        }

        return PushMsgBuilder.builder().link(link.getTitle(), link.getDesc(), link.getUrl(), link.getThumbUrl()).build();
    }

    /**
     * The message is JSON for a FileDto. If parsing fails, file stays null and is caught by the
     * null check below, so the failure still gives null.
     */
    private PushMessageRequestS file(String message) {
        FileDto file = null;
        try {
            file = JacksonUtil.str2Obj(message, FileDto.class);
        } catch (IOException e) {
            log.error("Failed parsing file, content={}", message, e);
            e.printStackTrace();
        }
        if (file == null) {
            log.warn("解析链接失败, message={}", message);
            return null;
        }
        String title = file.getTitle();
        String url = file.getUrl();
        // Image URLs are sent as images rather than files, with the extension compared
        // case-insensitively: ".../a.PNG" becomes an image push. Only .png and .jpeg match, so
        // ".../a.jpg" goes out as a file.
        if (StringUtils.endsWithIgnoreCase(url, ".png") || StringUtils.endsWithIgnoreCase(url, ".jpeg")) {
            return PushMsgBuilder.builder().image(url).build();
        }

        return PushMsgBuilder.builder().file(title, url).build();
    }

    /**
     * The message is a drainage plan id. The plan's content is sent as plain text, and blank
     * content is treated as plan not found.
     */
    private PushMessageRequestS drainage(String message) {
        Long drianagePlanId = NumberUtils.toLong(message, -1);
        String content = drainagePlanService.queryDrainageContentById(drianagePlanId);
        if (StringUtils.isBlank(content)) {
            log.warn("未找到id={}的微信/群漏斗", message);
            return null;
        }
        return PushMsgBuilder.builder().text(content).build();
    }

    /**
     * Same flow as drainage, but with fission plan content looked up by id.
     */
    private PushMessageRequestS fission(String message) {
        Long fissionPlanId = NumberUtils.toLong(message, -1);
        String content = fissionPlanService.queryFissionContentById(fissionPlanId);
        if (StringUtils.isBlank(content)) {
            log.warn("未找到id={}的微信/群裂变", message);
            return null;
        }
        return PushMsgBuilder.builder().text(content).build();
    }

    /**
     * The message is a mini-program id. A missing row, or one whose isDeleted is not 0, gives
     * null; otherwise every stored field goes into the mini-program card.
     */
    private PushMessageRequestS miniProgram(String message) {
        Long miniProgramId = NumberUtils.toLong(message, -1);
        SmallRoutine miniProgram = smallRoutineMapper.selectByPrimaryKey(miniProgramId);
        if (null == miniProgram || miniProgram.getIsDeleted() != 0) {
            log.warn("未找到id={}的小程序消息", message);
            return null;
        }
        return PushMsgBuilder.builder().miniProgram(miniProgram.getUserName(), miniProgram.getNickName(), miniProgram.getUrl(),
                miniProgram.getPagePath(), miniProgram.getTitle(), miniProgram.getIconUrl(), miniProgram.getThumbIconUrl()).build();
    }

    /**
     * The message is an official news id. The first match becomes a link card, using the digest as
     * the description and the cover as the thumbnail.
     */
    private PushMessageRequestS officialNews(String message) {
        Long officialNewsId = NumberUtils.toLong(message, -1);
        List<OfficialNewsMaterialDto> list = newsMaterialCommonService.queryOfficialMaterialInfoByIds(Collections
                .singletonList(officialNewsId));
        if (CollectionUtils.isEmpty(list)) {
            log.warn("未找到id={}的公众号图文消息", message);
            return null;
        }
        OfficialNewsMaterialDto news = list.get(0);
        return PushMsgBuilder.builder().link(news.getTitle(), news.getDigest(), news.getUrl(), news.getCover()).build();
    }

    /**
     * The message is an official activity id. The activity's content is JSON whose "autoResp" text
     * is sent first, then its cover image, each with from and to set here. false is returned only
     * when the activity is missing or its content does not parse into an object.
     */
    private boolean officialActi(String wId, String to, List<String> memberIds, String message) {
        Long officialActiId = NumberUtils.toLong(message, -1);
        OfficialActi acti = officialActiMapper.queryById(officialActiId);
        if (acti == null) {
            log.warn("未找到id={}的公众号裂变", message);
            return false;
        }
        String json = acti.getContent();
        JSONObject jsonObject = JSONObject.parseObject(json);
        if (jsonObject == null) {
            log.warn("公众号裂变内容为空, id={}", message);
            return false;
        }
        String content = jsonObject.getString("autoResp");

        PushMessageRequestS text = null;
        // Mentions, if any, are merged into the text message, so no separate @ push is needed on
        // this path.
        if (CollectionUtils.isEmpty(memberIds)) {
            text = PushMsgBuilder.builder().text(content).from(wId).to(to).build();
        } else {
            text = PushMsgBuilder.builder().atMembers(memberIds, content).from(wId).to(to).build();
        }

        String url = acti.getCover();
        PushMessageRequestS image = PushMsgBuilder.builder().image(url).from(wId).to(to).build();

        pushMessage(text);
        // The two pushes are separated by a 100 ms pause, so the text is sent before the image.
        sleep(100);
        pushMessage(image);
        return true;
    }

    @Override
    public void pushMessage(PushMessageRequestS req) {
        log.info("push message with req={}", JacksonUtil.obj2Str(req));
        BaseResponse<?> resp = pushService.push(req);
        if (resp.getCode() != 0) {
            log.warn("推送消息失败, req={}, resp={}", JacksonUtil.obj2Str(req), JacksonUtil.obj2Str(resp));
        } else {
            log.info("推送消息成功, req={}, resp={}", JacksonUtil.obj2Str(req), JacksonUtil.obj2Str(resp));
        }
    }

    /**
     * The message is JSON holding a list of per-room card settings. The card chosen is the first
     * entry whose chatroomId matches the target room. It is only sent if it belongs to the sending
     * robot and names a contact that robot still has and has not deleted.
     */
    private PushMessageRequestS bcard(String wid, String chatroomId, String message) {
        // 解析个人名片参数
        ContactBcardDto card = null;
        try {
            card = JacksonUtil.str2Obj(message, ContactBcardDto.class);
        } catch (IOException e) {
            e.printStackTrace();
            log.warn("解析个人名片失败, json={}", message, e);
            return null;
        }
        if (card == null) {
            log.warn("解析个人名片失败, json={}", message);
            return null;
        }
        // 根据chartroomId查询个人名片配置
        BcardDto bcard = null;
        // First match wins, so if the same room appears twice, the later entry is never used.
        for (BcardDto it : card.getList()) {
            if (chatroomId.equals(it.getChatroomId())) {
                bcard = it;
                break;
            }
        }
        if (bcard == null) {
            log.warn("没有找到这个群设置的个人名片, chatroomId={}, cards={}", chatroomId, card.getList());
            return null;
        }
        // 判断名片的归属机器人是否是当前发送的机器人
        if (StringUtils.isBlank(bcard.getRobotId())) {
            log.warn("找不到发送名片的机器人ID, chatroomId={}, bcard={}", chatroomId, bcard);
            return null;
        }
        // A card set up for a different robot is not sent by this one, even if its room matches.
        if (!wid.equals(bcard.getRobotId())) {
            log.warn("当前群主已经不是回复设置时的群主。chatroomId={}, wid={}, bcard={}", chatroomId, wid, bcard);
            return null;
        }
        // 查询联系人
        if (StringUtils.isBlank(bcard.getWechatId())) {
            log.warn("没有找到这个群设置的个人名片, chatroomId={}, bcard={}", chatroomId, bcard);
            return null;
        }
        // The contact is looked up within the sending robot's own contacts, using the pair (wid,
        // wechatId).
        WechatContact contact = wechatContactMapper.getContact(wid, bcard.getWechatId());
        if (contact == null || contact.getIsDeleted()) {
            log.warn("该联系人不存在或已删除, wechatId={}, contactId={}", wid, bcard.getWechatId());
            return null;
        }
        return PushMsgBuilder.builder().businessCard(bcard.getWechatId()).build();
    }

    /**
     * The message is JSON for a ReplyJoinGroupCardDto. The method finds the candidate rooms for
     * this robot, picks the first one below the member limit, and invites the target unless it is
     * already a member. true means the invitation request was made; the invite result itself is
     * only logged by WechatService.
     */
    private boolean invite(String wechatId, String targetId, String message) {
        ReplyJoinGroupCardDto card = null;
        try {
            card = JacksonUtil.str2Obj(message, ReplyJoinGroupCardDto.class);
        } catch (IOException e) {
            e.printStackTrace();
            log.error("解析加群卡片参数失败, json={}", message, e);
            return false;
        }
        if (card == null) {
            log.warn("解析加群卡片参数失败, json={}", message);
            return false;
        }

        List<String> chatroomIds = getChatroomIds(wechatId, card);
        if (CollectionUtils.isEmpty(chatroomIds)) {
            log.warn("没有可用的群，邀请入群失败。 card={}", card);
            return false;
        }

        Integer maxMemberCount = card.getChatroomMaxMemberCount();
        // The limit defaults to 500 and is capped at 500: null becomes 500, 800 becomes 500, and
        // 300 stays 300.
        if (maxMemberCount == null || maxMemberCount > 500) {
            maxMemberCount = 500;
        }

        String chatroomId = getOrderedChatroomId(wechatId, chatroomIds, maxMemberCount);
        if (chatroomId == null) {
            log.warn("群已经都满了，无法邀请入群。 card={}", card);
            return false;
        }

        // A target already in the chosen room gets no invitation, and the call reports false.
        if (isInChatRoom(targetId, chatroomId)) {
            log.info("targetId: {} is in chatRoom: {}", targetId, chatroomId);
            return false;
        }

        wechatService.inviteToRoom(wechatId, Collections.singletonList(targetId), chatroomId);
        return true;
    }

    /**
     * Any row count above zero for this contact and room counts as membership.
     */
    private boolean isInChatRoom(String wechatId, String chatRoomId) {
        boolean result = false;
        log.info("check is in chatRoom wechatId: {}, chatRoomId: {}", wechatId, chatRoomId);
        int num = wechatChatRoomMapper.queryInChatRoom(wechatId, chatRoomId);
        if (num > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Room ids set at the top level of the card take precedence. Otherwise the first list entry
     * whose wechatId matches the robot supplies the ids. The result is null when neither source
     * yields any.
     */
    private List<String> getChatroomIds(String wechatId, ReplyJoinGroupCardDto card) {
        if (CollectionUtils.isNotEmpty(card.getChatroomIds())) {
            return card.getChatroomIds();
        }

        List<String> chatroomIds = null;
        if (CollectionUtils.isNotEmpty(card.getList())) {
            for (RobotToRoomDto invite : card.getList()) {
                if (wechatId.equals(invite.getWechatId())) {
                    chatroomIds = invite.getChatroomIds();
                    break;
                }
            }
        }
        if (chatroomIds == null) {
            log.warn("没有找到这个微信号设置的邀请入群卡片, wechatId={}, list={}", wechatId, card.getList());
        }
        return chatroomIds;
    }

    /**
     * Returns the first room, in the configured order, whose stored member count is below
     * maxMemberCount; rooms with no stored row are skipped. For example, with rooms [A, B] holding
     * 500 and 120 members and a limit of 500, B is chosen. Null means every room is full or
     * unknown.
     */
    private String getOrderedChatroomId(String wechatId, List<String> chatroomIds, Integer maxMemberCount) {
        if (CollectionUtils.isEmpty(chatroomIds)) {
            log.warn("chatroomIds is empty");
            return null;
        }

        // A single configured room is returned without any database lookup, so neither its size
        // nor its existence is checked.
        if (chatroomIds.size() == 1) {
            return chatroomIds.get(0);
        }

        List<WechatChatRoom> chatRoomList = wechatChatRoomMapper.queryListByChatroomIds(wechatId, chatroomIds);
        if (CollectionUtils.isEmpty(chatRoomList)) {
            log.warn("Chatroom not found, chatroomIds={}", chatroomIds);
            return null;
        }

        // Rooms are keyed by their name column, which holds the chatroom id compared below. If
        // several rows share a name, the first one is used.
        Map<String, List<WechatChatRoom>> chatRoomMap = chatRoomList.stream()
                .collect(Collectors.groupingBy(WechatChatRoom::getName));

        // 按照用户设置好的顺序
        for (String chatroomId : chatroomIds) {
            List<WechatChatRoom> roomList = chatRoomMap.get(chatroomId);
            if (roomList == null) {
                log.warn("Chatroom not found with id={}", chatroomId);
                continue;
            }
            WechatChatRoom chatroom = roomList.get(0);
            Integer memberCount = chatroom.getMemberCount();
            // A room whose member count has reached the limit is no longer available. For example,
            // 500 members with limit 500 is skipped.
            if (memberCount < maxMemberCount) {
                return chatroomId;
            }
        }
        log.info("No available chatroom found, chatroomIds={}, maxMemberCount={}", chatroomIds, maxMemberCount);
        return null;
    }

    @Override
    public List<WechatStatusInfo> queryWechatStatus(List<String> wechatIds) {
        if (CollectionUtils.isEmpty(wechatIds)) {
            return Collections.emptyList();
        }

        BaseResponse<List<WechatStatusInfo>> resp = pushService.queryWechatsStatus(wechatIds);
        if (resp.getCode() != 0) {
            log.warn("query wechat status failed. wechatIds={}, resp={}", wechatIds, resp);
            return Collections.emptyList();
        }
        return resp.getData();
    }

    @Override
    public void sleep() {
        // The default pause is 100 ms, the same gap used between the official-activity text and
        // image pushes.
        sleep(100);
    }

    @Override
    public void sleep(long ms) {
        try {
            // An interrupt ends the pause early and is printed; the interrupt status is restored
            // so the caller can see it.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

}
