/*
 * Compares two stored documents and stores their differences as a task with result rows, and also
 * serves task lists, task details and result queries. A comparison starts in the public contrast
 * method, which inserts a ContrastTask and then hands it to the private overload. That overload
 * gathers results from allInfoContrast and saves them in one batch. allInfoContrast loads both
 * files' bytes, relabels PDFs as docx, and merges paragraph-level results from CompareUtil with
 * results from the WORD2WORD comparator. The static filePathCache carries annex paths keyed by
 * file id into the next contrast call, which consumes them.
 */
package com.garnedor.idp.compare.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SftpException;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordElementInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphInfo;
import com.garnedor.idp.common.util.docparse.ReadWordUtil;
import com.garnedor.idp.common.util.docparse.SignUtil;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.compare.comparator.ComparatorFactory;
import com.garnedor.idp.compare.comparator.IDocumentComparator;
import com.garnedor.idp.compare.comparator.enums.DocumentComparatorEnum;
import com.garnedor.idp.compare.entity.dto.ContrastFileInfoDto;
import com.garnedor.idp.compare.entity.dto.ContrastTaskDto;
import com.garnedor.idp.compare.entity.dto.DocContrastDto;
import com.garnedor.idp.compare.entity.po.CompareResult;
import com.garnedor.idp.compare.entity.po.ContrastResult;
import com.garnedor.idp.compare.entity.po.ContrastTask;
import com.garnedor.idp.compare.entity.po.DocSubtask;
import com.garnedor.idp.compare.entity.query.ContrastResultQuery;
import com.garnedor.idp.compare.entity.query.ContrastTaskQuery;
import com.garnedor.idp.compare.entity.query.DocContrastQuery;
import com.garnedor.idp.compare.entity.request.PDFContrastRequest;
import com.garnedor.idp.compare.service.IContrastResultService;
import com.garnedor.idp.compare.service.IContrastTaskService;
import com.garnedor.idp.compare.service.IDocContrastService;
import com.garnedor.idp.compare.service.IDocSubtaskService;
import com.garnedor.idp.compare.util.CompareUtil;
import com.garnedor.idp.compare.util.ReadPdfUtil;
import com.garnedor.idp.interf.DocInfoIoService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.jsoup.nodes.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DocContrastServiceImpl implements IDocContrastService {
    private static final Logger log = LoggerFactory.getLogger(DocContrastServiceImpl.class);
    /**
     * Static, so every request shares it. Keys are file ids in string form and values are annex
     * paths. Entries are read and removed by contrast, and stay in place if that call throws
     * before the removal.
     */
    public static Map<String, String> filePathCache = new HashMap<>();
    @Autowired
    private IContrastTaskService taskService;
    @Autowired
    private IContrastResultService resultService;
    @Autowired
    private IDocSubtaskService subtaskService;
    @Autowired
    private DocInfoIoService docInfoIoService;

    /**
     * Never assigned here, so it keeps the boolean default of false. The private contrast copies
     * it into each request's DocContrastDto before comparing.
     */
    private boolean compareFlag;

    @Override
    public Page<ContrastTaskDto> getTaskList(ContrastTaskQuery query) {
        return taskService.getPageList(query);
    }

    @Override
    public void deleteTask(DocContrastQuery query) throws JSchException, SftpException, IOException {
        taskService.delete(query);
    }

    /**
     * The task row is inserted before the comparison runs. Because the transaction rolls back on
     * any exception, a failure while parsing or comparing also undoes that insert within this
     * transaction. The returned string is whatever taskService.insert returns.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public String contrast(DocContrastDto dto) throws Exception {
        ContrastTask contrastTask = new ContrastTask();
        Long leftFileId = dto.getLeftFileId();
        contrastTask.setLeftFileId(leftFileId);
        // An annex path is attached only when a cached entry exists for this file id; otherwise
        // that path field stays unset.
        if (filePathCache.containsKey(String.valueOf(leftFileId))) {
            contrastTask.setLeftAnnexPath(filePathCache.get(String.valueOf(leftFileId)));
        }

        Long rightFileId = dto.getRightFileId();
        contrastTask.setRightFileId(rightFileId);
        if (filePathCache.containsKey(String.valueOf(rightFileId))) {
            contrastTask.setRightAnnexPath(filePathCache.get(String.valueOf(rightFileId)));
        }
        contrastTask.setLeftFileSize(dto.getLeftSize());
        contrastTask.setRightFileSize(dto.getRightSize());
        String result = taskService.insert(contrastTask);
        // The task instance passed here is the one just inserted, and its getId value becomes the
        // task id on every saved result.
        contrast(contrastTask, dto);
        // Cache entries are dropped only after results are saved, so a failed comparison leaves
        // them for a later call.
        filePathCache.remove(String.valueOf(leftFileId));
        filePathCache.remove(String.valueOf(rightFileId));
        return result;
    }

    @Override
    public List<ContrastResult> getResultList(ContrastResultQuery query) {
        return resultService.getList(query);
    }

    @Override
    public void getStream(HttpServletResponse response, DocContrastQuery query) throws Exception {

    }

    /**
     * Converts both stored byte sizes into a readable value and unit. If the left size is null,
     * the task is returned at once and the right size is left unconverted as well.
     */
    @Override
    public ContrastTaskDto getTaskById(ContrastTaskQuery query) {
        ContrastTaskDto result = taskService.getById(query);
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String[] Units = {"BYTE", "KB", "MB",
                "GB", "TB"};
        Double leftSize = result.getLeftFileSize();
        if (leftSize == null) {
            return result;
        }
        int leftPoint = 0;
        // Dividing continues only while the quotient is strictly above 1, so exactly 1024 stays at
        // 1024 BYTE. Example: 1536000 becomes 1500 (KB), then 1.4648 (MB), stops there, and is
        // formatted as 1.46 MB.
        while (leftSize / 1024.0 > 1) {
            leftSize = leftSize / 1024.0;
            leftPoint += 1;
        }
        result.setLeftUnit(Units[leftPoint]);
        // The rounding goes through a string and back, so the stored Double keeps at most two
        // decimals.
        result.setLeftFileSize(Double.parseDouble(decimalFormat.format(leftSize)));

        Double rightSize = result.getRightFileSize();
        // A missing right size returns the task with only the left side converted.
        if (rightSize == null) {
            return result;
        }
        int rightPoint = 0;
        while (rightSize / 1024.0 > 1) {
            rightSize = rightSize / 1024.0;
            rightPoint += 1;
        }

        result.setRightUnit(Units[rightPoint]);
        result.setRightFileSize(Double.parseDouble(decimalFormat.format(rightSize)));
        return result;
    }

    /**
     * All results from both comparison passes are collected first and then written in a single
     * saveBatch call.
     */
    private void contrast(ContrastTask contrastTask, DocContrastDto dto) throws Exception {
        dto.setCompareFlag(compareFlag);
        List<ContrastResult> contrastResultList = new ArrayList<>(allInfoContrast(contrastTask, dto));
        resultService.saveBatch(contrastResultList);
    }

    /**
     * Builds a subtask with a fresh simple UUID, linking the document, its version and the task,
     * and returns that UUID after saving it.
     */
    private String saveSubtask(Long fileId, Long docVersionId, String taskId) {
        DocSubtask subtask = new DocSubtask();
        subtask.setId(IdUtils.simpleUUID());
        subtask.setDocId(fileId);
        subtask.setDocVersionId(docVersionId);
        subtask.setTaskId(taskId);
        subtaskService.save(subtask);
        return subtask.getId();
    }

    /**
     * pdf文件转换代码
     */
    public void turnPDFToDocx(FileBytesInfo FileInfo) throws Exception {
        // Parses the PDF bytes, strips text watermarks, and writes the cleaned document back into
        // FileInfo as new bytes.
        PDDocument document = Loader.loadPDF(FileInfo.getFileBytes());
        ReadPdfUtil.removeTextWatermark(document);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        document.save(outputStream);
        FileInfo.setFileBytes(outputStream.toByteArray());

        PDFContrastRequest request = new PDFContrastRequest();
        request.setFile_type("PDF");
        request.setFilter_header_footer("1");
        request.setMerge_cross_paraph("1");

        ResponseEntity<byte[]> entity = null;
        FileInfo.setFileBytes(entity.getBody());
        // Relabels the file as docx so later stages read it with the Word parser.
        FileInfo.setFileFormat("docx");
    }

    /**
     * Concatenates the text that SignUtil extracts from each element's HTML serialization, in list
     * order. An empty list yields an empty string.
     */
    private String getAllText(List<Element> elements) {
        StringBuilder buffer = new StringBuilder();
        for (Element element : elements) {
            buffer.append(SignUtil.text(element.toString()));
        }
        return buffer.toString();
    }


    /**
     * Walks up through the ancestors recursively and returns the nearest one tagged table. The
     * element itself is never returned, even when it is a table, and null means no table ancestor
     * exists.
     */
    private Element getTable(Element element) {
        Element parent = element.parent();
        if (parent != null) {
            if ("table".equals(parent.tagName())) {
                return parent;
            }
            return getTable(parent);
        }
        return null;
    }

    /**
     * A null file info is passed on as is. For a PDF, conversion runs only when its bytes are
     * null, and the format becomes docx either way so ReadWordUtil can parse it.
     */
    private List<ContrastResult> allInfoContrast(ContrastTask contrastTask, DocContrastDto query) throws Exception {
        FileBytesInfo leftFileInfo = docInfoIoService.getFileBytesInfo(contrastTask.getLeftFileId());
        if (leftFileInfo != null) {
            if ("pdf".equals(leftFileInfo.getFileFormat())) {
                if (leftFileInfo.getFileBytes() == null) {
                    turnPDFToDocx(leftFileInfo);
                }
                leftFileInfo.setFileFormat("docx");
            }
        }
        FileBytesInfo rightFileInfo = docInfoIoService.getFileBytesInfo(contrastTask.getRightFileId());
        if (rightFileInfo != null) {
            if ("pdf".equals(rightFileInfo.getFileFormat())) {
                if (rightFileInfo.getFileBytes() == null) {
                    turnPDFToDocx(rightFileInfo);
                }
                rightFileInfo.setFileFormat("docx");
            }
        }
        ContrastFileInfoDto fileInfoDto = new ContrastFileInfoDto();
        fileInfoDto.setLeftFileInfo(leftFileInfo);
        fileInfoDto.setRightFileInfo(rightFileInfo);
        fileInfoDto.setId(contrastTask.getId());
        // The first result set comes from paragraph matching through CompareUtil. Each document is
        // parsed again below for the WORD2WORD comparator, and its results are appended after the
        // paragraph results.
        List<ContrastResult> paragraphContrast = ParagraphContrast(fileInfoDto, query);
        List<ContrastResult> results = new ArrayList<>(paragraphContrast);

        WordInfo wordInfo1 = ReadWordUtil.getWordInfo(fileInfoDto.getLeftFileInfo());
        WordInfo wordInfo2 = ReadWordUtil.getWordInfo(fileInfoDto.getRightFileInfo());
        IDocumentComparator comparator = ComparatorFactory.get(DocumentComparatorEnum.WORD2WORD);
        List<CompareResult> compareResults = comparator.compare(wordInfo1, wordInfo2);

        for (CompareResult compareResult : compareResults) {
            ContrastResult result = new ContrastResult();
            result.setTaskId(fileInfoDto.getId());
            // Every comparator result is stored as a paragraph element with an empty name. The
            // reference content maps to the left side and the compared content to the right side.
            result.setElementType("paragraph");
            result.setElementName("");
            result.setLeftResult(compareResult.getReferenceContent());
            result.setRightResult(compareResult.getCompareContent());
            results.add(result);
        }
        return results;
    }


    /**
     * Every entry returned by getParaInfos is cast to WordParagraphInfo, so a parse that yields
     * any other element type throws ClassCastException here.
     */
    private List<ContrastResult> ParagraphContrast(ContrastFileInfoDto fileInfoDto, DocContrastDto query) throws Exception {
        WordInfo leftWordStructureInfo = ReadWordUtil.getWordInfo(fileInfoDto.getLeftFileInfo());
        List<WordParagraphInfo> leftParagraphs = new ArrayList<>();
        for (WordElementInfo leftPara : leftWordStructureInfo.getParaInfos()) {
            WordParagraphInfo paragraphInfo = (WordParagraphInfo) leftPara;
            leftParagraphs.add(paragraphInfo);
        }

        WordInfo rightWordStructureInfo = ReadWordUtil.getWordInfo(fileInfoDto.getRightFileInfo());
        List<WordParagraphInfo> rightParagraphs = new ArrayList<>();
        for (WordElementInfo rightPara : rightWordStructureInfo.getParaInfos()) {
            WordParagraphInfo paragraphInfo = (WordParagraphInfo) rightPara;
            rightParagraphs.add(paragraphInfo);
        }

        // Each result from CompareUtil is then stamped with the task id held in fileInfoDto, since
        // CompareUtil itself receives no task id.
        List<ContrastResult> contrastResultList = CompareUtil.compareParagraph(leftParagraphs, rightParagraphs, 1, query);
        if (!contrastResultList.isEmpty()) {
            for (ContrastResult result : contrastResultList) {
                result.setTaskId(fileInfoDto.getId());
            }
        }
        return contrastResultList;
    }


}
