/*
 * Builds an OCR request for each input file that asks the remote OCR service for seal and sign
 * detection with one configured sign rule. It then keeps the sign result stored under the
 * configured key. outPut drives the flow. The global settings in identifyJson and the empty rule
 * template in extractJsonStr are parsed afresh for each file, and the config's ocrJson becomes the
 * only entry of the sign rule array. Both objects are merged into one parameter map, which is sent
 * to OcrConfigServe with the file's format and bytes. Each hit is paired with a
 * default-constructed Location, and the base class's carrier wraps the two lists.
 */
package com.garnedor.idp.extract.extractor.defaults.ocr;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.extract.domain.config.ocr.OcrSealOrSignConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;
import com.garnedor.idp.extract.domain.extractor.ocrconfigxtract.SingleSignInfo;
import com.garnedor.idp.extract.domain.location.Location;
import com.garnedor.idp.extract.domain.restTemplate.response.ConfigOcrResponse;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.defaults.AbstractDefaultExtractor;
import com.garnedor.idp.extract.extractor.enums.ExtractorGroupEnum;
import com.garnedor.idp.extract.params.annotation.Extractor;
import com.garnedor.idp.extract.thirdpartapi.OcrConfigServe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * ocr-签字提取器
 *
 */
@Component
@Deprecated
@Extractor(group = ExtractorGroupEnum.OCR,name = "OCR-签字提取",order = 25)
public class OcrSignOldExtractor extends AbstractDefaultExtractor<FileBytesInfo, SingleSignInfo, OcrSealOrSignConfig> {

    private static final Logger log = LoggerFactory.getLogger(OcrSignOldExtractor.class);

    /**
     * Reports OCR_SIGN_OLD as this extractor's identity.
     */
    @Override
    public ExtractorEnum extractorEnum() {
        return ExtractorEnum.OCR_SIGN_OLD;
    }

    /**
     * Declares SingleSignInfo as the result type, matching the second generic argument and the
     * objects outPut collects.
     */
    @Override
    public Class<?> outputClass() {
        return SingleSignInfo.class;
    }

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
     * Rule template with an empty array for every rule category. Parsing it per file gives a fresh
     * JSONObject, so rules.put on one file's copy never changes this string or later files'
     * requests. With no sign rule configured, the request goes out with every category empty.
     */
    private String extractJsonStr = "{\"rules\":{\"date\":[],\"number\":[],\"seal\":[],\"sign\":[],\"table\":[],\"text\":[],\"writedate\":[],\"defined_table\":[]}}";
    /**
     * Global recognition settings sent with every request. Seal and sign detection are on with a
     * 0.5 threshold, seal elimination uses the unet type and seal recognition is on, while
     * writedate, table and watermark handling are off. Its single top-level key, global_param,
     * sits beside rules once the maps are merged.
     */
    private String identifyJson = "{\n" +
            "            \"global_param\": {\n" +
            "                \"pdf_num\": 99,\n" +
            "                \"continuous_page_number\": false,\n" +
            "                \"recognitionRange\": \"0\",\n" +
            "                \"object_setting\": {\n" +
            "                    \"seal_det\": true,\n" +
            "                    \"seal_det_thresh\": 0.5,\n" +
            "                    \"sign_det\": true,\n" +
            "                    \"sign_det_thresh\": 0.5,\n" +
            "                    \"writedate_det\": false,\n" +
            "                    \"writedate_det_thresh\": 0.5,\n" +
            "                    \"writedate_rec\": false,\n" +
            "                    \"table_det\": false,\n" +
            "                    \"seal_elim\": true,\n" +
            "                    \"seal_elim_type\": \"unet\",\n" +
            "                    \"watermark_elim\": false,\n" +
            "                    \"watermark_elim_thresh\": 100,\n" +
            "                    \"seal_rec\": true\n" +
            "                }\n" +
            "            }\n" +
            "        }";

    /**
     * Remote OCR client; outPut calls it once per input file, one after another, so a list of n
     * files makes n calls.
     */
    @Autowired
    private OcrConfigServe ocrConfigServe;

    /**
     * Returns sign results in input order. A file whose response has no entry under
     * config.getKey() adds nothing, so an empty input list, or one with no hits, passes empty
     * lists to carrier.
     */
    @Override
    public ExtractorCarrier<SingleSignInfo> outPut(List<FileBytesInfo> input, OcrSealOrSignConfig config) {
        // data and locations grow together, one entry each per hit, so index i of one always
        // matches index i of the other.
        List<SingleSignInfo> data = new ArrayList<>();
        List<Location> locations = new ArrayList<>();
        for (FileBytesInfo bytesInfo : input) {
            // 替换签字补丁
            List<JSONObject> signs = new ArrayList<>();
            // The configured sign rule goes in once, and only when ocrJson is not empty.
            JSONObject sign = JSON.parseObject(config.getOcrJson());
            if (!StringUtils.isEmpty(config.getOcrJson())) {
                signs.add(sign);
            }
            // Copies the parsed global settings into a new HashMap so that the later putAll adds
            // the rules key next to global_param; the final map holds exactly global_param and
            // rules.
            Map<String, Object> map = new HashMap<>(JSON.parseObject(identifyJson));
            JSONObject extractJson = JSON.parseObject(extractJsonStr);
            JSONObject rules = extractJson.getJSONObject("rules");
            // Only a non-empty list replaces the template's sign array; otherwise sign stays the
            // empty array from extractJsonStr.
            if (CollUtil.isNotEmpty(signs)) {
                rules.put("sign", signs);
            }
            //组装ocr接口参数
            map.putAll(extractJson);
            //调用ocr接口
            ConfigOcrResponse ocr = ocrConfigServe.ocr(map, bytesInfo.getFileFormat(), bytesInfo.getFileBytes());
            // Picks the one sign entry stored under the configured key. Other entries in the
            // response's sign map are ignored, and a missing key gives null, which skips the file.
            SingleSignInfo signInfo = ocr.getSign().get(config.getKey());
            if (signInfo != null) {
                data.add(signInfo);
                // A default-constructed Location is added per hit, keeping locations the same
                // length as data; no coordinates from the response are copied into it.
                locations.add(new Location());
            }
        }
        // carrier, inherited from AbstractDefaultExtractor, wraps the two parallel lists into the
        // ExtractorCarrier given back to the caller.
        return carrier(data, locations);
    }
}
