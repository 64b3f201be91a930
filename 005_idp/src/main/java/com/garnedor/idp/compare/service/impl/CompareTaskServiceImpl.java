/*
 * Serves a filtered, paged list of comparison tasks and fills in each task's difference count.
 * pageList first pages the task table by file name, creation time range and creator, newest first.
 * It then runs one grouped query over the result table, limited to the task IDs of that page.
 * Finally it copies each group's aggregate value onto the task whose ID matches the group key.
 */
package com.garnedor.idp.compare.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.base.dto.AuditInfoDto;
import com.garnedor.idp.common.util.MapUtil;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.compare.comparator.dto.ImageSimilarity;
import com.garnedor.idp.compare.comparator.specialcharacter.SpecialCharacter;
import com.garnedor.idp.compare.entity.po.CompareResult;
import com.garnedor.idp.compare.entity.po.CompareTask;
import com.garnedor.idp.compare.entity.query.CompareTaskQuery;
import com.garnedor.idp.compare.mapper.CompareResultMapper;
import com.garnedor.idp.compare.mapper.CompareTaskMapper;
import com.garnedor.idp.compare.service.CompareTaskService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 记录比对任务的信息表 服务实现类
 * </p>
 *
 */
@Service
public class CompareTaskServiceImpl extends ServiceImpl<CompareTaskMapper, CompareTask> implements CompareTaskService {

    @Autowired
    private CompareTaskMapper mapper;

    @Resource
    private CompareResultMapper resultMapper;

    @Override
    public Page<CompareTask> pageList(CompareTaskQuery query) {
        LambdaQueryWrapper<CompareTask> wrapper = new LambdaQueryWrapper<CompareTask>();
        // 比对文件名
        if (StringUtils.isNotEmpty(query.getFileName())) {
            // The two LIKE conditions sit inside and() so the OR stays in parentheses and cannot
            // bypass the time and creator filters.
            wrapper.and(q -> {
                q.like(CompareTask::getCompareFileName, query.getFileName()).or()
                        .like(CompareTask::getReferenceFileName, query.getFileName());
            });
        }
        // 比对时间范围
        wrapper.ge(query.getStartTime() != null, AuditInfoDto::getCreateTime, query.getStartTime())
                .le(query.getEndTime() != null, AuditInfoDto::getCreateTime, query.getEndTime())
                .eq(StringUtils.isNotEmpty(query.getCreator()), AuditInfoDto::getCreator, query.getCreator())
                .orderByDesc(AuditInfoDto::getCreateTime);
        // Each time bound and the creator filter apply only when given, and both time bounds are
        // inclusive.
        Page<CompareTask> page = page(query.getPage(CompareTask.class),wrapper);
        // 找到所有的任务id
        List<Object> ids = new ArrayList<>();
        // IDs come from the current page only, so counts are fetched just for the tasks being
        // returned.
        page.getRecords().forEach(x -> ids.add(x.getId()));
        // Per group, the select returns the SpecialCharacter.double_ expression as the count and
        // the ImageSimilarity.const_ column as the task key. When the page is empty the IN filter
        // is skipped, and the grouping then covers the whole result table.
        QueryWrapper<CompareResult> resultWrapper = new QueryWrapper<CompareResult>();
        // 找到比对结果表中存在的任务id集合
        resultWrapper.select(SpecialCharacter.double_(""), ImageSimilarity.const_(""))
                .in(CollUtil.isNotEmpty(ids), SpecialCharacter.double_(""), ids)
                .groupBy(ImageSimilarity.const_(""));
        // 给每个页面的任务赋值，统计不一致的个数
        resultMapper.selectMaps(resultWrapper).forEach(x -> page.getRecords().forEach(y -> {
            // Each returned map is checked against every task on the page. The key lookup ignores
            // case in the column label. Objects.equals needs the same boxed type as the task ID to
            // match.
            if (Objects.equals(MapUtil.getValueIgnoreCase(x, ImageSimilarity.const_("")), y.getId())) {
                Object diffCount = MapUtil.getValueIgnoreCase(x, SpecialCharacter.double_(""));
                // A null aggregate becomes 0, and otherwise the value is parsed from its string
                // form, so 3 sets diffCount to 3. Tasks with no matching group are left unchanged.
                y.setDiffCount(diffCount == null ? 0 : Integer.parseInt(diffCount.toString()));
            }
        }));
        return page;
    }
}
