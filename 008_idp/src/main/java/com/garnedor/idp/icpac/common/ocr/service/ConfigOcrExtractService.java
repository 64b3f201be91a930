/*
 * MyBatis-Plus service for ConfigOcrExtract records. ocrDetail returns one record for a given
 * input string.
 */
package com.garnedor.idp.icpac.common.ocr.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.icpac.common.entity.po.ConfigOcrExtract;

/**
 * <p>
 * OCR识别文件表 服务类
 * </p>
 */
public interface ConfigOcrExtractService extends IService<ConfigOcrExtract> {

    ConfigOcrExtract ocrDetail(String input);

}
