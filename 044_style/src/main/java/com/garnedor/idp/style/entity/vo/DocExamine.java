package com.garnedor.idp.style.entity.vo;

import lombok.Data;
import org.springframework.web.multipart.MultipartFile;

/**
 * 发起样式审查的参数：文档（已存文件id或上传文件）与规则库版本
 */
@Data
public class DocExamine {

    /**
     * 文件id（文档管理中已有的文件）
     */
    private Long docId;

    /**
     * 上传的文件（docId 为空时使用）
     */
    private MultipartFile file;

    /**
     * 文件名
     */
    private String fileName;

    /**
     * 文件格式
     */
    private String fileFormat;

    /**
     * 规则库版本id
     */
    private Long docVerId;

    /**
     * 所属任务id
     */
    private Long taskId;

    /**
     * 是否立即执行
     */
    private String isExecute;

    /**
     * 创建人
     */
    private String creator;

    /**
     * 所属部门
     */
    private String orgId;
}
