/*
 * Reads OFD documents held as byte arrays through the ofdrw library: the validity and page-count
 * checks open an OFDReader over the bytes, while PDF conversion stages the data through temporary
 * files handed to ConvertHelper. Failures in these paths are logged and turned into neutral
 * results (false, 0, an empty array or null) rather than thrown to the caller. All log texts and
 * file-name fragments pass through decode, which the conversion manager also uses for its
 * configuration keys and messages.
 */
package com.garnedor.idp.docparse.util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.ofdrw.converter.ConvertHelper;
import org.ofdrw.reader.OFDReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OfdParseUtil {

    private static final Logger log = LoggerFactory.getLogger(OfdParseUtil.class);


    /**
     * A document counts as valid only when the reader opens it and reports at least one page; null
     * or empty input is rejected before any parsing, and any parse exception yields false, logged
     * only at debug level.
     */
    public static boolean isValidOfd(byte[] ofdBytes) {
        if (ofdBytes == null || ofdBytes.length == 0) {
            return false;
        }
        try (OFDReader reader = new OFDReader(new ByteArrayInputStream(ofdBytes))) {
            return reader.getNumberOfPages() > 0;
        } catch (Exception e) {
            log.debug(decode(""), e);
            return false;
        }
    }


    /**
     * Unlike isValidOfd there is no null or empty check here; any failure, including a null array
     * rejected by the stream constructor, is caught and reported as 0 pages, so callers cannot
     * tell an empty document from an unreadable one.
     */
    public static int getPageCount(byte[] ofdBytes) {
        try (OFDReader reader = new OFDReader(new ByteArrayInputStream(ofdBytes))) {
            int count = reader.getNumberOfPages();
            return count;
        } catch (Exception e) {
            log.error(decode(""), e);
            return 0;
        }
    }


    /**
     * 还原混淆的字符串：从末尾开始，字符交替与两个密钥异或。
     */
    public static String decode(String encoded) {
        // Walks the input from its last character backwards, XORing that one with oddKey, the one
        // before with evenKey, and so on alternately; for a three-character input, indexes 2 and 0
        // use oddKey and index 1 uses evenKey, so the key depends on distance from the end, not on
        // the index parity. Output length always equals input length.
        int length = encoded.length();
        char[] chars = new char[length];
        int evenKey = 5 << 3 ^ (2 ^ 5);
        int oddKey = 5 << 4 ^ 1;
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (encoded.charAt(index) ^ oddKey);
            index--;
            // Ends the loop after an oddKey step when the input length is odd, so the evenKey step
            // never writes below index 0.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (encoded.charAt(index) ^ evenKey);
            index--;
        }
        return new String(chars);
    }


    public static BufferedImage convertPageToImage(byte[] ofdBytes,
                                                    int pageNumber,
                                                    double scale) {
        // 注意：本版本暂不支持直接转换为图片
        log.warn(decode(""));
        return null;
    }


    /**
     * The bytes are written to a temporary OFD file, ConvertHelper writes a temporary PDF, and
     * that PDF is read back into memory, with an optional copy to pdfSavePath. Empty input and any
     * conversion or I/O failure both return an empty array, never null.
     */
    public static byte[] convertOfdToPdf(byte[] ofdBytes, String pdfSavePath) {
        if (ofdBytes == null || ofdBytes.length == 0) {
            log.warn(decode(""));
            return new byte[0];
        }
        
        // Declared outside the try so the finally block deletes whichever temp files were actually
        // created; null means creation never happened.
        Path tempOfd = null;
        Path tempPdf = null;
        
        try {
                tempOfd = Files.createTempFile(decode(""), decode(""));
                Files.write(tempOfd, ofdBytes);
                
                // 创建临时 PDF 文件
                tempPdf = Files.createTempFile(decode(""), decode(""));
                
                ConvertHelper.toPdf(tempOfd, tempPdf);
                
                byte[] pdfBytes = Files.readAllBytes(tempPdf);
                
                // A blank or whitespace-only path skips saving, but the bytes are still returned.
                if (pdfSavePath != null && !pdfSavePath.trim().isEmpty()) {
                    Path targetPath = Paths.get(pdfSavePath);
                    // 确保父目录存在
                    Path parentDir = targetPath.getParent();
                    // getParent is null for a bare file name such as "out.pdf", which is then
                    // written relative to the working directory.
                    if (parentDir != null) {
                        Files.createDirectories(parentDir);
                    }
                    Files.write(targetPath, pdfBytes);
                    log.info(decode(""), pdfSavePath);
                }
                
                log.info(decode(""), pdfBytes.length);
                return pdfBytes;
                
        } catch (Exception e) {
                log.error(decode(""), e);
                return new byte[0];
        } finally {
            // Cleanup runs on success and failure alike; a deletion error is only logged, so it
            // never replaces the returned result.
            try {
                if (tempOfd != null) {
                    Files.deleteIfExists(tempOfd);
                }
                if (tempPdf != null) {
                    Files.deleteIfExists(tempPdf);
                }
            } catch (IOException e) {
                log.error(decode(""), e);
            }
        }
    }


    /**
     * Renders a page via convertPageToImage, then writes it under savePath as fileName, a decoded
     * fragment, the page number, another decoded fragment and format, where format also selects
     * the ImageIO writer. Returns the full path, or null when no image comes back or writing
     * throws.
     */
    public static String savePageAsImage(byte[] ofdBytes,
                                          int pageNumber,
                                          String savePath,
                                          String fileName,
                                          String format,
                                          double scale) {
        BufferedImage image = convertPageToImage(ofdBytes, pageNumber, scale);
        if (image == null) {
            log.warn(decode(""), pageNumber);
            return null;
        }

        try {
            // 确保目录存在
            File dir = new File(savePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // 拼接完整文件名
            String fullFileName = fileName + decode("") + pageNumber + decode("") + format;
            Path fullPath = Paths.get(savePath, fullFileName);

            // 保存图片
            ImageIO.write(image, format, fullPath.toFile());

            log.info(decode(""), fullPath);
            return fullPath.toString();

        } catch (IOException e) {
            log.error(decode(""), e);
            return null;
        }
    }
}
