/*
 * Flattens LiteFlow condition trees into a list of tag records. buildFlowTags hands each top-level
 * condition to collectTags, which recurses depth-first through THEN and WHEN children and turns
 * every tagged Node into an IdpFlowTag, so the result follows the tree's left-to-right order.
 */
package com.garnedor.idp.flow.rule;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.flow.config.model.IdpFlowTag;
import com.yomahub.liteflow.flow.element.Condition;
import com.yomahub.liteflow.flow.element.Executable;
import com.yomahub.liteflow.flow.element.Node;
import com.yomahub.liteflow.flow.element.condition.ThenCondition;
import com.yomahub.liteflow.flow.element.condition.WhenCondition;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * <b>流程引擎EL工具类</b>
 * </p>
 */
public class FlowELUtils {

    /**
     * 构建流程标签列表
     *
     * @param conditionList 条件列表
     * @return 流程标签列表
     */
    public static List<IdpFlowTag> buildFlowTags(List<Condition> conditionList) {
        List<IdpFlowTag> flowTagList = new ArrayList<>();
        // conditionList must be non-null; an empty list gives an empty result.
        for (Condition condition : conditionList) {
            collectTags(condition, flowTagList);
        }
        return flowTagList;
    }

    /**
     * Executables that are not THEN, WHEN or Node are skipped together with their children, so
     * tags nested under them are never collected.
     */
    private static void collectTags(Executable executable, List<IdpFlowTag> flowTagList) {
        if (executable instanceof ThenCondition) {
            ThenCondition thenCondition = (ThenCondition) executable;
            List<Executable> children = thenCondition.getExecutableList();
            for (Executable child : children) {
                collectTags(child, flowTagList);
            }
        } else if (executable instanceof WhenCondition) {
            WhenCondition whenCondition = (WhenCondition) executable;
            List<Executable> children = whenCondition.getExecutableList();
            for (Executable child : children) {
                collectTags(child, flowTagList);
            }
        } else if (executable instanceof Node) {
            Node node = (Node) executable;
            String tag = node.getTag();
            // Untagged nodes add nothing, while repeated tags each add their own entry because no
            // duplicate check is made.
            if (tag != null) {
                IdpFlowTag flowTag = new IdpFlowTag();
                flowTag.setId(tag);
                // Null or blank component data falls back to an empty JSON object string, "{}".
                if (StringUtils.isNotBlank(node.getCmpData())) {
                    flowTag.setConfigParams(node.getCmpData());
                } else {
                    flowTag.setConfigParams(new JSONObject().toString());
                }
                flowTagList.add(flowTag);
            }
        }
    }
}
