/*
 * Declares the operations on knowledge-base info entries. Edits take request DTOs and return
 * nothing, while paged reads return a row list paired with a PageDto. Uploading uses one call and
 * progress is fetched through a second call, and both return UploadProgress. Most methods declare
 * IllegalArgumentException and BusinessException; the title lookup and ranking calls declare
 * neither.
 */
package com.syrizo.skynet.knowledge.service.info;

import com.syrizo.common.exception.BusinessException;
import com.syrizo.common.upload.UploadProgress;
import com.syrizo.skynet.knowledge.service.info.dto.InfoAddReqDto;
import com.syrizo.skynet.knowledge.service.info.dto.InfoBatchUpdateReqDto;
import com.syrizo.skynet.knowledge.service.info.dto.InfoDeleteReqDto;
import com.syrizo.skynet.knowledge.service.info.dto.InfoListReqDto;
import com.syrizo.skynet.knowledge.service.info.dto.InfoListRespDto;
import com.syrizo.skynet.knowledge.service.info.dto.InfoListRespDtos;
import com.syrizo.skynet.knowledge.service.info.dto.InfoRankReqDto;
import com.syrizo.skynet.knowledge.service.info.dto.InfoSearchReqDto;
import com.syrizo.skynet.knowledge.service.info.dto.InfoUpdateReqDto;
import com.syrizo.skynet.knowledge.service.info.dto.InfoUploadProgressReqDto;
import com.syrizo.skynet.knowledge.service.info.dto.InfoUploadReqDto;
import com.syrizo.skynet.knowledge.service.info.dto.SearchInfoListRespDto;
import com.syrizo.skynet.knowledge.service.info.dto.SimpleInfoRespDto;

import java.util.List;
import java.util.Map;

public interface InfoService {

    /**
     * Returns the rows together with their PageDto, so callers can page without a separate count
     * call.
     */
    InfoListRespDtos list(InfoListReqDto infoListReqDto) throws IllegalArgumentException, BusinessException;

    SimpleInfoRespDto querySimpleInfo(Long infoId) throws IllegalArgumentException, BusinessException;

    void add(InfoAddReqDto infoAddReqDto) throws IllegalArgumentException, BusinessException;

    void update(InfoUpdateReqDto infoUpdateReqDto) throws IllegalArgumentException, BusinessException;

    void batchUpdate(InfoBatchUpdateReqDto infoBatchUpdateReqDto) throws IllegalArgumentException, BusinessException;

    void delete(InfoDeleteReqDto infoDeleteReqDto) throws IllegalArgumentException, BusinessException;

    /**
     * Returns an UploadProgress, the same type that getUploadProgress returns, so both calls
     * report progress in one shape.
     */
    UploadProgress uploadInfos(InfoUploadReqDto infoUploadReqDto)throws IllegalArgumentException, BusinessException;

    /**
     * Declares only BusinessException, unlike the upload call that precedes it.
     */
    UploadProgress getUploadProgress(InfoUploadProgressReqDto infoUploadProgressReqDto) throws BusinessException;

    SearchInfoListRespDto search(InfoSearchReqDto infoSearchReqDto) throws IllegalArgumentException, BusinessException;

    /**
     * Returns titles keyed by id, which lets callers holding only ids show names without loading
     * full entries.
     */
    Map<Long, String> getInfoTitleByIds(List<Long> ids);

    /**
     * Returns plain rows with no PageDto. The number of rows and the time window are expressed by
     * the length and days fields of InfoRankReqDto.
     */
    List<InfoListRespDto> getInfoRank(InfoRankReqDto reqDto);
}
