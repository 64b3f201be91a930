/*
 * Marked deprecated, this OCR-group extractor at order 24 fetches one seal per file from the
 * configurable OCR service. For each file it sets the config key to the element name and builds a
 * request map from identifyJson merged with extractJsonStr. When the config has OCR JSON, it
 * injects that into a nested object of the map. It then sends the file's bytes and format to
 * OcrConfigServe.ocr and reads the seal stored under the key. outPut also drops files that have no
 * seal and pairs each seal with a blank Location.
 */
package com.garnedor.idp.extract.extractor.defaults.ocr;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.extract.chain.context.SimpleExtraceContext;
import com.garnedor.idp.extract.domain.config.ocr.OcrSealOrSignConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.SingleSealInfo;
import com.garnedor.idp.extract.domain.location.Location;
import com.garnedor.idp.extract.domain.restTemplate.response.ConfigOcrResponse;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.defaults.AbstractDefaultExtractor;
import com.garnedor.idp.extract.extractor.enums.ExtractorGroupEnum;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;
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
 * <p>
 * Ocr印章提取器
 * </p>
 */
@Component
@Deprecated
@Extractor(group = ExtractorGroupEnum.OCR, name = "", order = 24)
public class OcrSealOldExtractor extends
        AbstractDefaultExtractor<FileBytesInfo, SingleSealInfo, OcrSealOrSignConfig> {


    private final static Logger log = LoggerFactory.getLogger(OcrSealOldExtractor.class);
    private String old = "";

    @Autowired
    private OcrConfigServe ocrConfigServe;

    @Override
    public Class<?> outputClass() {
        return SingleSealInfo.class;
    }

    @Override
    protected List<SingleSealInfo> extract(List<FileBytesInfo> fileBytesInfos, OcrSealOrSignConfig config) {
        List<SingleSealInfo> seals = new ArrayList<>();
        for (FileBytesInfo fileBytesInfo : fileBytesInfos) {
            List<JSONObject> jsonObjectList = new ArrayList<>();
            // This writes into the caller's config on every pass. The value is the same each time,
            // and it must be set before the seal lookup below.
            config.setKey(config.getElement_name());
            String ocrJson = config.getOcrJson();
            Object obj = ocrJson;
            // A null or empty OCR JSON leaves the list empty, and then nothing is injected into
            // the request.
            if (!StringUtils.isEmpty(ocrJson)){
                jsonObjectList.add(JSON.parseObject(obj.toString()));
            }
            // Both JSON strings are parsed again for each file, so the injection below never
            // carries over into the next file's request.
            Map<String, Object> params = new HashMap<>(JSON.parseObject(identifyJson));
            JSONObject transmit = JSON.parseObject(extractJsonStr);
            // para is the nested object inside transmit, so putting into it also changes what
            // putAll copies into params below. Entries from transmit overwrite identifyJson
            // entries that share a top-level key.
            JSONObject para = transmit.getJSONObject(SimpleExtraceContext.return_(""));
            if (CollUtil.isNotEmpty(jsonObjectList)){
                para.put(RGTableCellDto.final_(""),jsonObjectList);
            }
            params.putAll(transmit);
            ConfigOcrResponse configOcrResponse = ocrConfigServe.ocr(params, fileBytesInfo.getFileFormat(), fileBytesInfo.getFileBytes());
            // Unlike outPut, extract adds the lookup result even when it is null, so it keeps one
            // entry per input file.
            SingleSealInfo s = configOcrResponse.getSeal().get(config.getKey());
            seals.add(s);
        }
        return seals;
    }

    @Override
    public ExtractorEnum extractorEnum() {
        return ExtractorEnum.OCR_SEAL_OLD;
    }

    @Override
    public ExtractorCarrier<SingleSealInfo> outPut(List<FileBytesInfo> fileBytesInfos, OcrSealOrSignConfig config) {

        List<SingleSealInfo> seals = new ArrayList<>();
        List<Location> locations = new ArrayList<>();
        for (FileBytesInfo f : fileBytesInfos) {
            List<JSONObject> jsonObjectList = new ArrayList<>();
            config.setKey(config.getElement_name());
            String ocrJson = config.getOcrJson();
            Object obj = ocrJson;
            if (!StringUtils.isEmpty(ocrJson)){
                jsonObjectList.add(JSON.parseObject(obj.toString()));
            }
            Map<String, Object> params = new HashMap<>(JSON.parseObject(identifyJson));
            JSONObject transmit = JSON.parseObject(extractJsonStr);
            JSONObject para = transmit.getJSONObject(SimpleExtraceContext.return_(""));
            if (CollUtil.isNotEmpty(jsonObjectList)){
                para.put(RGTableCellDto.final_(""),jsonObjectList);
            }
            params.putAll(transmit);
            ConfigOcrResponse configOcrResponse = ocrConfigServe.ocr(params, f.getFileFormat(), f.getFileBytes());
            SingleSealInfo s = configOcrResponse.getSeal().get(config.getKey());
            // Files with no seal under the key are skipped in both lists, so the two lists stay
            // the same length but can be shorter than the input. For example, three files with
            // seals only in the first and third give two seals and two locations.
            if (s != null) {
                seals.add(s);
                locations.add(new Location());
            }
        }
        return carrier(seals,locations);
    }

    /**
     * Base JSON for the request map, with its top-level entries copied into params for every file.
     */
    private String identifyJson =  "";

    /**
     * Parsed for each file and merged over identifyJson. When the config has OCR JSON, that JSON
     * is placed into the object under the return_ key.
     */
    private String extractJsonStr = "";
}
