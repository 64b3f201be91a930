/*
 * Implements the duplicate-check operations by combining the document, chapter, result, sentence
 * and executor services with one configured project id. That id is forced onto document queries,
 * and it marks the chapters that are copied into another project when a user saves a custom
 * chapter list. Saving drops the target project's ownerless chapters and stamps the rest with the
 * user before handing them to the chapter service. Re-checking clears a document's sentence and
 * result rows, resets its figures and then starts an asynchronous check, all inside one
 * transaction.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.third.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckChapterDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckChapterHolder;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckChapter;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckChapterService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckDocService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckExecutorService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckResultService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckSentenceService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.third.service.ThirdDuplicateCheckService;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ThirdDuplicateCheckServiceImpl implements ThirdDuplicateCheckService {

    @Resource
    private DuplicateCheckDocService docService;
    @Resource
    private DuplicateCheckChapterService chapterService;
    @Resource
    private DuplicateCheckResultService resultService;
    @Resource
    private DuplicateCheckSentenceService sentenceService;
    @Resource
    private DuplicateCheckExecutorService executorService;
    /**
     * Read from the cc.projectId property; it becomes the project of every document query and the
     * source project whose chapters get copied.
     */
    @Value("${cc.projectId}")
    private String kyProjectId;

    @Override
    public Page<? extends DuplicateCheckDoc> getOptionalDoc(DuplicateCheckDocQuery docQuery) {
        // This mutates the caller's query object, so the same instance still carries this project
        // id if it is reused.
        docQuery.setProjectId(kyProjectId);

        return docService.listInfo(docQuery);
    }

    /**
     * 更新用户自定义章节
     *
     * @param checkChapterHolder 条件参数
     */
    @Override
    public void updateUserCustomChapter(DuplicateCheckChapterHolder checkChapterHolder) {
        String belongUser = checkChapterHolder.getBelongUser();
        List<DuplicateCheckChapterDto> chapterList = checkChapterHolder.getChapterList();
        String projectId = checkChapterHolder.getProjectId();

        // An empty chapter list or a missing project id returns silently and leaves the stored
        // chapters untouched.
        if (CollectionUtils.isEmpty(chapterList)) {
            return;
        }

        if (StringUtils.isEmpty(projectId)) {
            return;
        }

        //克隆系统初始化章节信息
        for (DuplicateCheckChapterDto chapterDto : chapterList) {
            // Example: when saving for project P2 while kyProjectId is P1, a chapter from P1 moves
            // to P2 with its id cleared. It then matches no stored id and is kept below as the
            // user's own copy. Saving for P1 itself copies nothing.
            if (!Objects.equals(projectId, kyProjectId) && Objects.equals(chapterDto.getProjectId(), kyProjectId)) {
                chapterDto.setProjectId(projectId);
                chapterDto.setId(null);
            }
        }

        LambdaQueryWrapper<DuplicateCheckChapter> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(DuplicateCheckChapter::getProjectId, projectId);
        // Selects the target project's chapters whose owner is null or empty; these shared
        // chapters are never saved on one user's behalf.
        wrapper.and(k -> k.isNull(DuplicateCheckChapter::getBelongUser).
            or(j -> j.eq(DuplicateCheckChapter::getBelongUser, "")));

        List<DuplicateCheckChapter> systemChapterList = chapterService.list(wrapper);
        Set<String> idSet = systemChapterList.stream().map(DuplicateCheckChapter::getId).collect(Collectors.toSet());
        Iterator<DuplicateCheckChapterDto> iter = chapterList.iterator();

        while (iter.hasNext()) {
            DuplicateCheckChapterDto chapterDto = iter.next();
            String id = chapterDto.getId();

            //移除系统级章节信息
            if (idSet.contains(id)) {
                // Removing through the iterator edits the holder's own list in place, so that list
                // must allow removal. Any chapter whose id matches a shared chapter is dropped,
                // whatever its other fields hold.
                iter.remove();
            } else {
                //设置所属用户
                chapterDto.setBelongUser(belongUser);
            }
        }

        // Only chapters that are not shared project chapters reach the chapter service, each now
        // owned by belongUser.
        chapterService.update(chapterList, projectId, belongUser);
    }

    /**
     * Rolls back the deletes and the document update if any exception, checked or unchecked,
     * escapes this method, including one raised while starting the asynchronous check; an empty id
     * does nothing.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void resetCheckDuplicate(DuplicateCheckDocQuery query) throws Exception {
        String id = query.getId();
        if (StringUtils.isEmpty(id)) {
            return;
        }

        //删除句子信息
        sentenceService.deleteByDocIds(Collections.singletonList(id));
        //删除结果相关信息
        resultService.deleteByDocIds(Collections.singletonList(id));

        //修改文档信息
        DuplicateCheckDoc doc = new DuplicateCheckDoc();
        doc.setId(id);
        doc.setTaskStatus("0");
        doc.setMaxSimilarity(0D);
        doc.setDocSimilarity(0D);
        doc.setCandidateSentenceNum(0);
        doc.setStartTime(LocalDateTime.now());
        doc.setEndTime(null);
        docService.updateById(doc);

        //重新检测查重
        executorService.asyncCheckDuplicate(query);
    }
}
