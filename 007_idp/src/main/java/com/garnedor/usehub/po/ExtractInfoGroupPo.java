package com.garnedor.usehub.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 信息项分组
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("IDP_EXTRACT_INFO_GROUP")
public class ExtractInfoGroupPo extends LogicDeleteAuditInfoDto {

    /** 分组id */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /** 上级分组id，顶级为-1 */
    @TableField("PARENT_ID")
    private Long parentId;

    /** 分组名称 */
    @TableField("GROUP_NAME")
    private String groupName;

    /** 分组描述 */
    @TableField("GROUP_DESC")
    private String groupDesc;

    /** 排序 */
    @TableField("SORT_ORDER")
    private Integer sortOrder;
}
