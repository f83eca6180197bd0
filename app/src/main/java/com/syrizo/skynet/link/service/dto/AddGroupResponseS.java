/*
 * Response to group creation, carrying the new chat room id.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.OpBaseResponse;

import lombok.Data;

@Data
public class AddGroupResponseS extends OpBaseResponse {

    private String chatRoomId;

    @Override
    public String toString() {
        // This explicit toString replaces Lombok's and appends the parent's text after the brace,
        // e.g. AddGroupResponseS{chatRoomId='x'} followed by the superclass output.
        return "AddGroupResponseS{" +
                "chatRoomId='" + chatRoomId + '\'' +
                '}'+super.toString();
    }
}
