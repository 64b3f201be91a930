package com.garnedor.idp.icpac.doccontrast.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.icpac.doccontrast.entity.po.ZnysImgData;

import org.apache.ibatis.annotations.Mapper;

/**
 * 中间数据表
 *
 */
@Mapper
public interface ZnysImgDataMapper extends BaseMapper<ZnysImgData> {
}
