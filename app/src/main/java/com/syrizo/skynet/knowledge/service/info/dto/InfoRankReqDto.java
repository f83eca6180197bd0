/*
 * Parameters for an info ranking query. days and length are primitive ints, so an unset value
 * reads as 0, not null.
 */
package com.syrizo.skynet.knowledge.service.info.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 信息排行查询参数
 */
@Data
public class InfoRankReqDto implements Serializable {

    private static final long serialVersionUID = 3252294901835571455L;

    private Long merchantId;
    /***
     * 排行天数
     */
    private int days;

    /***
     * 排行条数
     */
    private int length;
}
