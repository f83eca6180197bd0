/*
 * Both tests drive the two wechat configuration services directly, as operator 1, on a robot that
 * robot() has already put into the account cache, and then check the results through each
 * service's own list or detail calls. The first test saves the accept switches twice, deletes the
 * stored row and falls back to the defaults. The second saves a remark rule and then sends the
 * robot a new-friend message. It then waits for the resulting noteWechat call in the link log
 * before it switches the rule off and checks that an overlong format is rejected.
 */
package com.syrizo.skynet.tests.reply;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.logic.service.reply.dto.req.ReplyIdReqDto;
import com.syrizo.skynet.logic.service.wechat.PassiveAddFriendConfService;
import com.syrizo.skynet.logic.service.wechat.WechatAutoRemarkFriendService;
import com.syrizo.skynet.logic.service.wechat.dto.req.AutoRemarkFriendDetailReq;
import com.syrizo.skynet.logic.service.wechat.dto.req.AutoRemarkFriendEditReq;
import com.syrizo.skynet.logic.service.wechat.dto.req.AutoRemarkFriendListReq;
import com.syrizo.skynet.logic.service.wechat.dto.req.AutoRemarkFriendToggleReq;
import com.syrizo.skynet.logic.service.wechat.dto.req.PassiveAddFriendListReqDto;
import com.syrizo.skynet.logic.service.wechat.dto.req.PassiveAddFriendModelDto;
import com.syrizo.skynet.logic.service.wechat.dto.req.PassiveAddFriendWechatConfDto;

/**
 * PassiveAddFriendConfService (per-robot accept switches) and WechatAutoRemarkFriendService (remark rules,
 * which remark the next new friend through the link).
 */
class WechatConfServicesTest extends ReplyTestSupport {

    @Autowired
    private PassiveAddFriendConfService passiveService;

    @Autowired
    private WechatAutoRemarkFriendService remarkService;

    @Test
    void passiveAddFriendSwitchesAreStoredOncePerRobot() throws Exception {
        String robot = robot(buId());
        PassiveAddFriendModelDto conf = new PassiveAddFriendModelDto();
        conf.setOperatorId(1L);
        conf.setWechatId(robot);
        conf.setPassiveAddFriendCheckFlag(true);
        passiveService.addOrMod(conf);
        conf.setPassiveAddFriendCheckFlag(false);
        conf.setWeworkAddFriendFlag(true);
        // The second save reuses the same DTO with only the flags changed, so it hits the same
        // robot and must update the stored switches rather than add a second row.
        passiveService.addOrMod(conf);

        PassiveAddFriendListReqDto list = new PassiveAddFriendListReqDto();
        list.setUserIds(List.of(1L));
        list.setWechatId(robot);
        list.setPageDto(new PageDto());
        List<PassiveAddFriendWechatConfDto> rows = passiveService.list(list).getRespList();
        // Exactly one row for this robot shows that the two saves were merged, and the flags it
        // holds are those of the second save.
        assertEquals(1, rows.size());
        assertFalse(rows.get(0).getPassiveAddFriendCheckFlag());
        assertTrue(rows.get(0).getWeworkAddFriendFlag());

        // The switches are stored in logic_auto_reply_wechat with TYPE 2. The row id is read back
        // here because delete needs it, and queryForObject also fails if two rows were stored.
        Long id = jdbc.queryForObject("SELECT ID FROM logic_auto_reply_wechat WHERE WECHAT_ID = ? AND TYPE = 2", Long.class, robot);
        ReplyIdReqDto delete = new ReplyIdReqDto();
        delete.setId(id);
        delete.setOperatorId(1L);
        passiveService.delete(delete);
        // with the row deleted the defaults apply: check on, wework off
        assertTrue(passiveService.list(list).getRespList().get(0).getPassiveAddFriendCheckFlag());

        PassiveAddFriendModelDto noRobot = new PassiveAddFriendModelDto();
        noRobot.setOperatorId(1L);
        noRobot.setPassiveAddFriendCheckFlag(true);
        // A request without a wechat id must be rejected before anything is stored.
        assertThrows(IllegalArgumentException.class, () -> passiveService.addOrMod(noRobot));
    }

    @Test
    void remarkRuleRemarksTheNextNewFriendUntilSwitchedOff() throws Exception {
        long buId = buId();
        String robot = robot(buId);
        String format = "vip" + uid();
        AutoRemarkFriendEditReq edit = new AutoRemarkFriendEditReq();
        edit.setOperatorId(1L);
        edit.setBusinessCustomerId(buId);
        edit.setNodeId(1L);
        edit.setWechatId(robot);
        edit.setFormat(format);
        Long id = remarkService.addOrMod(edit);
        // Saving the same robot's rule again returns the same id, so remark rules are upserted per
        // robot, like the accept switches.
        assertEquals(id, remarkService.addOrMod(edit));

        AutoRemarkFriendListReq list = new AutoRemarkFriendListReq();
        list.setOperatorId(1L);
        list.setBusinessCustomerId(buId);
        list.setNodeId(1L);
        list.setUserIds(Set.of(1L));
        list.setWechatId(robot);
        list.setPageDto(new PageDto());
        assertEquals(format, remarkService.list(list).getList().get(0).getContent().getFormat());

        String friend = "wxid_f" + uid();
        // talkerType 1 with no chatroom talker and message type 1 makes this a one-to-one text
        // from the new friend, carrying the friend-accepted notice text that the remark rule
        // reacts to.
        publish(robot, friend, 1, null, 1, "我通过了你的朋友验证请求，现在我们可以开始聊天了");
        // The friend id and the random format must both appear in one logged call's args, so a
        // noteWechat call made for another friend or another rule cannot satisfy the check.
        assertTrue(await(20, () -> linkCalls("noteWechat").stream()
                .anyMatch(call -> call.path("args").toString().contains(friend) && call.path("args").toString().contains(format))));

        AutoRemarkFriendToggleReq off = new AutoRemarkFriendToggleReq();
        off.setOperatorId(1L);
        off.setBusinessCustomerId(buId);
        off.setNodeId(1L);
        off.setWechatId(robot);
        off.setEnabled(false);
        // Only the stored enabled flag is checked afterwards; the test sends no later new-friend
        // message to confirm that remarks stop.
        remarkService.toggle(off);
        AutoRemarkFriendDetailReq detail = new AutoRemarkFriendDetailReq();
        detail.setOperatorId(1L);
        detail.setBusinessCustomerId(buId);
        detail.setNodeId(1L);
        detail.setWechatId(robot);
        assertFalse(remarkService.detail(detail).getContent().getEnabled());

        // A 129-character format is rejected, while the 13-character 'vip' plus uid() format above
        // was accepted, so the length limit lies somewhere from 13 to 128. The rest of the request
        // is unchanged, so the length alone causes the failure.
        edit.setFormat("x".repeat(129));
        assertThrows(IllegalArgumentException.class, () -> remarkService.addOrMod(edit));
    }
}
