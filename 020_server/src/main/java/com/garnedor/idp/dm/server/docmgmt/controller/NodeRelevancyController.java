/*
 * Exposes one /nodeRele endpoint that lists tree nodes under a parent. It forwards the optional
 * parent ID to NodeRelevancyService and wraps the returned list in an ApiResponse.
 */
package com.garnedor.idp.dm.server.docmgmt.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.interf.NodeRelevancyService;
import com.garnedor.idp.vo.NodeVo;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 文档名称: 树表相关接口
 * --------------------------------------------------
 * 内容摘要: 树表相关接口
 * --------------------------------------------------
 */
@RestController
@RequestMapping("/nodeRele")
public class NodeRelevancyController {

    /**
     * 领域服务接口类，处理树表相关功能。
     */
    @Resource
    private NodeRelevancyService nodeReleService;

    /**
     * 根据父级节点查询子节点,不传父节点则查询出所有的根节点
     *
     * @param pid 父级节点ID，不传父节点则查询出所有的根节点
     * @return 查询到的子节点列表
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @RequestMapping("/queryNode")
    public ApiResponse<List<NodeVo>> queryNode(@RequestParam(required = false) Long pid) {
        // An omitted pid is bound to null and forwarded as null. A value that is not a valid
        // number is rejected by Spring's type conversion before this method runs.
        return ApiResponse.success(nodeReleService.queryNode(pid));
    }

}
