/*
 * Exposes HTTP endpoints under /idp/flow/chain. Three of them read, create and update flow chain
 * views through the view service, and one runs a stored chain by id through the flow executor.
 * Each handler wraps its result in ApiResponse.success and catches no exceptions.
 */
package com.garnedor.idp.flow.domain.controller;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.flow.domain.service.IdpFlowChainViewService;
import com.garnedor.idp.flow.domain.view.FlowChainView;
import com.garnedor.idp.flow.engine.IdpFlowExecutor;
import com.garnedor.idp.flow.engine.model.IdpFlowInstance;
import com.garnedor.idp.flow.extract.SimpleExtraceContext;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程链路控制器
 */
@RestController
@RequestMapping("/idp/flow/chain")
public class IdpFlowChainViewController {

    /**
     * Handles reading and saving chain views. It is not used for execution.
     */
    @Resource
    private IdpFlowChainViewService idpFlowChainViewService;

    @Resource
    private IdpFlowExecutor idpFLowExecutor;


    /**
     * Returns the view the service finds for the given id.
     */
    @GetMapping("/getById")
    public ApiResponse<FlowChainView> getById(@RequestParam Long id) {
        return ApiResponse.success(idpFlowChainViewService.getById(id));
    }

    @PostMapping("createFlowChain")
    public ApiResponse<Long> createFlowChain(@RequestBody FlowChainView flowChainView) {
        // Responds with the Long id that the service returns for the saved chain.
        return ApiResponse.success(idpFlowChainViewService.createFlowChain(flowChainView));
    }

    @PostMapping("updateFlowChain")
    public ApiResponse<Long> updateFlowChain(@RequestBody FlowChainView flowChainView) {
        // Responds with the Long that the service returns after the update.
        return ApiResponse.success(idpFlowChainViewService.updateFlowChain(flowChainView));
    }

    @GetMapping("/execute")
    public ApiResponse<IdpFlowInstance> execute(@RequestParam Long id) {
        // Each call passes a new, empty SimpleExtraceContext as the caller's context bean, so runs
        // started here share no context data. The returned instance carries the run's state,
        // timing and tasks.
        return ApiResponse.success(idpFLowExecutor.execute(id, new SimpleExtraceContext()));
    }
}
