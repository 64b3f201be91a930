/*
 * Holds one spreadsheet sheet's position, name and list of cell data as a Lombok data bean.
 */
package com.garnedor.idp.icpac.docexamine.entity.location;

import com.garnedor.idp.icpac.common.util.entity.excel.CellData;
import lombok.Data;

import java.util.List;

@Data
public class SheetContent {
    private int index;
    private String sheetName;
    private List<CellData> cellList;
}
