/*
 * Implements file removal as a method that reports success for every id, including null, and
 * touches nothing.
 */
package com.garnedor.idp.compare.service.impl;

import com.garnedor.idp.compare.service.FileInfoService;

import javax.annotation.Resource;

public class FileInfoServiceImpl implements FileInfoService {
    @Override
    @Resource
    public boolean remove(Long fileId) {
        return true;
    }
}
