/*
 * Returns the highest-priority setting, which is the first argument passing isNotBlank, taking the
 * arguments in the order passed.
 */
package com.garnedor.idp.style.review.comments.util;

import com.garnedor.idp.common.util.StringUtils;

public class SettingUtil {

    public static String getPriorityValue(String... values) {
        for (String value : values) {
            if (StringUtils.isNotBlank(value)) {
                return value; // 返回第一个非空值
            }
        }
        // Also reached when called with no arguments.
        return null; // 如果所有值都为空，返回null
    }
}
