/*
 * Maps a row of IDP_ICPAC_DUPLICATE_CHECK_GROUP, which is a group id and name, and takes its audit
 * fields from AuditInfoDto.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.AuditInfoDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "")
@TableName("IDP_ICPAC_DUPLICATE_CHECK_GROUP")
public class DuplicateCheckGroup extends AuditInfoDto {

    @TableId(value = "ID")
    @ApiModelProperty("")
    private String id;
    @ApiModelProperty("")
    @TableField(value = "GROUP_NAME")
    private String groupName;
}
