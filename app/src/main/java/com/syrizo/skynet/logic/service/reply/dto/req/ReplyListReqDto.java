/*
 * Carries the filters for listing automatic replies: relation type or a list of them, reply type,
 * marketing plan, keyword, title and time sort. It also carries paging, on top of the operator
 * fields it inherits.
 */
package com.syrizo.skynet.logic.service.reply.dto.req;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.logic.service.common.dto.Operator;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyRelationType;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyType;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
public class ReplyListReqDto extends Operator {
    private static final long serialVersionUID = 2347574117984818756L;
    
    /**
     * 关联类型
     */
    private Integer relationType;
    /**
     * 回复类型
     */
    private Integer replyType;
    /**
     * 营销计划id
     */
    private Long marketPlanId;
    /**
     * 分页信息
     */
    private PageDto pageDto;

    /**
     * 关联类型 查询 list
     */
    private List<Integer> relationTypeList;

    private Long merchantId;

    private Long nodeId;

    private Long operatorId;

    public ReplyListReqDto(Integer relationType, Integer replyType) {
        this.relationType = relationType;
        this.replyType = replyType;
    }

    /**
     * Stores each enum's integer value; a null enum argument throws a NullPointerException at its
     * getValue call.
     */
    public ReplyListReqDto(AutoReplyRelationType relationTypeEnum, AutoReplyType replyTypeEnum) {
    	this.relationType = relationTypeEnum.getValue();
        this.replyType = replyTypeEnum.getValue();
	}

	/**
	 * Declaring the other constructors removes Java's implicit no-argument one, so this restores
	 * it.
	 */
	public ReplyListReqDto() {
    }

    private String keyword;

    /** 自动回复时间排序 */
    private Integer timeSort;

    /** 根据回复语 标题 查询用的 关键词  */
    private String title;
}
