/*
 * Maps one row of drainage_plan_category through javax.persistence annotations, with hand-written
 * getters and setters instead of Lombok. As a result the class has no overridden equals, hashCode
 * or toString and compares by identity. Each accessor reads or writes its field directly, with no
 * checks and no copying. The id comes from the database's identity column and stays null until
 * insert.
 */
package com.syrizo.skynet.manager.dal.drainage.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 引流拓客计划分类表
 */ 
@Table(name = "drainage_plan_category")
public class DrainagePlanCategory {


	/**
	 * 主键
	 */
	@Id
	@Column(name="ID")
	@GeneratedValue(strategy= GenerationType.IDENTITY)
	private Long id;

	/**
	 * 引流拓客计划配置表ID
	 */
	@Column(name="DRAINAGE_PLAN_ID")
	private Long drainagePlanId;

	/**
	 * 名称
	 */
	@Column(name="NAME")
	private String name;

	/**
	 * 群主
	 */
	@Column(name="CHATROOM_LEADER")
	private String chatroomLeader;

	/**
	 * 群助理
	 */
	@Column(name="CHATROOM_ASSISTANTS")
	private String chatroomAssistants;

	/**
	 * 群分类的名称
	 */
	@Column(name="CHATROOM_CATAGORY_NAME")
	private String chatroomCatagoryName;

	/**
	 * 群名
	 */
	@Column(name="CHAT_ROOM_NAME")
	private String chatRoomName;

	/**
	 * 群人数上限
	 */
	@Column(name="MAXIMUM_NUMBER_OF_PEOPLE")
	private Integer maximumNumberOfPeople;

	/**
	 * 入群占比
	 */
	@Column(name="PERCENTAGE_OF_CHAT_ROOM")
	private Integer percentageOfChatRoom;

	/**
	 * 群分类id
	 */
	@Column(name="CHAT_ROOM_GROUP_ID")
	private Long chatRoomGroupId;

	/**
	 * 群分类节点id
	 */
	@Column(name="CHAT_ROOM_GROUP_NODE_ID")
	private Long chatRoomGroupNodeId;

	/**
	 * 群序号初始值
	 */
	@Column(name="CHAT_ROOM_NUMBER_INITIAL_VALUE")
	private Integer chatRoomNumberInitialValue;

	/**
	 * 是否删除
	 */
	@Column(name="IS_DEL")
	private Boolean isDel;

	/**
	 * 创建者
	 */
	@Column(name="CREATED_BY")
	private Long createdBy;

	/**
	 * 创建时间
	 */
	@Column(name="CREATION_DATE")
	private Date creationDate;

	/**
	 * 更新者
	 */
	@Column(name="LAST_UPDATED_BY")
	private Long lastUpdatedBy;

	/**
	 * 更新时间
	 */
	@Column(name="LAST_UPDATE_DATE")
	private Date lastUpdateDate;

	/**
	 * Returns null for a category that has not been inserted yet, because only the identity column
	 * fills it.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getDrainagePlanId() {
		return drainagePlanId;
	}

	/**
	 * Links to the plan by a raw id with no relation mapping, so the plan row is neither loaded
	 * nor checked for existence here.
	 */
	public void setDrainagePlanId(Long drainagePlanId) {
		this.drainagePlanId = drainagePlanId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChatroomLeader() {
		return chatroomLeader;
	}

	public void setChatroomLeader(String chatroomLeader) {
		this.chatroomLeader = chatroomLeader;
	}

	public String getChatroomAssistants() {
		return chatroomAssistants;
	}

	/**
	 * Assistants live in one String column, so any list format is left to callers; nothing here
	 * splits or validates it.
	 */
	public void setChatroomAssistants(String chatroomAssistants) {
		this.chatroomAssistants = chatroomAssistants;
	}

	public String getChatroomCatagoryName() {
		return chatroomCatagoryName;
	}

	public void setChatroomCatagoryName(String chatroomCatagoryName) {
		this.chatroomCatagoryName = chatroomCatagoryName;
	}

	public String getChatRoomName() {
		return chatRoomName;
	}

	public void setChatRoomName(String chatRoomName) {
		this.chatRoomName = chatRoomName;
	}

	public Integer getMaximumNumberOfPeople() {
		return maximumNumberOfPeople;
	}

	/**
	 * Accepts any Integer as given, including null, zero or a negative value; no bound is enforced
	 * in this class.
	 */
	public void setMaximumNumberOfPeople(Integer maximumNumberOfPeople) {
		this.maximumNumberOfPeople = maximumNumberOfPeople;
	}

	public Integer getPercentageOfChatRoom() {
		return percentageOfChatRoom;
	}

	/**
	 * No range check is made, so a value outside 0 to 100 is stored unchanged.
	 */
	public void setPercentageOfChatRoom(Integer percentageOfChatRoom) {
		this.percentageOfChatRoom = percentageOfChatRoom;
	}

	public Long getChatRoomGroupId() {
		return chatRoomGroupId;
	}

	public void setChatRoomGroupId(Long chatRoomGroupId) {
		this.chatRoomGroupId = chatRoomGroupId;
	}

	public Long getChatRoomGroupNodeId() {
		return chatRoomGroupNodeId;
	}

	public void setChatRoomGroupNodeId(Long chatRoomGroupNodeId) {
		this.chatRoomGroupNodeId = chatRoomGroupNodeId;
	}

	public Integer getChatRoomNumberInitialValue() {
		return chatRoomNumberInitialValue;
	}

	/**
	 * Stored as given; this class never advances the value when rooms are numbered.
	 */
	public void setChatRoomNumberInitialValue(Integer chatRoomNumberInitialValue) {
		this.chatRoomNumberInitialValue = chatRoomNumberInitialValue;
	}

	/**
	 * The flag is a boxed Boolean, so null, false and true are three separate states, and unboxing
	 * a null result throws NullPointerException.
	 */
	public Boolean getIsDel() {
		return isDel;
	}

	public void setIsDel(Boolean isDel) {
		this.isDel = isDel;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	/**
	 * Keeps the caller's Date reference itself, so later changes to that Date object show up in
	 * this entity.
	 */
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Long getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(Long lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public Date getLastUpdateDate() {
		return lastUpdateDate;
	}

	/**
	 * Like setCreationDate, this shares the passed Date rather than copying it, and
	 * getLastUpdateDate hands the same object back.
	 */
	public void setLastUpdateDate(Date lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}
}
