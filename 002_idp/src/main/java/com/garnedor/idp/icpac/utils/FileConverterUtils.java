/*
 * Converts uploaded Word files through IDPLibreOfficePDFConvert. It writes the upload to a
 * uniquely named temporary file, converts that into a second file and wraps the result in an
 * in-memory MockMultipartFile. doc2Docx first checks the upload's leading four bytes with isDoc
 * and converts only when they match DOC_MAGIC_CODE; otherwise it at most renames the upload.
 * word2Pdf builds the paths and hands the write, convert, read-back and cleanup steps to convert,
 * which doc2Docx repeats inline. The working directory comes from a system property whose key
 * DuplicateCheckEvent.double_ returns, and names are cut to their last path segment by baseName.
 */
package com.garnedor.idp.icpac.utils;

import cn.hutool.core.util.IdUtil;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.file.IDPLibreOfficePDFConvert;
import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.commons.io.IOUtils;
import org.jodconverter.core.office.OfficeException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.multipart.MultipartFile;

public class FileConverterUtils {
    private static final Logger log = LoggerFactory.getLogger(FileConverterUtils.class);

    public static final String DOC_MAGIC_CODE = "";

    /**
     * doc 转docx
     */
    public static MultipartFile doc2Docx(MultipartFile multipartFile) throws Exception {
        boolean isDoc = isDoc(multipartFile);
        if (!isDoc) {
            String originalFilename = multipartFile.getOriginalFilename();
            // A null name leaves the upload untouched, and a name already ending with the marker
            // text is also returned as is, so the marker is never appended twice.
            if (originalFilename != null && !originalFilename.endsWith(DuplicateCheckEvent.double_(""))) {
                originalFilename += DuplicateCheckEvent.double_("");
                // The rename copies the full content via getBytes into a new in-memory file and
                // keeps the original content type.
                return new MockMultipartFile(originalFilename,
                        originalFilename,
                        multipartFile.getContentType(),
                        multipartFile.getBytes());
            }
            return multipartFile;
        }

        long start = System.currentTimeMillis();
        String property = System.getProperty(DuplicateCheckEvent.double_(""));
        // Only the last path segment is kept, so separators in a client-supplied name do not add
        // directories to the temporary path.
        String originalFilename = baseName(multipartFile.getOriginalFilename());


        // The random UUID prefix stops concurrent conversions of uploads with the same name from
        // sharing one temporary file.
        File sourceFile = new File(property + File.separator + IdUtil.simpleUUID() + (originalFilename));
        File targetFile = new File(property + File.separator + IdUtil.simpleUUID() + FilenameUtils.getFileSuffix(originalFilename) + DuplicateCheckEvent.double_(""));
        String targetFilename = FilenameUtils.getFileSuffix(originalFilename) + DuplicateCheckEvent.double_("");

        MultipartFile convertFile = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            //转pdf并写入到临时文件
            bos = new BufferedOutputStream(Files.newOutputStream(sourceFile.toPath()));
            InputStream inputStream = multipartFile.getInputStream();
            IOUtils.copy(inputStream, bos);
            bos.flush();
            IDPLibreOfficePDFConvert.convertToPdf(sourceFile, targetFile);
            bis = new BufferedInputStream(Files.newInputStream(targetFile.toPath()));
            // Spring's MockMultipartFile constructor reads the stream fully into memory. That is
            // why the finally block can close the stream and delete the target file while the
            // returned object stays usable.
            convertFile = new MockMultipartFile(targetFilename, targetFilename, null, bis);
        } catch (OfficeException e) {
            log.error(DuplicateCheckEvent.double_(""), e);
            // Only OfficeException is wrapped; an IOException from writing or reading propagates
            // as declared, and in both cases the finally block still removes the temporary files.
            throw new RuntimeException(e);
        } finally {
            long end = System.currentTimeMillis();
            // Elapsed time is logged in whole seconds by integer division, e.g. 2500 ms is logged
            // as 2.
            log.info(DuplicateCheckEvent.double_("") + (end - start) / 1000 + DuplicateCheckEvent.double_(""));
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    //do nothing
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    //do nothing
                }
            }
            // Both temporary files are removed whether the conversion succeeded or threw.
            if (sourceFile.exists()) {
                sourceFile.delete();
            }
            if (targetFile.exists() && !false) {
                targetFile.delete();
            }
        }
        return convertFile;
    }


    /**
     * 判断是否为doc文件
     */
    protected static boolean isDoc(MultipartFile multipartFile) throws Exception {
        // The whole upload is loaded into memory, though only its first four bytes are examined.
        byte[] bytes = multipartFile.getBytes();
        // 文件头不足4字节时不可能是doc文件
        if (bytes == null || bytes.length < 4) {
            return false;
        }
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // Each of the first four bytes is formatted with the pattern from
            // DuplicateCheckEvent.double_ and appended in order. The joined text is then compared
            // with DOC_MAGIC_CODE, ignoring case.
            hexString.append(String.format(DuplicateCheckEvent.double_(""), bytes[i]));
        }
        return DOC_MAGIC_CODE.equalsIgnoreCase(hexString.toString());
    }

    /**
     * @param originalFilename 未使用，会被上传文件的原始文件名覆盖
     * @param targetFilePath   转换后文件存储路径，为空时使用临时文件并在转换后删除
     */
    public static MultipartFile word2Pdf(MultipartFile multipartFile, String originalFilename, String targetFilePath) throws Exception {
        long start = System.currentTimeMillis();
        String property = System.getProperty(DuplicateCheckEvent.double_(""));
        originalFilename = baseName(multipartFile.getOriginalFilename());
        boolean autoDelete = true;
        File sourceFile = new File(property + File.separator + IdUtil.simpleUUID() + (originalFilename));
        // autoDelete goes straight to convert, which deletes the target only when the flag is
        // false. A caller-given path therefore keeps its output, while a generated path is cleaned
        // up.
        if (StringUtils.isEmpty(targetFilePath)) {
            targetFilePath = property + File.separator + IdUtil.simpleUUID() + FilenameUtils.getFileSuffix(originalFilename) + DuplicateCheckEvent.double_("");
            autoDelete = false;
        }
        File targetFile = new File(targetFilePath);
        String targetFilename = FilenameUtils.getFileSuffix(originalFilename) + DuplicateCheckEvent.double_("");
        return convert(multipartFile, start, sourceFile, targetFile, targetFilename, autoDelete);
    }

    private static String baseName(String filename) {
        if (filename == null) {
            return null;
        }
        // The separator that occurs last wins, so both slash styles are handled. For "a/b\\c.doc"
        // idx is 3 and "c.doc" is returned; a name with no separator comes back unchanged.
        int idx = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
        return idx == -1 ? filename : filename.substring(idx + 1);
    }

    /**
     * The order is fixed: the upload must be fully flushed to the source file before conversion
     * reads it, and the target must exist before it is read back into memory.
     */
    private static MockMultipartFile convert(MultipartFile multipartFile, long start, File sourceFilePath, File targetFile, String targetFilename, boolean autoDelete) throws IOException {
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            //转pdf并写入到临时文件
            bos = new BufferedOutputStream(Files.newOutputStream(sourceFilePath.toPath()));
            InputStream inputStream = multipartFile.getInputStream();
            IOUtils.copy(inputStream, bos);
            bos.flush();
            IDPLibreOfficePDFConvert.convertToPdf(sourceFilePath, targetFile);
            bis = new BufferedInputStream(Files.newInputStream(targetFile.toPath()));
            return new MockMultipartFile(targetFilename, targetFilename, null, bis);
        } catch (OfficeException e) {
            log.error(DuplicateCheckEvent.double_(""), e);
            throw new RuntimeException(e);
        } finally {
            long end = System.currentTimeMillis();
            log.info(DuplicateCheckEvent.double_("") + (end - start) / 1000 + DuplicateCheckEvent.double_(""));
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    //do nothing
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    //do nothing
                }
            }
            if (sourceFilePath.exists()) {
                sourceFilePath.delete();
            }
            // The target is deleted only when autoDelete is false, which word2Pdf sets only for a
            // path it generated itself.
            if (targetFile.exists() && !autoDelete) {
                targetFile.delete();
            }
        }
    }

}
