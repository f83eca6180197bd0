/*
 * Contract for error values that expose a code string and a message.
 */
package com.syrizo.skynet.manager.common.error;

public interface ErrorCode {

    String getCode();

    String getMsg();
}
