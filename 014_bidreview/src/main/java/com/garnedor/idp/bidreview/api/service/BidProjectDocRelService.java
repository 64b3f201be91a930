/*
 * Declares the service contract for project-document relation records: list and single lookups
 * built from a query object, save, update, and deletion by id or by project, on top of the
 * MyBatis-Plus base service.
 */
package com.garnedor.idp.bidreview.api.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.bidreview.api.po.BidProjectDocRelPo;

import java.util.List;

/**
 * <p>
 * 项目文档关系表 服务类
 * </p>
 */
public interface BidProjectDocRelService extends IService<BidProjectDocRelPo> {

    List<BidProjectDocRelPo> getProjectDocRelList(BidProjectDocRelPo query);

    BidProjectDocRelPo getProjectDocRel(BidProjectDocRelPo query);

    @Override
    boolean save(BidProjectDocRelPo bidProjectDocRel);

    boolean update(BidProjectDocRelPo bidProjectDocRel);

    void deleteById(String id);

    void deleteByProjectId(BidProjectDocRelPo query);

}
