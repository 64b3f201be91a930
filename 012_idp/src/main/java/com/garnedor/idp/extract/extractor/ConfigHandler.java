package com.garnedor.idp.extract.extractor;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

/**
 * 配置处理器
 * 需要实现这个接口
 */
public interface ConfigHandler<C extends ExtractConfig, K> {

    /**
     * 返回一个ImplCodeDto，里面有相应的code编码和name名称
     *
     * @return ImplCodeDto
     */
    ImplCodeDto implCodeDto();

    /**
     * 启动方法，在这里将自己注册到执行器容器中
     */
    void init();

    /**
     * 处理函数
     *
     * @param config config对象
     * @return 执行结果
     */
    K handle(C config);
}
