/*
 * Serializable request type for the image package; Lombok @Data generates its equality and
 * toString.
 */
package com.syrizo.skynet.image.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class BaseRequest implements Serializable {

    private static final long serialVersionUID = 1L;
}
