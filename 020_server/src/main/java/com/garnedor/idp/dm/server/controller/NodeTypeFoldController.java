/*
 * Serves HTTP endpoints under "nodeType" for type-folder nodes, delegating to NodeTypeFoldService.
 * Save catches any exception and returns REQ_REJECT with the exception's message. Delete maps the
 * service's boolean to success or a REQ_REJECT failure. Get and update pass results through.
 */
package com.garnedor.idp.dm.server.controller;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.response.ResultCode;
import com.garnedor.idp.dto.NodeDto;
import com.garnedor.idp.interf.NodeTypeFoldService;
import com.garnedor.idp.po.NodeTypePo;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("nodeType")
public class NodeTypeFoldController {
    @Resource
    private NodeTypeFoldService nodeTypeFoldService;

    @RequestMapping("saveTypeNode")
    public ApiResponse<Boolean> saveTypeNode(@RequestBody NodeDto node) {
        // Declared outside the try so the success response is built after it; the exception path
        // returns early and never reads res.
        boolean res;
        try {
            res = nodeTypeFoldService.saveNode(node);

        }catch (Exception e){
            return ApiResponse.fail(ResultCode.REQ_REJECT.getCode(),e.getMessage());
        }
        return ApiResponse.success(res);
    }

    @RequestMapping("getTypeNode")
    public ApiResponse<NodeTypePo> getTypeNode(@RequestParam String id) {
        return ApiResponse.success(nodeTypeFoldService.getNode(id));
    }

    @RequestMapping("updateTypeNode")
    public ApiResponse<Boolean> updateTypeNode(@RequestBody NodeDto nodeDto) {
        return ApiResponse.success(nodeTypeFoldService.updateNode(nodeDto));
    }
    @RequestMapping("deleteTypeNode")
    public ApiResponse<Boolean> deleteTypeNode(@RequestParam String id) {
        // The success and failure messages come from decode helpers in two different controllers,
        // each with its own key pair, so each stored string must be masked with the pair of the
        // helper that reads it.
        if(nodeTypeFoldService.deleteNode(id)){
            return ApiResponse.success(NodeTypeRelevancyController.decode(""));
        }
        return ApiResponse.fail(ResultCode.REQ_REJECT.getCode(), NodeFoldController.decode(""));
    }

}
