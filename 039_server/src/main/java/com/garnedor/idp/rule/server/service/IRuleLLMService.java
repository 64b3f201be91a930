package com.garnedor.idp.rule.server.service;

import com.garnedor.idp.rule.api.vo.ExtractGroupVo;

import java.util.List;

/**
 * 规则大模型服务接口
 */
public interface IRuleLLMService {

    /**
     * 智能匹配抽取项
     */
    String matchExtractItem(List<ExtractGroupVo> extractGroupVoList);

}
