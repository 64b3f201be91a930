/*
 * Implements the bid-review project service on MyBatis-Plus. It manages projects, their linked
 * documents, rules parsed from rule HTML, review tasks with per-rule result rows, and model
 * analysis results, using mappers and sibling services. Document bytes are converted once into
 * gzip-compressed HTML rows (getBidDocFile, getBidDocFileHtml); the upload and analysis methods
 * unzip that HTML, turn it back into DOCX and post it to endpoints read from system parameters.
 * execReview and restartExecReview turn parsed rule rows into result records and hand them to the
 * task execute service on background threads. Outline-level helpers number DOCX headings to build
 * a title tree and to trim a document to chosen headings.
 */
package com.garnedor.idp.bidreview.service.impl;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.thread.ThreadUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.bidreview.api.dto.BidProjectAnalysisResultDto;
import com.garnedor.idp.bidreview.api.dto.BidProjectCueWordDto;
import com.garnedor.idp.bidreview.api.dto.BidProjectDocDto;
import com.garnedor.idp.bidreview.api.dto.BidProjectDto;
import com.garnedor.idp.bidreview.api.dto.BidProjectTaskDto;
import com.garnedor.idp.bidreview.api.dto.BidProjectTaskResultDto;
import com.garnedor.idp.bidreview.api.dto.LLMAnalyseRuleDto;
import com.garnedor.idp.bidreview.api.dto.QfRunConversationRequestDto;
import com.garnedor.idp.bidreview.api.dto.TitlesTreeNode;
import com.garnedor.idp.bidreview.api.po.BidProjectAnalysisResultPo;
import com.garnedor.idp.bidreview.api.po.BidProjectCueWordPo;
import com.garnedor.idp.bidreview.api.po.BidProjectDocHtmlPo;
import com.garnedor.idp.bidreview.api.po.BidProjectDocRelPo;
import com.garnedor.idp.bidreview.api.po.BidProjectRulePo;
import com.garnedor.idp.bidreview.api.po.BidProjectTaskPo;
import com.garnedor.idp.bidreview.api.po.BidProjectTaskResultPo;
import com.garnedor.idp.bidreview.api.po.BidReviewProjectPo;
import com.garnedor.idp.bidreview.api.service.AgentQfService;
import com.garnedor.idp.bidreview.api.service.BidProjectDocHtmlService;
import com.garnedor.idp.bidreview.api.service.BidProjectDocRelService;
import com.garnedor.idp.bidreview.api.service.BidProjectTaskExecuteService;
import com.garnedor.idp.bidreview.api.service.BidProjectTaskResultService;
import com.garnedor.idp.bidreview.api.service.BidProjectTaskService;
import com.garnedor.idp.bidreview.api.service.BidReviewLLMService;
import com.garnedor.idp.bidreview.api.service.BidReviewProjectService;
import com.garnedor.idp.bidreview.dto.mapper.BidProjectAnalysisResultMapper;
import com.garnedor.idp.bidreview.dto.mapper.BidProjectCueWordMapper;
import com.garnedor.idp.bidreview.dto.mapper.BidProjectRuleMapper;
import com.garnedor.idp.bidreview.dto.mapper.BidProjectTaskResultMapper;
import com.garnedor.idp.bidreview.dto.mapper.BidReviewProjectMapper;
import com.garnedor.idp.usehub.util.ContentType;
import com.garnedor.idp.bidreview.util.ContentTypeUtil;
import com.garnedor.idp.bidreview.util.ZipUtils;
import com.garnedor.idp.common.entity.dto.SysParamDto;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.service.SysParamService;
import com.garnedor.idp.common.util.DateUtils;
import com.garnedor.idp.common.util.MapUtil;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.docmanger.file.dto.DocumentUploadRequestDto;
import com.garnedor.idp.docmanger.file.dto.UploadDocumentResponseDto;
import com.garnedor.idp.docmanger.file.service.IDPDocMangerFileService;
import com.garnedor.idp.html.poi.Word2HtmlPoiUtil;
import com.garnedor.idp.interf.DocFileService;
import com.garnedor.idp.interf.DocInfoIoService;
import com.garnedor.idp.interf.DocInfoService;
import com.garnedor.idp.interf.FileSliceUploadService;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.vo.DocInfoVo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFStyle;
import org.apache.poi.xwpf.usermodel.XWPFStyles;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPPrGeneral;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * 标书阅读项目Service业务层处理
 */
@Service
public class BidReviewProjectServiceImpl extends ServiceImpl<BidReviewProjectMapper, BidReviewProjectPo> implements BidReviewProjectService {

    /**
     * Agent-side handler; uploadLLMFileQf and qfRunConversation only forward to it.
     */
    @Resource
    private AgentQfService agentQfService;

    /**
     * Reads and batch-saves the per-rule result rows that review tasks produce.
     */
    @Resource
    private BidProjectTaskResultService bidProjectTaskResultService;

    /**
     * Stores extraction rows written by analysisLLM and saveOrUpdateBidProjectAnalysis and read
     * back by getBidProjectAnalysisResult and getBidProjectCueWord.
     */
    @Resource
    BidProjectAnalysisResultMapper bidProjectAnalysisResultMapper;

    /**
     * Same mapper type as the base ServiceImpl, used directly for selectById, insert, updateById,
     * deleteById and paging.
     */
    @Resource
    private BidReviewProjectMapper bidderProjectMapper;


    /**
     * Supplies the raw bytes of a stored document, which getBidDocFile converts to HTML.
     */
    @Resource
    private DocInfoIoService docInfoIoService;

    private static final Logger log = LoggerFactory.getLogger(BidReviewProjectServiceImpl.class);


    /**
     * Used for cascade deletes by project and for clearing a task's results before a re-run.
     */
    @Resource
    BidProjectTaskResultMapper bidProjectTaskResultMapper;

    /**
     * Runs the rule checks over saved result rows; it is only called from background threads
     * started in this class.
     */
    @Resource
    private BidProjectTaskExecuteService bidProjectTaskExecuteService;

    /**
     * Target of the streaming rule-analysis and file-upload delegations.
     */
    @Resource
    private BidReviewLLMService bidReviewLLMService;

    /**
     * Resolves a document ID to the DOCX path on disk that addNewDoc and getDocTitles open.
     */
    @Resource
    private DocFileService docFileService;

    /**
     * Gives document names and formats for task names and file names, and file records for a list
     * of IDs.
     */
    @Resource
    private DocInfoService docInfoService;

    /**
     * Holds the project–document links; read when deleting and listing, and updated with newDocId
     * when an edited HTML version is first stored.
     */
    @Resource
    private BidProjectDocRelService bidProjectDocRelService;

    /**
     * Preset prompts, returned only when no prompt is found among the stored analysis results.
     */
    @Resource
    BidProjectCueWordMapper bidProjectCueWordMapper;

    /**
     * Batch lookup of configuration values such as the model app key and the upload and model
     * URLs.
     */
    @Resource
    private SysParamService sysParamService;


    /**
     * Stores uploaded files and returns the document ID that addProjectDoc links to the project.
     */
    @Resource
    private IDPDocMangerFileService iDPDocMangerFileService;

    @Resource
    private BidProjectTaskService bidProjectTaskService;

    /**
     * Rule rows whose HTML content parseRuleItems turns into review items.
     */
    @Resource
    BidProjectRuleMapper bidProjectRuleMapper;

    /**
     * Removes uploaded file data when a document is deleted from a project.
     */
    @Resource
    private FileSliceUploadService fileSliceUploadService;


    /**
     * Stores the HTML versions of each project document, always gzip-compressed by this class
     * before insert or update.
     */
    @Resource
    BidProjectDocHtmlService bidProjectDocHtmlService;


    /**
     * 获取非招标条款
     *
     * @param query
     * @return
     */
    @Override
    public List<BidProjectRulePo> getBidProjectRule(BidProjectRulePo query) {
        // Always filters by project ID and adds the rule-type filter only when a non-blank type is
        // given; column names and the descending sort column come from ContentTypeUtil.
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq(ContentTypeUtil.private_(""), query.getProjectId());
        if (StringUtils.isNotBlank(query.getRuleType())){
            queryWrapper.eq(ContentTypeUtil.private_(""), query.getRuleType());
        }
        queryWrapper.orderByDesc(ContentTypeUtil.private_(""));
        List<BidProjectRulePo> bidProjectRuleList = bidProjectRuleMapper.selectList(queryWrapper);
        return bidProjectRuleList;
    }

    /**
     * Deletes children before the project row: tasks by project, then result rows, then rules,
     * then each linked document through deleteProjectDoc, and last the project row. An exception
     * in any of the first three steps propagates, so the project row is not reached;
     * deleteProjectDoc logs its own failures instead of throwing.
     */
    @Override
    public void deleteProjectById(BidReviewProjectPo project) {

        //删除项目时，先删除任务、规则、分析结果、文档协同
        //删除任务
        BidProjectTaskPo bidProjectTaskPo = new BidProjectTaskPo();
        bidProjectTaskPo.setProjectId(project.getId());
        // deleteTaskById receives a PO that carries only the project ID.
        bidProjectTaskService.deleteTaskById(bidProjectTaskPo);

        //删除规则结果
        bidProjectTaskResultMapper.delete(new LambdaQueryWrapper<BidProjectTaskResultPo>().eq(BidProjectTaskResultPo::getProjectId, project.getId()));

        //删除规则
        bidProjectRuleMapper.delete(new LambdaQueryWrapper<BidProjectRulePo>().eq(BidProjectRulePo::getProjectId, project.getId()));


        //删除文档上传记录、文档协同记录
        BidProjectDocRelPo bidProjectDocRelPo = new BidProjectDocRelPo();
        bidProjectDocRelPo.setProjectId(project.getId());
        // Each linked document gets the same cleanup as a single document delete, including its
        // HTML versions and uploaded file data.
        List<BidProjectDocRelPo> bidProjectDocRelPoList = bidProjectDocRelService.getProjectDocRelList(bidProjectDocRelPo);
        if(bidProjectDocRelPoList != null){
            for(BidProjectDocRelPo bidProjectDocRelPoDelete : bidProjectDocRelPoList){
                BidProjectDto bidProjectDredDto = new BidProjectDto();
                bidProjectDredDto.setProjectId(project.getId());
                bidProjectDredDto.setDocId(bidProjectDocRelPoDelete.getDocId());
                deleteProjectDoc(bidProjectDredDto);
            }
        }
        //删除项目
        bidderProjectMapper.deleteById(project.getId());
    }


    /**
     * 机构方，文件上传到大模型
     * @param bidProjectAnalysisResultDto
     * @return
     */
    @Override
    public Map<String, String> uploadLLMFileQf(BidProjectAnalysisResultDto bidProjectAnalysisResultDto) {
        // All four inputs are checked up front with IllegalArgumentException; agentType is only
        // checked for presence and is not passed on to the upload.
        if (bidProjectAnalysisResultDto == null) {
            throw new IllegalArgumentException(ContentTypeUtil.private_(""));
        }
        Long projectId = bidProjectAnalysisResultDto.getProjectId();
        Long docId = bidProjectAnalysisResultDto.getDocId();
        String agentType = bidProjectAnalysisResultDto.getAgentType();
        if (projectId == null) {
            throw new IllegalArgumentException(ContentTypeUtil.private_(""));
        }
        if (docId == null) {
            throw new IllegalArgumentException(ContentTypeUtil.private_(""));
        }
        if (StringUtils.isBlank(agentType)) {
            throw new IllegalArgumentException(ContentTypeUtil.private_(""));
        }

        // 1. 根据projectId和docId获取文档转为HTML格式
        BidProjectDocHtmlPo queryHtmlPo = new BidProjectDocHtmlPo();
        queryHtmlPo.setProjectId(projectId);
        queryHtmlPo.setDocId(docId);
        // 设置analysisType参数，用于处理不同的格式
        queryHtmlPo.setAnalysisType(bidProjectAnalysisResultDto.getAnalysisType());

        // getBidDocFileHtml may fall back to another analysis type or convert the original file,
        // so this lookup can insert a new HTML row as a side effect.
        BidProjectDocHtmlPo bidProjectDocHtmlPo = getBidDocFileHtml(queryHtmlPo);
        if (bidProjectDocHtmlPo == null || StringUtils.isBlank(bidProjectDocHtmlPo.getHtmlContent())) {
            throw new RuntimeException(ContentTypeUtil.private_(""));
        }

        // The HTML is handed over as stored, that is gzip-compressed by the writers in this class;
        // handleQfUpload receives it without unzipping here.
        String htmlContent = bidProjectDocHtmlPo.getHtmlContent();
        // 2. 调用AgentQfService的handleQfUpload方法上传
        return agentQfService.handleQfUpload(projectId, docId, htmlContent);
    }


    /**
     * 关联文档
     * @param query
     * @return
     */
    @Override
    public BidProjectDocRelPo addProjectDoc(BidProjectDocDto query) {

        // The file is uploaded first, and the link row is created only when the response is
        // non-null and reports success; otherwise IDPExcepttion is thrown and nothing is saved.
        DocumentUploadRequestDto documentUploadRequestDto = new DocumentUploadRequestDto();
        documentUploadRequestDto.setDocumentName(query.getDocumentName());
        documentUploadRequestDto.setFile(query.getFile());
        documentUploadRequestDto.setFormat(query.getFormat());
        UploadDocumentResponseDto uploadDocumentResponseDto = iDPDocMangerFileService.uploadDocument(documentUploadRequestDto);
        if (uploadDocumentResponseDto == null || !uploadDocumentResponseDto.getStatus()) {
            throw new IDPExcepttion(ContentTypeUtil.private_(""));
        }
        BidProjectDocRelPo bidProjectDocRelPo = new BidProjectDocRelPo();
        bidProjectDocRelPo.setDocId(uploadDocumentResponseDto.getDocumentId());
        bidProjectDocRelPo.setNewDocId(0L); // 新文档ID初始为0
        bidProjectDocRelPo.setProjectId(query.getProjectId());
        bidProjectDocRelPo.setDocType(query.getDocType());
        // A missing task ID is stored as 0 so the column always has a value.
        bidProjectDocRelPo.setTaskId(query.getTaskId() == null ? 0L : query.getTaskId());

        // The saved PO is returned so callers can read the link that was created.
        bidProjectDocRelService.save(bidProjectDocRelPo);
        return bidProjectDocRelPo;
    }


    /**
     * 文件上传到大模型
     *
     * @param bidProjectAnalysisResultDto
     * @return
     */
    @Override
    public String uploadLLMFile(BidProjectAnalysisResultDto bidProjectAnalysisResultDto) {

        // Stays empty unless the upload response carries a value under the expected key; an empty
        // result after the call raises IDPExcepttion.
        String fileId = "";
        //1.根据projectId和docId 获取文档转为HTML格式
        BidProjectDocHtmlPo tmpBidProjectDocHtmlPo = new BidProjectDocHtmlPo();
        tmpBidProjectDocHtmlPo.setProjectId(bidProjectAnalysisResultDto.getProjectId());
        tmpBidProjectDocHtmlPo.setDocId(bidProjectAnalysisResultDto.getDocId());
        // 设置analysisType参数，用于处理不同的格式
        tmpBidProjectDocHtmlPo.setAnalysisType(bidProjectAnalysisResultDto.getAnalysisType());

        BidProjectDocHtmlPo bidProjectDocHtmlPo  = getBidDocFileHtml(tmpBidProjectDocHtmlPo);
        if(bidProjectDocHtmlPo == null ||StringUtils.isBlank(bidProjectDocHtmlPo.getHtmlContent())){
            throw new IDPExcepttion(ContentTypeUtil.private_(""));
        }

        // Three configuration keys are fetched in one batch and copied into a local HashMap for
        // the lookups below.
        try {
            // 从系统参数获取AppKey
            SysParamDto sysparmDto                            = new SysParamDto();
            List<String> paramKeys = new ArrayList<>();
            paramKeys.add(ContentTypeUtil.private_(""));
            paramKeys.add(ContentTypeUtil.private_(""));
            paramKeys.add(ContentTypeUtil.private_(""));
            sysparmDto.setParamKeys(paramKeys);
            Map<String, Object> paramsMap = new HashMap<>(sysParamService.getListBatch(sysparmDto));
            log.info(ContentTypeUtil.private_("") + paramsMap.keySet());
            String menuAppkey = (String)paramsMap.get(ContentTypeUtil.private_(""));
            String appkey = (String)paramsMap.get(ContentTypeUtil.private_(""));
            // When the menu type equals a fixed value, the menu-specific key replaces the default
            // app key, but only if the parameter checked here is present; otherwise the default
            // key stays.
            if(StringUtils.isNotBlank(bidProjectAnalysisResultDto.getMenuType()) &&ContentTypeUtil.private_("").equals(bidProjectAnalysisResultDto.getMenuType())){
                appkey = paramsMap.get(ContentTypeUtil.private_("")) == null ? appkey : menuAppkey;
            }
            String fileUploadUrl = (String)paramsMap.get(ContentTypeUtil.private_(""));
            log.info(ContentTypeUtil.private_("") + fileUploadUrl);
            try {

                // Stored HTML is gzip-compressed, so it is unzipped and converted back to a DOCX
                // byte stream before the multipart upload.
                ByteArrayOutputStream byteArrayOutputStream = Word2HtmlPoiUtil.htmlToDocxConvert(ZipUtils.gunzip(bidProjectDocHtmlPo.getHtmlContent()));
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.close();

                // 将byte[]数据写入临时文件
                File tempFile = File.createTempFile(ContentTypeUtil.private_("") + IdUtils.fastSimpleUUID(), ContentTypeUtil.private_("") );
                // The multipart body needs a file resource, so the DOCX bytes are written to a
                // temp file whose name carries a random UUID.
                try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                    fos.write(byteArray);
                }

                // The authorization header value is a fixed prefix followed by the chosen app key.
                String ApiKey = ContentTypeUtil.private_("") + appkey;
                RestTemplate restTemplate2 = new RestTemplate(new HttpComponentsClientHttpRequestFactory());
                HttpHeaders headers2 = new HttpHeaders();


                headers2.setContentType(MediaType.MULTIPART_FORM_DATA);
                headers2.set(ContentTypeUtil.private_(""), ApiKey);
                MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
                parts.add(ContentTypeUtil.private_(""), new FileSystemResource(tempFile));
                parts.add(ContentTypeUtil.private_(""), ContentTypeUtil.private_(""));
                log.info(ContentTypeUtil.private_("") + fileUploadUrl + ContentTypeUtil.private_("") + parts.toString());
                HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<>(parts, headers2);
                // The response body is read as a raw Map; the file ID is taken from one key and
                // cast to String.
                ResponseEntity responseEntity = restTemplate2.postForEntity(fileUploadUrl, requestEntity, Map.class);
                if (responseEntity.getBody() != null && ((Map) responseEntity.getBody()).get(ContentTypeUtil.private_("")) != null) {
                    fileId = (String)((Map) responseEntity.getBody()).get(ContentTypeUtil.private_(""));
                }
                // 删除临时文件
                if (tempFile.exists()) {
                    // The temp file is removed once the response has been read.
                    tempFile.delete();
                }
                log.info(ContentTypeUtil.private_("") + fileId);
            } catch (Exception e) {
                // Any failure in conversion, file writing or posting is logged with its cause and
                // replaced by a generic IDPExcepttion, so callers do not see the original
                // exception type.
                log.error(ContentTypeUtil.private_(""), e);
                throw new IDPExcepttion(ContentTypeUtil.private_(""));
            }

            if (StringUtils.isEmpty(fileId)) {
                throw new IDPExcepttion(ContentTypeUtil.private_(""));
            }
            return fileId;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 获取项目分析结果
     * @param bidProjectAnalysisResultDto
     * @return
     */
    @Override
    public List<BidProjectAnalysisResultPo> getBidProjectAnalysisResult(BidProjectAnalysisResultDto bidProjectAnalysisResultDto) {
        // Same pattern as getBidProjectRule: project filter always, extract-type filter only when
        // non-blank, sorted descending by a configured column.
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq(ContentTypeUtil.private_(""), bidProjectAnalysisResultDto.getProjectId());
        if (StringUtils.isNotBlank(bidProjectAnalysisResultDto.getExtractType())){
            queryWrapper.eq(ContentTypeUtil.private_(""), bidProjectAnalysisResultDto.getExtractType());
        }
        queryWrapper.orderByDesc(ContentTypeUtil.private_(""));
        List<BidProjectAnalysisResultPo> bidProjectAnalysisResultList = bidProjectAnalysisResultMapper.selectList(queryWrapper);
        return bidProjectAnalysisResultList;
    }

    /**
     * 获取段落的大纲级别
     *
     * @param paragraph XWPFParagraph 段落对象
     * @param styles    XWPFStyles 样式对象
     * @return 段落的大纲级别，如果无大纲级别则返回 null
     */
    private Integer getOutlineLevel(XWPFParagraph paragraph, XWPFStyles styles) {
        // A level set directly on the paragraph wins; otherwise the style and its basedOn chain
        // are searched. A paragraph with neither gives null, which callers treat as body text;
        // callers also ignore values of 9 or more.
        CTPPr ppr = paragraph.getCTP().getPPr();
        if (ppr != null && ppr.getOutlineLvl() != null) {
            return ppr.getOutlineLvl().getVal().intValue();
        }
        // 如果本身没定义，就从样式 ID 里查
        String styleID = paragraph.getStyle();
        if (styleID != null) {
            // The style may be missing for the ID; getStyleOutlineLevel then returns null.
            XWPFStyle style = styles.getStyle(styleID);
            return getStyleOutlineLevel(style, styles);
        }
        return null;
    }




    /**
     * 获取项目任务
     * @param query
     * @return
     */
    @Override
    public List<BidProjectTaskPo> getProjectTaskByIds(BidProjectDto query) {
        return bidProjectTaskService.getProjectTaskListForCondition(query);
    }

    /**
     * Keeps or drops each selected element based on a fixed attribute, then removes empty
     * elements. foundMatch carries over between loop passes: an element whose attribute lacks the
     * first value reuses the previous decision, and since it starts false, elements before the
     * first match are dropped. Example with e1 (no first value), e2 (both values), e3 (no first
     * value), e4 (first value only): e1 is removed, e2 is kept with the second value stripped from
     * its attribute, e3 is kept, e4 is removed.
     */
    private String cleanHtml(String html) {
        Document doc = Jsoup.parse(html);

        Elements selected = doc.select(ContentTypeUtil.private_(""));
        boolean foundMatch = false;

        for (Element element : selected) {
            // 读取属性值
            String attrValue = element.attr(ContentTypeUtil.private_(""));

            // 检查是否包含指定值
            if (attrValue.contains(ContentTypeUtil.private_(""))) {
                if(attrValue.contains(ContentTypeUtil.private_(""))){
                    foundMatch = true;
                    element.attr(ContentTypeUtil.private_(""), attrValue.replace(ContentTypeUtil.private_(""), ""));
                }else{
                    foundMatch = false;
                }

            }
            // A dropped element takes any directly adjacent sibling of a given tag and attribute
            // value with it; the siblings are removed first because the lookups need the element
            // still in place.
            if(!foundMatch){
                // 移除前面相邻的匹配元素
                Element prevSibling = element.previousElementSibling();
                if (prevSibling != null && prevSibling.tagName().equalsIgnoreCase(ContentTypeUtil.private_("")) &&
                        prevSibling.attr(ContentTypeUtil.private_("")).equals(ContentTypeUtil.private_(""))) {
                    prevSibling.remove();
                }
                // 移除后面相邻的匹配元素
                Element nextSibling = element.nextElementSibling();
                if (nextSibling != null && nextSibling.tagName().equalsIgnoreCase(ContentTypeUtil.private_("")) &&
                        nextSibling.attr(ContentTypeUtil.private_("")).equals(ContentTypeUtil.private_(""))) {
                    nextSibling.remove();
                }
                element.remove();
            }
        }
        //2.移除所有文本为空的元素
        Elements emptyCandidates = doc.select(ContentTypeUtil.private_(""));
        // Second pass: Jsoup's text() includes descendants and is trimmed, so an element whose
        // text is only whitespace also counts as empty and is removed.
        for (Element candidate : emptyCandidates) {
            if (candidate.text().equals("")) {
                candidate.remove();
            }
        }

        // Returns the full document HTML, so Jsoup's html, head and body wrappers appear even when
        // the input was a fragment.
        return doc.html();
    }

    /**
     * 获取项目列表 无分页
     * @param bidReviewProject
     * @return
     */
    @Override
    public List<BidReviewProjectPo> getProjectList(BidReviewProjectPo bidReviewProject) {
        // Only rows with deleteFlag 0 are listed, newest create time first; the name LIKE applies
        // only when a name is given.
        LambdaQueryWrapper<BidReviewProjectPo> lqw = new LambdaQueryWrapper<BidReviewProjectPo>();
        lqw.eq(BidReviewProjectPo::getDeleteFlag, 0);
        // 项目名称
        lqw.like(StringUtils.isNotEmpty(bidReviewProject.getProjectName()), BidReviewProjectPo::getProjectName, bidReviewProject.getProjectName());

        lqw.orderByDesc(BidReviewProjectPo::getCreateTime);
        List<BidReviewProjectPo> list = list(lqw);

        // Task counts for all listed projects come from a single call with every ID, not one query
        // per project.
        if (list != null && list.size() > 0){
            List<Long> collect = list.stream().map(BidReviewProjectPo::getId).collect(Collectors.toList());
            //查询统计任务数量
            List<Map<String, Object>> data = bidProjectTaskService.getTaskNumByProjectIds(collect);
            for (BidReviewProjectPo item : list) {
                int sum = 0;
                if(data != null){
                    // For each project, the count column is summed over rows whose project column
                    // equals the ID, with keys looked up case-insensitively. Objects.equals needs
                    // the value to be a Long to match the Long ID. Example: rows (5, 2) and (5, 1)
                    // give project 5 a taskNum of 3, and a project with no rows gets 0.
                    sum = data.stream()
                            .filter(map -> java.util.Objects.equals(MapUtil.getValueIgnoreCase(map,ContentTypeUtil.private_("")), item.getId()))
                            .mapToInt(map -> {
                                Object v = MapUtil.getValueIgnoreCase(map,ContentTypeUtil.private_(""));
                                // A null count adds 0; non-null values must be Numbers for the
                                // cast.
                                return (v == null) ? 0 : ((Number) v).intValue();
                            })
                            .sum();
                }
                item.setTaskNum((long) sum);
            }
        }
        return list;
    }

    /**
     * 文档转为HTML
     * @param query
     */
    @Override
    public  BidProjectDocHtmlPo getBidDocFile (BidProjectDocHtmlPo query){

        //如果已经存在 则直接结束
        BidProjectDocHtmlPo bidProjectDocHtmlPo = new BidProjectDocHtmlPo();
        // Returns the first stored HTML row matching the query, ordered by a configured order
        // type. Only when none exists are the file bytes read, converted to HTML and inserted as a
        // new gzip-compressed row. The caller's query PO is modified here.
        query.setOrderByType(ContentTypeUtil.private_(""));
        List<BidProjectDocHtmlPo> bidProjectDocHtmlList = bidProjectDocHtmlService.selectList(query);
        if(bidProjectDocHtmlList.size() > 0){
            bidProjectDocHtmlPo = bidProjectDocHtmlList.get(0);
        } else {


            // The whole file is loaded into memory, and its type is detected from the bytes rather
            // than the file name.
            byte[] bytes2 = docInfoIoService.getFileBytesInfo(query.getDocId()).getFileBytes();
            InputStream inputStream = new ByteArrayInputStream(bytes2);
            Map<String, ?> result2 = null;
            try {
                // Only the two detected types produce a result map; any other file type ends in
                // the catch below and surfaces as IDPExcepttion.
                if (ContentTypeUtil.getFileType(bytes2) == ContentType.DOCX) {
                    result2 = Word2HtmlPoiUtil.docxToHtml(query.getDocId().toString(), inputStream);
                }
                else if (ContentTypeUtil.getFileType(bytes2) == ContentType.RTF) {
                    // TODO: 这里如果是RTF的话需要先转为DOCX再处理
                    result2 = Word2HtmlPoiUtil.docxToHtml(query.getDocId().toString(), inputStream);
                }
                // The HTML is read from the converter's map under one key and gzip-compressed
                // before storage, so every reader must call ZipUtils.gunzip.
                bidProjectDocHtmlPo.setHtmlContent(ZipUtils.gzip(result2.get(ContentTypeUtil.private_("")).toString()));
                bidProjectDocHtmlPo.setProjectId(query.getProjectId());
                bidProjectDocHtmlPo.setDocId(query.getDocId());
                bidProjectDocHtmlPo.setDocType(query.getDocType());
                bidProjectDocHtmlPo.setVersionNo(ContentTypeUtil.private_(""));
                bidProjectDocHtmlService.insert(bidProjectDocHtmlPo);
            } catch (Exception e) {
                log.error(ContentTypeUtil.private_(""), e);
                throw new IDPExcepttion(e);
            } finally {
                // The stream wraps an in-memory array; a close error is only printed.
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bidProjectDocHtmlPo;
    }

    /**
     * 重新执行审阅
     * @param query
     * @return
     */
    @Override
    public boolean restartExecReview(BidProjectDto query) {
        // Re-runs an existing task. The task and its document must exist, and rule items are
        // collected from every project rule with a non-null value in a configured column. The task
        // row is reset synchronously, then its result rows are replaced and the checks restarted
        // on a background thread. Unlike execReview, no rule-type filter is applied.
        BidProjectTaskPo taskPo = bidProjectTaskService.getProjectTaskInfo(query);
        if (taskPo == null || taskPo.getDocId() == null) {
            throw new IDPExcepttion(ContentTypeUtil.private_(""));
        }
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq(ContentTypeUtil.private_(""), query.getProjectId());
        queryWrapper.isNotNull(ContentTypeUtil.private_(""));
        List<BidProjectRulePo> bidProjectRuleList = bidProjectRuleMapper.selectList(queryWrapper);
        if (bidProjectRuleList == null || bidProjectRuleList.size() == 0) {
            throw new IDPExcepttion(ContentTypeUtil.private_(""));
        }
        List<Map<String, String>> ruleItemList = new ArrayList<>();
        for (BidProjectRulePo bidProjectRulePo : bidProjectRuleList) {
            log.info(ContentTypeUtil.private_(""));
            ruleItemList.addAll(this.parseRuleItems(bidProjectRulePo));
        }
        // A rule set whose HTML yields no rows is rejected before the task row is touched.
        if (ruleItemList.size() == 0) {
            throw new IDPExcepttion(ContentTypeUtil.private_(""));
        }
        //重置任务状态
        taskPo.setTaskStatus(ContentTypeUtil.private_(""));
        // Status, start time, cleared end time and the new rule count are saved before the
        // background work starts, so getProjectTaskResultByIds sees the reset at once.
        taskPo.setCreateTime(LocalDateTime.now());
        taskPo.setEndTime(null);
        taskPo.setRuleCount(ruleItemList.size());
        bidProjectTaskService.updateById(taskPo);

        // ThreadUtil.execute returns at once, so the method reports true even if the background
        // delete, insert or checks fail later. Old results for the task are deleted first so the
        // new batch does not mix with the previous run. ruleItemList and taskPo are captured by
        // the lambda.
        ThreadUtil.execute(() -> {
            //清除原有结果后重新入库条款结果表
            bidProjectTaskResultMapper.deleteByProjectTaskId(taskPo.getId());
            List<BidProjectTaskResultPo> list = new ArrayList<>();
            for (int i = 0; i < ruleItemList.size(); i++) {
                BidProjectTaskResultPo po = new BidProjectTaskResultPo();
                po.setTaskId(taskPo.getId());
                po.setProjectId(taskPo.getProjectId());
                // parseRuleItems stores the rule ID as a string, and it is parsed back here; an
                // item without it makes Long.valueOf throw NumberFormatException.
                po.setRuleId(Long.valueOf(ruleItemList.get(i).get(ContentTypeUtil.private_(""))));
                po.setRuleItemName(ruleItemList.get(i).get(""));
                po.setResultStatus(ContentTypeUtil.private_(""));
                po.setKeyword(ruleItemList.get(i).get(ContentTypeUtil.private_("")));
                po.setRuleItemShortName(ruleItemList.get(i).get(ContentTypeUtil.private_("")));
                po.setDeleteFlag(0);
                list.add(po);
            }
            if (list.size() > 0) {
                bidProjectTaskResultService.saveBatch(list);
                //执行条款检测
                bidProjectTaskExecuteService.executeRuleItem(list, taskPo.getDocId().toString(), taskPo);
            }
        });
        return true;
    }

    /**
     * 根据ID获取项目
     * @param project
     * @return
     */
    @Override
    public BidReviewProjectPo getProjectById(BidReviewProjectPo project) {
        return bidderProjectMapper.selectById(project.getId());
    }

    /**
     * 删除项目文档及其关联任务、协同记录、上传文件
     * @param query
     */
    @Override
    public void deleteProjectDoc(BidProjectDto query) {
        // Four independent cleanup steps, each in its own try block, so a failure is logged and
        // the next step still runs; none of them makes this method throw.
        try {
            BidProjectTaskPo bidProjectTaskPo = new BidProjectTaskPo();
            bidProjectTaskPo.setProjectId(query.getProjectId());
            // Tasks matching the query are deleted one at a time through deleteTaskById.
            List<BidProjectTaskPo> taskList = bidProjectTaskService.getProjectTaskListNoPage(query);
            if (taskList != null && taskList.size() > 0) {
                for (BidProjectTaskPo taskPo : taskList) {
                    bidProjectTaskService.deleteTaskById(taskPo);
                }
            }
        } catch (Exception e) {
            log.error(ContentTypeUtil.private_(""), e);
        }
        try {
            BidProjectDocRelPo bidProjectDocRelPo = new BidProjectDocRelPo();
            bidProjectDocRelPo.setProjectId(query.getProjectId());
            bidProjectDocRelPo.setDocId(query.getDocId());
            // Removes the project–document link for this document.
            bidProjectDocRelService.deleteByProjectId(bidProjectDocRelPo);
        } catch (Exception e) {
            log.error(ContentTypeUtil.private_(""), e);
        }
        try {
            BidProjectDocHtmlPo bidProjectDocHtmlPo = new BidProjectDocHtmlPo();
            bidProjectDocHtmlPo.setProjectId(query.getProjectId());
            bidProjectDocHtmlPo.setDocId(query.getDocId());
            // Removes every stored HTML version of this document in the project.
            bidProjectDocHtmlService.deleteByProjectId(bidProjectDocHtmlPo);
        } catch (Exception e) {
            log.error(ContentTypeUtil.private_(""), e);
        }
        try {
            // cleanUploadedFile gets the document ID as a one-element list under one key and an
            // empty list under another.
            Map cleanParams = new HashMap<>();
            cleanParams.put(ContentTypeUtil.private_(""), Arrays.asList(query.getDocId()));
            cleanParams.put(ContentTypeUtil.private_(""), new ArrayList<>());
            fileSliceUploadService.cleanUploadedFile(cleanParams);
        } catch (Exception e) {
            log.error(ContentTypeUtil.private_(""), e);
        }
    }


    /**
     * 子规则入库
     * @param bidProjectRulePo
     * @return
     */
    @Override
    public Long saveOrUpdateBidProjectRule(BidProjectRulePo bidProjectRulePo) {
        // Both branches recount ruleNum from the rule's HTML before writing, so the stored count
        // always equals the number of rows parseRuleItems finds; after insert, the generated ID is
        // read back and returned.
        if (bidProjectRulePo.getId() == null) {
            //手动编辑情况 需要自己重新计算
            bidProjectRulePo.setRuleNum(this.parseRuleItems(bidProjectRulePo).size());
            bidProjectRuleMapper.insert(bidProjectRulePo);
        } else {
            bidProjectRulePo.setRuleNum(this.parseRuleItems(bidProjectRulePo).size());
            bidProjectRuleMapper.updateById(bidProjectRulePo);
        }
        return bidProjectRulePo.getId();
    }


    /**
     * 删除多个任务
     * @param ids
     */
    @Override
    public void deleteProjectTask(List<Long> ids) {
        // Forwards the batch removal by ID to the task service.
        bidProjectTaskService.removeByIds(ids);
    }

    /**
     * 解析 ruleContentAfter 中的 HTML，按行生成规则条目
     * 返回一个列表，每个 item 是一个 map，包含规则ID及第5、6个单元格的文本
     */
    private List<Map<String, String>> parseRuleItems(BidProjectRulePo  rulePo) {
        // 解析 HTML
        Document doc = Jsoup.parse(rulePo.getRuleContentAfter());

        // Only the first element matching the configured selector is used; when nothing matches,
        // no items are returned.
        Elements matches = doc.select(ContentTypeUtil.private_(""));
        if (matches.isEmpty()) {
            return new ArrayList<Map<String, String>>();
        }
        Element container = matches.first();
        if (container == null) {
            return new ArrayList<Map<String, String>>();
        }


        // getElementsByTag searches the container and all its descendants, not only direct
        // children.
        Elements groups = container.getElementsByTag(ContentTypeUtil.private_(""));


        List<Map<String, String>> entries = new ArrayList<>();
        for (Element group : groups) {
            // Each row becomes one map: the rule ID as a string, plus the trimmed text of the
            // fifth and sixth cells, found by position. Every row must have at least six cells,
            // because Elements.get indexes directly. Example: for rule 12, a row with cells 1, a,
            // b, c, Price, under budget gives "12", "Price" and "under budget".
            for (Element line : group.getElementsByTag(ContentTypeUtil.private_(""))) {
                Elements cells = line.getElementsByTag(ContentTypeUtil.private_(""));

                Map<String, String> item = new HashMap<>();

                // ruleId
                if (rulePo != null &&rulePo.getId() != null) {
                    item.put(ContentTypeUtil.private_(""), rulePo.getId().toString());
                }
                // 第5个单元格
                Element fifthCell = cells.get(4);
                if (fifthCell != null) {
                    item.put(ContentTypeUtil.private_(""), fifthCell.text().trim());
                }

                // 第6个单元格
                Element sixthCell = cells.get(5);
                if (sixthCell != null) {
                    item.put("", sixthCell.text().trim());
                }

                entries.add(item);
            }
        }

        // The number of entries sets ruleNum when a rule is saved and ruleCount on tasks.
        return entries;
    }

    @Override
    public Long addNewDocHtml(BidProjectDto query) {
        // Stores an edited HTML version: the incoming gzip text is unzipped, cleaned by cleanHtml
        // and compressed again. A row with the same project, document, fixed version number and
        // analysis type (a fixed default when blank) is updated in place. Otherwise a new row is
        // inserted and the first project–document link gets its newDocId. Any failure becomes a
        // generic IDPExcepttion.
        try {
            String htmlContentRaw = ZipUtils.gunzip(query.getHtmlContent());
            String htmlContent = cleanHtml(htmlContentRaw);
            BidProjectDocHtmlPo queryPo = new BidProjectDocHtmlPo();
            queryPo.setProjectId(query.getProjectId());
            queryPo.setDocId(query.getDocId());
            queryPo.setVersionNo(ContentTypeUtil.private_(""));
            if(StringUtils.isNotEmpty(query.getAnalysisType())){
                queryPo.setAnalysisType(query.getAnalysisType());
            }else{
                queryPo.setAnalysisType(ContentTypeUtil.private_(""));
            }
            queryPo.setOrderByType(ContentTypeUtil.private_(""));
            List<BidProjectDocHtmlPo> bidProjectDocHtmlList = bidProjectDocHtmlService.selectList(queryPo);
            if(bidProjectDocHtmlList != null && bidProjectDocHtmlList.size() > 0){
                BidProjectDocHtmlPo bidProjectDocHtmlPo = bidProjectDocHtmlList.get(0);
                //update
                bidProjectDocHtmlPo.setHtmlContent(ZipUtils.gzip(htmlContent));
                bidProjectDocHtmlService.updateById(bidProjectDocHtmlPo);
                return bidProjectDocHtmlPo.getId();
            }else{
                //插入
                BidProjectDocHtmlPo bidProjectDocHtmlPo = new BidProjectDocHtmlPo();
                bidProjectDocHtmlPo.setProjectId(query.getProjectId());
                bidProjectDocHtmlPo.setDocId(query.getDocId());
                bidProjectDocHtmlPo.setDocType(query.getDocType());
                bidProjectDocHtmlPo.setVersionNo(ContentTypeUtil.private_(""));
                if(StringUtils.isNotEmpty(query.getAnalysisType())){
                    bidProjectDocHtmlPo.setAnalysisType(query.getAnalysisType());
                }else{
                    bidProjectDocHtmlPo.setAnalysisType(ContentTypeUtil.private_(""));
                }
                bidProjectDocHtmlPo.setHtmlContent(ZipUtils.gzip(htmlContent));
                bidProjectDocHtmlService.insert(bidProjectDocHtmlPo);
                //处理项目上传的文件，关联协同文档表更新文档协同Id
                BidProjectDocRelPo bidProjectDocRelPo = new BidProjectDocRelPo();
                bidProjectDocRelPo.setProjectId(query.getProjectId());
                bidProjectDocRelPo.setDocId(query.getDocId());
                List<BidProjectDocRelPo> bidProjectDocRelPoList = bidProjectDocRelService.getProjectDocRelList(bidProjectDocRelPo);
                if(bidProjectDocRelPoList != null && bidProjectDocRelPoList.size() > 0){
                    BidProjectDocRelPo bidProjectDocRelPoTmp = bidProjectDocRelPoList.get(0);
                    // newDocId starts at 0 in addProjectDoc and is set only here, on the first
                    // insert; later updates keep the same HTML row ID.
                    bidProjectDocRelPoTmp.setNewDocId(bidProjectDocHtmlPo.getId());
                    bidProjectDocRelService.update(bidProjectDocRelPoTmp);
                }
                return bidProjectDocHtmlPo.getId();
            }

        } catch (Exception e) {
            log.error(ContentTypeUtil.private_(""), e);
            throw new IDPExcepttion(ContentTypeUtil.private_(""));
        }
    }

    /**
     * 新增、更新项目分析结果
     * @param bidProjectAnalysisResultPo
     * @return
     */
    @Override
    public Long saveOrUpdateBidProjectAnalysis(BidProjectAnalysisResultPo bidProjectAnalysisResultPo) {
        // A null ID means insert, with the generated ID read back afterwards; otherwise the row is
        // updated by ID.
        if (bidProjectAnalysisResultPo.getId() == null) {
            bidProjectAnalysisResultMapper.insert(bidProjectAnalysisResultPo);
        } else {
            bidProjectAnalysisResultMapper.updateById(bidProjectAnalysisResultPo);
        }
        return bidProjectAnalysisResultPo.getId();
    }

    /**
     * 清理根元素 + 所有子节点的属性
     */
    private String cleanRootHtml(String html) {
        // Returns the input unchanged when nothing matches the selector. Otherwise only the outer
        // HTML of the first match is returned, with every attribute stripped from it and from all
        // its descendants, and everything outside it dropped.
        Document doc = Jsoup.parse(html);

        // 1. 取第一个匹配的元素
        Elements root = doc.select(ContentTypeUtil.private_(""));
        if (root.isEmpty()) return html;
        Element topContainer = root.first();

        // 2. 清理 topContainer 自身
        topContainer.classNames().forEach(topContainer::removeClass);
        // All attributes of the container itself are removed, not only class.
        topContainer.attributes().asList().forEach(attr -> topContainer.removeAttr(attr.getKey()));
        topContainer.removeAttr(ContentTypeUtil.private_(""));

        // 3. 递归清理所有后代节点的属性
        clearNodeAttributes(topContainer.children());

        return topContainer.outerHtml();
    }

    /**
     * Depth-first: children are cleared before their parent, and every element loses its class
     * names and all attributes, so only tags and text remain. Recursion depth equals the nesting
     * depth of the HTML.
     */
    private void clearNodeAttributes(Elements elements) {
        for (Element el : elements) {
            // 递归处理子节点
            if (CollUtil.isNotEmpty(el.children())) {
                clearNodeAttributes(el.children());
            }
            // 删除 class 属性
            el.classNames().forEach(el::removeClass);
            Attributes attributes = el.attributes();
            el.removeAttr(ContentTypeUtil.private_(""));
            attributes.asList().forEach(attribute ->el.removeAttr(attribute.getKey()));
        }
    }


    /**
     * 导出提取结果
     * @param taskId
     */
    @Override
    public void exportExtractResult(Long taskId) {
        // Writes an XLSX of a task's results straight into the current HTTP response taken from
        // RequestContextHolder, so it must run on a request thread. Every error, including a
        // missing task, is only logged; the caller gets no exception.
        try {
            BidProjectTaskPo task = (BidProjectTaskPo) bidProjectTaskService.getById(taskId);
            if (task == null) {
                throw new IDPExcepttion(ContentTypeUtil.private_(""));
            }
            String fileName = task.getTaskName();
            BidProjectTaskDto bidProjectTaskDto = new BidProjectTaskDto();
            bidProjectTaskDto.setTaskId(taskId);
            List<BidProjectTaskResultDto> list = bidProjectTaskResultService.getProjectTaskResultLists(bidProjectTaskDto);
            if (list != null && list.size() > 0) {
                int i = 0;
                // Result and rule-type codes are swapped for display text in place; values that
                // match no branch are exported as stored.
                for (BidProjectTaskResultDto bidProjectTaskResultPo : list) {
                    //预处理，转换结果状态的显示值
                    String result = bidProjectTaskResultPo.getResult();
                    if(ContentTypeUtil.private_("").equals(result)){
                        bidProjectTaskResultPo.setResult(ContentTypeUtil.private_(""));
                    }else if(ContentTypeUtil.private_("").equals(result)){
                        bidProjectTaskResultPo.setResult(ContentTypeUtil.private_(""));
                    }else if(ContentTypeUtil.private_("").equals(result)){
                        bidProjectTaskResultPo.setResult(ContentTypeUtil.private_(""));
                    }


                    //预处理，转换规则类型的显示值
                    String ruleType = bidProjectTaskResultPo.getRuleType();
                    if(ContentTypeUtil.private_("").equals(ruleType)){
                        bidProjectTaskResultPo.setRuleType(ContentTypeUtil.private_(""));
                    }else if(ContentTypeUtil.private_("").equals(ruleType)){
                        bidProjectTaskResultPo.setRuleType(ContentTypeUtil.private_(""));
                    }else if(ContentTypeUtil.private_("").equals(ruleType)){
                        bidProjectTaskResultPo.setRuleType(ContentTypeUtil.private_(""));
                    }else if(ContentTypeUtil.private_("").equals(ruleType)){
                        bidProjectTaskResultPo.setRuleType(ContentTypeUtil.private_(""));
                    }else if(ContentTypeUtil.private_("").equals(ruleType)){
                        bidProjectTaskResultPo.setRuleType(ContentTypeUtil.private_(""));
                    }

                    list.set(i++, bidProjectTaskResultPo);
                }
            }
            // EasyPOI builds the header and columns from the DTO class and its field annotations.
            ExportParams exportParams = new ExportParams();
            Class<BidProjectTaskResultDto> pojoClass = BidProjectTaskResultDto.class;
            exportParams.setSheetName(ContentTypeUtil.private_(""));
            exportParams.setType(ExcelType.XSSF);
            //TODO 具体导出TABLE 待处理
            Workbook workbook = ExcelExportUtil.exportExcel(exportParams, pojoClass, list);
            // 获取第一个工作表（简化代码）
            Sheet sheet = workbook.getSheetAt(0);
            // 新建一个整个表格都适用的样式
            CellStyle cellStyle = workbook.createCellStyle();
            // 设置文字左对齐
            cellStyle.setAlignment(HorizontalAlignment.LEFT);
            //垂直方向居中对齐
            cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
            cellStyle.setWrapText(true);
            int count = 0;
            // The first row is the header and is skipped. Each data row doubles its height and
            // gets the shared style on every existing cell; one style is reused because a workbook
            // can hold only a limited number of styles. Example: a row height of 300 twips becomes
            // 600.
            for (Row row : sheet) {
                if (count == 0) {
                    count++;
                    continue;
                }
                //行高
                short height = row.getHeight();
                row.setHeight((short) (height * 2));
                // 遍历当前行的所有单元格
                for (int i = 0; i < row.getLastCellNum(); i++) {
                    // getLastCellNum is one past the last cell index, so the loop covers every
                    // position; missing cells are null and skipped.
                    Cell cell = row.getCell(i);
                    if (cell != null) {
                        cell.setCellStyle(cellStyle);
                    }
                }
                count++;
            }
            // The download name is the task name plus a fixed suffix, URL-encoded for the header.
            HttpServletResponse response = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getResponse();
            response.setCharacterEncoding(ContentTypeUtil.private_(""));
            response.setContentType(ContentTypeUtil.private_(""));
            response.setHeader(ContentTypeUtil.private_(""), ContentTypeUtil.private_("") + URLEncoder.encode(fileName + ContentTypeUtil.private_(""), ContentTypeUtil.private_("")));
            ServletOutputStream outputStream = response.getOutputStream();
            workbook.write(outputStream);
            outputStream.flush();
        } catch (Exception e) {
            log.error(ContentTypeUtil.private_(""), e);
        }
    }

    /**
     * Walks the basedOn chain until a style defines an outline level, and returns null at a
     * missing style or the end of the chain. Example: a paragraph styled A, where A is based on B
     * and B sets level 1, gets 1.
     */
    private Integer getStyleOutlineLevel(XWPFStyle style, XWPFStyles styles) {
        if (style == null || style.getCTStyle() == null) {
            return null;
        }

        CTStyle ctStyle = style.getCTStyle();

        // 1. 查当前样式自己有没有定义 outlineLvl
        if (ctStyle.getPPr() != null) {
            CTPPrGeneral ppr = ctStyle.getPPr();
            if (ppr.getOutlineLvl() != null) {
                return ppr.getOutlineLvl().getVal().intValue();
            }
        }

        // 2. 没有的话，看是否“基于”其他样式（basedOn）——递归向上找
        if (ctStyle.getBasedOn() != null) {
            String basedOnId = ctStyle.getBasedOn().getVal();
            if (basedOnId != null) {
                XWPFStyle basedOnStyle = styles.getStyle(basedOnId);
                return getStyleOutlineLevel(basedOnStyle, styles);
            }
        }
        return null;
    }

    /**
     * 文档协同列表
     * @param query
     * @return
     */
    @Override
    public List<DocFilePo> getProjectDocList(BidProjectDocDto query) {
        // Collects document IDs from the project's links of the requested type and fetches their
        // file records in one call; with no links it returns an empty list without calling
        // docInfoService.
        List<DocFilePo> list = new ArrayList<>();
        BidProjectDocRelPo bidProjectDocRelPo = new BidProjectDocRelPo();
        bidProjectDocRelPo.setProjectId(query.getProjectId());
        bidProjectDocRelPo.setDocType(query.getDocType());
        List<BidProjectDocRelPo> bidProjectDocRelList = bidProjectDocRelService.getProjectDocRelList(bidProjectDocRelPo);
        List<Long> docIdList = new ArrayList<>();
        if(bidProjectDocRelList != null){
            for(BidProjectDocRelPo bidProjectDocRelPoTmp : bidProjectDocRelList){
                docIdList.add(bidProjectDocRelPoTmp.getDocId());
            }
        }
        if(docIdList.size() > 0){
            list = docInfoService.getDocFiles(docIdList, 0);
        }
        return list;
    }



    // 将编号数组的前 level 项拼接成标题编号字符串
    private static String joinTitleNumber(int[] titleNumber, int level) {
        // Example: counters 2, 1, 3, 0… with level 3 give 2, 1 and 3 joined by the configured
        // separator; level must not exceed the array length.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < level; i++) {
            if (i > 0) {
                sb.append(ContentTypeUtil.private_(""));
            }
            sb.append(titleNumber[i]);
        }
        return sb.toString();
    }


    @Override
    public SseEmitter qfRunConversation(HttpServletResponse response, QfRunConversationRequestDto requestDto, HttpServletRequest httpServletRequest) {
       // Streams the conversation through the agent service; this class only forwards the call.
       return agentQfService.qfRunConversation(response,requestDto, httpServletRequest);
    }


    /**
     * 开始执行审阅
     */
    @Override
    public boolean execReview(BidProjectDto bidProjectDto) {
        // Creates one task per requested document and starts its rule checks on a background
        // thread. Rule items come from every project rule with non-null ruleContentAfter, limited
        // to the chosen rule types when any are given. No rules, or no parsed items, aborts before
        // any task is saved. Every failure is logged and rethrown as IDPExcepttion carrying the
        // original message.
        try {
            LambdaQueryWrapper<BidProjectRulePo> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(BidProjectRulePo::getProjectId, bidProjectDto.getProjectId());
            queryWrapper.isNotNull(BidProjectRulePo::getRuleContentAfter);
            //增加筛选 规则类型
            if(bidProjectDto.getRuleChoose() != null && bidProjectDto.getRuleChoose().size() > 0){
                queryWrapper.in(BidProjectRulePo::getRuleType, bidProjectDto.getRuleChoose());
            }
            List<BidProjectRulePo> bidProjectRuleList = bidProjectRuleMapper.selectList(queryWrapper);

            if (bidProjectRuleList == null || bidProjectRuleList.size() == 0) {
                throw new IDPExcepttion(ContentTypeUtil.private_(""));
            }
            List<Map<String, String>> ruleItemList = new ArrayList<>();
            for (BidProjectRulePo bidProjectRulePo : bidProjectRuleList) {
                log.info(ContentTypeUtil.private_(""));
                List<Map<String, String>> ruleItems = this.parseRuleItems(bidProjectRulePo);
                ruleItemList.addAll(ruleItems);
            }
            if (ruleItemList.size() == 0) {
                throw new IDPExcepttion(ContentTypeUtil.private_(""));
            }
            // Unknown document IDs are logged and skipped, so the method can return true after
            // creating fewer tasks than IDs, or none.
            for (String docId : bidProjectDto.getDocIds()) {
                // 1.获取待审阅文件信息
                DocInfoVo docInfoVo = docInfoService.getDocInfo(docId);
                if(docInfoVo == null){
                    log.error(ContentTypeUtil.private_("") + docId);
                    continue;
                }
                BidProjectTaskPo taskPo = new BidProjectTaskPo();
                taskPo.setProjectId(bidProjectDto.getProjectId());
                // Document IDs arrive as strings and must parse as Long.
                taskPo.setDocId(Long.valueOf(docId));
                taskPo.setDocName(docInfoVo.getName());
                taskPo.setTaskName( docInfoVo.getName() + ContentTypeUtil.private_("") + DateUtils.getTime());
                taskPo.setTaskStatus(ContentTypeUtil.private_(""));
                taskPo.setIsSplit(bidProjectDto.getIsSplit());
                //提示词
                taskPo.setSystemPrompt(bidProjectDto.getSystemPrompt());
                //topk
                taskPo.setTopK(bidProjectDto.getTopK());
                taskPo.setRuleCount(ruleItemList.size());
                taskPo.setWordCount(bidProjectDto.getWordCount());

                // save assigns the task ID that the background thread copies into each result row,
                // so it must run before the thread starts.
                bidProjectTaskService.save(taskPo);

                //把提示词赋值给项目
                BidReviewProjectPo p = new BidReviewProjectPo();
                // The project's system prompt is overwritten with this run's prompt on each
                // document; only ID and prompt are set, so the default MyBatis-Plus update skips
                // the other, null fields.
                p.setId(bidProjectDto.getProjectId());
                p.setSystemPrompt(bidProjectDto.getSystemPrompt());
                this.updateById(p);

                log.info(ContentTypeUtil.private_("") + docId);


                // Each document's thread reads the same ruleItemList but builds its own result
                // list tied to its own task.
                ThreadUtil.execute(() -> {
                    //3启动多线程循环执行条款检测
                    List<BidProjectTaskResultPo> list = new ArrayList<>();
                    for (int i = 0; i < ruleItemList.size(); i++) {
                        BidProjectTaskResultPo po = new BidProjectTaskResultPo();
                        //2入库条款结果表
                        po.setTaskId(taskPo.getId());
                        po.setProjectId(taskPo.getProjectId());
                        po.setRuleId(Long.valueOf(ruleItemList.get(i).get(ContentTypeUtil.private_(""))));
                        po.setRuleItemName(ruleItemList.get(i).get(""));
                        po.setResultStatus(ContentTypeUtil.private_(""));

                        po.setKeyword(ruleItemList.get(i).get(ContentTypeUtil.private_("")));
                        po.setRuleItemShortName(ruleItemList.get(i).get(ContentTypeUtil.private_("")));
                        po.setDeleteFlag(0);
                        list.add(po);
                    }
                    if (list.size() > 0) {
                        bidProjectTaskResultService.saveBatch(list);
                        //执行条款检测
                        bidProjectTaskExecuteService.executeRuleItem(list, docId, taskPo);
                    }
                });
            }
        } catch (Exception e) {
            log.error(ContentTypeUtil.private_(""), e);
            throw new IDPExcepttion(e.getMessage());
        }
        return true;
    }

    /**
     *新增、修改项目
     */
    @Override
    public long saveOrUpdateProject(BidReviewProjectPo bidderProject) {
        // Insert when the ID is null and read the generated ID back; the ID is unboxed to long for
        // the return value.
        if (bidderProject.getId() == null) {
            bidderProjectMapper.insert(bidderProject);
        } else {
            bidderProjectMapper.updateById(bidderProject);
        }
        return bidderProject.getId();
    }

    @Override
    public SseEmitter docRuleAnalyseToTable(HttpServletResponse response, LLMAnalyseRuleDto bidProjectRuleToTableDto) {
        return bidReviewLLMService.docRuleAnalyseToTable(response,bidProjectRuleToTableDto);
    }

    @Override
    public List<BidProjectTaskResultPo> getProjectTaskResultList(BidProjectTaskDto query) {
        return bidProjectTaskResultService.getProjectTaskResultList(query);
    }

    /**
     * 保存目录结构
     * @param query
     * @return
     */
    @Override
    public String addNewDoc(BidProjectDto query) {

        //删除目录外的内容
        List<String> menuList = query.getMenuList();
        // Keeps only the body parts of the stored DOCX that fall under headings whose computed
        // number is in menuList. The trimmed copy is saved as a new project document through
        // addProjectDoc, and then the original file on disk is overwritten with it. Failures are
        // logged, and the method always returns an empty string.
        DocFilePo docFile = docFileService.getById(query.getDocId());
        if(docFile != null && docFile.getFilePath() != null){
            try (FileInputStream is = new FileInputStream(docFile.getFilePath())) {
                XWPFDocument doc = new XWPFDocument(is);

                XWPFStyles styles = doc.getStyles();

                final int MAX_LEVEL = 9;
                int[] titleNumber = new int[MAX_LEVEL];

                //通过大纲级别判定
                boolean isMenuFlag = false;

                // Iterates over a copy of the body elements because removeBodyElement changes the
                // document's own list; the element's current index is looked up on each removal.
                List<IBodyElement> bodyElements = new ArrayList<>(doc.getXWPFDocument().getBodyElements());
                for (Iterator<IBodyElement> iterator = bodyElements.iterator(); iterator.hasNext();) {
                    IBodyElement element = iterator.next();
                    if (element instanceof XWPFParagraph) {
                        XWPFParagraph para = (XWPFParagraph) element;
                        Integer level = getOutlineLevel(para, styles);
                        // Headings are numbered exactly as in getDocTitles, so menuList must use
                        // the numbers that method returns. Example: a first level-0 heading gets
                        // 1, and a following level-1 heading gets 1 and 1 joined by the separator.
                        if (level != null && level >= 0 && level < MAX_LEVEL) {
                            // 大纲级别从0开始，编号层级从1开始
                            int idx = level + 1;
                            // 标题计数器递增，清空更深层
                            incrementCounter(titleNumber, idx);
                            String number = joinTitleNumber(titleNumber, idx);
                            // The flag is decided at each heading and carries to the paragraphs
                            // and tables that follow until the next heading. It starts false, so
                            // everything before the first heading is removed.
                            isMenuFlag = menuList.contains(number);
                        }
                    }
                    if (!isMenuFlag) {
                        // A heading paragraph whose number is not listed is removed too.
                        doc.removeBodyElement(doc.getBodyElements().indexOf(element)); // 如果不在目录中，删除整个元素（段落或表格）
                    }
                }
                //保存截取后的文档

                final BidProjectDocDto bidProjectDocDto = new BidProjectDocDto();
                bidProjectDocDto.setProjectId(query.getProjectId());
                bidProjectDocDto.setDocId(query.getDocId());

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // The trimmed document is written to memory once, and the same bytes serve both
                // the new upload and the file overwrite.
                doc.write(outputStream);
                doc.close();
                DocInfoVo docInfoVo = docInfoService.getDocInfo(docFile.getId().toString());
                // The file name is the original name, a separator and the format; the content type
                // comes from configuration.
                MockMultipartFile file = new MockMultipartFile(docInfoVo.getName() + ContentTypeUtil.private_("") + docInfoVo.getFormat(), docInfoVo.getName() + ContentTypeUtil.private_("") + docInfoVo.getFormat(), ContentTypeUtil.private_(""),outputStream.toByteArray());
                bidProjectDocDto.setFile(file);
                this.addProjectDoc(bidProjectDocDto);

                //同时替换掉原文件
                try (FileOutputStream out = new FileOutputStream(docFile.getFilePath())) {
                    // This overwrite runs only after addProjectDoc returns, so an upload exception
                    // skips it through the outer catch; a failed overwrite is logged on its own
                    // and leaves the new upload in place.
                    out.write(outputStream.toByteArray());
                } catch (Exception e) {
                    log.error(ContentTypeUtil.private_(""), e);
                }
            } catch (Exception e) {
                log.error(ContentTypeUtil.private_(""), e);
            }
        }
        return "";
    }

    // 辅助函数


    private static void incrementCounter(int[] counters, int level) {
        // level is 1-based. Example: counters 1, 2, 0… with level 2 become 1, 3, 0…, and with
        // level 1 they become 2, 0, 0…
        counters[level - 1]++;
        // 清空更深层计数
        Arrays.fill(counters, level, counters.length, 0);
    }

    /**
     * 获取项目任务
     * @param query
     * @return
     */
    @Override
    public Page<BidProjectTaskPo> getProjectTaskList(BidProjectDto query) {
        return bidProjectTaskService.getProjectTaskList(query);
    }



    /**
     * 获取提示词
     * @param query
     * @return
     */
    @Override
    public List<BidProjectCueWordPo> getBidProjectCueWord(BidProjectCueWordDto query) {
        // Prefers prompts stored in analysis results for the project and document, optionally of
        // one word type. Rows with blank word content are skipped, and each kept row's extract
        // type becomes the word type. Only when none remain are presets returned from the cue word
        // table: filtered by type when one is given, otherwise all of them.
        List<BidProjectCueWordPo> result = new ArrayList<>();
        List<BidProjectAnalysisResultPo> bidProjectAnalysisResultList = new ArrayList<>();
        // Both project and document IDs are needed for the first lookup; otherwise it is skipped
        // and the presets are used.
        if(query.getProjectId()!=null && query.getDocId() != null){
            //1.获取结果表内提取的提示词结果
            QueryWrapper queryWrapper = new QueryWrapper();
            queryWrapper.eq(ContentTypeUtil.private_(""), query.getProjectId());
            queryWrapper.eq(ContentTypeUtil.private_(""), query.getDocId());
            if (StringUtils.isNotBlank(query.getWordType())){
                queryWrapper.eq(ContentTypeUtil.private_(""), query.getWordType());
            }
            bidProjectAnalysisResultList = bidProjectAnalysisResultMapper.selectList(queryWrapper);
        }

        if(bidProjectAnalysisResultList.size() > 0){
            for(BidProjectAnalysisResultPo bidProjectAnalysisResultPo : bidProjectAnalysisResultList){
                if(StringUtils.isBlank(bidProjectAnalysisResultPo.getWordContent())){
                    continue;
                }
                BidProjectCueWordPo bidProjectCueWordPo = new BidProjectCueWordPo();
                bidProjectCueWordPo.setWordType(bidProjectAnalysisResultPo.getExtractType());
                bidProjectCueWordPo.setWordContent(bidProjectAnalysisResultPo.getWordContent());
                result.add(bidProjectCueWordPo);
            }
        }
        if (result.size() > 0){
            return result;
        }
        QueryWrapper queryWrapper = new QueryWrapper();
        //2.获取预设值
        if (StringUtils.isNotBlank(query.getWordType())){
            queryWrapper.eq(ContentTypeUtil.private_(""), query.getWordType());
        }

        List<BidProjectCueWordPo> bidProjectCueWordList = bidProjectCueWordMapper.selectList(queryWrapper);
        return bidProjectCueWordList;
    }

    /**
     * 提取内容转为   分析创建规则
     * @param query
     * @return
     */
    @Override
    public BidProjectRulePo createRuleByLLM(BidProjectAnalysisResultDto query) {

        // Sends the extracted text to the configured model endpoint, keeps the reply text after a
        // marker, and stores it as the ruleContent of a rule with the extract type. A positive
        // rule ID updates that rule; otherwise a new rule is inserted. Every error is logged and
        // replaced by a generic IDPExcepttion.
        BidProjectRulePo bidProjectRulePo = new BidProjectRulePo();
        try {
            String extractResult = query.getExtractResult();
            if(StringUtils.isEmpty(extractResult)){
                throw new IDPExcepttion(ContentTypeUtil.private_(""));
            }

            // 从系统参数获取AppKey
            SysParamDto sysparmDto                            = new SysParamDto();
            List<String> paramKeys = new ArrayList<>();
            paramKeys.add(ContentTypeUtil.private_(""));
            paramKeys.add(ContentTypeUtil.private_(""));
            paramKeys.add(ContentTypeUtil.private_(""));
            sysparmDto.setParamKeys(paramKeys);
            Map<String, Object> paramsMap = new HashMap<>(sysParamService.getListBatch(sysparmDto));
            log.info(ContentTypeUtil.private_("") + paramsMap.keySet());
            String _appkey = (String)paramsMap.get(ContentTypeUtil.private_(""));
            String _llmUrl = (String)paramsMap.get(ContentTypeUtil.private_(""));

            String ApiKey = ContentTypeUtil.private_("") + _appkey;
            RestTemplate restTemplate = new RestTemplate(new HttpComponentsClientHttpRequestFactory());
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setContentType(MediaType.APPLICATION_JSON);
            httpHeaders.set(ContentTypeUtil.private_(""), ApiKey);
            JSONObject requestBody = new JSONObject();
            JSONObject message = new JSONObject();
            message.put(ContentTypeUtil.private_(""), extractResult);
            requestBody.put(ContentTypeUtil.private_(""), message);
            requestBody.put(ContentTypeUtil.private_(""), ContentTypeUtil.private_("") );
            requestBody.put(ContentTypeUtil.private_(""), ContentTypeUtil.private_(""));
            log.info(ContentTypeUtil.private_("") + requestBody.toString());
            JSONObject res = restTemplate.postForObject(_llmUrl, new HttpEntity<>(requestBody.toString(), httpHeaders), JSONObject.class);
            log.info(ContentTypeUtil.private_("") + res);
            if (res == null) {
                throw new IDPExcepttion(ContentTypeUtil.private_(""));
            }
            Map resJSONObject = (Map)res.get(ContentTypeUtil.private_(""));
            // The reply must hold a nested map with a field equal to a fixed value; anything else
            // counts as failure.
            if (resJSONObject == null || resJSONObject.isEmpty() || resJSONObject.get(ContentTypeUtil.private_("")) == null || !ContentTypeUtil.private_("").equals(resJSONObject.get(ContentTypeUtil.private_("")))) {
                throw new IDPExcepttion(ContentTypeUtil.private_(""));
            }
            Map messageJSONObject = (Map)resJSONObject.get(ContentTypeUtil.private_(""));
            if (messageJSONObject == null || messageJSONObject.isEmpty()) {
                throw new IDPExcepttion(ContentTypeUtil.private_(""));
            }
            String content = (String)messageJSONObject.get(ContentTypeUtil.private_(""));
            log.info(ContentTypeUtil.private_("") + content);
            // 取第一个结束标记之后的内容作为规则内容
            int thinkEnd = content.indexOf(ContentTypeUtil.private_("") );
            // Without the marker the whole reply is kept; otherwise text is kept from 8 characters
            // past the marker's start. Example: a marker at index 20 in a 100-character reply
            // keeps characters 28 to 99.
            String replacedStr = thinkEnd < 0 ? content : content.substring(thinkEnd + 8);

            bidProjectRulePo.setProjectId(query.getProjectId());
            bidProjectRulePo.setRuleType(query.getExtractType());
            // Only ruleContent is filled here; ruleContentAfter, which parseRuleItems and
            // execReview read, is not set.
            bidProjectRulePo.setRuleContent(replacedStr);

            // updateById writes only the non-null fields set above and keeps the rule's other
            // columns.
            if (query.getRuleId() != null &&  query.getRuleId() > 0){
                bidProjectRulePo.setId(query.getRuleId());
                bidProjectRuleMapper.updateById(bidProjectRulePo);

            }else{
                bidProjectRuleMapper.insert(bidProjectRulePo);
            }

        } catch (Exception e) {
            log.error(ContentTypeUtil.private_(""), e);
            throw new IDPExcepttion(ContentTypeUtil.private_(""));
        }

        return bidProjectRulePo;
    }


    @Override
    public BidProjectDocHtmlPo getBidDocFileHtml(BidProjectDocHtmlPo query) {

        // Lookup order: a stored row for the requested analysis type; then, when that type is
        // non-empty and differs from a fixed default, a row with the default type; then conversion
        // of the original file through getBidDocFile with a fixed version number. The query PO is
        // changed along the way (order type, analysis type, version), so callers should not reuse
        // it.
        BidProjectDocHtmlPo resultData = new BidProjectDocHtmlPo();

        //如果已经存在 则直接结束
        query.setOrderByType(ContentTypeUtil.private_(""));
        List<BidProjectDocHtmlPo> bidProjectDocHtmlList = bidProjectDocHtmlService.selectList(query);
        if(bidProjectDocHtmlList.size() > 0){
            resultData = bidProjectDocHtmlList.get(0);
            return resultData;
        }
        //所传分析类型查不到时，改用另一分析类型查询，仍无结果则生成原文件内容
        if(StringUtils.isNotEmpty(query.getAnalysisType()) && !ContentTypeUtil.private_("").equals(query.getAnalysisType())){
            query.setAnalysisType(ContentTypeUtil.private_(""));
            bidProjectDocHtmlList = bidProjectDocHtmlService.selectList(query);
            if(bidProjectDocHtmlList.size() > 0){
                resultData = bidProjectDocHtmlList.get(0);
                return resultData;
            }else {
                query.setVersionNo(ContentTypeUtil.private_(""));
                resultData = getBidDocFile(query);
                return resultData;
            }
        }else {
            query.setVersionNo(ContentTypeUtil.private_(""));
            resultData = getBidDocFile(query);
            return resultData;
        }

    }


    /**
     * 上传文件
     * @param bidProjectAnalysisResultDto
     * @return
     */
    @Override
    public String uploadFile(BidProjectAnalysisResultDto bidProjectAnalysisResultDto) {

        String fileId = bidReviewLLMService.uploadFile(bidProjectAnalysisResultDto);

        return fileId;
    }




    /**
     * 分页查询项目列表
     * @param bidReviewProjectPo
     * @return
     */
    @Override
    public Page<BidReviewProjectPo> getProjectListPage(BidProjectDto bidReviewProjectPo) {
        // Paging uses current and size from the DTO; only rows with deleteFlag 0 are listed,
        // newest create time first.
        Page<BidReviewProjectPo>  page = new Page<>(bidReviewProjectPo.getCurrent(), bidReviewProjectPo.getSize());

        LambdaQueryWrapper<BidReviewProjectPo> lqw = new LambdaQueryWrapper<BidReviewProjectPo>();
        lqw.eq(BidReviewProjectPo::getDeleteFlag, 0);
        // 项目名称
        if(StringUtils.isNotEmpty(bidReviewProjectPo.getProjectName())){
            lqw.like(BidReviewProjectPo::getProjectName, bidReviewProjectPo.getProjectName());
            lqw.and(wrapper -> wrapper.like(BidReviewProjectPo::getProjectName, bidReviewProjectPo.getProjectName())
                    .or()
                    .like(BidReviewProjectPo::getProjectRemark, bidReviewProjectPo.getProjectName()));
        }

        lqw.orderByDesc(BidReviewProjectPo::getCreateTime);
        Page<BidReviewProjectPo> list = (Page<BidReviewProjectPo>) bidderProjectMapper.selectPage(page,lqw);
        // Task counts are filled for each page record in the same way as in getProjectList.
        if(list != null && list.getRecords() != null && list.getRecords().size() > 0){
            List<Long> collect = list.getRecords().stream().map(BidReviewProjectPo::getId).collect(Collectors.toList());
            //查询统计任务数量
            List<Map<String, Object>> data = bidProjectTaskService.getTaskNumByProjectIds(collect);
            for (BidReviewProjectPo item : list.getRecords()) {
                int sum = 0;
                if(data != null){
                    sum = data.stream()
                            .filter(map -> java.util.Objects.equals(MapUtil.getValueIgnoreCase(map,ContentTypeUtil.private_("")), item.getId()))
                            .mapToInt(map -> {
                                Object v = MapUtil.getValueIgnoreCase(map,ContentTypeUtil.private_(""));
                                return (v == null) ? 0 : ((Number) v).intValue();
                            })
                            .sum();
                }
                item.setTaskNum((long) sum);
            }
        }
        return list;
    }

    /**
     * 文件分析
     * @param bidProjectAnalysisResultDto
     * @return
     */
    @Override
    public BidProjectAnalysisResultPo analysisLLM(BidProjectAnalysisResultDto bidProjectAnalysisResultDto) {
        // Uploads the document as DOCX to the configured file endpoint, then asks the model
        // endpoint to extract content of the requested type from that file. The reply is split at
        // a marker into a reasoning part and a result part, and one analysis row is inserted. Any
        // inner failure is logged and replaced by a generic IDPExcepttion.
        try {
            BidProjectAnalysisResultPo bidProjectAnalysisResultPo = new BidProjectAnalysisResultPo();
            //1.根据projectId和docId 获取文档转为HTML格式
            try {
                BidProjectDocHtmlPo tmpBidProjectDocHtmlPo = new BidProjectDocHtmlPo();
                tmpBidProjectDocHtmlPo.setProjectId(bidProjectAnalysisResultDto.getProjectId());
                tmpBidProjectDocHtmlPo.setDocId(bidProjectAnalysisResultDto.getDocId());
                // 设置analysisType参数，用于处理不同的格式
                tmpBidProjectDocHtmlPo.setAnalysisType(bidProjectAnalysisResultDto.getAnalysisType());

                BidProjectDocHtmlPo bidProjectDocHtmlPo  = getBidDocFileHtml(tmpBidProjectDocHtmlPo);
                if(bidProjectDocHtmlPo == null ||StringUtils.isBlank(bidProjectDocHtmlPo.getHtmlContent())){
                    throw new IDPExcepttion(ContentTypeUtil.private_(""));
                }

                // 从系统参数获取AppKey
                SysParamDto sysparmDto                            = new SysParamDto();
                List<String> paramKeys = new ArrayList<>();
                paramKeys.add(ContentTypeUtil.private_(""));
                paramKeys.add(ContentTypeUtil.private_(""));
                paramKeys.add(ContentTypeUtil.private_(""));
                sysparmDto.setParamKeys(paramKeys);
                Map<String, Object> paramsMap = new HashMap<>(sysParamService.getListBatch(sysparmDto));
                log.info(ContentTypeUtil.private_("") + paramsMap.keySet());
                String _appkey = (String)paramsMap.get(ContentTypeUtil.private_(""));
                String _fileUploadUrl = (String)paramsMap.get(ContentTypeUtil.private_(""));
                String _llmUrl = (String)paramsMap.get(ContentTypeUtil.private_(""));


                // As in uploadLLMFile, the stored gzip HTML is unzipped and rebuilt as DOCX,
                // because the upload expects a file.
                ByteArrayOutputStream byteArrayOutputStream = Word2HtmlPoiUtil.htmlToDocxConvert(ZipUtils.gunzip(bidProjectDocHtmlPo.getHtmlContent()));
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.close();


                // 将byte[]数据写入临时文件
                File tempFile = File.createTempFile(ContentTypeUtil.private_("") + IdUtils.fastSimpleUUID(), ContentTypeUtil.private_("") );
                try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                    fos.write(byteArray);
                }


                String ApiKey = ContentTypeUtil.private_("") + _appkey;
                RestTemplate restTemplate2 = new RestTemplate(new HttpComponentsClientHttpRequestFactory());
                HttpHeaders headers2 = new HttpHeaders();


                headers2.setContentType(MediaType.MULTIPART_FORM_DATA);
                headers2.set(ContentTypeUtil.private_(""), ApiKey);
                MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
                parts.add(ContentTypeUtil.private_(""), new FileSystemResource(tempFile));
                parts.add(ContentTypeUtil.private_(""), ContentTypeUtil.private_(""));
                // 3. 构建请求实体
                log.info(ContentTypeUtil.private_("") + _fileUploadUrl + ContentTypeUtil.private_("") + parts.toString());
                HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<>(parts, headers2);
                // 4. 发送请求并获取响应
                ResponseEntity<Map> responseEntity = restTemplate2.postForEntity(_fileUploadUrl, requestEntity, Map.class);
                // 5. 解析响应
                String fileId = "";
                if (responseEntity.getBody() != null && responseEntity.getBody().get(ContentTypeUtil.private_("")) != null) {
                    // 取返回的文件ID
                    fileId = (String)responseEntity.getBody().get(ContentTypeUtil.private_(""));
                }
                log.info(ContentTypeUtil.private_("") + fileId);
                // 6. 大模型分析文档
                if (StringUtils.isEmpty(fileId)) {
                    throw new IDPExcepttion(ContentTypeUtil.private_(""));
                }
                JSONObject requestBody = new JSONObject();
                JSONObject message = new JSONObject();
                // The extract type is sent as the message text, and the uploaded file is
                // referenced by its ID in a nested object with two fixed fields.
                message.put(ContentTypeUtil.private_(""), bidProjectAnalysisResultDto.getExtractType());


                JSONObject fileIdObj = new JSONObject();
                fileIdObj.put(ContentTypeUtil.private_(""), ContentTypeUtil.private_(""));
                fileIdObj.put(ContentTypeUtil.private_(""), ContentTypeUtil.private_(""));
                fileIdObj.put(ContentTypeUtil.private_(""), fileId);
                message.put(ContentTypeUtil.private_(""), fileIdObj);

                requestBody.put(ContentTypeUtil.private_(""), message);
                requestBody.put(ContentTypeUtil.private_(""), ContentTypeUtil.private_("") );
                requestBody.put(ContentTypeUtil.private_(""), ContentTypeUtil.private_(""));
                log.info(ContentTypeUtil.private_("") + requestBody.toString());

                HttpHeaders httpHeaders = new HttpHeaders();
                httpHeaders.setContentType(MediaType.APPLICATION_JSON);
                httpHeaders.set(ContentTypeUtil.private_(""), ApiKey);
                // The same RestTemplate and API key serve both the upload and this model call.
                JSONObject res = restTemplate2.postForObject(_llmUrl, new HttpEntity<>(requestBody.toString(), httpHeaders), JSONObject.class);
                log.info(ContentTypeUtil.private_("") + res);
                if (res == null) {
                    throw new IDPExcepttion(ContentTypeUtil.private_(""));
                }
                Map resJSONObject = (Map)res.get(ContentTypeUtil.private_(""));
                if (resJSONObject == null || resJSONObject.isEmpty() || resJSONObject.get(ContentTypeUtil.private_("")) == null || !ContentTypeUtil.private_("").equals(resJSONObject.get(ContentTypeUtil.private_("")))) {
                    throw new IDPExcepttion(ContentTypeUtil.private_(""));
                }
                Map messageJSONObject = (Map)resJSONObject.get(ContentTypeUtil.private_(""));
                if (messageJSONObject == null || messageJSONObject.isEmpty()) {
                    throw new IDPExcepttion(ContentTypeUtil.private_(""));
                }
                String content = (String)messageJSONObject.get(ContentTypeUtil.private_(""));
                log.info(ContentTypeUtil.private_("") + content);

                // 取第一个结束标记及其之前的内容作为推理过程
                int thinkEnd = content.indexOf(ContentTypeUtil.private_("") );
                // Example: with the marker at index 20, inferProcess is characters 0 to 27, with
                // the markers removed, and extractResult starts at 28; with no marker,
                // inferProcess is empty and the whole reply is the result.
                String inferProcess = thinkEnd < 0 ? "" : content.substring(0, thinkEnd + 8);
                // 移除推理过程中的标记
                inferProcess = inferProcess.replace(ContentTypeUtil.private_(""), "");
                inferProcess = inferProcess.replace(ContentTypeUtil.private_(""), "");
                // 取第一个结束标记之后的内容作为提取结果
                String extractResult = thinkEnd < 0 ? content : content.substring(thinkEnd + 8);
                //入库
                bidProjectAnalysisResultPo.setDocId(bidProjectAnalysisResultDto.getDocId());
                bidProjectAnalysisResultPo.setProjectId(bidProjectAnalysisResultDto.getProjectId());
                bidProjectAnalysisResultPo.setWordContent(bidProjectAnalysisResultDto.getWordContent());
                bidProjectAnalysisResultPo.setExtractType(bidProjectAnalysisResultDto.getExtractType());
                bidProjectAnalysisResultPo.setExtractResult(extractResult);
                bidProjectAnalysisResultPo.setInferProcess(inferProcess);
                bidProjectAnalysisResultPo.setDocType(bidProjectAnalysisResultDto.getDocType());
                // Always inserts, so each call adds a new analysis row rather than replacing an
                // earlier one.
                bidProjectAnalysisResultMapper.insert(bidProjectAnalysisResultPo);

                // 删除临时文件
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            } catch (Exception e) {
                log.error(ContentTypeUtil.private_(""), e);
                throw new IDPExcepttion(ContentTypeUtil.private_(""));
            }
            return bidProjectAnalysisResultPo;
        } catch (Exception e) {
            throw  e;
        }
    }


    /**
     * 获取任务执行结果
     * @param query
     * @return
     */
    @Override
    public Map<String, Object> getProjectTaskResultByIds(BidProjectTaskDto query) {
        // Returns the task status and its result rows under two keys; for an unknown task, a
        // single key with a fixed value is set and no results are read.
        Map<String, Object> result = new HashMap<>();
        BidProjectTaskPo bidProjectTaskPo = (BidProjectTaskPo) bidProjectTaskService.getById(query.getTaskId());
        if(bidProjectTaskPo != null){
            result.put(ContentTypeUtil.private_(""), bidProjectTaskPo.getTaskStatus());
            List<BidProjectTaskResultPo> bidProjectTaskResultPoList = bidProjectTaskResultService.getProjectTaskResultList(query);
            result.put(ContentTypeUtil.private_(""), bidProjectTaskResultPoList);
            return result;
        }else{
            result.put(ContentTypeUtil.private_(""), ContentTypeUtil.private_(""));
            return result;
        }
    }

    @Override
    public SseEmitter docRuleAnalyse(HttpServletResponse response, LLMAnalyseRuleDto bidProjectRuleAnalyseDto) {
        return bidReviewLLMService.docRuleAnalyse(response,bidProjectRuleAnalyseDto);
    }

    /**
     * 获取文档标题
     * @param query
     * @return
     */
    @Override
    public TitlesTreeNode getDocTitles(BidProjectDto query){
        // Builds a heading tree from the document's top-level paragraphs using outline levels;
        // tables are not walked. A stack holds the path from the root to the last heading.
        // Failures are logged, and the root, possibly with only some children, is still returned.
        TitlesTreeNode root = new TitlesTreeNode(ContentTypeUtil.private_(""), 0, ContentTypeUtil.private_(""));
        DocFilePo docFile = docFileService.getById(query.getDocId());
        if(docFile != null && docFile.getFilePath() != null){
            try (FileInputStream is = new FileInputStream(docFile.getFilePath())) {
                XWPFDocument doc = new XWPFDocument(is);
                XWPFStyles styles = doc.getStyles();
                List<XWPFParagraph> paragraphs = doc.getParagraphs();

                Deque<TitlesTreeNode> stack = new ArrayDeque<>();
                stack.add(root);

                final int MAX_LEVEL = 9;
                int[] titleNumber = new int[MAX_LEVEL];

                for (XWPFParagraph para : paragraphs) {
                    // 通过大纲级别判定标题
                    Integer level = getOutlineLevel(para, styles);
                    // Paragraphs without an outline level are body text; levels of 9 or more are
                    // skipped so they fit the nine counters.
                    if (level == null || level < 0) continue;
                    if (level >= MAX_LEVEL) continue;

                    // 大纲级别从0开始，编号层级从1开始
                    int idx = level + 1;
                    // 标题计数器递增，清空更深层
                    incrementCounter(titleNumber, idx);
                    // A skipped level leaves a zero. Example: a level-2 heading directly after the
                    // first level-0 heading turns the counters into 1, 0, 1 and gets that number.
                    String number = joinTitleNumber(titleNumber, idx);

                    // Entries at the same or a deeper level are popped so that the top of the
                    // stack is the parent. The root has level 0 and headings start at 1, so the
                    // root stays at the bottom and receives every top-level heading.
                    TitlesTreeNode node = new TitlesTreeNode(para.getText(), idx, number);

                    // 找到父节点，逐层弹栈到较小 level
                    while (!stack.isEmpty() && stack.peek().level >= node.level) {
                        stack.pop();
                    }
                    if (!stack.isEmpty()) {
                        stack.peek().addChild(node);
                    }
                    stack.push(node);
                }
            } catch (Exception e) {
                log.error(ContentTypeUtil.private_(""), e);
            }
        }

        return root;
    }

}
