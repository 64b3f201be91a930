/*
 * Maintains contrast symbols. insertOrUpdate checks the length and uniqueness, writes the row,
 * then reloads every symbol whose picked value is 2 into the static SymbolCache.SymbolCache, so
 * the cache follows each successful write. getSymbol builds optional equality filters on demand
 * and picked, deleteBatch returns early on empty input, and updateAll sets picked on all rows.
 */
package com.garnedor.idp.icpac.doccontrast.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.icpac.cache.SymbolCache;
import com.garnedor.idp.icpac.doccontrast.entity.ContrastSymbol;
import com.garnedor.idp.icpac.doccontrast.entity.query.ContrastSymbolQuery;
import com.garnedor.idp.icpac.doccontrast.mapper.ContrastSymbolMapper;
import com.garnedor.idp.icpac.doccontrast.service.IContrastSymbolService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 对比符号 服务实现类
 * </p>
 *
 */
@Service
public class ContrastSymbolServiceImpl extends ServiceImpl<ContrastSymbolMapper, ContrastSymbol> implements IContrastSymbolService {

    /**
     * Used only for the custom getList lookup; the inherited ServiceImpl helpers cover the other
     * calls.
     */
    @Autowired
    private ContrastSymbolMapper mapper;

    @Override
    public String insertOrUpdate(ContrastSymbolQuery dto) {
        // Rejects symbols longer than 4 UTF-16 units before any database access; a null symbol
        // throws here.
        if (dto.getSymbol().length() > 4) {
            return "字符超长，新增失败";
        }
        String id = dto.getId();
        // A null id means a new record; any non-null id goes to updateById, even if no row has
        // that id.
        if (id == null) {
            List<ContrastSymbol> symbols = mapper.getList(dto.getSymbol());
            boolean ans = true;
            // The duplicate check uses exact, case-sensitive equals on the rows that getList
            // returns.
            for (ContrastSymbol symbol : symbols) {
                if (symbol.getSymbol().equals(dto.getSymbol())) {
                    ans = false;
                    break;
                }
            }
            if (!ans) return "此字符已存在";
            insert(dto);
        } else {
            update(dto);
        }
        // Runs only after a write; the early error returns above leave the cache unchanged.
        ContrastSymbolQuery query = new ContrastSymbolQuery();
        query.setPicked(2);
        SymbolCache.SymbolCache = getSymbol(query);
        // For a new record, the JSON includes the id generated in insert.
        return JSON.toJSONString(dto);
    }

    @Override
    public List<ContrastSymbol> getSymbol(ContrastSymbolQuery query) {
        LambdaQueryWrapper<ContrastSymbol> extractQuery = new LambdaQueryWrapper<>();
        // A null field adds no condition, so an empty query lists every row.
        if (query.getDemand() != null) {
            extractQuery.eq(ContrastSymbol :: getDemand, query.getDemand());
        }
        if (query.getPicked() != null) {
            extractQuery.eq(ContrastSymbol :: getPicked, query.getPicked());
        }
        return list(extractQuery);
    }

    @Override
    public void deleteBatch(List<String> ids) {
        if (CollectionUtil.isEmpty(ids)) {
            return;
        }
        removeByIds(ids);
    }

    @Override
    public void updateAll(ContrastSymbolQuery query) {
        LambdaUpdateWrapper<ContrastSymbol> lambdaUpdateWrapper = Wrappers.lambdaUpdate();
        lambdaUpdateWrapper.set(ContrastSymbol::getPicked, query.getPicked());
        // A null entity with a wrapper that has no where clause sets picked on every row of the
        // table.
        update(null, lambdaUpdateWrapper);
    }

    private void insert(ContrastSymbolQuery dto) {
        // Assigns a 32-character dashless UUID before saving, because the caller routes only
        // records with a null id here.
        dto.setId(IdUtil.fastSimpleUUID());
        save(dto);
    }

    private void update(ContrastSymbolQuery dto) {
        updateById(dto);
    }

}
