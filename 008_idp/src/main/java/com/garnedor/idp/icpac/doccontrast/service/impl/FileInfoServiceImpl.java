/*
 * Deletes a document's file record through DocService, then evicts that file id from the path
 * cache held in DocContrastServiceImpl.
 */
package com.garnedor.idp.icpac.doccontrast.service.impl;

import com.garnedor.idp.icpac.doccontrast.service.FileInfoService;
import com.garnedor.idp.interf.DocService;
import com.garnedor.idp.po.FileInfoPo;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class FileInfoServiceImpl implements FileInfoService {
    @Resource
    private DocService docService;

    @Override
    public boolean remove(Long fileId) {
        FileInfoPo fileInfo = docService.getById(fileId);
        // An unknown id returns false and leaves the cache untouched.
        if (fileInfo == null) {
            return false;
        }

        // The finally block evicts the cache entry even when removeById returns false or throws.
        try {
            return docService.removeById(fileId);
        } finally {
            // 先删文件信息、再删缓存
            DocContrastServiceImpl.filePathCache.remove(String.valueOf(fileId));
        }
    }
}
