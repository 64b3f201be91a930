/*
 * Display object for a version linked to a document class, with its name, status, OCR
 * configuration id and publish time, and the default and bind flags stored as strings; Lombok
 * supplies accessors and constructors.
 */
package com.garnedor.idp.style.entity.vo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.format.annotation.DateTimeFormat;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DocClassVersionBindVO {
    /**
     * Held as a string, unlike the Long ids used in DocClassVO.
     */
    private String id;

    private String versionName;

    private String docClassId;

    /**
     * 版本的发布时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date publishTime;

    private String status;

    private String ocrConfigId;

    /**
     * 是否为默认版本
     */
    private String isDefault;

    /**
     * 是否为绑定,用于区分绑定的版本
     */
    private String isBind;
}
