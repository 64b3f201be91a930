package com.garnedor.idp.common.chain;

/**
 * @description: 前置、后置处理链接口
 */
public interface ChainProcess {

}
