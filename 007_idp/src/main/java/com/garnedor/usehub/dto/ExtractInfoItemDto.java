package com.garnedor.usehub.dto;

import java.util.List;

import lombok.Data;

/**
 * 信息项查询条件
 */
@Data
public class ExtractInfoItemDto {

    /** 信息项id */
    private Long id;

    /** 信息项id列表 */
    private List<Long> ids;

    /** 分组id */
    private Long groupId;

    /** 信息项类型 1任务信息 2用户录入 */
    private Integer itemType;

    /** 信息项名称 */
    private String itemName;

    /** 信息项编码列表 */
    private List<String> itemCodeList;

    /** 当前页 */
    private long current;

    /** 每页条数 */
    private long size;
}
