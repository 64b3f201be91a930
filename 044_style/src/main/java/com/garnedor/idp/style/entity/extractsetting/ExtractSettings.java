/*
 * Mutable settings bean: Lombok's @Data builds getters, setters, equals, hashCode and toString
 * over all fields, and each field stays null until it is set.
 */
package com.garnedor.idp.style.entity.extractsetting;

import com.garnedor.idp.style.entity.vo.BasisText;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@NoArgsConstructor
@Data
public class ExtractSettings {
    private String basisText;

    private List<BasisText> basisTexts;

    /**
     * Boxed Double, so an unset similarity reads as null, not zero.
     */
    private Double textSimilarity;

    private String matchStrategy;

    private String extractRange;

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
