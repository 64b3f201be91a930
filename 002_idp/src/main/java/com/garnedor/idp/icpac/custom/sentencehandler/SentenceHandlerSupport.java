/*
 * Lets a sentence handler say whether it can process an uploaded file.
 */
package com.garnedor.idp.icpac.custom.sentencehandler;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件句子处理器支持
 */
public interface SentenceHandlerSupport {

    boolean support(MultipartFile file);
}
