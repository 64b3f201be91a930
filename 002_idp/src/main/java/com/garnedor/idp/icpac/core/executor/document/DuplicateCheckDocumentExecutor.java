package com.garnedor.idp.icpac.core.executor.document;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckIgnoreResponse;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckResponse;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckVectorizatioResult;

/**
 * <p>
 * 查重执行器，真实实现使用远程调用或内部模型进行实现
 * </p>
 *
 */
public interface DuplicateCheckDocumentExecutor {

    /**
     * 是否支持
     *
     * @param requestParam 查重参数
     * @return true / false
     */
    boolean support(DuplicateCheckInfo requestParam);

    /**
     * 查重
     *
     * @param requestParam 查重参数
     * @return 查重结果
     * @throws Exception 异常
     */
    DuplicateCheckResponse checkRepeat(DuplicateCheckInfo requestParam) throws Exception;

    /**
     * 查重
     *
     * @param requestParam 查重参数
     * @return 查重结果
     * @throws Exception 异常
     */
    DuplicateCheckResponse checkRepeatNoVectorization(DuplicateCheckInfo requestParam) throws Exception;

    /**
     * 批量添加忽略句子
     *
     * @param requestParam 添加参数
     * @return 添加响应结果
     */
    DuplicateCheckIgnoreResponse addIgnoreSentence(DuplicateCheckInfo requestParam);

    /**
     * 批量取消忽略句子
     *
     * @param requestParam 取消忽略参数
     * @return 删除响应结果
     */
    DuplicateCheckIgnoreResponse cancelIgnoreSentence(DuplicateCheckInfo requestParam);

    /**
     * 删除远端文档
     *
     * @param requestParam 参数
     */
    void deleteRemoteDoc(DuplicateCheckInfo requestParam);

    /**
     * 句向量化
     *
     * @param requestParam 句向量化参数
     * @return 句向量化结果
     * @throws Exception 异常
     */
    DuplicateCheckVectorizatioResult vectorization(DuplicateCheckInfo requestParam) throws Exception;

}
