/*
 * Holds one regex, entered as a string form element, for an Excel sheet step. Equality and
 * hashCode skip inherited DefaultConfig fields, so two configs with the same regex compare equal.
 */
package com.garnedor.idp.extract.domain.config.excel;

import com.garnedor.idp.common.enums.DynamicFormElements;
import com.garnedor.idp.extract.domain.config.DefaultConfig;
import com.garnedor.idp.extract.domain.po.ExtractResultRecord;
import com.garnedor.idp.extract.params.annotation.ExtractorConfig;
import com.garnedor.idp.extract.util.ThreadPoolUtil;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *
 * excelSheet配置类
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class ExcelSheetConfig extends DefaultConfig {

    @ExtractorConfig(name="", type = DynamicFormElements.STRING, description = "")
    private String regex;

    @Override
    public String toString() {
        // Places the regex between helper-supplied text; a null regex prints as "null".
        return ExtractResultRecord.assert_("") + (this.getRegex()+ThreadPoolUtil.throws_(""));
    }

}
