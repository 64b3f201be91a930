/*
 * Runs document proofreading. It creates proofreading subtasks for an uploaded or stored document,
 * runs the rule review through WordReviewExecutor and stores what it finds. It then serves those
 * results as pages, statistics, marked HTML previews, XML/JSON zips and Word exports. Subtask rows
 * (DocSubtask) and their version rows (SubtaskVersions) are saved before any review runs, because
 * doExecute reloads the subtask and looks up its version by document id and subtask id. execute
 * sets status 0, doExecute then saves ExamineResult and ExamineInfo rows and sets status 1 on
 * success or 2 on failure. addCorrect re-runs the review for one version, replacing that
 * document's old result, info and format rows.
 */
package com.garnedor.idp.style.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.util.docparse.location.ParaLocation;
import com.garnedor.idp.common.entity.util.docparse.location.TableLocation;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.DocxUtil;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.dio.api.FileServerService;
import com.garnedor.idp.docmanger.file.dto.DocumentUploadRequestDto;
import com.garnedor.idp.docmanger.file.dto.UploadDocumentResponseDto;
import com.garnedor.idp.docmanger.file.service.IDPDocMangerFileService;
import com.garnedor.idp.docparse.model.word.Docx4jXmlParam;
import com.garnedor.idp.docparse.parser.docx4j.DocxParser;
import com.garnedor.idp.html.docx4j.MarkStyleHtmlUtil;
import com.garnedor.idp.interf.DocFileService;
import com.garnedor.idp.interf.DocInfoIoService;
import com.garnedor.idp.interf.DocInfoService;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.po.DocInfoPo;
import com.garnedor.idp.style.api.service.IConfigDocElementService;
import com.garnedor.idp.style.api.service.IDocExamineService;
import com.garnedor.idp.style.api.service.IDocSubtaskService;
import com.garnedor.idp.style.api.service.IExamineFormatInfoService;
import com.garnedor.idp.style.api.service.IExamineInfoService;
import com.garnedor.idp.style.api.service.IExamineResultService;
import com.garnedor.idp.style.api.service.ISubtaskDocChapterService;
import com.garnedor.idp.style.api.service.ISubtaskVersionsService;
import com.garnedor.idp.style.entity.dto.DocSubtaskDto;
import com.garnedor.idp.style.entity.dto.ExamineResultDto;
import com.garnedor.idp.style.entity.dto.ExamineResultNumDto;
import com.garnedor.idp.style.entity.dto.GetTitlesDto;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.dto.TitleElementDto;
import com.garnedor.idp.style.entity.po.DocSubtask;
import com.garnedor.idp.style.entity.po.ExamineFormatInfo;
import com.garnedor.idp.style.entity.po.ExamineInfo;
import com.garnedor.idp.style.entity.po.ExamineResult;
import com.garnedor.idp.style.entity.po.SubtaskDocChapter;
import com.garnedor.idp.style.entity.po.SubtaskVersions;
import com.garnedor.idp.style.entity.query.DocSubtaskQuery;
import com.garnedor.idp.style.entity.query.ExamineResultQuery;
import com.garnedor.idp.style.entity.vo.DocCorrect;
import com.garnedor.idp.style.entity.vo.DocExamine;
import com.garnedor.idp.style.entity.vo.ExamineStatistics;
import com.garnedor.idp.style.mapper.ConfigDocVersionMapper;
import com.garnedor.idp.style.review.comments.entity.ListNumPr;
import com.garnedor.idp.style.review.comments.service.IExportCommentService;
import com.garnedor.idp.style.review.comments.service.IQueryExamineResultService;
import com.garnedor.idp.style.review.correct.service.IAutoCorrectService;
import com.garnedor.idp.style.review.correct.util.GetSimilarityMenuUtil;
import com.garnedor.idp.style.review.review.ExamineHolder;
import com.garnedor.idp.style.review.review.WordReviewExecutor;
import com.garnedor.idp.style.review.word.docx.util.ResetTableNameUtil;
import com.garnedor.idp.style.util.ExportFileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 文档校对 服务实现类
 * </p>
 */
@Service
public class DocExamineServiceImpl implements IDocExamineService {

    /**
     * Produces the Word revision and comment exports; the three export methods only delegate to
     * it.
     */
    @Resource
    private IExportCommentService exportCommentService;

    /**
     * Supplies the result DTOs, with their nested info lists, that exportXml rewrites and packs
     * into the zip.
     */
    @Resource
    private IQueryExamineResultService queryExamineResultService;

    /**
     * Stores a newly uploaded file when a request carries no document id; its returned document id
     * is then used everywhere a stored id would be.
     */
    @Resource
    private IDPDocMangerFileService iDPDocMangerFileService;

    /**
     * ExamineResult rows: saved after each review, deleted before a re-run or restart, and read
     * for pages, statistics and the HTML marks in docStream.
     */
    @Autowired
    private IExamineResultService examineResultService;

    /**
     * ExamineInfo rows hold the per-point error details; they are saved and removed together with
     * the ExamineResult rows.
     */
    @Autowired
    private IExamineInfoService examineInfoService;

    @Autowired
    private IAutoCorrectService autoCorrectService;

    /**
     * Loads a stored document's name and bytes by id; the bytes are wrapped in a MockMultipartFile
     * wherever a MultipartFile is required.
     */
    @Resource
    private DocInfoIoService docInfoIoService;

    /**
     * Owns DocSubtask rows; getDetail returns the DTO that execute and doExecute update and write
     * back with updateById.
     */
    @Autowired
    private IDocSubtaskService subtaskService;

    /**
     * Gives the htmlPath that docStream checks for an already rendered HTML copy.
     */
    @Resource
    private DocFileService docFileService;

    /**
     * Checks for and streams the stored HTML copy in docStream's fast path.
     */
    @Resource
    private FileServerService fileServerService;

    /**
     * Directory prefix for the temporary copy in hasRevisions; it is joined to a text and the
     * upload's name by plain string concatenation, so any separator must come from those parts.
     */
    @Value("${idp.file-server.localTmp}")
    private String tempFilePath;

    /**
     * Chapter rows of a subtask's document, listed by docChapter.
     */
    @Resource
    private ISubtaskDocChapterService subtaskDocChapterService;


    /**
     * Used by exportXml to get a DocxParser bean on each call; that parser is initialised with one
     * document and closed when the call ends.
     */
    @Autowired
    private ApplicationContext applicationContext;

    /**
     * Extracts the title elements from a document for getTitles.
     */
    @Resource
    private GetSimilarityMenuUtil similarityMenuUtil;


    /**
     * Version rows of a subtask. Version 1 is created together with each subtask, and addCorrect
     * and doExecute locate their row by document id and subtask id.
     */
    @Autowired
    private ISubtaskVersionsService subtaskVersionsService;

    /**
     * Returns the rule elements of a document version id; these are the rule list passed to the
     * review.
     */
    @Resource
    private IConfigDocElementService elementService;

    /**
     * Runs the rules over a document and returns an ExamineHolder carrying the legal flag plus the
     * result and info lists to persist.
     */
    @Resource
    private WordReviewExecutor reviewExecutor;

    /**
     * Gives the document format that docStream compares before using the cached HTML.
     */
    @Resource
    private DocInfoService docInfoService;

    /**
     * Renders the document into the HTTP response as HTML, highlighting each location in the mark
     * map.
     */
    @Resource
    private MarkStyleHtmlUtil markStyleHtmlUtil;

    private static final Logger log = LoggerFactory.getLogger(DocExamineServiceImpl.class);

    /**
     * Format-check rows; addCorrect and restartSubtasks delete them so a fresh run does not mix
     * with old data.
     */
    @Autowired
    private IExamineFormatInfoService examineFormatInfoService;

    @Autowired
    private ConfigDocVersionMapper docVersionMapper;

    @Override
    public void deleteSubtaskBatch(List<String> subtaskIds) {
        // Delegates the whole batch deletion to the subtask service; this method removes nothing
        // else itself.
        subtaskService.deleteSubtaskBatch(subtaskIds);
    }

    /**
     * @description 查询子任务文档章节列表
     * @param examineResultQuery
     */
    @Override
    public List<SubtaskDocChapter> docChapter(ExamineResultQuery examineResultQuery) {
        // Both the subtask id and the document id are required; if either is missing the query is
        // never built.
        if(examineResultQuery.getSubTaskId()==null||examineResultQuery.getDocId()==null){
            throw new IDPExcepttion(ResetTableNameUtil.finally_(""));
        }
        LambdaQueryWrapper<SubtaskDocChapter> wrapper=new LambdaQueryWrapper<>();
        wrapper.eq(SubtaskDocChapter::getSubTaskId, examineResultQuery.getSubTaskId());
        wrapper.eq(SubtaskDocChapter::getDocId, examineResultQuery.getDocId());
        // Sorted ascending by poiIndex, the same position key docStream uses when placing marks.
        wrapper.orderByAsc(SubtaskDocChapter::getPoiIndex);
        return subtaskDocChapterService.list(wrapper);
    }

    /**
     * @description  删除校对子任务
     * @param subtaskId
     * @return boolean
     */
    @Override
    public boolean deleteSubtask(String subtaskId) throws Exception {
        // Deletion is fully delegated; the boolean is whatever the subtask service reports.
        return subtaskService.delete(subtaskId);
    }

    /**
     * @description  查询文件是否含有批注修订
     * @param docExamine
     * @return boolean
     */
    @Override
    public boolean hasRevisions(DocExamine docExamine) {
        // The check needs a real File, so the document is written to a temp file first. Any
        // exception is logged and turns into false, so false does not tell "no revisions" apart
        // from a failure.
        log.info(ListNumPr.extends_(""));
        File targetFile=null;
        try {
            Long docId = docExamine.getDocId();
            MultipartFile file = null;
            // With no doc id the request's upload is used. An empty upload throws inside the try,
            // so it is caught below and the method returns false.
            if (docId == null) {
                file = docExamine.getFile();
                if (file.isEmpty()) {
                    throw new IDPExcepttion(ResetTableNameUtil.finally_(""));
                }
            } else {
                FileBytesInfo fileBytesInfo = docInfoIoService.getFileBytesInfo(docId);
                String fileName = fileBytesInfo.getFileName();
                // The file name is passed as both the form name and the original name. Because of
                // this, getName below yields the file name for stored documents, while for uploads
                // it yields the form field name.
                file = new MockMultipartFile(fileName, fileName, null, fileBytesInfo.getFileBytes());
            }
            targetFile = new File(tempFilePath + ListNumPr.extends_("") + file.getName());
            file.transferTo(targetFile);
            return DocxUtil.hasRevisions(targetFile);
        } catch (Exception e) {
            log.error(ResetTableNameUtil.finally_(""), e);
        } finally {
            // The temporary copy is deleted whether the check succeeded or failed.
            if (targetFile != null && targetFile.exists()) {
                targetFile.delete();
            }
        }
        return false;
    }

    /**
     * @description  文件修改
     * @param docCorrect
     * @return int
     */
    @Override
    public int addCorrect(DocCorrect docCorrect) throws Exception {
        // Returns -1 when no version row matches, otherwise the version's final execute status: 1
        // after a full successful run, 2 if anything in the try threw.
        String docId = docCorrect.getDocId();
        LambdaQueryWrapper<SubtaskVersions> wrapper = new LambdaQueryWrapper<SubtaskVersions>();
        wrapper.eq(SubtaskVersions::getDocId, docId);
        wrapper.eq(SubtaskVersions::getSubTaskId, docCorrect.getSubTaskId());
        // MyBatis-Plus getOne with a wrapper expects at most one version row for this document and
        // subtask.
        SubtaskVersions subtaskVersions = this.subtaskVersionsService.getOne(wrapper);
        if (subtaskVersions == null) {
            log.error(ResetTableNameUtil.finally_(""));
            return -1;
        }
        // The start time is kept only in memory until the finally block persists the version with
        // updateById.
        subtaskVersions.setStartTime(LocalDateTime.now());
        try {
            Long docVersionId = docCorrect.getDocVerId();
            List ruleInfos = this.elementService.elementsByVersion(docVersionId);
            FileBytesInfo fileBytesInfo = docInfoIoService.getFileBytesInfo(Long.valueOf(docId));
            String fileName = fileBytesInfo.getFileName();
            MultipartFile docFile = new MockMultipartFile(fileName, fileName, null, fileBytesInfo.getFileBytes());
            List<TitleElementDto> titleElementDtoList = new ArrayList<TitleElementDto>();
            // Titles are taken from the subtask only when version 1 of this subtask exists and has
            // a doc id. Otherwise the review gets an empty list, whereas doExecute may pass null.
            LambdaQueryWrapper<SubtaskVersions> wrapper1 = new LambdaQueryWrapper<SubtaskVersions>();
            wrapper1.eq(SubtaskVersions::getSubTaskId, subtaskVersions.getSubTaskId());
            wrapper1.eq(SubtaskVersions::getVersionNo, 1);
            SubtaskVersions firstSubtaskVersions = this.subtaskVersionsService.getOne(wrapper1);
            if (firstSubtaskVersions != null && firstSubtaskVersions.getDocId() != null) {
                DocSubtask docSubtask = this.subtaskService.getById(docCorrect.getSubTaskId());
                if (docSubtask != null && docSubtask.getTitles() != null) {
                    titleElementDtoList = JSON.parseArray(docSubtask.getTitles(), TitleElementDto.class);
                }
            }
            // 调用校对方法
            ExamineHolder examineHolder = reviewExecutor.execute(ruleInfos, docFile,
                    subtaskVersions.getSubTaskId(), docId, titleElementDtoList,fileBytesInfo);
            // Status 1 is set before the old rows are deleted and the new ones saved, so a failure
            // in those later steps is overridden to 2 in the catch.
            subtaskVersions.setResult(examineHolder.getLegal());
            subtaskVersions.setExecuteStatus(1);
            // Old results, infos and format rows for this document and subtask are removed before
            // saving, so re-running does not add a second set of rows.
            LambdaQueryWrapper<ExamineResult> wrapper2 = new LambdaQueryWrapper<ExamineResult>();
            wrapper2.eq(ExamineResult::getDocId, docId);
            wrapper2.eq(ExamineResult::getSubTaskId, docCorrect.getSubTaskId());
            // 删除老的校对结果
            this.examineResultService.remove(wrapper2);
            examineInfoService.removeByDocId(docId,docCorrect.getSubTaskId());
            LambdaQueryWrapper<ExamineFormatInfo> formatWrapper = new LambdaQueryWrapper<ExamineFormatInfo>();
            formatWrapper.eq(ExamineFormatInfo::getDocId, docId);
            formatWrapper.eq(ExamineFormatInfo::getSubTaskId, docCorrect.getSubTaskId());
            //排版校对信息数据
            this.examineFormatInfoService.remove(formatWrapper);
            List<ExamineResult> examineResultList = examineHolder.getExamineResultList();
            // Drops null entries and entries without a non-empty id. A null list skips filtering
            // and goes to saveBatch unchanged.
            if (examineResultList != null && examineResultList.size()>0){
                examineResultList = examineResultList.stream()
                        .filter(item -> item != null && item.getId() != null && StringUtils.isNotEmpty(item.getId()))
                        .collect(Collectors.toList());
            }
            this.examineResultService.saveBatch(examineResultList);
            List<ExamineInfo> infoList1= examineHolder.getExamineInfoList();
            if (infoList1 != null && infoList1.size()>0){
                infoList1  = infoList1.stream()
                        .filter(item -> item != null && item.getId() != null && StringUtils.isNotEmpty(item.getId()))
                        .collect(Collectors.toList());
            }
            // 批量保存ExamineInfo列表
            this.examineInfoService.saveBatch(infoList1);
        } catch (Exception e) {
            // The exception is not rethrown. Only its message is logged, and the caller learns of
            // the failure through the returned status 2.
            subtaskVersions.setExecuteStatus(2);
            log.error(ListNumPr.extends_("") + e.getMessage());
        }finally {
            // Start time, end time, result and status are all written in this single update.
            subtaskVersions.setEndTime(LocalDateTime.now());
            this.subtaskVersionsService.updateById(subtaskVersions);
        }
        return subtaskVersions.getExecuteStatus();
    }

    /**
     * Deletes depth-first, children before the directory itself, because File.delete does not
     * remove a non-empty directory; the boolean results of delete are not checked.
     */
    private void deleteRecursively(File file) throws IOException {
        if (file.exists()) {
            if (file.isDirectory() && file.list().length > 0) {
                for (File child : file.listFiles()) {
                    deleteRecursively(child);
                }
            }
            // 最后删除文件或空目录
            file.delete();
        }
    }

    /**
     * @description 文档修订方法
     * @param docCorrect
     * @return
     */
    @Override
    public String correctSubtasks(DocCorrect docCorrect) {
        // Revision is delegated entirely; the returned string comes from the auto-correct service.
        return this.autoCorrectService.wordCorrect(docCorrect);
    }



    /**
     * @description 执行校对任务
     * @param subtaskId
     * @return void
     */
    @Override
    public void examine(String subtaskId) {
        // Runs the review on the stored detail without first setting status 0 or a start time,
        // which execute does.
        DocSubtaskDto detail = subtaskService.getDetail(subtaskId);
        doExecute(detail);
    }

    /**
     * @description 忽略点位
     * @param pointResultId
     * @return void
     */
    @Override
    public void ignorePoint(String pointResultId) {
        // Only the id and isIgnore are set. Under MyBatis-Plus's default null-skipping update
        // strategy, only the isIgnore column changes.
        ExamineResult examineResult = new ExamineResult();
        examineResult.setId(pointResultId);
        examineResult.setIsIgnore("");
        examineResultService.updateById(examineResult);
    }

    /**
     * @description 查询某个校对点位的错误信息
     * @param pointResultId
     * @return java.util.List<com.garnedor.idp.style.entity.po.ExamineInfo>
     */
    @Override
    public List<ExamineInfo> examineInfo(String pointResultId) {
        // Info rows are looked up by the point result id they were saved under after the review.
        List<ExamineInfo> list = examineInfoService.getList(pointResultId);
        return list;
    }

    @Override
    public ExamineResultNumDto getExamineResultsNum(ExamineResultQuery examineResultQuery) {
        // Counting is delegated to the result service with the same query object.
        return examineResultService.getExamineResultsNum(examineResultQuery);
    }

    @Override
    public List<DocSubtask> addSubtaskByTitles(GetTitlesDto getTitlesDto) {
        // Returns an empty list, without touching the database, when the document id or document
        // version id is missing.
        if (getTitlesDto.getDocId() == null || getTitlesDto.getDocVerId()==null) {
            return new ArrayList<>();
        }
        List<DocSubtask> subtask = new ArrayList<>();
        SubtaskVersions subtaskVersions = new SubtaskVersions();
        LambdaQueryWrapper<DocSubtask> docSubtaskLambdaQueryWrapper = new LambdaQueryWrapper<>();
        docSubtaskLambdaQueryWrapper.eq(DocSubtask::getId, getTitlesDto.getSubtaskId());
        // The subtask must already exist, normally the one getTitles created and whose id it
        // returned.
        DocSubtask docSubtask = subtaskService.getOne(docSubtaskLambdaQueryWrapper);
        if (docSubtask == null) {
            throw new IDPExcepttion(ListNumPr.extends_(""));
        }
        docSubtask.setTaskType("");
        // The chosen titles replace the extracted ones as JSON. doExecute later reads them through
        // getDetail and parses them back into TitleElementDto objects for the review.
        docSubtask.setTitles(JSON.toJSONString(getTitlesDto.getTitles()));
        String id = IdUtils.simpleUUID();
        subtaskVersions.setId(id);
        subtaskVersions.setSubTaskId(docSubtask.getId());
        subtaskVersions.setDocId(docSubtask.getDocId());
        // A version 1 row is what addCorrect checks before it loads the subtask titles.
        subtaskVersions.setVersionNo(1);
        docSubtask.setStartTime(LocalDateTime.now());
        log.info(ResetTableNameUtil.finally_(""));
        // The subtask and its version are saved before execute because execute reloads the subtask
        // from the database and doExecute looks up this version row.
        subtaskService.updateById(docSubtask);
        subtaskVersionsService.save(subtaskVersions);
        log.info(ListNumPr.extends_(""));
        // The review runs synchronously here, so the returned list reflects the subtask after its
        // run.
        execute(docSubtask.getId());
        log.info(ResetTableNameUtil.finally_(""));
        subtask.add(docSubtask);
        log.info(ListNumPr.extends_(""));
        return subtask;
    }

    @Override
    public DocSubtask getSubTaskListByParam(ExamineResultQuery examineResultQuery) {
        // Only the task id and document id filter the subtasks.
        SubTaskDto params = new SubTaskDto();
        params.setTaskId(examineResultQuery.getTaskId());
        params.setDocId(examineResultQuery.getDocId());
        List<DocSubtask> subtasks = subtaskService.getListByParam(params);
        // When several subtasks match, the first in the service's returned order is used; no match
        // returns null.
        if (subtasks != null && subtasks.size() > 0) {
            log.info(ListNumPr.extends_("") + subtasks.size());
            return subtasks.get(0);
        }
        return null;
    }

    @Override
    public GetTitlesDto getTitles(DocExamine docExamine) {
        // Builds the title list for a document and saves a new subtask holding it. The returned
        // subtaskId is what addSubtaskByTitles later uses to find that subtask.
        Long docId = docExamine.getDocId();
        GetTitlesDto getTitlesDto = new GetTitlesDto();
        MultipartFile file = null;
        FileBytesInfo fileBytesInfo = null;
        if (docId == null) {
            file = docExamine.getFile();
            if (file.isEmpty()) {
                throw new IDPExcepttion(ResetTableNameUtil.finally_(""));
            } else {
                // Only the upload branch copies docVerId into the returned DTO. The subtask saved
                // below takes it from the request in both branches.
                getTitlesDto.setDocVerId(docExamine.getDocVerId());
                //保存文件
                DocumentUploadRequestDto dto = new DocumentUploadRequestDto();
                dto.setFile(file);
                dto.setDocumentName(docExamine.getFileName());
                dto.setFormat(docExamine.getFileFormat());
                // 文档管理保存文件接口
                UploadDocumentResponseDto d = iDPDocMangerFileService.uploadDocument(dto);
                if (d == null || !d.getStatus()) {
                    throw new IDPExcepttion(ListNumPr.extends_(""));
                }
                // From here on, the uploaded file is referred to by the id the document manager
                // assigned.
                docId = d.getDocumentId();
                // 文档管理文件信息
                fileBytesInfo = new FileBytesInfo();
                fileBytesInfo.setFileId(docId);
                fileBytesInfo.setFileName(docExamine.getFileName());
                fileBytesInfo.setFileFormat(docExamine.getFileFormat());
                // A failure to read the upload's bytes is only logged, leaving the bytes null for
                // the title extraction.
                try {
                    fileBytesInfo.setFileBytes(file.getBytes());
                } catch (Exception e) {
                    log.error(ResetTableNameUtil.finally_(""), e);
                }
            }
        } else {
            fileBytesInfo = docInfoIoService.getFileBytesInfo(docId);
            String fileName = fileBytesInfo.getFileName();
            file = new MockMultipartFile(fileName, fileName, null, fileBytesInfo.getFileBytes());
        }
        try {
            getTitlesDto.setDocId(docId.toString());
            List<TitleElementDto> titleList = similarityMenuUtil.getSimilarityMenu(file, fileBytesInfo);
            getTitlesDto.setTitles(titleList);
            DocSubtask subtask = new DocSubtask();
            subtask.setId(IdUtils.simpleUUID());
            subtask.setDocVersionId(docExamine.getDocVerId());
            subtask.setDocId(docId);
            subtask.setTitles(JSON.toJSONString(titleList));
            subtaskService.save(subtask);
            getTitlesDto.setSubtaskId(subtask.getId());
        } catch (Exception e) {
            log.error(ListNumPr.extends_("") + e.getMessage());
            throw new IDPExcepttion(ResetTableNameUtil.finally_(""));
        }
        return getTitlesDto;
    }

    @Override
    public void exportResult(String subTaskId, String docId,HttpServletResponse response) throws Exception {
        String[] HEADERS = {ListNumPr.extends_(""), ResetTableNameUtil.finally_(""),
                ListNumPr.extends_(""), ResetTableNameUtil.finally_(""),
                ListNumPr.extends_(""), ResetTableNameUtil.finally_("")};

        String[] FIELDS = {ListNumPr.extends_(""), ResetTableNameUtil.finally_(""),
                ListNumPr.extends_(""), ResetTableNameUtil.finally_(""),
                ListNumPr.extends_("")};

        // The rows come back as untyped maps, so the list is cast without checks.
        List<Map<String, Object>> exportList = (List) examineInfoService.getResult(subTaskId, docId);
        List<Map<String, Object>> mapList = new ArrayList<>();
        for (Map<String,Object> item : exportList) {
            Map<String,Object> mapItem = new HashMap<>();
            // Keys are lower-cased so that lookups by the FIELDS names match whatever case the
            // query returns column labels in.
            for (Object key : item.keySet()) {
                Object value = item.get(key);
                mapItem.put(key.toString().toLowerCase(), value);
            }
            mapList.add(mapItem);
        }
        ExportFileUtil.exportList(HEADERS, FIELDS, mapList, ResetTableNameUtil.finally_(""));
    }

    @Override
    public void docStream(HttpServletResponse res, ExamineResultQuery examineResultQuery) throws Exception {
        // A document id is required; without it a RuntimeException is thrown before any lookup.
        if(StringUtils.isEmpty(examineResultQuery.getDocId())) {
            throw new RuntimeException(ListNumPr.extends_(""));
        }
        DocFilePo docFileInfo = docFileService.getById(examineResultQuery.getDocId());
        DocInfoPo docInfoPo = docInfoService.getById(examineResultQuery.getDocId());
        // Fast path: if an HTML copy path is recorded, exists on the file server and the
        // document's format equals the compared text, that copy is streamed and nothing is
        // rendered.
        if(StringUtils.isNotEmpty(docFileInfo.getHtmlPath()) && fileServerService.checkFileExists(docFileInfo.getHtmlPath())
            && docInfoPo.getFormat().equals(ResetTableNameUtil.finally_(""))){
            fileServerService.download(res, docFileInfo.getHtmlPath());
            log.info(ListNumPr.extends_("") + examineResultQuery.getDocId() + ResetTableNameUtil.finally_("")
                    + docFileInfo.getHtmlPath());
            return;
        }
        FileBytesInfo fileBytesInfo = docInfoIoService.getFileBytesInfo(Long.valueOf(examineResultQuery.getDocId()));
        // Decides whether the renderer also keeps the produced HTML; it is passed through
        // unchanged.
        boolean saveHtml = examineResultQuery.isNeedSaveHtml();
        // Both maps preserve insertion order. Marks are keyed by result id or title id, and
        // styleDataMap stays empty on every path in this method.
        Map markDataMap = new LinkedHashMap<>();
        Map styleDataMap = new LinkedHashMap<>();
        // 构建查询条件
        LambdaQueryWrapper<ExamineResult> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(ExamineResult::getDocId, examineResultQuery.getDocId());
        wrapper.eq(ExamineResult::getSubTaskId, examineResultQuery.getSubTaskId());
        List<ExamineResult> list = this.examineResultService.list(wrapper);
        // Without saved results, each title element of the subtask becomes a paragraph mark. With
        // no subtask or no titles, the document is rendered without marks.
        if (list == null || list.size() == 0) {
            log.info(ListNumPr.extends_(""));
            LambdaQueryWrapper<DocSubtask> subtaskWrapper = new LambdaQueryWrapper<>();
            subtaskWrapper.eq(DocSubtask::getId, examineResultQuery.getSubTaskId());
            DocSubtask docSubtask = subtaskService.getOne(subtaskWrapper);
            if (docSubtask != null && docSubtask.getTitles() != null) {
                //获取标题子任务下没有已校对完毕的元素,则取标题子任务的标题内容
                String titles = docSubtask.getTitles();
                List<TitleElementDto> titleElementDtoList = null;
                if (titles != null) {
                    titleElementDtoList = JSON.parseArray(titles,
                        TitleElementDto.class);
                }
                if (titleElementDtoList != null && titleElementDtoList.size() > 0) {
                    for (TitleElementDto ruleInfoDto : titleElementDtoList) {
                        ParaLocation location = new ParaLocation();
                        location.setPoiIndex(ruleInfoDto.getPoiIndex());
                        location.setIndex(ruleInfoDto.getIndex());
                        location.setDelFlag(0);
                        location.setType(ResetTableNameUtil.finally_(""));
                        markDataMap.put(ruleInfoDto.getId(), location);
                    }
                }
                markStyleHtmlUtil.execute(res, fileBytesInfo, markDataMap, styleDataMap, saveHtml, null,true);
            } else {
                markStyleHtmlUtil.execute(res, fileBytesInfo, markDataMap, styleDataMap, saveHtml, null,true);
            }
        } else {
            log.info(ListNumPr.extends_("") + list.size());
            Map<Integer, Integer> map = new HashMap<>();
            // Sorted by poiIndex with nulls last. List.sort is stable, so results sharing a
            // poiIndex keep their stored order, which decides whether a table entry is seen before
            // the results that reuse its index.
            list.sort(Comparator.comparing(ExamineResult::getPoiIndex, Comparator.nullsLast(Comparator.naturalOrder())));
            if (StringUtils.isNotEmpty(list)) {
                for (ExamineResult examineResult : list) {
                    // Results with no poiIndex, or with poiIndex 99999, get no mark.
                    if (examineResult.getPoiIndex() != null && examineResult.getPoiIndex() != 99999) {
                        // Results whose point name ends with the compared text record their table
                        // index in map under their poiIndex. Later results at that poiIndex reuse
                        // it.
                        if (examineResult.getExaminePointName().endsWith(ResetTableNameUtil.finally_(""))) {
                            TableLocation location = JSON.parseObject(examineResult.getTableIndex(),
                                TableLocation.class);
                            TableLocation ruleLocation = new TableLocation();
                            ruleLocation.setPoiIndex(examineResult.getPoiIndex());
                            ruleLocation.setIndex(location.getIndex());
                            ruleLocation.setDelFlag(0);
                            ruleLocation.setType(ListNumPr.extends_(""));
                            markDataMap.put(examineResult.getId(), ruleLocation);
                            map.put(examineResult.getPoiIndex(), location.getIndex());
                        } else if (examineResult.getTableIndex() != null) {
                            TableLocation location = JSON.parseObject(examineResult.getTableIndex(),
                                TableLocation.class);
                            // Falls back to the result's own table index when no earlier entry
                            // exists. For example, A at poiIndex 12 with index 3 stores 12→3, so a
                            // later B at poiIndex 12 with index 5 is marked at 3; if B came first
                            // it keeps 5.
                            location.setIndex(map.getOrDefault(examineResult.getPoiIndex(),
                                location.getIndex()));
                            location.setType(ResetTableNameUtil.finally_(""));
                            markDataMap.put(examineResult.getId(), location);
                        } else if (examineResult.getExaminePointName().equals(ListNumPr.extends_(""))
                            || examineResult.getExaminePointName().equals(ResetTableNameUtil.finally_(""))
                            || examineResult.getExaminePointName().equals(ListNumPr.extends_(""))
                            || examineResult.getExaminePointName().equals(ResetTableNameUtil.finally_(""))) {
                            ParaLocation location = new ParaLocation();
                            location.setPoiIndex(examineResult.getPoiIndex());
                            location.setIndex(examineResult.getParaIndex());
                            location.setDelFlag(0);
                            location.setType(ListNumPr.extends_(""));
                            markDataMap.put(examineResult.getId(), location);
                        } else {
                            ParaLocation location = new ParaLocation();
                            location.setPoiIndex(examineResult.getPoiIndex());
                            location.setIndex(examineResult.getParaIndex());
                            location.setDelFlag(0);
                            location.setType(ResetTableNameUtil.finally_(""));
                            markDataMap.put(examineResult.getId(), location);
                        }
                    }
                }
            }
            // Rendering happens once, after every result has been turned into a mark.
            markStyleHtmlUtil.execute(res, fileBytesInfo, markDataMap, styleDataMap, saveHtml, null,true);
        }
    }

    @Override
    public FileBytesInfo exportXml(ExamineResultQuery examineResultQuery) throws IOException, Docx4JException {
        // Builds a zip with the XML fragments located by the results plus the results as JSON.
        FileBytesInfo fileBytesInfo = docInfoIoService.getFileBytesInfo(Long.valueOf(examineResultQuery.getDocId()));
        List<ExamineResultDto> examineResults = queryExamineResultService.getExamineResults(examineResultQuery);
        // Overwrites examineContent, examineContentAround and each info's examineContent with
        // fixed texts, so the JSON in the zip carries those texts in place of the found content.
        for (ExamineResultDto examineResultDto : examineResults) {
            examineResultDto.setExamineContent(ResetTableNameUtil.finally_(""));
            examineResultDto.setExamineContentAround(ListNumPr.extends_(""));
            if (examineResultDto.getExamineInfoDtoList() != null && examineResultDto.getExamineInfoDtoList().size() > 0) {
                examineResultDto.getExamineInfoDtoList().forEach(examineInfo -> {
                    examineInfo.setExamineContent(ListNumPr.extends_(""));
                });
            }
        }
        List<Docx4jXmlParam> xmlParams = new ArrayList<>();
        //将查询到的校对结果进行位置的插入
        examineResults.forEach(examineResultDto -> {
            Map<String, Object> map = new HashMap<>();
            map.put(ResetTableNameUtil.finally_(""), examineResultDto.getExaminePointType());
            map.put(ListNumPr.extends_(""), examineResultDto.getExaminePointName());
            map.put(ResetTableNameUtil.finally_(""), examineResultDto.getId());
            xmlParams.add(new Docx4jXmlParam(examineResultDto.getPoiIndex(), map));
        });
        DocxParser docxParser = applicationContext.getBean(DocxParser.class);
        boolean completed = false;
        try {
            docxParser.initialize(fileBytesInfo);
            FileBytesInfo xmlFile = docxParser.getTargetXmlFiles(xmlParams, null, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The zip stream is closed by try-with-resources before toByteArray, which finishes
            // the archive so the bytes are complete.
            try (ZipOutputStream zipOut = new ZipOutputStream(baos)) {
                // The XML entry is skipped when the parser returns nothing, while the JSON entry
                // is always written.
                if (xmlFile != null && xmlFile.getFileBytes() != null) {
                    zipOut.putNextEntry(new ZipEntry(xmlFile.getFileName()));
                    zipOut.write(xmlFile.getFileBytes());
                    zipOut.closeEntry();
                }
                // The second argument asks fastjson for pretty-formatted output.
                String jsonResult = JSON.toJSONString(examineResults, true);
                zipOut.putNextEntry(new ZipEntry(ResetTableNameUtil.finally_("")));
                zipOut.write(jsonResult.getBytes(ListNumPr.extends_("")));
                zipOut.closeEntry();
            }
            FileBytesInfo zipExport = new FileBytesInfo();
            zipExport.setFileBytes(baos.toByteArray());
            zipExport.setFileName(ResetTableNameUtil.finally_(""));
            zipExport.setFileFormat(ListNumPr.extends_(""));
            // completed only chooses which text is logged if closing the parser fails.
            completed = true;
            return zipExport;
        } finally {
            if (docxParser != null) {
                try {
                    docxParser.close();
                } catch (Exception e) {
                    // 正常结束与异常结束时记录不同的日志
                    log.error(completed ? ResetTableNameUtil.finally_("") : ListNumPr.extends_(""), e);
                }
            }
        }
    }

    @Override
    public FileBytesInfo exportSubtasksRevisionAndComments(DocCorrect docCorrect) {
        // Both flags are set on the caller's object before delegating, so that object is changed
        // too.
        docCorrect.setComment(true);
        docCorrect.setRevision(true);
        FileBytesInfo tempResult = this.exportCommentService.wordExportRevision(docCorrect);
        return tempResult;
    }

    /**
     * @description 执行子任务执行结果
     * @param detail
     * @return void
     */
    private void doExecute(DocSubtaskDto detail) {
        // Runs the review for a loaded subtask detail and persists its results, status, times and
        // any error on both the subtask and its version row.
        LambdaQueryWrapper<SubtaskVersions> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(SubtaskVersions::getDocId, detail.getDocId());
        wrapper.eq(SubtaskVersions::getSubTaskId, detail.getId());
        SubtaskVersions subtaskVersions = subtaskVersionsService.getOne(wrapper);
        subtaskVersions.setStartTime(LocalDateTime.now());
        try {
            Long docVersionId = detail.getDocVersionId();
            List ruleInfos = elementService.elementsByVersion(docVersionId);
            FileBytesInfo fileBytesInfo = docInfoIoService.getFileBytesInfo(detail.getDocId());
            String fileName = fileBytesInfo.getFileName();
            MultipartFile docFile = new MockMultipartFile(fileName, fileName, null, fileBytesInfo.getFileBytes());
            // Stays null when the subtask has no titles, and is passed to the review as null.
            List<TitleElementDto> titleElementDtoList = null;
            String titles = detail.getTitles();
            if (titles != null) {
                titleElementDtoList = JSON.parseArray(titles, TitleElementDto.class);
            }
            // 调用校对方法
            ExamineHolder examineHolder = reviewExecutor.execute(ruleInfos, docFile, detail.getId(),
                detail.getDocId() == null ? "" : detail.getDocId().toString(), titleElementDtoList,fileBytesInfo);
            log.info(ResetTableNameUtil.finally_(""));
            detail.setResult(examineHolder.getLegal());
            // 执行状态不为2时置为1
            if (detail.getExecuteStatus() == null || detail.getExecuteStatus() != 2) {
                detail.setExecuteStatus(1);
                subtaskVersions.setExecuteStatus(1);
            }

            log.info(ListNumPr.extends_("") + examineHolder.getExamineResultList().size());
            //指标校对结果信息
            List<ExamineResult> examineResultList = examineHolder.getExamineResultList();
            List<ExamineInfo>  infoList= examineHolder.getExamineInfoList();
            // Null entries and entries without a non-empty id are dropped before the batch save,
            // the same filter addCorrect uses.
            if (examineResultList != null && examineResultList.size()>0){
                examineResultList = examineResultList.stream()
                        .filter(item -> item != null && item.getId() != null && StringUtils.isNotEmpty(item.getId()))
                        .collect(Collectors.toList());
            }
            log.info(ResetTableNameUtil.finally_("")+examineResultList.size());
            this.examineResultService.saveBatch(examineResultList);
            //指标校对信息
            if(infoList!=null && infoList.size()>0){
                infoList = infoList.stream().filter(item-> item!=null && item.getId()!=null && StringUtils.isNotEmpty(item.getId())).collect(Collectors.toList());
            }
            log.info(ListNumPr.extends_("") + examineHolder.getExamineInfoList().size());
            this.examineInfoService.saveBatch(infoList);
            log.info(ResetTableNameUtil.finally_(""));
        } catch (Exception e) {
            // Only the subtask detail gets status 2 and the error text here.
            detail.setExecuteStatus(2);
            String errorMsg = e.getMessage();
            // Messages longer than 900 characters are cut to their first 900; for example, a
            // 1,200-character message is stored as characters 0 to 899.
            if (errorMsg != null && errorMsg.length() > 900) {
                errorMsg = errorMsg.substring(0, 900);
            }
            detail.setErrorMsg(errorMsg);
            log.error(ListNumPr.extends_("") + detail.getDocName() + ResetTableNameUtil.finally_(""), e);
        } finally {
            // Both rows are written even after a failure, carrying end times and whatever status,
            // result and error were set above.
            detail.setEndTime(LocalDateTime.now());
            subtaskVersions.setEndTime(LocalDateTime.now());
            subtaskService.updateById(detail);
            subtaskVersionsService.updateById(subtaskVersions);
        }
    }

    @Override
    public FileBytesInfo exportSubtasksRevision(DocCorrect docCorrect) {
        return exportCommentService.wordExportRevision(docCorrect);
    }

    @Override
    public Page<ExamineResultDto> examineResults(ExamineResultQuery examineResultQuery) {
        // A page number of 0 becomes 1 and a size of 0 becomes 999. For example, a query with
        // current 0 and size 0 asks for page 1 with up to 999 rows.
        if (examineResultQuery.getCurrent() == 0) {
            examineResultQuery.setCurrent(1);
        }
        if (examineResultQuery.getSize() == 0) {
            examineResultQuery.setSize(999);
        }
        Page<ExamineResultDto> page = new Page<>(examineResultQuery.getCurrent(), examineResultQuery.getSize());
        return examineResultService.getList(page, examineResultQuery);
    }

    /**
     * @description 查询子任务修订记录
     * @param subtaskId
     * @return java.util.List<com.garnedor.idp.style.entity.po.SubtaskVersions>
     */
    @Override
    public List<SubtaskVersions> correctList(String subtaskId) throws Exception {
        // Versions are listed in creation order.
        LambdaQueryWrapper<SubtaskVersions> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(SubtaskVersions::getSubTaskId, subtaskId);
        wrapper.orderByAsc(SubtaskVersions::getCreateTime);
        List<SubtaskVersions> subtaskVersions = subtaskVersionsService.list(wrapper);
        // The subtask's docVersionId is copied onto each version in memory only; nothing is saved.
        if (subtaskVersions != null && subtaskVersions.size() > 0) {
            DocSubtask subtask = subtaskService.getById(subtaskId);
            if (subtask != null) {
                for (SubtaskVersions item : subtaskVersions) {
                    item.setDocVersionId(subtask.getDocVersionId());
                }
            }
        }
        return subtaskVersions;
    }

    @Override
    public void cancelPoint(String pointResultId) {
        ExamineResult examineResult = new ExamineResult();
        examineResult.setId(pointResultId);
        examineResult.setIsIgnore(ResetTableNameUtil.finally_(""));
        examineResultService.updateById(examineResult);
    }

    @Override
    public List<DocSubtask> addSubtasks(DocExamine docExamine) {
        log.info(ListNumPr.extends_(""));
        Long docId = docExamine.getDocId();
        // With no doc id the upload is stored first and its assigned id is used for the subtask.
        if (docId == null) {
            MultipartFile file = docExamine.getFile();
            if (file.isEmpty()) {
                throw new IDPExcepttion(ResetTableNameUtil.finally_(""));
            }
            //保存文件
            DocumentUploadRequestDto dto = new DocumentUploadRequestDto();
            dto.setFile(file);
            dto.setDocumentName(docExamine.getFileName());
            dto.setFormat(docExamine.getFileFormat());
            // 文档管理保存文件接口
            UploadDocumentResponseDto uploadResult = iDPDocMangerFileService.uploadDocument(dto);
            if (uploadResult == null || !uploadResult.getStatus()) {
                throw new IDPExcepttion(ListNumPr.extends_(""));
            }
            docId = uploadResult.getDocumentId();
        }
        List<DocSubtask> subtask = new ArrayList<>();
        DocSubtask docSubtask = new DocSubtask();
        SubtaskVersions subtaskVersions = new SubtaskVersions();
        String id = IdUtils.simpleUUID();
        docSubtask.setId(id);
        docSubtask.setDocVersionId(docExamine.getDocVerId());
        docSubtask.setDocId(docId);
        docSubtask.setTaskType("");
        // The task id is copied only when present and non-empty as a string.
        if (docExamine.getTaskId() != null && StringUtils.isNotEmpty(docExamine.getTaskId().toString())) {
            docSubtask.setTaskId(docExamine.getTaskId().toString());
        }
        String id2 = IdUtils.simpleUUID();
        subtaskVersions.setId(id2);
        subtaskVersions.setSubTaskId(docSubtask.getId());
        subtaskVersions.setDocId(docSubtask.getDocId());
        subtaskVersions.setVersionNo(1);
        docSubtask.setStartTime(LocalDateTime.now());
        log.info(ResetTableNameUtil.finally_(""));
        docSubtask.setCreator(docExamine.getCreator());
        docSubtask.setOrgId(docExamine.getOrgId());
        // The subtask and version 1 are saved before any run, because execute and doExecute load
        // them from the database.
        subtaskService.save(docSubtask);
        subtaskVersionsService.save(subtaskVersions);
        log.info(ListNumPr.extends_(""));
        // The review runs immediately, and synchronously, only when isExecute equals the compared
        // text; otherwise the subtask is left saved but not run.
        if (StringUtils.isNotEmpty(docExamine.getIsExecute()) && docExamine.getIsExecute().equals(ResetTableNameUtil.finally_(""))) {
            execute(docSubtask.getId());
            log.info(ListNumPr.extends_(""));
        }
        subtask.add(docSubtask);
        log.info(ResetTableNameUtil.finally_("") + docSubtask.getId());
        return subtask;
    }

    @Override
    public void downloadTemplate(HttpServletResponse response, String type) throws Exception {
        InputStream is = null;
        String fileName = "";
        try {
            // The type is matched against texts, each choosing a classpath resource and a download
            // file name. An unmatched type leaves the stream null and only logs.
            if (Objects.equals(ListNumPr.extends_(""), type)) {
                is = DocExamineServiceImpl.class.getResourceAsStream(ResetTableNameUtil.finally_(""));
                fileName = ListNumPr.extends_("");
            } else if (Objects.equals(ResetTableNameUtil.finally_(""), type)) {
                is = DocExamineServiceImpl.class.getResourceAsStream(ListNumPr.extends_(""));
                fileName = ResetTableNameUtil.finally_("");
            } else if (Objects.equals(ListNumPr.extends_(""), type)) {
                is = DocExamineServiceImpl.class.getResourceAsStream(ResetTableNameUtil.finally_(""));
                fileName = ListNumPr.extends_("");
            }
            if (is != null) {
                // The response body is written only after a resource was found.
                ServletOutputStream os = response.getOutputStream();
                response.setContentType(ResetTableNameUtil.finally_(""));
                // The header value is a prefix text followed by the URL-encoded file name.
                response.setHeader(ListNumPr.extends_(""), ResetTableNameUtil.finally_("") + URLEncoder.encode(fileName, ListNumPr.extends_("")));
                IOUtils.copy(is, os);
                os.flush();
            } else {
                log.error(ResetTableNameUtil.finally_(""));
            }
        } catch (Exception e) {
            // Errors while copying are logged but not rethrown, and the stream is still closed in
            // finally.
            log.error(ListNumPr.extends_("") + e.getMessage());
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    @Override
    public Page<DocSubtaskDto> subTaskList(DocSubtaskQuery docSubtaskQuery) {
        // Paging and filters are handled entirely by the subtask service.
        return subtaskService.list(docSubtaskQuery);
    }

    @Override
    public FileBytesInfo exportSubtasksComments(DocCorrect docCorrect) {
        return exportCommentService.wordExportComment(docCorrect);
    }

    @Override
    public List<SubtaskVersions> getCorrectListByParam(SubTaskDto subTaskDto) {
        // Same query as correctList, but docVersionId is not filled in on the versions.
        LambdaQueryWrapper<SubtaskVersions> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(SubtaskVersions::getSubTaskId, subTaskDto.getSubTaskId());
        wrapper.orderByAsc(SubtaskVersions::getCreateTime);
        return subtaskVersionsService.list(wrapper);
    }

    @Override
    public void execute(String taskId) {
        // Status 0 and the start time are persisted before the review, so readers see the subtask
        // as running while doExecute proceeds on this thread.
        DocSubtaskDto detail = subtaskService.getDetail(taskId);
        detail.setExecuteStatus(0);
        detail.setStartTime(LocalDateTime.now());
        this.subtaskService.updateById(detail);
        doExecute(detail);
    }

    @Override
    public ExamineStatistics examineStatistics(String subtaskId) {
        // Statistics are computed by the result service for this subtask.
        return examineResultService.examineStatistics(subtaskId);
    }

    /**
     * @description 重新执行子任务
     *
     * @param subtaskId
     */
    @Override
    public List<DocSubtask> restartSubtasks(String subtaskId) {
        log.info(ListNumPr.extends_("") + subtaskId);
        // The subtask is loaded before deletion so the same object, with its id and titles, can be
        // inserted again below.
        DocSubtask item = this.subtaskService.getById(subtaskId);
        if (item == null) {
            log.info(ResetTableNameUtil.finally_(""));
            return new ArrayList<>();
        }
        //删除子任务版本信息
        LambdaQueryWrapper<SubtaskVersions> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(SubtaskVersions::getSubTaskId, subtaskId);
        this.subtaskVersionsService.remove(wrapper);
        //删除子任务
        this.subtaskService.removeById(subtaskId);
        //删除result及其校对信息
        LambdaQueryWrapper<ExamineResult> wrapper3 = new LambdaQueryWrapper<>();
        wrapper3.eq(ExamineResult::getSubTaskId, subtaskId);
        // Infos are removed before the results because their ids are collected from the result
        // rows.
        List<ExamineResult> list = this.examineResultService.list(wrapper3);
        List<String> pointResultIds = list.stream().map(item2 -> item2.getExaminePointId()).collect(Collectors.toList());
        if(pointResultIds!=null && pointResultIds.size()>0){
            LambdaQueryWrapper<ExamineInfo> delWrapper = new LambdaQueryWrapper<>();
            delWrapper.in(ExamineInfo::getPointResultId,pointResultIds);
            examineInfoService.remove(delWrapper);
        }
        examineResultService.remove(wrapper3);
        //删除format
        LambdaQueryWrapper<ExamineFormatInfo> wrapper4 = new LambdaQueryWrapper<>();
        wrapper4.eq(ExamineFormatInfo::getSubTaskId, subtaskId);
        this.examineFormatInfoService.remove(wrapper4);
        // 重新发起校对
        log.info(ListNumPr.extends_("") + subtaskId);
        List<DocSubtask> subtask = new ArrayList<>();
        SubtaskVersions subtaskVersions = new SubtaskVersions();
        String id = IdUtils.simpleUUID();
        subtaskVersions.setId(id);
        subtaskVersions.setSubTaskId(item.getId());
        subtaskVersions.setDocId(item.getDocId());
        subtaskVersions.setVersionNo(1);
        item.setStartTime(LocalDateTime.now());
        // The creation time is set explicitly so correctList and getCorrectListByParam can order
        // the new version.
        subtaskVersions.setCreateTime(LocalDateTime.now());
        log.info(ResetTableNameUtil.finally_(""));
        // Re-inserts the subtask under its original id, which is free again after removeById
        // above.
        this.subtaskService.save(item);
        subtaskVersionsService.save(subtaskVersions);
        log.info(ListNumPr.extends_(""));
        // The review reruns synchronously through execute, which sets status 0 and then stores
        // fresh results.
        this.execute(item.getId());
        log.info(ResetTableNameUtil.finally_(""));
        subtask.add(item);
        log.info(ListNumPr.extends_("") + item.getId());
        return subtask;
    }
}
