/*
 * IdAndNameDto with a nickname added. Because callSuper is true, equals, hashCode and toString
 * also cover the parent's fields.
 */
package com.syrizo.skynet.logic.service.reply.dto;

import com.syrizo.common.dto.resp.IdAndNameDto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 带昵称的ID和名称
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class IdAndNameExtendDto extends IdAndNameDto {

    private static final long serialVersionUID = 1L;

    /**
     * 昵称
     */
    private String nickName;
}
