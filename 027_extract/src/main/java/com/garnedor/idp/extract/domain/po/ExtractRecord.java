/*
 * MyBatis-Plus entity for table IDP_EXTRACT_RECORD that extends ExtractRecordDto and holds one
 * extraction result with its batch, timestamp, object id, result text and type and item ids.
 * resultObject is kept in memory only, outside the table. A hand-written toString joins every
 * field declared here with separators from helper calls.
 */
package com.garnedor.idp.extract.domain.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.extract.base.entity.dto.ExtractRecordDto;
import com.garnedor.idp.extract.domain.dto.ExtractOption;
import com.garnedor.idp.extract.domain.dto.GroupLevel;
import com.garnedor.idp.extract.domain.location.Location;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;
import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
@TableName("IDP_EXTRACT_RECORD")
@ApiModel()
public class ExtractRecord extends ExtractRecordDto {

    /**
     * With IdType.ASSIGN_ID, MyBatis-Plus fills in a generated id on insert when this is null.
     */
    @ApiModelProperty("")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    @ApiModelProperty("")
    @TableField("BATCH_NO")
    private Integer batchNo;

    @ApiModelProperty("")
    @TableField("TIMESTAMP")
    private Date timestamp;

    @ApiModelProperty("提取对象标识")
    @TableField("OBJECT_ID")
    private String objectId;

    @ApiModelProperty("")
    @TableField("RESULT")
    private String result;

    /**
     * exist = false leaves this out of generated SQL, so it is never saved or loaded.
     */
    @ApiModelProperty("")
    @TableField(exist = false)
    private Object resultObject;

    @ApiModelProperty("")
    @TableField("EXTRACT_TYPE_ID")
    private Integer extractTypeId;

    @ApiModelProperty("")
    @TableField("EXTRACT_ITEM_ID")
    private Long extractItemId;

    @ApiModelProperty("")
    private String itemName;

    private Location location;

    private List<Location> locations;

    @ApiModelProperty("")
    private String returnType;

    @ApiModelProperty("")
    private String extractType;

    @ApiModelProperty("")
    private String extractErrorMsg;

    // Ignores its arguments and leaves every field unset.
    public ExtractRecord(Object a, Object a1, Object a2) {}

    @Override
    public String toString() {
        // Separators from the two helpers alternate between the getter values, so a null field
        // prints as the text null.
        return ExtractOption.implements_("") + getId() + GroupLevel.else_("") + getBatchNo()
                + ExtractOption.implements_("") + getTimestamp() + GroupLevel.else_("") + getObjectId()
                + ExtractOption.implements_("") + getResult() + GroupLevel.else_("")
                + getResultObject() + ExtractOption.implements_("") + getExtractTypeId()
                + GroupLevel.else_("") + getExtractItemId() + ExtractOption.implements_("") + getItemName()
                + GroupLevel.else_("") + getLocation() + ExtractOption.implements_("") + getLocations()
                + GroupLevel.else_("") + getReturnType() + ExtractOption.implements_("") + getExtractType()
                + GroupLevel.else_("") + getExtractErrorMsg() + ExtractOption.implements_("");
    }
}
