package com.garnedor.idp.icpac.core.view;

/**
 * 描述: 定位信息
 */
public interface HighlightLocation {

    /**
     * 描述: 定位信息
     * @return 定位json串
     */
    String location();

    /**
     * 描述: 原句
     * @return 句子
     */
    String sentence();

    /**
     * 描述: 获取id
     * @return id
     */
    String id();
}
