/*
 * Post-processing for table regions. process always returns null, and the class holds no
 * configuration.
 */
package com.garnedor.idp.icpac.common.ocr.handler.postprocess.impl;

import com.garnedor.idp.icpac.common.ocr.handler.postprocess.PostProcessHandler;

/**
 * @Description 表格后处理
 */
public class TablePostProcessHandler implements PostProcessHandler {
    @Override
    public String process() {
        return null;
    }
}
