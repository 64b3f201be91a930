/*
 * Pairs how a value is located (ExtractSettings) with what is done to it afterwards (AfterHandle).
 * Equality compares both nested objects, so two rules match only when both parts are equal by
 * their own Lombok-generated equality.
 */
package com.garnedor.idp.icpac.docexamine.entity.docconfig;

import com.garnedor.idp.icpac.docexamine.entity.docconfig.extractsetting.ExtractSettings;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 
 * @description 值提取规则
 *
 */
@Data
@ToString
@EqualsAndHashCode
public class ExtractRule {
    /**
     * @描述 提取方式设置
     *
     *
     */
    private ExtractSettings extractSettings;;

    /**
     * @描述 提取后处理
     *
     */
    private AfterHandle afterHandle;

    public ExtractSettings getExtractSettings() {
        return extractSettings;
    }

    public AfterHandle getAfterHandle() {
        return afterHandle;
    }

    public void setExtractSettings(ExtractSettings extractSettings) {
        this.extractSettings = extractSettings;
    }

    public void setAfterHandle(AfterHandle afterHandle) {
        this.afterHandle = afterHandle;
    }
}
