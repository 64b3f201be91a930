package com.garnedor.idp.extract.pool;

/**
 * 提取前处理的参数池
 */
public class ExtractPreProcessPool {


}
