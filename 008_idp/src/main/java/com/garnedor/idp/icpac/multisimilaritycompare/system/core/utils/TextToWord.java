/*
 * Turns a plain string into an in-memory .docx upload. The new document gets default styles,
 * section properties on its body, and one paragraph that carries its own section properties and a
 * single size-14 run holding the whole string. The document is written to a byte array and wrapped
 * as a MultipartFile, so nothing touches the disk.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBody;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTP;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.multipart.MultipartFile;

/**
 * txt文件转换docx文件
 */
public class TextToWord {


    public static MultipartFile strToWord(String str) throws IOException {
        try (XWPFDocument document = new XWPFDocument()) {
            document.createStyles();
            CTBody body = document.getDocument().getBody();
            CTSectPr ctSectPr = body.addNewSectPr();
            body.setSectPr(ctSectPr);
            XWPFParagraph paragraph = document.createParagraph();
            CTP ctp = paragraph.getCTP();
            CTPPr ppr = ctp.addNewPPr();
            CTSectPr ppr_sectpr = ppr.addNewSectPr();
            ppr.setSectPr(ppr_sectpr);
            ctp.setPPr(ppr);
            XWPFRun titleParagraphRun = paragraph.createRun();
            // The whole input goes into this one run; the text is never split into several
            // paragraphs.
            titleParagraphRun.setText(str);
            titleParagraphRun.setFontSize(14);
            //写入到 文件流 不写到本地文件
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            document.write(baos);
            //还原
            String filename = "tpm_" + System.currentTimeMillis() + ".docx";
            // The name is a fixed prefix plus the current milliseconds and ends in .docx, so two
            // calls in the same millisecond get the same name. The content type is left null.
            return new MockMultipartFile(filename, filename, null, baos.toByteArray());
        } catch (Exception e) {
            throw e;
        }

    }
}
