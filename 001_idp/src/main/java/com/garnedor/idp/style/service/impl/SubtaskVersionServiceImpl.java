/*
 * Deletes one subtask version together with data tied to its document. Examine results and examine
 * info are cleared only when the version has an execute status. The document's file info is then
 * deleted, with any failure logged and ignored, and finally the version row is removed. The lookup
 * and the final removal both go through the injected ISubtaskVersionsService rather than this
 * instance directly.
 */
package com.garnedor.idp.style.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.interf.DocInfoService;
import com.garnedor.idp.style.api.service.IExamineInfoService;
import com.garnedor.idp.style.api.service.IExamineResultService;
import com.garnedor.idp.style.api.service.ISubtaskVersionsService;
import com.garnedor.idp.style.entity.po.ExamineResult;
import com.garnedor.idp.style.entity.po.SubtaskVersions;
import com.garnedor.idp.style.mapper.SubtaskVersionsMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description: 子任务版本表真正的service类
 */
@Service
public class SubtaskVersionServiceImpl extends ServiceImpl<SubtaskVersionsMapper, SubtaskVersions> implements ISubtaskVersionsService {
    @Autowired
    private IExamineResultService examineResultService;

    @Autowired
    private IExamineInfoService examineInfoService;


    @Autowired
    private DocInfoService docInfoService;

    @Autowired
    private ISubtaskVersionsService subtaskVersionsService;

    @Override
    public boolean delete(String id){
        // The id must name an existing row, because the result is dereferenced without a null
        // check.
        SubtaskVersions subtaskVersions = subtaskVersionsService.getById(id);
        if (subtaskVersions.getExecuteStatus() != null){
            LambdaQueryWrapper<ExamineResult> lambdaQueryWrapper = new LambdaQueryWrapper<>();
            lambdaQueryWrapper.eq(ExamineResult::getDocId, subtaskVersions.getDocId());
            examineResultService.remove(lambdaQueryWrapper);
            // Examine info is removed only when a document id and a non-empty subtask id are both
            // present, since both are passed as keys.
            if(subtaskVersions.getDocId()!= null && StringUtils.isNotEmpty(subtaskVersions.getSubTaskId())) {
                examineInfoService.removeByDocId(subtaskVersions.getDocId().toString(), subtaskVersions.getSubTaskId());
            }
        }
        // Catching here keeps a failing call or a null document id from stopping the delete; the
        // version row is still removed below and that result is returned.
        try {
            docInfoService.deleteFileInfo(subtaskVersions.getDocId().longValue());
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return subtaskVersionsService.removeById(id);
    }
}
