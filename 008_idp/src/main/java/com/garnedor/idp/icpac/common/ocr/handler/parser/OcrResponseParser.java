/*
 * Turns one PdfOcrResponse into a flat list of ExtractElement rows by handing it to one parser per
 * element kind. The constructor builds every parser up front against the same response. Most are
 * tagged with document format "5" and an element type looked up from dictMap, while PageParser
 * takes its settings from the response itself. parse then runs the parsers in a fixed order and
 * concatenates their results, passing the configured document elements only to the text, date and
 * number parsers.
 */
package com.garnedor.idp.icpac.common.ocr.handler.parser;

import com.garnedor.idp.icpac.common.entity.PdfOcrResponse;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import com.garnedor.idp.icpac.doccontrast.entity.po.ConfigDocElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OcrResponseParser {

    /**
     * Maps "<format>_<kind>" keys to the element type stored on each result. It is filled once in
     * the static block and only read afterwards, so a key that is absent would give its parser a
     * null type.
     */
    private static final Map<String, String> dictMap = new HashMap<>();

    static {
        dictMap.put("5_text", "text");
        dictMap.put("5_sign", "sign");
        dictMap.put("5_seal", "seal");
        dictMap.put("5_table", "table");
        dictMap.put("5_number", "number");
        dictMap.put("5_date", "date");
        dictMap.put("5_writedata", "writedata");
        dictMap.put("5_page", "page");
    }

    private final TextParser textParser;

    private final TableParser tableParser;

    private final SignParser signParser;

    private final SealParser sealParser;

    private final NumberParser numberParser;

    private final WriteDataParse writeDataParse;

    private final DateParser dateParser;

    //处理PageInfos中的页面文本与对象
    private final PageParser pageParser;


    public OcrResponseParser(PdfOcrResponse ocrResponse) {
        // Every parser gets this format, so the lookups below resolve keys such as "5_text" to
        // "text".
        String docFormat = "5";
        this.textParser = new TextParser(ocrResponse, docFormat, dictMap.get(docFormat + "_text"));
        this.tableParser = new TableParser(ocrResponse, docFormat, dictMap.get(docFormat + "_table"));
        this.sealParser = new SealParser(ocrResponse, docFormat, dictMap.get(docFormat + "_seal"));
        this.signParser = new SignParser(ocrResponse, docFormat, dictMap.get(docFormat + "_sign"));
        this.numberParser = new NumberParser(ocrResponse, docFormat, dictMap.get(docFormat + "_number"));
        this.writeDataParse = new WriteDataParse(ocrResponse, docFormat, dictMap.get(docFormat + "_writedata"));
        this.dateParser = new DateParser(ocrResponse, docFormat, dictMap.get(docFormat + "_date"));
        this.pageParser = new PageParser(ocrResponse);
    }

    public List<ExtractElement> parse(List<ConfigDocElement> configDocElements) {
        // The result follows the order of the calls below: texts, tables, signs, seals, dates,
        // numbers, handwritten data, then page-level texts, so callers that read the list in order
        // see that grouping.
        ArrayList<ExtractElement> extractElements = new ArrayList<>();
        List<ExtractElement> texts = this.textParser.parse(configDocElements);
        extractElements.addAll(texts);

        List<ExtractElement> tables = this.tableParser.parse();
        extractElements.addAll(tables);

        List<ExtractElement> signs = this.signParser.parse();
        extractElements.addAll(signs);

        List<ExtractElement> seals = this.sealParser.parse();
        extractElements.addAll(seals);

        List<ExtractElement> dates = this.dateParser.parse(configDocElements);
        extractElements.addAll(dates);

        List<ExtractElement> numbers = this.numberParser.parse(configDocElements);
        extractElements.addAll(numbers);

        List<ExtractElement> writedata = this.writeDataParse.parse();
        extractElements.addAll(writedata);

        List<ExtractElement> genericTexts = this.pageParser.parse();
        extractElements.addAll(genericTexts);
        return extractElements;
    }
}
