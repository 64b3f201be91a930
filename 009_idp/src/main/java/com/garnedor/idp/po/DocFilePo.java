/*
 * Maps one row of IDP_DOC_FILE through MyBatis-Plus, holding a document's file, PDF, contrast and
 * HTML paths together with its size and MD5. Lombok generates the accessors, equals, hashCode and
 * the no-argument constructor. The explicit constructors fill a row either from raw values or from
 * a DocInfoDto. The format field is held in memory only and is never written to the table.
 */
package com.garnedor.idp.po;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.dto.DocInfoDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;

/**
 * 文档文件PO
 * */
@ApiModel("")
@TableName(value = "IDP_DOC_FILE")
@Data
@NoArgsConstructor
public class DocFilePo {
    /**
     * id
     */
    @TableId(value = "ID",type = IdType.ASSIGN_ID)
    @ApiModelProperty(value = "")
    private Long id;
    /**
     * fileName
     */
    @TableField(value = "FILE_NAME")
    @ApiModelProperty(value = "")
    private String fileName;
    /**
     * filePath
     */
    @TableField(value = "FILE_PATH")
    @ApiModelProperty(value = "")
    private String filePath;
    /**
     * pdfPath
     */
    @TableField(value = "PDF_PATH")
    @ApiModelProperty(value = "")
    private String pdfPath;
    /**
     * contrastPath
     */
    @TableField(value = "CONTRAST_PATH")
    @ApiModelProperty(value = "")
    private String contrastPath;
    /**
     * fileSize
     */
    @TableField(value = "FILE_SIZE")
    @ApiModelProperty(value = "")
    private long fileSize;
    /**
     * createTime
     */
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    @ApiModelProperty(value = "")
    private LocalDateTime createTime;
    /**
     * MD5
     */
    @TableField(value = "MD5")
    @ApiModelProperty(value = "")
    private String md5;
    /**
     * 文件格式
     */
    @TableField(exist = false)
    @ApiModelProperty(value = "")
    private String format;

    /**
     * Stored in HTML_PATH. The second and third constructors set it; the first leaves it null.
     */
    @TableField(value = "HTML_PATH")
    @ApiModelProperty(value = "")
    private String htmlPath;



    /**
     * Leaves createTime, format and htmlPath null, so createTime is left to the insert fill
     * declared on that field.
     */
    public DocFilePo(Long id, String fileName, String filePath, String pdfPath, String contrastPath, Long fileSize, String md5) {
        this.id = id;
        this.fileName = fileName;
        this.filePath = filePath;
        this.pdfPath = pdfPath;
        this.contrastPath = contrastPath;
        // The parameter is a boxed Long but the field is a primitive long, so passing null throws
        // NullPointerException on unboxing.
        this.fileSize = fileSize;
        this.md5 = md5;
    }

    /**
     * Sets every declared field, including format, which is not persisted.
     */
    public DocFilePo(Long id, String fileName, String filePath, String pdfPath, String contrastPath, long fileSize, LocalDateTime createTime, String md5, String format, String htmlPath) {
        this.id = id;
        this.fileName = fileName;
        this.filePath = filePath;
        this.pdfPath = pdfPath;
        this.contrastPath = contrastPath;
        this.fileSize = fileSize;
        this.createTime = createTime;
        this.md5 = md5;
        this.format = format;
        this.htmlPath = htmlPath;
    }

    /**
     * Copies from the DTO, with docName becoming fileName; contrastPath and format are not copied
     * and stay null.
     */
    public DocFilePo(DocInfoDto docInfoDto){
        this.id=docInfoDto.getId();
        this.fileName=docInfoDto.getDocName();
        this.filePath=docInfoDto.getFilePath();
        this.pdfPath=docInfoDto.getPdfPath();
        this.fileSize=docInfoDto.getFileSize();
        this.createTime=docInfoDto.getCreateTime();
        this.md5=docInfoDto.getMd5();
        this.htmlPath = docInfoDto.getHtmlPath();
    }

    /**
     * Returns its argument unchanged, null included; while_ below behaves the same way.
     */
    public static String default_(String s) {
        return s;
    }

    public static String while_(String s) {
        return s;
    }
}
