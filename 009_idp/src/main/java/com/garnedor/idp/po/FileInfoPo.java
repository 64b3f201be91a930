/*
 * Maps one row of the idp_doc_info table for MyBatis-Plus, with logical-delete and audit fields
 * inherited from the base class. Three constructors build a row from a DocInfoDto, a FileInfoVo or
 * explicit values. Each of them stamps the creator with the current login user id.
 */
package com.garnedor.idp.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.dto.DocInfoDto;
import com.garnedor.idp.vo.DocTypeVo;
import com.garnedor.idp.vo.FileInfoVo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.beans.BeanUtils;

@TableName("idp_doc_info")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class FileInfoPo extends LogicDeleteAuditInfoDto {
    /**
     * With ASSIGN_ID, MyBatis-Plus generates the id on insert when this field is null.
     */
    @TableId(value = "id", type = IdType.ASSIGN_ID)
    private Long id;

    @TableField("name")
    private String name;

    @TableField("format")
    private String format;

    @TableField("pid")
    private Long pid;


    @TableField("fs_type")
    private String fsType;

    /**
     * Primitive int, so it reads 0 whenever no constructor set it. The no-args constructor is one
     * such case.
     */
    @TableField("doc_way")
    private int docWay;

    @TableField("logo")
    private Long logo;

    @TableField("doc_type")
    private int docType;


    /**
     * Boxed, so it may stay null. No explicit constructor assigns it.
     */
    @TableField("doc_convert")
    private Integer docConvert;


    /**
     * The DTO's docName becomes name, and its delete and create-time values are carried over. The
     * creator is never taken from the DTO.
     */
    public FileInfoPo(DocInfoDto docInfoDto) {
        this.id = docInfoDto.getId();
        this.name = docInfoDto.getDocName();
        this.format = docInfoDto.getFormat();
        this.pid = docInfoDto.getPid();
        this.fsType = docInfoDto.getFsType();
        this.docWay = docInfoDto.getDocWay();
        this.logo = docInfoDto.getId();
        this.docType = docInfoDto.getDocType();
        setDeleteFlag(docInfoDto.getDeleteFlag());
        setDeleteTime(docInfoDto.getDeleteTime());
        setCreateTime(docInfoDto.getCreateTime());
        setCreator(String.valueOf(UserUtils.getLoginUserId()));
    }


    public FileInfoPo(FileInfoVo fileInfoVo) {
        // Spring copies the same-named, type-compatible properties. Setting the creator afterwards
        // overwrites any creator value copied from the VO.
        BeanUtils.copyProperties(fileInfoVo, this);
        setCreator(String.valueOf(UserUtils.getLoginUserId()));
    }

    /**
     * Only the listed fields and the creator are set here. The delete fields, the times and
     * docConvert keep their defaults.
     */
    public FileInfoPo(Long id, String name, String format, Long pid, String fsType, int docWay, Long logo,int docType) {
        this.id = id;
        this.name = name;
        this.format = format;
        this.pid = pid;
        this.fsType = fsType;
        this.docWay = docWay;
        this.logo = logo;
        this.docType = docType;
        setCreator(String.valueOf(UserUtils.getLoginUserId()));
    }

    @Override
    public String toString() {
        return new StringBuilder().insert(0, DocTypeVo.try_("")).append(getId())
                .append(DocTypeVo.try_("")).append(getName()).append(DocTypeVo.try_(""))
                .append(getFormat()).append(DocTypeVo.try_("")).append(getPid())
                .append(DocTypeVo.try_("")).append(getFsType())
                .append(DocTypeVo.try_("")).append(getDocWay()).append(DocTypeVo.try_(""))
                .append(getLogo()).append(DocTypeVo.try_("")).append(getDocType())
                .append(DocTypeVo.try_("")).append(getDocConvert()).append(DocTypeVo.try_(""))
                .toString();
    }
}
