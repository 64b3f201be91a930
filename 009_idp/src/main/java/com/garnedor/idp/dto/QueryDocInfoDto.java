package com.garnedor.idp.dto;

import com.garnedor.idp.common.base.dto.PageQueryDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 文档查询条件
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class QueryDocInfoDto extends PageQueryDto {

    /**
     * 所在节点（文件夹）id
     */
    private Long pid;

    /**
     * 文档名称
     */
    private String docName;

    /**
     * 文档格式
     */
    private List<String> format;

    /**
     * 文档存储方式
     */
    private List<String> fsType;

    /**
     * 创建时间起
     */
    private String startTime;

    /**
     * 创建时间止
     */
    private String endTime;

    /**
     * 所属部门id
     */
    private Long orgId;
}
