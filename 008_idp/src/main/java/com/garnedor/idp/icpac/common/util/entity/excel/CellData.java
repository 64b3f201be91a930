/*
 * Serializable holder for one cell's row and column position, text, key, type, sheet name and
 * merged range; Lombok generates accessors.
 */
package com.garnedor.idp.icpac.common.util.entity.excel;

import java.io.Serializable;

import lombok.Data;

@Data
public class CellData implements Serializable {

    private static final long serialVersionUID = 1L;

    Integer rowIndex;

    Integer columnIndex;

    String cellData;

    String cellKey;

    Boolean isMerged;

    String sheetName;

    MergedRegion mergedRegion;

    String cellType;
}
