/*
 * Pulls embedded media out of DOCX bytes and records each image once per owning file. handlerMedia
 * returns at once for any other format. For DOCX it writes the bytes to a temporary file, reads
 * that file back as a zip, and hands each non-directory entry whose path starts with the
 * Location.double_ prefix to saveImage. saveImage looks the image up with getImage, uploads it
 * through FileServerService when no record exists or the stored file is gone, and then saves or
 * updates the record.
 */
package com.garnedor.idp.common.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.location.Location;
import com.garnedor.idp.common.entity.po.DocFileImageInfoPo;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.common.mapper.DocFileImageInfoMapper;
import com.garnedor.idp.common.service.IDocFileImageInfoService;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrApiResponse;
import com.garnedor.idp.common.util.file.DocumentFormatDetector;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.dio.api.FileServerService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class DocFileImageInfoServiceImpl extends ServiceImpl<DocFileImageInfoMapper, DocFileImageInfoPo> implements IDocFileImageInfoService {

    @Resource
    private DocFileImageInfoMapper docFileImageInfoMapper;

    @Resource
    private FileServerService fileServerService;
    /**
     * If this directory is missing or not writable, opening the stream fails and handlerMedia only
     * logs the error.
     */
    @Value("${idp.file-server.localTmp}")
    private String tempPath;

    @Override
    public void handlerMedia(FileBytesInfo fileInfo) {
        byte[] bytes = fileInfo.getFileBytes();
        if (DocumentFormatDetector.detectDocumentFormat(fileInfo.getFileBytes(), fileInfo.getFileName()) != DocFormat.DOCX) {
            return;
        }
        ZipInputStream zipFile = null;
        // The name is a fresh UUID followed by the OcrApiResponse.null_ value, so concurrent calls
        // never share a file.
        File file = new File(tempPath, IdUtils.simpleUUID() + OcrApiResponse.null_(""));
        // 先生成一个本地临时文件
        try (FileOutputStream targetStream = new FileOutputStream(file)) {
            targetStream.write(bytes);
            zipFile = new ZipInputStream(Files.newInputStream(file.toPath()));
            ZipEntry zipEntry;
            while ((zipEntry = zipFile.getNextEntry()) != null) {
                if (zipEntry.isDirectory()) {
                    continue;
                }
                String name = zipEntry.getName();
                if (!name.startsWith(Location.double_(""))) {
                    continue;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    byte[] buffer = new byte[1024];
                    int len;
                    // Here read returns -1 at the end of the current entry, not of the archive, so
                    // baos holds exactly one image.
                    while ((len = zipFile.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                    byte[] imageBytes = baos.toByteArray();
                    String[] lastName = name.split(OcrApiResponse.null_(""));
                    String fileName = lastName[lastName.length - 1];
                    // The full entry path is passed as tmpPath and becomes the stored image name
                    // used for lookups, while only its last segment names the upload.
                    saveImage(String.valueOf(fileInfo.getFileId()), name, fileName, imageBytes);
                } finally {
                    zipFile.closeEntry();
                }
            }
        } catch (Exception e) {
            // Any failure stops the remaining entries, but images already saved stay saved.
            log.error(OcrApiResponse.null_(""));
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    log.error(Location.double_(""));
                }
            }
            // The temporary file is deleted on success and on failure alike.
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 方法描述 保存单个zip的图片到server
     *
     * @param fileId
     * @param tmpPath
     * @param image_name
     * @param image_data
     * @return DocFileImageInfoPo
     */
    @Override
    public DocFileImageInfoPo saveImage(String fileId, String tmpPath, String image_name, byte[] image_data) {
        DocFileImageInfoPo hasImage = null;
        try {
            // If a record exists for this file id and entry path and its file is still on the
            // server, nothing is uploaded and that record is returned unchanged.
            hasImage = this.getImage(fileId, tmpPath);
            if (hasImage == null || !fileServerService.checkFileExists(hasImage.getFilePath())) {
                String filePath = fileServerService.upload(new MockMultipartFile(image_name, image_name, null, image_data));
                if (hasImage == null) {
                    // A null id lets saveOrUpdate insert the record; an existing record keeps its
                    // id and only gets the new path.
                    hasImage = new DocFileImageInfoPo(null, fileId, filePath, tmpPath);
                } else {
                    hasImage.setFilePath(filePath);
                }
                this.saveOrUpdate(hasImage);
            }

        } catch (Exception e) {
            log.error(Location.double_(""), e);
            // A failure in the lookup, the upload or the save returns null instead of throwing.
            return null;
        }
        return hasImage;
    }

    @Override
    public DocFileImageInfoPo getImage(String fileId, String tmpPath) {
        LambdaQueryWrapper<DocFileImageInfoPo> queryImage = new LambdaQueryWrapper<>();
        queryImage.eq(DocFileImageInfoPo::getBelongFile, fileId);
        queryImage.eq(DocFileImageInfoPo::getImageName, tmpPath);
        // Appends the raw SQL fragment from OcrApiResponse.null_, and getOne returns null when no
        // row matches.
        queryImage.last(OcrApiResponse.null_(""));
        return this.getOne(queryImage);
    }
}
