/*
 * For each input file, builds a request map for an OCR service from two JSON configuration strings
 * plus the extractor config, calls the service, and keeps the text value stored under the config's
 * key. Before each call the config is filled with defaults: an empty index trend is replaced and
 * the key falls back to the element name, and the pattern list becomes a one-element list holding
 * either the regex or a default. Each non-empty result is added to the data list together with a
 * Location built from the same text, so data and locations stay the same length.
 */
package com.garnedor.idp.extract.extractor.defaults.ocr;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.extract.chain.common.ExtractorUtils;
import com.garnedor.idp.extract.domain.config.ocr.OcrTextConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;
import com.garnedor.idp.extract.domain.location.Location;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.defaults.AbstractDefaultExtractor;
import com.garnedor.idp.extract.extractor.enums.ExtractorGroupEnum;
import com.garnedor.idp.extract.params.annotation.Extractor;
import com.garnedor.idp.extract.thirdpartapi.OcrConfigServe;
import com.garnedor.idp.model.base.dto.CategoryDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * <p>
 * Ocr 抽取器
 * </p>
 */
@Service
@Deprecated
@Extractor(group = ExtractorGroupEnum.OCR, name = "", order = 23)
public class OcrTextOldExtractor extends AbstractDefaultExtractor<FileBytesInfo, String, OcrTextConfig> {

    private String old = "";

    /**
     * Ocr服务配置的JSON字符串
     */
    private String extractJsonStr = "";


    /**
     * Ocr服务配置的JSON字符串
     */
    private String identifyJson = "";

    /**
     * 日志类
     */
    private static final Logger log = LoggerFactory.getLogger(OcrTextOldExtractor.class);

    /** Ocr配置服务 */
   @Autowired
    private OcrConfigServe ocrConfigServe;


    /**
     * Files whose OCR result has an empty or absent value under the config key add nothing, so an
     * empty input list returns an empty carrier.
     */
    @Override
    public ExtractorCarrier<String> outPut(List<FileBytesInfo> infos, OcrTextConfig config) {
        List<String> data = new ArrayList<>();
        List<Location> locations = new ArrayList<>();


        for (FileBytesInfo info : infos) {

            List<OcrTextConfig> configs = new ArrayList<>();
            // The defaults are written into the config object itself, so once set for the first
            // file they stay set for later files and for the caller.
            if (StringUtils.isEmpty(config.getIndex_trend())){
                config.setIndex_trend(ExtractorUtils.try_(""));
                config.setKey(config.getElement_name());
            }

            if (StringUtils.isEmpty(config.getRegex())) {
                // Wrapping in a new ArrayList makes the pattern list mutable, unlike the
                // fixed-size singleton list.
                config.setPattern(new ArrayList<>(Collections.singletonList(ExtractorUtils.try_(""))));
            } else {
                config.setPattern(new ArrayList<>(Collections.singletonList(config.getRegex())));
            }
            configs.add(config);
            // The identify JSON gives the base parameters, copied into a HashMap so the extract
            // settings can be added to it.
            Map<String, Object> parmas = new HashMap<>(JSON.parseObject(identifyJson));
            JSONObject parse = JSON.parseObject(extractJsonStr);
            // This nested object belongs to parse, so putting the config list into it also changes
            // parse, and putAll below carries that change into the parameters.
            JSONObject jsonObjects = (parse).getJSONObject(ExtractorUtils.try_(""));
            if(CollUtil.isNotEmpty(configs)){
                jsonObjects.put(ExtractorUtils.try_(""), configs);
            }
            // putAll runs after the copy, so a key present in both JSON strings takes its value
            // from the extract JSON.
            parmas.putAll(parse);
            // The file format and bytes are sent with the parameters, and the result value is read
            // by config key from the text object of the response.
            String ocData = ocrConfigServe.ocr(parmas,info.getFileFormat() , info.getFileBytes()).getText().getString(config.getKey());
            if(!StringUtils.isEmpty(ocData)){
                data.add(ocData);
                locations.add(new Location(ocData));
            }
        }
        return carrier(data, locations);
    }

    @Override
    public Class<?> outputClass() {
        return String.class;
    }

    @Override
    public ExtractorEnum extractorEnum() {
        return ExtractorEnum.OCR_TEXT_OLD;
    }

    @Override
    protected CategoryDto categoryDto() {
        return stringCategoryDto();
    }

}
