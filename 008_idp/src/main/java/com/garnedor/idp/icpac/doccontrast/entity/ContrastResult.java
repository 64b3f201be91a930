/*
 * MyBatis-Plus entity for one compared element in a contrast task, holding the result and location
 * found on the left and right documents. Lombok generates accessors, constructors and a builder.
 */
package com.garnedor.idp.icpac.doccontrast.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@TableName("idp_icpac_contrast_result_contrast")
public class ContrastResult {

    /**
     * ASSIGN_UUID makes MyBatis-Plus fill in a UUID string on insert when id is left null.
     */
    @TableId(type = IdType.ASSIGN_UUID)
    private String id;

    private String type;

    @TableField("task_id")
    private String taskId;

    @TableField("element_type")
    private String elementType;

    @TableField("element_name")
    private String elementName;

    @TableField("left_result")
    private String leftResult;

    @TableField("right_result")
    private String rightResult;

    @TableField("left_location")
    private String leftLocation;

    @TableField("right_location")
    private String rightLocation;

    @TableField("paragraph_index")
    private Double paragraphIndex;

}
