/*
 * Extracts configured elements from an Excel document for one subtask. It loads the bytes through
 * getFileInfo, parses the workbook once with ReadExcelUtil and caches the structure in
 * ElementExcelExtractorFactory by subtask id. It then runs the per-type element extractors, sheet
 * and table elements first and text, number and date elements after. Progress goes to
 * PollSentProcess up to 78 while elements run and is set to 80 at the end. All per-subtask caches
 * are cleared in the finally block whether or not extraction succeeds.
 */
package com.garnedor.idp.icpac.docexamine.executor.imp;

import cn.hutool.core.util.IdUtil;

import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import com.garnedor.idp.icpac.common.util.ReadExcelUtil;
import com.garnedor.idp.icpac.doccontrast.entity.dto.DocSubtaskDto;
import com.garnedor.idp.icpac.doccontrast.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.po.DocSubtask;
import com.garnedor.idp.icpac.doccontrast.entity.query.ConfigDocElementQuery;
import com.garnedor.idp.icpac.doccontrast.service.IDocSubtaskService;
import com.garnedor.idp.icpac.doccontrast.util.ExecutorFactory;
import com.garnedor.idp.icpac.docexamine.executor.IElementExcelExtractor;
import com.garnedor.idp.icpac.docexamine.executor.IExtractor;
import com.garnedor.idp.icpac.docexamine.executor.imp.excelelementextractor.ElementExcelExtractorFactory;
import com.garnedor.idp.icpac.docexamine.progressbar.entity.PollSentProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * excel提取器
 *
 */
@Service
public class ExcelExtractorImpl extends AbstractExtractor implements IExtractor {

    private static final Logger log = LoggerFactory.getLogger(ExcelExtractorImpl.class);

    @Resource
    private IDocSubtaskService subtaskService;

    public ExcelExtractorImpl() {
        super(ExecutorFactory.EXCEL_EXECUTOR);
    }

    @Override
    public List<ExtractElement> extract(DocSubtaskDto subTask) {
        List<ExtractElement> extractElements = new ArrayList<>();
        FileBytesInfo docFileInfo = getFileInfo(subTask);
        // This throw comes before the try, so the finally cleanup does not run; nothing was
        // cached, because getFileInfo caches only when it returns non-null.
        if (docFileInfo == null) {
            throw new BusinessException("没有查询到文档信息！");
        }
        try {
            // All elements of the version, of every type, form the progress denominator.
            ConfigDocElementQuery totalEleQuery = new ConfigDocElementQuery();
            totalEleQuery.setDocVersionId(subTask.getDocVersionId());
            List<ConfigDocElement> totalElements = docElementService.getList(totalEleQuery);
            // Element extractors receive only the subtask id, so the parsed structure has to be
            // stored under that id before either loop starts.
            ElementExcelExtractorFactory.cellDataMapMap.put(subTask.getId(), ReadExcelUtil.structure(docFileInfo));
            //1.先提取sheet和table数据
            List<String> sheet = new ArrayList<>(Arrays.asList("sheet", "table"));
            ConfigDocElementQuery elementQuery = new ConfigDocElementQuery(subTask.getDocVersionId(), sheet);
            List<ConfigDocElement> sheetElements = docElementService.getList(elementQuery);
            //2.提取文本、数字、时间
            ArrayList<String> exceptSheet = new ArrayList<>(Arrays.asList("text", "number", "date"));
            // The same query object is reused: its version id is kept and only the type list is
            // replaced.
            elementQuery.setElementTypes(exceptSheet);
            List<ConfigDocElement> contentElements = docElementService.getList(elementQuery);
            for (ConfigDocElement element : sheetElements) {
                ExtractElement extractElement;
                // A failing element is logged and replaced by an empty result instead of stopping
                // the remaining elements.
                try {
                    extractElement = extractElement(subTask, element);
                } catch (Exception e) {
                    extractElement = extractEmptyElement(subTask, element);
                    log.error("要素【" + element.getElementName() + "】提取异常", e);
                }
                extractElements.add(extractElement);
                // Progress is the share of all version elements finished, scaled to 78: after 3 of
                // 10 elements it is 0.3 × 78 = 23.4, stored as "23.40".
                Double progress = ((double) extractElements.size() / (double) totalElements.size()) * 78;
                PollSentProcess.put(subTask.getId(), String.format("%.2f", progress));
            }

            for (ConfigDocElement element : contentElements) {
                ExtractElement extractElement;
                try {
                    extractElement = extractElement(subTask, element);
                } catch (Exception e) {
                    extractElement = extractEmptyElement(subTask, element);
                    log.error("要素【" + element.getElementName() + "】提取异常", e);
                }
                extractElements.add(extractElement);
                Double progress = ((double) extractElements.size() / (double) totalElements.size()) * 78;
                PollSentProcess.put(subTask.getId(), String.format("%.2f", progress));
            }
            // Both the success path and the failure path end at 80.
            PollSentProcess.put(subTask.getId(), String.format("%.2f", (double) 80));
        } catch (Exception e) {
            log.error("excel文档提取异常:{}", e.getMessage(), e);
            PollSentProcess.put(subTask.getId(), String.format("%.2f", (double) 80));
            DocSubtask subtask = subtaskService.getDetail(subTask.getId());
            subtask.setExecuteStatus(2);
            subtaskService.updateById(subtask);
            throw new BusinessException("excel文档提取异常，请查看后台日志");
        } finally {
            //移除缓存
            docFileInfoMap.remove(subTask.getId());
            ElementExcelExtractorFactory.cellDataMapMap.remove(subTask.getId());
            ElementExcelExtractorFactory.excelSheetDataMaps.remove(subTask.getId());
            ElementExcelExtractorFactory.excelTableDataMaps.remove(subTask.getId());
        }
        return extractElements;
    }

    /**
     * 提取文档要素
     */
    private ExtractElement extractElement(DocSubtaskDto dto, ConfigDocElement element) {
        // Picks the extractor registered for the element's type; an exception from the lookup or
        // the call reaches the loop in extract, which substitutes an empty element.
        IElementExcelExtractor elementExtractor = ElementExcelExtractorFactory.get(element.getElementType());

        ExtractElement extractElement = elementExtractor.extractElement(dto.getId(), element);

        // These identity fields are overwritten here whatever the element extractor set.
        extractElement.setId(IdUtil.simpleUUID());
        extractElement.setDocId(dto.getDocId());
        extractElement.setDocElementId(element.getId());
        extractElement.setDocFormat(dto.getDocFormat());
        extractElement.setElementType(element.getElementType());
        extractElement.setDocElementId(element.getId());
        return extractElement;
    }

}
