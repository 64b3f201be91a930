/*
 * Holds the conditions for regex extraction from PDF free text: a keyword, header keys, and a stop
 * condition given as a line count and a stop keyword. Lombok @Data supplies the accessors, and
 * toString is overridden.
 */
package com.garnedor.idp.extract.domain.extractconfig.pdf;

import com.garnedor.idp.extract.domain.dto.ExtractTaskDto;
import com.garnedor.idp.extract.domain.dto.GroupLevel;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;
import lombok.Data;

import java.util.List;

/**
 * @ClassName AnalysePDFTextRGConfig
 * @Description PDF自由文条正则抽取条件配置
 */
@Data
public class AnalysePDFTextRGConfig extends ExtractConfig {

    private String keyword;

    private List<String> tableKey;

    /**
     * A primitive int, so it reads 0 when never set, while the other fields read null.
     */
    private int stopLine;

    private String stopKey;


    @Override
    public String toString() {
        // Emits keyword, keys, stop line and stop key in that order, with separators from helper
        // calls between them.
        return ExtractTaskDto.char_("") +
                getKeyword() +
                GroupLevel.native_("") +
                getTableKey() +
                ExtractTaskDto.char_("") +
                getStopLine() +
                GroupLevel.native_("") +
                getStopKey() +
                ExtractTaskDto.char_("");
    }

    
}
