/*
 * Stores the chapters of duplicate-check projects and keeps them in step with each project. Insert
 * always creates rows with fresh ids. Update syncs a submitted list against the stored rows for
 * one project and owner, sorting it into rows to update, rows to insert and stored rows to delete.
 * Reads fall back to a configured default project's chapters when a project has none. The service
 * registers with the project chain, so a DELETE event carrying project ids removes their chapters.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.service.impl;

import cn.hutool.core.util.IdUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckChapterDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckChapter;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckChapterQuery;
import com.garnedor.idp.icpac.multisimilaritycompare.system.listen.baseinfo.DuplicateCheckProjectChain;
import com.garnedor.idp.icpac.multisimilaritycompare.system.listen.baseinfo.DuplicateCheckProjectListener;
import com.garnedor.idp.icpac.multisimilaritycompare.system.listen.event.DuplicateCheckEvent;
import com.garnedor.idp.icpac.multisimilaritycompare.system.listen.event.MultiSimilarityEventType;
import com.garnedor.idp.icpac.multisimilaritycompare.system.mapper.DuplicateCheckChapterMapper;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckChapterService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 多相似比对项目章节 服务实现类
 * </p>
 */
@Service
public class DuplicateCheckChapterServiceImpl extends ServiceImpl<DuplicateCheckChapterMapper, DuplicateCheckChapter> implements DuplicateCheckChapterService, DuplicateCheckProjectListener {


    /**
     * Used only for the custom list query in getByProjectId; the inherited service methods cover
     * everything else.
     */
    @Resource
    private DuplicateCheckChapterMapper mapper;

    /*
     * 默认章节所属的科研项目id
     */
    @Value("${cc.projectId}")
    private String kyProjectId;

    /**
     * Registration runs in the constructor, so the instance joins the chain before Spring injects
     * its fields.
     */
    public DuplicateCheckChapterServiceImpl() {
        DuplicateCheckProjectChain.register(this);
    }

    /**
     * 新增数据
     * @param chapterDtoList 数据列表
     * @return true/false
     */
    @Override
    public boolean insert(List<? extends DuplicateCheckChapter> chapterDtoList, String projectId) {

        // An empty or null list is a no-op that still reports success.
        if (CollectionUtils.isEmpty(chapterDtoList)) {return true;}

        List<DuplicateCheckChapter> chapterList = DuplicateCheckChapter.toChapterEntity(chapterDtoList);
        // Any incoming id is overwritten, so this method creates new rows and never updates
        // existing ones.
        chapterList.forEach(t -> {
            t.setId(IdUtil.simpleUUID());
            t.setProjectId(projectId);
        });

        return saveBatch(chapterList);
    }

    /**
     * 修改数据
     * @param chapterDtoList 数据列表
     */
    @Override
    public void update(List<? extends DuplicateCheckChapter> chapterDtoList, String projectId, String belongUser) {

        if (chapterDtoList == null || chapterDtoList.isEmpty()) {return;}

        LambdaQueryWrapper<DuplicateCheckChapter> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(DuplicateCheckChapter::getProjectId, projectId);
        // A non-empty user limits matching to that user's rows, while an empty or null user
        // matches rows whose owner is null or the empty string.
        if (StringUtils.isNotEmpty(belongUser)) {
            wrapper.eq(DuplicateCheckChapter::getBelongUser, belongUser);
        } else {
            wrapper.and(k -> k.isNull(DuplicateCheckChapter::getBelongUser).or(j -> j.eq(DuplicateCheckChapter::getBelongUser, "")));
        }

        // 项目已经存在的章节数据
        List<DuplicateCheckChapter> chapterList = list(wrapper);
        Set<String> idSet = chapterList.stream().map(DuplicateCheckChapter::getId).collect(Collectors.toSet());
        // idSet shrinks to the ids to delete, while existingIdSet keeps the full set, so removals
        // don't change which incoming ids count as existing.
        Set<String> existingIdSet = new HashSet<>(idSet);

        // 待更新
        List<DuplicateCheckChapter> updateCollection = new ArrayList<>();
        // 待新增
        List<DuplicateCheckChapter> insertCollection = new ArrayList<>();
        for (DuplicateCheckChapter checkChapter : chapterDtoList) {
            String id = checkChapter.getId();
            // An item is inserted when it has no id, its id is not among the scoped rows, or it
            // belongs to the default project. For example, with stored ids {a,b} and incoming a
            // and c, a is updated, c is inserted under a new id, and b is deleted.
            if (StringUtils.isEmpty(id) || !existingIdSet.contains(id)
                    || Objects.equals(kyProjectId, checkChapter.getProjectId())) {
                checkChapter.setId(IdUtil.simpleUUID());
                checkChapter.setProjectId(projectId);
                checkChapter.setBelongUser(belongUser);
                insertCollection.add(checkChapter);
                continue;
            }
            // Updated rows move under the target project, but their owner stays as submitted.
            checkChapter.setProjectId(projectId);
            updateCollection.add(checkChapter);
            // 如果更新，则将id从idSet中删除
            // 最终idSet剩下的需要依据id进行删除
            idSet.remove(id);
        }

        // 删除
        removeByIds(idSet);

        // 更新
        if (CollectionUtils.isNotEmpty(updateCollection)) {
            // The unmatched ids in idSet have already been removed at this point, before any
            // update or insert.
            updateBatchById(updateCollection);
        }

        // 新增
        if (CollectionUtils.isNotEmpty(insertCollection)) {
            saveBatch(insertCollection);
        }

    }

    /**
     * 依据项目id删除数据记录
     * @param projectIds 项目id
     */
    @Override
    public void deleteByProjectIds(List<String> projectIds) {
        // Removes every chapter of the listed projects, whatever their owner.
        LambdaQueryWrapper<DuplicateCheckChapter> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(DuplicateCheckChapter::getProjectId, projectIds);
        remove(wrapper);
    }

    /**
     * 依据项目id查询章节信息
     * @param projectId 项目id
     * @param belongUser 所属用户
     * @return 章节
     */
    @Override
    public List<DuplicateCheckChapterDto> getByProjectId(String projectId, String belongUser) {
        DuplicateCheckChapterQuery chapterQuery = new DuplicateCheckChapterQuery(projectId, belongUser);
        List<DuplicateCheckChapterDto> chapterDtoList = mapper.list(chapterQuery);
        // With no chapters for this project and user, the default project's chapters are returned
        // without an owner filter. They keep the default projectId, which update then treats as
        // new rows to copy.
        if (CollectionUtils.isEmpty(chapterDtoList)) {
            chapterDtoList = mapper.list(new DuplicateCheckChapterQuery(kyProjectId, null));
        }
        return chapterDtoList;
    }

    @Override
    public void onEvent(DuplicateCheckEvent event) {
        // Only DELETE events act here; all other event types are ignored.
        if (event.getEventType() != MultiSimilarityEventType.DELETE) {
            return;
        }
        Object data = event.getData();
        if (data instanceof List) {
            // The unchecked cast does not verify that the elements are project id strings.
            List<String> projectIds = (List<String>) data;
            deleteByProjectIds(projectIds);
        }
    }
}
