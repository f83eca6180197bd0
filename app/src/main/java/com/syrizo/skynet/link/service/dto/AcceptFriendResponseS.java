/*
 * Response type that adds no fields to OpBaseResponse and only marks it Serializable.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.OpBaseResponse;

import java.io.Serializable;

public class AcceptFriendResponseS extends OpBaseResponse implements Serializable {

}
