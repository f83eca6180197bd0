/*
 * Response for a message push, adding no fields to OpBaseResponse.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.OpBaseResponse;

import lombok.Data;

@Data
public class PushMessageResponseS extends OpBaseResponse {
}
