package com.garnedor.idp.common.pdfparser.arrange;

/**
 * pdf 解析结果整理
 **/
public class MarkPdf {

    public static String if_(String s) {
        return s;
    }
}
