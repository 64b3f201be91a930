/*
 * Declares one check that returns a map describing relations for an id.
 */
package com.garnedor.idp.interf;

import java.util.Map;

/**
 * 文件关联校验
 *
 */
public interface FileChecker {
    public Map<String, Object> isRelated(Long funId);
}
