/*
 * Service for the HTML rows of bid project documents, built on MyBatis-Plus ServiceImpl and an
 * injected mapper of the same type. Listing builds a QueryWrapper from fields of a sample PO,
 * using column names returned by ContentTypeUtil.private_. Deletion filters by project and
 * document ids, and insert hands the row straight to the mapper.
 */
package com.garnedor.idp.bidreview.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.bidreview.api.po.BidProjectDocHtmlPo;
import com.garnedor.idp.bidreview.api.service.BidProjectDocHtmlService;
import com.garnedor.idp.bidreview.dto.mapper.BidProjectDocHtmlMapper;
import com.garnedor.idp.bidreview.util.ContentTypeUtil;
import com.garnedor.idp.common.util.StringUtils;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 标书审查项目HTML表 服务实现类
 */
@Service
public class BidProjectDocHtmlServiceImpl extends ServiceImpl<BidProjectDocHtmlMapper, BidProjectDocHtmlPo> implements BidProjectDocHtmlService {

    /**
     * Injected separately even though ServiceImpl holds its own mapper; all three methods go
     * through this field.
     */
    @Resource
    private BidProjectDocHtmlMapper bidProjectDocHtmlMapper;

    private static final Logger log = LoggerFactory.getLogger(BidProjectDocHtmlServiceImpl.class);

    @Override
    public List<BidProjectDocHtmlPo> selectList(BidProjectDocHtmlPo htmlPo) {
        QueryWrapper<BidProjectDocHtmlPo> queryWrapper = new QueryWrapper<>();
        // docId and projectId are always added as equality filters, while versionNo and
        // analysisType are added only when non-empty.
        queryWrapper.eq(ContentTypeUtil.private_(""), htmlPo.getDocId());
        queryWrapper.eq(ContentTypeUtil.private_(""), htmlPo.getProjectId());
        if (StringUtils.isNotEmpty(htmlPo.getVersionNo())) {
            queryWrapper.eq(ContentTypeUtil.private_(""), htmlPo.getVersionNo());
        }
        // Sorts descending only when orderByType is non-empty and equals the value from
        // ContentTypeUtil.private_; an empty value or any other value falls back to ascending.
        if (StringUtils.isNotEmpty(htmlPo.getOrderByType()) && ContentTypeUtil.private_("").equals(htmlPo.getOrderByType())) {
            queryWrapper.orderByDesc(ContentTypeUtil.private_(""));
        } else {
            queryWrapper.orderByAsc(ContentTypeUtil.private_(""));
        }
        if (StringUtils.isNotEmpty(htmlPo.getAnalysisType())) {
            queryWrapper.eq(ContentTypeUtil.private_(""), htmlPo.getAnalysisType());
        }
        return bidProjectDocHtmlMapper.selectList(queryWrapper);
    }

    @Override
    public void deleteByProjectId(BidProjectDocHtmlPo condition) {
        LambdaQueryWrapper<BidProjectDocHtmlPo> queryWrapper = new LambdaQueryWrapper<>();
        // Each id is added only when it is non-null, so passing both ids limits the delete to one
        // document within a project.
        if (condition.getProjectId() != null) {
            queryWrapper.eq(BidProjectDocHtmlPo::getProjectId, condition.getProjectId());
        }
        if (condition.getDocId() != null) {
            queryWrapper.eq(BidProjectDocHtmlPo::getDocId, condition.getDocId());
        }
        bidProjectDocHtmlMapper.delete(queryWrapper);
    }

    @Override
    public void insert(BidProjectDocHtmlPo bidProjectDocHtmlPo) {
        // The inserted-row count that the mapper returns is dropped.
        bidProjectDocHtmlMapper.insert(bidProjectDocHtmlPo);
    }
}
