/*
 * Serializable brief view of a material: its id, name and type code.
 */
package com.syrizo.skynet.manager.common.dto.resp;

import java.io.Serializable;

import lombok.Data;

/**
 * 素材简要信息
 */
@Data
public class SimpleMaterialRespDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private Integer type;
}
