/*
 * Request payload holding contact search text; validation is inherited unchanged from the base
 * request.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;

@Data
public class SearchContactRequestS extends BaseRequest implements Serializable {
    private String searchContent;
}
