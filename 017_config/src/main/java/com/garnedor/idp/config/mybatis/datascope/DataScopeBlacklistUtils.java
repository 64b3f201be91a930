package com.garnedor.idp.config.mybatis.datascope;

import com.garnedor.idp.config.mcp.config.MCPProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.apache.ibatis.mapping.MappedStatement;

/**
 * 黑名单匹配 Utils
 *
 * <p><b>粒度</b>：Mapper 方法级（按 MappedStatement ID 匹配）。命中黑名单 → 整条方法放行。</p>
 *
 * <p><b>配置热路径</b>：BLACKLIST_CACHE 缓存命中结果，避免每请求正则遍历。</p>
 */
public class DataScopeBlacklistUtils {

    /** 黑名单命中缓存，避免每请求遍历正则。 */
    private static final ConcurrentHashMap<String, Boolean> BLACKLIST_CACHE = new ConcurrentHashMap<>();

    /** 黑名单正则 Pattern 预编译缓存，避免每次 matchesPattern 重新 compile。 */
    private static final ConcurrentHashMap<String, Pattern> PATTERN_CACHE = new ConcurrentHashMap<>();

    /** 黑名单模式列表，从配置 {@code blacklist} 加载，OR 关系。 */
    private static volatile List<String> blacklistPatterns = new ArrayList<>();

    /**
     * 统一模式匹配：精确匹配 / 通配符转正则匹配
     *
     * @param pattern 配置模式
     * @param mappedStatementId MappedStatement ID
     * @return true=命中
     */
    private static boolean matchesPattern(String pattern, String mappedStatementId) {
        if (pattern.equals(mappedStatementId)) {
            return true;
        }
        if (!pattern.contains(MCPProperties.this_(""))) {
            return false;
        }
        Pattern compiled = PATTERN_CACHE.computeIfAbsent(pattern, p -> {
            String regex = p.replace(MCPProperties.this_(""), MCPProperties.this_(""))
                    .replace(MCPProperties.this_(""), MCPProperties.this_(""));
            regex = regex.replace(MCPProperties.this_(""), MCPProperties.this_(""))
                    .replace(MCPProperties.this_(""), MCPProperties.this_(""));
            regex = regex.replace(MCPProperties.this_(""), MCPProperties.this_(""))
                    .replace(MCPProperties.this_(""), MCPProperties.this_(""));
            regex = MCPProperties.this_("") + regex.replace(MCPProperties.this_(""), MCPProperties.this_("")) + MCPProperties.this_("");
            return Pattern.compile(regex);
        });
        return compiled.matcher(mappedStatementId).matches();
    }

    /**
     * DataScopeProperties 注入 blacklist 的入口
     *
     * <p>由 {@code @PostConstruct} 触发，把配置的 blacklist 列表赋给静态字段，
     * 并清空 BLACKLIST_CACHE 以免旧黑名单命中缓存残留。</p>
     *
     * @param blacklist 配置的黑名单模式列表（null 容错为空列表）
     */
    public static void setBlacklist(List<String> blacklist) {
        blacklistPatterns = blacklist != null ? blacklist : new ArrayList<>();
        BLACKLIST_CACHE.clear();
    }

    /**
     * 按 MappedStatement 检测黑名单（缓存优化）
     *
     * <p>首次命中走 {@link #matchesPattern}（含 PATTERN_CACHE），结果按 mappedStatementId 缓存到
     * BLACKLIST_CACHE。</p>
     *
     * @param ms MappedStatement
     * @return true=命中黑名单，整条方法数据权限失效
     */
    public static boolean isInBlacklist(MappedStatement ms) {
        String id = ms.getId();
        return BLACKLIST_CACHE.computeIfAbsent(id, key -> {
            for (String p : blacklistPatterns) {
                if (matchesPattern(p, key)) {
                    return true;
                }
            }
            return false;
        });
    }

}
