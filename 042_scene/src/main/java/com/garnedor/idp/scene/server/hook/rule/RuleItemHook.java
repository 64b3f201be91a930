/*
 * Reacts to the deletion and update of a review rule item by finding the scenes that link to it
 * through review item relevancy rows. A delete that is not forced and hits linked scenes returns a
 * warning naming those scenes and removes nothing. A forced delete removes the item's rows from
 * four relation services. After an update, a notice is returned when any scene uses the item. An
 * empty string means there is no message.
 */
package com.garnedor.idp.scene.server.hook.rule;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.rule.api.hook.IRuleItemHook;
import com.garnedor.idp.rule.api.service.IRuleService;
import com.garnedor.idp.rule.api.vo.RuleItemQueryVo;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.scene.api.po.ScenePo;
import com.garnedor.idp.scene.api.po.SceneRuleReviewItemRelevancyPo;
import com.garnedor.idp.scene.server.service.SceneExtractItemDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.SceneRuleExtractRelevancyService;
import com.garnedor.idp.scene.server.service.SceneRuleItemDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.SceneRuleReviewItemRelevancyService;
import com.garnedor.idp.scene.server.service.SceneService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 审查项扩展接口实现
 */
@Component
public class RuleItemHook implements IRuleItemHook {

    @Resource
    private IRuleService ruleService;
    @Resource
    private SceneRuleReviewItemRelevancyService sceneRuleReviewItemRelevancyService;
    @Resource
    private SceneExtractItemDocTypeRelevancyService sceneExtractItemDocTypeRelevancyService;
    @Resource
    private SceneRuleExtractRelevancyService sceneRuleExtractRelevancyService;
    @Resource
    private SceneRuleItemDocTypeRelevancyService sceneRuleItemDocTypeRelevancyService;
    @Resource
    private SceneService sceneService;

    /**
     * 删除审查项之前的操作
     *
     * @param ruleItemId 审查项ID
     */
    @Override
    public String beforeDelRuleItem(Long ruleItemId, boolean isForce) {
        LambdaQueryWrapper<SceneRuleReviewItemRelevancyPo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(SceneRuleReviewItemRelevancyPo::getRuleItemId, ruleItemId);
        List<SceneRuleReviewItemRelevancyPo> ruleRels = sceneRuleReviewItemRelevancyService.list(queryWrapper);
        List<Long> sceneIdList = ruleRels.stream().map(SceneRuleReviewItemRelevancyPo::getSceneId).collect(Collectors.toList());
        // When scenes use the item and the delete is not forced, the method only returns the
        // warning. If the rule item itself cannot be found, it returns an empty string, the same
        // as when no scene uses it.
        if (!sceneIdList.isEmpty() && !isForce) {
            // 不是强制删除，返回提示信息
            RuleItemVo ruleItemVo = ruleItemVo(ruleItemId);
            if (ruleItemVo == null) {
                return "";
            }
            // For rule item R used by scenes X and Y, the message reads 审查项【R】已被审查场景【X】、审查场景【Y】使用…
            // followed by the deletion warning.
            return "审查项【" + ruleItemVo.getRuleItemName() + "】已被" + sceneNames(sceneIdList) + "使用，确认删除将同步删除场景中使用的审查规则";
        }

        // Reached on a forced delete, or when no scene links the item. Relation rows are removed
        // only if some scene links it. The review item relevancy rows, which are the ones used
        // above to find the scenes, are removed last.
        if (!sceneIdList.isEmpty()) {
            sceneExtractItemDocTypeRelevancyService.removeItem(ruleItemId);
            sceneRuleExtractRelevancyService.removeItem(ruleItemId);
            sceneRuleItemDocTypeRelevancyService.removeItem(ruleItemId);
            sceneRuleReviewItemRelevancyService.removeItem(ruleItemId);
        }
        return "";
    }

    /**
     * 更新审查项之后的操作
     *
     * @param ruleItemId 审查项ID
     */
    @Override
    public String afterUpdateRuleItem(Long ruleItemId) {
        LambdaQueryWrapper<SceneRuleReviewItemRelevancyPo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(SceneRuleReviewItemRelevancyPo::getRuleItemId, ruleItemId);
        List<SceneRuleReviewItemRelevancyPo> ruleRels = sceneRuleReviewItemRelevancyService.list(queryWrapper);
        List<Long> sceneIdList = ruleRels.stream().map(SceneRuleReviewItemRelevancyPo::getSceneId).collect(Collectors.toList());
        if (!sceneIdList.isEmpty()) {
            RuleItemVo ruleItemVo = ruleItemVo(ruleItemId);
            if (ruleItemVo == null) {
                return "";
            }
            return "审查项【" + ruleItemVo.getRuleItemName() + "】已被" + sceneNames(sceneIdList) + "使用，稍后请确认审查场景可正常运行";
        }
        return "";
    }

    /**
     * Loads the scenes with an IN query, so a scene id repeated in the list still yields its name
     * once. Each name is wrapped as 审查场景【name】 and followed by 、.
     */
    private String sceneNames(List<Long> sceneIds) {
        LambdaQueryWrapper<ScenePo> sceneQuery = new LambdaQueryWrapper<>();
        sceneQuery.in(ScenePo::getId, sceneIds);
        List<ScenePo> scenes = sceneService.list(sceneQuery);
        StringBuilder sb = new StringBuilder();
        for (ScenePo scene : scenes) {
            sb.append("审查场景【").append(scene.getName()).append("】").append("、");
        }
        // 去掉末尾多余的顿号
        if (sb.length() > 0) {
            // Removes the single trailing 、 character. An empty scene list leaves the builder
            // empty and returns an empty string.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Queries the rule service by id and returns the first record when the reported total is above
     * zero, otherwise null.
     */
    private RuleItemVo ruleItemVo(Long ruleItemId) {
        RuleItemQueryVo queryVo = new RuleItemQueryVo();
        queryVo.setId(ruleItemId);
        Page<RuleItemVo> page = ruleService.queryRuleItem(queryVo);
        if (page.getTotal() > 0) {
            return page.getRecords().get(0);
        }
        return null;
    }


}
