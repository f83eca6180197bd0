/*
 * Request that sets a remark name on the contact given by targetWid.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

@NoArgsConstructor
@Data
public class NoteWechatRequestS extends BaseRequest implements Serializable {

    /**
     * 被备注人wid
     */
    private String targetWid;

    /**
     * 备注的名称
     */
    private String comment;

    /**
     * Only targetWid is required beyond the inherited check; comment may be null or empty, and a
     * whitespace-only targetWid passes.
     */
    @Override
    public boolean validate() {
        return super.validate() && !StringUtils.isEmpty(targetWid);
    }
}
