/*
 * Implements the chain editor operations on top of the flow configuration services. A chain is
 * stored as a FlowChainView whose tags and links are converted to and from ExtractNode and
 * ExtractLink through ChainUtils, while each node's result data category is stored separately
 * through IResultDataCategoryService. getExtractChain reads the view and then reloads the
 * categories by id. saveExtractChain runs verify first, then saves the categories, then writes the
 * view with its generated EL expression, and finally re-reads the chain. verify combines graph
 * checks with per-node config and category checks, collecting errors instead of stopping at the
 * first one.
 */
package com.garnedor.idp.extract.chain.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.extract.chain.common.ChainUtils;
import com.garnedor.idp.extract.chain.common.ExtractorUtils;
import com.garnedor.idp.extract.chain.context.SimpleExtraceContext;
import com.garnedor.idp.extract.chain.dto.CurrentExtractChain;
import com.garnedor.idp.extract.chain.dto.ExtractChain;
import com.garnedor.idp.extract.chain.dto.ExtractLink;
import com.garnedor.idp.extract.chain.dto.ExtractNode;
import com.garnedor.idp.extract.chain.dto.ResultDataAttribute;
import com.garnedor.idp.extract.chain.dto.ResultDataCategory;
import com.garnedor.idp.extract.chain.service.IExtractChainService;
import com.garnedor.idp.extract.chain.service.IResultDataCategoryService;
import com.garnedor.idp.extract.chain.vo.ChainError;
import com.garnedor.idp.extract.container.ExtractorContainer;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.IExtractor;
import com.garnedor.idp.extract.params.common.ExtractorConfigUtils;
import com.garnedor.idp.extract.service.IExtractCoreService;
import com.garnedor.idp.flow.config.model.IdpFlowChain;
import com.garnedor.idp.flow.config.model.IdpFlowTag;
import com.garnedor.idp.flow.config.service.IdpFlowChainService;
import com.garnedor.idp.flow.domain.service.IdpFlowChainViewService;
import com.garnedor.idp.flow.domain.view.FlowChainView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 抽取链接服务实现类
 *
 */
@Service
public class ExtractChainServiceImpl implements IExtractChainService {

    @Resource
    private IdpFlowChainService idpFlowChainService;

    @Resource
    private IResultDataCategoryService resultDataCategoryService;

    @Resource
    private IdpFlowChainViewService idpFlowChainViewService;

    private static final Logger LOGGER = LoggerFactory.getLogger(ExtractChainServiceImpl.class);

    @Autowired
    private IExtractCoreService extractCoreService;

    /**
     * 获取所有输入节点
     *
     * @param chainId
     * @return
     */
    @Override
    public List<ExtractNode> getInputNode(Long chainId) {
        List<IdpFlowTag> tags = idpFlowChainViewService.getTagByChainId(chainId);
        // Input nodes are the tags whose input type code equals FILE_BYTES_INFO; the controller's
        // execute loads file bytes for exactly these nodes.
        List<ExtractNode> nodes = ChainUtils.tagToNodeBatch(tags.stream().filter(tag -> Objects.equals(tag.getInputType(), ExtractorEnum.FILE_BYTES_INFO.getCode())).collect(Collectors.toList()));
        return nodes;
    }

    /**
     * 获取当前节点的所有输入结果分类
     *
     * @param cur
     * @return
     */
    @Override
    public List<ResultDataCategory> getInputCategory(CurrentExtractChain cur) {
        // Only the posted, unsaved chain is examined. With links A→C and B→C and C as the current
        // node, the result is the categories of A and B in link order. Sources that are missing or
        // have no category are skipped, and a chain without links gives an empty list.
        List<ResultDataCategory> res = new ArrayList<>();
        if (cur == null) {
            throw new BusinessException(ExtractorUtils.try_(""));
        }
        if (StringUtils.isBlank(cur.getCurrentNodeId())) {
            throw new BusinessException(SimpleExtraceContext.return_(""));
        }
        List<ExtractNode> nodes = cur.getNodes();
        List<ExtractLink> links = cur.getLinks();
        if (CollectionUtils.isEmpty(links)) {
            return res;
        }
        // Links missing either end are dropped before matching, so a half-drawn link never
        // contributes a category.
        List<ExtractLink> collect = links.stream().filter(extractLink -> {
            if (StringUtils.isBlank(extractLink.getTargetId()) || StringUtils.isBlank(extractLink.getSourceId())) {
                return false;
            }
            if (Objects.equals(extractLink.getTargetId(), cur.getCurrentNodeId())) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        for (ExtractLink link : collect) {
            ExtractNode sourceNode = nodes.stream().filter(node -> Objects.equals(node.getId(), link.getSourceId())).findFirst().orElse(null);
            if (sourceNode == null || sourceNode.getCategory() == null) {
                continue;
            }
            res.add(sourceNode.getCategory());
        }
        return res;
    }

    /**
     * 填充分类信息
     *
     * @param chainId
     * @param nodes
     */
    private void fillCategories(Long chainId, List<ExtractNode> nodes) {
        for (ExtractNode node : nodes) {
            ResultDataCategory category = node.getCategory();
            // A category that has an id is replaced by the version stored for this chain; a
            // category without an id is kept as posted, and a null category stays null.
            if (category != null && category.getId() != null) {
                category = resultDataCategoryService.getResultDataCategory(chainId, category.getId());
            }
            node.setCategory(category);
        }
    }

    /**
     * 获取已配置的抽取链接
     *
     * @param chainId
     * @return
     */
    @Override
    public ExtractChain getExtractChain(Long chainId) {
        ExtractChain res = new ExtractChain();
        // Defaults to 1; only the branch with no stored chain replaces it with the extract item's
        // method.
        res.setMethod(1);
        // 先查询自己表里有没有
        IdpFlowChain chain = idpFlowChainService.getById(chainId);
        // With no flow chain row, the id is looked up as an extract item, and an empty chain
        // carrying that item's name and method is returned; when neither lookup finds anything, a
        // BusinessException is thrown.
        if (chain == null) {
            // 没有，查询抽取项数据
            ExtractItemDto dto = extractCoreService.getItemDto(chainId);
            if (dto == null) {
                throw new BusinessException(SimpleExtraceContext.return_(""));
            }
            res.setId(chainId);
            res.setName(dto.getName());
            res.setMethod(dto.getMethod());
            res.setNodes(new ArrayList<>());
            res.setLinks(new ArrayList<>());
            return res;
        }
        // Id, name, layout, tags and links all come from the view; the chain row fetched above
        // only decides which branch runs.
        FlowChainView flowChainView = idpFlowChainViewService.getById(chainId);
        res.setId(flowChainView.getId());
        res.setName(flowChainView.getName());
        res.setView(flowChainView.getView());
        res.setNodes(ChainUtils.tagToNodeBatch(flowChainView.getTags()));
        res.setLinks(ChainUtils.flowLinkToLinkBatch(flowChainView.getLinks()));
        List<ExtractNode> nodes = res.getNodes();
        //填充分类
        fillCategories(chainId, nodes);
        return res;
    }

    /**
     * 保存分类
     *
     * @param chainId
     * @param nodes
     */
    private void saveCategories(Long chainId, List<ExtractNode> nodes) {
        // Every non-null category is saved under the chain id, whether or not it already has an
        // id; nodes without a category are skipped.
        for (ExtractNode node : nodes) {
            ResultDataCategory category = node.getCategory();
            if (category != null) {
                resultDataCategoryService.saveResultDataCategory(chainId, category);
            }
        }
    }

    /**
     * 校验当前所有抽取链接是否可保存
     *
     * @param chain
     * @return
     */
    @Override
    public List<ChainError> verify(ExtractChain chain) {
        List<ChainError> errors = new ArrayList<>();
        List<ExtractNode> nodes = chain.getNodes();
        if (CollectionUtils.isEmpty(nodes)) {
            errors.add(ChainError.error(null, ExtractorUtils.try_("")));
        }
        List<ExtractNode> zeroDegree = ChainUtils.getSingleNode(chain);
        // Nodes returned by ChainUtils.getSingleNode are reported only when the chain has more
        // than one node, so a one-node chain is not flagged.
        if (nodes.size() > 1) {
            for (ExtractNode extractNode : zeroDegree) {
                errors.add(ChainError.error(extractNode.getId(), StrUtil.format(SimpleExtraceContext.return_(""), extractNode.getName())));
            }
        }
        // Exactly one final node is expected: none adds one error, and three final nodes, for
        // example, add a single error whose message carries the count 3.
        List<ExtractNode> finalNode = ChainUtils.getFinalNode(chain);
        if (CollectionUtils.isEmpty(finalNode)) {
            errors.add(ChainError.error(null, ExtractorUtils.try_("")));
        }
        if (finalNode.size() > 1) {
            errors.add(ChainError.error(null, StrUtil.format(SimpleExtraceContext.return_(""), finalNode.size())));
        }
        //校验节点
        errors.addAll(verifyNodes(nodes));
        return errors;
    }

    /**
     * 校验节点
     *
     * @param nodes
     * @return
     */
    private List<ChainError> verifyNodes(List<ExtractNode> nodes) {
        List<ChainError> errors = new ArrayList<>();
        // Each node is checked on its own. An exception from config parsing, extractor validation
        // or verifyNode becomes one error for that node with its name, plus the exception message
        // for runtime exceptions, and the loop goes on with the next node.
        for (ExtractNode node : nodes) {
            try {
                // A node with empty config or no extractor type skips parameter validation but
                // still goes through verifyNode.
                if (StringUtils.isNotEmpty(node.getConfig())) {
                    JSONObject configParams = JSONObject.parseObject(node.getConfig());
                    // 获取抽取类型
                    String extractorType = configParams.getString(ExtractorUtils.try_(""));

                    if (StringUtils.isNotEmpty(extractorType)) {
                        IExtractor extractor = ExtractorContainer.extractor(extractorType);
                        // 校验参数值
                        ExtractorConfigUtils.verifyValue(node.getName(), extractor, configParams);
                    }
                }
                List<ChainError> nodeErrors = verifyNode(node);
                errors.addAll(nodeErrors);
            } catch (RuntimeException e) {
                errors.add(ChainError.error(node.getId(), StrUtil.format(SimpleExtraceContext.return_(""), node.getName(), e.getMessage())));
            } catch (Exception e) {
                errors.add(ChainError.error(node.getId(), StrUtil.format(ExtractorUtils.try_(""), node.getName())));
            }
        }
        return errors;
    }

    /**
     * 校验节点是否符合逻辑
     *
     * @param node
     * @return
     */
    private List<ChainError> verifyNode(ExtractNode node) {
        ResultDataCategory category = node.getCategory();
        List<ChainError> errors = new ArrayList<>();
        // A missing category ends the check with one error. A category without an id is reported
        // but checking continues, while an empty attribute list ends the check after its error.
        if (category == null) {
            errors.add(ChainError.error(null, StrUtil.format(ExtractorUtils.try_(""), node.getName())));
            return errors;
        }
        if (category.getId() == null) {
            errors.add(ChainError.error(null, StrUtil.format(SimpleExtraceContext.return_(""), node.getName())));
        }
        List<ResultDataAttribute> attributes = category.getAttributeList();
        if (CollectionUtils.isEmpty(attributes)) {
            errors.add(ChainError.error(null, StrUtil.format(ExtractorUtils.try_(""), node.getName(), category.getName())));
            return errors;
        }
        for (ResultDataAttribute attribute : attributes) {
            // Attribute checks run only for nodes whose type equals the string from
            // SimpleExtraceContext.return_. For such a node, each attribute without a node id and
            // each one with a blank node key adds its own error, carrying no node id and only the
            // names in the message.
            if (!Objects.equals(SimpleExtraceContext.return_(""), node.getType())) {
                continue;
            }
            if (attribute.getNodeId() == null) {
                errors.add(ChainError.error(null, StrUtil.format(ExtractorUtils.try_(""), node.getName(), category.getName(), attribute.getName())));
            }
            if (StringUtils.isBlank(attribute.getNodeKey())) {
                errors.add(ChainError.error(null, StrUtil.format(SimpleExtraceContext.return_(""), node.getName(), category.getName(), attribute.getName())));
            }
        }
        return errors;
    }

    /**
     * 保存抽取链接
     *
     * @param chain
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ExtractChain saveExtractChain(ExtractChain chain) {

        // Any failure, including failed verification, is logged and rethrown as a
        // BusinessException, and rollbackFor = Exception.class makes Spring roll back the category
        // and view writes made in this transaction.
        try {
            LOGGER.info(ExtractorUtils.try_(""), chain);
            List<ChainError> verify = verify(chain);
            if (CollectionUtils.isNotEmpty(verify)) {
                // Only the first error's message goes into the exception; the full list is what
                // the verify endpoint returns.
                throw new BusinessException(StrUtil.format(SimpleExtraceContext.return_(""), verify.get(0).getMessage()));
            }
            // Categories are stored apart from the view under the same chain id, which is the key
            // fillCategories later uses to load them.
            saveCategories(chain.getId(), chain.getNodes());
            FlowChainView flowChainView = new FlowChainView();
            flowChainView.setId(chain.getId());
            flowChainView.setName(chain.getName());
            flowChainView.setView(chain.getView());
            // The EL expression is generated from the nodes and links and stored with the view,
            // next to the tag and link lists converted from the editor objects.
            flowChainView.setEl(ChainUtils.toEL(chain));
            flowChainView.setTags(ChainUtils.nodeToTagBatch(chain.getNodes()));
            flowChainView.setLinks(ChainUtils.linkToFlowLinkBatch(chain.getLinks()));
            idpFlowChainViewService.saveOrUpdate(flowChainView);
            // The re-read returns the stored form, with categories reloaded through fillCategories
            // rather than the posted objects.
            return getExtractChain(chain.getId());
        } catch (Exception e) {
            LOGGER.error(ExtractorUtils.try_("") + e.getMessage(), e);
            throw new BusinessException(StrUtil.format(SimpleExtraceContext.return_(""), e.getMessage()));
        }
    }

}
