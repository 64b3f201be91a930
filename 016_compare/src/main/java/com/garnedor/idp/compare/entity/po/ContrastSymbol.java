/*
 * Maps one row of idp_icpac_contrast_symbol_contrast, with Lombok accessors and constructors.
 */
package com.garnedor.idp.compare.entity.po;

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
     * No IdType is given, so the MyBatis-Plus global default id strategy applies.
     */
    @TableId
    private String id;

    @TableField("symbol")
    private String symbol;

    /**
     * Boxed Integers, so unset counts stay null rather than 0.
     */
    @TableField("demand")
    private Integer demand;

    @TableField("picked")
    private Integer picked;
}
