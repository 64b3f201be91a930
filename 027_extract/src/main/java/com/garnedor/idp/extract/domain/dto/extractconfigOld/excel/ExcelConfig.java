/*
 * Names the sheet to read, by name or by index, extending the general extraction config.
 */
package com.garnedor.idp.extract.domain.dto.extractconfigOld.excel;

import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import lombok.Data;

/**
 * 抽取规则Excel配置
 */
@Data
public class ExcelConfig extends ExtractConfig {
    private String sheetName;
    private String sheetIndex;
}
