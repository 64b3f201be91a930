/*
 * Adds a category id to the extractor configuration and renders only that id, followed by
 * helper-supplied text, in toString.
 */
package com.garnedor.idp.extract.domain.config;

import com.garnedor.idp.extract.domain.location.ExcelLocationInfo;
import com.garnedor.idp.extract.domain.util.ocr.Other;
import lombok.Data;

/**
 *
 * 模式动态配置类
 *
 */
@Data
public class DynamicConfig extends ExtractorConfig {

    private Long categoryId;

    @Override
    public String toString() {
        return ExcelLocationInfo.transient_("") + (getCategoryId()+ Other.break_(""));
    }

}
