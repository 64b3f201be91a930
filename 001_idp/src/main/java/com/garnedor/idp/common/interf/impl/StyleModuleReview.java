/*
 * Adapts the style module's subtask, examination, document-class and document-version services to
 * IStyleModuleReview. Each method turns ids or string-keyed maps into MyBatis-Plus query wrappers
 * or DTOs and hands them to one injected service. The results come back as lists or as maps keyed
 * by strings from ListItemNumReview.interface_ and CorrectParagraphUtil.const_. The class holds no
 * state of its own beyond the injected services, so calls can come in any order. When nothing is
 * found, getDocSubtaskList, getExportStyleLibData, getListByParam and getCorrectListByParam return
 * null, while getStyleConfigDocClassInfo and getSubasklist return empty collections.
 */
package com.garnedor.idp.common.interf.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.idp.common.entity.dto.DocClassTree;
import com.garnedor.idp.common.service.IStyleModuleReview;
import com.garnedor.idp.style.api.service.IConfigDocClassService;
import com.garnedor.idp.style.api.service.IConfigDocVersionService;
import com.garnedor.idp.style.api.service.IDocExamineService;
import com.garnedor.idp.style.api.service.IDocSubtaskService;
import com.garnedor.idp.style.entity.dto.DocClassDto;
import com.garnedor.idp.style.entity.dto.StyleLibExportDto;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.po.ConfigDocClass;
import com.garnedor.idp.style.entity.po.ConfigDocVersion;
import com.garnedor.idp.style.entity.po.DocSubtask;
import com.garnedor.idp.style.entity.po.SubtaskVersions;
import com.garnedor.idp.style.entity.vo.DocExamine;
import com.garnedor.idp.style.review.correct.util.CorrectParagraphUtil;
import com.garnedor.idp.style.review.review.processor.ListItemNumReview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 样式层api
 *
 */
@Service
public class StyleModuleReview implements IStyleModuleReview {
    /**
     * Used by executeStyle to log the incoming parameters and by importStyleLib to log swallowed
     * exceptions.
     */
    private static final Logger log = LoggerFactory.getLogger(StyleModuleReview.class);


    /**
     * Queried directly through LambdaQueryWrapper in getDocSubtaskList and getSubasklist, and
     * through its own getListByParam and deleteSubtaskBatch.
     */
    @Autowired
    private IDocSubtaskService subtaskService;

    /**
     * Creates subtasks in executeStyle, returns version history for getCorrectListByParam and
     * restarts subtasks.
     */
    @Autowired
    private IDocExamineService docExamineService;

    /**
     * Source of document class records, class trees and style library export and import.
     */
    @Autowired
    private IConfigDocClassService configDocClassService;

    /**
     * Used only in executeStyle, to find a document's base version.
     */
    @Autowired
    private IConfigDocVersionService configDocVersionService;

    /**
     * 获取子任务列表信息
     *
     */
    @Override
    public List<String> getDocSubtaskList(List<Long> docIds) {
        LambdaQueryWrapper<DocSubtask> lambadaQueryWrapper = new LambdaQueryWrapper<>();
        // A null or empty id list skips the query entirely, so no IN clause with an empty list is
        // ever built.
        if (docIds != null && docIds.size() > 0) {
            // The task id column is compared as a String, so the Long ids are converted first; for
            // example, [7, 12] becomes ["7", "12"].
            List<String> subList = docIds.stream().map(String::valueOf).collect(Collectors.toList());
            lambadaQueryWrapper.in(DocSubtask::getTaskId, subList);
            List<DocSubtask> subtasks = subtaskService.list(lambadaQueryWrapper);
            if (subtasks != null && subtasks.size() > 0) {
                // Returns one task id per matching subtask row, so a task with two subtasks
                // appears twice, as in ["7", "7"].
                return subtasks.stream().map(DocSubtask::getTaskId).collect(Collectors.toList());
            }
        }
        // Reached both when no ids were given and when no subtask matched.
        return null;
    }

    /**
     * 获取配置文档类别信息
     *
     */
    @Override
    public Map<String, String> getStyleConfigDocClassInfo(Long id) {
        // Callers always get a map, which stays empty when no class exists for the id.
        Map<String, String> result = new HashMap<>();
        ConfigDocClass configDocClass = configDocClassService.getById(id);
        if (configDocClass != null) {
            // The document format and the class name are stored under keys produced by the two
            // helper calls.
            result.put(ListItemNumReview.interface_(""), configDocClass.getDocumentFormat());
            result.put(CorrectParagraphUtil.const_(""), configDocClass.getDocumentClassName());
        }
        return result;
    }

    /**
     * 根据文档类型id 获取树集合
     *
     */
    @Override
    public List<DocClassTree> getTotalTreeByIds(List<Long> ids) {
        List<DocClassTree> totalTree = configDocClassService.getTotalTreeByIds(ids);
        return totalTree;
    }

    /**
     * 根据文档类型id 获取样式库导出数据
     *
     */
    @Override
    public Map<String, Object> getExportStyleLibData(List<Long> ids) {
        Map<String, Object> resultData = new HashMap<>();
        // The whole export DTO is wrapped as the single value of the returned map.
        StyleLibExportDto docClassIds = configDocClassService.getExportStyleLibData(ids);
        if (docClassIds != null) {
            resultData.put(ListItemNumReview.interface_(""), docClassIds);
            return resultData;
        }
        // Null only when the service returns no export data.
        return null;
    }

    /**
     * 获取所有数据树
     *
     */
    @Override
    public List<DocClassTree> getAllTotalTree(String userOrOrgId) {
        DocClassDto docClassDto = new DocClassDto();
        // The one id is passed as the creator-or-organisation filter, so the service receives the
        // caller's scope rather than a full listing.
        docClassDto.setCreatorOrOrgId(userOrOrgId);
        List<DocClassTree> totalTree = configDocClassService.getAllTotalTree(docClassDto);
        return totalTree;
    }

    /**
     * 获取子任务信息
     *
     */
    @Override
    public Map<String, Object> getListByParam(Map<String, String> params) {
        SubTaskDto subTaskDto = new SubTaskDto();
        // Missing map entries leave the matching DTO fields null, and the service receives them as
        // they are.
        subTaskDto.setTaskId(params.get(CorrectParagraphUtil.const_("")));
        subTaskDto.setDocId(params.get(ListItemNumReview.interface_("")));
        List<DocSubtask> subTaskDto1 = subtaskService.getListByParam(subTaskDto);
        if (subTaskDto1 != null && subTaskDto1.size() > 0) {

            Map<String, Object> argsData = new HashMap<>();
            // Only the first returned subtask is used; any further rows are ignored.
            argsData.put(CorrectParagraphUtil.const_(""), subTaskDto1.get(0).getId());
            argsData.put(ListItemNumReview.interface_(""), subTaskDto1.get(0).getDocVersionId());
            return argsData;
        } else {
            return null;
        }
    }

    /**
     * 执行样式审查，新增子任务
     *
     */
    @Override
    public void executeStyle(Map params) {
        // params must not be null, because toString is called before any check.
        log.info(CorrectParagraphUtil.const_("") + params.toString());

        if (params.isEmpty()) {
            return;
        }

        // If any required entry is missing, the method returns without creating a subtask and
        // without reporting why.
        if (params.get(ListItemNumReview.interface_("")) == null || params.get(CorrectParagraphUtil.const_("")) == null
        || params.get(ListItemNumReview.interface_("")) == null) {
            return;
        }

        DocExamine docExamine = new DocExamine();
        docExamine.setDocId((Long) params.get(CorrectParagraphUtil.const_("")));
        docExamine.setTaskId((Long) params.get(ListItemNumReview.interface_("")));

        ConfigDocVersion baseVersion = configDocVersionService.getBaseVersion((Long) params.get(CorrectParagraphUtil.const_("")));
        // Without a base version that has an id, nothing is added, so the examine record always
        // points at the baseline.
        if (baseVersion != null && baseVersion.getId() != null) {
            // 基线版本id
            docExamine.setDocVerId(baseVersion.getId());
            docExamine.setIsExecute(ListItemNumReview.interface_(""));

            log.info(CorrectParagraphUtil.const_("") + params.get(ListItemNumReview.interface_("")) +
                    CorrectParagraphUtil.const_("") + params.get(ListItemNumReview.interface_("")));

            // Creator and organisation are optional and are stored as their String.valueOf form
            // when present.
            if (params.get(CorrectParagraphUtil.const_("")) != null) {
                docExamine.setCreator(String.valueOf(params.get(ListItemNumReview.interface_(""))));
            }

            if (params.get(CorrectParagraphUtil.const_("")) != null) {
                docExamine.setOrgId(String.valueOf(params.get(ListItemNumReview.interface_(""))));
            }

            // The only persisting step; everything above only fills in the DocExamine.
            docExamineService.addSubtasks(docExamine);
        }
    }

    /**
     * 删除子任务
     *
     */
    @Override
    public void deleteSubtaskBatch(List<String> wasteSubtaskIds) {
        subtaskService.deleteSubtaskBatch(wasteSubtaskIds);
    }

    /**
     * 获取规范化审查日志
     *
     */
    @Override
    public List<Map<String, Object>> getCorrectListByParam(Map<String, String> params) {
        SubTaskDto subTaskDto = new SubTaskDto();
        subTaskDto.setTaskId(params.get(CorrectParagraphUtil.const_("")));
        subTaskDto.setDocId(params.get(ListItemNumReview.interface_("")));
        subTaskDto.setSubTaskId(params.get(CorrectParagraphUtil.const_("")));

        // Holds the versions of the subtask as the service returns them, in its order.
        List<SubtaskVersions> argsData = docExamineService.getCorrectListByParam(subTaskDto);

        if (argsData != null && argsData.size() > 0) {
            // The first version is dropped before mapping, so three versions give two maps and a
            // single version leads to a null result.
            argsData.remove(0);
        }

        if (argsData != null && argsData.size() > 0) {
            List<Map<String, Object>> resultData = new ArrayList<>();
            // Each remaining version becomes its own map holding id, subtask, document, version
            // number, times, result, status and creation time.
            for (SubtaskVersions subtaskVersions : argsData) {
                Map<String, Object> stringObjectMap = new HashMap<>();
                stringObjectMap.put(ListItemNumReview.interface_(""), subtaskVersions.getId());
                stringObjectMap.put(CorrectParagraphUtil.const_(""), subtaskVersions.getSubTaskId());
                stringObjectMap.put(ListItemNumReview.interface_(""), subtaskVersions.getDocId());
                stringObjectMap.put(CorrectParagraphUtil.const_(""), subtaskVersions.getVersionNo());
                stringObjectMap.put(ListItemNumReview.interface_(""), subtaskVersions.getStartTime());
                stringObjectMap.put(CorrectParagraphUtil.const_(""), subtaskVersions.getEndTime());
                stringObjectMap.put(ListItemNumReview.interface_(""), subtaskVersions.getResult());
                stringObjectMap.put(CorrectParagraphUtil.const_(""), subtaskVersions.getExecuteStatus());
                stringObjectMap.put(ListItemNumReview.interface_(""), subtaskVersions.getCreateTime());
                resultData.add(stringObjectMap);
            }
            return resultData;
        } else {
            // Null rather than an empty list when no versions remain.
            return null;
        }
    }

    /**
     * 重启子任务信息
     *
     */
    @Override
    public void restartSubtasks(String taskId) {
        docExamineService.restartSubtasks(taskId);
    }

    /**
     * 获取子任务列表
     *
     */
    @Override
    public List<Map<String, Object>> getSubasklist(String subTaskId) {

        LambdaQueryWrapper<DocSubtask> queryWrapper = new LambdaQueryWrapper<>();
        // The argument is matched against the task id column, so every subtask of that task is
        // returned.
        queryWrapper.eq(DocSubtask::getTaskId, subTaskId);

        List<DocSubtask> subtaskList = subtaskService.list(queryWrapper);

        // An empty list is returned when nothing matches.
        List<Map<String, Object>> resultData = new ArrayList<>();
        if (subtaskList != null && subtaskList.size() > 0) {
            for (DocSubtask docSubtask : subtaskList) {
                Map<String, Object> stringStringMap = new HashMap<>();
                // Each map carries only the subtask's id.
                stringStringMap.put(CorrectParagraphUtil.const_(""), docSubtask.getId());
                resultData.add(stringStringMap);
            }
        }

        return resultData;
    }

    /**
     * 导入样式库数据
     *
     */
    @Override
    public void importStyleLib(Map<String, Object> data, String orgId) {
        // Every exception, including a failed cast, is logged by message only and not rethrown, so
        // callers cannot detect a failed import.
        try {
            if (data == null) {
                return;
            }
            // The value must be a StyleLibExportDto; a null value or a null map ends the import
            // silently.
            StyleLibExportDto abbyyStyleLibInfo = (StyleLibExportDto) data.get(CorrectParagraphUtil.const_(""));
            if (abbyyStyleLibInfo == null) {
                return;
            }
            // The organisation id is passed through unchanged to scope the imported classes.
            configDocClassService.importStyleLib(abbyyStyleLibInfo, orgId);
        } catch (Exception e) {
            log.error(ListItemNumReview.interface_("") + e.getMessage());
        }
    }
}
