package com.garnedor.idp.icpac.core.handler;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckGroupSimilarityResult;

import java.util.List;

/**
 * <p>
 * 查重候选句对分组结果处理器
 * 候选句对分组结果处理器线程安全:请使用注册表的方式注入
 * 各线程单独处理各自组的句对结果,
 * 请不要在接口及实现类中引入有全局共享性质的变量
 * </p>
 */
public interface DuplicateCheckGroupResultHandler extends DuplicateCheckObjectClone<DuplicateCheckGroupResultHandler> {

    /**
     * 处理结果中的一组
     * @param groupSimilarResultList 一组处理结果
     */
    void handleGroupResult(List<DuplicateCheckGroupSimilarityResult> groupSimilarResultList);
}
