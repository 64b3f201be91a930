/*
 * Pairs one table column's header name with its data type, as a Lombok data bean.
 */
package com.garnedor.idp.icpac.common.ocr.entity.config.extract.table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class TableHeadConfig {
    private String head_name;
    private String data_type;
}
