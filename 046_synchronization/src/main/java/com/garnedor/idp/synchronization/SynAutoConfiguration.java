package com.garnedor.idp.synchronization;

/**
 * 同步数据自动配置
 *
 */
public class SynAutoConfiguration {

}
