/*
 * Loads two stored files by numeric id, wraps each as an in-memory multipart file, and sends both
 * through CompareFeignHttp. The reply's data is then turned into a typed list of similarity
 * results. A null reply or null data yields an empty list, and an IOException from the call
 * becomes a BusinessException.
 */
package com.garnedor.idp.icpac.similaritycompare.service.impl;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.icpac.common.util.FileUtils;
import com.garnedor.idp.icpac.similaritycompare.entity.dto.SimilarExecuteDTO;
import com.garnedor.idp.icpac.similaritycompare.entity.resp.SimilarityResponse;
import com.garnedor.idp.icpac.similaritycompare.feign.CompareFeignHttp;
import com.garnedor.idp.icpac.similaritycompare.service.RmiService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p> 远程相似度比较接口实现 </p>
 *
 */
@Service
public class RmiServiceImpl implements RmiService {

    private static final Logger log = LoggerFactory.getLogger(RmiServiceImpl.class);

    /**
     * Spring-injected client that performs the multipart POST.
     */
    @Autowired
    private CompareFeignHttp compareFeignHttp;

    /**
     * 比较相似度，当前不调用远程接口，返回空列表
     *
     * @param executeDTO executeDTO
     * @return List<SimilarityResponse>
     */
    @Override
    public List<SimilarityResponse> contractSim(SimilarExecuteDTO executeDTO) {
        executeDTO.getLeftFileId();
        executeDTO.getRightFileId();
        executeDTO.getSimThres();
        executeDTO.getSimThresminSentenceLen();

        // Stays empty and is returned as is when the reply or its data is null.
        List<SimilarityResponse> response = new ArrayList<>();
        // 左侧文件为待查(search_file)，右侧文件为基准(base_file)
        try {
            // The right file id fills the base_file slot and the left id fills search_file, so
            // swapping them reverses which document is the reference. Long.valueOf throws
            // NumberFormatException on a non-numeric id, and the catch below does not cover it.
            ApiResponse<List<SimilarityResponse>> answer = compareFeignHttp.compare(
                    getMultipartFile(FileUtils.getBytesInfo(Long.valueOf(executeDTO.getRightFileId()))),
                    getMultipartFile(FileUtils.getBytesInfo(Long.valueOf(executeDTO.getLeftFileId()))),
                    executeDTO.getSimThres(), executeDTO.getSimThresminSentenceLen());
            if (answer != null && answer.getData() != null) {
                // A JSON round trip converts whatever element type the reply's data holds into
                // SimilarityResponse objects.
                response = JSON.parseArray(JSON.toJSONString(answer.getData()), SimilarityResponse.class);
            }
        } catch (IOException e) {
            // Only IOException is converted here; unchecked exceptions from compare, such as a
            // failed byte read, propagate unchanged.
            throw new BusinessException("相似度服务调用失败");
        }
        return response;
    }

    /**
     * Uses the stored file name as both the part name and the original filename, because
     * CompareFeignHttp reads it back through getName(). The content type is fixed to
     * application/octet-stream.
     */
    private MultipartFile getMultipartFile(FileBytesInfo info) {
        MultipartFile multipartFile;
        try {
            multipartFile = new MockMultipartFile(info.getFileName(), info.getFileName(),
                    "application/octet-stream", info.getFileBytes());
        } catch (Exception e) {
            // Any failure while building the file, including a null info, is reported as a
            // BusinessException.
            throw new BusinessException("文件数组转化为Multipart对象失败");
        }
        return multipartFile;
    }
}
