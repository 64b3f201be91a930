/*
 * Extracts elements from scanned PDFs by OCR for one subtask and registers under the image-PDF
 * key. extract takes the document bytes from the subtask or downloads them, and calls the OCR
 * service with the version's OCR config. It stores the start and end times and the serialized
 * response as an AbilityOcrExtract record, then sets the subtask's execute status from the OCR
 * status. The response is parsed into elements, adapterData rewrites their element references to
 * configured ids, and extractMapping adds a placeholder for each configured element left without a
 * result.
 */
package com.garnedor.idp.icpac.docexamine.executor.imp;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.user.entity.SysUsersVo;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.dio.service.FileService;
import com.garnedor.idp.icpac.common.entity.PdfOcrResponse;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import com.garnedor.idp.icpac.common.ocr.entity.po.AbilityOcrExtract;
import com.garnedor.idp.icpac.common.ocr.handler.parser.OcrResponseParser;
import com.garnedor.idp.icpac.common.ocr.service.AbilityOcrExtractService;
import com.garnedor.idp.icpac.doccontrast.entity.dto.DocSubtaskDto;
import com.garnedor.idp.icpac.doccontrast.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.po.ConfigDocVersion;
import com.garnedor.idp.style.entity.po.DocSubtask;
import com.garnedor.idp.icpac.doccontrast.service.IConfigDocVersionService;
import com.garnedor.idp.icpac.doccontrast.service.IDocSubtaskService;
import com.garnedor.idp.icpac.doccontrast.service.OcrService;
import com.garnedor.idp.icpac.doccontrast.util.ExecutorFactory;
import com.garnedor.idp.icpac.docexamine.progressbar.entity.PollSentProcess;
import com.garnedor.idp.interf.FileSystemInterface;
import com.garnedor.idp.po.DocFilePo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PdfImgExtractorImp extends AbstractExtractor {

    private static final Logger log = LoggerFactory.getLogger(PdfImgExtractorImp.class);

    @Autowired
    private OcrService ocrService;

    @Autowired
    private IConfigDocVersionService versionService;

    @Resource
    private AbilityOcrExtractService extractService;

    @Resource
    private FileSystemInterface fileInfoService;

    @Resource
    private FileService fileService;

    @Resource
    private IDocSubtaskService subtaskService;

    /**
     * Ten threads owned by this instance, used by sendProgress.
     */
    private ExecutorService customExecutor = Executors.newFixedThreadPool(10);

    public PdfImgExtractorImp() {
        super(ExecutorFactory.PDF_IMG_EXECUTOR);
    }

    @Override
    public List<ExtractElement> extract(DocSubtaskDto subTask) {
        // Loaded first so that both the success path and the failure path can update its execute
        // status.
        DocSubtask subtask = subtaskService.getDetail(subTask.getId());
        try {
            //解析
            ConfigDocVersion docVersion = versionService.getById(subTask.getDocVersionId());
            Long docId = subTask.getDocId();

            //扫描件提取,走ocr提取
            String octExtractId = docVersion.getOcrConfigId();
            AbilityOcrExtract ocrExtract = new AbilityOcrExtract();
            SysUsersVo user = UserUtils.getLoginUser();
            // With no logged-in user, createBy stays unset.
            if (user != null) {
                ocrExtract.setCreateBy(user.getUserAccount());
            }
            ocrExtract.setStartTime(new Date());
            ocrExtract.setDocId(subTask.getDocId());
            ocrExtract.setId(IdUtils.simpleUUID());
            DocFilePo fileInfo = fileInfoService.getById(docId);
            // Same fallback as getFileInfo, except that the bytes are not placed in
            // docFileInfoMap.
            byte[] fileBytes = subTask.getFiles();
            if (fileBytes == null || fileBytes.length == 0) {
                fileBytes = fileService.download(fileInfo.getFilePath());
            }
            PdfOcrResponse pdfOcrResponse;
            // An OCR failure is not rethrown; an empty response with status 0 is used instead, so
            // the record is still saved and the subtask gets status 2.
            try {
                pdfOcrResponse = ocrService.getPdfOcrResponse(octExtractId, docId, "1", fileBytes);
            } catch (Exception e) {
                pdfOcrResponse = new PdfOcrResponse();
                pdfOcrResponse.setStatus(0);
            }
            // Only OCR status 1 maps to execute status 1; any other status maps to 2.
            subtask.setExecuteStatus(pdfOcrResponse.getStatus() == 1 ? 1 : 2);
            subtaskService.updateById(subtask);
            // Cleared before serializing, so the stored JSON does not carry the extracted file.
            pdfOcrResponse.setExtractFile(null);
            ocrExtract.setOcrResponseJson(JSON.toJSONString(pdfOcrResponse));
            ocrExtract.setEndTime(new Date());
            ocrExtract.setConfigOcrId(docVersion.getOcrConfigId());
            extractService.insert(ocrExtract);

            List<ConfigDocElement> docElements = docElementService.elementsByVersion(String.valueOf(docVersion.getId()));
            OcrResponseParser ocrResponseParser = new OcrResponseParser(pdfOcrResponse);
            List<ExtractElement> elements = ocrResponseParser.parse(docElements);
            // Adaptation changes the parsed elements in place, and extractMapping then compares
            // configured ids against those adapted references.
            List<ExtractElement> extractElements = adapterData(elements, docElements, subTask.getId());
            //对索引丢失的要素补充默认值
            extractElements.addAll(extractMapping(docElements, extractElements, docId));
            PollSentProcess.put(subTask.getId(), String.valueOf(80.0));
            return extractElements;
        } catch (Exception e) {
            log.error("pdf扫描件提取异常", e.getMessage(), e);
            PollSentProcess.put(subTask.getId(), String.valueOf(80.0));
            subtask.setExecuteStatus(2);
            subtaskService.updateById(subtask);
            throw new RuntimeException(e);
        }
    }

    // OCR解析结果中DocElementId存放的是要素名称，这里按ElementType和ElementName匹配配置要素，
    // 将DocElementId设置为配置要素的ID
    private List<ExtractElement> adapterData(List<ExtractElement> elements, List<ConfigDocElement> docElements, String subtaskId) {
        // Keys join type and name with an underscore: type text and name Amount give
        // "text_Amount". When two configured elements share a key, the later one wins.
        Map<String, ConfigDocElement> docElementMap = new HashMap<>();
        for (ConfigDocElement docElement : docElements) {
            String key = docElement.getElementType() + "_" + docElement.getElementName();
            docElementMap.put(key, docElement);
        }
        for (ExtractElement element : elements) {
            String key = element.getElementType() + "_" + element.getDocElementId();
            // An OCR element with no matching key takes its reference from a freshly constructed
            // ConfigDocElement rather than from a configured element.
            ConfigDocElement docElement = docElementMap.getOrDefault(key, new ConfigDocElement());
            element.setDocElementId(docElement.getId());
        }
        return elements;
    }

    private List<ExtractElement> extractMapping(List<ConfigDocElement> docElements,
                                                List<ExtractElement> extractElements,
                                                Long docId) {
        SysUsersVo user = UserUtils.getLoginUser();
        // Each configured id absent from this list gets a placeholder: configured A, B, C against
        // references A, A, C yields one placeholder, for B.
        List<String> extractElementIds = extractElements.stream().map(ExtractElement::getDocElementId).collect(Collectors.toList());

        List<ConfigDocElement> lossElements = docElements.stream().filter(item -> !extractElementIds.contains(item.getId())).collect(Collectors.toList());
        List<ExtractElement> result = new ArrayList<>();
        for (ConfigDocElement element : lossElements) {
            ExtractElement extractElement = new ExtractElement();
            extractElement.setId(IdUtils.simpleUUID());
            extractElement.setDocElementId(element.getId());
            // Placeholders carry format "5", the current time and the user id as editor, or "bj"
            // when no user is logged in; no extracted value is set.
            extractElement.setDocFormat("5");
            extractElement.setUpdateTime(new Date());
            if (null == user) {
                extractElement.setEditor("bj");
            } else {
                extractElement.setEditor(String.valueOf(user.getId()));
            }
            extractElement.setDocId(docId);
            extractElement.setElementType(element.getElementType());
            result.add(extractElement);
        }
        return result;
    }

    /**
     * Estimates duration from size: the loop counts how many 51,200-byte units fit, rounding up,
     * so 153,600 bytes give 3 steps and 100,000 give 2. Each step sleeps 800 ms and reports i
     * divided by the step count times 78, which gives 26, 52 and 78 for 3 steps. A size of zero or
     * less reports nothing and returns 0. An interrupt stops the loop before the next sleep, or
     * throws out of the sleep into the Future.
     */
    private Future<Double> sendProgress(String subTaskId, int size) throws Exception {
        return customExecutor.submit(() -> {
            double mbSize = size / 1024.0 / 50.0;
            int frequency = 0;
            while (mbSize > 0) {
                mbSize -= 1;
                frequency += 1;
            }
            double progress = 0;
            if (frequency > 0) {
                for (int i = 1; i <= frequency && !Thread.currentThread().isInterrupted(); i++) {
                    Thread.sleep(800);
                    progress = ((double) i / (double) frequency) * 78;
                    PollSentProcess.put(subTaskId, String.format("%.2f", progress));
                }
            }
            return progress;
        });
    }

}
