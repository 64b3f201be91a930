/*
 * Manages document-library projects. It lists them paged or unpaged through the mapper and looks
 * them up by id or name. Insert-or-update applies the same parameter defaults on both paths and
 * keeps the chapter configuration in step through the chapter service. Deletion removes the rows
 * and then publishes a delete event to the project listener manager.
 */
package com.garnedor.idp.icpac.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckChapterService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckProjectService;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckProject;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckProjectQuery;
import com.garnedor.idp.icpac.core.paramconfig.DefaultParamConfig;
import com.garnedor.idp.icpac.listen.baseinfo.DuplicateCheckProjectListenerManger;
import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;
import com.garnedor.idp.icpac.listen.event.MultiSimilarityEventType;
import com.garnedor.idp.icpac.mapper.DuplicateCheckProjectMapper;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class DuplicateCheckProjectServiceImpl extends ServiceImpl<DuplicateCheckProjectMapper, DuplicateCheckProject> implements DuplicateCheckProjectService {

    /**
     * Mapper for the custom list query; the wrapper-based lookups use the inherited ServiceImpl
     * methods.
     */
    @Resource
    private DuplicateCheckProjectMapper mapper;
    /**
     * 非特殊目录
     */
    private static final String NO_SPECIAL_CHAPTER = "";
    /**
     * 临时测试用的项目名名称
     */
    private static final String TMP_PROJECT_NAME = "";
    /**
     * 特殊目录
     */
    private static final String SPECIAL_CHAPTER = "";

    /**
     * Keeps each project's chapter configuration; it is inserted on save, updated on update and
     * read by detailWithConfigInfo.
     */
    @Resource
    private DuplicateCheckChapterService duplicateCheckChapterService;


    @Override
    public Page<? extends DuplicateCheckProject> list(DuplicateCheckProjectQuery query){
        // The page comes from the query. With the page flag off, null is passed, so the mapper
        // returns every match in one page object.
        Page<DuplicateCheckProjectDto> page = query.getPage(DuplicateCheckProjectDto.class);
        if (query.isPageFlag()) {
            // 分页
            page.setRecords(mapper.list(query, page));
        } else {
            // 不分页
            page.setRecords(mapper.list(query, null));
        }
        return page;
    }

    @Override
    public DuplicateCheckProjectDto insertOrUpdate(DuplicateCheckProjectDto dto){
        // A project saved with no chapters, whether the list is null or empty, is marked with
        // SPECIAL_CHAPTER before either path runs.
        if (CollectionUtils.isEmpty(dto.getChapterList())) {
            dto.setSpecialChapter(SPECIAL_CHAPTER);
        }
        // 保存时处理项目名
        if(StringUtils.isEmpty(dto.getId())){
            return this.saveProject(dto);
        } else {
            // 更新时处理项目名
            return this.updateProject(dto);
        }
    }

    /**
     * 更新文档库
     * @param dto 文档库Dto
     * @return 更新的文档库dto
     */
    private DuplicateCheckProjectDto updateProject(DuplicateCheckProjectDto dto) {

        // A missing project name becomes TMP_PROJECT_NAME, the same name getTmpDocumentLib
        // searches for.
        if (StringUtils.isEmpty(dto.getProjectName())) {
            dto.setProjectName(TMP_PROJECT_NAME);
        }
        // 设置参数的默认值
        dto.setWordLength(dto.getWordLength() == null ? DefaultParamConfig.wordLength : dto.getWordLength());
        // Each null parameter (word length, table word length, similarity bound) falls back to its
        // DefaultParamConfig value, and values already set are kept. The update time is always
        // reset to now.
        dto.setTableWordLength(dto.getTableWordLength() == null ? DefaultParamConfig.tableWordLength : dto.getTableWordLength());
        dto.setSimilarityBounds(dto.getSimilarityBounds() == null ? DefaultParamConfig.defaultSimilarity : dto.getSimilarityBounds());
        dto.setUpdateTime(LocalDateTime.now());

        // Chapters are updated under the existing project id before the project row is written;
        // the third argument is passed as null.
        duplicateCheckChapterService.update(dto.getChapterList(), dto.getId(), null);
        // 更新文档库
        this.updateById(DuplicateCheckProject.toEntity(dto));
        return dto;
    }

    /**
     * 新增文档库
     * @param dto 文档库Dto
     * @return 新增后的文档库dto
     */
    private DuplicateCheckProjectDto saveProject(DuplicateCheckProjectDto dto) {
        // Applies the same name fallback and parameter defaults as updateProject, so new and
        // updated projects end up with the same defaults.
        if(StringUtils.isEmpty(dto.getProjectName())){
            dto.setProjectName(TMP_PROJECT_NAME);
        }
        // 设置参数的默认值
        dto.setWordLength(dto.getWordLength() == null ? DefaultParamConfig.wordLength : dto.getWordLength());
        dto.setTableWordLength(dto.getTableWordLength() == null ? DefaultParamConfig.tableWordLength : dto.getTableWordLength());
        dto.setSimilarityBounds(dto.getSimilarityBounds() == null ? DefaultParamConfig.defaultSimilarity : dto.getSimilarityBounds());
        dto.setUpdateTime(LocalDateTime.now());
        // 新增文档库
        DuplicateCheckProject dkProject = DuplicateCheckProject.toEntity(dto);
        this.save(dkProject);
        // save fills in the entity's generated id. Copying it back gives the chapter insert below
        // and the caller the new project's id.
        dto.setId(dkProject.getId());

        // 新增语料库章节配置
        duplicateCheckChapterService.insert(dto.getChapterList(), dto.getId());
        return dto;
    }

    @Override
    public Boolean delete(List<String> ids){
        // Publishes a DELETE event carrying the same ids after the rows are removed. Returns true
        // whatever number of rows was actually removed.
        this.removeByIds(ids);
        // 事件 发布 -> 订阅
        DuplicateCheckProjectListenerManger.publish(new DuplicateCheckEvent(ids, MultiSimilarityEventType.DELETE));
        return true;
    }

    public DuplicateCheckProjectDto detailWithConfigInfo(String id){
         DuplicateCheckProjectDto dto = this.detail(id);
         // 获取文档库的章节配置
         List chapterList = duplicateCheckChapterService.getByProjectId(id);
         // Chapters are attached only when the list is non-empty; otherwise the dto keeps whatever
         // chapter list detail produced.
         if(chapterList == null || chapterList.isEmpty()){
             return dto;
         }
         dto.setChapterList(chapterList);
        return dto;
    }

    @Override
    public DuplicateCheckProjectDto detail(String id){
        return DuplicateCheckProjectDto.toDto(this.getById(id));
    }

    public List<DuplicateCheckProject> uniqueName(DuplicateCheckProjectDto project){
        // A null project or empty name returns an empty list without querying. The id exclusion
        // applies only when an id is present, so for a new project any project with the same name
        // matches. A non-empty result means another row has this name.
        if (project == null || StringUtils.isEmpty(project.getProjectName())) return new ArrayList<>();
        LambdaQueryWrapper<DuplicateCheckProject> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(DuplicateCheckProject::getProjectName,project.getProjectName())
                .ne(StringUtils.isNotEmpty(project.getId()), DuplicateCheckProject::getId,project.getId());
        return this.list(wrapper);
    }

    public List<DuplicateCheckProjectDto> listNoPage(DuplicateCheckProjectQuery query){
        // A null page makes the mapper return all matching projects as a plain list.
        return mapper.list(query, null);
    }


    public List<DuplicateCheckProjectDto> listDocLibrary(DuplicateCheckProjectQuery query) {
         return    this.listNoPage((query));
    }

    @Override
    public List<DuplicateCheckProjectDto> getTmpDocumentLib() {
        LambdaQueryWrapper<DuplicateCheckProject> queryWrapper = new LambdaQueryWrapper<>();
        // Finds the projects saved without a name, since saveProject and updateProject give them
        // TMP_PROJECT_NAME.
        queryWrapper.eq(DuplicateCheckProject::getProjectName, TMP_PROJECT_NAME);
        return DuplicateCheckProjectDto.toDto(this.list(queryWrapper));
    }
}
