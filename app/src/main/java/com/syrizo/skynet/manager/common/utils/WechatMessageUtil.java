/*
 * Classifies WeChat identifiers and message text: it detects official accounts, the standby
 * chatroom name, messages to ignore and invite-join notices, and it picks a news material item by
 * id.
 */
package com.syrizo.skynet.manager.common.utils;

import com.syrizo.skynet.manager.common.constants.Conf;
import com.syrizo.skynet.manager.dal.material.dto.OfficialNewsMaterialDto;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * WechatMessageUtil
 */
public final class WechatMessageUtil {
    /**
     * 备用群名称
     */
    public static final String STANDBY_CHATROOM_NAME = "备用群（勿动勿删）X群";

    private static final Pattern JOIN_GROUP_PATTERN = Pattern.compile("你邀请(.*?)加入了群聊");

    private WechatMessageUtil() {}
    
    public static boolean isOfficeAccount(String wechatId){
        Set<String> officeWechatIds = Conf.FILTER_OFFICAL_ACCOUNT;
        //白名单
        if(officeWechatIds.contains(wechatId)) {
            return true;
        }
        return wechatId.startsWith("gh_");
    }

    /**
     * 备用群过滤
     * @param talkerName
     * @return
     */
    public static boolean chatroomFilter(String talkerName) {
        return StringUtils.isNotBlank(talkerName) && STANDBY_CHATROOM_NAME.equals(talkerName);
    }

    /**
     * 需要忽略掉的消息
     * @param contentValueStr
     * @return
     */
    public static boolean wasIgnoreMessage(String contentValueStr) {
        // Null content counts as ignorable; otherwise all three keywords must appear, in any
        // order.
        if (contentValueStr == null) {
            return true;
        }
        return contentValueStr.contains("ticket") && contentValueStr.contains("opcode") && contentValueStr.contains("scene");
    }

    /**
     * 根据ID过滤出对应要拉取的对象
     * @param officialNewsMaterialDtos
     * @param newsId
     * @return
     */
    public static Optional<OfficialNewsMaterialDto> officialNewsFilter(List<OfficialNewsMaterialDto> officialNewsMaterialDtos,Long newsId){
        // Objects.equals lets a null newsId match an item whose id is null; only the first match
        // in list order is returned.
        return officialNewsMaterialDtos.stream().filter(t -> Objects.equals(newsId,t.getId())).findFirst();
    }

    public static boolean match(final String message, Pattern pattern) {
        if(StringUtils.isBlank(message)){
            return false;
        }
        Matcher matcher = pattern.matcher(message);
        // matches() requires the whole message to fit the pattern, not just a substring of it.
        return matcher.matches();
    }

    public static boolean isJoinGroupMessage(final String msg){
        if (StringUtils.isBlank(msg)) {
            return false;
        }
        
        // The message must be only the invite notice: it has to start with the fixed inviter
        // phrase and end with the joined-the-group phrase, with any names in between.
        return match(msg, JOIN_GROUP_PATTERN);
    }

}
