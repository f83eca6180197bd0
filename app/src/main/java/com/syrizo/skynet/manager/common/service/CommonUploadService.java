package com.syrizo.skynet.manager.common.service;

import com.aliyuncs.auth.sts.AssumeRoleResponse;
import com.aliyuncs.exceptions.ClientException;
import com.syrizo.common.upload.Storage;
import com.syrizo.skynet.manager.common.dto.resp.UploadAppResp;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * 上传服务类
 */
public interface CommonUploadService {
    /**
     * 上传文件
     * @param multipartFile
     * @param type
     * @return
     * @throws Exception
     */
    Storage uploadIcon(MultipartFile multipartFile, String type) throws Exception;

    /**
     * 上传文件
     * @param multipartFile
     * @param type
     * @return
     * @throws IOException
     */
    Storage uploadFile(MultipartFile multipartFile, String type) throws IOException;
    /**
    * @Description 上传应用
    **/
    UploadAppResp uploadApp(MultipartFile file, String catalog) throws IOException, NoSuchAlgorithmException;

    /**
     * 获取阿里云oss服务签名
     * @param request
     * @param response
     */
    void getAliunOssSignature(HttpServletRequest request, HttpServletResponse response);

    /**
     * 获取阿里云oss的sts临时账号
     * @return
     */
    AssumeRoleResponse.Credentials getSTSFromOss() throws ClientException;

}
