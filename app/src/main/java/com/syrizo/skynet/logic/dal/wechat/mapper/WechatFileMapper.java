package com.syrizo.skynet.logic.dal.wechat.mapper;

import com.syrizo.skynet.manager.dal.wechat.entity.WechatFile;

import tk.mybatis.mapper.common.Mapper;

/**
 * (WechatFile)表数据库访问层
 */
public interface WechatFileMapper extends Mapper<WechatFile> {
}
