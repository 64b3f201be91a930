/*
 * Converts Word uploads with a local office converter. word2Pdf and doc2Docx each choose a
 * temporary source path and a target path under the working directory and pass them to
 * fileConvert. fileConvert writes the upload to disk, runs the conversion, reads the target back
 * into an in-memory MultipartFile, then removes its temporary files.
 */
package com.garnedor.idp.icpac.core.utils;

import cn.hutool.core.util.IdUtil;

import com.garnedor.idp.common.util.StringUtils;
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

/**
 * <p>
 * 描述: 转换工具类 包含doc转docx、word下载成pdf等
 * </p>
 */
public class FileConverterUtils {

    private static final Logger log = LoggerFactory.getLogger(FileConverterUtils.class);

    /**
     * doc文件魔法值
     */
    public static final String DOC_MAGIC_CODE = "d0cf11e0";

    /**
     * Formats each of the first four bytes as two lowercase hex digits and compares the
     * eight-character result with DOC_MAGIC_CODE, ignoring case; the upload must hold at least
     * four bytes.
     */
    protected static boolean isDoc(MultipartFile file) throws Exception {
        byte[] code = file.getBytes();
        StringBuilder codeSb = new StringBuilder();

        for (int i = 0; i < 4; ++i) {
            codeSb.append(String.format("%02x", code[i]));
        }

        return DOC_MAGIC_CODE.equalsIgnoreCase(codeSb.toString());
    }

    /**
     * 描述: 去掉文件名中的目录部分
     *
     * @param filename 文件名
     * @return 不含目录的文件名
     */
    private static String baseName(String filename) {
        if (filename == null) {
            return null;
        }
        // Cuts after whichever separator comes last, so "a/b\c.doc" gives "c.doc", and a name with
        // neither separator is returned whole.
        int index = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
        return filename.substring(index + 1);
    }

    /**
     * 描述: 去掉文件名中的扩展名
     *
     * @param filename 文件名
     * @return 不含扩展名的文件名
     */
    private static String mainName(String filename) {
        if (filename == null) {
            return "";
        }
        int dot = filename.lastIndexOf('.');
        // Requiring dot > 0 keeps a name that only starts with a dot whole, while "x.tar.gz"
        // becomes "x.tar".
        return dot > 0 ? filename.substring(0, dot) : filename;
    }


    /**
     * 描述: word转换为pdf
     *
     * @param file      源文件
     * @param filePath1 路径
     * @param pdfPath   pdf路径
     * @return 转换后的文件
     */
    public static MultipartFile word2Pdf(MultipartFile file, String filePath1, String pdfPath) throws Exception {
        long startTime = System.currentTimeMillis();
        String filePath = System.getProperty("user.dir");
        String filename = file.getOriginalFilename();
        String baseName = baseName(filename);

        // The random UUID prefix keeps uploads with the same name apart; "report.doc" lands at
        // <user.dir>/<uuid>report.doc.
        File tmpFile = new File(filePath + File.separator + IdUtil.simpleUUID() + baseName);
        boolean isHavePdfPath = true;
        if (StringUtils.isEmpty(pdfPath)) {
            // With no caller path the PDF is written as <uuid> + suffix + ".pdf", e.g.
            // <uuid>doc.pdf, and the false flag makes fileConvert delete it afterwards.
            pdfPath = filePath + File.separator + IdUtil.simpleUUID() + FilenameUtils.getFileSuffix(baseName) + ".pdf";
            isHavePdfPath = false;
        }
        File target = new File(pdfPath);
        // The result is named from the original name without directory or extension, so
        // "dir/report.doc" comes back as "report.pdf".
        return fileConvert(file, startTime, tmpFile, target, mainName(baseName) + ".pdf", isHavePdfPath);
    }

    /**
     * 描述: doc转换docx
     *
     * @param file
     * @return
     */
    public static MultipartFile doc2Docx(MultipartFile file) throws Exception {
        // Content without the magic bytes is not converted: a name not ending in "docx" gets an
        // "x" appended over the unchanged bytes ("a.doc" becomes "a.docx"), and otherwise the
        // upload is returned as it is.
        if (!isDoc(file)) {
            String filename = file.getOriginalFilename();
            if (filename != null && !filename.endsWith("docx")) {
                filename = filename + "x";
                return new MockMultipartFile(filename, filename, file.getContentType(), file.getBytes());
            }
            return file;
        }

        long startTime = System.currentTimeMillis();
        String filePath = System.getProperty("user.dir");
        String fileName = file.getOriginalFilename();
        String baseName = baseName(fileName);
        File tmpFile = new File(filePath + File.separator + IdUtil.simpleUUID() + baseName);
        File target = new File(filePath + File.separator + IdUtil.simpleUUID() + FilenameUtils.getFileSuffix(baseName) + ".docx");

        return fileConvert(file, startTime, tmpFile, target, mainName(baseName) + ".docx", false);
    }

    /**
     * 描述: 文件转换
     *
     * @param file        源文件
     * @param startTime   开始时间
     * @param tmpFile     存放的临时文件
     * @param target      目标文件
     * @param fileName    文件名
     * @param isHavePdfPath 是否是指定路径
     * @return
     */
    private static MockMultipartFile fileConvert(MultipartFile file, long startTime, File tmpFile, File target, String fileName, boolean isHavePdfPath) throws IOException {
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        // bis is opened only after conversion, and MockMultipartFile's stream constructor copies
        // it into memory, so closing it and deleting target in finally leave the returned file
        // intact.
        try {
            // 复制字节流
            bos = new BufferedOutputStream(Files.newOutputStream(tmpFile.toPath()));
            IOUtils.copy(file.getInputStream(), bos);
            // Flushing before conversion lets the converter see the whole upload, since bos is
            // only closed in finally.
            bos.flush();

            // 进行文件转换操作
            IDPLibreOfficePDFConvert.doDocToFdpLibre(tmpFile, target);
            // 目标文件复制字节流
            bis = new BufferedInputStream(Files.newInputStream(target.toPath()));
            // 包装文件并返回
            return new MockMultipartFile(fileName, fileName, null, bis);

        } catch (OfficeException e) {
            log.error("文件转换失败", e);
            // Only OfficeException is logged and wrapped; IOExceptions from copying or reading
            // pass through, and the cleanup below runs either way.
            throw new RuntimeException(e);
        } finally {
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
            // The temp source is always deleted, but a target at a caller-given path
            // (isHavePdfPath true) is kept.
            if (target.exists() && !isHavePdfPath) {
                target.delete();
            }
        }
    }

}
