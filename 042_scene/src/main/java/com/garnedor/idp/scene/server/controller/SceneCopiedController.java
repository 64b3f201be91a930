/*
 * Serves one endpoint under /sceneCopied that copies a scene. It reads only the id from the posted
 * ScenePageVo and passes it to SceneCopiedService.copy. Any exception during the copy is logged
 * with its stack trace and turned into a failure response, so the client always receives an
 * ApiResponse.
 */
package com.garnedor.idp.scene.server.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.scene.api.vo.ScenePageVo;
import com.garnedor.idp.scene.server.service.SceneCopiedService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/sceneCopied")
public class SceneCopiedController {
    private static final Logger log = LoggerFactory.getLogger(SceneCopiedController.class);
    @Resource
    private SceneCopiedService sceneCopiedService;

    /**
     * 复制审查应用
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "复制审查应用", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/copy")
    public ApiResponse<Void> copy(@RequestBody ScenePageVo scenePageVo) {
        try {
            // Only the id field of the body is used, and the other ScenePageVo fields are ignored.
            sceneCopiedService.copy(scenePageVo.getId());
            return ApiResponse.success();
        }catch (Exception e){
            // The client sees only "复制失败", while the cause is kept in the log.
            log.error("复制失败:",e);
            return ApiResponse.fail("复制失败");
        }
    }

}
