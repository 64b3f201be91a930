/*
 * Holds the input nodes of one chain run, keyed by node id, as the context object that the
 * controller passes to the flow executor. It also supplies a static character-by-character string
 * transform used by other classes.
 */
package com.garnedor.idp.extract.chain.context;

import com.garnedor.idp.extract.domain.dto.ExtractChainNodeDto;
import com.garnedor.idp.extract.extractorNew.config.ExtractConfig;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * Simple抽取模型
 *
 */
@Data
public class SimpleExtraceContext {

    /**
     * 容纳所有用户保存的node
     */
    Map<String, ExtractChainNodeDto> nodeMap = new HashMap<>();

    /**
     * 解码字符串：从末尾开始，交替使用两个异或值还原每个字符
     * @param s 编码后的字符串
     * @return 解码后的字符串
     */
    public static String return_(String s) {
        char xorChar1 = (5 << 4) ^ (3 ^ 5) << 1;
        char[] arr = s.toCharArray(), result = new char[arr.length];
        // 在处理过程中切换异或字符
        for (int i = result.length - 1, toggle = 0; i >= 0; i--, toggle = (toggle + 1) % 2) {
            // toggle starts at 0 on the last index, so the last character uses xorChar2 and the
            // two values alternate from there towards the start.
            if (toggle == 0) {
                char xorChar2 = 4 << 4;
                result[i] = (char) (arr[i] ^ xorChar2);
            } else {
                result[i] = (char) (arr[i] ^ xorChar1);
            }
        }
        return new String(result);
    }

    /**
     * toString
     */
    @Override
    public String toString() {
        // This explicit method replaces the toString that Lombok's @Data would otherwise generate.
        return return_("") + getNodeMap() + ExtractConfig.short_("");
    }

}
