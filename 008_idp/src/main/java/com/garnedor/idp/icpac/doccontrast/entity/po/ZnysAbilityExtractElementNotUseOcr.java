/*
 * MyBatis-Plus entity for table ZNYS_ABILITY_EXTRACT_ELEMENT_NOT_USE_OCR, holding one element text
 * per row, tied to a document element id, a document format, an element type and a document
 * version id.
 */
package com.garnedor.idp.icpac.doccontrast.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * Lombok adds accessors, a builder and both constructors; the no-args one lets MyBatis-Plus create
 * rows when reading.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@TableName("ZNYS_ABILITY_EXTRACT_ELEMENT_NOT_USE_OCR")
public class ZnysAbilityExtractElementNotUseOcr implements Serializable {
    private static final long serialVersionUID = 1112936180855857998L;
    /**
     * Left null on insert, it gets a generated UUID string.
     */
    @TableId(value = "ID", type = IdType.ASSIGN_UUID)
    private String id;
    @TableField("DOC_ELEMENT_ID")
    private String docElementId;
    @TableField("DOC_FORMAT")
    private String docFormat;
    @TableField("ELEMENT_TYPE")
    private String elementType;
    @TableField("ELEMENT_TEXT")
    private String elementText;
    @TableField("DOC_VERSION_ID")
    private String docVersionId;
}
