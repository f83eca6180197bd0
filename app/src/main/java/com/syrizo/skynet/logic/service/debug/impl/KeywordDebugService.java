/*
 * Answers the "keyword" debug command by reporting which auto-reply sources would fire for a piece
 * of text sent to a bot account, without sending any reply. process parses the arguments with
 * Apache Commons CLI, takes the leftover words as the keyword, and sends the request to
 * groupKeyword when -c is given or to friendKeyword otherwise. Both paths look up the account,
 * write a header into a MemPrintStream, and stop early if the talker is blacklisted. They then
 * check three sources in a fixed order and print every hit as JSON, so the result reads as one
 * numbered report. The Options set is filled once in the constructor and then only read by each
 * call.
 */
package com.syrizo.skynet.logic.service.debug.impl;

import com.syrizo.common.utils.JacksonUtil;
import com.syrizo.skynet.logic.dal.wechat.dto.ChatRoomMember;
import com.syrizo.skynet.logic.dal.wechat.dto.WechatAccountDto;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatChatRoom;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatContact;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatChatRoomMapper;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatChatRoomRelationMapper;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatContactMapper;
import com.syrizo.skynet.logic.service.cache.BlacklistCacheService;
import com.syrizo.skynet.logic.service.cache.DrainageKeywordCacheService;
import com.syrizo.skynet.logic.service.cache.FissionKeywordCacheService;
import com.syrizo.skynet.logic.service.cache.FriendKeywordCacheService;
import com.syrizo.skynet.logic.service.cache.GroupKeywordCacheService;
import com.syrizo.skynet.logic.service.cache.ReplyOptionCacheService;
import com.syrizo.skynet.logic.service.cache.WechatAccountCacheService;
import com.syrizo.skynet.logic.service.cache.dto.CachedOption;
import com.syrizo.skynet.logic.service.cache.dto.CachedReplyMsg;
import com.syrizo.skynet.logic.service.cache.dto.MatchedResult;
import com.syrizo.skynet.logic.service.debug.DebugService;
import com.syrizo.skynet.logic.service.debug.dto.DebugResult;
import com.syrizo.skynet.logic.service.debug.dto.MemPrintStream;
import com.syrizo.skynet.logic.service.marketing.GroupFissionService;
import com.syrizo.skynet.logic.service.marketing.MarketingCommonService;
import com.syrizo.skynet.logic.service.marketing.dto.MarketChatRoomConfigDto;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyRelationType;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class KeywordDebugService implements DebugService {
    private static final Logger log = LoggerFactory.getLogger(KeywordDebugService.class);

    /**
     * Filled only by the constructor and then only read, both for parsing and for building help
     * text.
     */
    private final Options options = new Options();

    @Autowired
    private MarketingCommonService marketingCommonService;
    @Autowired
    private DrainageKeywordCacheService drainageKeywordCacheService;
    @Autowired
    private FissionKeywordCacheService fissionKeywordCacheService;
    @Autowired
    private GroupKeywordCacheService groupKeywordCacheService;
    @Autowired
    private FriendKeywordCacheService friendKeywordCacheService;
    @Autowired
    private GroupFissionService groupFissionService;
    @Autowired
    private ReplyOptionCacheService replyOptionCacheService;
    @Autowired
    private WechatAccountCacheService wechatAccountCacheService;
    @Autowired
    private BlacklistCacheService blacklistCacheService;
    @Autowired
    private WechatContactMapper wechatContactMapper;
    @Autowired
    private WechatChatRoomMapper wechatChatRoomMapper;
    @Autowired
    private WechatChatRoomRelationMapper wechatChatRoomRelationMapper;

    /**
     * Registers the flags: -h takes no value, while -c, -w and -t each take one value.
     */
    public KeywordDebugService() {
        options.addOption("h", "help", false, "帮助");
        options.addOption("c", "chatroom", true, "微信群");
        options.addOption("w", "wechat", true, "微信号");
        options.addOption("t", "talker", true, "特定人触发关键词");
    }

    @Override
    public String getCmd() {
        return "keyword";
    }

    @Override
    public DebugResult process(String wechatId, String talkerId, String... args) {
        log.info("process keyword cmd with wechatId={}, args={}", wechatId, Arrays.toString(args));

        DefaultParser parser = new DefaultParser();
        CommandLine cmd;
        try {
            // Passing true stops option parsing at the first token that is not an option, and all
            // later tokens go to the arg list. For example, ["-c","r1","hi","-t","x"] gives c=r1
            // and args ["hi","-t","x"], so option-like words inside the keyword are kept as text.
            cmd = parser.parse(options, args, true);
        } catch (ParseException e) {
            // Malformed options, such as -c with no value, come back as error code 2 carrying the
            // parser's message.
            return DebugResult.error(2, e.getMessage());
        }
        // A keyword is required, so a bare command with no free text shows help in the same way as
        // -h.
        if (CollectionUtils.isEmpty(cmd.getArgList())) {
            return DebugResult.help(getCmd(), options);
        }
        if (cmd.hasOption("h")) {
            return DebugResult.help(getCmd(), options);
        }

        // The free-text tokens are rebuilt into one keyword with single spaces, so
        // ["hello","world"] becomes "hello world".
        String keyword = StringUtils.join(cmd.getArgList(), " ");
        // -t and -w replace the caller's own talker and bot ids, so the check can be run on behalf
        // of another member or account.
        if (cmd.hasOption("t")) {
            talkerId = cmd.getOptionValue("t");
        }
        if (cmd.hasOption("w")) {
            wechatId = cmd.getOptionValue("w");
        }
        if (cmd.hasOption("c")) {
            String chatroomId = cmd.getOptionValue("c");
            return groupKeyword(wechatId, chatroomId, talkerId, keyword);
        }

        return friendKeyword(wechatId, talkerId, keyword);
    }

    /**
     * Builds the private-chat report. The three sources are the talker's remembered numeric
     * option, a reward code from the fission config, and the account's friend keywords.
     */
    public DebugResult friendKeyword(String wechatId, String talkerId, String keyword) {

        WechatAccountDto ac = wechatAccountCacheService.getAccount(wechatId);
        // An unknown account gets an ok result, not an error, because the reply explains why no
        // auto-reply is possible.
        if (ac == null) {
            return DebugResult.ok(wechatId + "不是系统微信号，不可能触发自动回复。");
        }
        // A null contact only changes the printed name and never stops the checks.
        WechatContact contact = wechatContactMapper.getContact(wechatId, talkerId);
        Long businessCustomerId = ac.getBusinessCustomerId();

        MemPrintStream out = new MemPrintStream();
        out.getPrintWriter().printf("私聊关键词自动回复\n", keyword);
        out.getPrintWriter().printf("机器人: [%s], %s\n", wechatId, ac.getNickname());
        out.getPrintWriter().printf("机器人商户: [%d]\n", businessCustomerId);
        out.getPrintWriter().printf("联系人: [%s], %s\n", talkerId,
                contact == null ? "不是联系人" : contact.getNickname());
        out.getPrintWriter().printf("关键词: %s\n", keyword);
        out.getPrintWriter().printf("匹配结果如下:\n");

        // The blacklist check comes after the header, so the report still shows who was checked,
        // and it returns before any source is queried.
        if (blacklistCacheService.inBlacklist(businessCustomerId, talkerId)) {
            out.getPrintWriter().printf("该联系人[%s]已被拉黑，无法触发关键词回复。", talkerId);
            return DebugResult.ok(out.toString());
        }

        CachedReplyMsg option = null;
        // The remembered option is keyed per talker, so a blank talker skips it and the report
        // shows it as not hit.
        if (StringUtils.isNotBlank(talkerId)) {
            option = getFriendOption(businessCustomerId, wechatId, talkerId, keyword);
        }
        out.getPrintWriter().printf("1. 记忆选项: ");
        if (option == null) {
            out.getPrintWriter().println("没有命中");
        } else {
            out.getPrintWriter().println();
            out.getPrintWriter().println(JacksonUtil.obj2Str(option));
        }

        Map<String, String> reward = fissionReply(wechatId, keyword);
        out.getPrintWriter().printf("2. 奖励暗号: ");
        if (reward == null) {
            out.getPrintWriter().println("没有命中");
        } else {
            out.getPrintWriter().println();
            out.getPrintWriter().println(JacksonUtil.obj2Str(reward));
        }

        List<CachedReplyMsg> matched = friendKeywordReply(wechatId, keyword);
        out.getPrintWriter().printf("3. 私聊关键词: ");
        if (CollectionUtils.isEmpty(matched)) {
            out.getPrintWriter().println("没有命中");
        } else {
            out.getPrintWriter().println();
            for (CachedReplyMsg msg : matched) {
                out.getPrintWriter().println(JacksonUtil.obj2Str(msg));
            }
        }

        return DebugResult.ok(out.toString());
    }


    /**
     * Returns the option the talker would pick by sending a number, or null. Text that is not all
     * digits returns null before any cache access: "2" goes on, while "2a", "-1", "1.5" and the
     * empty string stop here. The cache key is built from the business id, bot and talker, and
     * getValidOption resolves the text against the cached option.
     */
    public CachedReplyMsg getFriendOption(Long buId, String wechatId, String talkerId,
                                          String text) {
        if (!StringUtils.isNumeric(text)) {
            return null;
        }
        String redisKey = replyOptionCacheService.getReplyOptionKey(buId, wechatId, talkerId);
        CachedOption cache = replyOptionCacheService.getCachedOption(redisKey);
        CachedReplyMsg result = replyOptionCacheService.getValidOption(cache, text);
        return result;
    }

    /**
     * Walks a three-level config of message, then bot id, then reward fields, and returns null as
     * soon as any level is empty or missing. For example, with config {"code":{"wx1":{...}}}, the
     * message "code" for "wx1" returns the inner map, while "code" for "wx2" returns null. The
     * whole message must equal the key.
     */
    private Map<String, String> fissionReply(String wechatId, String message) {
        Map<String, Map<String, Map<String, String>>> dataMap = groupFissionService.getRewordConfig();

        if (MapUtils.isEmpty(dataMap)) {
            return null;
        }
        Map<String, Map<String, String>> dataPackageMap = dataMap.get(message);
        if (MapUtils.isEmpty(dataPackageMap)) {
            return null;
        }
        Map<String, String> reward = dataPackageMap.get(wechatId);
        if (MapUtils.isEmpty(reward)) {
            return null;
        }
        return reward;
    }

    private List<CachedReplyMsg> friendKeywordReply(String wechatId, String keyword) {

        // Reads the business id again from the cache by bot id, and it scopes the friend-keyword
        // match together with the bot.
        Long businessCustomerId = wechatAccountCacheService.getBusinessCustomerId(wechatId);
        MatchedResult result = friendKeywordCacheService.match(businessCustomerId, wechatId,
                keyword);
        List<CachedReplyMsg> matched = result.getList();
        return matched;
    }

    /**
     * Builds the group-chat report. The three sources are the member's remembered numeric option,
     * the room's active marketing plan keywords, and the business's group keywords for the room.
     */
    public DebugResult groupKeyword(String wechatId, String chatroomId, String talkerId,
                                    String keyword) {
        WechatAccountDto ac = wechatAccountCacheService.getAccount(wechatId);
        if (ac == null) {
            return DebugResult.ok(wechatId + "不是系统微信号，不可能触发自动。");
        }
        Long businessCustomerId = wechatAccountCacheService.getBusinessCustomerId(wechatId);
        // The room is looked up by the chatroom id given with -c. If no room is found, the command
        // ends before anything is printed.
        WechatChatRoom room = wechatChatRoomMapper.queryByName(chatroomId);
        if (room == null) {
            return DebugResult.ok("找不到微信群" + "[" + chatroomId + "]" + ", 无法触发自动回复。");
        }
        // A null member only changes the printed name, so a talker outside the room is still
        // checked.
        ChatRoomMember member = wechatChatRoomRelationMapper.getChatRoomMember(chatroomId,
                talkerId);

        MemPrintStream out = new MemPrintStream();
        out.getPrintWriter().printf("群聊关键词自动回复\n", keyword);
        out.getPrintWriter().printf("机器人: [%s], %s\n", wechatId, ac.getNickname());
        out.getPrintWriter().printf("机器人商户: [%d]\n", businessCustomerId);
        out.getPrintWriter().printf("微信群: [%s], %s(%d)\n", chatroomId, room.getNickName(),
                room.getMemberCount());
        out.getPrintWriter().printf("群成员: [%s], %s\n", talkerId,
                member == null ? "不是群成员" : member.getNickname());
        out.getPrintWriter().printf("关键词: %s\n", keyword);
        out.getPrintWriter().printf("匹配结果如下:\n");

        if (blacklistCacheService.inBlacklist(businessCustomerId, talkerId)) {
            out.getPrintWriter().printf("该群成员[%s]已被拉黑，无法触发关键词回复。", talkerId);
            return DebugResult.ok(out.toString());
        }

        CachedReplyMsg option = null;
        if (StringUtils.isNotBlank(talkerId)) {
            // Group options are keyed by room and member, so a blank talker skips this source.
            option = getGroupOption(businessCustomerId, chatroomId, talkerId, keyword);
        }
        out.getPrintWriter().printf("1. 记忆选项: ");
        if (option == null) {
            out.getPrintWriter().println("没有命中");
        } else {
            out.getPrintWriter().println();
            out.getPrintWriter().println(JacksonUtil.obj2Str(option));
        }

        out.getPrintWriter().printf("2. 营销活动: ");
        // A null config means the room has no running campaign, and only this section is skipped.
        MarketChatRoomConfigDto config = marketingCommonService.getChatRoomConfig(chatroomId);
        if (config == null) {
            out.getPrintWriter().println("没有正在进行的活动");
        } else {
            out.getPrintWriter().printf("当前活动id=%d, type=%d\n", config.getMarketPlanId(), config.getRelationType());

            // Keywords are matched only when the plan has auto-reply set to 1. The relation type
            // then picks the fission or drainage keyword cache, both keyed by the plan id. Any
            // other type leaves matched null, which prints as no hit.
            if (config.getIsAutoReply().equals(1)) {

                MatchedResult result = null;
                List<CachedReplyMsg> matched = null;
                if (AutoReplyRelationType.FISSION_PLAN.getValue() == config.getRelationType().intValue()) {
                    result = fissionKeywordCacheService.match(config.getMarketPlanId(), keyword);
                    matched = result.getList();
                } else if (AutoReplyRelationType.DRAINAGE_PLAN.getValue() == config.getRelationType().intValue()) {
                    result = drainageKeywordCacheService.match(config.getMarketPlanId(), keyword);
                    matched = result.getList();
                }

                if (CollectionUtils.isNotEmpty(matched)) {
                    for (CachedReplyMsg msg : matched) {
                        out.getPrintWriter().println(JacksonUtil.obj2Str(msg));
                    }
                } else {
                    out.getPrintWriter().println("没有命中关键词");
                }
            } else {
                out.getPrintWriter().println("该活动关闭了自动回复");
            }
        }

        // Group keywords are matched on every run, whatever the campaign section found, so one
        // keyword can show hits in several sections.
        MatchedResult result = groupKeywordCacheService.match(businessCustomerId, chatroomId,
                keyword);
        List<CachedReplyMsg> matched = result.getList();
        out.getPrintWriter().printf("3. 群聊关键词: ");
        if (CollectionUtils.isEmpty(matched)) {
            out.getPrintWriter().println("没有命中");
        } else {
            out.getPrintWriter().println();
            for (CachedReplyMsg msg : matched) {
                out.getPrintWriter().println(JacksonUtil.obj2Str(msg));
            }
        }

        return DebugResult.ok(out.toString());
    }

    /**
     * Works like getFriendOption, but the cache key uses the chatroom id in place of the bot id,
     * so remembered options are kept per room and member. Non-numeric text returns null before the
     * cache is read.
     */
    public CachedReplyMsg getGroupOption(Long buId, String chatroomId, String chatroomTalkerId,
                                         String text) {
        if (!StringUtils.isNumeric(text)) {
            return null;
        }
        String redisKey = replyOptionCacheService.getReplyOptionKey(buId, chatroomId,
                chatroomTalkerId);
        CachedOption cache = replyOptionCacheService.getCachedOption(redisKey);
        CachedReplyMsg result = replyOptionCacheService.getValidOption(cache, text);
        return result;
    }
}
