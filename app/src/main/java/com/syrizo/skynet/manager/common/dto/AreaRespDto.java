/*
 * Serializable area record with id, name, code, alias and level. Lombok provides an empty
 * constructor and one taking all five fields in declaration order, so reordering fields changes
 * that constructor.
 */
package com.syrizo.skynet.manager.common.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 区域详情
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AreaRespDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 区域id */
    private Long id;
    /** 区域名称 */
    private String name;
    /** 区域代码 */
    private String code;
    /** 区域别名 */
    private String bname;
    /** 区域级别,1是省，5是区域 */
    private Integer level;
}
