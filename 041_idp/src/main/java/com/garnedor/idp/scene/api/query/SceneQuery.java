package com.garnedor.idp.scene.api.query;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 分页查询场景参数实体类
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SceneQuery {

    /**
     * 场景名称
     */
    private String sceneName;

    /**
     * 创建时间开始
     */
    private LocalDate startCreateTime;

    /**
     * 创建时间结束
     */
    private LocalDate endCreateTime;

    /**
     * 创建人信息
     */
    private String creator;
}
