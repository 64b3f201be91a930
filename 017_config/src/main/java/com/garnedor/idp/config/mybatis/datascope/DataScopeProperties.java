/*
 * Holds the data-scope settings bound from the data-scope prefix: an enabled flag plus whitelist
 * and blacklist lists of MappedStatement id patterns. After binding, its init methods push each
 * list into the static matcher utilities, which replace their pattern lists and clear cached match
 * results. It also exposes a static string decoder used by sibling classes.
 */
package com.garnedor.idp.config.mybatis.datascope;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 数据权限配置
 */
@Data
@Component("idpDataScopeProperties")
@ConfigurationProperties(prefix = "data-scope")
public class DataScopeProperties {

    /**
     * 数据权限白名单（MappedStatement 全限定方法名）。
     */
    private List<String> whitelist = new ArrayList<>();

    /**
     * 数据权限黑名单（MappedStatement 全限定方法名，不参与数据权限过滤）。
     * <p>粒度为整条 Mapper 方法。</p>
     */
    private List<String> blacklist = new ArrayList<>();

    /**
     * 是否启用数据权限拦截
     */
    private boolean enabled;

    /** 字符串解码：从末尾起交替与两个固定值异或。 */
    public static String decode(String str) {
        int length = str.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            // Indexes walk from the end: for length 3, index 2 is XORed with 81, index 1 with 47,
            // then index 0 with 81 again.
            chars[i] = (char) (str.charAt(i) ^ 81);
            i--;
            // Stops odd-length input before the second XOR would read index -1; empty input skips
            // the loop.
            if (i < 0) {
                break;
            }
            chars[i] = (char) (str.charAt(i) ^ 47);
            i--;
        }
        return new String(chars);
    }

    /** @PostConstruct：启动时把 whitelist 列表注入 DataScopeWhitelistUtils，由其维护静态缓存。 */
    @PostConstruct
    public void initWhitelist() {
        DataScopeWhitelistUtils.setWhitelist(whitelist);
    }

    /** @PostConstruct：启动时把 blacklist 列表注入 DataScopeBlacklistUtils，由其维护静态缓存。 */
    @PostConstruct
    public void initBlacklist() {
        DataScopeBlacklistUtils.setBlacklist(blacklist);
    }

    public static String double_(String s) {
        return s;
    }
}
