/*
 * Base class for the storage back ends. The MultipartFile overloads take the upload's stream and
 * original name and pass them to the subclass's InputStream overloads. Both download forms read
 * the content through the subclass's doDownload. It also provides two naming helpers: a
 * Snowflake-based unique file name that can keep a suffix of the original name, and extraction of
 * the last segment of a path.
 */
package com.garnedor.idp.dio.service;

import cn.hutool.core.lang.Singleton;
import cn.hutool.core.lang.Snowflake;

import com.garnedor.idp.dio.api.FileServerService;
import com.garnedor.idp.dio.exception.FileTransException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

public abstract class AbstractFileServer implements FileServerService {
    private static final Logger LOG = LoggerFactory.getLogger(AbstractFileServer.class);
    private static final String EMPTY = "";

    /**
     * <p>下载文件内容</p>
     *
     * @param: : 文件路径
     * @return: 文件内容字节数组
     */
    protected abstract byte[] doDownload(String path) throws Exception;

    @Override
    public String upload(MultipartFile file, String path) throws Exception {
        return this.upload(file.getInputStream(), path, file.getOriginalFilename());
    }

    /**
     * <p>
     * 获取时间戳文件名
     * </p>
     *
     * @param: : 原文件名
     * @return: 文件名
     */
    protected String getTimeFileName(String originFileName) {
        // Singleton.get hands back a shared Snowflake instance, so successive calls draw ids from
        // one generator instead of building a new one each time.
        Snowflake snowflake = Singleton.get(Snowflake.class, 14L, 1L, true);
        // If the decoded marker occurs in the name, everything from its last occurrence onwards is
        // appended to the id; otherwise the name is only the id, so the caller's base name is
        // never kept.
        if (originFileName.contains(FileTransException.decode(""))) {
            return snowflake.nextId() + originFileName.substring(originFileName.lastIndexOf(FileTransException.decode("")));
        }
        return snowflake.nextId() + "";
    }

    @Override
    public byte[] download(String path) throws Exception {
        return this.doDownload(path);
    }

    @Override
    public String upload(MultipartFile file) throws Exception {
        return this.upload(file.getInputStream(), file.getOriginalFilename());
    }

    /**
     * <p>
     * 获取路径最后的文件名
     * </p>
     *
     * @param: : 文件路径
     * @return: 文件名
     */
    protected String getFileName(String filePath) {
        filePath = filePath.replaceAll(FileTransException.decode(""), FileTransException.decode(""));
        return filePath.substring(filePath.lastIndexOf(FileTransException.decode("")) + 1);
    }

    @Override
    public void download(HttpServletResponse response, String path) throws Exception {
        // The whole file is read into memory first, so its length can be set as the content length
        // before any body bytes are written.
        byte[] bytes = this.doDownload(path);
        // The name sent in the header is the part of path after the last occurrence of the decoded
        // marker.
        String fileName = path.substring(path.lastIndexOf(FileTransException.decode("")) + 1);
        try {
            response.setHeader(FileTransException.decode(""), FileTransException.decode("") + fileName);
            response.setContentType(FileTransException.decode(""));
            response.setContentLength(bytes.length);
            ServletOutputStream outputStream = response.getOutputStream();
            outputStream.write(bytes);
            outputStream.flush();
        } catch (Exception e) {
            // Any failure while setting headers or writing the body is rethrown as
            // FileTransException.
            throw new FileTransException(FileTransException.decode(""));
        }
    }
}
