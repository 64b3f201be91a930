/*
 * Implements FileService by handing every download to the injected FileServerService and returning
 * the file's bytes.
 */
package com.garnedor.idp.icpac.common.service.impl;

import com.garnedor.idp.dio.api.FileServerService;
import com.garnedor.idp.dio.service.FileService;

import java.io.IOException;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 文件处理服务: 从文件服务器(本地、OSS 或 SFTP, 见 idp.file-server.use)读取文件
 */
@Service
public class FileServiceImpl implements FileService {

    @Resource
    private FileServerService fileServerService;

    @Override
    public byte[] download(String path) throws IOException {
        try {
            return fileServerService.download(path);
        } catch (IOException e) {
            // An IOException is rethrown unchanged. Any other exception is wrapped in a new
            // IOException, so exceptions reach callers only as the declared checked type.
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
