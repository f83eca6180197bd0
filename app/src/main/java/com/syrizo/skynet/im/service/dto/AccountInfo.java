package com.syrizo.skynet.im.service.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * An account connected to the im service.
 */
@Data
public class AccountInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
