/*
 * One label that a rule converts to, identified by a label id and a funnel level id, with the
 * label name and funnel level carried alongside.
 */
package com.syrizo.skynet.logic.service.reply.dto.label;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.Objects;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class LabelItemDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 标签id
     */
    private Long labelId;

    /**
     * 漏斗层级id
     */
    private Long flowLevelId;

    /**
     * 标签名称
     */
    private String labelName;

    /**
     * 漏斗层级
     */
    private Integer flowLevel;

    /**
     * Only the two ids are required; labelName and flowLevel may be null.
     * FriendKeywordLabelReq.validate calls this for each item.
     */
    public void validate() {
        Preconditions.checkArgument(Objects.nonNull(labelId), "labelId not null");
        Preconditions.checkArgument(Objects.nonNull(flowLevelId), "flowLevelId not null");
    }

}
