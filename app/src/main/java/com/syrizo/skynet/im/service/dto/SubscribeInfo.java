/*
 * Lombok @Data holder pairing one wId with a list of account strings.
 */
package com.syrizo.skynet.im.service.dto;

import lombok.Data;

import java.util.List;

@Data
public class SubscribeInfo {
    private String wId;
    private List<String> accounts;
}
