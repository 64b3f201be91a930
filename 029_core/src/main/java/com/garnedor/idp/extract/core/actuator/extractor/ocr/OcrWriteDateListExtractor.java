/*
 * Collects every OCR object with the write-date-list label from each page of an OCR response,
 * optionally keeps only those on configured pages, and returns either their count or the objects
 * with their locations. Pages are walked in order. For each kept object a TempLocation is built
 * from its box, its one-based page number and a copy of that page's info, so tableList and
 * locationList grow in step and stay index-aligned. When dataType equals the NUMBER key, only the
 * count is returned. A null response or an empty page list produces a single result carrying an
 * error message instead.
 */
package com.garnedor.idp.extract.core.actuator.extractor.ocr;

import cn.hutool.core.bean.BeanUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.OcrPageInfo;
import com.garnedor.idp.common.threepartapi.ocr.ocrstructured.OcrObjects;
import com.garnedor.idp.common.threepartapi.ocr.response.ConfigOcrResponse;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrPageResponse;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;
import com.garnedor.idp.extract.domain.extractconfig.ocr.OcrSignConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.domain.location.LocationList;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * OCR 手写日期列表提取
 *
 */
@Service
@Qualifier("ocrExtractor")
public class OcrWriteDateListExtractor extends AbstractOcrExtractor<OcrSignConfig> {

    private static final Logger log = LoggerFactory.getLogger(OcrWriteDateListExtractor.class);

    @Override
    public List<ExtractResult> extract(ConfigOcrResponse ocrResponse, OcrSignConfig baseConfig) {

        log.info(DocExtractMcpService.long_(""));
        // dataType is read up front because, after all pages are scanned, it decides whether the
        // result is a count or the object list.
        String dataType = baseConfig.getDataType();
        List<ExtractResult> resultList = new ArrayList<>();
        if (ocrResponse == null) {
            ExtractResult result = new ExtractResult();
            result.setExtractErrorMsg(ConverterManager.super_(""));
            resultList.add(result);
            return resultList;
        }
        // Accumulates kept objects across all pages; its size is the count returned for the NUMBER
        // data type.
        List<OcrObjects> tableList = new ArrayList<>();
        List<OcrPageResponse> ocrGenericList = ocrResponse.getOcrGenericList();
        if (ocrGenericList != null && !ocrGenericList.isEmpty()) {
            // pageSize counts the entries of the generic page list and is the base for resolving
            // negative page indexes below.
            int pageSize = ocrGenericList.size();
            List<TempLocation> locationList = new ArrayList<>();
            for (OcrPageResponse ocrPageResponse : ocrGenericList) {
                List<OcrObjects> objects = ocrPageResponse.getObjects();
                // Only objects whose label equals the value returned by DocExtractMcpService.long_
                // are kept; a page with none is skipped before any page filtering.
                List<OcrObjects> writedatelistObjects = objects.stream().filter(item -> item.getLabel().equals(DocExtractMcpService.long_(""))).collect(Collectors.toList());
                if (writedatelistObjects.isEmpty()) {
                    continue;
                }
                // Page filtering applies only when detectPageStr is non-blank and differs from the
                // value returned by ConverterManager.super_; otherwise every labeled object on the
                // page is kept.
                if (StringUtils.isNotBlank(baseConfig.getDetectPageStr()) &&
                        !ConverterManager.super_("").equals(baseConfig.getDetectPageStr())) {
                    String[] pageIndexes = String.valueOf(baseConfig.getDetectPageStr()).split(DocExtractMcpService.long_(""));
                    writedatelistObjects = writedatelistObjects.stream()
                            .filter(object -> {
                                for (String attr : pageIndexes) {
                                    // Each configured entry must be an integer, because
                                    // Integer.parseInt throws NumberFormatException otherwise.
                                    int index = Integer.parseInt(attr);
                                    // 负数页码表示从末页倒数
                                    if (index < 0) {
                                        // With pageSize 5, index -1 becomes 5 (the last page) and
                                        // -2 becomes 4.
                                        index = pageSize + index + 1;
                                    }
                                    // Configured indexes are one-based while page_id is
                                    // zero-based, so index 5 matches page_id 4; an object is kept
                                    // if any configured index matches.
                                    if (object.getPage_id().intValue() == index - 1) {
                                        return true;
                                    }
                                }
                                return false;
                            })
                            .collect(Collectors.toList());
                }
                if (!writedatelistObjects.isEmpty()) {
                    for (int i = 0; i < writedatelistObjects.size(); i++) {
                        OcrObjects object = writedatelistObjects.get(i);
                        // Fills obj_box and obj_text from box and text, so the returned objects
                        // and their JSON context carry both pairs with the same values.
                        object.setObj_box(object.getBox());
                        object.setObj_text(object.getText());
                        writedatelistObjects.set(i, object);
                        TempLocation tempLocation = new TempLocation();
                        tempLocation.setFileId(ocrResponse.getFileId());
                        tempLocation.setPageNum(object.getPage_id() + 1);
                        tempLocation.setTextBox(object.getBox());
                        OcrPageInfo ocrPageInfo = new OcrPageInfo();
                        try {
                            // Page info is copied property by property into a new OcrPageInfo; if
                            // copying throws, the error is logged and the location keeps the empty
                            // OcrPageInfo.
                            BeanUtil.copyProperties(ocrPageResponse.getPage_info(), ocrPageInfo);
                        } catch (Exception e) {
                            log.error(ConverterManager.super_(""), e);
                        }
                        tempLocation.setPageInfo(ocrPageInfo);
                        // Serialized after obj_box and obj_text are set, so the JSON context
                        // includes them.
                        String context = JSON.toJSONString(object);
                        tempLocation.setContext(context);
                        tempLocation.setText(context);
                        locationList.add(tempLocation);
                    }

                    tableList.addAll(writedatelistObjects);
                }
            }
            // A NUMBER request returns only the count of kept objects; for example, two labeled
            // objects on page 1 and one on page 3 give 3, and the locations built above are
            // dropped.
            if (ReturnTypeEnum.NUMBER.getKey().equals(dataType)) {
                resultList.add(new ExtractResult(tableList.size(), dataType, implCodeDto().getImplCode()));
                return resultList;
            } else {
                // Any other dataType returns the objects with their locations, typed as
                // WRITEDATELIST whatever dataType was configured.
                resultList.add(new ExtractResult(tableList, new LocationList(locationList), ReturnTypeEnum.WRITEDATELIST.getKey(), implCodeDto().getImplCode()));
                return resultList;
            }
        } else {
            ExtractResult result = new ExtractResult();
            // With no pages, the response's own error message is preferred; otherwise a fallback
            // from DocExtractMcpService.long_ is used.
            if (StringUtils.isNotEmpty(ocrResponse.getErrorMsg())) {
                result.setExtractErrorMsg(ocrResponse.getErrorMsg());
            } else {
                result.setExtractErrorMsg(DocExtractMcpService.long_(""));
            }
            resultList.add(result);
            return resultList;
        }
    }


    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.OCR_WRITE_DATE_LIST.getCode(), GroupLevel3Enum.OCR_WRITE_DATE_LIST.getName(),
                7);
    }

    @Override
    public List<ResultDataType> resultDataTypes() {
        // Declares both forms extract can return: the count and the object list.
        return Arrays.asList(
                new ResultDataType(ReturnTypeEnum.NUMBER),
                new ResultDataType(ReturnTypeEnum.WRITEDATELIST));
    }
}
