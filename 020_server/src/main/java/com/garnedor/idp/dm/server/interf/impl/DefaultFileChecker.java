/*
 * Supplies a FileChecker bean whose isRelated returns null for every file id.
 */
package com.garnedor.idp.dm.server.interf.impl;

import com.garnedor.idp.interf.FileChecker;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class DefaultFileChecker implements FileChecker {

    @Override
    public Map<String, Object> isRelated(Long fileId) {
        return null;
    }

}
