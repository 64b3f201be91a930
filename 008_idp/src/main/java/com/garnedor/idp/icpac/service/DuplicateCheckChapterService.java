package com.garnedor.idp.icpac.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckChapterDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckChapter;

import java.util.List;

/**
 * <p>
 * 文档大纲章节 服务类
 * </p>
 */
public interface DuplicateCheckChapterService extends IService<DuplicateCheckChapter> {

    /**
     * 插入大纲信息
     * @param chapterDtoList
     * @param docId
     */
    boolean insert(List<? extends DuplicateCheckChapter> chapterDtoList, String docId);

    /**
     * 更新大纲信息
     */
    void update(List<? extends DuplicateCheckChapter> chapterDtoList, String projectId, String docId);

    /**
     * 根据比对库id逻辑删除相应章节
     * @param ids
     */
    void deleteByProjectIds(List<String> ids);


    /**
     * 根据id查询对应节点的章节
     * @param id
     * @return
     */
    List<DuplicateCheckChapterDto> getByProjectId(String id, String name);
}
