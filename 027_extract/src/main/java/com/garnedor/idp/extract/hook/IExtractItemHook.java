package com.garnedor.idp.extract.hook;

import com.garnedor.idp.extract.domain.po.ExtractItem;

/**
 * 抽取标签Hook
 *
 */
public interface IExtractItemHook {

    /**
     * 抽取标签更新Hook
     * @param oldItem 旧标签
     * @param isSystem 是否系统标签
     * @return 报错信息
     */
    String beforeUpdateExtractItem(ExtractItem oldItem, boolean isSystem);

    /**
     * 抽取标签删除Hook
     * @param oldItem 旧标签
     * @param isSystem 是否系统标签
     * @return 报错信息
     */
    String beforeDelExtractItem(ExtractItem oldItem, boolean isSystem);
}
