/*
 * JPA-annotated entity for the material recycle bin table. It has the same type, title, content
 * and URL columns as a material, plus an identity-generated key. Lombok supplies the accessors
 * except for mType, which has a hand-written getter and setter.
 */
package com.syrizo.skynet.logic.dal.material.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * (MaterialRecycle)实体类: 素材回收站
 */
@Getter
@Setter
@Table(name = "material_recycle")
public class MaterialRecycle {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 素材类型, see MaterialTypeEnum
     */
    @Column(name = "M_TYPE")
    private String mType;

    /**
     * 标题
     */
    @Column(name = "TITLE")
    private String title;

    /**
     * 文本内容
     */
    @Column(name = "CONTENT")
    private String content;

    /**
     * 文件地址
     */
    @Column(name = "URL")
    private String url;

    /**
     * Spelled getmType/setmType, as the callers use them.
     */
    public String getmType() {
        // The name getmType is what JavaBeans introspection expects for a property named mType. A
        // getter named getMType would be read as a property named MType instead.
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }
}
