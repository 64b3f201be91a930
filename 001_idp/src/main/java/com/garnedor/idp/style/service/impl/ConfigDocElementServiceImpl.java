/*
 * Stores, queries, copies and generates the configured element rows of a document version through
 * MyBatis-Plus, and builds a title tree from a Word file. Edits come in as an ElementDTO, which
 * deletes, renumbers, checks names, upserts and then links a template to the version. The upsert
 * matches rows by id and then by element type within the version. Auto generation clears the
 * version, takes the elements that WordReviewExecutor derives from a document, keeps one per type
 * and upserts them. The title tree path gets the file bytes either by uploading a new file or by
 * loading an existing document, then parses them.
 */
package com.garnedor.idp.style.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.docmanger.file.dto.DocumentUploadRequestDto;
import com.garnedor.idp.docmanger.file.dto.UploadDocumentResponseDto;
import com.garnedor.idp.docmanger.file.service.IDPDocMangerFileService;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.interf.DocInfoIoService;
import com.garnedor.idp.style.api.service.IConfigDocClassService;
import com.garnedor.idp.style.api.service.IConfigDocElementService;
import com.garnedor.idp.style.api.service.IConfigDocVersionService;
import com.garnedor.idp.style.api.service.IDocSubtaskService;
import com.garnedor.idp.style.entity.dto.DocSubtaskDto;
import com.garnedor.idp.style.entity.dto.ElementDTO;
import com.garnedor.idp.style.entity.dto.StructureElementDto;
import com.garnedor.idp.style.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.po.ConfigDocVersion;
import com.garnedor.idp.style.entity.query.ConfigDocElementQuery;
import com.garnedor.idp.style.entity.vo.DocExamine;
import com.garnedor.idp.style.mapper.ConfigDocElementMapper;
import com.garnedor.idp.style.review.correct.util.CorrectAppendixUtil;
import com.garnedor.idp.style.review.review.WordReviewExecutor;
import com.garnedor.idp.style.review.review.extract.util.DealListType;
import com.garnedor.idp.style.util.GenerateTitleTree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 创建/读取文档中的元素 服务实现类
 * </p>
 */
@Service
public class ConfigDocElementServiceImpl extends ServiceImpl<ConfigDocElementMapper, ConfigDocElement> implements IConfigDocElementService {

    /**
     * Produces elements for autoGeneration and detects file types and parses Word formats for
     * docStruTitle.
     */
    @Resource
    private WordReviewExecutor wordReviewExecutor;

    @Resource
    private IDocSubtaskService subtaskService;

    @Resource
    private IConfigDocVersionService docVersionService;

    @Resource
    private DocInfoIoService docInfoIoService;

    @Resource
    private ConfigDocElementMapper docElementMapper;

    @Resource
    private IConfigDocClassService docClassService;

    /**
     * Receives uploads in docStruTitle when the request carries a file and no document id.
     */
    @Resource
    private IDPDocMangerFileService iDPDocMangerFileService;

    private static final Logger log = LoggerFactory.getLogger(ConfigDocElementServiceImpl.class);

    /**
     * 批量删除数据
     *
     * @param delIds delIds
     */
    @Override
    public void batchDel(String delIds) {
        // A null, empty or blank id string deletes nothing; otherwise the string is split on the
        // separator returned by CorrectAppendixUtil.continue_ and every piece is removed by id.
        if (StringUtils.isNotBlank(delIds)) {
            List<String> ids = Arrays.asList(delIds.split(CorrectAppendixUtil.continue_("")));
            this.removeByIds(ids);
        }
    }

    /**
     * Builds a stateful filter that passes only the first item seen for each extracted key, so a
     * stream [A(0), B(1), A(2)] keyed by type keeps A(0) and B(1); the backing HashMap is
     * unsynchronized and lives as long as the returned predicate.
     */
    private static <T> Predicate<T> distinctByKey(Function<? super T, ?> keyExtractor) {
        Map<Object, Boolean> map = new HashMap<>();
        return t -> {
            if (map.putIfAbsent(keyExtractor.apply(t), Boolean.TRUE) == null) {
                return true;
            } else {
                return false;
            }
        };
    }

    /**
     * 获得子任务下用于生成的元素信息
     *
     * @param query query
     * @return ConfigDocElement
     */
    @Override
    public List<ConfigDocElement> getListBySubTaskId(ConfigDocElementQuery query) {
        // Elements hang off the subtask's document version, so a missing subtask or a subtask
        // without a version returns null rather than an empty list.
        DocSubtaskDto subtask = subtaskService.getDetail(query.getSubTaskId());
        if (subtask == null || subtask.getDocVersionId() == null) {
            return null;
        }
        LambdaQueryWrapper<ConfigDocElement> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ConfigDocElement::getDocVersionId, subtask.getDocVersionId());
        // Leaves out every element type produced by these helper calls; only the other types are
        // used for generation.
        queryWrapper.notIn(ConfigDocElement::getElementType,
                DealListType.interface_(""), CorrectAppendixUtil.continue_(""), DealListType.interface_(""), CorrectAppendixUtil.continue_(""), DealListType.interface_(""), CorrectAppendixUtil.continue_(""),
                DealListType.interface_(""), CorrectAppendixUtil.continue_(""), DealListType.interface_(""), CorrectAppendixUtil.continue_(""), DealListType.interface_(""), CorrectAppendixUtil.continue_(""),
                DealListType.interface_(""), CorrectAppendixUtil.continue_(""), DealListType.interface_(""), CorrectAppendixUtil.continue_(""), DealListType.interface_(""), CorrectAppendixUtil.continue_(""),
                DealListType.interface_(""), CorrectAppendixUtil.continue_(""), DealListType.interface_(""), CorrectAppendixUtil.continue_(""), DealListType.interface_(""), CorrectAppendixUtil.continue_(""),
                DealListType.interface_(""), CorrectAppendixUtil.continue_(""), DealListType.interface_(""), CorrectAppendixUtil.continue_("")
        );
        // Only rows with reveal equal to 1 are returned, ordered by element type.
        queryWrapper.eq(ConfigDocElement::getReveal, 1);
        queryWrapper.orderByAsc(ConfigDocElement::getElementType);
        return this.list(queryWrapper);
    }

    /**
     * 获取版本下可复制的元素列表
     *
     * @param docVersionId docVersionId
     * @return ConfigDocElement
     */
    @Override
    public List<ConfigDocElement> elementsByVersion(Long docVersionId) {
        // Same reveal and type-order filter as getListBySubTaskId but with no type exclusion;
        // copyElement copies exactly this set.
        LambdaQueryWrapper<ConfigDocElement> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ConfigDocElement::getDocVersionId, docVersionId);
        queryWrapper.eq(ConfigDocElement::getReveal, 1);
        queryWrapper.orderByAsc(ConfigDocElement::getElementType);
        return this.list(queryWrapper);
    }

    /**
     * 拷贝元素信息到指定的新版本下
     *
     * @param oldVersionId 被复制的版本ID
     * @param newVersionId 目标版本ID
     * @return Map<String, String>
     */
    @Override
    public Map<String, String> copyElement(Long oldVersionId, Long newVersionId) {
        Map<String, String> elementIdMap = new HashMap<>();
        // 获取被复制的版本的元素
        List<ConfigDocElement> configDocElements = this.elementsByVersion(oldVersionId);
        // Each loaded entity is given a fresh UUID and the target version in place, so saveBatch
        // inserts new rows and leaves the source rows untouched; the returned map goes from old id
        // to new id.
        configDocElements.forEach(element -> {
            String newElementId = IdUtils.simpleUUID();
            elementIdMap.put(element.getId(), newElementId);
            element.setId(newElementId);
            element.setDocVersionId(newVersionId);
        });
        this.saveBatch(configDocElements);
        return elementIdMap;
    }

    /**
     * getList
     *
     * @param query query
     * @return ConfigDocElement
     */
    @Override
    public List<ConfigDocElement> getList(ConfigDocElementQuery query) {
        // A version id is required; without it the method throws instead of querying every
        // version.
        if (query.getDocVersionId() == null) {
            throw new IDPExcepttion(DealListType.interface_(""));
        }
        LambdaQueryWrapper<ConfigDocElement> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ConfigDocElement::getDocVersionId, query.getDocVersionId());
        // The single type and the type list are separate optional filters; each applies only when
        // set, and both together narrow with AND.
        queryWrapper.eq(StringUtils.isNotEmpty(query.getElementType()), ConfigDocElement::getElementType, query.getElementType());
        queryWrapper.in(CollectionUtil.isNotEmpty(query.getElementTypes()), ConfigDocElement::getElementType, query.getElementTypes());
        List<ConfigDocElement> configDocElements = this.list(queryWrapper);
        if (configDocElements != null && !configDocElements.isEmpty()) {
            // Sorts in memory by sortedBy, which Comparator.comparing needs to be non-null on
            // every loaded row.
            configDocElements = configDocElements.stream().sorted(Comparator.comparing(ConfigDocElement::getSortedBy)).collect(Collectors.toList());
        }
        return configDocElements;
    }

    /**
     * add
     *
     * @param dto dto
     * @return List<ConfigDocElement>
     */
    @Override
    public List<ConfigDocElement> saveOrUpdateBatch(ElementDTO dto) {
        // Deletion runs first, even when no elements follow, so a request may only delete.
        List<ConfigDocElement> elements = dto.getElements();
        // 1、删除要删的
        this.batchDel(dto.getDelIds());
        // With nothing left to save the template link below is not updated, since the version is
        // found through the first element.
        if (CollectionUtil.isEmpty(elements)) {
            return new ArrayList<>();
        }

        // 2、对保留元素做重新排序
        for (int i = 0; i < elements.size(); i = i + 1) {
            ConfigDocElement element = elements.get(i);
            element.setSortedBy(i);
        }

        // 3、元素名称进行校验，同一个版本下元素名称不能重复
        List<String> noIdEleNames = elements.stream().filter(e -> StringUtils.isEmpty(e.getId()))
                .map(ConfigDocElement::getElementName).collect(Collectors.toList());
        if (!noIdEleNames.isEmpty()) {
            // The version of the first element is used for the whole batch.
            Long docVersionId = elements.get(0).getDocVersionId();
            LambdaQueryWrapper<ConfigDocElement> eleWrapper = new LambdaQueryWrapper<>();
            eleWrapper.eq(ConfigDocElement::getDocVersionId, docVersionId);
            eleWrapper.in(ConfigDocElement::getElementName, noIdEleNames);
            // 如果同一版本下，已存在重复的名称，就要提示，
            if (!this.list(eleWrapper).isEmpty()) {
                throw new IDPExcepttion(DealListType.interface_(""));
            }
        }
        // 4、保存数据
        this.saveOrUpdateBatch(elements);

        // 关联模板
        ConfigDocVersion docVersion = docVersionService.getById(elements.get(0).getDocVersionId());
        if (docVersion != null) {
            docVersion.setTemplateId(StringUtils.isEmpty(dto.getTemplateId()) ? null : Long.valueOf(dto.getTemplateId()));
            docVersionService.updateById(docVersion);
        }
        return elements;
    }

    /**
     * 无则新增，有则修改
     *
     * @param elements elements
     */
    @Override
    public void saveOrUpdateBatch(List<ConfigDocElement> elements) {
        // Null or empty input is a no-op.
        if (elements == null || elements.isEmpty()) {
            return;
        }
        LambdaQueryWrapper<ConfigDocElement> queryWrapper = new LambdaQueryWrapper<>();
        // Rows already stored with any of the given ids are updated; the rest are candidates for
        // insert.
        queryWrapper.in(ConfigDocElement::getId, elements.stream().map(ConfigDocElement::getId).collect(Collectors.toList()));
        List<ConfigDocElement> existingElements = this.list(queryWrapper);
        List<ConfigDocElement> toBeUpdated = elements.stream().filter(elem -> existingElements.stream().anyMatch(existingElem -> existingElem.getId().equals(elem.getId()))).collect(Collectors.toList());
        List<ConfigDocElement> toBeSaved = elements.stream().filter(elem -> existingElements.stream().noneMatch(existingElem -> existingElem.getId().equals(elem.getId()))).collect(Collectors.toList());
        // A candidate whose type already exists in the version takes that row's id and becomes an
        // update: if the version holds row a of type T1 and a new element of type T1 arrives, it
        // overwrites a instead of adding a second T1 row.
        if (null != elements.get(0) && null != elements.get(0).getDocVersionId()) {
            LambdaQueryWrapper<ConfigDocElement> eleQueryWrapper = new LambdaQueryWrapper<>();
            eleQueryWrapper.eq(ConfigDocElement::getDocVersionId, elements.get(0).getDocVersionId());
            List<ConfigDocElement> elementList = list(eleQueryWrapper);
            if (elementList != null && elementList.size() > 0) {
                // For each stored row only the first matching candidate is moved, and the break
                // ends the inner loop right after the remove so the list is not changed while its
                // iteration continues.
                for (ConfigDocElement element : elementList) {
                    for (ConfigDocElement elem : toBeSaved) {
                        if (element.getElementType().equals(elem.getElementType())) {
                            elem.setId(element.getId());
                            toBeUpdated.add(elem);
                            toBeSaved.remove(elem);
                            break;
                        }
                    }
                }
            }
        }
        if (!toBeUpdated.isEmpty()) {
            this.updateBatchById(toBeUpdated);
        }
        if (!toBeSaved.isEmpty()) {
            this.saveBatch(toBeSaved);
        }
        // Logs the size of the input batch, not the counts of updates and inserts.
        log.info(CorrectAppendixUtil.continue_(""), elements.size());
    }

    /***
     * @param query query
     * @Description: 自动生成
     **/
    @Override
    public List<ConfigDocElement> autoGeneration(ConfigDocElementQuery query) {
        // 已有生成数据，自动生成时候,删除原有数据
        int size = this.getList(query).size();
        if (size > 0) {
            // Every element of the version is removed before generating, so the upsert that
            // follows finds no rows of the same type to merge into.
            delByVersion(query.getDocVersionId());
        }
        List<ConfigDocElement> configDocElements = wordReviewExecutor.autoGeneration(query.getDocId(), query.getDocVersionId());
        // Sorting by sortedBy before the distinct filter makes the element with the lowest
        // sortedBy win for each type.
        configDocElements = configDocElements.stream().sorted(Comparator.comparingInt(ConfigDocElement::getSortedBy))
                .collect(Collectors.toList());
        List<ConfigDocElement> result = configDocElements.stream().filter(distinctByKey(ConfigDocElement::getElementType))
                .collect(Collectors.toList());
        // The result passes through the id and type matching of the list overload before it is
        // returned.
        this.saveOrUpdateBatch(result);
        return result;

    }

    /***
     * @param docVersionId docVersionId
     * @Description: 根据docVersionId删除元素
     **/
    public void delByVersion(Long docVersionId) {
        // Removes every element of the version regardless of reveal or type.
        LambdaQueryWrapper<ConfigDocElement> eleWraper = new LambdaQueryWrapper<>();
        eleWraper.eq(ConfigDocElement::getDocVersionId, docVersionId);
        this.remove(eleWraper);
    }

    /**
     * word文档标题匹配
     *
     * @param docExamine 入参
     */
    @Override
    public List<StructureElementDto> docStruTitle(DocExamine docExamine) {
        List<StructureElementDto> result = new ArrayList<>();
        // Every exception in the block below, including the IDPExcepttion thrown inside it, is
        // logged and replaced by a new IDPExcepttion, so callers get one error for all failures.
        try {
            // 文件对象
            MultipartFile multipartFile;
            FileBytesInfo fileBytesInfo = null;
            // Without a document id the request must carry a file, which is uploaded first so the
            // parsed file has a stored document id.
            if (docExamine.getDocId() == null) {
                multipartFile = docExamine.getFile();
                if (multipartFile.isEmpty()) {
                    throw new IDPExcepttion(CorrectAppendixUtil.continue_(""));
                }
                // 中台文件上传
                DocumentUploadRequestDto uploadRequestDto = new DocumentUploadRequestDto();
                uploadRequestDto.setFile(multipartFile);
                uploadRequestDto.setDocumentName(docExamine.getFileName());
                uploadRequestDto.setFormat(docExamine.getFileFormat());
                // 上传中台文档库
                UploadDocumentResponseDto date = iDPDocMangerFileService.uploadDocument(uploadRequestDto);
                // A null response or a false status counts as a failed upload.
                if (!(date != null && date.getStatus())) {
                    throw new IDPExcepttion(DealListType.interface_(""));
                }
                // 文档主键
                Long fileId = date.getDocumentId();
                // 文件信息，文件名，文件流
                fileBytesInfo = new FileBytesInfo();
                fileBytesInfo.setFileId(fileId);
                fileBytesInfo.setFileName(docExamine.getFileName());
                fileBytesInfo.setFileFormat(docExamine.getFileFormat());
                // A failure reading the bytes is only logged, and parsing then goes on with
                // whatever bytes fileBytesInfo holds.
                try {
                    fileBytesInfo.setFileBytes(multipartFile.getBytes());
                } catch (Exception e) {
                    log.error(CorrectAppendixUtil.continue_(""), e);
                }
            } else {
                // For an existing document the stored bytes are wrapped as a MultipartFile so the
                // same type detection below works for both paths.
                fileBytesInfo = docInfoIoService.getFileBytesInfo(docExamine.getDocId());
                String fileName = fileBytesInfo.getFileName();
                multipartFile = new MockMultipartFile(fileName, fileName, null, fileBytesInfo.getFileBytes());
            }
            // 文件后缀
            String fileSuffix = wordReviewExecutor.getFileType(multipartFile);
            // One specific file type from the detector ends the method with an empty list instead
            // of parsing.
            if (fileSuffix.equals(DealListType.interface_(""))) {
                return new ArrayList<>();
            }

            WordFormatInfo wordFormatInfo = wordReviewExecutor.getWordFormatInfo(fileSuffix, null, fileBytesInfo, false);

            List<WordBaseInfo> wordBaseInfos = wordFormatInfo.getWordBaseInfos();
            if (wordBaseInfos != null && !wordBaseInfos.isEmpty()) {
                // 按类型收集文档元素
                List<WordBaseInfo> baseInfos = wordFormatInfo.getElementInfosByType(CorrectAppendixUtil.continue_(""));
                baseInfos.addAll(wordFormatInfo.getElementInfosByType(DealListType.interface_("")));
                if (baseInfos.size() > 0) {
                    // 收集wordElementFormatInfos列表
                    List<WordElementFormatInfo> wordElementFormatInfos = new ArrayList<>();
                    // Only WordElementFormatInfo entries go to the tree builder; other
                    // WordBaseInfo kinds are dropped.
                    for (WordBaseInfo item : baseInfos) {
                        if (item instanceof WordElementFormatInfo) {
                            wordElementFormatInfos.add((WordElementFormatInfo) item);
                        }
                    }
                    /*
                     * 得到当前文档标题树
                     */
                    result = GenerateTitleTree.generateTitleTree(wordElementFormatInfos);
                }
            }

            log.info(CorrectAppendixUtil.continue_(""));
        } catch (Exception e) {
            log.error(DealListType.interface_(""), e);
            throw new IDPExcepttion(CorrectAppendixUtil.continue_(""));
        }
        return result;
    }

    /**
     * 多条件查询列表--分页查询
     *
     * @param query params
     * @return Page<ConfigDocElement>
     */
    @Override
    public Page<ConfigDocElement> pageList(ConfigDocElementQuery query) {
        LambdaQueryWrapper<ConfigDocElement> queryWrapper = new LambdaQueryWrapper<>();
        // Each filter applies only when its query field is set: name uses a contains match, id,
        // type and version use equality, and an empty query pages over all rows.
        queryWrapper.eq(StringUtils.isNotEmpty(query.getId()), ConfigDocElement::getId, query.getId());
        // 模糊查询
        queryWrapper.like(StringUtils.isNotEmpty(query.getElementName()), ConfigDocElement::getElementName, query.getElementName());
        // 精确查询
        queryWrapper.eq(StringUtils.isNotEmpty(query.getElementType()), ConfigDocElement::getElementType, query.getElementType());
        queryWrapper.eq(query.getDocVersionId() != null, ConfigDocElement::getDocVersionId, query.getDocVersionId());
        // Paging values come from the query and are handed to page together with the filters.
        Page<ConfigDocElement> page = this.page(query.getPage(ConfigDocElement.class), queryWrapper);
        return page;
    }


}
