package com.garnedor.idp.icpac.core.duplicate.vectorization.remote;

import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckIgnoreResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckImgResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckResultResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckVectorizationImageResultResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckVectorizationResultResponse;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;

import java.io.IOException;

/**
 * <Description> 局方文件查重核心服务计算接口 <br>
 *
 */
public interface DuplicateCheckRemoteServer {

    /**
     * 判断文件是否重复，引入模板
     *
     * @return DuplicateCheckResultResponse 查重结果
     * @throws IOException
     */
    DuplicateCheckResultResponse checkRepeat(DuplicateCheckCandidateDocument info)
        throws IOException;

    /**
     * 判断文件是否重复(不需要组装向量)
     *
     * @return DuplicateCheckResultResponse 查重结果
     */
    DuplicateCheckResultResponse checkRepeatNoVectorization(DuplicateCheckCandidateDocument info);


    /**
     * 删除服务端文档
     *
     * @return 删除结果
     */
    String deleteRemoteDoc(DuplicateCheckCandidateDocument info);

    /**
     * 添加忽略句子
     *
     * @return DuplicateCheckIgnoreResponse
     */
    DuplicateCheckIgnoreResponse addIgnoreSentence(
        DuplicateCheckCandidateDocument info);


    /**
     * 申请vectorization
     *
     * @return DuplicateCheckVectorizationResultResponse
     */
    DuplicateCheckVectorizationResultResponse vectorization(DuplicateCheckCandidateDocument info);


    /**
     * 取消忽略句子
     *
     * @return DuplicateCheckIgnoreResponse
     */
    DuplicateCheckIgnoreResponse cancelIgnoreSentence(
            DuplicateCheckCandidateDocument info);

    /**
     * 图片资料向量库入库
     * @param info 文档信息
     * @return DuplicateCheckVectorizationImageResultResponse
     */
    DuplicateCheckVectorizationImageResultResponse addImages(
            DuplicateCheckCandidateDocument info);

    /**
     * 图片资料检索
     * @param info 文档信息
     * @return DuplicateCheckImgResponse
     */
    DuplicateCheckImgResponse imagesim(
            DuplicateCheckCandidateDocument info);

}
