/*
 * Parses the doc, docx and wps uploads that DocumentHandlerFactory routes here into WordInfo. The
 * candidate overload unwraps the attached file, doc2Docx is applied, and ReadWordUtil reads the
 * resulting stream under the resulting filename.
 */
package com.garnedor.idp.icpac.core.dochandler.impl;

import com.garnedor.idp.docparse.util.ReadWordUtil;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.icpac.core.dochandler.DocumentHandler;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;
import com.garnedor.idp.icpac.core.utils.FileConverterUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

public class WordDocumentHandler implements DocumentHandler {
  private final static Logger log = LoggerFactory.getLogger(WordDocumentHandler.class);

  @Override
  public WordInfo structuredDoc(DuplicateCheckCandidateDocument info) throws Exception {
    return this.structuredDoc(info.getFile());
  }

  @Override
  public WordInfo structuredDoc(MultipartFile file) throws Exception {
    // The reassignment matters: both getInputStream and getOriginalFilename below must be read
    // from the returned file.
    file = FileConverterUtils.doc2Docx(file);
    return ReadWordUtil.getWordInfo(file.getInputStream(),file.getOriginalFilename());
  }
}
