package com.garnedor.idp.icpac.common.ocr.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.icpac.common.ocr.entity.po.AbilityOcrExtract;

/**
 * <p>
 * OCR自动抽取配置表 服务类
 * </p>
 */
public interface AbilityOcrExtractService extends IService<AbilityOcrExtract> {

    /**
     * 新增自动抽取
     *
     * @param abilityOcrDTO
     */
    String insert(AbilityOcrExtract abilityOcrDTO);
}
