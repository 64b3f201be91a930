/*
 * Footer element whose Lombok equals and hashCode compare only its own text, because callSuper is
 * false, so inherited index, page and type are ignored.
 */
package com.garnedor.idp.docparse.util.word;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.annotation.model.CategoryAnnotation;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 页脚实体类
 * </P>
 */
@EqualsAndHashCode(callSuper = false)
@Data
@CategoryAnnotation(name = "文档页脚信息")
public class WordFooterInfo extends WordElementInfo{

    @AttributeAnnotation(name = "")
    private String text;

    /**
     * Sets the type tag to "footer" before any field is filled.
     */
    public WordFooterInfo() {
        this.setType("footer");
    }
}
