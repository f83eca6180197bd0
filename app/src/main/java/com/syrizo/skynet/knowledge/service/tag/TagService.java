package com.syrizo.skynet.knowledge.service.tag;

import com.syrizo.common.exception.BusinessException;
import com.syrizo.skynet.knowledge.service.tag.dto.TagReqDto;
import com.syrizo.skynet.knowledge.service.tag.dto.TagRespListDto;

/**
 * 标签服务接口
 */
public interface TagService {
    /**
     * 添加子标签
     *
     * @param reqDto
     * @param operatorId
     * @throws IllegalArgumentException
     * @throws BusinessException
     */
    void addTag(TagReqDto reqDto, Long operatorId) throws IllegalArgumentException, BusinessException;

    /**
     * 修改子标签
     *
     * @param reqDto
     * @param operatorId
     * @throws IllegalArgumentException
     * @throws BusinessException
     */
    void updateTag(TagReqDto reqDto, Long operatorId) throws IllegalArgumentException, BusinessException;

    /**
     * 删除子标签
     *
     * @param reqDto
     * @param operatorId
     * @throws IllegalArgumentException
     * @throws BusinessException
     */
    void deleteTag(TagReqDto reqDto, Long operatorId) throws IllegalArgumentException, BusinessException;

    /**
     * 查询子标签
     *
     * @param reqDto
     * @param operatorId
     * @return TagRespListDto
     * @throws IllegalArgumentException
     * @throws BusinessException
     */
    TagRespListDto queryTag(TagReqDto reqDto, Long operatorId) throws IllegalArgumentException, BusinessException;
}
