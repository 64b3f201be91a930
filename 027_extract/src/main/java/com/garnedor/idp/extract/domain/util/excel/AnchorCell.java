/*
 * Pairs a column index and a row index that point at one cell; both are boxed and may be null.
 */
package com.garnedor.idp.extract.domain.util.excel;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AnchorCell {

    /**
     * 列下标
     */
    private Integer colIndex;

    /**
     * 行下标
     */
    private Integer rowIndex;

}
