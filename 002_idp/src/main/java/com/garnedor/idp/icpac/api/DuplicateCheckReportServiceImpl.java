/*
 * Builds duplicate-check reports as Word (.docx) files with Apache POI and returns them as bytes
 * or writes them to an HTTP response. The single-document path collects document details and
 * sentence lists from the injected services into a string-keyed param map, then buildReportBytes
 * reads those entries back by the same keys to lay out titles, tables and paragraphs. The bid
 * variant also stores the compared document and limits the repeated-sentence count to results that
 * link the two documents. The group path writes a project header, then one section per document
 * group (appendGroupSection, addResultSection), using addHeadingParagraph and createHeadingStyle
 * to register heading styles. The class keeps no mutable state of its own; each call builds its
 * own XWPFDocument.
 */
package com.garnedor.idp.icpac.api;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.LocalDateTimeUtil;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckDocService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckProjectService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckResultService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckSentenceService;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckDocumentGroupResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckReport;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckResultListDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSimilarityInfo;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckResultListQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckResultQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSentenceQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSimilarityInfoQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.SentenceQuery;
import com.garnedor.idp.duplicatecheck.api.service.IDuplicateCheckReportService;
import com.garnedor.idp.icpac.api.application.bid.DuplicateCheckBidDocumentManagerServiceImpl;
import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;
import com.garnedor.idp.icpac.schedule.ProjectDeleteSchedule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFStyle;
import org.apache.poi.xwpf.usermodel.XWPFStyles;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTColor;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTDecimalNumber;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFonts;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTHpsMeasure;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTOnOff;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPPrGeneral;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTString;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTStyle;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STMerge;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STStyleType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

/**
 * 查重结果报告服务实现类
 *
 */
@Primary
@Component
public class DuplicateCheckReportServiceImpl implements IDuplicateCheckReportService {

    /**
     * Used only by the group report, to load the project whose name and settings fill the header.
     */
    @Autowired
    private DuplicateCheckProjectService projectService;

    /**
     * Supplies document details for both single-document flows; a null detail for the uploaded
     * document stops the request.
     */
    @Resource
    private DuplicateCheckDocService docService;

    /**
     * Returns the per-group list of result files that drives the numbered subsections in
     * appendGroupSection.
     */
    @Autowired
    private DuplicateCheckBidDocumentManagerServiceImpl bidDocumentManagerService;

    /**
     * Sentence queries for the single-document flows: sentence pairs for the table blocks and the
     * plain sentence list whose size gives the repeated count.
     */
    @Resource
    private DuplicateCheckSentenceService sentenceService;

    /**
     * Data source for the group report: the group tree, per-group similarity figures and the
     * sentence pairs of each result file.
     */
    @Autowired
    private IDuplicateCheckDataServiceImpl dataService;

    /**
     * Queried by getSimilarResultIds to turn an upload/similar document pair into result ids.
     */
    @Resource
    private DuplicateCheckResultService resultService;

    /**
     * Streams a report that compares the uploaded document with one named similar document. Unlike
     * downloadCheckDuplicateReport, it also puts the similar document's detail into the map, so a
     * second info table appears, and it counts only the sentences of results that link these two
     * documents.
     */
    @Override
    public void downloadCheckDuplicateBidReportToHttp(HttpServletResponse response, String uploadDocId, String similarDocId) throws IOException {
        DuplicateCheckDocDto duplicateCheckDocDto = docService.detail(uploadDocId);
        // Fails before anything is written, because buildReportBytes dereferences this detail for
        // the title and the info table.
        if (duplicateCheckDocDto == null) {
            throw new IllegalArgumentException(DuplicateCheckEvent.double_("") + uploadDocId + ProjectDeleteSchedule.abstract_(""));
        }
        Map<String, Object> param = new HashMap<>();
        param.put(DuplicateCheckEvent.double_(""), uploadDocId);
        param.put(ProjectDeleteSchedule.abstract_(""), duplicateCheckDocDto);

        // This detail may be null; buildReportBytes draws the second table only when the stored
        // entry is non-null, so a missing similar document just drops that table.
        DuplicateCheckDocDto similarDocDto = docService.detail(similarDocId);
        // 被查重文档信息
        param.put(DuplicateCheckEvent.double_(""), similarDocDto);

        // 可比相似句子
        DuplicateCheckSentenceQuery sentenceQuery = new DuplicateCheckSentenceQuery();
        // The query is scoped to the uploaded document, with an empty ignore flag and paging
        // switched off.
        sentenceQuery.setDocumentId(uploadDocId);
        sentenceQuery.setIgnoreFlag("");
        sentenceQuery.setPageFlag(false);
        // Each returned record carries a list of similar sentences, and buildReportBytes uses the
        // first element of that list, so every record needs at least one.
        List<DuplicateCheckSentenceDto> records = sentenceService.getSentenceWithMaxSimiSentence(sentenceQuery).getRecords();
        // A null or empty result is stored as a fresh empty list, so the table loop in
        // buildReportBytes runs zero times instead of failing on null.
        param.put(ProjectDeleteSchedule.abstract_(""), CollectionUtils.isEmpty(records) ? new ArrayList<>() : records);
        param.put(DuplicateCheckEvent.double_(""), records.size());

        // 重复字数
        DuplicateCheckSentenceQuery query = new DuplicateCheckSentenceQuery();
        query.setDocumentId(uploadDocId);
        // 被查重文档对应的查重结果id
        query.setResultIdList(this.getSimilarResultIds(uploadDocId, Arrays.asList(similarDocId)));
        query.setIgnoreFlag("");
        query.setPageFlag(false);
        List<DuplicateCheckSentenceDto> sentenceList = sentenceService.getSentenceList(query).getRecords();
        // Replaces a null page with an empty list so the size() call below always has a list to
        // count.
        sentenceList = CollectionUtils.isEmpty(sentenceList) ? Collections.emptyList() : sentenceList;
        // Because the int is added to a String, this is concatenation: 12 sentences and 200
        // candidate sentences give "12", then the label, then "200" as one string that the summary
        // format uses later.
        param.put(ProjectDeleteSchedule.abstract_(""), sentenceList.size() + DuplicateCheckEvent.double_("") + duplicateCheckDocDto.getCandidateSentenceNum());

        // The whole document is rendered before any header is set, so a failure while building
        // leaves the response untouched.
        byte[] wordBytes = buildReportBytes(uploadDocId, param);
        // Content type and disposition header values come from the label lookups.
        response.setContentType(ProjectDeleteSchedule.abstract_(""));
        response.setHeader(DuplicateCheckEvent.double_(""), ProjectDeleteSchedule.abstract_(""));
        // The bytes are written in one call and flushed; the stream itself is not closed here.
        ServletOutputStream outputStream = response.getOutputStream();
        outputStream.write(wordBytes);
        outputStream.flush();
    }

    /**
     * Looks up the result ids whose upload document is uploadDocId and whose similar document is
     * in the given list. It returns an empty list when no result matches and null when the list is
     * null or empty.
     */
    private List<String> getSimilarResultIds (String uploadDocId, List<String> similarDocId) {
        List<String> resultIdList = null;
        if (CollectionUtils.isNotEmpty(similarDocId)) {
            DuplicateCheckResultQuery resultQuery = new DuplicateCheckResultQuery();
            resultQuery.setUploadDocIds(Collections.singletonList(uploadDocId));
            resultQuery.setSimilarDocIds(similarDocId);
            // One query covers every similar id at once, since the upload side is a single-element
            // list.
            List<? extends DuplicateCheckResult> resultList = resultService.list(resultQuery);
            if (CollectionUtils.isEmpty(resultList)) {
                return new ArrayList<>();
            }
            // Keeps the service's order; only the id of each result is passed on.
            resultIdList = resultList.stream().map(DuplicateCheckResult::getId).collect(Collectors.toList());
        }
        return resultIdList;
    }

    /**
     * Builds the report for one uploaded document without a similar document, so the map has no
     * similar-document entry and the repeated count covers all of its results.
     */
    public byte[] downloadCheckDuplicateReport(String uploadDocId) throws IOException {
        DuplicateCheckDocDto duplicateCheckDocDto = docService.detail(uploadDocId);
        // The document detail is required, since the title, info table and summary all read it.
        if (duplicateCheckDocDto == null) {
            throw new IllegalArgumentException(ProjectDeleteSchedule.abstract_("") + uploadDocId + DuplicateCheckEvent.double_(""));
        }
        Map<String, Object> param = new HashMap<>();
        param.put(ProjectDeleteSchedule.abstract_(""), uploadDocId);
        param.put(DuplicateCheckEvent.double_(""), duplicateCheckDocDto);

        // 可比相似句子
        DuplicateCheckSentenceQuery sentenceQuery = new DuplicateCheckSentenceQuery();
        sentenceQuery.setDocumentId(uploadDocId);
        sentenceQuery.setIgnoreFlag("");
        sentenceQuery.setPageFlag(false);
        List<DuplicateCheckSentenceDto> records = sentenceService.getSentenceWithMaxSimiSentence(sentenceQuery).getRecords();
        // As in the bid flow, a null or empty page is stored as an empty list so the table loop
        // does nothing.
        param.put(ProjectDeleteSchedule.abstract_(""), CollectionUtils.isEmpty(records) ? new ArrayList<>() : records);
        param.put(DuplicateCheckEvent.double_(""), records.size());

        // 重复字数
        DuplicateCheckSentenceQuery query = new DuplicateCheckSentenceQuery();
        // There is no result-id filter here, so the count below includes sentences from every
        // result of this document.
        query.setDocumentId(uploadDocId);
        query.setIgnoreFlag("");
        query.setPageFlag(false);
        List<DuplicateCheckSentenceDto> sentenceList = sentenceService.getSentenceList(query).getRecords();
        sentenceList = CollectionUtils.isEmpty(sentenceList) ? Collections.emptyList() : sentenceList;
        // Concatenated text of repeated count, label and candidate sentence count, such as "12" +
        // label + "200".
        param.put(ProjectDeleteSchedule.abstract_(""), sentenceList.size() + DuplicateCheckEvent.double_("") + duplicateCheckDocDto.getCandidateSentenceNum());

        // Returns raw bytes so the HTTP variant and any other caller can share one renderer.
        return buildReportBytes(uploadDocId, param);
    }

    /**
     * Renders the report from the param map in a fixed order: centered title and file name, a
     * section heading, a four-row info table, an optional four-row table for the similar document,
     * a content heading, a summary line, one four-row table per sentence pair, a statistics
     * heading, a two-row table and four closing text paragraphs. The bytes are taken inside
     * try-with-resources, before the document is closed.
     */
    private byte[] buildReportBytes(String uploadDocId, Map<String, Object> param) throws IOException {
        try (XWPFDocument document = new XWPFDocument()) {
             // 创建段落
             XWPFParagraph paragraph = document.createParagraph();

             // 报告标题
             DuplicateCheckDocDto duplicateCheckDocDto = (DuplicateCheckDocDto)param.get(DuplicateCheckEvent.double_(""));
             paragraph.setAlignment(ParagraphAlignment.CENTER);
             // 当前段落上添加文本
             XWPFRun run = paragraph.createRun();
             run.setText(ProjectDeleteSchedule.abstract_(""));
             // Title runs use 14-point bold text; section headings further down use 12 points.
             run.setFontSize(14);
             run.setBold(true);
             run.setFontFamily(DuplicateCheckEvent.double_(""));

             XWPFParagraph paragraph1 = document.createParagraph();
             paragraph1.setAlignment(ParagraphAlignment.CENTER);
             // 当前段落上添加文本
             XWPFRun run1 = paragraph1.createRun();
             run1.setText(duplicateCheckDocDto.getFileName());
             run1.setFontSize(14);
             run1.setBold(true);
             run1.setFontFamily(ProjectDeleteSchedule.abstract_(""));

             // Unchecked cast of the list stored by the caller; the loop below expects a non-null
             // list of sentence DTOs.
             List<DuplicateCheckSentenceDto> records = (List<DuplicateCheckSentenceDto>)param.get(DuplicateCheckEvent.double_(""));

             XWPFParagraph paragraph2 = document.createParagraph();
             paragraph2.setAlignment(ParagraphAlignment.LEFT);
             // 当前段落上添加文本
             XWPFRun run2 = paragraph2.createRun();
             run2.setText(ProjectDeleteSchedule.abstract_(""));
             run2.setFontSize(12);
             run2.setBold(true);
             run2.setFontFamily(DuplicateCheckEvent.double_(""));

             // 文档基本信息
             XWPFTable table = document.createTable();
             table.setWidth(ProjectDeleteSchedule.abstract_(""));
             // The first row already exists, so it is fetched instead of created.
             XWPFTableRow row = table.getRow(0);
             row.getCell(0).setText(DuplicateCheckEvent.double_(""));
             row.getCell(0).setWidth(ProjectDeleteSchedule.abstract_(""));
             // Second cell holds the uploaded document id stored earlier as a String; a non-String
             // value would fail this cast.
             row.addNewTableCell().setText((String) param.get(DuplicateCheckEvent.double_("")));
             row.getCell(1).setWidth(ProjectDeleteSchedule.abstract_(""));
             // 新建行
             row = table.createRow();
             row.getCell(0).setText(DuplicateCheckEvent.double_(""));
             row.getCell(0).setWidth(ProjectDeleteSchedule.abstract_(""));
             row.getCell(1).setText(duplicateCheckDocDto.getFileName());
             row.getCell(1).setWidth(DuplicateCheckEvent.double_(""));
             // 新建行
             row = table.createRow();
             row.getCell(0).setText(ProjectDeleteSchedule.abstract_(""));
             row.getCell(0).setWidth(DuplicateCheckEvent.double_(""));
             // The start time is formatted with the pattern returned by the label lookup.
             row.getCell(1).setText(LocalDateTimeUtil.format(duplicateCheckDocDto.getStartTime(), ProjectDeleteSchedule.abstract_("")));
             row.getCell(1).setWidth(DuplicateCheckEvent.double_(""));
             // 新建行
             row = table.createRow();
             row.getCell(0).setText(ProjectDeleteSchedule.abstract_(""));
             row.getCell(0).setWidth(DuplicateCheckEvent.double_(""));
             // File size and unit are joined with no space, so 2.5 and "MB" become "2.5MB".
             row.getCell(1).setText(duplicateCheckDocDto.getFileSize() + duplicateCheckDocDto.getFileUnit());
             row.getCell(1).setWidth(ProjectDeleteSchedule.abstract_(""));

             XWPFParagraph paragraph3 = document.createParagraph();
             // A run with only a line break adds vertical space between the table and what
             // follows.
             paragraph3.createRun().addBreak();

            // 被查重文档基本信息
            Object similarDocObj = param.get(DuplicateCheckEvent.double_(""));
            // Only the bid flow stores this entry, so this table appears in bid reports whose
            // similar document was found.
            if (similarDocObj != null) {
                DuplicateCheckDocDto similarDoc = (DuplicateCheckDocDto)similarDocObj;
                // Same two-column, four-row layout as the first table, filled from the similar
                // document.
                XWPFTable similarTable = document.createTable();
                similarTable.setWidth(ProjectDeleteSchedule.abstract_(""));
                XWPFTableRow row2 = similarTable.getRow(0);
                row2.getCell(0).setText(DuplicateCheckEvent.double_(""));
                row2.getCell(0).setWidth(ProjectDeleteSchedule.abstract_(""));
                row2.addNewTableCell().setText((String) param.get(DuplicateCheckEvent.double_("")));
                row2.getCell(1).setWidth(ProjectDeleteSchedule.abstract_(""));
                // 新建行
                row2 = similarTable.createRow();
                row2.getCell(0).setText(DuplicateCheckEvent.double_(""));
                row2.getCell(0).setWidth(ProjectDeleteSchedule.abstract_(""));
                row2.getCell(1).setText(similarDoc.getFileName());
                row2.getCell(1).setWidth(DuplicateCheckEvent.double_(""));
                // 新建行
                row2 = similarTable.createRow();
                row2.getCell(0).setText(ProjectDeleteSchedule.abstract_(""));
                row2.getCell(0).setWidth(DuplicateCheckEvent.double_(""));
                row2.getCell(1).setText(LocalDateTimeUtil.format(similarDoc.getStartTime(), ProjectDeleteSchedule.abstract_("")));
                row2.getCell(1).setWidth(DuplicateCheckEvent.double_(""));
                // 新建行
                row2 = similarTable.createRow();
                row2.getCell(0).setText(ProjectDeleteSchedule.abstract_(""));
                row2.getCell(0).setWidth(DuplicateCheckEvent.double_(""));
                row2.getCell(1).setText(similarDoc.getFileSize() + similarDoc.getFileUnit());
                row2.getCell(1).setWidth(ProjectDeleteSchedule.abstract_(""));
            }

            // 内容查重
            XWPFParagraph paragraph4 = document.createParagraph();
            paragraph4.setAlignment(ParagraphAlignment.LEFT);
            // 当前段落上添加文本
            XWPFRun run3 = paragraph4.createRun();
            run3.setText(DuplicateCheckEvent.double_(""));
            run3.setFontSize(12);
            run3.setBold(true);
            run3.setFontFamily(ProjectDeleteSchedule.abstract_(""));

            // 内容概述段落
            XWPFParagraph describeParagraph = document.createParagraph();
            describeParagraph.setAlignment(ParagraphAlignment.LEFT);
            XWPFRun describeRun = describeParagraph.createRun();
            // Counts the document's results, or 0 when the list is null or empty.
            int total = CollectionUtils.isNotEmpty(duplicateCheckDocDto.getResultList()) ? duplicateCheckDocDto.getResultList().size() : 0;
            // The template needs five placeholders in this order: the concatenated count string,
            // the result total, max similarity, document similarity and a last map entry; a
            // mismatch would make String.format fail or misplace values.
            describeRun.setText(String.format(DuplicateCheckEvent.double_(""), param.get(ProjectDeleteSchedule.abstract_("")), total, duplicateCheckDocDto.getMaxSimilarity(), duplicateCheckDocDto.getDocSimilarity(), param.get(DuplicateCheckEvent.double_("")))); // 设置查重信息
            describeRun.setFontSize(12);
            describeRun.setBold(true);
            describeRun.setFontFamily(ProjectDeleteSchedule.abstract_(""));

             // Break paragraph separating the summary from the first sentence table.
             XWPFParagraph paragraph5 = document.createParagraph();
             paragraph5.createRun().addBreak();

             // 遍历每个可比相似句子
            for (DuplicateCheckSentenceDto record : records) {
                // 相似句子段落
                DuplicateCheckSimilarSentenceDto similarSentenceDto = record.getSimilarSentenceList().get(0);
                XWPFTable table1 = document.createTable();
                table1.setWidth(DuplicateCheckEvent.double_(""));
                row = table1.getRow(0);
                row.getCell(0).setText(ProjectDeleteSchedule.abstract_(""));
                row.getCell(0).setWidth(DuplicateCheckEvent.double_(""));
                row.addNewTableCell().setText(ProjectDeleteSchedule.abstract_(""));
                row.getCell(1).setWidth(DuplicateCheckEvent.double_(""));
                // 新建行
                row = table1.createRow();
                row.getCell(0).setText(ProjectDeleteSchedule.abstract_("") + record.getFileName() + DuplicateCheckEvent.double_(""));
                row.getCell(0).setWidth(ProjectDeleteSchedule.abstract_(""));
                row.getCell(1).setText(DuplicateCheckEvent.double_("") + similarSentenceDto.getFileName() + ProjectDeleteSchedule.abstract_(""));
                row.getCell(1).setWidth(DuplicateCheckEvent.double_(""));
                // 新建行
                row = table1.createRow();
                // RESTART on the first cell and CONTINUE on the second merge them horizontally, so
                // the similarity text spans the row and the second cell gets no text.
                row.getCell(0).getCTTc().addNewTcPr().addNewHMerge().setVal(STMerge.RESTART);
                row.getCell(0).setText(ProjectDeleteSchedule.abstract_("") + similarSentenceDto.getSimilarity() + DuplicateCheckEvent.double_(""));
                row.getCell(0).setWidth(ProjectDeleteSchedule.abstract_(""));
                row.getCell(1).getCTTc().addNewTcPr().addNewHMerge().setVal(STMerge.CONTINUE);
                 // 新建行
                 row = table1.createRow();
                 row.getCell(0).setText(record.getSentence());
                 row.getCell(0).setWidth(DuplicateCheckEvent.double_(""));
                 row.getCell(1).setText(similarSentenceDto.getSentence());
                 row.getCell(1).setWidth(ProjectDeleteSchedule.abstract_(""));

                 // The variable is reused for a fresh break paragraph after each table, keeping
                 // consecutive tables apart.
                 paragraph5 = document.createParagraph();
                 paragraph5.createRun().addBreak();
             }

             // 统计段落
             XWPFParagraph paragraph6 = document.createParagraph();
             paragraph6.setAlignment(ParagraphAlignment.LEFT);
             // 当前段落上添加文本
             XWPFRun run4 = paragraph6.createRun();
             run4.setText(DuplicateCheckEvent.double_(""));
             run4.setFontSize(12);
             run4.setBold(true);
             run4.setFontFamily(ProjectDeleteSchedule.abstract_(""));

             // 统计详情段落
             XWPFTable table2 = document.createTable();
             table2.setWidth(DuplicateCheckEvent.double_(""));
             row = table2.getRow(0);
             row.getCell(0).setText(ProjectDeleteSchedule.abstract_(""));
             row.addNewTableCell().setText(DuplicateCheckEvent.double_(""));
             row.getCell(0).setWidth(ProjectDeleteSchedule.abstract_(""));
             row.getCell(1).setWidth(DuplicateCheckEvent.double_(""));
             // 新建行
             row = table2.createRow();
             row.getCell(0).setText(ProjectDeleteSchedule.abstract_(""));
             row.getCell(0).setWidth(DuplicateCheckEvent.double_(""));
             row.getCell(1).setText(ProjectDeleteSchedule.abstract_(""));
             row.getCell(1).setWidth(DuplicateCheckEvent.double_(""));

             // The four closing paragraphs carry fixed text in 12-point regular type.
             XWPFParagraph paragraph7 = document.createParagraph();
             paragraph7.setAlignment(ParagraphAlignment.LEFT);
             // 当前段落上添加文本
             XWPFRun run5 = paragraph7.createRun();
             run5.setText(ProjectDeleteSchedule.abstract_(""));
             run5.setFontSize(12);
             run5.setFontFamily(DuplicateCheckEvent.double_(""));

             XWPFParagraph paragraph8 = document.createParagraph();
             paragraph8.setAlignment(ParagraphAlignment.LEFT);
             // 当前段落上添加文本
             XWPFRun run6 = paragraph8.createRun();
             run6.setText(ProjectDeleteSchedule.abstract_(""));
             run6.setFontSize(12);
             run6.setFontFamily(DuplicateCheckEvent.double_(""));

             XWPFParagraph paragraph9 = document.createParagraph();
             paragraph9.setAlignment(ParagraphAlignment.LEFT);
             // 当前段落上添加文本
             XWPFRun run7 = paragraph9.createRun();
             run7.setText(ProjectDeleteSchedule.abstract_(""));
             run7.setFontSize(12);
             run7.setFontFamily(DuplicateCheckEvent.double_(""));

             XWPFParagraph paragraph10 = document.createParagraph();
             paragraph10.setAlignment(ParagraphAlignment.LEFT);
             // 当前段落上添加文本
           XWPFRun run8 = paragraph10.createRun();
             run8.setText(ProjectDeleteSchedule.abstract_(""));
             run8.setFontSize(12);
             run8.setFontFamily(DuplicateCheckEvent.double_(""));

             // 写入输出流
             ByteArrayOutputStream out = new ByteArrayOutputStream();
             document.write(out);
             return out.toByteArray();
        }
    }

    /**
     * Sets the response headers before building, then writes the bytes from
     * downloadCheckDuplicateReport in one call.
     */
    @Override
    public void downloadCheckDuplicateReportToHttp(HttpServletResponse response, String uploadDocId) throws IOException {
        response.setContentType(ProjectDeleteSchedule.abstract_(""));
        response.setHeader(DuplicateCheckEvent.double_(""), ProjectDeleteSchedule.abstract_(""));
        ServletOutputStream outputStream = response.getOutputStream();
        // If the uploaded document is missing, the IllegalArgumentException is raised after the
        // headers are set but before any body bytes are written.
        outputStream.write(downloadCheckDuplicateReport(uploadDocId));
        outputStream.flush();
    }

    /**
     * 用于将16进制字符串转换成字节数组
     *
     * @param hexString 16进制字符串
     * @return 字节数组
     */
    public static byte[] hexToBytes(String hexString) {
        // JAXB's HexBinaryAdapter parses two hex digits per byte, so "1F" gives the single byte
        // 31; an odd-length string makes the parse throw IllegalArgumentException.
        HexBinaryAdapter adapter = new HexBinaryAdapter();
        return adapter.unmarshal(hexString);
    }

    /**
     * Builds and streams a report for a whole project: a project header, one section per document
     * group from the group tree, then four fixed closing paragraphs.
     */
    @Override
    public void downloadCheckDuplicateCheckByGroup(HttpServletResponse response, DuplicateCheckReport query) throws IOException {
        // The project id is required because the project detail, group tree and every per-group
        // query are keyed by it.
        if (StringUtils.isEmpty(query.getProjectId())) {
            throw new RuntimeException(DuplicateCheckEvent.double_(""));
        }

        try (XWPFDocument document = new XWPFDocument()) {
            DuplicateCheckProjectDto duplicateCheckProjectDto = projectService.detail(query.getProjectId());
            // The header must come first, since POI appends paragraphs and tables in call order.
            this.addProjectHeader(document, duplicateCheckProjectDto);
            // Throws when the project has no groups, before the response is touched.
            List<DuplicateCheckDocumentGroupResult> groupResults = getGroupResults(query);
            int sentenceIndex = 0;
            // Groups are written in the order the tree query returns them.
            for (DuplicateCheckDocumentGroupResult result : groupResults) {
                appendGroupSection(document, result, query, sentenceIndex);
            }

             // 新建段落
             XWPFParagraph paragraph7 = document.createParagraph();
             paragraph7.setAlignment(ParagraphAlignment.LEFT);
             // 当前段落上添加文本
             XWPFRun run = paragraph7.createRun();
             run.setText(ProjectDeleteSchedule.abstract_(""));
             run.setFontSize(12);
             run.setBold(true);
             run.setFontFamily(DuplicateCheckEvent.double_(""));

             XWPFParagraph paragraph8 = document.createParagraph();
             paragraph8.setAlignment(ParagraphAlignment.LEFT);
             // 当前段落上添加文本
             XWPFRun run1 = paragraph8.createRun();
             run1.setText(ProjectDeleteSchedule.abstract_(""));
             run1.setFontSize(12);
             run1.setFontFamily(DuplicateCheckEvent.double_(""));

             XWPFParagraph paragraph9 = document.createParagraph();
             paragraph9.setAlignment(ParagraphAlignment.LEFT);
             // 当前段落上添加文本
             XWPFRun run2 = paragraph9.createRun();
             run2.setText(ProjectDeleteSchedule.abstract_(""));
             run2.setFontSize(12);
             run2.setFontFamily(DuplicateCheckEvent.double_(""));

             XWPFParagraph paragraph10 = document.createParagraph();
             paragraph10.setAlignment(ParagraphAlignment.LEFT);
             // 当前段落上添加文本
             XWPFRun run3 = paragraph10.createRun();
             run3.setText(ProjectDeleteSchedule.abstract_(""));
             run3.setFontSize(12);
             run3.setFontFamily(DuplicateCheckEvent.double_(""));

             // 写入输出流
             ByteArrayOutputStream out = new ByteArrayOutputStream();
             document.write(out);

             // 设置 HTTP 响应
             response.setContentType(ProjectDeleteSchedule.abstract_(""));
             response.setHeader(DuplicateCheckEvent.double_(""), ProjectDeleteSchedule.abstract_(""));

             // 获取响应输出流
             ServletOutputStream ouputStream = response.getOutputStream();
             // 写入输出流
             ouputStream.write(out.toByteArray());
             // Flushes the written bytes; the stream is left for the container to close.
             ouputStream.flush();
        }
    }

    /**
     * Writes one group's section: a level-1 heading with the group name, a level-2 heading, a
     * similarity summary for that group, and then a numbered heading plus result section for each
     * result file of the group.
     */
    private void appendGroupSection(XWPFDocument document, DuplicateCheckDocumentGroupResult groupResult, DuplicateCheckReport query, int groupIndex) {
        // 一级标题
        addHeadingParagraph(document, DuplicateCheckEvent.double_(""), 1, 40, groupResult.getGroupName());

        // 二级标题
        addHeadingParagraph(document, ProjectDeleteSchedule.abstract_(""), 2, 32, DuplicateCheckEvent.double_(""));

        // 获取相似度信息
        DuplicateCheckSimilarityInfoQuery similarityQuery = new DuplicateCheckSimilarityInfoQuery();
        similarityQuery.setProjectId(query.getProjectId());
        similarityQuery.setGroupId(groupResult.getGroupId());
        // Similarity figures are fetched for this project and group together.
        DuplicateCheckSimilarityInfo infoResult = dataService.getSimilarityInfoNew(similarityQuery);
        // The template takes four values in order: the count below the threshold, candidate
        // sentences, ignored sentences and the proportion.
        String textContent = String.format(ProjectDeleteSchedule.abstract_(""), infoResult.getLe80PreCount(), infoResult.getCandidateSentenceNum(), infoResult.getIgnoreSentenceCount(), infoResult.getLe80PreProportion());
        addTextParagraph(document, textContent);

        // 查重结果细节
        DuplicateCheckResultListQuery fileQuery = new DuplicateCheckResultListQuery();
        fileQuery.setProjectId(query.getProjectId());
        fileQuery.setUploadGroupId(groupResult.getGroupId());
        // Unchecked cast of the response data to the result-file DTO list.
        List<DuplicateCheckResultListDto> fileList = (List<DuplicateCheckResultListDto>) bidDocumentManagerService.getCheckResultFiles(fileQuery).getData();
        // A group with no result files gets only its summary and a blank line.
        if (CollectionUtils.isEmpty(fileList)) {
            addBlankLine(document);
            return;
        }
        // File numbering restarts at 1 in each group and goes into addResultSection, where it
        // prefixes sentence labels: the third sentence of the second file is labelled 2,
        // separator, 3.
        int num = 1;
        for (DuplicateCheckResultListDto duplicateCheckResultListDto : fileList) {
            // Heading text joins the number, a label, the uploaded file name, a label and the
            // similar file name.
            addHeadingParagraph(document, DuplicateCheckEvent.double_(""), 2, 32, (num + ProjectDeleteSchedule.abstract_("")) + duplicateCheckResultListDto.getUploadFileName() + DuplicateCheckEvent.double_("") + duplicateCheckResultListDto.getSimilarFileName());
            addResultSection(document, duplicateCheckResultListDto, num);
            num++;
        }
    }

    /**
     * Fetches the project's group tree and throws a RuntimeException when it is empty, so the
     * group report never renders a header with no sections.
     */
    private List<DuplicateCheckDocumentGroupResult> getGroupResults(DuplicateCheckReport query) {
        DuplicateCheckDocQuery docQuery = new DuplicateCheckDocQuery();
        docQuery.setProjectId(query.getProjectId());
        // Unchecked cast of the response data to the group result list.
        List<DuplicateCheckDocumentGroupResult> data = (List<DuplicateCheckDocumentGroupResult>) dataService.getGroupFileListTree(docQuery).getData();
        if (CollectionUtils.isEmpty(data)) {
            throw new RuntimeException(ProjectDeleteSchedule.abstract_(""));
        }
        return data;
    }

    /**
     * Writes the report title as a level-1 heading, then a paragraph with the project name,
     * similarity bounds and word length filled into a template.
     */
    private void addProjectHeader(XWPFDocument document, DuplicateCheckProjectDto projectDto) {
         // 一级标题
         addHeadingParagraph(document, DuplicateCheckEvent.double_(""), 1, 40, ProjectDeleteSchedule.abstract_(""));

         // 设置查重报告内容
         addTextParagraph(document, String.format(DuplicateCheckEvent.double_(""), projectDto.getProjectName(), projectDto.getSimilarityBounds(), projectDto.getWordLength()));
    }

    /**
     * Writes one result file's block: a five-row table (header, file names, merged similarity row,
     * fixed labels, group names), a blank line, then a numbered five-row table for each sentence
     * pair between the two documents.
     */
    private void addResultSection(XWPFDocument document, DuplicateCheckResultListDto resultListDto, int num) {
        XWPFTable table1 = document.createTable();
        table1.setWidth(ProjectDeleteSchedule.abstract_(""));
        XWPFTableRow row = table1.getRow(0);
        row.getCell(0).setText(DuplicateCheckEvent.double_(""));
        row.getCell(0).setWidth(ProjectDeleteSchedule.abstract_(""));
        row.addNewTableCell().setText(DuplicateCheckEvent.double_(""));
        row.getCell(1).setWidth(ProjectDeleteSchedule.abstract_(""));
        // 新建行
        row = table1.createRow();
        row.getCell(0).setText(DuplicateCheckEvent.double_("") + resultListDto.getUploadFileName() + ProjectDeleteSchedule.abstract_(""));
        row.getCell(0).setWidth(DuplicateCheckEvent.double_(""));
        row.getCell(1).setText(ProjectDeleteSchedule.abstract_("") + resultListDto.getSimilarFileName() + DuplicateCheckEvent.double_(""));
        row.getCell(1).setWidth(ProjectDeleteSchedule.abstract_(""));
        // 新建行
        row = table1.createRow();
        // Horizontal merge: the first cell restarts the merge and the second continues it, so the
        // similarity text spans both columns.
        row.getCell(0).getCTTc().addNewTcPr().addNewHMerge().setVal(STMerge.RESTART);
        row.getCell(0).setText(DuplicateCheckEvent.double_("") + resultListDto.getSimilarity() + ProjectDeleteSchedule.abstract_(""));
        row.getCell(0).setWidth(DuplicateCheckEvent.double_(""));
        row.getCell(1).getCTTc().addNewTcPr().addNewHMerge().setVal(STMerge.CONTINUE);
        // 新建行
        row = table1.createRow();
        row.getCell(0).setText(ProjectDeleteSchedule.abstract_(""));
        row.getCell(0).setWidth(DuplicateCheckEvent.double_(""));
        row.getCell(1).setText(ProjectDeleteSchedule.abstract_(""));
        row.getCell(1).setWidth(DuplicateCheckEvent.double_(""));
        // 新建行
        row = table1.createRow();
        row.getCell(0).setText(resultListDto.getUploadDocumentGroupName());
        row.getCell(0).setWidth(ProjectDeleteSchedule.abstract_(""));
        row.getCell(1).setText(resultListDto.getSimilarDocumentGroupName());
        row.getCell(1).setWidth(DuplicateCheckEvent.double_(""));

        // Spacing comes before the sentence tables, or before nothing if there are no pairs.
        addBlankLine(document);

        // 可比相似句子
        SentenceQuery sentenceQuery = new SentenceQuery();
        sentenceQuery.setDocumentId(resultListDto.getUploadDocId());
        sentenceQuery.setIgnoreFlag("");
        sentenceQuery.setSimilarDocIdList(Arrays.asList(resultListDto.getSimilarDocId()));
        // Sentence pairs are limited to the uploaded document matched against this file's similar
        // document only.
        List<DuplicateCheckSentenceDto> records = dataService.getSentenceWithMaxSimiSentence(sentenceQuery).getRecords();
        // With no pairs, the block ends after the summary table.
        if (CollectionUtil.isEmpty(records)) {
            return;
        }
        // 遍历每个可比相似句子
        int i = 1;
        for (DuplicateCheckSentenceDto record : records) {
            // Label such as num 2 and i 3 giving "2", separator, "3"; i counts from 1 within this
            // file.
            addTextParagraph(document, num + ProjectDeleteSchedule.abstract_("") + i);
            i ++;

            // 相似句子段落
            DuplicateCheckSimilarSentenceDto similarSentenceDto = record.getSimilarSentenceList().get(0);
            XWPFTable table2 = document.createTable();
            table2.setWidth(DuplicateCheckEvent.double_(""));
            row = table2.getRow(0);
            row.getCell(0).setText(ProjectDeleteSchedule.abstract_(""));
            row.getCell(0).setWidth(DuplicateCheckEvent.double_(""));
            row.addNewTableCell().setText(ProjectDeleteSchedule.abstract_(""));
            row.getCell(1).setWidth(DuplicateCheckEvent.double_(""));
            // 新建行
            row = table2.createRow();
            row.getCell(0).setText(ProjectDeleteSchedule.abstract_("") + record.getFileName() + DuplicateCheckEvent.double_(""));
            row.getCell(0).setWidth(ProjectDeleteSchedule.abstract_(""));
            row.getCell(1).setText(DuplicateCheckEvent.double_("") + similarSentenceDto.getFileName() + ProjectDeleteSchedule.abstract_(""));
            row.getCell(1).setWidth(DuplicateCheckEvent.double_(""));
            // 新建行
            row = table2.createRow();
            // Same merge as in the summary table: the similarity spans both columns of this row.
            row.getCell(0).getCTTc().addNewTcPr().addNewHMerge().setVal(STMerge.RESTART);
            row.getCell(0).setText(ProjectDeleteSchedule.abstract_("") + similarSentenceDto.getSimilarity() + DuplicateCheckEvent.double_(""));
            row.getCell(0).setWidth(ProjectDeleteSchedule.abstract_(""));
            row.getCell(1).getCTTc().addNewTcPr().addNewHMerge().setVal(STMerge.CONTINUE);
            // 新建行
            row = table2.createRow();
            // Chapter row adds the chapter of each sentence after a label.
            row.getCell(0).setText(DuplicateCheckEvent.double_("") + record.getBelongChapter());
            row.getCell(0).setWidth(ProjectDeleteSchedule.abstract_(""));
            row.getCell(1).setText(DuplicateCheckEvent.double_("") + similarSentenceDto.getBelongChapter());
            row.getCell(1).setWidth(ProjectDeleteSchedule.abstract_(""));
            // 新建行
            row = table2.createRow();
            row.getCell(0).setText(record.getSentence());
            row.getCell(0).setWidth(DuplicateCheckEvent.double_(""));
            row.getCell(1).setText(similarSentenceDto.getSentence());
            row.getCell(1).setWidth(ProjectDeleteSchedule.abstract_(""));

             // Break paragraph keeps consecutive sentence tables apart.
             document.createParagraph().createRun().addBreak();
        }
    }

    /**
     * Adds a left-aligned paragraph that uses the style id in level and registers that style
     * through createHeadingStyle. The style argument becomes the UI priority and outline level,
     * and fontSize is in half-points, so 40 gives 20-point and 32 gives 16-point headings.
     */
    private void addHeadingParagraph(XWPFDocument document, String level, int style, int fontSize, String content) {
        XWPFParagraph paragraph = document.createParagraph();
        paragraph.setAlignment(ParagraphAlignment.LEFT);
        // The paragraph refers to the style by id; Word resolves it when opening, so registering
        // the style after this call still works.
        paragraph.setStyle(level);
        // 创建标题样式
        XWPFStyles styles = document.createStyles();
        // Color and font come from the label lookups; the color must be an even-length hex string
        // for hexToBytes.
        createHeadingStyle(document, styles, level, style, fontSize, DuplicateCheckEvent.double_(""), ProjectDeleteSchedule.abstract_(""));
        // 当前段落上添加文本
        XWPFRun run = paragraph.createRun();
        run.setText(content);
        // Bold is set on the run on top of the style's own size and color.
        run.setBold(true);
    }

    /**
     * Writes one 12-point paragraph of text followed by a break paragraph, so consecutive calls
     * are spaced apart.
     */
    private void addTextParagraph(XWPFDocument document, String text) {
        XWPFParagraph paragraph = document.createParagraph();
        paragraph.setAlignment(ParagraphAlignment.LEFT);
        // 当前段落上添加文本
        XWPFRun run = paragraph.createRun();
        run.setText(text);
        run.setFontSize(12);
        run.setFontFamily(ProjectDeleteSchedule.abstract_(""));

        XWPFParagraph paragraph1 = document.createParagraph();
        paragraph1.createRun().addBreak();
    }

    /**
     * An empty paragraph plus a paragraph holding a line break gives slightly more space than a
     * single break.
     */
    private void addBlankLine(XWPFDocument document) {
        document.createParagraph();
        XWPFParagraph paragraph2 = document.createParagraph();
        paragraph2.createRun().addBreak();
    }

    /**
     * 自定义多级标题样式
     *
     * @param document 文档
     * @param styles   当前文档样式属性
     * @param level    样式ID
     * @param num      优先级
     * @param fontSize 字号
     * @param fontCode 字体颜色（16进制）
     * @param fontType 字体类型
     */
    public void createHeadingStyle(XWPFDocument document, XWPFStyles styles, String level, int num, int fontSize,
                                          String fontCode, String fontType) {
        // Builds a paragraph style whose id and name are both level, with num as its UI priority
        // and outline level, fontSize as its size in half-points, fontCode as its color and
        // fontType as its ASCII font, then adds it to styles.
        CTStyle ctStyle = CTStyle.Factory.newInstance();
        //样式ID
        ctStyle.setStyleId(level);
        CTString styleName = CTString.Factory.newInstance();
        styleName.setVal(level);
        //样式名称
        ctStyle.setName(styleName);
        CTDecimalNumber indentNumber = CTDecimalNumber.Factory.newInstance();
        //优先级
        indentNumber.setVal(BigInteger.valueOf(num));
        ctStyle.setUiPriority(indentNumber);

        // A CTOnOff with no value counts as on in OOXML, so both unhideWhenUsed and qFormat are
        // switched on.
        CTOnOff onoffnull = CTOnOff.Factory.newInstance();
        ctStyle.setUnhideWhenUsed(onoffnull);
        //将该样式设为QuickFormat，例如在Word的样式视窗中的“样式”列表中显示
        ctStyle.setQFormat(onoffnull);
        CTPPrGeneral hei = CTPPrGeneral.Factory.newInstance();
        //大纲级别与优先级相同
        hei.setOutlineLvl(indentNumber);
        ctStyle.setPPr(hei);

        XWPFStyle style = new XWPFStyle(ctStyle);

        // Separate measures with the same value feed sz and szCs, so regular and complex-script
        // text get the same size.
        CTHpsMeasure size = CTHpsMeasure.Factory.newInstance();
        size.setVal(new BigInteger(String.valueOf(fontSize)));

        CTHpsMeasure size2 = CTHpsMeasure.Factory.newInstance();
        size2.setVal(new BigInteger(String.valueOf(fontSize)));

        CTFonts fonts = CTFonts.Factory.newInstance();
        // A null or empty font name is replaced by the default from the label lookup.
        if (fontType == null || fontType.equals("")) {
            fontType = DuplicateCheckEvent.double_("");
        }
        fonts.setAscii(fontType);
        CTRPr rpr = CTRPr.Factory.newInstance();
        // Each list is cleared before adding, so the run properties hold exactly one font, size,
        // complex-script size and color entry.
        rpr.getRFontsList().clear();
        rpr.addNewRFonts().set(fonts);
        rpr.getSzList().clear();
        rpr.addNewSz().setVal(size.getVal());
        rpr.getSzCsList().clear();
        rpr.addNewSzCs().setVal(size2.getVal());
        CTColor color = CTColor.Factory.newInstance();
        //字体颜色
        color.setVal(hexToBytes(fontCode));
        rpr.getColorList().clear();
        rpr.addNewColor().set(color);
        style.getCTStyle().setRPr(rpr);
        // Marked as a paragraph style so the heading paragraphs can use it by id.
        style.setType(STStyleType.PARAGRAPH);
        // Each call adds another style entry to the document, including when the id was already
        // added by an earlier heading.
        styles.addStyle(style);
    }
}
