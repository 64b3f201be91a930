/*
 * Deletes and lists the links between duplicate-check groups and projects, keyed by project id.
 * Deletion builds MyBatis-Plus lambda query wrappers, either an IN over several ids or an equality
 * on one id. The list methods delegate to custom mapper queries.
 */
package com.garnedor.idp.icpac.api.application.bid;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckGroupFileRelService;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckGroupFileRel;
import com.garnedor.idp.icpac.mapper.DuplicateCheckGroupFileRelMapper;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * DuplicateCheckGroupFileRel的ServiceImpl
 *
 */
@Service
public class DuplicateCheckGroupFileRelServiceImpl extends ServiceImpl<DuplicateCheckGroupFileRelMapper, DuplicateCheckGroupFileRel>
        implements DuplicateCheckGroupFileRelService {

    @Resource
    DuplicateCheckGroupFileRelMapper duplicateCheckGroupFileRelMapper;

    /**
     * 根据项目id集合删除项目查重分组关联信息
     */
    @Override
    public void deleteByProjectIds(List<String> projectIds) {
        LambdaQueryWrapper<DuplicateCheckGroupFileRel> queryWrapper = new LambdaQueryWrapper<>();
        // Every link row whose project id is in the given list is removed in one delete statement.
        queryWrapper.in(DuplicateCheckGroupFileRel::getProjectId, projectIds);
        duplicateCheckGroupFileRelMapper.delete(queryWrapper);
    }

    /**
     * 根据项目id删除项目查重分组关联信息
     */
    public void deleteByProjectId(String projectId) {
        LambdaQueryWrapper<DuplicateCheckGroupFileRel> queryWrapper = new LambdaQueryWrapper<>();
        // Single-project form of deleteByProjectIds; all link rows for this project are removed in
        // one delete.
        queryWrapper.eq(DuplicateCheckGroupFileRel::getProjectId, projectId);
        duplicateCheckGroupFileRelMapper.delete(queryWrapper);
    }

    /**
     * 根据条件查询分组信息列表
     */
    @Override
    public List<DuplicateCheckGroupFileRel> getListByCondition(DuplicateCheckGroupFileRel model) {
        // The filtering rules live in the mapper's getListByCondition query.
        // DuplicateCheckGroupServiceImpl.delGroupById relies on this method to find links by group
        // id.
        return duplicateCheckGroupFileRelMapper.getListByCondition(model);
    }



    /**
     * 新增
     */
    public void saveData(DuplicateCheckGroupFileRel point) {
        duplicateCheckGroupFileRelMapper.insert(point);
    }

    /**
     * 根据项目id查询项目查重分组信息
     *
     */
    @Override
    public List<DuplicateCheckGroupFileRel> listByProjectId(String projectId) {
        // A single id is wrapped in a one-element list, so listByProjectId and listByProjectIdList
        // share the same mapper query.
        List<DuplicateCheckGroupFileRel> relationList = duplicateCheckGroupFileRelMapper
                .listByProjectIdList(Arrays.asList(projectId));
        return relationList;
    }

    /**
     * 根据项目id集合查询查重分组信息
     */
    @Override
    public List<DuplicateCheckGroupFileRel> listByProjectIdList(List<String> projectIdList) {
        return duplicateCheckGroupFileRelMapper.listByProjectIdList(projectIdList);
    }
}
