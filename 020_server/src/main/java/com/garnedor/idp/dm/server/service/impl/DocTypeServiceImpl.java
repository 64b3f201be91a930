/*
 * Manages document types stored through DocTypeMapper: adding, renaming, listing, searching with
 * in-memory paging, and batch deletion. Adding and updating both reject a name already used by
 * another type under the same parent, and both store the format list as one joined string. Batch
 * deletion checks each id with SceneCoreService first and skips ids still referenced. Search
 * gathers matches for the requested parent and for each node type that NodeTypeRelevancyService
 * returns for that parent, then pages the combined list.
 */
package com.garnedor.idp.dm.server.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.util.SnowFlakeUtil;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.dm.server.controller.DocExtractController;
import com.garnedor.idp.dm.server.mapper.DocTypeMapper;
import com.garnedor.idp.dm.server.util.DocUtil;
import com.garnedor.idp.dto.DocTypeDto;
import com.garnedor.idp.interf.DocTypeService;
import com.garnedor.idp.interf.NodeTypeRelevancyService;
import com.garnedor.idp.po.DocTypePo;
import com.garnedor.idp.po.NodeTypePo;
import com.garnedor.idp.scene.interf.SceneCoreService;
import com.garnedor.idp.vo.DocTypeVo;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DocTypeServiceImpl extends ServiceImpl<DocTypeMapper, DocTypePo> implements DocTypeService {

    @Autowired
    private SceneCoreService sceneCoreService;

    @Resource
    private DocTypeMapper docTypeMapper;

    @Autowired
    private NodeTypeRelevancyService nodeTypeRelevancyService;

    /**
     * Does not remove the row: it passes the id, a switch_ value and the current time to the
     * mapper's delete-info update and returns that update's result.
     */
    @Override
    public int updateDocTypeDeleteInfo(Long id) {
        int update = docTypeMapper.updateDocTypeDeleteInfo(id, DocExtractController.switch_(""), LocalDateTime.now());
        return update;
    }

    @Override
    public List<DocTypePo> getDocTypeListByIds(List<Long> ids){
        return docTypeMapper.selectBatchIds(ids);
    }
    @Override
    public int updateDocTypeInfo(DocTypeDto docTypeDto) {
        DocTypePo docTypePo = docTypeMapper.selectById(docTypeDto.getId());
        // The type must already exist; a missing id throws before any name or format check runs.
        if (docTypePo == null) {
            throw new IDPExcepttion(DocExtractController.switch_(""));
        }
        // The duplicate-name check runs only when the stored type has a parent, so types without a
        // parent are never checked for clashing names.
        if (docTypePo.getPid() != null) {
            QueryWrapper queryWrapper = new QueryWrapper();
            queryWrapper.eq(DocExtractController.switch_(""), docTypePo.getPid());
            queryWrapper.eq(DocExtractController.switch_(""), docTypeDto.getDocTypeName());
            // Excludes the row being edited, so saving a type under its own unchanged name does
            // not count as a duplicate.
            queryWrapper.ne(DocExtractController.switch_(""), docTypePo.getId());
            List<DocTypePo> docTypePos = docTypeMapper.selectList(queryWrapper);
            if (docTypePos != null && docTypePos.size() > 0) {
                throw new IDPExcepttion(DocExtractController.switch_(""));
            }
        }
        // The format list must not be null. Each entry is appended with a switch_ separator after
        // it, and the final character is then cut off, so for example a list of two entries
        // becomes entry, separator, entry.
        List<String> formats = docTypeDto.getFormat();
        String format = "";
        if (!formats.isEmpty()) {
            for (int i = 0; i < formats.size(); i++) {
                format = format + formats.get(i) + DocExtractController.switch_("");
            }
            format = format.substring(0, format.length() - 1);
        }
        return docTypeMapper.updateDocTypeInfo(docTypeDto.getId(), docTypeDto.getDocTypeName(), format);
    }

    @Override
    public String deleteDocTypeInfoBatch(List<Long> ids) {
        // An empty list returns at once, without calling the scene service.
        if (ids.isEmpty()) {
            return DocExtractController.switch_("");
        }
        List<Long> docList = new ArrayList<>();
        for (Long id : ids) {
            //判断删除的文档是否被引用
            boolean hasRelevancy = sceneCoreService.hasRelevancy(id);
            // Ids that are still referenced are collected and skipped, so only unreferenced types
            // are removed.
            if (hasRelevancy) {
                docList.add(id);
                continue;
            }
            //删除该文档关联的节点关系数据
            sceneCoreService.deleteRelevancyByDocTypeId(id);
            // Node links are removed before the type's delete-info update, so the relation rows go
            // first.
            updateDocTypeDeleteInfo(id);
        }
        if (!docList.isEmpty()) {
            // The branch on docList decides which switch_ result is returned, depending on whether
            // any id was skipped.
            return DocExtractController.switch_("");
        }
        return DocExtractController.switch_("");
    }

    @Override
    public List<DocTypeVo> getDocTypeList() {
        List<DocTypeVo> docTypeList = docTypeMapper.getDocTypeList();
        return docTypeList;
    }

    @Override
    public void addDocTypeInfo(DocTypeDto docTypeDto) {
        // Unlike updateDocTypeInfo, the sibling-name check here uses the parent given in the
        // request.
        if (docTypeDto.getPid() != null) {
            QueryWrapper queryWrapper = new QueryWrapper();
            queryWrapper.eq(DocExtractController.switch_(""), docTypeDto.getPid());
            queryWrapper.eq(DocExtractController.switch_(""), docTypeDto.getDocTypeName());
            List<DocTypePo> docTypePos = docTypeMapper.selectList(queryWrapper);
            if (docTypePos != null && docTypePos.size() > 0) {
                throw new IDPExcepttion(DocExtractController.switch_(""));
            }
        }
        List<String> formats = docTypeDto.getFormat();
        String format = "";
        if (!formats.isEmpty()) {
            for (int i = 0; i < formats.size(); i++) {
                format = format + formats.get(i) + DocExtractController.switch_("");
            }
            format = format.substring(0, format.length() - 1);
        }
        // The new id comes from the snowflake generator, and the creator is the currently
        // logged-in user's name.
        Long id = SnowFlakeUtil.getFlowIdInstance().nextId();
        String userName = UserUtils.getLoginUser().getUserName();
        docTypeMapper.insertDocTypeInfo(id,docTypeDto.getDocTypeName(), format, docTypeDto.getPid(),userName);
    }

    @Override
    public Map<String, Object> searchResult(DocTypeDto docTypeDto) {
        Map<String, Object> map = new HashMap<>();
        // The name is passed through DocUtil.queryString before the mapper search uses it.
        docTypeDto.setDocTypeName(DocUtil.queryString(docTypeDto.getDocTypeName()));
        List<DocTypeVo> docTypeVos = docTypeMapper.searchResult(docTypeDto);


        List<Long> nodeIds = new ArrayList<>();
        if(docTypeDto.getPid() != null) {
            List<NodeTypePo> query =  nodeTypeRelevancyService.queryNodeIdByPid(nodeIds, docTypeDto.getPid().toString());
            for (NodeTypePo nodeTypePo : query) {
                // This overwrites the caller's pid on the same DTO for each node type in turn, so
                // after the loop the DTO holds the last node's id.
                docTypeDto.setPid(nodeTypePo.getId());
                List<DocTypeVo> docTypeVoTemp = docTypeMapper.searchResult(docTypeDto);
                docTypeVos.addAll(docTypeVoTemp);
            }
        }



        //实现分页
        int current = docTypeDto.getCurrent();
        int page = docTypeDto.getSize();
        //起始下标
        int startIndex = (current - 1) * page;
        // The total is counted before paging, so it covers every match from all the searches.
        Long total = (long) docTypeVos.size();
        docTypeVos = docTypeVos.stream().skip(startIndex).limit(page).collect(Collectors.toList());
        map.put(DocExtractController.switch_(""), docTypeVos);
        map.put(DocExtractController.switch_(""), total);
        return map;
    }

    @Override
    public DocTypeVo queryDocTypeById(Long id) {
        DocTypeVo docTypeVo = docTypeMapper.queryDocTypeById(id);
        return docTypeVo;
    }
}
