/*
 * Serves document records for a document-management server. It reads and updates FileInfoPo rows
 * through MyBatis-Plus and DocInfoMapper, and pairs each row with the DocFilePo that
 * FileSystemInterface keeps under the same id, which holds the stored file path, PDF path and
 * size. Read methods turn a stored Word file into HTML, return its raw bytes, or build DocInfoVo
 * and FileInfoVo views for folders, paging and search. Folder-wide calls go through
 * collectDocInfoByPid, which expands a parent into its related nodes and queries each node in
 * turn. Delete paths consult the registered FileChecker beans first, and an id that any checker
 * reports as related is not removed.
 */
package com.garnedor.idp.dm.server.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import cn.hutool.core.collection.CollUtil;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.util.docparse.Word2HtmlUtil;
import com.garnedor.idp.dio.service.DocInfoIoService;
import com.garnedor.idp.dm.server.docmgmt.controller.NodeFoldController;
import com.garnedor.idp.dm.server.controller.UniverController;
import com.garnedor.idp.dm.server.mapper.DocInfoMapper;
import com.garnedor.idp.dm.server.util.DocUtil;
import com.garnedor.idp.dto.QueryDocInfoDto;
import com.garnedor.idp.interf.DocService;
import com.garnedor.idp.interf.DocTypeService;
import com.garnedor.idp.interf.FileChecker;
import com.garnedor.idp.interf.FileSystemInterface;
import com.garnedor.idp.interf.NodeFoldService;
import com.garnedor.idp.interf.NodeRelevancyService;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.po.DocInfoPo;
import com.garnedor.idp.po.FileInfoPo;
import com.garnedor.idp.po.NodePo;
import com.garnedor.idp.vo.DocInfoVo;
import com.garnedor.idp.vo.DocTemplateVo;
import com.garnedor.idp.vo.DocTypeVo;
import com.garnedor.idp.vo.FileInfoVo;
import com.garnedor.idp.vo.NodeVo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class DocServiceImpl extends ServiceImpl<DocInfoMapper, FileInfoPo> implements DocService {

    @Value("${docbase.savePath}")
    private String savePath;

    /**
     * Holds the file-system record for each document under the same id as its FileInfoPo row, so
     * the methods below look it up by the document id.
     */
    @Resource
    private FileSystemInterface fileSystemInterface;

    /**
     * Every FileChecker bean in the context. When the list is empty, the delete paths skip the
     * checks entirely.
     */
    @Autowired
    private List<FileChecker> fileCheckers;

    @Autowired
    private DocInfoMapper docInfoMapper;

    @Resource
    private NodeFoldService nodeService;

    /**
     * Expands a parent id into the nodes whose documents are searched. It is used only through
     * collectDocInfoByPid.
     */
    @Resource
    private NodeRelevancyService nodeRelevancyService;

    @Resource
    private DocTypeService docTypeService;

    @Resource
    private DocInfoIoService docInfoIoService;

    @Override
    public boolean updateFileInfoWithMapper(FileInfoPo fileInfoPo) {
        return docInfoMapper.updateFileInfoPoWithMapper(fileInfoPo);
    }

    @Override
    public Map<String, Object> struFile(String id) {
        Map<String, Object> struMap = new HashMap<>();
        // A missing record and a missing file on disk both end in IDPExcepttion, so a bad id never
        // yields an empty map.
        DocFilePo docFilePo = fileSystemInterface.getById(id);
        if (docFilePo == null) {
            throw new IDPExcepttion(UniverController.int_(""));
        }
        File file = new File(docFilePo.getFilePath());
        if (!file.exists()) {
            log.error(id + NodeFoldController.transient_(""));
            throw new IDPExcepttion(UniverController.int_(""));
        }
        try (FileInputStream fis = new FileInputStream(file)) {
            // Reads the whole file into memory in one call sized by available(), then hands the
            // bytes to the DOCX converter, which builds the returned map.
            byte[] byt = new byte[fis.available()];
            fis.read(byt);
            struMap = Word2HtmlUtil.docxToHtmlForStru(id, new ByteArrayInputStream(byt));
        } catch (Exception e) {
            log.error(id + NodeFoldController.transient_("") + e.getMessage());
            throw new IDPExcepttion(e);
        }
        return struMap;
    }

    @Override
    public Long getDocTotal() {
        // Counts rows through the base MyBatis-Plus service with no condition.
        return this.count();
    }

    @Override
    public List<DocTemplateVo> getDocTemplate(String id,String keyWords) {
        List<DocTemplateVo> list = new ArrayList<>();
        // A blank id means list mode: every row where the int_ column equals 0, optionally
        // narrowed by a LIKE on keyWords. A non-blank id returns a one-element list for that row.
        if(StringUtils.isBlank(id)){
            QueryWrapper<FileInfoPo> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq(UniverController.int_(""),0);
            if(StringUtils.isNotBlank(keyWords)){
                queryWrapper.like(NodeFoldController.transient_(""),keyWords);
            }
            List<FileInfoPo> fileInfoPoList = this.list(queryWrapper);
            // Each row is copied into a DocInfoPo by matching property names, because
            // DocTemplateVo is built from DocInfoPo.
            list = (List<DocTemplateVo>) fileInfoPoList.stream().map(po -> new DocTemplateVo(BeanUtil.copyProperties(po, DocInfoPo.class))).collect(Collectors.toList());
            return list;
        }else{
            FileInfoPo docInfo = this.getById(id);
            list.add(new DocTemplateVo(BeanUtil.copyProperties(docInfo, DocInfoPo.class)));
            return list;
        }
    }

    @Override
    public List<Long> deleteFileInfoBatch(List<Long> fileIdList) {
        List<Long> notDeleteFileIdList = new ArrayList<>();
        // An id goes on the kept list when any checker returns a non-null isRelated result. The
        // break stops at the first such checker, so one occurrence is added only once.
        for (Long fileId : fileIdList) {
            if (CollUtil.isNotEmpty(fileCheckers)) {
                for (FileChecker fileChecker : fileCheckers) {
                    if (fileChecker.isRelated(fileId) != null) {
                        notDeleteFileIdList.add(fileId);
                        break;
                    }
                }
            }
        }
        // This changes the caller's list, so it must be modifiable. Afterwards fileIdList holds
        // only the ids passed to removeByIds. Example: [1,2,3] with 2 related removes 1 and 3 and
        // returns [2].
        fileIdList.removeAll(notDeleteFileIdList);
        this.removeByIds(fileIdList);
        return notDeleteFileIdList;
    }

    public List<DocInfoVo> getDocInfo(List<String> ids) {
        // Returns an empty list for null or empty ids, and also when the two lookups return
        // different counts.
        if (ObjectUtil.isNotNull(ids) && ids.size() > 0) {
            QueryWrapper<FileInfoPo> queryWrapper = new QueryWrapper<>();
            queryWrapper.in(NodeFoldController.transient_(""), ids);
            List<FileInfoPo> fileInfoPos = docInfoMapper.selectList(queryWrapper);
            List<DocFilePo> docFilePos = (List<DocFilePo>) fileSystemInterface.listByIds(ids);
            if (ObjectUtil.isNotNull(fileInfoPos) && ObjectUtil.isNotNull(docFilePos) && fileInfoPos.size() == docFilePos.size()) {
                List<DocInfoVo> docInfoVos = new ArrayList<>();
                // Pairs rows by position, matching the i-th FileInfoPo with the i-th DocFilePo.
                // Both queries must return rows in the same order for the merged fields to
                // describe one document.
                for (int i = 0, len = fileInfoPos.size(); i < len; i++) {
                    DocInfoVo docInfoVo = new DocInfoVo();
                    FileInfoPo fileInfoPo = fileInfoPos.get(i);
                    DocFilePo docFilePo = docFilePos.get(i);
                    docInfoVo.setId(fileInfoPo.getId());
                    docInfoVo.setName(fileInfoPo.getName());
                    docInfoVo.setPid(fileInfoPo.getPid());
                    docInfoVo.setFormat(fileInfoPo.getFormat());
                    docInfoVo.setDocConvert(fileInfoPo.getDocConvert());
                    docInfoVo.setFilePath(docFilePo.getFilePath());
                    docInfoVo.setPdfPath(docFilePo.getPdfPath());
                    docInfoVo.setFileSize(String.valueOf(docFilePo.getFileSize()));
                    docInfoVos.add(docInfoVo);
                }
                return docInfoVos;
            }
        }
        return Collections.emptyList();
    }

    @Override
    public DocInfoVo getDocInfoWithMapper(String id) {
        // Unlike getDocInfo(String), this reads the row through the mapper's own query and returns
        // an empty DocInfoVo, not null, for a blank id or a missing row. It does not set the
        // creator.
        if (StringUtils.isNotBlank(id)) {
            // Long.parseLong throws NumberFormatException for a non-numeric id.
            FileInfoPo fileInfoPo = docInfoMapper.getFileInfoPoWithMapper(Long.parseLong(id));
            if (fileInfoPo == null) {
                return new DocInfoVo();
            }
            DocFilePo docFilePo = fileSystemInterface.getById(id);
            DocInfoVo docInfoVo = new DocInfoVo();
            docInfoVo.setId(fileInfoPo.getId());
            docInfoVo.setName(fileInfoPo.getName());
            docInfoVo.setCreateTime(fileInfoPo.getCreateTime());
            docInfoVo.setPid(fileInfoPo.getPid());
            docInfoVo.setFormat(fileInfoPo.getFormat());
            docInfoVo.setFilePath(docFilePo.getFilePath());
            docInfoVo.setPdfPath(docFilePo.getPdfPath());
            docInfoVo.setDocConvert(fileInfoPo.getDocConvert());
            docInfoVo.setFileSize(String.valueOf(docFilePo.getFileSize()));
            return docInfoVo;
        }
        return new DocInfoVo();
    }

    // Collects the documents of every node below the query's pid; overwrites the query's pid per node
    private List<DocInfoVo> collectDocInfoByPid(QueryDocInfoDto query) {
        List<DocInfoVo> docInfoCollect = new ArrayList<>();
        List<NodeVo> nodeVoCollect = nodeRelevancyService.queryNodeIdByPid(query.getPid());
        for (NodeVo nodeVo : nodeVoCollect) {
            // Because the same query object is reused, its other filters apply to every node, and
            // the caller's query ends up holding the last node's id. Example: pid 5 with nodes 7
            // and 9 searches 7, then 9, and leaves pid 9.
            query.setPid(nodeVo.getId());
            List<DocInfoVo> docInfos = docInfoMapper.searchResult(query);
            docInfoCollect.addAll(docInfos);
        }
        return docInfoCollect;
    }

    @Override
    public DocInfoVo getDocInfo(String id) {
        // A blank id returns null, but an unmatched id returns an empty DocInfoVo. The DocFilePo
        // is fetched before that check.
        if (StringUtils.isNotBlank(id)) {
            QueryWrapper<FileInfoPo> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq(UniverController.int_(""), id);
            FileInfoPo fileInfoPo = docInfoMapper.selectOne(queryWrapper);
            DocFilePo docFilePo = fileSystemInterface.getById(id);
            DocInfoVo docInfoVo = new DocInfoVo();
            if (fileInfoPo == null) {
                return docInfoVo;
            }
            docInfoVo.setId(fileInfoPo.getId());
            docInfoVo.setName(fileInfoPo.getName());
            docInfoVo.setCreateTime(fileInfoPo.getCreateTime());
            docInfoVo.setCreator(fileInfoPo.getCreator());
            docInfoVo.setPid(fileInfoPo.getPid());
            docInfoVo.setFormat(fileInfoPo.getFormat());
            docInfoVo.setDocConvert(fileInfoPo.getDocConvert());
            docInfoVo.setFilePath(docFilePo.getFilePath());
            docInfoVo.setPdfPath(docFilePo.getPdfPath());
            docInfoVo.setFileSize(String.valueOf(docFilePo.getFileSize()));
            return docInfoVo;
        } else {
            return null;
        }
    }

    @Override
    public Map<String, List<Long>> getFoldAndFileOfId(Long pid) {
        Map<String, List<Long>> map = new HashMap<>();
        List<Long> fileId = new ArrayList<>();
        List<Long> allFoldIdList = new ArrayList<>();
        QueryDocInfoDto queryDocInfoDto = new QueryDocInfoDto();
        queryDocInfoDto.setPid(pid);
        // Gathers documents across every node related to pid before they are split into two lists.
        List<DocInfoVo> docInfoCollect = collectDocInfoByPid(queryDocInfoDto);
        docInfoCollect.forEach(docInfo -> {
            // An entry goes to the folder list only when its format equals the int_ value and
            // DocUtil.checkInitFold rejects its id. Everything else, including ids checkInitFold
            // accepts, goes to the file list.
            if (docInfo.getFormat().equals(UniverController.int_("")) && !DocUtil.checkInitFold(docInfo.getId())) {
                allFoldIdList.add(docInfo.getId());
            } else {
                fileId.add(docInfo.getId());
            }
        });
        map.put(UniverController.int_(""), fileId);
        map.put(NodeFoldController.transient_(""), allFoldIdList);
        return map;
    }

    @Override
    public Map<String, Object> queryFileInfo(QueryDocInfoDto query) {
        Map<String, Object> map = new HashMap<>();
        // The page built from the query limits only the listing. The three counts run as separate
        // queries with the same filters, so they cover every match.
        Page<DocInfoVo> page = query.getPage(DocInfoVo.class);
        List<DocInfoVo> fileInfoList = docInfoMapper.queryFileInfo(page, query);
        int fileAndFoldCount = docInfoMapper.queryFileAndFoldCount(query);
        int foldCount = docInfoMapper.queryFoldCount(query);
        int fileCount = docInfoMapper.queryFileCount(query);
        map.put(UniverController.int_(""), fileInfoList);
        map.put(NodeFoldController.transient_(""), fileInfoList.size());
        map.put(UniverController.int_(""), fileAndFoldCount);
        map.put(NodeFoldController.transient_(""), foldCount);
        map.put(UniverController.int_(""), fileCount);
        return map;
    }

    @Override
    public Map<String, Object> getFileHtml(String id) {
        // Long.valueOf rejects a non-numeric id with NumberFormatException before any bytes are
        // read. The result is whatever word2html builds from those bytes.
        Map<String, Object> returnMap = new HashMap<>();
        //获取文件bytes
        FileBytesInfo fileBytes = docInfoIoService.getFileBytesInfo(Long.valueOf(id));
        //转html字符串
        returnMap = Word2HtmlUtil.word2html(fileBytes, new HashMap<>());
        return returnMap;
    }

    @Override
    public boolean updateFileInfo(List<Map<String, String>> fileList) {
        // 待保存的对象集合
        List<FileInfoPo> fileInfoPos = new ArrayList<>();
        // The two lists are filled in step, one entry each per map in fileList, so both stores
        // receive matching batch updates.
        List<DocFilePo> docFilePos = new ArrayList<>();
        for (Map<String, String> file : fileList) {
            //从数据中获取待更改的对象信息
            DocFilePo docFilePo = fileSystemInterface.getById(Long.valueOf(String.valueOf(file.get(UniverController.int_("")))));
            // The file-system record and the document view are looked up through two separately
            // keyed values of the same map entry.
            FileInfoVo fileInfoVo = docInfoMapper.getFileInfo(String.valueOf(file.get(NodeFoldController.transient_(""))));
            // Rebuilds a FileInfoPo from the mapper's view, then overwrites the type, the optional
            // name, the creation time and the delete fields.
            FileInfoPo fileInfoPo = new FileInfoPo(fileInfoVo);
            // 将修改的内容添加到对象中
            fileInfoPo.setFsType(String.valueOf(file.get(UniverController.int_(""))));
            // The name changes in both stores only when the checked value is non-blank. Otherwise
            // the existing names are kept.
            if (StringUtils.isNotBlank(file.get(NodeFoldController.transient_("")))) {
                fileInfoPo.setName(file.get(UniverController.int_("")));
                docFilePo.setFileName(file.get(NodeFoldController.transient_("")));
            }
            // Creation time is copied from the file-system record so that both stores agree.
            fileInfoPo.setCreateTime(docFilePo.getCreateTime());
            // Setting the flag to 0 and clearing the delete time means an update also restores a
            // row that was marked deleted.
            fileInfoPo.setDeleteFlag(0);
            fileInfoPo.setDeleteTime(null);
            // 将对象添加到事例集合中
            docFilePos.add(docFilePo);
            fileInfoPos.add(fileInfoPo);
        }
        // 批量保存
        fileSystemInterface.updateBatchById(docFilePos);
        docInfoMapper.updateDocFile(fileInfoPos);
        // Always returns true. Failures surface only as exceptions from the two batch calls.
        return true;
    }

    @Override
    public boolean deleteFileInfo(Long fileId) {
        // Single-id counterpart of deleteFileInfoBatch. Here a related id aborts with a
        // RuntimeException instead of being returned to the caller.
        if (CollUtil.isNotEmpty(fileCheckers)) {
            for (FileChecker fileChecker : fileCheckers) {
                if (fileChecker.isRelated(fileId) != null) {
                    throw new RuntimeException(UniverController.int_(""));
                }
            }
        }
        // Returns the result of removeById, which is false when no row was removed.
        return removeById(fileId);
    }

    @Override
    public Map<String, List<Long>> getFoldAndFileOfIdForDelete(Long pid) {
        Map<String, List<Long>> map = new HashMap<>();
        List<Long> fileId = new ArrayList<>();
        List<Long> canDeleteFoldId = new ArrayList<>();
        List<Long> cantDeleteFile = new ArrayList<>();
        List<Long> cantDeleteFolds = new ArrayList<>();
        QueryDocInfoDto queryDocInfoDto = new QueryDocInfoDto();
        queryDocInfoDto.setPid(pid);
        List<DocInfoVo> docInfoCollect = collectDocInfoByPid(queryDocInfoDto);
        docInfoCollect.forEach(docInfo -> {
            // Only entries with a non-null format other than the int_ value are checked, and only
            // when checkers exist. With no checkers, no file id is collected at all.
            if (docInfo.getFormat() != null && !docInfo.getFormat().equals(UniverController.int_("")) && CollUtil.isNotEmpty(fileCheckers)) {
                boolean flag = false;
                for (FileChecker fileChecker : fileCheckers) {
                    // A related file blocks both itself and its direct parent. The parent's id is
                    // recorded so that folder is dropped from the deletable ones later.
                    if (fileChecker.isRelated(docInfo.getId()) != null) {
                        cantDeleteFile.add(docInfo.getId());
                        cantDeleteFolds.add(docInfo.getPid());
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    fileId.add(docInfo.getId());
                }
            }
            // Folders are recognised by the transient_ format value, and ids that
            // DocUtil.checkInitFold accepts are excluded.
            if (docInfo.getFormat().equals(NodeFoldController.transient_("")) && !DocUtil.checkInitFold(docInfo.getId())) {
                canDeleteFoldId.add(docInfo.getId());
            }
        });
        // Example: folder 10 holding related file 11 and free file 12 gives files [12],
        // cantDeleteFile [11] and cantDeleteFolds [10], and 10 leaves canDeleteFoldId. Higher
        // ancestors stay deletable.
        canDeleteFoldId.removeAll(cantDeleteFolds);

        map.put(UniverController.int_(""), fileId);
        map.put(NodeFoldController.transient_(""), canDeleteFoldId);
        map.put(UniverController.int_(""), cantDeleteFile);
        map.put(NodeFoldController.transient_(""), cantDeleteFolds);
        return map;
    }

    /**
     * Same single-row path as getDocTemplate with an id, but without the list wrapper.
     */
    public DocTemplateVo getDocTemplateById(String id) {
        FileInfoPo docInfo = this.getById(id);
        return new DocTemplateVo(BeanUtil.copyProperties(docInfo, DocInfoPo.class));
    }

    @Override
    public FileInfoPo getFileInfoPoWithMapper(Long id) {
        return docInfoMapper.getFileInfoPoWithMapper(id);
    }

    @Override
    public Map<String, Object> queryFileByFold(QueryDocInfoDto query) {
        Map<String, Object> map = new HashMap<>();
        Map<String, String> jsonConfigList = new HashMap<>();
        Map<Long,String> fileList = new HashMap<>();
        Long pid = query.getPid();
        List<String> searchFolds = query.getFsType();
        Page<FileInfoPo> page = query.getPage(FileInfoPo.class);

        // The folder is read up front only for its name, which is copied onto every returned item.
        NodePo fold = nodeService.getById(pid);
        QueryWrapper<FileInfoPo> queryWrapper = new QueryWrapper<>();
        // The LIKE filter on the name is added only when docName is non-empty.
        queryWrapper.like(StringUtils.isNotEmpty(query.getDocName()), NodeFoldController.transient_(""), query.getDocName());
        // When fsType values are given, pid is matched on one column and the types on another.
        // Without them, a single equality on pid is used. Both branches sort descending.
        if (searchFolds != null && !searchFolds.isEmpty()) {
            queryWrapper.eq(UniverController.int_(""), pid).in(NodeFoldController.transient_(""), searchFolds).orderByDesc(UniverController.int_(""));
        } else {
            queryWrapper.eq(NodeFoldController.transient_(""), pid).orderByDesc(UniverController.int_(""));
        }
        // Paging and counting use the same wrapper, so total is the full match count while the
        // records cover only one page.
        page = this.page(page, queryWrapper);
        long total = this.count(queryWrapper);
        List<FileInfoPo> fileInfoList = page.getRecords();
        // Loads every DocFilePo to map id to PDF path, and every doc type to map its id, as a
        // string, to its name.
        List<DocFilePo> docFilePos = fileSystemInterface.list();
        // json中文件子类型Id与文本对应
        List<DocTypeVo> docTypeList = docTypeService.getDocTypeList();
        docTypeList.forEach(docTypeVo -> jsonConfigList.put(String.valueOf(docTypeVo.getId()), docTypeVo.getDocTypeName()));
        docFilePos.forEach(docFilePo -> fileList.put(docFilePo.getId(),docFilePo.getPdfPath()));
        // 重组list内容
        List<FileInfoVo> fileInfoVoList = new FileInfoVo().getFileInfoVoList(BeanUtil.copyToList(fileInfoList, DocInfoPo.class));
        fileInfoVoList.forEach(fileInfoVo -> {
            fileInfoVo.setFoldName(fold.getName());
            // fsType is replaced by the type name. A type id with no match becomes null, and so
            // does the PDF path of an id with no DocFilePo.
            fileInfoVo.setFsType(jsonConfigList.get(fileInfoVo.getFsType()));
            fileInfoVo.setPdfPath(fileList.get(fileInfoVo.getId()));
        });

        map.put(NodeFoldController.transient_(""), fileInfoVoList);
        // This count covers only the current page. The overall number of matches is the total put
        // next.
        map.put(UniverController.int_(""), fileInfoVoList.size());
        map.put(NodeFoldController.transient_(""), total);
        return map;
    }

    public List<Map<String, Object>> getDocFileInfos(List<Long> ids) {
        return docInfoMapper.getDocFileInfos(ids);
    }

    @Override
    public Map<String, Object> searchResult(QueryDocInfoDto query) {
        Map<String, Object> map = new HashMap<>();
        // Searches every node related to the query's pid, using all of the query's other filters.
        List<DocInfoVo> docInfoCollect = collectDocInfoByPid(query);
        // When no document name is given, entries whose format equals the transient_ value are
        // dropped. A name search keeps them.
        if (StringUtils.isBlank(query.getDocName())) {
            docInfoCollect = docInfoCollect.stream().filter(docInfo -> {
                if (!docInfo.getFormat().equals(NodeFoldController.transient_(""))) {
                    return true;
                }
                return false;
            }).collect(Collectors.toList());
        }
        // The count is taken after filtering, so it always equals the length of the returned list.
        map.put(UniverController.int_(""), docInfoCollect.size());
        map.put(NodeFoldController.transient_(""), docInfoCollect);
        return map;
    }

    @Override
    public Map<String, Object> getFileStream(String id) {
        byte[] outBytes = null;
        Map<String, Object> map = new HashMap<>();
        // A missing row is logged and returns an empty map, a missing DocFilePo returns null, and
        // a missing file on disk returns the map with only the name and format.
        FileInfoPo fileInfoPo = docInfoMapper.getFileInfoPoWithMapper(Long.parseLong(id));
        if (fileInfoPo == null) {
            log.error(id + NodeFoldController.transient_(""));
            return map;
        }
        map.put(UniverController.int_(""), fileInfoPo.getName());
        map.put(NodeFoldController.transient_(""), fileInfoPo.getFormat());
        DocFilePo docFilePo = fileSystemInterface.getById(id);
        if (docFilePo == null) {
            return null;
        }
        File file = new File(docFilePo.getFilePath());
        if (!file.exists()) {
            log.error(id + UniverController.int_(""));
            return map;
        }
        try (FileInputStream fis = new FileInputStream(file)) {
            // Reads the file in one call sized by available(), and the bytes go into the map under
            // a third key.
            byte[] byt = new byte[fis.available()];
            fis.read(byt);
            outBytes = byt;
            map.put(NodeFoldController.transient_(""), outBytes);
        } catch (IOException e) {
            throw new BusinessException(UniverController.int_("") + fileInfoPo.getName() + NodeFoldController.transient_(""), e);
        }
        return map;
    }
}
