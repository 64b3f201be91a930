/*
 * Hutool string helpers; str converts an object to text with the given charset.
 */
package com.garnedor.idp.common.util;

import cn.hutool.core.util.StrUtil;

import java.nio.charset.Charset;

/**
 * 字符串工具类
 */
public class ZNYSStringUtil extends ZNYSStringUtilParents {

    /**
     * 将对象转为字符串，byte[]、ByteBuffer按给定编码转换
     */
    public static String str(Object obj, Charset charset) {
        return StrUtil.str(obj, charset);
    }
}
