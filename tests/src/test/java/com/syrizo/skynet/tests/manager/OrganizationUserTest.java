/*
 * Tests the organization, user, role-scope and wechat-account services of one customer, whose id
 * is run. tree builds root with children a and b, and a1 under a, through addNode, so the service
 * assigns the ids. user and wechat_account rows are inserted directly. A user_role row lets the
 * manager manage node a. The tests check that this scope takes in a's descendants and their users,
 * that permission checks follow it, and that login stores the user in LoginUtils, which
 * ManagerTest clears after each test.
 */
package com.syrizo.skynet.tests.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.syrizo.skynet.manager.common.dto.CurrentUserInfo;
import com.syrizo.skynet.manager.common.dto.resp.OrgNode;
import com.syrizo.skynet.manager.common.dto.resp.UserRoleRespDto;
import com.syrizo.skynet.manager.common.dto.resp.WechatAccountRespDto;
import com.syrizo.skynet.manager.common.service.OrganizationCommonService;
import com.syrizo.skynet.manager.common.service.UserCommonService;
import com.syrizo.skynet.manager.common.service.UserRoleCommonService;
import com.syrizo.skynet.manager.common.service.WechatAccountCommonService;
import com.syrizo.skynet.manager.common.utils.LoginUtils;
import com.syrizo.skynet.manager.dal.permission.entity.Organization;
import com.syrizo.skynet.manager.dal.permission.entity.User;

/**
 * Organization tree, users and role scope (through NodeService), and wechat accounts of users, over one
 * customer's tree: root - a - a1, root - b.
 */
class OrganizationUserTest extends ManagerTest {

    /**
     * The role id written to user_role rows and put in each login; the tests only need the two to
     * match.
     */
    private static final long ROLE = 7;

    @Autowired
    private OrganizationCommonService organizationCommonService;
    @Autowired
    private UserCommonService userCommonService;
    @Autowired
    private UserRoleCommonService userRoleCommonService;
    @Autowired
    private WechatAccountCommonService wechatAccountCommonService;

    /**
     * Node ids, set by tree at the start of each test that needs them.
     */
    private long root, a, a1, b;

    private void tree() {
        root = node("root", 0L, 1);
        a = node("a", root, 2);
        a1 = node("a1", a, 3);
        b = node("b", root, 2);
    }

    /**
     * addNode must report one row written and set the generated id on org, which is then returned.
     */
    private long node(String name, Long pid, int level) {
        Organization org = new Organization();
        org.setName(name + run);
        org.setPid(pid);
        org.setLevel(level);
        org.setBusinessCustomerId(run);
        assertEquals(1, organizationCommonService.addNode(org));
        return org.getId();
    }

    /**
     * The login name carries run to stay unique; NICK_NAME is "nick" + name, so ua gets "nickua".
     */
    private long user(String name, long nodeId) {
        return insertRow("user", "LOGIN_NAME", name + run, "NAME", name, "NICK_NAME", "nick" + name, "BUSINESS_CUSTOMER_ID", run, "NODE_ID", nodeId);
    }

    @Test
    void organizationTreeNearestPathAllByIdAndRootRename() {
        tree();
        // The nearest path is a tree holding only the branch to a1, root to a to a1; b is not in
        // it.
        List<OrgNode> path = organizationCommonService.queryNearestOrgNodePath(run, a1);
        assertEquals(root, path.get(0).getId());
        assertEquals(List.of(a), path.get(0).getChildren().stream().map(OrgNode::getId).collect(Collectors.toList()));
        assertEquals(a1, path.get(0).getChildren().get(0).getChildren().get(0).getId());

        assertEquals(4, organizationCommonService.queryAllNode(run).size());
        assertEquals("a" + run, organizationCommonService.queryOrgById(run, a).getName());
        // With the wrong customer id the node is not found, though it exists.
        assertNull(organizationCommonService.queryOrgById(run + 1, a));
        assertEquals(b, organizationCommonService.queryOrgById(b).getId());
        // Only the root is renamed; a keeps its name.
        organizationCommonService.updateRootNodeName(run, "renamed" + run);
        assertEquals("renamed" + run, organizationCommonService.queryOrgById(root).getName());
        assertEquals("a" + run, organizationCommonService.queryOrgById(a).getName());

        Organization nameless = new Organization();
        nameless.setBusinessCustomerId(run);
        nameless.setPid(root);
        nameless.setLevel(2);
        // addNode without a name throws and writes nothing, so there are still four nodes.
        assertThrows(IllegalArgumentException.class, () -> organizationCommonService.addNode(nameless));
        assertEquals(4, organizationCommonService.queryAllNode(run).size());
    }

    @Test
    void roleScopeTakesTheManagedNodesWithTheirDescendantsAndTheirUsers() {
        tree();
        long manager = user("m", root);
        long ua = user("ua", a);
        long ua1 = user("ua1", a1);
        long ub = user("ub", b);
        insertRow("user_role", "USER_ID", manager, "ROLE_ID", ROLE, "MANAGE_NODE_ID", a);

        // Without descendants the scope is just a; with a null role it is empty; with descendants
        // it is a and a1.
        assertEquals(Set.of(a), userRoleCommonService.getUserRoleManageNodeId(manager, ROLE, false));
        assertTrue(userRoleCommonService.getUserRoleManageNodeId(manager, null, true).isEmpty());
        assertEquals(Set.of(a, a1), userRoleCommonService.getUserRoleManageNodeId(manager, ROLE, true));
        // Managed users are the users of the managed nodes, so the manager at root is left out
        // here; the current-user variant adds him.
        assertEquals(Set.of(ua, ua1), userRoleCommonService.getManagerUserIdsByUserId(manager, ROLE, false));
        assertEquals(Set.of(ua, ua1, manager), userRoleCommonService.getManagerUserIdsByCurrentUserInfo(login(manager, ROLE)));
        // a role that manages nothing: only the user himself
        assertEquals(Set.of(ub), userRoleCommonService.getManagerUserIdsByUserId(ub, ROLE, false));

        assertEquals(Set.of(ua, ub), userCommonService.queryUserByIds(Set.of(ua, ub)).stream().map(User::getId).collect(Collectors.toSet()));
        assertEquals("nickua", userCommonService.getUserByUids(Set.of(ua)).get(ua).getNickName());
        // The users of a and a1 come back as a list, ua before ua1.
        assertEquals(List.of(ua, ua1), userCommonService.queryUserIdsByNodeIds(Set.of(a, a1)));
        assertEquals(List.of(ua1), userCommonService.queryUserByNameAndNodeIds("ua1" + run, Set.of(a, a1)).stream().map(User::getId).collect(Collectors.toList()));
        // Once ub is marked deleted, the normal lookup drops it and the include-deleted variant
        // still returns it.
        jdbc.update("update user set IS_DEL = 1 where ID = ?", ub);
        assertTrue(userCommonService.getUserByUids(Set.of(ub)).isEmpty());
        assertEquals(Set.of(ub), userCommonService.queryUserByIdsIncludeDeleted(Set.of(ub)).keySet());
    }

    @Test
    void wechatAccountsBindingAliasesUnbindAndManagePermission() {
        tree();
        long manager = user("m", root);
        long ua1 = user("ua1", a1);
        long ub = user("ub", b);
        insertRow("user_role", "USER_ID", manager, "ROLE_ID", ROLE, "MANAGE_NODE_ID", a);
        String own = "wxid_m" + run, wa1 = "wxid_a1" + run, wb = "wxid_b" + run;
        insertRow("wechat_account", "WECHAT_ID", own, "USER_ID", manager, "BUSINESS_CUSTOMER_ID", run);
        insertRow("wechat_account", "WECHAT_ID", wa1, "NICK_NAME", "A1", "ALIAS", "al1", "TYPE", 1, "SEX", 2, "USER_ID", ua1, "BUSINESS_CUSTOMER_ID", run);
        insertRow("wechat_account", "WECHAT_ID", wb, "USER_ID", ub, "BUSINESS_CUSTOMER_ID", run);
        insertRow("wechat_alias_info", "WECHAT_ID", wa1, "ALIAS", "alias-a1");

        // ub + 1000 has no account and is absent from the map rather than mapped to an empty list.
        Map<Long, List<WechatAccountRespDto>> bound = wechatAccountCommonService.getBindingWechatAccountByUserIds(List.of(ua1, ub + 1000));
        assertEquals(Set.of(ua1), bound.keySet());
        WechatAccountRespDto account = bound.get(ua1).get(0);
        // Type and sex come back as strings, and the alias is the account's ALIAS column ("al1"),
        // not the wechat_alias_info row ("alias-a1").
        assertEquals(List.of(wa1, "A1", "al1", "1", "2"), List.of(account.getWechatId(), account.getNickName(), account.getWechatAlias(), account.getType(), account.getSex()));
        assertThrows(IllegalArgumentException.class, () -> wechatAccountCommonService.getBindingWechatAccountByUserIds(List.of()));

        // All three accounts of the customer, whoever they are bound to.
        assertEquals(Set.of(own, wa1, wb), wechatAccountCommonService.queryOwnBusinessCustomerAllWechatAccount(run));
        assertEquals(2, wechatAccountCommonService.list(List.of(wa1, wb)).size());
        assertEquals("al1", wechatAccountCommonService.getWechatAliasByWechatIds(List.of(wa1, wb)).get(wa1));

        CurrentUserInfo me = login(manager, ROLE);
        // The manager may manage his own account and a1's (a1 is under a) but not b's; with no
        // current role, even his own is refused.
        assertTrue(wechatAccountCommonService.checkWechatManagePermission(me, own));
        assertTrue(wechatAccountCommonService.checkWechatManagePermission(me, wa1));
        assertFalse(wechatAccountCommonService.checkWechatManagePermission(me, wb));
        me.setCurRole(null);
        assertFalse(wechatAccountCommonService.checkWechatManagePermission(me, own));

        // Unbinding clears USER_ID on the user's accounts.
        wechatAccountCommonService.unbindingWechatAccountsByUserId(ua1);
        assertNull(jdbc.queryForObject("select USER_ID from wechat_account where WECHAT_ID = ?", Long.class, wa1));
    }

    /**
     * Builds the login for a user and role and stores it in LoginUtils; ManagerTest removes it
     * after each test.
     */
    private CurrentUserInfo login(long userId, long roleId) {
        CurrentUserInfo info = new CurrentUserInfo();
        info.setId(userId);
        info.setBusinessCustomerId(run);
        UserRoleRespDto role = new UserRoleRespDto();
        role.setRoleId(roleId);
        info.setCurRole(role);
        LoginUtils.setCurrentUser(info);
        return info;
    }
}
