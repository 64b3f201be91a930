/*
 * Holds a template's id and name, an enabled flag, a batch number and name, and a list of document
 * info records, with Lombok-generated accessors.
 */
package com.garnedor.idp.scene.api.dto;

import com.garnedor.idp.vo.DocInfoVo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * TaskDocDto 实体类
 *
 */
@Data
public class TaskDocDto implements Serializable {
    private Long templateId;
    private String templateName;

    private Integer enabled;

    private List<DocInfoVo> docInfoVos;

    private String batchNo;

    private String batchName;
}
