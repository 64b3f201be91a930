/*
 * Reads a ConfigOcrExtract row by primary key through the MyBatis-Plus base service.
 */
package com.garnedor.idp.icpac.common.ocr.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.icpac.common.entity.po.ConfigOcrExtract;
import com.garnedor.idp.icpac.common.ocr.mapper.ConfigOcrExtractMapper;
import com.garnedor.idp.icpac.common.ocr.service.ConfigOcrExtractService;

import org.springframework.stereotype.Service;

/**
 * 标准采集服务实现类
 */
@Service
public class ConfigOcrExtractServiceImpl extends ServiceImpl<ConfigOcrExtractMapper, ConfigOcrExtract> implements ConfigOcrExtractService {

    /**
     * 根据ID获取采集方案
     *
     * @param id 采集方案id
     * @return 采集方案
     */
    @Override
    public ConfigOcrExtract ocrDetail(String id) {
        // getById returns null when no row has this id, so callers of ocrDetail must handle a null
        // result.
        ConfigOcrExtract ocrExtract = super.getById(id);
        return ocrExtract;
    }
}
