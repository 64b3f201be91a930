/*
 * Pulls invoice fields out of an OCR response by following a keyword path taken from the config.
 * extract rejects a null response, an empty keyword or a missing invoice object with a single
 * error result. Otherwise it splits the keyword and passes the parts to getNestedValue. That
 * method appends texts to one list and a TempLocation for each non-empty object node to another.
 * For the string type the texts are joined and the first location is used; any other type returns
 * both lists as an object result. The class extends the raw base type, so the Object-typed before
 * and extract overrides cast their arguments and delegate to the typed overloads.
 */
package com.garnedor.idp.extract.core.extractor.channel.ocr;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.OcrPageInfo;
import com.garnedor.idp.common.threepartapi.ocr.response.ConfigOcrResponse;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;
import com.garnedor.idp.extract.core.extractor.channel.AbstractChannelExtractor;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ocr.OcrSignConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.Location;
import com.garnedor.idp.extract.domain.location.LocationList;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 发票提取器
 *
 */
@Component("ocrInvoiceChannelExtractor")
public class OcrInvoiceExtractor extends AbstractChannelExtractor{


    private static final Logger log = LoggerFactory.getLogger(OcrInvoiceExtractor.class);

    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        return OcrSignConfig.class;
    }


    /**
     * Not an override itself: it is reached through the raw extract below after the casts.
     */
    public List<ExtractResult> extract(ConfigOcrResponse response, OcrSignConfig config) {
        log.info(RGTableCellDto.public_(""));
        String type = config.getDataType();
        List<ExtractResult> rets = new ArrayList<>();
        if (response == null) {
            ExtractResult re = new ExtractResult();
            re.setExtractErrorMsg(JsonInfo.abstract_(""));
            rets.add(re);
            return rets;

        }

        // Without a keyword there is no path to follow, so an error result is returned instead of
        // an empty value.
        if (config.getKeyword() == null || StringUtils.isEmpty(config.getKeyword())) {
            ExtractResult re = new ExtractResult();
            re.setExtractErrorMsg(RGTableCellDto.public_(""));
            rets.add(re);
            return rets;

        }

        if (response.getOcrInvoice() == null) {
            ExtractResult re = new ExtractResult();
            // Prefers the OCR service's own error message and falls back to fixed text only when
            // that message is empty.
            if(StringUtils.isNotEmpty(response.getErrorMsg())){
                re.setExtractErrorMsg(response.getErrorMsg());
            }else {
                re.setExtractErrorMsg(JsonInfo.abstract_(""));

            }
            rets.add(re);
            return rets;
        }

        JSONObject ocrInvoice = response.getOcrInvoice();
        log.info(RGTableCellDto.public_("")+ ocrInvoice.getString(JsonInfo.abstract_("")));

        List<String> textContext = new ArrayList<>();
        List<Location> textBox = new ArrayList<>();

        // String.split treats the separator as a regular expression and drops trailing empty
        // parts. A keyword made only of separators therefore yields length 0, and nothing is
        // looked up.
        String[] arr = config.getKeyword().split(RGTableCellDto.public_(""));
        if (arr.length > 0) {
            getNestedValue(arr, ocrInvoice, textContext, textBox, response, 0, ocrInvoice);
        }

        // With texts ["A","B"], a single string made of A, the fixed separator and B is returned
        // with the first location. If no location was collected, an empty Location is used.
        if (ReturnTypeEnum.STRING.getKey().equals(type)) {
            Location location = new Location();
            if(textBox.size()>0){
                location = textBox.get(0);
            }

            rets.add(new ExtractResult(String.join(JsonInfo.abstract_(""), textContext), location, type, implCodeDto().getImplCode()));
        } else {
            // Any configured type other than string is reported as the object type.
            rets.add(new ExtractResult(textContext, new LocationList(textBox), ReturnTypeEnum.OBJECT.getKey(), implCodeDto().getImplCode()));
        }
        return rets;
    }

    /**
     * The casts throw ClassCastException if the framework passes another response or config class.
     */
    @Override
    public void before(Object response, ExtractConfig config) {
        before((ConfigOcrResponse) response, (OcrSignConfig) config);
    }

    @Override
    public List extract(Object response, ExtractConfig config) {
        return extract((ConfigOcrResponse) response, (OcrSignConfig) config);
    }

    //按关键字路径递归取值
    public void getNestedValue(String[] keys, JSONObject jsonObj, List<String> values, List<Location> textBox, ConfigOcrResponse response, int j, JSONObject ocrInvoice) {
        // Every key from index j on is looked up in the same jsonObj, which is never reassigned.
        // Object nodes are read as leaves, and only array nodes recurse into their elements.
        for (int i = j; i < keys.length; i++) {
            Object obj = jsonObj.get(keys[i]);
            if (obj instanceof JSONObject) {
                JSONObject jSONObject = (JSONObject) obj;
                TempLocation location = new TempLocation();

                String textContext = "";
                if(jSONObject != null && jSONObject.size()>0){
                    // For this one key, the text is built from two integers of a separate
                    // invoice-level entry, and no box is set.
                    if(keys[i].equals(RGTableCellDto.public_(""))){
                        JSONObject pageInfo = (JSONObject)ocrInvoice.get(JsonInfo.abstract_(""));
                        textContext = RGTableCellDto.public_("") + pageInfo.getInteger(JsonInfo.abstract_("")) + RGTableCellDto.public_("") + pageInfo.getInteger(JsonInfo.abstract_(""));
                        values.add(textContext);
                        location.setFileId(response.getFileId());

                    }else{
                        textContext = jSONObject.getString(RGTableCellDto.public_(""));
                        values.add(textContext);
                        if(jSONObject.get(JsonInfo.abstract_("")) != null){
                            JSONArray objbox = (JSONArray) jSONObject.get(RGTableCellDto.public_(""));
                            if(objbox != null && objbox.size()>0){
                                String boxAs = "";
                                // Each element is read as a pair. The pairs are flattened into one
                                // string with fixed separators, and the trailing separator is cut
                                // off before splitting.
                                for (int j1 = 0; j1 < objbox.size(); j1++) {
                                    JSONArray arr = (JSONArray) objbox.get(j1);
                                    boxAs = boxAs + arr.get(0) + JsonInfo.abstract_("") + arr.get(1) + RGTableCellDto.public_("");
                                }
                                if(StringUtils.isNotEmpty(boxAs)){
                                    boxAs = boxAs.substring(0, boxAs.length()-1);
                                    String[] numberArr = boxAs.split(JsonInfo.abstract_(""));
                                    Integer[] numberobjbox = new Integer[numberArr.length];
                                    for ( int l = 0; l < numberArr.length; l++) {
                                        // BigDecimal accepts decimal coordinates, and intValue
                                        // truncates them toward zero, so "12.7" becomes 12.
                                        numberobjbox[l] = new BigDecimal(numberArr[l]).intValue();
                                    }
                                    location.setTextBox(numberobjbox);
                                }

                            }
                        }
                        location.setFileId(response.getFileId());
                    }

                    // The page size and angle come from invoice-level entries, with page id 0. A
                    // failure is logged, and the location is still added with whatever was filled
                    // in.
                    OcrPageInfo p = new OcrPageInfo();
                    try {
                        JSONObject pageObj = (JSONObject) ocrInvoice.get(RGTableCellDto.public_(""));
                        if(pageObj != null && pageObj.size()>0){
                            p.setPage_width(pageObj.getInteger(JsonInfo.abstract_("")));
                            p.setPage_height(pageObj.getInteger(RGTableCellDto.public_("")));
                            p.setPage_id(0);
                        }
                        if(ocrInvoice.get(JsonInfo.abstract_("")) != null){
                            p.setAngle(ocrInvoice.getInteger(RGTableCellDto.public_("")));
                        }
                    } catch (Exception e) {
                        log.error(JsonInfo.abstract_(""), e);
                    }
                    location.setPageInfo(p);
                    // Context and text both get the same JSON string, which holds the text twice
                    // and a zero.
                    JSONObject rangeObj = new JSONObject();
                    rangeObj.put(RGTableCellDto.public_(""), textContext);
                    rangeObj.put(JsonInfo.abstract_(""), textContext);
                    rangeObj.put(RGTableCellDto.public_(""), 0);
                    location.setContext(JSON.toJSONString(rangeObj));
                    location.setText(JSON.toJSONString(rangeObj));
                    // The page is always recorded as 1, whatever page the value came from.
                    location.setPageNum(1);
                    textBox.add(location);
                }



            } else if (obj instanceof JSONArray) {
                JSONArray subArray = (JSONArray) obj;
                if(subArray != null && subArray.size()>0){
                    for (int k = 0; k < subArray.size(); k++){
                        JSONObject subObj = (JSONObject) subArray.get(k);
                        // j is passed and then incremented, so the first element scans from key j,
                        // the second from j+1, and so on. The outer index i is unaffected.
                        getNestedValue(keys, subObj, values, textBox, response, j++, ocrInvoice);
                    }
                }

            } else if (obj instanceof String) {
                // Plain strings add a text but no location, so values and textBox can differ in
                // length.
                values.add(obj.toString());
            }
        }
    }


    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(
                GroupLevel3Enum.OCR_INVOICE.getCode(),
                GroupLevel3Enum.OCR_INVOICE.getName(),
                4);
    }

    /**
     * Intentionally empty, so the raw before override performs only the casts.
     */
    public void before(ConfigOcrResponse response, OcrSignConfig config) {
    }

    @Override
    public List<String> supportDataTypes() {
        // Both string and object types are supported, matching the two branches of extract.
        List<String> list = new ArrayList<>();
        list.add(ReturnTypeEnum.STRING.getKey());
        list.add(ReturnTypeEnum.OBJECT.getKey());
        return list;
    }

    @Override
    public String belongExtractorImplCode() {
        return GroupLevel3Enum.OCR_INVOICE.getLevel2Enum().getCode();
    }
}
