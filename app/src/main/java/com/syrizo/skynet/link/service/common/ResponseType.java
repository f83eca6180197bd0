/*
 * Pairs numeric response type codes with a label and the name() of the CommandType they answer.
 * Each name is taken from CommandType.name() when the constants are created, so it matches that
 * enum's identifiers. _UpdateUserRoomNickNameResponse is deprecated and is the only entry with a
 * null name. Two int constants declared after the list sit outside the enum's type values, and
 * this enum provides no lookup by type.
 */
package com.syrizo.skynet.link.service.common;

public enum ResponseType {
    /**
     * Type codes do not follow declaration order: the early entries run from 11 to 109, while
     * later ones jump to values such as 420, 317 and 352.
     */
    _PushMessageResponse (30, "_PushMessageResponse", CommandType.SendMessage.name()),
    _AddGroupResponse (11 ,"_AddGroupResponse", CommandType.RoomCreate.name()),
    _KickResponse (15 , "_KickResponse", CommandType.RoomKick.name()),
    _JoinGroupResponse (19 , "_JoinGroupResponse", CommandType.RoomScanQRCode.name()),
    _ExitGroupResponse (23 , "_ExitGroupResponse", CommandType.RoomExit.name()),
    _ModifyGroupNameResponse (27 , "_ModifyGroupNameResponse", CommandType.RoomModifyName.name()),
    _PublishFriendCircleResponse (34 , "_PublishFriendCircleResponse", CommandType.SnsPublishMessage.name()),
    _AddFriendResponse (38 , "_AddFriendResponse", CommandType.ContactAddFriend.name()),
    _PublishNoticeResponse (42 , "_PublishNoticeResponse", CommandType.RoomPublishNotice.name()),
    _UpdateRoomNickNameResponse (46 , "_UpdateRoomNickNameResponse", CommandType.RoomModifyMyNickName.name()),
    _InviteToRoomResponse (50 , "_InviteToRoomResponse", CommandType.RoomInviteMember.name()),
    _AcceptFriendResponse (54 , "", CommandType.ContactAcceptFriend.name()),
    _TransferGroupResponse (62 , "_TransferGroupResponse", CommandType.RoomTransferOwner.name()),
    _NotDisturbResponse (66 , "_NotDisturbResponse", CommandType.RoomNotDisturb.name()),
    _DeleteContactResponse (70 , "_DeleteContactResponse", CommandType.ContactDelete.name()),
    /**
     * This is the one entry whose name is null, so getName() returns null here, and any caller
     * matching responses by command name must allow for that.
     */
    @Deprecated
    _UpdateUserRoomNickNameResponse (74 , "_UpdateUserRoomNickNameResponse",null),
    /**
     * Types 76 to 79 are consecutive and map one-to-one to the four BatchPush message commands:
     * text, image, video and voice.
     */
    _BatchPushTextMessageRequest (76, "_BatchPushTextMessageRequest", CommandType.BatchPushTextMessage.name()),
    _BatchPushImageMessageRequest (77, "_BatchPushImageMessageRequest", CommandType.BatchPushImageMessage.name()),
    _BatchPushVideoMessageRequest (78, "_BatchPushVideoMessageRequest", CommandType.BatchPushVideoMessage.name()),
    _BatchPushVoiceMessageRequest (79, "_BatchPushVoiceMessageRequest", CommandType.BatchPushVoiceMessage.name()),
    _ClearBubbleRequest (80, "_ClearBubbleRequest", CommandType.ClearBubble.name()),
    _ApproveJoinGroupRequest (81, "_ApproveJoinGroupRequest", CommandType.RoomAcceptNewMember.name()),
    _EnableChatRoomAuditRequest (82, "_EnableChatRoomAuditRequest", CommandType.RoomToggleInviteConfirm.name()),
    _NoteWechatRequest (83, "_NoteWechatRequest", CommandType.ContactModifyRemark.name()),
    _PublishFriCirLinkReq (85, "_PublishFriCirLinkReq", CommandType.SnsPublishLink.name()),
    _SyncTagRequest (87, "_SyncTagRequest ", CommandType.ContactSyncTag.name()),
    _UpdateNickImage (88, "_UpdateNickImage", CommandType.ModifyMyAvator.name()),
    _UpdateNickName (89, "_UpdateNickName", CommandType.ModifyMyNickName.name()),
    _UpdateSignature (90, "_UpdateSignature", CommandType.ModifyMySignature.name()),
    _AddFriendFromGroup(91, "_AddFriendFromGroup", CommandType.ContactAddFriendFromRoom.name()),
    _RevokeMessage(92, "_RevokeMessage", CommandType.RevokeMsg.name()),
    _NotDisturbForContact(93, "_NotDisturbForContact", CommandType.ContactNotDisturb.name()),
    _TopConversation(94, "_TopConversation", CommandType.SetTopConversation.name()),
    _OpSns(95, "_OpSns", CommandType.SnsOp.name()),
    _UpdateOpRang(96, "_UpdateOpRang", CommandType.SetSnsVisibleTime.name()),
    _EnableStrangerViewOp(97, "_EnableStrangerViewOp", CommandType.SetSnsStrangerView.name()),
    _UpdateSnsCover(98, "_UpdateSnsCover", CommandType.SnsModifyCover.name()),
    _PullRefresh(99, "_PullRefresh", CommandType.SnsPullRefresh.name()),
    _UploadQRCode(102, "_UploadQRCode", CommandType.PullQRCode.name()),
    /**
     * From this entry on, several desc values drop the leading underscore, for example
     * RcPlanUpdate here; _PhoneCall and later entries use it again.
     */
    _RcPlanUpdate(103, "RcPlanUpdate", CommandType.PushRcPlan.name()),
    _KickAndWarn(104, "KickAndWarn", CommandType.RoomKickAndWarn.name()),
    _PullData(105, "PullData", CommandType.PullDataCMD.name()),
    _AggregateAddGroup(106, "AggregateAddGroup", CommandType.RoomCreateAndModifyName.name()),
    _ClientUpgrade(107, "ClientUpgrade", CommandType.PushClientUpgrade.name()),
    _PushBlackList(108, "PushBlackList", CommandType.PushBlacklistCMD.name()),
    _SetAdmin(109, "SetAdmin", CommandType.RoomManager.name()),
    /**
     * ScanLogin uses 420 and FinderScanLogin uses 421, the two highest type codes in the list.
     */
    _ScanLogin(420, "ScanLogin", CommandType.ScanLogin.name()),
    _QuoteMsg(317, "QuoteMsg", CommandType.QuoteMsg.name()),
    _Jump2WeworkAddFriend(352, "Jump2WeworkAddFriend", CommandType.JumpToWework.name()),
    _GroupSendHelper(318, "GroupSendHelper", CommandType.GroupSendHelper.name()),
    _TransVideo(394, "TransVideo", CommandType.TransVideo.name()),
    _TransMassMsg(395, "TransVideo", CommandType.TransMassMsg.name()),
    _ClickLoadResource(396, "ClickLoadResource", CommandType.ClickLoadResource.name()),
    _FinderScanLogin(421, "FinderScanLogin", CommandType.FinderScanLogin.name()),
    _SyncTagContacts(353, "SyncTagContacts", CommandType.SyncTagContacts.name()),
    _SearchContact(365, "SearchContact", CommandType.SearchContact.name()),
    _AutoAcceptInviateCard(366, "AutoAcceptInviateCard", CommandType.AutoAcceptInviateCard.name()),
    /**
     * Maintenance (211) and PhoneCall (212) are the only type codes in the 200s.
     */
    _Maintenance(211, "Maintenance", CommandType.Maintenance.name()),
    _PullSyncData(397, "PullSyncData", CommandType.PullSyncData.name()),
    _PhoneCall(212, "_PhoneCall", CommandType.PhoneCall.name()),
    _RoomDisband(339, "_RoomDisband", CommandType.RoomDisband.name()),
    /**
     * This is the last constant, and the semicolon on the next line ends the list, so a new
     * constant needs a comma added after this one.
     */
    _SnsPullResource(367, "_SnsPullResource", CommandType.SnsPullResource.name())
    ;
    /**
     * Plain static ints that are not tied to any CommandType; both values are far above every type
     * code used by the constants.
     */
    public static final int UP_MESSAGE_RECALL_TYPE = 910001;
    public static final int UP_MESSAGE_Failed_TYPE = 910002;
    /**
     * Nothing here checks type for uniqueness, unlike the maps in LinkOpType and ResponseCodeType,
     * which fail on duplicates; the current codes are all distinct, but a repeated one would go
     * undetected.
     */
    private int type;
    private String desc;
    /**
     * This holds a CommandType constant name, not this constant's own name. Enum.name() is final,
     * so getName() is a separate method and does not override it.
     */
    private String name;

    ResponseType(int type, String desc, String name) {
        this.type = type;
        this.desc = desc;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Because this returns a CommandType name, CommandType.valueOf(getName()) gives the matching
     * command for every entry except the deprecated one, where the null name makes valueOf throw
     * NullPointerException.
     */
    public String getName() {
        return name;
    }



}
