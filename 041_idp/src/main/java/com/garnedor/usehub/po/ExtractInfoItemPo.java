package com.garnedor.usehub.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 信息项（任务信息 / 用户录入）
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("IDP_EXTRACT_INFO_ITEM")
public class ExtractInfoItemPo extends LogicDeleteAuditInfoDto {

    /** 信息项id */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /** 分组id */
    @TableField("GROUP_ID")
    private Long groupId;

    /** 信息项类型 1任务信息 2用户录入 */
    @TableField("ITEM_TYPE")
    private Integer itemType;

    /** 信息项编码（提取项key） */
    @TableField("ITEM_CODE")
    private String itemCode;

    /** 信息项名称 */
    @TableField("ITEM_NAME")
    private String itemName;

    /** 数据类型 */
    @TableField("DATA_TYPE")
    private String dataType;

    /** 是否需要文档 1是 0否 */
    @TableField("NEED_DOC")
    private Integer needDoc;

    /** 描述 */
    @TableField("DESCRIPTION")
    private String description;

    /** 排序 */
    @TableField("SORT_ORDER")
    private Integer sortOrder;
}
