package com.garnedor.idp.flow.extract;

import lombok.Data;

/**
 * 提取数据,测试上下文
 */
@Data
public class SimpleExtraceContext {
}
