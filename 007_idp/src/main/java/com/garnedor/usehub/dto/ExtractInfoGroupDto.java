package com.garnedor.usehub.dto;

import lombok.Data;

/**
 * 信息项分组查询条件
 */
@Data
public class ExtractInfoGroupDto {

    /** 分组名称 */
    private String groupName;

    /** 上级分组id */
    private Long parentId;
}
