/*
 * Builds a summary table from upstream results. It loads the result category configured on the
 * node's flow tag. For each attribute of that category, it reads the attribute's node key from
 * each row of the named upstream node's output and writes the value under the attribute's code in
 * the result row with the same index. So row i of the output combines row i of every source node.
 * runSample and main run the merge on hand-built data without Spring and print it.
 */
package com.garnedor.idp.extract.chain.component;

import com.alibaba.fastjson.JSONObject;
import cn.hutool.core.util.StrUtil;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.extract.chain.context.SimpleExtraceContext;
import com.garnedor.idp.extract.chain.dto.ResultDataAttribute;
import com.garnedor.idp.extract.chain.dto.ResultDataCategory;
import com.garnedor.idp.extract.chain.service.IResultDataCategoryService;
import com.garnedor.idp.extract.params.exception.FieldValueNullException;
import com.garnedor.idp.flow.config.model.IdpFlowTag;
import com.garnedor.idp.flow.rule.FlowChainUtils;
import com.yomahub.liteflow.annotation.LiteflowComponent;
import com.yomahub.liteflow.log.LFLog;
import com.yomahub.liteflow.log.LFLoggerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Registered in LiteFlow under the id aggregation. Through AbstractComponent, it is also put into
 * the component container at startup.
 */
@LiteflowComponent(id = "aggregation", name = "")
public class AggregationComponent extends AbstractComponent {
    private final LFLog logger = LFLoggerManager.getLogger(AggregationComponent.class);
    @Resource
    private IResultDataCategoryService resultDataCategoryService;
    /**
     * Steps run in this order: read all parents' JSON outputs, require a flow tag, require a
     * category id on it, load the category for this chain, require at least one attribute, then
     * merge. Each failed requirement throws BusinessException naming the tag, and also the
     * category where it is known.
     */
    public List executeProcess() {
        Map<String, List<JSONObject>> nodesInput = getJsonInput();
        IdpFlowTag flowTag = getIdpFlowTag();
        if (flowTag == null) {
            throw new BusinessException(SimpleExtraceContext.return_(""));
        }
        //获取分类id
        Long categoryId = flowTag.getCategoryId();
        if (categoryId == null) {
            throw new BusinessException(StrUtil.format(FieldValueNullException.int_(""), flowTag.getName()));
        }
        // The chain id is passed through FlowChainUtils.getChainId before the category lookup by
        // chain and category id.
        ResultDataCategory category = resultDataCategoryService.getResultDataCategory(FlowChainUtils.getChainId(getChainId()), categoryId);
        List<ResultDataAttribute> attributeNodes = category.getAttributeList();
        if (CollectionUtils.isEmpty(attributeNodes)) {
            throw new BusinessException(StrUtil.format(SimpleExtraceContext.return_(""), flowTag.getName(), category.getName()));
        }
        List<JSONObject> result = buildAggregatedRows(nodesInput, attributeNodes);
        return result;
    }
    /**
     * Builds two upstream nodes with two rows each and two attributes, prints them, and prints the
     * merged rows. It calls the static merge directly, so no flow context or service is needed.
     */
    private static void runSample() {
        // 模拟上游节点输出数据：nodesInput
        // Map<String, List<JSONObject>>
        // key: 上游节点id
        // value: 上游节点抽取结果（包含行信息与对应属性值）
        Map<String, List<JSONObject>> nodesInput = new HashMap<>();
        // -------- 数据源节点1
        List<JSONObject> node1Input = new ArrayList<>();
        JSONObject row01 = new JSONObject();
        row01.put(FieldValueNullException.int_(""), SimpleExtraceContext.return_(""));
        row01.put(FieldValueNullException.int_(""), SimpleExtraceContext.return_(""));
        row01.put(FieldValueNullException.int_(""), SimpleExtraceContext.return_(""));
        node1Input.add(row01);
        JSONObject row02 = new JSONObject();
        row02.put(FieldValueNullException.int_(""), SimpleExtraceContext.return_(""));
        row02.put(FieldValueNullException.int_(""), SimpleExtraceContext.return_(""));
        row02.put(FieldValueNullException.int_(""), SimpleExtraceContext.return_(""));
        node1Input.add(row02);
        nodesInput.put(FieldValueNullException.int_(""), node1Input);
        // -------- 数据源节点2
        List<JSONObject> node2Input = new ArrayList<>();
        JSONObject row11 = new JSONObject();
        row11.put(SimpleExtraceContext.return_(""), FieldValueNullException.int_(""));
        row11.put(SimpleExtraceContext.return_(""), FieldValueNullException.int_(""));
        row11.put(SimpleExtraceContext.return_(""), FieldValueNullException.int_(""));
        node2Input.add(row11);
        JSONObject row12 = new JSONObject();
        row12.put(SimpleExtraceContext.return_(""), FieldValueNullException.int_(""));
        row12.put(SimpleExtraceContext.return_(""), FieldValueNullException.int_(""));
        row12.put(SimpleExtraceContext.return_(""), FieldValueNullException.int_(""));
        node2Input.add(row12);
        nodesInput.put(SimpleExtraceContext.return_(""), node2Input);


        // 模拟获取模板的属性信息：attributeNodes
        List<ResultDataAttribute> attributeNodes = new ArrayList<>();
        ResultDataAttribute attribute0 = new ResultDataAttribute();
        attribute0.setNodeId(FieldValueNullException.int_(""));
        attribute0.setNodeKey(SimpleExtraceContext.return_(""));
        attribute0.setCode(FieldValueNullException.int_(""));
        attributeNodes.add(attribute0);
        ResultDataAttribute attribute1 = new ResultDataAttribute();
        attribute1.setNodeId(SimpleExtraceContext.return_(""));
        attribute1.setNodeKey(FieldValueNullException.int_(""));
        attribute1.setCode(SimpleExtraceContext.return_(""));
        attributeNodes.add(attribute1);
        System.out.println(nodesInput);
        System.out.println(attributeNodes);

        List<JSONObject> result = buildAggregatedRows(nodesInput, attributeNodes);
        System.out.println(result);
    }
    /**
     * 构建汇总表格的每一行数据对象
     *
     * @param nodesInput     上游节点输出数据
     * @param attributeNodes 模板的属性信息
     * @return 按行汇总后的数据
     */
    private static List<JSONObject> buildAggregatedRows(Map<String, List<JSONObject>> nodesInput, List<ResultDataAttribute> attributeNodes) {
        // 构建汇总表格的每一行数据对象。核心：根据相同的行索引，判断要取哪个节点的属性值
        List<JSONObject> result = new ArrayList<>();
        // An attribute is skipped when its node id is null, its node key is blank, or its node has
        // no rows. Example: node A has rows [a0, a1, a2] and node B has [b0]; attribute x reads
        // key k from A and y reads key m from B. The result is row0 {x: a0.k, y: b0.m}, row1 {x:
        // a1.k}, row2 {x: a2.k}. A later attribute with the same code overwrites the earlier value
        // in each row it reaches.
        for (ResultDataAttribute attributeNode : attributeNodes) {
            String attrNodeId = attributeNode.getNodeId();
            String attrNodeKey = attributeNode.getNodeKey();
            if (attrNodeId == null || StringUtils.isBlank(attrNodeKey)) {
                continue;
            }
            List<JSONObject> curNodeDataList = nodesInput.get(attrNodeId);
            if (CollectionUtils.isEmpty(curNodeDataList)) {
                continue;
            }
            for (int rowIdx = 0; rowIdx < curNodeDataList.size(); rowIdx++) {
                // Rows are created only when a source first reaches that index. The table
                // therefore grows to the length of the longest source, and shorter sources leave
                // their codes absent from later rows.
                if (result.size() <= rowIdx) {
                    result.add(new JSONObject());
                }
                // If a source row lacks the node key, get returns null and that null is stored
                // under the code.
                result.get(rowIdx).put(attributeNode.getCode(), curNodeDataList.get(rowIdx).get(attributeNode.getNodeKey()));
            }
        }
        return result;
    }

    /**
     * Runs the sample merge and prints its input and output.
     */
    public static void main(String[] args) {
        runSample();
    }
}
