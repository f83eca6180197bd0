/*
 * Serializable area tree node holding its id, name and child areas, which nest the same type
 * recursively.
 */
package com.syrizo.skynet.manager.common.dto.resp;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 区域树节点
 */
@Data
public class SimpleAreaInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    /** 下级区域 */
    private List<SimpleAreaInfo> subAreaList;
}
