/*
 * OCR item extractor, chosen by FileExtractor for pdf. Instead of per-type channel extractors, it
 * turns each item's OCR-group types into rule entries (text, seal, sign) and merges them with
 * fixed global parameters into one request. It then makes a single call to OcrConfigServe with the
 * raw file bytes. The response is read by item name to build one ExtractRecord per input item. The
 * JSON template fields are re-parsed on every call, so no call sees rules left from an earlier
 * one.
 */
package com.garnedor.idp.extract.extractor.impl.itemexecutor;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.container.ConfigHandlerContainer;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfig.ocr.OcrTextConfig;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.domain.restTemplate.response.ConfigOcrResponse;
import com.garnedor.idp.extract.enums.ExtractConfigEnum;
import com.garnedor.idp.extract.enums.GroupLevel2Enum;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.enums.ItemExtractorEnum;
import com.garnedor.idp.extract.extractor.ConfigHandler;
import com.garnedor.idp.extract.thirdpartapi.OcrConfigServe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * <p>
 * OCR项提取器：
 *
 * </p>
 *
 */
@Component
public class OcrItemExtractor extends AbstractItemExtractor<FileBytesInfo, FileBytesInfo> {
    private static final Logger log = LoggerFactory.getLogger(OcrItemExtractor.class);

    @Autowired
    private OcrConfigServe ocrConfigServe;

    private String old = "{\n" +
            "    \"rules\": {\n" +
            "        \"date\": [\n" +
            "\n" +
            "        ],\n" +
            "        \"number\": [\n" +
            "\n" +
            "        ],\n" +
            "        \"seal\": [\n" +
            "\n" +
            "        ],\n" +
            "        \"sign\": [\n" +
            "\n" +
            "        ],\n" +
            "        \"table\": [\n" +
            "\n" +
            "        ],\n" +
            "        \"text\": [\n" +
            "            {\n" +
            "                \"element_name\": \"项目申报单位\",\n" +
            "                \"extract_type\": \"text\",\n" +
            "                \"sim_str\": \"项目申报单位\",\n" +
            "                \"sim_rate\": 0.6,\n" +
            "                \"index_trend\": \"left\",\n" +
            "                \"index_start\": 0,\n" +
            "                \"index_end\": 6,\n" +
            "                \"row_skip\": 0,\n" +
            "                \"pattern\": [\n" +
            "                    \"项目申报单位：(.*)\"\n" +
            "                ],\n" +
            "                \"target_row\": 1,\n" +
            "                \"specify_table\": \"\",\n" +
            "                \"cell_keyword\": \"\",\n" +
            "                \"right_move\": 0,\n" +
            "                \"down_move\": 0,\n" +
            "                \"cell_pattern\": \"\",\n" +
            "                \"id\": \"7dafbac90d9640d391ea66b0538b51e5\",\n" +
            "                \"handleType\": \"text\",\n" +
            "                \"key\": \"项目申报单位\",\n" +
            "                \"text_pattern\": [\n" +
            "\n" +
            "                ],\n" +
            "                \"text_process\": \"1\",\n" +
            "                \"replace\": false,\n" +
            "                \"target_way\": \"ind\",\n" +
            "                \"skip_way\": \"3\",\n" +
            "                \"rightMoveFlag\": \"right\",\n" +
            "                \"downMoveFlag\": \"down\",\n" +
            "                \"fromTabFlag\": \"0\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"element_name\": \"编制单位\",\n" +
            "                \"extract_type\": \"text\",\n" +
            "                \"sim_str\": \"编制单位\",\n" +
            "                \"sim_rate\": 0.6,\n" +
            "                \"index_trend\": \"left\",\n" +
            "                \"index_start\": 0,\n" +
            "                \"index_end\": 4,\n" +
            "                \"row_skip\": 0,\n" +
            "                \"pattern\": [\n" +
            "                    \"编制单位：(.*)\"\n" +
            "                ],\n" +
            "                \"target_row\": 4,\n" +
            "                \"specify_table\": \"\",\n" +
            "                \"cell_keyword\": \"\",\n" +
            "                \"right_move\": 0,\n" +
            "                \"down_move\": 0,\n" +
            "                \"cell_pattern\": \"\",\n" +
            "                \"id\": \"d3475eacbddb4ff4ba39ab01f51a5076\",\n" +
            "                \"handleType\": \"text\",\n" +
            "                \"key\": \"编制单位\",\n" +
            "                \"text_pattern\": [\n" +
            "\n" +
            "                ],\n" +
            "                \"text_process\": \"1\",\n" +
            "                \"replace\": false,\n" +
            "                \"target_way\": \"ind\",\n" +
            "                \"skip_way\": \"3\",\n" +
            "                \"rightMoveFlag\": \"right\",\n" +
            "                \"downMoveFlag\": \"down\",\n" +
            "                \"fromTabFlag\": \"0\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"element_name\": \"审核人\",\n" +
            "                \"extract_type\": \"text\",\n" +
            "                \"sim_str\": \"审 核：张三\",\n" +
            "                \"sim_rate\": 0.6,\n" +
            "                \"index_trend\": \"left\",\n" +
            "                \"index_start\": 0,\n" +
            "                \"index_end\": 7,\n" +
            "                \"row_skip\": 0,\n" +
            "                \"pattern\": [\n" +
            "                    \"审  核：(.*)\"\n" +
            "                ],\n" +
            "                \"target_row\": 1,\n" +
            "                \"specify_table\": \"\",\n" +
            "                \"cell_keyword\": \"\",\n" +
            "                \"right_move\": 0,\n" +
            "                \"down_move\": 0,\n" +
            "                \"cell_pattern\": \"\",\n" +
            "                \"id\": \"e075ad4a84432826e75369c369f73716\",\n" +
            "                \"handleType\": \"text\",\n" +
            "                \"key\": \"审核人\",\n" +
            "                \"text_pattern\": [\n" +
            "\n" +
            "                ],\n" +
            "                \"text_process\": \"1\",\n" +
            "                \"replace\": false,\n" +
            "                \"target_way\": \"ind\",\n" +
            "                \"skip_way\": \"3\",\n" +
            "                \"rightMoveFlag\": \"right\",\n" +
            "                \"downMoveFlag\": \"down\",\n" +
            "                \"fromTabFlag\": \"0\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"writedate\": [\n" +
            "\n" +
            "        ],\n" +
            "        \"defined_table\": [\n" +
            "\n" +
            "        ]\n" +
            "    }\n" +
            "}";

    /**
     * Request template with one empty array per rule category. extract fills only text, seal and
     * sign, so the other categories are always sent empty. Because it is parsed anew on each call,
     * this string itself is never changed.
     */
    private String extractJsonStr = "{\"rules\":{\"date\":[],\"number\":[],\"seal\":[],\"sign\":[],\"table\":[],\"text\":[],\"writedate\":[],\"defined_table\":[]}}";

    /**
     * Fixed global_param block sent with every request; it becomes a top-level key beside rules in
     * the request map. Its values are passed through as written and are never read or altered
     * here.
     */
    private String identifyJson = "{\n" +
            "    \"global_param\": {\n" +
            "        \"pdf_num\": 99,\n" +
            "        \"continuous_page_number\": false,\n" +
            "        \"recognitionRange\": \"0\",\n" +
            "        \"object_setting\": {\n" +
            "            \"seal_det\": true,\n" +
            "            \"seal_det_thresh\": 0.5,\n" +
            "            \"sign_det\": true,\n" +
            "            \"sign_det_thresh\": 0.5,\n" +
            "            \"writedate_det\": false,\n" +
            "            \"writedate_det_thresh\": 0.5,\n" +
            "            \"writedate_rec\": false,\n" +
            "            \"table_det\": false,\n" +
            "            \"seal_elim\": true,\n" +
            "            \"seal_elim_type\": \"unet\",\n" +
            "            \"watermark_elim\": false,\n" +
            "            \"watermark_elim_thresh\": 100,\n" +
            "            \"seal_rec\": true\n" +
            "        }\n" +
            "    }\n" +
            "}";

    /**
     * Registers under the OCR code, which FileExtractor selects for pdf files.
     */
    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(
                ItemExtractorEnum.OCR.getImplCode(),
                ItemExtractorEnum.OCR.getImplName());
    }

    @Override
    @PostConstruct
    public void init(){
        super.init();
    }

    /**
     * The OCR service takes the raw file, so no parsing is done and extract receives the same
     * FileBytesInfo.
     */
    @Override
    public FileBytesInfo before(FileBytesInfo bytesInfo) {
        return bytesInfo;
    }

    @Override
    public List<ExtractRecord> extract(FileBytesInfo bytesInfo, List<ExtractItemDto> itemDtoList) {
        // Rule entries are collected across all items. Each list replaces the matching empty array
        // in the template, but only when it is non-empty.
        List<OcrTextConfig> texts = new ArrayList<>();
        List<JSONObject> seals = new ArrayList<>();
        List<JSONObject> signs = new ArrayList<>();
        for (ExtractItemDto dto: itemDtoList) {
            List<ExtractTypeInfo> relevancyList = dto.getTypeInfoList();
            // Only types whose level-3 code maps to the OCR level-2 group are considered. An
            // OCR-group type other than simple text, seal or sign matches none of the branches
            // below and is skipped without a rule.
            List<ExtractTypeInfo> ocrTypeInfos = relevancyList.stream().filter(typeInfo -> {
                GroupLevel2Enum groupLevel2Enum = GroupLevel3Enum.get(typeInfo.getExtractType()).getLevel2Enum();
                return GroupLevel2Enum.OCR.equals(groupLevel2Enum);
            }).collect(Collectors.toList());
            // Items with no OCR types add no rules here but still get a record after the call.
            if(CollUtil.isNotEmpty(ocrTypeInfos)){
                for (ExtractTypeInfo info: ocrTypeInfos) {
                    if(GroupLevel3Enum.OCR_SIMPLE.getCode().equals(info.getExtractType())){
                        // Each simple-text type becomes one OcrTextConfig, so an item with two
                        // such types adds two entries that share the same id, key and
                        // element_name.
                        OcrTextConfig text = info.extractConfig(ExtractConfigEnum.extractConfig(info.getExtractType()));
                        // The item code serves as the rule id, and the item name serves as key and
                        // element_name. The response is later read back by that same item name.
                        text.setId(dto.getCode());
                        text.setKey(dto.getName());
                        // Null and empty both count as empty here and both default to left; any
                        // other value is kept as configured.
                        if(StringUtils.isEmpty(text.getIndex_trend())){
                            text.setIndex_trend("left");
                        }
                        text.setElement_name(dto.getName());
                        // Only the first pattern is checked. When it is empty, it is removed and
                        // the catch-all (.*) is appended at the end, so ["", "a(.*)"] becomes
                        // ["a(.*)", "(.*)"] and [""] becomes ["(.*)"]. A null or empty list is
                        // left alone. The list must support remove and add, or
                        // UnsupportedOperationException is thrown.
                        if(CollUtil.isNotEmpty(text.getPattern())){
                            String regex = text.getPattern().get(0);
                            if(StringUtils.isEmpty(regex)){
                                regex = "(.*)";
                                text.getPattern().remove(0);
                                text.getPattern().add(regex);
                            }
                        }
                        texts.add(text);
                    }else if(GroupLevel3Enum.OCR_SEAL.getCode().equals(info.getExtractType())){
                        // Seal and sign configs are not sent as they are: the ConfigHandler
                        // registered for the type converts each one into the JSONObject rule that
                        // the request carries.
                        ExtractConfig config = info.extractConfig(ExtractConfigEnum.extractConfig(info.getExtractType()));
                        ConfigHandler<ExtractConfig, JSONObject> handler = ConfigHandlerContainer.get(info.getExtractType());
                        seals.add(handler.handle(config));
                    }else if(GroupLevel3Enum.OCR_SIGN.getCode().equals(info.getExtractType())){
                        // Same conversion as for seals, with the result going to the sign rules.
                        ExtractConfig config = info.extractConfig(ExtractConfigEnum.extractConfig(info.getExtractType()));
                        ConfigHandler<ExtractConfig, JSONObject> handler = ConfigHandlerContainer.get(info.getExtractType());
                        signs.add(handler.handle(config));
                    }
                }
            }
        }
        List<ExtractRecord> result = new ArrayList<>();
        // The global parameters are copied into a fresh HashMap, and putAll below adds the single
        // rules key, giving a map with global_param and rules.
        Map<String, Object> map = new HashMap<>(JSON.parseObject(identifyJson));
        JSONObject extractJson = JSON.parseObject(extractJsonStr);
        JSONObject rules = extractJson.getJSONObject("rules");
        // Empty categories keep their template [] rather than being removed, so an item list with
        // no OCR rules still yields a request with every category empty.
        if(CollUtil.isNotEmpty(texts)){
            rules.put("text", texts);
        }
        if(CollUtil.isNotEmpty(seals)){
            rules.put("seal", seals);
        }
        if(CollUtil.isNotEmpty(signs)){
            rules.put("sign", signs);
        }
        map.putAll(extractJson);

        // One request covers all items, and it is made even when no rule was collected, for
        // example with an empty item list.
        ConfigOcrResponse ocr = ocrConfigServe.ocr(map, bytesInfo.getFileFormat(), bytesInfo.getFileBytes());
        // 封装ExtractRecord
        for (ExtractItemDto dto: itemDtoList) {
            ExtractRecord record = new ExtractRecord();
            record.setExtractItemId(dto.getId());
            record.setItemName(dto.getName());
            // Spring's isEmpty treats both null and the empty string as missing. Example: a
            // response that maps an item's name to "" yields that item's exceptionValue. Items
            // sharing a name get the same value.
            Object resultObject = StringUtils.isEmpty(ocr.get(dto.getName())) ? dto.getExceptionValue() : ocr.get(dto.getName());
            record.setResultObject(resultObject);
            // Unlike integration in the base class, the text comes from String.valueOf rather than
            // JSON, so a null exceptionValue is stored as the text "null".
            record.setResult(String.valueOf(resultObject));
            result.add(record);
        }
        return result;
    }
}
