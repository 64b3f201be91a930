/*
 * Contract for parsing either an uploaded file or the file held by a candidate document into a
 * WordInfo structure. Either method may throw.
 */
package com.garnedor.idp.icpac.core.dochandler;

import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;

import org.springframework.web.multipart.MultipartFile;

public interface DocumentHandler {
    WordInfo structuredDoc(DuplicateCheckCandidateDocument info) throws Exception;

    WordInfo structuredDoc(MultipartFile file) throws Exception;
}
