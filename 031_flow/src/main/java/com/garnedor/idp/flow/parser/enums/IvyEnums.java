/*
 * Type codes for nodes and edges; each constant carries its string form, read through value(), and
 * common_path is the only constant.
 */
package com.garnedor.idp.flow.parser.enums;

/**
 * 流程图元素的类型
 */
public interface IvyEnums {

    /**
     * 节点、连线的类型
     */
    enum PATH_ENUM {

        /**
         * 普通节点 / 普通连线
         */
        common_path("common");

        private final String value;

        PATH_ENUM(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }
}
