/*
 * Maps one row of the extraction element table for MyBatis-Plus and serializes it as JSON. Each
 * row ties an element's type, extracted text, original text and location to a document id and a
 * document block id, along with an editor and an update time. Getters and setters are plain field
 * access. No equals or hashCode is overridden here, so instances of this class compare by
 * identity.
 */
package com.garnedor.idp.icpac.common.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 抽取要素表实体
 */
@TableName("znys_ability_extract_element")
public class ExtractElement implements Serializable {

    /**
     * Fixed so that Java serialization of stored instances stays readable after compatible edits;
     * it must change when a field change breaks the serialized form.
     */
    private static final long serialVersionUID = 6721068210643360099L;

    /**
     * 主键ID
     */
    @TableId(type = IdType.AUTO)
    private String id;

    /**
     * 文件id
     */
    @TableField("doc_id")
    private Long docId;

    /**
     * 文档块id
     */
    @TableField("doc_element_id")
    private String docElementId;

    /**
     * 文档格式
     */
    @TableField("doc_format")
    private String docFormat;

    /**
     * 元素类别
     */
    @TableField("element_type")
    private String elementType;

    /**
     * 元素文本
     */
    @TableField("element_text")
    private String elementText;

    /**
     * 元素原文文本
     */
    @TableField("origin_text")
    private String originText;

    /**
     * 位置
     */
    @TableField("element_location")
    private String elementLocation;

    /**
     * 编辑者
     */
    private String editor;

    /**
     * 更新时间
     */
    @TableField("update_time")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date updateTime;

    public void setId(String id) {
        this.id = id;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public void setDocElementId(String docElementId) {
        this.docElementId = docElementId;
    }

    public void setDocFormat(String docFormat) {
        this.docFormat = docFormat;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public void setElementText(String elementText) {
        this.elementText = elementText;
    }

    public void setOriginText(String originText) {
        this.originText = originText;
    }

    public void setElementLocation(String elementLocation) {
        this.elementLocation = elementLocation;
    }

    /**
     * editor has no TableField annotation, so its column name comes from MyBatis-Plus's default
     * mapping of the field name.
     */
    public void setEditor(String editor) {
        this.editor = editor;
    }

    /**
     * The pattern matches the field's, so JSON text in yyyy-MM-dd HH:mm:ss form is read as GMT+8
     * time into a Date. The field's DateTimeFormat applies the same layout when Spring binds
     * request parameters rather than JSON.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getId() {
        return id;
    }

    public Long getDocId() {
        return docId;
    }

    public String getDocElementId() {
        return docElementId;
    }

    public String getDocFormat() {
        return docFormat;
    }

    public String getElementType() {
        return elementType;
    }

    public String getElementText() {
        return elementText;
    }

    public String getOriginText() {
        return originText;
    }

    public String getElementLocation() {
        return elementLocation;
    }

    public String getEditor() {
        return editor;
    }

    public Date getUpdateTime() {
        return updateTime;
    }
}
