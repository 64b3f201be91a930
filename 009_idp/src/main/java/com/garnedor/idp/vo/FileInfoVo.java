/*
 * Carries one document-tree entry, a file or a folder, for output. It is built either empty or
 * from a DocInfoPo record, and Lombok's @Data supplies the other accessors plus equals, hashCode
 * and toString. getFileInfoVoList applies the copying constructor to each record in a list.
 */
package com.garnedor.idp.vo;

import com.garnedor.idp.po.DocInfoPo;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

@Data
public class FileInfoVo {

    /**
     * 本节点信息
     */
    private Long id;

    /**
     * 名称，如文件名，文件夹名
     */
    private String name;

    /**
     * 文档类型，如pdf，docx，doc
     */
    private String format;

    /**
     * 父节点编号
     */
    private Long pid;
    /**
     * The copying constructor does not set this, so it stays null unless a caller sets it.
     */
    private String foldName;

    /**
     * 文件来源
     */
    private String fsType;

    /**
     * This getter and setter are written by hand, so Lombok generates neither for this field.
     */
    public void setFsType(String fsType) {
        this.fsType = fsType;
    }

    public String getFsType() {
        return this.fsType;
    }

    /**
     * 文件系统类型Id
     */
    private String fsTypeId;

    /**
     * 文档获取方式
     */
    private Integer docWay;

    /**
     * 文档图标，文件夹或文件类型
     */
    private Long logo;

    /**
     * 文档类型 0-文件夹， 1-文件
     */
    private Integer docType;

    /**
     * docType=0的时候为空
     */
    private String filePath;

    /**
     * 转换后文件存储路径
     */
    private String pdfPath;

    /**
     * 转换状态：-1失败，0：未转换，1已转换
     */
    private Integer docConvert;

    /**
     * 0-非删除，1-删除
     */
    private Integer deleteFlag;

    /**
     * 删除时间
     */
    private LocalDateTime deleteTime;

    /**
     * 创建时间
     */
    private LocalDateTime createTime;

    /**
     * 创建人
     */
    private String creator;
    public FileInfoVo(){

    }

    /**
     * filePath, pdfPath, fsTypeId and foldName are left null here, and a null record throws
     * NullPointerException.
     */
    public FileInfoVo(DocInfoPo docInfoPo) {
        this.id = docInfoPo.getId();
        this.name = docInfoPo.getName();
        this.format = docInfoPo.getFormat();
        this.pid = docInfoPo.getPid();
        // The null check keeps toString from being called on a missing value, so a null source
        // type stays null.
        this.fsType = docInfoPo.getFsType()==null?null:docInfoPo.getFsType().toString();
        this.docWay = docInfoPo.getDocWay();
        this.logo = docInfoPo.getLogo();
        this.docType = docInfoPo.getDocType();
        this.deleteFlag=docInfoPo.getDeleteFlag();
        this.deleteTime = docInfoPo.getDeleteTime();
        this.createTime = docInfoPo.getCreateTime();
        this.creator = docInfoPo.getCreator();
        this.docConvert = docInfoPo.getDocConvert();
    }

    /**
     * Reads no state of this instance and returns a new list in the input's order, which is empty
     * for an empty input.
     */
    public List<FileInfoVo> getFileInfoVoList(List<DocInfoPo> docInfoVoList){
        List<FileInfoVo> file =new ArrayList<>();
        for (DocInfoPo vo :docInfoVoList){
            FileInfoVo fileInfoVo = new FileInfoVo(vo);
            file.add(fileInfoVo);
        }
       return file;
    }

    public static String throw_(String s) {
        return s;
    }
}
