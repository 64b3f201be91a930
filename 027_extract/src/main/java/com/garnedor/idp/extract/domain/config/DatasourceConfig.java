/*
 * Configures a component that reads from a database: a datasource id picked from a three-level
 * select fed by a list URL, and SQL typed in a text area, as the ExtractorConfig annotations
 * declare. Lombok equality compares only these two fields, since callSuper is false.
 */
package com.garnedor.idp.extract.domain.config;

import com.garnedor.idp.common.enums.DynamicFormElements;
import com.garnedor.idp.extract.domain.location.ExcelLocationInfo;
import com.garnedor.idp.extract.domain.restTemplate.ocrtemplate.OcrCoord;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * description : 数据库调用配置参数
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class DatasourceConfig extends DefaultConfig {

    /**
     * 三级下拉框
     */
    @com.garnedor.idp.extract.params.annotation.ExtractorConfig(name = "", type = DynamicFormElements.THIRD_SELECT, description = "",
            url = "/config/dataAccess/datasource/database/list", selectCode = "id"
            , selectName = "name")
    private String datasourceId;

    /**
     * 编辑器
     */
    @com.garnedor.idp.extract.params.annotation.ExtractorConfig(name = "", type = DynamicFormElements.TEXTAREA, description = "")
    private String sql;

    @Override
    public String toString() {
        // Puts datasourceId and sql between OcrCoord.instanceof_("") at each end, separated by
        // ExcelLocationInfo.transient_(""); the inherited node id and context are left out.
        return new StringBuilder().insert(0, OcrCoord.instanceof_(""))
                .append(getDatasourceId()).append(ExcelLocationInfo.transient_("")).append(getSql())
                .append(OcrCoord.instanceof_("")).toString();
    }
}
