package com.garnedor.idp.icpac.doccontrast.entity.vo;

import lombok.Data;

/**
 * @DESC: 版本Vo
 */
@Data
public class DocVersionRelVO {

    /**
     * id
     */
    private String versionId;

    /**
     * 版本名称
     */
    private String versionName;

    /**
     * 文档分类名称
     */
    private String docClassName;

    /**
     * 文档格式
     */
    private String documentFormat;
}
