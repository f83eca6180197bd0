/*
 * Carries an error code, error type and message as a Lombok data holder.
 */
package com.syrizo.skynet.link.service.common;

import lombok.Data;

@Data
public class WxError {
    int errCode;
    int errType;
    String errMsg;
}
