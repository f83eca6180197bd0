/*
 * A session online/offline event for one account; an unset type reads as 0 because it is
 * primitive, while reasonType and port may be null.
 */
package com.syrizo.skynet.manager.wechat.dto;

import java.util.Date;

import lombok.Data;

@Data
public class OnOffLineRecord {

    String wechatId;            //账号ID
    int type;                   //上下线类型
    Date time;                  //会话时间
    Integer reasonType;         //离线类型
    String pThreadId;           //会话pThreadId
    String clientIp;            //客户端IP
    Integer port;               //端口
}
