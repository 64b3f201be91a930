/*
 * Accepts one format key and always returns an empty label, whatever the argument, including null.
 */
package com.garnedor.idp.docparse.parser.docx4j.number.format;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.formula.FormulaElement;

/**
 * 不显示标号格式化器
 */
public class NoneFormat implements SeqFormat<Object>{
    @Override
    public String format(Object t) {
        return "";
    }

    @Override
    public boolean support(String seqValue) {
        return FormulaElement.package_("").equalsIgnoreCase(seqValue);
    }
}
