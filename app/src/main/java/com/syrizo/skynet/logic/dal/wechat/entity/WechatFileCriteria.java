/*
 * Builds query conditions for the WeChat message file table. createCriteriaInternal gives the base
 * class a new Criteria, whose two methods add equality conditions on IS_DELETED and FILE_KEY and
 * return a Criteria so calls can be chained.
 */
package com.syrizo.skynet.logic.dal.wechat.entity;

import com.syrizo.skynet.manager.dal.base.BaseCriteria;

/**
 * 微信消息文件查询条件
 */
public class WechatFileCriteria extends BaseCriteria<WechatFileCriteria.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andIsDeletedEqualTo(Boolean value) {
            return addCriterion("IS_DELETED =", value, "isDeleted");
        }

        public Criteria andFileKeyEqualTo(String value) {
            return addCriterion("FILE_KEY =", value, "fileKey");
        }
    }
}
