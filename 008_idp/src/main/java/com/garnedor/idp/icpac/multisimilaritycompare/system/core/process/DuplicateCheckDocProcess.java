package com.garnedor.idp.icpac.multisimilaritycompare.system.core.process;

import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.resp.DuplicateCheckResponse;

/**
 * 处理查重.
 */
public interface DuplicateCheckDocProcess {

    /**
     * 进行查重.
     *
     * @param checkInfo 查重需要的信息，中途参数会被修改
     * @return 结果响应
     * @throws Exception 异常
     */
    DuplicateCheckResponse checkRepeat(DuplicateCheckInfo checkInfo) throws Exception;

    /**
     * 添加新的忽略句子.
     *
     * @param info 补充信息
     */
    void addIgnoreSentence(DuplicateCheckInfo info);

    /**
     * 删除远程文档.
     */
    void deleteRemoteDoc(DuplicateCheckInfo checkInfo);

    /**
     * 是否支持该类型处理.
     *
     * @param info 文件信息
     * @return true 是
     */
    boolean support(DuplicateCheckInfo info);
}
