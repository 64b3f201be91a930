/*
 * Carries the parsed inputs a comparison may work from: PDF content, Excel sheets and an OCR
 * response, each of which may be unset. Lombok @Data generates the remaining accessors alongside
 * the two setters written out here.
 */
package com.garnedor.idp.compare.comparator.dto;

import com.garnedor.idp.common.threepartapi.ocr.response.OcrApiResponse;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrPageResponse;
import com.garnedor.idp.compare.comparator.specialcharacter.SpecialCharacter;
import com.garnedor.idp.docparse.model.element.excel.ExcelSheet;
import com.garnedor.idp.docparse.old.pdfparser.pojo.ContentPojo;

import java.util.List;

import lombok.Data;

/**
 * 比较器上下文对象
 *

 */
@Data
public class CompareContext {

    private ContentPojo pdfContent;

    private List<ExcelSheet> excelSheets;

    private OcrApiResponse<List<OcrPageResponse>> ocrResponse;

    public void setPdfContent(ContentPojo pdfContent) {
        this.pdfContent = pdfContent;
    }

    public void setExcelSheets(List<ExcelSheet> excelSheets) {
        this.excelSheets = excelSheets;
    }

    @Override
    public String toString() {
        return SpecialCharacter.double_("") + getPdfContent() + SpecialCharacter.double_("") + getExcelSheets() +
            SpecialCharacter.double_("") + getOcrResponse() + SpecialCharacter.double_("");
    }

}
