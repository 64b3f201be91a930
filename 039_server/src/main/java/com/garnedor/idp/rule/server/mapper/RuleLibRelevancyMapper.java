package com.garnedor.idp.rule.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.rule.server.po.RuleLibRelevancyPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 规则库关联性映射器接口
 * 该接口用于与数据库中的规则库关联性表进行交互，提供了对规则库关联性的增删改查等操作。
 * 通过 @Mapper 注解标识为 MyBatis 的映射器接口。
 *
 */
@Mapper
public interface RuleLibRelevancyMapper extends BaseMapper<RuleLibRelevancyPo> {

    /**
     * 根据规则库关联性的ID集合删除对应的记录。
     * 该方法接收一个包含规则库关联性ID的列表，用于批量删除指定的规则库关联性记录。
     *
     * @param ids 规则库关联性的ID集合
     */
    void deleteByIds(@Param(value = "ids") List<Long> ids);

    /**
     * 根据cid集合查询对应的规则库关联性记录。
     *
     * @param cids cid集合
     * @return 与指定cid集合关联的规则库关联性记录列表
     */
    List<RuleLibRelevancyPo> selectByCids(@Param("cids") List<Long> cids);

    /**
     * 根据ID集合删除全部关联记录
     *
     * @param ids ID集合
     */
    void deleteAllRel(@Param("ids") List<Long> ids);
}
