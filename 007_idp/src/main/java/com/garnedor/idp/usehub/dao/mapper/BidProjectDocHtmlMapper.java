/*
 * MyBatis-Plus mapper for document HTML rows; it declares no methods, relying only on BaseMapper's
 * generic CRUD.
 */
package com.garnedor.idp.usehub.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.usehub.po.BidProjectDocHtmlPo;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Repository;

@Mapper
@Repository
public interface BidProjectDocHtmlMapper extends BaseMapper<BidProjectDocHtmlPo> {

}
