/*
 * Builds one OCR request from the OCR-typed extraction items of a file and sends it to up to three
 * OCR services, gathering their results into one ConfigOcrResponse. supportInputParam only accepts
 * a FileBytesInfo whose detected format is PDF, JPEG, PNG or JPG. before() copies the static
 * template, sorts each OCR item by its level-3 type into lists and flags, and switches layout
 * options inside that copy. It then overlays global parameters through mergeGlobalParam and
 * attaches the item lists. It calls the config service when any list or a seal-list item needs it,
 * the generic handwritten-date service when a date-list item exists, and the invoice service when
 * an invoice item exists, recording call failures as the response's error message instead of
 * throwing.
 */
package com.garnedor.idp.extract.core.extractor.method.ocr;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.common.enums.dto.OcrGenericRequest;
import com.garnedor.idp.common.enums.ocr.GenericEnum;
import com.garnedor.idp.common.threepartapi.ocr.OcrConfigServe;
import com.garnedor.idp.common.threepartapi.ocr.OcrGenericText;
import com.garnedor.idp.common.threepartapi.ocr.OcrInvoiceServe;
import com.garnedor.idp.common.threepartapi.ocr.response.ConfigOcrResponse;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrApiResponse;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.file.DocumentFormatDetector;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;
import com.garnedor.idp.extract.core.extractor.method.AbstractMethodExtractor;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ocr.OcrTextConfig;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.extractorOld.enums.ExtractConfigEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Component;

/**
 * OCR 抽取方法：按抽取项类型组装 OCR 请求配置，并调用配置识别、手写日期识别与发票识别服务。
 */
@Component
public class OcrMethodExtractor extends AbstractMethodExtractor<FileBytesInfo, ConfigOcrResponse> {
    private static final Logger log = LoggerFactory.getLogger(OcrMethodExtractor.class);

    /**
     * OCR 请求配置模板，每次请求时复制一份后再修改
     */
    private static final JSONObject configTemplate_text = new JSONObject();

    static {
        // Filled once at class load: the template holds one inner object, which in turn holds an
        // OCRConfig object. The inner object is put into the template before its own entries are
        // added; this works because the template stores the reference, so the later puts still
        // land inside it.
        JSONObject jsonObject = new JSONObject();
        configTemplate_text.put(RGTableCellDto.public_(""), jsonObject);
        jsonObject.put(RGTableCellDto.public_(""), 99);
        jsonObject.put(RGTableCellDto.public_(""), false);
        JSONObject OCRConfig = new JSONObject();
        jsonObject.put(RGTableCellDto.public_(""), OCRConfig);
        OCRConfig.put(RGTableCellDto.public_(""), false);
        OCRConfig.put(RGTableCellDto.public_(""), 0.5D);
        OCRConfig.put(RGTableCellDto.public_(""), false);
        OCRConfig.put(RGTableCellDto.public_(""), 0.5D);
        OCRConfig.put(RGTableCellDto.public_(""), false);
        OCRConfig.put(RGTableCellDto.public_(""), 0.5D);
        OCRConfig.put(RGTableCellDto.public_(""), false);
        OCRConfig.put(RGTableCellDto.public_(""), false);
        OCRConfig.put(RGTableCellDto.public_(""), false);
        OCRConfig.put(RGTableCellDto.public_(""), RGTableCellDto.public_(""));
        OCRConfig.put(RGTableCellDto.public_(""), false);
        OCRConfig.put(RGTableCellDto.public_(""), 100);
        OCRConfig.put(RGTableCellDto.public_(""), false);
    }

    /**
     * Field-injected OCR clients: generic text recognition for the handwritten-date list, invoice
     * recognition, and config-driven recognition for all other OCR item types.
     */
    @Autowired
    private OcrGenericText ocrGenericText;
    @Autowired
    private OcrInvoiceServe ocrInvoiceServe;
    @Autowired
    private OcrConfigServe ocrConfigServe;
    /**
     * Null input and any type other than FileBytesInfo give false. For a FileBytesInfo, the format
     * is detected from both the bytes and the file name, and only the four listed formats are
     * accepted.
     */
    @Override
    public boolean supportInputParam(Object input) {
        if(input == null) {
            return false;
        }
        if(input instanceof FileBytesInfo) {
            FileBytesInfo fileBytesInfo = (FileBytesInfo) input;
            DocFormat docFormat = DocumentFormatDetector.detectDocumentFormat(fileBytesInfo.getFileBytes(), fileBytesInfo.getFileName());
            if (docFormat == DocFormat.PDF || docFormat == DocFormat.JPEG || docFormat == DocFormat.PNG || docFormat == DocFormat.JPG) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the level-1 group that contains the OCR level-2 group, so this extractor is filed
     * under that parent code.
     */
    @Override
    public String belongExtractorImplCode() {
        return GroupLevel2Enum.OCR.getLevel1Enum().getCode();
    }

    /**
     * Describes this method by the OCR level-2 group's own code and name, with 1 passed as the
     * third value.
     */
    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel2Enum.OCR.getCode(),GroupLevel2Enum.OCR.getName(),1);
    }

    /**
     * 按抽取项类型（文本、表格、印章、签名、手写日期、发票等）分类组装 OCR 请求配置，
     * 合并全局参数后调用对应的 OCR 服务，并汇总识别结果。
     */
    @SuppressWarnings("unchecked")
    @Override
    public ConfigOcrResponse before(FileBytesInfo fileBytesInfo, List<ExtractItemDto> items) {
        log.info(RGTableCellDto.public_("") + fileBytesInfo.getFileName());
        JSONObject configRequest = new JSONObject();
        // Deep copy made by serializing and reparsing, so per-request edits never reach the static
        // template shared by every call.
        JSONObject requestConfigTemplate = JSONObject.parseObject(configTemplate_text.toJSONString());
        // OCRConfig and OCRLayout are references into the copy, so each put on them below changes
        // requestConfigTemplate directly.
        JSONObject OCRConfig = requestConfigTemplate.getJSONObject(RGTableCellDto.public_(""));
        JSONObject OCRLayout = OCRConfig.getJSONObject(RGTableCellDto.public_(""));
        List<OcrTextConfig> textConfig = new ArrayList<>();
        List<JSONObject> jsonArray_tabText = new ArrayList<>();
        List<JSONObject> jsonArray_table = new ArrayList<>();
        List<JSONObject> jsonArray_seal = new ArrayList<>();
        List<JSONObject> jsonArray_sign = new ArrayList<>();
        List<JSONObject> jsonArray_writeDate = new ArrayList<>();
        Map<String, Object> keywordFrames = new HashMap<>();
        // writeDateList, one_text and invoice each decide whether one of the three service calls
        // after the loop happens.
        boolean writeDateList = false;
        boolean one_text = false;
        boolean invoice = false;
        for (ExtractItemDto item : items) {
            // 过滤ocr字段
            List<ExtractTypeInfo> ocrList = item.getTypeInfoList().stream()
                    .filter(t -> GroupLevel2Enum.OCR.equals(GroupLevel3Enum.get(t.getExtractType()).getLevel2Enum()))
                    .collect(Collectors.toList());
            // Items with no OCR-group type entries are skipped entirely.
            if(CollUtil.isNotEmpty(ocrList)) {
                // 遍历每个字段，添加不同类型
                for (ExtractTypeInfo ocrDto : ocrList) {
                    // Prefers the item's structured config and stamps it with a name+id key, which
                    // mutates the item's own map. Otherwise it parses the raw config string, and
                    // that parsed map is not stored back on the item.
                    Map<String, Object> jsonObject = null;
                    if (ocrDto.getExtractConfig() != null) {
                        jsonObject = ocrDto.getExtractConfig();
                        // 写入名称与ID拼接的标识
                        ocrDto.getExtractConfig().put(RGTableCellDto.public_(""), ocrDto.getName() + ocrDto.getId());
                    } else {
                        // 解析原始配置
                        jsonObject = JSON.parseObject(ocrDto.getConfig());
                    }
                    if (GroupLevel3Enum.OCR_SIMPLE.getCode().equals(ocrDto.getExtractType())) {
                        // 简单抽取
                        OcrTextConfig ocrTextConfig = null;
                        // The structured config is turned into an OcrTextConfig by a JSON round
                        // trip. Without one, the item builds it from the config class chosen for
                        // its extract type.
                        if (ocrDto.getExtractConfig() != null) {
                            ocrTextConfig = JSONObject.parseObject(JSON.toJSONString(ocrDto.getExtractConfig()), OcrTextConfig.class);
                        } else {
                            ocrTextConfig = (OcrTextConfig) ocrDto.extractConfig(ExtractConfigEnum.extractConfig(ocrDto.getExtractType()));
                        }
                        // Any flag value other than the table marker gives a plain text item with
                        // a one-element pattern list. Only the marker value takes the table
                        // branch.
                        if(ocrTextConfig == null || ocrTextConfig.getFromTabFlag() == null || !ocrTextConfig.getFromTabFlag().equals(RGTableCellDto.public_(""))) {
                            ocrTextConfig.setPattern(new ArrayList<>(Collections.singletonList(RGTableCellDto.public_(""))));
                        }else{
                            // 表格内容
                            OCRLayout.put(RGTableCellDto.public_(""), true);
                            // 1.登记待定位的表格
                            JSONObject tableJData = new JSONObject();
                            tableJData.put(RGTableCellDto.public_(""), ocrTextConfig.getTable_keywords());
                            tableJData.put(RGTableCellDto.public_(""), ocrTextConfig.getTable_title());
                            // One generated id is stored under three keys of the table entry and
                            // also as the text config's specify_table. This links the located
                            // table to this item: an id X appears both in the table list entry and
                            // in this config's specify_table.
                            String table_id = IdUtils.fastSimpleUUID();
                            tableJData.put(RGTableCellDto.public_(""), table_id);
                            tableJData.put(RGTableCellDto.public_(""), table_id);
                            tableJData.put(RGTableCellDto.public_(""), table_id);
                            tableJData.put(RGTableCellDto.public_(""), RGTableCellDto.public_(""));
                            jsonArray_tabText.add(tableJData);
                            ocrTextConfig.setSpecify_table(table_id);
                            // 2.根据指定表格id+单元格切分文字
                            ocrTextConfig.setExtract_type(RGTableCellDto.public_(""));
                            ocrTextConfig.setTable_keywords(null);
                            ocrTextConfig.setCell_pattern(null);
                        }
                        // The key and element name are both name plus id, so an item named Amount
                        // with id 12 gets Amount12. The same string tags seal, sign, table and
                        // date entries.
                        ocrTextConfig.setId(String.valueOf(ocrDto.getId()));
                        ocrTextConfig.setKey(ocrDto.getName() + ocrDto.getId());
                        // Fills in a default index trend only when none is configured.
                        if(StringUtils.isEmpty(ocrTextConfig.getIndex_trend())){
                            ocrTextConfig.setIndex_trend(RGTableCellDto.public_(""));
                        }
                        ocrTextConfig.setElement_name(ocrDto.getName() + ocrDto.getId());
                        textConfig.add(ocrTextConfig);
                    } else if (GroupLevel3Enum.OCR_SEAL.getCode().equals(ocrDto.getExtractType())) {
                        // 公章抽取
                        try {
                            // Parses a nested object from the config's string form. Non-negative
                            // indexes are lowered by one and negative ones are left alone, so [1,
                            // 3, -1] becomes [0, 2, -1]. A missing key or a non-integer entry
                            // throws, the error is logged, and this item is left out of the seal
                            // list.
                            JSONObject sealData = JSON.parseObject(jsonObject.get(RGTableCellDto.public_("")).toString());
                            JSONArray seal_list = sealData.getJSONArray(RGTableCellDto.public_(""));
                            // 非负序号减一
                            for (int i = 0; i < seal_list.size(); i++) {
                                int sealIdx = seal_list.getInteger(i);
                                if(sealIdx >= 0) {
                                    seal_list.set(i, sealIdx - 1);
                                }
                            }
                            sealData.put(RGTableCellDto.public_(""), ocrDto.getName() + ocrDto.getId());
                            jsonArray_seal.add(sealData);
                        } catch (Exception e) {
                            log.error(RGTableCellDto.public_("") + e.getMessage());
                        }
                    } else if (GroupLevel3Enum.OCR_SIGN.getCode().equals(ocrDto.getExtractType())) {
                        // 手写签名
                        try {
                            // Same nested parse and index shift as the seal branch; on failure it
                            // is logged and the item is dropped from the sign list.
                            JSONObject signData = JSON.parseObject(jsonObject.get(RGTableCellDto.public_("")).toString());
                            JSONArray sign_list = signData.getJSONArray(RGTableCellDto.public_(""));
                            for (int i = 0; i < sign_list.size(); i++) {
                                int signIdx = sign_list.getInteger(i);
                                if(signIdx >= 0) {
                                    sign_list.set(i, signIdx - 1);
                                }
                            }
                            signData.put(RGTableCellDto.public_(""), ocrDto.getName() + ocrDto.getId());
                            jsonArray_sign.add(signData);
                        } catch (Exception e) {
                            log.error(RGTableCellDto.public_("") + e.getMessage());
                        }
                    } else if (GroupLevel3Enum.OCR_TABLE.getCode().equals(ocrDto.getExtractType())) {
                        // 表格抽取
                        try {
                            // The layout switch is set before parsing, so it stays on even if the
                            // copy below fails. The copy keeps the name+id key out of the original
                            // config map.
                            OCRLayout.put(RGTableCellDto.public_(""), true);
                            JSONObject tableData = JSON.parseObject(JSON.toJSONString(jsonObject));
                            tableData.put(RGTableCellDto.public_(""), ocrDto.getName() + ocrDto.getId());
                            jsonArray_table.add(tableData);
                        } catch (Exception e) {
                            log.error(RGTableCellDto.public_("") + e.getMessage());
                        }
                    }else if (GroupLevel3Enum.OCR_WRITE_DATE.getCode().equals(ocrDto.getExtractType())) {
                        // 手写日期抽取
                        try {
                            // Shifts the nested index list as the seal branch does. It then copies
                            // the whole config, lifts five values from the nested object to
                            // top-level keys, sets one key to an empty string, and tags the copy
                            // with name+id.
                            JSONObject signData = JSON.parseObject(jsonObject.get(RGTableCellDto.public_("")).toString());
                            JSONArray sign_list = signData.getJSONArray(RGTableCellDto.public_(""));
                            for (int i = 0; i < sign_list.size(); i++) {
                                int signIdx = sign_list.getInteger(i);
                                if(signIdx >= 0) {
                                    sign_list.set(i, signIdx - 1);
                                }
                            }
                            JSONObject toadd = JSON.parseObject(JSON.toJSONString(jsonObject));
                            toadd.put(RGTableCellDto.public_(""), signData.get(RGTableCellDto.public_("")));
                            toadd.put(RGTableCellDto.public_(""), signData.get(RGTableCellDto.public_("")));
                            toadd.put(RGTableCellDto.public_(""), signData.get(RGTableCellDto.public_("")));
                            toadd.put(RGTableCellDto.public_(""), signData.get(RGTableCellDto.public_("")));
                            toadd.put(RGTableCellDto.public_(""), signData.get(RGTableCellDto.public_("")));
                            toadd.put(RGTableCellDto.public_(""), "");
                            toadd.put(RGTableCellDto.public_(""), ocrDto.getName() + ocrDto.getId());
                            jsonArray_writeDate.add(toadd);
                        } catch (Exception e) {
                            log.error(RGTableCellDto.public_("") + e.getMessage());
                        }
                    }else if (GroupLevel3Enum.OCR_WRITE_DATE_LIST.getCode().equals(ocrDto.getExtractType())) {
                        // 手写日期列表
                        writeDateList = true;
                    }else if (GroupLevel3Enum.OCR_SEAL_LIST.getCode().equals(ocrDto.getExtractType())) {
                        // 印章列表
                        OCRLayout.put(RGTableCellDto.public_(""), true);
                        OCRLayout.put(RGTableCellDto.public_(""), 0.5D);
                        OCRLayout.put(RGTableCellDto.public_(""), true);
                        one_text = true;
                    }else if (GroupLevel3Enum.OCR_INVOICE.getCode().equals(ocrDto.getExtractType())) {
                        // Invoices are recognised by a separate service call, driven only by this
                        // flag.
                        invoice = true;
                    }
                    // Runs only for items whose structured config was used above, after the
                    // name+id key has been written into it.
                    if(ocrDto.getExtractConfig() != null){
                        ocrDto.toConfig();
                    }
                }
            }
        }
        // Each non-empty list is placed under its own key and marks the config call as needed.
        // Empty lists leave no key in configRequest.
        if(CollUtil.isNotEmpty(textConfig)) {
            configRequest.put(RGTableCellDto.public_(""), textConfig);
            one_text = true;
        }
        if(CollUtil.isNotEmpty(jsonArray_tabText)) {
            configRequest.put(RGTableCellDto.public_(""), jsonArray_tabText);
            one_text = true;
        }
        if(CollUtil.isNotEmpty(jsonArray_seal)) {
            // Seal and date entries switch three layout options each, and sign entries switch two,
            // on top of any switches already set in the loop.
            OCRLayout.put(RGTableCellDto.public_(""), true);
            OCRLayout.put(RGTableCellDto.public_(""), 0.5D);
            OCRLayout.put(RGTableCellDto.public_(""), true);
            configRequest.put(RGTableCellDto.public_(""), jsonArray_seal);
            one_text = true;
        }
        if(CollUtil.isNotEmpty(jsonArray_table)) {
            configRequest.put(RGTableCellDto.public_(""), jsonArray_table);
            one_text = true;
        }
        if(CollUtil.isNotEmpty(jsonArray_sign)) {
            OCRLayout.put(RGTableCellDto.public_(""), true);
            OCRLayout.put(RGTableCellDto.public_(""), 0.5D);
            configRequest.put(RGTableCellDto.public_(""), jsonArray_sign);
            one_text = true;
        }
        if(CollUtil.isNotEmpty(jsonArray_writeDate)) {
            OCRLayout.put(RGTableCellDto.public_(""), true);
            OCRLayout.put(RGTableCellDto.public_(""), 0.5D);
            OCRLayout.put(RGTableCellDto.public_(""), true);
            configRequest.put(RGTableCellDto.public_(""), jsonArray_writeDate);
            one_text = true;
        }
        // Writes the edited objects back under their keys; they are the same references, so the
        // copy already holds the edits.
        OCRConfig.put(RGTableCellDto.public_(""), OCRLayout);
        requestConfigTemplate.put(RGTableCellDto.public_(""), OCRConfig);
        // 合并全局参数中的配置
        JSONObject requestBody = mergeGlobalParam(requestConfigTemplate, fileBytesInfo.getGlobalParam());
        // The item lists are attached after the merge, so the global overlay cannot replace them.
        requestBody.put(RGTableCellDto.public_(""),configRequest);
        long start = System.currentTimeMillis();
        log.info(RGTableCellDto.public_(""),fileBytesInfo.getFileName(), LocalDateTime.now());
        // Starts empty so date and invoice results can still be stored when the config service is
        // not called. When it is called, its response replaces this object and later results are
        // added onto it.
        ConfigOcrResponse ocrResponse = new ConfigOcrResponse();
        OcrApiResponse response;
        try {
            if(one_text){
                ocrResponse = ocrConfigServe.ocr(requestBody, fileBytesInfo.getFileFormat(), fileBytesInfo.getFileBytes());
            }
            if(writeDateList){
                // 手写日期
                OcrGenericRequest request = GenericEnum.WRITE_DATE.getOcrGenericRequest();
                request.setFile_type(fileBytesInfo.getFileFormat());
                MockMultipartFile multipartFile = new MockMultipartFile(fileBytesInfo.getFileName(), fileBytesInfo.getFileName(), null, fileBytesInfo.getFileBytes());
                request.setFile(multipartFile);
                response = ocrGenericText.getOcr(request);
                // Pages are set only when the call succeeds with a non-empty list. A failure
                // records the service code and message.
                if(response.isSuccess()){
                    List pages = (List) response.getData();
                    if(CollUtil.isNotEmpty(pages)){
                        ocrResponse.setOcrGenericList(pages);
                    }
                }else{
                    log.error(RGTableCellDto.public_("") + response.getMsg());
                    ocrResponse.setErrorMsg(RGTableCellDto.public_("") + response.getCode() + RGTableCellDto.public_("") + response.getMsg());
                }
            }
            // If both the date call and this call fail, this error message overwrites the earlier
            // one, because each failure sets the same field.
            if(invoice){
                response = ocrInvoiceServe.ocrInvoice(fileBytesInfo.getFileBytes(), fileBytesInfo.getFileName());
                if(response.isSuccess()){
                    JSONObject res = (JSONObject) response.getData();
                    ocrResponse.setOcrInvoice(res);
                }else{
                    log.error(RGTableCellDto.public_(""), response.getMsg());
                    ocrResponse.setErrorMsg(RGTableCellDto.public_("") + response.getCode() + RGTableCellDto.public_("") + response.getMsg());
                }
            }
            // Runs only when no exception escapes the calls above; after an exception the catch
            // records the message and fileId stays unset.
            ocrResponse.setFileId(fileBytesInfo.getFileId());
        }catch (Exception e){
            log.error(RGTableCellDto.public_(""),e);
            ocrResponse.setErrorMsg(RGTableCellDto.public_("") + e.getMessage());
        }
        // Logs the elapsed milliseconds since start, together with the final response.
        log.info(RGTableCellDto.public_(""),System.currentTimeMillis() - start, ocrResponse);
        return ocrResponse;
    }

    /**
     * 将全局参数（JSON 字符串）中的配置项逐个覆盖到请求配置中，
     * 全局参数为空、无法解析或不含对应配置时原样返回。
     *
     * @param target       请求配置
     * @param globalParam  全局参数
     * @return 合并后的请求配置
     */
    private JSONObject mergeGlobalParam(JSONObject target, String globalParam) {
        // A blank global parameter leaves the request config untouched.
        if(StringUtils.isBlank(globalParam)) {
            return target;
        }
        JSONObject jsonObject = null;
        // Unparseable JSON is only logged; jsonObject stays null and the target comes back
        // unchanged.
        try {
            jsonObject = JSON.parseObject(globalParam);
        }catch (Exception e){
            log.error(RGTableCellDto.public_(""), globalParam);
        }
        // Only a global parameter containing this key overrides anything; otherwise the target is
        // returned as is.
        if(jsonObject != null && jsonObject.containsKey(RGTableCellDto.public_(""))){
            JSONObject superOCR = jsonObject.getJSONObject(RGTableCellDto.public_(""));
            JSONObject defaultSuperOCR = superOCR.getJSONObject(RGTableCellDto.public_(""));
            JSONObject defaultTemplateOCR = target.getJSONObject(RGTableCellDto.public_(""));

            // Key-by-key overwrite, so template keys absent from the global config keep their
            // values: a template {a:1, b:2} overlaid with {b:5} gives {a:1, b:5}.
            for (Map.Entry<String, Object> entry : defaultSuperOCR.entrySet()) {
                String key = entry.getKey();
                defaultTemplateOCR.put(key, defaultSuperOCR.get(key));
            }
            JSONObject defaultTemplateOCRLayer = defaultTemplateOCR.getJSONObject(RGTableCellDto.public_(""));
            JSONObject defaultSuperOCRLayout = defaultSuperOCR.getJSONObject(RGTableCellDto.public_(""));
            // The nested layout object is overlaid entry by entry in the same way, rather than
            // replaced as a whole object by this loop.
            for (Map.Entry<String, Object> entry : defaultSuperOCRLayout.entrySet()) {
                String key = entry.getKey();
                defaultTemplateOCRLayer.put(key, defaultSuperOCRLayout.get(key));
            }
            // Puts the merged objects back and returns the same target instance that was passed
            // in, now mutated.
            defaultTemplateOCR.put(RGTableCellDto.public_(""),defaultTemplateOCRLayer);
            target.put(RGTableCellDto.public_(""),defaultTemplateOCR);
            return target;
        }
        return target;
    }
}
