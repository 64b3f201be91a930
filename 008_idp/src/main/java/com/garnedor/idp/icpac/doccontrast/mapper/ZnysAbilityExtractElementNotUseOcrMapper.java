package com.garnedor.idp.icpac.doccontrast.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.icpac.doccontrast.entity.po.ZnysAbilityExtractElementNotUseOcr;

import org.apache.ibatis.annotations.Mapper;

/**
 *
 * 不使用ocr抽取 Mapper 接口
 *
 */
@Mapper
public interface ZnysAbilityExtractElementNotUseOcrMapper extends BaseMapper<ZnysAbilityExtractElementNotUseOcr> {

}
