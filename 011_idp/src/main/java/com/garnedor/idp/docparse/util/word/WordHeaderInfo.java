/*
 * Header element whose Lombok equals and hashCode compare only its own text, because callSuper is
 * false, so inherited fields are not compared.
 */
package com.garnedor.idp.docparse.util.word;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.annotation.model.CategoryAnnotation;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 页眉实体类
 * </P>
 */
@EqualsAndHashCode(callSuper = false)
@Data
@CategoryAnnotation(name = "文档页眉信息")
public class WordHeaderInfo extends WordElementInfo{

    @AttributeAnnotation(name = "")
    private String text;

    public WordHeaderInfo() {
        // Sets the type tag to "header" at construction.
        this.setType("header");
    }
}
