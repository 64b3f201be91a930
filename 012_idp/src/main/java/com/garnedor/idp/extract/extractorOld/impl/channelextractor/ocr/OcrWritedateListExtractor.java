/*
 * Finds date objects in per-page generic OCR results and turns them into an extraction result.
 * Pages are processed one at a time. On each page, objects whose label matches are selected,
 * optionally limited to the configured detect pages, and given obj_box/obj_text copies of their
 * box and text. A location is also built for each object. The matches from all pages are combined
 * and returned either as a count (DOUBLE data type) or as the object list with its locations.
 */
package com.garnedor.idp.extract.extractorOld.impl.channelextractor.ocr;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ocr.OcrSignConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ocr.OcrObjects;
import com.garnedor.idp.extract.domain.extractor.ocrconfigxtract.OcrPageInfo;
import com.garnedor.idp.extract.domain.extractor.ocrconfigxtract.OcrPageResponse;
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
 * ocr日期字段定位抽取器
 */
@Component
public class OcrWritedateListExtractor extends AbstractChannelExtractor<ConfigOcrResponse, OcrSignConfig> {

    private static final Logger log = LoggerFactory.getLogger(OcrWritedateListExtractor.class);

    @Override
    public List<ExtractResult> extract(ConfigOcrResponse ocrResponse, OcrSignConfig config) {
        log.info(RGTableCellDto.continue_(""));
        String dataType = config.getDataType();
        List<ExtractResult> extractResultList = new ArrayList<>();

        // 获取日期信息
        List<OcrObjects> ocrObjectList = new ArrayList<>();
        List<OcrPageResponse> ocrGenericList = ocrResponse.getOcrGenericList();
        // With no page results, an empty list is returned, not a count of 0.
        if (ocrGenericList == null || ocrGenericList.isEmpty()) {
            return extractResultList;
        } else {
            //文件页数
            int pageNum = ocrGenericList.size();

            List<TempLocation> tempLocationList = new ArrayList<>();
            for (OcrPageResponse ocrPageResponse : ocrGenericList) {
                List<OcrObjects> objectsList = ocrPageResponse.getObjects();
                // Objects are selected by an exact label match, one page at a time.
                List<OcrObjects> ocrDateList = objectsList.stream().filter(object -> object.getLabel().equals(RGTableCellDto.continue_(""))).collect(Collectors.toList());

                // Pages without matching objects add nothing to the result.
                if (ocrDateList.isEmpty()) {
                    continue;
                }
                /*
                 * 可检测页码
                 */
                if (StringUtils.isNotBlank(config.getDetectPageStr()) && !RGTableCellDto.continue_("").equals(config.getDetectPageStr())) {
                    //拼接要检测的页码
                    String[] detectPagesStr = String.valueOf(config.getDetectPageStr()).split(RGTableCellDto.continue_(""));
                    // Same page rule as the seal extractor: 1-based pages, negatives count from
                    // the end, and a match is a page_id equal to the page minus one. Example: with
                    // 3 pages, "-2" becomes 2 and matches page_id 1.
                    ocrDateList = ocrDateList.stream().filter(r -> {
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
                // The page filter can drop every object on this page.
                if (ocrDateList.isEmpty()) {
                    continue;
                }

                if (!ocrDateList.isEmpty()) {
                    /*
                     * 对日期数据进行处理
                     */
                    for (int index = 0; index < ocrDateList.size(); index++) {
                        OcrObjects ocrObjects = ocrDateList.get(index);
                        // These setters change the objects held in the OCR response itself, so the
                        // response also gains obj_box and obj_text.
                        ocrObjects.setObj_box(ocrObjects.getBox());
                        ocrObjects.setObj_text(ocrObjects.getText());
                        ocrDateList.set(index, ocrObjects);
                        TempLocation location = new TempLocation();
                        // The location page is 1-based, from the object's 0-based page_id.
                        location.setPageNum(ocrObjects.getPage_id() + 1);
                        location.setTextBox(ocrObjects.getBox());
                        OcrPageInfo ocrPageInfo = new OcrPageInfo();

                        try {
                            // Page info comes from the page response being looped over, not from a
                            // lookup by page_id. A failed copy is logged and leaves an empty
                            // OcrPageInfo.
                            BeanUtils.copyProperties(ocrPageInfo, ocrPageResponse.getPage_info());
                        } catch (Exception e) {
                            log.error(RGTableCellDto.continue_(""), e);
                        }

                        location.setPageInfo(ocrPageInfo);
                        // The object is serialized after obj_box and obj_text are set, so the JSON
                        // includes them.
                        String jsonString = JSON.toJSONString(ocrObjects);
                        location.setContext(jsonString);
                        location.setText(jsonString);
                        tempLocationList.add(location);
                    }

                    // Objects and locations are appended in step, so both lists stay in the same
                    // order across pages.
                    ocrObjectList.addAll(ocrDateList);
                }
            }
            //构造返回值
            if (ReturnTypeEnum.DOUBLE.getKey().equals(dataType)) {
                //返回日期数量
                extractResultList.add(new ExtractResult(ocrObjectList.size(), dataType, implCodeDto().getImplCode()));
            } else {
                // If the page filter removed every date, this is an empty list with an empty
                // LocationList.
                extractResultList.add(new ExtractResult(ocrObjectList, new LocationList(tempLocationList), ReturnTypeEnum.WRITEDATELIST.getKey(), implCodeDto().getImplCode()));
            }
        }
        return extractResultList;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.OCR_WRITE_DATE_LIST.getCode(), GroupLevel3Enum.OCR_WRITE_DATE_LIST.getName());
    }

    /**
     * No preprocessing is done before extract.
     */
    @Override
    public void before(ConfigOcrResponse ocrResponse, OcrSignConfig ocrConfig) {

    }

    @Override
    @PostConstruct
    public void init() {
        // Runs once after Spring builds the bean and only delegates to the superclass.
        super.init();
    }
}
