/*
 * Base class for a chain of handlers over fastjson requests: each handler transforms the request,
 * then forwards it to its successor only while the result carries a true whetherExecute flag.
 */
package com.garnedor.idp.common.chain;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.interf.ImplCodeDto;
import com.garnedor.idp.common.interf.ImplCodeInterface;

public abstract class ChainHandler<T, R> implements ImplCodeInterface {
    private static final String EXECUTE_LOGO = "whetherExecute";
    private static final String EXECUTE_RESULT = "result";
    /**
     * Set by setNextHandler; null ends the chain.
     */
    private ChainHandler nextHandler;

    private ImplCodeDto implCodeDto;


    /**
     * @description: 执行方法
     * @param: [request]
     * @return: com.alibaba.fastjson.JSONObject
     */
    public JSONObject execute(JSONObject request) {
        request = handleRequest(request);
        // A missing flag reads as false, so any handler that omits it stops the chain, and its
        // result returns up through every earlier execute call.
        if (request.getBooleanValue(EXECUTE_LOGO) && nextHandler != null) {
            return nextHandler.execute(request);
        }
        return request;
    }

    public void setImplCodeDto(ImplCodeDto implCodeDto) {
        this.implCodeDto = implCodeDto;
    }

    @Override
    public ImplCodeDto getImplCode() {
        return this.implCodeDto;
    }

    /**
     * @description: 处理方法
     * @param: [request]
     * @return: com.alibaba.fastjson.JSONObject
     */
    public abstract JSONObject handleRequest(JSONObject request);

    /**
     * Linking handlers with this fixes the order in which execute visits them.
     */
    public void setNextHandler(ChainHandler nextHandler) {
        this.nextHandler = nextHandler;
    }

    public boolean whetherExecute(JSONObject request) {
        return request.getBooleanValue(EXECUTE_LOGO);
    }

}
