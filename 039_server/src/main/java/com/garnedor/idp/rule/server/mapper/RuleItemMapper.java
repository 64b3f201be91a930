package com.garnedor.idp.rule.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.rule.server.dto.RuleItemQueryDto;
import com.garnedor.idp.rule.server.po.RuleItemPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 规则项映射器接口
 * 该接口用于与数据库中的规则项表进行交互，提供了对规则项的增删改查、分页查询等操作的方法。
 * 通过 MyBatis-Plus 框架的 BaseMapper 接口继承基础的 CRUD 操作，并自定义了一些复杂查询方法。
 *
 */
@Mapper
public interface RuleItemMapper extends BaseMapper<RuleItemPo> {

    /**
     * 查询规则项列表
     *
     * @param query 查询条件的DTO对象，包含查询所需的各种参数
     * @return 满足查询条件的规则项列表
     */
    List<RuleItemVo> queryPage(@Param("query") RuleItemQueryDto query);

    /**
     * 分页查询规则项列表
     *
     * @param page  分页参数，包含页码、每页数量等信息
     * @param query 查询条件的DTO对象，包含查询所需的各种参数
     * @return 满足查询条件的分页规则项列表
     */
    Page<RuleItemVo> queryPage(@Param("page") Page<RuleItemPo> page, @Param("query") RuleItemQueryDto query);

    /**
     * 根据ID列表删除规则项
     *
     * @param ids 要删除的规则项ID列表
     */
    void deleteByIds(@Param("ids") List<Long> ids);

    /**
     * 分页查询规则项列表
     *
     * @param page  分页参数，包含页码、每页数量等信息
     * @param query 查询条件的DTO对象，包含查询所需的各种参数
     * @return 满足查询条件的分页规则项列表
     */
    Page<RuleItemVo> queryRuleItemListByPage(@Param("page") Page<RuleItemPo> page, @Param("query") RuleItemQueryDto query);
}
