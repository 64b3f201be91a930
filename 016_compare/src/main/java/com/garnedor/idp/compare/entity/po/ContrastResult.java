/*
 * Maps one row of idp_icpac_contrast_result_contrast through MyBatis-Plus; Lombok supplies
 * accessors, a builder, and no-arg and all-args constructors.
 */
package com.garnedor.idp.compare.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@TableName("idp_icpac_contrast_result_contrast")
@AllArgsConstructor
@NoArgsConstructor
public class ContrastResult {

    /**
     * With ASSIGN_UUID, MyBatis-Plus fills a UUID string id on insert when it is null.
     */
    @TableId(type = IdType.ASSIGN_UUID)
    private String id;

    private String type;

    @TableField("task_id")
    private String taskId;

    @TableField(value = "element_type")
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

    /**
     * A boxed Double, so an absent index stays null rather than 0.
     */
    @TableField("paragraph_index")
    private Double paragraphIndex;
}
