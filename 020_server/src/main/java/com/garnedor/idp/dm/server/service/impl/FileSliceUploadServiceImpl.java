/*
 * Receives a large file as numbered chunk files under breakdir, joins them into one file and
 * records it. saveChunck stores each chunk in a per-md5 directory. upload sorts the chunk files by
 * their numeric names, appends them in that order into a single output file and deletes each
 * chunk. It then either unpacks an archive format into folder nodes and documents, or saves one
 * DocFilePo and FileInfoPo with deleteFlag 2. cheackMd5 copies the records of an already stored
 * file with the same md5. submitDoc and cleanUploadedFile later act on the saved doc and node ids.
 */
package com.garnedor.idp.dm.server.service.impl;

import cn.hutool.core.thread.ThreadUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.util.AddressUtils;
import com.garnedor.idp.common.util.SnowFlakeUtil;
import com.garnedor.idp.common.util.file.FileUtil;
import com.garnedor.idp.dm.server.controller.NodeFoldController;
import com.garnedor.idp.dm.server.controller.UniverController;
import com.garnedor.idp.dm.server.enums.DocFormatEnum;
import com.garnedor.idp.dm.server.mapper.DocInfoMapper;
import com.garnedor.idp.dm.server.mapper.NodeFoldMapper;
import com.garnedor.idp.dm.server.schedule.ThreadPoolToPdf;
import com.garnedor.idp.dm.server.util.DocUtil;
import com.garnedor.idp.dto.DocInfoDto;
import com.garnedor.idp.dto.NodeDto;
import com.garnedor.idp.dto.UploadDto;
import com.garnedor.idp.interf.DocService;
import com.garnedor.idp.interf.DocVersionService;
import com.garnedor.idp.interf.FileSliceUploadService;
import com.garnedor.idp.interf.FileSystemInterface;
import com.garnedor.idp.interf.NodeFoldService;
import com.garnedor.idp.interf.NodeRelevancyService;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.po.DocVersion;
import com.garnedor.idp.po.FileInfoPo;
import com.garnedor.idp.po.NodePo;
import com.garnedor.idp.po.NodeRelevancyPo;
import com.garnedor.idp.vo.DocInfoVo;
import com.garnedor.idp.vo.FileInfoVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Resource;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * @description: 大文件分片上传
 */
@Service
public class FileSliceUploadServiceImpl implements FileSliceUploadService {

    private static final Logger log = LoggerFactory.getLogger(FileSliceUploadServiceImpl.class);

    /**
     * Root for chunk directories, merged archives and unpack output; each path built under it here
     * is checked by requireInside.
     */
    @Value("${docbase.breakdir}")
    private String breakdir;

    /**
     * Destination directory for merged files whose format is not in DocFormatEnum's list.
     */
    @Value("${docbase.savePath}")
    private String savePath;

    /**
     * Base directory for the contrast path that upload sets for one particular format.
     */
    @Value("${docbase.pdfPath}")
    private String pdfPath;

    @Resource
    private DocService docService;

    @Resource
    private NodeFoldService nodeService;

    @Resource
    private DocInfoMapper docInfoMapper;

    @Resource
    private NodeRelevancyService nodeRelevancyService;

    @Resource
    private DocVersionService docVersionService;

    @Resource
    private NodeFoldMapper nodeFoldMapper;

    /**
     * Store of DocFilePo rows; it is queried by md5 here and used to insert new file rows.
     */
    @Resource
    private FileSystemInterface fileSystemInterface;

    /**
     * Looks up stored files by md5. On a hit, the first match's id is passed to copyFileInfo,
     * which makes new records under the given pid and name, so no chunks are needed. With no match
     * the returned object is empty.
     */
    @Override
    public JSONObject cheackMd5(UploadDto uploadDto) {
        JSONObject result = new JSONObject();
        QueryWrapper<DocFilePo> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq(UniverController.int_(""), uploadDto.getMd5());
        List<DocFilePo> docFilePoList = fileSystemInterface.list(queryWrapper);
        if (docFilePoList != null && !docFilePoList.isEmpty()) {
            Map<String, Object> fileResultMap = copyFileInfo(String.valueOf(docFilePoList.get(0).getId()), uploadDto.getPid(), uploadDto.getFileName(), uploadDto.getFsType());
            // Copies entries of the map returned by copyFileInfo into the response.
            result.put(NodeFoldController.transient_(""), fileResultMap.get(UniverController.int_("")));
            result.put(NodeFoldController.transient_(""), fileResultMap.get(UniverController.int_("")));
            result.put(NodeFoldController.transient_(""), fileResultMap.get(UniverController.int_("")));
        }
        return result;
    }

    /**
     * Returns an empty JSONObject for every input; the dto is not read.
     */
    @Override
    public JSONObject cheackDoc(UploadDto uploadDto) {

        JSONObject result = new JSONObject();

        return result;
    }

    /**
     * Stores one chunk named fileChunkName in a directory named md5 plus this host's IP under
     * breakdir, and returns the names now in that directory. When fileChunkName equals
     * lastChunkName an extra flag entry is added. Any failure is logged and rethrown as
     * BusinessException.
     */
    @Override
    public JSONObject saveChunck(MultipartFile file, String fileChunkName, String md5, Long chunkSize, String lastChunkName) {
        try {
            JSONObject result = new JSONObject();
            String localIp = AddressUtils.getLocalHostExactAddress().getHostAddress();
            // requireInside rejects an md5 or chunk name that would resolve outside breakdir, such
            // as one containing "..".
            File chunkDir = requireInside(new File(breakdir + File.separator), new File(breakdir + File.separator + md5 + localIp));
            File fileChunk = requireInside(chunkDir, new File(breakdir + File.separator + md5 + localIp +File.separator + fileChunkName));
            FileUtil.createFilePath(fileChunk);
            // A chunk already present with exactly chunkSize bytes is not rewritten, so a retried
            // chunk is skipped. Example: chunkSize 5242880 and an existing file of 5242880 bytes
            // skips the copy, while a 1048576-byte file is overwritten. A null chunkSize throws on
            // unboxing and ends in the BusinessException below.
            if ( !fileChunk.exists() || fileChunk.length() != chunkSize ) {
                FileUtils.copyInputStreamToFile(file.getInputStream(), fileChunk);
            }
            // Listed after the write, so the response includes this chunk's name.
            result.put(NodeFoldController.transient_(""), new File(breakdir + File.separator + md5 + localIp).list());
            if (StringUtils.equals(fileChunkName, lastChunkName)) {
                result.put(UniverController.int_(""), true);
            }
            return result;
        } catch (Exception e) {
            log.error(NodeFoldController.transient_(""),e);
            throw new BusinessException(UniverController.int_(""), e);
        }
    }

    /**
     * Merges the chunks for uploadDto's md5 into a new file named from a random UUID and records
     * the result. Archive formats go to buildDocsFromArchive and return its tree. Other formats
     * become one DocFilePo and FileInfoPo, plus a background PDF conversion when DocUtil gives a
     * PDF path. Any failure is logged and rethrown as BusinessException.
     */
    @Override
    public JSONObject upload(UploadDto uploadDto) {
        try {
            JSONObject resultJson = new JSONObject();
            String md5 = uploadDto.getMd5();
            String fileName = uploadDto.getFileName();
            Long pid = uploadDto.getPid();
            String fsType = uploadDto.getFsType();
            int isFold = uploadDto.getIsFold();

            File dirFile = requireInside(new File(breakdir + File.separator), new File(breakdir + File.separator + md5 + File.separator));
            // listFiles returns null when the directory is missing; requireNonNull turns that into
            // an exception caught below.
            List<File> fileList = new ArrayList<>(Arrays.asList(Objects.requireNonNull(dirFile.listFiles())));
            // Orders chunks by their file names parsed as ints, so names 1, 10, 2 sort as 1, 2, 10
            // rather than in text order. A name that is not an integer throws
            // NumberFormatException.
            fileList.sort(new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByIndex((File) o1, (File) o2);
                }

                public int compareByIndex(File f1, File f2) {
                    if (Integer.parseInt(f1.getName()) < Integer.parseInt(f2.getName())) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });
            //合并后的文件信息
            String formate = uploadDto.getFormat();
            String resultFileName = UUID.randomUUID().toString().replace(NodeFoldController.transient_(""),"");

            File outputFile;
            List<String> formatList = DocFormatEnum.getFormatList();
            // Archive formats are written into breakdir as a temporary file for unpacking; other
            // formats go straight to savePath as the stored file.
            if(formatList.contains(formate)) {
                outputFile = requireInside(new File(breakdir + File.separator), new File(breakdir + File.separator + resultFileName +UniverController.int_("")+ formate));
            } else {
                outputFile = requireInside(new File(savePath + File.separator), new File(savePath + File.separator + resultFileName + NodeFoldController.transient_("") + formate));
            }

            FileUtil.createFilePath(outputFile);
            // Each transferTo writes at the output channel's current position and advances it, so
            // chunks are laid back to back in sorted order.
            FileChannel outputChannel = new FileOutputStream(outputFile).getChannel();
            FileChannel inputChannel;
            for (File chunkFile : fileList) {
                inputChannel = new FileInputStream(chunkFile).getChannel();
                try {
                    inputChannel.transferTo(0, inputChannel.size(), outputChannel);
                } catch (Exception e) {
                    log.error(UniverController.int_(""),e);
                    throw new BusinessException(NodeFoldController.transient_(""),e);
                } finally {
                    // Runs whether or not the transfer succeeded, so each chunk is closed and
                    // removed once it has been read.
                    inputChannel.close();
                    chunkFile.delete();
                }
            }
            
            //判断格式是否是压缩文件 创建对应实体类信息
            if(formatList.contains(formate)) {
                // This branch returns here, so the chunk-directory removal below runs only for
                // non-archive formats.
                List<DocInfoVo> docInfoVoList = buildDocsFromArchive(pid,outputFile.getPath(), isFold, formate);
                resultJson.put(UniverController.int_(""), docInfoVoList);
                return resultJson;
            } else {
                // 非压缩 参数
                File docPdfPath = DocUtil.getPdfPath(formate);
                String docFormat = FileUtil.getDocFormat(outputFile);
                DocFilePo file = new DocFilePo(null, fileName, outputFile.getPath(), null, outputFile.getPath(),
                        outputFile.length(), md5);
                if (docPdfPath!=null) {
                    file.setPdfPath(docPdfPath.getPath());
                } else{
                    file.setPdfPath(outputFile.getPath());
                }
                // Only for the format matching this value is a contrast path under pdfPath set.
                if (NodeFoldController.transient_("").equals(formate)) {
                    file.setContrastPath(pdfPath + File.separator + resultFileName +UniverController.int_(""));
                }
                // Saving the DocFilePo first fills its id, which the FileInfoPo constructor then
                // receives twice, so both records share one id.
                fileSystemInterface.save(file);
                FileInfoPo fileInfoPo = new FileInfoPo(file.getId(), fileName, docFormat, pid, fsType,
                        111, file.getId(), 0);
                // deleteFlag 2 is the value cleanUploadedFile queries for when called without ids.
                fileInfoPo.setDeleteFlag(2);
                if (docPdfPath != null) {
                    fileInfoPo.setDocConvert(2);
                } else {
                    fileInfoPo.setDocConvert(0);
                }
                docService.save(fileInfoPo);
                if (docPdfPath != null) {
                    // Started after docService.save, so fileInfoPo already has its id. The request
                    // returns without waiting for the conversion.
                    ThreadUtil.execute(() -> DocUtil.toPdfThread(fileInfoPo.getId(), outputFile,docPdfPath));
                }
                resultJson.put(NodeFoldController.transient_(""), file.getId());
                resultJson.put(UniverController.int_(""), file.getFilePath());
                resultJson.put(NodeFoldController.transient_(""), fileInfoPo);
            }


            //删除之前的临时文件
            if (dirFile.isDirectory() && dirFile.exists()) {
                // File.delete removes a directory only when it is empty; the merge loop deleted
                // each chunk it read.
                dirFile.delete();
            }
            return resultJson;
        } catch (Exception e) {
            log.error(UniverController.int_(""),e);
            throw new BusinessException(NodeFoldController.transient_(""),e);
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * check. Path.startsWith matches whole name elements, so /data/break2 does not count as inside
     * /data/break. Returns target unchanged when inside, otherwise throws IOException.
     */
    private static File requireInside(File base, File target) throws IOException {
        if (!target.getCanonicalFile().toPath().startsWith(base.getCanonicalFile().toPath())) {
            throw new IOException("Path is outside of " + base.getPath() + ": " + target.getPath());
        }
        return target;
    }

    // 解压压缩包 根据pid 创建树并返回
    private List<DocInfoVo> buildDocsFromArchive(Long pid, String zipPath, int isFold, String format) {
        List<DocInfoVo> docInfoVoList = new ArrayList<>();
        try {
            // A pid with no row gives a null node, and getPath then throws; this ends in the
            // BusinessException below.
            NodePo node = nodeService.getById(pid);
            String path = node.getPath();
            List<NodeDto> nodes = new ArrayList<>();
            List<DocInfoDto> docs = new ArrayList<>();
            Map<Long,NodeDto> nodeMap = new HashMap<>();
            if (NodeFoldController.transient_("").equals(format)) {
                DocUtil.unzipFile(zipPath, breakdir, path, nodes, docs, docInfoVoList, 2);
            } else if (UniverController.int_("").equals(format)) {
                DocUtil.untarFile(zipPath, breakdir, path, nodes, docs, docInfoVoList, 2);
            }
            log.info(NodeFoldController.transient_(""));
            //生成树
            DocUtil.buildNodeAndDoc(nodes, docs, nodeMap);
            log.info(UniverController.int_(""));
            //拷贝文件
            DocUtil.copyFileToSavePath(docs);
            log.info(NodeFoldController.transient_(""));
            docInfoVoList = buildSortedDocInfos(isFold, nodes, docs, pid, nodeMap);
            log.info(UniverController.int_(""));
            //创建异步任务 生成pdf文件和对比文件
            ThreadPoolToPdf.ThreadPool(docs);
        } catch (Exception e) {
            throw new BusinessException(NodeFoldController.transient_(""), e);
        }
        return docInfoVoList;
    }

    /**
     * With null or empty ids, collects every doc and node at deleteFlag 2 from the mappers and
     * returns null if there are none. Otherwise it takes the two id lists from the map; a missing
     * key gives null, and addAll throws. The transaction rolls back cleanDoc if cleanNode fails.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public JSONObject cleanUploadedFile(Map<String, List<Long>> ids) {
        JSONObject jsonObject = new JSONObject();
        // Status 10000 is set before any work and kept in the returned object.
        jsonObject.put(UniverController.int_(""), 10000);

        List<Long> nodeIds = new ArrayList<>();
        List<Long> docIds = new ArrayList<>();
        if (ids == null || ids.isEmpty()) {
            //删除标志为2的文件和目录
            List<DocFilePo> docFilePos = docInfoMapper.getDocFiles(null, 2);
            List<NodePo> nodePos = nodeFoldMapper.getNodes(null, 2);
            if (ObjectUtils.isEmpty(docFilePos) && ObjectUtils.isEmpty(nodePos)) {
                return null;
            }
            for (DocFilePo po : docFilePos) {
                if (po != null && po.getId() != null) {
                    docIds.add(po.getId());
                }
            }
            for (NodePo po : nodePos) {
                if (po != null && po.getId() != null) {
                    nodeIds.add(po.getId());
                }
            }
        } else {
            docIds.addAll(ids.get(NodeFoldController.transient_("")));
            nodeIds.addAll(ids.get(UniverController.int_("")));
        }
        if (!docIds.isEmpty()) {
            docInfoMapper.cleanDoc(docIds);
        }
        if (!nodeIds.isEmpty()) {
            nodeFoldMapper.cleanNode(nodeIds);
        }

        jsonObject.put(NodeFoldController.transient_(""), UniverController.int_(""));
        return jsonObject;
    }

    /**
     * Pulls doc and node maps from params, turns each entry's id into a Long, then sends the doc
     * list to docService.updateFileInfo and saveDocVersions and the node ids to updateNode.
     * Returns true whenever it does not throw.
     */
    @Override
    public boolean submitDoc(Map<String, Object> params) {

        List<Map<String,Object>> docInfoList = (List<Map<String,Object>>) params.get(UniverController.int_(""));
        List<Map<String,Object>> nodeList = (List<Map<String,Object>>) params.get(NodeFoldController.transient_(""));
        // A missing value here makes toString throw before any update runs.
        String deleteDocId = params.get(UniverController.int_("")).toString();

        List<Long> nodeIds = new ArrayList<>();
        List<Long> docIds = new ArrayList<>();

        if (docInfoList != null && !docInfoList.isEmpty()) {
            for (Map<String,Object> map: docInfoList) {
                // String.valueOf then Long.valueOf accepts ids held as numbers or strings; a null
                // id becomes "null" and throws NumberFormatException.
                docIds.add(Long.valueOf(String.valueOf(map.get(NodeFoldController.transient_("")))));
            }
        }

        if (nodeList != null && !nodeList.isEmpty()) {
            for (Map<String,Object> map: nodeList) {
                nodeIds.add(Long.valueOf(String.valueOf(map.get(UniverController.int_("")))));
            }
        }

        if (!docIds.isEmpty()) {
            docService.updateFileInfo(docInfoList);
            // Runs only when docs were submitted; the order of docIds decides which one becomes
            // the current version.
            saveDocVersions(docIds, deleteDocId);
        }
        if (!nodeIds.isEmpty()) {
            nodeFoldMapper.updateNode(nodeIds);
        }
        return true;
    }

    /**
     * 创建返回的树
     */
    private List<DocInfoVo> buildSortedDocInfos(int isFold, List<NodeDto> nodes, List<DocInfoDto> docs, Long pid, Map<Long, NodeDto> nodeMap) {

        List<NodeRelevancyPo> sortList = new ArrayList<>();
        List<DocInfoVo> sortObjectList2 = new ArrayList<>();
        List<DocInfoDto> nestedDocs = new ArrayList<>();
        List<String> docIds = new ArrayList<>();
        List<NodeDto> nodeList = new ArrayList<>();
        DocUtil.buildSortObjectList(pid, nodes, sortList, nestedDocs, docs, docIds, nodeList, sortObjectList2);
        int n = 0;
        for (int i = 0; i < sortList.size(); i++) {
            // n advances together with i, so each relation is checked once, in list order.
            if (sortList.get(n).getPid().equals(pid)) {
                NodeDto nodeDto = nodeMap.get(sortList.get(n).getCid());
                sortObjectList2.add(new DocInfoVo(nodeDto));
            }
            n++;
        }
        fillNestedDocInfos(sortObjectList2, docs, sortList,nodeMap);
        DocUtil.saveDocAndNode(isFold, pid, nodeMap,nestedDocs, nodes, docIds, nodeList);
        return sortObjectList2;
    }

    /**
     * Recursively gives each entry whose format matches this value a child list: first the
     * documents whose pid is its id, then the nodes linked to it by relations. Recursion stops at
     * entries with another format. Each level rescans all docs and relations.
     */
    private List<DocInfoVo> fillNestedDocInfos(List<DocInfoVo> parentDocInfoVos, List<DocInfoDto> nestedDocInfos, List<NodeRelevancyPo> sortList,Map<Long, NodeDto> nodeMap){
        for (DocInfoVo nPo : parentDocInfoVos) {
            if (UniverController.int_("").equals(nPo.getFormat())) {
                List<DocInfoVo> docList = new ArrayList<>();
                for (DocInfoDto docInfo : nestedDocInfos) {
                    if (nPo.getId().equals(docInfo.getPid())) {
                        DocInfoVo docInfoPo = new DocInfoVo(docInfo);
                        docList.add(docInfoPo);
                    }
                }
                for (NodeRelevancyPo relevancyPo : sortList) {
                    if (relevancyPo.getPid().equals(nPo.getId())) {
                        NodeDto nodeDto = nodeMap.get(relevancyPo.getCid());
                        DocInfoVo docInfoVo = new DocInfoVo(nodeDto);
                        docList.add(docInfoVo);
                    }
                }
                nPo.setDocInfoVoList(docList);
                fillNestedDocInfos(docList, nestedDocInfos, sortList,nodeMap);
            }
        }
        return parentDocInfoVos;
    }

    /**
     * 复制fileInfo数据
     */
    @Transactional(rollbackFor = Exception.class)
    private Map<String, Object> copyFileInfo(String id, Long pid, String fileName, String fsType) {
        //复制fileInfo数据
        FileInfoVo fileInfoVo = docInfoMapper.getFileInfo(id);
        FileInfoPo fileInfoPo = new FileInfoPo(fileInfoVo);
        DocFilePo docFilePo = fileSystemInterface.getById(id);
        LocalDateTime localDateTime = LocalDateTime.now();
        docFilePo.setId(null);
        docFilePo.setFileName(fileName);
        docFilePo.setCreateTime(localDateTime);
        boolean saveFileResult = fileSystemInterface.save(docFilePo);
        fileInfoPo.setId(docFilePo.getId());
        fileInfoPo.setLogo(docFilePo.getId());
        fileInfoPo.setPid(pid);
        fileInfoPo.setName(fileName);
        fileInfoPo.setCreateTime(localDateTime);
        fileInfoPo.setDeleteFlag(2);
        fileInfoPo.setFsType(fsType);
        boolean saveInfoResult = docService.save(fileInfoPo);
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put(UniverController.int_(""), docFilePo.getId());
        resultMap.put(NodeFoldController.transient_(""), fileInfoPo);
        // The flag entry records whether both saves returned true.
        if (saveFileResult && saveInfoResult) {
            resultMap.put(UniverController.int_(""), true);
        } else {
            resultMap.put(NodeFoldController.transient_(""), false);
        }
        return resultMap;
    }

    /**
     * 保存文件版本信息
     */
    private void saveDocVersions(List<Long> docIds, String docId) {
        if (StringUtils.isNotBlank(docId)) {
            List<DocVersion> newDocVersionList = new ArrayList<>();
            List<Long> deleteDocIds = new ArrayList<>();
            deleteDocIds.add(Long.valueOf(docId));
            //获取原来的版本
            QueryWrapper<DocVersion> docVersionQueryWrapper = new QueryWrapper<>();
            docVersionQueryWrapper.eq(NodeFoldController.transient_(""), docId);
            DocVersion originDocVersion = docVersionService.getOne(docVersionQueryWrapper);
            if (originDocVersion != null) {
                buildVersionChain(docIds, originDocVersion, newDocVersionList, deleteDocIds);
                docVersionService.removeById(originDocVersion);
                docVersionService.saveBatch(newDocVersionList);
            } else {
                DocVersion removeDoc = this.createDocVersion(Long.valueOf(docId), null, 1);
                newDocVersionList.add(removeDoc);
                buildVersionChain(docIds, removeDoc, newDocVersionList, deleteDocIds);
                docVersionService.saveBatch(newDocVersionList);
            }
            docService.removeByIds(deleteDocIds);
        }
    }

    /**
     * 创建文件版本链
     */
    private void buildVersionChain(List<Long> docIds, DocVersion docVersion, List<DocVersion> docVersionList, List<Long> deleteDocIds) {
        for (int i = 0; i < docIds.size(); i++) {
            if (i == docIds.size()-1) {
                DocVersion newDocVersion = this.createDocVersion(docIds.get(i), docVersion, 0);
                docVersionList.add(newDocVersion);
            } else {
                deleteDocIds.add(docIds.get(i));
                DocVersion newDocVersion = this.createDocVersion(docIds.get(i), docVersion, 1);
                docVersionList.add(newDocVersion);
            }
        }
    }

    /**
     * Builds one version row for docId, with deleteFlag and the current time.
     */
    private DocVersion createDocVersion(Long docId, DocVersion docVersion, int deleteFlag){
        LocalDateTime localDateTime = LocalDateTime.now();
        DocVersion newDocVersion = new DocVersion();
        newDocVersion.setDocId(docId);
        if (docVersion == null) {
            // A null base starts a new chain with a snowflake reference and number 0.
            newDocVersion.setVersionReference(SnowFlakeUtil.getFlowIdInstance().nextId());
            newDocVersion.setVersionNumber(0);
        } else {
            //获取版本信息
            newDocVersion.setVersionReference(docVersion.getVersionReference());
            newDocVersion.setVersionNumber(docVersion.getVersionNumber()+1);
            // Writes the new number back into the base, so repeated calls with one base count
            // upward: a base at 0 yields 1, then 2.
            docVersion.setVersionNumber(newDocVersion.getVersionNumber());
        }
        newDocVersion.setDeleteFlag(deleteFlag);
        newDocVersion.setCreateTime(localDateTime);
        return newDocVersion;
    }
}
