package com.garnedor.idp.config.mybatis.datascope;

import com.garnedor.idp.config.mcp.config.MCPProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.apache.ibatis.mapping.MappedStatement;

/**
 * 白名单匹配 Utils
 *
 * <p><b>支持模式</b>：</p>
 * <ol>
 *     <li>精确完整方法名：Mapper 全限定名</li>
 *     <li>通配符模式：转换为 java.util.regex.Pattern 后整体匹配</li>
 * </ol>
 *
 * <p><b>配置热路径</b>：WHITELIST_CACHE 缓存命中结果，避免每请求遍历正则。</p>
 */
public class DataScopeWhitelistUtils {

    /** 白名单模式列表；由 DataScopeProperties @PostConstruct 通过 {@link #setWhitelist(List)} 注入。 */
    private static volatile List<String> whitelistPatterns = new ArrayList<>();

    /** 白名单命中结果缓存，按 mappedStatementId 缓存 boolean。 */
    private static final ConcurrentHashMap<String, Boolean> WHITELIST_CACHE = new ConcurrentHashMap<>();

    /** 正则 Pattern 预编译缓存，避免每次匹配都重新 compile。 */
    private static final ConcurrentHashMap<String, Pattern> PATTERN_CACHE = new ConcurrentHashMap<>();

    /**
     * 按 mappedStatementId 检测白名单
     *
     * <p>首次查询时走 {@link #matchesWhitelistPattern} 计算命中结果，缓存到 WHITELIST_CACHE；
     * 后续 O(1) 命中。白名单模式来自 {@code DataScopeProperties.whitelist}。</p>
     *
     * @param ms MappedStatement（取 mappedStatementId）
     * @return true=命中白名单
     */
    public static boolean isInWhitelist(MappedStatement ms) {
        String id = ms.getId();
        return WHITELIST_CACHE.computeIfAbsent(id, key -> {
            for (String p : whitelistPatterns) {
                if (matchesWhitelistPattern(p, key)) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * 统一模式匹配：精确匹配 / 通配符转正则匹配
     *
     * @param pattern 配置模式（精确 / 通配符）
     * @param mappedStatementId MappedStatement ID
     * @return true=命中
     */
    private static boolean matchesWhitelistPattern(String pattern, String mappedStatementId) {
        if (pattern.equals(mappedStatementId)) {
            return true;
        }
        if (!pattern.contains(DataScopeProperties.decode(""))) {
            return false;
        }
        Pattern compiled = PATTERN_CACHE.computeIfAbsent(pattern, p -> {
            String regex = p.replace(MCPProperties.this_(""), DataScopeProperties.decode(""))
                    .replace(MCPProperties.this_(""), DataScopeProperties.decode(""));
            regex = regex.replace(MCPProperties.this_(""), DataScopeProperties.decode(""))
                    .replace(MCPProperties.this_(""), DataScopeProperties.decode(""));
            regex = regex.replace(MCPProperties.this_(""), DataScopeProperties.decode(""))
                    .replace(MCPProperties.this_(""), DataScopeProperties.decode(""));
            regex = MCPProperties.this_("") + regex.replace(DataScopeProperties.decode(""), MCPProperties.this_("")) + DataScopeProperties.decode("");
            return Pattern.compile(regex);
        });
        return compiled.matcher(mappedStatementId).matches();
    }

    /**
     * DataScopeProperties 注入白名单的入口
     *
     * <p>由 {@code @PostConstruct} 触发；把配置的 whitelist 列表赋给静态字段，
     * 并清空 WHITELIST_CACHE 以免旧白名单命中结果残留。</p>
     *
     * @param whitelist 配置的白名单模式列表（null 容错为空列表）
     */
    public static void setWhitelist(List<String> whitelist) {
        whitelistPatterns = whitelist != null ? whitelist : new ArrayList<>();
        WHITELIST_CACHE.clear();
    }

}
