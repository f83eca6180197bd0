/*
 * Holds the images to check (a real-person head photo, a poster, and an optional test image) and
 * the verify type. validate() accepts the request only when both head and poster URLs are
 * non-blank.
 */
package com.syrizo.skynet.image.dto;

import java.io.Serializable;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

@Data
public class VerifyImageRequest extends BaseRequest implements Serializable {

    public enum VerifyType implements Serializable {
        FRIEND_CIRCLE,
        GROUP,
        FRIEND_CIRCLE_AND_GROUP;
    }

    //真人头像
    private String headImgUrl;

    //海报图片
    private String posterImgUrl;


    //用来检测的图片
    private String testImageUrl;

    private VerifyType type;


    /**
     * testImageUrl and type are not checked here, so a request with a null type still validates.
     */
    public boolean validate() {
        if (StringUtils.isBlank(headImgUrl) || StringUtils.isBlank(posterImgUrl)) {
            return false;
        }
        return true;
    }
}
