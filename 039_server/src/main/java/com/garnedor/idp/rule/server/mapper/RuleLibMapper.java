package com.garnedor.idp.rule.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.rule.api.vo.ExtractItemVo;
import com.garnedor.idp.rule.api.vo.RuleLibVo;
import com.garnedor.idp.rule.server.dto.RuleItemGroupQueryDto;
import com.garnedor.idp.rule.server.dto.RuleLibQueryDto;
import com.garnedor.idp.rule.server.po.RuleLibPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 规则库映射器接口
 * 该接口用于与数据库中的规则库表进行交互，提供了对规则库数据的增删改查等操作方法
 * 通过继承MyBatis-Plus的BaseMapper接口，可以直接使用通用的CRUD操作
 *
 */
@Mapper
public interface RuleLibMapper extends BaseMapper<RuleLibPo> {

    /**
     * 根据规则库ID数组查询规则库关联的抽取项列表
     *
     * @param ids 规则库ID数组
     * @return 抽取项视图对象列表
     */
    List<ExtractItemVo> queryLibRelatedExtractItemById(@Param("ids") Long[] ids);

    /**
     * 查询规则库分组列表
     *
     * @param query 规则库查询条件对象
     * @return 符合条件的规则库视图对象列表
     */
    List<RuleLibVo> queryRuleLibGroup(@Param("query") RuleLibQueryDto query);

    /**
     * 查询规则库列表关联的抽取项列表
     *
     * @param query 规则库视图对象
     * @return 符合条件的抽取项视图对象列表
     */
    List<ExtractItemVo> queryLibRelatedExtractItem(@Param("query") RuleLibVo query);

    /**
     * 分页查询规则库列表
     *
     * @param page  分页对象
     * @param query 规则库查询条件对象
     * @return 分页后的规则库视图对象列表
     */
    Page<RuleLibVo> queryRuleLib(@Param("page") Page<RuleLibPo> page, @Param("query") RuleLibQueryDto query);

    /**
     * 查询规则库列表
     *
     * @param query 规则库查询条件对象
     * @return 符合条件的规则库视图对象列表
     */
    List<RuleLibVo> queryRuleLib(@Param("query") RuleLibQueryDto query);

    /**
     * 查询规则组分组列表
     *
     * @param query 规则项查询条件对象
     * @return 符合条件的规则库视图对象列表
     */
    List<RuleLibVo> queryItemGroup(@Param("query") RuleItemGroupQueryDto query);

    /**
     * 根据指定的规则库ID列表，统计其下级规则库数量
     * @param ruleLibIds 规则库id集合
     * @return 下级规则库数量
     */
    long queryNextLevelLibCount(@Param("ruleLibIds") List<Long> ruleLibIds);

    /**
     * 根据指定的规则库ID列表删除规则库
     * @param ruleLibIds 规则库id集合
     */
    void deleteByLibIds(@Param("ruleLibIds") List<Long> ruleLibIds);
}
