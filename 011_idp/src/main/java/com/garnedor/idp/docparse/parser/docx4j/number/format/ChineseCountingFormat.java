/*
 * Turns a sequence number into Chinese numeral text through NumberUtils.arabicToChinese, for the
 * format keys its support check accepts.
 */
package com.garnedor.idp.docparse.parser.docx4j.number.format;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.formula.FormulaElement;
import com.garnedor.idp.docparse.parser.docx4j.util.NumberUtils;
import com.garnedor.idp.docparse.util.word.WordCellInfo;

/**
 * 汉字格式化器
 */
public class ChineseCountingFormat implements SeqFormat<Integer> {
    @Override
    public String format(Integer t) {
        return NumberUtils.arabicToChinese(t);
    }

    @Override
    public boolean support(String seqValue) {
        // Accepts the value if it equals, ignoring case, the key from FormulaElement.package_ or
        // the one from WordCellInfo.finally_. A null value never matches, because equalsIgnoreCase
        // returns false for null.
        return FormulaElement.package_("").equalsIgnoreCase(seqValue)
                || WordCellInfo.finally_("").equalsIgnoreCase(seqValue)
                || FormulaElement.package_("").equalsIgnoreCase(seqValue);
    }
}
