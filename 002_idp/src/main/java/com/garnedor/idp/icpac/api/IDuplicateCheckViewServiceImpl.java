/*
 * Writes a view of a document to the HTTP response together with its sentence records. Without a
 * similar document id, it loads the document's own detail and its sentences. With one, it loads
 * the similar document's detail and the sentences compared between the two documents. The file id
 * of the loaded detail is read as bytes and wrapped as an in-memory multipart file. That file goes
 * to the handler that FrontViewHandlerFactory picks for it.
 */
package com.garnedor.idp.icpac.api;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckDocService;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckViewQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.SentenceQuery;
import com.garnedor.idp.duplicatecheck.api.service.IDuplicateCheckViewService;
import com.garnedor.idp.icpac.core.view.FrontViewHandlerFactory;
import com.garnedor.idp.interf.DocInfoIoService;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;

/**
 * 查重视图接口实现类
 *
 */
@Service
public class IDuplicateCheckViewServiceImpl implements IDuplicateCheckViewService {

    @Resource
    private DuplicateCheckDocService docService;

    @Resource
    private DocInfoIoService ioService;

    @Resource
    private IDuplicateCheckDataServiceImpl dataService;

    /**
     * @param viewQuery view
     * @param response response
     */
    @Override
    public void getStreamToHttp(DuplicateCheckViewQuery viewQuery, HttpServletResponse response) throws Exception {
        List records = null;
        DuplicateCheckDocDto dto = null;
        String documentId = viewQuery.getDocumentId();
        // An empty similar id means the document itself is shown. For example, documentId "A" with
        // similar id "B" instead shows B's file, with the sentence records for A compared against
        // B.
        if (StringUtils.isEmpty(viewQuery.getSimilarDocumentId())) {
            dto = docService.simpleDetail(documentId);
            SentenceQuery sentenceQuery = new SentenceQuery();
            sentenceQuery.setDocumentId(documentId);
            sentenceQuery.setSimilarity(viewQuery.getSimilarity());
            sentenceQuery.setPageFlag(false);
            Page sentencePage = dataService.getSentence(sentenceQuery);
            records = sentencePage.getRecords();
        } else {
            dto = docService.simpleDetail(viewQuery.getSimilarDocumentId());
            SentenceQuery query = new SentenceQuery();
            query.setDocumentId(documentId);
            // The similar id is the only entry in the list of compared documents, so the query
            // covers just that one document.
            query.setSimilarDocIdList(Arrays.asList(viewQuery.getSimilarDocumentId()));
            query.setSimilarity(viewQuery.getSimilarity());
            query.setPageFlag(false);
            Page page = dataService.getSimilaritySentence(query);
            records = page.getRecords();
        }
        Long layoutId = dto.getFileId();
        FileBytesInfo fileBytes = ioService.getFileBytesConvert(layoutId);
        String fileName = fileBytes.getFileName();
        // The stored file name is used as both the part name and the original file name, and the
        // content type is left null. The factory therefore receives only a name and bytes when it
        // picks a handler.
        MockMultipartFile file = new MockMultipartFile(fileName, fileName, null, fileBytes.getFileBytes());
        FrontViewHandlerFactory.getHandler(file)
                .handleView(response, records, file, fileBytes.getFilePath(), fileBytes.getPdfPath());
    }

    public byte[] getStream(DuplicateCheckViewQuery viewQuery) throws Exception {
        return new byte[0];
    }
}
