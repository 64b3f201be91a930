package com.garnedor.idp.dio.api;

import java.io.InputStream;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件服务器通用上传下载接口
 *
 */
public interface FileServerService {



    /**
     * <p>
     * 上传文件接口
     * </p>
     *
     * @param file MultipartFile
     * @return : 上传成功后存储的路径
     */
    String upload(MultipartFile file) throws Exception;


    /**
     * 上传文件到指定子路径
     *
     * @param file     文件流
     * @param path     文件保存路径
     * @param fileName 文件名称
     * @return 上传成功后存储的路径
     * @throws Exception
     */
    String upload(InputStream file, String path, String fileName) throws Exception;



    /**
     * <p>
     * 下载文件并写入响应
     * </p>
     *
     * @param response 响应
     * @param path 文件存储路径
     */
    void download(HttpServletResponse response,String path) throws Exception;

    /**
     * 上传文件接口
     *
     * @param file 文件流
     * @param fileName 文件名称
     * @return 上传成功后存储的路径
     */
    String upload(InputStream file, String fileName) throws Exception;


    /**
     * <p>
     * 上传文件接口
     * </p>
     *
     * @param file MultipartFile
     * @param path 文件保存路径
     * @return : 上传成功后存储的路径
     */
    String upload(MultipartFile file, String path) throws Exception;



    /**
     * <p>
     * 删除文件
     * </p>
     *
     * @param : 文件路径
     * @return : 删除成功返回true, 如文件不存在 或者删除失败返回false
     */
    boolean remove(String path) throws Exception;



    /**
     * <p>
     * 检查文件是否已经存在
     * </p>
     *
     * @param : 文件路径
     * @return : 文件存在返回true , 其余返回false
     */

    boolean checkFileExists(String filePath) throws Exception;


    /**
     * <p>
     * 下载文件获取文件内容
     * </p>
     *
     * @param : path 文件存储路径
     * @return : 文件内容字节数组
     */

    byte[] download(String path)  throws Exception;

}
