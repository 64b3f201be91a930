package com.garnedor.idp.icpac.multisimilaritycompare.system.service.handler.sentencehandler;

import org.springframework.web.multipart.MultipartFile;

/**
 * Used to pick a handler; the first registered match wins.
 */
public interface SentenceHandlerSupport {

    /**
     * 支持的文件格式
     * @param file 文件
     * @return true/false
     */
    boolean support(MultipartFile file);
}
