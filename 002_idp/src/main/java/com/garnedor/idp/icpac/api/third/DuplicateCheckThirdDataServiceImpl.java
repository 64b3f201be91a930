/*
 * Builds duplicate-check results over one or more documents: per-document details with sizes
 * scaled to one unit, summed similarity statistics, merged sentence lists, per-group average
 * similarity, and a Word report. The report path runs downloadCheckDuplicateReport, which calls
 * getDocumentInfo, getSentenceWithMaxSimiSentence and getSimilarityInfo and puts their results
 * into a parameter map. buildReportDocument then reads the same keys back and lays them out with
 * Apache POI. Each lookup goes through the injected services one document at a time, and this
 * class sums or concatenates the per-document results. The HTTP variant only sets response headers
 * and writes the finished bytes.
 */
package com.garnedor.idp.icpac.api.third;

import cn.hutool.core.util.IdUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hutool.core.date.LocalDateTimeUtil;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSimilarityInfo;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckSentenceQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckSimilarityInfoQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.SentenceQuery;
import com.garnedor.idp.duplicatecheck.api.service.DuplicateCheckDocumentService;
import com.garnedor.idp.duplicatecheck.api.service.IDuplicateCheckDataService;
import com.garnedor.idp.duplicatecheck.api.third.DuplicateCheckThirdDataService;
import com.garnedor.idp.duplicatecheck.api.third.emtity.query.SimilarityDataQuery;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.schedule.ProjectDeleteSchedule;
import com.garnedor.idp.icpac.service.DuplicateCheckSentenceService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTc;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTcPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STMerge;
import org.springframework.stereotype.Component;

/**
 * Spring bean with no state of its own beyond the three injected services, so one instance can
 * serve concurrent calls as far as this code goes.
 */
@Component
public class DuplicateCheckThirdDataServiceImpl implements DuplicateCheckThirdDataService {

    /**
     * Source of per-document similarity statistics, sentence lists with their most similar
     * matches, and similar-document lists.
     */
    @Resource
    IDuplicateCheckDataService dataService;

    /**
     * Supplies the per-document details (name, size, unit, start time) read by getDocumentInfo.
     */
    @Resource
    DuplicateCheckDocumentService documentService;

    /**
     * 句子service
     */
    @Resource
    DuplicateCheckSentenceService sentenceService;

    /**
     * Builds the complete report in memory first and then writes it, so nothing reaches the
     * response body until generation has succeeded; an IOException from generation leaves the body
     * empty.
     */
    @Override
    public void downloadCheckDuplicateReportToHttp(HttpServletResponse servletResponse, SimilarityDataQuery query) throws IOException {
        // The content type and header must be set before the output stream is obtained and
        // written, because once the body starts, headers can no longer change.
        servletResponse.setContentType(ProjectDeleteSchedule.transient_(""));
        servletResponse.setHeader(DuplicateCheckCandidateSentence.assert_(""), ProjectDeleteSchedule.transient_(""));
        ServletOutputStream out = servletResponse.getOutputStream();
        out.write(this.downloadCheckDuplicateReport(query));
        // Flushes but does not close the stream, leaving the response lifecycle to the servlet
        // container.
        out.flush();
    }

    /**
     * Looks up each id with documentService.detail, in input order, and scales the size string by
     * its unit. The total is the number of ids passed in, which matches the number of records
     * because one record is added per id. The size must parse as a double, or
     * NumberFormatException ends the whole call.
     */
    @Override
    public Page<DuplicateCheckDocDto> getDocumentInfo(List<String> documentIdList) {
        List<DuplicateCheckDocDto> documentDtoList = new ArrayList<>();
        for (String documentId : documentIdList) {
            DuplicateCheckDocDto documentDto = documentService.detail(documentId);
            // The first branch multiplies by 1024*1024 and the second by 1024; for example "2.5"
            // becomes "2621440.0" or "2560.0". A unit matching neither branch keeps its size and
            // unit unchanged.
            if (Objects.equals(documentDto.getFileUnit(), DuplicateCheckCandidateSentence.assert_(""))) {
                // 按单位换算文件大小
                documentDto.setFileSize(String.valueOf(Double.parseDouble(documentDto.getFileSize())*1024*1024));
                documentDto.setFileUnit(ProjectDeleteSchedule.transient_(""));
            } else if (Objects.equals(documentDto.getFileUnit(), DuplicateCheckCandidateSentence.assert_(""))) {
                documentDto.setFileSize(String.valueOf(Double.parseDouble(documentDto.getFileSize())*1024));
                documentDto.setFileUnit(ProjectDeleteSchedule.transient_(""));
            }
            documentDtoList.add(documentDto);
        }
        // Builds a Page by hand, with no current page or page size set, just to carry the list and
        // its count.
        Page<DuplicateCheckDocDto> page = new Page<>();
        page.setTotal(documentIdList.size());
        page.setRecords(documentDtoList);
        return page;
    }

    /**
     * Mutates the given lists in place. Similar sentences whose document id is in
     * similarityDocumentIdList are removed, and then any sentence left with no similar sentences
     * is removed too. A null or empty id list returns the input untouched.
     */
    @Deprecated
    private List<DuplicateCheckSentenceDto> filterSimilarSentences(List<DuplicateCheckSentenceDto> sentenceDtoList, List<String> similarityDocumentIdList) {
        if (CollectionUtils.isEmpty(similarityDocumentIdList)) {
            return sentenceDtoList;
        }
        // 遍历重复句子列表
        for (Iterator<DuplicateCheckSentenceDto> sentenceDtoIterator = sentenceDtoList.iterator(); sentenceDtoIterator.hasNext(); ) {
            DuplicateCheckSentenceDto sentenceDto = sentenceDtoIterator.next();
            // 获取相似句子列表
            List<DuplicateCheckSimilarSentenceDto> similarSentenceList = sentenceDto.getSimilarSentenceList();
            // 遍历相似句子列表，判断相似句子是否存在与相似文件ID列表中，如果存在则移除
            for (Iterator<DuplicateCheckSimilarSentenceDto> similarSentenceDtoIterator = similarSentenceList.iterator(); similarSentenceDtoIterator.hasNext(); ) {
                DuplicateCheckSimilarSentenceDto similarSentenceDto = similarSentenceDtoIterator.next();
                String similarityDocId = similarSentenceDto.getSimilarityDocId();
                if (similarityDocumentIdList.contains(similarityDocId)) {
                    similarSentenceDtoIterator.remove();
                }
            }
            // 如果相似句子列表为空，则移除重复句子
            if (CollectionUtils.isEmpty(similarSentenceList)) {
                sentenceDtoIterator.remove();
            }
        }
        return sentenceDtoList;
    }

    /**
     * Expects at least one document id. With none, the name builder stays empty and substring(0,
     * -1) throws before any report is built. Each params key is produced by the same helper call
     * that buildReportDocument uses to read it back, so the put and get sides must stay in step.
     */
    @Override
    public byte[] downloadCheckDuplicateReport(SimilarityDataQuery query) throws IOException {
        Map<String, Object> params = new HashMap<>();
        // 报告流水号
        params.put(ProjectDeleteSchedule.transient_(""), IdUtil.simpleUUID());
        // 文件名：如有多个，用分隔符拼接
        DuplicateCheckDocDto documentDto = new DuplicateCheckDocDto();
        // 分组文档信息
        List<DuplicateCheckDocDto> groupDocumentDtoList = this.getDocumentInfo(query.getDocumentIdList()).getRecords();
        StringBuilder fileNameILder = new StringBuilder();
        BigDecimal fileSize = BigDecimal.valueOf(0L);
        for (DuplicateCheckDocDto groupDocumentDto : groupDocumentDtoList) {
            // Summing through BigDecimal avoids accumulating double rounding error across many
            // documents.
            fileSize = fileSize.add(BigDecimal.valueOf(Double.parseDouble(groupDocumentDto.getFileSize())));
            fileNameILder.append(groupDocumentDto.getFileName()).append(DuplicateCheckCandidateSentence.assert_(""));
        }
        // Drops the separator appended after the last name, which works only while that separator
        // is exactly one character.
        String fileName = fileNameILder.substring(0, fileNameILder.length() - 1);
        documentDto.setFileName(fileName);
        // 文件大小：由B转换为M
        documentDto.setFileSize(formatDouble(fileSize.divide(BigDecimal.valueOf(1024L * 1024L), 6, RoundingMode.HALF_UP).doubleValue()));
        // 校验开始时间：取第一个文档的开始时间
        documentDto.setStartTime(groupDocumentDtoList.get(0).getStartTime());
        // 校验结束状态
        documentDto.setTaskStatus("");
        // The combined document gets a new id because it stands for the whole group, not for any
        // single stored document.
        documentDto.setId(IdUtil.simpleUUID());
        params.put(ProjectDeleteSchedule.transient_(""), documentDto);
        // 获取重复句子信息
        List<DuplicateCheckSentenceDto> sentenceDtoList;
        // The sentence list is unpaged and concatenated across all documents, so the report lists
        // every matching sentence.
        Page<DuplicateCheckSentenceDto> sentencePage = this.getSentenceWithMaxSimiSentence(query);
        sentenceDtoList = sentencePage.getRecords();
        params.put(DuplicateCheckCandidateSentence.assert_(""), CollectionUtils.isEmpty(sentenceDtoList) ? (new ArrayList<>()) : sentenceDtoList);
        // 重复句子数
        params.put(ProjectDeleteSchedule.transient_(""), sentenceDtoList.size());
        // 相似度统计信息
        DuplicateCheckSimilarityInfo similarityInfo = this.getSimilarityInfo(query.getDocumentIdList());
        params.put(DuplicateCheckCandidateSentence.assert_(""), similarityInfo);
        // 生成WORD
        return this.buildReportDocument(params);
    }

    /**
     * Sums the per-document counts, keeps the largest non-null maximum similarity, and averages
     * document similarity over the number of ids. A document whose similarity is null adds 0 but
     * still counts in the divisor; for example 0.4 and null over two ids give 0.2. With an empty
     * list the loop adds nothing and docSimilarity is left unset.
     */
    @Override
    public DuplicateCheckSimilarityInfo getSimilarityInfo(List<String> documentIdList) {
        // 返回信息
        DuplicateCheckSimilarityInfo result = new DuplicateCheckSimilarityInfo();
        // 如果为分组检测，需要先获取每个文档的所有信息，再进行数据汇总
        BigDecimal docTotalSimilarity = BigDecimal.valueOf(0L);
        for (String documentId : documentIdList) {
            DuplicateCheckSimilarityInfoQuery infoQuery = new DuplicateCheckSimilarityInfoQuery();
            infoQuery.setDocumentId(documentId);
            // 获取此文档的相似度统计信息
            DuplicateCheckSimilarityInfo similarityInfo = dataService.getSimilarityInfo(infoQuery);
            // 重复度
            docTotalSimilarity = docTotalSimilarity.add(BigDecimal.valueOf(similarityInfo.getDocSimilarity() == null ? 0D : similarityInfo.getDocSimilarity()));
            // 最大相似度
            Double maxSimilarity = similarityInfo.getMaxSimilarity();
            // The first non-null value always wins when the result still has none; after that only
            // strictly larger values replace it, so ties keep the earlier value.
            if (maxSimilarity != null && (result.getMaxSimilarity() == null || Double.compare(maxSimilarity, result.getMaxSimilarity()) > 0)) {
                result.setMaxSimilarity(maxSimilarity);
            }
            // 疑似重复句数(分组时等于：sum(每个文档的疑似重复句数))
            result.setCandidateSentenceNum(result.getCandidateSentenceNum() + similarityInfo.getCandidateSentenceNum());
            // 忽略句数(分组时：sum(每个文档的忽略数))
            result.setIgnoreSentenceCount(result.getIgnoreSentenceCount() + similarityInfo.getIgnoreSentenceCount());
            // 相似度大于80%句数(分组时：sum(每个文档的相似度大于80%句数))
            result.setLe80PreCount(result.getLe80PreCount() + similarityInfo.getLe80PreCount());
            // 已确认相似句数(分组时：sum(每个文档的已确认相似句数))
            result.setConfirmSentenceCount(result.getConfirmSentenceCount() + similarityInfo.getConfirmSentenceCount());
            // 相似文件个数(分组时：sum(每个文档的相似文件个数))
            result.setRepeatDocCount(result.getRepeatDocCount() + similarityInfo.getRepeatDocCount());
        }
        // 相似度大于80%比例
        result.setLe80PreProportion(result.getLe80PreCount() + DuplicateCheckCandidateSentence.assert_("") + result.getCandidateSentenceNum());
        result.setConfirmProportion(result.getConfirmSentenceCount() + ProjectDeleteSchedule.transient_("") + result.getLe80PreCount());
        // Also true when both counts are zero, so a group with nothing above the threshold reports
        // everything as confirmed.
        if (result.getConfirmSentenceCount() == result.getLe80PreCount()) {
            result.setConfirmAll(true);
        } else {
            result.setConfirmAll(false);
        }
        // 总的重复度(分组时：avg(所有文档的overallSimilarity))
        if (documentIdList.size() != 0) {
            result.setDocSimilarity(docTotalSimilarity.divide(BigDecimal.valueOf(documentIdList.size()), 6, RoundingMode.HALF_UP).doubleValue());
        }
        return result;
    }

    /**
     * Copies the caller's filters into one sentence query and runs the count three times, changing
     * only the confirm flag before each call. Each count is stored under its own key in the
     * returned map.
     */
    @Override
    public ApiResponse<Map<String, Object>> getStatisticsData(SimilarityDataQuery query) {
        Map<String, Object> statisticsData = new HashMap<>();
        DuplicateCheckSentenceQuery sentenceQuery = new DuplicateCheckSentenceQuery();
        sentenceQuery.setDocumentIdList(query.getDocumentIdList());
        sentenceQuery.setSimilarityDocumentIdList(query.getSimilarityDocumentIdList());
        sentenceQuery.setIgnoreFlag(query.getIgnoreFlag());
        sentenceQuery.setSimilarity(query.getSimilarity());

        // The query object is reused, so each setConfirmFlag call replaces the previous flag
        // before the next count runs.
        sentenceQuery.setConfirmFlag("");
        int totalCount = sentenceService.getStatisticsData(sentenceQuery);
        statisticsData.put(ProjectDeleteSchedule.transient_(""), totalCount);
        sentenceQuery.setConfirmFlag("");
        int alreadyCount = sentenceService.getStatisticsData(sentenceQuery);
        statisticsData.put(DuplicateCheckCandidateSentence.assert_(""), alreadyCount);
        sentenceQuery.setConfirmFlag("");
        int notAlreadyCount = sentenceService.getStatisticsData(sentenceQuery);
        statisticsData.put(ProjectDeleteSchedule.transient_(""), notAlreadyCount);
        return ApiResponse.data(statisticsData);
    }

    @Override
    public Page<DuplicateCheckSentenceDto> getSentenceWithMaxSimiSentence(SimilarityDataQuery query) {
        List<String> documentIds = query.getDocumentIdList();
        // 相似度
        Double similarity = query.getSimilarity();
        // 句子信息
        List<DuplicateCheckSentenceDto> result = new ArrayList<>();
        for (String documentId : documentIds) {
            SentenceQuery sentenceQuery = new SentenceQuery();
            // Unset criteria are left to the data service's defaults instead of being passed as
            // null or empty values.
            if (similarity != null) {
                sentenceQuery.setSimilarity(similarity);
            }
            if (StringUtils.isNotEmpty(query.getIgnoreFlag())) {
                sentenceQuery.setIgnoreFlag(query.getIgnoreFlag());
            }
            if (StringUtils.isNotEmpty(query.getConfirmFlag())) {
                sentenceQuery.setConfirmFlag(query.getConfirmFlag());
            }
            if (CollectionUtils.isNotEmpty(query.getSimilarityDocumentIdList())) {
                sentenceQuery.setSimilarDocIdList(query.getSimilarityDocumentIdList());
            }
            // 文档id
            sentenceQuery.setDocumentId(documentId);
            // 不分页
            sentenceQuery.setPageFlag(false);
            Page<DuplicateCheckSentenceDto> tmpSentencePage = dataService.getSentenceWithMaxSimiSentence(sentenceQuery);
            List<DuplicateCheckSentenceDto> tmpSentenceDtoList = tmpSentencePage.getRecords();
            // Null or empty record lists are skipped, so a document with no matches contributes
            // nothing.
            if (CollectionUtils.isNotEmpty(tmpSentenceDtoList)) {
                result.addAll(tmpSentenceDtoList);
            }
        }
        Page<DuplicateCheckSentenceDto> page = new Page<>();
        page.setRecords(result);
        page.setTotal(result.size());
        return page;

    }

    /**
     * Formats with a pattern from the helper; a new DecimalFormat is made on each call because
     * DecimalFormat instances are not thread-safe and must not be shared.
     */
    private String formatDouble(double d) {
        DecimalFormat decimalFormat = new DecimalFormat(ProjectDeleteSchedule.transient_(""));
        return decimalFormat.format(d);
    }

    /**
     * 查询每个组的相似情况
     */
    @Override
    public List<Map<String, Object>> getGroupSimilarityInfo(SimilarityDataQuery query) {

        List<Map<String, Object>> result = new ArrayList<>();

        List<SimilarityDataQuery.GroupInfo> groupInfoList = query.getGroupInfoList();
        Map<String, SimilarityDataQuery.GroupInfo> groupInfoMap = new HashMap<>();
        for (SimilarityDataQuery.GroupInfo groupInfo : groupInfoList) {
            List<String> documentIdList = groupInfo.getDocumentIdList();
            // Maps every member document id to its group; an id listed in several groups ends up
            // mapped to the last one.
            documentIdList.forEach(item -> {
                groupInfoMap.put(item, groupInfo);
            });

            Map<String, Object> temp = new HashMap<>();
            temp.put(DuplicateCheckCandidateSentence.assert_(""), groupInfo.getGroupId());
            // A group that gets no matches keeps this 0.0 double, while groups with matches get a
            // formatted string instead.
            temp.put(ProjectDeleteSchedule.transient_(""), 0.0);
            temp.put(DuplicateCheckCandidateSentence.assert_(""), groupInfo.getGroupName());
            result.add(temp);
        }

        List<String> documentIdList = query.getDocumentIdList();
        Map<String, Map<String, List<DuplicateCheckResultDto>>> collect = new HashMap<>();
        for (String documentId : documentIdList) {
            DuplicateCheckDocQuery duplicateCheckDocQuery = new DuplicateCheckDocQuery();
            duplicateCheckDocQuery.setDocumentId(documentId);
            // Fetches the documents found similar to this queried document, each with its
            // similarity value.
            Page<DuplicateCheckResultDto> documentPage = dataService.getSimilarityDocument(duplicateCheckDocQuery);
            List<DuplicateCheckResultDto> records = documentPage.getRecords();
            for (DuplicateCheckResultDto item : records) {
                SimilarityDataQuery.GroupInfo group = groupInfoMap.get(item.getSimilarDocId());
                // Similar documents outside every group are ignored and affect no average.
                if (group != null) {
                    Map<String, List<DuplicateCheckResultDto>> groupCollect = collect.computeIfAbsent(
                            group.getGroupId(), (key) -> new HashMap<>()
                    );
                    List<DuplicateCheckResultDto> groupDocCollect = groupCollect.computeIfAbsent(
                            documentId, (key) -> new ArrayList<>()
                    );
                    groupDocCollect.add(item);
                }
            }
        }

        // 计算各组的平均相似度：
        for (Map<String, Object> item : result) {
            // Reads the group key of this result entry and fetches that group's per-document
            // buckets; no buckets means no matches, and the default value stays.
            Map<String, List<DuplicateCheckResultDto>> groupCollect = collect.get(item.get(ProjectDeleteSchedule.transient_("")));
            if (groupCollect == null) {
                continue;
            }
            BigDecimal groupTotalDouble = new BigDecimal(0);
            for (List<DuplicateCheckResultDto> docSimilarityList : groupCollect.values()) {
                BigDecimal docTotalDouble = new BigDecimal(0);
                for (DuplicateCheckResultDto docSimilarity : docSimilarityList) {
                    docTotalDouble = docTotalDouble.add(BigDecimal.valueOf(docSimilarity.getSimilarity()));
                }
                // A bucket is created only when an item is added to it, so its size is at least 1
                // and the division cannot be by zero.
                docTotalDouble = docTotalDouble.divide(BigDecimal.valueOf(docSimilarityList.size()), 6, RoundingMode.HALF_UP);
                groupTotalDouble = groupTotalDouble.add(docTotalDouble);
            }
            // Example: document A has similarities 0.6 and 0.8, giving a mean of 0.7, and document
            // B has 0.5. The group value is (0.7 + 0.5) / 2 = 0.6.
            groupTotalDouble = groupTotalDouble.divide(BigDecimal.valueOf(groupCollect.size()), 6, RoundingMode.HALF_UP);
            String docSimilarity = formatDouble(groupTotalDouble.doubleValue());

            item.put(DuplicateCheckCandidateSentence.assert_(""), docSimilarity);
        }
        return result;
    }

    /**
     * Lays out the report in a fixed order: title, subtitle, document-info table, summary line,
     * one table per duplicate sentence, a comparison table and closing paragraphs. The params map
     * must hold the document, sentence list and similarity info under the keys used here, or the
     * casts and getters fail.
     */
    private byte[] buildReportDocument(Map<String, Object> data) throws IOException {
        // 创建Word文档对象
        try (XWPFDocument document = new XWPFDocument()) {

            // 标题段落
            XWPFParagraph titleParagraph = document.createParagraph();
            DuplicateCheckDocDto document1 = (DuplicateCheckDocDto) data.get(DuplicateCheckCandidateSentence.assert_(""));

            titleParagraph.setAlignment(ParagraphAlignment.CENTER);
            XWPFRun titleRun = titleParagraph.createRun();
            titleRun.setText(ProjectDeleteSchedule.transient_(""));
            titleRun.setFontSize(14);
            titleRun.setBold(true);
            titleRun.setFontFamily(DuplicateCheckCandidateSentence.assert_(""));

            // 第二个居中段落
            XWPFParagraph subtitleParagraph = document.createParagraph();
            subtitleParagraph.setAlignment(ParagraphAlignment.CENTER);
            XWPFRun subtitleRun = subtitleParagraph.createRun();
            subtitleRun.setText(ProjectDeleteSchedule.transient_(""));
            subtitleRun.setFontSize(14);
            subtitleRun.setBold(true);
            subtitleRun.setFontFamily(DuplicateCheckCandidateSentence.assert_(""));

            List<DuplicateCheckSentenceDto> duplicateCheckList = (List<DuplicateCheckSentenceDto>) data.get(ProjectDeleteSchedule.transient_(""));
            DuplicateCheckSimilarityInfo similarityInfo = (DuplicateCheckSimilarityInfo) data.get(DuplicateCheckCandidateSentence.assert_(""));

            XWPFParagraph sectionParagraph1 = document.createParagraph();
            sectionParagraph1.setAlignment(ParagraphAlignment.LEFT);
            XWPFRun sectionRun1 = sectionParagraph1.createRun();
            sectionRun1.setText(ProjectDeleteSchedule.transient_(""));
            sectionRun1.setFontSize(12);
            sectionRun1.setBold(true);
            sectionRun1.setFontFamily(DuplicateCheckCandidateSentence.assert_(""));

            // 文档信息表格
            XWPFTable documentTable = document.createTable();
            documentTable.setWidth(ProjectDeleteSchedule.transient_(""));
            XWPFTableRow tableRow1 = documentTable.getRow(0);
            tableRow1.getCell(0).setText(DuplicateCheckCandidateSentence.assert_(""));
            tableRow1.getCell(0).setWidth(ProjectDeleteSchedule.transient_(""));
            tableRow1.addNewTableCell().setText((String) data.get(DuplicateCheckCandidateSentence.assert_("")));
            tableRow1.getCell(1).setWidth(ProjectDeleteSchedule.transient_(""));

            XWPFTableRow tableRow2 = documentTable.createRow();
            tableRow2.getCell(0).setText(DuplicateCheckCandidateSentence.assert_(""));
            tableRow2.getCell(0).setWidth(ProjectDeleteSchedule.transient_(""));
            tableRow2.getCell(1).setText(document1.getFileName());
            tableRow2.getCell(1).setWidth(DuplicateCheckCandidateSentence.assert_(""));

            XWPFTableRow tableRow3 = documentTable.createRow();
            tableRow3.getCell(0).setText(ProjectDeleteSchedule.transient_(""));
            tableRow3.getCell(0).setWidth(DuplicateCheckCandidateSentence.assert_(""));
            // The start time of the first document, formatted with a pattern from the helper.
            String startTime = LocalDateTimeUtil.format(document1.getStartTime(), ProjectDeleteSchedule.transient_(""));
            tableRow3.getCell(1).setText(startTime);
            tableRow3.getCell(1).setWidth(DuplicateCheckCandidateSentence.assert_(""));

            XWPFTableRow tableRow4 = documentTable.createRow();
            tableRow4.getCell(0).setText(ProjectDeleteSchedule.transient_(""));
            tableRow4.getCell(0).setWidth(DuplicateCheckCandidateSentence.assert_(""));
            // Size and unit are joined with no separator between them.
            tableRow4.getCell(1).setText((new StringBuilder()).insert(0, document1.getFileSize()).append(document1.getFileUnit())
                                                                            .toString());
            tableRow4.getCell(1).setWidth(ProjectDeleteSchedule.transient_(""));

            // 添加空行
            XWPFParagraph emptyParagraph1 = document.createParagraph();
            XWPFRun emptyRun1 = emptyParagraph1.createRun();
            // An empty paragraph with a line break gives vertical spacing between blocks.
            emptyRun1.addBreak();

            XWPFParagraph sectionParagraph2 = document.createParagraph();
            sectionParagraph2.setAlignment(ParagraphAlignment.LEFT);
            XWPFRun sectionRun2 = sectionParagraph2.createRun();
            sectionRun2.setText(DuplicateCheckCandidateSentence.assert_(""));
            sectionRun2.setFontSize(12);
            sectionRun2.setBold(true);
            sectionRun2.setFontFamily(ProjectDeleteSchedule.transient_(""));

            // 统计汇总
            XWPFParagraph summaryParagraph = document.createParagraph();
            summaryParagraph.setAlignment(ParagraphAlignment.LEFT);
            XWPFRun summaryRun = summaryParagraph.createRun();
            // The five arguments fill the format's placeholders in this order: sentence count,
            // similar-file count, maximum similarity, document similarity and the count above 80%.
            // Reordering them changes what the summary says.
            summaryRun.setText(String.format(DuplicateCheckCandidateSentence.assert_(""),
                    duplicateCheckList
                            .size(),
                    similarityInfo
                            .getRepeatDocCount(),
                    similarityInfo
                            .getMaxSimilarity(),
                    similarityInfo
                            .getDocSimilarity(),
                    similarityInfo
                            .getLe80PreCount()));
            summaryRun.setFontSize(12);
            summaryRun.setBold(true);
            summaryRun.setFontFamily(ProjectDeleteSchedule.transient_(""));
            // 添加空行
            XWPFParagraph emptyParagraph2 = document.createParagraph();
            XWPFRun emptyRun2 = emptyParagraph2.createRun();
            emptyRun2.addBreak();

            // 添加重复句子信息
            for (DuplicateCheckSentenceDto sentence : duplicateCheckList) {
                // Only the first similar sentence is shown, which assumes the data service returns
                // each sentence's list non-empty and sorted with the best match first; an empty
                // list throws IndexOutOfBoundsException.
                DuplicateCheckSimilarSentenceDto duplicateSentence = sentence.getSimilarSentenceList().get(0);
                // 创建表格
                XWPFTable sentenceTable = document.createTable();
                // Each duplicate sentence gets its own two-column table, built with the same
                // first-row rule as the document table.
                sentenceTable.setWidth(DuplicateCheckCandidateSentence.assert_(""));

                XWPFTableRow sentenceTableRow1 = sentenceTable.getRow(0);
                sentenceTableRow1.getCell(0).setText(ProjectDeleteSchedule.transient_(""));
                sentenceTableRow1.getCell(0).setWidth(DuplicateCheckCandidateSentence.assert_(""));
                sentenceTableRow1.addNewTableCell().setText(ProjectDeleteSchedule.transient_(""));
                sentenceTableRow1.getCell(1).setWidth(DuplicateCheckCandidateSentence.assert_(""));

                XWPFTableRow sentenceTableRow2 = sentenceTable.createRow();
                sentenceTableRow2.getCell(0).setText(ProjectDeleteSchedule.transient_("") + sentence.getFileName()
                        + DuplicateCheckCandidateSentence.assert_(""));
                sentenceTableRow2.getCell(0).setWidth(ProjectDeleteSchedule.transient_(""));
                sentenceTableRow2.getCell(1).setText(DuplicateCheckCandidateSentence.assert_("") + duplicateSentence.getFileName()
                        + ProjectDeleteSchedule.transient_(""));
                sentenceTableRow2.getCell(1).setWidth(DuplicateCheckCandidateSentence.assert_(""));

                XWPFTableRow sentenceTableRow3 = sentenceTable.createRow();
                XWPFTableCell sentenceTableCell3 = sentenceTableRow3.getCell(0);
                CTTc cttc = sentenceTableCell3.getCTTc();
                CTTcPr ctPr = cttc.addNewTcPr();
                // RESTART on cell 0 and CONTINUE on cell 1 merge the third row horizontally, so
                // the similarity line spans both columns.
                ctPr.addNewHMerge().setVal(STMerge.RESTART);
                sentenceTableCell3.setText(ProjectDeleteSchedule.transient_("") + duplicateSentence.getSimilarity()
                        + DuplicateCheckCandidateSentence.assert_(""));
                sentenceTableCell3.setWidth(ProjectDeleteSchedule.transient_(""));

                // 合并单元格
                sentenceTableRow3.getCell(1).getCTTc().addNewTcPr().addNewHMerge().setVal(STMerge.CONTINUE);

                XWPFTableRow sentenceTableRow4 = sentenceTable.createRow();
                // The fourth row puts the checked sentence on the left and its matched sentence on
                // the right, under the file names from row two.
                sentenceTableRow4.getCell(0).setText(sentence.getSentence());
                sentenceTableRow4.getCell(0).setWidth(DuplicateCheckCandidateSentence.assert_(""));
                sentenceTableRow4.getCell(1).setText(duplicateSentence.getSentence());
                sentenceTableRow4.getCell(1).setWidth(ProjectDeleteSchedule.transient_(""));

                // 添加空行
                XWPFParagraph emptyParagraph3 = document.createParagraph();
                XWPFRun emptyRun3 = emptyParagraph3.createRun();
                emptyRun3.addBreak();

            }

            XWPFParagraph sectionParagraph3 = document.createParagraph();
            sectionParagraph3.setAlignment(ParagraphAlignment.LEFT);
            XWPFRun sectionRun3 = sectionParagraph3.createRun();
            sectionRun3.setText(DuplicateCheckCandidateSentence.assert_(""));
            sectionRun3.setFontSize(12);
            sectionRun3.setBold(true);
            sectionRun3.setFontFamily(ProjectDeleteSchedule.transient_(""));

            // 创建表格
            XWPFTable comparisonTable = document.createTable();
            comparisonTable.setWidth(DuplicateCheckCandidateSentence.assert_(""));

            XWPFTableRow comparisonTableRow1 = comparisonTable.getRow(0);
            comparisonTableRow1.getCell(0).setText(ProjectDeleteSchedule.transient_(""));
            comparisonTableRow1.addNewTableCell()
                               .setText(DuplicateCheckCandidateSentence.assert_(""));
            comparisonTableRow1.getCell(0).setWidth(ProjectDeleteSchedule.transient_(""));
            comparisonTableRow1.getCell(1).setWidth(DuplicateCheckCandidateSentence.assert_(""));

            XWPFTableRow comparisonTableRow2 = comparisonTable.createRow();
            comparisonTableRow2.getCell(0).setText(ProjectDeleteSchedule.transient_(""));
            comparisonTableRow2.getCell(0).setWidth(DuplicateCheckCandidateSentence.assert_(""));
            comparisonTableRow2.getCell(1).setText(ProjectDeleteSchedule.transient_(""));
            comparisonTableRow2.getCell(1).setWidth(DuplicateCheckCandidateSentence.assert_(""));

            // The closing section heading and three fixed paragraphs, all with a 12-point font but
            // not bold, unlike the headings.
            XWPFParagraph sectionParagraph4 = document.createParagraph();
            sectionParagraph4.setAlignment(ParagraphAlignment.LEFT);
            XWPFRun sectionRun4 = sectionParagraph4.createRun();
            sectionRun4.setText(ProjectDeleteSchedule.transient_(""));
            sectionRun4.setFontSize(12);
            sectionRun4.setBold(true);
            sectionRun4.setFontFamily(DuplicateCheckCandidateSentence.assert_(""));

            XWPFParagraph contentParagraph1 = document.createParagraph();
            contentParagraph1.setAlignment(ParagraphAlignment.LEFT);
            XWPFRun contentRun1 = contentParagraph1.createRun();
            contentRun1.setText(ProjectDeleteSchedule.transient_(""));
            contentRun1.setFontSize(12);
            contentRun1.setFontFamily(DuplicateCheckCandidateSentence.assert_(""));

            XWPFParagraph contentParagraph2 = document.createParagraph();
            contentParagraph2.setAlignment(ParagraphAlignment.LEFT);
            XWPFRun contentRun2 = contentParagraph2.createRun();
            contentRun2.setText(ProjectDeleteSchedule.transient_(""));
            contentRun2.setFontSize(12);
            contentRun2.setFontFamily(DuplicateCheckCandidateSentence.assert_(""));

            XWPFParagraph contentParagraph3 = document.createParagraph();
            contentParagraph3.setAlignment(ParagraphAlignment.LEFT);
            XWPFRun contentRun3 = contentParagraph3.createRun();
            contentRun3.setText(ProjectDeleteSchedule.transient_(""));
            contentRun3.setFontSize(12);
            contentRun3.setFontFamily(DuplicateCheckCandidateSentence.assert_(""));

            // 保存文档到ByteArrayOutputStream
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Writes the whole package into memory; the byte array is a full .docx that the caller
            // can send or store.
            document.write(outputStream);
            return outputStream.toByteArray();

        }

    }

}
