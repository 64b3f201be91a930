/*
 * Creates comparison task records for two stored documents, runs the comparison inline or on a
 * pooled thread, and stores the found differences and the final status. runComparison loads both
 * files, classifies each by the suffix of its lowercased name, and picks one of two paths. With no
 * sheet or page relationship it compares the two documents whole with the PDF2PDF comparator.
 * Otherwise it first preloads parsed Excel sheets, parsed PDF content and OCR responses, then
 * sends each relationship entry to a comparator from ComparatorFactory. Both paths type and filter
 * the results and replace any earlier results for the task, then save status 2 on success or
 * status 3 with a shortened error message on failure. The other methods list, delete and re-run
 * tasks and read sheet names, file sizes and stored HTML.
 */
package com.garnedor.idp.compare.service.impl;

import cn.hutool.core.thread.ThreadUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.enums.dto.ComparisonOcrGenericRequest;
import com.garnedor.idp.common.threepartapi.ocr.OcrGenericText;
import com.garnedor.idp.common.threepartapi.ocr.ocrstructured.OcrText;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrApiResponse;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrPageResponse;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrTable;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrTableCell;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrTableLine;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.ReadPdfUtil;
import com.garnedor.idp.compare.comparator.ComparatorFactory;
import com.garnedor.idp.compare.comparator.enums.DocumentComparatorEnum;
import com.garnedor.idp.compare.comparator.impl.Html2HtmlComparator;
import com.garnedor.idp.compare.comparator.specialcharacter.SpecialCharacter;
import com.garnedor.idp.compare.entity.dto.ExcelSheetName;
import com.garnedor.idp.compare.entity.dto.RecordFileInfo;
import com.garnedor.idp.compare.entity.po.CompareResult;
import com.garnedor.idp.compare.entity.po.CompareTask;
import com.garnedor.idp.compare.entity.po.CompareTaskHtml;
import com.garnedor.idp.compare.entity.query.CompareExcelSheetQuery;
import com.garnedor.idp.compare.entity.query.CompareResultQuery;
import com.garnedor.idp.compare.entity.query.CompareTaskQuery;
import com.garnedor.idp.compare.entity.vo.DocumentCompareVo;
import com.garnedor.idp.compare.service.CompareTaskHtmlService;
import com.garnedor.idp.compare.service.CompareTaskService;
import com.garnedor.idp.compare.service.ICompareResultService;
import com.garnedor.idp.compare.service.IDocumentCompareService;
import com.garnedor.idp.docparse.model.element.excel.ExcelSheet;
import com.garnedor.idp.docparse.model.result.excel.ExcelParserResult;
import com.garnedor.idp.docparse.old.pdfparser.core.PdfParser;
import com.garnedor.idp.docparse.old.pdfparser.pojo.ContentPojo;
import com.garnedor.idp.docparse.service.IDocumentParserService;
import com.garnedor.idp.interf.DocInfoIoService;
import com.garnedor.idp.interf.DocInfoService;
import com.garnedor.idp.po.DocInfoPo;
import com.garnedor.idp.vo.DocInfoVo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring service whose collaborators are field-injected, except SpecialCharacter, which comes
 * through the constructor so the final field is set before any method runs.
 */
@Service
public class DocumentCompareServiceImpl implements IDocumentCompareService {
    @Autowired
    private OcrGenericText ocrGenericText;
    @Autowired
    private DocInfoService docInfoService;
    @Autowired
    private DocInfoIoService docInfoIoService;
    @Autowired
    private ICompareResultService compareResultService;
    @Resource
    private Environment environment;
    /**
     * Instance used only in removeIgnored for its configured ignore list; all literal strings in
     * this class come from the static SpecialCharacter.double_ instead.
     */
    private final SpecialCharacter specialCharacter;
    @Autowired
    private CompareTaskHtmlService compareTaskHtmlService;
    private static final Logger log = LoggerFactory.getLogger(DocumentCompareServiceImpl.class);
    @Autowired
    private Html2HtmlComparator html2HtmlComparator;
    @Autowired
    private IDocumentParserService documentParserService;
    @Autowired
    private CompareTaskService compareRecordService;

    @Autowired
    public DocumentCompareServiceImpl(SpecialCharacter specialCharacter) {
        this.specialCharacter = specialCharacter;
    }

    @Override
    public CompareTask newTask(DocumentCompareVo vo) {
        CompareTask task = new CompareTask();
        task.setStatus(1);
        DocInfoPo referenceFileDocInfo = docInfoService.getById(vo.getReferenceFileId());
        task.setReferenceFileId(referenceFileDocInfo.getId());
        task.setReferenceFileName(referenceFileDocInfo.getName() + SpecialCharacter.double_("") + referenceFileDocInfo.getFormat());
        DocInfoPo compareFileDocInfo = docInfoService.getById(vo.getCompareFileId());
        task.setCompareFileName(compareFileDocInfo.getName() + SpecialCharacter.double_("") + compareFileDocInfo.getFormat());
        task.setCompareFileId(compareFileDocInfo.getId());
        compareRecordService.save(task);
        vo.setId(task.getId());
        return task;
    }

    @Override
    public CompareTask startTask(DocumentCompareVo vo) {
        CompareTask task = compareRecordService.getById(vo.getId());
        if (vo.getIsSync()) {
            runComparison(task, vo);
        } else {
            ThreadUtil.execute(() -> runComparison(task, vo));
        }
        return task;
    }

    @Override
    public CompareTask execute(DocumentCompareVo vo) {
        CompareTask task = new CompareTask();
        task.setId(vo.getId());
        task.setStatus(1);
        DocInfoPo referenceFileDocInfo = docInfoService.getById(vo.getReferenceFileId());
        task.setReferenceFileId(referenceFileDocInfo.getId());
        task.setReferenceFileName(referenceFileDocInfo.getName() + SpecialCharacter.double_("") + referenceFileDocInfo.getFormat());
        DocInfoPo compareFileDocInfo = docInfoService.getById(vo.getCompareFileId());
        task.setCompareFileName(compareFileDocInfo.getName() + SpecialCharacter.double_("") + compareFileDocInfo.getFormat());
        task.setCompareFileId(compareFileDocInfo.getId());
        compareRecordService.save(task);
        if (vo.getIsSync()) {
            runComparison(task, vo);
        } else {
            ThreadUtil.execute(() -> runComparison(task, vo));
        }
        return task;
    }

    /**
     * Runs one comparison and always leaves the task saved with status 2 or 3; it never throws to
     * the caller, because each stage catches its own exceptions and writes the status itself.
     */
    private void runComparison(CompareTask task, DocumentCompareVo vo) {
        log.info(SpecialCharacter.double_(""), task.getId());
        // Start time used only for the elapsed-time values in the log lines at the end of each
        // path.
        long taskStartTime = System.currentTimeMillis();
        List<CompareResult> compareResults = new ArrayList<>();
        ContentPojo firstPdfContent = null;
        ContentPojo secondPdfContent = null;
        FileBytesInfo file1 = null, file2 = null;
        // Both files load inside one try, so a failure on either one ends the task at this stage,
        // before any parsing is done.
        try {
            log.info(SpecialCharacter.double_(""));
            file1 = loadFileBytes(task.getReferenceFileName(), vo.getReferenceFileId());
            file2 = loadFileBytes(task.getCompareFileName(), vo.getCompareFileId());
        } catch (Exception e) {
            task.setStatus(3);
            String errorMsg = e.getMessage();
            // Keeps at most the first 900 characters of the exception message; a null message is
            // appended to the prefix as the text "null" by string concatenation.
            if (errorMsg != null && errorMsg.length() > 900) errorMsg = errorMsg.substring(0, 900);
            task.setErrorMsg(SpecialCharacter.double_("") + errorMsg);
            compareRecordService.updateById(task);
            long cost = System.currentTimeMillis() - taskStartTime;
            log.error(SpecialCharacter.double_(""), task.getId(), cost);
            return;
        }
        // A load that returns without bytes for either side also fails the task with status 3, but
        // through this branch, which writes no cost log.
        if (file1.getFileBytes() == null || file2.getFileBytes() == null) {
            task.setStatus(3);
            task.setErrorMsg(SpecialCharacter.double_(""));
            compareRecordService.updateById(task);
            return;
        }
        // Names are lowercased so that the suffix checks ignore case; each flag is set on its own,
        // and a name that matches none of the suffixes falls to the final else branch in the
        // relationship loop.
        String file1Name = file1.getFileName().toLowerCase();
        String file2Name = file2.getFileName().toLowerCase();
        boolean isFile1Pdf = file1Name.endsWith(SpecialCharacter.double_(""));
        boolean isFile2Pdf = file2Name.endsWith(SpecialCharacter.double_(""));
        boolean isFile1Excel = file1Name.endsWith(SpecialCharacter.double_("")) || file1Name.endsWith(SpecialCharacter.double_(""));
        boolean isFile2Excel = file2Name.endsWith(SpecialCharacter.double_("")) || file2Name.endsWith(SpecialCharacter.double_(""));
        boolean isFile1Image = file1Name.endsWith(SpecialCharacter.double_("")) || file1Name.endsWith(SpecialCharacter.double_(""));
        boolean isFile2Image = file2Name.endsWith(SpecialCharacter.double_("")) || file2Name.endsWith(SpecialCharacter.double_(""));
        List<CompareExcelSheetQuery> relation = vo.getCompareRelationship();
        // With no relationship, both byte arrays go straight to PDFBox without looking at the type
        // flags; a file that PDFBox cannot load throws into the catch below and gives status 3.
        if (relation == null || relation.isEmpty()) {
            ReadPdfUtil.removeWatermark(file1);
            ReadPdfUtil.removeWatermark(file2);
            // try-with-resources closes both PDDocuments on success and on failure, so PDFBox
            // resources are released before the task update in finally.
            try (PDDocument document1 = PDDocument.load(file1.getFileBytes());
                 PDDocument document2 = PDDocument.load(file2.getFileBytes())) {
                ContentPojo pdfContent1 = PdfParser.getContentPojo(document1, false);
                ContentPojo pdfContent2 = PdfParser.getContentPojo(document2, false);
                List<CompareResult> pdfResults = ComparatorFactory.get(DocumentComparatorEnum.PDF2PDF).compare(pdfContent1, pdfContent2);
                // Sets the type from which side has content: both non-empty gives 2, only
                // reference gives 3, and only compare or neither gives 1; for example, reference
                // "abc" with a null compare becomes type 3.
                pdfResults.forEach(result -> {
                    result.setRecordId(task.getId());
                    if (StringUtils.isNotEmpty(result.getReferenceContent()) && StringUtils.isNotEmpty(result.getCompareContent())) {
                        result.setType(2);
                    } else if (StringUtils.isNotEmpty(result.getReferenceContent())) {
                        result.setType(3);
                    } else {
                        result.setType(1);
                    }
                });
                // Drops any result whose two sides, after every match of the double_ pattern is
                // removed, are both blank; a side that is null counts as blank.
                pdfResults.removeIf(result -> {
                    String reference = result.getReferenceContent() == null ? "" : result.getReferenceContent().replaceAll(SpecialCharacter.double_(""), "");
                    String compare = result.getCompareContent() == null ? "" : result.getCompareContent().replaceAll(SpecialCharacter.double_(""), "");
                    if (StringUtils.isBlank(reference) && StringUtils.isBlank(compare)) {
                        return true;
                    }
                    return false;
                });
                // The ignore list runs after the blank filter, so it only sees results that have
                // some content left.
                removeIgnored(pdfResults);
                // Old results for this task are deleted before the batch insert, so re-running the
                // task replaces its results instead of adding to them.
                compareResultService.delByRecordId(task.getId());
                compareResultService.saveBatch(pdfResults);
                task.setStatus(2);
            } catch (Exception e) {
                log.error(SpecialCharacter.double_(""), task.getId(), vo.getReferenceFileId(), vo.getCompareFileId(), e);
                task.setStatus(3);
                String errorMsg = e.getMessage();
                if (errorMsg != null && errorMsg.length() > 900) errorMsg = errorMsg.substring(0, 900);
                task.setErrorMsg(SpecialCharacter.double_("") + errorMsg);
            } finally {
                compareRecordService.updateById(task);
                long cost = System.currentTimeMillis() - taskStartTime;
                log.info(SpecialCharacter.double_(""), task.getId(), cost);
            }
            // Returns so that the relationship path below never runs for a task without a
            // relationship.
            return;
        }
        try {
            //预加载所有数据
            List<ExcelSheet> file1Sheets = null;
            List<ExcelSheet> file2Sheets = null;
            OcrApiResponse<List<OcrPageResponse>> file1OcrResponse = null;
            OcrApiResponse<List<OcrPageResponse>> file2OcrResponse = null;
            // Each Excel file is parsed once here and its sheet list is reused by every
            // relationship entry; the cast to ExcelParserResult throws ClassCastException into the
            // outer catch if the parser returns some other result type.
            if (isFile1Excel) {
                ExcelParserResult parserResult = (ExcelParserResult) documentParserService.parse(file1);
                file1Sheets = parserResult.getExcelSheetList();
            }
            if (isFile2Excel) {
                ExcelParserResult parserResult2 = (ExcelParserResult) documentParserService.parse(file2);
                file2Sheets = parserResult2.getExcelSheetList();
            }
            // A PDF's text layer is always extracted. OCR also runs when the other side is Excel,
            // or when the text layer gives an empty or null outList, so that PDF-to-Excel branches
            // have page-level OCR data to select from.
            if (isFile1Pdf) {
                ReadPdfUtil.removeWatermark(file1);
                try (PDDocument doc1 = PDDocument.load(file1.getFileBytes())) {
                    firstPdfContent = PdfParser.getContentPojo(doc1, false);
                    if (isFile2Excel || firstPdfContent.getOutList() == null || firstPdfContent.getOutList().isEmpty()) {
                        file1OcrResponse = recognizeWithFallback(file1, SpecialCharacter.double_(""));
                    }
                }
            }
            if (isFile2Pdf) {
                ReadPdfUtil.removeWatermark(file2);
                try (PDDocument doc2 = PDDocument.load(file2.getFileBytes())) {
                    secondPdfContent = PdfParser.getContentPojo(doc2, false);
                    if (isFile1Excel || secondPdfContent.getOutList() == null || secondPdfContent.getOutList().isEmpty()) {
                        file2OcrResponse = recognizeWithFallback(file2, SpecialCharacter.double_(""));
                    }
                }
            }
            // Image files have no text layer, so their OCR result is the only content used for
            // them in the loop.
            if (isFile1Image) {
                file1OcrResponse = recognizeWithFallback(file1, SpecialCharacter.double_(""));
            }
            if (isFile2Image) {
                file2OcrResponse = recognizeWithFallback(file2, SpecialCharacter.double_(""));
            }
            // 复用OCR结果
            OcrApiResponse<List<OcrPageResponse>> pdfOcrResponse = file1OcrResponse;
            OcrApiResponse<List<OcrPageResponse>> imageOcrResponse = file2OcrResponse;
            // res is reset for every entry, so an entry that is skipped or gives no result adds
            // nothing, and results from all entries are appended in relationship order.
            for (CompareExcelSheetQuery query : relation) {
                List<CompareResult> res = new ArrayList<>();
                // Excel against Excel compares exactly one named sheet from each file; each sheet
                // is wrapped in a singleton list because the comparator takes sheet lists.
                if (isFile1Excel && isFile2Excel) {
                    // 从query中获取需要比对的sheet名称
                    String referenceSheetName = query.getReferenceName();
                    String compareSheetName = query.getCompareName();
                    // An entry without both sheet names is skipped with a warning instead of
                    // failing the whole task.
                    if (StringUtils.isEmpty(referenceSheetName) || StringUtils.isEmpty(compareSheetName)) {
                        log.warn(SpecialCharacter.double_(""), referenceSheetName, compareSheetName);
                        continue;
                    }
                    ExcelSheet file1Sheet = findSheet(file1Sheets, referenceSheetName);
                    ExcelSheet file2Sheet = findSheet(file2Sheets, compareSheetName);
                    if (file1Sheet != null && file2Sheet != null) {
                        List<ExcelSheet> singleFile1Sheet = Collections.singletonList(file1Sheet);
                        List<ExcelSheet> singleFile2Sheet = Collections.singletonList(file2Sheet);
                        res = ComparatorFactory.get(DocumentComparatorEnum.EXCEL2EXCEL).compare(singleFile1Sheet, singleFile2Sheet);
                    } else {
                        log.warn(SpecialCharacter.double_(""), referenceSheetName, compareSheetName);
                    }
                } else if (isFile1Pdf && isFile2Excel) {
                    OcrApiResponse<List<OcrPageResponse>> pdfOcr = pdfOcrResponse;
                    if (pdfOcr == null) {
                        log.warn(SpecialCharacter.double_(""), query);
                        continue;
                    }
                    String referenceSheetName = query.getReferenceName();
                    String compareSheetName = query.getCompareName();
                    if (StringUtils.isEmpty(referenceSheetName) || StringUtils.isEmpty(compareSheetName)) {
                        log.warn(SpecialCharacter.double_(""), referenceSheetName, compareSheetName);
                        continue;
                    }
                    OcrApiResponse<List<OcrPageResponse>> selectedPages = selectPages(pdfOcr, referenceSheetName);
                    // selectPages returns null when no requested page exists, so both the null
                    // case and the empty-data case skip this entry.
                    if (selectedPages == null || selectedPages.getData().isEmpty()) {
                        log.warn(SpecialCharacter.double_(""), referenceSheetName);
                        continue;
                    }
                    ExcelSheet compareSheet = findSheet(file2Sheets, compareSheetName);
                    if (compareSheet == null) {
                        log.warn(SpecialCharacter.double_(""), compareSheetName);
                        continue;
                    }
                    List<ExcelSheet> singleCompareSheet = Collections.singletonList(compareSheet);
                    res = ComparatorFactory.get(DocumentComparatorEnum.PDF2EXCEL).compare(selectedPages, singleCompareSheet);
                } else if (isFile1Excel && isFile2Pdf) {
                    OcrApiResponse<List<OcrPageResponse>> pdfOcr = imageOcrResponse;
                    if (pdfOcr == null) {
                        log.warn(SpecialCharacter.double_(""), query);
                        continue;
                    }
                    String referenceSheetName = query.getReferenceName();
                    String compareSheetName = query.getCompareName();
                    if (StringUtils.isEmpty(referenceSheetName) || StringUtils.isEmpty(compareSheetName)) {
                        log.warn(SpecialCharacter.double_(""), referenceSheetName, compareSheetName);
                        continue;
                    }
                    ExcelSheet referenceSheet = findSheet(file1Sheets, referenceSheetName);
                    if (referenceSheet == null) {
                        log.warn(SpecialCharacter.double_(""), referenceSheetName);
                        continue;
                    }
                    OcrApiResponse<List<OcrPageResponse>> selectedPages = selectPages(pdfOcr, compareSheetName);
                    if (selectedPages == null || selectedPages.getData().isEmpty()) {
                        log.warn(SpecialCharacter.double_(""), compareSheetName);
                        continue;
                    }
                    List<ExcelSheet> singleReferenceSheet = Collections.singletonList(referenceSheet);
                    res = ComparatorFactory.get(DocumentComparatorEnum.EXCEL2PDF).compare(singleReferenceSheet, selectedPages);
                } else if (isFile1Image && isFile2Excel) {
                    OcrApiResponse<List<OcrPageResponse>> pdfOcr = pdfOcrResponse;
                    if (pdfOcr == null) {
                        log.warn(SpecialCharacter.double_(""), query);
                        continue;
                    }
                    String referenceSheetName = query.getImageName();
                    String compareSheetName = query.getCompareName();
                    if (StringUtils.isEmpty(referenceSheetName) || StringUtils.isEmpty(compareSheetName)) {
                        log.warn(SpecialCharacter.double_(""), referenceSheetName, compareSheetName);
                        continue;
                    }
                    OcrApiResponse<List<OcrPageResponse>> selectedReferencePages = selectPages(pdfOcr, referenceSheetName);
                    if (selectedReferencePages == null || selectedReferencePages.getData().isEmpty()) {
                        log.warn(SpecialCharacter.double_(""), referenceSheetName);
                        continue;
                    }
                    ExcelSheet compareSheet = findSheet(file2Sheets, compareSheetName);
                    if (compareSheet == null) {
                        log.warn(SpecialCharacter.double_(""), compareSheetName);
                        continue;
                    }
                    List<ExcelSheet> singleCompareSheet = Collections.singletonList(compareSheet);
                    res = ComparatorFactory.get(DocumentComparatorEnum.PDF2EXCEL).compare(selectedReferencePages, singleCompareSheet);
                } else if (isFile1Excel && isFile2Image) {
                    OcrApiResponse<List<OcrPageResponse>> pdfOcr = imageOcrResponse;
                    if (pdfOcr == null) {
                        log.warn(SpecialCharacter.double_(""), query);
                        continue;
                    }
                    String referenceSheetName = query.getReferenceName();
                    String compareSheetName = query.getImageName();
                    if (StringUtils.isEmpty(referenceSheetName) || StringUtils.isEmpty(compareSheetName)) {
                        log.warn(SpecialCharacter.double_(""), referenceSheetName, compareSheetName);
                        continue;
                    }
                    ExcelSheet referenceSheet = findSheet(file1Sheets, referenceSheetName);
                    if (referenceSheet == null) {
                        log.warn(SpecialCharacter.double_(""), referenceSheetName);
                        continue;
                    }
                    OcrApiResponse<List<OcrPageResponse>> selectedPages = selectPages(pdfOcr, compareSheetName);
                    if (selectedPages == null || selectedPages.getData().isEmpty()) {
                        log.warn(SpecialCharacter.double_(""), compareSheetName);
                        continue;
                    }
                    List<ExcelSheet> singleReferenceSheet = Collections.singletonList(referenceSheet);
                    res = ComparatorFactory.get(DocumentComparatorEnum.EXCEL2PDF).compare(singleReferenceSheet, selectedPages);
                } else if (isFile1Pdf && isFile2Pdf) {
                    // 整篇文档比对一次即可，结束遍历
                    if (compareResults.isEmpty()) {
                        compareResults = ComparatorFactory.get(DocumentComparatorEnum.PDF2PDF).compare(firstPdfContent, secondPdfContent);
                    }
                    break;
                } else if (isFile1Image && isFile2Image) {
                    if (compareResults.isEmpty()) {
                        compareResults = ComparatorFactory.get(DocumentComparatorEnum.Photo2Photo).compare(file1OcrResponse, file2OcrResponse);
                    }
                    break;
                } else {
                    log.warn(SpecialCharacter.double_(""), query);
                }
                if (res != null) {
                    compareResults.addAll(res);
                }
            }
            // Same type setting and blank filtering as the whole-document path, applied to the
            // results gathered from all entries.
            compareResults.forEach(result -> {
                result.setRecordId(task.getId());
                if (StringUtils.isNotEmpty(result.getReferenceContent()) && StringUtils.isNotEmpty(result.getCompareContent())) {
                    result.setType(2);
                } else if (StringUtils.isNotEmpty(result.getReferenceContent())) {
                    result.setType(3);
                } else {
                    result.setType(1);
                }
            });
            compareResults.removeIf(result -> {
                String reference = result.getReferenceContent() == null ? "" : result.getReferenceContent().replaceAll(SpecialCharacter.double_(""), "");
                String compare = result.getCompareContent() == null ? "" : result.getCompareContent().replaceAll(SpecialCharacter.double_(""), "");
                if (StringUtils.isBlank(reference) && StringUtils.isBlank(compare)) {
                    return true;
                }
                return false;
            });
            removeIgnored(compareResults);
            compareResultService.delByRecordId(task.getId());
            compareResultService.saveBatch(compareResults);
            task.setStatus(2);
        } catch (Exception e) {
            log.error(SpecialCharacter.double_(""), task.getId(), vo.getReferenceFileId(), vo.getCompareFileId(), e);
            task.setStatus(3);
            String errorMsg = e.getMessage();
            if (errorMsg != null && errorMsg.length() > 900) errorMsg = errorMsg.substring(0, 900);
            task.setErrorMsg(SpecialCharacter.double_("") + errorMsg);
        } finally {
            compareRecordService.updateById(task);
            long cost = System.currentTimeMillis() - taskStartTime;
            log.info(SpecialCharacter.double_(""), task.getId(), cost);
        }
    }

    /**
     * Splits the configured character string into entries and removes a result when its reference
     * or compare content equals an entry exactly, not when it only contains one; for example, with
     * entries A and B, content "B" is removed but "B x" stays. Iterator.remove avoids
     * ConcurrentModificationException, and break stops a second remove on the same element, which
     * would throw IllegalStateException.
     */
    private void removeIgnored(List<CompareResult> compareResults) {
        List<String> ignoredCharacters = splitToList(specialCharacter.getCharacter());
        Iterator<CompareResult> iterator = compareResults.iterator();
        while (iterator.hasNext()) {
            CompareResult result = iterator.next();
            for (String character : ignoredCharacters) {
                if (character.equals(result.getReferenceContent()) || character.equals(result.getCompareContent())) {
                    iterator.remove();
                    break;
                }
            }
        }
    }


    @Override
    public void reExecute(Long id) {
        CompareTask record = compareRecordService.getById(id);
        DocumentCompareVo vo = new DocumentCompareVo(record.getId(), record.getReferenceFileId(), record.getCompareFileId());
        runComparison(record, vo);
    }

    @Override
    public void delBatch(List<Long> ids) {
        compareRecordService.removeByIds(ids);
        compareTaskHtmlService.delByTaskIds(ids);
        compareResultService.delByRecordIds(ids);
    }

    @Override
    public Page<CompareTask> getPageList(CompareTaskQuery query) {
        return compareRecordService.pageList(query);
    }

    @Override
    public void delete(Long id) {
        compareRecordService.removeById(id);
        compareResultService.delByRecordId(id);
    }


    @Override
    public List<CompareResult> getResultList(CompareResultQuery query) {
        List<CompareResult> list = compareResultService.getList(query);
        list.forEach(CompareResult::setLocation);
        return list;
    }

    @Override
    public Object getSheetName(DocumentCompareVo vo) {
        ExcelSheetName ex = new ExcelSheetName();
        if (vo.getReferenceFileId() != null) {
            FileBytesInfo file1 = docInfoIoService.getFileBytesInfo(vo.getReferenceFileId());
            if (file1.getFileFormat().equals(SpecialCharacter.double_("")) || file1.getFileFormat().equals(SpecialCharacter.double_(""))) {
                ExcelParserResult parserResult = (ExcelParserResult) documentParserService.parse(file1);
                List<ExcelSheet> sheetList = parserResult.getExcelSheetList();
                ex.setReferenceFileSheetName(this.getSheetNames(sheetList));
            }
        }
        if (vo.getCompareFileId() != null) {
            FileBytesInfo file2 = docInfoIoService.getFileBytesInfo(vo.getCompareFileId());
            if (file2.getFileFormat().equals(SpecialCharacter.double_("")) || file2.getFileFormat().equals(SpecialCharacter.double_(""))) {
                ExcelParserResult parserResult2 = (ExcelParserResult) documentParserService.parse(file2);
                List<ExcelSheet> sheetList2 = parserResult2.getExcelSheetList();
                ex.setCompareFileSheetName(this.getSheetNames(sheetList2));
            }
        }
        return ex;
    }

    /**
     * Returns an empty mutable list for null or empty input, otherwise the sheet names in the
     * parser's order.
     */
    public List<String> getSheetNames(List<ExcelSheet> excelSheetList) {
        if (excelSheetList == null || excelSheetList.isEmpty()) {
            return new ArrayList<>();
        }
        return excelSheetList.stream()
                .map(ExcelSheet::getSheetName)
                .collect(Collectors.toList());
    }


    @Override
    public RecordFileInfo getRecordFileInfo(Long id) {
        CompareTask record = compareRecordService.getById(id);

        RecordFileInfo recordFileInfo = new RecordFileInfo();
        if (record.getReferenceFileId() != null) {
            {
                DocInfoVo docInfoRVo = docInfoService.getDocInfo(record.getReferenceFileId().toString());
                docInfoRVo.setFileSize(Integer.parseInt(docInfoRVo.getFileSize()) / 1024 + SpecialCharacter.double_(""));
                recordFileInfo.setRDocInfo(docInfoRVo);
            }
        }
        if (record.getCompareFileId() != null) {
            DocInfoVo docInfoCVo = docInfoService.getDocInfo(record.getCompareFileId().toString());
            docInfoCVo.setFileSize(Integer.parseInt(docInfoCVo.getFileSize()) / 1024 + SpecialCharacter.double_(""));
            recordFileInfo.setCDocInfo(docInfoCVo);
        }
        return recordFileInfo;
    }

    @Override
    public void getHtml(HttpServletResponse response, Long recordId, String type) {
        LambdaQueryWrapper<CompareTaskHtml> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(CompareTaskHtml::getTaskId, recordId);
        CompareTaskHtml compareRecordHtml = compareTaskHtmlService.getOne(queryWrapper);

        response.setContentType(SpecialCharacter.double_(""));
        try (ServletOutputStream outputStream = response.getOutputStream()) {
            if (type.equals(SpecialCharacter.double_(""))) {
                response.setHeader(SpecialCharacter.double_(""), SpecialCharacter.double_(""));
                outputStream.write(compareRecordHtml.getRefHtmlStr().getBytes(StandardCharsets.UTF_8));
            } else {
                response.setHeader(SpecialCharacter.double_(""), SpecialCharacter.double_(""));
                outputStream.write(compareRecordHtml.getCompHtmlStr().getBytes(StandardCharsets.UTF_8));
            }
            outputStream.flush();
        } catch (IOException e) {
            log.error(SpecialCharacter.double_(""), e);
        }
    }

    /**
     * OCR识别，平均置信度低于阈值时换用另一组参数重新识别
     */
    private OcrApiResponse<List<OcrPageResponse>> recognizeWithFallback(FileBytesInfo fileInfo, String fileType) {
        // Scores at or above 0.7 keep the first result; for example, scores 0.9 and 0.4 average
        // 0.65, which is below 0.7, so a second request is sent and its response is returned
        // without being scored.
        final double OCR_LOW_CONFIDENCE_THRESHOLD = 0.7;
        ComparisonOcrGenericRequest primaryRequest = buildOcrRequest(fileInfo, fileType, true);
        OcrApiResponse<List<OcrPageResponse>> primaryResponse = ocrGenericText.getComparisonOcr(primaryRequest);
        log.info(SpecialCharacter.double_(""), fileInfo.getFileName(), fileType);
        double score = averageScore(primaryResponse);
        log.info(SpecialCharacter.double_(""), score);
        if (score < OCR_LOW_CONFIDENCE_THRESHOLD) {
            log.warn(SpecialCharacter.double_(""), OCR_LOW_CONFIDENCE_THRESHOLD);
            ComparisonOcrGenericRequest fallbackRequest = buildOcrRequest(fileInfo, fileType, false);
            OcrApiResponse<List<OcrPageResponse>> fallbackResponse = ocrGenericText.getComparisonOcr(fallbackRequest);
            log.info(SpecialCharacter.double_(""), fileInfo.getFileName(), fileType);
            return fallbackResponse;
        }
        return primaryResponse;
    }

    /**
     * Wraps the file bytes in a MockMultipartFile for the OCR client; the primary and fallback
     * requests set different objdet, text and table values, and only the fallback sets angle_det.
     */
    private ComparisonOcrGenericRequest buildOcrRequest(FileBytesInfo fileInfo, String fileType, boolean primary) {
        MultipartFile multipartFile = new MockMultipartFile(SpecialCharacter.double_(""), fileInfo.getFileName(), SpecialCharacter.double_(""), fileInfo.getFileBytes());
        ComparisonOcrGenericRequest request = new ComparisonOcrGenericRequest();
        request.setFile(multipartFile);
        request.setFile_type(fileType);
        request.setRec_type(SpecialCharacter.double_(""));
        if (primary) {
            request.setObjdet(SpecialCharacter.double_(""));
            request.setText(SpecialCharacter.double_(""));
            request.setTable(SpecialCharacter.double_(""));
        } else {
            request.setObjdet(SpecialCharacter.double_(""));
            request.setText(SpecialCharacter.double_(""));
            request.setTable(SpecialCharacter.double_(""));
            request.setAngle_det(SpecialCharacter.double_(""));
        }
        return request;
    }

    // 计算OCR结果的平均置信度，无分数时按1.0计
    private double averageScore(OcrApiResponse<List<OcrPageResponse>> response) {
        // Pools text scores and table-line scores into one flat list, so pages with more lines
        // weigh more; for example, text scores 0.9, 0.8 and 1.0 plus one line score of 0.5 average
        // 0.8. A missing response or no scores at all gives 1.0, which never triggers the
        // fallback.
        if (response == null || response.getData() == null || response.getData().isEmpty()) {
            return 1.0;
        }
        List<Double> allScores = new ArrayList<>();
        for (OcrPageResponse page : response.getData()) {
            if (page.getTextes() != null) {
                for (OcrText text : (List<OcrText>) page.getTextes()) {
                    Double s = toScore(text);
                    if (s != null) allScores.add(s);
                }
            }
            if (page.getTables() != null) {
                for (OcrTable table : (List<OcrTable>) page.getTables()) {
                    if (table.getTable_cells() != null) {
                        for (OcrTableCell cell : table.getTable_cells()) {
                            if (cell.getLines() != null) {
                                for (OcrTableLine line : cell.getLines()) {
                                    if (line.getScore() != null) allScores.add(line.getScore());
                                }
                            }
                        }
                    }
                }
            }
        }
        if (allScores.isEmpty()) {
            return 1.0;
        }
        return allScores.stream().mapToDouble(Double::doubleValue).average().orElse(1.0);
    }

    /**
     * 在解析后的 Excel sheet 列表中按名称查找 sheet
     */
    private ExcelSheet findSheet(List<ExcelSheet> sheets, String name) {
        // Matches on exact, case-sensitive sheet name and returns the first match, or null when
        // either argument is null or no sheet has that name.
        if (sheets == null || name == null) return null;
        return sheets.stream().filter(s -> name.equals(s.getSheetName())).findFirst().orElse(null);
    }

    /**
     * 按页号筛选 OCR 页面结果
     */
    private OcrApiResponse<List<OcrPageResponse>> selectPages(OcrApiResponse<List<OcrPageResponse>> resp, String pages) {
        if (resp == null || resp.getData() == null || resp.getData().isEmpty()) return null;
        Map<Integer, OcrPageResponse> map = resp.getData().stream().collect(Collectors.toMap(OcrPageResponse::getPage_id, x -> x, (first, second) -> first));
        List<Integer> ids = new ArrayList<>();
        for (String s : pages.split(SpecialCharacter.double_(""))) {
            try {
                ids.add(Integer.parseInt(s.trim()) - 1);
            } catch (NumberFormatException e) {
                log.warn(SpecialCharacter.double_(""), s);
            }
        }
        if (ids.isEmpty()) return null;
        List<OcrPageResponse> sel = new ArrayList<>();
        for (int id : ids) {
            OcrPageResponse page = map.get(id);
            if (page != null) sel.add(page);
            else log.warn(SpecialCharacter.double_(""), id);
        }
        if (sel.isEmpty()) return null;
        OcrApiResponse<List<OcrPageResponse>> r = new OcrApiResponse<>();
        r.setData(sel);
        return r;
    }

    /**
     * 按比较关系清空未引用的工作表内容，并只保留比较名称中所列页号的OCR页面
     */
    private void restrictSheetsAndPages(List<ExcelSheet> excelSheets, OcrApiResponse<List<OcrPageResponse>> pdfOcrResponse, List<CompareExcelSheetQuery> relation) {
        if (excelSheets != null && relation != null) {
            Set<String> reserveRef = new HashSet<>();
            for (CompareExcelSheetQuery q : relation) {
                String ref = q.getCompareName();
                String cmp = q.getReferenceName();
                if (ref != null && !ref.trim().isEmpty() && cmp != null && !cmp.trim().isEmpty()) reserveRef.add(cmp.trim());
            }
            for (ExcelSheet s : excelSheets) {
                String n = s.getSheetName();
                if (!reserveRef.contains(n)) {
                    s.setRows(new ArrayList<>());
                    log.info(SpecialCharacter.double_(""), n);
                }
            }
        }
        List<OcrPageResponse> keptPages = pdfOcrResponse != null ? pdfOcrResponse.getData() : null;
        if (keptPages != null && !keptPages.isEmpty() && relation != null) {
            List<Integer> oldIds = keptPages.stream().map(OcrPageResponse::getPage_id).collect(Collectors.toList());
            log.info(SpecialCharacter.double_(""), oldIds);
            List<Integer> indices = new ArrayList<>();
            for (CompareExcelSheetQuery q : relation) {
                String refN = q.getCompareName();
                String cmpN = q.getReferenceName();
                if (refN != null && !refN.trim().isEmpty()) {
                    String[] arr = refN.split(SpecialCharacter.double_(""));
                    List<Integer> cur = new ArrayList<>();
                    for (String p : arr) {
                        try {
                            cur.add(Integer.parseInt(p.trim()) - 1);
                        } catch (NumberFormatException e) {
                            log.warn(SpecialCharacter.double_(""), p, refN);
                        }
                    }
                    log.info(SpecialCharacter.double_(""), cmpN, Arrays.stream(arr).map(String::trim).collect(Collectors.toList()), cur);
                    indices.addAll(cur);
                } else log.info(SpecialCharacter.double_(""), cmpN);
            }
            log.info(SpecialCharacter.double_(""), indices);
            // An empty index list empties the OCR data instead of leaving it unchanged, so an
            // entry with only blank or non-numeric page parts leaves no pages at all.
            if (!indices.isEmpty()) {
                Map<Integer, OcrPageResponse> map = keptPages.stream().collect(Collectors.toMap(OcrPageResponse::getPage_id, x -> x, (first, second) -> first));
                List<OcrPageResponse> sel = new ArrayList<>();
                for (int idx : indices) {
                    OcrPageResponse p = map.get(idx);
                    if (p != null) sel.add(p);
                    else log.warn(SpecialCharacter.double_(""), idx);
                }
                pdfOcrResponse.setData(sel);
                log.info(SpecialCharacter.double_(""), sel.stream().map(OcrPageResponse::getPage_id).collect(Collectors.toList()));
            } else {
                pdfOcrResponse.setData(new ArrayList<>());
                log.info(SpecialCharacter.double_("") );
            }
        }
    }

    /**
     * 清空未在比较关系（图片名与比较名均已填写）中作为比较名引用的工作表内容
     */
    private void filterSheetsByCompareName(List<CompareExcelSheetQuery> relation, List<ExcelSheet> excelSheets) {
        if (excelSheets == null || relation == null) return;
        
        Set<String> reserveCompare = new HashSet<>();
        for (CompareExcelSheetQuery q : relation) {
            String imageName = q.getImageName();
            String cmp = q.getCompareName();
            if (imageName != null && !imageName.trim().isEmpty() && cmp != null && !cmp.trim().isEmpty()) reserveCompare.add(cmp.trim());
        }
        for (ExcelSheet s : excelSheets) {
            String n = s.getSheetName();
            if (!reserveCompare.contains(n)) {
                s.setRows(new ArrayList<>());
                log.info(SpecialCharacter.double_(""), n);
            }
        }
    }

    /**
     * 清空未在比较关系（图片名与参考名均已填写）中作为参考名引用的工作表内容
     */
    private void filterSheetsByImage(List<CompareExcelSheetQuery> relation, List<ExcelSheet> excelSheets) {
        if (excelSheets == null || relation == null) return;
        
        Set<String> reserveCompare = new HashSet<>();
        for (CompareExcelSheetQuery q : relation) {
            String imageName = q.getImageName();
            String referenceName = q.getReferenceName();
            if (imageName != null && !imageName.trim().isEmpty() && referenceName != null && !referenceName.trim().isEmpty()) reserveCompare.add(referenceName.trim());
        }
        for (ExcelSheet s : excelSheets) {
            String n = s.getSheetName();
            if (!reserveCompare.contains(n)) {
                s.setRows(new ArrayList<>());
                log.info(SpecialCharacter.double_(""), n);
            }
        }
    }

    /**
     * 根据比较关系选择相应的Excel工作表
     */
    private List<ExcelSheet> selectSheets(List<ExcelSheet> sheets, List<CompareExcelSheetQuery> relation, boolean isReference) {
        if (sheets == null || sheets.isEmpty()) return new ArrayList<>();
        if (relation == null || relation.isEmpty()) {
            log.info(SpecialCharacter.double_(""));
            return new ArrayList<>();
        }
        
        Map<String, ExcelSheet> sheetMap = sheets.stream()
            .collect(Collectors.toMap(ExcelSheet::getSheetName, x -> x, (first, second) -> first));
        List<ExcelSheet> selected = new ArrayList<>();
        for (CompareExcelSheetQuery q : relation) {
            String sheetName = isReference ? q.getReferenceName() : q.getCompareName();
            if (sheetName != null && sheetMap.containsKey(sheetName)) {
                selected.add(sheetMap.get(sheetName));
            } else {
                log.warn(SpecialCharacter.double_(""), sheetName);
            }
        }
        return selected;
    }

    /**
     * String.split treats the separator as a regex and drops trailing empty parts, and
     * Arrays.asList gives a fixed-size list, so callers can read it but not add or remove
     * elements.
     */
    private List<String> splitToList(String joined) {
        return Arrays.asList(joined.split(SpecialCharacter.double_("")));
    }

    /**
     * Names with the matching suffix are fetched as stored; any other name, including null, goes
     * through getFileBytesConvert.
     */
    private FileBytesInfo loadFileBytes(String fileName, Long docInfoId) {
        boolean keepOriginal = fileName != null &&
                fileName.toLowerCase().endsWith(SpecialCharacter.double_(""));

        if (keepOriginal) {
            return docInfoIoService.getFileBytesInfo(docInfoId);
        } else {
            return docInfoIoService.getFileBytesConvert(docInfoId);
        }
    }

    /**
     * 以固定参数调用一次 OCR 服务
     */
    private OcrApiResponse<List<OcrPageResponse>> recognizeDocumentOnce(FileBytesInfo fileInfo) {
        MultipartFile multipartFile = new MockMultipartFile(
                SpecialCharacter.double_(""),
                fileInfo.getFileName(),
                SpecialCharacter.double_(""),
                fileInfo.getFileBytes()
        );
        ComparisonOcrGenericRequest request = new ComparisonOcrGenericRequest();
        request.setObjdet(SpecialCharacter.double_(""));
        request.setText(SpecialCharacter.double_(""));
        request.setTable(SpecialCharacter.double_(""));
        request.setRec_type(SpecialCharacter.double_(""));
        request.setFile(multipartFile);
        request.setFile_type(SpecialCharacter.double_(""));
        return ocrGenericText.getComparisonOcr(request);
    }

    /**
     * Looks up two no-argument methods by name using reflection and returns the first value that
     * is a Number as a double. A failure or a value that is not a Number on the first lookup moves
     * on to the second, and null is returned when neither gives a number, so averageScore leaves
     * that text out.
     */
    private Double toScore(OcrText t) {
        try {
            java.lang.reflect.Method m = t.getClass().getMethod(SpecialCharacter.double_(""));
            Object v = m.invoke(t);
            if (v instanceof Number) return ((Number) v).doubleValue();
        } catch (Exception ignore) {
        }
        try {
            java.lang.reflect.Method m = t.getClass().getMethod(SpecialCharacter.double_(""));
            Object v = m.invoke(t);
            if (v instanceof Number) return ((Number) v).doubleValue();
        } catch (Exception e) {
            log.debug(SpecialCharacter.double_(""));
        }
        return null;
    }

}
