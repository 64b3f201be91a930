/*
 * Uploads files as documents, compares a left document against a right one through a remote
 * similarity service, stores the matches, and serves them back as lists, mappings and highlighted
 * HTML. execute saves a task through addTask, splits both files into indexed sentences, and writes
 * one SimilarityResult per left sentence that has matches, plus one SimilaritySentence per matched
 * right sentence; the two are linked by resultId. The read methods take a task id and query those
 * rows, and filterSentences removes repeated right-side rows that share a sentence index.
 * delSimTask deletes a task, then its sentence rows, then its result rows.
 */
package com.garnedor.idp.icpac.similaritycompare.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.dio.api.FileServerService;
import com.garnedor.idp.icpac.common.util.FileUtils;
import com.garnedor.idp.icpac.doccontrast.util.Word2HtmlUtil;
import com.garnedor.idp.icpac.docexamine.entity.location.SentenceContent;
import com.garnedor.idp.icpac.docexamine.entity.location.WordLocation;
import com.garnedor.idp.icpac.similaritycompare.entity.LocationMappingPool;
import com.garnedor.idp.icpac.similaritycompare.entity.LocationSimSentence;
import com.garnedor.idp.icpac.similaritycompare.entity.dto.SimilarExecuteDTO;
import com.garnedor.idp.icpac.similaritycompare.entity.po.SimilarityResult;
import com.garnedor.idp.icpac.similaritycompare.entity.po.SimilaritySentence;
import com.garnedor.idp.icpac.similaritycompare.entity.po.SimilarityTask;
import com.garnedor.idp.icpac.similaritycompare.entity.query.DocInfoQuery;
import com.garnedor.idp.icpac.similaritycompare.entity.query.SimilarityResultQuery;
import com.garnedor.idp.icpac.similaritycompare.entity.query.SimilarityTaskQuery;
import com.garnedor.idp.icpac.similaritycompare.entity.resp.SimilarSentences;
import com.garnedor.idp.icpac.similaritycompare.entity.resp.SimilarityResponse;
import com.garnedor.idp.icpac.similaritycompare.entity.vo.SimilarityTaskVO;
import com.garnedor.idp.icpac.similaritycompare.mapper.SimilaritySentenceMapper;
import com.garnedor.idp.icpac.similaritycompare.service.ISimilarityCompareService;
import com.garnedor.idp.icpac.similaritycompare.service.ISimilarityResultService;
import com.garnedor.idp.icpac.similaritycompare.service.ISimilaritySentenceService;
import com.garnedor.idp.icpac.similaritycompare.service.ISimilarityTaskService;
import com.garnedor.idp.icpac.similaritycompare.service.RmiService;
import com.garnedor.idp.icpac.utils.sentence.ReadAsSentencesUtil;
import com.garnedor.idp.icpac.utils.sentence.RedirectUtil;
import com.garnedor.idp.icpac.utils.sentence.TransDoubleUtil;
import com.garnedor.idp.interf.DocService;
import com.garnedor.idp.interf.FileSystemInterface;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.po.FileInfoPo;
import com.garnedor.idp.vo.DocInfoVo;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * 相似比对Service实现类
 *
 * @Description 相似比对
 */



@Service
public class SimilarityCompareServiceImpl implements ISimilarityCompareService {

    /**
     * 功能描述: 日志
     */
    private static final Logger log = LoggerFactory.getLogger(SimilarityCompareServiceImpl.class);

    /**
     * 功能描述: 相似比对任务 service
     */
    @Resource
    private ISimilarityTaskService taskService;

    /**
     * 功能描述: 相似度服务service
     */
    @Resource
    private RmiService rmiService;

    /**
     * 查重结果 service
     */
    @Resource
    private ISimilarityResultService resultService;

    /**
     * 句子 Service
     */
    @Resource
    private ISimilaritySentenceService sentenceService;

    /**
     * 句子 Mapper
     */
    @Resource
    private SimilaritySentenceMapper sentenceMapper;

    /**
     * 文档base服务
     */
    @Autowired
    private DocService iDocService;

    /**
     * 文件服务器
     */
    @Resource
    private FileServerService fileServerService;

    /**
     * 文档文件 service
     */
    @Resource
    private FileSystemInterface fileSystemInterface;

    /**
     * 保存文件：上传到文件服务器，存为文档管理的文档（文件与文档同一id，文件本身即比对文件）
     *
     * @param file 文件
     * @return 文档id，即执行比对时的文件id
     */
    @Override
    public String saveFile(MultipartFile file) throws Exception {
        // The path returned by the upload is passed as both path arguments of DocFilePo.
        String fileName = file.getOriginalFilename();
        String path = fileServerService.upload(file);
        DocFilePo docFile = new DocFilePo(null, fileName, path, null, path, file.getSize(), null);
        // The id is read only after save, because the DocFilePo was built with a null id; the same
        // value becomes both ids of FileInfoPo and the returned string.
        fileSystemInterface.save(docFile);
        // FilenameUtils.getExtension takes the text after the last dot, e.g. "report.docx" gives
        // "docx", and a name without a dot gives an empty extension.
        FileInfoPo fileInfo = new FileInfoPo(docFile.getId(), fileName, FilenameUtils.getExtension(fileName), null, null, 0, docFile.getId(), 0);
        fileInfo.setDeleteFlag(0);
        iDocService.save(fileInfo);
        return String.valueOf(docFile.getId());
    }

    /**
     * 执行相似比对任务
     *
     * @param taskDTO 相似比对任务请求体
     * @return com.garnedor.idp.icpac.similaritycompare.entity.po.SimilarityTask
     */
    @Override
    public SimilarityTask execute(SimilarExecuteDTO taskDTO) {
        // 保存任务
        SimilarityTask task = addTask(taskDTO);
        // 获取相似度服务返回结果
        List<SimilarityResponse> responseList = rmiService.contractSim(taskDTO);

        // 分句方法获取句子位置
        Map<Integer, SentenceContent> searchLocation = ReadAsSentencesUtil.readSentencesForMap(taskDTO.getLeftFileId(), taskDTO.getSimThresminSentenceLen());
        // Both maps are built with the same minimum sentence length and are keyed by sentence
        // index. A response id is looked up in searchLocation (left file), and each sim_id is
        // looked up in baseLocation (right file).
        Map<Integer, SentenceContent> baseLocation = ReadAsSentencesUtil.readSentencesForMap(taskDTO.getRightFileId(), taskDTO.getSimThresminSentenceLen());

        // A count mismatch is only logged and processing continues; an index missing from a map
        // gives a null paragraph location and no text further down.
        if (responseList.size() != searchLocation.size()) {
            log.error("相似度服务分句数与分句工具结果不同");
        }
        List<SimilarityResult> resultList = new ArrayList<>();
        List<SimilaritySentence> sentenceList = new ArrayList<>();

        // Keeps only responses that have at least one similar sentence, so a left sentence without
        // matches gets no result row.
        responseList = responseList.stream().filter(item -> item.getSimilar_sentences() != null && !item.getSimilar_sentences().isEmpty()).collect(Collectors.toList());

        for (SimilarityResponse response : responseList) {
            Integer sentenceIndex = response.getId();
            // 构造查重结果句子对象
            SimilarityResult result = new SimilarityResult();
            // The id is generated here, before saving, because every sentence row built in the
            // inner loop points at it through resultId.
            result.setId(IdUtils.simpleUUID());
            result.setSentenceIndex(sentenceIndex);
            result.setTaskId(task.getId());
            // 设置查重句子段落位置
            SentenceContent sentenceContent = searchLocation.get(sentenceIndex);
            WordLocation wordLocation = new WordLocation();
            // If the index is not in searchLocation, the stored JSON holds a null pLocation;
            // getStream turns that into index -1 and empty highlight text.
            wordLocation.setPLocation(sentenceContent == null ? null : sentenceContent.transForP());
            result.setLocation(JSON.toJSONString(wordLocation));
            // A missing left sentence is stored as "" here, while a missing right sentence is
            // stored as null in simSentence below.
            result.setBaseSentence(sentenceContent == null ? "" : sentenceContent.getSentenceStr());
            resultList.add(result);
            // 构造查重句子对象
            for (SimilarSentences sentence : response.getSimilar_sentences()) {
                SimilaritySentence sc = new SimilaritySentence();
                sc.setResultId(result.getId());
                Integer baseSentenceId = sentence.getSim_id();
                // 设置句子相似度
                try {
                    // A value that cannot be converted is stored as "0.00" and logged, so one bad
                    // similarity does not stop the rest of the task.
                    sc.setSimilarity(TransDoubleUtil.transToDouble(sentence.getSimilarty(), 2));
                } catch (NumberFormatException e) {
                    sc.setSimilarity("0.00");
                    log.error("句子相似度转化异常", e);
                }
                // 设置查重句子段落位置
                SentenceContent baseContent = baseLocation.get(baseSentenceId);
                WordLocation baseWordLocation = new WordLocation();
                baseWordLocation.setPLocation(baseContent == null ? null : baseContent.transForP());
                // The sentence row keeps the right-side index (sim_id); filterSentences and the
                // read methods group and match rows on this value.
                sc.setSentenceIndex(baseSentenceId);
                sc.setLocation(JSON.toJSONString(baseWordLocation));
                sc.setSimSentence(baseContent == null ? null : baseContent.getSentenceStr());
                sentenceList.add(sc);
            }
        }
        // Both batches are written only after the loop, results first, then the sentence rows that
        // reference them.
        resultService.saveBatch(resultList);
        sentenceService.saveBatch(sentenceList);
        // File names and creation times are set on the returned task after it was saved; this
        // method does not write them back.
        DocInfoVo docInfoVoL = iDocService.getDocInfo(taskDTO.getLeftFileId());
        DocInfoVo docInfoVoR = iDocService.getDocInfo(taskDTO.getRightFileId());
        task.setLeftFileName(docInfoVoL.getName());
        task.setRightFileName(docInfoVoR.getName());
        // String.valueOf turns a null creation time into the text "null".
        task.setLeftCreateTime(String.valueOf(docInfoVoL.getCreateTime()));
        task.setRightCreateTime(String.valueOf(docInfoVoR.getCreateTime()));
        return task;
    }

    /**
     * 功能描述: 保存任务
     *
     * @param taskDTO 相似比对任务请求体
     * @return com.garnedor.idp.icpac.similaritycompare.entity.po.SimilarityTask
     */
    @Override
    public SimilarityTask addTask(SimilarExecuteDTO taskDTO) {
        SimilarityTask task = new SimilarityTask();
        task.setLeftFileId(taskDTO.getLeftFileId());
        task.setRightFileId(taskDTO.getRightFileId());
        task.setLeftFileSize(taskDTO.getLeftSize());
        task.setRightFileSize(taskDTO.getRightSize());
        // The creator is the logged-in user's id, stored as a string.
        task.setCreator(String.valueOf(UserUtils.getLoginUserId()));
        task.setCreateTime(new Date());

        // "#.##" keeps at most two decimals and drops trailing zeros, e.g. 1.5 gives "1.5" and 2.0
        // gives "2".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        // The index into this array is the number of times the size was divided by 1024.
        String Units[] = {"BYTE", "KB", "MB", "GB", "TB"};

        // 主文件大小
        Double leftSize = (double) taskDTO.getLeftSize();
        int leftPoint = 0;
        // 根据文件大小自动转换单位
        while (leftSize / 1024 > 1) {
            leftSize /= 1024;
            leftPoint += 1;
        }
        task.setLeftUnit(Units[leftPoint]);
        // The saved row gets the raw byte count together with the scaled unit; the scaled number
        // is set only after save.
        task.setLeftFileSize(taskDTO.getLeftSize());

        // 比对文件大小
        Double rightSize = (double) taskDTO.getRightSize();
        int rightPoint = 0;
        // 根据文件大小自动转换单位
        while (rightSize / 1024 > 1) {
            rightSize /= 1024;
            rightPoint += 1;
        }
        task.setRightUnit(Units[rightPoint]);
        task.setRightFileSize(taskDTO.getRightSize());
        // 保存任务
        taskService.save(task);
        // 设置文件大小
        task.setLeftFileSize((int) Double.parseDouble(decimalFormat.format(leftSize)));
        task.setRightFileSize((int) Double.parseDouble(decimalFormat.format(rightSize)));
        return task;
    }

    /**
     * 查询历史比对任务
     *
     * @param query 查询条件
     * @return Page<SimilarityTaskVO>
     */
    @Override
    public Page<SimilarityTaskVO> getHistoryList(SimilarityTaskQuery query) {
        // Paging and filtering are left entirely to the task service.
        return taskService.getPageList(query);
    }

    /**
     * 将文档转为html并高亮相似句子后输出
     *
     * @param response 响应对象
     * @param docInfoQuery 文档查询参数
     */
    @Override
    public void getStream(HttpServletResponse response, DocInfoQuery docInfoQuery) {
        FileBytesInfo fileInfo = new FileBytesInfo();
        try {
            // A file id that is not numeric, or any read failure, is reported as a
            // BusinessException with the message "获取文件失败".
            fileInfo = FileUtils.getBytesInfo(Long.parseLong(docInfoQuery.getFileId()));
        } catch (Exception e) {
            throw new BusinessException("获取文件失败");
        }
        // 获取段落文本
        List<String> paragraphs = ReadAsSentencesUtil.readParagraphs(fileInfo);
        // 高亮部分
        Map<String, String> matchTextMap = new LinkedHashMap<>();
        // 段落位置数据
        Map<String, WordLocation.ParagraphLocation> pLocationMap = new LinkedHashMap<>();
        // 表格位置数据
        Map<String, WordLocation.TableLocation> tLocationMap = new LinkedHashMap<>();
        // 主文件
        if (docInfoQuery.isBaseFile()) {
            // 取出结果
            LambdaQueryWrapper<SimilarityResult> resultQuery = new LambdaQueryWrapper<>();
            // For the base file the task's result rows (left-side positions) are highlighted.
            // Otherwise the filtered sentence rows (right-side positions) are used. In both cases
            // the row ids are the keys shared by the location and highlight maps.
            resultQuery.eq(SimilarityResult::getTaskId, docInfoQuery.getTaskId());
            List<SimilarityResult> resultList = resultService.list(resultQuery);
            for (SimilarityResult result : resultList) {
                // 设置定位信息
                WordLocation location = JSON.parseObject(result.getLocation(), WordLocation.class);
                // The paragraph location may be null when the sentence was not found during
                // execute.
                pLocationMap.put(result.getId(), location.getPLocation());
                // 获取分句文本
                Integer pIndex = location.getPLocation() == null ? -1 : location.getPLocation().getIndex();
                // The whole paragraph text is used as the highlight text; an index of -1 or past
                // the end gives "", e.g. index 5 with 3 paragraphs.
                String matchTextStr = pIndex != -1 && pIndex < paragraphs.size() ? paragraphs.get(pIndex) : "";
                matchTextMap.put(result.getId(), matchTextStr);
            }
        } else {
            // Filtered rows are used so each repeated right sentence is highlighted only once.
            List<SimilaritySentence> sentenceList = filterSentences(docInfoQuery.getTaskId());
            for (SimilaritySentence sentence : sentenceList) {
                // 设置定位信息
                WordLocation location = JSON.parseObject(sentence.getLocation(), WordLocation.class);
                // Same keying as the base-file branch, but by sentence row id.
                pLocationMap.put(sentence.getId(), location.getPLocation());
                // 获取分句文本
                Integer pIndex = location.getPLocation() == null ? -1 : location.getPLocation().getIndex();
                String matchTextStr = pIndex != -1 && pIndex < paragraphs.size() ? paragraphs.get(pIndex) : "";
                matchTextMap.put(sentence.getId(), matchTextStr);
            }
        }
        // 尝试输出
        try {
            // 调用工具转换为jsoup数据
            Map<String, Object> htmlInfo = Word2HtmlUtil.wordToHtml(fileInfo, pLocationMap, tLocationMap);
            // The converter returns its HTML under the "htmlStr" key; the table location map
            // passed to it stays empty.
            Document doc = Jsoup.parse((String) htmlInfo.get("htmlStr"));
            // 获取段落标签
            Elements pList = doc.getElementsByTag("p");
            // 高亮相似句子
            RedirectUtil.markSentenceP(matchTextMap, pList);
            // 自适应宽
            if (fileInfo.getFileName().endsWith(".docx")) {
                // The width adjustment runs only for names ending in ".docx", and the check is
                // case-sensitive.
                RedirectUtil.adaptiveWith(doc);
            }
            // 返回信息
            // 设置输出流格式
            response.reset();
            response.setContentType("text/html;charset=UTF-8");
            // The raw stored file name is used as the download name.
            response.setHeader("Content-disposition", "attachment;filename=" + fileInfo.getFileName());
            OutputStream outputStream = response.getOutputStream();
            // 输出
            outputStream.write(doc.html().getBytes(StandardCharsets.UTF_8));
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            // Conversion or output errors are only logged; the caller gets no exception, and the
            // response may be empty or cut short.
            log.error("word文档转html异常", e);
        }
    }

    /**
     * 获取句子比对结果
     *
     * @param resultId 结果id
     * @param enable   开关
     * @return SimilarityResult
     */
    @Override
    public SimilarityResult getSimSentences(String resultId, boolean enable) {
        // 开关开启主文件点击
        if (enable) {
            // With enable set, the id is a result row id. The method returns that result with all
            // its sentence rows, or null if the id is unknown.
            SimilarityResult result = resultService.getById(resultId);
            if (result != null) {
                LambdaQueryWrapper<SimilaritySentence> sentenceQuery = new LambdaQueryWrapper<>();
                sentenceQuery.eq(SimilaritySentence::getResultId, resultId);
                List<SimilaritySentence> sentences = sentenceService.list(sentenceQuery);
                result.setSimSentences(sentences);
            }
            return result;
        } else {
            // 点击查重
            SimilaritySentence baseSentence = sentenceService.getById(resultId);
            SimilarityTask task = sentenceService.getTaskBySentenceId(resultId);
            List<SimilaritySentence> sentences = sentenceService.getSentencesOfSameTask(task.getId());
            SimilarityResult result = new SimilarityResult();
            result.setId(baseSentence.getId());
            result.setSentenceIndex(baseSentence.getSentenceIndex());
            result.setBaseSentence(baseSentence.getSimSentence());
            result.setTaskId(task.getId());
            List<SimilaritySentence> virSentences = new ArrayList<>();
            if (sentences == null || sentences.isEmpty()) {
                result.setSimSentences(virSentences);
                return result;
            }
            // Selects every sentence row of the task, unfiltered, with the same right-side index.
            // Each one gives its owning result's id, left text and left index, plus that row's
            // similarity. For example, right sentence 7 matched by left sentences 2 and 9 yields
            // two entries.
            List<SimilaritySentence> sentencesFilter0 = sentences.stream().filter(e -> baseSentence.getSentenceIndex().equals(e.getSentenceIndex())).collect(Collectors.toList());
            for (SimilaritySentence sentence : sentencesFilter0) {
                SimilarityResult resultVar = resultService.getById(sentence.getResultId());
                SimilaritySentence sentenceVar = new SimilaritySentence();
                sentenceVar.setId(resultVar.getId());
                sentenceVar.setSimilarity(sentence.getSimilarity());
                sentenceVar.setSimSentence(resultVar.getBaseSentence());
                sentenceVar.setSentenceIndex(resultVar.getSentenceIndex());
                virSentences.add(sentenceVar);
            }
            result.setSimSentences(virSentences);
            return result;
        }
    }

    /**
     * 功能描述: 批量获取句子句子
     *
     * @param resultQuery 查重结果对象
     * @param enable      开关状态
     * @return java.util.List<com.garnedor.idp.icpac.similaritycompare.entity.po.SimilarityResult>
     */
    @Override
    public List<SimilarityResult> getAllSimSentences(SimilarityResultQuery resultQuery, boolean enable) {
        // 任务id
        String taskId = resultQuery.getTaskId();
        // 开关开启主文件点击
        if (enable) {
            // 获取同一任务下过滤后的所有句子
            List<SimilaritySentence> sentencesGroup = filterSentences(taskId);
            // Each result of the task gets the filtered rows whose right-side index appears among
            // its own rows, so a right sentence kept under another result still shows up here.
            LambdaQueryWrapper<SimilarityResult> resultQueryWrapper = new LambdaQueryWrapper<>();
            resultQueryWrapper.eq(SimilarityResult::getTaskId, taskId);
            List<SimilarityResult> resultList = resultService.list(resultQueryWrapper);
            if (resultList != null) {
                // 获取查重主结果对应的所有句子
                for (SimilarityResult result : resultList) {
                    LambdaQueryWrapper<SimilaritySentence> sentenceQuery = new LambdaQueryWrapper<>();
                    sentenceQuery.eq(SimilaritySentence::getResultId, result.getId());
                    List<SimilaritySentence> sentences = sentenceService.list(sentenceQuery);
                    // A result keeps a null sentence list when filterSentences returned null.
                    if (sentences != null && sentencesGroup != null) {
                        List<Integer> indexs = sentences.stream().map(SimilaritySentence::getSentenceIndex).collect(Collectors.toList());
                        List<SimilaritySentence> filterS = sentencesGroup.stream().filter(x -> indexs.contains(x.getSentenceIndex())).collect(Collectors.toList());
                        result.setSimSentences(filterS);
                    }
                }
                // 句子的结果id改为当前结果id
                for (SimilarityResult result : resultList) {
                    // Each attached sentence's resultId is set to the result it is listed under;
                    // the objects are changed in place.
                    List<SimilaritySentence> sentences = result.getSimSentences();
                    if (sentences != null) {
                        sentences = sentences.stream().map(e -> {
                            e.setResultId(result.getId());
                            return e;
                        }).collect(Collectors.toList());
                        result.setSimSentences(sentences);
                    }
                }
            }
            return resultList;
        } else {
            List<SimilarityResult> resultList = new ArrayList<>();
            // 获取所有查重结果
            List<SimilarityResult> similarityResultAll = resultService.getAllResult(taskId);
            List<SimilaritySentence> sentencesAll = sentenceService.getSentencesOfSameTask(taskId);
            List<SimilaritySentence> sentencesGroup = filterSentences(taskId);
            if (similarityResultAll == null) {
                return new ArrayList<>();
            }
            // Results are indexed by id for lookup in the loop; if an id repeats, the first result
            // is kept.
            Map<String, SimilarityResult> sRMapping = similarityResultAll.stream().collect(Collectors.toMap(SimilarityResult::getId, e -> e, (u1, u2) -> u1));
            for (SimilaritySentence sentence : sentencesGroup) {
                SimilarityResult result = new SimilarityResult();
                result.setId(sentence.getId());
                result.setSentenceIndex(sentence.getSentenceIndex());
                result.setBaseSentence(sentence.getSimSentence());
                result.setTaskId(taskId);
                List<SimilaritySentence> virSentences = new ArrayList<>();
                if (sentencesGroup == null || sentencesGroup.isEmpty()) {
                    result.setSimSentences(virSentences);
                    resultList.add(result);
                } else {
                    List<SimilaritySentence> sentencesFilter0 = sentencesAll.stream().filter(e -> sentence.getSentenceIndex().equals(e.getSentenceIndex())).collect(Collectors.toList());
                    for (SimilaritySentence sentencefilter : sentencesFilter0) {
                        SimilarityResult resultVar = sRMapping.get(sentencefilter.getResultId());
                        SimilaritySentence sentenceVar = new SimilaritySentence();
                        sentenceVar.setId(resultVar.getId());
                        sentenceVar.setResultId(sentence.getId());
                        sentenceVar.setSimilarity(sentencefilter.getSimilarity());
                        sentenceVar.setSimSentence(resultVar.getBaseSentence());
                        sentenceVar.setSentenceIndex(resultVar.getSentenceIndex());
                        virSentences.add(sentenceVar);
                    }
                    result.setSimSentences(virSentences);
                    resultList.add(result);
                }
            }

            return resultList;
        }
    }

    /**
     * 功能描述: 删除比对任务
     *
     * @param taskIds 任务id
     */
    @Override
    public void delSimTask(String taskIds) {
        // Splits the comma-separated ids, e.g. "a,b" gives [a, b].
        List<String> ids = Arrays.asList(taskIds.split(","));
        if (!ids.isEmpty()) {
            //删除关联文件
            taskService.removeTaskFile(taskIds);
            taskService.removeByIds(ids);

            LambdaQueryWrapper<SimilarityResult> resultQuery = new LambdaQueryWrapper<>();
            resultQuery.in(SimilarityResult::getTaskId, ids);
            // Sentence rows are deleted before result rows because they are found through the
            // result ids; removing results first would lose that link.
            List<SimilarityResult> resultList = resultService.list(resultQuery);
            if (resultList != null && !resultList.isEmpty()) {
                List<String> resultId = resultList.stream().map(SimilarityResult::getId).collect(Collectors.toList());
                LambdaQueryWrapper<SimilaritySentence> sentenceQuery = new LambdaQueryWrapper<>();
                sentenceQuery.in(SimilaritySentence::getResultId, resultId);
                sentenceService.remove(sentenceQuery);
                resultService.removeByIds(resultId);
            }
        }
    }

    /**
     * 功能描述: 比对结果
     *
     * @param taskId     任务id
     * @param leftEnable 是否左文件
     * @return java.util.List<com.garnedor.idp.icpac.similaritycompare.entity.LocationMappingPool>
     */
    @Override
    public List<LocationMappingPool> getMappingPool(String taskId, boolean leftEnable) {
        SimilarityResultQuery query = new SimilarityResultQuery();
        query.setTaskId(taskId);
        // Reuses the enable path so each result already carries its filtered right sentences.
        List<SimilarityResult> resultList = getAllSimSentences(query, true);
        List<LocationMappingPool> pool = new ArrayList<>();
        List<SimilaritySentence> sentences = filterSentences(taskId);
        // An empty task gives an empty pool; the filtered sentences are fetched before this check.
        if (resultList == null || resultList.isEmpty()) {
            return new ArrayList<>();
        }
        if (leftEnable) {
            // For the left file there is one entry per result id, listing the filtered right
            // sentences whose index appears in that result's sentences.
            for (SimilarityResult result : resultList) {
                LocationMappingPool mappingPool = new LocationMappingPool();
                if (sentences != null) {
                    List<Integer> sentenceIndexs = result.getSimSentences().stream().map(SimilaritySentence::getSentenceIndex).collect(Collectors.toList());
                    List<LocationSimSentence> sentenceList = sentences.stream().filter(e ->
                            (e.getSentenceIndex() != null && sentenceIndexs.contains(e.getSentenceIndex()))).map(this::transSentence).collect(Collectors.toList());
                    mappingPool.setSentenceList(sentenceList);
                }
                mappingPool.setResultId(result.getId());
                pool.add(mappingPool);
            }
        } else {
            // For the right file, all sentence rows of these results (unfiltered) are loaded once,
            // so matches can be collected for each filtered right sentence.
            List<String> resultId = resultList.stream().map(SimilarityResult::getId).collect(Collectors.toList());
            LambdaQueryWrapper<SimilaritySentence> sentenceQuery = new LambdaQueryWrapper<>();
            sentenceQuery.in(SimilaritySentence::getResultId, resultId);
            List<SimilaritySentence> sentencesVar = sentenceService.list(sentenceQuery);
            for (SimilaritySentence sentence : sentences) {
                LocationMappingPool mappingPool = new LocationMappingPool();
                if (resultList != null) {
                    // Collects the distinct result ids of rows sharing this sentence's right-side
                    // index. Those results are listed with their left text and index, and the
                    // entry is keyed by the sentence row id.
                    List<String> resultIds = sentencesVar.stream().filter(e -> (Objects.equals(sentence.getSentenceIndex(), e.getSentenceIndex()))).map(SimilaritySentence::getResultId).distinct().collect(Collectors.toList());
                    List<LocationSimSentence> sentenceList = resultList.stream().filter(e -> resultIds.contains(e.getId())).map(this::transSentenceOfR).collect(Collectors.toList());
                    mappingPool.setSentenceList(sentenceList);
                }
                mappingPool.setResultId(sentence.getId());
                pool.add(mappingPool);
            }
        }
        return pool;
    }

    /**
     * 功能描述: 句子过滤，同一句子只保留对应结果句子序号最小的一条
     *
     * @param taskId 任务id
     * @return java.util.List<com.garnedor.idp.icpac.similaritycompare.entity.po.SimilaritySentence>
     */
    private List<SimilaritySentence> filterSentences(String taskId) {
        // Loads every sentence row of the task, with each row's resultSentenceIndex as returned by
        // the mapper.
        List<SimilaritySentence> sentenceList = sentenceMapper.getSentences(taskId);
        // A null or empty list is returned unchanged, so callers can receive null.
        if (sentenceList == null || sentenceList.isEmpty()) {
            return sentenceList;
        }
        List<String> filterSentenceIds = new ArrayList<>();
        // Rows are grouped by right-side index; a row with a null sentenceIndex makes groupingBy
        // throw a NullPointerException.
        Map<Integer, List<SimilaritySentence>> sameSentence = sentenceList.stream().collect(Collectors.groupingBy(SimilaritySentence::getSentenceIndex));
        for (Map.Entry<Integer, List<SimilaritySentence>> entry : sameSentence.entrySet()) {
            // A right sentence that appears only once needs no filtering.
            if (entry.getValue().size() < 2) {
                continue;
            }
            List<SimilaritySentence> sentences = entry.getValue();
            // The minimum resultSentenceIndex of the group is found with nulls last. Rows with a
            // non-null index that differs from it are dropped, while rows equal to the minimum and
            // rows with a null index are kept. For example, 3, 5, 3 and null keep both 3s and the
            // null, and drop 5. If all are null, nothing is dropped.
            List<String> filterIds = sentences.stream().filter(sentence -> (sentence.getResultSentenceIndex() != null && !Objects.equals(sentence.getResultSentenceIndex(), Collections.min(sentences, Comparator.comparing(SimilaritySentence::getResultSentenceIndex, Comparator.nullsLast(Comparator.naturalOrder()))).getResultSentenceIndex()))).map(SimilaritySentence::getId).collect(Collectors.toList());
            filterSentenceIds.addAll(filterIds);
        }
        // Duplicate ids are removed; the filtering below keeps the mapper's original order.
        filterSentenceIds = filterSentenceIds.stream().distinct().collect(Collectors.toList());
        // Copied into a separate variable because the lambda below needs an effectively final
        // reference.
        List<String> finalFilterSentenceIds = filterSentenceIds;
        sentenceList = sentenceList.stream().filter(e -> !finalFilterSentenceIds.contains(e.getId())).collect(Collectors.toList());
        return sentenceList;
    }

    /**
     * 功能描述: 句子转换
     *
     * @param sentence 句子
     * @return com.garnedor.idp.icpac.similaritycompare.entity.LocationSimSentence
     */
    private LocationSimSentence transSentence(SimilaritySentence sentence) {
        // A sentence row becomes an entry with its own id, the right text and the right-side
        // index.
        LocationSimSentence simSentence = new LocationSimSentence();
        simSentence.setSentenceId(sentence.getId());
        simSentence.setSentenceValue(sentence.getSimSentence());
        simSentence.setSentenceIndex(sentence.getSentenceIndex());
        return simSentence;
    }

    /**
     * 功能描述: 句子转换
     *
     * @param result 查重结果
     * @return com.garnedor.idp.icpac.similaritycompare.entity.LocationSimSentence
     */
    private LocationSimSentence transSentenceOfR(SimilarityResult result) {
        // A result row becomes an entry with the result id, the left text (baseSentence) and the
        // left-side index.
        LocationSimSentence simSentence = new LocationSimSentence();
        simSentence.setSentenceId(result.getId());
        simSentence.setSentenceValue(result.getBaseSentence());
        simSentence.setSentenceIndex(result.getSentenceIndex());
        return simSentence;
    }
}
