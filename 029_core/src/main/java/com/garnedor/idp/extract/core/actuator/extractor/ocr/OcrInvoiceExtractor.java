/*
 * Pulls values out of the invoice JSON inside an OCR response by following a keyword path taken
 * from OcrSignConfig. extract first returns a single error-carrying result when the response, the
 * keyword or the invoice JSON is missing; otherwise it splits the keyword into keys and hands them
 * to getNestedValue. That method walks the JSON and fills two lists shared across its recursion:
 * text goes into contexts, and each non-empty object visited adds a TempLocation with text box,
 * file id and page info to locations. extract then returns either the joined text with the first
 * location (STRING) or both full lists (OBJECT).
 */
package com.garnedor.idp.extract.core.actuator.extractor.ocr;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.OcrPageInfo;
import com.garnedor.idp.common.threepartapi.ocr.response.ConfigOcrResponse;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.domain.extractconfig.ocr.OcrSignConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.domain.location.Location;
import com.garnedor.idp.extract.domain.location.LocationList;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * OcrInvoiceExtractor 是一个专门用于从 OCR 识别结果中提取发票信息的提取器类。
 * 它继承自 AbstractOcrExtractor，并使用 OcrSignConfig 作为配置类型，
 * ConfigOcrResponse 作为输入类型。
 */
@Service
@Qualifier("ocrExtractor")
public class OcrInvoiceExtractor extends AbstractOcrExtractor<OcrSignConfig> {

    private static final Logger log = LoggerFactory.getLogger(OcrInvoiceExtractor.class);

    /**
     * 递归获取 JSON 对象中的嵌套值。
     *
     * @param keys 查找键的数组
     * @param object 当前 JSON 对象
     * @param contexts 存储上下文的列表
     * @param locations 存储位置信息的列表
     * @param ocrConfigResponse OCR 配置响应
     * @param index 当前处理的键索引
     * @param global 根 JSON 对象
     */
    public void getNestedValue(String[] keys, JSONObject object, List<String> contexts, List<Location> locations, ConfigOcrResponse ocrConfigResponse, int index, JSONObject global) {
        // contexts and locations are output lists shared by every recursive call; global stays the
        // root object at every depth, so page-level fields are always read from the top while
        // object moves down.
        int length = keys.length;
        // Each key from index onward is looked up in the same object, not in the value found for
        // the previous key; only JSONArray values lead deeper, by recursing into each element.
        for (int i = index; i < length; i++) {
            Object value = object.get(keys[i]);
            // A JSONObject value yields one context and one location; an empty object is skipped
            // and adds to neither list.
            if (value instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) value;
                TempLocation location = new TempLocation();
                if (jsonObject != null && jsonObject.size() > 0) {
                    String context;
                    // 根据键获取上下文
                    if (keys[i].equals(JsonInfo.assert_(""))) {
                        JSONObject point = (JSONObject) global.get(ConverterManager.super_(""));
                        context = JsonInfo.assert_("") + point.getInteger(ConverterManager.super_("")) + JsonInfo.assert_("") + point.getInteger(ConverterManager.super_(""));
                    } else {
                        context = jsonObject.getString(JsonInfo.assert_(""));
                        // 获取文本框信息
                        if (jsonObject.get(ConverterManager.super_("")) != null) {
                            JSONArray textBoxsArray = (JSONArray) jsonObject.get(JsonInfo.assert_(""));
                            if (textBoxsArray != null && textBoxsArray.size() > 0) {
                                // Each text-box entry is an array whose first two elements are
                                // appended to one flat string, which is then split back into
                                // separate numbers.
                                String str = "";
                                for (int k = 0; k < textBoxsArray.size(); k++) {
                                    JSONArray textBoxArray = (JSONArray) textBoxsArray.get(k);
                                    str += textBoxArray.get(0) + ConverterManager.super_("") + textBoxArray.get(1) + JsonInfo.assert_("");
                                }
                                if (StringUtils.isNotEmpty(str)) {
                                    // Cuts off the final character of the built string before it
                                    // is split.
                                    str = str.substring(0, str.length() - 1);
                                    String[] textBoxes = str.split(ConverterManager.super_(""));
                                    Integer[] textBoxsValue = new Integer[textBoxes.length];
                                    for (int j = 0; j < textBoxes.length; j++) {
                                        // BigDecimal accepts decimal text and intValue truncates
                                        // toward zero, e.g. "12.7" becomes 12 and "-3.9" becomes
                                        // -3.
                                        textBoxsValue[j] = new BigDecimal(textBoxes[j]).intValue();
                                    }
                                    location.setTextBox(textBoxsValue);
                                }
                            }
                        }
                    }
                    // Object-valued fields add one context and one location together, but string
                    // values add only a context, so the indexes of the two lists need not line up.
                    contexts.add(context);
                    location.setFileId(ocrConfigResponse.getFileId());

                    // 设置页面信息
                    OcrPageInfo ocrPageInfo = new OcrPageInfo();
                    // Failures while reading page info are logged and swallowed, so the location
                    // still gets an OcrPageInfo, possibly only partly filled.
                    try {
                        JSONObject pageInfo = (JSONObject) global.get(JsonInfo.assert_(""));
                        if (pageInfo != null && pageInfo.size() > 0) {
                            ocrPageInfo.setPage_width(pageInfo.getInteger(ConverterManager.super_("")));
                            ocrPageInfo.setPage_height(pageInfo.getInteger(JsonInfo.assert_("")));
                            // Page id is fixed at 0, matching the page number 1 set below.
                            ocrPageInfo.setPage_id(0);
                        }
                        if (global.get(ConverterManager.super_("")) != null) {
                            ocrPageInfo.setAngle(global.getInteger(JsonInfo.assert_("")));
                        }
                    } catch (Exception e) {
                        log.error(ConverterManager.super_(""), e);
                    }
                    location.setPageInfo(ocrPageInfo);
                    // core holds the context string and a zero under keys from the helper calls,
                    // and the same serialised JSON becomes both the context and the text of the
                    // location.
                    JSONObject core = new JSONObject();
                    core.put(JsonInfo.assert_(""), context);
                    core.put(ConverterManager.super_(""), context);
                    core.put(JsonInfo.assert_(""), 0);
                    location.setContext(JSON.toJSONString(core));
                    location.setText(JSON.toJSONString(core));
                    // Every location is tagged page 1 regardless of where the field was found.
                    location.setPageNum(1);
                    locations.add(location);
                }
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                if (array != null && array.size() > 0) {
                    for (int j = 0; j < array.size(); j++) {
                        // Each element is cast to JSONObject, so the key path expects arrays of
                        // objects at this point.
                        getNestedValue(keys, (JSONObject) array.get(j), contexts, locations, ocrConfigResponse, index++, global);
                    }
                }
            } else if (value instanceof String) {
                // A plain string value adds only to contexts, with no location.
                contexts.add(value.toString());
            }
        }
    }

    /**
     * 获取结果数据类型。
     *
     * @return ResultDataType 列表，表示返回数据的类型。
     */
    @Override
    public List<ResultDataType> resultDataTypes() {
        // Both types are declared because extract returns either a STRING or an OBJECT result
        // depending on the configured data type.
        return Arrays.asList(new ResultDataType(ReturnTypeEnum.STRING),
                new ResultDataType(ReturnTypeEnum.OBJECT));
    }

    /**
     * 获取实现代码的 DTO。
     *
     * @return ImplCodeDto 对象，包含实现代码信息。
     */
    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.OCR_INVOICE.getCode(), GroupLevel3Enum.OCR_INVOICE.getName(), 4);
    }

    /**
     * 提取发票信息的方法。
     *
     * @param ocrResponse OCR 响应数据。
     * @param ocrSignConfig OCR 配置。
     * @return 提取结果列表。
     */
    @Override
    public List<ExtractResult> extract(ConfigOcrResponse ocrResponse, OcrSignConfig ocrSignConfig) {
        log.info(JsonInfo.assert_(""));
        // The configured data type decides the shape of the single result built at the end.
        String returnType = ocrSignConfig.getDataType();
        List<ExtractResult> results = new ArrayList<>();
        // Each early exit returns a list holding one result that carries only an error message, so
        // callers always receive exactly one element.
        if (ocrResponse == null) {
            ExtractResult extractResult = new ExtractResult();
            extractResult.setExtractErrorMsg(ConverterManager.super_(""));
            results.add(extractResult);
            return results;
        }
        if (ocrSignConfig.getKeyword() == null || StringUtils.isEmpty(ocrSignConfig.getKeyword())) {
            ExtractResult extractResult = new ExtractResult();
            extractResult.setExtractErrorMsg(JsonInfo.assert_(""));
            results.add(extractResult);
            return results;
        }
        if (ocrResponse.getOcrInvoice() == null) {
            ExtractResult extractResult = new ExtractResult();
            // The OCR service's own error message takes precedence when it has one.
            if (StringUtils.isNotEmpty(ocrResponse.getErrorMsg())) {
                extractResult.setExtractErrorMsg(ocrResponse.getErrorMsg());
            } else {
                extractResult.setExtractErrorMsg(ConverterManager.super_(""));
            }
            results.add(extractResult);
            return results;
        }
        JSONObject object = ocrResponse.getOcrInvoice();
        log.info(JsonInfo.assert_("") + object.getString(ConverterManager.super_("")));

        List<String> contexts = new ArrayList<>();
        List<Location> locations = new ArrayList<>();
        // The keyword becomes the key list; if splitting yields no keys, getNestedValue is not
        // called and both lists stay empty.
        String[] keywords = ocrSignConfig.getKeyword().split(JsonInfo.assert_(""));
        if (keywords.length > 0) {
            getNestedValue(keywords, object, contexts, locations, ocrResponse, 0, object);
        }

        // For STRING, contexts are joined into one string and only the first location is attached,
        // or a new empty Location if none was found; any other data type, including null, goes to
        // the OBJECT branch with all contexts and locations.
        if (ReturnTypeEnum.STRING.getKey().equals(returnType)) {
            Location location = new Location();
            if (locations.size() > 0) {
                location = locations.get(0);
            }
            results.add(new ExtractResult(String.join(ConverterManager.super_(""), contexts), location, returnType, implCodeDto().getImplCode()));
        } else {
            LocationList locationList = new LocationList(locations);
            results.add(new ExtractResult(contexts, locationList, ReturnTypeEnum.OBJECT.getKey(), implCodeDto().getImplCode()));
        }
        return results;
    }
}
