/*
 * Post-processing for signature regions. process always returns the empty string, never null.
 */
package com.garnedor.idp.icpac.common.ocr.handler.postprocess.impl;

import com.garnedor.idp.icpac.common.ocr.handler.postprocess.PostProcessHandler;

/**
 * @Description 签名后处理
 */
public class SignPostProcessHandler implements PostProcessHandler {
    @Override
    public String process() {
        return "";
    }
}
