/*
 * Maps one row of table znys_config_doc_element to a MyBatis-Plus entity, with Lombok @Data
 * generating getters, setters, equals, hashCode and toString. When a row is inserted with no id,
 * MyBatis-Plus fills it with a generated UUID string. sortedBy and reveal are primitive ints, so
 * an unset value reads as 0 and never as null.
 */
package com.garnedor.idp.icpac.doccontrast.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 文档要素配置表
 * </p>
 */
@Data
@TableName("znys_config_doc_element")
public class ConfigDocElement implements Serializable {


    /**
     * 主键
     */
    @TableId(value = "id", type = IdType.ASSIGN_UUID)
    private String id;

    /**
     * 标准文档id（版本id）
     */
    @TableField("doc_version_id")
    private String docVersionId;

    /**
     * 元素名称
     */
    @TableField("element_name")
    private String elementName;

    /**
     * 元素类型
     */
    @TableField("element_type")
    private String elementType;

    /**
     * 提取规则
     */
    @TableField("extract_rule")
    private String extractRule;

    /**
     * 排序字段
     */
    @TableField("sorted_by")
    private int sortedBy;

    /**
     * 是否直接展示
     */
    @TableField("reveal")
    private int reveal;


    /**
     * Marked as not a table column so that MyBatis-Plus leaves the serialization version constant
     * out of its column mapping.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;


}
