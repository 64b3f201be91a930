/*
 * Adds four display properties to the extract element entity, each with Lombok accessors; equals
 * and hashCode compare only these four, never the inherited fields.
 */
package com.garnedor.idp.icpac.common.entity.dto;

import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString
public class ExtractElementDto extends ExtractElement {

    @Getter
    @Setter
    private String elementName;
    @Getter
    @Setter
    private Integer sortedBy;
    @Getter
    @Setter
    private String modifyType;
    @Getter
    @Setter
    private int reveal;
}
