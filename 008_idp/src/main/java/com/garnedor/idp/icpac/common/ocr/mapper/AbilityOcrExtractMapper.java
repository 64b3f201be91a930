package com.garnedor.idp.icpac.common.ocr.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.icpac.common.ocr.entity.po.AbilityOcrExtract;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * OCR自动抽取配置表 Mapper 接口
 * </p>
 */
@Mapper
public interface AbilityOcrExtractMapper extends BaseMapper<AbilityOcrExtract> {

}
