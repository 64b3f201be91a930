/*
 * Paragraph element that adds its text and per-page pieces to the base element, and the
 * constructor sets its type to PARA.
 */
package com.garnedor.idp.common.entity.util.docparse.word;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.annotation.model.CategoryAnnotation;
import com.garnedor.idp.common.controller.IDPDictController;
import com.garnedor.idp.common.enums.DynamicFormElements;
import com.garnedor.idp.common.util.text.StrFormatter;

import java.util.List;

import lombok.Data;

/**
 * Lombok's generated equals and hashCode here compare only text and paraPageInfos, not the
 * inherited fields.
 */
@Data
@CategoryAnnotation(name = "")
public class WordParagraphInfo extends WordElementInfo {
    @AttributeAnnotation(name = "",type=DynamicFormElements.STRING)
    private String text;
    private List<WordParagraphPageInfo> paraPageInfos;

    public WordParagraphInfo() {
        this.setType(PARA);
    }

    @Override
    public String toString() {
        // Prints only the two own fields, not the inherited ones.
        return StrFormatter.final_("") + getText() + IDPDictController.for_("") + getParaPageInfos() + StrFormatter.final_("");
    }
}
