package com.garnedor.idp.scene.api.dto;

import java.util.List;
import java.util.Map;

/**
 * 审查任务
 */
public class CensorJobDto {

    /** 模板列表 */
    private List templateList;

    /** 文档列表 */
    private List docList;

    /** 文档模板对应关系 */
    private Map docTemplateMap;
}
