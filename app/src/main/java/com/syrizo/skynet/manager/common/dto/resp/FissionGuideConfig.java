/*
 * Serializable Lombok bean carrying guide settings: an Integer open-guide value, a head image, a
 * voice clip's image, URL and material id, and message text.
 */
package com.syrizo.skynet.manager.common.dto.resp;

import lombok.Data;

import java.io.Serializable;

@Data
public class FissionGuideConfig implements Serializable {
    private static final long serialVersionUID = 3057737109445797091L;

    private Integer isOpenGuide;

    private String headImage;

    private String voiceImage;

    private String voiceUrl;

    private Long voiceMaterialId;

    private String messageContent;
}
