/*
 * Declares a contract for fetching a file's bytes from a path string.
 */
package com.garnedor.idp.dio.service;

import java.io.IOException;

/**
 * 文件处理服务
 */
public interface FileService {

    byte[] download(String path) throws IOException;
}
