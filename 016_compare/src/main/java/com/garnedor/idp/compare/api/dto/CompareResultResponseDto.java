/*
 * Response for one difference found by a comparison: its type, the reference and compare text, and
 * where each sits. It is built from a stored CompareResult, through the builder, or with every
 * field at once.
 */
package com.garnedor.idp.compare.api.dto;

import com.garnedor.idp.common.dtobase.IDPApiResponseDto;
import com.garnedor.idp.common.entity.location.Location;
import com.garnedor.idp.compare.entity.po.CompareResult;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 *
 * <p>
 * 文档比对结果
 * </p>
 *
 */
@Data
@NoArgsConstructor
@ToString
@AllArgsConstructor
@Builder
public class CompareResultResponseDto extends IDPApiResponseDto {

    private Long id;
    /**
     * 记录id
     */
    private Long recordId;
    /**
     * 比对类型
     */
    private Integer type;
    /**
     * 基准内容
     */
    private String referenceContent;
    /**
     * 对比内容
     */
    private String compareContent;
    /**
     * 基准位置
     */
    private Location rLocation;
    /**
     * 对比位置
     */
    private Location cLocation;
    /**
     * 基准文件块信息
     */
    private String rLocationStr;
    /**
     * 对比文件块信息
     */
    private String cLocationStr;

    /**
     * Copies each field one to one from the entity; a null compareResult throws
     * NullPointerException at the first getter.
     */
    public CompareResultResponseDto(CompareResult compareResult){
        this.id = compareResult.getId();
        this.recordId = compareResult.getRecordId();
        this.type = compareResult.getType();
        this.referenceContent = compareResult.getReferenceContent();
        this.compareContent = compareResult.getCompareContent();
        // The Location objects and the separate string fields are copied independently, and
        // neither is derived from the other here.
        this.rLocation = compareResult.getRLocation();
        this.cLocation = compareResult.getCLocation();
        this.rLocationStr = compareResult.getRLocationStr();
        this.cLocationStr = compareResult.getCLocationStr();
    }
}
