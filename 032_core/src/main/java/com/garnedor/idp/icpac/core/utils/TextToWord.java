/*
 * Wraps plain text in a new in-memory .docx so that text can go through the Word-to-PDF path.
 */
package com.garnedor.idp.icpac.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBody;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTP;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPPr;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 描述: 文本转换word
 * </p>
 */
public class TextToWord {

    /**
     * The whole text goes into one run of one paragraph at font size 14, and the name ends in
     * ".docx" (tpm_<millis>.docx), which lets WordViewHandler's suffix check accept it.
     */
    public static MultipartFile strToWord(String text) throws IOException {

        try (XWPFDocument document = new XWPFDocument()) {

            // Optionally, if you wish to associate a stylesheet with your document
            document.createStyles();

            // Writing the body of the document
            CTBody body = document.getDocument().getBody();
            // Both the body and the new paragraph's properties get a fresh section-properties
            // element, each set back onto its owner.
            body.setSectPr(body.addNewSectPr());
            XWPFParagraph paragraph = document.createParagraph();
            CTP ctp = paragraph.getCTP();
            CTPPr ppr = ctp.addNewPPr();
            ppr.setSectPr(ppr.addNewSectPr());
            ctp.setPPr(ppr);

            XWPFRun titleParagraphRun = paragraph.createRun();

            titleParagraphRun.setText(text);
            titleParagraphRun.setFontSize(14);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The document is written out before try-with-resources closes it; the returned file
            // holds the bytes copied from baos and has no content type.
            document.write(baos);

            String filename = "tpm_" + System.currentTimeMillis() + ".docx";

            return new MockMultipartFile(
                    filename, filename, null, baos.toByteArray());
        } catch (Exception e) {
            throw e;
        }

    }
}
