/*
 * Reads and writes project-to-document relation rows through the injected mapper and the inherited
 * MyBatis-Plus service methods. Single rows are fetched or deleted by primary key. Update, list
 * and bulk delete instead build lambda wrappers on project id and document id, so there a relation
 * is identified by that pair rather than by its own id.
 */
package com.garnedor.idp.bidreview.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.bidreview.api.po.BidProjectDocRelPo;
import com.garnedor.idp.bidreview.api.service.BidProjectDocRelService;
import com.garnedor.idp.bidreview.dto.mapper.BidProjectDocRelMapper;
import com.garnedor.idp.common.util.StringUtils;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 项目文档关系表(BidProjectDocRel)表服务实现类
 */
@Service
public class BidProjectDocRelServiceImpl extends ServiceImpl<BidProjectDocRelMapper,
    BidProjectDocRelPo> implements BidProjectDocRelService {
    private static final Logger log = LoggerFactory.getLogger(BidProjectDocRelServiceImpl.class);
    /**
     * Injected by Spring and called directly by most methods here, while getProjectDocRelList goes
     * through the inherited list method instead.
     */
    @Resource
    private BidProjectDocRelMapper bidProjectDocRelMapper;

    /**
     * 删除项目文档关系
     *
     * @param id 主键
     */
    public void deleteById(String id) {
        bidProjectDocRelMapper.deleteById(id);
    }

    @Override
    public boolean update(BidProjectDocRelPo po) {
        // Targets rows by the project id and document id pair rather than by primary key, so every
        // row sharing that pair is updated from po.
        LambdaUpdateWrapper<BidProjectDocRelPo> wrapper = new UpdateWrapper<BidProjectDocRelPo>().lambda()
                .eq(BidProjectDocRelPo::getProjectId, po.getProjectId())
                .eq(BidProjectDocRelPo::getDocId, po.getDocId());
        bidProjectDocRelMapper.update(po, wrapper);
        // The result is true regardless of how many rows the update touched.
        return true;
    }

    @Override
    public boolean save(BidProjectDocRelPo po) {
        bidProjectDocRelMapper.insert(po);
        return true;
    }
    /**
     * 获取项目文档关系
     *
     * @param po 查询实体
     * @return 项目文档关系详情
     */
    public BidProjectDocRelPo getProjectDocRel(BidProjectDocRelPo po) {
        // Only the id of the query entity is read; its other fields play no part in the lookup.
        return bidProjectDocRelMapper.selectById(po.getId());
    }

    /**
     * 获取项目文档关系列表
     *
     * @param po 查询实体
     * @return 项目文档关系列表
     */
    @Override
    public List<BidProjectDocRelPo> getProjectDocRelList(BidProjectDocRelPo po) {
        LambdaQueryWrapper<BidProjectDocRelPo> wrapper = new LambdaQueryWrapper<>();
        // The boolean-first overload adds each id filter only when that id is non-null, so a po
        // with neither id set is listed without any id filter.
        wrapper.eq(po.getProjectId() != null, BidProjectDocRelPo::getProjectId, po.getProjectId());
        wrapper.eq(po.getDocId() != null, BidProjectDocRelPo::getDocId, po.getDocId());
        // Document type filters only when StringUtils.isNotEmpty accepts it, so an empty type is
        // treated like an absent one.
        if (StringUtils.isNotEmpty(po.getDocType())) {
            wrapper.eq(BidProjectDocRelPo::getDocType, po.getDocType());
        }
        // Newest relations come first, ordered by creation time.
        wrapper.orderByDesc(BidProjectDocRelPo::getCreateTime);
        return list(wrapper);
    }

    /**
     * 根据实体删除
     *
     * @param po 删除条件实体
     */
    @Override
    public void deleteByProjectId(BidProjectDocRelPo po) {
        LambdaQueryWrapper<BidProjectDocRelPo> wrapper = new LambdaQueryWrapper<>();
        // Conditions come from whichever of project id and document id are non-null, so passing
        // both deletes just that pair's rows rather than the whole project.
        if (po.getProjectId() != null) {
            wrapper.eq(BidProjectDocRelPo::getProjectId, po.getProjectId());
        }
        if (po.getDocId() != null) {
            wrapper.eq(BidProjectDocRelPo::getDocId, po.getDocId());
        }
        bidProjectDocRelMapper.delete(wrapper);
    }
}
