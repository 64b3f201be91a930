/*
 * Maintains the library of sentences ignored by duplicate analysis, addressed by sentence id.
 * insert adds a new row. cancel removes every row for a sentence and returns one of them.
 * updateBySentenceId writes to the matching rows and reads the result back.
 */
package com.garnedor.idp.icpac.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckIgnoreLibraryService;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckIgnoreLibraryDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckIgnoreLibrary;
import com.garnedor.idp.icpac.mapper.DuplicateCheckIgnoreLibraryMapper;

import java.time.LocalDate;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class DuplicateCheckIgnoreLibraryServiceImpl extends ServiceImpl<DuplicateCheckIgnoreLibraryMapper, DuplicateCheckIgnoreLibrary>
        implements DuplicateCheckIgnoreLibraryService {
    @Resource
    private DuplicateCheckIgnoreLibraryMapper mapper;

    /**
     * 重复性分析排除库新增
     *
     * @param entity DuplicateCheckIgnoreLibraryDto
     */
    public void insert(DuplicateCheckIgnoreLibraryDto entity) {
        // Clearing the id makes save insert a new row even when the caller sent an existing id.
        entity.setId(null);
        // The creation time is the current date only, with no time of day.
        entity.setCreateTime(LocalDate.now());
        this.save(entity);
    }

    /**
     * 通过句子id取消重复表达
     *
     * @param sentenceId 句子id
     * @return 被取消的重复表达
     */
    public DuplicateCheckIgnoreLibrary cancel(String sentenceId) {
        LambdaQueryWrapper<DuplicateCheckIgnoreLibrary> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(DuplicateCheckIgnoreLibrary::getSentenceId, sentenceId);
        try {
            // With a wrapper, getOne throws when more than one row matches, and the catch below
            // handles that case.
            DuplicateCheckIgnoreLibrary one = getOne(wrapper);
            if (one != null) {
                removeById(one.getId());
                return one;
            }
            return null;
        } catch (Exception e) {
            // 存在多条记录时逐条删除
            List<DuplicateCheckIgnoreLibrary> list = list(wrapper);
            if (list != null) {
                for (DuplicateCheckIgnoreLibrary duplicateCheckIgnoreLibrary : list) {
                    removeById(duplicateCheckIgnoreLibrary.getId());
                }
                // The first row removed is returned to stand for the cancelled sentence.
                return list.get(0);
            }
            return null;
        }
    }

    /**
     * 更新重复性分析排除库
     *
     * @param entity DuplicateCheckIgnoreLibrary
     * @return DuplicateCheckIgnoreLibrary
     */
    public DuplicateCheckIgnoreLibrary updateBySentenceId(DuplicateCheckIgnoreLibrary entity) {
        LambdaQueryWrapper<DuplicateCheckIgnoreLibrary> updateWrapper = new LambdaQueryWrapper<>();
        updateWrapper.eq(DuplicateCheckIgnoreLibrary::getSentenceId, entity.getSentenceId());
        // Non-null fields of entity are written to every row with this sentence id.
        update(entity, updateWrapper);
        // The row is reloaded with the same condition so the caller sees the stored values; this
        // getOne also throws if several rows share the sentence id.
        DuplicateCheckIgnoreLibrary one = this.getOne(updateWrapper);
        return one;
    }


}
