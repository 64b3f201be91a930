/*
 * Holds a merged block's first and last rows and columns; Lombok generates accessors.
 */
package com.garnedor.idp.icpac.common.util.entity.excel;

import lombok.Data;

@Data
public class MergedRegion {

    Integer firstColumn;

    Integer lastColumn;

    Integer firstRow;

    Integer lastRow;
}
