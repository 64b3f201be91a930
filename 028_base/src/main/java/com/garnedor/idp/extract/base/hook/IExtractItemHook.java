package com.garnedor.idp.extract.base.hook;

import com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto;

/**
 * <p>
 * 提取前端页面操作的钩子
 * </p>
 *
 */
public interface IExtractItemHook {
    /**
     * 删除提取项之前执行的钩子
     *
     * @param infos 提取项信息（上下游分类扩展使用）
     * @param isSafe 是否检测
     * @return 提示
     */
    String beforeDelExtractItem(ExtractItemInfoDto infos, boolean isSafe);

    /**
     * 修改提取项之前执行的钩子
     *
     * @param infos 提取项信息（上下游分类扩展使用）
     * @param isSafe 是否检测
     * @return 提示
     */
    String beforeUpdateExtractItem(ExtractItemInfoDto infos, boolean isSafe);
}
