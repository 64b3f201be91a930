/*
 * Carries a file id together with its extraction JSON. It also provides a static character decoder
 * and two helpers that return their argument as given.
 */
package com.garnedor.idp.extract.core.entity.dto;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 抽取结果信息
 *
 */
@Data
@AllArgsConstructor
public class JsonInfo {
    private Long fileId;
    private JSON jsonObject;

    @Override
    public String toString() {
        return decode("")
                + getFileId()
                + DocExtractMcpService.decode("")
                + getJsonObject()
                + decode("");
    }

    /**
     * Walks from the last character backward, XOR-ing alternately with key1 and key2. For length
     * 3, index 2 uses 78, index 1 uses 34 and index 0 uses 78. The output has the same length as
     * the input.
     */
    public static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int len = chars.length;
        char[] decoded = new char[len];
        int key1 = 78;
        int key2 = 34;

        // 从末尾开始交替使用两个密钥异或
        for (int i = len - 1; i >= 0; i -= 2) {
            decoded[i] = (char) (chars[i] ^ key1);
            // For odd lengths, this stops the loop after index 0 is set.
            if (i - 1 < 0) break;
            decoded[i - 1] = (char) (chars[i - 1] ^ key2);
        }

        return new String(decoded);
    }

    public static String abstract_(String s) {
        return s;
    }

    public static String assert_(String s) {
        return s;
    }
}
