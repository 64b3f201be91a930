/*
 * Serves the duplicate-check comparison views and the report export for one checked document.
 * Sentence reads build a SentenceDataQuery from the caller's ContrastQuery and hand it to the
 * shared sentence reader, either paged or unpaged. The two stream methods join a document record,
 * its stored file bytes and those unpaged highlight locations, then let a view handler render
 * them. The report path gathers document details and sentence statistics into a keyed map and
 * writes them into a Word file with Apache POI. No state is held between calls besides the
 * injected services.
 */
package com.garnedor.idp.icpac.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hutool.core.date.LocalDateTimeUtil;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.dio.service.DocInfoIoService;
import com.garnedor.idp.duplicatecheck.api.entity.HighlightLocation;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSimilarityInfo;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckSentence;
import com.garnedor.idp.duplicatecheck.api.entity.query.ContrastQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckSentenceQuery;
import com.garnedor.idp.icpac.core.view.FrontViewHandler;
import com.garnedor.idp.icpac.core.view.FrontViewHandlerFactory;
import com.garnedor.idp.icpac.entity.query.SentenceDataQuery;
import com.garnedor.idp.icpac.service.ContrastService;
import com.garnedor.idp.icpac.service.DuplicateCheckDocService;
import com.garnedor.idp.icpac.service.DuplicateCheckResultService;
import com.garnedor.idp.icpac.service.DuplicateCheckSentenceService;
import com.garnedor.idp.icpac.service.DuplicateCheckSimilarSentenceService;
import com.garnedor.idp.icpac.service.data.SentenceSelectData;

import java.io.ByteArrayOutputStream;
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
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;

@Service
public class ContrastServiceImpl implements ContrastService {

    /**
     * Declared but not used by any method shown here.
     */
    private static final Logger log = LoggerFactory.getLogger(ContrastServiceImpl.class);

    @Resource
    private DuplicateCheckResultService resultService;

    @Resource
    private DuplicateCheckSentenceService sentenceService;

    @Resource
    private DuplicateCheckSimilarSentenceService similarSentenceService;

    /**
     * Two lookups are used: simpleDetail feeds the stream methods, and detail feeds the report and
     * the similarity figures, where the result list and counts are read.
     */
    @Resource
    private DuplicateCheckDocService docService;

    @Resource
    private DocInfoIoService ioService;

    /**
     * Every sentence list or page in this class comes from this reader, except the report and the
     * similarity figures, which query sentenceService directly with DuplicateCheckSentenceQuery.
     */
    @Resource
    private SentenceSelectData sentenceSelectData;

    /**
     * 查询所有与该文档相似的段落内容（不分页）
     *
     * @param query 查询参数
     * @return garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceDto
     */
    @Override
    public List<DuplicateCheckSentenceDto> getSentenceNoPage(ContrastQuery query) {
        // Only the upload document id and the similarity value are passed on, so any sentence or
        // similar-document filter on the incoming query is not applied here.
        SentenceDataQuery sentenceDataQuery = new SentenceDataQuery();
        sentenceDataQuery.setDocumentId(query.getUploadDocId());
        sentenceDataQuery.setSimilarity(query.getSimilarity());
        // The page flag is set false and only the page's records are returned, so the caller gets
        // a plain list and never sees paging totals.
        sentenceDataQuery.setPageFlag(false);
        Page<DuplicateCheckSentenceDto> page = sentenceSelectData.getSentence(sentenceDataQuery);
        return page.getRecords();
    }

    /**
     * 查询文档内所有段落内容（不分页）
     *
     * @param query 查询参数
     * @return garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceDto
     */
    @Override
    public List<DuplicateCheckSentenceDto> getAllSentence(ContrastQuery query) {
        // No similarity value is set, unlike getSentenceNoPage, so this asks the reader for the
        // document's sentences together with their most similar sentence.
        SentenceDataQuery sentenceDataQuery = new SentenceDataQuery();
        sentenceDataQuery.setDocumentId(query.getUploadDocId());
        sentenceDataQuery.setPageFlag(false);
        Page<DuplicateCheckSentenceDto> page = sentenceSelectData.getSentenceWithMaxSimiSentence(sentenceDataQuery);
        return page.getRecords();
    }

    /**
     * 查询所有与该段落内容相似的段落内容（不分页）
     *
     * @param query 查询参数
     * @return garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSimilarSentenceDto
     */
    @Override
    public List<DuplicateCheckSimilarSentenceDto> getSimilaritySentenceNoPage(ContrastQuery query) {
        // Carries the same filters as the paged getSimilaritySentence but leaves current and size
        // unset and turns the page flag off.
        SentenceDataQuery sentenceDataQuery = new SentenceDataQuery();
        sentenceDataQuery.setDocumentId(query.getUploadDocId());
        sentenceDataQuery.setSimilarity(query.getSimilarity());
        sentenceDataQuery.setPageFlag(false);
        sentenceDataQuery.setSimilarDocId(query.getSimilarDocId());
        sentenceDataQuery.setSentenceId(query.getSentenceId());
        Page<DuplicateCheckSimilarSentenceDto> page = sentenceSelectData.getSimilaritySentence(sentenceDataQuery);
        return page.getRecords();
    }

    /**
     * 根据高亮的文档特征信息获取高亮文档流（不分页）
     *
     * @param response response
     * @param query    查询参数
     */
    @Override
    public void getStream(HttpServletResponse response, ContrastQuery query) throws Exception {
        // Both locals stay null until one branch of the upload flag fills them, and both branches
        // always assign them.
        DuplicateCheckDocDto docDto = null;
        List<? extends HighlightLocation> docLocationList = null;
        // 1.获取文档信息及高亮段落
        if (query.isUploadFile()) {
            // 获取文档中与上传文档（根据标识）相似度大于一定值的高亮段落
            docDto = docService.simpleDetail(query.getUploadDocId());
            // In the upload case the record and the highlights both belong to the upload document
            // id. In the other case the record comes from the similar document id, while the query
            // still carries both ids.
            docLocationList = getSentenceNoPage(query);
        } else {
            // 获取文档中与指定(相似文档)（根据标识）相似度大于一定值的高亮段落
            docDto = docService.simpleDetail(query.getSimilarDocId());
            docLocationList = getSimilaritySentenceNoPage(query);
        }

        // docDto is dereferenced without a check, so simpleDetail must find the chosen id or this
        // line throws.
        Long fileId = docDto.getFileId();
        // 2.根据fileId获取文档流信息
        FileBytesInfo fileBytesInfo = ioService.getFileBytesInfo(fileId);
        // MockMultipartFile模拟multipartFile
        MockMultipartFile file = new MockMultipartFile(fileBytesInfo.getFileName(), fileBytesInfo.getFileName(), null, fileBytesInfo.getFileBytes());

        // 3.处理文件流
        FrontViewHandler frontViewHandler = FrontViewHandlerFactory.getHandler(file);
        // The handler writes the result to the response itself. The byte-array overload below does
        // the same work but returns the rendered bytes instead.
        frontViewHandler.handleView(response, docLocationList, file);
    }

    /**
     * 根据高亮的文档特征信息获取高亮文档流（不分页）
     *
     * @param query 查询参数
     */
    @Override
    public byte[] getStream(ContrastQuery query) throws Exception {
        // Same steps as the response-based getStream up to the handler call. A change to how the
        // document or highlights are chosen must be made in both methods.
        DuplicateCheckDocDto docDto = null;
        List<? extends HighlightLocation> docLocationList = null;
        // 1.获取文档信息及高亮段落
        if (query.isUploadFile()) {
            // 获取文档中与上传文档（根据标识）相似度大于一定值的高亮段落
            docDto = docService.simpleDetail(query.getUploadDocId());
            docLocationList = getSentenceNoPage(query);
        } else {
            // 获取文档中与指定(相似文档)（根据标识）相似度大于一定值的高亮段落
            docDto = docService.simpleDetail(query.getSimilarDocId());
            docLocationList = getSimilaritySentenceNoPage(query);
        }
        // Same precondition as the other overload: the chosen document must exist or this throws.
        Long fileId = docDto.getFileId();
        // 2.根据fileId获取文档流信息
        FileBytesInfo fileBytesInfo = ioService.getFileBytesInfo(fileId);

        // MockMultipartFile模拟multipartFile
        MockMultipartFile file = new MockMultipartFile(fileBytesInfo.getFileName(), fileBytesInfo.getFileName(), null, fileBytesInfo.getFileBytes());

        // 3.处理文件流
        FrontViewHandler frontViewHandler = FrontViewHandlerFactory.getHandler(file);
        // The second argument of MockMultipartFile above repeats the file name as the original
        // file name, and the content type is left null, so the factory only has the name and bytes
        // to work from.
        return frontViewHandler.handleView(docLocationList, file);
    }

    /**
     * 导出查重报告
     *
     * @param response response
     * @param docId    docId
     * @throws IOException IOException
     */
    @Override
    public void downloadCheckDuplicateReport(HttpServletResponse response, String docId) throws IOException {
        // 设置HTTP响应头信息
        response.setContentType("application/octet-stream");
        // Headers are set before the output stream is taken and written, because a servlet
        // response cannot change its headers once the body has been committed.
        response.setHeader("Content-Disposition", "attachment; filename=查重报告.docx");
        // 获取响应的输出流
        ServletOutputStream outputStream = response.getOutputStream();
        // The whole report is built in memory first. If the docId is unknown, the
        // IllegalArgumentException is thrown before any body byte is written.
        outputStream.write(downloadCheckDuplicateReport(docId));
        outputStream.flush();
    }

    /**
     * 导出查重报告
     *
     * @param docId docId
     */
    @Override
    public byte[] downloadCheckDuplicateReport(String docId) throws IOException {
        // 1. 查询文档信息
        DuplicateCheckDocDto docInfo = docService.detail(docId);
        // detail is the only lookup that is checked for null here. Every later step reads fields
        // of docInfo without a further check.
        if (docInfo == null) {
            throw new IllegalArgumentException("给定的docId:" + docId + " ，在文件库中找不到");
        }

        // The keys put here are the contract with getWord, which reads reportNo, docInfo,
        // topSentence, sentenceCount and le80PreProportion and casts each one to the type stored
        // here.
        Map<String, Object> reportInfo = new HashMap<>();
        reportInfo.put("reportNo", docId);
        reportInfo.put("docInfo", docInfo);

        // 2. 相似句子及其最相似的句子
        DuplicateCheckSentenceQuery sentenceQuery = new DuplicateCheckSentenceQuery();
        sentenceQuery.setDocId(docId);
        // Ignore flag "1" is sent for both sentence queries in the report. getSimilarityInfo
        // counts flag "0" separately, as its ignored total.
        sentenceQuery.setIgnoreFlag("1");
        sentenceQuery.setPageFlag(false);
        List<DuplicateCheckSentenceDto> allSentence = sentenceService.getSentenceWithMaxSimiSentence(sentenceQuery).getRecords();
        // A null or empty result is replaced by an empty list, so the sentence loop in getWord
        // runs zero times and sentenceCount becomes 0.
        reportInfo.put("topSentence", CollectionUtils.isEmpty(allSentence) ? new ArrayList<>() : allSentence);
        reportInfo.put("sentenceCount", CollectionUtils.isEmpty(allSentence) ? 0 : allSentence.size());

        // 3. 大于80的相似度占比，查询相似度大于80的集合
        sentenceQuery = new DuplicateCheckSentenceQuery();
        sentenceQuery.setDocId(docId);
        sentenceQuery.setSimilarity(80D);
        sentenceQuery.setIgnoreFlag("1");
        sentenceQuery.setPageFlag(false);
        List<DuplicateCheckSentenceDto> sentenceList = sentenceService.getSentenceList(sentenceQuery).getRecords();
        sentenceList = CollectionUtils.isEmpty(sentenceList) ? Collections.emptyList() : sentenceList;
        // Stored as text in the form count/total. For example, 12 matching sentences out of a
        // candidate sentence number of 50 gives "12/50". A null total prints as "12/null".
        reportInfo.put("le80PreProportion", sentenceList.size() + "/" + docInfo.getCandidateSentenceNum());
        return getWord(docId, reportInfo);
    }

    /**
     * Writes the report in a fixed order: title, basic information table, summary line, one
     * comparison table per sentence, tool information table and a fixed statement. The document is
     * serialised to bytes before the try-with-resources closes it.
     */
    private byte[] getWord(String docId, Map<String, Object> reportInfo) throws IOException {
        // 创建Word文档
        try (XWPFDocument document = new XWPFDocument()) {

            // 创建标题段落
            XWPFParagraph paragraph = document.createParagraph();
            // The unchecked casts here and below depend on the map layout built by
            // downloadCheckDuplicateReport.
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
            // The second centred title line is the checked document's file name.
            titleParagraphRun.setText(docInfo.getFileName());
            titleParagraphRun.setFontSize(14);
            titleParagraphRun.setBold(true);
            titleParagraphRun.setFontFamily("宋体");

            // 相似句子列表
            List<DuplicateCheckSentenceDto> sentenceList = (List<DuplicateCheckSentenceDto>) reportInfo.get("topSentence");

            // 基本信息
            paragraph = document.createParagraph();
            paragraph.setAlignment(ParagraphAlignment.LEFT);
            titleParagraphRun = paragraph.createRun();
            titleParagraphRun.setText("基本信息：");
            titleParagraphRun.setFontSize(12);
            titleParagraphRun.setBold(true);
            titleParagraphRun.setFontFamily("宋体");

            // 创建一个4行2列的表格
            XWPFTable table = document.createTable();
            table.setWidth("96%");

            XWPFTableRow headerRow = table.getRow(0);
            headerRow.getCell(0).setText("报告编号");
            headerRow.getCell(0).setWidth("25%");
            // Adds the second column and fills it with the docId that was stored as reportNo.
            headerRow.addNewTableCell().setText((String) reportInfo.get("reportNo"));
            headerRow.getCell(1).setWidth("75%");

            // 创建数据行
            XWPFTableRow dataRow = table.createRow();
            dataRow.getCell(0).setText("文档标题");
            dataRow.getCell(0).setWidth("25%");
            dataRow.getCell(1).setText(docInfo.getFileName());
            dataRow.getCell(1).setWidth("75%");

            dataRow = table.createRow();
            dataRow.getCell(0).setText("检测时间");
            dataRow.getCell(0).setWidth("25%");
            // Only the date part of the start time is shown.
            dataRow.getCell(1).setText(LocalDateTimeUtil.format(docInfo.getStartTime(), "yyyy-MM-dd"));
            dataRow.getCell(1).setWidth("75%");

            dataRow = table.createRow();
            dataRow.getCell(0).setText("检测大小");
            dataRow.getCell(0).setWidth("25%");
            // Size and unit are joined with no space. For example, 2.5 and "MB" give "2.5MB".
            dataRow.getCell(1).setText(docInfo.getFileSize() + docInfo.getFileUnit());
            dataRow.getCell(1).setWidth("75%");

            // 添加换行符
            paragraph = document.createParagraph();
            XWPFRun brRun = paragraph.createRun();
            brRun.addBreak();

            // 相似性检测结果
            paragraph = document.createParagraph();
            paragraph.setAlignment(ParagraphAlignment.LEFT);
            titleParagraphRun = paragraph.createRun();
            titleParagraphRun.setText("相似性检测结果：");
            titleParagraphRun.setFontSize(12);
            titleParagraphRun.setBold(true);
            titleParagraphRun.setFontFamily("宋体");

            paragraph = document.createParagraph();
            paragraph.setAlignment(ParagraphAlignment.LEFT);
            titleParagraphRun = paragraph.createRun();
            // A null or empty result list counts as 0 repeated documents.
            int repeatCount = CollectionUtils.isNotEmpty(docInfo.getResultList()) ? docInfo.getResultList().size() : 0;
            // Each %s uses String.valueOf, so a missing similarity value appears as the word null
            // rather than failing.
            String complain = String.format("相似语句数量：%s；重复文档数量：%s；最高相似度：%s；查重率：%s；大于80的相似度占比：%s",
                    reportInfo.get("sentenceCount"), repeatCount, docInfo.getMaxSimilarity(), docInfo.getDocSimilarity(), reportInfo.get("le80PreProportion"));
            titleParagraphRun.setText(complain);
            titleParagraphRun.setFontSize(12);
            titleParagraphRun.setBold(true);
            titleParagraphRun.setFontFamily("宋体");

            paragraph = document.createParagraph();
            brRun = paragraph.createRun();
            brRun.addBreak();

            // 循环创建多个4行2列的表格
            for (DuplicateCheckSentenceDto sentenceDto : sentenceList) {
                // Only the first similar sentence is compared. Each listed sentence must carry a
                // non-empty similar list, or get(0) throws and the whole report fails.
                DuplicateCheckSimilarSentenceDto similarSentence = sentenceDto.getSimilarSentenceList().get(0);
                // 创建4行2列表格
                XWPFTable table1 = document.createTable();
                table1.setWidth("96%");

                headerRow = table1.getRow(0);
                headerRow.getCell(0).setText("原文档");
                headerRow.getCell(0).setWidth("50%");
                headerRow.addNewTableCell().setText("对比文档");
                headerRow.getCell(1).setWidth("50%");


                XWPFTableRow row = table1.createRow();
                // Left column is the source document and right column is the compared one. Both
                // names are wrapped in Chinese title brackets.
                row.getCell(0).setText("《" + sentenceDto.getFileName() + "》");
                row.getCell(0).setWidth("50%");
                row.getCell(1).setText("《" + similarSentence.getFileName() + "》");
                row.getCell(1).setWidth("50%");

                // 第三行：从第一个单元格开始横向合并
                row = table1.createRow();
                XWPFTableCell cell = row.getCell(0);
                // RESTART on the first cell and CONTINUE on the second join the row into one cell
                // spanning both columns. Only the first cell is given text, because the continued
                // cell's content is hidden by Word.
                cell.getCTTc().addNewTcPr().addNewHMerge().setVal(STMerge.RESTART);
                cell.setText("相似度:" + similarSentence.getSimilarity() + "%");
                cell.setWidth("100%");
                // 第三行的第二个单元格并入第一个
                XWPFTableCell cell1 = row.getCell(1);
                cell1.getCTTc().addNewTcPr().addNewHMerge().setVal(STMerge.CONTINUE);

                // 添加第4行
                row = table1.createRow();
                // The fourth row places the two sentence texts side by side under their file
                // names.
                row.getCell(0).setText(sentenceDto.getSentence());
                row.getCell(0).setWidth("50%");
                row.getCell(1).setText(similarSentence.getSentence());
                row.getCell(1).setWidth("50%");

                // 添加换行符
                paragraph = document.createParagraph();
                brRun = paragraph.createRun();
                brRun.addBreak();
            }

            // 查重工具信息
            paragraph = document.createParagraph();
            paragraph.setAlignment(ParagraphAlignment.LEFT);
            titleParagraphRun = paragraph.createRun();
            titleParagraphRun.setText("查重工具信息：");
            titleParagraphRun.setFontSize(12);
            titleParagraphRun.setBold(true);
            titleParagraphRun.setFontFamily("宋体");

            // 创建一个2行2列的表格
            XWPFTable table2 = document.createTable();
            table2.setWidth("96%");

            headerRow = table2.getRow(0);
            headerRow.getCell(0).setText("查重工具");
            // The second cell is added before the widths are set, so getCell(1) on the next line
            // already exists.
            headerRow.addNewTableCell().setText("安徽可研查重工具");
            headerRow.getCell(0).setWidth("25%");
            headerRow.getCell(1).setWidth("75%");

            // 创建数据行
            dataRow = table2.createRow();
            dataRow.getCell(0).setText("版本信息");
            dataRow.getCell(0).setWidth("25%");
            dataRow.getCell(1).setText("V1.0.0");
            dataRow.getCell(1).setWidth("75%");

            // 隐私与版权声明
            paragraph = document.createParagraph();
            paragraph.setAlignment(ParagraphAlignment.LEFT);
            titleParagraphRun = paragraph.createRun();
            titleParagraphRun.setText("隐私与版权声明：");
            titleParagraphRun.setFontSize(12);
            titleParagraphRun.setBold(true);
            titleParagraphRun.setFontFamily("宋体");

            paragraph = document.createParagraph();
            paragraph.setAlignment(ParagraphAlignment.LEFT);
            titleParagraphRun = paragraph.createRun();
            // The statement is three fixed paragraphs in regular weight, unlike the bold headings
            // above them.
            titleParagraphRun.setText("1、报告编号系送检文档查重报告在本系统中的唯一编号。");
            titleParagraphRun.setFontSize(12);
            titleParagraphRun.setFontFamily("宋体");
            paragraph = document.createParagraph();
            paragraph.setAlignment(ParagraphAlignment.LEFT);
            titleParagraphRun = paragraph.createRun();
            titleParagraphRun.setText("2、本报告为系统算法自动生成，仅对您所选择比对资源范围内检验结果负责，仅供参考。");
            titleParagraphRun.setFontSize(12);
            titleParagraphRun.setFontFamily("宋体");
            paragraph = document.createParagraph();
            paragraph.setAlignment(ParagraphAlignment.LEFT);
            titleParagraphRun = paragraph.createRun();
            titleParagraphRun.setText("3、《查重报告》尊重并保护所有使用服务用户的个人隐私权。为了给您提供更准确、更有个性化的服务，《查重报告》会按照本隐私权政策的规定使用和披露您的个人信息。但《查重报告》将以高度的勤勉、审慎义务对待这些信息。除本隐私权政策另有规定外，在未征得您事先许可的情况下，《查重报告》不会将这些信息对外披露或向第三方提供。《查重报告》会不时更新本隐私权政策。您在同意《查重报告》服务使用协议之时，即视为您已经同意本隐私权政策全部内容。本隐私权政策属于《查重报告》服务使用协议不可分割的一部分。");
            titleParagraphRun.setFontSize(12);
            titleParagraphRun.setFontFamily("宋体");

            // 保存Word文档
            try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                // write serialises the whole document into memory. The returned array is taken
                // before both resources are closed by the try blocks.
                document.write(baos);
                return baos.toByteArray();
            }
        }
    }

    /**
     * 查询相似度信息
     *
     * @param query 参数
     * @return garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSimilarityInfo
     */
    @Override
    public DuplicateCheckSimilarityInfo getSimilarityInfo(ContrastQuery query) {
        // An empty docId returns a blank DuplicateCheckSimilarityInfo without touching the
        // database.
        String docId = query.getUploadDocId();
        if (StringUtils.isEmpty(docId)) {
            return new DuplicateCheckSimilarityInfo();
        }
        // 查询相似度信息
        DuplicateCheckSimilarityInfo similarityInfo = new DuplicateCheckSimilarityInfo();
        // 1. 查询与上传文档的最大相似度
        DuplicateCheckDocDto detail = docService.detail(docId);
        similarityInfo.setMaxSimilarity(detail.getMaxSimilarity());
        // 2. 查重率（上传文档与库内文档的相似度）
        similarityInfo.setDocSimilarity(detail.getDocSimilarity());
        // 3. 句段总量
        similarityInfo.setCandidateSentenceNum(detail.getCandidateSentenceNum());
        // 4. 重复文档数量
        List<DuplicateCheckResultDto> resultList = detail.getResultList();
        // A null or empty result list is reported as 0 repeated documents.
        if (CollectionUtils.isEmpty(resultList)) {
            similarityInfo.setRepeatDocCount(0);
        } else {
            similarityInfo.setRepeatDocCount(resultList.size());
        }

        // 5. 相似忽略的段落总数（文档内被忽略的段落）
        LambdaQueryWrapper<DuplicateCheckSentence> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(DuplicateCheckSentence::getDocId, docId);
        wrapper.eq(DuplicateCheckSentence::getIgnoreFlag, "0");
        long count = sentenceService.count(wrapper);
        // The long count is narrowed to int. This is only exact while the count stays within int
        // range.
        similarityInfo.setIgnoreSentenceCount((int) count);

        // 6. 大于80的相似度占比，查询相似度大于80的集合
        DuplicateCheckSentenceQuery sentenceQuery = new DuplicateCheckSentenceQuery();
        sentenceQuery.setDocId(docId);
        sentenceQuery.setSimilarity(80D);
        sentenceQuery.setIgnoreFlag("1");
        sentenceQuery.setPageFlag(false);
        List<DuplicateCheckSentenceDto> sentenceList = sentenceService.getSentenceList(sentenceQuery).getRecords();
        sentenceList = CollectionUtils.isEmpty(sentenceList) ? Collections.emptyList() : sentenceList;
        similarityInfo.setLe80PreCount(sentenceList.size());
        // Example: 3 matching sentences and a candidate number of 40 give le80PreCount 3 and the
        // text "3/40".
        similarityInfo.setLe80PreProportion(sentenceList.size() + "/" + detail.getCandidateSentenceNum());
        return similarityInfo;
    }


    /**
     * 查询所有与该段落内容相似的段落内容
     *
     * @param query 查询参数
     * @return garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSimilarSentenceDto
     */
    @Override
    public Page<DuplicateCheckSimilarSentenceDto> getSimilaritySentence(ContrastQuery query) {
        SentenceDataQuery sentenceDataQuery = new SentenceDataQuery();
        sentenceDataQuery.setDocumentId(query.getUploadDocId());
        sentenceDataQuery.setSimilarity(query.getSimilarity());
        // Paged version of getSimilaritySentenceNoPage: current and size are copied from the
        // caller, and the reader returns the page itself, totals included.
        sentenceDataQuery.setPageFlag(true);
        sentenceDataQuery.setSimilarDocId(query.getSimilarDocId());
        sentenceDataQuery.setSentenceId(query.getSentenceId());
        sentenceDataQuery.setCurrent(query.getCurrent());
        sentenceDataQuery.setSize(query.getSize());
        return sentenceSelectData.getSimilaritySentence(sentenceDataQuery);
    }

    /**
     * 查询与目标文档相似的（库内）文档
     *
     * @param docId docId
     * @return garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultDto
     */
    @Override
    public List<DuplicateCheckResultDto> getSimilarityDoc(String docId) {
        // Delegates to the result service without changing the id or the result.
        return resultService.getSimilarityDoc(docId);
    }

    /**
     * 分页查询与目标文档相似的段落内容
     *
     * @param query 查询参数
     * @return Page<? extends garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckSentence>
     */
    @Override
    public Page<? extends DuplicateCheckSentence> getSentence(ContrastQuery query) {
        SentenceDataQuery sentenceDataQuery = new SentenceDataQuery();
        sentenceDataQuery.setDocumentId(query.getUploadDocId());
        sentenceDataQuery.setSimilarity(query.getSimilarity());
        // Paged counterpart of getSentenceNoPage, with the same document and similarity filters
        // plus the caller's current and size.
        sentenceDataQuery.setPageFlag(true);
        sentenceDataQuery.setSize(query.getSize());
        sentenceDataQuery.setCurrent(query.getCurrent());
        return sentenceSelectData.getSentence(sentenceDataQuery);
    }

    @Override
    public Page<? extends DuplicateCheckSentence> getCompareSentence(ContrastQuery query) {
        // Fetches one page of the document's sentences, then attaches similar sentences to that
        // page's records in place, so the same page object is returned.
        Page<? extends DuplicateCheckSentence> page = this.getSentence(query);
        List<? extends DuplicateCheckSentence> sentences = page.getRecords();
        // Records are indexed by id so each similar sentence can find its parent in one lookup. If
        // two records share an id, the map keeps the later one.
        Map<String, DuplicateCheckSentence> map = new HashMap<>();
        List<String> sentenceIds = new ArrayList<>();
        for (DuplicateCheckSentence sentence : sentences) {
            sentenceIds.add(sentence.getId());
            map.put(sentence.getId(), sentence);
        }
        // The ids are written into the caller's query object, which stays changed after this
        // method returns.
        query.setSentenceIds(sentenceIds);
        List<DuplicateCheckSimilarSentenceDto> similaritySentenceList = this.getSimilaritySentenceNoPage(query);
        for (DuplicateCheckSimilarSentenceDto similarSentenceDto : similaritySentenceList) {
            DuplicateCheckSentence sentence = map.get(similarSentenceDto.getSentenceId());
            // A similar sentence is skipped when its sentence id has no record on this page or
            // when that record is not a DuplicateCheckSentenceDto, since only the Dto can hold
            // attached similar sentences.
            if (!(sentence instanceof DuplicateCheckSentenceDto)) {
                continue;
            }
            DuplicateCheckSentenceDto sentenceDto = (DuplicateCheckSentenceDto) sentence;
            // Attaches to the record that is already in the page, so the returned page carries the
            // added similar sentences.
            sentenceDto.addSimilarSentence(similarSentenceDto);
        }
        return page;
    }

}
