/*
 * Maps one row of IDP_DOC_FILE_CHUNK_INFO, holding an identification string, a temporary path and
 * a chunk number, with Lombok supplying accessors and both constructors.
 */
package com.garnedor.idp.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 *  文档文件分块信息
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@TableName("IDP_DOC_FILE_CHUNK_INFO")
@ApiModel(value = "文档文件分块信息")
public class DocFileChunkInfoPo {

   
    /**
     * When the id is left null before insert, MyBatis-Plus assigns it itself through
     * IdType.ASSIGN_ID.
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty(value = "")
    private Long id;
    
    @TableField(value = "IDENTIFICATION")
    @ApiModelProperty(value = "")
    private String identification;
    
    @TableField(value = "TEMP_PATH")
    @ApiModelProperty(value = "")
    private String tempPath;
    
    @TableField(value = "CHUNK_NUM")
    @ApiModelProperty(value = "")
    private Long chunkNum;

    /**
     * Both static helpers return their argument unchanged, null included, and touch no field of
     * the entity.
     */
    public static String continue_(String s) {
        return s;
    }

    public static String transient_(String s) {
        return s;
    }
}
