/*
 * Extends the examine info record with display fields: examine point name, result content, result
 * item name and a poiIndex.
 */
package com.garnedor.idp.style.entity.dto;

import com.garnedor.idp.style.entity.po.ExamineInfo;
import lombok.Data;

@Data
public class ExamineInfoDto extends ExamineInfo {
    /**
     * Nullable Integer, so an unset poiIndex stays null rather than 0.
     */
    private Integer poiIndex;
    /**
     * 审查点名称
     */
    private String examinePointName;

    /**
     * 审查结果内容
     */
    private String examineResultContent;

    /**
     * 审查结果项名称
     */
    private String examineResultName;
}
