/*
 * MyBatis-Plus entity for table IDP_EXTRACT_RESULT_RECORD holding an extraction item id, result
 * text, object id, batch number and timestamp. Each field maps to a column through an explicit
 * annotation. toString replaces Lombok's, and assert_ is a static helper that uses no instance
 * state.
 */
package com.garnedor.idp.extract.domain.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.extract.domain.dto.ExtractOption;
import com.garnedor.idp.extract.domain.restTemplate.request.PDFRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

@Data
@AllArgsConstructor
@NoArgsConstructor
@TableName("IDP_EXTRACT_RESULT_RECORD")
@ApiModel("")
public class ExtractResultRecord {

    /**
     * With IdType.ASSIGN_ID, MyBatis-Plus assigns a generated id on insert when this is null.
     */
    @ApiModelProperty("")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    @ApiModelProperty("")
    @TableField("EXTRACT_ITEM_ID")
    private Long extractItemId;

    @ApiModelProperty("")
    @TableField("RESULT")
    private String result;

    @ApiModelProperty("提取对象标识")
    @TableField("OBJECT_ID")
    private String objectId;

    @ApiModelProperty("")
    @TableField("BATCH_NO")
    private Integer batchNo;

    @ApiModelProperty("")
    @TableField("TIMESTAMP")
    private Date timestamp;

    @Override
    public String toString() {
        // Separators from PDFRequest.double_ and ExtractOption.implements_ alternate around the
        // six values, and a null value prints as null.
        return PDFRequest.double_("") + getId() + ExtractOption.implements_("") + getExtractItemId() + PDFRequest.double_("")
                + getResult() + ExtractOption.implements_("") + getObjectId() + PDFRequest.double_("") + getBatchNo()
                + ExtractOption.implements_("") + getTimestamp() + PDFRequest.double_("");
    }

    /**
     * Returns its argument unchanged, null included.
     */
    public static String assert_(String s) {
        return s;
    }
}
