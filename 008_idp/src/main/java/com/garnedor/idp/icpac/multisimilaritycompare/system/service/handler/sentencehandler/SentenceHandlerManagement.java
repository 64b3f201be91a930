/*
 * Picks the sentence handler for an uploaded file. It asks each registered handler, in a fixed
 * order, whether it supports the file and returns the first one that does.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.service.handler.sentencehandler;

import com.garnedor.idp.icpac.multisimilaritycompare.system.core.handler.SentenceHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.web.multipart.MultipartFile;

public class SentenceHandlerManagement {

    private static final List<SentenceHandler> SENTENCE_HANDLER_LIST
            = new CopyOnWriteArrayList<>();
    static {
        // Registration order sets precedence when more than one handler claims the same file.
        SENTENCE_HANDLER_LIST.add(new WordSentenceHandler());
        SENTENCE_HANDLER_LIST.add(new PdfSentenceHandler());
        SENTENCE_HANDLER_LIST.add(new TextSentenceHandler());
    }

    public static SentenceHandler get(MultipartFile file) {
        for (SentenceHandler sentenceHandler : SENTENCE_HANDLER_LIST) {
            // The cast requires every registered handler to also implement SentenceHandlerSupport,
            // or a ClassCastException is thrown.
            SentenceHandlerSupport support = (SentenceHandlerSupport) sentenceHandler;
            if (support.support(file)) {
                return sentenceHandler;
            }
        }
        // Null means no handler supports the file, so callers must check for it.
        return null;
    }
}
