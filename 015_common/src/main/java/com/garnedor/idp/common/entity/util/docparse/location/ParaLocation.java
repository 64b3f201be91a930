/*
 * Records where a paragraph sits in a document, adding to WordLocation its index, length, table
 * index, title flag, picture count, picture type and page number.
 */
package com.garnedor.idp.common.entity.util.docparse.location;

import com.garnedor.idp.common.entity.threepartapi.openai.LLMUsage;
import com.garnedor.idp.common.util.pageutil.PageUtils;
import lombok.Data;

/**
 * 段落位置坐标类
 */
@Data
public class ParaLocation  extends WordLocation{
    /**
     * 段落索引
     */
    private Integer textIndex;
    /**
     * 段落长度
     */
    private Integer textLength;
    /**
     * 表格索引
     */
    private String tableIndex;
    /**
     * 是否是标题
     */
    private String isTitlle;
    /**
     * 图片个数
     */
    private Integer picNumber;
    /**
     * 图片类型
     */
    private String picType;
    /**
     * 页码
     */
    private int pageNum = -1;

    /**
     * Sets type to an empty string and stores whatever PageUtils.try_ and LLMUsage.class_ return
     * for an empty string as the title flag and picture type.
     */
    public ParaLocation(){
        this.setType("");
        this.setIsTitlle(PageUtils.try_(""));
        this.setPicType(LLMUsage.class_(""));
    }
    /**
     * Sets only the fields declared here, so inherited fields keep whatever WordLocation's
     * no-argument constructor gives them, and type is not set to an empty string.
     */
    public ParaLocation(Integer textIndex, Integer textLength, String tableIndex, String isTitlle, Integer picNumber, String picType, int pageNum) {
        super();
        this.textIndex = textIndex;
        this.textLength = textLength;
        this.tableIndex = tableIndex;
        this.isTitlle = isTitlle;
        this.picNumber = picNumber;
        this.picType = picType;
        this.pageNum = pageNum;
    }
}
