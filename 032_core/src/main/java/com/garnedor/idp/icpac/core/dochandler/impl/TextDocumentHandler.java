/*
 * Parses a text upload by the same route as the Word handler: the file passes through
 * FileConverterUtils.doc2Docx, and ReadWordUtil.getWordInfo reads the returned file's stream and
 * name.
 */
package com.garnedor.idp.icpac.core.dochandler.impl;

import com.garnedor.idp.docparse.util.ReadWordUtil;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.icpac.core.dochandler.DocumentHandler;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;
import com.garnedor.idp.icpac.core.utils.FileConverterUtils;

import org.springframework.web.multipart.MultipartFile;

public class TextDocumentHandler implements DocumentHandler {
  @Override
  public WordInfo structuredDoc(DuplicateCheckCandidateDocument info) throws Exception {
    return this.structuredDoc(info.getFile());
  }

  @Override
  public WordInfo structuredDoc(MultipartFile file) throws Exception {
    // Reassigned so that the stream and name read below come from the file doc2Docx returns.
    file = FileConverterUtils.doc2Docx(file);
    return ReadWordUtil.getWordInfo(file.getInputStream(),file.getOriginalFilename());
  }
}
