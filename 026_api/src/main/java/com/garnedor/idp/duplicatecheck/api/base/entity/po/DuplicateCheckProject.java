/*
 * Maps one row of the IDP_ICPAC_DUPLICATE_CHECK_PROJECT table through MyBatis-Plus and holds the
 * settings of a similarity-check project: chapter matching, attachment, special chapters,
 * similarity bound, the text and table word lengths, library source and the image-check flag.
 * Creator and create time come from AuditInfoDto. The copy constructor carries those two over
 * together with every field declared here, and toEntity is a thin wrapper around it. Lombok builds
 * equality and hash code from this class's fields only, so two projects that differ only in
 * inherited audit data compare equal.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.AuditInfoDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSentenceConfirmDto;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckDocumentParam;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 相似度检测项目配置实体类。
 *
 */
@Getter
@Setter
@NoArgsConstructor
@TableName("IDP_ICPAC_DUPLICATE_CHECK_PROJECT")
@ApiModel("")
@EqualsAndHashCode(callSuper = false)
public class DuplicateCheckProject extends AuditInfoDto implements Serializable {

    /**
     * 主键ID
     */
    @ApiModelProperty("")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private String id;

    /**
     * 项目名称
     */
    @ApiModelProperty("")
    @TableField("PROJECT_NAME")
    private String projectName;

    /**
     * 章节匹配方式
     */
    @ApiModelProperty("")
    @TableField("CHAPTER_MATCH_TYPE")
    private String chapterMatchType;

    /**
     * 文档附件
     */
    @ApiModelProperty("")
    @TableField("ATTACHMENT")
    private String attachment;

    /**
     * 特殊章节
     */
    @ApiModelProperty("")
    @TableField("SPECIAL_CHAPTER")
    private String specialChapter;

    /**
     * 待对比文档相似度边界
     */
    @ApiModelProperty("待对比文档相似度边界")
    @TableField("SIMILARITY_BOUNDS")
    private Double similarityBounds;

    /**
     * 对比文字长度
     */
    @ApiModelProperty("对比文字长度")
    @TableField("WORD_LENGTH")
    private Integer wordLength;


    /**
     * 表格文字长度
     */
    @ApiModelProperty("表格文字长度")
    @TableField("TABLE_WORD_LENGTH")
    private Integer tableWordLength;

    /**
     * 更新时间
     */
    @ApiModelProperty("")
    @TableField("UPDATE_TIME")
    private LocalDateTime updateTime;

    /**
     * 库来源 0代表产品，1代表来源于第三方
     */
    @ApiModelProperty("库来源 0代表产品，1代表来源于第三方")
    @TableField("LIB_RESOURCE")
    private String libResource;

    /**
     * 图片查重标识 0代表不开启，1代表开启
     */
    @ApiModelProperty("图片查重标识 0代表不开启，1代表开启")
    @TableField("DUPLICATE_IMG_FLAG")
    private String duplicateImgFlag;

    /**
     * Being static, this constant and the next are not mapped to a column by MyBatis-Plus and are
     * left out of Lombok's getters, setters, equals and hashCode.
     */
    public static final String LIB_RESOURCE_PRODUCE = "";

    public static final String LIB_RESOURCE_THIRD = "";

    private static final Long serialVersionUID = 521521521521L;

    /**
     * 实体转实体
     *
     * @param source 源对象
     * @return 新实体
     */
    public static<T extends DuplicateCheckProject> DuplicateCheckProject toEntity(T source) {
        // Delegates to the copy constructor. The result is always of the exact class
        // DuplicateCheckProject, so fields declared only in a subclass T are dropped. A null
        // source throws NullPointerException.
        return new DuplicateCheckProject(source);
    }

    /**
     * 全参构造器
     */
    public DuplicateCheckProject(String id, String projectName, String chapterMatchType, String attachment, String specialChapter, Double similarityBounds, Integer wordLength, Integer tableWordLength, LocalDateTime updateTime, String libResource, String duplicateImgFlag) {
        // Assigns the arguments in field declaration order. Audit properties inherited from
        // AuditInfoDto are not touched here and must be set separately.
        this.id = id;
        this.projectName = projectName;
        this.chapterMatchType = chapterMatchType;
        this.attachment = attachment;
        this.specialChapter = specialChapter;
        this.similarityBounds = similarityBounds;
        this.wordLength = wordLength;
        this.tableWordLength = tableWordLength;
        this.updateTime = updateTime;
        this.libResource = libResource;
        this.duplicateImgFlag = duplicateImgFlag;
    }

    /**
     * 复制构造器
     *
     * @param source  源对象
     */
    public <T extends DuplicateCheckProject> DuplicateCheckProject(T source) {
        // Reads each value through getters, so a subclass that overrides a getter decides what is
        // copied. Values are shared by reference, which is harmless because String, Double,
        // Integer and LocalDateTime are immutable. A null source throws NullPointerException on
        // this first call.
        this.id = source.getId();
        this.projectName = source.getProjectName();
        // Of the inherited audit data, only creator and create time are copied; no other inherited
        // property is set on the copy here.
        this.setCreator(source.getCreator());
        this.setCreateTime(source.getCreateTime());
        this.updateTime = source.getUpdateTime();
        this.tableWordLength = source.getTableWordLength();
        this.specialChapter = source.getSpecialChapter();
        this.setSimilarityBounds(source.getSimilarityBounds());
        this.libResource = source.getLibResource();
        this.wordLength = source.getWordLength();
        this.chapterMatchType = source.getChapterMatchType();
        this.duplicateImgFlag = source.getDuplicateImgFlag();
        this.attachment = source.getAttachment();
    }

    /**
     * Inserts one helper result at offset 0, which on an empty builder is the same as appending
     * it. It then appends each field in declaration order, each followed by the result of
     * DuplicateCheckSentenceConfirmDto.super_ or DuplicateCheckDocumentParam.while_, alternating
     * and starting with super_ after the id. A null field is appended as the text null.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .insert(0, DuplicateCheckDocumentParam.while_(""))
                .append(getId()).append(DuplicateCheckSentenceConfirmDto.super_(""))
                .append(getProjectName()).append(DuplicateCheckDocumentParam.while_(""))
                .append(getChapterMatchType()).append(DuplicateCheckSentenceConfirmDto.super_(""))
                .append(getAttachment()).append(DuplicateCheckDocumentParam.while_(""))
                .append(getSpecialChapter()).append(DuplicateCheckSentenceConfirmDto.super_(""))
                .append(getSimilarityBounds()).append(DuplicateCheckDocumentParam.while_(""))
                .append(getWordLength()).append(DuplicateCheckSentenceConfirmDto.super_(""))
                .append(getTableWordLength()).append(DuplicateCheckDocumentParam.while_(""))
                .append(getUpdateTime()).append(DuplicateCheckSentenceConfirmDto.super_(""))
                .append(getLibResource()).append(DuplicateCheckDocumentParam.while_(""))
                .append(getDuplicateImgFlag()).append(DuplicateCheckSentenceConfirmDto.super_(""))
                .toString();
    }
}
