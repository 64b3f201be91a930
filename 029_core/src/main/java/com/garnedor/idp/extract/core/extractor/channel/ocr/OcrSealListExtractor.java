/*
 * Turns the seal detections in an OCR response into extraction results. extract rejects a missing
 * response or seal list, then narrows a copy of the seal list by page, object type and minimum
 * score from OcrSignConfig, applying each filter only when its setting is present. The remaining
 * seals become a count when the configured data type is the DOUBLE key. Otherwise they are
 * returned as the seal list plus one TempLocation per seal, carrying its page number, box, page
 * info and the seal as JSON. The other overrides supply registration data: the group code, the
 * return types and the config class; before does nothing.
 */
package com.garnedor.idp.extract.core.extractor.channel.ocr;

import cn.hutool.core.bean.BeanUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.OcrPageInfo;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.SingleSealInfo;
import com.garnedor.idp.common.threepartapi.ocr.response.ConfigOcrResponse;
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
 * 印章检测抽取器
 *
 */
@Component("ocrSealListChannelExtractor")
public class OcrSealListExtractor extends AbstractChannelExtractor<ConfigOcrResponse, OcrSignConfig> {


    private static final Logger log = LoggerFactory.getLogger(OcrSealListExtractor.class);

    @Override
    public String belongExtractorImplCode() {
        // Returns the code of the level-2 group that OCR_SEAL_LIST belongs to, not OCR_SEAL_LIST's
        // own code, which implCodeDto returns.
        return GroupLevel3Enum.OCR_SEAL_LIST.getLevel2Enum().getCode();
    }

    @Override
    public List<String> supportDataTypes() {
        List<String> datatype = new ArrayList<>();
        // These are the two shapes extract produces: SEALList for the located seal list and DOUBLE
        // for a plain count.
        datatype.add(ReturnTypeEnum.SEALList.getKey());
        datatype.add(ReturnTypeEnum.DOUBLE.getKey());
        return datatype;
    }

    @Override
    public void before(ConfigOcrResponse doc, OcrSignConfig config) {

    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.OCR_SEAL_LIST.getCode(), GroupLevel3Enum.OCR_SEAL_LIST.getName(), 5);
    }

    @Override
    public Class<? extends ExtractConfig> getConfigClass(){
        return OcrSignConfig.class;
    }

    @Override
    public List<ExtractResult> extract(ConfigOcrResponse doc, OcrSignConfig config) {
        log.info(RGTableCellDto.public_(""));
        List<ExtractResult> res = new ArrayList<>();
        // A null response still yields a one-element list holding a result with only an error
        // message, never an empty list.
        if (doc == null) {
            ExtractResult result = new ExtractResult();
            result.setExtractErrorMsg(JsonInfo.abstract_(""));
            res.add(result);
            return res;
        }
        // A null seal list always ends here. An empty one ends here only when the response also
        // has an error message; otherwise it reaches the empty-list branch at the bottom.
        if (doc.getFullSeal() == null || (doc.getFullSeal().isEmpty() && StringUtils.isNotEmpty(doc.getErrorMsg()))) {
            ExtractResult result = new ExtractResult();
            result.setExtractErrorMsg(doc.getErrorMsg());
            res.add(result);
            return res;
        }
        String dataType = config.getDataType();
        // Copied so that the filters below reassign a fresh list instead of altering the
        // response's own list.
        List<SingleSealInfo> allSealList = new ArrayList<>(doc.getFullSeal());
        // The page count is used only to resolve negative page numbers in the page filter.
        int page_count = doc.getPage_info().size();
        if (!allSealList.isEmpty()) {
            //全部印章列表
            //if中过滤页数
            if (StringUtils.isNotBlank(config.getDetectPageStr()) && !RGTableCellDto.public_("").equals(config.getDetectPageStr())) {
                // Page numbers are 1-based, and a negative one counts from the end: with 10 pages,
                // -1 becomes 10 + (-1) + 1 = 10. Since page_id is 0-based, page 10 matches page_id
                // 9.
                String[] detectPages = String.valueOf(config.getDetectPageStr()).split(JsonInfo.abstract_(""));
                // A seal is kept when it matches any listed page; the page strings are parsed
                // again for each seal.
                allSealList = allSealList.stream().filter(v -> {
                    for (String page : detectPages) {
                        int pageIndex = java.lang.Integer.parseInt(page);
                        if (pageIndex < 0) {
                            pageIndex = page_count + pageIndex + 1;
                        }
                        if (v.getPage_id() == (pageIndex-1)) {
                            return true;
                        }
                    }
                    return false;
                }).collect(Collectors.toList());
            }
            if (config.getObjectType() != null && !config.getObjectType().isEmpty()) {
                // Keeps only seals whose obj_type appears in the configured list; a null or empty
                // list skips this filter.
                allSealList = allSealList.stream().filter(v -> config.getObjectType().contains(v.getObj_type())).collect(Collectors.toList());
            }
            if (config.getObjectConfidence() != null) {
                allSealList = allSealList.stream().filter(v -> {
                    // The threshold is inclusive, so a seal whose score equals the configured
                    // confidence is kept.
                    if (v.getScore() >= config.getObjectConfidence()) {
                        return true;
                    }
                    return false;
                }).collect(Collectors.toList());
            }
            // The count is taken after all filters, so it can be 0 even though the response had
            // seals.
            if (ReturnTypeEnum.DOUBLE.getKey().equals(dataType)) {
                res.add(new ExtractResult(allSealList.size(), dataType, implCodeDto().getImplCode()));
                return res;
            } else {
                List locations = new ArrayList<>();
                allSealList.forEach(v -> {
                    TempLocation signLocation = new TempLocation();
                    // Converts the 0-based page_id into the 1-based page number that locations
                    // use.
                    signLocation.setPageNum(v.getPage_id()+1);
                    signLocation.setTextBox(v.getObj_box());

                    OcrPageInfo pageInfo = new OcrPageInfo();
                    try {
                        // Looks up page info by the 0-based page_id and copies its properties into
                        // a new OcrPageInfo. A failed lookup or copy is only logged, and the
                        // location keeps the empty OcrPageInfo.
                        BeanUtil.copyProperties(doc.getPage_info().get(v.getPage_id()), pageInfo);
                    } catch (Exception e) {
                        log.error(RGTableCellDto.public_(""),e);
                    }
                    signLocation.setPageInfo(pageInfo);
                    // The seal's whole JSON serves as both context and text of its location.
                    String context=JSON.toJSONString(v);
                    signLocation.setContext(context);
                    signLocation.setText(context);
                    signLocation.setFileId(doc.getFileId());
                    locations.add(signLocation);
                });
                LocationList locationList = new LocationList(locations);
                // Seals and locations are in the same order. A list emptied by the filters still
                // ends here, with an empty LocationList.
                res.add(new ExtractResult(allSealList, locationList, ReturnTypeEnum.SEALList.getKey(), implCodeDto().getImplCode()));
                return res;
            }
        } else {
            // Reached only when the response's seal list was empty from the start and no error
            // message was set.
            if (ReturnTypeEnum.DOUBLE.getKey().equals(dataType)) {
                res.add(new ExtractResult(0,dataType, implCodeDto().getImplCode()));
                return res;
            }
            // Unlike the branch above, this result carries no location list.
            res.add(new ExtractResult(new ArrayList<SingleSealInfo>(), ReturnTypeEnum.SEALList.getKey(), implCodeDto().getImplCode()));
            return res;
        }
    }

}
