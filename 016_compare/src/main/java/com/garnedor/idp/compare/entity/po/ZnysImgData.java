/*
 * Maps one row of the comparison image table, holding image data as a string under key OBJ_ID and
 * tied to a document by DOC_ID. Lombok supplies the accessors, both constructors and a builder.
 */
package com.garnedor.idp.compare.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 比对图片数据
 */
@Data
@TableName("idp_img_data_contrast")
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ZnysImgData implements Serializable {

    /**
     * A fixed id keeps serialized instances readable across recompiles, and changing it breaks
     * deserialization of stored copies.
     */
    private static final long serialVersionUID = 8764129027474696811L;

    /**
     * 主键，唯一键
     */
    @TableId(value = "OBJ_ID")
    private String objId;

    /**
     * 文件id
     */
    @TableField("DOC_ID")
    private String docId;

    /**
     * 图片数据
     */
    @TableField("IMG_DATA")
    private String imgData;

    /**
     * 图片名称
     */
    @TableField("FILE_NAME")
    private String fileName;

    /**
     * 所属标识
     */
    @TableField("BELONG_FLAG")
    private String belongFlag;

}
