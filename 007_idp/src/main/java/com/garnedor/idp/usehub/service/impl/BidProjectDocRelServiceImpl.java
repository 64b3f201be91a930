/*
 * Keeps the links between projects and documents through MyBatis-Plus. The listing filters and
 * sorts through the inherited ServiceImpl list method. Every other method calls the injected
 * mapper: update and delete by project and document id, lookup and delete by primary key, and
 * insert with a Snowflake id assigned first.
 */
package com.garnedor.idp.usehub.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.base.dto.AuditInfoDto;
import com.garnedor.idp.common.util.SnowFlakeUtil;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.usehub.dao.mapper.BidProjectDocRelMapper;
import com.garnedor.usehub.po.BidProjectDocRelPo;
import com.garnedor.usehub.service.BidProjectDocRelService;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @ClassName BidProjectDocRelServiceImpl
 * @Description 项目资料关系服务层
 */
@Service
public class BidProjectDocRelServiceImpl extends ServiceImpl<BidProjectDocRelMapper, BidProjectDocRelPo> implements BidProjectDocRelService {

    @Resource
    private BidProjectDocRelMapper bidProjectDocRelMapper;

    private static final Logger log = LoggerFactory.getLogger(BidProjectDocRelServiceImpl.class);

    /**
     * Each filter is added only when its value is given: project and document ids when non-null,
     * and document type when non-empty. For example, a probe with projectId 5, docId null and
     * docType "" returns every link of project 5, newest creation time first.
     */
    @Override
    public List<BidProjectDocRelPo> getProjectDocRelList(BidProjectDocRelPo bidProjectDocRelPo) {
        LambdaQueryWrapper<BidProjectDocRelPo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(bidProjectDocRelPo.getProjectId() != null, BidProjectDocRelPo::getProjectId, bidProjectDocRelPo.getProjectId());
        queryWrapper.eq(bidProjectDocRelPo.getDocId() != null, BidProjectDocRelPo::getDocId, bidProjectDocRelPo.getDocId());
        if (StringUtils.isNotEmpty(bidProjectDocRelPo.getDocType())) {
            queryWrapper.eq(BidProjectDocRelPo::getDocType, bidProjectDocRelPo.getDocType());
        }

        // 排序
        queryWrapper.orderByDesc(AuditInfoDto::getCreateTime);
        return this.list(queryWrapper);
    }

    /**
     * Targets rows whose project id and document id both equal the probe's, sending that condition
     * through updateWrapper, and returns true whatever the mapper reports.
     */
    @Override
    public boolean update(BidProjectDocRelPo bidProjectDocRelPo) {
        UpdateWrapper<BidProjectDocRelPo> updateWrapper = new UpdateWrapper<>();
        // 构建更新条件
        LambdaUpdateWrapper lambdaUpdateWrapper = updateWrapper.lambda()
                .eq(BidProjectDocRelPo::getProjectId, bidProjectDocRelPo.getProjectId())
                .eq(BidProjectDocRelPo::getDocId, bidProjectDocRelPo.getDocId());
        // 执行更新
        bidProjectDocRelMapper.update(bidProjectDocRelPo, updateWrapper);
        return true;
    }

    /**
     * Replaces any id already on the object with a fresh Snowflake id before the insert, so
     * callers need not set one. It always returns true.
     */
    @Override
    public boolean save(BidProjectDocRelPo po) {
        // 生成雪花ID后插入
        po.setId(SnowFlakeUtil.getFlowIdInstance().nextId());
        bidProjectDocRelMapper.insert(po);
        return true;
    }

    /**
     * Removes a single link by its primary key.
     */
    public void deleteById(String bidProjectDocRelId) {
        bidProjectDocRelMapper.deleteById(bidProjectDocRelId);
        return;
    }

    /**
     * Adds a condition only for each id that is non-null. Giving only a project id removes every
     * document link of that project, and giving both removes just that pairing.
     */
    @Override
    public void deleteByProjectId(BidProjectDocRelPo bidProjectDocRelPo) {
        LambdaQueryWrapper<BidProjectDocRelPo> queryWrapper = new LambdaQueryWrapper<>();
        if (bidProjectDocRelPo.getProjectId() != null) {
            queryWrapper.eq(BidProjectDocRelPo::getProjectId, bidProjectDocRelPo.getProjectId());
        }
        if (bidProjectDocRelPo.getDocId() != null) {
            queryWrapper.eq(BidProjectDocRelPo::getDocId, bidProjectDocRelPo.getDocId());
        }
        bidProjectDocRelMapper.delete(queryWrapper);
    }

    /**
     * Reads only the probe's id; its other fields have no effect on the lookup.
     */
    public BidProjectDocRelPo getProjectDocRel(BidProjectDocRelPo po) {
        return bidProjectDocRelMapper.selectById(po.getId());
    }
}
