package com.garnedor.idp.extract.extractorOld.old;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.ExtractConfig;

/**
 * <p>
 * 具体解析配置要素处理器接口
 * </p>
 */
public interface ConfigHandler<C extends ExtractConfig, K> {

    /**
     * 初始化具体实现类
     *
     * @return 具体实现类信息
     */
    ImplCodeDto implCodeDto();

    /**
     * 添加到容器中
     * <p>
     * 项目启动时调用
     */
    void init();

    /**
     * 数据处理
     *
     * @param context 配置
     * @return 结果
     */
    K handle(C context);
}
