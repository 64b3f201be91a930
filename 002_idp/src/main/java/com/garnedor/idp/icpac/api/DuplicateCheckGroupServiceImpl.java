/*
 * Saves duplicate-check groups and lists them through a MyBatis-Plus mapper. A group without an id
 * is new and gets its id, creation time and creator filled in here before insert, while a group
 * with an id is updated in place. Listing filters by partial name and returns the oldest groups
 * first.
 */
package com.garnedor.idp.icpac.api;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckGroup;
import com.garnedor.idp.duplicatecheck.api.service.DuplicateCheckGroupService;
import com.garnedor.idp.icpac.mapper.DuplicateCheckGroupMapper;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class DuplicateCheckGroupServiceImpl implements DuplicateCheckGroupService {

    @Resource
    DuplicateCheckGroupMapper duplicateCheckGroupMapper;

    @Override
    public void saveOrUpdateGroupData(List<DuplicateCheckGroup> duplicateCheckGroupList) {
        for (DuplicateCheckGroup obj:duplicateCheckGroupList) {
            // The id decides the path: empty or missing means insert, anything else updates the
            // row with that id.
            if(StringUtils.isNotEmpty(obj.getId())){
                duplicateCheckGroupMapper.updateById(obj);
            }else {
                // Hyphens are stripped so the stored id contains none, whatever form simpleUUID
                // returns.
                obj.setId(IdUtils.simpleUUID().replaceAll("-", ""));
                obj.setCreateTime(LocalDateTime.now());
                obj.setCreator(String.valueOf(UserUtils.getLoginUserId()));
                duplicateCheckGroupMapper.insert(obj);
            }
        }
    }

    @Override
    public List<DuplicateCheckGroup> getGroupList(DuplicateCheckGroup duplicateCheckGroup) {
        QueryWrapper<DuplicateCheckGroup> queryWrapper = new QueryWrapper<>();
        if(StringUtils.isNotEmpty(duplicateCheckGroup.getGroupName())){
            // MyBatis-Plus like wraps the value in wildcards, so group name "ab" matches "xaby";
            // an empty name leaves the list unfiltered.
            queryWrapper.like("group_name",duplicateCheckGroup.getGroupName());
        }
        queryWrapper.orderByAsc("create_time");
        return duplicateCheckGroupMapper.selectList(queryWrapper);
    }
}
