/*
 * Turns the seal detections in an OCR response into an extraction result. The response's seal list
 * is narrowed by three optional filters: detect pages, seal types and a minimum confidence. The
 * result is either a seal count (DOUBLE data type) or the seal list with one location per seal.
 * Each location carries the 1-based page, the box, a copy of that page's info and the seal as
 * JSON.
 */
package com.garnedor.idp.extract.extractorOld.impl.channelextractor.ocr;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ocr.OcrSignConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ocrconfigxtract.OcrPageInfo;
import com.garnedor.idp.extract.domain.extractor.ocrconfigxtract.SingleSealInfo;
import com.garnedor.idp.extract.domain.location.LocationList;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.domain.restTemplate.response.ConfigOcrResponse;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.AbstractChannelExtractor;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.beanutils.BeanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * ocrSealList抽取器
 */
@Component
public class OcrSealListExtractor extends AbstractChannelExtractor<ConfigOcrResponse, OcrSignConfig> {

    private static final Logger log = LoggerFactory.getLogger(OcrSealListExtractor.class);

    @Override
    public ImplCodeDto implCodeDto() {
        // A new ImplCodeDto is built on every call; its implCode tags each ExtractResult below.
        return new ImplCodeDto(GroupLevel3Enum.OCR_SEAL_LIST.getCode(), GroupLevel3Enum.OCR_SEAL_LIST.getName());
    }

    /**
     * No preprocessing is done before extract.
     */
    @Override
    public void before(ConfigOcrResponse ocrResponse, OcrSignConfig ocrConfig) {

    }

    @Override
    public List<ExtractResult> extract(ConfigOcrResponse ocrResponse, OcrSignConfig ocrConfig) {
        log.info(RGTableCellDto.continue_(""));
        String dataType = ocrConfig.getDataType();
        List<ExtractResult> extractResultList = new ArrayList<>();

        // 获取印章信息
        List<SingleSealInfo> sealInfoList = new ArrayList<>(ocrResponse.getFullSeal());
        //文件页数
        int pageNum = ocrResponse.getPage_info().size();
        if (!sealInfoList.isEmpty()) {
            // 处理检测页码
            if (StringUtils.isNotBlank(ocrConfig.getDetectPageStr()) && !RGTableCellDto.continue_("").equals(ocrConfig.getDetectPageStr())) {

                //拼接要检测的页码
                String[] detectPagesStr = String.valueOf(ocrConfig.getDetectPageStr()).split(RGTableCellDto.continue_(""));
                // Configured pages are 1-based and page_id is 0-based. Negative values count from
                // the end. Example: with 5 pages, "-1" becomes 5 + (-1) + 1 = 5 and matches
                // page_id 4, and "2" matches page_id 1. A token that is not an integer makes
                // parseInt throw NumberFormatException.
                sealInfoList = sealInfoList.stream().filter(r -> {
                    //遍历要检测的页码，负数表示倒数第几页
                    for (String p : detectPagesStr) {
                        int pageTem = Integer.parseInt(p);
                        if (pageTem < 0) {
                            pageTem = pageNum + pageTem + 1;
                        }
                        if (r.getPage_id() == pageTem - 1) {
                            return true;
                        }
                    }
                    return false;
                }).collect(Collectors.toList());
            }
            // 处理需要检测的印章类型
            if (ocrConfig.getObjectType() != null && ! ocrConfig.getObjectType().isEmpty()) {
                // A null or empty type list means no type filter; otherwise only seals whose
                // obj_type is in the list are kept.
                sealInfoList = sealInfoList.stream().filter(r -> ocrConfig.getObjectType().contains(r.getObj_type())).collect(Collectors.toList());
            }
            //印章过滤置信度
            if (ocrConfig.getObjectConfidence() != null) {
                sealInfoList = sealInfoList.stream().filter(r -> {
                    // The threshold is inclusive: a score equal to the configured confidence is
                    // kept.
                    if (r.getScore() >= ocrConfig.getObjectConfidence()) {
                        return true;
                    }
                    return false;
                }).collect(Collectors.toList());
            }
            //构造返回值
            if (ReturnTypeEnum.DOUBLE.getKey().equals(dataType)) {
                //返回印章数量
                extractResultList.add(new ExtractResult(sealInfoList.size(), dataType, implCodeDto().getImplCode()));
            } else {
                //根据坐标信息生成印章位置list
                List<TempLocation> tempLocationList = new ArrayList<>();
                sealInfoList.forEach(singleSeal -> {
                    TempLocation location = new TempLocation();
                    // page_id is 0-based, while the location stores 1-based page numbers.
                    location.setPageNum(singleSeal.getPage_id() + 1);
                    location.setTextBox(singleSeal.getObj_box());
                    OcrPageInfo ocrPageInfo = new OcrPageInfo();
                    try {
                        // Page info is looked up by the seal's 0-based page_id.
                        // BeanUtils.copyProperties takes the destination first. If the copy fails,
                        // the error is logged and the location keeps an empty OcrPageInfo.
                        BeanUtils.copyProperties(ocrPageInfo, ocrResponse.getPage_info().get(singleSeal.getPage_id()));
                    } catch (Exception e) {
                        log.error(RGTableCellDto.continue_(""), e);
                    }
                    location.setPageInfo(ocrPageInfo);
                    // The whole seal record is serialized and used as both the context and the
                    // text of the location.
                    String jsonString = JSON.toJSONString(singleSeal);
                    location.setContext(jsonString);
                    location.setText(jsonString);
                    tempLocationList.add(location);
                });
                // The seals and their locations are in the same order. If the filters removed
                // every seal, this still returns an empty list with an empty LocationList.
                extractResultList.add(new ExtractResult(sealInfoList, new LocationList(tempLocationList), ReturnTypeEnum.SEALList.getKey(), implCodeDto().getImplCode()));
            }
        } else {
            // This branch covers a response with no seals at all. The count result is 0; the list
            // result has no LocationList.
            if (ReturnTypeEnum.DOUBLE.getKey().equals(dataType)) {
                //不存在的话返回0
                extractResultList.add(new ExtractResult(0, dataType, implCodeDto().getImplCode()));
            } else {
                extractResultList.add(new ExtractResult( new ArrayList<>(), ReturnTypeEnum.SEALList.getKey(), implCodeDto().getImplCode()));
            }
        }
        return extractResultList;
    }

    @Override
    @PostConstruct
    public void init() {
        // Runs once after Spring builds the bean and only delegates to the superclass.
        super.init();
    }
}
