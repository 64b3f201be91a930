/*
 * Identifies an uploaded file as one of the supported formats. Each format carries a MIME content
 * type, a file extension and a flag marking files that need conversion. Lookups first try the
 * declared content type and fall back to the extension in the upload's Content-Disposition
 * filename. An unknown format comes back as null, not as an exception.
 */
package com.garnedor.idp.common.enums.doc;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.ContentDisposition;

public enum AcceptFileType {
    DOC("application/msword", "doc",true),
    DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "",true),
    XLS("application/vnd.ms-excel", "",true),
    XLSX("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "",false),

    PDF("application/pdf", "pdf",false),
    JPG("image/jpeg","jpg",false),
    PNG("image/png","png",false),
    WPS("application/vnd.ms-works", "",true),
    TXT("text/plain", "txt",false),
    PPT("application/vnd.ms-powerpoint", "ppt",false),
    PPTX("application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx",false),
    JSON("application/json", "json",false),
    OFD("application/ofd", "ofd",true),
    ;

    public String getContentType(){
        return this.contentType;
    }
    public String getType(){
        return this.type;
    }

    public Boolean getConvertFlag() {
        return convertFlag;
    }

    private final String contentType;
    private final String type;

    // 用于标记是否需要转换
    private final Boolean convertFlag;

    AcceptFileType(String contentType, String type,Boolean convertFlag) {
        this.contentType =contentType;
        this.type=type;
        this.convertFlag = convertFlag;
    }
    /**
     * Matches the content type exactly, so case and any parameters such as a charset must agree.
     * Only if that fails and a disposition was given does it read the filename. It returns null
     * when the filename is missing or no extension matches.
     */
    public static AcceptFileType getAcceptFileType(String contentType, ContentDisposition contentDisposition){
        AcceptFileType result = null;
        for (AcceptFileType acceptFileType : AcceptFileType.values()) {
            if(acceptFileType.getContentType().equals(contentType)){
                result = acceptFileType;
                break;
            }
        }
        // 如果context-disposition不为null，且前面没查到。
        if(result == null && contentDisposition != null){
            String fileName = contentDisposition.getFilename();
            if(fileName == null){
                return result;
            }
            // Takes the text after the last dot. A name with no dot gives index 0, so the whole
            // filename is compared with the extensions, ignoring case.
            String suffix = fileName.substring(fileName.lastIndexOf(".")+1);
            for (AcceptFileType acceptFileType : AcceptFileType.values()) {
                if(acceptFileType.getType().equalsIgnoreCase(suffix)){
                    result = acceptFileType;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Despite the parameter name, this compares against the extension field, not the MIME type,
     * after lowercasing the argument. "PDF" therefore finds PDF. A null argument throws, because
     * toLowerCase is called on it first.
     */
    public static AcceptFileType getAcceptFileType(String contentType){
        contentType = contentType.toLowerCase();
        AcceptFileType result = null;
        for (AcceptFileType acceptFileType : AcceptFileType.values()) {
            if(acceptFileType.getType().equals(contentType)){
                result = acceptFileType;
                break;
            }
        }
        return result;
    }

    /**
     * Builds a new list of every constant's extension in declaration order, one entry per
     * constant.
     */
    public static List<String> getFileTypeList(){
        List<String> fileTypeList = new ArrayList<>();
        for (AcceptFileType acceptFileType : AcceptFileType.values()) {
            fileTypeList.add(acceptFileType.getType());
        }
        return fileTypeList;
    }
}
