/*
 * Extracts a numeric element from an Excel cell. After ReadExcelUtil.getCellData finds the cell,
 * checkNum turns its text into one BigDecimal. That value is written in plain notation and given
 * the cell's sheet and one-based column,row location. It then passes through a value handler
 * chosen by the rule's after-handle data process.
 */
package com.garnedor.idp.icpac.docexamine.executor.imp.excelelementextractor;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import com.garnedor.idp.icpac.common.handler.ValueHandler;
import com.garnedor.idp.icpac.common.handler.ValueHandlerUtils;
import com.garnedor.idp.icpac.common.util.entity.excel.CellData;
import com.garnedor.idp.icpac.doccontrast.entity.po.ConfigDocElement;
import com.garnedor.idp.icpac.docexamine.entity.docconfig.AfterHandle;
import com.garnedor.idp.icpac.docexamine.entity.docconfig.ExtractRule;
import com.garnedor.idp.icpac.docexamine.entity.docconfig.extractsetting.TextExtractSettings;
import com.garnedor.idp.icpac.docexamine.executor.imp.AbstractExtractor;
import com.garnedor.idp.icpac.multisimilaritycompare.utils.ReadExcelUtil;

import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class NumberElementExcelExtractor extends ElementExcelExtractorFactory {
    private static final Logger log = LoggerFactory.getLogger(NumberElementExcelExtractor.class);
    public NumberElementExcelExtractor() {
        super("number");
    }
    @Override
    public ExtractElement extractElement(String subtaskId, ConfigDocElement docElement) {
        ExtractElement extractElement = new ExtractElement();
        FileBytesInfo docFileInfo = AbstractExtractor.docFileInfoMap.get(subtaskId);
        ExtractRule extractRule = JSON.parseObject(docElement.getExtractRule(), ExtractRule.class);
        TextExtractSettings extractSettings = getExtractSettings(extractRule.getExtractSettings(), TextExtractSettings.class);
        AfterHandle afterHandle = extractRule.getAfterHandle();
        CellData cellData = ReadExcelUtil.getCellData(extractSettings, subtaskId);
        // If no cell is found, the element is left empty.
        if(cellData!=null){
            BigDecimal number = checkNum(cellData.getCellData());
            // Text with no digits yields null, so the element is returned without location or
            // text.
            if (number == null) {
                return extractElement;
            }
            // toPlainString avoids exponent notation, so 1E+3 is written as 1000.
            String elementText = number.toPlainString();
            int sheetIndex = ReadExcelUtil.sheetIndex(docFileInfo, cellData.getSheetName());
            String excelDataLocation=cellData.getColumnIndex()+1+","+(cellData.getRowIndex()+1);
            extractElement.setElementLocation(getLocation(sheetIndex, extractSettings.getExtractRange(), excelDataLocation));
            ValueHandler handler = ValueHandlerUtils.get(afterHandle.getDataProcess());
            // An empty data process is replaced by "7" on the parsed rule, and the handler is
            // looked up again.
            if(StringUtils.isEmpty(afterHandle.getDataProcess())){
                afterHandle.setDataProcess("7");
                handler = ValueHandlerUtils.get(afterHandle.getDataProcess());
            }
            extractElement.setElementText(handler.value(elementText).toString());
        }
        return extractElement;
    }



    /**
     * Adds up every number found in the text. Empty or null text gives 0, and text without any
     * digit gives null. Decimals are taken and cut out first, then whole numbers, and the TreeMap
     * keys each number by its position. For example, "3 and 4.5" records 4.5 at index 6, leaves "3
     * and ", records 3 at index 0 and returns 7.5.
     */
    private  BigDecimal checkNum(String text) {
        BigDecimal result=null;
        if (StringUtils.isEmpty(text)) {
            return new BigDecimal(0);
        }
        Matcher m = null;
        // 判断是否含有数字，不含数字时返回null
        Pattern p = Pattern.compile("(\\d+)");
        m = p.matcher(text);

        if (m.find()) {

            // 记录数字字符串及其索引
            Map<Integer, String> map = new TreeMap<>();

            // 先转换含有小数位的金额
            Pattern p2 = Pattern.compile("(\\d+\\.\\d+)");
            m = p2.matcher(text);
            // The matcher keeps scanning the text as it was when the matcher was created; only the
            // local string is shortened after each match.
            while (m.find()) {

                BigDecimal result1 = new BigDecimal(m.group(1) == null ? "" : m.group(1));



                // 记录小数位金额并从text中移除
                int index = text.indexOf(result1.toPlainString());
                String part = text.substring(index, index + result1.toPlainString().length());
                map.put(index, part);
                // Cutting the decimal out stops the whole-number pass from matching its digits
                // again.
                text = text.substring(0, index) + text.substring(index + result1.toPlainString().length());


            }

            // 转换整数位的金额
            Pattern p3 = Pattern.compile("(\\d+)");
            m = p3.matcher(text);
            while (m.find()) {
               BigDecimal result1 = new BigDecimal(m.group(1) == null ? "" : m.group(1));

                // 记录整数位金额并从text中移除，紧跟小数点的数字直接移除
                int index = text.indexOf(result1.toPlainString());
                // For "a.5" the decimal pass finds nothing; here "5" follows a dot, so ".5" is
                // removed, leaving "a", and the method returns 0.
                if(index>0&&".".equals(String.valueOf(text.charAt(index-1)))){
                    text=text.substring(0, index-1) + text.substring(index + result1.toPlainString().length());
                    continue;
                }
                String part = text.substring(index, index + result1.toPlainString().length());
                map.put(index, part);
                text = text.substring(0, index) + text.substring(index + result1.toPlainString().length());

            }

            // 把记录的数字字符串转换为BigDecimal，相加
            result = new BigDecimal(0);
            for (Map.Entry e : map.entrySet()) {
                result = result.add(new BigDecimal((String) e.getValue()));
            }
            // Only a minus at the very start of the leftover text counts: "-12.5" leaves "-", so
            // 12.5 becomes -12.5.
            if (text.startsWith("-")) {
                return new BigDecimal(0).subtract(result);
            }
        }
        return result;
    }

}
