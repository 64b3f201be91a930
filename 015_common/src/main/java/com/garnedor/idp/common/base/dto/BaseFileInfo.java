/*
 * Keeps one file's content in memory together with values derived from its name and bytes. The
 * constructor taking bytes and a name derives the size, format, base name and detected document
 * format in one go, and setters can then override each derived value separately. Replacing the
 * bytes reruns format detection against the stored name. Close drops the byte array so it can be
 * collected, which lets instances be used in try-with-resources. Equality and hashing cover every
 * field, including the full byte content.
 */
package com.garnedor.idp.common.base.dto;

import com.garnedor.idp.common.entity.threepartapi.llm.LLMChatBailianRequest;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.common.util.file.DocumentFormatDetector;
import com.garnedor.idp.common.util.file.NodeUtil;

import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;

/**
 * 基础文件信息类
 */

public class BaseFileInfo implements Closeable {
    /**
     * 文件名 带后缀
     */
    private String fileName;
    /**
     * 文件字节
     */
    private byte[] fileBytes;
    /**
     * 文件大小
     */
    private long fileSize;
    /**
     * 文件格式
     */
    private String fileFormat;
    /**
     * 文档格式 工具算出来的
     */
    private DocFormat docFormat;
    /**
     * 文件名字 不带后缀
     */
    private String fileNameNoSuffix;
    /**
     * 文件id
     */
    private Long fileId;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Hands back the held array itself, so edits made through it change this object without
     * rerunning detection.
     */
    public byte[] getFileBytes() {
        return fileBytes;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    /**
     * Overwrites the suffix the constructor took from the name; subclasses use this to impose a
     * caller-supplied format.
     */
    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public DocFormat getDocFormat() {
        return docFormat;
    }

    public void setDocFormat(DocFormat docFormat) {
        this.docFormat = docFormat;
    }

    public String getFileNameNoSuffix() {
        return fileNameNoSuffix;
    }

    public void setFileNameNoSuffix(String fileNameNoSuffix) {
        this.fileNameNoSuffix = fileNameNoSuffix;
    }

    /**
     * Needs non-null bytes and name: fileSize reads the array length, and both substrings call
     * lastIndexOf on the name.
     */
    public BaseFileInfo(byte[] fileBytes, String fileName) {
        this.fileBytes = fileBytes;
        this.fileName = fileName;
        this.fileSize = fileBytes.length;
        // Keeps the text after the last occurrence of the separator this helper returns. When that
        // separator is absent, lastIndexOf yields -1 and the whole name is kept.
        this.fileFormat = fileName.substring(fileName.lastIndexOf(NodeUtil.strictfp_("")) + 1);
        // Keeps the text before the last occurrence of this second helper's separator. The name
        // must contain it, because lastIndexOf returning -1 makes substring(0, -1) throw
        // StringIndexOutOfBoundsException.
        this.fileNameNoSuffix = fileName.substring(0, fileName.lastIndexOf(LLMChatBailianRequest.while_("")));
        this.docFormat = DocumentFormatDetector.detectDocumentFormat(fileBytes, fileName);
    }

    /**
     * Detection uses the current fileName, so set the name before the bytes when both change;
     * fileSize keeps its earlier value.
     */
    public void setFileBytes(byte[] fileBytes) {
        this.fileBytes = fileBytes;
        this.docFormat = DocumentFormatDetector.detectDocumentFormat(fileBytes, this.fileName);
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public Long getFileId() {
        return fileId;
    }

    /**
     * Leaves every field at its default: null references and a size of 0.
     */
    public BaseFileInfo() {
    }

    @Override
    public void close() throws IOException {
        // Only releases the reference, so calling close again does nothing more. Afterwards
        // getFileBytes returns null and the hash changes.
        if (fileBytes != null) {
            fileBytes = null;
        }
    }

    @Override
    public String toString() {
        // Prints every byte through Arrays.toString, so bytes {1, -2} appear as [1, -2] and the
        // text grows with the file size.
        return new StringBuilder()
                .insert(0, NodeUtil.strictfp_(""))
                .append(this.getFileId()).append(LLMChatBailianRequest.while_(""))
                .append(Arrays.toString(this.getFileBytes())).append(NodeUtil.strictfp_(""))
                .append(this.getFileFormat()).append(LLMChatBailianRequest.while_("")).append(this.getFileName())
                .append(NodeUtil.strictfp_(""))
                .append(this.getFileNameNoSuffix()).append(LLMChatBailianRequest.while_(""))
                .append(this.getFileSize()).append(NodeUtil.strictfp_("")).append(this.getDocFormat())
                .append(LLMChatBailianRequest.while_("")).toString();
    }

    @Override
    public int hashCode() {
        // Follows the same 59/43 scheme over all fields; the byte array is hashed by content,
        // which costs one pass over the file.
        final int PRIME = 59;
        int result = 1;
        final long $fileSize = this.getFileSize();
        // Folds the long size into an int by XORing its two halves. For a size of 4294967297 this
        // gives 1 ^ 4294967297 = 4294967296, whose low 32 bits cast to 0.
        result = result * PRIME + (int) ($fileSize >>> 32 ^ $fileSize);
        final Object $fileId = this.getFileId();
        result = result * PRIME + ($fileId == null ? 43 : $fileId.hashCode());
        result = result * PRIME + Arrays.hashCode(this.getFileBytes());
        final Object $fileFormat = this.getFileFormat();
        result = result * PRIME + ($fileFormat == null ? 43 : $fileFormat.hashCode());
        final Object $fileName = this.getFileName();
        result = result * PRIME + ($fileName == null ? 43 : $fileName.hashCode());
        final Object $fileNameNoSuffix = this.getFileNameNoSuffix();
        result = result * PRIME + ($fileNameNoSuffix == null ? 43 : $fileNameNoSuffix.hashCode());
        final Object $docFormat = this.getDocFormat();
        result = result * PRIME + ($docFormat == null ? 43 : $docFormat.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BaseFileInfo)) {
            return false;
        }
        final BaseFileInfo other = (BaseFileInfo) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // The size is compared first because it is cheapest; the byte contents, which need a full
        // scan, are compared only after the id check.
        if (this.getFileSize() != other.getFileSize()) {
            return false;
        }
        final Object this$fileId = this.getFileId();
        final Object other$fileId = other.getFileId();
        if (this$fileId == null ? other$fileId != null : !this$fileId.equals(other$fileId)) {
            return false;
        }
        if (!Arrays.equals(this.getFileBytes(), other.getFileBytes())) {
            return false;
        }
        final Object this$fileFormat = this.getFileFormat();
        final Object other$fileFormat = other.getFileFormat();
        if (this$fileFormat == null ? other$fileFormat != null : !this$fileFormat.equals(other$fileFormat)) {
            return false;
        }
        final Object this$fileName = this.getFileName();
        final Object other$fileName = other.getFileName();
        if (this$fileName == null ? other$fileName != null : !this$fileName.equals(other$fileName)) {
            return false;
        }
        final Object this$fileNameNoSuffix = this.getFileNameNoSuffix();
        final Object other$fileNameNoSuffix = other.getFileNameNoSuffix();
        if (this$fileNameNoSuffix == null ? other$fileNameNoSuffix != null : !this$fileNameNoSuffix.equals(other$fileNameNoSuffix)) {
            return false;
        }
        final Object this$docFormat = this.getDocFormat();
        final Object other$docFormat = other.getDocFormat();
        if (this$docFormat == null ? other$docFormat != null : !this$docFormat.equals(other$docFormat)) {
            return false;
        }
        return true;
    }

    /**
     * Lets a subclass refuse equality with base instances by overriding this.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof BaseFileInfo;
    }
}
