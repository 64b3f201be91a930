package com.garnedor.idp.icpac.core.executor;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckResponse;

/**
 * 文档查重执行器接口
 */
public interface DuplicateCheckDocumentExecutor {

    /**
     * 文档查重
     *
     * @param checkInfo 文档查重信息对象
     * @return 算法返回的查重结果信息
     */
    DuplicateCheckResponse checkRepeat(DuplicateCheckInfo checkInfo) throws Exception;

    /**
     * 文档查重不进行向量化
     *
     * @param checkInfo 文档查重信息对象
     * @return 算法返回的查重结果信息
     */
    DuplicateCheckResponse checkRepeatNoVectorization(DuplicateCheckInfo checkInfo) throws Exception;

    /**
     * 文件向量化
     * @param checkInfo 文档查重信息对象
     */
    void vectorization(DuplicateCheckInfo checkInfo) throws Exception;

    /**
     * 添加忽略句子
     * @param info 文档查重信息对象
     */
    void addIgnoreSentence(DuplicateCheckInfo info);

    /**
     * 删除远程库文件
     * @param checkInfo 文档查重信息对象
     */
    void deleteRemoteDoc(DuplicateCheckInfo checkInfo);

    /**
     * 判断是否支持当前查重
     * @param info 文档查重信息对象
     */
    boolean support(DuplicateCheckInfo info);
}
