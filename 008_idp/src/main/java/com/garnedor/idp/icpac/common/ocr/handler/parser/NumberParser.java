/*
 * Turns the numeric values found by OCR into ExtractElement rows. parse adds one NumberConfig per
 * document element of kind number to the response's number configuration, built from the element's
 * JSON extract rule. Then, for each configured key, it reads the raw OCR text, reduces it with
 * checkNum2 to the numbers it contains, runs the configured post-processing and wraps the result.
 * checkNum instead reads a text as one signed sum of its numbers.
 */
package com.garnedor.idp.icpac.common.ocr.handler.parser;

import cn.hutool.core.util.IdUtil;
import cn.hutool.json.JSONException;
import cn.hutool.json.JSONObject;

import com.garnedor.idp.icpac.common.entity.PdfOcrResponse;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import com.garnedor.idp.icpac.common.ocr.entity.config.extract.number.NumberConfig;
import com.garnedor.idp.icpac.common.ocr.handler.postprocess.impl.NumberPostProcessHandler;
import com.garnedor.idp.icpac.doccontrast.entity.po.ConfigDocElement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Classname NumberParser
 * 数值元素解析
 */
public class NumberParser {

    private static final Logger log = LoggerFactory.getLogger(NumberParser.class);

    private PdfOcrResponse ocrResponse;
    private Long docId;
    private String docFormat;
    private String elementType;

    public NumberParser(PdfOcrResponse ocrResponse, String docFormat, String elementType) {
        this.ocrResponse = ocrResponse;
        this.docId = ocrResponse.getDocId();
        this.docFormat = docFormat;
        this.elementType = elementType;
    }

    public List<ExtractElement> parse(List<ConfigDocElement> configDocElements) {
        //数值元素临时集合
        Map<String, String> numberResult = ocrResponse.getNumber();
        List<NumberConfig> numberConfig = ocrResponse.getOcrConfig().getNumberConfig();
        List<ExtractElement> elementResult = new ArrayList<>();
        for (ConfigDocElement element : configDocElements) {
            // Elements of kind text and date pass this test but are skipped by the inner check, so
            // only number elements add settings; getElementType() must be non-null here.
            if ((element.getElementType().equals("text") || element.getElementType().equals("number") || element.getElementType().equals("date"))){
                try {
                    if (element.getElementType().equals("number")) {
                        //数值元素后置处理原始数据
                        NumberConfig numberConfigs1 = new NumberConfig();
                        numberConfigs1.setKey(element.getElementName());
                        JSONObject jsonObject = new JSONObject(element.getExtractRule());
                        numberConfigs1.setReplace((Boolean) jsonObject.get("replace"));
                        numberConfigs1.setText_pattern((List<String>) jsonObject.get("text_pattern"));
                        numberConfigs1.setText_process((String) jsonObject.get("text_process"));
                        // Added last, so a rule that fails with JSONException or
                        // NullPointerException adds nothing and is only logged.
                        numberConfig.add(numberConfigs1);
                    }
                } catch (JSONException exception) {
                    // 处理 JSONException 异常
                    log.error("后处理获取配置对象失败");
                } catch (NullPointerException exception) {
                    // 处理 NullPointerException 异常
                    log.error("后处理获取配置对象属性失败");
                }

            }
        }
        for (NumberConfig config : numberConfig) {
            String key = config.getKey();
            String value = numberResult.get(key);
            // checkNum2 turns a missing or empty value into "0", so such keys still yield an
            // element; only text without digits (empty result) or a parse failure (null) is
            // skipped by the blank check below.
            value = checkNum2(value);
            if (StringUtils.isBlank(value)) { // 字符串为null、""、空格、“\t\n”时值为true
                continue;
            }
            NumberPostProcessHandler handler = config.getPostProcessHandler(value);
            value = handler.process();

            ExtractElement extractElement = new ExtractElement();
            extractElement.setId(IdUtil.fastSimpleUUID());
            extractElement.setDocId(this.docId);
            extractElement.setDocFormat(this.docFormat);
            extractElement.setElementType(this.elementType);
            extractElement.setDocElementId(key);
            extractElement.setElementText(value);

            elementResult.add(extractElement);
        }
        return elementResult;
    }

    /**
     * Returns every unsigned number in the input, in order, joined with ", ". Example: "total
     * 12.50 and 3" gives "12.50, 3"; "-5" gives "5" because the minus sign is not matched; "1,234"
     * gives "1, 234". Text with no digits gives "", and null or "" gives "0".
     */
    private String checkNum2(String input) {
        try {
            String defaultValue="0";

            //如果传入的字符串为空，则直接返回0
            if (StringUtils.isEmpty(input)) {
                return defaultValue;
            }

            //定义正则表达式，匹配所有的数字
            Pattern pattern = Pattern.compile("(\\d+\\.?\\d*)");
            Matcher matcher = pattern.matcher(input);

            //定义结果列表和求和结果
            List<BigDecimal> resultList = new ArrayList<>();
            BigDecimal result = BigDecimal.ZERO;

            //循环遍历所有匹配到的数字，将其转换为BigDecimal类型并添加到结果列表中，同时进行求和操作
            while (matcher.find()) {
                resultList.add(new BigDecimal(matcher.group()));
                result = result.add(new BigDecimal(matcher.group()));
            }

            //将结果列表转换为字符串格式，并拼接成最终结果
            StringJoiner joiner = new StringJoiner(", ");
            for (BigDecimal number : resultList) {
                joiner.add(number.toString());
            }
            String joined = joiner.toString();

            //返回最终结果
            return joined;
        } catch (NumberFormatException e) {
            log.error("Number format error in the input string: " + input, e);
            // A null result counts as blank in parse, so the key is skipped.
            return null;
        }
    }
    /**
     * Reads the input as one signed sum: null or "" gives 0, and text with no digit gives null.
     * Decimals are taken out first, then whole numbers from what remains, each stored by its
     * position; all are added, and the sum is negated if the leftover text starts with "-".
     * Example: "-1.5 kg 2" stores 1.5, leaves "- kg 2", stores 2, sums 3.5 and returns -3.5.
     */
    private BigDecimal checkNum(String input) {

        BigDecimal bigDecimal ;
        if(StringUtils.isEmpty(input)){
            return new BigDecimal(0);
        }

        Pattern pattern=Pattern.compile("(\\d+)");
        Matcher matcher=pattern.matcher(input);

        //判断input中是否存在数字
        if(matcher.find()) {
            //存储数字的set,避免重复计算
            Map<Integer, String> map = new TreeMap<Integer, String>();
            //先匹配浮点数，再匹配整数
            //匹配浮点数，s=s-浮点数
            pattern=Pattern.compile("(\\d+"+"\\"+"."+"\\d+"+")");
            matcher=pattern.matcher(input);
            String finalS = input;
            while(matcher.find()) {
                bigDecimal = new BigDecimal(matcher.group(1)==null?"":matcher.group(1));
                // Each number is cut out of finalS once stored, so a later indexOf for the same
                // digits finds the next copy rather than the one already counted.
                int index = finalS.indexOf(bigDecimal.toPlainString());
                String substring = finalS.substring(index, index+bigDecimal.toPlainString().length());
                map.put(index, substring);
                finalS = finalS.substring(0,index)+finalS.substring(index+bigDecimal.toPlainString().length());
            }

            //匹配整数，s=s-整数
            pattern=Pattern.compile("(\\d+)");
            matcher=pattern.matcher(finalS);
            while(matcher.find()) {
                bigDecimal = new BigDecimal(matcher.group(1)==null?"":matcher.group(1));
                int index = finalS.indexOf(bigDecimal.toPlainString());
                // A digit run right after a dot, such as the 5 in ".5", is dropped together with
                // the dot and not added.
                if(index>0&&".".equals(String.valueOf(finalS.charAt(index-1)))){

                    finalS = finalS.substring(0,index-1)+finalS.substring(index+bigDecimal.toPlainString().length());

                }else{
                    String substring = finalS.substring(index, index+bigDecimal.toPlainString().length());
                    map.put(index, substring);
                    finalS = finalS.substring(0,index)+finalS.substring(index+bigDecimal.toPlainString().length());
                }
            }

            //累加
            BigDecimal result = new BigDecimal(0);
            for (Map.Entry<Integer, String> entry : map.entrySet()) {
                result = result.add(new BigDecimal(entry.getValue()));
            }

            //判断正负值
            if(finalS.startsWith("-")){
                result=new BigDecimal(0).subtract(result);
            }
            return result;
        }else{
            bigDecimal=null;
        }
        return bigDecimal;
    }



}
