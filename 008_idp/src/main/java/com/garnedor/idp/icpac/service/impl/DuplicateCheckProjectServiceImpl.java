/*
 * Creates, updates, deletes and reads duplicate-check project records together with their chapter
 * and table configuration. insertOrUpdate picks the path by whether the DTO has an id: insert
 * fills defaults, stamps creator and times, generates the id and saves chapter rows before the
 * project row, while update refreshes the update time and rewrites chapters before updating by id.
 * Deletion removes the rows and then publishes a DELETE event through DuplicateCheckProjectChain.
 * A fixed placeholder name is shared by the write paths and the temporary-library lookup, so
 * projects saved without a name can be found again.
 */
package com.garnedor.idp.icpac.service.impl;

import cn.hutool.core.util.IdUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckChapterDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckProject;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckTableConfig;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckProjectQuery;
import com.garnedor.idp.icpac.listen.baseinfo.DuplicateCheckProjectChain;
import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;
import com.garnedor.idp.icpac.listen.event.MultiSimilarityEventType;
import com.garnedor.idp.icpac.mapper.DuplicateCheckProjectMapper;
import com.garnedor.idp.icpac.service.DuplicateCheckChapterService;
import com.garnedor.idp.icpac.service.DuplicateCheckDocService;
import com.garnedor.idp.icpac.service.DuplicateCheckProjectService;
import com.garnedor.idp.icpac.service.DuplicateCheckTableConfigService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class DuplicateCheckProjectServiceImpl extends ServiceImpl<DuplicateCheckProjectMapper, DuplicateCheckProject> implements DuplicateCheckProjectService {
    /**
     * Name given to any project saved without a name, and the exact value getTmpDocumentLib
     * searches for; changing it stops previously stored unnamed projects from being found.
     */
    private static final String TMP_PROJECT_NAME = "tmp_duplicate_document_lib";
    @Resource
    private DuplicateCheckProjectMapper mapper;

    @Resource
    private DuplicateCheckChapterService duplicateCheckChapterService;

    @Resource
    private DuplicateCheckDocService duplicateCheckDocService;

    @Resource
    private DuplicateCheckTableConfigService tableConfigService;

    @Override
    public DuplicateCheckProjectDto insertOrUpdate(DuplicateCheckProjectDto baseInfoDto) {
        // Runs before the insert/update branch, so both paths store "0" for the special-chapter
        // setting when no chapter list is supplied (null or empty).
        if (CollectionUtils.isEmpty(baseInfoDto.getChapterList())) {
            //不配置查重章节,不启用特殊章节查重
            baseInfoDto.setSpecialChapter("0");
        }
        // A null or "" id means a new project; insert generates the id, so a client-chosen id is
        // only ever used for updates.
        if (StringUtils.isEmpty(baseInfoDto.getId())) {
            return insert(baseInfoDto);
        }
        return update(baseInfoDto);
    }

    @Override
    public List<DuplicateCheckProjectDto> listDocLibrary(DuplicateCheckProjectQuery projectQuery) {
        projectQuery.getBelongUser();
        // Reads through listNoPage, so every project matching the query is returned without
        // paging.
        return listNoPage(projectQuery);
    }

    @Override
    public Boolean delete(List<String> ids) {
        // Rows are removed before the event is published; if removeByIds throws, no event is sent.
        // The event carries the same id list that was passed in.
        removeByIds(ids);
        DuplicateCheckProjectChain.publish(new DuplicateCheckEvent(ids, MultiSimilarityEventType.DELETE));
        // Returns true on every call that reaches this line.
        return true;
    }

    @Override
    public Page<? extends DuplicateCheckProject> list(DuplicateCheckProjectQuery query) {
        // The Page built from the query is passed to the mapper and then receives the rows as its
        // records, so the caller gets paging data and rows in one object.
        Page<DuplicateCheckProjectDto> page = query.getPage(DuplicateCheckProjectDto.class);
        List<DuplicateCheckProjectDto> list = mapper.list(query, page);
        page.setRecords(list);
        return page;
    }

    @Override
    public List<DuplicateCheckProjectDto> listNoPage(DuplicateCheckProjectQuery query) {
        // A null page makes the same mapper query return all matching rows.
        return mapper.list(query,null);
    }

    @Override
    public DuplicateCheckProjectDto detail(String id) {
        return DuplicateCheckProjectDto.toDto(this.getById(id));
    }

    @Override
    public DuplicateCheckProjectDto detailWithConfigInfo(String id, String belongUser) {
        // Project data comes first; chapter and table configuration are then layered onto the same
        // DTO.
        DuplicateCheckProjectDto projectDto = this.detail(id);
        // 获取章节配置
        List<DuplicateCheckChapterDto> chapterDtoList = duplicateCheckChapterService.getByProjectId(id, belongUser);
        // The chapter list is replaced only when the chapter service returns rows, otherwise the
        // DTO keeps the list it got from detail.
        if (chapterDtoList != null && !chapterDtoList.isEmpty()) {
            projectDto.setChapterList(chapterDtoList);
        }
        // 获取表格配置
        List<DuplicateCheckTableConfig> tableConfigList = tableConfigService.listByProjectId(id);
        // Same rule as for chapters: a null or empty table configuration leaves the DTO's list as
        // it was.
        if (tableConfigList != null && !tableConfigList.isEmpty()) {
            projectDto.setTableConfigList(tableConfigList);
        }
        return projectDto;
    }

    /**
     * Fills defaults only for values the caller left out: the placeholder name, a word length of
     * 10 and a similarity bound of 60.0. Values that were supplied are kept.
     */
    private DuplicateCheckProjectDto insert(DuplicateCheckProjectDto projectDto) {
        if (StringUtils.isEmpty(projectDto.getProjectName())) {
            projectDto.setProjectName(TMP_PROJECT_NAME);
        }
        if (projectDto.getWordLength() == null) {
            projectDto.setWordLength(10);
        }
        if (projectDto.getSimilarityBounds() == null) {
            projectDto.setSimilarityBounds(60.0);
        }
        // Creator and both timestamps are set here only; the update path never touches the creator
        // or the create time.
        projectDto.setCreator(String.valueOf(UserUtils.getLoginUserId()));
        projectDto.setCreateTime(LocalDateTime.now());
        projectDto.setUpdateTime(LocalDateTime.now());
        // The id must exist before the chapter insert below, because chapter rows are saved under
        // this project id. IdUtil.simpleUUID gives a 32-character hex UUID without hyphens.
        projectDto.setId(IdUtil.simpleUUID());
        // 新增章节配置
        duplicateCheckChapterService.insert(projectDto.getChapterList(), projectDto.getId());
        this.save(DuplicateCheckProject.toEntity(projectDto));
        // The returned DTO carries the generated id and the applied defaults, so the caller can go
        // on using it.
        return projectDto;
    }

    /**
     * Unlike insert, this path applies no word-length or similarity defaults; only an empty name
     * is replaced with the placeholder.
     */
    private DuplicateCheckProjectDto update(DuplicateCheckProjectDto projectDto) {
        if (StringUtils.isEmpty(projectDto.getProjectName())) {
            projectDto.setProjectName(TMP_PROJECT_NAME);
        }
        projectDto.setUpdateTime(LocalDateTime.now());
        // Chapter configuration is updated before the project row, under the caller's id.
        duplicateCheckChapterService.update(projectDto.getChapterList(), projectDto.getId(), null);
        this.updateById(DuplicateCheckProject.toEntity(projectDto));
        return projectDto;
    }

    @Override
    public List<DuplicateCheckProjectDto> getTmpDocumentLib() {
        LambdaQueryWrapper<DuplicateCheckProject> wrapper = new LambdaQueryWrapper<>();
        // Matches by name alone with no owner condition, so temporary libraries of every user are
        // returned.
        wrapper.eq(DuplicateCheckProject::getProjectName, TMP_PROJECT_NAME);
        return DuplicateCheckProjectDto.toDto(this.list(wrapper));
    }
    @Override
    public List<DuplicateCheckProject> uniqueName(DuplicateCheckProjectDto projectInfo) {
        // A null DTO or an empty name returns an empty list without querying.
        if (projectInfo == null || StringUtils.isEmpty(projectInfo.getProjectName())) {
            return new ArrayList<>();
        }
        LambdaQueryWrapper<DuplicateCheckProject> wrapper = new LambdaQueryWrapper<>();
        // Looks for the same name under the same belongUser; when an id is given, that row is
        // excluded. Example: editing project "x" without renaming it finds only "x", which the ne
        // condition drops, so the result is empty and no clash is reported.
        wrapper.eq(DuplicateCheckProject::getProjectName,projectInfo.getProjectName())
            .eq(DuplicateCheckProject::getBelongUser, projectInfo.getBelongUser())
            .ne(StringUtils.isNotEmpty(projectInfo.getId()), DuplicateCheckProject::getId, projectInfo.getId());
        return this.list(wrapper);
    }
}
