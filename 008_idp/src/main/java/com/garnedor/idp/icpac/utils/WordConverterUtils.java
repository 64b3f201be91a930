/*
 * Turns an upload whose first four bytes match DOC_MAGIC_CODE into a .docx upload and returns any
 * other file unchanged. doc2Docx calls isDoc first, writes the upload to a temporary file in the
 * working directory, runs LibreOfficePDFConvert.convert into a second file, and wraps that result
 * in a MockMultipartFile; the finally block deletes both files whether conversion succeeds or
 * fails.
 */
package com.garnedor.idp.icpac.utils;

import cn.hutool.core.util.IdUtil;

import com.garnedor.idp.common.util.file.LibreOfficePDFConvert;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.commons.io.IOUtils;
import org.jodconverter.office.OfficeException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.multipart.MultipartFile;

/**
 * @description doc转docx工具类
 */
public class WordConverterUtils {

    private static final Logger log = LoggerFactory.getLogger(WordConverterUtils.class);

    public static final String DOC_MAGIC_CODE = "d0cf11e0";

    /**
     * Writes the first four bytes as two-digit lowercase hex and compares ignoring case; an upload
     * shorter than four bytes makes the array index throw.
     */
    protected static boolean isDoc(MultipartFile file) throws Exception {
        byte[] code = file.getBytes();
        StringBuilder codeSb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            codeSb.append(String.format("%02x", code[i]));
        }
        return DOC_MAGIC_CODE.equalsIgnoreCase(codeSb.toString());
    }

    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        // Whichever separator comes last wins, so "a/b\c.doc" gives "c.doc"; with no separator idx
        // is -1 and the whole name is kept.
        int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(idx + 1);
    }

    public static MultipartFile doc2Docx(MultipartFile file) throws Exception {
        if (!isDoc(file)) {
            return file;
        }
        long startTime = System.currentTimeMillis();
        String filePath = System.getProperty("user.dir");
        String baseName = baseName(file.getOriginalFilename());
        // The random UUID prefix gives each call its own path, so two conversions of the same file
        // name do not write to one file.
        File tmpFile = new File(filePath + File.separator + IdUtil.simpleUUID() + baseName);
        File target = new File(filePath + File.separator + IdUtil.simpleUUID() + baseName(FilenameUtils.getFileSuffix(baseName)) + ".docx");
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            bos = new BufferedOutputStream(Files.newOutputStream(tmpFile.toPath()));
            IOUtils.copy(file.getInputStream(), bos);
            bos.flush();
            // Closing here, before conversion, pushes every byte into the temporary file before
            // the converter reads it; the later close in finally then acts on an already closed
            // stream.
            bos.close();
            try {
                LibreOfficePDFConvert.convert(tmpFile, target);
            } catch (OfficeException e) {
                log.error("文件转换失败", e);
                throw new RuntimeException(e);
            }
            bis = new BufferedInputStream(Files.newInputStream(target.toPath()));
            String filename = file.getOriginalFilename();
            filename = FilenameUtils.getFilePrefix(filename) + ".docx";
            // MockMultipartFile copies the stream into memory when it is built, so closing bis and
            // deleting target in the finally block leaves the returned upload intact.
            return new MockMultipartFile(filename, filename, null, bis);
        } finally {
            // Integer division truncates, so 2500 ms is logged as 2s.
            log.info("doc转docx用时为：" + (System.currentTimeMillis() - startTime) / 1000 + "s");
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {

                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ignored) {

                }
            }
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            if (target.exists()) {
                target.delete();
            }
        }
    }

}
