/*
 * Stores and queries the links between duplicate-check groups and files, scoped by project. Reads
 * go through custom mapper queries, and deletes build MyBatis-Plus lambda wrappers on the project
 * id column. The single-project lookup wraps its id in a one-element list so that it can reuse the
 * list query. The group service calls getListByCondition to see whether a group still has files
 * before deleting it.
 */
package com.garnedor.idp.icpac.api.application;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckGroupFileRel;
import com.garnedor.idp.duplicatecheck.api.service.application.DuplicateCheckGroupFileRelService;
import com.garnedor.idp.icpac.mapper.DuplicateCheckGroupFileRelMapper;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 内容查重文件分组关系表 服务实现类
 * </p>
 *
 */
@Service
public class DuplicateCheckGroupFileRelServiceImpl extends ServiceImpl<DuplicateCheckGroupFileRelMapper, DuplicateCheckGroupFileRel> implements DuplicateCheckGroupFileRelService {

    /**
     * Every method in this class reads and writes through this injected mapper rather than the
     * inherited service helpers.
     */
    @Resource
    DuplicateCheckGroupFileRelMapper duplicateCheckGroupFileRelMapper;

    /**
     * 描述: 根据项目获取
     */
    @Override
    public List<DuplicateCheckGroupFileRel> listByProjectId(String projectId) {
        // Arrays.asList turns project id p1 into the fixed-size list [p1], so single-project and
        // multi-project reads share one mapper query.
        return duplicateCheckGroupFileRelMapper.listByProjectIdList(Arrays.asList(projectId));
    }

    /**
     * 描述: 根据条件获取
     */
    @Override
    public List<DuplicateCheckGroupFileRel> getListByCondition(DuplicateCheckGroupFileRel condition) {
        return duplicateCheckGroupFileRelMapper.getListByCondition(condition);
    }

    @Override
    public void deleteByProjectIds(List<String> projectId) {
        LambdaQueryWrapper<DuplicateCheckGroupFileRel> queryWrapper = new LambdaQueryWrapper<>();
        // The IN filter removes the relations of every listed project in one delete statement.
        queryWrapper.in(DuplicateCheckGroupFileRel::getProjectId, projectId);
        duplicateCheckGroupFileRelMapper.delete(queryWrapper);
    }

    /**
     * Inserts the row exactly as given, because nothing such as an id or time is filled in first.
     */
    public void saveData(DuplicateCheckGroupFileRel duplicateCheckGroupFileRel) {
        duplicateCheckGroupFileRelMapper.insert(duplicateCheckGroupFileRel);
    }

    /**
     * 描述: 根据项目id删除
     */
    @Override
    public void deleteByProjectId(String projectId) {
        LambdaQueryWrapper<DuplicateCheckGroupFileRel> queryWrapper = new LambdaQueryWrapper<>();
        // Equality match on one project id, the single-id counterpart of deleteByProjectIds.
        queryWrapper.eq(DuplicateCheckGroupFileRel::getProjectId, projectId);
        duplicateCheckGroupFileRelMapper.delete(queryWrapper);
    }

    @Override
    public List<DuplicateCheckGroupFileRel> listByProjectIdList(List<String> projectIdList) {
        return duplicateCheckGroupFileRelMapper.listByProjectIdList(projectIdList);
    }
}
