/*
 * Filter and paging criteria for listing chatrooms: an id, an owner wechat id, a name, a
 * collection of group ids, a member-count range and a page. Nothing here validates these fields,
 * and equals includes the parent's fields.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.req;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.rc.service.common.dto.Operator;

import java.util.Collection;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class RcChatroomListReq extends Operator {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String ownerWechatId;

    private String chatRoomName;

    private Collection<Long> queryMutilGroupIds;

    private Integer memberCountMin;

    private Integer memberCountMax;

    private PageDto pageDto;
}
