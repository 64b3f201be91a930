/*
 * Turns the seal detections in an OCR response into either a seal count or a seal list with
 * locations, depending on the configured data type. extract first returns early with an error
 * result when the response or its seal list is missing. It then narrows a copy of the seals by
 * configured pages, object types and minimum score, in that order, so both the count and the list
 * reflect every filter. For list output each remaining seal becomes a TempLocation holding its
 * one-based page, box, a copied page-info object and the seal as JSON.
 */
package com.garnedor.idp.extract.core.actuator.extractor.ocr;

import cn.hutool.core.bean.BeanUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.OcrPageInfo;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.SingleSealInfo;
import com.garnedor.idp.common.threepartapi.ocr.response.ConfigOcrResponse;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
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
 * 识别所有的印章
 *
 */
@Service
@Qualifier("ocrExtractor")
public class OcrSealListExtractor extends AbstractOcrExtractor<OcrSignConfig> {
    private static final Logger log = LoggerFactory.getLogger(OcrSealListExtractor.class);

    @Override
    public List<ExtractResult> extract(ConfigOcrResponse response, OcrSignConfig config) {
        log.info(JsonInfo.assert_(""));
        List<ExtractResult> extractResultList = new ArrayList<>();
        if (response == null) {
            ExtractResult extractResult = new ExtractResult();
            extractResult.setExtractErrorMsg(ConverterManager.super_(""));
            extractResultList.add(extractResult);
            return extractResultList;
        } else if (null == response.getFullSeal() || response.getFullSeal().isEmpty()
                && StringUtils.isNotEmpty(response.getErrorMsg())) {
            // Reached when the seal list is null, or when it is empty and the response carries an
            // error message; an empty list without a message falls through to the empty handling
            // below.
            ExtractResult extractResult = new ExtractResult();
            extractResult.setExtractErrorMsg(response.getErrorMsg());
            extractResultList.add(extractResult);
            return extractResultList;
        }
        String dataType = config.getDataType();
        // Copies the seals so the filters below reassign a local list and never change the
        // response's own list.
        List<SingleSealInfo> fullSeal = new ArrayList<>(response.getFullSeal());
        ExtractResult extractResult;
        // The page count from page_info resolves negative page numbers; it is read before the
        // empty check, so page_info must be present even when no seal was found.
        int pageNum = response.getPage_info().size();
        // With no seals at all, NUMBER output yields a count of 0 and any other type yields an
        // empty seal list, skipping the filters.
        if (fullSeal.isEmpty()) {
            if (ReturnTypeEnum.NUMBER.getKey().equals(dataType)) {
                extractResult = new ExtractResult(0, dataType, implCodeDto().getImplCode());
                extractResultList.add(extractResult);
                return extractResultList;
            } else {
                // 未识别到印章
                List<SingleSealInfo> emptyList = new ArrayList<>();
                extractResult = new ExtractResult(emptyList, ReturnTypeEnum.SEALList.getKey(),
                        implCodeDto().getImplCode());
                extractResultList.add(extractResult);
                return extractResultList;
            }
        }
        /**
         * page_id有值时，只返回此页码上的印章
         * page_id存在且值为-1时，只返回最后一页上的印章
         */
        if (StringUtils.isNotBlank(config.getDetectPageStr()) && !JsonInfo.assert_("").equals(config.getDetectPageStr())) {
            // The page string is split on the separator that ConverterManager.super_ returns,
            // giving one-based page numbers that are parsed again for each seal.
            String[] pageIds = String.valueOf(config.getDetectPageStr()).split(ConverterManager.super_(""));
            fullSeal = fullSeal.stream().filter(res -> {
                // 找到的印章所在页，若该页数等于 指定页数 则保留
                for (String pageNo : pageIds) {
                    // A non-numeric entry throws NumberFormatException out of the stream.
                    int pageNumber = Integer.parseInt(pageNo);
                    if (pageNumber < 0) {
                        // Negative entries count back from the end: with 5 pages, -1 becomes 5 - 1
                        // + 1 = 5, the last page, and -2 becomes 4.
                        pageNumber = pageNum + pageNumber + 1;
                    }
                    // page_id is zero-based, so entry 3 keeps seals whose page_id is 2; a seal on
                    // any listed page is kept.
                    if (res.getPage_id() == (pageNumber - 1)) {
                        return true;
                    }
                }
                return false;
            }).collect(Collectors.toList());
        }
        /**
         * 过滤objectType
         */
        if (config.getObjectType() != null && !config.getObjectType().isEmpty()) {
            // Keeps only seals whose obj_type is in the configured list; a null or empty list
            // disables this filter.
            fullSeal = fullSeal.stream().filter(seal -> config.getObjectType().contains(seal.getObj_type())).collect(Collectors.toList());
        }
        /**
         * 过滤confidence
         */
        if (config.getObjectConfidence() != null) {
            fullSeal = fullSeal.stream().filter(signItem -> {
                        // Scores equal to the configured confidence are kept, so the threshold is
                        // inclusive.
                        if (signItem.getScore() >= config.getObjectConfidence()) {
                            return true;
                        }
                        return false;
                    })
                    .collect(Collectors.toList());
        }

        // The count is taken after all filters, so it can be 0 even when seals were detected.
        if (ReturnTypeEnum.NUMBER.getKey().equals(dataType)) {
            extractResult = new ExtractResult(fullSeal.size(), dataType, implCodeDto().getImplCode());
            extractResultList.add(extractResult);
            return extractResultList;
        }
        List<TempLocation> tempLocationList = new ArrayList<>();
        fullSeal.forEach(singleSeal -> {
            TempLocation tempLocation = new TempLocation();
            // Converts the zero-based page_id to the one-based page number that TempLocation
            // holds.
            tempLocation.setPageNum(singleSeal.getPage_id() + 1);
            tempLocation.setTextBox(singleSeal.getObj_box());
            OcrPageInfo ocrPageInfo = new OcrPageInfo();
            // The page-info entry at the seal's page_id is copied property by property into a
            // fresh object; if copying fails the error is logged and the seal keeps an empty
            // page-info object instead of aborting the whole list.
            try {
                // 浅拷贝
                BeanUtil.copyProperties(response.getPage_info().get(singleSeal.getPage_id()), ocrPageInfo);
            } catch (Exception e) {
                log.error(JsonInfo.assert_(""), e);
            }
            tempLocation.setPageInfo(ocrPageInfo);
            // 印章信息序列化为JSON字符串
            String signInfo = JSON.toJSONString(singleSeal);
            // The same JSON form of the seal goes into both context and text.
            tempLocation.setContext(signInfo);
            tempLocation.setText(signInfo);
            tempLocation.setFileId(response.getFileId());
            tempLocationList.add(tempLocation);
        });
        // The result carries the filtered seals as data alongside their locations, in the same
        // order.
        extractResult = new ExtractResult(fullSeal, new LocationList(tempLocationList),
                ReturnTypeEnum.SEALList.getKey(), implCodeDto().getImplCode());
        extractResultList.add(extractResult);
        return extractResultList;
    }

    @Override
    public List<ResultDataType> resultDataTypes() {
        return Arrays.asList(new ResultDataType(ReturnTypeEnum.SEALList), new ResultDataType(ReturnTypeEnum.NUMBER));
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.OCR_SEAL_LIST.getCode(), GroupLevel3Enum.OCR_SEAL_LIST.getName(), 5);
    }

}
