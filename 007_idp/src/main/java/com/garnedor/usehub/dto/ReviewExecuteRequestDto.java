package com.garnedor.usehub.dto;

import org.springframework.web.multipart.MultipartFile;
import java.util.List;

import lombok.Data;

/**
 * 执行审查（文件流）入参
 */
@Data
public class ReviewExecuteRequestDto {

    /** 场景id */
    private Long sceneId;

    /** 任务id */
    private String taskId;

    /** 文件列表 */
    private List<MultipartFile> files;

    /** 文件id列表 */
    private List<String> fileIds;

    /** 文件类型列表 */
    private List<String> fileTypes;

    /** 表单数据（JSON） */
    private String formData;
}
