package com.garnedor.idp.icpac.core.process;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckResponse;

/**
 * The register uses support to choose a process: the first registered non-default process that
 * returns true is used.
 */
public interface DuplicateCheckDocProcess {

    /**
     * 执行查重
     *
     * @param checkInfo 本次查重信息
     *
     * @return 检重结果
     *
     * @throws Exception 检查抛出的异常
     */
    DuplicateCheckResponse checkRepeat(DuplicateCheckInfo checkInfo) throws Exception;

    /**
     * 添加句子到忽略列表
     *
     * @param info 忽略句子信息
     */
    void addIgnoreSentence(DuplicateCheckInfo info);

    /**
     * 删除远程文档
     *
     * @param checkInfo info 参数
     */
    void deleteRemoteDoc(DuplicateCheckInfo checkInfo);

    /**
     * 是否支持此查重信息
     *
     * @param info 信息
     *
     * @return 结果
     */
    boolean support(DuplicateCheckInfo info);
}
