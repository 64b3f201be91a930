package com.garnedor.idp.extract.chain.service;

import com.garnedor.idp.extract.chain.dto.CurrentExtractChain;
import com.garnedor.idp.extract.chain.dto.ExtractChain;
import com.garnedor.idp.extract.chain.dto.ExtractNode;
import com.garnedor.idp.extract.chain.dto.ResultDataCategory;
import com.garnedor.idp.extract.chain.vo.ChainError;

import java.util.List;

public interface IExtractChainService {

    /**
     * 获取当前节点的所有输入结果分类
     * @param extractChain
     * @return
     */
    List<ResultDataCategory> getInputCategory(CurrentExtractChain extractChain);

    /**
     * 校验当前所有抽取链接是否可保存
     * @param extractChain
     * @return
     */
    List<ChainError> verify(ExtractChain extractChain);

    /**
     * 保存抽取链接
     * @param extractChain
     * @return
     */
    ExtractChain saveExtractChain(ExtractChain extractChain);

    /**
     * 获取已配置的抽取链接
     * @param chainId
     * @return
     */
    ExtractChain getExtractChain(Long chainId);

    /**
     * 获取输入节点
     * @param chainId
     * @return
     */
    List<ExtractNode> getInputNode(Long chainId);
}
