/*
 * Persists and queries duplicate-check projects on top of MyBatis-Plus. insertOrUpdate routes on
 * whether the DTO has an id. Both branches fill an empty project name with a fixed temporary name
 * and save the chapter configuration through the chapter service before writing the project row.
 * detailWithConfigInfo merges the project row with its chapters and table configuration, which the
 * duplicate-check executor reads. delete removes rows and then publishes a DELETE event through
 * DuplicateCheckProjectChain.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.service.impl;

import cn.hutool.core.util.IdUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckChapterDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckProject;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckTableConfig;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckProjectQuery;
import com.garnedor.idp.icpac.multisimilaritycompare.system.listen.baseinfo.DuplicateCheckProjectChain;
import com.garnedor.idp.icpac.multisimilaritycompare.system.listen.event.DuplicateCheckEvent;
import com.garnedor.idp.icpac.multisimilaritycompare.system.listen.event.MultiSimilarityEventType;
import com.garnedor.idp.icpac.multisimilaritycompare.system.mapper.DuplicateCheckProjectMapper;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckChapterService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckDocService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckProjectService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckTableConfigService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class DuplicateCheckProjectServiceImpl extends ServiceImpl<DuplicateCheckProjectMapper, DuplicateCheckProject> implements DuplicateCheckProjectService {
    /** 临时项目的名称 */
    private static final String TMP_PROJECT_NAME = "tmp_duplicate_document_lib";
    @Resource
    private DuplicateCheckProjectMapper mapper;
    @Resource
    private DuplicateCheckChapterService duplicateCheckChapterService;
    @Resource
    private DuplicateCheckDocService duplicateCheckDocService;
    @Resource
    private DuplicateCheckTableConfigService tableConfigService;

    /**
     * 修改设置项目基础信息：插入或更新
     *
     * @param baseInfoDto
     * @return
     */
    @Override
    public DuplicateCheckProjectDto insertOrUpdate(DuplicateCheckProjectDto baseInfoDto) {
        // 没有目录配置时，特殊目录标记置为0
        if (CollectionUtils.isEmpty(baseInfoDto.getChapterList())) {
            baseInfoDto.setSpecialChapter("0");
        }
        // A null or empty id means a new project, and insert generates its id; any other id is
        // treated as an existing row and goes to update.
        if (StringUtils.isEmpty(baseInfoDto.getId())) {
            return insert(baseInfoDto);
        }
        return update(baseInfoDto);
    }

    /**
     * 加载文档查重的项目
     *
     * @param projectQuery
     * @return
     */
    @Override
    public List<DuplicateCheckProjectDto> listDocLibrary(DuplicateCheckProjectQuery projectQuery) {
        projectQuery.getBelongUser();
        // The same query is passed on unchanged, so the projects returned are all the rows
        // mapper.list matches, without paging.
        return listNoPage(projectQuery);
    }

    @Override
    public Boolean delete(List<String> ids) {
        // Rows are removed before the DELETE event is published, and the method returns true
        // whatever removeByIds reports.
        this.removeByIds(ids);
        DuplicateCheckProjectChain.publish(new DuplicateCheckEvent(ids, MultiSimilarityEventType.DELETE));
        return true;
    }

    /**
     * 分页查询项目列表
     *
     * @param query
     * @return
     */
    @Override
    public Page<? extends DuplicateCheckProject> list(DuplicateCheckProjectQuery query) {
        // The same Page object is passed to mapper.list and then receives the returned records, so
        // the paging values on it are kept in the result.
        Page<DuplicateCheckProjectDto> page = query.getPage(DuplicateCheckProjectDto.class);
        List<DuplicateCheckProjectDto> list = mapper.list(query, page);
        page.setRecords(list);
        return page;
    }

    /**
     * 不分页查询项目列表
     *
     * @param query
     * @return
     */
    @Override
    public List<DuplicateCheckProjectDto> listNoPage(DuplicateCheckProjectQuery query) {
        // Passing null as the page runs the mapper query without paging.
        List<DuplicateCheckProjectDto> list = mapper.list(query, null);
        return list;
    }

    /**
     * 项目详情
     *
     * @param id
     * @return
     */
    @Override
    public DuplicateCheckProjectDto detail(String id) {
        // Returns only the project row; chapter and table configuration are added by
        // detailWithConfigInfo.
        return DuplicateCheckProjectDto.toDto(this.getById(id));
    }

    /**
     * 详情 + 目录及表格配置
     *
     * @param id
     * @return
     */
    @Override
    public DuplicateCheckProjectDto detailWithConfigInfo(String id, String belongUser) {
        DuplicateCheckProjectDto projectDto = detail(id);
        // Chapters are filtered by belongUser as well as the project id, but table configuration
        // is filtered by the project id alone.
        List<DuplicateCheckChapterDto> chapterDtoList = duplicateCheckChapterService.getByProjectId(id, belongUser);
        // The lists are set only when non-empty, so an empty lookup leaves the DTO's fields as
        // detail() produced them.
        if (null != chapterDtoList && !chapterDtoList.isEmpty()) {
            projectDto.setChapterList(chapterDtoList);
        }
        List<DuplicateCheckTableConfig> tableConfigList = tableConfigService.listByProjectId(id);
        if (null != tableConfigList && !tableConfigList.isEmpty()) {
            projectDto.setTableConfigList(tableConfigList);
        }
        return projectDto;
    }

    /**
     * 插入
     * 项目名称为空，属于文档库中的文档
     * 否则就是正常的
     *
     * @param projectDto
     * @return
     */
    private DuplicateCheckProjectDto insert(DuplicateCheckProjectDto projectDto) {
        // Defaults: the name falls back to TMP_PROJECT_NAME, the word length to 10 and the
        // similarity bound to 60.0, so a DTO carrying only chapters still gives a complete row.
        if (StringUtils.isEmpty(projectDto.getProjectName())) {
            projectDto.setProjectName(TMP_PROJECT_NAME);
        }
        if (projectDto.getWordLength() == null) {
            projectDto.setWordLength(10);
        }
        if (projectDto.getSimilarityBounds() == null) {
            projectDto.setSimilarityBounds(60d);
        }

        // The creator is the logged-in user's id converted with String.valueOf.
        projectDto.setCreator(String.valueOf(UserUtils.getLoginUserId()));
        projectDto.setCreateTime(LocalDateTime.now());
        projectDto.setUpdateTime(LocalDateTime.now());
        // The id is generated here because the chapter service needs it on the next call, which
        // stores the chapters before the project row is saved.
        projectDto.setId(IdUtil.simpleUUID());
        // 存储目录配置项
        duplicateCheckChapterService.insert(projectDto.getChapterList(), projectDto.getId());

        this.save(DuplicateCheckProject.toEntity(projectDto));
        return projectDto;
    }

    /**
     * 更新直接修改
     *
     * @param projectDto
     * @return
     */
    private DuplicateCheckProjectDto update(DuplicateCheckProjectDto projectDto) {
        // update defaults only the name; word length and similarity bound are written as given,
        // and creator and create time are not set here.
        if (StringUtils.isEmpty(projectDto.getProjectName())) {
            projectDto.setProjectName(TMP_PROJECT_NAME);
        }
        projectDto.setUpdateTime(LocalDateTime.now());
        // 存储目录配置项
        duplicateCheckChapterService.update(projectDto.getChapterList(), projectDto.getId(), null);
        this.updateById(DuplicateCheckProject.toEntity(projectDto));
        return projectDto;
    }

    /**
     * 加载操作临时文档库
     *
     * @return
     */
    @Override
    public List<DuplicateCheckProjectDto> getTmpDocumentLib() {
        LambdaQueryWrapper<DuplicateCheckProject> wrapper = new LambdaQueryWrapper<>();
        // This matches every project saved under the temporary name, for any owner.
        wrapper.eq(DuplicateCheckProject::getProjectName, TMP_PROJECT_NAME);
        return DuplicateCheckProjectDto.toDto(list(wrapper));
    }

    /**
     * 为了唯一检验项目名字
     *
     * @param projectInfo
     * @return
     */
    @Override
    public List<DuplicateCheckProject> uniqueName(DuplicateCheckProjectDto projectInfo) {
        // Without a name there is nothing to compare, so an empty list is returned, meaning no
        // clash.
        if (projectInfo == null || StringUtils.isEmpty(projectInfo.getProjectName())) {
            return new ArrayList<>();
        }
        LambdaQueryWrapper<DuplicateCheckProject> wrapper = new LambdaQueryWrapper<>();
        // A clash is another project with the same name and owner. When the DTO has an id, that
        // project itself is excluded, so saving project P1 under its current name "A" returns an
        // empty list unless another project of the same owner is also named "A".
        wrapper.eq(DuplicateCheckProject::getProjectName, projectInfo.getProjectName())
                .eq(DuplicateCheckProject::getBelongUser, projectInfo.getBelongUser())
                .ne(StringUtils.isNotEmpty(projectInfo.getId()), DuplicateCheckProject::getId, projectInfo.getId());
        return list(wrapper);
    }

}
