package com.garnedor.idp.style.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Regular
 *
 * @className: Regular
 * @description: 正则表达式配置实体类
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
@ApiModel(value = "正则表达式配置")
@TableName(value = "IDP_WDSC_CONFIG_REGULAR")
public class Regular {
    /**
     * 正则表达式id
     */
    @ApiModelProperty(value = "主键")
    @TableField(value = "ID")
    private String id;
    /**
     * 正则表达式名称
     */
    @ApiModelProperty(value = "正则表达式名称")
    @TableField(value = "REGULAR_NAME")
    private String regularName;

    /**
     * 正则表达式内容
     */
    @ApiModelProperty(value = "正则表达式内容")
    @TableField(value = "REGULAR_CONTENT")
    private String regularContent;

    /**
     * 正则表达式来源：1 内置常用表达式，2 文档配置历史表达式，3 ocr中心配置历史表达式
     */
    @ApiModelProperty(value = "正则表达式来源：1 内置常用表达式，2 文档配置历史表达式，3 ocr中心配置历史表达式")
    @TableField(value = "REGULAR_SOURCE")
    private String regularSource;

    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME")
    private String createTime;
}
