package com.garnedor.idp.icpac.utils.entity.word;

import java.util.List;

import lombok.Data;

/**
 * Word 表格的一行
 */
@Data
public class WordRowInfo {

    /** 行号, 从 0 开始 */
    private Integer index;

    /** 单元格 */
    private List<WordCellInfo> cells;
}
