/*
 * Service over DuplicateCheckChapter that adds batch insert, replacement-style update, bulk
 * deletion by project and DTO lookup to the MyBatis-Plus IService methods.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckChapterDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckChapter;

import java.util.List;

public interface DuplicateCheckChapterService extends IService<DuplicateCheckChapter> {

    /**
     * The projectId sits apart from the chapters, so each call handles the chapters of one
     * project. The boolean reports whether the insert succeeded.
     */
    boolean insert(List<? extends DuplicateCheckChapter> chapters, String projectId);

    /**
     * Takes both a project id and a chapter id besides the list, and returns nothing, so callers
     * learn of failure only through exceptions.
     */
    void update(List<? extends DuplicateCheckChapter> chapters, String projectId, String chapterId);

    /**
     * Takes a list so that one call can clear the chapters of several projects.
     */
    void deleteByProjectIds(List<String> projectIds);

    List<DuplicateCheckChapterDto> getByProjectId(String projectId, String from);

}
