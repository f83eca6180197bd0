/*
 * Checks, against the database, how tracking suffixes are built and stored for a sender, a
 * receiver and a customer, how links in a text get such a suffix, and how a customer's white-host
 * list is saved, deleted and listed. The run value from the base class is mixed into every id and
 * used as the customer id, so each query here only matches rows made in this run. The parameter
 * tests read the stored row back and compare its source string with what they decrypt themselves.
 * The white-host test sets the logged-in user first, because the list is read for that user's
 * customer.
 */
package com.syrizo.skynet.tests.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.manager.common.dto.CurrentUserInfo;
import com.syrizo.skynet.manager.common.dto.ParamEncryParam;
import com.syrizo.skynet.manager.common.dto.req.EncryStrReq;
import com.syrizo.skynet.manager.common.dto.req.UrlWhiteHostOpReq;
import com.syrizo.skynet.manager.common.service.ParamEncryService;
import com.syrizo.skynet.manager.common.service.UrlService;
import com.syrizo.skynet.manager.common.utils.DESUtil;
import com.syrizo.skynet.manager.common.utils.LoginUtils;
import com.syrizo.skynet.manager.common.utils.UrlConvertUtil;
import com.syrizo.skynet.manager.dal.common.entity.ParamEncry;
import com.syrizo.skynet.manager.dal.url.dto.UrlWhiteHostDto;
import com.syrizo.skynet.manager.dal.url.dto.UrlWhiteHostQueryReq;
import com.syrizo.skynet.manager.dal.url.dto.UrlWhiteRespDto;

/**
 * URL tracking parameter (ParamEncryServiceImpl, UrlConvertUtil) and the URL white-host list (UrlServiceImpl).
 */
class UrlParamTest extends ManagerTest {

    @Autowired
    private ParamEncryService paramEncryService;
    @Autowired
    private UrlService urlService;
    /**
     * Lets the test decrypt a returned value with DESUtil and compare it to the stored source.
     */
    @Value("${paramEncry.password}")
    private String key;

    @Test
    void buildSuffixStoresTheSourceUnderANewRedisIdEachTime() {
        // A receiver ending in @chatroom is stored with type=2, while the person receivers in the
        // other test give type=1.
        String room = run + "@chatroom";
        String first = paramEncryService.buildSuffix("wxid_f" + run, room, run);
        String second = paramEncryService.buildSuffix("wxid_f" + run, "wxid_t" + run, run);
        assertTrue(first.startsWith("skp="), first);
        // The second call has a different receiver, and the test expects the two suffixes to
        // differ.
        assertNotEquals(first, second);
        // The four characters of "skp=" are cut off, so what remains must be the ENCRY_STR of a
        // row stored for this customer.
        Map<String, Object> row = jdbc.queryForMap("select * from param_encry where ENCRY_STR = ? and BUSINESS_CUSTOMER_ID = ?", first.substring(4), run);
        // The source string is built in a fixed order: buId, then from, then type, then to.
        assertEquals("buId=" + run + "&from=wxid_f" + run + "&type=2&to=" + room, row.get("SOURCE_STR"));
        assertEquals(2, ((Number) row.get("MODULE_TYPE")).intValue());
    }

    @Test
    void paramEncryBatchQueryAndChangeUrl() throws Exception {
        // The helper fills in toType 1 and moduleType 1, so the stored source below has type=1.
        ParamEncryParam one = param("wxid_t" + run);
        String encrypted = paramEncryService.paramEncry(one);
        EncryStrReq req = new EncryStrReq();
        req.setEncryStr(encrypted);
        req.setBuId(run);
        ParamEncry stored = paramEncryService.queryByEncryStrBu(req);
        assertEquals("buId=" + run + "&from=wxid_f" + run + "&type=1&to=wxid_t" + run, stored.getSourceStr());

        // batchParamEncry sets an encrypted value on each param it returns, and both values must
        // be stored for this customer.
        List<ParamEncryParam> batch = paramEncryService.batchParamEncry(List.of(param("a" + run), param("b" + run)));
        assertEquals(2, jdbc.queryForObject("select count(*) from param_encry where BUSINESS_CUSTOMER_ID = ? and ENCRY_STR in (?, ?)",
                Integer.class, run, batch.get(0).getAesStr(), batch.get(1).getAesStr()));
        ParamEncryParam invalid = param("c" + run);
        // A toType of 9 is not accepted, so the whole batch call throws IllegalArgumentException.
        invalid.setToType(9);
        assertThrows(IllegalArgumentException.class, () -> paramEncryService.batchParamEncry(List.of(param("d" + run), invalid)));
        // the key is the setting's, and a shared start of the source does not show in the values
        assertEquals(stored.getSourceStr(), DESUtil.decrypt(encrypted, StandardCharsets.UTF_8, key));
        assertNotEquals(batch.get(0).getAesStr().substring(0, 16), batch.get(1).getAesStr().substring(0, 16));
        // The same lookup without a customer id is refused.
        req.setBuId(null);
        assertThrows(IllegalArgumentException.class, () -> paramEncryService.queryByEncryStrBu(req));

        // changeUrl only adds a suffix when the sender's account row names a customer.
        insertRow("wechat_account", "WECHAT_ID", "wxid_f" + run, "BUSINESS_CUSTOMER_ID", run);
        // The suffix goes right after the question mark, ahead of id=1, and it equals the value
        // paramEncry returned above for the same sender, receiver and customer.
        String changed = paramEncryService.changeUrl("pages/index/index?id=1", "wxid_f" + run, "wxid_t" + run);
        assertEquals("pages/index/index?skp=" + encrypted + "&id=1", changed);
        // a sender of no customer keeps the url
        assertEquals("pages/index/index?id=1", paramEncryService.changeUrl("pages/index/index?id=1", "wxid_none" + run, "wxid_t" + run));
    }

    @Test
    void wrapperUrlAddsTheSuffixToEachWhiteHostLink() {
        assertEquals("see https://a.example/p?s=1&x=1 and a.example?s=1 !",
                UrlConvertUtil.wrapperUrl(Set.of("a.example"), "see https://a.example/p?x=1 and a.example/ !", "s=1"));
        // The check is true as soon as a white host appears in the text.
        assertTrue(UrlConvertUtil.needToWrapperUrl(Set.of("a.example"), "go https://a.example"));
    }

    @Test
    void whiteHostsOfTheLoggedInCustomerWithCreatorNames() {
        // The returned value is used as the creator's user id, and its NAME and NICK_NAME come
        // back on each listed host.
        long creator = insertRow("user", "NAME", "Creator", "NICK_NAME", "cnick", "BUSINESS_CUSTOMER_ID", run);
        CurrentUserInfo info = new CurrentUserInfo();
        info.setId(creator);
        info.setBusinessCustomerId(run);
        // save, delete and queryList below read this thread's current user.
        LoginUtils.setCurrentUser(info);
        urlService.save(host("one.example"), creator);
        urlService.save(host("two.example"), creator);
        UrlWhiteHostOpReq delete = new UrlWhiteHostOpReq();
        delete.setUrl("one.example");
        // A delete names the host by its url.
        urlService.delete(delete, creator);

        UrlWhiteHostQueryReq query = new UrlWhiteHostQueryReq();
        // The customer id on the request differs from the logged-in customer, yet that customer's
        // list comes back, so the request's customer id does not pick the rows.
        query.setCustomerId(run + 1);
        // The page object gets the total count filled in; it is checked below.
        query.setPageDto(new PageDto());
        List<UrlWhiteRespDto> list = urlService.queryList(query);
        assertEquals(List.of("two.example"), list.stream().map(UrlWhiteRespDto::getUrl).collect(Collectors.toList()));
        assertEquals("cnick", list.get(0).getCreateNickName());
        assertEquals("Creator", list.get(0).getCreateUserName());
        assertEquals(1, query.getPageDto().getCount());

        // Saving a deleted host again lists it again, so both hosts are now returned.
        urlService.save(host("one.example"), creator);
        // A request with no page or customer set still lists the logged-in customer's hosts.
        assertEquals(2, urlService.queryList(new UrlWhiteHostQueryReq()).size());
        // A host made only of a space is refused.
        assertThrows(IllegalArgumentException.class, () -> urlService.save(host(" "), creator));
    }

    private UrlWhiteHostDto host(String url) {
        UrlWhiteHostDto dto = new UrlWhiteHostDto();
        dto.setUrl(url);
        return dto;
    }

    /**
     * Builds a request from the run's sender to toId, with toType 1 and moduleType 1.
     */
    private ParamEncryParam param(String toId) {
        ParamEncryParam param = new ParamEncryParam();
        param.setBusinessCustomerId(run);
        param.setFromId("wxid_f" + run);
        param.setToId(toId);
        param.setToType(1);
        param.setModuleType(1);
        return param;
    }
}
