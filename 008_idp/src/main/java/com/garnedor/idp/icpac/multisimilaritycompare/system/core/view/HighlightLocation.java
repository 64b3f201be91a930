package com.garnedor.idp.icpac.multisimilaritycompare.system.core.view;

/**
 * @description: 高亮位置信息
 * @packageName: com.garnedor.idp.icpac.multisimilaritycompare.system.core.view
 * @className: HighlightLocation
 */
public interface HighlightLocation {
    /**
     * @description: 相似句在该文档中的位置信息
     * @return java.lang.String
     */
    String location();

    /**
     * @description: 相似句
     * @return java.lang.String
     */
    String sentence();

    /**
     * @description: id
     * @return java.lang.String
     */
    String id();
}
