package com.syrizo.skynet.api.service;

/**
 * 公共的接口
 */
public interface CommonService {
}
