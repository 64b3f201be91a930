package com.garnedor.idp.common.util;

import cn.hutool.core.text.CharSequenceUtil;

/**
 * 字符串工具父类
 */
public class ZNYSStringUtilParents extends CharSequenceUtil {
}
