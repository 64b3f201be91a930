/*
 * Builds one OCR request from every item's OCR-group type configurations and turns the response
 * into one extraction record per item. The extract method first sorts each item's OCR type infos
 * into text rules, seal JSON objects and sign JSON objects. For text rules it sets the first regex
 * aside in regexMap and gives the service a catch-all pattern instead. It then fills an empty
 * rules skeleton, merges it with the fixed recognition settings and sends the file bytes once
 * through OcrConfigServe. Each item's value is looked up by item name, re-matched locally with the
 * saved regex, joined with spaces and stored as JSON on the record.
 */
package com.garnedor.idp.extract.extractorOld.old.impl.itemexecutor;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.ocr.OcrTextConfig;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.domain.restTemplate.response.ConfigOcrResponse;
import com.garnedor.idp.extract.enums.ExtractConfigEnum;
import com.garnedor.idp.extract.enums.GroupLevel2Enum;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.enums.ItemExtractorEnum;
import com.garnedor.idp.extract.thirdpartapi.OcrConfigServe;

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
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * @description: OCR要素提取器
 */
@Component
public class OcrItemExtractor extends AbstractItemExtractor<FileBytesInfo, FileBytesInfo> {
	private static final Logger log = LoggerFactory.getLogger(OcrItemExtractor.class);

	private String old = "{\n" + "    \"rules\": {\n" + "        \"date\": [\n\n" + "        ],\n"
			+ "        \"number\": [\n\n" + "        ],\n" + "        \"seal\": [\n\n" + "        ],\n"
			+ "        \"sign\": [\n\n" + "        ],\n" + "        \"table\": [\n\n" + "        ],\n"
			+ "        \"text\": [\n" + "            {\n" + "                \"element_name\": \"项目申报单位\",\n"
			+ "                \"extract_type\": \"text\",\n" + "                \"sim_str\": \"项目申报单位\",\n"
			+ "                \"sim_rate\": 0.6,\n" + "                \"index_trend\": \"left\",\n"
			+ "                \"index_start\": 0,\n" + "                \"index_end\": 6,\n"
			+ "                \"row_skip\": 0,\n" + "                \"pattern\": [\n"
			+ "                    \"项目申报单位：(.*)\"\n" + "                ],\n"
			+ "                \"target_row\": 1,\n" + "                \"specify_table\": \"\",\n"
			+ "                \"cell_keyword\": \"\",\n" + "                \"right_move\": 0,\n"
			+ "                \"down_move\": 0,\n" + "                \"cell_pattern\": \"\",\n"
			+ "                \"id\": \"7dafbac90d9640d391ea66b0538b51e5\",\n"
			+ "                \"handleType\": \"text\",\n" + "                \"key\": \"项目申报单位\",\n"
			+ "                \"text_pattern\": [\n\n" + "                ],\n"
			+ "                \"text_process\": \"1\",\n" + "                \"replace\": false,\n"
			+ "                \"target_way\": \"ind\",\n" + "                \"skip_way\": \"3\",\n"
			+ "                \"rightMoveFlag\": \"right\",\n" + "                \"downMoveFlag\": \"down\",\n"
			+ "                \"fromTabFlag\": \"0\"\n" + "            },\n" + "            {\n"
			+ "                \"element_name\": \"编制单位\",\n" + "                \"extract_type\": \"text\",\n"
			+ "                \"sim_str\": \"编制单位\",\n" + "                \"sim_rate\": 0.6,\n"
			+ "                \"index_trend\": \"left\",\n" + "                \"index_start\": 0,\n"
			+ "                \"index_end\": 4,\n" + "                \"row_skip\": 0,\n"
			+ "                \"pattern\": [\n" + "                    \"编制单位：(.*)\"\n"
			+ "                ],\n" + "                \"target_row\": 4,\n"
			+ "                \"specify_table\": \"\",\n" + "                \"cell_keyword\": \"\",\n"
			+ "                \"right_move\": 0,\n" + "                \"down_move\": 0,\n"
			+ "                \"cell_pattern\": \"\",\n" + "                \"id\": \"d3475eacbddb4ff4ba39ab01f51a5076\",\n"
			+ "                \"handleType\": \"text\",\n" + "                \"key\": \"编制单位\",\n"
			+ "                \"text_pattern\": [\n" + "\n" + "                ],\n"
			+ "                \"text_process\": \"1\",\n" + "                \"replace\": false,\n"
			+ "                \"target_way\": \"ind\",\n" + "                \"skip_way\": \"3\",\n"
			+ "                \"rightMoveFlag\": \"right\",\n" + "                \"downMoveFlag\": \"down\",\n"
			+ "                \"fromTabFlag\": \"0\"\n" + "            },\n" + "            {\n"
			+ "                \"element_name\": \"审核人\",\n" + "                \"extract_type\": \"text\",\n"
			+ "                \"sim_str\": \"审 核：王明\",\n" + "                \"sim_rate\": 0.6,\n"
			+ "                \"index_trend\": \"left\",\n" + "                \"index_start\": 0,\n"
			+ "                \"index_end\": 7,\n" + "                \"row_skip\": 0,\n"
			+ "                \"pattern\": [\n" + "                    \"审  核：(.*)\"\n"
			+ "                ],\n" + "                \"target_row\": 1,\n" + "                \"specify_table\": \"\",\n"
			+ "                \"cell_keyword\": \"\",\n" + "                \"right_move\": 0,\n"
			+ "                \"down_move\": 0,\n" + "                \"cell_pattern\": \"\",\n"
			+ "                \"id\": \"e075ad4a84432826e75369c369f73716\",\n" + "                \"handleType\": \"text\",\n"
			+ "                \"key\": \"审核人\",\n" + "                \"text_pattern\": [\n\n" + "                ],\n"
			+ "                \"text_process\": \"1\",\n" + "                \"replace\": false,\n"
			+ "                \"target_way\": \"ind\",\n" + "                \"skip_way\": \"3\",\n"
			+ "                \"rightMoveFlag\": \"right\",\n" + "                \"downMoveFlag\": \"down\",\n"
			+ "                \"fromTabFlag\": \"0\"\n" + "            }\n" + "        ],\n"
			+ "        \"writedate\": [\n\n" + "        ],\n" + "        \"defined_table\": [\n\n" + "        ]\n"
			+ "    }\n" + "}";
	/**
	 * Empty rule skeleton with one array per rule kind. The extract method parses a fresh copy on
	 * each call and fills only text, seal and sign, so the other kinds are always sent as empty
	 * arrays.
	 */
	private String extractJsonStr = "{\"rules\":{\"date\":[],\"number\":[],\"seal\":[],\"sign\":[],\"table\":[],\"text\":[],\"writedate\":[],\"defined_table\":[]}}";
	/**
	 * Fixed global recognition parameters sent with every request; extract parses them on each
	 * call and then adds the rules object next to global_param.
	 */
	private String identifyJson = "{\"global_param\":{\"pdf_num\":99,\"continuous_page_number\":false,\"recognitionRange\":\"0\","
			+ "\"object_setting\":{\"seal_det\":true,\"seal_det_thresh\":0.5,"
			+ "\"sign_det\":true,\"sign_det_thresh\":0.5,"
			+ "\"writedate_det\":false,\"writedate_det_thresh\":0.5,"
			+ "\"writedate_rec\":false,\"table_det\":false,"
			+ "\"seal_elim\":true,\"seal_elim_type\":\"unet\","
			+ "\"watermark_elim\":false,\"watermark_elim_thresh\":100,"
			+ "\"seal_rec\":true}}}";

	/**
	 * Client for the OCR service; extract makes exactly one call to it per invocation, whatever
	 * the number of items.
	 */
	@Autowired
	private OcrConfigServe ocrConfigServe;

	@Override
	public ImplCodeDto implCodeDto() {
		// Registers this extractor under the OCR implementation code and name from
		// ItemExtractorEnum.
		return new ImplCodeDto(ItemExtractorEnum.OCR.getImplCode(), ItemExtractorEnum.OCR.getImplName());
	}

	@PostConstruct
	@Override
	public void init() {
		// Delegates to the parent init; the @PostConstruct annotation makes Spring run it once
		// after injection.
		super.init();
	}

	@Override
	public FileBytesInfo before(FileBytesInfo bytesInfo) {
		// OCR works on the raw bytes, so the input is passed to extract unchanged.
		return bytesInfo;
	}

	@Override
	public List<ExtractRecord> extract(FileBytesInfo bytesInfo, List<ExtractItemDto> itemDtoList) {
		List<OcrTextConfig> texts = new ArrayList<>();
		List<JSONObject> seals = new ArrayList<>();
		List<JSONObject> signs = new ArrayList<>();
		Map<String, String> regexMap = new HashMap<>();
		for (ExtractItemDto dto : itemDtoList) {
			List<ExtractTypeInfo> relevancyList = dto.getTypeInfoList();
			// Keeps only type infos whose level-3 extract type maps to the OCR level-2 group; all
			// other groups are ignored here.
			List<ExtractTypeInfo> ocrTypeInfos = relevancyList.stream().filter(typeInfo -> {
				GroupLevel2Enum groupLevel2Enum = GroupLevel3Enum.get(typeInfo.getExtractType()).getLevel2Enum();
				return GroupLevel2Enum.OCR.equals(groupLevel2Enum);
			}).collect(Collectors.toList());
			if (CollUtil.isNotEmpty(ocrTypeInfos)) {
				for (ExtractTypeInfo info : ocrTypeInfos) {
					// text
					if (GroupLevel3Enum.OCR_SIMPLE.getCode().equals(info.getExtractType())) {
						// ExtractConfigEnum picks the config class from the extract type, and for
						// OCR_SIMPLE that config is cast to OcrTextConfig.
						OcrTextConfig text = (OcrTextConfig) info
								.extractConfig(ExtractConfigEnum.extractConfig(info.getExtractType()));
						// Id, key and element_name are all overwritten with the item's code and
						// name, so the service keys its answer by item name; the lookup after the
						// call depends on that.
						text.setId(dto.getCode());
						text.setKey(dto.getName());
						// A blank index_trend defaults to left.
						if (StringUtils.isEmpty(text.getIndex_trend())) {
							text.setIndex_trend("left");
						}
						text.setElement_name(dto.getName());
						// Only the first configured pattern is kept, saved under the item name for
						// local matching, while the service gets (.*) so it returns the whole
						// text. For example, patterns ["Total: (\\d+)", "Sum: (\\d+)"] save
						// "Total: (\\d+)" and drop the second. If two items share a name, or one
						// item has two text configs, the last one processed wins in regexMap.
						if (CollUtil.isNotEmpty(text.getPattern())) {
							regexMap.put(dto.getName(), text.getPattern().get(0));
							text.setPattern(new ArrayList<>(Collections.singletonList("(.*)")));
						}
						texts.add(text);
					}
					// seal 印章
					else if (GroupLevel3Enum.OCR_SEAL.getCode().equals(info.getExtractType())) {
						// Seal rules come from the raw ocrJson entry of the config map rather than
						// from a typed config. Any exception while reading or parsing it, such as
						// a missing entry, is logged and only that seal rule is dropped.
						info.extractConfig();
						Map<String, Object> extractConfig = info.getExtractConfig();
						try {
							Object ocrJson = extractConfig.get("ocrJson");
							JSONObject seal = JSON.parseObject(ocrJson.toString());
							if (!StringUtils.isEmpty(ocrJson)) {
								seals.add(seal);
							}
						} catch (Exception e) {
							log.error("印章配置有误", e);
						}
					}
					// sign 签字
					else if (GroupLevel3Enum.OCR_SIGN.getCode().equals(info.getExtractType())) {
						// Same handling as seals, feeding the sign list instead.
						info.extractConfig();
						Map<String, Object> extractConfig = info.getExtractConfig();
						try {
							Object ocrJson = extractConfig.get("ocrJson");
							String str = ocrJson.toString();
							JSONObject sign = JSON.parseObject(str);
							if (!StringUtils.isEmpty(ocrJson)) {
								signs.add(sign);
							}
						} catch (Exception e) {
							log.error("签字配置有误", e);
						}
					}
				}
			}
		}
		List<ExtractRecord> result = new ArrayList<>();
		// The request map starts from the global parameters, and putAll then adds the rules
		// object, so the body carries global_param and rules at the top level.
		Map<String,Object> map = new HashMap<>(JSON.parseObject(identifyJson));
		JSONObject extractJson = JSON.parseObject(extractJsonStr);
		JSONObject rules = extractJson.getJSONObject("rules");
		// Only non-empty lists replace the skeleton's arrays; when no item has OCR rules, the
		// request is still sent with every array empty.
		if (CollUtil.isNotEmpty(texts)) {
			rules.put("text", texts);
		}
		if (CollUtil.isNotEmpty(seals)) {
			rules.put("seal", seals);
		}
		if (CollUtil.isNotEmpty(signs)) {
			rules.put("sign", signs);
		}
		map.putAll(extractJson);
		// Format and bytes go with the merged config in a single call, and all item values are
		// read from this one response.
		ConfigOcrResponse ocr = ocrConfigServe.ocr(map, bytesInfo.getFileFormat(), bytesInfo.getFileBytes());
		// Loops over every item, not only those with OCR rules, so each item gets a record even
		// when the response has nothing under its name.
		for (ExtractItemDto dto : itemDtoList) {
			ExtractRecord record = new ExtractRecord();
			record.setExtractItemId(dto.getId());
			record.setItemName(dto.getName());
			Object ocrResult = ocr.get(dto.getName());
			String regex = regexMap.get(dto.getName());
			// Re-matching runs when the item has a saved regex or when the raw value is a string.
			// The matches from MatchTextUtil.matchOld are joined with single spaces, so matches
			// [A, B, C] become "A B C", and an empty match list yields an empty string.
			if (!StringUtils.isEmpty(regex) || ocrResult instanceof String) {
				List<Object> matchedList = MatchTextUtil.matchOld(regex, ocrResult);
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < matchedList.size(); i ++ ) {
					builder.append(matchedList.get(i));
					// separate matches with a space
					if (i != matchedList.size() - 1) {
						builder.append(" ");
					}
				}
				ocrResult = builder.toString();
			}
			// A null value leaves result unset. Any other value is serialized with fastjson, so a
			// string such as A B is stored with surrounding quotes, as "A B".
			if (ocrResult != null) {
				record.setResult(JSON.toJSONString(ocrResult));
			}
			// resultObject keeps the unserialized value, including null.
			record.setResultObject(ocrResult);
			result.add(record);
		}
		return result;
	}
}
