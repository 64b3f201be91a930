package com.garnedor.idp.extract.base.entity.dto;

import com.garnedor.idp.common.base.vo.PageQueryVo;

import lombok.Data;

/**
 * 提取项列表查询对象
 *
 */
@Data
public class ExtractItemQueryDto extends PageQueryVo {

    /**
     * 提取项名称
     */
    private String extractItemName;

    /**
     * 数据类型
     */
    private String extractItemDatatype;

    /**
     * 分组名称
     */
    private String extractGroupName;

    /**
     * 提取项类型
     */
    private int itemType;

    /**
     * 是否配置返回值
     */
    private String isConfigReturnValue;

}
