/*
 * Carries the filter and paging criteria for listing risk-control results. The filters are
 * free-text queries on groups and on members, owner wechat ids, group nickname and id, member deal
 * type and blacklist state. Lombok generates the accessors, and equality also compares the fields
 * inherited from Operator.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.req;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.rc.service.common.dto.Operator;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Collection;

@Data
@EqualsAndHashCode(callSuper = true)
public class RcResultListReq extends Operator {
    private static final long serialVersionUID = 1L;
    /**
     * 群id,群名,风控类型
     */
    private String rcQuery;

    private Collection<String> ownerWechatIds;
    /**
     * 成员wechatId,微信号,昵称
     */
    private String memberQuery;

    private PageDto pageDto;

    /**
     * 群昵称
     */
    private String chatRoomNickName;

    /**
     * 群Id
     */
    private String chatRoomId;

    /**
     * 成员处理方式
     * @see RcDealType
     */
    private Integer dealType;

    /**
     * 黑名单状态
     */
    private Integer isBlackList;

}
