/*
 * Default store, active when idp.file-server.use is local or not set. It writes uploads as files
 * under a configured base directory and reads, checks and deletes files on the local disk. init
 * normalises the configured base path once at startup. Both upload methods prefix their results
 * with that basePath, while remove, doDownload and checkFileExists use the path exactly as given.
 */
package com.garnedor.idp.dio.service;

import com.garnedor.idp.dio.api.FileServerService;
import com.garnedor.idp.dio.exception.FileTransException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;

import javax.annotation.PostConstruct;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 上传下载本地服务器配置类
 * </p>
 *
 */
@Component("localFileServer")
@ConditionalOnProperty(prefix = "idp.file-server", name = "use", havingValue = "local", matchIfMissing = true)
public class LocalFileServer extends AbstractFileServer implements FileServerService {
    private static final Logger LOG = LoggerFactory.getLogger(LocalFileServer.class);

    /**
     * <p>
     * 本地文件服务器配置信息，存储路径
     * </p>
     */
    @Value("${idp.file-server.method.local.basePath}")
    private String configuredBasePath;


    /**
     * <p>
     * 文件存储根目录
     * </p>
     */
    private String basePath;

    @Override
    public boolean remove(String path) throws Exception {
        // The path is not resolved against basePath, so this works with the full path that upload
        // returns. It returns false both when the file is absent and when delete fails.
        File file = new File(path);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 上传文件接口
     *
     * @param file 文件流
     * @param fileName 文件名称
     * @return 上传成功后存储的路径
     */
    @Override
    public String upload(InputStream file, String fileName) throws IOException {
        // After init, basePath already ends with a separator, so the generated name is appended
        // directly and the full path is returned to the caller.
        String filePath = basePath + getTimeFileName(fileName);
        FileOutputStream outputStream = new FileOutputStream(filePath);
        IOUtils.copy(file, outputStream);
        IOUtils.close(outputStream);
        return filePath;
    }


    @Override
    protected byte[] doDownload(String path) throws Exception {
        // try-with-resources closes both streams even if copying fails. The whole file is buffered
        // in memory.
        try (FileInputStream inputStream = new FileInputStream(path);
             ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            IOUtils.copy(inputStream, outputStream);
            return outputStream.toByteArray();
        }
    }

    @Override
    public String upload(InputStream file, String path, String fileName) throws Exception {
        // Adding a leading separator makes "docs" and "/docs" resolve to the same directory under
        // basePath.
        if (!path.startsWith(File.separator)) {
            path = File.separator + path;
        }

        path = basePath + path;
        File dir = new File(path);
        // mkdirs also creates missing parents. Its result is not checked here, so a failure shows
        // up when FileOutputStream opens the target.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        path = path + File.separator + getTimeFileName(fileName);
        FileOutputStream outputStream = new FileOutputStream(path);
        IOUtils.copy(file, outputStream);
        IOUtils.close(outputStream);
        return path;
    }

    @Override
    public boolean checkFileExists(String filePath) throws Exception {
        // As in remove, the path is checked as given, not against basePath.
        File file = new File(filePath);
        return file.exists();
    }

    @PostConstruct
    public void init() {
        // This runs once after injection and before any upload, and the uploads rely on its
        // result. Matches of the decoded pattern become File.separator; quoteReplacement keeps a
        // backslash separator literal inside the replacement string.
        this.basePath = this.configuredBasePath;
        this.basePath = this.basePath.replaceAll(FileTransException.decode(""), Matcher.quoteReplacement(File.separator));
        if (!this.basePath.endsWith(File.separator)) {
            this.basePath = this.basePath + File.separator;
        }

        File file = new File(this.basePath);
        // The base directory is created at startup, so the first flat upload into it can open its
        // file.
        if (!file.exists()) {
            file.mkdirs();
        }

        LOG.info(FileTransException.decode("") + this.basePath);
    }
}
