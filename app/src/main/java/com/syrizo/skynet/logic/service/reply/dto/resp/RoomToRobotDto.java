/*
 * Links a chat room id to a robot's wechat id; the all-arguments constructor takes the room id
 * first, and the no-argument one allows filling through setters.
 */
package com.syrizo.skynet.logic.service.reply.dto.resp;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class RoomToRobotDto implements Serializable {

    private static final long serialVersionUID = 1L;

	// 群id
	private String chatRoomId;
   
	// 机器人id
	private String wechatId;
    
}
