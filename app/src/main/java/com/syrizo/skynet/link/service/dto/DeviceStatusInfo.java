/*
 * Serializable Lombok data holder for device status that declares no properties.
 */
package com.syrizo.skynet.link.service.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class DeviceStatusInfo implements Serializable {
}
