/*
 * Picks a new DocumentHandler on each call from the suffix of the upload's original filename, and
 * throws a RuntimeException when no suffix matches. The filename must be non-null.
 */
package com.garnedor.idp.icpac.core.dochandler;

import com.garnedor.idp.icpac.core.dochandler.impl.PdfDocumentHandler;
import com.garnedor.idp.icpac.core.dochandler.impl.TextDocumentHandler;
import com.garnedor.idp.icpac.core.dochandler.impl.WordDocumentHandler;

import org.springframework.web.multipart.MultipartFile;

public class DocumentHandlerFactory {
    public static DocumentHandler getDocumentHandler(MultipartFile file) {
        String name = file.getOriginalFilename();
        // Matching is case-sensitive: 'a.docx' and 'b.wps' get the Word handler, but 'A.PDF' falls
        // through to the exception.
        if (name.endsWith("doc") || name.endsWith("docx") || name.endsWith("wps")) {
            return new WordDocumentHandler();
        }

        if (name.endsWith("pdf")) {
            return new PdfDocumentHandler();
        }

        if (name.endsWith("txt")) {
            return new TextDocumentHandler();
        }

        throw new RuntimeException("未找到合适的文件处理器");
    }

}
