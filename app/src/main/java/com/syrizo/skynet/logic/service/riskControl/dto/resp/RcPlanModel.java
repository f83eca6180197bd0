/*
 * Serializable model of one risk-control plan. It holds boxed Integer switches for each content
 * type to check, plus a harassment limit given as a time window and a message count, and kick and
 * warning notice texts. It also keeps audit times and users, active and system flags, and the
 * linked hosts, notifiers and message and nickname keyword lists. Lombok @Data generates the
 * accessors, equals and hashCode. Because the fields are boxed types, any of them may be null, so
 * check them before unboxing. The generated setters store the given lists directly, without
 * copying them.
 */
package com.syrizo.skynet.logic.service.riskControl.dto.resp;

import com.syrizo.skynet.logic.service.riskControl.dto.req.RcWaiterDto;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 风控计划
 * </p>
 *
 */
@Data
public class RcPlanModel implements Serializable {

    /**
     * Fixed serialization version; changing it makes earlier serialized plans fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 风控id
     */
    private Long id;

    /**
     * 风控编码
     */
    private String code;

    /**
     * 风控名称
     */
    private String name;

    /**
     * 检测名片
     */
    private Integer checkCard;

    /**
     * 检测视频
     */
    private Integer checkVideo;

    /**
     * 检测小程序
     */
    private Integer checkMiniProgram;

    /**
     * 检测链接
     */
    private Integer checkUrl;

    /**
     * 检测二维码
     */
    private Integer checkQrCode;

    /**
     * 检测文本
     */
    private Integer checkMsg;

    /**
     * 检测昵称
     */
    private Integer checkNickname;

    /**
     * 检测群骚扰
     */
    private Integer checkHarass;

    /**
     * 骚扰控制时间窗口
     */
    private Integer harassTimeWindow;

    /**
     * 骚扰控制消息数量
     */
    private Integer harassMsgCount;

    /**
     * 踢人提示
     */
    private String kickNotice;

    /**
     * 警告提示
     */
    private String warnNotice;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 修改时间
     */
    private Date updateTime;

    /**
     * 创建人
     */
    private Long createdBy;

    /**
     * 修改人
     */
    private Long updatedBy;

    /**
     * 是否启用
     */
    private Integer isActive;

    /**
     * 是否是系统默认
     */
    private Integer isSystem;

    /**
     * 关联主持人id列表
     */
    private List<String> hosts;

    /**
     * 管理员列表
     */
    private List<RcWaiterDto> waiters;

    /**
     * 消息检测关键词列表
     */
    private List<RcWordDto> msgCheckWords;

    /**
     * 昵称检测关键词列表
     */
    private List<RcWordDto> nickCheckWords;
}
