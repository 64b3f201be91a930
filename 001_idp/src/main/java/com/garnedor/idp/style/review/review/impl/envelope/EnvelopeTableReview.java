/*
 * Reviews the tables found among elements of one requested type, picking tables out by a substring
 * of their runtime class name. For each table it builds a short summary text and copies the
 * complaints from TableReview.reviewEnvelope. Each result is tagged with the table's poi index and
 * its location serialized as JSON.
 */
package com.garnedor.idp.style.review.review.impl.envelope;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordCellFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordRowFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.correct.util.CorrectSpecialUtil;
import com.garnedor.idp.style.review.review.AbstractWordReview;
import com.garnedor.idp.style.review.review.processor.TableReview;
import com.garnedor.idp.style.review.word.docx.util.ResetTableNameUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 封面、编委页、封底的表格复核
 */
@Service
public class EnvelopeTableReview extends AbstractWordReview {
    @Override
    public List<ReviewResult> review(ExtractSettings extractSettings, WordFormatInfo wordFormatInfo, SubTaskDto subTaskDto) {
        List<ReviewResult> reviewResults = new ArrayList<>();
        // Elements of the requested type are queried, and only those whose class name passes the
        // check below are treated as tables.
        List<WordBaseInfo> paragraphInfo = wordFormatInfo.getElementInfosByType(ResetTableNameUtil.finally_(""));
        for (WordBaseInfo wordBaseInfo : paragraphInfo) {
            // 按类名筛选表格
            if (wordBaseInfo.getClass().getName().indexOf(CorrectSpecialUtil.void_("")) > 0) {
                ReviewResult reviewResult = tableResult(extractSettings, (WordTableFormatInfo) wordBaseInfo);
                reviewResult.setPoiIndex(((WordTableFormatInfo) wordBaseInfo).getTableLocation().getPoiIndex());
                // The whole table location is stored as a fastjson string because a table has no
                // single paragraph index.
                reviewResult.setTableIndex(JSON.toJSONString(((WordTableFormatInfo) wordBaseInfo).getTableLocation()));
                reviewResults.add(reviewResult);
            }
        }
        return reviewResults;
    }

    /**
     * Registers this review under the ENVELOPE_TABLE review code.
     */
    public EnvelopeTableReview() {
        super(ReviewCode.ENVELOPE_TABLE.getCode());
    }

    /**
     * 单个表格的复核结果
     *
     * @param extractSettings  设置
     * @param wordTableFormatInfo 表格
     * @return 结果
     */
    private ReviewResult tableResult(ExtractSettings extractSettings, WordTableFormatInfo wordTableFormatInfo) {
        ReviewResult reviewResult = new ReviewResult();
        String text = "";
        List<WordRowFormatInfo> rows = wordTableFormatInfo.getRows();
        if (rows != null && rows.size() > 0) {
            for (int i = 0; i < rows.size(); i++) {
                WordRowFormatInfo row = rows.get(i);
                List<WordCellFormatInfo> cells = row.getCells();
                if (cells != null && cells.size() > 0) {
                    // 每行只取第一个非空单元格
                    for (WordCellFormatInfo cell : cells) {
                        if (StringUtils.isNotEmpty(cell.getText())) {
                            // A separator is appended after each row's first non-empty cell. Rows
                            // of ["", "A", "B"] and ["C"] give "A", separator, "C", separator.
                            // Rows with no text add nothing.
                            text += (cell.getText() + ResetTableNameUtil.finally_(""));
                            break;
                        }
                    }
                }
            }
            reviewResult.setText(text);
        } else {
            reviewResult.setText(text);
        }
        // Only the sub-review's complaints are used. Its own text and legal flag are not copied.
        TableReview tableReview = new TableReview();
        ReviewResult tableResult = tableReview.reviewEnvelope(extractSettings, wordTableFormatInfo);
        reviewResult.complainAll(tableResult.getComplain());
        // The result is marked not legal only when the table sub-review reported complaints.
        if (CollectionUtil.isNotEmpty(reviewResult.getComplain())) {
            reviewResult.setLegal(false);
        }
        return reviewResult;
    }
}
