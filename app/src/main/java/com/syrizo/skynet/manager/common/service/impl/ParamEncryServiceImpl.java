/*
 * Creates opaque URL parameter values that stand for a business customer, a sender and a receiver,
 * and stores each mapping so that it can be looked up later. buildSuffix stores a ParamEncry row
 * keyed by a value from IdGenerator and returns "key=value". paramEncry and batchParamEncry inject
 * the configured password, validate, and store converted ParamEncryParam rows. changeUrl finds the
 * customer that owns the sender's WeChat account, calls paramEncry, and appends the result to a
 * URL through UrlConvertUtil. queryByEncryStrBu looks a stored row up again by its value and
 * customer id.
 */
package com.syrizo.skynet.manager.common.service.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.syrizo.skynet.manager.common.dto.ParamEncryParam;
import com.syrizo.skynet.manager.common.dto.req.EncryStrReq;
import com.syrizo.skynet.manager.common.enums.ParamEncryModule;
import com.syrizo.skynet.manager.common.enums.ParamEntityType;
import com.syrizo.skynet.manager.common.service.ParamEncryService;
import com.syrizo.skynet.manager.common.utils.IdGenerator;
import com.syrizo.skynet.manager.common.utils.UrlConvertUtil;
import com.syrizo.skynet.manager.dal.common.entity.ParamEncry;
import com.syrizo.skynet.manager.dal.common.mapper.ParamEncryMapper;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatChatRoom;
import com.syrizo.skynet.manager.dal.wechat.mapper.WechatAccountMapper;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 参数加密
 */
@Service
public class ParamEncryServiceImpl implements ParamEncryService {

    private static final Logger log = LoggerFactory.getLogger(ParamEncryServiceImpl.class);

    @Autowired
    ParamEncryMapper paramEncryMapper;
    @Autowired
    WechatAccountMapper wechatAccountMapper;
    @Autowired
    private IdGenerator idGenerator;


    /**
     * This is the query parameter name placed before "=" in the suffixes built by buildSuffix and
     * changeUrl.
     */
    @Value("${urlParamKey}")
    String urlParamKey;

    /**
     * The password is copied into every ParamEncryParam before validate runs, so callers never
     * supply it themselves.
     */
    @Value("${paramEncry.password}")
    String paramEncryPassword;





    @Override
    public String buildSuffix(String fromId, String toId, Long coustomerId) {
        // Any exception here, from id generation or from the insert, is logged, and "" is
        // returned, so callers must treat an empty string as failure. With urlParamKey "k" and a
        // generated value "abc", the result is "k=abc".
        try {
            int toType;
            // A receiver that WechatChatRoom recognises as a chat room is typed CHATROOMID, and
            // any other receiver is typed WID.
            if (WechatChatRoom.isWechatChatRoom(toId)) {
                toType = ParamEntityType.CHATROOMID.getValue();
            } else {
                toType = ParamEntityType.WID.getValue();
            }
            ParamEncry param = new ParamEncry();
            //补上参数 businessId
            param.setBusinessCustomerId(coustomerId);
            param.setFromId(fromId);
            param.setModuleType(ParamEncryModule.TEXT_Param_2.getValue());
            param.setToId(toId);
            param.setToType(toType);
            param.setSourceStr(buildSourceStr(coustomerId, fromId, toId, toType));
            String value = idGenerator.generater();
            param.setEncryStr(value);
            paramEncryMapper.insertWithIgnore(param);
            String suffix = urlParamKey + "=" + value;
            log.info("buildSuffix fromId:{},toId:{}, suffix:{}", fromId, toId, suffix);
            return suffix;
        } catch (Exception e) {
            log.error("buildSuffix error", e);
        }
        return "";
    }

    /**
     * Values are appended without escaping, and a null is written as "null". For example, customer
     * 7, sender "a", type 1 and receiver "b" give "buId=7&from=a&type=1&to=b".
     */
    private String buildSourceStr(Long businessCustomerId, String fromId, String toId, Integer toType) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("buId=").append(businessCustomerId).append("&from=").append(fromId).append("&type=").append(toType).append("&to=").append(toId);
        return stringBuilder.toString();
    }

    /**
     * 加密
     */
    @Override
    public String paramEncry(ParamEncryParam param) {
        log.info("paramEncry with param={}", param);
        // The password must be set before validate. validate runs outside the try, so its
        // exceptions reach the caller, while failures during saving are swallowed.
        param.setPassword(paramEncryPassword);
        param.validate();

        try {
            // saveType is fixed at 1, so the switch always takes the database branch.
            int saveType = 1;
            switch (saveType) {
                case 1:
                    save2DB(param);
                    break;
                case 2:
                    save2Redis(param);
                    break;
                default:
                    break;
            }
            // On success this returns the param's getAesStr value. If saving throws, the stack
            // trace is printed and null is returned.
            return param.getAesStr();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存整条记录
     */
    private void save2DB(ParamEncryParam paramEncryParam) {

        // convert turns the request object into the ParamEncry entity that the mapper inserts.
        paramEncryMapper.insertWithIgnore(paramEncryParam.convert());
    }

    /**
     * 使用redis做替代方案
     */
    private void save2Redis(ParamEncryParam paramEncryParam) {

    }

    @Override
    public List<ParamEncryParam> batchParamEncry(List<ParamEncryParam> list) {
        log.info("batchParamEncry with list={}", list);

        // A null or empty list throws IllegalArgumentException before any work is done.
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(list), "list is null or empty");

        // Every element gets the password and is validated before anything is converted or
        // inserted, so one invalid element stops the whole batch before the database is touched.
        list.forEach(a -> a.setPassword(paramEncryPassword));
        list.forEach(a -> a.validate());

        List<ParamEncry> batchInsertList= list.stream().map(a -> a.convert()).collect(Collectors.toList());

        if(CollectionUtils.isEmpty(batchInsertList)){
            return Lists.newArrayList();
        }

        // All rows are inserted in a single mapper call. The same input list, now carrying the
        // password, is returned.
        paramEncryMapper.batchInsert(batchInsertList);
        return list;
    }


    @Override
    public ParamEncry queryByEncryStrBu( EncryStrReq req ){
        log.info("queryByEncryStrBu with req={}", req);

        // The request is validated before the lookup by encrypted string and business customer id.
        req.validate();

        return paramEncryMapper.queryByEncryStrBu(req.getEncryStr(),req.getBuId());

     }


    @Override
    public String changeUrl(String url, String fromWechatId, String toId) {

        //查询商户id
        Long buId  =  wechatAccountMapper.queryBusinessCustomerIdByWechatId(fromWechatId);
        if(buId==null){
            return url;
        }
        int toType;
        if (toId.endsWith("@chatroom")) {
            toType = ParamEntityType.CHATROOMID.getValue();
        } else {
            toType = ParamEntityType.WID.getValue();
        }
        ParamEncryParam param = new ParamEncryParam();
        param.setBusinessCustomerId(buId);
        param.setFromId(fromWechatId);
        param.setModuleType(ParamEncryModule.MINI_PROGRAM_Param_1.getValue());
        param.setToId(toId);
        param.setToType(toType);

        // paramEncry returns only the value, without the key, so the "key=" prefix is added below.
        String suffix = this.paramEncry(param);
        // The parameter is added only when encryption produced a value and the URL is shorter than
        // 8000 characters. A 7999-character URL gets it, while an 8000-character URL is returned
        // as it is.
        if(StringUtils.isNotEmpty(suffix) && url.length()<8000 ){

            return UrlConvertUtil.getPath(url, urlParamKey+"="+suffix);
        }
        // This branch tells the two fallback cases apart only for the warning log. Both cases
        // return the original URL.
        if(StringUtils.isEmpty(suffix)){
            log.warn("suffix为空,param={}",param);
        }else if(url.length()>=8000){
            log.warn("url长度超过8000,不能添加加密串,url={}" ,url );
        }

        return url ;
    }

    /**
     * Prints the results of UrlConvertUtil.wrapperUrl for a fixed domain set and a series of
     * sample URLs, covering query strings, trailing "?" and "&", spaces, and encoded characters.
     */
    public static void main(String[] args) {
        String suffix = "ssss=1234";
        Set<String> whiltes = Sets.newHashSet("baidu.com", "sample-edu.example");
        System.out.println(UrlConvertUtil.wrapperUrl(whiltes, "https://www.baidu.com", suffix));
        System.out.println(UrlConvertUtil.wrapperUrl(whiltes, "https://www.baidu.com?", suffix));
        System.out.println(UrlConvertUtil.wrapperUrl(whiltes, "https://www.baidu.com/", suffix));
        System.out.println(UrlConvertUtil.wrapperUrl(whiltes, "https://www.baidu.com/aaa/asa?a=1", suffix));
        System.out.println(UrlConvertUtil.wrapperUrl(whiltes, "https://www.baidu.com/aaa/asa?a=1&b\ufe0f=3", suffix));
        System.out.println(UrlConvertUtil.wrapperUrl(whiltes, "https://www.baidu.com/?", suffix));
        System.out.println(UrlConvertUtil.wrapperUrl(whiltes, "https://www.baidu.com?a=1&", suffix));
        System.out.println(UrlConvertUtil.wrapperUrl(whiltes, "https://www.baidu.com?a=10&t= * * ? 4 6", suffix));
        System.out.println(UrlConvertUtil.wrapperUrl(whiltes, "https://www.baidu.com?t= * * ? 4 6", suffix));
        System.out.println(UrlConvertUtil.wrapperUrl(whiltes, "https://www.baidu.com/s?wd=get+url%E9%95%BF%E5%BA%A6%E9%99%90%E5%88%B6&rsv_spt=1&rsv_iqid=0xd0e8082c0002de0d&issp=1&f=3&rsv_bp=1&rsv_idx=2&ie=utf-8&rqlang=&tn=baiduhome_pg&ch=&rsv_enter=1&rsv_btype=i&prefixsug=get%2520url&rsp=0&rsv_dl=is_0&inputT=4846", suffix));
        // This second pass uses a larger domain set and inputs without a scheme, plus free text
        // that has several links embedded in it.
        Set<String> urls = Sets.newHashSet("baidu.com", "sample-edu.example", "360.cn", "360.com");

        System.out.println((UrlConvertUtil.wrapperUrl(urls, "www.baidu.com", suffix)));
        System.out.println(UrlConvertUtil.wrapperUrl(urls, "www.baidu.com?", suffix));
        System.out.println(UrlConvertUtil.wrapperUrl(urls, "www.baidu.com/", suffix));
        System.out.println(UrlConvertUtil.wrapperUrl(urls, "www.baidu.com/aaa/asa?a=1", suffix));
        System.out.println(UrlConvertUtil.wrapperUrl(urls, "www.baidu.com/aaa/asa?a=1&b\ufe0f=3", suffix));
        System.out.println(UrlConvertUtil.wrapperUrl(urls, "www.baidu.com/?", suffix));
        System.out.println(UrlConvertUtil.wrapperUrl(urls, "www.baidu.com?a=1&", suffix));
        System.out.println(UrlConvertUtil.wrapperUrl(urls, "www.baidu.com?a=10&t= * * ? 4 6", suffix));
        System.out.println(UrlConvertUtil.wrapperUrl(urls, "www.baidu.com?t= * * ? 4 6", suffix));
        // Calls getPath directly on a string that holds two concatenated URLs, so its output can
        // be compared with the wrapperUrl call that follows.
        System.out.println(UrlConvertUtil.getPath("www.baidu.com?t= * * ? 4 6"+"www.baidu.com?t= * * ? 4 6", suffix));
        System.out.println(UrlConvertUtil.wrapperUrl(urls, "www.baidu.com?t= * * ? 4 6"+"www.baidu.com?t= * * ? 4 6", suffix));


        System.out.println(UrlConvertUtil.wrapperUrl(urls, "www.baidu.com/s?wd=get+url%E9%95%BF%E5%BA%A6%E9%99%90%E5%88%B6&rsv_spt=1&rsv_iqid=0xd0e8082c0002de0d&issp=1&f=3&rsv_bp=1&rsv_idx=2&ie=utf-8&rqlang=&tn=baiduhome_pg&ch=&rsv_enter=1&rsv_btype=i&prefixsug=get%2520url&rsp=0&rsv_dl=is_0&inputT=4846", suffix));
        System.out.println(UrlConvertUtil.wrapperUrl(urls, "\uD83D\uDCA1\u3010\u8BFE\u7A0B\u94FE\u63A5\u3011\u5EFA\u8BAE\u6536\u85CF\u54E6~\n" +
                "\n" +
                "经济学（今晚7点，直播）：https://m.sample-edu.example/coursedetail/4680.html\n" +
                "金融专硕（今晚7点，直播）：https://m.sample-edu.example/coursedetail/4646.html\n" +
                "翻硕（今晚8点，直播）https://m.sample-edu.example/coursedetail/4653.html\n" +
                "法硕（明晚7点，直播）https://m.sample-edu.example/coursedetail/4694.html\n" +
                "\n" +
                "\n" +
                "计算机（录播）：http://t.cn/A6h1dFDC\n" +
                "教育（录播）：http://t.cn/A67zCkl5\n" +
                " \n" +
                "⭕其他专业课正在紧急开设中，同学们先进专业群结识小伙伴+领取资料哦~\n" +
                "\n" +
                "[礼物2]后续开设的专业课也会在各自专业群内通知，一定要进群鸭", suffix));

        // These inputs include fragments ("#") and a path with a file name.
        System.out.println(UrlConvertUtil.wrapperUrl(urls, "https://www.360.cn/", suffix));
        System.out.println(UrlConvertUtil.wrapperUrl(urls, "https://junshi.hao.360.cn/#cid=militery?", suffix));
        System.out.println(UrlConvertUtil.wrapperUrl(urls, "https://licai.360.cn/bank#cid=youlike", suffix));
        System.out.println(UrlConvertUtil.wrapperUrl(urls, "https://g.360.cn/index.html", suffix));

    }

}
