/*
 * Lets a sentence handler declare which uploaded files it can process.
 */
package com.garnedor.idp.icpac.service.handler.sentencehandler;

import org.springframework.web.multipart.MultipartFile;

public interface SentenceHandlerSupport {

    boolean support(MultipartFile file);

}
