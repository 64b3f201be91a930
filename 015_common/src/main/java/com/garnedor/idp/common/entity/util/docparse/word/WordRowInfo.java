/*
 * Holds one table row as data: a row number and an ordered cell list that starts empty and to
 * which addCell appends. Lombok's @Data supplies the accessors, equals and hashCode.
 */
package com.garnedor.idp.common.entity.util.docparse.word;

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
        return WordInfo.continue_("") +
                index +
                WordFooter.if_("") +
                cells +
                WordInfo.continue_("") ;
    }
}
