package com.garnedor.idp.icpac.common.ocr.entity.config.extract.text;

import lombok.Data;

/**
 * 文本替换配置: OCR 模板要素配置中 text_replace 列表的一项, 由配置 JSON 绑定, 原样交给后处理器
 */
@Data
public class TextReplaceConfig {
}
