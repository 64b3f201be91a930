/*
 * Checked exception that Graph throws, with a message, when a flow chart cannot become EL.
 */
package com.garnedor.idp.flow.parser.execption;

/**
 * 流程图转EL表达式失败
 */
public class FlowELException extends Exception {

    private static final long serialVersionUID = 1L;

    public FlowELException(String message) {
        super(message);
    }
}
