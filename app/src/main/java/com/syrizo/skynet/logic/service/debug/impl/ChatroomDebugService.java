/*
 * Implements the "chatroom" debug command by parsing the argument words with commons-cli and
 * answering one of three lookups as plain text: a paged search of chat rooms by name, the details
 * of one room with the online state of its robots, or a paged list of room members. Page and size
 * options are parsed first and shared by the paged lookups. Results come from the chat room
 * mappers and the account cache, with online state from PushService. Each reply is built line by
 * line in a MemPrintStream.
 */
package com.syrizo.skynet.logic.service.debug.impl;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.link.service.PushService;
import com.syrizo.skynet.link.service.common.BaseResponse;
import com.syrizo.skynet.link.service.dto.WechatStatusInfo;
import com.syrizo.skynet.logic.dal.wechat.dto.ChatRoomMember;
import com.syrizo.skynet.logic.dal.wechat.dto.WechatAccountDto;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatChatRoom;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatChatRoomMapper;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatChatRoomRelationMapper;
import com.syrizo.skynet.logic.service.cache.WechatAccountCacheService;
import com.syrizo.skynet.logic.service.debug.DebugService;
import com.syrizo.skynet.logic.service.debug.dto.DebugResult;
import com.syrizo.skynet.logic.service.debug.dto.MemPrintStream;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ChatroomDebugService implements DebugService {
    private static final Logger log = LoggerFactory.getLogger(ChatroomDebugService.class);
    private static final String NOTHING_FOUND = "Nothing found";
    /**
     * Bounds applied to the size option; PAGE and SIZE are the values used when page or size is
     * not given.
     */
    private static final int MIN_SIZE = 10;
    private static final int MAX_SIZE = 30;
    private static final int PAGE = 1;
    private static final int SIZE = 10;

    private final Options options = new Options();

    @Autowired
    private WechatChatRoomMapper wechatChatRoomMapper;
    @Autowired
    private WechatChatRoomRelationMapper wechatChatRoomRelationMapper;
    @Autowired
    private WechatAccountCacheService wechatAccountCacheService;
    @Autowired
    private PushService pushService;

    public ChatroomDebugService() {
        options.addOption("h", "help", false, "帮助");
        options.addOption("p", "page", true, "页码 [1, +)");
        options.addOption("s", "size", true, "每页大小 [10, 30]");
        options.addOption("q", "query", true, "根据群名查询当前机器人所在的群");
        options.addOption("m", "member", true, "查询群成员");
        options.addOption("g", "get", true, "根据ID查询群信息");
        options.addOption("a", "all", false, "列出所有机器人的群，不仅限于当前机器人。");
    }

    @Override
    public String getCmd() {
        return "chatroom";
    }

    @Override
    public DebugResult process(String wechatId, String talkerId, String...args) {
        log.info("process chatroom cmd with wechatId={}, args={}", wechatId, Arrays.toString(args));
        if (args == null || args.length == 0) {
            return DebugResult.help(getCmd(), options);
        }

        int page = PAGE;
        int size = SIZE;
        boolean listAll = false;
        CommandLine cmd;
        DefaultParser parser = new DefaultParser();
        try {
            // Unknown options or a missing option value end here, with code 2 and the parser's
            // message.
            cmd = parser.parse(options, args);
        } catch (ParseException e) {
            return DebugResult.error(2, e.getMessage());
        }

        if (cmd.hasOption("h")) {
            return DebugResult.help(getCmd(), options);
        }
        // Page and size are read before any lookup, so a malformed value fails the command with
        // code -1 even when -g needs neither.
        if (cmd.hasOption("p")) {
            String v = cmd.getOptionValue("p");
            try {
                page = Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return DebugResult.error(-1, e.getMessage());
            }
            // Out-of-range page values are clamped rather than rejected, so 0 or -3 becomes 1.
            if (page < 1) {
                page = 1;
            }
        }

        if (cmd.hasOption("s")) {
            String v = cmd.getOptionValue("s");
            try {
                size = Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return DebugResult.error(-1, e.getMessage());
            }
            // Size is clamped to [10, 30], so -s 5 gives 10 and -s 50 gives 30.
            if (size < MIN_SIZE) {
                size = MIN_SIZE;
            }
            if (size > MAX_SIZE) {
                size = MAX_SIZE;
            }
        }

        // The options are checked in a fixed order: help, get, query, member. When several are
        // given, only the first in that order runs and the rest are ignored.
        if (cmd.hasOption("g")) {
            String v = cmd.getOptionValue("g");
            return get(v);
        }

        // The all flag only affects query, where it passes a null robot id in place of the current
        // robot's id.
        if (cmd.hasOption("a")) {
            listAll = true;
        }

        if (cmd.hasOption("q")) {
            String v = cmd.getOptionValue("q");
            if (listAll) {
                return query(null, v, page, size);
            } else {
                return query(wechatId, v, page, size);
            }
        }

        if (cmd.hasOption("m")) {
            String v = cmd.getOptionValue("m");
            // The first positional word after the options, if any, is passed as the member search
            // term. So "-m R alice" searches room R for alice, while "-m R" lists all members.
            if (CollectionUtils.isEmpty(cmd.getArgList())) {
                return member(v, null, page, size);
            } else {
                return member(v, cmd.getArgList().get(0), page, size);
            }
        }

        // Options such as -p, -s or -a on their own select no lookup and fall back to the usage
        // text.
        return DebugResult.help(getCmd(), options);
    }

    /**
     * 根据群名查询机器人所在的群，wechatId 为空时查询所有机器人
     *
     * @param query 搜索条件
     * @param page  分页
     * @param size  分页
     */
    private DebugResult query(String wechatId, String query, int page, int size) {
        // Counting first lets an empty result return "Nothing found" without running the page
        // query. The count also feeds PageDto, which supplies the total page number printed in the
        // footer.
        int count = wechatChatRoomMapper.countByWechatIdNickName(wechatId, query);
        if (count == 0) {
            return DebugResult.ok(NOTHING_FOUND);
        }
        PageDto pageDto = new PageDto();
        pageDto.setPageSize(size);
        pageDto.setPageNum(page);
        pageDto.setCount(count);

        List<WechatChatRoom> list = wechatChatRoomMapper.queryByWechatIdNickName(wechatId, query, pageDto);
        pageDto.setCurPageCount(list.size());
        MemPrintStream out = new MemPrintStream();
        out.getPrintWriter().println("群机器人, ID, 群名(人数)");
        for (WechatChatRoom room : list) {
            out.getPrintWriter().printf("%s, %s, %s(%d)\n", room.getWechatId(), room.getName(), room.getNickName(), room.getMemberCount());
        }
        out.getPrintWriter().printf("页码 %d/%d 当前数量:%d", page, pageDto.getTotalPageNum(), pageDto.getCurPageCount());
        return DebugResult.ok(out.toString());
    }

    /**
     * 根据ID查询群信息
     */
    private DebugResult get(String chatroomId) {
        // Each returned row is treated as one robot's record of the room. The first row supplies
        // the name, member count, owner and QR code printed around the robot lines.
        List<WechatChatRoom> list = wechatChatRoomMapper.queryListByChatroomIds(null, Collections.singletonList(chatroomId));
        if (CollectionUtils.isEmpty(list)) {
            return DebugResult.ok(NOTHING_FOUND);
        }

        WechatChatRoom room = list.get(0);
        // The owner's nickname and alias are printed only if the owner is found among the room
        // members; otherwise only the owner id appears.
        ChatRoomMember owner = wechatChatRoomRelationMapper.getChatRoomMember(chatroomId, room.getOwner());
        MemPrintStream out = new MemPrintStream();
        out.getPrintWriter().printf("群名: %s(%d)\n", room.getNickName(), room.getMemberCount());
        out.getPrintWriter().printf("群主: %s %s\n", room.getOwner(), owner == null ? "" : owner.getNickname() + "(" + owner.getAlias() + ")");
        out.getPrintWriter().print("群内机器人(ID, 昵称, 商户ID, 在线状态):\n");
        if (CollectionUtils.isEmpty(list)) {
            out.getPrintWriter().print("改群内此时没有机器人\n");
        } else {
            List<String> wechatIds = list.stream().map(it -> it.getWechatId()).collect(Collectors.toList());
            // Online state for all listed robots is fetched in one call and indexed by id. toMap
            // throws IllegalStateException if two status entries share an id.
            List<WechatStatusInfo> statusList =  queryWechatStatus(wechatIds);
            Map<String, WechatStatusInfo> statusMap = statusList
                    .stream()
                    .collect(Collectors.toMap(it -> it.getWId(), it -> it));

            for (WechatChatRoom r : list) {
                String wechatId = r.getWechatId();
                WechatAccountDto ac = wechatAccountCacheService.getAccount(wechatId);
                WechatStatusInfo status = statusMap.get(ac.getWechatId());
                // A robot with no status entry, or one without an IP, is printed as offline (离线).
                // A failed status call therefore shows every robot offline.
                String ip = (status == null || status.getIp() == null) ? "离线" : status.getIp();
                out.getPrintWriter().printf("%s, %s(%s), %d, %s\n", ac.getWechatId(), ac.getNickname(), ac.getAlias(), ac.getBusinessCustomerId(), ip);
            }
        }

        out.getPrintWriter().printf("群二维码: %s", room.getQrcode());
        return DebugResult.ok(out.toString());
    }

    private DebugResult member(String chatroomId, String query, int page, int size) {
        // Follows the same count-then-page pattern as query, with the optional search term
        // narrowing the member list.
        int count = wechatChatRoomRelationMapper.countMembers(chatroomId, query);
        if (count == 0) {
            return DebugResult.ok(NOTHING_FOUND);
        }

        PageDto pageDto = new PageDto();
        pageDto.setPageNum(page);
        pageDto.setPageSize(size);
        pageDto.setCount(count);
        List<ChatRoomMember> list = wechatChatRoomRelationMapper.queryMembers(chatroomId, query, pageDto);

        MemPrintStream out = new MemPrintStream();
        out.getPrintWriter().printf("ID, 昵称, 微信号, 群名片\n");
        for (ChatRoomMember member : list) {
            out.getPrintWriter().printf("%s, %s, %s, %s\n", member.getMemberId(), member.getNickname(), member.getAlias(), member.getMemberRemark());
        }

        // The footer shows the page, the total pages from PageDto, and the number of rows actually
        // returned on this page.
        out.getPrintWriter().printf("页码 %d/%d 当前数量:%d", page, pageDto.getTotalPageNum(), list.size());
        return DebugResult.ok(out.toString());
    }

    /**
     * 查询link服务 获取微信在线状态
     */
    public List<WechatStatusInfo> queryWechatStatus(List<String> wechatIds) {
        // An empty id list returns at once without calling the push service.
        if (CollectionUtils.isEmpty(wechatIds)) {
            return Collections.emptyList();
        }

        BaseResponse<List<WechatStatusInfo>> resp = pushService.queryWechatsStatus(wechatIds);
        // A non-zero response code is logged and treated as no status data rather than as an
        // error.
        if (resp.getCode() != 0) {
            log.warn("query wechat status failed. wechatIds={}, resp={}", wechatIds, resp);
            return Collections.emptyList();
        }

        return resp.getData();
    }
}
