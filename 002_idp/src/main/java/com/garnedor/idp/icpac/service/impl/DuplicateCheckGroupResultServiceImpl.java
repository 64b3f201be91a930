/*
 * Stores similarity results between duplicate-check groups for a project, and serves as both the
 * query service and the group-result handler. handleGroupResult replaces a project's stored
 * results as a whole: it deletes that project's existing rows, then batch-inserts one row per
 * incoming result. listByProjectId reads those rows back with an equality filter on project id.
 */
package com.garnedor.idp.icpac.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckGroupResultService;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckGroupResult;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckGroupSimilarityResult;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckGroupResultHandler;
import com.garnedor.idp.icpac.mapper.DuplicateCheckGroupResultMapper;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class DuplicateCheckGroupResultServiceImpl extends ServiceImpl<DuplicateCheckGroupResultMapper, DuplicateCheckGroupResult> implements DuplicateCheckGroupResultService, DuplicateCheckGroupResultHandler {
    @Resource
    private DuplicateCheckGroupResultMapper resultMapper;

    /**
     * Returns this same Spring bean rather than a copy, so every caller shares one instance whose
     * only field is the injected mapper.
     */
    @Override
    public DuplicateCheckGroupResultHandler cloneObject() {
        return this;
    }

    @Override
    public List<DuplicateCheckGroupResult> listByProjectId(String projectId) {
        LambdaQueryWrapper<DuplicateCheckGroupResult> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(DuplicateCheckGroupResult::getProjectId, projectId);
        return list(wrapper);
    }

    public void handleGroupResult(List<DuplicateCheckGroupSimilarityResult> groupList) {
        // An empty or null list changes nothing, so the earlier results stay in place.
        if (CollectionUtils.isNotEmpty(groupList)) {
            // The project id comes from the first element only, so old rows are deleted for that
            // one project even if later elements carry other ids.
            String projectId = groupList.get(0).getProjectId();
            LambdaQueryWrapper<DuplicateCheckGroupResult> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(DuplicateCheckGroupResult::getProjectId, projectId);
            // Deleting before inserting keeps a rerun from leaving old group pairs next to the new
            // ones.
            remove(queryWrapper);
            List<DuplicateCheckGroupResult> list = new ArrayList<>();
            for (DuplicateCheckGroupSimilarityResult result : groupList) {
                // The id is left null so that one is assigned when the row is inserted.
                list.add(new DuplicateCheckGroupResult(null, result.getGroupId(), result.getSimilarityGroupId(), result.getProjectId(), result.getSimilarity()));
            }
            saveBatch(list);
        }
    }
}
