/*
 * Generic tk.mybatis table operations for WechatAliasInfo and nothing more.
 */
package com.syrizo.skynet.manager.dal.wechat.mapper;

import com.syrizo.skynet.manager.dal.wechat.entity.WechatAliasInfo;

import tk.mybatis.mapper.common.Mapper;

public interface WechatAliasInfoMapper extends Mapper<WechatAliasInfo> {
}
