/*
 * Plain holder for a tag name and value filter, with one integer flag for each part.
 */
package com.garnedor.idp.common;

public class TagQueryVo {

    //标识是否根据名称查询
    private int tagNameFlag;
    //标识是否根据值查询
    private int tagValueFlag;

    //标签名称
    private String tagName;
    //标签名称对应的值
    private String tagValue;
}
