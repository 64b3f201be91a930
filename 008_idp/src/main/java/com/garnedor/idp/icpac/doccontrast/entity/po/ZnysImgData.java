/*
 * MyBatis-Plus entity for table idp_img_data_contrast, holding image data as a string with its
 * document id, file name and belong flag; Lombok adds accessors, a builder and constructors.
 */
package com.garnedor.idp.icpac.doccontrast.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 文档图片数据。
 *
 */
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Data
@TableName("idp_img_data_contrast")
public class ZnysImgData implements Serializable {
    private static final long serialVersionUID = 8764129027474696811L;
    /**
     * No IdType is set here, so the global MyBatis-Plus id strategy applies to this key.
     */
    @TableId("OBJ_ID")
    private String objId;
    @TableField("DOC_ID")
    private String docId;
    @TableField("IMG_DATA")
    private String imgData;
    @TableField("FILE_NAME")
    private String fileName;
    @TableField("BELONG_FLAG")
    private String belongFlag;
}
