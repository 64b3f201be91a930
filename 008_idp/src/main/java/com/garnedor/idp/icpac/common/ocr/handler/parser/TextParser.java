/*
 * Builds text elements from the text map of a PdfOcrResponse in one of two ways, chosen by the
 * response's OCR template type. For the normal template every map entry is emitted unchanged.
 * Otherwise, configured document elements of type text, number or date supply an extract rule in
 * JSON. Each rule becomes a TextConfig, whose post-process handler rewrites the matching OCR value
 * before it is emitted.
 */
package com.garnedor.idp.icpac.common.ocr.handler.parser;

import cn.hutool.core.util.IdUtil;
import cn.hutool.json.JSONException;
import cn.hutool.json.JSONObject;

import com.garnedor.idp.common.enums.ocr.OcrTemplateType;
import com.garnedor.idp.icpac.common.entity.PdfOcrResponse;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import com.garnedor.idp.icpac.common.ocr.entity.config.extract.text.TextConfig;
import com.garnedor.idp.icpac.common.ocr.handler.postprocess.impl.TextPostProcessHandler;
import com.garnedor.idp.icpac.doccontrast.entity.po.ConfigDocElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文本要素相关的识别
 */
public class TextParser {

    private static final Logger log = LoggerFactory.getLogger(TextParser.class);

    private PdfOcrResponse ocrResponse;
    private Long docId;
    private String docFormat;
    private String elementType;

    public TextParser(PdfOcrResponse ocrResponse, String docFormat, String elementType) {
        this.ocrResponse = ocrResponse;
        this.docId = ocrResponse.getDocId();
        this.docFormat = docFormat;
        this.elementType = elementType;
    }

    public List<ExtractElement> parse(List<ConfigDocElement> configDocElements) {
        Map<String, String> textResult = this.ocrResponse.getText();
        String ocrTemplateType = this.ocrResponse.getOcrTemplateType();
        List<ExtractElement> elementResult = new ArrayList<>();
        // For the normal template no configuration is consulted and values are copied unchanged,
        // so configDocElements is not read in this branch.
        if (OcrTemplateType.NORMAL_TYPE.value().equals(ocrTemplateType)) {
            for (Map.Entry<String, String> entry : textResult.entrySet()) {
                ExtractElement extractElement = new ExtractElement();
                extractElement.setId(IdUtil.fastSimpleUUID());
                extractElement.setDocId(this.docId);
                extractElement.setDocFormat(this.docFormat);
                extractElement.setElementType(this.elementType);
                extractElement.setDocElementId(IdUtil.simpleUUID());
                extractElement.setElementText(entry.getValue());
                // The OCR key, not the UUID set above, is what the element keeps as docElementId.
                extractElement.setDocElementId(entry.getKey());
                elementResult.add(extractElement);
            }
        } else {
            List<TextConfig> textConfig = new ArrayList<>();
            for (ConfigDocElement element : configDocElements) {
                // The rule is read for "replace" as a Boolean, "text_pattern" as a list and
                // "text_process" as a string. Elements of any other type are ignored.
                if (element.getElementType().equals("text") || element.getElementType().equals("number") || element.getElementType().equals("date")) {
                    TextConfig textConfigs = new TextConfig();
                    textConfigs.setKey(element.getElementName());
                    try {
                        JSONObject jsonObject = new JSONObject(element.getExtractRule());
                        textConfigs.setReplace((Boolean) jsonObject.get("replace"));
                        textConfigs.setText_pattern((List) jsonObject.get("text_pattern"));
                        textConfigs.setText_process((String) jsonObject.get("text_process"));
                        textConfig.add(textConfigs);
                    } catch (NullPointerException e) {
                        log.error("后处理获取配置对象属性失败");
                    }catch (JSONException e){
                        log.error("后处理获取配置对象失败");
                    }
                }
            }
            for (TextConfig config:textConfig){
                String key = config.getKey();
                // Configs are matched to OCR output by element name. A missing or blank value,
                // such as "amount" mapped to "  ", produces no element.
                String value = textResult.get(key);
                if(StringUtils.isBlank(value)){
                    continue;
                }
                TextPostProcessHandler handler = config.getPostProcessHandler(value);
                // The handler returned by the config decides the final text, which is stored under
                // this parser's element type even for number or date configs.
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
        }
        return elementResult;
    }
}
