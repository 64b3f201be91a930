/*
 * Flattens the table map of a PdfOcrResponse into ExtractElement rows. Each TableInfo in each
 * entry's list becomes its own element, all sharing the entry key as docElementId and carrying the
 * table serialised to JSON.
 */
package com.garnedor.idp.icpac.common.ocr.handler.parser;

import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.icpac.common.entity.PdfOcrResponse;
import com.garnedor.idp.icpac.common.entity.TableInfo;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import org.springframework.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表格要素相关的识别
 */
public class TableParser {

    private PdfOcrResponse ocrResponse;
    private Long docId;
    private String docFormat;
    private String elementType;

    public TableParser(PdfOcrResponse ocrResponse, String docFormat, String elementType) {
        this.ocrResponse = ocrResponse;
        this.docId = ocrResponse.getDocId();
        this.docFormat = docFormat;
        this.elementType = elementType;
    }

    public List<ExtractElement> parse() {
        Map<String, List<TableInfo>> infos  = this.ocrResponse.getTableInfo();

        List<ExtractElement> elementResult = new ArrayList<>();
        // Spring's StringUtils.isEmpty(Object) is true only for null or the empty string, so this
        // returns early for a null map, while an empty map just skips the loop.
        if(StringUtils.isEmpty(infos)) {
            return elementResult;
        }

        for (Map.Entry<String, List<TableInfo>> entry : infos.entrySet()) {
            List<TableInfo> tableInfoList = entry.getValue();

            // A key with two tables yields two elements with the same docElementId and different
            // random ids.
            for(TableInfo tableInfo : tableInfoList) {
                ExtractElement extractElement = new ExtractElement();
                extractElement.setId(IdUtil.fastSimpleUUID());
                extractElement.setDocId(this.docId);
                extractElement.setDocFormat(this.docFormat);
                extractElement.setElementType(this.elementType);
                extractElement.setDocElementId(entry.getKey());
                extractElement.setElementText(JSON.toJSONString(tableInfo));

                elementResult.add(extractElement);
            }
        }

        return elementResult;
    }
}
