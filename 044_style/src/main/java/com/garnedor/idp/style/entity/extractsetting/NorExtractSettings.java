/*
 * Standalone bean with the same fields as ExtractSettings but no inheritance link. An instance
 * cannot be assigned to ExtractSettings and never equals one, because Lombok's equals checks the
 * class.
 */
package com.garnedor.idp.style.entity.extractsetting;

import com.garnedor.idp.style.entity.vo.BasisText;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 抽取文本该类字段跟{@link ExtractSettings}一样
 * */
@NoArgsConstructor
@Data
public class NorExtractSettings {
    private String basisText;

    private List<BasisText> basisTexts;

    private Double textSimilarity;

    private String matchStrategy;

    private String extractRange;

    /**
     * Boxed Integer, so unset reads as null.
     */
    private Integer fromTabFlag;

    private String fromTable;

    private String condition;

    private String textContent;

    private String location;

    // 正则表达式规则
    private List<String> regulars;
    // 表格章节末端标题,用于抽取章节表格
    private String tabTitle;

    // 表头数组
    private List<TabHead> tabHeads;
}
