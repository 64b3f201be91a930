/*
 * Static helpers for loading stored documents and files. This Spring component's @PostConstruct
 * methods copy the FileService, FileSystemInterface and DocService beans from SpringUtils into
 * static fields, so the static methods work only after the component has been initialized.
 * @DependsOn makes Spring create the SpringUtils1 bean first, because the lookups go through it.
 * getBytesInfo joins the document record and the file record for one id and downloads the file
 * content; getByPath and copyFile move raw bytes.
 */
package com.garnedor.idp.icpac.common.util;

import com.garnedor.idp.common.util.SpringUtils;
import com.garnedor.idp.dio.service.FileService;
import com.garnedor.idp.icpac.common.entity.FileBytesInfo;
import com.garnedor.idp.icpac.feign.DocContrastFeign;
import com.garnedor.idp.interf.DocService;
import com.garnedor.idp.interf.FileSystemInterface;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.po.FileInfoPo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.annotation.PostConstruct;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件加载
 */
@Component
@DependsOn("SpringUtils1")
public class FileUtils {

    private static final Logger log = LoggerFactory.getLogger(FileUtils.class);

    private static FileService fileService;

    private static FileSystemInterface fileSystemInterface;

    private static DocService docService;

    /**
     * 对比服务接口
     */
    private static DocContrastFeign docContrastFeign;

    /**
     * 获取文件工厂
     */
    @PostConstruct
    public void setFactory() {
        fileService = SpringUtils.getBean(FileService.class);
    }

    /**
     * 获取文件操作接口
     */
    @PostConstruct
    public void setInfoService() {
        fileSystemInterface = SpringUtils.getBean(FileSystemInterface.class);
    }

    /**
     * 获取文档操作接口
     */
    @PostConstruct
    public void setDocService() {
        docService = SpringUtils.getBean(DocService.class);
    }


    /**
     * 获取文档对比接口
     */
    public void setDocContrastFeign() {
        // This method is not marked @PostConstruct, so docContrastFeign stays unset until it is
        // called explicitly.
        docContrastFeign = SpringUtils.getBean(DocContrastFeign.class);
    }


    /**
     * 通过文件id获取文件内容字节流及文件名，文件格式
     *
     * @param fileId 获取文件信息
     * @return 文件信息（byte[], 文件名，文件格式），出错时返回null
     */
    public static FileBytesInfo getBytesInfo(Long fileId) {
        FileBytesInfo docFileInfo = new FileBytesInfo();
        try {
            // The same id is looked up in both the document service and the file system service.
            // The format comes from the first lookup, and the name and paths come from the second.
            FileInfoPo docInfo = (FileInfoPo) docService.getById(fileId);
            DocFilePo fileInfo = (DocFilePo) fileSystemInterface.getById(fileId);
            // Content is downloaded from the contrast path, not from filePath, though both paths
            // are copied into the result.
            docFileInfo.setFileBytes(fileService.download(fileInfo.getContrastPath()));
            docFileInfo.setFileName(fileInfo.getFileName());
            docFileInfo.setFileFormat(docInfo.getFormat());
            docFileInfo.setFilePath(fileInfo.getFilePath());
            docFileInfo.setContrastPath(fileInfo.getContrastPath());
        } catch (Exception e) {
            // Any failure is caught and turned into null, including a lookup that returns null or
            // a failed download, so callers must null-check rather than expect an exception.
            return null;
        }
        return docFileInfo;
    }

    /**
     * 获取文档流
     *
     * @param path 文件路径
     * @return 文件内容
     * @throws Exception 下载失败
     */
    public static byte[] getByPath(String path) throws Exception {
        return fileService.download(path);
    }

    /**
     * 保存文件
     *
     * @param file 文件流
     * @return 保存返回码
     * @throws Exception
     */
    public static String saveFile(MultipartFile file, String path) throws Exception {
        // 尚未实现，固定返回 "1"
        return "1";
    }


    /**
     * @return java.lang.String 保存返回码
     * @description 保存文件
     * @params [filename, path]
     */
    public static String saveFile(String filename, String path) throws Exception {
        // 尚未实现，固定返回 "1"
        return "1";
    }

    /**
     * 文件复制
     *
     * @param file     待复制文件
     * @param fileName 文件名
     * @param path     输出指定位置
     * @return {@link String}
     * @throws IOException
     */
    public static String copyFile(InputStream file, String fileName, String path) throws IOException {
        // Creates or overwrites the file at path. The input stream is read to its end and left
        // open for the caller to close.
        FileOutputStream outputStream = new FileOutputStream(path);
        IOUtils.copy(file, outputStream);
        IOUtils.close(outputStream);
        return path;
    }

}
