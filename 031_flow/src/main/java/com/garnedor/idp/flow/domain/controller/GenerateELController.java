/*
 * Exposes POST endpoints under /idp/flow/el that convert between EL expressions and their JSON or
 * graph forms. The first three endpoints delegate to the injected ExpressGenerator. jsonToEL
 * builds a Graph from FlowData, and elToJson uses a new VueFlowConvert. Every endpoint except
 * elToJson catches exceptions, logs them and returns a fallback instead of an error status: a
 * default-constructed object, false, or the exception message.
 */
package com.garnedor.idp.flow.domain.controller;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.flow.convert.FlowConvert;
import com.garnedor.idp.flow.convert.VueFlowConvert;
import com.garnedor.idp.flow.convert.bean.CmpProperty;
import com.garnedor.idp.flow.convert.bean.ELInfo;
import com.garnedor.idp.flow.convert.generator.ExpressGenerator;
import com.garnedor.idp.flow.parser.entity.FlowData;
import com.garnedor.idp.flow.parser.graph.Graph;
import com.garnedor.idp.flow.parser.graph.GraphInfo;
import com.yomahub.liteflow.util.JsonUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.lang.Nullable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 生成EL表达式
 */
@RequestMapping("/idp/flow/el")
@RestController
public class GenerateELController {

    private static final Logger log = LoggerFactory.getLogger(GenerateELController.class);

    @Autowired
    private ExpressGenerator expressGenerator;

    /**
     * 生成EL表达式
     */
    @PostMapping("/generateJsonEL")
    @ResponseBody
    public CmpProperty generateJsonEL(@Nullable @RequestBody ELInfo elInfo) {
        log.info("generateJsonEL 收到数据: {}", JsonUtil.toJsonString(elInfo));
        // Kept when the generator throws, so the caller receives an empty CmpProperty instead of
        // an error.
        CmpProperty vo = new CmpProperty();
        try {
            // With @Nullable, Spring passes null for a missing body instead of rejecting the
            // request, so elInfo may be null here.
            vo = expressGenerator.generateJsonEL(elInfo);
        } catch (Exception ex) {
            log.error("-----", ex);
        }
        // Logged after the catch, so this shows the empty fallback whenever generation failed.
        log.info("generateJsonEL 生成数据: {}", JsonUtil.toJsonString(vo));
        return vo;
    }

    /**
     * 生成EL表达式
     */
    @PostMapping("/generateEL")
    @ResponseBody
    public ELInfo generateEL(@Nullable @RequestBody CmpProperty jsonEl) {
        log.info("generateEL 收到数据: {}", JsonUtil.toJsonString(jsonEl));
        // Same fallback pattern as generateJsonEL: a default ELInfo is returned if generation
        // throws.
        ELInfo vo = new ELInfo();
        try {
            vo = expressGenerator.generateEL(jsonEl);
        } catch (Exception ex) {
            log.error("-----", ex);
        }
        log.info("generateEL 生成数据: {}", JsonUtil.toJsonString(vo));
        return vo;
    }

    /**
     * 校验EL表达式是否正确
     */
    @PostMapping("verifyELExpression")
    public ApiResponse<Boolean> verifyELExpression(@Nullable @RequestBody CmpProperty jsonEl) {
        log.info("generateEL 收到数据: {}", JsonUtil.toJsonString(jsonEl));

        try {
            // A thrown exception is also wrapped as success carrying false, so callers must read
            // the Boolean rather than the response status.
            return ApiResponse.success(expressGenerator.verifyELExpression(jsonEl));
        } catch (Exception e) {
            log.error("-----", e);
            return ApiResponse.success(false);
        }
    }

    /**
     * json数据转EL表达式
     */
    @PostMapping("/jsonToEL")
    public String jsonToEL(@RequestBody FlowData data) {
        try {
            Graph graph = new Graph(data);

            // The response body is whatever GraphInfo's toString produces.
            GraphInfo graphInfo = graph.toELInfo();
            return  graphInfo.toString();
        } catch (Exception e) {
            log.error("-----", e);
            // On failure the message text goes back as an ordinary body.
            return e.getMessage();
        }
    }


    /**
     * EL表达式转json
     */
    @PostMapping("/elToJson")
    public JSONObject elToJson(@RequestBody ELInfo elInfo) {
        // Exceptions here are not caught and propagate to Spring's error handling.
        FlowConvert convert = new VueFlowConvert();
        return convert.elToJson(elInfo);
    }

}
