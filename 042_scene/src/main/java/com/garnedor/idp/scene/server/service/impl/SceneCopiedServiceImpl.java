/*
 * Copies a review scene and all of its scene-scoped link rows into a new scene, in one
 * transaction. copy opens the transaction and delegates to copied. copied loads the source scene
 * and saves a new scene with a derived name and the source's remark, type and group. It then uses
 * the new scene's generated id as the owner for seven kinds of link rows: each list is loaded by
 * the source scene id, reset in memory so it inserts as new rows, and batch-saved. Any exception
 * rolls back every insert, and the elapsed time is logged at the end.
 */
package com.garnedor.idp.scene.server.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.scene.api.po.SceneDocTypeRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneExtractItemDocTypeRelevancyPo;
import com.garnedor.idp.scene.api.po.ScenePo;
import com.garnedor.idp.scene.api.po.SceneRuleExtractRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneRuleItemDocTypeRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneRuleLibRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneRuleReviewItemRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneStyleRuleDocTypeRelevancyPo;
import com.garnedor.idp.scene.server.service.SceneCopiedService;
import com.garnedor.idp.scene.server.service.SceneDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.SceneExtractItemDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.SceneRuleExtractRelevancyService;
import com.garnedor.idp.scene.server.service.SceneRuleItemDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.SceneRuleLibRelevancyService;
import com.garnedor.idp.scene.server.service.SceneRuleReviewItemRelevancyService;
import com.garnedor.idp.scene.server.service.SceneService;
import com.garnedor.idp.scene.server.service.SceneStyleRuleDocTypeRelevancyService;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 审查应用复制功能实现类
 * </p>
 *
 */
@Service(value = "sceneCopiedService")
public class SceneCopiedServiceImpl implements SceneCopiedService {
    private static final Logger log = LoggerFactory.getLogger(SceneCopiedServiceImpl.class);

    @Resource
    private SceneService sceneService;

    @Resource
    private SceneDocTypeRelevancyService sceneDocTypeRelevancyService;

    @Resource
    private SceneRuleLibRelevancyService sceneRuleLibRelevancyService;

    @Resource
    private SceneRuleItemDocTypeRelevancyService sceneRuleItemDocTypeRelevancyService;

    @Resource
    private SceneRuleReviewItemRelevancyService sceneRuleReviewItemRelevancyService;

    @Resource
    private SceneStyleRuleDocTypeRelevancyService sceneStyleRuleDocTypeRelevancyService;

    @Resource
    private SceneExtractItemDocTypeRelevancyService sceneExtractItemDocTypeRelevancyService;

    @Resource
    private SceneRuleExtractRelevancyService sceneRuleExtractRelevancyService;

    /**
     * Used only for the start-time log line, at millisecond precision.
     */
    private static final DateTimeFormatter FORMATTER =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * rollbackFor = Exception.class makes checked exceptions roll back as well, so a failure at
     * any step removes the new scene and every copied link. copied is private and called from
     * here, so all of its work runs inside this transaction.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void copy(Long sourceSceneId) {
        copied(sourceSceneId);

    }

    private void copied(Long sourceSceneId) {
        // 记录当前时间（操作开始时间）
        LocalDateTime startTime = LocalDateTime.now();
        log.info("开始复制审查应用，源ID: {}, 当前时间: {}", sourceSceneId, startTime.format(FORMATTER));

        // The source scene must exist, because the name check below reads from the result without
        // a null check.
        ScenePo sourceScene = sceneService.getOne(
                new LambdaQueryWrapper<ScenePo>()
                        .eq(ScenePo::getId, sourceSceneId)
        );

        ScenePo targetScene = new ScenePo();
        // A name of 61 or more characters is cut to its first 61 before "_副本" is added, so the
        // copy's name is at most 64 characters. A shorter or empty name gets the suffix appended
        // whole; for example, "合同审查" becomes "合同审查_副本".
        if(StringUtils.isNotEmpty(sourceScene.getName()) && sourceScene.getName().length() >=61) {
            String newName = sourceScene.getName().substring(0, 61) + "_副本";
            // A 64-character name made of 61 characters followed by "_副本" would map to exactly the
            // same name, so that case is rejected and the user is asked to change the name.
            if(sourceScene.getName().equals(newName)) {
                throw new IDPExcepttion("审查应用名称过长，请修改后重试");
            }
            targetScene.setName(newName);

        }else {
            targetScene.setName(sourceScene.getName() + "_副本");
        }
        // 复制源审查应用的其余字段
        targetScene.setRemark(sourceScene.getRemark());
        targetScene.setType(sourceScene.getType());
        targetScene.setGroupId(sourceScene.getGroupId());
        // The save must come first, because it fills targetScene's generated id and every link
        // copy below points at that id.
        sceneService.save(targetScene);

        Long targetSceneId = targetScene.getId();
        log.info("复制目标审查应用结束，目标ID: {}", targetSceneId);

        // The query filters only on sceneId. Any other key a row holds, such as doc type, rule,
        // library or item, is carried over unchanged, so the copies link the new scene to the same
        // shared records.
        List<SceneDocTypeRelevancyPo> sceneDocTypeRelevancyList = sceneDocTypeRelevancyService.list(
                new LambdaQueryWrapper<SceneDocTypeRelevancyPo>()
                        .eq(SceneDocTypeRelevancyPo::getSceneId, sourceSceneId)
        );
        sceneDocTypeRelevancyList.forEach(item -> {
            // Nulling the id makes saveBatch insert a new row instead of reusing the source key.
            // The loaded objects change only in memory, so the source rows stay as they are. The
            // audit fields are cleared so that none of the source's creator, org or time values
            // are carried into the copy.
            item.setId(null);
            item.setSceneId(targetSceneId);
            // Every copy is marked not deleted (0), whatever flag the source row had.
            item.setDeleteFlag(0);
            item.setCreateTime(null);
            item.setUpdateTime(null);
            item.setUpdateUser(null);
            item.setCreator(null);
            item.setOrgId(null);
        });

        sceneDocTypeRelevancyService.saveBatch(sceneDocTypeRelevancyList);
        log.info("复制源审查应用文档类型关联关系结束");

        // The same reset-and-insert pattern repeats for each remaining link kind. Each list
        // depends only on sourceSceneId and targetSceneId, not on the ids of rows copied earlier.
        List<SceneRuleLibRelevancyPo> sceneRuleLibRelevancyList = sceneRuleLibRelevancyService.list(
                new LambdaQueryWrapper<SceneRuleLibRelevancyPo>()
                        .eq(SceneRuleLibRelevancyPo::getSceneId, sourceSceneId)
        );
        sceneRuleLibRelevancyList.forEach(item -> {
            item.setId(null);
            item.setSceneId(targetSceneId);
            item.setDeleteFlag(0);
            item.setCreateTime(null);
            item.setUpdateTime(null);
            item.setUpdateUser(null);
            item.setCreator(null);
            item.setOrgId(null);
        });
        sceneRuleLibRelevancyService.saveBatch(sceneRuleLibRelevancyList);
        log.info("复制源审查应用和规则库关联关系结束");

        List<SceneRuleItemDocTypeRelevancyPo> sceneRuleItemDocTypeRelevancyList = sceneRuleItemDocTypeRelevancyService.list(
                new LambdaQueryWrapper<SceneRuleItemDocTypeRelevancyPo>()
                        .eq(SceneRuleItemDocTypeRelevancyPo::getSceneId, sourceSceneId)
        );
        sceneRuleItemDocTypeRelevancyList.forEach(item -> {
            item.setId(null);
            item.setSceneId(targetSceneId);
            item.setDeleteFlag(0);
            item.setCreateTime(null);
            item.setUpdateTime(null);
            item.setUpdateUser(null);
            item.setCreator(null);
            item.setOrgId(null);
        });
        sceneRuleItemDocTypeRelevancyService.saveBatch(sceneRuleItemDocTypeRelevancyList);
        log.info("复制源审查应用，规则，档案类型关联关系结束（内容审查）");

        List<SceneStyleRuleDocTypeRelevancyPo> sceneStyleRuleDocTypeRelevancyList = sceneStyleRuleDocTypeRelevancyService.list(
                new LambdaQueryWrapper<SceneStyleRuleDocTypeRelevancyPo>()
                        .eq(SceneStyleRuleDocTypeRelevancyPo::getSceneId, sourceSceneId)
        );
        sceneStyleRuleDocTypeRelevancyList.forEach(item -> {
            item.setId(null);
            item.setSceneId(targetSceneId);
            item.setDeleteFlag(0);
            item.setCreateTime(null);
            item.setUpdateTime(null);
            item.setUpdateUser(null);
            item.setCreator(null);
            item.setOrgId(null);
        });
        sceneStyleRuleDocTypeRelevancyService.saveBatch(sceneStyleRuleDocTypeRelevancyList);
        log.info("复制源审查应用，规则，档案类型关联关系结束（样式审查）");

        List<SceneExtractItemDocTypeRelevancyPo> sceneExtractItemDocTypeRelevancyList = sceneExtractItemDocTypeRelevancyService.list(
                new LambdaQueryWrapper<SceneExtractItemDocTypeRelevancyPo>()
                        .eq(SceneExtractItemDocTypeRelevancyPo::getSceneId, sourceSceneId)
        );
        sceneExtractItemDocTypeRelevancyList.forEach(item -> {
            item.setId(null);
            item.setSceneId(targetSceneId);
            item.setDeleteFlag(0);
            item.setCreateTime(null);
            item.setUpdateTime(null);
            item.setUpdateUser(null);
            item.setCreator(null);
            item.setOrgId(null);
        });
        sceneExtractItemDocTypeRelevancyService.saveBatch(sceneExtractItemDocTypeRelevancyList);
        log.info("复制源审查应用，审查项，提取项和档案类型关联关系结束");

        // Review-item links and rule-extract links are copied back to back, with no progress log
        // between them.
        List<SceneRuleReviewItemRelevancyPo> sceneRuleReviewItemRelevancyList = sceneRuleReviewItemRelevancyService.list(
                new LambdaQueryWrapper<SceneRuleReviewItemRelevancyPo>()
                        .eq(SceneRuleReviewItemRelevancyPo::getSceneId, sourceSceneId)
        );
        sceneRuleReviewItemRelevancyList.forEach(item -> {
            item.setId(null);
            item.setSceneId(targetSceneId);
            item.setDeleteFlag(0);
            item.setCreateTime(null);
            item.setUpdateTime(null);
            item.setUpdateUser(null);
            item.setCreator(null);
            item.setOrgId(null);
        });
        sceneRuleReviewItemRelevancyService.saveBatch(sceneRuleReviewItemRelevancyList);

        List<SceneRuleExtractRelevancyPo> sceneRuleExtractRelevancyList = sceneRuleExtractRelevancyService.list(
                new LambdaQueryWrapper<SceneRuleExtractRelevancyPo>()
                        .eq(SceneRuleExtractRelevancyPo::getSceneId, sourceSceneId)
        );
        sceneRuleExtractRelevancyList.forEach(item -> {
            item.setId(null);
            item.setSceneId(targetSceneId);
            item.setDeleteFlag(0);
            item.setCreateTime(null);
            item.setUpdateTime(null);
            item.setUpdateUser(null);
            item.setCreator(null);
            item.setOrgId(null);
        });
        sceneRuleExtractRelevancyService.saveBatch(sceneRuleExtractRelevancyList);
        // 记录当前时间（操作结束时间）
        LocalDateTime endTime = LocalDateTime.now();

        // 计算耗时（毫秒）
        Duration duration = Duration.between(endTime, startTime);
        // Duration.between(endTime, startTime) is negative, so negating it gives the elapsed time.
        // For example, a start of 10:00:00.000 and an end of 10:00:01.250 give -1250 ms, which
        // negates to 1250 ms.
        long costTime = duration.negated().toMillis(); // 取正值耗时

        // 打印日志：源ID、目标ID、耗时
        log.info("复制审查应用完成，源ID: {}, 新ID: {}, 总耗时: {} ms",
                sourceSceneId, targetSceneId, costTime);
    }
}
