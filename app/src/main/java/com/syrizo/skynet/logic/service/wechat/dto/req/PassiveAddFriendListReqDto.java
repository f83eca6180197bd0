/*
 * Request for listing passive friend-add configurations. Its validate method normalises and checks
 * the fields before a query uses them.
 */
package com.syrizo.skynet.logic.service.wechat.dto.req;

import com.google.common.base.Preconditions;
import com.syrizo.common.sqlbuilder.dto.PageDto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Data
public class PassiveAddFriendListReqDto implements Serializable {

    private static final long serialVersionUID = 8186847320816386691L;

    // 微信id
    private String wechatId;
    /**
     * 排序类型
     */
    private Integer timeSort;
    // 用户ids
    private List<Long> userIds;
    // 搜索关键词
    private String query;
    // 分页信息
    private PageDto pageDto;

    /**
     * A blank wechatId, whether empty or whitespace, is set to null first, so it stays nulled even
     * if a later check throws. Then a null pageDto raises NullPointerException, and a null or
     * empty userIds raises IllegalArgumentException.
     */
    public void validate(){
        if (StringUtils.isBlank(this.wechatId)) {
            this.wechatId = null;
        }
        com.google.common.base.Preconditions.checkNotNull(this.pageDto, "分页参数不能为空");
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(userIds),"userIds is not null");

    }
}
