/*
 * Turns the date values found by OCR into ExtractElement rows. parse first extends the response's
 * date configuration with one DateConfig per document element of kind text, number or date, built
 * from that element's JSON extract rule. It then walks the whole configuration, looks each key up
 * in the response's date map, runs the configured post-processing on non-blank values and wraps
 * each result. Every element built shares the docId, docFormat and elementType fixed at
 * construction.
 */
package com.garnedor.idp.icpac.common.ocr.handler.parser;

import cn.hutool.core.util.IdUtil;
import cn.hutool.json.JSONException;
import cn.hutool.json.JSONObject;

import com.garnedor.idp.icpac.common.entity.PdfOcrResponse;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import com.garnedor.idp.icpac.common.ocr.entity.config.extract.date.DateConfig;
import com.garnedor.idp.icpac.common.ocr.handler.postprocess.impl.DatePostProcessHandler;
import com.garnedor.idp.icpac.doccontrast.entity.po.ConfigDocElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Classname DateParser
 * 日期元素解析
 */
public class DateParser {

    private static final Logger log = LoggerFactory.getLogger(DateParser.class);

    private PdfOcrResponse ocrResponse;
    private Long docId;
    private String docFormat;
    private String elementType;

    /**
     * docId is read from the response here, so the response must not be null.
     */
    public DateParser(PdfOcrResponse ocrResponse, String docFormat, String elementType) {
        this.ocrResponse = ocrResponse;
        this.docId = ocrResponse.getDocId();
        this.docFormat = docFormat;
        this.elementType = elementType;
    }

    public List<ExtractElement> parse(List<ConfigDocElement> configDocElements) {
        //日期元素临时集合
        Map<String, String> textResult = ocrResponse.getDate();
        // New settings are added straight to the list this getter returns, and the second loop
        // reads that same list, so the added entries are processed and also stay with the response
        // after parse returns.
        List<DateConfig> textConfig = ocrResponse.getOcrConfig().getDateConfig();
        List<ExtractElement> elementResult = new ArrayList<>();
        List<DateConfig> textConfigs = new ArrayList<>();
        for (ConfigDocElement element : configDocElements) {
                // getElementType() must be non-null, since this test sits outside the try; all
                // three kinds become date settings, not only date.
                if ((element.getElementType().equals("text") || element.getElementType().equals("number") || element.getElementType().equals("date"))){

                try {
                    //日期元素后置处理原始数据
                    DateConfig textConfigs1 = new DateConfig();
                    textConfigs1.setKey(element.getElementName());
                    JSONObject jsonObject = new JSONObject(element.getExtractRule());
                    textConfigs1.setReplace((Boolean) jsonObject.get("replace"));
                    textConfigs1.setText_pattern((List<String>) jsonObject.get("text_pattern"));
                    textConfigs1.setText_process((String) jsonObject.get("text_process"));
                    // The setting is added only after every field is set, so a rule that throws
                    // JSONException or NullPointerException part way through is logged and left
                    // out while the loop moves on.
                    textConfig.add(textConfigs1);
                } catch (JSONException exception) {
                    // 处理 JSONException 异常
                    log.error("后处理获取配置对象失败");
                } catch (NullPointerException exception) {
                    // 处理 NullPointerException 异常
                    log.error("后处理获取配置对象属性失败");
                }

            }
        }

        for (DateConfig config : textConfig) {
            String key = config.getKey();
            String value = textResult.get(key);
            // Keys with no entry in the date map, or only whitespace, give no element.
            if (StringUtils.isBlank(value)) { // 字符串为null、""、空格、“\t\n”时值为true
                continue;
            }
            DatePostProcessHandler handler = config.getPostProcessHandler(value);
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



}
