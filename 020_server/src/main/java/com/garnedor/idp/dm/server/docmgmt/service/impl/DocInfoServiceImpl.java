/*
 * Stores and queries document records through MyBatis-Plus, pairing each record with a file record
 * from DocFileService that holds paths, size and creation time. Listing methods build QueryWrapper
 * or LambdaQueryWrapper conditions, page or count them, and return maps whose keys, like most
 * column names, come from UniverController.break_ and NodeTypeRelevancyController.else_. Deletion
 * paths first ask every injected FileChecker whether an id is still referenced and remove only ids
 * no checker reports. Content methods load raw bytes through DocInfoIoService and pass them to
 * Word-to-HTML converters. Folder walks go through queryDocInfosByPid, which runs one mapper
 * search per child node.
 */
package com.garnedor.idp.dm.server.docmgmt.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.user.service.UserLoginService;
import com.garnedor.idp.dm.server.controller.UniverController;
import com.garnedor.idp.dm.server.docmgmt.mapper.DocInfoMapper;
import com.garnedor.idp.dm.server.doctypes.controller.NodeTypeRelevancyController;
import com.garnedor.idp.dto.QueryDocInfoDto;
import com.garnedor.idp.html.docx4j.MarkStyleHtmlUtil;
import com.garnedor.idp.html.poi.Word2HtmlPoiUtil;
import com.garnedor.idp.interf.DocFileService;
import com.garnedor.idp.interf.DocInfoIoService;
import com.garnedor.idp.interf.DocInfoService;
import com.garnedor.idp.interf.DocTypeService;
import com.garnedor.idp.interf.FileChecker;
import com.garnedor.idp.interf.NodeFoldService;
import com.garnedor.idp.interf.NodeRelevancyService;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.po.DocInfoPo;
import com.garnedor.idp.po.NodePo;
import com.garnedor.idp.vo.DocInfoVo;
import com.garnedor.idp.vo.DocTemplateVo;
import com.garnedor.idp.vo.FileInfoVo;
import com.garnedor.idp.vo.NodeVo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Extends ServiceImpl, so page, list, count, getById, removeById and removeByIds run against
 * DocInfoMapper; the same mapper is also injected as docInfoMapper for its custom queries, and the
 * inherited log field is what the error branches write to.
 */
@Service
public class DocInfoServiceImpl extends ServiceImpl<DocInfoMapper, DocInfoPo> implements DocInfoService {
    @Resource
    private NodeFoldService nodeFoldService;
    @Autowired
    private UserLoginService userLoginService;
    @Resource
    private DocFileService docFileService;
    @Autowired
    private DocInfoMapper docInfoMapper;
    @Resource
    private DocInfoIoService docInfoIoService;
    @Resource
    private DocInfoService docInfoService;
    @Resource
    private NodeRelevancyService nodeRelevancyService;

    /**
     * 删除校验类组件列表
     */
    @Autowired
    private List<FileChecker> fileCheckers;

    @Resource
    private DocTypeService docTypeService;
    @Resource
    private MarkStyleHtmlUtil markStyleHtmlUtil;

    /**
     * Pages the records of one folder, or of every folder except the one
     * nodeFoldService.getinitFold returns when pid is 1, then adds to each row the folder name,
     * doc type name and PDF path. The type names come from the full doc type list and the PDF
     * paths from the whole DocFilePo table, both loaded on every call whatever the page size.
     */
    @Override
    public Map<String, Object> queryFileByFold(QueryDocInfoDto queryDocInfoDto) {
        Map<String , Object> result = new HashMap<>();
        Map<String, String> docTypeNameMap = new HashMap<>();
        Map<Long, String> docPdfPathMap = new HashMap<>();

        Long pid = queryDocInfoDto.getPid();
        List<String> fsTypes = queryDocInfoDto.getFsType();
        Page page = queryDocInfoDto.getPage(DocInfoPo.class);
        // 获取文件夹信息
        NodePo docFold = nodeFoldService.getById(pid);

        QueryWrapper<DocInfoPo> queryWrapper = new QueryWrapper<>();
        // The first argument of like is the condition flag, so the name filter is added only when
        // a doc name was given.
        queryWrapper.like(StringUtils.isNotEmpty(queryDocInfoDto.getDocName()), UniverController.break_(""), queryDocInfoDto.getDocName());
        // Objects.equals compares the boxed Long by value and tolerates a null pid, which falls
        // into the eq branch.
        if (!Objects.equals(pid, 1L)) {
            queryWrapper.eq(NodeTypeRelevancyController.else_(""), pid);
        } else {
            queryWrapper.ne(UniverController.break_(""), nodeFoldService.getinitFold());
        }

        if (fsTypes != null && !fsTypes.isEmpty()) {
            // A blank entry in the type list also matches rows where the column is null; wrapping
            // in and(...) keeps that or inside parentheses so it cannot escape the folder and name
            // conditions.
            if (fsTypes.contains("")) {
                queryWrapper.and(qw -> {
                    qw.in(NodeTypeRelevancyController.else_(""), fsTypes).or()
                            .isNull(UniverController.break_(""));
                });
            } else {
                queryWrapper.in(NodeTypeRelevancyController.else_(""), fsTypes);
            }
        }
        // Ordering is added before paging, so each page is a slice of the sorted set rather than a
        // sorted page.
        queryWrapper.orderByDesc(UniverController.break_(""));
        // 得到分页对象和文件对象
        Page selectPage = page(page, queryWrapper);
        List<DocInfoPo> docInfoPos = selectPage.getRecords();
        List<DocFilePo> docFilePos = docFileService.list();

        // Keys are String.valueOf(id) because the VO carries the type as a string; an unknown type
        // id maps to null.
        docTypeService.getDocTypeListControl().forEach(docTypeVo -> docTypeNameMap.put(String.valueOf(docTypeVo.getId()), docTypeVo.getDocTypeName()));
        docFilePos.forEach(docFilePo -> docPdfPathMap.put(docFilePo.getId(), docFilePo.getPdfPath()));
        // 为VO对象添加属性
        List<FileInfoVo> fileInfoVoList = new FileInfoVo().getFileInfoVoList(docInfoPos);
        fileInfoVoList.forEach(fileInfoVo -> {
            fileInfoVo.setFoldName(docFold.getName());
            // The raw type id has to be saved into fsTypeId before the next line replaces fsType
            // with the type name; swapping the two lines would lose the id.
            fileInfoVo.setFsTypeId(fileInfoVo.getFsType());
            fileInfoVo.setFsType(docTypeNameMap.get(fileInfoVo.getFsType()));
            fileInfoVo.setPdfPath(docPdfPathMap.get(fileInfoVo.getId()));
        });

        // Stores the page rows, the count on this page and the total over all pages; for 25
        // matches at 10 per page, page 3 holds 5 rows while the total stays 25.
        result.put(NodeTypeRelevancyController.else_(""), fileInfoVoList);
        result.put(UniverController.break_(""), fileInfoVoList.size());
        result.put(NodeTypeRelevancyController.else_(""), selectPage.getTotal());

        return result;

    }

    /**
     * Runs docInfoMapper.searchResult once for each child node of the dto's pid and concatenates
     * the results. The dto itself is reused, so after the call its pid holds the last child's id,
     * or is unchanged when there are no children; every other filter on the dto applies to each
     * child query. No children yields an empty list.
     */
    private List<DocInfoVo> queryDocInfosByPid(QueryDocInfoDto queryDocInfoDto) {

        List<DocInfoVo> docInfoVos = new ArrayList<>();
        List<NodeVo> childrenIds = nodeRelevancyService.queryNodeIdByPid(queryDocInfoDto.getPid());
        for (NodeVo nodeVo : childrenIds) {
            queryDocInfoDto.setPid(nodeVo.getId());
            List<DocInfoVo> docInfoVoList = docInfoMapper.searchResult(queryDocInfoDto);
            docInfoVos.addAll(docInfoVoList);
        }

        return docInfoVos;
    }

    /**
     * Returns one page of entries plus three counts that ignore paging, taken in four separate
     * mapper queries; the page list size can therefore be smaller than allCount.
     */
    @Override
    public Map<String, Object> queryFileInfo(QueryDocInfoDto queryDocInfoDto) {
        Map<String, Object> result = new HashMap<>();
        Page page = queryDocInfoDto.getPage(DocInfoVo.class);
        // 获取当前分页文件和文件夹信息
        List<DocInfoVo> docInfos = docInfoMapper.queryFileInfo(page, queryDocInfoDto);
        // 获取当前文件夹下的文件和文件夹总和,不考虑分页
        int allCount = docInfoMapper.queryFileAndFoldCount(queryDocInfoDto);
        // 获取当前文件夹下的文件夹总合,不考虑分页
        int foldCount = docInfoMapper.queryFoldCount(queryDocInfoDto);
        // 获取当前文件夹下的文件总合,不考虑分页
        int fileCount = docInfoMapper.queryFileCount(queryDocInfoDto);
        result.put(NodeTypeRelevancyController.else_(""), docInfos);
        result.put(UniverController.break_(""), docInfos.size());
        result.put(NodeTypeRelevancyController.else_(""), allCount);
        result.put(UniverController.break_(""), foldCount);
        result.put(NodeTypeRelevancyController.else_(""), fileCount);
        return result;
    }

    /**
     * 修改文件信息
     */
    @Override
    public boolean updateFileInfo(List<Map<String, String>> list) {
        List<DocInfoPo> docInfoPos = new ArrayList<>();
        List<DocFilePo> docFilePos = new ArrayList<>();

        for (Map<String, String> fileInfoMap : list) {
            // A missing value becomes the text "null" through String.valueOf, and Long.valueOf
            // then throws NumberFormatException.
            DocFilePo docFilePo = docFileService.getById(
                    Long.valueOf(String.valueOf(fileInfoMap.get(UniverController.break_(""))))
            );
            // 将对象转化为DocInfo对象进行更新
            FileInfoVo fileInfoVo = docInfoMapper.getFileInfo(String.valueOf(fileInfoMap.get(NodeTypeRelevancyController.else_(""))));
            DocInfoPo docInfoPo = new DocInfoPo(fileInfoVo);
            // An empty value clears the type to null instead of keeping the old one; otherwise the
            // text is parsed as a Long.
            docInfoPo.setFsType(StringUtils.isEmpty(fileInfoMap.get(UniverController.break_(""))) ? null : Long.valueOf(fileInfoMap.get(NodeTypeRelevancyController.else_(""))));
            // The new name is written to both the doc record and the file record so they stay in
            // step; a blank name leaves both unchanged.
            if (StringUtils.isNotBlank(fileInfoMap.get(UniverController.break_("")))) {
                docInfoPo.setName(fileInfoMap.get(NodeTypeRelevancyController.else_("")));
                docFilePo.setFileName(fileInfoMap.get(UniverController.break_("")));
            }
            // Creation time is taken from the file record so the rebuilt doc record keeps the
            // stored time.
            docInfoPo.setCreateTime(docFilePo.getCreateTime());
            // Any update through this method also restores a logically deleted record.
            docInfoPo.setDeleteFlag(0);
            docInfoPo.setDeleteTime(null);
            docFilePos.add(docFilePo);
            docInfoPos.add(docInfoPo);
        }
        // File records are written first through the service, then doc records through the custom
        // mapper batch update.
        docFileService.updateBatchById(docFilePos);
        docInfoMapper.updateDocFile(docInfoPos);
        return true;
    }

    @Override
    public DocInfoPo getFileInfoPoWithMapper(Long id){
        return docInfoMapper.getFileInfoPoWithMapper(id);
    }

    /**
     * Removes every id that no checker reports as referenced and returns the ids that were kept.
     * The passed list is changed in place by removeAll, so it must be mutable and afterwards holds
     * only the removed ids. Checking of an id stops at the first checker that reports it.
     */
    @Override
    public List<Long> deleteFileInfoBatch(List<Long> ids) {
        List<Long> confictIdList = new ArrayList<>();

        for (Long id : ids) {
            if (CollUtil.isNotEmpty(fileCheckers)) {
                for (FileChecker check : fileCheckers) {
                    //判断是否被引用
                    Map<String, Object> checkResult = check.isRelated(id);
                    if (checkResult != null) {
                        if (checkResult.get(NodeTypeRelevancyController.else_("")) != null && !"".equals(checkResult.get(UniverController.break_("")).toString())) {
                            confictIdList.add(id);
                            break;
                        }
                    }
                }
            }
        }

        ids.removeAll(confictIdList);
        removeByIds(ids);

        return confictIdList;
    }

    /**
     * Returns a map with the record's name, format and file bytes. A missing doc record is logged
     * and yields the map empty, while a missing file record yields null, so callers must handle
     * both outcomes.
     */
    @Override
    public Map<String, Object> getFileStream(String docId) {
        Map<String, Object> fileInfo = new HashMap<>();
        // Long.parseLong throws NumberFormatException for a non-numeric id before any lookup.
        DocInfoPo docInfoPo = docInfoMapper.getFileInfoPoWithMapper(Long.parseLong(docId));
        if (docInfoPo == null) {
            log.error(docId + NodeTypeRelevancyController.else_(""));
            return fileInfo;
        }
        fileInfo.put(UniverController.break_(""), docInfoPo.getName());
        fileInfo.put(NodeTypeRelevancyController.else_(""), docInfoPo.getFormat());
        DocFilePo docFilePo = docFileService.getById(docId);
        if (docFilePo == null) {
            return null;
        }

        // The bytes are fetched by the same id used for both record lookups.
        FileBytesInfo fileBytesInfo = docInfoIoService.getFileBytesInfo(Long.valueOf(docId));
        byte[] bytes = fileBytesInfo.getFileBytes();
        fileInfo.put(UniverController.break_(""), bytes);
        return fileInfo;
    }

    @Override
    public int deleteFilePhysical(Long id) {
        return docInfoMapper.deleteFilePhysical(id);
    }

    /**
     * Sorts the entries found under each child node of pid into two id lists by format: those
     * matching the else_ value go to typeIds, all others to fileIds.
     */
    @Override
    public Map<String, List<Long>> getFoldAndFileOfId(Long pid) {
        Map<String,List<Long>> map = new HashMap<>();
        List<Long> fileIds = new ArrayList<>();
        List<Long> typeIds = new ArrayList<>();
        //查询folder下的文件或文件夹
        QueryDocInfoDto docInfoDto = new QueryDocInfoDto();
        docInfoDto.setPid(pid);
        List<DocInfoVo> docInfos = queryDocInfosByPid(docInfoDto);

        docInfos.forEach(docInfo -> {
            if (docInfo.getFormat().equals(NodeTypeRelevancyController.else_(""))){
                typeIds.add(docInfo.getId());
            } else {
                fileIds.add(docInfo.getId());
            }
        });

        map.put(NodeTypeRelevancyController.else_(""),fileIds);
        map.put(UniverController.break_(""),typeIds);
        return map;

    }

    /**
     * Joins doc and file records for the given ids by list position. Null or empty input, or any
     * id missing from either table so the sizes differ, returns an empty immutable list rather
     * than a partial result.
     */
    public List<DocInfoVo> getDocInfo(List<String> docIds) {
        if (ObjectUtil.isNotNull(docIds) && docIds.size() > 0) {
            QueryWrapper<DocInfoPo> res = new QueryWrapper<>();
            res.in(UniverController.break_(""), docIds);
            List<DocInfoPo> docInfos = docInfoMapper.selectList(res);
            List<DocFilePo> docFiles = docFileService.listByIds(docIds);
            if (ObjectUtil.isNotNull(docInfos) && ObjectUtil.isNotNull(docFiles) && docInfos.size() == docFiles.size()) {
                List<DocInfoVo> docInfoVos = new ArrayList<>();
                for (int i = 0, len = docInfos.size(); i < len; i++) {
                    DocInfoVo docInfoVo = new DocInfoVo();
                    DocInfoPo docInfo = docInfos.get(i);
                    DocFilePo docFile = docFiles.get(i);
                    docInfoVo.setId(docInfo.getId());
                    docInfoVo.setName(docInfo.getName());
                    docInfoVo.setPid(docInfo.getPid());
                    docInfoVo.setFormat(docInfo.getFormat());
                    docInfoVo.setDocConvert(docInfo.getDocConvert());
                    docInfoVo.setFilePath(docFile.getFilePath());
                    docInfoVo.setPdfPath(docFile.getPdfPath());
                    docInfoVo.setFileSize(String.valueOf(docFile.getFileSize()));
                    docInfoVos.add(docInfoVo);
                }
                return docInfoVos;
            }
        }
        return Collections.emptyList();
    }

    /**
     * Counts records with the same conditions as getDocList, minus ordering and paging, so filter
     * changes must be made in both. Records in the folder from getinitFold are excluded, and the
     * time bounds are inclusive.
     */
    @Override
    public Long getDocTotal(QueryDocInfoDto queryDocInfoDto) {
        LambdaQueryWrapper<DocInfoPo> lqw = new LambdaQueryWrapper<>();
        lqw.ne(DocInfoPo::getPid, nodeFoldService.getinitFold());
        if (StringUtils.isNotEmpty(queryDocInfoDto.getStartTime())) {
            lqw.ge(DocInfoPo::getCreateTime, queryDocInfoDto.getStartTime());
        }
        if (StringUtils.isNotEmpty(queryDocInfoDto.getEndTime())) {
            lqw.le(DocInfoPo::getCreateTime, queryDocInfoDto.getEndTime());
        }
        if (StringUtils.isNotEmpty(queryDocInfoDto.getDocName())) {
            lqw.like(DocInfoPo::getName, queryDocInfoDto.getDocName());
        }
        if (queryDocInfoDto.getOrgId() != null){
            // 获取机构和其子机构id
            List<Long> orgIds = userLoginService.getOrgChildrenIds(queryDocInfoDto.getOrgId());
            lqw.in(DocInfoPo::getOrgId, orgIds.stream().map(String::valueOf).collect(Collectors.toList()));
        }
        return (long)this.count(lqw);
    }

    /**
     * Reads the file's bytes and converts them with Word2HtmlPoiUtil.docxToHtmlForStru. A missing
     * file record throws IDPExcepttion directly; any exception during reading or conversion is
     * logged with the docId and rethrown wrapped in IDPExcepttion, so callers see only that type.
     */
    @Override
    public Map<String, Object> struFile(String docId) {
        DocFilePo docFilePo = docFileService.getById(docId);
        if (docFilePo == null) {
            throw new IDPExcepttion(NodeTypeRelevancyController.else_(""));
        } else {
            try {
                FileBytesInfo fileBytesInfo = docInfoIoService.getFileBytesInfo(docFilePo.getId());
                byte[] bytes = fileBytesInfo.getFileBytes();
                // ByteArrayInputStream holds no external resource, so leaving it unclosed releases
                // nothing.
                InputStream inputStream = new ByteArrayInputStream(bytes);
                return Word2HtmlPoiUtil.docxToHtmlForStru(docId, inputStream);
            } catch (Exception e) {
                log.error(docId + UniverController.break_(""), e);
                throw new IDPExcepttion(e);
            }
        }
    }

    /**
     * Blank id returns null, a missing doc record returns an empty VO, and a found record is
     * merged with its file record's path, PDF path and size. selectOne expects at most one
     * matching row.
     */
    @Override
    public DocInfoVo getDocInfo(String docId) {
        if (StringUtils.isNotBlank(docId)) {
            QueryWrapper<DocInfoPo> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq(NodeTypeRelevancyController.else_(""), docId);
            DocInfoPo docInfoPo = docInfoMapper.selectOne(queryWrapper);
            DocFilePo docFilePo = docFileService.getById(docId);
            DocInfoVo docInfoVo = new DocInfoVo();
            if (docInfoPo == null) {
                return docInfoVo;
            }
            docInfoVo.setId(docInfoPo.getId());
            docInfoVo.setName(docInfoPo.getName());
            docInfoVo.setCreateTime(docInfoPo.getCreateTime());
            docInfoVo.setCreator(docInfoPo.getCreator());
            docInfoVo.setPid(docInfoPo.getPid());
            docInfoVo.setFormat(docInfoPo.getFormat());
            docInfoVo.setDocConvert(docInfoPo.getDocConvert());
            docInfoVo.setFilePath(docFilePo.getFilePath());
            docInfoVo.setPdfPath(docFilePo.getPdfPath());
            docInfoVo.setFileSize(String.valueOf(docFilePo.getFileSize()));
            return docInfoVo;
        }
        return null;
    }

    /**
     * Same conditions as getDocTotal plus newest-first ordering by creation time, then paged;
     * selectPage fills both the records and the total.
     */
    public Page<DocInfoPo> getDocList(QueryDocInfoDto queryDocInfoDto) {
        LambdaQueryWrapper<DocInfoPo> lqw = new LambdaQueryWrapper<>();
        lqw.ne(DocInfoPo::getPid, nodeFoldService.getinitFold());
        if (StringUtils.isNotEmpty(queryDocInfoDto.getStartTime())) {
            lqw.ge(DocInfoPo::getCreateTime, queryDocInfoDto.getStartTime());
        }
        if (StringUtils.isNotEmpty(queryDocInfoDto.getEndTime())) {
            lqw.le(DocInfoPo::getCreateTime, queryDocInfoDto.getEndTime());
        }
        if (StringUtils.isNotEmpty(queryDocInfoDto.getDocName())) {
            lqw.like(DocInfoPo::getName, queryDocInfoDto.getDocName());
        }
        if (queryDocInfoDto.getOrgId() != null){
            // 获取机构和其子机构id
            List<Long> orgIds = userLoginService.getOrgChildrenIds(queryDocInfoDto.getOrgId());
            lqw.in(DocInfoPo::getOrgId, orgIds.stream().map(String::valueOf).collect(Collectors.toList()));
        }
        lqw.orderByDesc(DocInfoPo::getCreateTime);
        Page page = queryDocInfoDto.getPage(DocInfoPo.class);

        return (Page)this.docInfoMapper.selectPage(page, lqw);
    }

    /**
     * Passes the ids and deleteFlag to the mapper unchanged.
     */
    public List<DocFilePo> getDocFiles(List<Long> docIds, int deleteFlag) {
        return this.docInfoMapper.getDocFiles(docIds, deleteFlag);
    }

    public DocTemplateVo getDocTemplateById(String docId) {
        return new DocTemplateVo(getById(docId));
    }

    /**
     * 更新docInfo
     */
    @Override
    public boolean updateFileInfoWithMapper(DocInfoPo fileInfoPo) {
        return docInfoMapper.updateFileInfoPoWithMapper(fileInfoPo);
    }

    /**
     * Non-null formats not matching the else_ value are checked by every checker: referenced ids
     * go to conflictList with their parent to conflictFileList, the rest to typeIds. Entries whose
     * format matches break_ go to fileIds. Parents of referenced entries are then dropped from
     * fileIds; if entry 7 in folder 3 is referenced, conflictList gets 7, conflictFileList gets 3,
     * and 3 is removed from fileIds.
     */
    @Override
    public Map<String, List<Long>> getFoldAndFileOfIdForDelete(Long pid) {
        Map<String,List<Long>> map = new HashMap<>();
        List<Long> fileIds = new ArrayList<>();
        List<Long> typeIds = new ArrayList<>();
        List<Long> conflictList = new ArrayList<>();
        List<Long> conflictFileList = new ArrayList<>();
        //查询folder下的文件或文件夹
        QueryDocInfoDto docInfoDto = new QueryDocInfoDto();
        docInfoDto.setPid(pid);
        List<DocInfoVo> docInfos = queryDocInfosByPid(docInfoDto);

        docInfos.forEach(docInfo -> {
            // 存在可删除校验接口时，校验是否被引用
            if (docInfo.getFormat() != null && !docInfo.getFormat().equals(NodeTypeRelevancyController.else_("")) &&CollUtil.isNotEmpty(fileCheckers)) {
                // Set when a checker reports the entry, so it is not also added to typeIds.
                boolean isFileFold = false;
                for (FileChecker check : fileCheckers) {
                    //判断是否被引用
                    Map<String, Object> checkResult = check.isRelated(docInfo.getId());
                    if (checkResult != null) {
                        if (checkResult.get(UniverController.break_("")) != null && !"".equals(checkResult.get(NodeTypeRelevancyController.else_("")).toString())) {
                            isFileFold = true;
                            conflictList.add(docInfo.getId());
                            conflictFileList.add(docInfo.getPid());
                            break;
                        }
                    }
                }
                if (!isFileFold) {
                    typeIds.add(docInfo.getId());
                }
            }
            if (docInfo.getFormat().equals(UniverController.break_(""))){
                fileIds.add(docInfo.getId());
            }
        });

        // 含有被引用资源的上级节点置为不可删
        fileIds.removeAll(conflictFileList);

        map.put(NodeTypeRelevancyController.else_(""),typeIds);
        map.put(UniverController.break_(""),fileIds);
        map.put(NodeTypeRelevancyController.else_(""),conflictList);
        map.put(UniverController.break_(""),conflictFileList);
        return map;
    }

    /**
     * Collects entries under each child node of the dto's pid; without a name filter it drops
     * entries whose format matches the break_ value, with one it keeps them all. The count stored
     * equals the list size, and the dto's pid is changed by the walk.
     */
    @Override
    public Map<String, Object> searchResult (QueryDocInfoDto queryDocInfoDto) {
        Map<String, Object> result = new HashMap<>();
        List<DocInfoVo> docInfos = queryDocInfosByPid(queryDocInfoDto);
        List<DocInfoVo> filterList = null;

        if (StringUtils.isBlank(queryDocInfoDto.getDocName())) {
            filterList = (List) docInfos.stream().filter(docInfo -> {
                if (!docInfo.getFormat().equals(UniverController.break_(""))) {
                    return true;
                }
                return false;
            }).collect(Collectors.toList());
        } else {
            filterList = docInfos;
        }

        result.put(UniverController.break_(""), filterList.size());
        result.put(NodeTypeRelevancyController.else_(""), filterList);
        return result;
    }


    /**
     * Asks every checker about the id and appends each reported message followed by a separator.
     * Any message blocks deletion and is returned instead; otherwise the record is removed and
     * success values are stored. An exception from removeById is logged and not propagated.
     */
    @Override
    public Map<String, Object> deleteFileInfo(Long id) {
        Map<String, Object> result = new HashMap<>();
        String msg = "";
        if (CollUtil.isNotEmpty(fileCheckers)) {
            for (FileChecker check : fileCheckers) {
                //判断是否被引用
                Map<String, Object> checkResult = check.isRelated(id);
                if (checkResult != null) {
                    if (checkResult.get(NodeTypeRelevancyController.else_("")) != null && !"".equals(checkResult.get(UniverController.break_("")).toString())) {
                        msg += checkResult.get(NodeTypeRelevancyController.else_("")).toString() + UniverController.break_("");
                    }
                }
            }
        }

        if (StringUtils.isNotEmpty(msg)) {
            // msg is non-empty here, so length minus one is at least zero and substring cannot
            // fail.
            msg = msg.substring(0, msg.length() - 1);
            result.put(NodeTypeRelevancyController.else_(""), msg);
        } else {
            try {
                removeById(id);
            } catch (Exception e) {
                log.error(UniverController.break_(""), e);
            }
            result.put(NodeTypeRelevancyController.else_(""), "");
            result.put(UniverController.break_(""), true);
        }

        return result;
    }

    /**
     * A blank docId lists every record whose break_ column equals 0, narrowed by a name match when
     * docName is given; a non-blank docId returns a one-element list for that record.
     */
    @Override
    public List<DocTemplateVo> getDocTemplate(String docId, String docName) {
        List<DocTemplateVo> docTemplateVos = new ArrayList<>();
        if (StringUtils.isBlank(docId)) {
            QueryWrapper<DocInfoPo> qw = new QueryWrapper<>();
            qw.eq(UniverController.break_(""), 0);
            if (StringUtils.isNotBlank(docName)) {
                qw.like(NodeTypeRelevancyController.else_(""), docName);
            }
            docTemplateVos = list(qw).stream().map(DocTemplateVo::new).collect(Collectors.toList());
        } else {
            DocTemplateVo docTemplateVo = new DocTemplateVo(getById(docId));
            docTemplateVos.add(docTemplateVo);
        }
        return docTemplateVos;
    }

    /**
     * Removes the record without consulting any FileChecker, unlike deleteFileInfo and
     * deleteFileInfoBatch.
     */
    @Override
    public boolean deleteFileForce(Long id) {
        return removeById(id);
    }

    /**
     * Like getDocInfo but loads the record through the custom mapper query, leaves creator unset,
     * and returns an empty VO instead of null for a blank or unknown id.
     */
    @Override
    public DocInfoVo getDocInfoWithMapper(String docId) {
        if (StringUtils.isNotBlank(docId)) {
            DocInfoPo docInfoPo = docInfoMapper.getFileInfoPoWithMapper(Long.parseLong(docId));
            if (docInfoPo == null) {
                return new DocInfoVo();
            } else {
                DocFilePo docFilePo = docFileService.getById(docId);
                DocInfoVo docInfoVo = new DocInfoVo();
                docInfoVo.setId(docInfoPo.getId());
                docInfoVo.setName(docInfoPo.getName());
                docInfoVo.setCreateTime(docInfoPo.getCreateTime());
                docInfoVo.setPid(docInfoPo.getPid());
                docInfoVo.setFormat(docInfoPo.getFormat());
                docInfoVo.setFilePath(docFilePo.getFilePath());
                docInfoVo.setPdfPath(docFilePo.getPdfPath());
                docInfoVo.setDocConvert(docInfoPo.getDocConvert());
                docInfoVo.setFileSize(String.valueOf(docFilePo.getFileSize()));
                return docInfoVo;
            }
        }
        return new DocInfoVo();
    }

    @Override
    public void getFileHtmlNew(HttpServletResponse response, String docId) {
        // The bytes are passed to MarkStyleHtmlUtil.execute together with the response, so the
        // output goes to the response rather than being returned.
        FileBytesInfo fileBytesInfo = docInfoIoService.getFileBytesInfo(Long.valueOf(docId));
        markStyleHtmlUtil.execute(response, fileBytesInfo, null, null, false, null, true);
    }
}
