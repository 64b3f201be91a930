/*
 * Turns plain text into an in-memory Word document and returns it as a MultipartFile, so code that
 * takes uploaded files can accept generated text. strToWord builds a one-paragraph document,
 * writes it to a byte array and wraps the bytes in a MockMultipartFile.
 */
package com.garnedor.idp.icpac.core.utils;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;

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

public class TextToWord {
    public static MultipartFile strToWord(String content) throws IOException {
        // Try-with-resources closes the document only after the return value is built, and the
        // bytes are copied out with toByteArray before that.
        try (XWPFDocument document = new XWPFDocument()) {
            document.createStyles();
            CTBody body = document.getDocument().getBody();//将 CTBody 设置到文档中
            body.setSectPr(body.addNewSectPr());
            XWPFParagraph paragraph = document.createParagraph();//创建一个段落
            CTP ctp = paragraph.getCTP();//强制创建CTPPr
            CTPPr pPr = ctp.addNewPPr();
            // The paragraph's properties get their own section properties, as the body does above.
            pPr.setSectPr(pPr.addNewSectPr());
            ctp.setPPr(pPr);
            XWPFRun run = paragraph.createRun();//设置段落文字
            // The whole text goes into one 14-point run of a single paragraph.
            run.setText(content);
            run.setFontSize(14);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();//创建 ByteArrayOutputStream
            document.write(outputStream);//写入生成的 Word 文档到 ByteArrayOutputStream
            // The name is the current time in milliseconds between two helper strings, so calls in
            // different milliseconds get different names.
            String fileName = DuplicateCheckCandidateSentence.assert_("") +
                    System.currentTimeMillis() +
                    DuplicateCheckCandidateSentence.assert_("");
            // The same name serves as form field name and original file name, and the content type
            // is left null.
            return new MockMultipartFile(fileName, fileName, null, outputStream.toByteArray());// 将生成的 Word 文档转换为 MultipartFile
        } catch (Exception e) {
            // This only rethrows, so any exception reaches the caller unchanged.
            throw e;
        }
    }

    /**
     * Decodes an obfuscated string by XOR-ing its characters from the end,
     * alternating between two keys.
     */
    public static String decodeString(String rawString) {
        char[] decodedArray = new char[rawString.length()];
        int key2 = 5 << 4 ^ (2 ^ 5);
        int key1 = 4 << 3 ^ 2;

        // Pairs characters from the end as DuplicateCheckSimilarResult does, with its own keys:
        // the last index gets j, the one before it key1, and so on down to index 0.
        for (int i = rawString.length() - 1, j = 4 << 3 ^ 3; i >= 0; i--) {
            decodedArray[i] = (char) (rawString.charAt(i) ^ j);
            i--; // 下一个字符使用另一个密钥
            if (i >= 0) {
                decodedArray[i] = (char) (rawString.charAt(i) ^ key1);
            } else {
                break;
            }
        }

        return new String(decodedArray);
    }
}
