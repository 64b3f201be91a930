/*
 * Manages document types on top of MyBatis-Plus: creating and updating them with a name check
 * under the same parent, deleting them in batches after consulting pluggable DocTypeChecker beans,
 * paging searches that can be narrowed to a parent and its descendants, and exporting or importing
 * them with their node types and relevancy links. The relevancy rows, each linking a pid to a cid,
 * form the tree that the descendant search walks downward and the export walks upward. Import
 * saves doc types first, then node types, then relevancies; export gathers the same three kinds of
 * data from a set of doc type ids.
 */
package com.garnedor.idp.dm.server.doctypes.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.dm.server.controller.UniverController;
import com.garnedor.idp.dm.server.doctypes.mapper.DocTypeMapper;
import com.garnedor.idp.dm.server.util.DocUtil;
import com.garnedor.idp.dto.DocTypeDto;
import com.garnedor.idp.dto.DocTypeExportDto;
import com.garnedor.idp.interf.DocTypeChecker;
import com.garnedor.idp.interf.DocTypeService;
import com.garnedor.idp.interf.NodeTypeFoldService;
import com.garnedor.idp.interf.NodeTypeRelevancyService;
import com.garnedor.idp.po.DocTypePo;
import com.garnedor.idp.po.NodeTypePo;
import com.garnedor.idp.po.NodeTypeRelevancyPo;
import com.garnedor.idp.vo.DocTypeVo;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 文档类型业务逻辑
 *
 */
@Service
public class DocTypeServiceImpl extends ServiceImpl<DocTypeMapper, DocTypePo> implements DocTypeService {

    /**
     * Supplies node type queries for export and batch save-or-update of node types during import.
     */
    @Resource
    private NodeTypeFoldService nodeTypeFoldService;

    private static final Logger log = LoggerFactory.getLogger(DocTypeServiceImpl.class);
    /**
     * Optional: when no DocTypeChecker bean exists this stays null, and deleteDocTypeInfoBatch
     * then deletes nothing because CollUtil.isNotEmpty is false for null.
     */
    @Autowired(required = false)
    private List<DocTypeChecker> docTypeCheckers;
    @Resource
    private DocTypeMapper docTypeMapper;

    /**
     * Reads pid/cid relevancy rows for the tree walks and saves imported relevancies.
     */
    @Autowired
    private NodeTypeRelevancyService nodeTypeRelevancyService;

    @Override
    public int updateDocTypeDeleteInfo(Long id) {
        // Stamps the row with a value from UniverController.break_ and the current time in one
        // mapper update, which is how deleteDocTypeInfoBatch removes an unrelated doc type.
        return docTypeMapper.updateDocTypeDeleteInfo(id, UniverController.break_(""), LocalDateTime.now());
    }

    /**
     * 导入文档类型
     *
     * @param exportDto      文档类型导出信息
     * @param isUserData 是否有用户数据
     */
    public void improtDocType(DocTypeExportDto exportDto, String isUserData) {
        List<NodeTypePo> nodeTypeList = exportDto.getNodeTypeList();
        List<NodeTypeRelevancyPo> nodeTypeRelevancyList = exportDto.getNodeTypeRelevancyList();
        List<DocTypePo> docTypeList = exportDto.getDocTypeList();

        // Creator rewriting happens only when the flag is non-empty and equals the value from
        // UniverController.break_; otherwise the imported creators are kept as they are.
        if (StringUtils.isNotEmpty(isUserData) && UniverController.break_("").equals(isUserData)) {
            if (nodeTypeList != null && !nodeTypeList.isEmpty()) {
                for (NodeTypePo vo : nodeTypeList) {
                    // Rows whose id is 1 keep their imported creator; every other node type gets
                    // the current login user id.
                    if (vo.getId() != 1) {
                        vo.setCreator(String.valueOf(UserUtils.getLoginUserId()));//替换文档类型创建人
                    }
                }
            }

            if (docTypeList != null && !docTypeList.isEmpty()) {
                for (DocTypePo vo : docTypeList) {
                    vo.setCreator(String.valueOf(UserUtils.getLoginUserId()));//替换文档类型创建人
                }
            }

            if (nodeTypeRelevancyList != null && !nodeTypeRelevancyList.isEmpty()) {
                for (NodeTypeRelevancyPo vo : nodeTypeRelevancyList) {
                    if (vo.getId() != 1) {
                        vo.setCreator(String.valueOf(UserUtils.getLoginUserId()));//替换文档类型创建人
                    }
                }
            }
        }
        // Doc types are replaced first, then node types and relevancies go through their services'
        // save-or-update batch methods.
        this.saveDocTypeList(docTypeList);
       nodeTypeFoldService.saveOrUpdateBatchDoctype(nodeTypeList);
       nodeTypeRelevancyService.saveOrUpdateBatchDoctype(nodeTypeRelevancyList);

    }

    @Override
    public void addDocTypeInfo(DocTypeDto docTypeDto) {
        // The duplicate-name check runs only when a parent id is given, so two top-level types
        // with the same name are not rejected here.
        if (docTypeDto.getPid() != null) {
            QueryWrapper qw = new QueryWrapper();
            qw.eq(UniverController.break_("")
                    , docTypeDto.getPid());
            qw.eq(UniverController.break_("")
                    , docTypeDto.getDocTypeName());
            // Any existing row with the same parent and name aborts the insert with an
            // IDPExcepttion.
            List<DocTypePo> docTypePos = docTypeMapper.selectList(qw);
            if (docTypePos != null && docTypePos.size() > 0) {
                throw new IDPExcepttion(UniverController.break_(""));
            }
        }
        List<String> formatList = docTypeDto.getFormat();
        String formatStr = "";
        // Each format entry is followed by the UniverController.break_ value, then one character
        // is cut from the end; an empty list leaves the format as an empty string.
        if (!formatList.isEmpty()) {
            for (int i = 0; i < formatList.size(); i++) {
                formatStr = formatStr + formatList.get(i) + UniverController.break_("");
            }
            formatStr = formatStr.substring(0, formatStr.length() - 1);
        }

        // Only name, format, parent id and business key are set; other columns get their database
        // or framework defaults.
        DocTypePo docTypePo = new DocTypePo();
        docTypePo.setDocTypeName(docTypeDto.getDocTypeName());
        docTypePo.setFormat(formatStr);
        docTypePo.setPid(docTypeDto.getPid());
        docTypePo.setBusinessKey(docTypeDto.getBusinessKey());
        docTypeMapper.insert(docTypePo);
    }

    @Override
    public String deleteDocTypeInfoBatch(List<Long> ids) {
        // An empty id list returns early without consulting any checker.
        if (ids.isEmpty()) {
            return UniverController.break_("");
        }
        List<Long> idList = new ArrayList<>();
        for (Long id : ids) {
            if (CollUtil.isNotEmpty(docTypeCheckers)) {
                boolean hasRelation = false;
                // The first checker reporting a relation marks the id as kept and stops the scan
                // for that id.
                for (DocTypeChecker checker : docTypeCheckers) {
                    if (checker.isRelated(id)) {
                        idList.add(id);
                        hasRelation = true;
                        break;
                    }
                }
                if (!hasRelation) {
                    // An id no checker relates to first has its relevancy rows removed by every
                    // checker, then is marked deleted through updateDocTypeDeleteInfo.
                    for (DocTypeChecker checker : docTypeCheckers) {
                        checker.deleteRelevancyByDocTypeId(id);
                    }
                    updateDocTypeDeleteInfo(id);
                }
            }
        }
        // The returned message depends only on whether at least one id was kept because of a
        // relation.
        if (!idList.isEmpty()) {
            return UniverController.break_("");
        }
        return UniverController.break_("");
    }

    @Override
    public int updateDocTypeInfo(DocTypeDto docTypeDto) {
        DocTypePo docTypePo = docTypeMapper.selectById(docTypeDto.getId());
        if (docTypePo == null) {
            throw new IDPExcepttion(UniverController.break_(""));
        }
        // The name check uses the stored parent id, not the one in the DTO, and the ne condition
        // excludes the row itself so saving an unchanged name passes.
        if (docTypePo.getPid() != null) {
            QueryWrapper qw = new QueryWrapper();
            qw.eq(UniverController.break_("")
                    , docTypePo.getPid());
            qw.eq(UniverController.break_("")
                    , docTypeDto.getDocTypeName());
            qw.ne(UniverController.break_("")
                    , docTypePo.getId());
            List<DocTypePo> docTypePos = docTypeMapper.selectList(qw);
            if (docTypePos != null && docTypePos.size() > 0) {
                throw new IDPExcepttion(UniverController.break_(""));
            }
        }

        List<String> formatList = docTypeDto.getFormat();
        String formatStr = "";
        if (!formatList.isEmpty()) {
            for (int i = 0; i < formatList.size(); i++) {
                formatStr = formatStr + formatList.get(i) + UniverController.break_("");
            }
            formatStr = formatStr.substring(0, formatStr.length() - 1);
        }
        // The update takes id, name, format and business key from the DTO; the parent id is not
        // changed here.
        return docTypeMapper.updateDocTypeInfo(docTypeDto.getId(), docTypeDto.getDocTypeName(), formatStr, docTypeDto.getBusinessKey());
    }

    /**
     * 保存文档类型
     *
     * @param docTypeList 文档类型列表
     */
    private void saveDocTypeList(List<DocTypePo> docTypeList) {
        // A null or empty list is skipped, so import with no doc types touches no rows.
        if (CollUtil.isNotEmpty(docTypeList)) {
            List<Long> ids =
                    docTypeList.stream().map(DocTypePo::getId).collect(Collectors.toList());
            // Rows with the same ids are deleted before saveBatch inserts the imported ones, so an
            // imported doc type replaces an existing one with the same id.
            docTypeMapper.deleteByIds(ids);
            this.saveBatch(docTypeList);
            log.debug(UniverController.break_("")
                    , docTypeList.size());
        }
    }

    public List<DocTypeVo> getDocTypeList() {
        return docTypeMapper.getDocTypeList();
    }

    /**
     * Returns pid followed by all descendants found through non-deleted relevancy rows, in
     * breadth-first order; a null pid gives an empty list.
     */
    private List<Long> getDocTypeIdsWithDescendants(Long pid) {
        List<Long> result = new ArrayList<>();
        if (pid == null) {
            return result;
        }

        // 1. 物理/逻辑查询：获取所有未被删除的关联记录
        LambdaQueryWrapper<NodeTypeRelevancyPo> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(LogicDeleteAuditInfoDto::getDeleteFlag, 0);
        List<NodeTypeRelevancyPo> allRelevancies = nodeTypeRelevancyService.list(wrapper);

        if (CollUtil.isEmpty(allRelevancies)) {
            // 关联表为空时只返回自身
            result.add(pid);
            return result;
        }

        // 2. 内存构建父子链 (Parent -> Children Ids)
        Map<Long, List<Long>> childMap = new HashMap<>();
        for (NodeTypeRelevancyPo relevance : allRelevancies) {
            // Groups child ids under their parent so each BFS step is one map lookup instead of a
            // query.
            childMap.computeIfAbsent(relevance.getPid(), k -> new ArrayList<>()).add(relevance.getCid());
        }

        // 3. BFS 广度优先搜索
        result.add(pid);
        Queue<Long> queue = new LinkedList<>();
        queue.offer(pid);

        while (!queue.isEmpty()) {
            Long parentId = queue.poll();
            List<Long> childrenIds = childMap.get(parentId);
            if (childrenIds != null) {
                for (Long childId : childrenIds) {
                    // For rows 1->2, 2->3 and 1->4 with pid 1 the result is [1, 2, 4, 3]; a child
                    // reachable from two parents is added once per parent.
                    result.add(childId);
                    queue.offer(childId);
                }
            }
        }
        return result;
    }

    @Override
    public Map<String, Object> searchResult(DocTypeDto docTypeDto) {
        Map<String, Object> result = new HashMap<>();
        // The name is passed through DocUtil.queryString before it reaches the mapper query.
        docTypeDto.setDocTypeName(DocUtil.queryString(docTypeDto.getDocTypeName()));

        // 递归查询所有子ID
        List<Long> docTypeIds = new ArrayList<>();
        // Without a parent id the id list stays empty and searchResultC receives it that way.
        if (docTypeDto.getPid() != null) {
            docTypeIds = getDocTypeIdsWithDescendants(docTypeDto.getPid());
        }
        Page<DocTypeVo> page = docTypeDto.getPage(DocTypeVo.class);
        Page<DocTypeVo> pagelist = this.docTypeMapper.searchResultC(page, docTypeDto,docTypeIds);
        // The map holds the current page's records and the total count under keys taken from
        // UniverController.break_.
        result.put(UniverController.break_(""), pagelist.getRecords());
        result.put(UniverController.break_("")
                , pagelist.getTotal());
        return result;
    }

    @Override
    public List<DocTypeVo> getDocTypeListControl() {
        return docTypeMapper.getDocTypeListControl();
    }

    /**
     * 根据规则ID集合获取文档类型数据采集
     *
     * @param dtIds
     */
    public DocTypeExportDto getDocTypeDataByItemIds(List<Long> dtIds) {
        //依据文档类型编号确定最终的文档类型
        if (dtIds == null || dtIds.isEmpty()) return new DocTypeExportDto(new ArrayList<>(),new ArrayList<>(),new ArrayList<>());
        List<DocTypePo> doctypePoList = getDocTypeListByIds(dtIds);//查询文档类型数据
        // pids starts as the parents of the chosen doc types and grows with every ancestor found;
        // parentDocType holds the current level being searched.
        List<Long> pids = doctypePoList.stream().map(DocTypePo::getPid).collect(Collectors.toList());
        boolean canLoop = true;
        List<NodeTypeRelevancyPo> allFile = new ArrayList<>();
        List<Long> parentDocType = pids;
        while (canLoop) {
            //查询文档类型关联数据
            LambdaQueryWrapper<NodeTypeRelevancyPo> retWapper = new LambdaQueryWrapper<>();
            retWapper.in(NodeTypeRelevancyPo::getCid, parentDocType);
            retWapper.eq(LogicDeleteAuditInfoDto::getDeleteFlag, 0);
            // Rows whose parent is 1 are excluded, so the upward walk stops below that node.
            retWapper.ne(NodeTypeRelevancyPo::getPid, 1);
            List<NodeTypeRelevancyPo> relevancyPoList = nodeTypeRelevancyService.list(retWapper);
            if (relevancyPoList == null || relevancyPoList.isEmpty()) {
                canLoop = false;
            } else {
                parentDocType = relevancyPoList.stream().map(NodeTypeRelevancyPo::getPid).collect(Collectors.toList());
                // Example: a doc type with pid 5 and rows 7->5 and 1->7 gives pids [5, 7] after
                // the first pass; the second pass finds only 1->7, which the pid filter drops, so
                // the loop ends.
                pids.addAll(relevancyPoList.stream().map(NodeTypeRelevancyPo::getPid).collect(Collectors.toList()));
                allFile.addAll(relevancyPoList);
            }
        }
        List<Long> all = new ArrayList<>();
        all.addAll(pids);
        all.addAll(allFile.stream().map(NodeTypeRelevancyPo::getPid).collect(Collectors.toList()));
        // allFile's parents are already in pids, so distinct mainly removes repeats from shared
        // ancestors.
        List<Long> pidsL = all.stream().distinct().collect(Collectors.toList());
        //获取关联数据
        LambdaQueryWrapper<NodeTypeRelevancyPo> retWapper = new LambdaQueryWrapper<>();
        // This query has no delete-flag or pid filter, so in the example both 7->5 and 1->7 are
        // exported, including deleted rows.
        retWapper.in(NodeTypeRelevancyPo::getCid, pidsL);
        List<NodeTypeRelevancyPo> noderetveIds = nodeTypeRelevancyService.list(retWapper);

        LambdaQueryWrapper<NodeTypePo> nodeTypePoLambdaQueryWrapper = new LambdaQueryWrapper<NodeTypePo>();
        // Node types are loaded for the collected parent ids, 5 and 7 in the example, and returned
        // in the order node types, relevancies, doc types.
        nodeTypePoLambdaQueryWrapper.in(NodeTypePo::getId, pids);
        List<NodeTypePo> doctypeveIds = nodeTypeFoldService.list(nodeTypePoLambdaQueryWrapper);
        return new DocTypeExportDto(doctypeveIds,noderetveIds,doctypePoList);
    }


    @Override
    public DocTypeVo queryDocTypeById(Long id) {
        return docTypeMapper.queryDocTypeById(id);
    }

    @Override
    public List<DocTypePo> getDocTypeListByIds(List<Long> ids) {
        // Loads rows by primary key through MyBatis-Plus selectBatchIds; used by export to fetch
        // the chosen doc types.
        return docTypeMapper.selectBatchIds(ids);
    }
}
