/*
 * Contract for any component that reports its identifying ImplCodeDto, as ChainHandler does.
 */
package com.garnedor.idp.common.interf;

/**
 * @description: 获取实现类代码
 */
public interface ImplCodeInterface {

    ImplCodeDto getImplCode();

}
