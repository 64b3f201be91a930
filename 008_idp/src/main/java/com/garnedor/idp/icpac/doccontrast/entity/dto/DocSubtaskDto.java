/*
 * Carries a document subtask's uploaded file or raw bytes, its descriptive metadata and its counts
 * of suspected, must-change and prompt items on top of the DocSubtask fields, with Lombok
 * generating the accessors.
 */
package com.garnedor.idp.icpac.doccontrast.entity.dto;

import com.garnedor.idp.style.entity.po.DocSubtask;

import lombok.Data;
import org.springframework.web.multipart.MultipartFile;

@Data
public class DocSubtaskDto extends DocSubtask {

    /**
     * 上传的文件
     */
    private MultipartFile file;

    /**
     * 文件名称
     */
    private String docName;

    /**
     * 文件类型
     */
    private String docType;

    /**
     * 文件版本
     */
    private String docVersion;

    /**
     * 文件后缀
     */
    private String suffix;

    /**
     * 文件格式
     */
    private String docFormat;

    /**
     * 疑似修改项
     */
    private Integer suspectedNum;
    /**
     * 必改修改项
     */
    private Integer mustChangeNum;
    /**
     * 提示修改项
     */
    private Integer promptNum;

    /**
     * 待提取文件的内容(未给时从文件服务器下载)
     */
    private byte[] files;


    /**
     * Cuts at the last dot, so "a.b.docx" gives "a.b" and a name without a dot comes back
     * unchanged; a null docName throws NullPointerException.
     */
    public String getDocNameWithoutSuffix() {
        int index = docName.lastIndexOf(".");
        if (index < 0) {
            return docName;
        }
        return docName.substring(0, index);
    }
}
