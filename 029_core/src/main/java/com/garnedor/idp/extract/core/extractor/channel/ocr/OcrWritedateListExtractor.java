/*
 * Collects handwritten objects from the pages of an OCR response into a list result, or into a
 * count for the DOUBLE data type. extract walks the pages in order and keeps objects whose label
 * equals the string from RGTableCellDto.public_. It can narrow them to the pages listed in the
 * config's detect-page string, and it builds one TempLocation per kept object. Objects and
 * locations are appended in the same order, so the n-th location belongs to the n-th object. A
 * missing response or an empty page list yields a one-element error result instead.
 */
package com.garnedor.idp.extract.core.extractor.channel.ocr;

import cn.hutool.core.bean.BeanUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.OcrPageInfo;
import com.garnedor.idp.common.threepartapi.ocr.ocrstructured.OcrObjects;
import com.garnedor.idp.common.threepartapi.ocr.response.ConfigOcrResponse;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrPageResponse;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;
import com.garnedor.idp.extract.core.extractor.channel.AbstractChannelExtractor;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ocr.OcrSignConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.LocationList;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * ocr手写日期列表提取器
 */
@Component("ocrWritedateListChannelExtractor")
public class OcrWritedateListExtractor extends AbstractChannelExtractor<ConfigOcrResponse, OcrSignConfig> {

    private static final Logger log = LoggerFactory.getLogger(OcrWritedateListExtractor.class);

    @Override
    public String belongExtractorImplCode() {
        return GroupLevel3Enum.OCR_WRITE_DATE_LIST.getLevel2Enum().getCode();
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(
                GroupLevel3Enum.OCR_WRITE_DATE_LIST.getCode(),
                GroupLevel3Enum.OCR_WRITE_DATE_LIST.getName(),
                7
        );
    }

    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        return OcrSignConfig.class;
    }

    @Override
    public void before(ConfigOcrResponse response, OcrSignConfig config) {

    }

    @Override
    public List<ExtractResult> extract(ConfigOcrResponse response, OcrSignConfig config) {
        log.info(RGTableCellDto.public_(""));
        // Read up front because it decides, at the end, between a count result and a list result.
        String dataType = config.getDataType();
        List<ExtractResult> resultList = new ArrayList<>();
        if (response == null) {
            ExtractResult extractResult = new ExtractResult();
            extractResult.setExtractErrorMsg(JsonInfo.abstract_(""));
            resultList.add(extractResult);
            return resultList;
        }
        List<OcrObjects> ocrObject = new ArrayList<>();
        List<OcrPageResponse> ocrGenericList = response.getOcrGenericList();
        if (ocrGenericList != null && !ocrGenericList.isEmpty()) {
            // Page count used to resolve negative page numbers; it is the number of page
            // responses, not a page id.
            int pageNum = ocrGenericList.size();
            List<TempLocation> tempLocations = new ArrayList<>();
            for (OcrPageResponse ocrPageResponse : ocrGenericList) {
                List<OcrObjects> handwrites =  ocrPageResponse.getObjects()
                        .stream().filter(obj -> obj.getLabel().equals(RGTableCellDto.public_("")))
                        .collect(Collectors.toList());
                // Pages without matching objects are skipped before any page filtering.
                if (handwrites.isEmpty()) {
                    continue;
                }
                // The page filter runs only when the detect-page string is non-blank and differs
                // from the string from JsonInfo.abstract_; otherwise every matching object on the
                // page is kept.
                if (StringUtils.isNotBlank(config.getDetectPageStr()) && !JsonInfo.abstract_("").equals(config.getDetectPageStr())) {
                    // 检测页码区间
                    String[] pageStrarr = String.valueOf(config.getDetectPageStr()).split(RGTableCellDto.public_(""));
                    // An object is kept if its zero-based page_id equals any listed one-based page
                    // minus one. Negative entries count from the end: with 5 pages, -1 becomes
                    // 5+(-1)+1 = 5 and matches page_id 4, and -2 matches page_id 3. A part that is
                    // not an integer makes parseInt throw NumberFormatException, and nothing in
                    // extract catches it.
                    handwrites = handwrites.stream().filter(obj -> {
                        for (String s : pageStrarr) {
                            int num = Integer.parseInt(s);
                            if (num<0) {
                                // 倒数第几页
                                num = pageNum+num+1;
                            }
                            if (obj.getPage_id().intValue()==num-1) {
                                return true;
                            }
                        }
                        return false;
                    }).collect(Collectors.toList());
                }
                // The page filter can empty the list, so the check is repeated.
                if (handwrites.isEmpty()) {
                    continue;
                }
                for (int i = 0; i < handwrites.size(); i++) {
                    OcrObjects objects = handwrites.get(i);
                    // Copies box and text into the obj_ fields of the same object; set(i, ...)
                    // stores that same reference back.
                    objects.setObj_box(objects.getBox());
                    objects.setObj_text(objects.getText());
                    handwrites.set(i,objects);
                    TempLocation tempLocation = new TempLocation();
                    tempLocation.setFileId(response.getFileId());
                    tempLocation.setPageNum(objects.getPage_id()+1);
                    tempLocation.setTextBox(objects.getBox());
                    OcrPageInfo pageInfo = new OcrPageInfo();
                    // If copying the page info fails, the error is logged and the location keeps
                    // an empty OcrPageInfo rather than aborting the page.
                    try {
                        BeanUtil.copyProperties(ocrPageResponse.getPage_info(),pageInfo);
                    } catch (Exception e) {
                        log.error(JsonInfo.abstract_(""), e);
                    }
                    tempLocation.setPageInfo(pageInfo);
                    // Serialized after the obj_ fields are filled, so the JSON carries them.
                    String json = JSON.toJSONString(objects);
                    tempLocation.setContext(json);
                    tempLocation.setText(json);
                    tempLocations.add(tempLocation);
                }
                ocrObject.addAll(handwrites);
            }
            // For DOUBLE the result is only the number of kept objects, with no locations. Every
            // other data type gets the object list and its locations as WRITEDATELIST. If no page
            // had matches, this gives a count of 0 or an empty list, not an error.
            if (ReturnTypeEnum.DOUBLE.getKey().equals(dataType)) {
                resultList.add(new ExtractResult(ocrObject.size(), dataType, this.implCodeDto().getImplCode()));
            } else {
                resultList.add(new ExtractResult(ocrObject, new LocationList(tempLocations), ReturnTypeEnum.WRITEDATELIST.getKey(), this.implCodeDto().getImplCode()));
            }
        } else {
            // Only an absent or empty page list leads here; the response's error message is
            // preferred over the fixed fallback text.
            ExtractResult extractResult = new ExtractResult();
            if (StringUtils.isNotEmpty(response.getErrorMsg())) {
                extractResult.setExtractErrorMsg(response.getErrorMsg());
            } else {
                extractResult.setExtractErrorMsg(RGTableCellDto.public_(""));
            }
            resultList.add(extractResult);
        }
        return resultList;
    }

    @Override
    public List<String> supportDataTypes() {
        List<String> supportDataTypes = new ArrayList<>();
        supportDataTypes.add(ReturnTypeEnum.DOUBLE.getKey());
        supportDataTypes.add(ReturnTypeEnum.WRITEDATELIST.getKey());
        return supportDataTypes;
    }

}
