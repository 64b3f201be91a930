/*
 * Lombok data holder for a source object of extraction: its identity, name, description and type,
 * the class and method that supply it, and a preprocessing step named together with its class.
 */
package com.garnedor.idp.extract.dto;

import com.garnedor.idp.common.util.CommonClassUtils;
import lombok.Data;

/**
 * @description: 抽取对象
 */
@Data
public class ExtractObjectDto {
    private Long id;
    private String objectName;
    private String objectDesc;
    private String objectType;
    private String extractObjectClass;
    private String extractObjectMethod;
    private String preProcess;
    private String preProcessClass;

    @Override
    public String toString() {
        // Places a CommonClassUtils.do_ result before each of the eight fields and one more after
        // the last.
        return CommonClassUtils.do_("") + getId() + CommonClassUtils.do_("") + getObjectName()
                + CommonClassUtils.do_("") + getObjectDesc() + CommonClassUtils.do_("")
                + getObjectType() + CommonClassUtils.do_("") + getExtractObjectClass()
                + CommonClassUtils.do_("") + getExtractObjectMethod() + CommonClassUtils.do_("")
                + getPreProcess() + CommonClassUtils.do_("") + getPreProcessClass()
                + CommonClassUtils.do_("");
    }
}
