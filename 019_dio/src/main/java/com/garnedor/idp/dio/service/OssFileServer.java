/*
 * Store active when idp.file-server.use is oss. It keeps files as objects in one bucket through
 * the Aliyun OSS SDK. Every operation builds a new client from the configured endpoint and
 * credentials and shuts it down in a finally block, so no client is shared between calls. init
 * derives rootPath from basePath once. Both upload methods place keys under rootPath, while
 * download, remove and checkFileExists take the object key as given.
 */
package com.garnedor.idp.dio.service;

import com.aliyun.oss.ClientBuilderConfiguration;
import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.aliyun.oss.model.ObjectMetadata;
import com.jcraft.jsch.SftpException;
import com.garnedor.idp.dio.exception.FileTransException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.annotation.PostConstruct;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 上传下载阿里OSS服务器配置类
 * </p>
 *
 */
@Component("ossFileServer")
@ConditionalOnProperty(prefix = "idp.file-server", name = "use", havingValue = "oss")
public class OssFileServer extends AbstractFileServer {
    /**
     * <p>
     * 阿里OSS服务器配置信息，accessKeyId
     * </p>
     */
    @Value("${idp.file-server.method.oss.accessKeyId}")
    private String accessKeyId;

    private static final Logger LOG = LoggerFactory.getLogger(OssFileServer.class);


    /**
     * <p>
     * 阿里OSS服务器配置信息，存储空间名称
     * </p>
     */
    @Value("${idp.file-server.method.oss.bucketName}")
    private String bucketName;

    /**
     * <p>
     * 阿里OSS服务器配置信息，子路径
     * </p>
     */
    @Value("${idp.file-server.method.oss.basePath}")
    private String basePath;

    /**
     * <p>
     * 阿里OSS服务器配置信息，accessKeySecret
     * </p>
     */
    @Value("${idp.file-server.method.oss.accessKeySecret}")
    private String accessKeySecret;

    /**
     * <p>
     * 文件路径拼接结果
     * </p>
     */
    private String rootPath;

    /**
     * <p>
     * 阿里OSS服务器配置信息，阿里域名
     * </p>
     */
    @Value("${idp.file-server.method.oss.endpoint}")
    private String endpoint;

    /**
     * 获取OSS客户端
     */
    private OSS createClient() {
        ClientBuilderConfiguration conf = new ClientBuilderConfiguration();
        conf.setIdleConnectionTime(1000L);
        // Each call returns a new client that the caller must pass to closeClient. The idle
        // connection time is set to 1000 for this client.
        return new OSSClientBuilder().build(this.endpoint, this.accessKeyId, this.accessKeySecret, conf);
    }

    /**
     * <p>
     * 检查文件是否已经存在
     * </p>
     *
     * @param : 文件路径
     * @return: 文件存在返回true , 其余返回false
     */
    @Override
    public boolean checkFileExists(String filePath) throws Exception {
        // The client starts as null, so closeClient can skip shutdown when createClient threw
        // before a client existed.
        OSS client = null;
        boolean bool = false;
        try {
            client = this.createClient();
            bool = client.doesObjectExist(bucketName, filePath);
        } finally {
            this.closeClient(client);
        }
        return bool;
    }

    /**
     * <p>
     * 下载文件获取文件内容
     * </p>
     *
     * @param : : 文件路径
     * @return: 文件内容字节数组
     */
    @Override
    protected byte[] doDownload(String path) throws IOException {
        byte[] bytes;
        // The client is created outside the try, so a failed creation leaves nothing to close. The
        // object content is read fully into memory before the client shuts down.
        OSS client = this.createClient();
        try {
            LOG.info(FileTransException.decode(""), path);
            bytes = IOUtils.toByteArray(client.getObject(this.bucketName, path).getObjectContent());
        } finally {
            this.closeClient(client);
        }
        return bytes;
    }

    /**
     * 目录结构upload oss下无法创建文件夹 一次性传必须有层级关系
     *
     * @param oss
     * @param path
     */

    private void createDirectory(OSS oss, String path) {
        // Existence is checked on path itself. If absent, an empty object is written at path plus
        // File.separator, with blank metadata, to act as a directory entry.
        if (!oss.doesObjectExist(this.bucketName, path)) {
            ObjectMetadata au = new ObjectMetadata();
            byte[] bs = new byte[0];
            ByteArrayInputStream byteIS = new ByteArrayInputStream(bs);
            oss.putObject(this.bucketName, path + File.separator, byteIS, au);
        }

    }

    @PostConstruct
    public void init() {
        // basePath must be non-empty, because charAt(length - 1) throws on an empty string. A
        // decoded suffix is appended when basePath does not end with '/', then a decoded
        // replacement is applied to the result.
        if (this.basePath.charAt(this.basePath.length() - 1) != '/') {
            this.rootPath = this.basePath + FileTransException.decode("");
        } else {
            this.rootPath = this.basePath;
        }
        this.rootPath = this.rootPath.replaceAll(FileTransException.decode(""), FileTransException.decode(""));
        OSS client = null;
        // If the marker cannot be written, the exception leaves init and the bean is not created;
        // the finally block still closes the client and logs.
        try {
            client = this.createClient();
            this.createDirectory(client, this.rootPath);
        } finally {
            this.closeClient(client);
            LOG.info(FileTransException.decode(""));
        }
    }

    /**
     * <p>删除文件</p>
     *
     * @param path 文件路径
     * @return 删除成功返回true, 如文件不存在 或者删除失败返回false
     */
    @Override
    public boolean remove(String path) throws SftpException {
        OSS oss = this.createClient();
        try {
            // Returns false without deleting when the key is absent. A failure in deleteObject
            // propagates as an exception instead of giving false.
            boolean exist = oss.doesObjectExist(bucketName, path);
            if (!exist) {
                return false;
            }
            oss.deleteObject(bucketName, path);
        } finally {
            this.closeClient(oss);
        }
        return true;
    }

    /**
     * @param file     文件流
     * @param fileName 文件名称
     * @return 上传成功后存储的路径
     */
    @Override
    public String upload(InputStream file, String fileName) {
        // The key is rootPath followed by the generated name. The returned key is the form that
        // download, remove and checkFileExists take.
        String filePath = this.rootPath + this.getTimeFileName(fileName);
        OSS client = this.createClient();
        try {
            client.putObject(this.bucketName, filePath, file);
        } finally {
            this.closeClient(client);

        }
        return filePath;
    }

    /**
     * shutdown releases the client's resources; a null argument is ignored so finally blocks can
     * call this after a failed createClient.
     */
    private void closeClient(OSS oss) {
        if (oss != null) {
            oss.shutdown();
        }
        oss = null;
    }

    /**
     * @param file     文件流
     * @param path     文件路径
     * @param fileName 文件名称
     * @return 上传成功后存储的路径
     */
    @Override
    public String upload(InputStream file, String path, String fileName) throws Exception {
        OSS client = this.createClient();
        try {
            // path gets the decoded prefix when it lacks it. The key is then rootPath + path +
            // File.separator + generated name, so the separator inside the key depends on the
            // server's platform.
            if (!path.startsWith(FileTransException.decode(""))) {
                path = FileTransException.decode("") + path;
            }

            path = this.rootPath + path + File.separator + this.getTimeFileName(fileName);
            client.putObject(this.bucketName, path, file);
        } finally {
            this.closeClient(client);
        }

        return path;
    }
}
