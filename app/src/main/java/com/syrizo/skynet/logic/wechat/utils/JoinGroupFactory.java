/*
 * Turns the text of a WeChat group-join system message into a JoinGroupDto holding a type code, an
 * inviter and a member list. parse cuts the sysmsg XML out of the raw text and maps it onto
 * JoinGroupMsg with the shared XmlMapper. It then reads the content template string, and getParser
 * picks a Parser by exact comparison with known templates. The chosen Parser reads the named links
 * of the template ("username", "names", "adder", "from") to fill the result. The account receiving
 * the message is passed in as me, so a parser can put it in the inviter role or the member role.
 * XML errors, unknown templates, parser exceptions and a missing tag are logged and give null.
 */
package com.syrizo.skynet.logic.wechat.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.google.common.collect.Lists;
import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.logic.wechat.msg.JoinGroupMsg;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class JoinGroupFactory {

    private static final Logger log = LoggerFactory.getLogger(JoinGroupFactory.class);

    /**
     * One mapper is shared by every call. It is configured once in the static block below, before
     * parse can run.
     */
    public static final XmlMapper xmlMapper = new XmlMapper();

    static {
        // With this off, XML that has elements or attributes JoinGroupMsg does not model still
        // maps. Otherwise readValue would throw and parse would return null for such messages.
        xmlMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    }

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private JoinGroupFactory() {
    }

    public static JoinGroupDto parse(WechatMessage wechatMessage) {

        // first parser me as a member
        JoinGroupMsg.Member me = new JoinGroupMsg.Member();
        // The receiving account is built from the message's own id and nickname; parsers may use
        // it as the inviter or add it as a member.
        me.setUsername(wechatMessage.getWechatId());
        me.setNickname(wechatMessage.getNickName());

        String message = wechatMessage.getMessage();

        // cut message string, extract sysmsg tag
        String start = "<sysmsg";
        String end = "</sysmsg>";
        // Both searches find the first occurrence. With "<sysmsg" at 3 and "</sysmsg>" at 40, the
        // slice is substring(3, 49), because the end tag is 9 characters long, so the closing tag
        // is kept.
        int startIdx = message.indexOf(start);
        int endIdx = message.indexOf(end);

        if (startIdx >= 0 && endIdx >= 0) {
            String xml = message.substring(startIdx, endIdx + end.length());
            JoinGroupMsg msg = null;
            try {
                msg = xmlMapper.readValue(xml, JoinGroupMsg.class);
            } catch (IOException e) {
                e.printStackTrace();
                log.error("消息解析失败, requestId:{}", wechatMessage.getRequestId(), e);
                return null;
            }

            // The template is null when either nested object is missing. getParser treats null and
            // blank alike and returns no parser, so this case is logged as not a join message.
            String template = msg.getSysMsgTemplate() == null || msg.getSysMsgTemplate().getContentTemplate() == null
                    ? null : msg.getSysMsgTemplate().getContentTemplate().getTemplate();
            Parser parser = getParser(template);
            if (parser == null) {
                log.info("Not join group msg, template={}", template);
                return null;
            }
            // Parsers index link member lists with get(0) and walk the link list without checks.
            // An empty or absent list throws here, and that is turned into a logged null.
            try {
                return parser.parse(me, msg);
            } catch (Exception e) {
                e.printStackTrace();
                log.error("Parse join group message failed, xml={}", xml, e);
                return null;
            }
        }

        // Reached when either the opening or the closing sysmsg marker is absent from the text.
        log.warn("消息内容格式错误，无法解析, requestId={}", wechatMessage.getRequestId());
        return null;
    }

    /**
     * Matches by exact string equality, so every space counts; several templates have two or three
     * spaces before $revoke$. Each group lists three variants of the same template, the last in
     * English, and all share one parser. Any other text returns null.
     */
    private static Parser getParser(String template) {
        if (StringUtils.isBlank(template)) {
            return null;
        }

        switch (template) {
            // 微信群 邀请你和others加入了群聊
            case "\"$username$\"\u9080\u8bf7\u4f60\u548c\"$names$\"\u52a0\u5165\u4e86\u7fa4\u804a":
            case "\u300c$username$\u300d\u9080\u8acb\u4f60\u548c$names$\u52a0\u5165\u4e86\u7fa4\u7d44":
            case "invited you and $names$ to the group chat":
                return invitedYouAndOthers();

            // 微信群 邀请others加入了群聊
            case "\"$username$\"\u9080\u8bf7\"$names$\"\u52a0\u5165\u4e86\u7fa4\u804a":
            case "\u300c$username$\u300d\u9080\u8acb\u300c$names$\u300d\u52a0\u5165\u4e86\u7fa4\u7d44":
            case "$username$ invited $names$ to the group chat":
                return invitedOthers();

            // 微信群 你邀请others加入了群聊
            case "\u4f60\u9080\u8bf7\"$names$\"\u52a0\u5165\u4e86\u7fa4\u804a  $revoke$":
            case "\u4f60\u9080\u8acb\u300c$names$\u300d\u52a0\u5165\u4e86\u7fa4\u7d44  $revoke$":
            case "You invited $names$ to the group chat.   $revoke$":
                return youInvitedOthers();

            //群 邀请你加入群成员
            case "\"$username$\"\u9080\u8bf7\u4f60\u52a0\u5165\u4e86\u7fa4\u804a\uff0c\u7fa4\u804a\u53c2\u4e0e\u4eba\u8fd8\u6709\uff1a$others$":
            case "\u300c$username$\u300d\u9080\u8acb\u4f60\u52a0\u5165\u4e86\u7fa4\u7d44\uff0c\u6210\u54e1\u9084\u6709\uff1a$others$":
            case "$username$ invited you to a group chat with $others$":
                return invitedYou();
            case "\"$username$\"\u9080\u8bf7\u4f60\u52a0\u5165\u4e86\u7fa4\u804a":
            case "\u300c$username$\u300d\u9080\u8acb\u4f60\u52a0\u5165\u4e86\u7fa4\u7d44":
            case "$username$ invited you to the group chat":
                return invitedYou();

            // 群 通过扫描你分享的二维码加入群聊
            case "\"$adder$\"\u901a\u8fc7\u626b\u63cf\u4f60\u5206\u4eab\u7684\u4e8c\u7ef4\u7801\u52a0\u5165\u7fa4\u804a  $revoke$":
            case "\u300c$adder$\u300d\u900f\u904e\u6383\u63cf\u4f60\u5206\u4eab\u7684QR code\u52a0\u5165\u7fa4\u7d44  $revoke$":
            case "\"$adder$\" joined group chat via the QR code you shared.  $revoke$":
                return scanYourQrcode();

            // 群 通过扫描他人分享的二维码加入群聊
            case "\"$adder$\"\u901a\u8fc7\u626b\u63cf\"$from$\"\u5206\u4eab\u7684\u4e8c\u7ef4\u7801\u52a0\u5165\u7fa4\u804a":
            case "\u300c$adder$\u300d\u900f\u904e\u6383\u63cf\u300c$from$\u300d\u5206\u4eab\u7684QR Code\u52a0\u5165\u7fa4\u7d44\u3002":
            case "\"$adder$\" joined the group chat via the QR Code shared by \"$from$\".":
                return scanQrcode();

            // 群 names 加入了群聊
            case "\"$names$\"\u52a0\u5165\u4e86\u7fa4\u804a":
            case "\u300c$names$\u300d\u52a0\u5165\u4e86\u7fa4\u7d44":
            case "\"$names$\" joined the group chat.":
                return create();

            default:
                return null;
        }
    }

    /**
     * Receives the receiving account and the mapped message, and builds the result from the
     * template's links.
     */
    interface Parser {
        JoinGroupDto parse(JoinGroupMsg.Member me, JoinGroupMsg msg);
    }

    /**
     * The inviter is the first member of the "username" link. The receiving account is appended to
     * the "names" member list, which modifies the list held by msg in place. If no "names" link
     * exists, the member list stays null and me is not added. A later link with the same name
     * overwrites an earlier one.
     */
    private static Parser invitedYouAndOthers() {
        return new Parser() {
            @Override
            public JoinGroupDto parse(JoinGroupMsg.Member me, JoinGroupMsg msg) {
                List<JoinGroupMsg.Link> linklist = msg.getSysMsgTemplate().getContentTemplate().getLinklist();
                JoinGroupMsg.Member inviteMember = null;
                List<JoinGroupMsg.Member> memberList = null;
                for (JoinGroupMsg.Link link : linklist) {
                    if ("username".equals(link.getName())) {
                        inviteMember = link.getMemberList().get(0);
                    } else if ("names".equals(link.getName())) {
                        memberList = link.getMemberList();
                        memberList.add(me);
                    }
                }
                return new JoinGroupDto(1, inviteMember, memberList);
            }
        };
    }

    /**
     * Same as invitedYouAndOthers, but the receiving account is not added, since only other people
     * joined.
     */
    private static Parser invitedOthers() {
        return new Parser() {
            @Override
            public JoinGroupDto parse(JoinGroupMsg.Member me, JoinGroupMsg msg) {
                List<JoinGroupMsg.Link> linklist = msg.getSysMsgTemplate().getContentTemplate().getLinklist();
                JoinGroupMsg.Member inviter = null;
                List<JoinGroupMsg.Member> memberList = null;
                for (JoinGroupMsg.Link link : linklist) {
                    if ("username".equals(link.getName())) {
                        inviter = link.getMemberList().get(0);
                    } else if ("names".equals(link.getName())) {
                        memberList = link.getMemberList();
                    }
                }
                return new JoinGroupDto(1, inviter, memberList);
            }
        };
    }

    /**
     * The receiving account is the inviter, and the members come from the "names" link; a missing
     * link leaves them null.
     */
    private static Parser youInvitedOthers() {
        return new Parser() {
            @Override
            public JoinGroupDto parse(JoinGroupMsg.Member me, JoinGroupMsg msg) {
                List<JoinGroupMsg.Link> linklist = msg.getSysMsgTemplate().getContentTemplate().getLinklist();
                JoinGroupMsg.Member inviter = me;
                List<JoinGroupMsg.Member> memberList = null;
                for (JoinGroupMsg.Link link : linklist) {
                    if ("names".equals(link.getName())) {
                        memberList = link.getMemberList();
                    }
                }
                return new JoinGroupDto(1, inviter, memberList);
            }
        };
    }

    /**
     * The member list is a new list holding only the receiving account, so the message's lists are
     * not touched. The inviter stays null if there is no "username" link.
     */
    private static Parser invitedYou() {
        return new Parser() {
            @Override
            public JoinGroupDto parse(JoinGroupMsg.Member me, JoinGroupMsg msg) {
                List<JoinGroupMsg.Link> linklist = msg.getSysMsgTemplate().getContentTemplate().getLinklist();
                JoinGroupMsg.Member inviter = null;
                List<JoinGroupMsg.Member> memberList = Lists.newArrayList(me);
                for (JoinGroupMsg.Link link : linklist) {
                    if ("username".equals(link.getName())) {
                        inviter = link.getMemberList().get(0);
                    }
                }
                return new JoinGroupDto(1, inviter, memberList);
            }
        };
    }

    /**
     * Type 2: the receiving account is the inviter because its shared QR code was scanned, and the
     * "adder" link gives the members.
     */
    private static Parser scanYourQrcode() {
        return new Parser() {
            @Override
            public JoinGroupDto parse(JoinGroupMsg.Member me, JoinGroupMsg msg) {
                List<JoinGroupMsg.Link> linklist = msg.getSysMsgTemplate().getContentTemplate().getLinklist();
                JoinGroupMsg.Member inviter = me;
                List<JoinGroupMsg.Member> memberList = null;
                for (JoinGroupMsg.Link link : linklist) {
                    if ("adder".equals(link.getName())) {
                        memberList = link.getMemberList();
                    }
                }
                return new JoinGroupDto(2, inviter, memberList);
            }
        };
    }

    /**
     * Type 2: the "adder" link gives the members and the first member of the "from" link is the
     * inviter. Link order does not matter because each branch sets a different variable.
     */
    private static Parser scanQrcode() {
        return new Parser() {
            @Override
            public JoinGroupDto parse(JoinGroupMsg.Member me, JoinGroupMsg msg) {
                List<JoinGroupMsg.Link> linklist = msg.getSysMsgTemplate().getContentTemplate().getLinklist();
                JoinGroupMsg.Member inviter = null;
                List<JoinGroupMsg.Member> memberList = null;
                for (JoinGroupMsg.Link link : linklist) {
                    if ("adder".equals(link.getName())) {
                        memberList = link.getMemberList();
                    } else if ("from".equals(link.getName())) {
                        inviter = link.getMemberList().get(0);
                    }
                }
                return new JoinGroupDto(2, inviter, memberList);
            }
        };
    }

    /**
     * Type 3: the "names" link gives the members and the receiving account is taken as the
     * inviter.
     */
    private static Parser create() {
        return new Parser() {
            @Override
            public JoinGroupDto parse(JoinGroupMsg.Member me, JoinGroupMsg msg) {
                List<JoinGroupMsg.Link> linklist = msg.getSysMsgTemplate().getContentTemplate().getLinklist();
                JoinGroupMsg.Member inviter = me;
                List<JoinGroupMsg.Member> memberList = null;
                for (JoinGroupMsg.Link link : linklist) {
                    if ("names".equals(link.getName())) {
                        memberList = link.getMemberList();
                    }
                }
                return new JoinGroupDto(3, inviter, memberList);
            }
        };
    }

}
