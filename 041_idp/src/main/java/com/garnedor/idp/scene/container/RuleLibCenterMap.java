/*
 * Registry of RuleInterface implementations keyed by rule code, kept in one static HashMap shared
 * by every caller.
 */
package com.garnedor.idp.scene.container;

import com.garnedor.idp.scene.api.censorserver.RuleInterface;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * @description 规则库扩展类
 */
public class RuleLibCenterMap {

    private static Map<String, RuleInterface> ruleInterfaceMap = new HashMap<>();

    public static Set<Map.Entry<String, RuleInterface>> entrySet() {
        return ruleInterfaceMap.entrySet();
    }

    /**
     * A live view of the registered implementations rather than a copy, so it changes as rules are
     * added.
     */
    public static Collection<RuleInterface> values() {
        return ruleInterfaceMap.values();
    }

    /**
     * Overwrites any implementation already registered under the same rule code.
     */
    public static void put(String ruleCode, RuleInterface ruleInterface) {
        ruleInterfaceMap.put(ruleCode, ruleInterface);
    }

    /**
     * Returns null when the rule code is unknown.
     */
    public static RuleInterface get(String ruleCode) {
        return ruleInterfaceMap.get(ruleCode);
    }
}
