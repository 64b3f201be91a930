/*
 * Keeps each project's chapter list in the database, scoped by project and, where given, by owning
 * user. Reads fall back to the chapters of the configured kyProjectId project when a project has
 * none, and update copies such template chapters into the project as new rows rather than editing
 * the shared ones. update reconciles stored rows with the submitted list, and a DELETE event from
 * DuplicateCheckProjectChain removes the listed projects' chapters.
 */
package com.garnedor.idp.icpac.service.impl;

import cn.hutool.core.util.IdUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckChapterDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckChapter;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckChapterQuery;
import com.garnedor.idp.icpac.listen.baseinfo.DuplicateCheckProjectChain;
import com.garnedor.idp.icpac.listen.baseinfo.DuplicateCheckProjectListener;
import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;
import com.garnedor.idp.icpac.listen.event.MultiSimilarityEventType;
import com.garnedor.idp.icpac.mapper.DuplicateCheckChapterMapper;
import com.garnedor.idp.icpac.service.DuplicateCheckChapterService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class DuplicateCheckChapterServiceImpl extends ServiceImpl<DuplicateCheckChapterMapper, DuplicateCheckChapter>
        implements DuplicateCheckChapterService, DuplicateCheckProjectListener {

    @Resource
    private DuplicateCheckChapterMapper mapper;

    /**
     * Project whose chapters act as defaults; see getByProjectId and update.
     */
    @Value("${cc.projectId}")
    private String kyProjectId;

    /**
     * Registers every constructed instance with the chain, which is how onEvent gets called.
     */
    public DuplicateCheckChapterServiceImpl() {
        DuplicateCheckProjectChain.register(this);
    }

    @Override
    public boolean insert(List<? extends DuplicateCheckChapter> chapterDtoList, String projectId) {
        // Null or empty input is a successful no-op that touches no database.
        if (CollectionUtils.isEmpty(chapterDtoList)) {
            return true;
        }
        List<DuplicateCheckChapter> chapterList = DuplicateCheckChapter.toChapterEntity(chapterDtoList);
        // Every row gets a fresh 32-character hex UUID and the target projectId, overwriting any
        // id or project already set.
        chapterList.forEach(t -> {
            t.setId(IdUtil.simpleUUID());
            t.setProjectId(projectId);
        });
        return this.saveBatch(chapterList);
    }

    @Override
    public void update(List<? extends DuplicateCheckChapter> chapterDtoList, String projectId, String belongUser) {
        // An empty submission returns early, so it never clears a project's chapters.
        if (chapterDtoList == null || chapterDtoList.isEmpty()) {
            return;
        }
        LambdaQueryWrapper<DuplicateCheckChapter> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(DuplicateCheckChapter::getProjectId, projectId);
        // With no user, the scope is rows whose belongUser is null or empty, kept apart from each
        // user's own chapters.
        if (StringUtils.isNotEmpty(belongUser)) {
            wrapper.eq(DuplicateCheckChapter::getBelongUser, belongUser);
        } else {
            wrapper.and(k -> k
                    .isNull(DuplicateCheckChapter::getBelongUser).or(j -> j
                            .eq(DuplicateCheckChapter::getBelongUser, ""))
            );
        }
        List<DuplicateCheckChapter> chapterList = this.list(wrapper);
        Set<String> idSet = chapterList.stream().map(DuplicateCheckChapter::getId).collect(Collectors.toSet());
        List<DuplicateCheckChapter> updateCollection = new ArrayList<>();
        List<DuplicateCheckChapter> insertCollection = new ArrayList<>();

        for (DuplicateCheckChapter checkChapter : chapterDtoList) {
            String id = checkChapter.getId();
            // Rows with no id, or copied from the kyProjectId template, become new rows owned by
            // this project and user; other rows are updates, and their ids are crossed off the
            // delete set.
            if (StringUtils.isEmpty(id) || Objects.equals(kyProjectId, checkChapter.getProjectId())) {
                checkChapter.setId(IdUtil.simpleUUID());
                checkChapter.setProjectId(projectId);
                checkChapter.setBelongUser(belongUser);
                insertCollection.add(checkChapter);
            } else {
                updateCollection.add(checkChapter);
                idSet.remove(id);
            }
        }

        // Ids still left were stored but not resubmitted, so they are deleted; e.g. stored a,b,c
        // with submitted a and an id-less x updates a, deletes b and c, and inserts x under a new
        // id.
        this.removeByIds(idSet);

        if (CollectionUtils.isNotEmpty(updateCollection)) {
            this.updateBatchById(updateCollection);
        }

        if (CollectionUtils.isNotEmpty(insertCollection)) {
            this.saveBatch(insertCollection);
        }


    }

    @Override
    public void deleteByProjectIds(List<String> projectIds) {
        LambdaQueryWrapper<DuplicateCheckChapter> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(DuplicateCheckChapter::getProjectId, projectIds);
        this.remove(wrapper);
    }

    @Override
    public List<DuplicateCheckChapterDto> getByProjectId(String projectId, String belongUser) {
        DuplicateCheckChapterQuery chapterQuery = new DuplicateCheckChapterQuery(projectId, belongUser);
        List<DuplicateCheckChapterDto> chapterDtoList = mapper.list(chapterQuery);
        // When the project and user have no chapters, the template project's chapters are returned
        // instead, queried with a null user.
        if (CollectionUtils.isEmpty(chapterDtoList)) {
            chapterDtoList = mapper.list(new DuplicateCheckChapterQuery(kyProjectId, null));
        }
        return chapterDtoList;
    }

    @Override
    public void onEvent(DuplicateCheckEvent event) {

        // 在删除项目数据后，需要删除相关的章节
        if (event.getEventType() != MultiSimilarityEventType.DELETE) {
            return;
        }

        Object data = event.getData();
        // Only list payloads are handled; their elements are taken as project id strings, and
        // other payloads are ignored.
        if (data instanceof List) {
            @SuppressWarnings("unchecked")
            List<String> projectIds = (List<String>) data;
            deleteByProjectIds(projectIds);
        }
    }
}
