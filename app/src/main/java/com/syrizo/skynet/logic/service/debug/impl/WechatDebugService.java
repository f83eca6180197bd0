/*
 * Implements the "wechat" debug command. It parses command-line style arguments with Apache
 * Commons CLI. It then looks WeChat accounts up in the account cache by id, by nickname or alias
 * substring, or as a full list. process routes each request to get, query or list, and all three
 * pass their accounts to render. render pages the accounts, attaches online status from the push
 * service, and prints them as comma-separated text lines.
 */
package com.syrizo.skynet.logic.service.debug.impl;

import com.google.common.collect.Lists;
import com.syrizo.skynet.link.service.PushService;
import com.syrizo.skynet.link.service.common.BaseResponse;
import com.syrizo.skynet.link.service.dto.WechatStatusInfo;
import com.syrizo.skynet.logic.dal.wechat.dto.WechatAccountDto;
import com.syrizo.skynet.logic.service.cache.WechatAccountCacheService;
import com.syrizo.skynet.logic.service.debug.DebugService;
import com.syrizo.skynet.logic.service.debug.dto.DebugResult;
import com.syrizo.skynet.logic.service.debug.dto.MemPrintStream;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WechatDebugService implements DebugService {
    private static final Logger log = LoggerFactory.getLogger(WechatDebugService.class);
    private static final String NOTHING_FOUND = "Nothing found";

    /**
     * Bounds that a requested page size is clamped to; PAGE and SIZE are the defaults used when -p
     * or -s is absent.
     */
    private static final int MIN_SIZE = 10;
    private static final int MAX_SIZE = 100;
    private static final int PAGE = 1;
    private static final int SIZE = 30;

    /**
     * Built once in the constructor and shared by every process call, including the usage text
     * produced by DebugResult.help.
     */
    private final Options options = new Options();

    @Autowired
    private WechatAccountCacheService wechatAccountCacheService;

    @Autowired
    private PushService pushService;

    @Override
    public String getCmd() {
        return "wechat";
    }

    /**
     * Registers short and long option names; only p, s, q and w take a value, while h, a and l are
     * plain flags.
     */
    public WechatDebugService() {
        options.addOption("h", "help", false, "帮助");
        options.addOption("p", "page", true, "页码 [1, +)");
        options.addOption("s", "size", true, "每页大小 [10, 100]");
        options.addOption("a", "all", false, "只显示在线的微信号");
        options.addOption("l", "list", false, "列出所有微信号");
        options.addOption("q", "query", true, "根据昵称查询微信号");
        options.addOption("w", "wechatId", true, "根据wechatId查询微信号");

    }

    @Override
    public DebugResult process(String wechatId, String talkerId, String... args) {
        log.info("process wechat cmd with wechatId={}, args={}", wechatId, args);
        int page = PAGE;
        int size = SIZE;
        boolean listAll = false;

        DefaultParser parser = new DefaultParser();
        CommandLine cmd = null;
        try {
            // A parse failure, such as an unknown option or a missing value, returns error code 2
            // with the parser's message.
            cmd = parser.parse(options, args);
        } catch (ParseException e) {
            return DebugResult.error(2, e.getMessage());
        }

        if (cmd.hasOption("h")) {
            return DebugResult.help(getCmd(), options);
        }

        // A non-numeric page returns error -1, and values below 1 become 1; there is no upper
        // bound here, so a page past the end is handled in render.
        if (cmd.hasOption("p")) {
            String v = cmd.getOptionValue("p");
            try {
                page = Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return DebugResult.error(-1, e.getMessage());
            }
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
            // Size is clamped rather than rejected, so -s 5 becomes 10 and -s 500 becomes 100.
            if (size < MIN_SIZE) {
                size = MIN_SIZE;
            }
            if (size > MAX_SIZE) {
                size = MAX_SIZE;
            }
        }
        // With -a set, render skips the online filter for the -l listing and shows every cached
        // account.
        if (cmd.hasOption("a")) {
            listAll = true;
        }

        // Branches are tried in the order w, q, l, and only the first option present runs; -w
        // ignores page and size, and with none of the three the help text is returned.
        if (cmd.hasOption("w")) {
            String v = cmd.getOptionValue("w");
            return get(v);
        }

        if (cmd.hasOption("q")) {
            String v = cmd.getOptionValue("q");
            return query(v, page, size);
        }

        if (cmd.hasOption("l")) {
            return list(page, size, listAll);
        }
        return DebugResult.help(getCmd(), options);
    }

    /**
     * Keys each status by its WId so it can be matched to account wechatIds; Collectors.toMap
     * throws IllegalStateException if two statuses share a WId.
     */
    private Map<String, WechatStatusInfo> queryOnlineStatus(List<WechatAccountDto> list) {
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyMap();
        }

        List<String> wechatIds = list.stream().map(it -> it.getWechatId()).collect(Collectors.toList());
        List<WechatStatusInfo> statusList = queryWechatStatus(wechatIds);
        return statusList.stream().collect(Collectors.toMap(it -> it.getWId(), it -> it));
    }

    private DebugResult render(List<WechatAccountDto> list, final int page, final int size, boolean listAll) {
        if (CollectionUtils.isEmpty(list)) {
            return DebugResult.ok(NOTHING_FOUND);
        }

        Map<String, WechatStatusInfo> statusMap = Collections.emptyMap();
        // Without listAll, status is fetched for the whole list, and an account is kept only if
        // its status exists with a non-blank IP; this map is reused for printing.
        if (!listAll) {
            statusMap = queryOnlineStatus(list);
            List<WechatAccountDto> online = Lists.newArrayListWithCapacity(list.size());
            for (WechatAccountDto ac : list) {
                WechatStatusInfo status = statusMap.get(ac.getWechatId());
                if (status != null && StringUtils.isNotBlank(status.getIp())) {
                    online.add(ac);
                }
            }
            if (CollectionUtils.isEmpty(online)) {
                return DebugResult.ok(NOTHING_FOUND);
            }
            list = online;

        }

        int len = list.size();
        // Pages are 1-based. For example, page 3 with size 30 over 75 accounts gives from=60 and
        // to=90, and to is then cut to 75. totalPage is 75/30=2, plus 1 for the remainder, giving
        // 3. A page whose start is at or past len returns "Nothing found".
        int from = size * (page - 1);
        int to = from + size;
        if (from > len - 1) {
            return DebugResult.ok(NOTHING_FOUND);
        }
        if (to > len) {
            to = len;
        }

        int totalPage = len / size;
        if (len % size != 0) {
            totalPage += 1;
        }


        // subList is a view of the filtered or cached list; with listAll, status is fetched in one
        // call for just this page's ids.
        list = list.subList(from, to);
        if (listAll) {
            List<String> wechatIds = list.stream().map(it -> it.getWechatId()).collect(Collectors.toList());
            List<WechatStatusInfo> statusList = queryWechatStatus(wechatIds);
            statusMap = statusList.stream().collect(Collectors.toMap(it -> it.getWId(), it -> it));
        }
        MemPrintStream out = new MemPrintStream();
        out.getPrintWriter().println("ID, 绑定用户ID, 绑定商户ID, 昵称, 微信号, 在线状态");
        for (WechatAccountDto ac : list) {
            WechatStatusInfo status = statusMap.get(ac.getWechatId());
            // A missing status or a null IP prints as offline ("离线"); any other IP string is
            // printed as is.
            String ip = status == null || status.getIp() == null ? "离线" : status.getIp();
            out.getPrintWriter().printf("%s, %d, %d, %s, %s, %s\n",
                    ac.getWechatId(),
                    ac.getUserId(),
                    ac.getBusinessCustomerId(),
                    ac.getNickname(),
                    ac.getAlias(),
                    ip
            );

        }
        // Footer giving the current page, the total pages and the row count, written with no
        // trailing newline.
        out.getPrintWriter().printf("页码 %d/%d 当前数量:%d", page, totalPage, list.size());
        return DebugResult.ok(out.toString());
    }

    private DebugResult query(String query, int page, int size) {
        // A blank query returns "Nothing found" without reading the cache.
        if (StringUtils.isBlank(query)) {
            return DebugResult.ok(NOTHING_FOUND);
        }
        List<WechatAccountDto> list = wechatAccountCacheService.listAll();
        if (CollectionUtils.isEmpty(list)) {
            return DebugResult.ok(NOTHING_FOUND);
        }
        // Case-sensitive substring match on nickname or alias; matches are rendered with
        // listAll=true, so offline accounts stay in the result.
        list = list.stream().filter(it ->
                StringUtils.isNotBlank(it.getNickname()) && it.getNickname().contains(query) ||
                        StringUtils.isNotBlank(it.getAlias()) && it.getAlias().contains(query)
        ).collect(Collectors.toList());
        return render(list, page, size, true);
    }

    public DebugResult get(String wechatId) {
        WechatAccountDto ac = wechatAccountCacheService.getAccount(wechatId);
        if (ac == null) {
            return DebugResult.ok(NOTHING_FOUND);
        }
        // Renders the single account as page 1 of size 1; this path skips the MIN_SIZE clamp
        // applied in process.
        return render(Collections.singletonList(ac), 1, 1, true);
    }

    /**
     * The cached list goes to render unchanged; a null or empty list yields "Nothing found" there.
     */
    public DebugResult list(int page, int size, boolean listAll) {
        List<WechatAccountDto> list = wechatAccountCacheService.listAll();
        return render(list, page, size, listAll);
    }

    public List<WechatStatusInfo> queryWechatStatus(List<String> wechatIds) {
        if (CollectionUtils.isEmpty(wechatIds)) {
            return Collections.emptyList();
        }
        BaseResponse<List<WechatStatusInfo>> resp = pushService.queryWechatsStatus(wechatIds);
        // On any non-zero code, the failure is logged and an empty list returned. Every account
        // then prints as offline, or, when render is filtering for online accounts, all are
        // dropped and "Nothing found" is shown.
        if (resp.getCode() != 0L) {
            log.warn("query wechat status failed. wechatIds={}, resp={}", wechatIds, resp);
            return Collections.emptyList();
        }
        return resp.getData();
    }
}
