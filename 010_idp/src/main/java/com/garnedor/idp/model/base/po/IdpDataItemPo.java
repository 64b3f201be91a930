package com.garnedor.idp.model.base.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 任务实例表
 * </p>
 *
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("idp_data_item")
public class IdpDataItemPo {
    // id
    @TableId(value = "id", type = IdType.ASSIGN_ID)
    private Long id;
    // 识别实体id
    @TableField("category_id")
    private Long categoryId;
    // 识别json信息
    @TableField("json_info")
    private String jsonInfo;
    // 识别实体参数
    @TableField("category_def")
    private String categoryDef;
}
