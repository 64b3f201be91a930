package com.garnedor.idp.icpac.common.ocr.entity.config.global;

import lombok.Data;

/**
 * <p>
 * 填写数据配置
 * </p>
 *
 * @Package com.garnedor.idp.icpac.common.ocr.entity.config.global
 */
@Data
public class WriteDataConfig extends SignConfig {
}
