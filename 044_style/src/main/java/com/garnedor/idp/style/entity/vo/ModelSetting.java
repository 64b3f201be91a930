package com.garnedor.idp.style.entity.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 实体类
 * </p>
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ModelSetting {

    /**
     * 是否启用标题级别
     */
    private boolean titleLevel;

}
