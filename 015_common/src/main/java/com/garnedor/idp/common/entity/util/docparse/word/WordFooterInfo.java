/*
 * Carries the text of a document footer as a WordElementInfo whose type tag is fixed to footer
 * when the object is built, so callers can tell it apart from other elements.
 */
package com.garnedor.idp.common.entity.util.docparse.word;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.annotation.model.CategoryAnnotation;
import com.garnedor.idp.common.constant.DocRegularConstants;
import com.garnedor.idp.common.util.pageutil.PageUtils;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper false, equality and hash ignore the inherited fields, so two footers compare by
 * their text alone.
 */
@EqualsAndHashCode(callSuper = false)
@Data
@CategoryAnnotation(name = "文档页脚信息")
public class WordFooterInfo extends WordElementInfo {
    //页脚文本
    @AttributeAnnotation(name = "")
    private String text;

    public WordFooterInfo() {
        this.setType("footer");
    }

    /**
     * Wraps the text between two helper-supplied strings; a null text prints as null.
     */
    @Override
    public String toString() {
        return new StringBuilder().insert(0, PageUtils.else_("")).append(getText())
                .append(DocRegularConstants.try_("")).toString();
    }
}
