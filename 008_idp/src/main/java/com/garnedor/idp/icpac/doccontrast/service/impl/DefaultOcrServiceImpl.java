/*
 * Runs OCR on a stored document through a remote OCR client and turns the reply into a
 * PdfOcrResponse with table views, a combined JSON string and file details. getPdfOcrResponse
 * merges the identify and extract JSON of an OCR extract config into one map. It loads the file
 * bytes unless they are given, sends them with the merged config, and parses the reply. Each
 * returned table is then reshaped into headers and row maps, transposed first when an element's
 * extract rule asks for it. packingOcrResponseJson serialises every recognised category into one
 * pretty-printed JSON document.
 */
package com.garnedor.idp.icpac.doccontrast.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SftpException;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.dio.service.FileService;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.SingleSealInfo;
import com.garnedor.idp.extract.domain.extractor.ocrconfigxtract.SingleSignInfo;
import com.garnedor.idp.extract.domain.extractor.ocrconfigxtract.SingleWriteDataInfo;
import com.garnedor.idp.icpac.common.config.OverAllVarConfig;
import com.garnedor.idp.icpac.common.entity.PdfOcrResponse;
import com.garnedor.idp.icpac.common.entity.TabHead;
import com.garnedor.idp.icpac.common.entity.TableInfo;
import com.garnedor.idp.icpac.common.entity.po.ConfigOcrExtract;
import com.garnedor.idp.icpac.common.ocr.entity.config.extract.table.TableConfig;
import com.garnedor.idp.icpac.common.ocr.service.ConfigOcrExtractService;
import com.garnedor.idp.icpac.doccontrast.entity.po.ConfigDocElement;
import com.garnedor.idp.icpac.doccontrast.service.IConfigDocElementService;
import com.garnedor.idp.icpac.doccontrast.service.OcrService;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.icpac.feign.OcrFeign;
import com.garnedor.idp.interf.DocService;
import com.garnedor.idp.interf.FileSystemInterface;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.po.FileInfoPo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;

@Service
public class DefaultOcrServiceImpl implements OcrService {
    private static final Logger log = LoggerFactory.getLogger(DefaultOcrServiceImpl.class);

    @Autowired
    private ConfigOcrExtractService extractService;
    @Autowired
    private OcrFeign feign;
    @Resource
    private FileSystemInterface fileInfoService;
    @Resource
    private DocService docService;
    @Resource
    private FileService fileService;
    @Resource
    private IConfigDocElementService configDocElementService;
    @Resource
    private OverAllVarConfig allVarConfig;

    @Override
    public PdfOcrResponse getPdfOcrResponse(String ocrExtractId, Long docId, String type, byte[] fileBytes)
            throws SftpException, JSchException, IOException {
        // Extract JSON is merged after identify JSON, so a key present in both takes the extract
        // value.
        ConfigOcrExtract ocrConfig = extractService.ocrDetail(ocrExtractId);
        Map<String, Object> ocrConfigMap = new HashMap<>();
        String identifyJson = ocrConfig.getIdentifyJson();
        JSONObject identifyMap = JSON.parseObject(identifyJson);
        ocrConfigMap.putAll(identifyMap);
        String extractJson = ocrConfig.getExtractJson();
        JSONObject extractMap = JSON.parseObject(extractJson);
        ocrConfigMap.putAll(extractMap);
        // The same docId is looked up in two stores: the file system record supplies the path and
        // file name, and the document record supplies the format.
        DocFilePo fileInfo = (DocFilePo) fileInfoService.getById(docId);
        FileInfoPo fileInfoPo = (FileInfoPo) docService.getById(docId);
        // Bytes supplied by the caller skip the download; otherwise the file is fetched by its
        // stored path.
        if (fileBytes == null) {
            fileBytes = fileService.download(fileInfo.getFilePath());
        }
        // Any format other than pdf, ignoring case, is sent as an image: "PDF" gives pdf and "png"
        // gives img.
        String attachmentType = "pdf".equalsIgnoreCase(fileInfoPo.getFormat()) ? "pdf" : "img";
        ApiResponse<String> ocrResponseJson = null;
        log.info("模板:{} " + JSON.toJSONString(ocrConfigMap), ocrConfig.getOcrName());
        PdfOcrResponse ocrResponse = new PdfOcrResponse();
        try {
            // A failure of the remote call, whatever the exception type, is turned into a
            // BusinessException, so callers see one error for every kind of OCR call failure.
            ocrResponseJson = feign.ocr(JSONObject.toJSONString(ocrConfigMap), attachmentType, fileBytes);
        } catch (Exception e) {
            ocrResponse.setStatus(0);
            throw new BusinessException("OCR识别异常");
        }
        try {
            // When the reply data is empty, the response stays a fresh PdfOcrResponse. When the
            // data cannot be parsed, the error is logged and the status is set to 0 instead of
            // being thrown, and processing continues with the default object.
            if (StringUtils.isNotEmpty(ocrResponseJson.getData())) {
                ocrResponse = JSONObject.parseObject(ocrResponseJson.getData(), PdfOcrResponse.class);
                log.info(ocrResponseJson.getData());
            }
        } catch (JSONException e) {
            log.error("OCR结果转化为对象失败", e);
            ocrResponse.setStatus(0);
        }
        // Table element configs are fetched with the OCR extract id used as the version id, and
        // their extract rules decide transposition below.
        List<ConfigDocElement> configDocElements = configDocElementService.getOcrTableElement(ocrExtractId);
        Map<String, List<TableInfo>> tableInfo = new HashMap<>();
        // Table reshaping runs only when the OCR returned at least one table; otherwise tableInfo
        // stays an empty map.
        if (!ocrResponse.getTable().isEmpty()) {
            tableInfo = reSetAllTable(ocrResponse, configDocElements);
        }
        // The combined JSON is built from the raw OCR tables, not from the reshaped tableInfo.
        String ocrPackingOcrResponseJson = packingOcrResponseJson(ocrResponse, ocrResponse.getTable());
        ocrResponse.setTableInfo(tableInfo);
        ocrResponse.setOcrResponseJson(ocrPackingOcrResponseJson);
        ocrResponse.setAttachmentType(attachmentType);
        ocrResponse.setDocId(docId);
        ocrResponse.setExtractFile(fileBytes);
        ocrResponse.setFilename(fileInfo.getFileName());
        return ocrResponse;
    }

    /**
     * Serialises the seal, sign, writedata, text, date, number and table sections of the response
     * into one pretty-printed JSON object, with one key per section. Gson tree conversion lets
     * each map keep its own nested structure, and the writedata key is filled from getWritedate.
     */
    public String packingOcrResponseJson(PdfOcrResponse ocrResponse, LinkedMultiValueMap<String, List<String>> table)
            throws JsonProcessingException {
        Map<String, SingleSealInfo> seal = ocrResponse.getSeal();
        Map<String, SingleSignInfo> sign = ocrResponse.getSign();
        Map<String, SingleWriteDataInfo> writData = ocrResponse.getWritedate();
        Map<String, String> text = ocrResponse.getText();
        Map<String, String> number = ocrResponse.getNumber();
        Map<String, String> date = ocrResponse.getDate();
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // 创建一个JsonObject，用于存放转换后的数据
        JsonObject jsonObject = new JsonObject();
        // 使用Gson将对象转换为JsonTree，再将其添加到JsonObject中
        jsonObject.add("seal", gson.toJsonTree(seal));
        jsonObject.add("sign", gson.toJsonTree(sign));
        jsonObject.add("writedata", gson.toJsonTree(writData));
        jsonObject.add("text", gson.toJsonTree(text));
        jsonObject.add("date", gson.toJsonTree(date));
        jsonObject.add("number", gson.toJsonTree(number));
        jsonObject.add("table", gson.toJsonTree(table));
        // 将JsonObject转换为JSON字符串
        String json = gson.toJson(jsonObject);
        return json;
    }

    /**
     * 重新设置ocr返回的表格信息
     */
    private Map<String, List<TableInfo>> reSetAllTable(PdfOcrResponse ocrResponse,
                                                       List<ConfigDocElement> configDocElements) {
        LinkedMultiValueMap<String, List<String>> tables = ocrResponse.getTable();
        Map<String, List<TableInfo>> map = new HashMap<>();
        // For every OCR table, one TableInfo is built per configured table element, each using
        // that element's lineDirection. For example, two tables and three elements give two map
        // entries of three TableInfos each, all built from the same cell data.
        for (Map.Entry<String, List<List<String>>> stringListEntry : tables.entrySet()) {
            List<TableInfo> tableInfos = new ArrayList<>();
            for (ConfigDocElement element : configDocElements) {
                TableConfig elementTableConfig = new TableConfig();
                // The element's extract rule is parsed as JSON text. A lineDirection of "1" causes
                // transposition, and any other value keeps the rows as read.
                cn.hutool.json.JSONObject jsonObject = new cn.hutool.json.JSONObject(element.getExtractRule());
                String transPose = (String) jsonObject.get("lineDirection");
                tableInfos.add(reSetOneTable(stringListEntry.getValue(), stringListEntry.getKey(), transPose));
                map.put(stringListEntry.getKey(), tableInfos);
            }
        }
        return map;
    }


    /**
     * Turns a grid into a TableInfo: the first row becomes headers keyed by column index as a
     * string, and each later row becomes a map from that index to the cell text. For example,
     * [[Name, Age],[Ann, 30]] gives heads 0→Name and 1→Age and one data row {0: Ann, 1: 30}.
     */
    private TableInfo reSetOneTable(List<List<String>> table, String tableName, String transPose) {
        if ("1".equals(transPose)) {
            table = transposeList(table);
        }
        TableInfo tableInfo = new TableInfo();
        // An empty or null grid, checked after any transposition, yields a TableInfo whose heads
        // and data are never set.
        if (table == null || table.isEmpty()) {
            return tableInfo;
        }
        List<TabHead> tabHeads = new ArrayList<>();
        List<Map<String, String>> tableData = new ArrayList<>();
        for (int i = 0; i < table.get(0).size(); i++) {
            TabHead tabHead = new TabHead();
            tabHead.setDataType("");
            tabHead.setHeadName(table.get(0).get(i));
            tabHead.setHeadKey(String.valueOf(i));
            tabHeads.add(tabHead);
        }
        for (int i = 1; i < table.size(); i++) {
            Map<String, String> datamap = new HashMap<>();
            // Each row map uses that row's own length, so a short row simply lacks keys for its
            // missing columns.
            for (int i1 = 0; i1 < table.get(i).size(); i1++) {
                datamap.put(String.valueOf(i1), table.get(i).get(i1));
            }
            tableData.add(datamap);
        }
        tableInfo.setTabHeads(tabHeads);
        tableInfo.setTabData(tableData);
        return tableInfo;
    }

    /**
     * Swaps rows and columns, taking the column count from the first row: [[a,b],[c,d],[e,f]]
     * becomes [[a,c,e],[b,d,f]]. Every row must be at least as long as the first.
     */
    private List<List<String>> transposeList(List<List<String>> table) {
        if (table == null || table.isEmpty()) {
            // 处理空列表或 null 的情况
            return new ArrayList<>();
        }
        int rows = table.size();
        int cols = table.get(0).size();
        List<List<String>> transposedTable = new ArrayList<>(cols);
        for (int j = 0; j < cols; j++) {
            List<String> column = new ArrayList<>(rows);
            for (int i = 0; i < rows; i++) {
                column.add(table.get(i).get(j));
            }
            transposedTable.add(column);
        }
        return transposedTable;
    }

}
