/*
 * Holds the parsed sheets of an Excel document as one named category; Lombok's @Data generates its
 * getters, setters, equals, hashCode and toString.
 */
package com.garnedor.idp.extract.domain.util;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.extract.annotation.CategoryAnnotation;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelSheetInfo;
import lombok.Data;

import java.util.List;

@Data
@CategoryAnnotation(name = "excel信息")
public class ExcelInfo {

    /**
     * sheet页信息
     */
    @AttributeAnnotation(name = "sheet页信息")
    private List<ExcelSheetInfo> sheetInfos;


}
