package com.garnedor.idp.icpac.common.ocr.handler.postprocess;

/**
 * @Description 后处理Handler
 */
public interface PostProcessHandler {

    /**
     * 后处理方法
     */
    String process();
}
