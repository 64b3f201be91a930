/*
 * Extends the in-memory file holder with a real path, a sub-path, a PDF path and a global
 * parameter string. Constructors delegate to the base to derive values from the name, then
 * overwrite the format and id with caller-supplied ones where given. Its own equality test and
 * hash use name, format and bytes, and ignore the four added fields.
 */
package com.garnedor.idp.common.base.dto;

import com.garnedor.idp.common.entity.threepartapi.openai.LLMRequest;
import com.garnedor.idp.common.exception.CanotExamineException;

import java.util.Arrays;

/**
 * (FBI)文件字节信息类
 */

public class FileBytesInfo extends BaseFileInfo {

    /**
     * 文件真实路径
     */
    private String realPath;

    /**
     * 子路径 /filePath/xxxx/xxxx.xx
     */
    private String filePath;

    /**
     * pdf路径
     */
    private String pdfPath;
    /**
     * 全局参数
     */
    private  String globalParam;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    public String getGlobalParam() {
        return globalParam;
    }

    public void setGlobalParam(String globalParam) {
        this.globalParam = globalParam;
    }

    public FileBytesInfo() {
        super();
    }

    /**
     * The base constructor first derives a format from the name; setFileFormat then replaces it,
     * while docFormat stays as detected.
     */
    public FileBytesInfo(byte[] fileBytes, Long fileId, String fileFormat, String fileName) {
        super(fileBytes, fileName);
        super.setFileId(fileId);
        super.setFileFormat(fileFormat);
    }

    public FileBytesInfo(byte[] fileBytes, String fileFormat, String fileName) {
        super(fileBytes, fileName);
        super.setFileFormat(fileFormat);
    }

    public FileBytesInfo(byte[] fileBytes, String fileFormat, String fileName, String filePath, String pdfPath) {
        super(fileBytes, fileName);
        super.setFileFormat(fileFormat);
        this.filePath = filePath;
        this.pdfPath = pdfPath;
    }

    public FileBytesInfo(byte[] fileBytes, String fileName) {
        super(fileBytes, fileName);
    }

    /**
     * 判断文件是否相同
     * @param fileBytesInfo 文件
     * @return boolean
     */
    public boolean equals(FileBytesInfo fileBytesInfo){
        // Overloads rather than overrides equals(Object), so it runs only when the argument's
        // static type is FileBytesInfo; collections go through the base equals. Needs a non-null
        // name, format and argument.
        if(this.getFileName().equals(fileBytesInfo.getFileName()) && this.getFileFormat().equals(fileBytesInfo.getFileFormat())
                && Arrays.equals(this.getFileBytes(), fileBytesInfo.getFileBytes())){
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses only name and format, so instances equal under the overload above share a hash. A
        // null name or format throws NullPointerException.
        return this.getFileName().hashCode() + this.getFileFormat().hashCode();
    }

    @Override
    public String toString() {
        // Covers only the four fields declared here; none of the base values appear.
        return new StringBuilder().insert(0, LLMRequest.implements_(""))
                .append(this.getRealPath()).append(CanotExamineException.true_(""))
                .append(this.getFilePath()).append(LLMRequest.implements_("")).append(this.getPdfPath())
                .append(CanotExamineException.true_(""))
                .append(this.getGlobalParam()).append(LLMRequest.implements_("")).toString();
    }
}
