/*
 * Picks a DocumentHandler implementation from the suffix of the uploaded file's original name,
 * comparing it with constants from DuplicateCheckEvent and DuplicateCheckResult. A new handler
 * instance is created on every call.
 */
package com.garnedor.idp.icpac.core.dochandler;

import com.garnedor.idp.icpac.core.dochandler.impl.PdfDocumentHandler;
import com.garnedor.idp.icpac.core.dochandler.impl.TextDocumentHandler;
import com.garnedor.idp.icpac.core.dochandler.impl.WordDocumentHandler;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckResult;
import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文档 策略构建工厂
 */
public class DocumentHandlerFactory {

    /**
     * 获取文档处理类
     *
     * @param file 上传文档
     * @return 返回文档处理类
     */
    public static DocumentHandler getDocumentHandler(MultipartFile file) {
        String fileName = file.getOriginalFilename();
        // The tests run in order, so a suffix accepted by this first condition yields a
        // WordDocumentHandler even if a later branch would also match; a name matching no branch
        // throws RuntimeException.
        if (fileName.endsWith(DuplicateCheckEvent.package_(""))
                || fileName.endsWith(DuplicateCheckResult.instanceof_(""))
                || fileName.endsWith(DuplicateCheckEvent.package_(""))) {
            return new WordDocumentHandler();
        } else {
            if(fileName.endsWith(DuplicateCheckResult.instanceof_(""))){
                return new PdfDocumentHandler();
            }
            if(fileName.endsWith(DuplicateCheckEvent.package_(""))){
                return new TextDocumentHandler();
            }
            throw new RuntimeException(DuplicateCheckResult.instanceof_(""));
        }
    }
}
