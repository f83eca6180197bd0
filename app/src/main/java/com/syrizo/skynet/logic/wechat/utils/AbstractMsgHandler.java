/*
 * Routes each incoming WechatMessage by its numeric type to one overridable hook, with a second
 * level of routing for system messages (by matching the text against patterns) and for XML app
 * messages (by the type read from the parsed XML body). Every hook here only logs that the message
 * went unhandled, so a subclass overrides the hooks it needs and keeps logging for the rest.
 * dispatch is the entry point; sysMsg and xmlAppMsg are reached only through it and in turn call
 * the event and app hooks. The xmlMapper is configured once per instance in the constructor and
 * used only by xmlAppMsg.
 */
package com.syrizo.skynet.logic.wechat.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.logic.wechat.msg.BaseAppMsg;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息抽象分发器 处理不同类型的消息的分发规则
 * 
 */
public abstract class AbstractMsgHandler {
    private static final Logger log = LoggerFactory.getLogger(AbstractMsgHandler.class);
    /**
     * One mapper per handler instance, not static, so the configuration done in the constructor
     * applies to this instance's mapper.
     */
    protected XmlMapper xmlMapper = new XmlMapper();

    public AbstractMsgHandler() {
        // With unknown properties ignored, BaseAppMsg binds only the fields it declares. Without
        // this, any extra element in the app message XML would make readValue throw, and xmlAppMsg
        // would then send every such message to onUnknownAppMsg.
        xmlMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    }

    /**
     * 分发消息
     *
     * @param wechatMessage 消息
     */
    public void dispatch(WechatMessage wechatMessage) {
        // Logs before routing so every message leaves a record with its request id and type,
        // whichever hook it reaches.
        log.info("dispatch msg type={}, talkerType={}, isSend={}, requestId={}",
                wechatMessage.getType(), wechatMessage.getTalkerType(), wechatMessage.getIsSend(), wechatMessage.getRequestId());
        // Several codes share one hook. Codes that are not listed fall to default and reach
        // unknown, the same hook as the explicitly listed unprocessed codes.
        switch (wechatMessage.getType()) {
            case 1: {
                // 处理特殊消息：微信机器人被添加好友
                String msg = wechatMessage.getMessage();
                // A type-1 message counts as a friend-add event only when its body contains all
                // three substrings ticket, opcode and scene. A null body, or one missing any of
                // them, goes to text. For example, a body with ticket and scene but no opcode is
                // handled as text.
                if (msg != null && msg.contains("ticket") && msg.contains("opcode") && msg.contains("scene")) {
                    onWaitJoinFriendEvent(wechatMessage);
                } else {
                    text(wechatMessage);
                }
                break;
            }
            // 多种图片类型统一交给 image 处理
            case 3:
            case 23:
            case 33:
                image(wechatMessage);
                break;
            case 34: {
                voice(wechatMessage);
                break;
            }
            case 43:
            case 62: {
                video(wechatMessage);
                break;
            }
            case 42:
            case 66: {
                visitingCard(wechatMessage);
                break;
            }
            case 47:
            case 1048625: {
                gif(wechatMessage);
                break;
            }
            case 10000: {
                sysMsg(wechatMessage);
                break;
            }
            case 10002: {
                chatRoomAccessVerifyApplication(wechatMessage);
                break;
            }
            case 49:
            case 16777265:
            case 268435505:
            case 553648177:
            case 587202609:
            case 687865905: {
                xmlAppMsg(wechatMessage);
                break;
            }
            case 495: {
                appUrl(wechatMessage);
                break;
            }
            case 419430449: {
                transferMoney(wechatMessage);
                break;
            }
            case 436207665:
            case 469762097: {
                redPack(wechatMessage);
                break;
            }
            case 48: {
                location(wechatMessage);
                break;
            }
            case 523:
            case 526: {
                miniProgram(wechatMessage);
                break;
            }
            case 570425393: {
                onJoinGroupEvent(wechatMessage);
                break;
            }
            /**
             * BELOW ARE ALL KNOWN UNPROCESSED MSG TYPE
             */
            case 11:
            case 36:
            case 13:
            case 39:
            case 37:
            case 50:
            case 53:
            case 52:
            case 12299999:
            case 55:
            case 57:
            case 285212721:
            case 318767153:
            case 335544369:
            case 369098801:
            case 402653233:
            case 452984881:
            case 503316529:
            case 520093745:
            case 536870961:
            case 603979825:
            case 671088689: {
                unknown(wechatMessage);
                break;
            }
            /**
             * 未知类型统一由 unknown 处理
             */
            default: {
                unknown(wechatMessage);
                break;
            }
        }
    }

    /**
     * 文本消息
     *
     * @param wechatMessage 消息
     */
    public void text(WechatMessage wechatMessage) {
        // Reached only for type-1 messages that failed the friend-add substring check in dispatch.
        log.info("text is not processed, requestId={}, talkerId={}", wechatMessage.getRequestId(), wechatMessage.getTalkerId());
    }

    /**
     * 图片消息
     *
     * @param wechatMessage 消息
     */
    public void image(WechatMessage wechatMessage) {
        log.info("image is not processed, requestId={}, talkerId={}, talkerId={}", wechatMessage.getRequestId(), wechatMessage.getTalkerId());
    }

    /**
     * 语音消息
     *
     * @param wechatMessage 消息
     */
    public void voice(WechatMessage wechatMessage) {
        log.info("voice is not processed, requestId={}, talkerId={}", wechatMessage.getRequestId(), wechatMessage.getTalkerId());
    }

    /**
     * 视频消息
     *
     * @param wechatMessage 消息
     */
    public void video(WechatMessage wechatMessage) {
        log.info("video is not processed, requestId={}, talkerId={}", wechatMessage.getRequestId(), wechatMessage.getTalkerId());
    }

    /**
     * 名片消息
     *
     * @param wechatMessage 消息
     */
    public void visitingCard(WechatMessage wechatMessage) {
        log.info("visiting card is not processed, requestId={}, talkerId={}", wechatMessage.getRequestId(), wechatMessage.getTalkerId());
    }

    /**
     * GIF 消息
     *
     * @param wechatMessage 消息
     */
    public void gif(WechatMessage wechatMessage) {
        log.info("gif is not processed, requestId={}, talkerId={}", wechatMessage.getRequestId(), wechatMessage.getTalkerId());
    }

    /**
     * 系统消息
     *
     * @param wechatMessage 消息
     */
    protected void sysMsg(WechatMessage wechatMessage) {
        String msg = wechatMessage.getMessage();
        // Patterns are tried in this order and the first match wins. A message matching both the
        // first and a later pattern fires only onFriendIsJoinedEvent. Text matching none of the
        // four goes to onUnknownSysMsg.
        if (MsgUtils.match(msg, MsgUtils.FRIEND_IS_JOINED_PATTERN)) {
            // 好友已被其他人加入
            onFriendIsJoinedEvent(wechatMessage);
        } else if (MsgUtils.match(msg, MsgUtils.JOINED_BY_FRIEND_PATTERN)) {
            // 被好友加入
            onJoinedByFriendEvent(wechatMessage);
        } else if (MsgUtils.match(msg, MsgUtils.GROUP_YOU_ARE_OWNER_PATTERN)) {
            // 机器人被设置为群主
            onBecomeOwnerEvent(wechatMessage);
        } else if (MsgUtils.match(msg, MsgUtils.GROUP_YOU_ARE_KICKED_PATTERN)) {
            // 机器人被踢出群
            onKickedEvent(wechatMessage);
        } else {
            // 未知的系统消息
            onUnknownSysMsg(wechatMessage);
        }
    }

    /**
     * 强制进群验证message
     *
     * @param wechatMessage 消息
     */
    public void chatRoomAccessVerifyApplication(WechatMessage wechatMessage) {
        log.info("Recv ChatRoomAccessVerifyApplication is not processed, " +
                        "requestId={}, wechatId={}, message={}",
                wechatMessage.getRequestId(), wechatMessage.getWechatId(), wechatMessage.getMessage());
    }

    /**
     * 转账消息
     *
     * @param wechatMessage 消息
     */
    public void transferMoney(WechatMessage wechatMessage) {
        log.info("transfer money is not processed, requestId={}", wechatMessage.getRequestId());
        int type = 0;
        switch (type) {
            default: {
                break;
            }
        }
    }

    /**
     * 红包消息
     *
     * @param wechatMessage 消息
     */
    public void redPack(WechatMessage wechatMessage) {
        log.info("red pack is not processed, requestId={}", wechatMessage.getRequestId());
    }

    /**
     * 位置消息
     *
     * @param wechatMessage 消息
     */
    public void location(WechatMessage wechatMessage) {
        log.info("location is not processed, requestId={}", wechatMessage.getRequestId());
    }

    /**
     * 握手消息
     *
     * @param wechatMessage 消息
     */
    protected void xmlShakeMsg(WechatMessage wechatMessage) {
        log.info("dispatch shake hand msg, requestId={}, talkerId={}", wechatMessage.getRequestId(), wechatMessage.getTalkerId());
        int scene = 0;
        switch (scene) {
            default: {
                unknown(wechatMessage);
            }
        }
    }

    /**
     * xml 应用消息
     *
     * @param wechatMessage 消息
     */
    protected void xmlAppMsg(WechatMessage wechatMessage) {
        log.info("dispatch appmsg, requestId={}, talkerId={}", wechatMessage.getRequestId(), wechatMessage.getTalkerId());
        // A blank body (null, empty or whitespace only) is logged and dropped without calling any
        // hook, not even onUnknownAppMsg.
        if (StringUtils.isBlank(wechatMessage.getMessage())) {
            log.warn("XmlAppMsg is blank, requestId={}, isSend={}", wechatMessage.getRequestId(), wechatMessage.getIsSend());
            return;
        }
        // appMsgType starts at 0 so that a failed parse still routes somewhere. If readValue
        // throws, or getAppmsg() returns null and getType() throws, the catch logs it, 0 remains,
        // and the switch falls to default and onUnknownAppMsg.
        int appMsgType = 0;
        BaseAppMsg baseAppMsg = null;
        try {
            baseAppMsg = xmlMapper.readValue(wechatMessage.getMessage(), BaseAppMsg.class);
            appMsgType = baseAppMsg.getAppmsg().getType();
            // Only the type of the parsed object is used. The hooks receive the original
            // WechatMessage, so an override that needs other fields must read them from
            // getMessage().
            log.info("appmsg={}", baseAppMsg);
        } catch (Exception e) {
            log.error("解析应用消息失败, requestId={}, xml={}", wechatMessage.getRequestId(), wechatMessage.getMessage(), e);
        }

        // Only four values reach specific hooks: 5 goes to appUrl, 6 to file, and 33 and 36 to
        // miniProgram. Every other value goes to onUnknownAppMsg, including 0 from a failed parse.
        // appUrl and miniProgram are also called directly from dispatch (types 495, 523 and 526),
        // so an override of either sees both paths.
        switch (appMsgType) {
            case 1:
            case 2:
            case 3:
            case 4: {
                onUnknownAppMsg(wechatMessage);
                break;
            }
            case 5: {
                appUrl(wechatMessage);
                break;
            }
            case 6: {
                file(wechatMessage);
                break;
            }
            case 7:
            case 8:
            case 15:
            case 16:
            case 17:
            case 19:
            case 24: {
                onUnknownAppMsg(wechatMessage);
                break;
            }
            case 25:
            case 26:
            case 27: {
                onUnknownAppMsg(wechatMessage);
                break;
            }
            case 33: {
                miniProgram(wechatMessage);
                break;
            }
            case 34: {
                onUnknownAppMsg(wechatMessage);
                break;
            }
            case 36: {
                miniProgram(wechatMessage);
                break;
            }
            case 40:
            case 44:
            case 46: {
                onUnknownAppMsg(wechatMessage);
                break;
            }
            default: {
                onUnknownAppMsg(wechatMessage);
            }
        }
    }

    /**
     * app链接消息
     *
     * @param wechatMessage 消息
     */
    public void appUrl(WechatMessage wechatMessage) {
        log.info("AppUrl is not processed, requestId={}, talkerId={}", wechatMessage.getRequestId(), wechatMessage.getTalkerId());
    }

    /**
     * 文件消息
     *
     * @param wechatMessage 消息
     */
    public void file(WechatMessage wechatMessage) {
        log.info("File is not processed, requestId={}, talkerId={}", wechatMessage.getRequestId(), wechatMessage.getTalkerId());
    }

    /**
     * 小程序消息
     *
     * @param wechatMessage 消息
     */
    public void miniProgram(WechatMessage wechatMessage) {
        log.info("MiniProgram is not processed, requestId={}, talkerId={}", wechatMessage.getRequestId(), wechatMessage.getTalkerId());
    }

    /**
     * 加入群事件
     *
     * @param wechatMessage 消息
     */
    public void onJoinGroupEvent(WechatMessage wechatMessage) {
        // Reached only for outer type 570425393 from dispatch, never through the sysMsg patterns.
        log.info("JoinGroupEvent is not processed, requestId={}, talkerId={}", wechatMessage.getRequestId(), wechatMessage.getTalkerId());
    }

    /**
     * 机器人添加好友事件
     *
     * @param wechatMessage 消息
     */
    public void onWaitJoinFriendEvent(WechatMessage wechatMessage) {
        // Reached from dispatch only for type-1 bodies containing ticket, opcode and scene.
        log.info("WaitJoinFriendEvent is not processed, requestId={}", wechatMessage.getRequestId());
    }

    /**
     * 要加入的好友被其他人加入
     *
     * @param wechatMessage 消息
     */
    public void onFriendIsJoinedEvent(WechatMessage wechatMessage) {
        log.info("FriendIsJoinedEvent is not processed, requestId={}", wechatMessage.getRequestId());
    }

    /**
     * 被好友加入事件
     *
     * @param wechatMessage 消息
     */
    public void onJoinedByFriendEvent(WechatMessage wechatMessage) {
        log.info("JoinedByFriendEvent is not processed, requestId={}, talkerId={}", wechatMessage.getRequestId(), wechatMessage.getTalkerId());
    }

    /**
     * 机器人被设置为群主
     *
     * @param wechatMessage 消息
     */
    public void onBecomeOwnerEvent(WechatMessage wechatMessage) {
        log.info("BecomeOwnerEvent is not processed, requestId={}", wechatMessage.getRequestId());
    }

    /**
     * 机器人被踢出群
     *
     * @param wechatMessage 消息
     */
    public void onKickedEvent(WechatMessage wechatMessage) {
        log.info("KickedEvent is not processed, requestId={}", wechatMessage.getRequestId());
    }

    /**
     * 未知消息
     *
     * @param wechatMessage 消息
     */
    public void unknown(WechatMessage wechatMessage) {
        // Serves the listed unprocessed codes, every unlisted code and xmlShakeMsg, so the type is
        // logged to tell them apart.
        log.info("Receive unknown msg, requestId={}, type={}, wechatId={}, talkerId={}",
                wechatMessage.getRequestId(), wechatMessage.getType(), wechatMessage.getWechatId(),
                wechatMessage.getTalkerId());
    }

    /**
     * 未知应用消息
     *
     * @param wechatMessage 消息
     */
    public void onUnknownAppMsg(WechatMessage wechatMessage) {
        // Logs the outer WechatMessage type, not the parsed app message type. The log therefore
        // does not show which app type was unmatched or whether parsing failed.
        log.info("Receive unknown appmsg, requestId={}, type={}, wechatId={}, talkerId={}",
                wechatMessage.getRequestId(), wechatMessage.getType(), wechatMessage.getWechatId(),
                wechatMessage.getTalkerId());
    }

    /**
     * 未知系统消息
     *
     * @param wechatMessage 消息
     */
    public void onUnknownSysMsg(WechatMessage wechatMessage) {
        // Receives type-10000 messages whose text matched none of the four patterns tried in
        // sysMsg.
        log.info("Receive unknown sysmsg, requestId={}, type={}, wechatId={}, talkerId={}",
                wechatMessage.getRequestId(), wechatMessage.getType(), wechatMessage.getWechatId(),
                wechatMessage.getTalkerId());
    }
}
