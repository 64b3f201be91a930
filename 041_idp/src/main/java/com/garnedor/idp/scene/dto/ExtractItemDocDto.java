/*
 * Carries an extraction item's id and name together with its template's id and name, with Lombok
 * @Data supplying accessors and a hand-written toString.
 */
package com.garnedor.idp.scene.dto;

import com.garnedor.idp.scene.api.dto.SceneExtractItemDto;
import com.garnedor.idp.scene.api.dto.SceneRuleItemDocDto;
import lombok.Data;

/**
 * <p>
 * 业务数据提取项跟文档中间对象
 * </p>
 *
 */
@Data
public class ExtractItemDocDto {
    /**
     * <p>
     * 业务数据提取项Id
     * </p>
     *
     */
    private Long extractItemId;

    /**
     * 文档提取项名称
     */
    private String extractItemName;

    /**
     * 模板Id
     */
    private long templateId;

    /**
     * 模板名称
     */
    private String templateName;

    @Override
    public String toString() {
        // Interleaves the four fields with strings returned by for_ and protected_ on an empty
        // string; an unset extractItemId appends as null, while the primitive templateId appends
        // 0.
        return new StringBuilder()
                .append(SceneExtractItemDto.for_(""))
                .append(getExtractItemId())
                .append(SceneRuleItemDocDto.protected_(""))
                .append(getExtractItemName())
                .append(SceneExtractItemDto.for_(""))
                .append(getTemplateId())
                .append(SceneRuleItemDocDto.protected_(""))
                .append(getTemplateName())
                .append(SceneExtractItemDto.for_(""))
                .toString();
    }
}
