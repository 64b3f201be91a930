/*
 * Persisted extract item record linking an item code to a scene and a source, and inheriting
 * logical-delete audit fields from its base class.
 */
package com.garnedor.idp.scene.api.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;

import java.io.Serializable;

/**
 * @description 要素实体
 */
public class SceneExtractItemPo extends LogicDeleteAuditInfoDto implements Serializable {

    /**
     * Tells MyBatis-Plus that the serial version constant is not a table column.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 12545154L;

    private String id;

    private String extractItemCode;

    private String sceneId;

    private String sourceCode;

    private String extractItemId;
}
