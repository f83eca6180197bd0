/*
 * Builds a new MaterialRecycle from a Material by Spring's property copy.
 */
package com.syrizo.skynet.manager.dal.material.dto;

import com.syrizo.skynet.logic.dal.material.entity.Material;
import com.syrizo.skynet.logic.dal.material.entity.MaterialRecycle;

import org.springframework.beans.BeanUtils;

public class MaterialUtils {

    public static MaterialRecycle recycle(Material material) {
        MaterialRecycle recycle = new MaterialRecycle();
        // Copies each property that shares a name and a compatible type. Properties that exist on
        // only one side keep their defaults in the new object.
        BeanUtils.copyProperties(material, recycle);
        return recycle;
    }
}
