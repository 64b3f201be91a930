/*
 * Holds the filters for querying extraction items, which both service interfaces take in
 * getExtractItemInfo; Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.garnedor.idp.extract.base.entity.vo;

import lombok.Data;

import java.util.List;

@Data
public class ExtractItemQueryVo {

    //离线，在线标识
    private String apiType;

    //节点名称
    private String extractGroupName;

    //提取项名称
    private String extractItemName;

    //提取项key
    private List<String> extractItemKeys;

    //是否需要返回值
    private String isConfigReturnValue;

}
