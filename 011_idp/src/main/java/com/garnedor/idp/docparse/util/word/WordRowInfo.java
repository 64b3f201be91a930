package com.garnedor.idp.docparse.util.word;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class WordRowInfo {
    /**
     * 行号
     */
    private Integer index;

    /**
     * 单元格
     */
    private List<WordCellInfo> cells = new ArrayList<>();
    
    public WordRowInfo() {
    	
    }
    
    public void addCell(WordCellInfo cell) {
    	cells.add(cell);
    }

    @Override
    public String toString() {
        return WordBaseInfo.continue_("") +
                index +
                WordFooter.if_("") +
                cells +
                WordBaseInfo.continue_("") ;
    }
}
