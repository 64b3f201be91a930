package com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi;

import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.resp.DuplicateCheckResponse;

import java.io.IOException;

/**
 * 近似度计算服务接口
 */
public interface DocCheckRmi {

    /**
     * 获取近似度计算结果
     */
    public DuplicateCheckResponse checkRepeat(DuplicateCheckInfo info) throws IOException;


    /**
     * 删除远程文章
     */
    public void deleteRemoteDoc(DuplicateCheckInfo info);


    /**
     * 添加白名单句子
     */
    public void addIgnoreSentence(DuplicateCheckInfo info);
}
