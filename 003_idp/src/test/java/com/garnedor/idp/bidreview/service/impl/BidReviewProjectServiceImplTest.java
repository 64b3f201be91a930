/*
 * Checks that addNewDoc, given a document id and a list of outline titles to keep, uploads a new
 * DOCX that holds only the chosen chapters. The source file must be left holding the kept chapter.
 * A helper writes a small DOCX into a temporary folder, stubs the file, doc-info and upload
 * services to point at it, and runs addNewDoc. The tests then read the source file and the
 * captured upload back as paragraph texts.
 */
package com.garnedor.idp.bidreview.service.impl;

import com.garnedor.idp.bidreview.api.dto.BidProjectDto;
import com.garnedor.idp.bidreview.api.service.BidProjectDocRelService;
import com.garnedor.idp.docmanger.file.dto.DocumentUploadRequestDto;
import com.garnedor.idp.docmanger.file.dto.UploadDocumentResponseDto;
import com.garnedor.idp.docmanger.file.service.IDPDocMangerFileService;
import com.garnedor.idp.interf.DocFileService;
import com.garnedor.idp.interf.DocInfoService;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.vo.DocInfoVo;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.ArgumentCaptor;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.junit.jupiter.MockitoExtension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

@ExtendWith(MockitoExtension.class)
class BidReviewProjectServiceImplTest {

    @Mock
    private DocFileService docFileService;
    @Mock
    private DocInfoService docInfoService;
    @Mock
    private IDPDocMangerFileService iDPDocMangerFileService;
    @Mock
    private BidProjectDocRelService bidProjectDocRelService;
    @InjectMocks
    private BidReviewProjectServiceImpl service;

    /** Saves a DOCX whose paragraphs starting with "# " are titles of outline level 0 as document 7 and trims it to title "1". */
    private void addNewDocOf(Path source, String... paragraphs) throws Exception {
        // try-with-resources closes both the document and the stream, so the file is fully written
        // before the service reads it from its path.
        try (XWPFDocument doc = new XWPFDocument(); OutputStream out = Files.newOutputStream(source)) {
            for (String paragraph : paragraphs) {
                XWPFParagraph p = doc.createParagraph();
                if (paragraph.startsWith("# ")) {
                    // Outline level 0 in pPr marks a paragraph as a top-level title; body
                    // paragraphs get no pPr at all.
                    p.getCTP().addNewPPr().addNewOutlineLvl().setVal(BigInteger.ZERO);
                }
                // The marker is stripped, so "# Scope" is written as "Scope".
                p.createRun().setText(paragraph.replaceFirst("^# ", ""));
            }
            doc.write(out);
        }
        DocFilePo docFile = new DocFilePo();
        docFile.setId(7L);
        // The service reaches the file only through this path.
        docFile.setFilePath(source.toString());
        when(docFileService.getById(7L)).thenReturn(docFile);
        DocInfoVo docInfo = new DocInfoVo();
        docInfo.setName("bid");
        docInfo.setFormat("docx");
        // getDocInfo is looked up with the id as the string "7", not as a number.
        when(docInfoService.getDocInfo("7")).thenReturn(docInfo);
        // An empty response is enough, because the tests only look at what was uploaded.
        when(iDPDocMangerFileService.uploadDocument(any())).thenReturn(new UploadDocumentResponseDto());
        BidProjectDto query = new BidProjectDto();
        query.setDocId(7L);
        // The selection is "1". In the second test it keeps "Scope" with its body and drops
        // "Terms".
        query.setMenuList(List.of("1"));

        service.addNewDoc(query);
    }

    /**
     * Returns the text of each paragraph in document order. The document is closed here, while the
     * caller closes the stream.
     */
    private static List<String> texts(InputStream in) throws Exception {
        try (XWPFDocument doc = new XWPFDocument(in)) {
            return doc.getParagraphs().stream().map(XWPFParagraph::getText).collect(Collectors.toList());
        }
    }

    @Test
    void savingATrimmedOutlineLeavesTheTrimmedDocumentInTheSourceFile(@TempDir Path dir) throws Exception {
        Path source = dir.resolve("bid.docx");
        // The source holds only the kept chapter, so after addNewDoc it must still read back as
        // the same two paragraphs.
        addNewDocOf(source, "# Scope", "Body");

        try (InputStream in = Files.newInputStream(source)) {
            assertEquals(List.of("Scope", "Body"), texts(in));
        }
    }

    @Test
    void aChapterLeftOutOfTheOutlineIsCutFromTheNewDocument(@TempDir Path dir) throws Exception {
        // Four paragraphs form two chapters: "Scope" with "Body", and "Terms" with "Other".
        addNewDocOf(dir.resolve("bid.docx"), "# Scope", "Body", "# Terms", "Other");

        ArgumentCaptor<DocumentUploadRequestDto> upload = ArgumentCaptor.forClass(DocumentUploadRequestDto.class);
        // verify needs exactly one upload, and the captor keeps its request for reading.
        verify(iDPDocMangerFileService).uploadDocument(upload.capture());
        // Only "Scope" and "Body" remain in the upload; "Terms" and its "Other" are cut.
        assertEquals(List.of("Scope", "Body"), texts(upload.getValue().getFile().getInputStream()));
    }
}
