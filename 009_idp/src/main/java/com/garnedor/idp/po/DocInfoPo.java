/*
 * Maps one document row of the IDP_DOC_INFO table for MyBatis-Plus; the framework assigns the ID
 * and fills CREATOR_NAME on insert. Instances come from a DocInfoDto, from a FileInfoVo or from
 * explicit field values. The three hand-written constructors and setFsType all store a null
 * storage type when the incoming value equals DocInfoVo.else_("") or DocFilePo.while_(""). Audit
 * and logical-delete fields are inherited from LogicDeleteAuditInfoDto.
 */
package com.garnedor.idp.po;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.dto.DocInfoDto;
import com.garnedor.idp.vo.DocInfoVo;
import com.garnedor.idp.vo.FileInfoVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;

/**
* @description: 文档
*/
@TableName("IDP_DOC_INFO")
@ApiModel("")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DocInfoPo extends LogicDeleteAuditInfoDto {

    /**
     * 已采用雪花算法，
     */
    @ApiModelProperty("")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /**
     * 文档名称
     */
    @ApiModelProperty("")
    @TableField("NAME")
    private String name;


    /**
     * 文档格式
     */
    @ApiModelProperty("")
    @TableField("FORMAT")
    private String format;

    /**
     * 存储文件的父主键
     */
    @ApiModelProperty("")
    @TableField("PID")
    private Long pid;

    /**
     * 数据存储类型
     */
    @ApiModelProperty("")
    @TableField("FS_TYPE")
    private Long fsType;

    /**
     * 数据（0.正常使用  1。正在公共模板中使用）
     */
    @ApiModelProperty("")
    @TableField("DOC_WAY")
    private int docWay;

    /**
     * 数据logo 如果是模板的话，logo是模板文件id
     */
    @ApiModelProperty("")
    @TableField("LOGO")
    private Long logo;

    /**
     * 是否为模版（0：文件，1：模版）
     */
    @ApiModelProperty("是否为模版（0：文件，1：模版）")
    @TableField("DOC_TYPE")
    private int docType;
    /**
     * 文档转换状态(0:成功，1:未成功, 2:正在转换)
     */
    @ApiModelProperty("文档转换状态(0:成功，1:未成功, 2:正在转换)")
    @TableField("DOC_CONVERT")
    private int docConvert;

    /**
     * 创建者姓名
     */
    @ApiModelProperty("")
    @TableField(value = "CREATOR_NAME",fill = FieldFill.INSERT)
    private String creatorName;

    /**
     * 文档转换次数
     */
    @ApiModelProperty("文档转换次数")
    @TableField("DOC_CONVERT_TIMES")
    private int docConvertTimes;


    public  DocInfoPo(DocInfoDto docInfoDto){
        // This mutates the caller's DTO: its fsType is cleared when it equals DocInfoVo.else_(""),
        // so the conversion below sees an empty value.
        if(DocInfoVo.else_("").equals(docInfoDto.getFsType())){
            docInfoDto.setFsType(null);
        }
        this.id=docInfoDto.getId();
        this.name=docInfoDto.getDocName();
        this.format=docInfoDto.getFormat();
        this.pid=docInfoDto.getPid();
        // StringUtils.isEmpty treats both null and "" as empty, which gives null; any other text
        // is parsed, so "3" becomes 3L and non-numeric text throws NumberFormatException.
        this.fsType= StringUtils.isEmpty(docInfoDto.getFsType()) ? null:Long.valueOf(docInfoDto.getFsType());
        this.docWay=docInfoDto.getDocWay();
        this.logo=docInfoDto.getId();
        this.docType=docInfoDto.getDocType();
        // Audit fields go through the inherited setters; creator, docConvert and docConvertTimes
        // are not copied, so the two ints stay at 0.
        this.setDeleteFlag(docInfoDto.getDeleteFlag());
        this.setDeleteTime(docInfoDto.getDeleteTime());
        this.setCreateTime(docInfoDto.getCreateTime());
    }

    /**
     * 根据文件对象实例化文档信息对象
     */
    public DocInfoPo(FileInfoVo fileObj) {
        // This clears fsType on the passed FileInfoVo itself, before the copy, when it equals
        // DocFilePo.while_("").
        if(DocFilePo.while_("").equals(fileObj.getFsType())){
            fileObj.setFsType(null);
        }
        // Spring copies each readable property of fileObj onto a writable property of this object
        // with the same name and a compatible type; properties without a match keep their
        // defaults.
        BeanUtils.copyProperties(fileObj,this);
        // This runs after the copy so that the logged-in user's id, as text, replaces any creator
        // value copied from fileObj.
        this.setCreator(String.valueOf(UserUtils.getLoginUserId()));
    }
    public String getCreatorName() {
        return this.creatorName;
    }
    public void setCreatorName(final String creatorName) {
        this.creatorName = creatorName;
    }
    /**
     * 文档转换次数
     */
    public void setDocConvertTimes(final int docConvertTimes) {
        // Plain assignment with no range check; the count is not incremented here.
        this.docConvertTimes = docConvertTimes;
    }
    /**
     * Unlike the DTO constructor, this leaves the inherited audit fields, creatorName, and the
     * conversion status and count unset.
     */
    public DocInfoPo(Long id, String docName, String docFormat, Long pid, Long fsType, int docWay, Long logo, int docType) {
        // Only the parameter is reassigned, so a match is stored as null by the assignment further
        // down.
        if(DocFilePo.while_("").equals(fsType)){
            fsType=null;
        }
        this.id = id;
        this.name = docName;
        this.format = docFormat;
        this.pid = pid;
        this.fsType = fsType;
        this.docWay = docWay;
        this.logo = logo;
        this.docType = docType;
    }

    /**
     * Replaces the Lombok-generated setter, so values set after construction get the same null
     * mapping.
     */
    public void setFsType(Long fsType) {
        if(DocInfoVo.else_("").equals(fsType)){
            fsType=null;
        }
        this.fsType = fsType;
    }

    /**
     * 文档转换状态
     */
    public void setDocConvert(final int docConvert) {
        // Stores the status as given, with no check that it is 0, 1 or 2.
        this.docConvert = docConvert;
    }

    /**
     * 文档转换状态
     */
    public int getDocConvert() {
        return this.docConvert;
    }
    /**
     * 文档转换次数
     */
    public int getDocConvertTimes() {
        return this.docConvertTimes;
    }

}
