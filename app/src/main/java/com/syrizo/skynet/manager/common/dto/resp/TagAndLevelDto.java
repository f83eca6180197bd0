/*
 * Serializable Lombok bean tying a wechat id to one group, by id and name, and to a flow level, by
 * id, number and description.
 */
package com.syrizo.skynet.manager.common.dto.resp;

import lombok.Data;

import java.io.Serializable;

@Data
public class TagAndLevelDto implements Serializable {

	private static final long serialVersionUID = -5024243672451658555L;
	private String wechatId;
	private Long groupId;
	private String groupName;
	private Long flowLevelId;
	private Integer flowLevel;
	private String flowLevelDesc;
}
