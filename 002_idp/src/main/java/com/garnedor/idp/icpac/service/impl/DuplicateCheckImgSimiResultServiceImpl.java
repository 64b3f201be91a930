/*
 * Stores and reads image-similarity result rows through MyBatis-Plus. Deletes and lookups by
 * document id use lambda IN wrappers with the inherited remove and list methods. The similarity
 * and document-pair queries go to the mapper, which gets the page from the query object only when
 * its page flag is set. The document-pair query also drops repeated document/similar-document
 * pairs before returning the page.
 */
package com.garnedor.idp.icpac.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckImgSimiResultService;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckImgSimiResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckResultListQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.SentenceQuery;
import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;
import com.garnedor.idp.icpac.mapper.DuplicateCheckImgResultMapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 图片相似检测结果 服务实现类
 * </p>
 *
 */
@Component
public class DuplicateCheckImgSimiResultServiceImpl extends ServiceImpl<DuplicateCheckImgResultMapper,
        DuplicateCheckImgSimiResult> implements DuplicateCheckImgSimiResultService {


    /**
     * Mapper for the custom SQL queries list and getDocumentOfSimiImg; the wrapper-based methods
     * go through the inherited ServiceImpl calls instead.
     */
    @Resource
    private DuplicateCheckImgResultMapper mapper;

    @Override
    public void deleteByDocIds(List<String> documentIds) {
        // Builds an IN condition on document id and removes every result row that matches any id
        // in the list.
        LambdaQueryWrapper<DuplicateCheckImgSimiResult> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(DuplicateCheckImgSimiResult::getDocumentId, documentIds);
        this.remove(queryWrapper);
    }

    /**
     * 获取指定相似度内的图片信息
     *
     * @param query 相似度查询对象
     * @return 返回相似图片的数据
     */
    @Override
    public Page<DuplicateCheckImgSimiResult> getSimiImg(SentenceQuery query) {
        // When the page flag is off, null is passed to the mapper, which returns all matches, and
        // they still go into this page object's records.
        Page<DuplicateCheckImgSimiResult> page = query.getPage(DuplicateCheckImgSimiResult.class);
        if (query.isPageFlag()) {
            // 分页
            page.setRecords(mapper.list(query, page));
        } else {
            // 不分页
            page.setRecords(mapper.list(query, null));
        }
        return page;
    }

    @Override
    public List<DuplicateCheckImgSimiResult> getSimiImgByDocumentIdList(List<String> documentIdList) {
        // Uses the same IN filter as deleteByDocIds, but reads the matching rows instead of
        // removing them.
        LambdaQueryWrapper<DuplicateCheckImgSimiResult> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(DuplicateCheckImgSimiResult::getDocumentId, documentIdList);
        return this.list(queryWrapper);
    }

    @Override
    public Page<DuplicateCheckImgSimiResult> getDocumentOfSimiImg(DuplicateCheckResultListQuery query) {
        Page<DuplicateCheckImgSimiResult> page = query.getPage(DuplicateCheckImgSimiResult.class);
        List<DuplicateCheckImgSimiResult> list = new ArrayList<>();
        if (query.isPageFlag()) {
            list = mapper.getDocumentOfSimiImg(query, page);
        } else {
            list = mapper.getDocumentOfSimiImg(query, null);
        }
        // 使用HashSet存储已访问的标识
        Set<String> seen = new HashSet<>();
        if (CollectionUtils.isNotEmpty(list)) {
            // Keeps only the first row for each ordered pair of document id and similar-document
            // id. The key joins the two ids with the value of DuplicateCheckEvent.double_, and
            // seen.add returns false for a repeat, so removeIf drops it. A,B and B,A are different
            // keys.
            list.removeIf(info -> !seen.add(info.getDocumentId() + DuplicateCheckEvent.double_("") + info.getSimiDocumentId()));
            // A paged query keeps the total counted by the paged query; an unpaged one takes the
            // deduplicated size. For example, 5 rows with 2 repeats give a total of 3.
            page.setTotal(query.isPageFlag() ? page.getTotal() : list.size());
        }
        page.setRecords(list);
        return page;
    }
}
