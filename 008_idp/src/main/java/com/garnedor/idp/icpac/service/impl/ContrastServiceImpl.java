/*
 * Serves the comparison side of duplicate checking: it looks up the sentences of an uploaded
 * document, the library sentences they resemble and the summary figures for the document. Most
 * queries first resolve the stored result that links the uploaded document to one library
 * document, then hand that result id to the sentence services. The same lookups feed a highlighted
 * document preview, a generated Word report written straight to the current HTTP response, and a
 * paged view in which each sentence carries its similar sentences. A further method builds a
 * prompt from two sentences and their chapter paths and sends it to a large model through a Feign
 * client.
 */
package com.garnedor.idp.icpac.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hutool.core.date.LocalDateTimeUtil;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.SpringHttpHolderUtils;
import com.garnedor.idp.dio.service.DocInfoIoService;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSimilarityInfo;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckSentence;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckSimilarSentence;
import com.garnedor.idp.duplicatecheck.api.entity.query.ContrastQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckResultQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckSentenceQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckSimilarSentenceQuery;
import com.garnedor.idp.icpac.core.rmi.entity.BigModelEntity;
import com.garnedor.idp.icpac.core.rmi.feign.MutilBigModelFeignHttp;
import com.garnedor.idp.icpac.core.view.FrontViewHandler;
import com.garnedor.idp.icpac.core.view.FrontViewHandlerFactory;
import com.garnedor.idp.icpac.core.view.HighlightLocation;
import com.garnedor.idp.icpac.service.ContrastService;
import com.garnedor.idp.icpac.service.DuplicateCheckDocService;
import com.garnedor.idp.icpac.service.DuplicateCheckResultService;
import com.garnedor.idp.icpac.service.DuplicateCheckSentenceService;
import com.garnedor.idp.icpac.service.DuplicateCheckSimilarSentenceService;
import com.garnedor.idp.icpac.utils.WordCatalogUtils;
import com.garnedor.idp.icpac.utils.entity.word.WordCatalog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STMerge;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ContrastServiceImpl implements ContrastService {

    /**
     * Used only to warn when a document's stored file has no bytes.
     */
    private static final Logger log = LoggerFactory.getLogger(ContrastServiceImpl.class);

    /**
     * Resolves the result record pairing an uploaded document with a library document, and lists
     * similar documents.
     */
    @Resource
    private DuplicateCheckResultService resultService;

    /**
     * File store client; only getWordCatalogDto reads file bytes through it.
     */
    @Autowired
    private DocInfoIoService iDocInfoIoService;

    /**
     * Owns the uploaded document's split sentences: paged, unpaged, counting and lookups by id.
     */
    @Resource
    private DuplicateCheckSentenceService sentenceService;

    /**
     * Owns the library sentences matched against an uploaded sentence.
     */
    @Resource
    private DuplicateCheckSimilarSentenceService similarSentenceService;

    /**
     * Loads document details, including similarity figures and the list of matching results.
     */
    @Resource
    private DuplicateCheckDocService docService;

    /**
     * Large model client, called only by getContrastResult.
     */
    @Autowired
    private MutilBigModelFeignHttp bigModelFeign;

    @Override
    public List<DuplicateCheckSentenceDto> getSentenceNoPage(ContrastQuery query) {
        String resultId = getResultId(query);
        DuplicateCheckSentenceQuery sentenceQuery = new DuplicateCheckSentenceQuery();
        sentenceQuery.setDocId(query.getUploadDocId());
        sentenceQuery.setResultId(resultId);
        sentenceQuery.setSimilarity(query.getSimilarity());
        sentenceQuery.setIgnoreFlag("1");
        return sentenceService.getSentenceListNoPage(sentenceQuery);
    }

    /**
     * Looks up the single result row for the pair (uploadDocId, similarDocId) and returns its id.
     * Without a similarDocId no lookup is made and the empty id is passed on as it is.
     */
    private String getResultId(ContrastQuery query) {
        String resultId = "";
        if (StringUtils.isNotEmpty(query.getSimilarDocId())) {
            DuplicateCheckResultQuery resultQuery = new DuplicateCheckResultQuery();
            resultQuery.setUploadDocIds(Collections.singletonList(query.getUploadDocId()));
            resultQuery.setSimilarDocIds(Collections.singletonList(query.getSimilarDocId()));
            List<DuplicateCheckResultDto> resultDtoList = resultService.list(resultQuery);
            // An empty result, or more than two rows, aborts with a RuntimeException naming both
            // ids; with one or two rows the first row's id is used.
            if (CollectionUtils.isEmpty(resultDtoList) || resultDtoList.size() > 2) {
                throw new RuntimeException(String.format("查询相似文档结果错误，上传的文档id为：%s，库中的文档id为：%s",
                        query.getUploadDocId(), query.getSimilarDocId()));
            }
            resultId = resultDtoList.get(0).getId();
        }
        return resultId;
    }

    @Override
    public List<DuplicateCheckSimilarSentenceDto> getSimilaritySentenceNoPage(ContrastQuery query) {
        String resultId = getResultId(query);
        DuplicateCheckSimilarSentenceQuery similarSentenceQuery = new DuplicateCheckSimilarSentenceQuery();
        similarSentenceQuery.setResultId(resultId);
        similarSentenceQuery.setSentenceId(query.getSentenceId());
        similarSentenceQuery.setSimilarity(query.getSimilarity());
        return similarSentenceService.getSimilaritySentenceNoPage(similarSentenceQuery);
    }

    @Override
    public void getStream(HttpServletResponse response, ContrastQuery query) throws Exception {
        DuplicateCheckDocDto docDto = null;
        List<? extends HighlightLocation> docLocationList = null;
        if (query.isUploadFile()) {
            docDto = docService.simpleDetail(query.getUploadDocId());
            docLocationList = getSentenceNoPage(query);
        } else {
            docDto = docService.simpleDetail(query.getSimilarDocId());
            docLocationList = getSimilaritySentenceNoPage(query);
        }
        // The factory picks a handler from the file itself, so the same highlight list can be
        // rendered for different file kinds; the handler writes to the response directly.
        FrontViewHandler frontViewHandler = FrontViewHandlerFactory.getHandler(docDto.getFile());
        frontViewHandler.handleView(response, docLocationList, docDto.getFile());
    }

    @Override
    public void downloadCheckDuplicateReport(String docId) throws IOException {
        DuplicateCheckDocDto docInfo = docService.detail(docId);
        if (docInfo == null) {
            throw new IllegalArgumentException("给定的docId:" + docId + " ，在文件库中找不到");
        }
        Map<String, Object> reportInfo = new HashMap<>();
        // The document id itself serves as the report number.
        reportInfo.put("reportNo", docId);
        reportInfo.put("docInfo", docInfo);
        DuplicateCheckSentenceQuery sentenceQuery = new DuplicateCheckSentenceQuery();
        sentenceQuery.setDocId(docId);
        sentenceQuery.setIgnoreFlag("1");
        // Every non-ignored sentence together with its similar sentences; getWord prints one
        // comparison table per entry.
        List<DuplicateCheckSentenceDto> allSentence = sentenceService.getSentenceWithMaxSimiSentence(sentenceQuery);
        reportInfo.put("topSentence", CollectionUtils.isEmpty(allSentence) ? new ArrayList<>() : allSentence);
        // sentenceCount is the size of that same list, so the count in the summary matches the
        // number of tables below it.
        reportInfo.put("sentenceCount", allSentence.size());
        // 查找相似度大于80的句子列表
        sentenceQuery = new DuplicateCheckSentenceQuery();
        sentenceQuery.setDocId(docId);
        sentenceQuery.setSimilarity(80.0);
        sentenceQuery.setIgnoreFlag("1");
        List<DuplicateCheckSentenceDto> sentenceList = sentenceService.getSentenceListNoPage(sentenceQuery);
        sentenceList = CollectionUtils.isEmpty(sentenceList) ? Collections.emptyList() : sentenceList;
        // Written as a fraction rather than a percentage, e.g. 12 sentences at or above the
        // threshold out of 200 candidates gives "12/200".
        reportInfo.put("le80PreProportion", sentenceList.size() + "/" + docInfo.getCandidateSentenceNum());
        getWord(docId, reportInfo);
    }

    /**
     * Builds the report with Apache POI in a fixed order: centered title and file name, a basic
     * information table, a summary line, one three-row table for each sentence, a tool information
     * table and numbered notices. The document is closed by try-with-resources only after it has
     * been written to the response.
     */
    private void getWord(String docId, Map<String, Object> reportInfo) throws IOException {
        try (XWPFDocument document = new XWPFDocument()) {
            XWPFParagraph paragraph = document.createParagraph();
            // The cast relies on downloadCheckDuplicateReport having stored the
            // DuplicateCheckDocDto under "docInfo".
            DuplicateCheckDocDto docInfo = (DuplicateCheckDocDto) reportInfo.get("docInfo");
            paragraph.setAlignment(ParagraphAlignment.CENTER);
            XWPFRun titleParagraphRun = paragraph.createRun();
            titleParagraphRun.setText("可研查重工具");
            titleParagraphRun.setFontSize(14);
            titleParagraphRun.setBold(true);
            titleParagraphRun.setFontFamily("宋体");
            paragraph = document.createParagraph();
            paragraph.setAlignment(ParagraphAlignment.CENTER);
            titleParagraphRun = paragraph.createRun();
            titleParagraphRun.setText(docInfo.getFileName());
            titleParagraphRun.setFontSize(14);
            titleParagraphRun.setBold(true);
            titleParagraphRun.setFontFamily("宋体");
            XWPFTable table;
            XWPFTableRow dataRow;
            XWPFTableRow headerRow;
            XWPFRun brRun;
            List<DuplicateCheckSentenceDto> sentenceList = (List<DuplicateCheckSentenceDto>) reportInfo.get("topSentence");
            paragraph = document.createParagraph();
            paragraph.setAlignment(ParagraphAlignment.LEFT);
            titleParagraphRun = paragraph.createRun();
            titleParagraphRun.setText("基本信息：");
            titleParagraphRun.setFontSize(12);
            titleParagraphRun.setBold(true);
            titleParagraphRun.setFontFamily("宋体");
            // 创建表格
            table = document.createTable();
            table.setWidth("96%");
            headerRow = table.getRow(0);
            headerRow.getCell(0).setText("报告编号");
            headerRow.getCell(0).setWidth("25%");
            // The report number is stored as the docId String, so this cast holds.
            headerRow.addNewTableCell().setText((String) reportInfo.get("reportNo"));
            headerRow.getCell(1).setWidth("75%");
            // 添加数据行
            dataRow = table.createRow();
            dataRow.getCell(0).setText("文档标题");
            dataRow.getCell(0).setWidth("25%");
            dataRow.getCell(1).setText(docInfo.getFileName());
            dataRow.getCell(1).setWidth("75%");
            // 添加数据行
            dataRow = table.createRow();
            dataRow.getCell(0).setText("检测时间");
            dataRow.getCell(0).setWidth("25%");
            // Only the date part of the check start time is shown, e.g. 2024-03-05.
            dataRow.getCell(1).setText(LocalDateTimeUtil.format(docInfo.getStartTime(), "yyyy-MM-dd"));
            dataRow.getCell(1).setWidth("75%");
            // 添加数据行
            dataRow = table.createRow();
            dataRow.getCell(0).setText("检测大小");
            dataRow.getCell(0).setWidth("25%");
            // Size and unit are joined with no separator, e.g. 512 and KB give "512KB".
            dataRow.getCell(1).setText(docInfo.getFileSize() + docInfo.getFileUnit());
            dataRow.getCell(1).setWidth("75%");
            // 添加空行
            paragraph = document.createParagraph();
            brRun = paragraph.createRun();
            brRun.addBreak();
            // 添加标题文本
            paragraph = document.createParagraph();
            paragraph.setAlignment(ParagraphAlignment.LEFT);
            titleParagraphRun = paragraph.createRun();
            titleParagraphRun.setText("相似性检测结果：");
            titleParagraphRun.setFontSize(12);
            titleParagraphRun.setBold(true);
            titleParagraphRun.setFontFamily("宋体");
            // 添加正文
            paragraph = document.createParagraph();
            paragraph.setAlignment(ParagraphAlignment.LEFT);
            titleParagraphRun = paragraph.createRun();
            // Duplicate documents are counted as the number of results on the document, 0 when
            // that list is null or empty, the same rule getSimilarityInfo uses.
            int repeatCount = CollectionUtils.isNotEmpty(docInfo.getResultList()) ? docInfo.getResultList().size() : 0;
            String complain = String.format("相似语句数量：%s；重复文档数量：%s；最高相似度：%s；查重率：%s；大于80的相似度占比：%s",
                    reportInfo.get("sentenceCount"), repeatCount, docInfo.getMaxSimilarity(),
                    docInfo.getDocSimilarity(), reportInfo.get("le80PreProportion"));
            titleParagraphRun.setText(complain);
            titleParagraphRun.setFontSize(12);
            titleParagraphRun.setBold(true);
            titleParagraphRun.setFontFamily("宋体");
            // 添加空行
            paragraph = document.createParagraph();
            brRun = paragraph.createRun();
            brRun.addBreak();
            for (DuplicateCheckSentenceDto sentenceDto : sentenceList) {
                // Only the first similar sentence of each entry is printed, so each entry must
                // carry a non-empty similar sentence list or this line fails.
                DuplicateCheckSimilarSentenceDto similarSentence = sentenceDto.getSimilarSentenceList().get(0);
                // 创建表格
                table = document.createTable();
                table.setWidth("96%");
                headerRow = table.getRow(0);
                headerRow.getCell(0).setText("原文档");
                headerRow.getCell(0).setWidth("50%");
                headerRow.addNewTableCell().setText("对比文档");
                headerRow.getCell(1).setWidth("50%");
                // 添加数据行
                XWPFTableRow row = table.createRow();
                row.getCell(0).setText("《" + sentenceDto.getFileName() + "》");
                row.getCell(0).setWidth("50%");
                row.getCell(1).setText("《" + similarSentence.getFileName() + "》");
                row.getCell(1).setWidth("50%");
                // 添加数据行
                row = table.createRow();
                XWPFTableCell cell = row.getCell(0);
                // RESTART on the first cell and CONTINUE on the second merge the row horizontally,
                // so the similarity shows in one cell across both columns, e.g. "相似度:92.5%".
                cell.getCTTc().addNewTcPr().addNewHMerge().setVal(STMerge.RESTART);
                cell.setText("相似度:" + similarSentence.getSimilarity() + "%");
                cell.setWidth("100%");
                XWPFTableCell cell1 = row.getCell(1);
                cell1.getCTTc().addNewTcPr().addNewHMerge().setVal(STMerge.CONTINUE);
                // 添加数据行
                row = table.createRow();
                // Left column holds the uploaded sentence and right column its matched library
                // sentence, lined up under the file names above.
                row.getCell(0).setText(sentenceDto.getSentence());
                row.getCell(0).setWidth("50%");
                row.getCell(1).setText(similarSentence.getSentence());
                row.getCell(1).setWidth("50%");
                // 添加空行
                paragraph = document.createParagraph();
                brRun = paragraph.createRun();
                brRun.addBreak();
            }

            // 添加标题文本
            paragraph = document.createParagraph();
            paragraph.setAlignment(ParagraphAlignment.LEFT);
            titleParagraphRun = paragraph.createRun();
            titleParagraphRun.setText("查重工具信息：");
            titleParagraphRun.setFontSize(12);
            titleParagraphRun.setBold(true);
            titleParagraphRun.setFontFamily("宋体");

            XWPFTable toolTable = document.createTable();
            toolTable.setWidth("96%");
            headerRow = toolTable.getRow(0);
            headerRow.getCell(0).setText("查重工具");
            headerRow.addNewTableCell().setText("安徽可研查重工具");
            headerRow.getCell(0).setWidth("25%");
            headerRow.getCell(1).setWidth("75%");
            // 添加数据行
            dataRow = toolTable.createRow();
            dataRow.getCell(0).setText("版本信息");
            dataRow.getCell(0).setWidth("25%");
            dataRow.getCell(1).setText("V1.0.0");
            dataRow.getCell(1).setWidth("75%");

            // 添加标题文本
            paragraph = document.createParagraph();
            paragraph.setAlignment(ParagraphAlignment.LEFT);
            titleParagraphRun = paragraph.createRun();
            titleParagraphRun.setText("隐私与版权声明：");
            titleParagraphRun.setFontSize(12);
            titleParagraphRun.setBold(true);
            titleParagraphRun.setFontFamily("宋体");
            // 添加正文
            paragraph = document.createParagraph();
            paragraph.setAlignment(ParagraphAlignment.LEFT);
            titleParagraphRun = paragraph.createRun();
            titleParagraphRun.setText("1、报告编号系送检文档查重报告在本系统中的唯一编号。");
            titleParagraphRun.setFontSize(12);
            titleParagraphRun.setFontFamily("宋体");
            // 添加正文
            paragraph = document.createParagraph();
            paragraph.setAlignment(ParagraphAlignment.LEFT);
            titleParagraphRun = paragraph.createRun();
            titleParagraphRun.setText("2、本报告为系统算法自动生成，仅对您所选择比对资源范围内检验结果负责，仅供参考。");
            titleParagraphRun.setFontSize(12);
            titleParagraphRun.setFontFamily("宋体");
            // 添加正文
            paragraph = document.createParagraph();
            paragraph.setAlignment(ParagraphAlignment.LEFT);
            titleParagraphRun = paragraph.createRun();
            titleParagraphRun.setText("3、《查重报告》尊重并保护所有使用服务用户的个人隐私权。为了给您提供更准确、更有个性化的服务，《查重报告》会按照本隐私权政策的规定使用和披露您的个人信息。但《查重报告》将以高度的勤勉、审慎义务对待这些信息。除本隐私权政策另有规定外，在未征得您事先许可的情况下，《查重报告》不会将这些信息对外披露或向第三方提供。《查重报告》会不时更新本隐私权政策。您在同意《查重报告》服务使用协议之时，即视为您已经同意本隐私权政策全部内容。本隐私权政策属于《查重报告》服务使用协议不可分割的一部分。");
            titleParagraphRun.setFontSize(12);
            titleParagraphRun.setFontFamily("宋体");

            // The report is written to the response bound to the current request thread, so this
            // method only works inside a web request.
            HttpServletResponse response = SpringHttpHolderUtils.getResponse();
            response.setContentType("application/octet-stream");
            // Sent as a generic binary attachment with a fixed file name, whatever the document is
            // called.
            response.setHeader("Content-Disposition", "attachment; filename=查重报告.docx");
            ServletOutputStream outputStream = response.getOutputStream();
            document.write(outputStream);
            outputStream.flush();
        }
    }

    @Override
    public DuplicateCheckSimilarityInfo getSimilarityInfo(ContrastQuery query) {
        String docId = query.getUploadDocId();
        if (StringUtils.isEmpty(docId)) {
            return new DuplicateCheckSimilarityInfo();
        }
        DuplicateCheckSimilarityInfo similarityInfo = new DuplicateCheckSimilarityInfo();
        DuplicateCheckDocDto detail = docService.detail(docId);
        similarityInfo.setMaxSimilarity(detail.getMaxSimilarity());
        similarityInfo.setDocSimilarity(detail.getDocSimilarity());
        similarityInfo.setCandidateSentenceNum(detail.getCandidateSentenceNum());
        List<DuplicateCheckResultDto> resultList = detail.getResultList();
        // A null or empty result list counts as zero repeated documents.
        if (CollectionUtils.isEmpty(resultList)) {
            similarityInfo.setRepeatDocCount(0);
        } else {
            similarityInfo.setRepeatDocCount(resultList.size());
        }
        // Counts the document's sentences whose ignore flag is "0", the flag value the other
        // queries here leave out, and reports them as ignored sentences.
        LambdaQueryWrapper<DuplicateCheckSentence> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(DuplicateCheckSentence::getDocId, docId);
        wrapper.eq(DuplicateCheckSentence::getIgnoreFlag, "0");
        long count = sentenceService.count(wrapper);
        // The long count is cast to int.
        similarityInfo.setIgnoreSentenceCount((int) count);
        // 查找相似度大于80的句子列表
        DuplicateCheckSentenceQuery sentenceQuery = new DuplicateCheckSentenceQuery();
        sentenceQuery.setDocId(docId);
        sentenceQuery.setSimilarity(80.0);
        sentenceQuery.setIgnoreFlag("1");
        // Same threshold query as the report, with similarity 80.0 and ignore flag "1", so the
        // on-screen figure and the report figure agree.
        List<DuplicateCheckSentenceDto> sentenceList = sentenceService.getSentenceListNoPage(sentenceQuery);
        sentenceList = CollectionUtils.isEmpty(sentenceList)? Collections.emptyList() : sentenceList;
        similarityInfo.setLe80PreCount(sentenceList.size());
        // Both the raw count and the count over candidate sentences are kept, e.g. 12 and
        // "12/200".
        similarityInfo.setLe80PreProportion(sentenceList.size() + "/" + detail.getCandidateSentenceNum());
        return similarityInfo;
    }

    @Override
    public List<DuplicateCheckSentenceDto> getAllSentence(ContrastQuery query) {
        DuplicateCheckSentenceQuery sentenceQuery = new DuplicateCheckSentenceQuery();
        sentenceQuery.setDocId(query.getUploadDocId());
        sentenceQuery.setIgnoreFlag(query.getIgnoreFlag());
        return sentenceService.getSentenceWithMaxSimiSentence(sentenceQuery);
    }

    @Override
    public ApiResponse<String> getContrastResult(ContrastQuery query) {
        DuplicateCheckSentence sentence = sentenceService.getById(query.getSentenceId());
        DuplicateCheckSimilarSentence similarSentence = similarSentenceService.getById(query.getSimilaritySentenceId());
        StringBuilder sb = new StringBuilder();
        // The prompt is the first text, a line of '=' signs, the second text, another line, then
        // both chapter paths and a request for a plain text judgement.
        sb.append(sentence.getSentence())
                .append("=================================================")
                .append(similarSentence.getSentence())
                .append("=================================================")
                .append("第一段话的章节路径为：")
                .append(sentence.getBelongChapter())
                .append(",第二段话的章节路径为：")
                .append(similarSentence.getBelongChapter())
                .append(",请结合章节路径以及这两段文本的描述判断是否是同一个功能点说明。")
                .append("返回结果以一段文本的形式描述");
        return bigModelFeign.chat(new BigModelEntity(sb.toString()));
    }

    @Override
    public Page<? extends DuplicateCheckSimilarSentence> getSimilaritySentence(ContrastQuery query) {
        String resultId = getResultId(query);
        DuplicateCheckSimilarSentenceQuery similarSentenceQuery = new DuplicateCheckSimilarSentenceQuery();
        similarSentenceQuery.setResultId(resultId);
        similarSentenceQuery.setSentenceId(query.getSentenceId());
        similarSentenceQuery.setSimilarity(query.getSimilarity());
        similarSentenceQuery.setCurrent(query.getCurrent());
        similarSentenceQuery.setSize(query.getSize());
        return similarSentenceService.getSimilaritySentence(similarSentenceQuery);
    }

    @Override
    public List<DuplicateCheckResultDto> getSimilarityDoc(String docId) {
        return resultService.getSimilarityDoc(docId);
    }

    @Override
    public Page<? extends DuplicateCheckSentence> getSentence(ContrastQuery query) {
        String resultId = getResultId(query);
        DuplicateCheckSentenceQuery sentenceQuery = new DuplicateCheckSentenceQuery();
        sentenceQuery.setDocId(query.getUploadDocId());
        sentenceQuery.setResultId(resultId);
        sentenceQuery.setSimilarity(query.getSimilarity());
        sentenceQuery.setCurrent(query.getCurrent());
        sentenceQuery.setSize(query.getSize());
        sentenceQuery.setOrderBy(query.getOrderBy());
        return sentenceService.getSentenceWithSimilarityDoc(sentenceQuery);
    }

    @Override
    public List<WordCatalog> getWordCatalogDto(String docId) throws Exception {
        DuplicateCheckDocDto docDto = docService.detail(docId);
        JSONObject fiStrm = iDocInfoIoService.getFileStream(docDto.getFileId());
        // The file service returns the content inside a JSON object under the key "fileStream".
        byte[] bytes = fiStrm.getBytes("fileStream");
        if (bytes == null || bytes.length == 0) {
            log.warn("{}没有找到对应的文件，fileId：{}", docDto.getFileName(), docDto.getFileId());
            return new ArrayList<>();
        }
        // The file name goes with the stream to the catalog utility.
        return WordCatalogUtils.getCatalog(new ByteArrayInputStream(bytes), docDto.getFileName());
    }

    @Override
    public Page<? extends DuplicateCheckSentence> getCompareSentence(ContrastQuery query) {
        Page<? extends DuplicateCheckSentence> page = getSentence(query);
        List<? extends DuplicateCheckSentence> sentences = page.getRecords();
        // 先将本文档的句子放在map中，通过句子的id可以快速找到本文档的分句
        Map<String, DuplicateCheckSentence> map = new HashMap<>();
        List<String> sentenceIds = new ArrayList<>();
        for (DuplicateCheckSentence sentence : sentences) {
            sentenceIds.add(sentence.getId());
            map.put(sentence.getId(), sentence);
        }
        query.setSentenceIds(sentenceIds);
        // 查询这些分句相似的分句
        List<DuplicateCheckSimilarSentenceDto> similaritySentenceList = getSimilaritySentenceNoPage(query);
        // 将相似分句挂到本文档对应的分句上
        for (DuplicateCheckSimilarSentenceDto similarSentenceDto : similaritySentenceList) {
            DuplicateCheckSentence sentence = map.get(similarSentenceDto.getSentenceId());
            // Skips matches whose sentence id is not on this page (the map lookup gives null) and
            // records that are not DuplicateCheckSentenceDto, since only that type can hold
            // attached sentences.
            if (!(sentence instanceof DuplicateCheckSentenceDto)) {
                continue;
            }
            DuplicateCheckSentenceDto sentenceDto = (DuplicateCheckSentenceDto) sentence;
            sentenceDto.addSimilarSentence(similarSentenceDto);
        }
        return page;
    }
}
