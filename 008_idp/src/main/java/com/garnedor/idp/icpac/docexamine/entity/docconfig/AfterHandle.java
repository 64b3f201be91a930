/*
 * Holds the post-processing step for an extracted value: a data processor name and a list of
 * regular expressions. The hand-written accessors take precedence, since Lombok skips methods that
 * already exist.
 */
package com.garnedor.idp.icpac.docexamine.entity.docconfig;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 
 * @description 数据后置处理
 *
 */
@Data
@ToString
@EqualsAndHashCode
public class AfterHandle {
    /**
     * @描述 数据处理器
     *
     */
    private String dataProcess;

    /**
     * @描述 正则
     *
     */
    private List<String> regulars;

    public String getDataProcess() {
        return dataProcess;
    }

    public List<String> getRegulars() {
        return regulars;
    }

    public void setDataProcess(String dataProcess) {
        this.dataProcess = dataProcess;
    }

    public void setRegulars(List<String> regulars) {
        this.regulars = regulars;
    }
}
