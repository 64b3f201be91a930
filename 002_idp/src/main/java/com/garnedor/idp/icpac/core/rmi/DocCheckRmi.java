package com.garnedor.idp.icpac.core.rmi;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckIgnoreResponse;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckResponse;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckVectorizatioResult;

import java.io.IOException;

/**
 * 查重远程调用接口
 *
 */
public interface DocCheckRmi {

    /**
     * 重复性检测并返回结果，此接口不进行查重向量化
     *
     * @param duplicateCheckInfo
     * @return
     */
    DuplicateCheckResponse checkRepeatNoVectorization(DuplicateCheckInfo duplicateCheckInfo);

    /**
     * 添加忽略句子，使该句子后面不被检测出来。
     *
     * @param duplicateCheckInfo
     * @return
     */
    DuplicateCheckIgnoreResponse addIgnoreSentence(DuplicateCheckInfo duplicateCheckInfo);

    /**
     * 将文档数据从向量库中删除
     *
     * @param duplicateCheckInfo
     */
    void deleteRemoteDoc(DuplicateCheckInfo duplicateCheckInfo);

    /**
     * 重复性检测并返回结果
     *
     * @param duplicateCheckInfo
     * @return
     */
    DuplicateCheckResponse checkRepeat(DuplicateCheckInfo duplicateCheckInfo) throws IOException;

    /**
     * 文件向量化
     *
     * @param duplicateCheckInfo
     * @return
     */
    public DuplicateCheckVectorizatioResult vectorization(DuplicateCheckInfo duplicateCheckInfo);

    /**
     * 将忽略句子，从忽略列表中删除。
     *
     * @param duplicateCheckInfo
     * @return
     */
    DuplicateCheckIgnoreResponse cancelIgnoreSentence(DuplicateCheckInfo duplicateCheckInfo);


}
