/*
 * Builds duplicate-check tasks from a document query and runs them, either on the task executor or
 * on the calling thread. prepareCheckDuplicate resets the progress entry to 0 and loads the
 * document. tryNewDoc may swap that document for a freshly inserted copy. The method then loads
 * the project with its chapter and table configuration and packs everything into a
 * DuplicateCheckInfo with named attachments. The document's kyFlag chooses the result handler. The
 * three public entry points differ only in how the prepared task is run: asyncCheckDuplicate hands
 * it to DuplicateCheckTaskExecutor, while syncCheckDuplicate and notifyCheckServer call run()
 * directly.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.service.impl;

import cn.hutool.core.util.IdUtil;

import com.garnedor.idp.icpac.multisimilaritycompare.system.core.asyncexecutor.DuplicateCheckTask;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.asyncexecutor.DuplicateCheckTaskExecutor;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckOperationEnum;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckDocService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckExecutorService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckPdfChapterConfigService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckProjectService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.handler.resulthandler.DefaultResultHandler;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.handler.resulthandler.NotifyResultHandler;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.handler.sentencehandler.SentenceHandlerManagement;
import com.garnedor.idp.icpac.multisimilaritycompare.system.utils.DuplicateCheckProgress;

import java.util.Objects;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 查重任务
 */
@Service
public class DuplicateCheckExecutorServiceImpl implements DuplicateCheckExecutorService {
    @Resource
    private DuplicateCheckDocService docService;
    @Resource
    private DuplicateCheckProjectService projectService;
    @Resource
    private DuplicateCheckPdfChapterConfigService pdfChapterConfigService;

    /**
     * 准备查重参数
     *
     * @param query
     * @return
     */
    private DuplicateCheckTask prepareCheckDuplicate(DuplicateCheckDocQuery query) throws Exception {
        // An empty or null id stops preparation before any progress entry is written or any
        // document is loaded.
        if (StringUtils.isEmpty(query.getId())) {
            throw new RuntimeException("没有给定docId，无法预支执行某个查重");
        }
        // Progress is set under the query's id before tryNewDoc runs, so it refers to the original
        // document even when a copy is inserted.
        DuplicateCheckProgress.setProgress(query.getId(), 0);
        DuplicateCheckDocDto docDto = docService.simpleDetail(query.getId());

        // From here on docDto may be the new copy, so the id, file and projectId used below come
        // from that copy.
        docDto = tryNewDoc(query, docDto);

        // For a copy made in tryNewDoc, the document's projectId is the one given in the query.
        DuplicateCheckProjectDto projectDto = projectService.detailWithConfigInfo(docDto.getProjectId(), query.getBelongUser());

        // The similarity bound and word length come from the project, and the sentence handler is
        // picked from the document's file.
        DuplicateCheckInfo checkInfo = new DuplicateCheckInfo(docDto.getId(), docDto.getFile(), projectDto.getSimilarityBounds(),
                projectDto.getWordLength(), DuplicateCheckOperationEnum.CHECK, SentenceHandlerManagement.get(docDto.getFile()));
        // chapterConfig and tableConfig carry whatever detailWithConfigInfo left on the DTO, which
        // it only overwrites with non-empty lists.
        checkInfo.addAttachment("chapterConfig", projectDto.getChapterList());
        checkInfo.addAttachment("tableConfig", projectDto.getTableConfigList());
        checkInfo.addAttachment("docId", docDto.getId());
        checkInfo.addAttachment("projectId", projectDto.getId());
        checkInfo.addAttachment("chooseIdList", query.getChooseIdList());
        checkInfo.addAttachment("simThresh", projectDto.getSimilarityBounds());
        checkInfo.addAttachment("pdfChapterConfig", pdfChapterConfigService.select());
        // kyFlag is read from the possibly replaced docDto, so a copy made by tryNewDoc supplies
        // its own flag rather than the source document's.
        String kyFlag = docDto.getKyFlag();
        checkInfo.addAttachment("updateLib", kyFlag);
        checkInfo.setFormat(query.getFormat());

        // kyFlag为1时使用通知结果处理
        if (Objects.equals(kyFlag, "1")) {
            // Objects.equals lets a null kyFlag, like any value other than "1", fall through to
            // DefaultResultHandler; both handlers get the same docService.
            return new DuplicateCheckTask(checkInfo, new NotifyResultHandler(docService));
        }
        return new DuplicateCheckTask(checkInfo, new DefaultResultHandler(docService));
    }

    /**
     * 如果是文档库中的文档且指定了项目，就新建一个文档，而不是更新文档本身
     */
    private DuplicateCheckDocDto tryNewDoc(DuplicateCheckDocQuery query, DuplicateCheckDocDto docDto) throws Exception {
        String kyFlag = docDto.getKyFlag();
        // A copy is made only when the query names a project and the stored document has kyFlag
        // "1"; otherwise the loaded document is returned unchanged.
        if (StringUtils.isNotEmpty(query.getProjectId())
                && Objects.equals(kyFlag, "1")) {
            DuplicateCheckDocDto newDoc = new DuplicateCheckDocDto();
            // The copy takes only the file name, path, a new third-party id and the query's
            // project; the caller continues with the DTO built from what docService.insert
            // returns.
            newDoc.setFileName(docDto.getFileName());
            newDoc.setFilePath(docDto.getFilePath());
            // Hutool's simpleUUID gives 32 hex characters without hyphens, so each copy gets a
            // distinct third-party id after the prefix.
            newDoc.setThirdFileId("mn_" + IdUtil.simpleUUID());
            newDoc.setProjectId(query.getProjectId());
            return DuplicateCheckDocDto.toDto(docService.insert(newDoc));
        }
        return docDto;
    }

    /**
     * 异步查重，放到线程池里执行查重任务即可
     *
     * @param query
     */
    @Override
    public void asyncCheckDuplicate(DuplicateCheckDocQuery query) throws Exception {
        // 用线程池异步执行
        DuplicateCheckTask duplicateCheckTask = prepareCheckDuplicate(query);
        // Preparation runs on the calling thread, so a missing id or a failed lookup is thrown
        // here before anything is handed to the executor.
        DuplicateCheckTaskExecutor.executor(duplicateCheckTask);
    }

    /**
     * 同步执行任务，直接运行查重任务直到完成
     *
     * @param query
     * @throws Exception
     */
    @Override
    public void syncCheckDuplicate(DuplicateCheckDocQuery query) throws Exception {
        DuplicateCheckTask duplicateCheckTask = prepareCheckDuplicate(query);
        // The method returns only after the task's run() finishes on this thread.
        duplicateCheckTask.run();
    }

    /**
     * 通知查重服务，同步执行查重任务
     *
     * @param query
     * @throws Exception
     */
    @Override
    public void notifyCheckServer(DuplicateCheckDocQuery query) throws Exception {
        // Behaves exactly like syncCheckDuplicate: the task is prepared, then run to completion on
        // the calling thread.
        DuplicateCheckTask duplicateCheckTask = prepareCheckDuplicate(query);
        duplicateCheckTask.run();
    }

}
