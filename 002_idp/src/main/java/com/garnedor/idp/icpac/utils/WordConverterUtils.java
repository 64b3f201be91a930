/*
 * Detects legacy Word binary files by their first four bytes and converts them to .docx with a
 * LibreOffice-based converter, returning a new in-memory MultipartFile. Other files are returned
 * unchanged. The conversion writes the upload to a temporary file under the working directory,
 * converts it into a second temporary file, and deletes both in finally.
 */
package com.garnedor.idp.icpac.utils;

import cn.hutool.core.util.IdUtil;

import com.garnedor.idp.common.util.file.IDPLibreOfficePDFConvert;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.commons.io.IOUtils;
import org.jodconverter.core.office.OfficeException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.multipart.MultipartFile;

public class WordConverterUtils {
    private static final Logger log = LoggerFactory.getLogger(WordConverterUtils.class);

    /**
     * Compared against the first four bytes written as eight hex characters.
     */
    public static final String DOC_MAGIC_CODE = "d0cf11e0";


    /**
     * 判断是否为doc
     */
    protected static boolean isDoc(MultipartFile file) throws Exception {
            //前4字节为文件头魔数
            byte[] header = file.getBytes();
            // The whole upload is read into memory just to check the header, and files shorter
            // than four bytes count as not doc.
            if (header.length < 4) {
                return false;
            }
            StringBuilder headerHex = new StringBuilder();
            // %02x formats a negative byte through its unsigned value, so every byte yields
            // exactly two hex digits.
            for (int i = 0; i < 4; i++) {
                //每个字节转为两位十六进制
                headerHex.append(String.format("%02x", header[i]));
            }
            return DOC_MAGIC_CODE.equalsIgnoreCase(headerHex.toString()) ;
    }

    /**
     * 取文件名中的最后一段（去掉目录部分）
     */
    private static String baseName(String filename) {
        // Dropping any directory part keeps the temporary file directly under the working
        // directory.
        return filename == null ? null : new File(filename).getName();
    }

    /**
     * doc转docx
     */
    public static MultipartFile doc2Docx(MultipartFile file) throws Exception {

        if (!isDoc(file)) return file;
        long startTime = System.currentTimeMillis();
        String filePath = System.getProperty("user.dir");
        String originalName = baseName(file.getOriginalFilename());
        // The random UUID prefix keeps concurrent uploads with the same name from overwriting each
        // other's temporary files.
        File tmpFile = new File(filePath + File.separator + IdUtil.simpleUUID() + originalName);
        File dest = new File(filePath + File.separator + IdUtil.simpleUUID() + FilenameUtils.getFileSuffix(originalName) + ".docx");

        String filename;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            // 先将上传内容写入临时文件，再进行转换
            bos = new BufferedOutputStream(Files.newOutputStream(tmpFile.toPath()));

            IOUtils.copy(file.getInputStream(), bos);
            // Flushing before conversion makes sure the converter reads the complete content; the
            // stream itself is closed only in finally.
            bos.flush();

            try {
                // OfficeException is rethrown as unchecked, and finally still removes both
                // temporary files.
                IDPLibreOfficePDFConvert.convert(tmpFile, dest);
            } catch (OfficeException e) {
                log.error("文件转换失败", e);
                throw new RuntimeException(e);
            }

            bis = new BufferedInputStream(Files.newInputStream(dest.toPath()));

            filename = file.getOriginalFilename();
            filename = FilenameUtils.getFilePrefix(filename) + ".docx";

            // The MockMultipartFile constructor copies the stream into a byte array, so closing
            // bis and deleting dest afterwards does not lose the content.
            return new MockMultipartFile(filename, filename, null, bis);
        } finally {

            // Integer division truncates the time to whole seconds, so 1999 ms is logged as 1s.
            log.info("doc转docx用时为：" + (System.currentTimeMillis() - startTime)/1000 + "s");
            // Close failures are ignored so that cleanup continues.
            if(bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }

            // Both files are deleted on success and on failure alike.
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            if (dest.exists()) {
                dest.delete();
            }
        }
    }
}
