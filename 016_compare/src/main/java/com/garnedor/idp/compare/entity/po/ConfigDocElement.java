/*
 * Maps one row of znys_config_doc_element through MyBatis-Plus, and is Serializable, with Lombok
 * generating the accessors.
 */
package com.garnedor.idp.compare.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName("znys_config_doc_element")
public class ConfigDocElement implements Serializable {

    /**
     * ASSIGN_UUID has MyBatis-Plus fill a UUID string id on insert when it is null.
     */
    @TableId(value = "id", type = IdType.ASSIGN_UUID)
    private String id;

    @TableField("doc_version_id")
    private String docVersionId;

    @TableField(value = "element_name")
    private String elementName;

    @TableField(value = "element_type")
    private String elementType;

    @TableField(value = "extract_rule")
    private String extractRule;

    /**
     * Primitive int, so an unset value is 0, never null.
     */
    @TableField(value = "sorted_by")
    private int sortedBy;

    @TableField(value = "reveal")
    private int reveal;

    /**
     * exist = false keeps this constant out of the column mapping.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
