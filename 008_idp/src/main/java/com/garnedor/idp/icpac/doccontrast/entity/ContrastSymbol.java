/*
 * MyBatis-Plus entity row for one symbol with integer demand and picked values. Lombok supplies
 * accessors and both constructors.
 */
package com.garnedor.idp.icpac.doccontrast.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@TableName("idp_icpac_contrast_symbol_contrast")
public class ContrastSymbol {

    /**
     * Unlike ContrastResult, no IdType is given, so id generation follows the MyBatis-Plus
     * default.
     */
    @TableId
    private String id;

    @TableField("symbol")
    private String symbol;

    @TableField("demand")
    private Integer demand;

    @TableField("picked")
    private Integer picked;

}
