package com.garnedor.idp.rule.api.hook;

public interface IRuleItemHook {

    /**
     * 删除提取项钩子
     * @param extractItemId     提取项id
     * @param force             强制删除
     * @return                  异常信息
     */
    String beforeDelRuleItem(Long extractItemId, boolean force);

    /**
     * 更新提取项钩子
     * @param extractItemId     提取项id
     * @return                  异常信息
     */
    String afterUpdateRuleItem(Long extractItemId);
}
