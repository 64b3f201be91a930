/*
 * Holds a provisional location: page number, context and text strings, a text box array, OCR page
 * info and an optional spreadsheet position. Equals and hashCode compare only these fields, not
 * those inherited from Location.
 */
package com.garnedor.idp.extract.domain.location;

import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.OcrPageInfo;
import com.garnedor.idp.extract.domain.dto.ExtractOption;
import com.garnedor.idp.extract.domain.dto.ExtractTypeDtoOld;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.util.Arrays;

/**
 * 临时的定位信息
 *
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class TempLocation extends Location{
    private Integer pageNum;
    private String context;
    private String text;
    /**
     * Lombok's equals compares this array by content, not by reference.
     */
    private Integer[] textBox;
    private OcrPageInfo pageInfo;
    private ExcelLocationInfo excelLocationInfo;

    /**
     * constructor : context, text
     *
     * @param context the context
     * @param text the text
     */
    public TempLocation(String context, String text) {
        // Only context and text are set here; every other field stays null until its setter is
        // called.
        this.context = context;
        this.text = text;
    }

    @Override
    public String toString() {
        // Prints the text box with Arrays.deepToString so its elements appear instead of an array
        // identity; a null array prints as null.
        return new StringBuilder()
                .insert(0, ExtractTypeDtoOld.new_(""))
                .append(getPageNum()).append(ExtractOption.implements_("")).append(getContext())
                .append(ExtractTypeDtoOld.new_("")).append(getText())
                .append(ExtractOption.implements_("")).append(Arrays.deepToString(getTextBox()))
                .append(ExtractTypeDtoOld.new_("")).append(getPageInfo())
                .append(ExtractOption.implements_("")).append(getExcelLocationInfo())
                .append(ExtractTypeDtoOld.new_("")).toString();
    }
}
