package com.syrizo.skynet.logic.wechat.msg;

import lombok.Data;

/**
 * The appmsg element shared by every app message; subclasses add the elements of their kind.
 */
@Data
public class AppMsg {
    private String title;
    private String des;
    /**
     * Inner app message type, e.g. 5 link, 6 file, 33/36 mini program.
     */
    private Integer type;
    private String url;
}
