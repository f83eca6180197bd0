/*
 * Serializable Lombok data holder for node information that declares no properties.
 */
package com.syrizo.skynet.link.service.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class NodeInfo implements Serializable {
}
