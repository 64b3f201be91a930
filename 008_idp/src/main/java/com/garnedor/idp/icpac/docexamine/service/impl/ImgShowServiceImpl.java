/*
 * Streams a file from the static/img folder under the classpath root to the HTTP response as raw
 * bytes, after checking that the resolved path stays inside that folder; failures are logged, not
 * thrown.
 */
package com.garnedor.idp.icpac.docexamine.service.impl;

import cn.hutool.core.io.FileUtil;

import com.garnedor.idp.icpac.docexamine.service.ImgShowService;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.ResourceUtils;

@Service
public class ImgShowServiceImpl implements ImgShowService {

    private static final Logger log = LoggerFactory.getLogger(ImgShowServiceImpl.class);

    @Override
    public void getShowImg(HttpServletResponse response, String dir, String fileName) {
        try (   ServletOutputStream outputStream = response.getOutputStream();){
             String basePath = ResourceUtils.getURL("classpath:").getPath()+"static/img/";
             String pathStr = basePath+dir+"/"+fileName;
             File file = new File(pathStr);
             // 只允许读取图片目录下的文件
             if (!file.getCanonicalPath().startsWith(new File(basePath).getCanonicalPath() + File.separator)) {
                 log.error("非法文件路径");
                 return;
             }
             // The whole file is read into memory before anything is written.
             byte[] bytes =  FileUtil.readBytes(file) ;
             response.setContentType("application/octet-stream");
             outputStream.write(bytes);
             outputStream.flush();
        }catch (NullPointerException e){
            log.error("获取文件路径失败",e);
        }catch (IOException e){
            log.error("返回文件流异常",e);
        }
    }
}
