package com.garnedor.idp.docparse.model.location.table;

import com.garnedor.idp.docparse.model.location.DocumentElementLocation;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 表格单元格位置
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class DocumentTableCellLocation extends DocumentElementLocation {
}
