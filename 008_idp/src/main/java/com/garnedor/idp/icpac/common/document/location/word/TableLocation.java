/*
 * Locates text inside a Word table by a list of table indices, row and cell, paragraph within the
 * cell, and text offset and length.
 */
package com.garnedor.idp.icpac.common.document.location.word;

import com.garnedor.idp.icpac.common.document.entity.word.TableIndex;
import com.garnedor.idp.common.entity.util.docparse.location.WordLocation;
import lombok.Data;

import java.util.LinkedList;

@Data
public class TableLocation extends WordLocation {

    private LinkedList<TableIndex> poiIndexList;

    private Integer rowIndex;

    private Integer cellIndex;

    private String cellPosition;

    private Integer cellPIndex;

    private Integer pPoiIndex;

    private Integer pTextIndex;

    private Integer pTextLength;

    /**
     * Starts at 0 rather than null, so a new location has the flag cleared.
     */
    private Integer pDelFlag = 0;

    public TableLocation() {
        setType("table");
    }
}
