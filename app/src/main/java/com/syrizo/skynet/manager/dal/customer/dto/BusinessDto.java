package com.syrizo.skynet.manager.dal.customer.dto;

import lombok.Data;

/**
 * 商家信息
 */
@Data
public class BusinessDto {
}
