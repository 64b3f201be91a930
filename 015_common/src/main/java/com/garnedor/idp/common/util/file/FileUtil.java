/*
 * Static helpers for files on the local disk, with no shared state beyond a logger. getDocFormat
 * works out a file's content type by probing the file and, when that gives nothing or one specific
 * probed value, by looking at the extension through getContentType. It then maps that type to an
 * AcceptFileType type string. Other methods trim file names, hash file content, create or
 * recursively delete paths, and copy a file through NIO channels. Some failures are wrapped in the
 * unchecked BusinessException, while others are only logged and show up as a null or empty return.
 */
package com.garnedor.idp.common.util.file;

import com.garnedor.idp.common.entity.util.docparse.word.TableIndex;
import com.garnedor.idp.common.enums.doc.AcceptFileType;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.util.AddressUtils;
import com.garnedor.idp.common.util.SpringHttpHolderUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件工具类
 * {@link @FileUtil function}{@link @createFilePath(File file)} 生成文件夹及文件
 * {@link @FileUtil function}{@link @deleteDirectory(File dir)} 删除目录
 * {@link @FileUtil function}{@link @createFoldPath(File dir)} 生成文件夹
 * {@link @FileUtil function}{@link @getNoSuffixOfFileName(String fileName)} 获取无后缀文件名
 * {@link @FileUtil function}{@link @getSuffix(String fileName)} 获取文件名后最
 * 及 . 符号
 *
 */
public class FileUtil {

    private static final Logger log = LoggerFactory.getLogger(FileUtil.class);

    /**
     * 检查文件是否有效
     *
     * @param filePath
     * @return {@code String} 文件不存在时返回提示信息，否则为null
     */
    public static String checkFileValidity(String filePath) {
        File inputFile = new File(filePath);
        // Only existence is checked, so a directory path passes too and gets null.
        if(!inputFile.exists()){
            return TableIndex.super_("");
        }
        return null;
    }

    /**
     * 生成文件夹
     *
     * @param dir
     */
    public static void createFoldPath(File dir) {
        // mkdirs also creates every missing parent level; a path that already exists, even a
        // regular file, is left as it is.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 获取文件类型
     * @param file
     * @return String
     */
    public static String getDocFormat(File file) {
        // Stays empty when the final content type matches none of the AcceptFileType entries
        // below.
        String format = "";
        Path path = Paths.get(file.getPath());
        String contentType;
        try {
            // Files.probeContentType returns null when it cannot tell the type, which sends
            // control to the extension-based fallback.
            contentType = Files.probeContentType(path);
            if (StringUtils.isNotBlank(contentType)) {
                // When the probe yields this one helper-supplied value, the extension-based type
                // replaces it, but only if the extension lookup finds a type; both types are
                // logged.
                if(SpringHttpHolderUtils.static_("").equals(contentType)){
                    String contentType2 = getContentType(file.getName());
                    if(StringUtils.isNotBlank(contentType2)){
                        log.info(TableIndex.super_(""), contentType, contentType2);
                        contentType = contentType2;
                    }
                }
            }else {
                contentType = getContentType(file.getName());
            }

            // Exact string comparisons in a fixed order, and the first match wins, so each content
            // type must be distinct across AcceptFileType entries.
            if (AcceptFileType.DOC.getContentType().equals(contentType)) {
                format = AcceptFileType.DOC.getType();
            } else if (AcceptFileType.DOCX.getContentType().equals(contentType)) {
                format = AcceptFileType.DOCX.getType();
            } else if (AcceptFileType.PDF.getContentType().equals(contentType)) {
                format = AcceptFileType.PDF.getType();
            } else if (AcceptFileType.XLS.getContentType().equals(contentType)) {
                format = AcceptFileType.XLS.getType();
            } else if (AcceptFileType.XLSX.getContentType().equals(contentType)) {
                format = AcceptFileType.XLSX.getType();
            } else if (AcceptFileType.JPG.getContentType().equals(contentType)) {
                format = AcceptFileType.JPG.getType();
            } else if (AcceptFileType.PNG.getContentType().equals(contentType)) {
                format = AcceptFileType.PNG.getType();
            } else if (AcceptFileType.TXT.getContentType().equals(contentType)) {
                format = AcceptFileType.TXT.getType();
            } else if (AcceptFileType.PPT.getContentType().equals(contentType)) {
                format = AcceptFileType.PPT.getType();
            } else if (AcceptFileType.PPTX.getContentType().equals(contentType)) {
                format = AcceptFileType.PPTX.getType();
            } else if (AcceptFileType.WPS.getContentType().equals(contentType)) {
                format = AcceptFileType.WPS.getType();
            } else if (AcceptFileType.JSON.getContentType().equals(contentType)) {
                format = AcceptFileType.JSON.getType();
            } else if (AcceptFileType.OFD.getContentType().equals(contentType)) {
                format = AcceptFileType.OFD.getType();
            }
        } catch (IOException e) {
            // An IOException from probing becomes an unchecked BusinessException, so callers get
            // no checked exception to handle.
            throw new BusinessException(SpringHttpHolderUtils.static_(""), e);
        }
        return format;
    }

    /**
     * 通过文件名称获取文件类型确定数据类型
     * @param fileName r1.jpg
     * @return
     */
    private static String getContentType(String fileName) {
        // A blank name, or one without the required separator, yields null, and getDocFormat then
        // keeps the probed type or ends with "".
        if (StringUtils.isBlank(fileName) || !fileName.contains(TableIndex.super_(""))) {
            return null;
        }
        // The extension is the text after the last separator, lowercased, so differences in letter
        // case in the file name do not change the result.
        String prefix = fileName.substring(fileName.lastIndexOf(SpringHttpHolderUtils.static_("")) + 1).toLowerCase();

        // 按扩展名映射到 AcceptFileType 的内容类型
        if (prefix.equals(TableIndex.super_(""))) {
            return AcceptFileType.DOC.getContentType();
        } else if (prefix.equals(SpringHttpHolderUtils.static_(""))) {
            return AcceptFileType.DOCX.getContentType();
        } else if (prefix.equals(TableIndex.super_(""))) {
            return AcceptFileType.XLS.getContentType();
        } else if (prefix.equals(SpringHttpHolderUtils.static_(""))) {
            return AcceptFileType.XLSX.getContentType();
        } else if (prefix.equals(TableIndex.super_(""))) {
            return AcceptFileType.PPT.getContentType();
        } else if (prefix.equals(SpringHttpHolderUtils.static_(""))) {
            return AcceptFileType.PPTX.getContentType();
        } else if (prefix.equals(TableIndex.super_(""))) {
            return AcceptFileType.PDF.getContentType();
        } else if (prefix.equals(SpringHttpHolderUtils.static_(""))
                || prefix.equals(TableIndex.super_(""))) {
            // Two different extensions both map to the JPG content type.
            return AcceptFileType.JPG.getContentType();
        } else if (prefix.equals(SpringHttpHolderUtils.static_(""))) {
            return AcceptFileType.PNG.getContentType();
        } else if (prefix.equals(TableIndex.super_(""))) {
            return AcceptFileType.WPS.getContentType();
        } else if (prefix.equals("")) {
            return AcceptFileType.JSON.getContentType();
        } else if (prefix.equals(SpringHttpHolderUtils.static_(""))) {
            return AcceptFileType.OFD.getContentType();
        } else if (prefix.equals(TableIndex.super_(""))) {
            return AcceptFileType.TXT.getContentType();
        }
        // An extension that is not recognised gives null, the same as a malformed name.
        return null;

    }

    /**
     * 获取文件哈希，使用文件流
     * @param filePath
     * @return
     */
    public static String getFileHash(String filePath) {
        File inputFile = new File(filePath);
        // A missing file gives null, which callers can tell apart from the "" returned after a
        // read failure.
        if (!inputFile.exists()) {
            return null;
        }
        try (FileInputStream inputStream = new FileInputStream(filePath)) {
            // The stream is hashed with SHA-256 and returned as 64 lowercase hex characters; the
            // content is read through the stream rather than loaded whole.
            String md5 = DigestUtils.sha256Hex(inputStream);
            // Objects.requireNonNull throws NullPointerException if no local address is found, and
            // the IOException handler below does not catch it.
            String hostIp = Objects.requireNonNull(
                    AddressUtils.getLocalHostExactAddress()).getHostAddress();
            // The result is the 64 hex characters followed directly by the host address, so the
            // same content hashed on two hosts gives different strings.
            return md5 + hostIp;
        } catch (IOException e) {
            log.info(SpringHttpHolderUtils.static_(""), e);
        }
        // Reached only after an IOException, which is logged at info level.
        return "";
    }

    /**
     * 根据文件名，随机生成UUID文件名
     * @param fileName
     * @return
     */
    public static String createRandomFileName(String fileName) {
        if (StringUtils.isNotBlank(fileName)) {
            // The name must contain the separator, because lastIndexOf returns -1 otherwise and
            // substring(-1) throws; with no +1 here, the kept tail includes the separator itself.
            String prefix = fileName.substring(fileName.lastIndexOf(SpringHttpHolderUtils.static_(""))).toLowerCase();
            String substitute = "";
            String suffix = UUID.randomUUID().toString().replace("", substitute);
            // The UUID text goes first and the lowercased tail is appended, so only the original
            // extension part survives.
            fileName = new StringBuilder().insert(0,suffix).append(prefix).toString();
        }
        return fileName;
    }

    /**
     * 获取无后缀文件名
     *
     * @param fileName
     * @return {@code String} filename
     */
    public static String getNoSuffixOfFileName(String fileName) {
        if (StringUtils.isNotBlank(fileName)) {
            // For example "report.final.pdf" becomes "report.final"; a name with no '.' makes
            // lastIndexOf return -1, and substring(0, -1) throws StringIndexOutOfBoundsException.
            fileName = fileName.substring(0, fileName.lastIndexOf('.'));
        }
        return fileName;
    }

    /**
     * 获取无.后缀名称
     * @param fileName
     * @return
     */
    public static String getNoPointSuffix(String fileName) {
        if (StringUtils.isNotBlank(fileName)) {
            // Without the separator, lastIndexOf gives -1, the +1 turns it into 0, and the whole
            // name comes back lowercased.
            fileName = fileName.substring(fileName.lastIndexOf(SpringHttpHolderUtils.static_("")) + 1).toLowerCase();
        }
        return fileName;
    }

    /**
     * 获取文件后最后符号
     *
     * @param fileName
     * @return {@code String} fileName
     */
    public static String getSuffix(String fileName) {
        if (StringUtils.isNotBlank(fileName)) {
            // Unlike getNoPointSuffix, the separator is kept in the result, and a name without it
            // makes substring throw.
            fileName = fileName.substring(fileName.lastIndexOf(TableIndex.super_(""))).toLowerCase();
        }
        return fileName;
    }

    /**
     * 删除目录
     *
     * @param dir
     * @return {@code boolean}
     */
    public static boolean deleteDirectory(File dir) {
        // Depth-first: each child is deleted before its directory, because File.delete only
        // removes empty directories; for a plain file the loop is skipped.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0, len = children.length; i < len; i++) {
                boolean success = deleteDirectory(new File(dir, children[i]));
                // The first failure stops the walk and returns false, so later children and this
                // directory are left in place.
                if (!success) {
                    return false;
                }
            }
        }
        // A path that does not exist is not a directory and cannot be deleted, so it returns
        // false.
        return dir.delete();
    }

    /**
     * 批量删除目录
     * @param urlList 删除路径
     */
    public static void deleteDirectoryBatch(List<String> urlList) {
        // The boolean from each deletion is discarded, so a failing path does not stop the
        // remaining ones.
        for (String urlImg : urlList) {
            File file = new File(urlImg);
            deleteDirectory(file);
        }
    }


    /**
     * 删除文件
     * @param urlList url路径
     */
    public static void deleteFile(List<String> urlList){
        for (String urlImg : urlList) {
            File file = new File(urlImg);
            if (file.exists()){
                // The result of delete is ignored; a file that cannot be removed stays without any
                // report.
                file.delete();
            }
        }
    }

    /**
     * 生成文件夹合及文件
     *
     * @param file
     */
    public static void createFilePath(File file) {
        try {
            // The parent directories must exist first, because createNewFile does not create them
            // and throws IOException otherwise.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // Returns false without an error if the file already exists, and in that case its
            // content is kept.
            file.createNewFile();
        } catch (IOException e) {
            throw new BusinessException(TableIndex.super_(""), e);
        }
    }

    /**
     * 执行文件复制
     */
    public static void transferToFile(File source, File target) {
        try (FileInputStream in = new FileInputStream(source.getAbsoluteFile());
             FileOutputStream fo = new FileOutputStream(target)) {
            FileChannel inChannel = in.getChannel();
            FileChannel fl = fo.getChannel();
            // Copies from position 0 through the source's current size in a single transferTo
            // call.
            inChannel.transferTo(0, inChannel.size(), fl);
            log.info(new StringBuilder().insert(0,TableIndex.super_("")).append(source.getName()).toString());
        } catch (IOException e) {
            log.info(SpringHttpHolderUtils.static_(""), e);
            // The error is logged and then rethrown as BusinessException, so callers still see
            // that the copy failed.
            throw new BusinessException(TableIndex.super_(""), e);
        }
    }
}
