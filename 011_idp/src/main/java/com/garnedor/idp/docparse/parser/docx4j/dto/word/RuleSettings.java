/*
 * Carries a single setting, a style name pattern, for rule matching; Lombok supplies both
 * constructors and the accessors, and toString wraps the pattern between two helper results.
 */
package com.garnedor.idp.docparse.parser.docx4j.dto.word;

import com.garnedor.idp.docparse.util.word.WordElementInfo;
import com.garnedor.idp.docparse.util.word.WordFooter;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 规则属性定义
 * 仅供参考
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RuleSettings {
    //样式名称必须为正则表达式
    private String styleNameRegular;

    @Override
    public String toString() {
        return WordElementInfo.int_("") +
                styleNameRegular +
                WordFooter.if_("");
    }
}
