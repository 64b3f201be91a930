/*
 * Lombok data holder for a whole extraction chain: its id, name, description, result and variable
 * model ids, and the chain held as text.
 */
package com.garnedor.idp.extract.process;

import lombok.Data;

/**
 * 提取算法链
 */
@Data
public class ExtractProcess {

    /**
     * 提取算法链id
     */
    private Long extractProcessId;

    /**
     * 提取算法链名称
     */
    private String extractProcessName;

    /**
     * 提取算法链描述
     */
    private String extractProcessDesc;

    private Long resultModelId;

    private Long processVariableModelId;

    private String extractChain;
}
