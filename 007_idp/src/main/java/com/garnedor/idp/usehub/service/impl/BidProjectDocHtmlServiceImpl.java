/*
 * Service layer for document HTML rows that deletes, inserts and lists them, always through the
 * injected mapper field rather than the inherited baseMapper. Callers pass a BidProjectDocHtmlPo
 * as a filter carrier, and its populated fields decide which conditions each query wrapper gets.
 */
package com.garnedor.idp.usehub.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.usehub.controller.CensorResultExportController;
import com.garnedor.idp.usehub.dao.mapper.BidProjectDocHtmlMapper;
import com.garnedor.idp.usehub.service.handler.UseHubExtractHandlerFactory;
import com.garnedor.usehub.po.BidProjectDocHtmlPo;
import com.garnedor.usehub.service.BidProjectDocHtmlService;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 文档内容表服务实现
 */
@Service
public class BidProjectDocHtmlServiceImpl extends ServiceImpl<BidProjectDocHtmlMapper, BidProjectDocHtmlPo> implements BidProjectDocHtmlService {

    /**
     * Injected separately even though ServiceImpl already holds a mapper of this type; every
     * method here uses this field.
     */
    @Resource
    private BidProjectDocHtmlMapper bidProjectDocHtmlMapper;

    private static final Logger log = LoggerFactory.getLogger(BidProjectDocHtmlServiceImpl.class);

    @Override
    public void deleteByProjectId(BidProjectDocHtmlPo bidProjectDocHtmlPo) {
        LambdaQueryWrapper<BidProjectDocHtmlPo> wrapper = new LambdaQueryWrapper<>();
        // Each non-null id adds one equality condition; with both ids null the wrapper carries no
        // filter at all.
        if (bidProjectDocHtmlPo.getProjectId() != null) {
            wrapper.eq(BidProjectDocHtmlPo::getProjectId, bidProjectDocHtmlPo.getProjectId());
        }
        if (bidProjectDocHtmlPo.getDocId() != null) {
            wrapper.eq(BidProjectDocHtmlPo::getDocId, bidProjectDocHtmlPo.getDocId());
        }
        bidProjectDocHtmlMapper.delete(wrapper);
    }

    @Override
    public void insert(BidProjectDocHtmlPo bidProjectDocHtmlPo) {
        bidProjectDocHtmlMapper.insert(bidProjectDocHtmlPo);
    }

    @Override
    public List<BidProjectDocHtmlPo> selectList(BidProjectDocHtmlPo bidProjectDocHtmlPo) {
        QueryWrapper<BidProjectDocHtmlPo> wrapper = new QueryWrapper<>();
        // docId and projectId are added unconditionally, even when null; the column names come
        // from these helper calls as written.
        wrapper.eq(CensorResultExportController.default_(""), bidProjectDocHtmlPo.getDocId());
        wrapper.eq(UseHubExtractHandlerFactory.throw_(""), bidProjectDocHtmlPo.getProjectId());
        // versionNo and analysisType narrow the query only when non-empty.
        if (StringUtils.isNotEmpty(bidProjectDocHtmlPo.getVersionNo())) {
            wrapper.eq(CensorResultExportController.default_(""), bidProjectDocHtmlPo.getVersionNo());
        }
        // Descending order applies only when orderByType equals the helper-supplied value; any
        // other value, including null or empty, falls to ascending order.
        if (StringUtils.isNotEmpty(bidProjectDocHtmlPo.getOrderByType()) && UseHubExtractHandlerFactory.throw_("").equals(bidProjectDocHtmlPo.getOrderByType())) {
            wrapper.orderByDesc(CensorResultExportController.default_(""));
        } else {
            wrapper.orderByAsc(UseHubExtractHandlerFactory.throw_(""));
        }

        // Though added after the order clause, this condition still lands in the WHERE part,
        // because the wrapper groups SQL segments by kind rather than by call order.
        if (StringUtils.isNotEmpty(bidProjectDocHtmlPo.getAnalysisType())) {
            wrapper.eq(CensorResultExportController.default_(""), bidProjectDocHtmlPo.getAnalysisType());
        }
        return bidProjectDocHtmlMapper.selectList(wrapper);
    }
}
