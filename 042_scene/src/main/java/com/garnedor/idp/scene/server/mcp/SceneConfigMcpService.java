/*
 * Exposes scene-configuration lookups as MCP tools. Each tool parses its string arguments, queries
 * the relevancy, scene, rule, style and doc-type services, and maps the results into flat DTO
 * lists or two-level trees. Scene-based tools start from the stored scene relevancy rows and add
 * names to them. User-based tools first call dataScope to turn a user ID into a scope string, or
 * null for no restriction, and pass it to the tree queries. Several tools cap their output at 50
 * with subList, so the list they return is a view over the list they built.
 */
package com.garnedor.idp.scene.server.mcp;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.entity.dto.DocClassTree;
import com.garnedor.idp.common.service.IStyleModuleReview;
import com.garnedor.idp.common.user.entity.SysRolesVo;
import com.garnedor.idp.common.user.entity.SysUsersVo;
import com.garnedor.idp.common.user.service.UserLoginService;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.dto.FileTypeNode;
import com.garnedor.idp.interf.DocTypeService;
import com.garnedor.idp.interf.NodeTypeRelevancyService;
import com.garnedor.idp.mcp.annotation.McpTool;
import com.garnedor.idp.mcp.annotation.McpToolParam;
import com.garnedor.idp.rule.api.service.IRuleService;
import com.garnedor.idp.rule.api.vo.RuleLibQueryVo;
import com.garnedor.idp.rule.api.vo.RuleLibVo;
import com.garnedor.idp.scene.api.mcp.AvailableRuleLibTreeNode;
import com.garnedor.idp.scene.api.mcp.DocTypeTreeNode;
import com.garnedor.idp.scene.api.mcp.ExtractItemMcpDto;
import com.garnedor.idp.scene.api.mcp.RuleItemMcpDto;
import com.garnedor.idp.scene.api.mcp.SceneDocTypeInfo;
import com.garnedor.idp.scene.api.mcp.SceneRuleLibInfo;
import com.garnedor.idp.scene.api.mcp.StyleRuleItemMcpDto;
import com.garnedor.idp.scene.api.po.SceneDocTypeRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneRuleLibRelevancyPo;
import com.garnedor.idp.scene.dto.ExtractItemObject;
import com.garnedor.idp.scene.dto.RuleItemObject;
import com.garnedor.idp.scene.server.service.SceneDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.SceneRuleLibRelevancyService;
import com.garnedor.idp.scene.server.service.SceneService;
import com.garnedor.idp.vo.DocTypeVo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 场景配置 MCP 服务
 * 提供场景与文档类型、规则库关联查询的 MCP 工具
 */
@Component
public class SceneConfigMcpService {

    /**
     * Read from data-scope.enabled, defaulting to false. When it is false, dataScope returns null
     * at once and both user-based tools query without any restriction.
     */
    @Value("${data-scope.enabled:false}")
    private Boolean dataScopeEnabled;

    @Autowired
    private UserLoginService userLoginService;

    @Autowired
    private SceneDocTypeRelevancyService sceneDocTypeRelevancyService;

    @Autowired
    private SceneRuleLibRelevancyService sceneRuleLibRelevancyService;

    @Autowired
    private SceneService sceneService;

    @Autowired
    private DocTypeService docTypeService;

    @Autowired
    private IRuleService ruleService;

    /**
     * Optional bean: when no IStyleModuleReview implementation exists, this stays null and
     * queryAvailableRuleLibByUserId leaves out style-review groups without any error.
     */
    @Autowired(required = false)
    private IStyleModuleReview styleModuleReview;

    @Autowired
    private NodeTypeRelevancyService nodeTypeRelevancyService;

    /**
     * 根据场景ID查询已关联的文档类型信息
     *
     * @param sceneId 审查应用（场景）ID，必填
     * @return 文档类型信息列表（含文档类型ID、名称），最多返回50条
     */
    @McpTool(name = "querySceneDocTypeBySceneId", description = "根据审查应用ID查询已关联的文档类型信息（含文档类型ID、名称），最多返回50条")
    public List<SceneDocTypeInfo> querySceneDocTypeBySceneId(
        @McpToolParam(description = "审查应用（场景）ID，必填", required = true) String sceneId) {

        // A null or non-numeric scene ID throws NumberFormatException here, before any lookup is
        // made.
        long sceneIdLong = Long.parseLong(sceneId);
        List<SceneDocTypeRelevancyPo> relevancyList = sceneDocTypeRelevancyService.findBySceneId(sceneIdLong);
        if (relevancyList == null || relevancyList.isEmpty()) {
            return new ArrayList<>();
        }

        List<SceneDocTypeInfo> result = new ArrayList<>();
        for (SceneDocTypeRelevancyPo relevancy : relevancyList) {
            SceneDocTypeInfo info = new SceneDocTypeInfo();
            info.setDocTypeId(relevancy.getDocTypeId());
            // Each relevancy row gets its own lookup. If the doc type does not resolve, the entry
            // is still returned with its ID and a null name.
            DocTypeVo docTypeVo = docTypeService.queryDocTypeById(relevancy.getDocTypeId());
            if (docTypeVo != null) {
                info.setDocTypeName(docTypeVo.getDocTypeName());
            }
            result.add(info);
        }

        // The cap comes after every row has been looked up. A scene with 80 linked doc types still
        // makes 80 lookups and returns the first 50.
        return result.subList(0, Math.min(50, result.size()));
    }

    /**
     * 根据场景ID查询已关联的规则库信息
     *
     * @param sceneId 审查应用（场景）ID，必填
     * @return 规则库信息列表（含规则库ID、名称、来源标识），最多返回50条
     */
    @McpTool(name = "querySceneRuleLibBySceneId", description = "根据审查应用ID查询已关联的规则库信息（含内容审查规则库、样式审查规则库），最多返回50条")
    public List<SceneRuleLibInfo> querySceneRuleLibBySceneId(
        @McpToolParam(description = "审查应用（场景）ID，必填", required = true) String sceneId) {

        long sceneIdLong = Long.parseLong(sceneId);
        // This lookup is not filtered by source code, unlike the style query below, so content and
        // style libraries both appear, each tagged with its source code.
        List<SceneRuleLibRelevancyPo> relevancyList = sceneRuleLibRelevancyService.findAllBySceneId(sceneIdLong);
        if (relevancyList == null || relevancyList.isEmpty()) {
            return new ArrayList<>();
        }

        List<SceneRuleLibInfo> result = new ArrayList<>();
        for (SceneRuleLibRelevancyPo relevancy : relevancyList) {
            SceneRuleLibInfo info = new SceneRuleLibInfo();
            info.setRuleLibId(relevancy.getRuleLibId());
            info.setSourceCode(relevancy.getSourceCode());
            // A rule library that does not resolve keeps its ID and source code but gets a null
            // name.
            RuleLibVo ruleLibVo = sceneService.getRuleLibVo(relevancy.getRuleLibId());
            if (ruleLibVo != null) {
                info.setRuleLibName(ruleLibVo.getLibName());
            }
            result.add(info);
        }

        return result.subList(0, Math.min(50, result.size()));
    }

    /**
     * 根据场景ID查询内容审查规则库下的审查项信息
     *
     * @param sceneId 审查应用（场景）ID，必填
     * @return 审查项信息列表（含审查项ID、名称、提取项列表）
     */
    @McpTool(name = "queryRuleItemListBySceneId", description = "根据审查应用ID查询已关联的内容审查规则库下的审查项信息（含审查项关联的提取项）")
    public List<RuleItemMcpDto> queryRuleItemListBySceneId(
        @McpToolParam(description = "审查应用（场景）ID，必填", required = true) String sceneId) {

        long sceneIdLong = Long.parseLong(sceneId);
        // The IDs in this tree, collected at every depth, become the library filter for the item
        // query below.
        List<RuleLibVo> ruleLibTree = sceneService.getRuleLibItemTree(sceneIdLong);
        if (ruleLibTree == null || ruleLibTree.isEmpty()) {
            return new ArrayList<>();
        }

        List<Long> allRuleLibIds = new ArrayList<>();
        // Flattens the tree depth-first, so a group and its child libraries are all sent. For
        // example, group 10 with children 11 and 12 yields [10, 11, 12].
        extractRuleLibIds(ruleLibTree, allRuleLibIds);

        if (allRuleLibIds.isEmpty()) {
            return new ArrayList<>();
        }

        Long[] ruleLibIdList = allRuleLibIds.toArray(new Long[0]);
        // Passes the scene ID together with the library IDs.
        List<RuleItemObject> ruleItemList = sceneService.queryRuleItemList(sceneIdLong, ruleLibIdList);
        if (ruleItemList == null || ruleItemList.isEmpty()) {
            return new ArrayList<>();
        }

        List<RuleItemMcpDto> result = new ArrayList<>();
        for (RuleItemObject item : ruleItemList) {
            RuleItemMcpDto dto = new RuleItemMcpDto();
            dto.setRuleItemId(item.getRuleItemId());
            dto.setRuleItemName(item.getRuleItemName());
            dto.setEnabled(item.getEnabled());

            List<ExtractItemMcpDto> extractList = new ArrayList<>();
            // A null extract list becomes an empty list, so every DTO has a non-null
            // extractItemList.
            if (item.getExtractItemList() != null) {
                for (ExtractItemObject extract : item.getExtractItemList()) {
                    ExtractItemMcpDto extractDto = new ExtractItemMcpDto();
                    extractDto.setCode(extract.getCode());
                    extractDto.setName(extract.getName());
                    extractDto.setNeedDoc(extract.isNeedDoc());
                    extractList.add(extractDto);
                }
            }
            dto.setExtractItemList(extractList);
            result.add(dto);
        }

        // Unlike the other scene tools, this result is not capped at 50.
        return result;
    }

    /**
     * 从规则库树中递归提取所有规则库ID
     */
    private void extractRuleLibIds(List<RuleLibVo> nodes, List<Long> ids) {
        // A null list is ignored, so callers can pass a missing children list directly.
        if (nodes == null) {
            return;
        }
        for (RuleLibVo node : nodes) {
            // A parent's ID is added before its children's IDs (pre-order). IDs that repeat in the
            // tree are not de-duplicated.
            ids.add(node.getId());
            if (node.getChildren() != null && !node.getChildren().isEmpty()) {
                extractRuleLibIds(node.getChildren(), ids);
            }
        }
    }

    /**
     * 根据场景ID查询样式审查规则库下的审查项信息
     *
     * @param sceneId 审查应用（场景）ID，必填
     * @return 样式审查项列表（含审查项ID、名称、启用状态），最多返回50条
     */
    @McpTool(name = "queryStyleRuleItemListBySceneId", description = "根据审查应用ID查询已关联的样式审查规则库审查项信息（含审查项ID、名称、启用状态），最多返回50条")
    public List<StyleRuleItemMcpDto> queryStyleRuleItemListBySceneId(
        @McpToolParam(description = "审查应用（场景）ID，必填", required = true) String sceneId) {

        long sceneIdLong = Long.parseLong(sceneId);

        SceneRuleLibRelevancyPo param = new SceneRuleLibRelevancyPo();
        param.setSceneId(sceneIdLong);
        // Source code "2" is the style-review source, as the parameter description of
        // queryAvailableRuleLibByUserId states, so only style relevancies are fetched.
        param.setSourceCode("2");
        List<SceneRuleLibRelevancyPo> relevancyList = sceneRuleLibRelevancyService.findAllByParam(param);
        if (relevancyList == null || relevancyList.isEmpty()) {
            return new ArrayList<>();
        }

        // The library IDs are taken from the relevancy rows as they are, with no de-duplication
        // and no null filtering.
        Long[] styleRuleLibIdList = relevancyList.stream()
            .map(SceneRuleLibRelevancyPo::getRuleLibId)
            .toArray(Long[]::new);

        List<RuleItemObject> ruleItemList = sceneService.queryStyleRuleItemList(sceneIdLong, styleRuleLibIdList);
        if (ruleItemList == null || ruleItemList.isEmpty()) {
            return new ArrayList<>();
        }

        List<StyleRuleItemMcpDto> result = new ArrayList<>();
        for (RuleItemObject item : ruleItemList) {
            StyleRuleItemMcpDto dto = new StyleRuleItemMcpDto();
            dto.setRuleItemId(item.getRuleLibId());
            dto.setRuleItemName(item.getRuleLibName());
            dto.setEnabled(item.getEnabled());
            result.add(dto);
        }

        return result.subList(0, Math.min(50, result.size()));
    }

    /**
     * 根据用户ID查询可关联的规则库列表，支持按规则库来源、分组名称或规则库名称过滤，最多返回50条
     *
     * @param userId      用户ID，必填
     * @param sourceCode  规则库来源：1-内容审查规则库，2-样式审查规则库（可选，不填则查询全部）
     * @param groupName   分组名称，支持模糊匹配（可选）
     * @param ruleLibName 规则库名称，支持模糊匹配（可选）
     * @return 以"分组 -> 规则库"树形结构返回的规则库列表
     */
    @McpTool(name = "queryAvailableRuleLibByUserId", description = "根据用户ID查询可关联的规则库列表，支持按规则库来源、分组名称或规则库名称过滤查询，分组及规则库总条数最多返回50条，以树形结构返回")
    public List<AvailableRuleLibTreeNode> queryAvailableRuleLibByUserId(
        @McpToolParam(description = "用户ID，必填，用于权限控制", required = true) String userId,
        @McpToolParam(description = "规则库来源：1-内容审查规则库，2-样式审查规则库，不填则查询全部", required = false) String sourceCode,
        @McpToolParam(description = "分组名称，支持模糊匹配，匹配分组及其下全部规则库", required = false) String groupName,
        @McpToolParam(description = "规则库名称，支持模糊匹配", required = false) String ruleLibName) {

        // Groups from both sources collect here in order, content groups first, before the shared
        // 50-entry cap is applied.
        List<AvailableRuleLibTreeNode> result = new ArrayList<>();

        // A null here means no data restriction. Otherwise the string is passed unchanged to both
        // tree queries.
        String creatorOrOrgIds = dataScope(userId);

        // 查询内容审查规则库（pid=1）
        if (StringUtils.isBlank(sourceCode) || "1".equals(sourceCode)) {
            RuleLibQueryVo contentQueryVo = new RuleLibQueryVo();
            // Only the first two levels of the tree rooted at pid 1 are read below: the first
            // level becomes groups and the second becomes libraries.
            contentQueryVo.setPid(1L);
            contentQueryVo.setQueryFlag(1);
            contentQueryVo.setCreatorOrOrgIds(creatorOrOrgIds);
            List<RuleLibVo> contentTree = ruleService.queryRuleLibTree(contentQueryVo);

            for (RuleLibVo firstLevel : contentTree) {
                // A group without a children list is skipped entirely.
                if (firstLevel.getChildren() == null) {
                    continue;
                }
                // When the group name matches, every library under that group is let through,
                // whatever ruleLibName says.
                boolean groupMatch = StringUtils.isNotBlank(groupName)
                    && StringUtils.containsIgnoreCase(firstLevel.getLibName(), groupName);
                List<AvailableRuleLibTreeNode> children = new ArrayList<>();
                for (RuleLibVo secondLevel : firstLevel.getChildren()) {
                    // A library is dropped only when its group did not match and a non-blank
                    // ruleLibName is not found in its name, ignoring case. With ruleLibName blank,
                    // every library is kept, even when groupName was given and did not match.
                    // Example: for group "Finance" with groupName "fin" and ruleLibName "tax", the
                    // group matches, so all its libraries are kept.
                    if (!groupMatch && StringUtils.isNotBlank(ruleLibName)
                        && !StringUtils.containsIgnoreCase(secondLevel.getLibName(), ruleLibName)) {
                        continue;
                    }
                    AvailableRuleLibTreeNode child = new AvailableRuleLibTreeNode();
                    child.setId(secondLevel.getId());
                    child.setName(secondLevel.getLibName());
                    children.add(child);
                }
                // A group whose libraries were all filtered out is left out. The source code is
                // set only on group nodes, never on their children.
                if (!children.isEmpty()) {
                    AvailableRuleLibTreeNode groupNode = new AvailableRuleLibTreeNode();
                    groupNode.setId(firstLevel.getId());
                    groupNode.setName(firstLevel.getLibName());
                    groupNode.setSourceCode("1");
                    groupNode.setChildren(children);
                    result.add(groupNode);
                }
            }
        }

        // 查询样式审查规则库
        if (StringUtils.isBlank(sourceCode) || "2".equals(sourceCode)) {
            // The style branch applies the same group and name filtering as the content branch,
            // but to document class names.
            if (styleModuleReview != null) {
                List<DocClassTree> styleTree = styleModuleReview.getAllTotalTree(creatorOrOrgIds);

                for (DocClassTree firstLevel : styleTree) {
                    if (firstLevel.getChildren() == null) {
                        continue;
                    }
                    boolean groupMatch = StringUtils.isNotBlank(groupName)
                        && StringUtils.containsIgnoreCase(firstLevel.getDocumentClassName(), groupName);
                    List<AvailableRuleLibTreeNode> children = new ArrayList<>();
                    for (DocClassTree secondLevel : firstLevel.getChildren()) {
                        if (!groupMatch && StringUtils.isNotBlank(ruleLibName)
                            && !StringUtils.containsIgnoreCase(secondLevel.getDocumentClassName(), ruleLibName)) {
                            continue;
                        }
                        AvailableRuleLibTreeNode child = new AvailableRuleLibTreeNode();
                        child.setId(secondLevel.getId());
                        child.setName(secondLevel.getDocumentClassName());
                        children.add(child);
                    }
                    if (!children.isEmpty()) {
                        AvailableRuleLibTreeNode groupNode = new AvailableRuleLibTreeNode();
                        groupNode.setId(firstLevel.getId());
                        groupNode.setName(firstLevel.getDocumentClassName());
                        groupNode.setSourceCode("2");
                        groupNode.setChildren(children);
                        result.add(groupNode);
                    }
                }
            }
        }

        // 分组和叶子节点总条数最多50条
        int remaining = 50;
        // Each group counts as one entry and each kept library as one entry. Example with groups A
        // and B of 30 libraries each: A leaves 49, keeps 30 and leaves 19; B leaves 18, keeps 18
        // of its 30 and leaves 0; any third group is removed.
        for (int i = 0; i < result.size(); i++) {
            if (remaining <= 0) {
                // Clearing the tail subList removes the remaining groups from result itself. The
                // break is needed so the loop does not index past the shortened list.
                result.subList(i, result.size()).clear();
                break;
            }
            remaining--;
            AvailableRuleLibTreeNode group = result.get(i);
            if (group.getChildren() != null) {
                // A group reached when remaining drops to 0 after its own count is still returned,
                // but with an empty children list.
                int childrenSize = Math.min(group.getChildren().size(), remaining);
                if (childrenSize < group.getChildren().size()) {
                    group.setChildren(group.getChildren().subList(0, childrenSize));
                }
                remaining -= childrenSize;
            }
        }

        return result;
    }

    /**
     * 查询文档类型树，支持根据文档类型名称和目录名称模糊查询
     *
     * @param userId  用户ID，必填，用于权限控制
     * @param docTypeName 文档类型名称，支持模糊查询（可选）
     * @param name 目录名称，支持模糊查询（可选）
     * @return 文档类型树列表
     */
    @McpTool(name = "queryDocTypeTree", description = "查询文档类型树，支持根据文档名称和目录名称模糊查询，入参必须包含用户ID，最多返回50条顶层节点")
    public List<DocTypeTreeNode> queryDocTypeTree(
            @McpToolParam(description = "用户ID，必填，用于权限控制", required = true) String userId,
            @McpToolParam(description = "文档类型名称，支持模糊匹配", required = false) String docTypeName,
            @McpToolParam(description = "目录名称，支持模糊匹配", required = false) String name) {

        List<FileTypeNode> tree;
        String creatorOrOrgIds = dataScope(userId);
        // A non-empty scope string selects the scoped tree. A null or empty scope (an admin, or
        // data scope disabled) loads the unrestricted tree.
        if (com.garnedor.idp.common.util.StringUtils.isNotEmpty(creatorOrOrgIds)) {
            tree = nodeTypeRelevancyService.getTree(creatorOrOrgIds);
        } else {
            tree = nodeTypeRelevancyService.getTree();
        }

        // With both filters blank, every top-level node is converted in full. The 50 limit counts
        // only top-level nodes, not their descendants.
        if (StringUtils.isAllBlank(docTypeName, name)) {
            List<DocTypeTreeNode> fullList = tree.stream()
                .map(this::convertNode)
                .filter(node -> node != null)
                .collect(Collectors.toList());
            return fullList.subList(0, Math.min(50, fullList.size()));
        }

        // Otherwise each top-level subtree is pruned, and a top-level node with no matching
        // content comes back as null and is removed.
        List<DocTypeTreeNode> filteredList = tree.stream()
            .map(node -> filterAndConvertNode(node, docTypeName, name))
            .filter(node -> node != null)
            .collect(Collectors.toList());
        return filteredList.subList(0, Math.min(50, filteredList.size()));
    }

    /**
     * 转换树节点（全量转换，不过滤）
     */
    private DocTypeTreeNode convertNode(FileTypeNode node) {
        if (node == null) {
            return null;
        }
        DocTypeTreeNode result = new DocTypeTreeNode();
        result.setId(node.getId());
        result.setName(node.getName());
        // Flag "1" marks a doc-type node, as matchNode also treats it. Such a node is emitted with
        // only its ID and name, leaving flag and children unset. Every other node carries its flag
        // and a recursively converted children list, which is empty when the source has none.
        if (!"1".equals(node.getDocTypeFLag())) {
            result.setDocTypeFLag(node.getDocTypeFLag());
            List<DocTypeTreeNode> children = new ArrayList<>();
            if (node.getChildren() != null) {
                for (FileTypeNode child : node.getChildren()) {
                    DocTypeTreeNode converted = convertNode(child);
                    if (converted != null) {
                        children.add(converted);
                    }
                }
            }
            result.setChildren(children);
        }
        return result;
    }

    /**
     * 过滤并转换树节点，根据模糊查询条件过滤
     */
    private DocTypeTreeNode filterAndConvertNode(FileTypeNode node, String docTypeName, String name) {
        if (node == null) {
            return null;
        }

        // Evaluated on the node itself, so a matching directory is kept even when none of its
        // descendants match.
        boolean nodeMatches = matchNode(node, docTypeName, name);

        List<DocTypeTreeNode> filteredChildren = new ArrayList<>();
        if (node.getChildren() != null) {
            for (FileTypeNode child : node.getChildren()) {
                // Children are filtered first, bottom-up, so an ancestor survives whenever any of
                // its descendants matches.
                DocTypeTreeNode filteredChild = filterAndConvertNode(child, docTypeName, name);
                if (filteredChild != null) {
                    filteredChildren.add(filteredChild);
                }
            }
        }

        // A node is dropped only when neither it nor any descendant matched. For example, a
        // directory whose name misses and whose doc types all miss returns null.
        if (!nodeMatches && filteredChildren.isEmpty()) {
            return null;
        }

        DocTypeTreeNode result = new DocTypeTreeNode();
        result.setId(node.getId());
        result.setName(node.getName());
        if (!"1".equals(node.getDocTypeFLag())) {
            result.setDocTypeFLag(node.getDocTypeFLag());
            // A kept directory gets only its surviving descendants, not all of its original
            // children. For doc-type nodes, filteredChildren is discarded.
            result.setChildren(filteredChildren);
        }
        return result;
    }

    /**
     * 判断节点是否匹配查询条件
     */
    private boolean matchNode(FileTypeNode node, String docTypeName, String name) {
        String nodeName = node.getName();
        // A node with a blank name never matches, but it can still be kept through a matching
        // descendant.
        if (StringUtils.isBlank(nodeName)) {
            return false;
        }

        boolean isDocType = "1".equals(node.getDocTypeFLag());

        // docTypeName is tested only against doc-type nodes, and name only against other nodes.
        // For example, docTypeName "lease" matches doc type "Office Lease" but is never tested
        // against a directory called "Leases". Both sides are lower-cased with the default locale
        // before comparing.
        if (StringUtils.isNotBlank(docTypeName) && isDocType) {
            return nodeName.toLowerCase().contains(docTypeName.toLowerCase());
        }

        if (StringUtils.isNotBlank(name) && !isDocType) {
            return nodeName.toLowerCase().contains(name.toLowerCase());
        }

        // A node matches nothing when the filter for its own kind is blank, even if the other
        // filter is set.
        return false;
    }

    /**
     * 数据权限处理
     */
    private String dataScope(String sceneCreator){
        // Depending on roles, returns one of four things: null (no restriction), org IDs each
        // followed by ";", the department ID followed by ";", or the user ID string itself.
        if (!dataScopeEnabled) {
            return null;
        }
        // 当前登录人不是管理员时按其本人计算数据权限，传入空用户ID或他人ID不能扩大可见范围
        Long loginUserId = UserUtils.getLoginUserId();
        // The check uses the logged-in user's roles, not the requested user's. Only holders of
        // superadmin_role or idp_admin_role can query on behalf of another user ID.
        if (UserUtils.getAllRolesByUserId(loginUserId).stream().noneMatch(role -> "superadmin_role".equals(role.getRolePermission())
                || "idp_admin_role".equals(role.getRolePermission()))) {
            sceneCreator = String.valueOf(loginUserId);
        }

        // An admin who passes an empty user ID gets no restriction.
        if (com.garnedor.idp.common.util.StringUtils.isEmpty(sceneCreator)){
            return null;
        }
        // The chosen user's roles are read again to decide the scope. For a non-admin caller, this
        // user is the caller.
        SysUsersVo loginUser = UserUtils.getUserInfoByUserId(Long.valueOf(sceneCreator));
        List<SysRolesVo> loginRoles = UserUtils.getAllRolesByUserId(loginUser.getId());
        // Admin roles are checked before org roles, so an admin user ID yields null even if the
        // user also holds an org role.
        if (loginRoles.stream().anyMatch(role -> "superadmin_role".equals(role.getRolePermission())
                || "idp_admin_role".equals(role.getRolePermission()))){
            return null;
        }else if (loginRoles.stream().anyMatch(role -> "idp_org_leader_role".equals(role.getRolePermission()))){
            // Org leaders are scoped to the IDs that getOrgChildrenIds returns for their
            // department, each followed by ";". For example, [5, 7] becomes "5;7;".
            List<Long> orgIds = userLoginService.getOrgChildrenIds(loginUser.getDepartmentId());
            StringBuilder orgIdsStr = new StringBuilder();
            // When that list is empty, the leader falls through to the idp_org_role check and,
            // failing that, to the per-user scope.
            if (CollUtil.isNotEmpty(orgIds)){
                for (Long orgid:orgIds) {
                    orgIdsStr.append(orgid).append(";");
                }
                return orgIdsStr.toString();
            }
        }
        if (loginRoles.stream().anyMatch(role -> "idp_org_role".equals(role.getRolePermission()))){
            // Department scope: for example, department 5 becomes "5;".
            return loginUser.getDepartmentId()+";";
        }
        // With no admin or org role, the scope string is the user ID alone.
        return sceneCreator;
    }

}
