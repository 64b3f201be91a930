/*
 * Picks the sentence handler for an upload by asking each registered handler, in registration
 * order, whether it supports the file; the first that says yes is returned.
 */
package com.garnedor.idp.icpac.custom.sentencehandler;

import com.garnedor.idp.icpac.core.handler.SentenceHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件句子处理器管理
 */
public class SentenceHandlerManagement {

    private static final List<SentenceHandler> SENTENCE_HANDLER_LIST = new CopyOnWriteArrayList<>();
    static {
        SENTENCE_HANDLER_LIST.add(new WordSentenceHandler());
        SENTENCE_HANDLER_LIST.add(new PdfSentenceHandler());
        SENTENCE_HANDLER_LIST.add(new TextSentenceHandler());
    }

    public static SentenceHandler get(MultipartFile file) {
        for (SentenceHandler sentenceHandler : SENTENCE_HANDLER_LIST) {
            // Each registered handler must also implement SentenceHandlerSupport, or this cast
            // throws ClassCastException.
            SentenceHandlerSupport support = (SentenceHandlerSupport) sentenceHandler;
            if (support.support(file)) {
                return sentenceHandler;
            }
        }
        // No match yields null, so callers must check before splitting.
        return null;
    }
}
