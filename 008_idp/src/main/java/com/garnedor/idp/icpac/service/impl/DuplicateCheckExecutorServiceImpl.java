/*
 * Prepares and runs duplicate-check tasks for a single document. prepareCheckDuplicate resets the
 * document's progress and loads its details and file. It may replace a history document with a
 * fresh upload record, then loads the project's configuration and bundles everything into a
 * DuplicateCheckInfo with attachments. The result handler depends on the document's kyFlag: notify
 * for "1", default otherwise. The three public entry points share this preparation and differ only
 * in whether the task goes to DuplicateCheckTaskExecutor or runs on the calling thread.
 */
package com.garnedor.idp.icpac.service.impl;

import cn.hutool.core.util.IdUtil;

import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.icpac.core.asyncexecutor.DuplicateCheckTask;
import com.garnedor.idp.icpac.core.asyncexecutor.DuplicateCheckTaskExecutor;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckOperationEnum;
import com.garnedor.idp.icpac.service.DuplicateCheckDocService;
import com.garnedor.idp.icpac.service.DuplicateCheckExecutorService;
import com.garnedor.idp.icpac.service.DuplicateCheckPdfChapterConfigService;
import com.garnedor.idp.icpac.service.DuplicateCheckProjectService;
import com.garnedor.idp.icpac.service.handler.resulthandler.DefaultResultHandler;
import com.garnedor.idp.icpac.service.handler.resulthandler.NotifyResultHandler;
import com.garnedor.idp.icpac.service.handler.sentencehandler.SentenceHandlerManagement;
import com.garnedor.idp.icpac.utils.DuplicateCheckProgress;

import java.util.Objects;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 查重任务指令执行
 *
 */
@Service
public class DuplicateCheckExecutorServiceImpl implements DuplicateCheckExecutorService {

    /**
     * Used to load the document, to insert replacement documents, and as the store handed to both
     * result handlers.
     */
    @Resource
    private DuplicateCheckDocService docService;
    @Resource
    private DuplicateCheckProjectService projectService;
    @Resource
    private DuplicateCheckPdfChapterConfigService pdfChapterConfigService;

    /**
     * 查重前的任务准备
     *
     * @param query 查重的文档id
     * @return 查重任务
     */
    private DuplicateCheckTask prepareCheckDuplicate(DuplicateCheckDocQuery query)
        throws Exception {
        // The document id is mandatory; without it no progress, detail or project lookup is
        // attempted.
        if (StringUtils.isEmpty(query.getId())) {
            throw new RuntimeException("没有给定docId，无法预支执行某个查重");
        }
        // 重置进度
        DuplicateCheckProgress.setProgress(query.getId(), 0);
        // 获取文档的完整信息
        DuplicateCheckDocDto docDto = docService.simpleDetail(query.getId());

        // 如果上传的是知识库文档的话，需要重新创建一个上传文档
        docDto = tryNewDoc(query, docDto);

        // 获取项目信息
        DuplicateCheckProjectDto projectDto
            = projectService.detailWithConfigInfo(docDto.getProjectId(), query.getBelongUser());

        // 文档基本信息
        DuplicateCheckInfo checkInfo = new DuplicateCheckInfo(
            docDto.getId(),
            docDto.getFile(),
            projectDto.getSimilarityBounds(),
            projectDto.getWordLength(),
            DuplicateCheckOperationEnum.CHECK,
            SentenceHandlerManagement.get(docDto.getFile()));

        ////////////////////////////////////附加信息////////////////////////////////////
        // 项目的章节配置信息
        checkInfo.addAttachment("chapterConfig", projectDto.getChapterList());
        // 项目的表格配置信息
        checkInfo.addAttachment("tableConfig", projectDto.getTableConfigList());
        // 当前单个文档的id
        checkInfo.addAttachment("docId", docDto.getId());
        // 基础信息id
        checkInfo.addAttachment("projectId", projectDto.getId());
        // 选择的查重库id
        checkInfo.addAttachment("chooseIdList", query.getChooseIdList());
        // 项目的查重阈值信息
        checkInfo.addAttachment("simThresh", projectDto.getSimilarityBounds());

        // 项目的pdf章节配置信息
        checkInfo.addAttachment("pdfChapterConfig", pdfChapterConfigService.select());
        // The kyFlag is read from the document returned by tryNewDoc, so it reflects any
        // replacement record.
        String kyFlag = docDto.getKyFlag();
        checkInfo.addAttachment("updateLib", kyFlag);
        // 返回结果的格式
        checkInfo.setFormat(query.getFormat());

        // History documents ("1") get a NotifyResultHandler; everything else gets a
        // DefaultResultHandler, and both are given the document service.
        if (Objects.equals(kyFlag, "1")) {
            return new DuplicateCheckTask(
                checkInfo,
                new NotifyResultHandler(docService));
        } else {
            return new DuplicateCheckTask(
                checkInfo,
                new DefaultResultHandler(docService));
        }
    }

    /**
     * When the query names a project and the document is a history version ("1"), creates a new
     * document in that project with the same name and path and a fresh "mn_"-prefixed third-party
     * id, inserted through docService.insert. Otherwise it returns the given DTO unchanged.
     */
    private DuplicateCheckDocDto tryNewDoc(
        DuplicateCheckDocQuery docQuery, DuplicateCheckDocDto docDto)
        throws Exception {
        String kyFlag = docDto.getKyFlag();
        // 不是历史版本的不用做操作
        if (StringUtils.isNotEmpty(docQuery.getProjectId())
            && Objects.equals(kyFlag, "1")) {
            DuplicateCheckDocDto newDoc = new DuplicateCheckDocDto();
            newDoc.setFileName(docDto.getFileName());
            newDoc.setFilePath(docDto.getFilePath());
            newDoc.setThirdFileId("mn_" + IdUtil.simpleUUID());
            newDoc.setProjectId(docQuery.getProjectId());
            // insert can throw and rolls back its own record before rethrowing, so preparation
            // stops there.
            return DuplicateCheckDocDto.toDto(docService.insert(newDoc));
        }
        return docDto;
    }

    @Override
    public void asyncCheckDuplicate(DuplicateCheckDocQuery query)
        throws Exception {
        // The task is prepared on the caller's thread, so validation and lookup errors surface
        // here before anything is queued.
        DuplicateCheckTask duplicateCheckTask = prepareCheckDuplicate(query);
        DuplicateCheckTaskExecutor.executor(duplicateCheckTask);
    }

    @Override
    public void syncCheckDuplicate(DuplicateCheckDocQuery query) throws Exception {
        DuplicateCheckTask duplicateCheckTask = prepareCheckDuplicate(query);
        // Runs the whole check on the calling thread and returns only when the task finishes.
        duplicateCheckTask.run();
    }

    @Override
    public void notifyCheckServer(DuplicateCheckDocQuery query) throws Exception {
        DuplicateCheckTask duplicateCheckTask = prepareCheckDuplicate(query);
        // Performs the same preparation and synchronous run as syncCheckDuplicate.
        duplicateCheckTask.run();
    }

}
