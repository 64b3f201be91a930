/*
 * Maps a row of IDP_ICPAC_DUPLICATE_CHECK_EXCLUDE_LIB, which holds a named EXCLUDE_REG value and
 * its creation time, with Lombok supplying accessors and constructors.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "")
@TableName("IDP_ICPAC_DUPLICATE_CHECK_EXCLUDE_LIB")
public class DuplicateCheckExcludeLib {

    /**
     * No id type is set, so the key strategy comes from the global MyBatis-Plus configuration
     * rather than from this class.
     */
    @TableId(value = "ID")
    @ApiModelProperty("")
    private String id;
    @ApiModelProperty("")
    @TableField(value = "EXCLUDE_NAME")
    private String excludeName;
    @ApiModelProperty("")
    @TableField(value = "EXCLUDE_REG")
    private String excludeReg;
    @ApiModelProperty("")
    @TableField(value = "CREATE_TIME")
    private LocalDateTime createTime;
}
