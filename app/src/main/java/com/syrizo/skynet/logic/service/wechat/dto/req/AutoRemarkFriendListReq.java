/*
 * Filter and paging request for listing auto-remark rules. It covers search text, WeChat account,
 * a set of staff user ids, effective and update time ranges, updater id, sort type and page. As
 * with the detail request, equals and hashCode ignore the inherited operator fields while toString
 * prints them.
 */
package com.syrizo.skynet.logic.service.wechat.dto.req;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.logic.service.common.dto.Operator;

import java.util.Date;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 列表请求入参
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
public class AutoRemarkFriendListReq extends Operator {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across recompiles as long as
     * field changes stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 搜索词
     */
    private String query;

    /**
     * 微信号id
     */
    private String wechatId;

    /**
     * 员工用户id
     */
    private Set<Long> userIds;

    /**
     * 生效开始时间
     */
    private Date effectiveStartTime;

    /**
     * 生效结束时间
     */
    private Date effectiveEndTime;

    /**
     * 更新人
     */
    private Long userId;

    /**
     * 更新开始时间
     */
    private Date updateStartTime;

    /**
     * 更新结束时间
     */
    private Date updateEndTime;

    /**
     * 排序类型
     */
    private Integer timeSort;

    /**
     * 分页参数
     */
    private PageDto pageDto;
}
