package com.syrizo.skynet.im.service.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * A message pushed to an im session.
 */
@Data
public class SkynetMessage implements Serializable {

    private static final long serialVersionUID = 1L;
}
