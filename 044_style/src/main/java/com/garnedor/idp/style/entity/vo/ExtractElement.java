/*
 * Holds one element extracted from a document as a MyBatis-Plus entity: its document id, element
 * id, format, type, extracted text beside the original text, location, editor, update time and a
 * numeric sort key. Each field except id and editor names its column through @TableField, while
 * editor falls back to MyBatis-Plus default naming from the field name. Lombok @Data generates the
 * getters, setters, equals, hashCode and toString.
 */
package com.garnedor.idp.style.entity.vo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * extract_element Entity.
 *
 */
@Data
public class ExtractElement implements Serializable {

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 6721068210643360099L;

    /**
     * 唯一标识真实解析出的元素主键 id.
     */
    @TableId(type = IdType.AUTO)
    private String id;


    /**
     * 文档id
     */
    @TableField(value = "doc_id")
    private String docId;

    /**
     * 元素的id
     *
     */
    @TableField(value = "doc_element_id")
    private String docElementId;


    /**
     * 文档格式
     */
    @TableField(value = "doc_format")
    private String docFormat;

    /**
     * 解析出的元素
     */
    @TableField(value = "element_type")
    private String elementType;


    /**
     * 解析出来的实际值
     */
    @TableField(value = "element_text")
    private String elementText;


    /**
     * 原始文本
     */
    @TableField(value = "origin_text")
    private String originText;

    /**
     * 元素的位置
     */
    @TableField(value = "element_location")
    private String elementLocation;


    /**
     * 编辑人
     */
    private String editor;


    /**
     * 编辑时间
     */
    @TableField(value = "update_time")
    private Date updateTime;


    /**
     * 排序
     */
    @TableField(value = "sort_by")
    private Double sortBy;


    /**
     * Declaring the all-arguments constructor removes Java's implicit no-argument one, so this
     * keeps an empty constructor for code that builds the object first and fills it through
     * setters; every field starts as null.
     */
    public ExtractElement() {
    }

    /**
     * Assigns each argument to the field of the same name with no checks, so nulls pass through;
     * updateTime keeps the caller's Date reference, so later changes to that Date show here.
     */
    public ExtractElement(String id, String docId, String docElementId, String docFormat, String elementType, String elementText, String originText, String elementLocation, String editor, Date updateTime, Double sortBy) {
        this.id = id;
        this.docId = docId;
        this.docElementId = docElementId;
        this.docFormat = docFormat;
        this.elementType = elementType;
        this.elementText = elementText;
        this.originText = originText;
        this.elementLocation = elementLocation;
        this.editor = editor;
        this.updateTime = updateTime;
        this.sortBy = sortBy;
    }
}
