/*
 * Serializable Lombok data holder for guide settings: an Integer switch, image, voice URL and
 * material id fields, plus message text, with no logic.
 */
package com.syrizo.skynet.logic.service.marketing.dto;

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
