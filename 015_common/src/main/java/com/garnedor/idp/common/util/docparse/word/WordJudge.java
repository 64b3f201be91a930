/*
 * Decides whether a Word document is essentially image-only by collecting its paragraph text and
 * calling it a scan when that text never grows past 50 characters. The byte-array overload wraps
 * the bytes in a stream and hands it to the stream overload. That overload uses the file name's
 * suffix to choose between POI's HWPF reader for the binary Word format and the XWPF reader for
 * the XML-based one.
 */
package com.garnedor.idp.common.util.docparse.word;

import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrTableCell;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;

public class WordJudge {

    /**
     * 判断给定的Word文档是否是扫描版，即判断文档文本中提取出的文字如果长度不超过50，就认为是扫描版
     *
     * @param documentBytes 文档的字节数组
     * @param name          文档文件名
     * @return 是否是扫描版
     */
    public static boolean isScanWord(byte[] documentBytes, String name) {
        InputStream inputStream = new ByteArrayInputStream(documentBytes);
        return isScanWord(inputStream, name);
    }

    /**
     * 判断给定的Word文档是否是扫描版，即判断文档文本中提取出的文字如果长度不超过50，就认为是扫描版
     *
     * @param inputStream 文档输入流
     * @param name       文档文件名
     * @return 是否是扫描版
     */
    public static boolean isScanWord(InputStream inputStream, String name) {
        boolean isScanWord;
        // A null name throws NullPointerException here, and any name ending in neither suffix goes
        // to the XWPF path.
        if (name.endsWith(OcrTableCell.byte_("")) || name.endsWith(Cell.void_(""))) {
            isScanWord = checkDoc(inputStream);
        } else {
            isScanWord = checkDocx(inputStream);
        }

        return isScanWord;
    }

    private static boolean checkDoc(InputStream inputStream) {
        try (HWPFDocument document = new HWPFDocument(inputStream)) {
            StringBuilder docText = new StringBuilder();
            Range range = document.getRange();
            for (int i = 0; i < range.numParagraphs(); i++) {
                docText.append(range.getParagraph(i).text());
                // Reading stops as soon as the text passes 50 characters: paragraphs of 20, 20 and
                // 15 characters reach 55 on the third, so false is returned without reading
                // further.
                if (docText.length() > 50) {
                    return false;
                }
            }
        } catch (IOException e) {
            // A document that cannot be read counts as not scanned. Only IOException is caught, so
            // other runtime exceptions from HWPF reach the caller.
            return false;
        }

        return true;
    }

    private static boolean checkDocx(InputStream inputStream) {
        try (XWPFDocument docx = new XWPFDocument(inputStream)) {
            StringBuilder docText = new StringBuilder();
            List<XWPFParagraph> documentParagraphs = docx.getParagraphs();
            for (XWPFParagraph paragraph : documentParagraphs) {
                docText.append(paragraph.getParagraphText());
                if (docText.length() > 50) {
                    return false;
                }
            }
        } catch (Exception e) {
            // Every exception is caught here, so any XWPF parse failure also yields false.
            return false;
        }
        return true;
    }

}
