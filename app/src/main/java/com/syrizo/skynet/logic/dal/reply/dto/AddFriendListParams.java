/*
 * Filter, sort and paging input for the add-friend reply list query. Lombok @Data supplies the
 * accessors, and setCount lets the caller write a total from a separate count back into the page
 * object.
 */
package com.syrizo.skynet.logic.dal.reply.dto;

import com.syrizo.common.sqlbuilder.dto.PageDto;

import java.util.Collection;

import lombok.Data;

/**
 * 添加好友回复列表查询参数
 */
@Data
public class AddFriendListParams {

    /**
     * 关联类型
     */
    private Integer relationType;

    /**
     * 回复类型
     */
    private Integer replyType;

    /**
     * 商户ID
     */
    private Long merchantId;

    /**
     * 商户ID
     */
    private Long businessCustomerId;

    /**
     * 运营端ID
     */
    private Collection<Long> nodeIds;

    /**
     * 微信ID/微信号/昵称
     */
    private String wechatId;

    /**
     * 修改人用户名/昵称
     */
    private String userName;

    /**
     * 排序 1降序 2升序
     */
    private Integer timeSort;

    /**
     * 分页
     */
    private PageDto pageDto;

    /**
     * 把查询到的总数写回分页对象
     */
    public void setCount(Integer count) {
        // Without a page object the count is simply dropped, so unpaged queries can still call
        // setCount without a null check.
        if (pageDto != null) {
            pageDto.setCount(count);
        }
    }
}
