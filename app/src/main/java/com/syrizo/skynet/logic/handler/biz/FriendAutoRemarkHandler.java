/*
 * Builds an automatic remark (friend note) in two steps, keyed by the account's wechatId and the
 * friend's talkerId. When a friend request arrives, onWaitJoinFriendEvent parses the request XML
 * and caches the requester's nickname and greeting in Redis for 24 hours. It does this only while
 * getFormat finds an enabled, in-window remark template. When the friend is added, onFriendJoined
 * looks up the template again, fills its placeholders through getModel and render, and sends a
 * note request through WechatOpService, cut to 50 characters. The cached entry is deleted when no
 * template applies or the note succeeds, and kept when the request fails.
 */
package com.syrizo.skynet.logic.handler.biz;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.syrizo.common.entity.WechatMessage;
import com.syrizo.common.utils.JacksonUtil;
import com.syrizo.skynet.link.service.WechatOpService;
import com.syrizo.skynet.link.service.common.BaseResponse;
import com.syrizo.skynet.link.service.dto.NoteWechatRequestS;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoRemarkFriendConfig;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoRemarkFriendConfigMapper;
import com.syrizo.skynet.logic.handler.dto.WaitJoinFriendDto;
import com.syrizo.skynet.logic.service.cache.WechatAccountCacheService;
import com.syrizo.skynet.logic.wechat.msg.WaitJoinFriendEvent;
import com.syrizo.skynet.logic.wechat.utils.MsgUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 好友自动备注处理器。
 * <p>
 * 流程如下：
 *
 * <ol>
 *     <li>
 *         用户申请添加好友时，将申请信息缓存 24 小时。
 *     </li>
 *     <li>
 *         接收到好友已添加的事件时，查询可用的自动备注配置。如果没有，则删除缓存并结束处理流程。
 *     </li>
 *     <li>
 *         如果有备注配置，则按配置的备注格式结合缓存的申请信息生成备注字符串并发送备注请求。
 *     </li>
 * </ol>
 */
@Component
public class FriendAutoRemarkHandler {
    private static final Logger log = LoggerFactory.getLogger(FriendAutoRemarkHandler.class);

    /**
     * Placeholder tokens recognised in a remark template; render replaces every literal occurrence
     * of each one.
     */
    public static final String NICKNAME = "${nickname}";
    public static final String CONTENT = "${content}";
    public static final String DATE = "${date}";
    public static final String SEX = "${sex}";
    /**
     * Written into the remark when no nickname is found in the cache, the message XML or the
     * talker nickname.
     */
    public static final String NICKNAME_PLACE_HOLDER = "#nick#";

    // 微信备注最大长度
    public static final int MAX_COMMENT_LENGTH = 50;

    protected XmlMapper xmlMapper;

    {
        // The instance initializer sets the mapper to ignore XML elements that WaitJoinFriendEvent
        // does not declare, so extra fields in a request message don't fail parsing.
        xmlMapper = new XmlMapper();
        xmlMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    }
    /**
     * SimpleDateFormat is not thread-safe, so getModel formats under a lock on this instance. The
     * pattern gives six digits: two each for year, month and day.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");

    @Autowired
    private WechatAccountCacheService wechatAccountCacheService;

    @Autowired
    private WechatOpService wechatOpService;

    @Autowired
    private LogicAutoRemarkFriendConfigMapper logicAutoRemarkFriendConfigMapper;

    @Resource
    private RedisTemplate<String, Object> redisTemplate;

    /**
     * A String.format pattern built from two properties. getKey fills it with wechatId and then
     * talkerId, so the pattern's two slots take them in that order.
     */
    @Value("${spring.redis.key.prefix}${spring.redis.key.autoRemarkFriendFormat}")
    private String autoRemarkFriendFormat;

    /**
     * The delay sent with each note request; it falls back to 2000 ms when the property is absent.
     */
    @Value("${autoRemarkFriendDelayMs:2000}")
    private Long autoRemarkFriendDelayMs;

    
    
    /**
     * 监听到申请添加好友的事件，将申请添加好友的内容记录到 redis 缓存里以用来生成备注字符串
     * @param wechatMessage 申请添加好友的消息
     */
    public void onWaitJoinFriendEvent(WechatMessage wechatMessage) {
        log.info(
            "Record join friend content, requestId={}, wechatId={}, talkerId={}",
            wechatMessage.getRequestId(),
            wechatMessage.getWechatId(),
            wechatMessage.getTalkerId()
            );

        // The template is checked first, so nothing is cached for accounts without an active
        // config.
        String format = getFormat(wechatMessage.getWechatId());
        if (format == null) {
            log.info("未能获取可用的好友自动备注配置，不执行后续操作。requestId={}, wechatId={}", 
                wechatMessage.getRequestId(), 
                wechatMessage.getWechatId());
            return;
        }

        // 解析出申请添加好友的内容信息
        WaitJoinFriendEvent event = null;
        // If parsing fails, nothing is cached. The later remark then takes its nickname from other
        // sources and uses an empty content.
        try {
            String message = wechatMessage.getMessage();
            event = xmlMapper.readValue(message, WaitJoinFriendEvent.class);
            log.info(
                "申请添加为好友, 用户昵称:{}, 备注信息:{}", 
                event.getFromNickname(),  
                event.getContent());
        } catch (Exception e) {
            log.error("解析添加好友事件失败", e);
            return;
        }

        // key 由 wechatId 和 talkerId 生成，val 为好友申请信息，{"nickname": "", "content": "..."}
        // 缓存 24 小时
        String key = getKey(wechatMessage.getWechatId(), wechatMessage.getTalkerId());
        // Only the nickname and the greeting content are kept from the parsed event.
        WaitJoinFriendDto data = new WaitJoinFriendDto();
        data.setNickname(event.getFromNickname());

        data.setContent(event.getContent());
        String value = JacksonUtil.obj2Str(data);
        Duration timeout = Duration.ofHours(24);
        try {
            // A Redis failure is only logged: the handler returns normally and the later remark
            // finds no cached data.
            redisTemplate.opsForValue().set(key, value, timeout);
            log.info("缓存申请添加好友的备注信息. key={}, value={}, timeout={}", key, value, timeout);
        } catch (Exception e) {
            log.error("缓存申请添加好友的备注信息失败. key={}, value={}", key, value, e);
            e.printStackTrace();
        }
        
    }
    
    /**
     * 好友已添加并系统消息事件到达时，生成备注字符串并尝试发送备注请求
     * @param wechatMessage 好友已添加的消息
     */
    public boolean onFriendIsJoinedEvent(WechatMessage wechatMessage) {
        // Both join events share the same flow in onFriendJoined.
        return onFriendJoined(wechatMessage);
    }

    /**
     * 好友已添加并系统消息事件到达时，生成备注字符串并尝试发送备注请求
     * @param wechatMessage 好友已添加的消息
     */
    public boolean onJoinedByFriendEvent(WechatMessage wechatMessage) {
        return onFriendJoined(wechatMessage);
    }

    /**
     * Returns true only when the note request succeeded. A false result means either that no
     * template applied or that the request failed.
     */
    public boolean onFriendJoined(WechatMessage wechatMessage) {
        log.info("Auto remark on friend is joined, requestID={}, talkerId={}",
            wechatMessage.getRequestId(),
            wechatMessage.getTalkerId()
        );

        String wechatId = wechatMessage.getWechatId();
        String talkerId = wechatMessage.getTalkerId();

        // 获取申请为好友时存入缓存的信息
        String key = getKey(wechatId, talkerId);

        // 获取备注的格式
        String format = getFormat(wechatId);
        // With no template no remark will ever be made, so the cached request data is dropped at
        // once.
        if (format == null) {
            log.info(
                "No auto remark config founnd. requestId={}, wechatId={}", 
                wechatMessage.getRequestId(), 
                wechatId);
            redisTemplate.delete(key);
            return false;
        }

        // 生成备注信息
        Map<String, String> model = getModel(format, wechatMessage, key);
        // The model holds only the placeholders that occur in the template, so render never
        // touches the other tokens.
        String comment = render(format, model);

        log.info("为好友 {} 生成备注字符串: {}", talkerId, format);

        // 请求修改微信备注
        if (note(wechatId, talkerId, comment)) {
            // On failure the cache entry stays, so a later call for the same ids can still use it
            // until the 24-hour expiry.
            redisTemplate.delete(key);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Redis is read only when the template contains ${content}, so the cached nickname is used
     * only in that case. Otherwise the nickname comes from the join message XML, then from the
     * talker nickname, and finally from #nick#.
     */
    private Map<String, String> getModel(String format, WechatMessage wechatMessage, String redisKey) {
        Map<String, String> model = new HashMap<>();

        String content = "";
        String nickname = "";
        String date = "";
        if (format.contains(DATE)) {
            synchronized (sdf) {
                // The date is the message's create time, not the current time.
                date = sdf.format(wechatMessage.getCreateTime());
            }
            model.put(DATE, date);
        }
        if (format.contains(CONTENT)) {
            Object obj = redisTemplate.opsForValue().get(redisKey);
            if (obj != null) {
                try {
                    // Only IOException is caught here; after such a failure content and nickname
                    // stay empty and the nickname falls back to the other sources.
                    WaitJoinFriendDto data = (WaitJoinFriendDto)JacksonUtil.str2Obj(obj.toString(), WaitJoinFriendDto.class);
                    content = data.getContent();
                    nickname = data.getNickname();
                } catch (IOException e) {
                    log.error("Failed getting user nickname from cache, value={}", obj, e);
                    e.printStackTrace();
                }
            }
            model.put(CONTENT, content);
        } 
        
        if (format.contains(NICKNAME)) {
            if (StringUtils.isBlank(nickname)) {
                // 从当前消息中获取用户昵称
                log.info("trying to get user nickname from message, message={}", wechatMessage.getMessage());
                // Tried only when the cache gave no nickname, including when it was never read
                // because ${content} is absent.
                nickname = MsgUtils.getJoinFriendNickName(wechatMessage.getMessage());
            }
            if (StringUtils.isBlank(nickname)){
                log.info("trying to get user nickname from upload message, talkerNickName={}", wechatMessage.getTalkerNickName());
                nickname = wechatMessage.getTalkerNickName();
            }
            if (StringUtils.isBlank(nickname)) {
                log.warn("Failed getting user nickname, message={}", wechatMessage);
                nickname = NICKNAME_PLACE_HOLDER;
            }
            model.put(NICKNAME, nickname);
        }

        if (format.contains(SEX)) {
            String sexStr = "";
            Integer sex = wechatMessage.getTalkerSex();
            if (sex != null) {
                // Example: 1 gives 男 and 2 gives 女. A null or any other value leaves the ${sex}
                // placeholder empty.
                if (sex == 1) {
                    sexStr = "男";
                } else if (sex == 2) {
                    sexStr = "女";
                } else {
                    log.warn("unknown sex={}", sex);
                }
            }
            model.put(SEX, sexStr);
        }

        return model;
    }

    /**
     * 请求修改微信备注，成功返回 true
     */
    private boolean note(String wechatId, String talkerId, String comment) {
        log.info(
            "Note friend with wechatId={}, talkderId={}, comment={}",
            wechatId,
            talkerId,
            comment
        );

        NoteWechatRequestS req = new NoteWechatRequestS();
        req.setWId(wechatId);
        req.setTargetWid(talkerId);
        req.setComment(comment);
        req.setDelayMs(getDelayMs());
        // The request first gets the full comment and is overwritten when it is too long. For
        // example, a 62-character remark is cut to its first 50 characters.
        if (comment.length() > MAX_COMMENT_LENGTH) {
            comment = comment.substring(0, MAX_COMMENT_LENGTH);
            req.setComment(comment);
            log.warn("Comment is too long, max comment length is {}, actal comment={}", MAX_COMMENT_LENGTH, comment);
        }

        log.info("发送好友备注请求, req={}", req);
        try {
            BaseResponse<?> resp = wechatOpService.noteWechat(req);
            // Only code 0 counts as success; a non-zero code and an exception both fall through to
            // false.
            if (resp.getCode() == 0 ) {
                log.info("发送备注请求成功. requestId={}", resp.getRequestId());
                return true;
            } else {
                log.warn("发送备注请求失败. resp={}", resp);
            }
        } catch (Exception e) {
            log.error("请求修改微信备注失败.", e);
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 按给定的模板和数据生成字符串
     * @param format 模板
     * @param model 占位符与替换值
     * @return 生成的字符串
     */
    private String render(String format, Map<String, String> model) {
        // Replacements are chained in HashMap order, each over the result of the previous one, and
        // null values become empty strings. A value that itself contains another placeholder, such
        // as a nickname of ${date}, can therefore be replaced again, depending on that order.
        log.info("Render comment with template={}, model={}", format, model);
        String comment = format;
        Set<Map.Entry<String, String>> entries = model.entrySet();
        for (Map.Entry<String, String> e: entries) {
            String k = e.getKey();
            String value = e.getValue();
            if (value == null) {
                value = "";
            }
            comment = replace(comment, k, value);
        }
        return comment;
    }

    /**
     * Returns source unchanged when source or placeholder is empty or the placeholder equals the
     * target. Otherwise it replaces every occurrence in a single pass.
     */
    private static String replace(String source, String placeHolder, String target) {
        if (StringUtils.isEmpty(source)) {
            return source;
        }
        if (StringUtils.isEmpty(placeHolder)) {
            return source;
        }
        if (placeHolder.equals(target)) {
            return source;
        }

        if (source.contains(placeHolder)) {
            source = source.replace(placeHolder, target);
        }
        return source;
    }

    private String getKey(String wechatId, String talkerId) {
        return String.format(autoRemarkFriendFormat, wechatId, talkerId);
    }

    
    /**
     * Returns null whenever no remark should be made: there is no config, the template is blank,
     * the enabled flag is 0, or the current time is outside the optional start or end bound.
     * Either bound may be set without the other.
     */
    private String getFormat(String wechatId) {
        Long businessCustomerId = wechatAccountCacheService.getBusinessCustomerId(wechatId);
        LogicAutoRemarkFriendConfig config = logicAutoRemarkFriendConfigMapper.queryByWechatId(businessCustomerId, wechatId);
        if (null == config) {
            log.info("微信 {} 没有可用的好友自动备注配置信息", wechatId);
            return null;
        }
        if (StringUtils.isBlank(config.getFormat())) {
            log.info("微信 {} 没有可用的好友自动备注配置信息, config={}", wechatId, config);
            return null;
        }
        if (config.getEnabled() == 0) {
            log.info("微信 {} 的好友自动备注配置功能已禁用, config={}", wechatId, config);
            return null;
        }

        // 判断是否在生效时间
        long now = System.currentTimeMillis();
        if (config.getStartTime() != null && now < config.getStartTime().getTime()) {
            log.info("微信 {} 的好友自动备注配置功能不在生效期内1, config={}", wechatId, config);
            return null;
        }
        if (config.getEndTime() != null && now > config.getEndTime().getTime()) {
            log.info("微信 {} 的好友自动备注配置功能不在生效期内2, config={}", wechatId, config);
            return null;
        }

        return config.getFormat();
    }

    /**
     * A null property value gives a delay of 0.
     */
    private long getDelayMs() {
        long value = 0;
        if (autoRemarkFriendDelayMs != null) {
            value = autoRemarkFriendDelayMs;
        }
        return value;
    }
}
