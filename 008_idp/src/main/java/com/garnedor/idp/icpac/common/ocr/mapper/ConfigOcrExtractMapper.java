package com.garnedor.idp.icpac.common.ocr.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.icpac.common.entity.po.ConfigOcrExtract;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * OCR识别文件表 Mapper 接口
 * </p>
 */
@Mapper
public interface ConfigOcrExtractMapper extends BaseMapper<ConfigOcrExtract> {

}
