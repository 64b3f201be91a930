package com.garnedor.idp.docparse.model.configuration.pdf;

import com.garnedor.idp.docparse.model.configuration.ParserConfiguration;
import lombok.Data;

/**
 * pdf文档Ocr 配置信息
 */
@Data
public class OcrDocumentParserConfiguration extends ParserConfiguration {
    /**
     * 文字识别，0-关闭，1-开启
     */
    private String text = "1";

    /**
     * 表格识别，0-关闭，1-开启
     */
    private String table = "0";

    /**
     * 目标检测，0-关闭，1-开启
     */
    private String objdet = "0";

    /**
     * 印章识别，0-关闭，1-开启
     */
    private String seal_rec = "1";

    /**
     * 书写类型 print print 打印 hand 手写
     */
    private String rec_type = "print";

    /**
     * 印章元素擦除，0-关闭，1-开启
     */
    private String seal_elim = "0";
}
