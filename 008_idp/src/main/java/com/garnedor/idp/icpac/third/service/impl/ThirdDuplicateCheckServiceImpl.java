/*
 * Implements the third-party duplicate-check operations on top of the doc, chapter, sentence,
 * result and executor services. The configured cc.projectId serves as a shared template project:
 * candidate searches are forced onto it, and its chapters are copied into other projects when a
 * user saves custom chapters. Re-checking a document clears its earlier sentences and results,
 * resets its status fields and then starts a new check, all inside one transaction.
 */
package com.garnedor.idp.icpac.third.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckChapterDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckChapterHolder;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckChapter;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.icpac.service.DuplicateCheckChapterService;
import com.garnedor.idp.icpac.service.DuplicateCheckDocService;
import com.garnedor.idp.icpac.service.DuplicateCheckExecutorService;
import com.garnedor.idp.icpac.service.DuplicateCheckResultService;
import com.garnedor.idp.icpac.service.DuplicateCheckSentenceService;
import com.garnedor.idp.icpac.third.service.ThirdDuplicateCheckService;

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

    /**
     * 文档服务接口
     */
    @Resource
    private DuplicateCheckDocService docService;

    /**
     * 用户自定义章节接口
     */
    @Resource
    private DuplicateCheckChapterService chapterService;

    @Resource
    private DuplicateCheckResultService resultService;

    @Resource
    private DuplicateCheckSentenceService sentenceService;

    /**
     * 查重执行接口
     */
    @Resource
    private DuplicateCheckExecutorService executorService;

    /**
     * Project id read from configuration. getOptionalDoc searches only this project, and
     * updateUserCustomChapter treats chapters from it as templates to copy.
     */
    @Value("${cc.projectId}")
    private String kyProjectId;

    /**
     * 获取备选文档
     *
     * @param docQuery
     * @return
     */
    @Override
    public Page<? extends DuplicateCheckDoc> getOptionalDoc(DuplicateCheckDocQuery docQuery) {
        // 重置projectId
        docQuery.setProjectId(kyProjectId);
        // The caller's query object is changed here, so its projectId stays set to kyProjectId
        // after the call returns.
        return docService.listInfo(docQuery);
    }

    @Override
    public void updateUserCustomChapter(DuplicateCheckChapterHolder checkChapterHolder) {
        String belongUser = checkChapterHolder.getBelongUser();
        List<DuplicateCheckChapterDto> chapterList = checkChapterHolder.getChapterList();
        String projectId = checkChapterHolder.getProjectId();
        // An empty chapter list or a blank project id ends the call without any write.
        if (CollectionUtils.isEmpty(chapterList)) {
            return;
        }
        if (StringUtils.isEmpty(projectId)) {
            return;
        }
        for (DuplicateCheckChapterDto chapterDto : chapterList) {
            // When saving into a different project, chapters still tagged with the template
            // project are moved to the target and lose their id. For example, with target P, a
            // chapter (project kyProjectId, id 1) becomes (project P, id null).
            if (!Objects.equals(projectId, kyProjectId)
                    && Objects.equals(chapterDto.getProjectId(), kyProjectId)) {
                chapterDto.setProjectId(projectId);
                chapterDto.setId(null);
            }
        }

        // 查询系统默认章节
        LambdaQueryWrapper<DuplicateCheckChapter> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(DuplicateCheckChapter::getProjectId, projectId);
        // System default chapters are the ones in this project that have no owner, meaning
        // belongUser is null or an empty string.
        wrapper.and(k -> k.isNull(DuplicateCheckChapter::getBelongUser)
                .or(j -> j.eq(DuplicateCheckChapter::getBelongUser, "")));
        List<DuplicateCheckChapter> systemChapterList = chapterService.list(wrapper);

        Set<String> idSet = systemChapterList.stream()
                .map(DuplicateCheckChapter::getId)
                .collect(Collectors.toSet());

        // 过滤系统默认章节
        Iterator<DuplicateCheckChapterDto> iter = chapterList.iterator();
        while (iter.hasNext()) {
            DuplicateCheckChapterDto chapterDto = iter.next();
            String id = chapterDto.getId();
            // A chapter whose id matches a system default is dropped. For example, system ids {5}
            // remove the chapter with id 5. Removing through the iterator also shrinks the
            // holder's own list.
            if (idSet.contains(id)) {
                iter.remove();
                continue;
            }
            chapterDto.setBelongUser(belongUser);
        }
        // Called even when filtering removed every chapter, in which case the service receives an
        // empty list.
        chapterService.update(chapterList, projectId, belongUser);
    }

    /**
     * Runs in one transaction that rolls back on any Exception, so a failure in the deletes or in
     * the status update leaves the earlier sentences and results in place.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void resetCheckDuplicate(DuplicateCheckDocQuery query) throws Exception {
        String id = query.getId();
        // A query without an id is ignored without error.
        if (StringUtils.isEmpty(id)) {
            return;
        }
        // 删除之前的
        sentenceService.deleteByDocIds(Collections.singletonList(id));
        resultService.deleteByDocIds(Collections.singletonList(id));
        // 更新状态
        DuplicateCheckDoc doc = new DuplicateCheckDoc();
        doc.setId(id);
        // Status "0", zeroed similarity and sentence count, and a fresh start time mark the doc as
        // restarted before the check runs.
        doc.setTaskStatus("0");
        doc.setMaxSimilarity(0.0);
        doc.setDocSimilarity(0.0);
        doc.setCandidateSentenceNum(0);
        doc.setStartTime(LocalDateTime.now());
        doc.setEndTime(null);
        // Only the id and the fields set above are passed. The executor is then called with the
        // original query.
        docService.updateById(doc);
        // 执行查重
        executorService.asyncCheckDuplicate(query);
    }


}
