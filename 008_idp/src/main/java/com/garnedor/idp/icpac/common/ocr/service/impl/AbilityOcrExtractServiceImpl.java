/*
 * Saves an AbilityOcrExtract through the MyBatis-Plus base service, first giving it a generated id
 * when none was supplied, and returns that id to the caller.
 */
package com.garnedor.idp.icpac.common.ocr.service.impl;

import cn.hutool.core.util.IdUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.icpac.common.ocr.entity.po.AbilityOcrExtract;
import com.garnedor.idp.icpac.common.ocr.mapper.AbilityOcrExtractMapper;
import com.garnedor.idp.icpac.common.ocr.service.AbilityOcrExtractService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 标准采集服务信息实现类
 */
@Service
public class AbilityOcrExtractServiceImpl extends ServiceImpl<AbilityOcrExtractMapper, AbilityOcrExtract> implements AbilityOcrExtractService {

    /**
     * 添加自定义采集方案，未指定id时自动生成
     * @param dto 采集方案
     * @return 采集方案id
     */
    @Override
    public String insert(AbilityOcrExtract dto) {
        String id = dto.getId();
        // A null, empty or whitespace-only id counts as missing; the generated id is written onto
        // the entity so that save() stores it and the returned id matches the row.
        if (StringUtils.isBlank(id)) {
            id = IdUtil.fastSimpleUUID();
            dto.setId(id);
        }
        this.save(dto);
        return id;
    }
}
