/*
 * Manages bid-review projects: it stores projects and their uploaded bid documents, turns a Word
 * document into a heading tree or a trimmed copy, keeps gzip-compressed HTML versions of each
 * document, and drives a language-model workflow that extracts content, writes review rules and
 * checks documents against those rules. HTML versions form a chain: version "1" is the converted
 * original, created the first time it is read, and version "2" is the chapter selection saved by
 * addNewDocHtml; getBidDocFileHtml prefers the newest. Rule generation feeds analysisLLM output
 * into createRuleByLLM, and execReview refuses to start until the project has at least one stored
 * rule. Reviews run off the request thread. Each document gets a task row, a temporary knowledge
 * base and one concurrent model query per rule, and the task status is updated once all queries
 * have finished.
 */
package com.garnedor.idp.usehub.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.thread.ThreadUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.externalserve.KnowledgeBaseServer;
import com.garnedor.idp.common.util.DateUtils;
import com.garnedor.idp.common.util.SnowFlakeUtil;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.Word2HtmlUtil;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.dio.service.DocInfoIoService;
import com.garnedor.idp.docmanger.file.dto.DocumentUploadRequestDto;
import com.garnedor.idp.docmanger.file.dto.UploadDocumentResponseDto;
import com.garnedor.idp.docmanger.file.service.IDPDocMangerFileService;
import com.garnedor.idp.interf.DocService;
import com.garnedor.idp.interf.FileSliceUploadService;
import com.garnedor.idp.interf.FileSystemInterface;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.usehub.dao.mapper.BidProjectAnalysisResultMapper;
import com.garnedor.idp.usehub.dao.mapper.BidProjectCueWordMapper;
import com.garnedor.idp.usehub.dao.mapper.BidProjectRuleMapper;
import com.garnedor.idp.usehub.dao.mapper.BidProjectTaskResultMapper;
import com.garnedor.idp.usehub.dao.mapper.BidReviewProjectMapper;
import com.garnedor.idp.usehub.util.ContentType;
import com.garnedor.idp.usehub.util.ContentTypeUtil;
import com.garnedor.idp.usehub.util.ZipUtils;
import com.garnedor.idp.vo.DocInfoVo;
import com.garnedor.usehub.dto.BidProjectAnalysisResultDto;
import com.garnedor.usehub.dto.BidProjectCueWordDto;
import com.garnedor.usehub.dto.BidProjectDocDto;
import com.garnedor.usehub.dto.BidProjectDto;
import com.garnedor.usehub.dto.BidProjectTaskDto;
import com.garnedor.usehub.dto.TitlesTreeNode;
import com.garnedor.usehub.po.BidProjectAnalysisResultPo;
import com.garnedor.usehub.po.BidProjectCueWordPo;
import com.garnedor.usehub.po.BidProjectDocHtmlPo;
import com.garnedor.usehub.po.BidProjectDocRelPo;
import com.garnedor.usehub.po.BidProjectRulePo;
import com.garnedor.usehub.po.BidProjectTaskPo;
import com.garnedor.usehub.po.BidProjectTaskResultPo;
import com.garnedor.usehub.po.BidReviewProjectPo;
import com.garnedor.usehub.service.BidProjectDocHtmlService;
import com.garnedor.usehub.service.BidProjectDocRelService;
import com.garnedor.usehub.service.BidProjectTaskResultService;
import com.garnedor.usehub.service.BidProjectTaskService;
import com.garnedor.usehub.service.BidReviewProjectService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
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
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring service bean. The inherited ServiceImpl supplies list() and the other generic operations
 * on the project table, while the mappers and services injected below cover the related task,
 * rule, result, relation and HTML tables.
 */
@Service
public class BidReviewProjectServiceImpl extends ServiceImpl<BidReviewProjectMapper,BidReviewProjectPo> implements BidReviewProjectService {
    private final static Logger log = LoggerFactory.getLogger(BidReviewProjectServiceImpl.class);
    /**
     * Project-table mapper used directly for single-row selects, inserts, updates and deletes.
     */
    @Resource
    private BidReviewProjectMapper bidderProjectMapper;
    @Resource
    private IDPDocMangerFileService iDPDocMangerFileService;
    /**
     * Creates, fills, queries and deletes the per-document knowledge bases used by a review run.
     */
    @Resource
    private KnowledgeBaseServer knowledgeBaseServer;
    @Resource
    private DocService docService;
    /**
     * Relation rows linking a project to its documents; newDocId on a row is later pointed at the
     * chapter-selection HTML version.
     */
    @Resource
    private BidProjectDocRelService bidProjectDocRelService;
    /**
     * Resolves a document id to a stored file record whose file path getDocTitles and addNewDoc
     * open directly with POI.
     */
    @Resource
    private FileSystemInterface fileSystemInterface;
    /**
     * Its cleanUploadedFile is the last step when a document is detached from a project.
     */
    @Resource
    private FileSliceUploadService fileSliceUploadService;
    /**
     * HTML versions of each project document. Queries get an orderByType of ASC or DESC before
     * selectList, and the first row is then taken as the oldest or newest version.
     */
    @Resource
    BidProjectDocHtmlService bidProjectDocHtmlService;
    /**
     * Global prompt-word table, used only when a document has no stored analysis content.
     */
    @Resource
    BidProjectCueWordMapper bidProjectCueWordMapper;
    /**
     * Model analysis output per project and document; its WORD_CONTENT column also serves as the
     * document's prompt words.
     */
    @Resource
    BidProjectAnalysisResultMapper bidProjectAnalysisResultMapper;
    /**
     * Review rules per project; both review entry points need at least one row.
     */
    @Resource
    BidProjectRuleMapper bidProjectRuleMapper;
    /**
     * Review findings per task, written in one batch when a run ends without failure.
     */
    @Resource
    BidProjectTaskResultMapper bidProjectTaskResultMapper;
    /**
     * Source of raw document bytes: the original upload for HTML conversion, and a PDF or Word
     * form for the knowledge base.
     */
    @Resource
    private DocInfoIoService docInfoIoService;

    @Resource
    private BidProjectTaskService bidProjectTaskService;

    @Resource
    private BidProjectTaskResultService bidProjectTaskResultService;
    /**
     * The base URL and the two workflow API keys are looked up from here on every model call.
     */
    @Autowired
    private Environment env;

    // 标书审查的系统提示词
    private final String SYSTEM_PROMPT = "- Role: 标书审查专家\n" +
            "- Background: 用户提供了一个详细的规则信息列表，包含序号、规则大类、规则小类、是否为否决项、规则名称、具体要求等信息。用户需要对标书中的条款进行逐条审查，判断其是否符合规则信息列表中的要求。审查结果需要包含推理过程和条款是否通过，并以JSONArray格式返回。\n" +
            "- Profile: 你是一位资深的标书审查专家，具备丰富的标书审查经验，熟悉各类招标投标法律法规、行业标准以及合同法等相关知识。你能够快速准确地在标书中定位条款，并根据用户提供的规则信息列表进行逐条合规性判断。\n" +
            "- Skills: 你具备精准的条款定位能力、条款解读能力、规则比对能力以及合规性判断能力，能够高效地在标书中找到对应的条款，并根据用户提供的规则信息列表进行准确的合规性判断。\n" +
            "- Goals: 根据用户提供的规则信息列表，在标书中逐条找到对应的条款，并判断其是否合规。如果条款不合规，需要详细说明原因，并提出修改建议，确保标书的合规性。最终以JSONArray格式返回审查结果，包含推理过程和条款是否通过。\n" +
            "- Constrains: 审查工作应严格依据用户提供的规则信息列表进行，不得偏离用户指定的审查范围。审查意见应基于规则信息和标书条款的实际内容，确保专业性和准确性。返回的结果必须符合JSONArray格式要求，包含完整的推理过程和明确的通过与否结论。\n" +
            "- OutputFormat: 以JSONArray格式返回审查结果，每个元素是一个JSON对象，包含以下内容：\n" +
            "  - `clause`: 标书中的条款内容。\n" +
            "  - `rule`: 用户提供的规则信息。\n" +
            "  - `compliance`: 条款是否合规（`true` 或 `false`）。\n" +
            "  - `reason`: 推理过程，详细说明条款是否合规的原因。\n" +
            "  - `suggestion`: 如果条款不合规，提出修改建议。\n" +
            "- Workflow:\n" +
            "  1. 仔细阅读用户提供的规则信息列表，明确每条规则的审查重点和要求。\n" +
            "  2. 在标书中逐条找到与规则信息对应的条款。\n" +
            "  3. 对比标书条款与规则信息，逐条判断条款是否合规。\n" +
            "  4. 如果条款不合规，详细说明原因，并提出修改建议。\n" +
            "  5. 以JSONArray格式返回审查结果，包含推理过程和条款是否通过。\n" +
            "- Examples:\n" +
            "  - 例子1：\n" +
            "    - 规则信息列表：\n" +
            "      ```html\n" +
            "      <table>\n" +
            "        <thead>\n" +
            "          <tr>\n" +
            "            <th>序号</th>\n" +
            "            <th>规则大类</th>\n" +
            "            <th>规则小类</th>\n" +
            "            <th>是否为否决项</th>\n" +
            "            <th>规则名称</th>\n" +
            "            <th>具体要求</th>\n" +
            "            <th>操作</th>\n" +
            "          </tr>\n" +
            "        </thead>\n" +
            "        <tbody>\n" +
            "          <tr>\n" +
            "            <td>1</td>\n" +
            "            <td>资格</td>\n" +
            "            <td>资质要求</td>\n" +
            "            <td>是</td>\n" +
            "            <td>营业执照</td>\n" +
            "            <td>投标人必须是具有独立承担民事责任能力的在中华人民共和国境内注册的法人或其他组织，具备有效的营业执照（或事业单位法人登记证等相关证明）。</td>\n" +
            "            <td>操作</td>\n" +
            "          </tr>\n" +
            "          <tr>\n" +
            "            <td>2</td>\n" +
            "            <td>资格</td>\n" +
            "            <td>资质要求</td>\n" +
            "            <td>是</td>\n" +
            "            <td>涉密资质</td>\n" +
            "            <td>投标人应具有涉密信息系统集成乙级及以上资质（业务种类：总体集成或系统集成），无需提供证书复印件，须提供承诺书。</td>\n" +
            "            <td>操作</td>\n" +
            "          </tr>\n" +
            "          <tr>\n" +
            "            <td>3</td>\n" +
            "            <td>资格</td>\n" +
            "            <td>资质要求</td>\n" +
            "            <td>是</td>\n" +
            "            <td>原厂制造商</td>\n" +
            "            <td>投标人应是原厂制造商，须提供售后服务承诺书（原件）。</td>\n" +
            "            <td>操作</td>\n" +
            "          </tr>\n" +
            "        </tbody>\n" +
            "      </table>\n" +
            "      ```\n" +
            "    - 标书条款：\n" +
            "      ```html\n" +
            "      <table>\n" +
            "        <thead>\n" +
            "          <tr>\n" +
            "            <th>序号</th>\n" +
            "            <th>条款内容</th>\n" +
            "          </tr>\n" +
            "        </thead>\n" +
            "        <tbody>\n" +
            "          <tr>\n" +
            "            <td>1</td>\n" +
            "            <td>投标人具备有效的营业执照。</td>\n" +
            "          </tr>\n" +
            "          <tr>\n" +
            "            <td>2</td>\n" +
            "            <td>投标人已提供涉密信息系统集成乙级资质承诺书。</td>\n" +
            "          </tr>\n" +
            "          <tr>\n" +
            "            <td>3</td>\n" +
            "            <td>投标人是原厂制造商，但未提供售后服务承诺书。</td>\n" +
            "          </tr>\n" +
            "        </tbody>\n" +
            "      </table>\n" +
            "      ```\n" +
            "    - 审查结果：\n" +
            "      ```json\n" +
            "      [\n" +
            "        {\n" +
            "          \"clause\": \"投标人具备有效的营业执照\",\n" +
            "          \"rule\": \"投标人必须是具有独立承担民事责任能力的在中华人民共和国境内注册的法人或其他组织，具备有效的营业执照（或事业单位法人登记证等相关证明）\",\n" +
            "          \"compliance\": true,\n" +
            "          \"reason\": \"标书条款明确提到具备有效的营业执照，符合规则要求\",\n" +
            "          \"suggestion\": \"\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"clause\": \"投标人已提供涉密信息系统集成乙级资质承诺书\",\n" +
            "          \"rule\": \"投标人应具有涉密信息系统集成乙级及以上资质（业务种类：总体集成或系统集成），无需提供证书复印件，须提供承诺书\",\n" +
            "          \"compliance\": true,\n" +
            "          \"reason\": \"标书条款提到已提供涉密信息系统集成乙级资质承诺书，符合规则要求\",\n" +
            "          \"suggestion\": \"\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"clause\": \"投标人是原厂制造商，但未提供售后服务承诺书\",\n" +
            "          \"rule\": \"投标人应是原厂制造商，须提供售后服务承诺书（原件）\",\n" +
            "          \"compliance\": false,\n" +
            "          \"reason\": \"标书条款未提及提供售后服务承诺书，不符合规则要求\",\n" +
            "          \"suggestion\": \"补充提供售后服务承诺书（原件）\"\n" +
            "        }\n" +
            "      ]\n" +
            "      ```\n";

    /**
     * Lists projects not flagged as deleted, newest first, with a substring match on name only
     * when a name is given. Each returned row then gets its task count through one getTaskNum
     * call, so a list of 20 projects means 20 further calls after the list query.
     */
    @Override
    public List<BidReviewProjectPo> getProjectList(BidReviewProjectPo query) {
        LambdaQueryWrapper<BidReviewProjectPo> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(BidReviewProjectPo::getDeleteFlag, 0);
        wrapper.like(StringUtils.isNotEmpty(query.getProjectName()), BidReviewProjectPo::getProjectName, query.getProjectName());
        wrapper.orderByDesc(BidReviewProjectPo::getCreateTime);
        List<BidReviewProjectPo> list = this.list(wrapper);
        if(list != null) {
            for(BidReviewProjectPo po : list) {
                po.setTaskNum(bidProjectTaskService.getTaskNum(po.getId()));
            }
        }
        return list;
    }

    @Override
    public BidReviewProjectPo getProjectById(BidReviewProjectPo query) {
        // Only the id on the query object is used. MyBatis-Plus selectById returns null when no
        // row matches.
        return bidderProjectMapper.selectById(query.getId());
    }

    @Override
    public long saveOrUpdateProject(BidReviewProjectPo po) {
        // Insert or update is decided by whether an id is present. A null id gets a new snowflake
        // id before the insert, and any other id updates that row. The id is returned in both
        // cases, so callers can chain further calls on a new project.
        if(po.getId() == null) {
            po.setId(SnowFlakeUtil.getFlowIdInstance().nextId());
            bidderProjectMapper.insert(po);
        } else {
            bidderProjectMapper.updateById(po);
        }
        return po.getId();
    }

    @Override
    public void deleteProjectById(BidReviewProjectPo po) {
        // 删除任务信息
        BidProjectTaskPo taskPo = new BidProjectTaskPo();
        // Only the project id is set on this task object before it is passed to deleteTaskById.
        taskPo.setProjectId(po.getId());
        bidProjectTaskService.deleteTaskById(taskPo);
        // 删除任务结果信息
        bidProjectTaskResultMapper.delete(new LambdaQueryWrapper<BidProjectTaskResultPo>().eq(BidProjectTaskResultPo::getProjectId, po.getId()));
        // 删除规则信息
        bidProjectRuleMapper.delete(new LambdaQueryWrapper<BidProjectRulePo>().eq(BidProjectRulePo::getProjectId, po.getId()));
        // 删除项目关联的文件
        BidProjectDocRelPo query = new BidProjectDocRelPo();
        // Deletion runs children first: tasks, task results and rules above, then every linked
        // document, then the project row. Only deleteProjectDoc swallows its own errors, so a
        // failure in an earlier delete propagates and leaves the project row in place.
        query.setProjectId(po.getId());
        List<BidProjectDocRelPo> docRelList = bidProjectDocRelService.getProjectDocRelList(query);
        if(docRelList != null) {
            for(BidProjectDocRelPo docRel : docRelList) {
                BidProjectDto bdProjectDoc = new BidProjectDto();
                bdProjectDoc.setProjectId(po.getId());
                bdProjectDoc.setDocId(docRel.getDocId());
                // Each relation is detached on its own, so its HTML versions and stored upload are
                // removed along with it.
                this.deleteProjectDoc(bdProjectDoc);
            }
        }
        // 删除项目信息
        bidderProjectMapper.deleteById(po.getId());
    }

    @Override
    public List<Map<String, Object>> getProjectDocList(BidProjectDocDto bidProjectDocDto) {
        // Returns file info for the project's documents, narrowed by document type through the
        // relation query. When no relation matches, docService is not called and an empty list
        // comes back.
        List<Map<String, Object>> results = new ArrayList<>();
        BidProjectDocRelPo query = new BidProjectDocRelPo();
        query.setProjectId(bidProjectDocDto.getProjectId());
        query.setDocType(bidProjectDocDto.getDocType());
        List<BidProjectDocRelPo> docRelList = bidProjectDocRelService.getProjectDocRelList(query);
        List<Long> docIds = new ArrayList<>();
        if(docRelList != null) {
            for(BidProjectDocRelPo docRel : docRelList) {
                docIds.add(docRel.getDocId());
            }
        }
        if(docIds.size() > 0) {
            results = docService.getDocFileInfos(docIds);
        }
        return results;
    }

    @Override
    public void deleteProjectDoc(BidProjectDto bdProjectDoc) {
        // Detaches one document in four independent steps: tasks, relation row, HTML versions,
        // stored upload. Each step has its own try block, so a failing step is logged and the
        // remaining ones still run; nothing is thrown to the caller.
        try{
            //删除相关任务信息
            BidProjectTaskPo query = new BidProjectTaskPo();
            query.setProjectId(bdProjectDoc.getProjectId());
            // The task lookup is given the incoming dto itself, and every task it returns is
            // removed through the task service.
            List<BidProjectTaskPo> taskList = bidProjectTaskService.getProjectTaskListNoPage(bdProjectDoc);
            if(taskList != null && taskList.size() > 0) {
                for(BidProjectTaskPo taskPo : taskList) {
                    bidProjectTaskService.deleteTaskById(taskPo);
                }
            }
        }catch (Exception e) {
            log.error("删除标书审查项目任务信息失败1："+e.getMessage());
        }
        try{
            BidProjectDocRelPo query = new BidProjectDocRelPo();
            query.setProjectId(bdProjectDoc.getProjectId());
            query.setDocId(bdProjectDoc.getDocId());
            bidProjectDocRelService.deleteByProjectId(query);
        }catch (Exception e) {
            log.error("删除标书审查项目文件与关联关系失败3："+e.getMessage());
        }
        try{
            BidProjectDocHtmlPo query = new BidProjectDocHtmlPo();
            query.setProjectId(bdProjectDoc.getProjectId());
            query.setDocId(bdProjectDoc.getDocId());
            bidProjectDocHtmlService.deleteByProjectId(query);
        }catch (Exception e) {
            log.error("删除标书审查项目文件与关联关系失败4："+e.getMessage());
        }
        try{
            Map<String, List<Long>> idList = new HashMap<>();
            // cleanUploadedFile takes a map with a docIds list and a nodeIds list; only this
            // document's id is passed, and nodeIds stays empty.
            idList.put("docIds",Arrays.asList(bdProjectDoc.getDocId()));
            idList.put("nodeIds",new ArrayList<>());
            fileSliceUploadService.cleanUploadedFile(idList);
        }catch (Exception e) {
            log.error("删除标书审查项目文件与关联关系失败1："+e.getMessage());
        }
    }

    @Override
    public void deleteProjectTask(List<Long> ids) {
        // Only task rows are removed here; this method does not touch result rows.
        bidProjectTaskService.removeByIds(ids);
    }

    @Override
    public BidProjectDocRelPo addProjectDoc(BidProjectDocDto bidProjectDocDto) {
        // 保存文档
        DocumentUploadRequestDto documentRequestDto = new DocumentUploadRequestDto();
        documentRequestDto.setDocumentName(bidProjectDocDto.getDocumentName());
        documentRequestDto.setFile(bidProjectDocDto.getFile());
        documentRequestDto.setFormat(bidProjectDocDto.getFormat());
        // The file is stored through the document manager first. A null response or a false status
        // throws before any relation row is written.
        UploadDocumentResponseDto uploadDocumentResponseDto = iDPDocMangerFileService.uploadDocument(documentRequestDto);
        if (uploadDocumentResponseDto == null || !uploadDocumentResponseDto.getStatus()) {
            throw new IDPExcepttion("上传失败");
        }
        BidProjectDocRelPo bidProjectDocRelPo = new BidProjectDocRelPo();
        bidProjectDocRelPo.setDocId(uploadDocumentResponseDto.getDocumentId());
        // newDocId starts at 0 and is set by addNewDocHtml once a chapter-selection version
        // exists. A missing taskId is stored as 0 rather than null.
        bidProjectDocRelPo.setNewDocId(0L);
        bidProjectDocRelPo.setProjectId(bidProjectDocDto.getProjectId());
        bidProjectDocRelPo.setDocType(bidProjectDocDto.getDocType());
        bidProjectDocRelPo.setTaskId(bidProjectDocDto.getTaskId() == null ? 0L : bidProjectDocDto.getTaskId().longValue());
        bidProjectDocRelService.save(bidProjectDocRelPo);
        return bidProjectDocRelPo;
    }

    /**
     * 获取标题树形结构
     */
    @Override
    public TitlesTreeNode getDocTitles(BidProjectDto bdProjectDoc) {
        // 创建虚拟根节点
        TitlesTreeNode root = new TitlesTreeNode("Root", 0, "0");
        // Builds a heading tree from a .docx. Each paragraph with outline level 0–8 becomes a node
        // at level 1–9 with a hyphenated id, attached under the nearest earlier node of a lower
        // level. Example: headings at levels 1, 2, 2, 1 get ids "1", "1-1", "1-2", "2", and both
        // level-2 nodes sit under "1". A missing file record, a missing path or any read error
        // returns the bare root.
        DocFilePo docFilePo = fileSystemInterface.getById(bdProjectDoc.getDocId());
        if(docFilePo != null && docFilePo.getFilePath() != null) {
            // The stored file is read from its disk path as a .docx; a parse or IO failure falls
            // to the catch, and the root is returned without children.
            try (FileInputStream fileInputStream = new FileInputStream(docFilePo.getFilePath())) {
                XWPFDocument doc = new XWPFDocument(fileInputStream);
                XWPFStyles styles = doc.getStyles();
                List<XWPFParagraph> paragraphs = doc.getParagraphs();

                // 树形结构维护
                Deque<TitlesTreeNode> nodeStack = new ArrayDeque<>();
                // The root is at level 0 and every heading is at least level 1, so the pop loop
                // below never removes it and every heading finds a parent.
                nodeStack.add(root);

                // 级别计数器（索引0~8对应1~9级）
                int[] levelCounters = new int[9];

                for (XWPFParagraph para : paragraphs) {
                    Integer outlineLevel = getOutlineLevel(para, styles);
                    // Non-heading paragraphs and levels outside 0–8 (such as 9, the body-text
                    // level in Word) are skipped and take no counter slot.
                    if (outlineLevel == null || outlineLevel < 0 || outlineLevel >= 9) continue;

                    // 级别转换与计数器更新
                    outlineLevel = outlineLevel + 1;
                    // The 0-based level from the XML is shifted to 1–9 before it drives the
                    // counters and node levels.
                    updateLevelCounters(levelCounters, outlineLevel);

                    // 构建层级ID
                    String levelId = buildLevelId(levelCounters, outlineLevel);
                    TitlesTreeNode currentNode = new TitlesTreeNode(para.getText(), outlineLevel, levelId);

                    // 树形结构管理
                    while (!nodeStack.isEmpty() && nodeStack.peek().level >= currentNode.level) {
                        nodeStack.pop();
                    }
                    if (!nodeStack.isEmpty()) {
                        nodeStack.peek().addChild(currentNode);
                    }
                    // Pushed so that later, deeper headings can attach beneath it.
                    nodeStack.push(currentNode);
                }
            } catch (Exception e) {
                log.error("getDocTitles获取文件标题失败："+e.getMessage());
            }
        }
        return root;
    }

    /** 更新级别计数器并重置下级 */
    private static void updateLevelCounters(int[] counters, int currentLevel) {
        // Counts one more heading at the 1-based currentLevel and zeroes every deeper slot, so
        // numbering restarts under each new parent. With counters [2,3,1] and level 2 the result
        // is [2,4,0]. Shallower slots are left alone, so a skipped level keeps a 0: after heading
        // "1", a level-3 heading gives [1,0,1].
        counters[currentLevel - 1]++;
        Arrays.fill(counters, currentLevel, counters.length, 0);
    }

    /** 构建层级ID（如1-2-3） */
    private static String buildLevelId(int[] counters, int currentLevel) {
        // Joins the first currentLevel counters with hyphens, so counters [1,0,1] at level 3 give
        // "1-0-1". addNewDoc numbers headings the same way, so ids taken from getDocTitles match
        // the ones it compares against.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < currentLevel; i++) {
            if (i > 0) sb.append("-");
            sb.append(counters[i]);
        }
        return sb.toString();
    }

    /** 获取段落的大纲级别 */
    private Integer getOutlineLevel(XWPFParagraph para, XWPFStyles styles) {
        // 直接获取段落属性
        CTPPr pPr = para.getCTP().getPPr();
        // The paragraph's own outline level, stored 0-based in the XML, takes precedence over any
        // level inherited from its style.
        if (pPr != null && pPr.getOutlineLvl() != null) {
            return pPr.getOutlineLvl().getVal().intValue();
        }

        // 检查样式继承
        String styleId = para.getStyle();
        // A paragraph with neither its own level nor a style is body text.
        if (styleId == null) return null;

        // A style id that is not in the styles part gives a null style, which the resolver turns
        // into null.
        XWPFStyle style = styles.getStyle(styleId);
        return resolveStyleOutlineLevel(style, styles);
    }

    /** 解析样式链中的大纲级别 */
    private Integer resolveStyleOutlineLevel(XWPFStyle style, XWPFStyles styles) {
        // Walks the basedOn chain, and the first style in it with an outline level supplies the
        // value. For example, a custom style based on Heading 2 inherits whatever level Heading 2
        // defines. A missing style, or the end of the chain, yields null.
        if (style == null || style.getCTStyle() == null) return null;

        // 检查当前样式
        CTPPr stylePPr = style.getCTStyle().getPPr();
        if (stylePPr != null && stylePPr.getOutlineLvl() != null) {
            return stylePPr.getOutlineLvl().getVal().intValue();
        }

        // 递归检查基样式
        if (style.getCTStyle().getBasedOn() != null) {
            String basedOn = style.getCTStyle().getBasedOn().getVal();
            if (basedOn != null) {
                // Recursion moves one step up the chain per call, looking each parent up by its
                // style id.
                return resolveStyleOutlineLevel(styles.getStyle(basedOn), styles);
            }
        }
        return null;
    }

    @Override
    public String addNewDoc(BidProjectDto bdProjectDoc) {
        // Cuts a .docx down to the headings whose level ids, numbered as in getDocTitles, appear
        // in menuList. Each listed heading is kept with the content after it up to the next
        // heading, and everything else is dropped. The trimmed bytes are uploaded as a new project
        // document through addProjectDoc and also written over the original file on disk. Read,
        // upload and write failures are logged, not thrown.
        List<String> menuList = bdProjectDoc.getMenuList();
        DocFilePo docFilePo = fileSystemInterface.getById(bdProjectDoc.getDocId());
        if(docFilePo != null && docFilePo.getFilePath() != null) {
            try (FileInputStream fileInputStream = new FileInputStream(docFilePo.getFilePath())) {
                XWPFDocument doc = new XWPFDocument(fileInputStream);
                XWPFStyles styles = doc.getStyles();
                // 级别计数器（索引0~8对应1~9级）
                int[] levelCounters = new int[9];
                boolean keep = false;
                // Iterates over a copy of the body-element list because removeBodyElement changes
                // the live list. Each removal looks up the element's current index again, since
                // earlier removals shift positions.
                for (Iterator<IBodyElement> iterator = new ArrayList<>(doc.getXWPFDocument().getBodyElements()).iterator(); iterator.hasNext(); ) {
                    IBodyElement bodyElement = iterator.next();
                    if (bodyElement instanceof XWPFParagraph) {
                        Integer outlineLevel = getOutlineLevel((XWPFParagraph) bodyElement, styles);
                        // Paragraphs that are not headings follow the section they belong to: they
                        // are kept while keep is true and removed otherwise. Content before the
                        // first heading is removed because keep starts false.
                        if (outlineLevel == null || outlineLevel < 0 || outlineLevel >= 9) {
                            if (!keep) {
                                doc.removeBodyElement(doc.getBodyElements().indexOf(bodyElement));
                            }
                            continue;
                        }
                        // 级别转换与计数器更新
                        outlineLevel = outlineLevel + 1;
                        updateLevelCounters(levelCounters, outlineLevel);
                        String levelId = buildLevelId(levelCounters, outlineLevel);
                        // Only exact ids are kept. With menuList ["2"], heading "2" and its text
                        // stay, but subheading "2-1" and the text under it are removed, so every
                        // wanted subsection must be listed by its own id.
                        if (menuList.contains(levelId)) {
                            // 如果包含则继续往下添加
                            keep = true;
                        } else {
                            // 不在菜单中则删除
                            keep = false;
                        }
                    }
                    // Reached by headings and by non-paragraph elements such as tables; tables
                    // follow the keep state of the last heading seen.
                    if (!keep) {
                        doc.removeBodyElement(doc.getBodyElements().indexOf(bodyElement));
                    }
                }
                BidProjectDocDto bidProjectDocDto = new BidProjectDocDto();
                bidProjectDocDto.setProjectId(bdProjectDoc.getProjectId());
                bidProjectDocDto.setDocId(bdProjectDoc.getDocId());
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // Written to memory first, so the same bytes feed both the new upload and the
                // rewrite of the original file.
                doc.write(outputStream);
                doc.close();
                // The original record's name and format make the upload's file name; name "bid"
                // with format "docx" becomes "bid.docx".
                DocInfoVo docInfoVo = docService.getDocInfo(docFilePo.getId().toString());
                MultipartFile newFile = new MockMultipartFile(
                        docInfoVo.getName() + "." + docInfoVo.getFormat(),
                        docInfoVo.getName() + "." + docInfoVo.getFormat(),
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        outputStream.toByteArray());
                bidProjectDocDto.setFile(newFile);
                // The trimmed copy becomes a new document with its own relation row. The dto
                // carries only the project, the original doc id and the file, so the relation gets
                // a null type and task id 0.
                this.addProjectDoc(bidProjectDocDto);
                // 存储
                try (FileOutputStream out = new FileOutputStream(docFilePo.getFilePath())) {
                    // The original file on disk is then overwritten with the trimmed bytes, so
                    // later opens of that file path see the cut version.
                    out.write(outputStream.toByteArray());
                } catch (Exception e1) {
                    log.error("getDocTitles生成新文档失败："+e1.getMessage());
                }
            } catch (Exception e) {
                log.error("getDocTitles获取文件失败："+e.getMessage());
            }
        }
        // Always returns an empty string; the trimmed document is reached through the relation row
        // that addProjectDoc saved.
        return "";
    }

    @Override
    public BidProjectDocHtmlPo getBidDocFile(BidProjectDocHtmlPo bidProjectDocHtmlPo) {
        // Returns the converted original HTML of a document and creates it on first request. If a
        // row matches the query, the oldest one (ASC) is returned. Otherwise the file bytes are
        // loaded, DOCX or RTF content is converted to HTML, gzipped and inserted as version "1"
        // with the query's project, document and type. Errors during conversion or storage are
        // logged and rethrown as IDPExcepttion.
        BidProjectDocHtmlPo resultPo = new BidProjectDocHtmlPo();
        bidProjectDocHtmlPo.setOrderByType("ASC");
        List<BidProjectDocHtmlPo> bidDocHtmls = bidProjectDocHtmlService.selectList(bidProjectDocHtmlPo);
        if(bidDocHtmls.size() > 0) {
            resultPo = bidDocHtmls.get(0);
            return resultPo;
        }
        FileBytesInfo fileBytesInfo = docInfoIoService.getFileBytesInfo(bidProjectDocHtmlPo.getDocId());
        byte[] download = fileBytesInfo.getFileBytes();
        InputStream is = new ByteArrayInputStream(download);
        Map<String, Object> docxAndHtmlInfo = null;
        try {
            // The file type is detected from the bytes themselves, not from a stored extension.
            if(ContentTypeUtil.getFileType(download) == ContentType.DOCX){
                docxAndHtmlInfo = Word2HtmlUtil.docxToHtml(bidProjectDocHtmlPo.getDocId().toString(), is);
            }else if(ContentTypeUtil.getFileType(download) == ContentType.RTF){
                docxAndHtmlInfo = Word2HtmlUtil.docxToHtml(bidProjectDocHtmlPo.getDocId().toString(), is);
            }
            String htmlStr = docxAndHtmlInfo.get("html").toString();
            // HTML is kept gzip-compressed in htmlContent, and readers such as addNewDocHtml and
            // uploadLLMFile gunzip it first.
            String gzipStr = ZipUtils.gzip(htmlStr);
            resultPo.setHtmlContent(gzipStr);
            resultPo.setProjectId(bidProjectDocHtmlPo.getProjectId());
            resultPo.setDocId(bidProjectDocHtmlPo.getDocId());
            resultPo.setDocType(bidProjectDocHtmlPo.getDocType());
            // Version "1" marks the converted original; chapter selections are saved as version
            // "2".
            resultPo.setVersionNo("1");
            bidProjectDocHtmlService.insert(resultPo);
        } catch (Exception e) {
            log.error("通过文件id获取该文档的 html,getFile:" + e.getMessage());
            throw new IDPExcepttion(e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return resultPo;
    }

    @Override
    public Long addNewDocHtml(BidProjectDto bdProjectDoc) {
        // Saves the user's chapter selection as HTML version "2". The incoming gzip HTML is
        // unpacked, cut down by cutHtml and gzipped again. An existing version-2 row for the same
        // project, document and analysis type (default "0") is overwritten, newest first.
        // Otherwise a new row is inserted under this pre-generated id, and the document's relation
        // row gets newDocId pointing at it. Returns the id of the row written; any failure becomes
        // IDPExcepttion.
        Long id = SnowFlakeUtil.getFlowIdInstance().nextId();
        try {
            String htmlStr = ZipUtils.gunzip(bdProjectDoc.getHtmlContent());
            htmlStr = cutHtml(htmlStr);
            BidProjectDocHtmlPo docHtmlPoQuery = new BidProjectDocHtmlPo();
            docHtmlPoQuery.setProjectId(bdProjectDoc.getProjectId());
            docHtmlPoQuery.setDocId(bdProjectDoc.getDocId());
            // The lookup key is project, document, version "2" and analysis type, so each analysis
            // type keeps its own selection.
            docHtmlPoQuery.setVersionNo("2");
            if(StringUtils.isNotEmpty(bdProjectDoc.getAnalysisType())) {
                docHtmlPoQuery.setAnalysisType(bdProjectDoc.getAnalysisType());
            } else {
                docHtmlPoQuery.setAnalysisType("0");
            }
            docHtmlPoQuery.setOrderByType("DESC");
            List<BidProjectDocHtmlPo> bidDocHtmls = bidProjectDocHtmlService.selectList(docHtmlPoQuery);
            if(bidDocHtmls != null && bidDocHtmls.size() > 0) {
                // 原来有文件，修改
                BidProjectDocHtmlPo bidProjectDocHtmlPo = bidDocHtmls.get(0);
                bidProjectDocHtmlPo.setHtmlContent(ZipUtils.gzip(htmlStr));
                bidProjectDocHtmlService.updateById(bidProjectDocHtmlPo);
                // On the update path the pre-generated id is discarded and the existing row's id
                // is returned.
                id = bidProjectDocHtmlPo.getId();
            }else {
                // 原来没有文件，新增
                BidProjectDocHtmlPo bidProjectDocHtmlPo = new BidProjectDocHtmlPo();
                bidProjectDocHtmlPo.setId(id);
                bidProjectDocHtmlPo.setProjectId(bdProjectDoc.getProjectId());
                bidProjectDocHtmlPo.setDocId(bdProjectDoc.getDocId());
                bidProjectDocHtmlPo.setDocType(bdProjectDoc.getDocType());
                bidProjectDocHtmlPo.setVersionNo("2");
                if(StringUtils.isNotEmpty(bdProjectDoc.getAnalysisType())) {
                    bidProjectDocHtmlPo.setAnalysisType(bdProjectDoc.getAnalysisType());
                } else {
                    bidProjectDocHtmlPo.setAnalysisType("0");
                }
                bidProjectDocHtmlPo.setHtmlContent(ZipUtils.gzip(htmlStr));
                bidProjectDocHtmlService.insert(bidProjectDocHtmlPo);

                // 修改文件对应关系
                BidProjectDocRelPo query = new BidProjectDocRelPo();
                query.setProjectId(bdProjectDoc.getProjectId());
                query.setDocId(bdProjectDoc.getDocId());
                List<BidProjectDocRelPo> relList = bidProjectDocRelService.getProjectDocRelList(query);
                // Only the first relation row for this project and document is repointed; newDocId
                // is left unchanged on the update path.
                if(relList != null && relList.size() > 0) {
                    BidProjectDocRelPo bidProjectDocRelPo = relList.get(0);
                    bidProjectDocRelPo.setNewDocId(id);
                    bidProjectDocRelService.update(bidProjectDocRelPo);
                }
            }
        }catch (Exception e) {
            log.error("标书审查项目 选择章节后生成新html失败:"+e.getMessage());
            throw new IDPExcepttion("选择章节后生成新html失败");
        }
        return id;
    }

    // 保留选中章节（去掉选中标记），删除未选中章节的节点
    private String cutHtml(String htmlStr) {
        // Walks the p elements in document order, tracking whether the current section is
        // selected. A p whose class includes anchorHeading starts a section, which is selected
        // when its class also includes chooseClass; that marker is then removed. Paragraphs of
        // unselected sections, including the heading, are removed together with an adjacent div of
        // class lxzzslPage on either side. Paragraphs before the first heading are removed too,
        // since the flag starts false.
        Document doc = Jsoup.parse(htmlStr);
        Elements ps = doc.select("p");
        boolean isSelected = false;
        for (Element p : ps) {
            String css = p.attr("class");
            // 遇到主标题时根据是否选中更新状态
            if (css.contains("anchorHeading")){
                if(css.contains("chooseClass")) {
                    isSelected = true;
                    // 去掉属性
                    p.attr("class", css.replace("chooseClass", ""));
                }else{
                    isSelected = false;
                }
            }
            // Example: heading A (anchorHeading chooseClass) and heading B (anchorHeading), each
            // followed by two paragraphs. A loses chooseClass and keeps its paragraphs, while B
            // and its paragraphs are removed.
            if(!isSelected){
                // 移除前后的lxzzslPage
                Element prevElement = p.previousElementSibling();
                if (prevElement != null && prevElement.tagName().equalsIgnoreCase("div")){
                    if(prevElement.attr("class").equals("lxzzslPage")) {
                        // 移除节点
                        prevElement.remove();
                    }
                }
                Element aftElement = p.nextElementSibling();
                if (aftElement != null && aftElement.tagName().equalsIgnoreCase("div")){
                    if(aftElement.attr("class").equals("lxzzslPage")) {
                        // 移除节点
                        aftElement.remove();
                    }
                }
                // 移除未被选中数据节点
                p.remove();
            }
        }
        // doc.select("p") also reaches paragraphs inside table cells, so a table in an unselected
        // section can be left without text; such tables are removed here, and tables that still
        // have text stay.
        Elements tables = doc.select("table");
        for(Element table : tables) {
            if(table.text().equals("")) {
                table.remove();
            }
        }
        // Jsoup.parse wraps fragments in html, head and body, and doc.html() returns that full
        // document.
        return doc.html();
    }
    
    @Override
    public BidProjectDocHtmlPo getBidDocFileHtml(BidProjectDocHtmlPo bidProjectDocHtmlPo) {
        // Returns the newest stored HTML for the query's project, document and analysis type.
        // Lookup order is the exact query first, then, for a non-"0" analysis type, the same query
        // with type "0", and finally the converted original through getBidDocFile with versionNo
        // "1", which creates and stores it on first use. The query object is modified in place
        // along the way.
        BidProjectDocHtmlPo resultPo = new BidProjectDocHtmlPo();
        bidProjectDocHtmlPo.setOrderByType("DESC");
        List<BidProjectDocHtmlPo> bidDocHtmls = bidProjectDocHtmlService.selectList(bidProjectDocHtmlPo);
        if(bidDocHtmls.size() > 0) {
            // 有最新版本优先返回最新的版本内容
            resultPo = bidDocHtmls.get(0);
            return resultPo;
        }
        // A blank analysis type, or "0", skips the second lookup, because it would repeat the
        // first.
        if(StringUtils.isNotEmpty(bidProjectDocHtmlPo.getAnalysisType()) && !"0".equals(bidProjectDocHtmlPo.getAnalysisType())) {
            bidProjectDocHtmlPo.setAnalysisType("0");
            bidDocHtmls = bidProjectDocHtmlService.selectList(bidProjectDocHtmlPo);
            if(bidDocHtmls.size() > 0) {
                resultPo = bidDocHtmls.get(0);
                return resultPo;
            }
            // 没有的话查看原内容
            bidProjectDocHtmlPo.setVersionNo("1");
            // Both branches end in getBidDocFile, so a document with no saved selection is still
            // analysed in full.
            resultPo = getBidDocFile(bidProjectDocHtmlPo);
        } else {
            // 没有的话查看原内容
            bidProjectDocHtmlPo.setVersionNo("1");
            resultPo = getBidDocFile(bidProjectDocHtmlPo);
        }
        return resultPo;
    }


    @Override
    public List<BidProjectCueWordPo> getBidProjectCueWord(BidProjectCueWordDto bidProjectCueWord) {
        // Returns prompt words for a document. First it uses that document's stored analysis rows,
        // filtered by type when wordType is given, and turns each non-blank wordContent into a
        // cue-word object typed by the extract type. If none is found, or if projectId or docId is
        // missing, it falls back to the global cue-word table, filtered by type when given and
        // unfiltered otherwise.
        List<BidProjectCueWordPo> resultPo = new ArrayList<>();
        List<BidProjectAnalysisResultPo> analysisResultList = new ArrayList<>();
        if(bidProjectCueWord.getProjectId() != null && bidProjectCueWord.getDocId() != null) {
            QueryWrapper<BidProjectAnalysisResultPo> wrapper = new QueryWrapper<>();
            wrapper.eq("PROJECT_ID",bidProjectCueWord.getProjectId());
            wrapper.eq("DOC_ID",bidProjectCueWord.getDocId());
            if(StringUtils.isNotBlank(bidProjectCueWord.getWordType())) {
                wrapper.eq("EXTRACT_TYPE",bidProjectCueWord.getWordType());
            }
            analysisResultList = bidProjectAnalysisResultMapper.selectList(wrapper);
        }
        if(analysisResultList.size() > 0) {
            for(BidProjectAnalysisResultPo analysisResultPo : analysisResultList) {
                // Analysis rows without word content give no prompt words and are skipped.
                if(StringUtils.isBlank(analysisResultPo.getWordContent())){
                    continue;
                }
                BidProjectCueWordPo cueWordPo = new BidProjectCueWordPo();
                cueWordPo.setWordType(analysisResultPo.getExtractType());
                cueWordPo.setWordContent(analysisResultPo.getWordContent());
                resultPo.add(cueWordPo);
            }
        }
        if(resultPo.size() > 0) {
            return resultPo;
        }
        QueryWrapper<BidProjectCueWordPo> wrapper = new QueryWrapper<>();
        if(StringUtils.isNotBlank(bidProjectCueWord.getWordType())) {
            wrapper.eq("WORD_TYPE",bidProjectCueWord.getWordType());
        }
        resultPo = bidProjectCueWordMapper.selectList(wrapper);
        return resultPo;
    }

    /**
     * 上传文件到大模型
     * @param bidProjectAnalysisResult
     * @return
     */
    @Override
    public String uploadLLMFile(BidProjectAnalysisResultDto bidProjectAnalysisResult) {
        // Converts the document's current HTML version back into .docx, writes it to a temporary
        // file and posts it as multipart form data to the model service's files/upload endpoint,
        // returning the id from the response. Missing HTML content throws before any conversion.
        // Failures during conversion or upload, and an empty id, all end in IDPExcepttion.
        String fileId = "";
        // 获取格式化文档
        BidProjectDocHtmlPo bidProjectDocHtmlPo = new BidProjectDocHtmlPo();
        bidProjectDocHtmlPo.setProjectId(bidProjectAnalysisResult.getProjectId());
        bidProjectDocHtmlPo.setDocId(bidProjectAnalysisResult.getDocId());
        bidProjectDocHtmlPo.setAnalysisType(bidProjectAnalysisResult.getAnalysisType());
        // getBidDocFileHtml picks the newest selection for this analysis type, falling back to
        // type "0" and then to the converted original.
        bidProjectDocHtmlPo = this.getBidDocFileHtml(bidProjectDocHtmlPo);
        if(bidProjectDocHtmlPo == null || StringUtils.isBlank(bidProjectDocHtmlPo.getHtmlContent())) {
            throw new IDPExcepttion("未获取到要分析的内容");
        }
        // The stored HTML is gzipped, so it is unpacked before htmlToDocxConvert turns it into
        // .docx bytes.
        try {
            // 文档内容解压缩
            ByteArrayOutputStream bos = Word2HtmlUtil.htmlToDocxConvert(ZipUtils.gunzip(bidProjectDocHtmlPo.getHtmlContent()));
            byte[] bs = bos.toByteArray();
            bos.close();
            // 生成临时docx文档
            File tempFile = File.createTempFile("temp-" + SnowFlakeUtil.getFlowIdInstance().nextId(), ".docx");
            // The temporary file gives FileSystemResource a real .docx file to send as the
            // multipart file part.
            try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                fos.write(bs);
            }
            // 调用大模型上传文件
            String url = env.getProperty("dify.url");
            String authorization = "Bearer "+env.getProperty("dify.bid-first.api-key");
            // A new RestTemplate backed by Apache HttpComponents is built for each call.
            RestTemplate restTemplate = new RestTemplate(new HttpComponentsClientHttpRequestFactory());
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);
            headers.set("Authorization", authorization);
            MultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
            body.add("file", new FileSystemResource(tempFile)); // 添加文件资源
            // The user form field is a fixed string, the same one the workflow requests send.
            body.add("user", "user-123"); // 添加其他表单字段
            log.info("dify-上传文件参数body："+body.toString());
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<>(body, headers);
            ResponseEntity<Map> response = restTemplate.postForEntity(url+"files/upload", requestEntity, Map.class);
            // Success is an id field in the JSON response body; any other body leaves fileId
            // empty, which the check after the try turns into an exception.
            if(response.getBody() != null && response.getBody().get("id") != null) {
                fileId = (String) response.getBody().get("id");
            }
            // 删除临时文档
            if(tempFile.exists()) {
                tempFile.delete();
            }
        } catch (Exception e) {
            log.error("获取标书审查项目-调用大模型上传文件失败："+e.getMessage());
            throw new IDPExcepttion("调用大模型上传文件失败，无法分析");
        }
        if(StringUtils.isEmpty(fileId)) {
            throw new IDPExcepttion("调用大模型上传文件失败，无法分析");
        }
        return fileId;
    }

    /**
     * 调用大模型分析文件
     * @param bidProjectAnalysisResult
     * @return
     */
    @Override
    public BidProjectAnalysisResultPo analysisLLM(BidProjectAnalysisResultDto bidProjectAnalysisResult) {
        // Runs the first model workflow on the project document. It repeats uploadLLMFile's
        // conversion and upload inline, then posts a blocking workflows/run request whose inputs
        // carry the extract type as analysis_type plus the uploaded file reference. The answer is
        // split into reasoning and result and saved as a new analysis row, which is also returned.
        // Every failure inside, including the IDPExcepttion thrown for missing content or an empty
        // id, is caught and replaced by one generic IDPExcepttion.
        BidProjectAnalysisResultPo po = new BidProjectAnalysisResultPo();
        try {
            // 获取格式化文档
            BidProjectDocHtmlPo bidProjectDocHtmlPo = new BidProjectDocHtmlPo();
            bidProjectDocHtmlPo.setProjectId(bidProjectAnalysisResult.getProjectId());
            bidProjectDocHtmlPo.setDocId(bidProjectAnalysisResult.getDocId());
            bidProjectDocHtmlPo.setAnalysisType(bidProjectAnalysisResult.getAnalysisType());
            bidProjectDocHtmlPo = this.getBidDocFileHtml(bidProjectDocHtmlPo);
            if(bidProjectDocHtmlPo == null || StringUtils.isBlank(bidProjectDocHtmlPo.getHtmlContent())) {
                throw new IDPExcepttion("未获取到要分析的内容");
            }
            // 文档内容解压缩
            ByteArrayOutputStream bos = Word2HtmlUtil.htmlToDocxConvert(ZipUtils.gunzip(bidProjectDocHtmlPo.getHtmlContent()));
            byte[] bs = bos.toByteArray();
            bos.close();
            // 生成临时docx文档
            File tempFile = File.createTempFile("temp-" + SnowFlakeUtil.getFlowIdInstance().nextId(), ".docx");
            try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                fos.write(bs);
            }
            // 调用大模型上传文件
            String url = env.getProperty("dify.url");
            String authorization = "Bearer "+env.getProperty("dify.bid-first.api-key");
            RestTemplate restTemplate = new RestTemplate(new HttpComponentsClientHttpRequestFactory());
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);
            headers.set("Authorization", authorization);
            MultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
            body.add("file", new FileSystemResource(tempFile)); // 添加文件资源
            body.add("user", "user-123"); // 添加其他表单字段
            log.info("dify-上传文件参数body："+body.toString());
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<>(body, headers);
            ResponseEntity<Map> response = restTemplate.postForEntity(url+"files/upload", requestEntity, Map.class);
            String fileId = "";
            if(response.getBody() != null && response.getBody().get("id") != null) {
                fileId = (String) response.getBody().get("id");
            }
            log.info("dify-上传文件返回fileId："+fileId);
            if(StringUtils.isEmpty(fileId)) {
                throw new IDPExcepttion("调用大模型上传文件失败，无法分析");
            }

            // 大模型调用工作流分析
            JSONObject bodyRun = new JSONObject();
            JSONObject inputs = new JSONObject();
            // analysis_type tells the workflow which kind of content to extract; it is also stored
            // as the row's extract type.
            inputs.put("analysis_type",bidProjectAnalysisResult.getExtractType());
            // 构建 "file" 对象
            JSONObject fileParam = new JSONObject();
            fileParam.put("type", "document");
            fileParam.put("transfer_method", "local_file");
            // The file input references the upload just made by its id, using local_file transfer
            // and type document.
            fileParam.put("upload_file_id", fileId);
            // 将 "file" 对象加入 "inputs"
            inputs.put("file", fileParam);
            bodyRun.put("inputs",inputs);
            // Blocking mode makes postForObject wait for the full workflow result instead of a
            // stream, so this thread is held for the whole analysis.
            bodyRun.put("response_mode","blocking");
            bodyRun.put("user","user-123");
            log.info("调用大模型请求第一步分析流程参数bodyRun:"+bodyRun.toString());
            JSONObject resultRun = null;
            HttpHeaders headers1 = new HttpHeaders();
            headers1.setContentType(MediaType.APPLICATION_JSON);
            headers1.set("Authorization", authorization);
            HttpEntity<String> entity = new HttpEntity<>(bodyRun.toString(), headers1);
            resultRun = restTemplate.postForObject(url+"workflows/run",entity, JSONObject.class);
            log.info("resultRun:"+resultRun);
            if(resultRun == null) {
                throw new IDPExcepttion("调用大模型失败，无法分析");
            }else {
                Map resultData = (Map<String, Object>) resultRun.get("data");
                // Success requires data.status to equal "succeeded" and data.outputs to be
                // non-empty; any other status throws.
                if(resultData == null || resultData.isEmpty() || resultData.get("status") == null || !"succeeded".equals(resultData.get("status"))) {
                    throw new IDPExcepttion("调用大模型失败，无法分析");
                }
                Map output = (Map<String, Object>)resultData.get("outputs");
                if(output == null || output.isEmpty()) {
                    throw new IDPExcepttion("调用大模型失败，无法分析");
                }
                // 结果 outputs.text  包含思考与结果内容
                String resultText =(String)output.get("text");
                log.info("resultText:"+resultText);
                // "</think>" is 8 characters long, so +8 splits right after the tag. Example:
                // "<think>abc</think>[x]" gives inferProcess "abc" and extractResult "[x]". When
                // the tag is absent, inferProcess is empty and extractResult is the whole text.
                int thinkEnd = resultText.indexOf("</think>");
                String inferProcess = thinkEnd < 0 ? "" : resultText.substring(0,thinkEnd+8).replace("<think>","").replace("</think>","");
                String extractResult = thinkEnd < 0 ? resultText : resultText.substring(thinkEnd+8);
                // 存入数据库
                po.setId(SnowFlakeUtil.getFlowIdInstance().nextId());
                po.setDocId(bidProjectAnalysisResult.getDocId());
                po.setProjectId(bidProjectAnalysisResult.getProjectId());
                // wordContent comes from the request, not from the model; getBidProjectCueWord
                // later reads it back as prompt words.
                po.setWordContent(bidProjectAnalysisResult.getWordContent());
                po.setExtractType(bidProjectAnalysisResult.getExtractType());
                po.setExtractResult(extractResult);
                po.setInferProcess(inferProcess);
                po.setDocType(bidProjectAnalysisResult.getDocType());
                bidProjectAnalysisResultMapper.insert(po);
            }

            // 删除临时文档
            if(tempFile.exists()) {
                tempFile.delete();
            }
        } catch (Exception e) {
            log.error("获取标书审查项目-调用大模型分析失败："+e.getMessage());
            // The log keeps the underlying message, while the caller gets only this fixed one.
            throw new IDPExcepttion("调用大模型分析失败");
        }
        return po;
    }

    /**
     * 生成审查规则
     * @param bidProjectAnalysisResult
     * @return
     */
    @Override
    public BidProjectRulePo createRuleByLLM(BidProjectAnalysisResultDto bidProjectAnalysisResult) {
        // Sends extractResult from the request as the content input of a second workflow,
        // authorised with the second API key. The answer, with its reasoning dropped, is stored as
        // the rule content for the extract type. Empty input and every later failure end in one
        // generic IDPExcepttion.
        BidProjectRulePo rulePo = new BidProjectRulePo();
        try {
            String extractResult = bidProjectAnalysisResult.getExtractResult();
            if(StringUtils.isEmpty(extractResult)) {
                throw new IDPExcepttion("未获取到要分析的内容");
            }
            // 准备大模型调用参数
            String url = env.getProperty("dify.url");
            String authorization = "Bearer "+ env.getProperty("dify.bid-second.api-key");
            RestTemplate restTemplate = new RestTemplate(new HttpComponentsClientHttpRequestFactory());
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            headers.set("Authorization", authorization);
            // 大模型调用工作流分析
            JSONObject bodyRun = new JSONObject();
            JSONObject inputs = new JSONObject();
            // The text is sent as-is in a JSON body, with no file upload, unlike the first step.
            inputs.put("content",extractResult);
            bodyRun.put("inputs",inputs);
            bodyRun.put("response_mode","blocking");
            bodyRun.put("user","user-123");
            log.info("调用大模型第二步请求分析流程参数bodyRun:"+bodyRun.toString());
            JSONObject resultRun = null;
            HttpEntity<String> entity = new HttpEntity<>(bodyRun.toString(), headers);
            resultRun = restTemplate.postForObject(url+"workflows/run",entity, JSONObject.class);
            log.info("resultRun:"+resultRun);
            if(resultRun == null) {
                throw new IDPExcepttion("调用大模型失败，无法分析");
            }else {
                Map resultData = (Map<String, Object>) resultRun.get("data");
                if(resultData == null || resultData.isEmpty() || resultData.get("status") == null || !"succeeded".equals(resultData.get("status"))) {
                    throw new IDPExcepttion("调用大模型失败，无法分析");
                }
                Map output = (Map<String, Object>)resultData.get("outputs");
                if(output == null || output.isEmpty()) {
                    throw new IDPExcepttion("调用大模型失败，无法分析");
                }
                // 结果 outputs.text  包含思考与结果内容
                String resultText =(String)output.get("text");
                log.info("resultText:"+resultText);
                // 此次结果不需要保存思考过程
                int thinkEnd = resultText.indexOf("</think>");
                // Only text after the first "</think>" is kept, so "<think>x</think><table>…"
                // gives "<table>…"; without the tag the whole text is used.
                String ruleResult = thinkEnd < 0 ? resultText : resultText.substring(thinkEnd+8);
                rulePo.setProjectId(bidProjectAnalysisResult.getProjectId());
                rulePo.setRuleType(bidProjectAnalysisResult.getExtractType());
                rulePo.setRuleContent(ruleResult);
                // A positive ruleId overwrites that rule row. A null or 0 inserts a new rule with
                // a fresh id, so repeated calls without ruleId add further rules to the project.
                if(bidProjectAnalysisResult.getRuleId() != null && bidProjectAnalysisResult.getRuleId() > 0) {
                    rulePo.setId(bidProjectAnalysisResult.getRuleId());
                    bidProjectRuleMapper.updateById(rulePo);
                }else {
                    rulePo.setId(SnowFlakeUtil.getFlowIdInstance().nextId());
                    bidProjectRuleMapper.insert(rulePo);
                }
            }
        } catch (Exception e) {
            log.error("获取标书审查项目-调用大模型生成规则失败："+e.getMessage());
            throw new IDPExcepttion("调用大模型分析生成规则");
        }
        return rulePo;
    }


    @Override
    public List<BidProjectRulePo> getBidProjectRule(BidProjectRulePo bidProjectRulePo){
        // Rules of one project, narrowed by type when ruleType is given, newest first.
        QueryWrapper<BidProjectRulePo> wrapper = new QueryWrapper<>();
        wrapper.eq("PROJECT_ID",bidProjectRulePo.getProjectId());
        if(StringUtils.isNotBlank(bidProjectRulePo.getRuleType())) {
            wrapper.eq("RULE_TYPE",bidProjectRulePo.getRuleType());
        }
        wrapper.orderByDesc("CREATE_TIME");
        List<BidProjectRulePo> list = bidProjectRuleMapper.selectList(wrapper);
        return list;
    }

    @Override
    public List<BidProjectAnalysisResultPo> getBidProjectAnalysisResult(BidProjectAnalysisResultDto dto) {
        // Analysis rows of one project, narrowed by extract type when given, newest first; unlike
        // getBidProjectCueWord, this does not filter by document.
        QueryWrapper<BidProjectAnalysisResultPo> wrapper = new QueryWrapper<>();
        wrapper.eq("PROJECT_ID",dto.getProjectId());
        if(StringUtils.isNotBlank(dto.getExtractType())) {
            wrapper.eq("EXTRACT_TYPE",dto.getExtractType());
        }
        wrapper.orderByDesc("CREATE_TIME");
        List<BidProjectAnalysisResultPo> list = bidProjectAnalysisResultMapper.selectList(wrapper);
        return list;
    }

    @Override
    public Long saveOrUpdateBidProjectRule(BidProjectRulePo bidProjectRulePo) {
        // A null id inserts with a new snowflake id; any other id updates that row. The id is
        // returned either way.
        Long id = bidProjectRulePo.getId();
        if(bidProjectRulePo.getId() == null) {
            id = SnowFlakeUtil.getFlowIdInstance().nextId();
            bidProjectRulePo.setId(id);
            bidProjectRuleMapper.insert(bidProjectRulePo);
        } else {
            bidProjectRuleMapper.updateById(bidProjectRulePo);
        }
        return id;
    }

    @Override
    public Long saveOrUpdateBidProjectAnalysis(BidProjectAnalysisResultPo po) {
        // Same insert-or-update rule as saveOrUpdateBidProjectRule, applied to analysis rows.
        Long id = po.getId();
        if(po.getId() == null) {
            id = SnowFlakeUtil.getFlowIdInstance().nextId();
            po.setId(id);
            bidProjectAnalysisResultMapper.insert(po);
        } else {
            bidProjectAnalysisResultMapper.updateById(po);
        }
        return id;
    }

    @Override
    public boolean execReview(BidProjectDto bidProjectDto) {
        // Starts a review of each requested document against every rule stored for the project.
        // Rules are loaded once and shared by all documents. Any exception, including the one for
        // a missing rule, is rethrown as IDPExcepttion with the original message appended.
        try {
            QueryWrapper<BidProjectRulePo> wrapper = new QueryWrapper<>();
            wrapper.eq("PROJECT_ID",bidProjectDto.getProjectId());
            List<BidProjectRulePo> list = bidProjectRuleMapper.selectList(wrapper);
            if(list == null || list.size() == 0) {
                throw new IDPExcepttion("请先配置规则");
            }
            for(String docId : bidProjectDto.getDocIds()) {
                DocInfoVo docInfoVo = docService.getDocInfo(docId);
                // Unknown document ids are logged and skipped; the remaining ids still get tasks,
                // and the method still returns true.
                if (docInfoVo == null) {
                    log.error("标书审查项目执行审查未查询到文件信息："+docId);
                    continue;
                }
                // 保存任务信息
                BidProjectTaskPo taskPo = new BidProjectTaskPo();
                taskPo.setId(SnowFlakeUtil.getFlowIdInstance().nextId());
                taskPo.setProjectId(bidProjectDto.getProjectId());
                taskPo.setDocId(Long.valueOf(docId));
                // Repeated runs on one document differ only in the time part of the task name.
                taskPo.setTaskName(docInfoVo.getName() + " " + DateUtils.getTime());
                taskPo.setTaskStatus("审查中");
                bidProjectTaskService.save(taskPo);
                log.info("标书审查项目执行审查，开始执行docId："+docId);
                // Hutool's ThreadUtil.execute hands the run to a background executor, so
                // execReview returns true while reviews are still in progress. The outcome appears
                // later as the task row's status. taskPo is a fresh object on every loop pass, so
                // each document's run updates only its own task.
                ThreadUtil.execute(() -> executeRuleItem(list, docId, taskPo));
            }
            return true;
        }catch (Exception e) {
            log.error("获取标书审查项目-执行审查失败："+e.getMessage());
            throw new IDPExcepttion("获取标书审查项目-执行审查失败："+ e.getMessage());
        }
    }

    /**
     * 重新执行已有任务的审查
     */
    @Override
    public boolean restartExecReview(BidProjectDto bidProjectDto) {
        // Reruns an existing task's document against the project's current rules, reusing the task
        // row. The status is set back to 审查中 and saved before the rules are loaded, and the run
        // then starts in the background as in execReview.
        BidProjectTaskPo taskPo = bidProjectTaskService.getProjectTaskInfo(bidProjectDto);
        if(taskPo == null || taskPo.getDocId() == null) {
            throw new IDPExcepttion("未获取到任务文件信息");
        }
        taskPo.setTaskStatus("审查中");
        bidProjectTaskService.updateById(taskPo);
        QueryWrapper<BidProjectRulePo> wrapper = new QueryWrapper<>();
        wrapper.eq("PROJECT_ID",bidProjectDto.getProjectId());
        List<BidProjectRulePo> list = bidProjectRuleMapper.selectList(wrapper);
        if(list == null || list.size() == 0) {
            throw new IDPExcepttion("请先配置规则");
        }
        // The stored docId is passed back as the string form that executeRuleItem expects, which
        // also names the knowledge base.
        ThreadUtil.execute(() -> executeRuleItem(list, taskPo.getDocId().toString(), taskPo));
        return true;
    }

    /**
     * 取消其他执行中的任务
     */
    private void cancelOtherTasks(List<CompletableFuture<Void>> futures) {
        // cancel completes each unfinished future with a CancellationException. For
        // CompletableFuture the interrupt argument has no effect, so a rule body already running
        // is not stopped, while a body not yet started is skipped because its future is already
        // complete.
        futures.forEach(f -> {
            if (!f.isDone()) {
                f.cancel(true); // 取消未开始/执行中的任务
            }
        });
    }

    /**
     * Runs one review. It prepares a knowledge base holding the document, queries the model once
     * per rule in parallel with that rule's table as the question, and turns each ```json answer
     * into result rows. After every rule has finished, it saves the rows, sets the final task
     * status and deletes the knowledge base. All rule threads share the task object, whose
     * hasFailure flag and error field record the first failure.
     */
    private void executeRuleItem(List<BidProjectRulePo> list,String docId,BidProjectTaskPo taskPo) {
        // One thread per rule, so all rule queries can run at once. Both callers refuse an empty
        // rule list, which newFixedThreadPool would reject with an IllegalArgumentException.
        ExecutorService executor = Executors.newFixedThreadPool(list.size());
        List<CompletableFuture<Void>> futures = new ArrayList<>();
        // 多个规则并发写入结果
        List<BidProjectTaskResultPo> resultList = Collections.synchronizedList(new ArrayList<>());
        // The knowledge base is named after the document id, so document 42 gives
        // "bid_project_42"; the same name is used for the chat calls and the final delete.
        String kName = "bid_project_"+docId;
        try {
            knowledgeBaseServer.createKnowledgeBase(new Knowledge(kName));
            log.info("创建知识库完成，kName:"+kName);
            FileBytesInfo fileBytesInfo = docInfoIoService.getFileBytesPdfOrWord(Long.valueOf(docId));
            knowledgeBaseServer.uploadDoc(kName,fileBytesInfo);
            log.info("知识库上传文档完成，kName:"+kName);
        }catch (Exception e) {
            // If creating the knowledge base or uploading the document fails, the task is closed
            // as failed with the error text, and no rule query starts.
            taskPo.setTaskStatus("审查失败");
            taskPo.setError("创建知识库异常："+e.getMessage());
            taskPo.setEndTime(LocalDateTime.now());
            bidProjectTaskService.updateById(taskPo);
            log.error("标书审查项目执行审查-知识库操作 异常："+e.getMessage());
            return;
        }
        for (BidProjectRulePo rulePo : list) {
            // Each rule runs as its own future on this review's pool.
            CompletableFuture<Void> future = CompletableFuture.runAsync(() -> {
                try {
                    String ruleTableStr = rulePo.getRuleContentAfter();
                    log.info("开始进行审查，docId:"+docId+",规则："+rulePo.getRuleType()+",规则内容："+ruleTableStr);
                    // Checked before any model call: once a rule has failed, bodies that reach
                    // this check later return without querying the model.
                    if(taskPo.getHasFailure().get()) {
                        return;
                    }
                    Knowledge knowledge = new Knowledge(kName);
                    // The rule table is reduced to bare tags and placed after a fixed lead-in line
                    // as the chat question.
                    String simpleTable = simpleTable(ruleTableStr);
                    knowledge.setQuery("以下是审查规则：\n"+simpleTable);
                    // The system prompt casts the model as a bid-review expert. It asks for a JSON
                    // array of objects with clause, rule, compliance, reason and suggestion, and
                    // shows an HTML rule table and a ```json example answer. The parsing below
                    // depends on that fenced format and on those key names, and it reads every key
                    // except suggestion.
                    knowledge.setSystem(SYSTEM_PROMPT);
                    // top_k of 5 is passed as a string to the knowledge-base chat along with the
                    // query.
                    knowledge.setTop_k("5");
                    String answer = knowledgeBaseServer.chat(knowledge);
                    // 转换大模型返回数据为结果po
                    String jsonArrayStr = extractJsonCodeBlocks(answer);
                    if(StringUtils.isNotEmpty(jsonArrayStr)) {
                        JSONArray answers = JSON.parseArray(jsonArrayStr);
                        for(int i=0;i<answers.size();i++) {
                            JSONObject answerJson = answers.getJSONObject(i);
                            BidProjectTaskResultPo resultPo = new BidProjectTaskResultPo();
                            resultPo.setId(SnowFlakeUtil.getFlowIdInstance().nextId());
                            resultPo.setTaskId(taskPo.getId());
                            resultPo.setProjectId(taskPo.getProjectId());
                            resultPo.setCreateTime(LocalDateTime.now());
                            resultPo.setCreator(UserUtils.getLoginUser().getUserName());
                            resultPo.setRuleId(rulePo.getId());
                            // Model keys map onto result columns: rule to ruleItemName, clause to
                            // reviewContent and reason to resultContent. Each array element
                            // becomes one row, so an answer with three objects yields three
                            // results for this rule.
                            resultPo.setRuleItemName(answerJson.getString("rule"));
                            resultPo.setReviewContent(answerJson.getString("clause"));
                            resultPo.setResultContent(answerJson.getString("reason"));
                            resultPo.setEndTime(LocalDateTime.now());
                            Boolean compliance = answerJson.getBoolean("compliance");
                            // compliance true is stored as 1 and false as 2. A missing value
                            // cannot be unboxed, so it throws into the catch below and fails the
                            // whole task.
                            resultPo.setResult(compliance ? 1 : 2);
                            resultList.add(resultPo);
                        }
                    }
                    log.info("结束审查，docId:"+docId+",规则："+rulePo.getRuleType()+",规则内容："+ruleTableStr);
                } catch (Exception e) {
                    log.error("标书审查项目-执行审查失败，规则:"+rulePo.getRuleType()+",错误信息："+e.getMessage());
                    // compareAndSet lets only the first failing rule record its message and cancel
                    // the other futures; later failures are logged but leave the first error in
                    // place.
                    if (taskPo.getHasFailure().compareAndSet(false, true)) {
                        taskPo.setError("执行异常: " + e.getMessage());
                        cancelOtherTasks(futures);
                    }
                    // Rethrowing completes this future exceptionally, which in turn completes the
                    // combined allOf future exceptionally. The completion handler checks the
                    // failure flag, not that exception.
                    throw new IDPExcepttion("执行审查失败");
                }
            }, executor);
            futures.add(future);
        }
        // Runs once every rule future has completed, whether normally, exceptionally or by
        // cancellation, on the thread that completes the last one. Nothing waits for it, so
        // executeRuleItem returns as soon as all futures are submitted.
        CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]))
                .whenComplete((res, ex) -> {
                    try{
                        // Results are saved only when no rule failed; after a failure, rows
                        // gathered from successful rules are dropped. A run where no answer held
                        // fenced JSON still ends as complete, with no result rows.
                        if (taskPo.getHasFailure().get()) {
                            taskPo.setTaskStatus("审查失败");
                        } else {
                            // 保存结果
                            if(resultList.size() > 0) {
                                bidProjectTaskResultMapper.insertBatch(resultList);
                            }
                            taskPo.setTaskStatus("审查完成");
                        }
                        taskPo.setEndTime(LocalDateTime.now());
                        // 删除知识库
                        knowledgeBaseServer.deleteKnowledgeBase(new Knowledge(kName));
                        bidProjectTaskService.updateById(taskPo);
                    }catch (Exception e) {
                        log.error("标书审查项目-更新任务状态失败:"+e.getMessage());
                    } finally {
                        // The pool is shut down here. Threads still running a cancelled rule body
                        // get five seconds to finish before shutdownNow interrupts them.
                        executor.shutdown();
                        try {
                            if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                                List<Runnable> unfinished = executor.shutdownNow();
                                log.warn("强制终止未完成任务: {}", unfinished.size());
                            }
                        } catch (InterruptedException e) {
                            executor.shutdownNow();
                            Thread.currentThread().interrupt();
                        }
                    }
                });
    }

    @Override
    public Page<BidProjectTaskPo> getProjectTaskList(BidProjectDto bidProjectDto) {
        // Paging and filtering are done entirely by the task service.
        Page<BidProjectTaskPo> page =  bidProjectTaskService.getProjectTaskList(bidProjectDto);
        return page;
    }

    @Override
    public List<BidProjectTaskResultPo> getProjectTaskResultList(BidProjectTaskDto bidProjectTaskDto) {
        // Result rows are read through the result service, keyed by the task dto.
        return bidProjectTaskResultService.getProjectTaskResultList(bidProjectTaskDto);
    }

    // 规则表格简化
    private String simpleTable(String htmlTableStr) {
        // Reduces a rule table's HTML to bare tags, so the query carries only structure and text.
        // The first table in the input is kept, and it and all its descendants lose their classes
        // and attributes. Only that table's outer HTML is returned, and input with no table is
        // returned unchanged. Example: a table with class and style, holding a td with style and
        // text 1, becomes "<table><tbody><tr><td>1</td></tr></tbody></table>", since the parser
        // inserts tbody.
        Document document = Jsoup.parse(htmlTableStr);
        Elements tables = document.select("table");
        if (tables.isEmpty()) {
            return htmlTableStr;
        }
        // Content outside this first table, including any further tables, is not returned.
        Element table = tables.first();
        Set<String> classNames = table.classNames();
        classNames.forEach(table::removeClass);
        Attributes attributes = table.attributes();
        attributes.asList().forEach(attribute -> table.removeAttr(attribute.getKey()));
        table.removeAttr("style");
        // The table's own attributes are cleared above, and this call handles every nested
        // element.
        simplifyChildren(table.children());
        return table.outerHtml();
    }

    private void simplifyChildren(Elements elements) {
        // Depth-first: children are cleaned before their parent, so every element at every depth
        // loses its classes and attributes.
        for (Element element : elements) {
            Elements children = element.children();
            if (CollUtil.isNotEmpty(children)) {
                simplifyChildren(children);
            }
            Set<String> classNames = element.classNames();
            classNames.forEach(element::removeClass);
            Attributes attributes = element.attributes();
            element.removeAttr("style");
            attributes.asList().forEach(attribute -> {
                element.removeAttr(attribute.getKey());
            });
        }
    }


    /**
     * 从 Markdown 文本中提取 ```json 包裹的 JSON 对象
     *
     * @param markdown Markdown 文本
     * @return 提取出的字符串（去掉 ```json 和 ``` 包裹，中间的内容）
     */
    public static String extractJsonCodeBlocks(String markdown) {
        // 正则：匹配 ```json 到下一个 ``` 之间的内容
        String regex = "```json\\s*([\\s\\S]*?)\\s*```";
        // Finds the first ```json fenced block and returns its trimmed content. Later blocks are
        // ignored, and text with no such block yields "", which the caller treats as no result.
        // Example: "Result:\n```json\n[{\"a\":1}]\n```" gives "[{\"a\":1}]". The lazy group stops
        // at the first closing fence after the opening one.
        Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
        Matcher matcher = pattern.matcher(markdown);
        if (matcher.find()) {
            return matcher.group(1).trim();
        }
        return "";
    }
}
