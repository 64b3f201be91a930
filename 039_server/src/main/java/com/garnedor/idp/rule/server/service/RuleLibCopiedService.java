/*
 * Declares two copy operations, each keyed by a single Long id.
 */
package com.garnedor.idp.rule.server.service;

public interface RuleLibCopiedService {
    void copyRuleItem(Long id);

    void copy(Long id);
}
