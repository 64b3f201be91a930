/*
 * Runs TableReview on every table from the element list keyed by CronConCurrentHashMap.try_(""),
 * and returns one ReviewResult per table. Each result carries the table's complaints, its POI
 * index and its location as JSON. Tables are counted in order from 1, and an unnamed table's
 * result text is built from its count.
 */
package com.garnedor.idp.style.review.review.impl.appendix;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.entity.util.docparse.location.TableLocation;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.progressbar.CronConCurrentHashMap;
import com.garnedor.idp.style.progressbar.controller.ProgerssBarController;
import com.garnedor.idp.style.review.review.AbstractWordReview;
import com.garnedor.idp.style.review.review.processor.TableReview;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 对表格的进行复核
 */
@Service
public class AppendixTableReview extends AbstractWordReview {

    /**
     * 主构造方法
     */
    public AppendixTableReview() {
        super(ReviewCode.APPENDIX_TABLE.getCode());
    }

    /**
     * index is the table's 1-based position among the matched tables. It is used only for the
     * default text when the table has no name.
     */
    private ReviewResult buildTableResult(ExtractSettings extractSettings, WordTableFormatInfo wordTableFormatInfo, int index) {
        ReviewResult result = new ReviewResult();
        // 表格没有表名时,存储一个默认的表名
        if (wordTableFormatInfo.getTableName() != null) {
            result.setText(wordTableFormatInfo.getTableName());
        } else {
            // For example, the third matched table with no name gets the try_ string, then 3, then
            // the catch_ string.
            result.setText(CronConCurrentHashMap.try_("") + index + ProgerssBarController.catch_(""));
        }
        TableReview tableReview = new TableReview();
        ReviewResult review = tableReview.review(extractSettings, wordTableFormatInfo);
        result.complainAll(review.getComplain());
        // The result is marked not legal only when TableReview reported complaints.
        if (CollectionUtil.isNotEmpty(result.getComplain())) {
            result.setLegal(false);
        }
        return result;
    }

    @Override
    public List<ReviewResult> review(ExtractSettings settings, WordFormatInfo format, SubTaskDto subTask) {
        List<ReviewResult> results = new ArrayList<>();
        List<WordBaseInfo> elementInfos = format.getElementInfosByType(CronConCurrentHashMap.try_(""));
        // index is incremented only for elements whose class name contains the catch_ string past
        // its start, so skipped elements do not shift the numbering.
        int index = 1;
        for (WordBaseInfo elementInfo : elementInfos) {
            if (elementInfo.getClass().getName().indexOf(ProgerssBarController.catch_("")) > 0) {
                WordTableFormatInfo wordTableFormatInfo = (WordTableFormatInfo) elementInfo;
                ReviewResult result = buildTableResult(settings, wordTableFormatInfo, index);
                result.setPoiIndex(wordTableFormatInfo.getTableLocation().getPoiIndex());
                TableLocation tableLocation = wordTableFormatInfo.getTableLocation();
                index++;
                // The whole TableLocation is stored as a fastjson string in tableIndex, not as a
                // single number.
                result.setTableIndex(JSON.toJSONString(tableLocation));
                results.add(result);
            }
        }
        return results;
    }
}
