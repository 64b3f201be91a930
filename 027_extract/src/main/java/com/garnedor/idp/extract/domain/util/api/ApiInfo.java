/*
 * Holds the body text of an API result as a Lombok data bean, with generated accessors, equals and
 * hashCode over the body, and a hand-written toString that Lombok leaves in place.
 */
package com.garnedor.idp.extract.domain.util.api;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.annotation.model.CategoryAnnotation;
import com.garnedor.idp.extract.domain.util.ocr.Position;
import com.garnedor.idp.extract.params.entity.ExtractConfigField;
import lombok.Data;

/**
 * API信息
 *
 */
@Data
@CategoryAnnotation(name = "")
public class ApiInfo {
    /**
     * 正文
     */
    @AttributeAnnotation(name = "")
    private String body;

    /**
     * Places the body between a Position.catch_ value and an ExtractConfigField.for_ value; a null
     * body is appended as the text null.
     */
    @Override
    public String toString() {
        return new StringBuilder().insert(0, Position.catch_("")).append(getBody())
                .append(ExtractConfigField.for_("")).toString();
    }
}
