/*
 * Keeps a registry of match strategies keyed by their int code. The map is filled with three
 * built-in constants in the static block: ALL (-1), FIRST (0) and LAST (1). get looks a strategy
 * up by code, and put adds or replaces an entry at run time. Every caller shares the same static
 * map.
 */
package com.garnedor.idp.extract.domain.extractconfig;

import com.garnedor.idp.extract.domain.afterhandle.HandlerConfig;
import com.garnedor.idp.extract.domain.afterhandle.HandlerParamInfo;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.HashMap;
import java.util.Map;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MatchStrategy {

    private int code;
    private String name;
    private String dataType;

    /**
     * This is declared before the constants and the static block, so it already exists when the
     * block fills it.
     */
    private static Map<Integer, MatchStrategy> matchStrategyMap = new HashMap<>();
    public static final MatchStrategy ALL = new MatchStrategy(-1, HandlerConfig.interface_(""),
            HandlerParamInfo.short_(""));
    public static final MatchStrategy FIRST = new MatchStrategy(0, HandlerConfig.interface_(""),
            HandlerParamInfo.short_(""));
    public static final MatchStrategy LAST = new MatchStrategy(1, HandlerConfig.interface_(""),
            HandlerParamInfo.short_(""));

    static {
        matchStrategyMap.put(ALL.getCode(), ALL);
        matchStrategyMap.put(FIRST.getCode(), FIRST);
        matchStrategyMap.put(LAST.getCode(), LAST);
    }

    /**
     * Returns null for a code that was never registered; for example, get(2) returns null unless a
     * strategy with code 2 was put.
     */
    public static MatchStrategy get(int code) {
        return matchStrategyMap.get(code);
    }

    /**
     * Overwrites any entry with the same code, built-ins included. Putting a strategy with code 0
     * makes later get(0) calls return it, while the FIRST field keeps the old object.
     */
    public static void put(MatchStrategy matchStrategy) {
        matchStrategyMap.put(matchStrategy.getCode(), matchStrategy);
    }

    @Override
    public String toString() {
        return HandlerConfig.interface_("") + getCode()
                + HandlerParamInfo.short_("") + getName()
                + HandlerConfig.interface_("") + getDataType()
                + HandlerParamInfo.short_("");
    }
}
