/*
 * Persists and removes group-to-file relation rows for duplicate checking through a MyBatis-Plus
 * mapper; inserts are single-row, while deletes are keyed by project so that all of a project's
 * relations go at once.
 */
package com.garnedor.idp.icpac.api;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckGroupFileRel;
import com.garnedor.idp.duplicatecheck.api.service.DuplicateCheckGroupFileRelService;
import com.garnedor.idp.icpac.mapper.DuplicateCheckGroupFileRelMapper;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class DuplicateCheckGroupFileRelServiceImpl implements DuplicateCheckGroupFileRelService {

    @Resource
    DuplicateCheckGroupFileRelMapper duplicateCheckGroupFileRelMapper;

    @Override
    public void saveData(DuplicateCheckGroupFileRel duplicateCheckGroupFileRel) {
        duplicateCheckGroupFileRelMapper.insert(duplicateCheckGroupFileRel);
    }

    @Override
    public void deleteByProjectId(String projectId) {
        // Builds a WHERE project_id = ? condition, so every relation row of that project is
        // deleted, however many groups or files it covers.
        LambdaQueryWrapper<DuplicateCheckGroupFileRel> wrapper = new LambdaQueryWrapper();
        wrapper.eq(DuplicateCheckGroupFileRel::getProjectId, projectId);
        duplicateCheckGroupFileRelMapper.delete(wrapper);
    }

    @Override
    public void deleteByProjectIds(List<String> projectIdList) {
        LambdaQueryWrapper<DuplicateCheckGroupFileRel> wrapper = new LambdaQueryWrapper();
        // Same as the single-project delete but with an IN clause, so one statement clears the
        // relations of all listed projects.
        wrapper.in(DuplicateCheckGroupFileRel::getProjectId, projectIdList);
        duplicateCheckGroupFileRelMapper.delete(wrapper);
    }
}
