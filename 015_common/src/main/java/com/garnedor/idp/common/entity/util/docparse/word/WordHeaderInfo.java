/*
 * Carries the text of a document header as a WordElementInfo whose type tag is fixed to header
 * when the object is built, so callers can tell it apart from other elements.
 */
package com.garnedor.idp.common.entity.util.docparse.word;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.annotation.model.CategoryAnnotation;
import com.garnedor.idp.common.constant.DocRegularConstants;
import com.garnedor.idp.common.pdfparser.arrange.MarkPdf;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper false, equality and hash ignore the inherited fields, so two headers compare by
 * their text alone.
 */
@EqualsAndHashCode(callSuper = false)
@Data
@CategoryAnnotation(name = "文档页眉信息")
public class WordHeaderInfo extends WordElementInfo {
    //页眉文本
    @AttributeAnnotation(name = "")
    private String text;

    public WordHeaderInfo() {
        this.setType("header");
    }

    /**
     * Wraps the text between two helper-supplied strings; a null text prints as null.
     */
    @Override
    public String toString() {
        return new StringBuilder().insert(0, DocRegularConstants.try_(""))
                .append(getText()).append(MarkPdf.if_("")).toString();
    }
}
