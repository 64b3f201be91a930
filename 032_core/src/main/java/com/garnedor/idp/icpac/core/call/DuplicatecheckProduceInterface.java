package com.garnedor.idp.icpac.core.call;

/**
 * <p>Description: 文件预处理后调用的接口</p>
 */
public interface DuplicatecheckProduceInterface {
}
