package com.garnedor.usehub.dto;

import com.garnedor.usehub.po.ExtractInfoGroupPo;
import com.garnedor.usehub.po.ExtractInfoItemPo;
import java.util.List;

import lombok.Data;

/**
 * 导出的信息项及其分组
 */
@Data
public class ExportExtractInfoData {

    /** 分组 */
    private List<ExtractInfoGroupPo> groupList;

    /** 信息项 */
    private List<ExtractInfoItemPo> itemList;

    /** 信息项数 */
    private Integer size;
}
