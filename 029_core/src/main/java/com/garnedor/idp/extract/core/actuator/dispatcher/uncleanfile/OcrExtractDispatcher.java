/*
 * Builds one OCR request per file from the OCR-type extraction items, calls up to three OCR
 * services, and returns their combined output as a ConfigOcrResponse for the injected OCR
 * extractors. beforeHandle sorts each item's OCR type infos into text, table, seal, signature and
 * write-date element lists while setting flags. It then takes a deep copy of the static default
 * template, turns on parse options and merges the file's global param through mergeGlobalParam.
 * After attaching the element lists, it sends the request. beforeHandle only reads the shared
 * static template, so per-file edits never reach it. support limits the dispatcher to PDF, JPEG,
 * JPG and PNG input.
 */
package com.garnedor.idp.extract.core.actuator.dispatcher.uncleanfile;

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
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.extract.core.actuator.Extractor;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.extractconfig.ocr.OcrTextConfig;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel1Enum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Component;

/**
 * ocr dispatcher.
 */
@Component
public class OcrExtractDispatcher extends AbstractUncleanFileExtractDispatcher<ConfigOcrResponse> {

    private static final Logger log = LoggerFactory.getLogger(OcrExtractDispatcher.class);

    /**
     * Default request template shared by every call; it is filled once in the static block and
     * beforeHandle only serializes it, so each file starts from the same defaults.
     */
    private static final JSONObject config = new JSONObject();

	static {
		// The template nests a document-level object holding a number and a flag, and inside that
		// a parse-parameter object of flags, 0.5 thresholds and a 100 limit; beforeHandle reaches
		// the parse parameters two levels down in its copy.
		JSONObject ocrDocumentConfig = new JSONObject();
		config.put(JsonInfo.assert_(""), ocrDocumentConfig);
		ocrDocumentConfig.put(ConverterManager.super_(""), 99);
		ocrDocumentConfig.put(JsonInfo.assert_(""), false);

		JSONObject ocrParseConfig = new JSONObject();
		ocrDocumentConfig.put(ConverterManager.super_(""), ocrParseConfig);
		ocrParseConfig.put(JsonInfo.assert_(""), false);
		ocrParseConfig.put(ConverterManager.super_(""), 0.5D);
		ocrParseConfig.put(JsonInfo.assert_(""), false);
		ocrParseConfig.put(ConverterManager.super_(""), 0.5D);
		ocrParseConfig.put(JsonInfo.assert_(""), false);
		ocrParseConfig.put(ConverterManager.super_(""), 0.5);
		ocrParseConfig.put(JsonInfo.assert_(""), false);
		ocrParseConfig.put(ConverterManager.super_(""), false);
		ocrParseConfig.put(JsonInfo.assert_(""), false);
		ocrParseConfig.put(ConverterManager.super_(""), JsonInfo.assert_(""));
		ocrParseConfig.put(ConverterManager.super_(""), false);
		ocrParseConfig.put(JsonInfo.assert_(""), 100);
		ocrParseConfig.put(ConverterManager.super_(""), false);
	}

    /**
     * Invoice OCR client, called only when some item has the OCR_INVOICE type.
     */
    @Autowired
    private OcrInvoiceServe ocrInvoiceServe;
    /**
     * Generic OCR client, used only for the write-date list request.
     */
    @Autowired
    private OcrGenericText ocrGenericText;
    /**
     * Config-driven OCR client that receives the assembled parameter JSON and the file bytes.
     */
    @Autowired
    private OcrConfigServe ocrConfigServe;
    /**
     * Optional injection, so this list is null when no matching beans exist; getExtractors returns
     * it unchanged.
     */
    @Autowired(required = false)
    @Qualifier("ocrExtractor")
    private List<Extractor<ConfigOcrResponse>> extractors;

    /**
     * before handle.
     *
     * @param fileBytesInfo fileBytesInfo
     * @param extractList extractList
     * @return ConfigOcrResponse
     */
    @Override
    public ConfigOcrResponse beforeHandle(FileBytesInfo fileBytesInfo, List<ExtractItemDto> extractList) {
		log.info(ConverterManager.super_("") + fileBytesInfo.getFileName());
        // Collects the per-element configs for this file; it is attached to the request only after
        // the global param merge.
        JSONObject eachFileConfig = new JSONObject();
        // Serialize-then-parse round trip gives a deep copy, so the flag changes below cannot
        // alter the static template.
        JSONObject ocrDocumentConfig = JSONObject.parseObject(config.toJSONString());
        JSONObject ocrParseConfig = ocrDocumentConfig.getJSONObject(JsonInfo.assert_(""));
        // Every parse option switched on in this method goes into this object, which is written
        // back into the copy before the merge.
        JSONObject ocrParseConfigParam = ocrParseConfig.getJSONObject(ConverterManager.super_(""));
        List<OcrTextConfig> textConfigs = new ArrayList<>();
        List<JSONObject> specifyTable = new ArrayList<>();
        List<JSONObject> tableConfigs = new ArrayList<>();
        // 存放印章配置
        List<JSONObject> sealConfigs = new ArrayList<>();
        // 存放签字配置
        List<JSONObject> signConfigs = new ArrayList<>();
        // 承兑配置
        List<JSONObject> writeDeteConfigs = new ArrayList<>();
        // 配置是否有承兑日期列表
        boolean needWriteDate = false;
        // needOcr1 decides whether the config OCR call runs; any non-empty element list or a
        // seal-list item sets it.
        boolean needOcr1 = false;
        boolean needInvoice = false;

        for (ExtractItemDto extractItem : extractList) {
            // Keeps only type infos whose level-3 type falls under the OCR level-2 group; other
            // types are handled elsewhere.
            List<ExtractTypeInfo> typeInfos = extractItem.getTypeInfoList().stream().filter(typeInfo ->
                GroupLevel2Enum.OCR.equals(GroupLevel3Enum.get(typeInfo.getExtractType()).getLevel2Enum())
            ).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(typeInfos)) {
                for (ExtractTypeInfo typeInfo : typeInfos) {
                    // Uses the live extractConfig map when present, otherwise parses the stored
                    // config string; the element key is name plus id, so name "Amount" with id 12
                    // gives "Amount12", and the config string is rewritten to include it.
                    Map<String, Object> extractConfig = typeInfo.getExtractConfig() == null ? JSON.parseObject(typeInfo.getConfig()) : typeInfo.getExtractConfig();
                    extractConfig.put(JsonInfo.assert_(""), typeInfo.getName() + typeInfo.getId());
                    typeInfo.setConfig(JSON.toJSONString(extractConfig));

                    if (GroupLevel3Enum.OCR_SIMPLE.getCode().equals(typeInfo.getExtractType())) {
                        OcrTextConfig textConfig;
                        // A text config comes from the map when one exists, otherwise from the
                        // typeInfo's stored config.
                        if (typeInfo.getExtractConfig() != null) {
                            textConfig = JSONObject.parseObject(JSON.toJSONString(typeInfo.getExtractConfig()), OcrTextConfig.class);
                        } else {
                            textConfig = typeInfo.extractConfig(OcrTextConfig.class);
                        }
                        // 普通表格，此时重新进行特殊表格处理，生成对应的表格配置
                        if (textConfig != null && textConfig.getFromTabFlag() != null && textConfig.getFromTabFlag().equals(ConverterManager.super_(""))) {
                            ocrParseConfigParam.put(JsonInfo.assert_(""), true);
                            // 生成特定表格对应配置
                            JSONObject tableConfig = new JSONObject();
                            tableConfig.put(ConverterManager.super_(""), textConfig.getTable_keywords());
                            tableConfig.put(JsonInfo.assert_(""), textConfig.getTable_title());
                            // One fresh UUID fills three fields of the table config and becomes
                            // the text config's specify_table, which ties the two together in the
                            // request.
                            String tab_id = IdUtils.fastSimpleUUID();
                            tableConfig.put(ConverterManager.super_(""), tab_id);
                            tableConfig.put(JsonInfo.assert_(""), tab_id);
                            tableConfig.put(ConverterManager.super_(""), tab_id);
                            tableConfig.put(JsonInfo.assert_(""), ConverterManager.super_(""));
                            specifyTable.add(tableConfig);
                            textConfig.setSpecify_table(tab_id);
                            textConfig.setExtract_type(JsonInfo.assert_(""));
                            // Keywords and cell pattern are cleared here because they now live in
                            // the generated table config.
                            textConfig.setTable_keywords(null);
                            textConfig.setCell_pattern(null);
                            textConfig.setId(String.valueOf(typeInfo.getId()));
                            textConfig.setKey(typeInfo.getName() + typeInfo.getId());
                            // Supplies a default index trend only when none was configured.
                            if (StringUtils.isEmpty(textConfig.getIndex_trend())) {
                                textConfig.setIndex_trend(JsonInfo.assert_(""));
                            }
                        } else {
                            // 将普通文本提取 转换为特定 patten.
                            textConfig.setPattern(Collections.singletonList(ConverterManager.super_("")));
                            textConfig.setId(String.valueOf(typeInfo.getId()));
                            textConfig.setKey(typeInfo.getName() + typeInfo.getId());
                            if (StringUtils.isEmpty(textConfig.getIndex_trend())) {
                                textConfig.setIndex_trend(JsonInfo.assert_(""));
                            }
                        }
						// Element name equals the key, so results can be matched back to this type
						// info.
						textConfig.setElement_name(typeInfo.getName() + typeInfo.getId());
                        textConfigs.add(textConfig);
                    } else if (GroupLevel3Enum.OCR_SEAL.getCode().equals(typeInfo.getExtractType())) {
						try {
							// Each non-negative index in the nested array is shifted down by one
							// while negatives are kept, so [1, 3, -1] becomes [0, 2, -1]. A
							// missing or malformed nested config throws, is logged, and drops only
							// this seal element.
							Object sealConfig = extractConfig.get(ConverterManager.super_(""));
							JSONObject sealConfigNew = JSON.parseObject(sealConfig.toString());
							JSONArray sealJson = sealConfigNew.getJSONArray(JsonInfo.assert_(""));
							for (int i = 0; i < sealJson.size(); i++) {
								Integer index = sealJson.getInteger(i);
								if (index >= 0) {
									sealJson.set(i, index - 1);
								}
							}
							sealConfigNew.put(ConverterManager.super_(""), typeInfo.getName() + typeInfo.getId());
							sealConfigs.add(sealConfigNew);
						} catch (Exception e) {
							log.error(JsonInfo.assert_("") + e.getMessage());
						}
					} else if (GroupLevel3Enum.OCR_SIGN.getCode().equals(typeInfo.getExtractType())) {
						try {
							// Same index shift and per-element error handling as the seal branch,
							// producing a signature element.
							Object signConfig = extractConfig.get(ConverterManager.super_(""));
							JSONObject signConfigNew = JSON.parseObject(signConfig.toString());
							JSONArray signJson = signConfigNew.getJSONArray(JsonInfo.assert_(""));

							for (int i = 0; i < signJson.size(); i++) {
								Integer index = signJson.getInteger(i);
								if (index >= 0) {
									signJson.set(i, index - 1);
								}
							}
							signConfigNew.put(ConverterManager.super_(""), typeInfo.getName() + typeInfo.getId());
							signConfigs.add(signConfigNew);
						} catch (Exception e) {
							log.error(JsonInfo.assert_("") + e.getMessage());
						}
					} else if (GroupLevel3Enum.OCR_TABLE.getCode().equals(typeInfo.getExtractType())) {
                        try {
                            // 表示是否有表格
                            ocrParseConfigParam.put(ConverterManager.super_(""), true);
                            JSONObject tableConfigClone = JSON.parseObject(JSON.toJSONString(extractConfig));
                            tableConfigClone.put(JsonInfo.assert_(""), typeInfo.getName() + typeInfo.getId());
                            tableConfigs.add(tableConfigClone);
                        } catch (Exception e) {
							log.error(ConverterManager.super_("") + e.getMessage());
                        }
                    } else if (GroupLevel3Enum.OCR_WRITE_DATE.getCode().equals(typeInfo.getExtractType())) {
						try {
							// After the same index shift, a fresh copy of the whole config gets
							// five values copied from the nested write-date config, one field set
							// to an empty string, and the element key.
							Object writeDateConfig = extractConfig.get(JsonInfo.assert_(""));
							JSONObject writeDateConfigNew = JSON.parseObject(writeDateConfig.toString());
							JSONArray writeDateJson = writeDateConfigNew.getJSONArray(ConverterManager.super_(""));

							for (int i = 0; i < writeDateJson.size(); i++) {
								Integer index = writeDateJson.getInteger(i);
								if (index >= 0) {
									writeDateJson.set(i, index - 1);
								}
							}
							JSONObject sealConfigNew = JSON.parseObject(JSON.toJSONString(extractConfig));
							sealConfigNew.put(JsonInfo.assert_(""), writeDateConfigNew.get(ConverterManager.super_("")));
							sealConfigNew.put(JsonInfo.assert_(""), writeDateConfigNew.get(ConverterManager.super_("")));
							sealConfigNew.put(JsonInfo.assert_(""), writeDateConfigNew.get(ConverterManager.super_("")));
							sealConfigNew.put(JsonInfo.assert_(""), writeDateConfigNew.get(ConverterManager.super_("")));
							sealConfigNew.put(JsonInfo.assert_(""), writeDateConfigNew.get(ConverterManager.super_("")));
							sealConfigNew.put(JsonInfo.assert_(""), "");
							sealConfigNew.put(ConverterManager.super_(""), typeInfo.getName() + typeInfo.getId());
							writeDeteConfigs.add(sealConfigNew);
						} catch (Exception e) {
							log.error(JsonInfo.assert_("") + e.getMessage());
						}
					} else if (GroupLevel3Enum.OCR_WRITE_DATE_LIST.getCode().equals(typeInfo.getExtractType())) {
                        // The write-date list adds no element config; it only triggers the
                        // separate generic OCR call below.
                        needWriteDate = true;
                    } else if (GroupLevel3Enum.OCR_SEAL_LIST.getCode().equals(typeInfo.getExtractType())) {
						// The seal list turns on seal parsing options and forces the config OCR
						// call without adding an element config.
						ocrParseConfigParam.put(ConverterManager.super_(""), true);
						ocrParseConfigParam.put(JsonInfo.assert_(""), 0.5);
						ocrParseConfigParam.put(ConverterManager.super_(""), true);
						needOcr1 = true;
					} else if (GroupLevel3Enum.OCR_INVOICE.getCode().equals(typeInfo.getExtractType())) {
                        needInvoice = true;
                    }

                    // Only infos that carried an extractConfig map have toConfig called after
                    // processing.
                    if (typeInfo.getExtractConfig() != null) {
                        typeInfo.toConfig();
                    }
                }
            }
        }

        // Each non-empty list is attached under its own key and forces the config call. When every
        // list is empty and no seal-list item appeared, no config OCR request is sent.
        if (CollUtil.isNotEmpty(textConfigs)) {
            eachFileConfig.put(JsonInfo.assert_(""), textConfigs);
            // 需要ocr
            needOcr1 = true;
        }
        if (CollUtil.isNotEmpty(specifyTable)) {
            eachFileConfig.put(ConverterManager.super_(""), specifyTable);
            needOcr1 = true;
        }

        // Seal, signature and write-date elements also need their parse options enabled before the
        // request is sent.
        if (CollUtil.isNotEmpty(sealConfigs)) {
            ocrParseConfigParam.put(JsonInfo.assert_(""), true);
			ocrParseConfigParam.put(ConverterManager.super_(""), 0.5);
            ocrParseConfigParam.put(JsonInfo.assert_(""), true);
            eachFileConfig.put(ConverterManager.super_(""), sealConfigs);
            needOcr1 = true;
        }
        if (CollUtil.isNotEmpty(tableConfigs)) {
			eachFileConfig.put(JsonInfo.assert_(""), tableConfigs);
			needOcr1 = true;
		}

        if (CollUtil.isNotEmpty(signConfigs)) {
			ocrParseConfigParam.put(ConverterManager.super_(""), true);
			ocrParseConfigParam.put(JsonInfo.assert_(""), 0.5);
			eachFileConfig.put(ConverterManager.super_(""), signConfigs);
            needOcr1 = true;
        }

		// 承兑信息
		if (CollUtil.isNotEmpty(writeDeteConfigs)) {
			ocrParseConfigParam.put(JsonInfo.assert_(""), true);
			ocrParseConfigParam.put(ConverterManager.super_(""), 0.5);
			ocrParseConfigParam.put(JsonInfo.assert_(""), true);
			eachFileConfig.put(ConverterManager.super_(""), writeDeteConfigs);
			needOcr1 = true;
		}
        // ocr config
        ocrParseConfig.put(JsonInfo.assert_(""), ocrParseConfigParam);
        ocrDocumentConfig.put(ConverterManager.super_(""), ocrParseConfig);

        // Global overrides are merged into the copied template before the element configs are
        // attached, so they can change parse options but not the element lists.
        JSONObject paramUpdate = mergeGlobalParam(ocrDocumentConfig, fileBytesInfo.getGlobalParam());
        paramUpdate.put(JsonInfo.assert_(""), eachFileConfig);

        long start = System.currentTimeMillis();
        log.info(ConverterManager.super_(""), fileBytesInfo.getFileName(), LocalDateTime.now());
        // An empty response is created first so the error paths and the other two calls have an
        // object to fill even when the config OCR call is skipped.
        ConfigOcrResponse response = new ConfigOcrResponse();
        try {
			// The three calls are independent and gated by their flags; the config call replaces
			// the response object and the later calls add to it.
			if (needOcr1) {
				response = ocrConfigServe.ocr(paramUpdate, fileBytesInfo.getFileFormat(), fileBytesInfo.getFileBytes());
			}
			// 承兑日期列表
			if (needWriteDate) {
				OcrGenericRequest writeDate = GenericEnum.WRITE_DATE.getOcrGenericRequest();
				writeDate.setFile_type(fileBytesInfo.getFileFormat());
				// The bytes are wrapped as a multipart file, using the file name as both part name
				// and original name, with no content type.
				MockMultipartFile multipartFile = new MockMultipartFile(fileBytesInfo.getFileName(), fileBytesInfo.getFileName(), null, fileBytesInfo.getFileBytes());
				writeDate.setFile(multipartFile);
				OcrApiResponse ocrApiResponse = ocrGenericText.getOcr(writeDate);
				// A failed call is recorded on the response instead of throwing; a successful call
				// sets the generic list only when it is non-empty.
				if (!ocrApiResponse.isSuccess()) {
					log.error(JsonInfo.assert_("") + ocrApiResponse.getMsg());
					response.setErrorMsg(ConverterManager.super_("") + ocrApiResponse.getCode() + JsonInfo.assert_("") + ocrApiResponse.getMsg());
				} else {
					List rsp = (List) ocrApiResponse.getData();
					if (CollUtil.isNotEmpty(rsp)) {
						response.setOcrGenericList(rsp);
					}
				}
			}
			if (needInvoice) {
				OcrApiResponse ocrApiResponse = ocrInvoiceServe.ocrInvoice(fileBytesInfo.getFileBytes(), fileBytesInfo.getFileName());
				// Invoice data is cast to JSONObject before it is stored; a failure is recorded on
				// the response as an error message.
				if (ocrApiResponse.isSuccess()) {
					response.setOcrInvoice((JSONObject) ocrApiResponse.getData());
				} else {
					log.error(ConverterManager.super_(""), ocrApiResponse.getMsg());
					response.setErrorMsg(JsonInfo.assert_("") + ocrApiResponse.getCode() + ConverterManager.super_("") + ocrApiResponse.getMsg());
				}
			}
            // The file id is set only when every call finished without an exception; if one
            // throws, the catch records its message and the response goes back without it.
            response.setFileId(fileBytesInfo.getFileId());
        } catch (Exception e) {
			log.error(JsonInfo.assert_(""), e);
			response.setErrorMsg(ConverterManager.super_("") + e.getMessage());
        }

        // Logs the elapsed milliseconds across all calls together with the response.
        log.info(JsonInfo.assert_(""), System.currentTimeMillis() - start, response);
        return response;
    }

    @Override
    public List<Extractor<ConfigOcrResponse>> getExtractors() {
        return extractors;
    }

    /**
     * support this file type.
     *
     * @param fileBytesInfo fileBytesInfo
     * @return boolean
     */
    @Override
    public boolean support(FileBytesInfo fileBytesInfo) {
        DocFormat docFormat = fileBytesInfo.getDocFormat();
        // Only PDF and the three image formats are accepted; every other format goes to another
        // dispatcher.
        return docFormat == DocFormat.PDF || docFormat == DocFormat.JPEG || docFormat == DocFormat.PNG || docFormat == DocFormat.JPG;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        // Registers this implementation under the OCR level-2 code and name, with the fixed value
        // 4.
        return new ImplCodeDto(GroupLevel2Enum.OCR.getCode(), GroupLevel2Enum.OCR.getName(), 4);
    }

    @Override
    public ImplCodeDto belongImplCodeDto() {
        // Places this dispatcher under the OCR_PARSE level-1 group.
        return GroupLevel1Enum.OCR_PARSE.implCodeDto();
    }

    /**
     * Merges the parse parameters carried in the file's global param into the default config.
     */
    private JSONObject mergeGlobalParam(JSONObject configDefault, String param) {
        // A blank param leaves the defaults untouched, and unparseable JSON is logged and also
        // leaves them untouched.
        if (StringUtils.isBlank(param)) {
            return configDefault;
        }
        JSONObject result = null;
        try {
            result = JSON.parseObject(param);
        } catch (Exception e) {
            log.error(ConverterManager.super_(""), param);
        }

        // Merges only when the parsed param has the expected top-level key; configDefault is
        // edited in place and the same object is returned.
        if (result != null && result.containsKey(JsonInfo.assert_(""))) {
            JSONObject json = result.getJSONObject(ConverterManager.super_(""));
            JSONObject paramsJson = json.getJSONObject(JsonInfo.assert_(""));
            JSONObject oldParamsJson = configDefault.getJSONObject(ConverterManager.super_(""));
            // Top-level override entries replace whole values in the default parameters, so a
            // nested object given here replaces the default one entirely.
            for (String key : paramsJson.entrySet().stream().map(Map.Entry::getKey).collect(Collectors.toSet())) {
                oldParamsJson.put(key, paramsJson.get(key));
            }
            JSONObject model = oldParamsJson.getJSONObject(JsonInfo.assert_(""));
            JSONObject newMap = paramsJson.getJSONObject(ConverterManager.super_(""));
            // Unlike the top level, this nested object is merged key by key, so default entries
            // without an override survive.
            for (String key : newMap.entrySet().stream().map(Map.Entry::getKey).collect(Collectors.toSet())) {
                model.put(key, newMap.get(key));
            }
            oldParamsJson.put(JsonInfo.assert_(""), model);
            configDefault.put(ConverterManager.super_(""), oldParamsJson);
            return configDefault;
        }
        return configDefault;
    }
}
