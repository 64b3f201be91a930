/*
 * Provides the extraction-item service on top of MyBatis-Plus: paged and unpaged DTO queries go to
 * custom mapper methods, while batch upsert, deletion by group and filtered listing are built from
 * lambda query wrappers. Listing by group pulls child groups from the group relation service so
 * that one call covers a group and its direct children.
 */
package com.garnedor.idp.extract.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractGroupRel;
import com.garnedor.idp.extract.domain.po.ExtractItem;
import com.garnedor.idp.extract.domain.query.ExtractItemQuery;
import com.garnedor.idp.extract.mapper.ExtractItemMapper;
import com.garnedor.idp.extract.prompt.ExtractItemPromptBuilder;
import com.garnedor.idp.extract.service.IExtractGroupRelService;
import com.garnedor.idp.extract.service.IExtractItemService;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 抽取项表 服务实现类
 * </p>
 *
 */
@Service
public class ExtractItemServiceImpl extends ServiceImpl<ExtractItemMapper, ExtractItem> implements IExtractItemService {

    private static final Logger log = LoggerFactory.getLogger(ExtractItemServiceImpl.class);

    @Autowired
    private ExtractItemMapper mapper;

    @Autowired
    private IExtractGroupRelService relService;

    @Override
    public Page<ExtractItemDto> getDtoPageList(ExtractItemQuery query) {
        // The page object is typed for ExtractItemDto, so the mapper fills it with DTO rows and
        // the paging totals.
        return mapper.getDtoPageList(query.getPage(ExtractItemDto.class), query);
    }

    @Override
    public List<ExtractItemDto> getDtoList(ExtractItemQuery query) {
        return mapper.getDtoList(query);
    }

    @Override
    public void saveOrUpdateBatch(List<ExtractItem> entityList) {
        // A null or empty list returns at once and skips the lookup query.
        if (entityList == null || entityList.isEmpty()) {
            return;
        }
        // 1. 批量查询已存在的记录
        LambdaQueryWrapper<ExtractItem> queryWrapper = new LambdaQueryWrapper<>();
        // A single IN query fetches every stored row whose id appears in the batch, rather than
        // one query per item.
        queryWrapper.in(ExtractItem::getId, entityList.stream()
                .map(ExtractItem::getId)
                .collect(Collectors.toList()));
        List<ExtractItem> existingEntities = this.list(queryWrapper);

        // 2. 分离需要插入和更新的记录
        List<ExtractItem> toInsert = entityList.stream()
                .filter(item -> existingEntities.stream()
                        .noneMatch(existing -> existing.getId().equals(item.getId())))
                .collect(Collectors.toList());

        // Each item passes exactly one of the two filters, so for ids 1, 2, 3 with only 2 stored,
        // 1 and 3 are inserted and 2 is updated.
        List<ExtractItem> toUpdate = entityList.stream()
                .filter(item -> existingEntities.stream()
                        .anyMatch(existing -> existing.getId().equals(item.getId())))
                .collect(Collectors.toList());

        // 3. 批量插入和更新
        if (!toInsert.isEmpty()) {
            this.saveBatch(toInsert);
        }
        if (!toUpdate.isEmpty()) {
            this.updateBatchById(toUpdate);
        }

        // Logs the batch size at debug level, with the message text supplied by the prompt
        // builder.
        log.debug(ExtractItemPromptBuilder.new_(""), entityList.size());
    }

    @Override
    public void delete(List<Long> subjectIds) {
        // Removes items by their group id, not their own id, so every item in the listed groups
        // goes.
        LambdaQueryWrapper<ExtractItem> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(ExtractItem::getGroupId, subjectIds);
        this.remove(wrapper);
    }

    @Override
    public ExtractItem findById(long id) {
        // Returns null when no row has this id.
        return mapper.selectById(id);
    }

    @Override
    public List<ExtractItem> getList(ExtractItemQuery query) {
        LambdaQueryWrapper<ExtractItem> wrapper = new LambdaQueryWrapper<>();
        // Child relations are fetched before the group id is checked, so this call runs even when
        // no group is given.
        List<ExtractGroupRel> allChildren = relService.getByPid(query.getGroupId());
        if (!StringUtils.isEmpty(query.getGroupId())) {
            List<Long> groupIds = allChildren.stream().map(ExtractGroupRel::getCid).collect(Collectors.toList());
            // For group 5 with children 7 and 8, the filter becomes group id IN (7, 8, 5).
            groupIds.add(query.getGroupId());
            wrapper.in(ExtractItem::getGroupId, groupIds);
        }
        // Each filter is added only when its value is present; results are sorted newest first.
        wrapper.in(CollUtil.isNotEmpty(query.getItemCodes()), ExtractItem::getCode,query.getItemCodes());
        wrapper.like(!StringUtils.isEmpty(query.getName()), ExtractItem::getName,query.getName());
        wrapper.eq(!StringUtils.isEmpty(query.getReturnType()), ExtractItem::getReturnType,query.getReturnType());
        wrapper.orderByDesc(ExtractItem::getCreateTime);
        return list(wrapper);
    }

}
