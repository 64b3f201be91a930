/*
 * Runs the flow with the given id and context, returning an instance.
 */
package com.garnedor.idp.flow.engine;

import com.garnedor.idp.flow.engine.model.IdpFlowInstance;

/**
 * 流水线执行引擎
 */
public interface IdpFlowExecutor {

    IdpFlowInstance execute(Long flowId, Object context);
}
