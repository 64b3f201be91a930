/*
 * Holds the header-based conditions for extracting a table from a PDF: the table's index, the
 * header keys that identify it and the name of a recognition strategy. Lombok @Data supplies the
 * accessors.
 */
package com.garnedor.idp.extract.domain.extractconfig.pdf;

import com.garnedor.idp.extract.domain.dto.GroupLevel;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.domain.restTemplate.request.OcrBaseRequest;
import lombok.Data;

import java.util.List;

/**
 * @ClassName AnalysePDFTableConfig
 * @Description PDF表格抽取条件配置（表头）
 */
@Data
public class AnalysePDFTableConfig extends ExtractConfig {


    @Override
    public String toString() {
        // Joins the three values in a fixed order, with separators returned by helper calls
        // between them.
        return GroupLevel.native_("") +
                getTableIndex() +
                OcrBaseRequest.transient_("") +
                getTableKey() +
                GroupLevel.native_("") +
                getTableRecStrategy() +
                OcrBaseRequest.transient_("");
    }

    private Integer tableIndex;

    private List<String> tableKey;

    private String tableRecStrategy;

    
}
