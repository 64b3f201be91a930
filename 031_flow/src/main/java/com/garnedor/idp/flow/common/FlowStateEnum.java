/*
 * Status codes for flow instances and tasks: success is 1 and error is 2, each with a display
 * name; getCode gives the Integer form held in the state fields.
 */
package com.garnedor.idp.flow.common;

/**
 * 流程（实例、节点任务）状态
 */
public enum FlowStateEnum {

    /**
     * 成功
     */
    success(1, "成功"),

    /**
     * 失败
     */
    error(2, "失败");

    private final Integer code;

    private final String name;

    FlowStateEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
