/*
 * Manages duplicate-check groups: it saves them, lists them by name and deletes them only when no
 * group-file link still points at them. Deleting one group first asks the file-link service for
 * links with that group id. Batch deletion repeats this for each id and collects the ids that were
 * not removed.
 */
package com.garnedor.idp.icpac.api.application.bid;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckGroupFileRelService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckGroupService;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckGroup;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckGroupFileRel;
import com.garnedor.idp.icpac.api.controller.DuplicateCheckBidDocumentManagerController;
import com.garnedor.idp.icpac.mapper.DuplicateCheckGroupMapper;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * DuplicateCheckGroup的ServiceImpl
 *
 */
@Service
public class DuplicateCheckGroupServiceImpl extends ServiceImpl<DuplicateCheckGroupMapper, DuplicateCheckGroup>
        implements DuplicateCheckGroupService {
    @Resource
    DuplicateCheckGroupMapper duplicateCheckGroupMapper;
    @Resource
    private DuplicateCheckGroupFileRelService fileRelService;

    /**
     * 根据id删除分组及关联信息，该信息下还有文档时返回失败，否则返回成功
     * @param id 分组id
     * @return 删除结果，返回-1时表示该分组下存在项目，删除失败，否则表示删除成功
     */
    @Override
    public int delGroupById(String id) {
        DuplicateCheckGroupFileRel rel = new DuplicateCheckGroupFileRel();
        rel.setGroupId(id);
        List<DuplicateCheckGroupFileRel> relList = fileRelService.getListByCondition(rel);
        // A group that has any link is kept and -1 is returned. Otherwise the result is the row
        // count from deleteById, which is 0 when no group has this id.
        if (relList == null || relList.size() == 0) {
            return duplicateCheckGroupMapper.deleteById(id);
        }
        return -1;
    }

    /**
     * 批量新增或修改分组信息，有id的数据进行修改，没有id的数据进行新增
     * @param list 分组信息集合
     */
    @Override
    public void saveOrUpdateGroupData(List<DuplicateCheckGroup> list) {
        for (DuplicateCheckGroup group : list) {
            if (StringUtils.isNotEmpty(group.getId())) {
                duplicateCheckGroupMapper.updateById(group);
            } else {
                // A new id comes from simpleUUID, with every match of the regex from
                // DuplicateCheckBidDocumentManagerController.continue_ removed. The id is set on
                // the passed object, so the caller's list holds the generated ids after the call.
                group.setId(IdUtils.simpleUUID().replaceAll(DuplicateCheckBidDocumentManagerController.continue_(""), ""));
                duplicateCheckGroupMapper.insert(group);
            }
        }
    }

    /**
     * 根据ids批量删除分组,返回不能删除的分组id
     * @param ids 分组id集合
     * @return 不能删除的分组id集合
     */
    @Override
    public List<String> delGroupByIds(List<String> ids) {
        List<String> noDeletedList = new ArrayList<>();
        for (String id : ids) {
            // Any result of 0 or less counts as not deleted, which covers both failure cases. For
            // example, ids [a, b, c], where a has links (-1), b is deleted (1) and c does not
            // exist (0), give [a, c].
            if (delGroupById(id) <= 0) {
                noDeletedList.add(id);
            }
        }
        return noDeletedList;
    }

    /**
     * 根据条件查询分组
     * @param model 分组信息
     * @return 分组信息集合
     */
    @Override
    public List<DuplicateCheckGroup> getGroupList(DuplicateCheckGroup model) {
        LambdaQueryWrapper<DuplicateCheckGroup> queryWrapper = new LambdaQueryWrapper<>();
        // An empty name adds no filter, so every group is returned; otherwise the name is matched
        // as a substring. Results are always ordered oldest created first.
        if (StringUtils.isNotEmpty(model.getGroupName())) {
            queryWrapper.like(DuplicateCheckGroup::getGroupName, model.getGroupName());
        }
        queryWrapper.orderByAsc(DuplicateCheckGroup::getCreateTime);
        return duplicateCheckGroupMapper.selectList(queryWrapper);
    }

}
