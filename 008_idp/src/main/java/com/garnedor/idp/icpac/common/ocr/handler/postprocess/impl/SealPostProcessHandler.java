/*
 * Post-processing for seal regions. process returns null for every call, because the class holds
 * no state.
 */
package com.garnedor.idp.icpac.common.ocr.handler.postprocess.impl;

import com.garnedor.idp.icpac.common.ocr.handler.postprocess.PostProcessHandler;

/**
 * @Description 印章后处理
 */
public class SealPostProcessHandler implements PostProcessHandler {

    public SealPostProcessHandler() {
    }


    @Override
    public String process() {
        return null;
    }
}
