/*
 * Serializable holder for one info list item, with Lombok-generated equality and toString.
 */
package com.syrizo.skynet.knowledge.service.info.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 信息列表项
 */
@Data
public class InfoListRespDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
