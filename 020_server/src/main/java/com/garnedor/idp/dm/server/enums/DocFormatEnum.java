/*
 * Lists the archive formats zip, tar and rar, each holding its lowercase format string, and
 * exposes all of them as one list.
 */
package com.garnedor.idp.dm.server.enums;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * @desc 压缩文件类型
 */

public enum DocFormatEnum {

    ZIP("zip"),
    TAR("tar"),
    RAR("rar");

    private String format;

    /**
     * 获得所有格式
     * @return
     */
    public static List<String> getFormatList() {
        // Keeps declaration order, so the result is [zip, tar, rar].
        return Arrays.stream(DocFormatEnum.values()).map(docFormatEnum -> docFormatEnum.format).collect(Collectors.toList());
    }

    DocFormatEnum(String format) {
        this.format = format;
    }

    DocFormatEnum() {
    }

    public String getFormat() {
        return format;
    }


}
