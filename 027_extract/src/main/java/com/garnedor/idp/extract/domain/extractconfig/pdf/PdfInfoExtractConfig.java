package com.garnedor.idp.extract.domain.extractconfig.pdf;

import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

/**
 * @description pdf信息提取配置类
 */
public class PdfInfoExtractConfig extends ExtractConfig {
}
