/*
 * Response to a group join that adds the chat room id to the operation result fields inherited
 * from OpBaseResponse.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.OpBaseResponse;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class JoinGroupResponseS extends OpBaseResponse implements Serializable {
    private String chatRoomId;

    @Override
    public String toString() {
        // Inherited fields print after this class's closing brace.
        return "JoinGroupResponseS{" +
                "chatRoomId='" + chatRoomId + '\'' +
                '}' + super.toString();
    }
}
