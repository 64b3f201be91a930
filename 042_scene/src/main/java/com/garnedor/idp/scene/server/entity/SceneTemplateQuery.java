package com.garnedor.idp.scene.server.entity;

import lombok.Data;

/**
 * 模板搜索条件
 */
@Data
public class SceneTemplateQuery {

    /**
     * 模板名称（模糊匹配）
     */
    private String name;

    /**
     * 创建人
     */
    private String creator;

    /**
     * 创建时间起始时间
     */
    private String startTime;

    /**
     * 创建时间截至时间
     */
    private String endTime;
}
