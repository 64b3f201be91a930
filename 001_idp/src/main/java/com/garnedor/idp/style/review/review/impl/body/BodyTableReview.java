/*
 * Reviews the structure of each table element in the document and returns one result per reviewed
 * table. The review method can skip tables at or before the first element whose numbering type
 * matches a constant. reviewTable labels each table with its name, or with a generated label
 * numbered from the count of reviewed tables, and collects complaints from TableReview. Each
 * result also records the table's poi index and its location as JSON.
 */
package com.garnedor.idp.style.review.review.impl.body;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.entity.util.docparse.location.TableLocation;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.correct.util.CorrectListUtil;
import com.garnedor.idp.style.review.correct.util.CorrectSuffUtil;
import com.garnedor.idp.style.review.review.AbstractWordReview;
import com.garnedor.idp.style.review.review.processor.TableReview;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 描述:文档正文表格审核
 * <p>
 */
@Service
public class BodyTableReview extends AbstractWordReview {

    /**
     * 构造方法
     */
    public BodyTableReview() {
        // Passes the BODY_TABLE_VIEW code to AbstractWordReview.
        super(ReviewCode.BODY_TABLE_VIEW.getCode());
    }


    /**
     * 文档审核
     *
     * @param ruleEntity 规则实体
     * @param wordInfo   文档信息
     * @return 结果
     */
    @Override
    public List<ReviewResult> review(ExtractSettings ruleEntity, WordFormatInfo wordInfo, SubTaskDto subTaskDto) {
        List<ReviewResult> results = new ArrayList<>();
        List<WordBaseInfo> tables = wordInfo.getElementInfosByType(CorrectSuffUtil.int_(""));
        int bodyNodeIndex = -1;
        // The cut-off is set only when onlyIdentifyAfterTitle equals the CorrectListUtil constant.
        // The first matching element fixes bodyNodeIndex; -1 means there is no cut-off.
        if (StringUtils.isNotEmpty(ruleEntity.getOnlyIdentifyAfterTitle()) && CorrectListUtil.else_("").equals(ruleEntity.getOnlyIdentifyAfterTitle())) {
            // 查找标题poiindex
            for (WordBaseInfo info : wordInfo.getWordBaseInfos()) {
                // indexOf > 0 needs the key after the start of the class name, and matches are
                // cast to WordElementFormatInfo.
                if (info.getClass().getName().indexOf(CorrectSuffUtil.int_("")) > 0) {
                    WordElementFormatInfo titleinfo = (WordElementFormatInfo) info;
                    if (titleinfo.getNumberInfo() != null && CorrectListUtil.else_("").equals(titleinfo.getNumberInfo().getParaType())) {
                        bodyNodeIndex = titleinfo.getParaLocation().getPoiIndex();  // 存在
                        break;
                    }
                }
            }
        }
        int tablecount = 0;
        for (WordBaseInfo table : tables) {
            // Elements whose class name does not contain the key are ignored and do not advance
            // tablecount.
            if (table.getClass().getName().indexOf(CorrectSuffUtil.int_("")) > 0) {
                WordTableFormatInfo tableParagraph = (WordTableFormatInfo) table;
                // Tables at or before the cut-off are skipped and do not count toward tablecount
                // either.
                if (bodyNodeIndex > -1) {
                    // 小于标题poiIndex的不识别
                    if (tableParagraph.getTableLocation().getPoiIndex() <= bodyNodeIndex) {
                        continue;
                    }
                }
                ReviewResult reviewResult = reviewTable(ruleEntity, tableParagraph, tablecount);
                reviewResult.setPoiIndex(tableParagraph.getTableLocation().getPoiIndex());
                TableLocation poiIndex = tableParagraph.getTableLocation();
                // tablecount goes up only after a table is reviewed, so generated labels number
                // the reviewed tables from 1.
                tablecount++;
                reviewResult.setTableIndex(JSON.toJSONString(poiIndex));
                results.add(reviewResult);
            }
        }
        return results;
    }

    /**
     * 表格结构审核
     *
     * @param ruleEntity 规则实体
     * @param table      表格
     * @return 表格初次筛选结果
     */
    private ReviewResult reviewTable(ExtractSettings ruleEntity, WordTableFormatInfo table, int tablecount) {
        ReviewResult result = new ReviewResult();
        if (table.getTableName() != null) {
            result.setText(table.getTableName());
        } else {
            // Used only for unnamed tables: the prefix constant, then tablecount + 1, then the
            // suffix constant. For example, the third reviewed table, with tablecount 2, gets the
            // number 3.
            result.setText(CorrectListUtil.else_("") + (tablecount + 1) + CorrectSuffUtil.int_(""));
        }
        TableReview tableReview = new TableReview();
        // Only TableReview's complaints are copied, so any complaint makes the result illegal.
        result.complainAll(tableReview.review(ruleEntity, table).getComplain());
        if (CollectionUtil.isNotEmpty(result.getComplain())) {
            result.setLegal(false);
        }
        return result;
    }
}
