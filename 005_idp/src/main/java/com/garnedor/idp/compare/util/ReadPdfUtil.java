/*
 * Removes repeated text watermarks from a loaded PDF in place. removeTextWatermark makes two
 * passes over the pages. The first counts, across the whole document, each string operand that
 * follows a Tm operator; strings seen at least eight times the page count are treated as
 * watermarks. The second pass drops those strings from each page's token list and sets a new
 * content stream written from the remaining tokens. The caller keeps the PDDocument and must save
 * it for the change to persist.
 */
package com.garnedor.idp.compare.util;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdfwriter.ContentStreamWriter;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDStream;

import technology.tabula.extractors.SpreadsheetExtractionAlgorithm;

public class ReadPdfUtil {
    private static final SpreadsheetExtractionAlgorithm SPREADSHEEET_EXTRACTION_ALGORITHM = new SpreadsheetExtractionAlgorithm();



    // 去除pdf文件的水印
    public static void removeTextWatermark(PDDocument pd) throws Exception {
        // 每个页的水印统计
        Map<String, Integer> countMap = new HashMap<>();
        // find turns on at a Tm operator and off at the next operator, so only strings between a
        // Tm and the following operator are counted. Strings are keyed by COSString.toString().
        for (PDPage page : pd.getPages()) {
            PDFStreamParser pdfsp = new PDFStreamParser(page);
            pdfsp.parse();
            @SuppressWarnings("unchecked")
            List<Object> tokens = pdfsp.getTokens();
            Iterator<Object> iterator = tokens.iterator();
            boolean find = false;
            while (iterator.hasNext()) {
                Object next = iterator.next();
                if (next instanceof Operator) {
                    Operator op = (Operator) next;
                    find = op.getName().equals("Tm");
                } else {
                    if (find) {
                        if (next instanceof COSString) {
                            countMap.put(next.toString(), countMap.getOrDefault(next.toString(), 0) + 1);
                        }
                    }
                }
            }
        }

        // 出现次数达到页数8倍的文本视为水印
        // 一般情况下水印会有多个，一个水印多行，或者一页有多个水印乃至不同页有不同水印
        List<String> waterMarks = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : countMap.entrySet()) {
            // The threshold applies to each entry: with 3 pages a string needs 24 or more
            // occurrences. An empty document yields no counted strings, so the list stays empty.
            if (entry.getValue() >= pd.getPages().getCount() * 8) {
                waterMarks.add(entry.getKey());
            }
        }
        // Each page is parsed again because the first pass kept no tokens. The same Tm rule is
        // used, so only the positions that were counted get touched.
        for (PDPage page : pd.getPages()) {
            PDFStreamParser pdfsp = new PDFStreamParser(page);
            pdfsp.parse();
            @SuppressWarnings("unchecked")
            List<Object> tokens = pdfsp.getTokens();
            Iterator<Object> iterator = tokens.iterator();
            boolean find = false;
            while (iterator.hasNext()) {
                Object next = iterator.next();
                if (next instanceof Operator) {
                    Operator op = (Operator) next;
                    find = op.getName().equals("Tm");
                } else {
                    if (find) {
                        if (next instanceof COSString) {
                            for (String waterMark : waterMarks) {
                                if (next.toString().equals(waterMark)) {
                                    // Watermarks come from map keys, so they are distinct and at
                                    // most one can match; remove therefore runs at most once per
                                    // token.
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }
            }
            // Every page gets a rewritten content stream even when nothing was removed, and
            // setContents puts this single stream in place of the page's previous contents.
            PDStream updatedStream = new PDStream(pd);
            OutputStream out = updatedStream.createOutputStream();
            ContentStreamWriter tokenWriter = new ContentStreamWriter(out);
            tokenWriter.writeTokens(tokens);
            out.close();
            page.setContents(updatedStream);
        }
    }


    /**
     * Renumbers values by ascending key: keys 3.5, 1.2 and 7.0 get the values 1, 0 and 2.
     * Overwriting an existing key with put is not a structural change, so the iterator stays
     * valid.
     */
    private static void checkCellMap(TreeMap<Double, Double> cellMap) {

        Iterator<Map.Entry<Double, Double>> iterator = cellMap.entrySet().iterator();
        double index = 0;
        while (iterator.hasNext()) {
            Map.Entry<Double, Double> currentEntry = iterator.next();
            cellMap.put(currentEntry.getKey(), index);
            index++;
        }

    }
}
