/*
 * Extends MyBatis-Plus IService for the parent–child relation rows that link extract directory
 * nodes. It adds lookup, insert, move and delete by parent id, plus a rebuild from a node list.
 */
package com.garnedor.idp.extract.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.extract.domain.dto.ExtractNode;
import com.garnedor.idp.extract.domain.po.ExtractGroupRel;

import java.util.List;

/**
 * <p>
 * 文档抽取目录关系表 服务类
 * </p>
 *
 */
public interface IExtractGroupRelService extends IService<ExtractGroupRel> {

    /**
     * The List overload covers many parents. The Long overload covers one parent.
     */
    void deleteByPid(List<Long> ids);

    List<ExtractGroupRel> getByPid(Long pid);

    /**
     * Has a List parameter, not a Collection, so it overloads IService's saveOrUpdateBatch. A call
     * with a List argument resolves to this version.
     */
    void saveOrUpdateBatch(List<ExtractGroupRel> rels);

    void changeGroup(Long pid, Long cid);

    void reBuildRels(List<ExtractNode> nodes);

    void deleteByPid(Long pid);

    void insertRel(Long pid, Long cid);
}
