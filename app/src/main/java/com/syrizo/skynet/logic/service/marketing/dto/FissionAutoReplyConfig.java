/*
 * Serializable Lombok data holder for three Integer auto-reply settings, whose accessors, equals,
 * hashCode and toString come from @Data.
 */
package com.syrizo.skynet.logic.service.marketing.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class FissionAutoReplyConfig implements Serializable {

    private static final long serialVersionUID = 705271478407683599L;

    private Integer isAutoReply;
    private Integer needCall;
    private Integer replyCall;

}
