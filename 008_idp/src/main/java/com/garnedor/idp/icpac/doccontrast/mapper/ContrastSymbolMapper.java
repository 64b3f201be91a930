/*
 * MyBatis-Plus mapper for ContrastSymbol rows that adds one custom query bound to the parameter
 * name symbol.
 */
package com.garnedor.idp.icpac.doccontrast.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.icpac.doccontrast.entity.ContrastSymbol;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 对比符号 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ContrastSymbolMapper extends BaseMapper<ContrastSymbol> {

    /**
     * The service re-checks every returned row for an exact symbol match before treating it as a
     * duplicate.
     */
    List<ContrastSymbol> getList(@Param("symbol") String symbol);
}
