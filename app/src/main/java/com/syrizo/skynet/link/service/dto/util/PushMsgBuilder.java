/*
 * Assembles a PushMessageRequestS through chained calls. Each content method wraps its arguments
 * in one push-message object and stores it in the single request instance. The from, to and
 * control values are held in fields and copied onto the request only when build runs. Calling a
 * content method twice replaces the earlier payload of that kind, while different kinds accumulate
 * side by side in the same request. build returns the builder's own request object, so later calls
 * on the builder still change a request that was already returned.
 */
package com.syrizo.skynet.link.service.dto.util;

import com.syrizo.skynet.link.service.dto.PushMessageRequestS;
import com.syrizo.skynet.link.service.dto.push.AppletPushMessage;
import com.syrizo.skynet.link.service.dto.push.AtMemberPushMessage;
import com.syrizo.skynet.link.service.dto.push.BCardPushMessage;
import com.syrizo.skynet.link.service.dto.push.FilePushMessage;
import com.syrizo.skynet.link.service.dto.push.ImagePushMessage;
import com.syrizo.skynet.link.service.dto.push.LinkCardPushMessage;
import com.syrizo.skynet.link.service.dto.push.TextPushMessage;
import com.syrizo.skynet.link.service.dto.push.VideoPushMessage;
import com.syrizo.skynet.link.service.dto.push.VoicePushMessage;

import java.util.List;

/**
 * 消息推送构造器
 */
public class PushMsgBuilder {


    /**
     * Each call makes a fresh builder with its own request, so state never carries over between
     * separately started messages.
     */
    public static PushMsgBuilder builder() {
        return new PushMsgBuilder();
    }

    private String from = null;
    private String to = null;
    /**
     * Defaults to true and is copied to the request unchanged unless control(false) is called
     * before build.
     */
    private boolean control = true;
    /**
     * Created once per builder and mutated by every content method; build hands out this same
     * instance.
     */
    private PushMessageRequestS req = new PushMessageRequestS();


    /**
     * Sets the sender id, which reaches the request's wId only in build; changing it after build
     * leaves the returned request untouched until build runs again.
     */
    public PushMsgBuilder from(String from){
        this.from = from;
        return this;
    }

    public PushMsgBuilder to(String to) {
        this.to = to;
        return this;
    }

    public PushMsgBuilder control(boolean control) {
        this.control = control;
        return this;
    }

    /**
     * Only the wechat id is set on the card payload; no other card fields are filled.
     */
    public PushMsgBuilder businessCard(String wechatId) {
        BCardPushMessage bCardPushMessage = new BCardPushMessage();
        bCardPushMessage.setWId(wechatId);
        req.setBCardPushMessage(bCardPushMessage);
        return this;
    }

    /**
     * 文本消息推送
     */
    public PushMsgBuilder text(String content) {
        TextPushMessage textPushMessage = new TextPushMessage();
        textPushMessage.setContent(content);
        req.setTextPushMessage(textPushMessage);
        return this;
    }

    /**
     * 图片消息推送
     */
    public PushMsgBuilder image(String url) {
        ImagePushMessage imagePushMessage = new ImagePushMessage();
        imagePushMessage.setImageUrl(url);
        req.setImagePushMessage(imagePushMessage);
        return this;
    }

    /**
     * 视频消息推送
     */
    public PushMsgBuilder video(String url) {
        VideoPushMessage videoPushMessage = new VideoPushMessage();
        videoPushMessage.setVideoUrl(url);
        req.setVideoPushMessage(videoPushMessage);
        return this;
    }

    /**
     * 语音消息推送
     */
    public PushMsgBuilder voice(String url, int lengthInSecond) {
        VoicePushMessage voicePushMessage = new VoicePushMessage();
        voicePushMessage.setVoiceUrl(url);
        voicePushMessage.setLengthInSecond(lengthInSecond);
        req.setVoicePushMessage(voicePushMessage);
        return this;
    }

    public PushMsgBuilder link(String title, String desc, String url, String thumbUrl){
        // Argument order differs from the field names: desc goes to desc, url to linkUrl and
        // thumbUrl to iconUrl.
        LinkCardPushMessage linkCard = new LinkCardPushMessage();
        linkCard.setTitle(title);
        linkCard.setDesc(desc);
        linkCard.setLinkUrl(url);
        linkCard.setIconUrl(thumbUrl);
        req.setLinkCardPushMessage(linkCard);
        return this;
    }

    public PushMsgBuilder file(String name, String url){
        FilePushMessage filePushMessage = new FilePushMessage();
        filePushMessage.setFileName(name);
        filePushMessage.setFileUrl(url);
        req.setFilePushMessage(filePushMessage);
        return this;
    }

    /**
     * @特定人用，内容为一个空格
     */
    public PushMsgBuilder atMembers(List<String> memberIds) {
        AtMemberPushMessage atMemberPushMessage = new AtMemberPushMessage();
        // Both atMembers overloads set concatAt to true.
        atMemberPushMessage.setConcatAt(true);
        atMemberPushMessage.setMemberIds(memberIds);
        atMemberPushMessage.setContent(" ");
        req.setAtMemberPushMessage(atMemberPushMessage);
        return this;
    }

    /**
     * @特定人用
     *
     * @param content 推送的文本内容
     */
    public PushMsgBuilder atMembers(List<String> memberIds, String content) {
        AtMemberPushMessage atMemberPushMessage = new AtMemberPushMessage();
        atMemberPushMessage.setConcatAt(true);
        atMemberPushMessage.setMemberIds(memberIds);
        // Unlike the one-argument overload, content is stored as given, so a null or empty string
        // passes through unchanged.
        atMemberPushMessage.setContent(content);
        req.setAtMemberPushMessage(atMemberPushMessage);
        return this;
    }

    /**
     * 小程序信息推送
     */
    public PushMsgBuilder miniProgram(String username, String nickname, String url, String pagePath, String title,
                                      String iconUrl, String thumbUrl) {
        AppletPushMessage appletPushMessage = new AppletPushMessage();
        // The username argument is stored as nameWithApp, and thumbUrl goes to thumbIconUrl
        // alongside the separate iconUrl.
        appletPushMessage.setNameWithApp(username);
        appletPushMessage.setNickName(nickname);
        appletPushMessage.setUrl(url);
        appletPushMessage.setPagePath(pagePath);
        appletPushMessage.setTitle(title);
        appletPushMessage.setIconUrl(iconUrl);
        appletPushMessage.setThumbIconUrl(thumbUrl);
        req.setAppletPushMessage(appletPushMessage);
        return this;
    }

    public PushMessageRequestS build() {
        // Nothing is validated here. With no setters called, from and to are copied as null and
        // control as true.
        req.setWId(from);
        req.setTo(to);
        req.setControl(control);
        return req;
    }
}
