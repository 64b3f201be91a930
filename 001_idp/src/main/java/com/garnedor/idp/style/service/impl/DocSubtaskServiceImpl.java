/*
 * Manages document subtask records and their dependent check data through MyBatis-Plus, with the
 * inherited generic CRUD sitting alongside custom mapper queries for counts, paged lists and
 * details. The deletion methods cascade through the injected services: rule-check details, subtask
 * results, format-check records, subtask versions and the files those versions reference, then the
 * subtask rows themselves. getSubTaskIdOfIcpac maps a subtask to the matching subtask of the same
 * task under another document version.
 */
package com.garnedor.idp.style.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.exception.CanotExamineException;
import com.garnedor.idp.interf.DocInfoService;
import com.garnedor.idp.style.api.service.IDocSubtaskService;
import com.garnedor.idp.style.api.service.IExamineFormatInfoService;
import com.garnedor.idp.style.api.service.IExamineInfoService;
import com.garnedor.idp.style.api.service.IExamineResultService;
import com.garnedor.idp.style.api.service.ISubtaskVersionsService;
import com.garnedor.idp.style.entity.dto.DocSubtaskDto;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.po.DocSubtask;
import com.garnedor.idp.style.entity.po.ExamineFormatInfo;
import com.garnedor.idp.style.entity.po.ExamineInfo;
import com.garnedor.idp.style.entity.po.ExamineResult;
import com.garnedor.idp.style.entity.po.SubtaskVersions;
import com.garnedor.idp.style.entity.query.DocSubtaskQuery;
import com.garnedor.idp.style.mapper.DocSubtaskMapper;
import com.garnedor.idp.style.progressbar.CronConCurrentHashMap;
import com.garnedor.idp.style.review.comments.entity.prop.TableBorderProp;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 文档子任务信息表 服务实现类
 * </p>
 */
@Service
public class DocSubtaskServiceImpl extends ServiceImpl<DocSubtaskMapper, DocSubtask> implements IDocSubtaskService {

    @Autowired
    private IExamineFormatInfoService examineFormatInfoService;
    @Autowired
    private IExamineInfoService examineInfoService;
    /**
     * Serves the custom SQL queries (count, paged list, detail, conditional list), while the
     * inherited service methods handle simple by-id and wrapper operations.
     */
    @Autowired
    private DocSubtaskMapper docSubtaskMapper;
    @Autowired
    private IExamineResultService examineResultService;
    @Autowired
    private DocInfoService docInfoService;
    @Autowired
    private ISubtaskVersionsService subtaskVersionsService;
    /**
     * <p>
     * 获取所有满足传入参数条件子任务的记录数
     * </p>
     *
     * @param docSubtaskQuery 
     * @return int
     */
    public int getSubTaskRecordCount(DocSubtaskQuery docSubtaskQuery) {
        return docSubtaskMapper.getSubTaskRecordCount(docSubtaskQuery);
    }
    /**
     * 根据子任务ID集合删除,子任务,子任务结果
     *
     * @param ids 子任务IDS
     * @return boolean
     */
    public boolean delSubAndResult(List<String> ids) {
        // A null or empty id list returns false at once, so no delete statement is issued for
        // either table.
        if (ids == null || ids.isEmpty()) {
            return false;
        }
        // The result filter is built up front but runs only after the subtask rows are confirmed
        // removed.
        LambdaQueryWrapper<ExamineResult> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(ExamineResult::getSubTaskId, ids);
        // 子任务删除失败时不再删除子任务结果
        if (this.removeByIds(ids)) {
            examineResultService.remove(wrapper);
            return true;
        }
        return false;
    }
    /**
     * <p>
     * 获取该子任务所属任务在指定文档版本下对应的子任务ID
     * </p>
     *
     * @param subTaskId 子任务ID
     * @param docVersionId 文档版本ID
     * @return java.lang.String
     */
    public String getSubTaskIdOfIcpac(String subTaskId, String docVersionId) throws CanotExamineException {
        try {
            // Any failure in this block, including a missing subtask record, is caught below and
            // rethrown as CanotExamineException.
            DocSubtask docSubtask = this.getById(subTaskId);
            String firstResult = "";
            if (docSubtask.getTaskType() != null && firstResult.equals(docSubtask.getTaskType())) {
                return subTaskId;
            }
            // 该子任务本身即属于该文档版本
            LambdaQueryWrapper<DocSubtask> subTaskQw = new LambdaQueryWrapper<>();
            subTaskQw.eq(DocSubtask::getId,subTaskId);
            subTaskQw.eq(DocSubtask::getDocVersionId,docVersionId);
            // Fast path: if the given subtask already has the requested document version, it is
            // its own answer and no task lookup is needed.
            if (!(this.list(subTaskQw).isEmpty())) {
                return subTaskId;
            }
 
            // 查出同一任务在该文档版本下最近开始的子任务
            LambdaQueryWrapper<DocSubtask> queryWrapper = new LambdaQueryWrapper<>();
            // Candidates are siblings under the same parent task on the target version; the
            // descending start-time order puts the most recently started one first.
            queryWrapper.eq(DocSubtask::getTaskId, docSubtask.getTaskId());
            queryWrapper.eq(DocSubtask::getDocVersionId,docVersionId);
            queryWrapper.orderByDesc(DocSubtask::getStartTime);
            List<DocSubtask> list = this.list(queryWrapper);

            // No sibling on that version yields null rather than an exception, so callers must
            // handle a null id.
            if (list == null || list.isEmpty()) {
                return null;
            }

            return this.list(queryWrapper).get(0).getId();
        }catch (Exception e) {
            log.error(CronConCurrentHashMap.try_(""),e);
            throw new CanotExamineException(TableBorderProp.boolean_(""));
        }
    }

    @Override
    public Page<DocSubtaskDto> list(DocSubtaskQuery condition) {
        // The page object comes from the query's own paging fields, and the mapper fills it with
        // both the rows and the total.
        Page<DocSubtaskDto> page = condition.getPage(DocSubtaskDto.class);
        return docSubtaskMapper.getList(page, condition);
    }

    @Override
    public void deleteSubtaskBatch(List<String> ids) {
        // 删除子任务结果
        LambdaQueryWrapper<ExamineResult> examineResultLambdaQueryWrapper = new LambdaQueryWrapper<>();
        examineResultLambdaQueryWrapper.in(ExamineResult::getSubTaskId,ids);
        // Results are loaded before anything is deleted because their ids are the keys that link
        // the rule-check details to them.
        List<ExamineResult> examineResultList = examineResultService.list(examineResultLambdaQueryWrapper);
        if (examineResultList != null && examineResultList.size() > 0) {
            // The details keyed by these result ids are removed first, then the results
            // themselves; reversing this would lose the ids needed to find the details.
            List<String> pointResultIds = examineResultList.stream().map(ExamineResult::getId).collect(Collectors.toList());
            LambdaQueryWrapper<ExamineInfo> examineInfoLambdaQueryWrapper = new LambdaQueryWrapper<>();
            examineInfoLambdaQueryWrapper.in(ExamineInfo::getPointResultId,pointResultIds);
            examineInfoService.remove(examineInfoLambdaQueryWrapper);
            examineResultService.remove(examineResultLambdaQueryWrapper);
        }
        // 删除格式检查
        LambdaQueryWrapper<ExamineFormatInfo> examineFormatInfoLambdaQueryWrapper = new LambdaQueryWrapper<>();
        examineFormatInfoLambdaQueryWrapper.in(ExamineFormatInfo::getSubTaskId,ids);
        examineFormatInfoService.remove(examineFormatInfoLambdaQueryWrapper);

        // 删除子任务版本及其对应文件
        LambdaQueryWrapper<SubtaskVersions> subtaskVersionsLambdaQueryWrapper = new LambdaQueryWrapper<>();
        subtaskVersionsLambdaQueryWrapper.in(SubtaskVersions::getSubTaskId,ids);
        // The versions are read before they are removed so that their doc ids survive for the file
        // cleanup loop below.
        List<SubtaskVersions> subtaskVersionsList = subtaskVersionsService.list(subtaskVersionsLambdaQueryWrapper);
        subtaskVersionsService.remove(subtaskVersionsLambdaQueryWrapper);

        // Each referenced file is deleted on its own; a failure is only logged, so one bad file
        // does not stop the rest or roll back the rows already removed.
        for (int s = 0;s < subtaskVersionsList.size();s++) {
            SubtaskVersions subtaskVersions = subtaskVersionsList.get(s);
            Long docId = subtaskVersions.getDocId();
            if (docId != null) {
                try {
                    docInfoService.deleteFileInfo(docId);
                }catch (Exception e) {
                    log.error(e.getMessage());
                }
            }
        }
        // 删除子任务
        this.removeByIds(ids);
    }

    @Override
    public DocSubtaskDto getDetail(String id) {
        return docSubtaskMapper.getDetail(id);
    }

    @Override
    public boolean delete(String id) throws Exception {
        // 删除规则检查结果
        examineInfoService.removeBySubTaskId(id);
        // 删除子任务结果
        LambdaQueryWrapper<ExamineResult> examineResultLambdaQueryWrapper = new LambdaQueryWrapper<>();
        examineResultLambdaQueryWrapper.eq(ExamineResult::getSubTaskId,id);
        examineResultService.remove(examineResultLambdaQueryWrapper);

        // 删除格式检查
        LambdaQueryWrapper<ExamineFormatInfo> examineFormatInfoLambdaQueryWrapper = new LambdaQueryWrapper<>();
        examineFormatInfoLambdaQueryWrapper.eq(ExamineFormatInfo::getSubTaskId,id);
        examineFormatInfoService.remove(examineFormatInfoLambdaQueryWrapper);

        // 删除子任务版本及其对应文件
        LambdaQueryWrapper<SubtaskVersions> subtaskVersionsLambdaQueryWrapper = new LambdaQueryWrapper<>();
        subtaskVersionsLambdaQueryWrapper.eq(SubtaskVersions::getSubTaskId,id);
        // Same ordering as the batch delete: capture the doc ids, remove the version rows, then
        // delete the files one by one.
        List<SubtaskVersions> subtaskVersionsList = subtaskVersionsService.list(subtaskVersionsLambdaQueryWrapper);
        subtaskVersionsService.remove(subtaskVersionsLambdaQueryWrapper);

        for (int s = 0;s < subtaskVersionsList.size();s++) {
            SubtaskVersions subtaskVersions = subtaskVersionsList.get(s);
            Long docId = subtaskVersions.getDocId();
            if (docId != null) {
                try {
                    docInfoService.deleteFileInfo(docId);
                }catch (Exception e) {
                    log.error(e.getMessage());
                }
            }
        }
        // 删除子任务
        return this.removeById(id);
    }

    @Override
    public List<DocSubtask> getListByCondition(SubTaskDto condition) {
        return docSubtaskMapper.getListByCondition(condition);
    }
    /**
     * 根据taskId、docId获取符合条件的DocSubtask集合数据
     *
     * @param subTaskDto 筛选条件
     * @return List<DocSubtask>
     */
    @Override
    public List<DocSubtask> getListByParam(SubTaskDto subTaskDto){
        // Both conditions are combined with AND, so a subtask must match the task id and the doc
        // id to be returned.
        LambdaQueryWrapper<DocSubtask> subTaskQw = new LambdaQueryWrapper<>();
        subTaskQw.eq(DocSubtask::getTaskId,subTaskDto.getTaskId());
        subTaskQw.eq(DocSubtask::getDocId,subTaskDto.getDocId());
        return this.list(subTaskQw);
    }
}
