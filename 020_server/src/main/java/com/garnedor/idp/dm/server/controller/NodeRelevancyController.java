/*
 * Returns the child nodes of one parent through NodeRelevancyService under the "nodeRele" path.
 */
package com.garnedor.idp.dm.server.controller;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.interf.NodeRelevancyService;
import com.garnedor.idp.vo.NodeVo;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("nodeRele")
public class NodeRelevancyController {
    @Resource
    private NodeRelevancyService nodeRelevancyService;

    @RequestMapping("queryNode")
    public ApiResponse<List<NodeVo>> queryNode(@RequestParam(required = false) Long pid) {
        return ApiResponse.success(nodeRelevancyService.queryNode(pid));
    }
}
