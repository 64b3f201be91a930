/*
 * Wraps one ExtractBlock, given at construction, as a ChainHandler so it can take part in a
 * handler chain.
 */
package com.garnedor.idp.extract.process;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.chain.ChainHandler;

/**
 * 提取算法链描述
 */
public class ExtractChain extends ChainHandler {

    @Override
    public JSONObject handleRequest(JSONObject requestInfo) {
        return null;
    }

    public ExtractChain(ExtractBlock extractBlock) {
        this.extractBlock = extractBlock;
    }

    private ExtractBlock extractBlock;
}
