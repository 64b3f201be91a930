package com.garnedor.usehub.hook;

import com.garnedor.idp.scene.api.dto.SceneConfigDto;
import com.garnedor.usehub.dto.ExecuteExtractDto;

/**
 * 审查执行钩子：在审查的各节点插入自定义逻辑，按需覆盖
 */
public interface ICensorExecuteHook {

    /** 初始化之前 */
    default void beforeInit(SceneConfigDto config) {
    }

    /** 提取要素之前 */
    default void beforeExtract(SceneConfigDto config) {
    }

    /** 一个文档提取之后 */
    default void afterExtract(ExecuteExtractDto executeExtractDto) {
    }

    /** 执行规则之前 */
    default void beforeExecuteRule(SceneConfigDto config) {
    }

    /** 执行规则之后 */
    default void afterExecuteRule(SceneConfigDto config) {
    }
}
