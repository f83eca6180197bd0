/*
 * Lombok bean holding two Integer add-friend counts, one negative and one positive.
 */
package com.syrizo.skynet.manager.common.dto.resp;

import lombok.Data;

@Data
public class StatisticAddFriendNumDto {

    private Integer negativeAddFriendAmount;

    private Integer positiveAddFriendAmount;
}
