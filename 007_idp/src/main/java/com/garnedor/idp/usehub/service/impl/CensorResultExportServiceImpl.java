/*
 * Streams a censor-result Excel workbook straight into the HTTP response, one sheet per document.
 * It sets the response headers, loads the task's rule results through UseHubTaskService, trims
 * each result's reason text and oversized extracted values, and swaps batch numbers for batch
 * names taken from the scene's task documents. It then groups the results by the document ids of
 * their extraction results. DocInfoService supplies the document names, which become sheet names
 * after duplicate numbering and length capping, and ExcelExportUtils writes the workbook. The
 * returned string is only the configured or requested export path, because the workbook itself
 * goes to the response output stream.
 */
package com.garnedor.idp.usehub.service.impl;

import com.garnedor.idp.common.excel.ExcelExportUtils;
import com.garnedor.idp.common.excel.ExportExcelDto;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.interf.DocInfoService;
import com.garnedor.idp.usehub.config.CensorThreadPoolProperties;
import com.garnedor.idp.usehub.controller.BaiduExtractController;
import com.garnedor.idp.usehub.dao.mapper.UsehubTaskDocMapper;
import com.garnedor.idp.usehub.dao.mapper.UsehubTaskMergeFileMapper;
import com.garnedor.idp.vo.DocInfoVo;
import com.garnedor.usehub.dto.CensorResultExportRequestDto;
import com.garnedor.usehub.dto.UsehubTaskRuleResultDto;
import com.garnedor.usehub.dto.excelexport.CensorResultDto;
import com.garnedor.usehub.po.UsehubTaskDocPo;
import com.garnedor.usehub.po.UsehubTaskExtractResultPo;
import com.garnedor.usehub.service.CensorResultExportService;
import com.garnedor.usehub.service.UseHubTaskService;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 审查结果导出实现类
 */
@Service
public class CensorResultExportServiceImpl implements CensorResultExportService {
    /**
     * The empty default after the colon leaves this an empty string when the property is unset; a
     * non-empty path on the request overrides it.
     */
    @Value("${idp.file.excel.exportpath:}")
    private String exportPath;
    @Resource
    private DocInfoService docInfoService;
    @Resource
    private UsehubTaskDocMapper usehubTaskDocMapper;
    @Resource
    private UseHubTaskService useHubTaskService;
    @Resource
    private UsehubTaskMergeFileMapper usehubTaskMergeFileMapper;

    /**
     * Headers and status are set before the output stream is taken and handed to the export DTO,
     * since the final exportExcel call writes the workbook directly into the response body.
     */
    @Override
    public String exportCensorResult(HttpServletResponse response, CensorResultExportRequestDto censorResultExportRequestDto) throws IOException {
        // 导出文件的路径
        String exportFilePath = this.exportPath;
        if (StringUtils.isNotEmpty(censorResultExportRequestDto.getExportFilePath())) {
            exportFilePath = censorResultExportRequestDto.getExportFilePath();
        }
        ExportExcelDto exportExcelDto = new ExportExcelDto();
        // A missing file name is filled in on the request DTO itself, so that default name is what
        // gets URL-encoded into the header below.
        if (StringUtils.isEmpty(censorResultExportRequestDto.getExportFileName())) {
            censorResultExportRequestDto.setExportFileName(CensorThreadPoolProperties.try_(""));
        }
        response.setCharacterEncoding(BaiduExtractController.do_(""));
        response.setContentType(CensorThreadPoolProperties.try_(""));
        response.setHeader(BaiduExtractController.do_(""), CensorThreadPoolProperties.try_(""));
        // The file name is URL-encoded before it goes into the header value, so characters outside
        // the plain header range are percent-encoded.
        response.setHeader(BaiduExtractController.do_(""), new StringBuilder().insert(0, CensorThreadPoolProperties.try_(""))
                .append(URLEncoder.encode(censorResultExportRequestDto.getExportFileName(), BaiduExtractController.do_(""))).toString());
        response.setStatus(HttpServletResponse.SC_OK);

        exportExcelDto.setOut(response.getOutputStream());
        // 查询审查结果
        List<UsehubTaskRuleResultDto> usehubTaskRuleResultDtoList = (List)
                this.useHubTaskService.censorTaskRuleResult(String.valueOf(censorResultExportRequestDto.getTaskId()), String.valueOf(censorResultExportRequestDto.getSceneId()), null, null).get(CensorThreadPoolProperties.try_(""));

        // The scene's task documents are fetched once and used below as the lookup table from a
        // result's batch number to its batch name.
        List<UsehubTaskDocPo> taskDocInfo = this.usehubTaskDocMapper.getTaskDocInfo(censorResultExportRequestDto.getSceneId(), "");
        // 按照文档id分组
        Map<String, List<CensorResultDto>> censorResultDtoMap = new HashMap<>();
        // Each rule result is cleaned in place and then filed under every distinct document id
        // that its extraction results point to, so one rule result can appear on several sheets.
        usehubTaskRuleResultDtoList.forEach(item -> {
            if (StringUtils.isNotEmpty(item.getResultReason())) {
                // Both removals go through replaceAll, so their arguments are treated as regular
                // expressions, not literal text.
                String resultResason = item.getResultReason()
                        .replaceAll(CensorThreadPoolProperties.try_(""), "")
                        .replaceAll(BaiduExtractController.do_(""), "");
                item.setResultReason(resultResason);
            }

            List<UsehubTaskExtractResultPo> taskExtractResultPoList = item.getTaskExtractResultPos();
            // 若提取结果超过32767，则截取前32767字符插入到excel中
            int i = 0;
            for (UsehubTaskExtractResultPo taskExtractResultPo : taskExtractResultPoList) {
                // 32767 is the most characters an Excel cell holds, so a 40000-character value is
                // cut to its first 32767; null entries and null results are passed over.
                if (taskExtractResultPo != null && taskExtractResultPo.getResult() != null && taskExtractResultPo.getResult().length() > 32767) {
                    taskExtractResultPo.setResult(taskExtractResultPo.getResult().substring(0, 32767));
                    taskExtractResultPoList.set(i, taskExtractResultPo);
                }
                i++;
            }
            item.setTaskExtractResultPos(taskExtractResultPoList);
            // 将批次号替换为批次名称
            for (UsehubTaskDocPo usehubTaskDoc : taskDocInfo) {
                // The first task document with an equal batch number wins; if none matches, the
                // batch number stays as it was.
                if (item.getBatchNo().equals(usehubTaskDoc.getBatchNo())) {
                    item.setBatchNo(usehubTaskDoc.getBatchName());
                    break;
                }
            }
            taskExtractResultPoList.forEach(entityTmp -> {
                // 跳过没有文档id的提取结果
                if (entityTmp.getDocId() == null) {
                    return;
                }
                // computeIfAbsent creates a document's list the first time its id is seen; keys
                // are strings so they match the String.valueOf(doc.getId()) lookup further down.
                List<CensorResultDto> list = censorResultDtoMap.computeIfAbsent(String.valueOf(entityTmp.getDocId()), key -> new ArrayList<>());
                // The id check stops a rule result from being added twice to one document's list,
                // e.g. two extraction results that both carry doc id 5 still give one row on that
                // sheet.
                boolean flag = false;
                for (CensorResultDto dto : list) {
                    if (dto.getId().equals(item.getId())) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    list.add(item);
                }
            });
        });

        // Only documents with at least one result are looked up, and sheets follow the order of
        // the returned DocInfoVo list, not the map's order.
        List<String> docIdList = new ArrayList<>(censorResultDtoMap.keySet());
        List<DocInfoVo> docInfo = this.docInfoService.getDocInfo(docIdList);

        List<String> sheetNames = new ArrayList<>();
        List dataset = new ArrayList();
        // 记录相同名字文件的数量，重命名sheet避免重名
        Map<String, Integer> sameFileName = new HashMap<>();
        docInfo.forEach(doc -> {
            List<CensorResultDto> list = censorResultDtoMap.get(String.valueOf(doc.getId()));
            // A returned document whose id has no grouped results gets no sheet.
            if (list == null) {
                return;
            }
            String sheetName = doc.getName();
            // sameFileName counts how often each document name has been seen; the first occurrence
            // keeps its name, and later ones get the appended counter.
            int num = sameFileName.getOrDefault(sheetName, 0);
            num = num + 1;
            sameFileName.put(sheetName, num);
            if (num > 1) {
                String number = String.valueOf(num);
                // excel sheet名称长度不大于31字符
                int i = 31 - number.length() - 1;
                if (i < 1) {
                    i = 1;
                }
                if (sheetName.length() > i) {
                    sheetName = sheetName.substring(0, i);
                }
                sheetName = new StringBuilder().insert(0, sheetName).append(BaiduExtractController.do_("")).append(number).toString();
            } else {
                // A first occurrence is only cut to Excel's 31-character sheet-name limit.
                if (sheetName.length() > 31) {
                    sheetName = sheetName.substring(0, 31);
                }
            }
            sheetNames.add(sheetName);
            dataset.add(list);
        });
        // Dataset, sheet names and titles are parallel lists filled in the same loop, so index k
        // of each describes the same sheet; the sheet names double as table titles.
        exportExcelDto.setDataset(dataset);
        exportExcelDto.setSheetNames(sheetNames);
        exportExcelDto.setTableTitles(sheetNames);
        List<Class> classList = new ArrayList<>();
        // Adds one CensorResultDto entry per sheet, keeping classList the same length as the other
        // lists.
        sheetNames.forEach(item -> classList.add(CensorResultDto.class));
        exportExcelDto.setClassList(classList);
        ExcelExportUtils.exportExcel(exportExcelDto);
        return exportFilePath;
    }
}
