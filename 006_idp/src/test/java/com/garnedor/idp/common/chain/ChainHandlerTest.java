/*
 * Tests ChainHandler by linking three anonymous handlers that each append a letter to "steps" and
 * set the flag, then checking which of them ran.
 */
package com.garnedor.idp.common.chain;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * A chain goes on to the next handler only while the request says "whetherExecute".
 */
class ChainHandlerTest {

    private static ChainHandler step(String name, boolean goOn) {
        return new ChainHandler() {
            @Override
            public JSONObject handleRequest(JSONObject request) {
                // Appending to the running "steps" string records the call order, so the final
                // value shows exactly which handlers ran.
                request.put("steps", request.getString("steps") + name);
                request.put("whetherExecute", goOn);
                return request;
            }
        };
    }

    @Test
    void goesOnWhileTheRequestSaysSo() {
        ChainHandler first = step("a", true);
        ChainHandler second = step("b", false);
        ChainHandler third = step("c", true);
        first.setNextHandler(second);
        second.setNextHandler(third);
        JSONObject request = new JSONObject();
        request.put("steps", "");
        // Trace: "a" sets the flag true, so b runs; "b" sets it false, so c never runs and the
        // result is "ab".
        assertThat(first.execute(request).getString("steps")).isEqualTo("ab");
    }
}
