package com.garnedor.idp.scene.api.extend;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.scene.api.dto.SceneDocInfoDto;
import com.garnedor.idp.scene.api.dto.SceneRuleLibDto;

import java.util.List;

/**
 * <p>
 * 审查结果接口
 * </p>
 */
public interface CensorResultInterface<T> {

    /**
     * 获取实现类编码
     *
     * @return 实现类编码
     */
    ImplCodeDto getImplCode();

    /**
     * 生成审核结果
     *
     * @param provideDocList 提供的文档
     * @param censorRuleList 审核规则库
     * @return 审核结果
     */
    T generateResult(List<SceneDocInfoDto> provideDocList , List<SceneRuleLibDto> censorRuleList);

}
