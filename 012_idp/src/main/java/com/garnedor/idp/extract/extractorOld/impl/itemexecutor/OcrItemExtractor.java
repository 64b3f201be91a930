/*
 * Builds one OCR request from a document's extract items, calls the OCR services and returns their
 * combined response for later record extraction. before() keeps only type entries in the OCR group
 * and sorts them by extract type into text, specified-table, table, seal, signature and
 * signing-date lists. It also sets option flags on a deep copy of a static JSON template. It then
 * merges any caller-supplied global parameter into that config and attaches the item lists. The
 * configured OCR service is called only when some list or flag asks for it, and a separate generic
 * write-date OCR call is made when a date-list item is present.
 */
package com.garnedor.idp.extract.extractorOld.impl.itemexecutor;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.enums.dto.OcrGenericRequest;
import com.garnedor.idp.common.enums.ocr.GenericEnum;
import com.garnedor.idp.common.util.SnowFlakeUtil;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ocr.OcrTextConfig;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.domain.restTemplate.response.ConfigOcrResponse;
import com.garnedor.idp.extract.domain.restTemplate.response.OcrApiResponse;
import com.garnedor.idp.extract.extractorOld.enums.ExtractConfigEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.enums.ItemExtractorEnum;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;
import com.garnedor.idp.extract.thirdpartapi.OcrConfigServe;
import com.garnedor.idp.extract.thirdpartapi.OcrGenericText;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Component;

/**
 * ocr提取器
 *
 */
@Component
public class OcrItemExtractor extends AbstractItemExtractor<FileBytesInfo, ConfigOcrResponse> {
    /**
     * Client for the generic text OCR endpoint, used only for the write-date list request.
     */
    @Autowired
    private OcrGenericText ocrGenericText;

    /**
     * Shared request template built once at class load: a root object holding one nested config
     * object, which itself holds a nested options object. before() always works on a JSON
     * round-trip copy, so per-request changes never reach this instance.
     */
    private static final JSONObject defaultConfig;

    /**
     * Client for the configuration-driven OCR call that receives the assembled parameter JSON
     * together with the file bytes.
     */
    @Autowired
    private OcrConfigServe ocrConfigServe;

    private static final Logger log = LoggerFactory.getLogger(OcrItemExtractor.class);

    static {//类加载时初始化一些默认信息
        defaultConfig = new JSONObject();
        JSONObject temp = new JSONObject();
        defaultConfig.put(RGTableCellDto.instanceof_(""), temp);

        temp.put(RGTableCellDto.instanceof_(""), 99);
        temp.put(RGTableCellDto.instanceof_(""), false);
        // The options object is put into the config object before it is filled, which works
        // because JSONObject holds the reference and not a copy.
        JSONObject options = new JSONObject();
        temp.put(RGTableCellDto.instanceof_(""), options);
        options.put(RGTableCellDto.instanceof_(""), false);
        options.put(RGTableCellDto.instanceof_(""), 0.5);

        options.put(RGTableCellDto.instanceof_(""), false);
        options.put(RGTableCellDto.instanceof_(""), 0.5);
        options.put(RGTableCellDto.instanceof_(""), false);
        options.put(RGTableCellDto.instanceof_(""), 0.5);

        options.put(RGTableCellDto.instanceof_(""), false);
        options.put(RGTableCellDto.instanceof_(""), false);
        options.put(RGTableCellDto.instanceof_(""), false);
        options.put(RGTableCellDto.instanceof_(""), RGTableCellDto.instanceof_(""));
        options.put(RGTableCellDto.instanceof_(""), false);

        options.put(RGTableCellDto.instanceof_(""), 100);
        options.put(RGTableCellDto.instanceof_(""), false);
    }

    @Override
    @PostConstruct//将init()中代码在构造器执行完之后自动执行
    public void init() {
        super.init();
    }

    @Override
    public ConfigOcrResponse before(FileBytesInfo fileInfo, List<ExtractItemDto> extractItemList) {
        log.info(RGTableCellDto.instanceof_("") + fileInfo.getFileName());
        JSONObject itemSection = new JSONObject();
        // The toJSONString/parseObject round trip gives a fresh deep copy, so the puts into
        // configSection and optionSection below never change the static template.
        JSONObject requestParams = JSONObject.parseObject(defaultConfig.toJSONString());//请求json参数
        JSONObject configSection = requestParams.getJSONObject(RGTableCellDto.instanceof_(""));
        JSONObject optionSection = configSection.getJSONObject(RGTableCellDto.instanceof_(""));

        // Each list collects one kind of OCR item and is added to itemSection only if it ends up
        // non-empty.
        List<Object> simpleItemList = new ArrayList<>();//OCR_SIMPLE文本抽取项
        List<Object> specifyTableItemList = new ArrayList<>();//指定表格
        List<Object> tableItemList = new ArrayList<>();//OCR_TABLE表格抽取项
        List<Object> sealItemList = new ArrayList<>();//OCR_SEAL印章抽取项
        List<Object> signItemList = new ArrayList<>();//OCR_SIGN签字抽取项
        List<Object> writeDateList = new ArrayList<>();//OCR_WRITE_DATE签署日期抽取项
        Map<String, Integer> nameIdMap = new HashMap<>();
        // Kept as an int flag: any OCR_WRITE_DATE_LIST type sets it to 1 and triggers the generic
        // OCR call.
        int specialOcrGeneric = 0;//是否包含OCR_WRITE_DATE_LIST抽取项
        // Also set by OCR_SEAL_LIST, which adds no item, so the config call can happen with only
        // option flags set.
        boolean needCall = false;//是否调用OCR配置接口
        for (ExtractItemDto itemInfo : extractItemList) {
            // Keeps only type entries whose level-3 extract type belongs to the OCR level-2 group,
            // so non-OCR types of the same item are ignored.
            List<ExtractTypeInfo> typeInfoList = itemInfo.getTypeInfoList().stream().filter(x -> GroupLevel2Enum.OCR.equals(GroupLevel3Enum.get(x.getExtractType()).getLevel2Enum())).collect(Collectors.toList());
            if (!CollUtil.isNotEmpty(typeInfoList)) continue;//按OCR分组不为空
            for (ExtractTypeInfo typeInfo : typeInfoList) {
                Map<String, Object> extractConfigMap;
                // Two config sources: a ready map from getExtractConfig(), or else the raw config
                // string parsed as JSON.
                if (typeInfo.getExtractConfig() != null) {
                    extractConfigMap = typeInfo.getExtractConfig();
                    // This writes name plus id into the caller's own map. Later JSON copies of
                    // extractConfigMap therefore carry the tag too.
                    typeInfo.getExtractConfig().put(RGTableCellDto.instanceof_(""), typeInfo.getName() + typeInfo.getId());
                } else {
                    extractConfigMap = JSON.parseObject(typeInfo.getConfig());
                }
                if (GroupLevel3Enum.OCR_SIMPLE.getCode().equals(typeInfo.getExtractType())) {
                    OcrTextConfig OcrTextConfig;
                    if (typeInfo.getExtractConfig() != null) {
                        // Converts the map into OcrTextConfig through a JSON string round trip, so
                        // fields bind by their JSON names.
                        OcrTextConfig = JSONObject.parseObject(JSON.toJSONString(typeInfo.getExtractConfig()), OcrTextConfig.class);
                    } else {
                        OcrTextConfig = (OcrTextConfig) typeInfo.extractConfig(ExtractConfigEnum.extractConfig(typeInfo.getExtractType()));
                    }
                    // When the flag matches the fixed value, the text item is read from a table. A
                    // separate specified-table entry is created and linked to the text item by a
                    // shared id.
                    if (OcrTextConfig != null && OcrTextConfig.getFromTabFlag() != null && OcrTextConfig.getFromTabFlag().equals(RGTableCellDto.instanceof_(""))) {
                        optionSection.put(RGTableCellDto.instanceof_(""), true);
                        JSONObject specifyTableConfig = new JSONObject();
                        specifyTableConfig.put(RGTableCellDto.instanceof_(""), OcrTextConfig.getTable_keywords());
                        specifyTableConfig.put(RGTableCellDto.instanceof_(""), OcrTextConfig.getTable_title());
                        // One snowflake id is generated per text item and written into three
                        // fields of the table entry, then set as the text item's specify_table,
                        // which links the two.
                        String uuid = SnowFlakeUtil.getFlowIdInstance().nextId() + "";
                        specifyTableConfig.put(RGTableCellDto.instanceof_(""), uuid);
                        specifyTableConfig.put(RGTableCellDto.instanceof_(""), uuid);
                        specifyTableConfig.put(RGTableCellDto.instanceof_(""), uuid);
                        specifyTableConfig.put(RGTableCellDto.instanceof_(""), RGTableCellDto.instanceof_(""));
                        specifyTableItemList.add(specifyTableConfig);
                        OcrTextConfig.setSpecify_table(uuid);
                        OcrTextConfig.setExtract_type(RGTableCellDto.instanceof_(""));
                        // Table keywords and cell pattern are cleared from the text item because
                        // they now live in the linked table entry.
                        OcrTextConfig.setTable_keywords(null);
                        OcrTextConfig.setCell_pattern(null);
                    } else {
                        // Otherwise any existing pattern is replaced by a fresh mutable
                        // single-element list.
                        OcrTextConfig.setPattern(new ArrayList<>(Collections.singletonList(RGTableCellDto.instanceof_(""))));
                    }
                    OcrTextConfig.setId(String.valueOf(typeInfo.getId()));
                    // Key and element name are both name followed by id, e.g. name "Amount" with
                    // id 12 gives "Amount12". This matches the tag used for the seal, signature,
                    // table and date entries.
                    OcrTextConfig.setKey(typeInfo.getName() + typeInfo.getId());
                    // A default index trend is applied only when none is configured.
                    if (com.garnedor.idp.common.util.StringUtils.isEmpty(OcrTextConfig.getIndex_trend())) {
                        OcrTextConfig.setIndex_trend(RGTableCellDto.instanceof_(""));
                    }
                    OcrTextConfig.setElement_name(typeInfo.getName() + typeInfo.getId());
                    simpleItemList.add(OcrTextConfig);
                } else if (GroupLevel3Enum.OCR_SEAL.getCode().equals(typeInfo.getExtractType())) {
                    try {
                        // The seal settings are read from a nested value of the config map and
                        // parsed as their own JSON object. A missing value or bad JSON throws, and
                        // the catch below skips just this item.
                        JSONObject sealDefaultObj = JSON.parseObject(extractConfigMap.get(RGTableCellDto.instanceof_("")).toString());
                        JSONArray positionArray = sealDefaultObj.getJSONArray(RGTableCellDto.instanceof_(""));
                        // 非负的位置值减一
                        for (int i = 0; i < positionArray.size(); i++) {
                            int temp = positionArray.getInteger(i);
                            if (temp >= 0) {
                                positionArray.set(i, temp - 1);
                            }
                        }
                        String uuid = typeInfo.getName() + typeInfo.getId();
                        sealDefaultObj.put(RGTableCellDto.instanceof_(""), uuid);
                        sealItemList.add(sealDefaultObj);
                    } catch (Exception e) {
                        log.error(RGTableCellDto.instanceof_("") + e.getMessage());
                    }
                } else if (GroupLevel3Enum.OCR_SIGN.getCode().equals(typeInfo.getExtractType())) {
                    try {
                        JSONObject signDefaultObj = JSON.parseObject(extractConfigMap.get(RGTableCellDto.instanceof_("")).toString());
                        JSONArray positionArray = signDefaultObj.getJSONArray(RGTableCellDto.instanceof_(""));
                        // Same one-based to zero-based shift as for seals: [2, -1] becomes [1,
                        // -1].
                        for (int i = 0; i < positionArray.size(); i++) {
                            int temp = positionArray.getInteger(i);
                            if (temp >= 0) {
                                positionArray.set(i, temp - 1);
                            }
                        }
                        String uuid = typeInfo.getName() + typeInfo.getId();
                        signDefaultObj.put(RGTableCellDto.instanceof_(""), uuid);
                        signItemList.add(signDefaultObj);
                    } catch (Exception e) {
                        log.error(RGTableCellDto.instanceof_("") + e.getMessage());
                    }
                } else if (GroupLevel3Enum.OCR_TABLE.getCode().equals(typeInfo.getExtractType())) {
                    try {
                        // A table item switches on an option flag before it is copied, so the flag
                        // stays set even if the copy below fails.
                        optionSection.put(RGTableCellDto.instanceof_(""), true);
                        // The whole config map is copied through a JSON round trip, so adding the
                        // tag does not touch the type's own map.
                        JSONObject tableDefaultObj = JSON.parseObject(JSON.toJSONString(extractConfigMap));
                        String uuid = typeInfo.getName() + typeInfo.getId();
                        tableDefaultObj.put(RGTableCellDto.instanceof_(""), uuid);
                        tableItemList.add(tableDefaultObj);
                    } catch (Exception e) {
                        log.error(RGTableCellDto.instanceof_("") + e.getMessage());
                    }
                } else if (GroupLevel3Enum.OCR_WRITE_DATE.getCode().equals(typeInfo.getExtractType())) {
                    try {
                        JSONObject writeDateObj = JSON.parseObject(extractConfigMap.get(RGTableCellDto.instanceof_("")).toString());
                        JSONArray writeDateArray = writeDateObj.getJSONArray(RGTableCellDto.instanceof_(""));
                        // Shifts the nested date positions down by one where non-negative, as done
                        // for seals and signatures.
                        for (int i = 0; i < writeDateArray.size(); i++) {
                            int temp = writeDateArray.getInteger(i);
                            if (temp >= 0) {
                                writeDateArray.set(i, temp - 1);
                            }
                        }
                        // The outgoing date entry starts as a copy of the full config map. Five
                        // values are lifted from the nested object onto its top level, one field
                        // is set to an empty string, and the entry is tagged with name plus id.
                        JSONObject writeDate = JSON.parseObject(JSON.toJSONString(extractConfigMap));
                        writeDate.put(RGTableCellDto.instanceof_(""), writeDateObj.get(RGTableCellDto.instanceof_("")));
                        writeDate.put(RGTableCellDto.instanceof_(""), writeDateObj.get(RGTableCellDto.instanceof_("")));
                        writeDate.put(RGTableCellDto.instanceof_(""), writeDateObj.get(RGTableCellDto.instanceof_("")));
                        writeDate.put(RGTableCellDto.instanceof_(""), writeDateObj.get(RGTableCellDto.instanceof_("")));
                        writeDate.put(RGTableCellDto.instanceof_(""), writeDateObj.get(RGTableCellDto.instanceof_("")));
                        writeDate.put(RGTableCellDto.instanceof_(""), "");
                        String uuid = typeInfo.getName() + typeInfo.getId();
                        writeDate.put(RGTableCellDto.instanceof_(""), uuid);
                        writeDateList.add(writeDate);
                    } catch (Exception e) {
                        log.error(RGTableCellDto.instanceof_("") + e.getMessage());
                    }
                } else if (GroupLevel3Enum.OCR_WRITE_DATE_LIST.getCode().equals(typeInfo.getExtractType())) {
                    // Adds no item to the request; it only enables the generic write-date OCR call
                    // after the config call.
                    specialOcrGeneric = 1;
                } else if (GroupLevel3Enum.OCR_SEAL_LIST.getCode().equals(typeInfo.getExtractType())) {
                    // Sets two option flags and a 0.5 value for seal-list types without adding any
                    // seal item.
                    optionSection.put(RGTableCellDto.instanceof_(""), true);
                    optionSection.put(RGTableCellDto.instanceof_(""), 0.5);
                    optionSection.put(RGTableCellDto.instanceof_(""), true);
                    needCall = true;
                }
            }
        }
        // Each non-empty list is stored under its own key in itemSection and marks that the config
        // OCR call is needed.
        if (CollUtil.isNotEmpty(simpleItemList)) {
            itemSection.put(RGTableCellDto.instanceof_(""), simpleItemList);
            needCall = true;
        }
        if (CollUtil.isNotEmpty(specifyTableItemList)) {
            itemSection.put(RGTableCellDto.instanceof_(""), specifyTableItemList);
            needCall = true;
        }
        // Seal, signature and write-date items each also set option flags plus a 0.5 value on the
        // shared options object.
        if (CollUtil.isNotEmpty(sealItemList)) {
            optionSection.put(RGTableCellDto.instanceof_(""), true);
            optionSection.put(RGTableCellDto.instanceof_(""), 0.5);
            optionSection.put(RGTableCellDto.instanceof_(""), true);
            itemSection.put(RGTableCellDto.instanceof_(""), sealItemList);
            needCall = true;
        }
        if (CollUtil.isNotEmpty(tableItemList)) {
            itemSection.put(RGTableCellDto.instanceof_(""), tableItemList);
            needCall = true;
        }
        if (CollUtil.isNotEmpty(signItemList)) {
            optionSection.put(RGTableCellDto.instanceof_(""), true);
            optionSection.put(RGTableCellDto.instanceof_(""), 0.5);
            itemSection.put(RGTableCellDto.instanceof_(""), signItemList);
            needCall = true;
        }
        if (CollUtil.isNotEmpty(writeDateList)) {
            optionSection.put(RGTableCellDto.instanceof_(""), true);
            optionSection.put(RGTableCellDto.instanceof_(""), 0.5);
            optionSection.put(RGTableCellDto.instanceof_(""), true);
            itemSection.put(RGTableCellDto.instanceof_(""), writeDateList);
            needCall = true;
        }
        // configSection and optionSection are the same objects already held inside requestParams,
        // so these puts keep the existing structure.
        configSection.put(RGTableCellDto.instanceof_(""), optionSection);
        requestParams.put(RGTableCellDto.instanceof_(""), configSection);
        // The caller's global parameter may overwrite config and option values. The item section
        // is attached only after this merge.
        JSONObject globalParam = mergeGlobalParam(requestParams, fileInfo.getGlobalParam());
        globalParam.put(RGTableCellDto.instanceof_(""), itemSection);
        long start = System.currentTimeMillis();
        log.info(RGTableCellDto.instanceof_(""), fileInfo.getFileName(), LocalDateTime.now());
        ConfigOcrResponse response = null;
        try {
            if (needCall) {
                // The file format and raw bytes travel with the JSON parameters.
                response = ocrConfigServe.ocr(globalParam, fileInfo.getFileFormat(), fileInfo.getFileBytes());
            }
            // Runs in the same try block, so an exception from the config call above skips this
            // generic call as well.
            if (specialOcrGeneric > 0) {
                // The WRITE_DATE preset request from GenericEnum is completed with this file's
                // format and content.
                OcrGenericRequest param = GenericEnum.WRITE_DATE.getOcrGenericRequest();
                param.setFile_type(fileInfo.getFileFormat());
                // Wraps the byte array as a multipart file, using the file name both as field name
                // and as original name, with no content type.
                MockMultipartFile multipartFile = new MockMultipartFile(fileInfo.getFileName(), fileInfo.getFileName(), null, fileInfo.getFileBytes());
                param.setFile(multipartFile);
                OcrApiResponse res = ocrGenericText.getOcr(param);
                if (!res.isSuccess()) {
                    log.error(RGTableCellDto.instanceof_("") + res.getMsg());
                } else {
                    List ocrGenericList = (List) res.getData();
                    if (CollUtil.isNotEmpty(ocrGenericList)) {
                        // If only the generic call ran, a new empty response is created to carry
                        // its list. Otherwise the list is added to the config call's response.
                        if (response == null) {
                            response = new ConfigOcrResponse();
                        }
                        response.setOcrGenericList(ocrGenericList);
                    }
                }
            }
        } catch (Exception e) {
            log.error(RGTableCellDto.instanceof_(""), e.getMessage());
        }
        // The logged duration covers both OCR calls.
        log.info(RGTableCellDto.instanceof_(""), (System.currentTimeMillis() - start), response);
        return response;
    }

    /**
     * Merges the global parameter string into the request in place and returns it. It returns the
     * request unchanged when the string is blank, is not valid JSON, or lacks the expected
     * top-level key.
     */
    private JSONObject mergeGlobalParam(JSONObject jsonObject, String global_param) {
        if (com.garnedor.idp.common.util.StringUtils.isBlank(global_param)) {
            return jsonObject;
        }
        JSONObject userParam;
        JSONObject userConfig;
        try {
            userParam = JSON.parseObject(global_param);
        } catch (Exception e) {
            log.error(RGTableCellDto.instanceof_(""), global_param);
            userParam = null;
        }
        if (userParam == null || !userParam.containsKey(RGTableCellDto.instanceof_(""))) {
            return jsonObject;
        }
        userConfig = userParam.getJSONObject(RGTableCellDto.instanceof_(""));

        JSONObject userOptions = userConfig.getJSONObject(RGTableCellDto.instanceof_(""));
        JSONObject targetConfig = jsonObject.getJSONObject(RGTableCellDto.instanceof_(""));
        // A shallow overwrite: with a target of {a:1, b:2} and user entries {b:5}, the target
        // becomes {a:1, b:5}. The user's nested object is also copied over as a whole at this
        // step.
        for (Map.Entry<String, Object> entry : userOptions.entrySet()) {
            targetConfig.put(entry.getKey(), userOptions.get(entry.getKey()));
        }
        JSONObject targetSubOptions = targetConfig.getJSONObject(RGTableCellDto.instanceof_(""));

        JSONObject userSubOptions = userOptions.getJSONObject(RGTableCellDto.instanceof_(""));
        for (Map.Entry<String, Object> entry : userSubOptions.entrySet()) {
            targetSubOptions.put(entry.getKey(), userSubOptions.get(entry.getKey()));
        }

        targetConfig.put(RGTableCellDto.instanceof_(""), targetSubOptions);
        jsonObject.put(RGTableCellDto.instanceof_(""), targetConfig);
        return jsonObject;
    }


    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(ItemExtractorEnum.OCR.getImplCode(), ItemExtractorEnum.OCR.getImplName());
    }

    /*
     * 元素提取
     * */
    @Override
    public List<ExtractRecord> extract(ConfigOcrResponse response, List<ExtractItemDto> extractItemList) {
        return super.extract(response, extractItemList);
    }
}
