/*
 * Handles chunked file uploads. saveChunck pushes each chunk to the file server and records it
 * under a shared chunk id. upload later downloads every chunk recorded for that id, joins them in
 * memory and writes a local temporary file, which is either unpacked into a folder and document
 * tree (archive formats listed in DocFormatEnum) or stored as one document. cheackMd5 with
 * fastUpload reuses an already stored file with the same md5, copying its file and document
 * records under a new id instead of receiving the bytes again. submitDoc then updates the uploaded
 * documents and folders and records version history, and cleanUploadedFile deletes documents and
 * nodes by id or by the value 2 that fastUpload and the unpack helpers use.
 */
package com.garnedor.idp.dm.server.docmgmt.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.garnedor.idp.common.cheackfileformat.CheckFileFormat;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.util.file.FileUtil;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.dio.api.FileServerService;
import com.garnedor.idp.dm.server.controller.UniverController;
import com.garnedor.idp.dm.server.docmgmt.mapper.DocInfoMapper;
import com.garnedor.idp.dm.server.docmgmt.mapper.NodeFoldMapper;
import com.garnedor.idp.dm.server.docmgmt.service.DocFileChunkInfoService;
import com.garnedor.idp.dm.server.doctypes.controller.NodeTypeRelevancyController;
import com.garnedor.idp.dm.server.enums.DocFormatEnum;
import com.garnedor.idp.dm.server.util.DocUtil;
import com.garnedor.idp.docmanger.file.dto.DocumentUploadRequestDto;
import com.garnedor.idp.dto.DocInfoDto;
import com.garnedor.idp.dto.NodeDto;
import com.garnedor.idp.dto.UploadDto;
import com.garnedor.idp.interf.DocFileService;
import com.garnedor.idp.interf.DocInfoIoService;
import com.garnedor.idp.interf.DocInfoService;
import com.garnedor.idp.interf.DocVersionService;
import com.garnedor.idp.interf.FileSliceUploadService;
import com.garnedor.idp.interf.NodeFoldService;
import com.garnedor.idp.po.DocFileChunkInfoPo;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.po.DocInfoPo;
import com.garnedor.idp.po.DocVersion;
import com.garnedor.idp.po.NodePo;
import com.garnedor.idp.po.NodeRelevancyPo;
import com.garnedor.idp.vo.DocInfoVo;
import com.garnedor.idp.vo.FileInfoVo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.internal.StringUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 文件分片服务实现类
 * </p>
 */
@Service
public class FileSliceUploadServiceImpl implements FileSliceUploadService {

    private static final Logger log = LoggerFactory.getLogger(FileSliceUploadServiceImpl.class);

    /**
     * 本地临时文件地址
     */
    @Value("${idp.file-server.localTmp}")
    private String localTmpPath;

    @Resource
    private DocFileChunkInfoService docFileChunkInfoService;

    @Resource
    private DocFileService docFileService;

    @Resource
    private FileServerService fileServerService;

    @Resource
    private DocInfoIoService docInfoIoService;

    @Autowired
    private DocInfoMapper docInfoMapper;

    @Resource
    private NodeFoldMapper nodeFoldMapper;

    @Resource
    private NodeFoldService nodeFoldService;

    @Resource
    private DocVersionService docVersionService;

    @Autowired
    private CheckFileFormat checkFileFormat;

    @Resource
    private DocInfoService docInfoService;
    /**
     * 新生成的临时文件地址
     */
    private static String tmpBasePath;
    private static String pdfBasePath;

    /**
     * Normalizes the configured temp directory once at startup. Separators matched by the pattern
     * become the platform separator, and a trailing separator is added, so /data/tmp becomes
     * /data/tmp/ and the name concatenated in upload is a child of that directory.
     * Matcher.quoteReplacement is required because on Windows the separator is a backslash, which
     * replaceAll would otherwise treat as an escape in the replacement text.
     */
    @PostConstruct
    public void init() {
        // 统一路径分隔符
        localTmpPath = localTmpPath.replaceAll(NodeTypeRelevancyController.else_(""), Matcher.quoteReplacement
                (File.separator));
        if (!localTmpPath.endsWith(File.separator)) {
            localTmpPath = localTmpPath + File.separator;
        }
        // tmpBasePath and pdfBasePath are static but assigned from this instance, so they hold
        // null until init has run; after that both equal the normalized localTmpPath.
        tmpBasePath = localTmpPath ;
        pdfBasePath = localTmpPath ;
    }

    /**
     * Stores one chunk on the file server and records the returned value with the chunk id and the
     * chunk number. chunkNumber must parse as a long, otherwise the NumberFormatException is
     * wrapped in a BusinessException like any other failure here.
     */
    @Override
    public JSONObject saveChunck(MultipartFile file, String chunkNumber, String md5, Long currentChunkSize,
                                  String totalChunks,String chunkId) {
        try {
            String path = fileServerService.upload(file);
            DocFileChunkInfoPo docFileChunkInfo = new DocFileChunkInfoPo(null,chunkId,path,Long.parseLong(chunkNumber));
            docFileChunkInfoService.save(docFileChunkInfo);
            // The response lists every chunk saved so far for this chunk id, including the one
            // just saved.
            List<DocFileChunkInfoPo> infoList = docFileChunkInfoService.listByIdentification(chunkId);
            JSONObject res = new JSONObject();
            res.put(NodeTypeRelevancyController.else_(""), infoList);
            // Completion is detected by comparing chunk number and total as strings, so chunk 5 of
            // 5 is marked but 05 against 5 is not; missing or repeated chunk numbers are not
            // checked.
            if (StringUtils.equals(chunkNumber, totalChunks)) {
                res.put(UniverController.break_(""), true);
            }
            return res;
        } catch (Exception e) {
            log.error(NodeTypeRelevancyController.else_(""),e);
            throw new BusinessException(UniverController.break_(""),e);
        }
    }

    /**
     * Joins all chunks of uploadDto's chunk id into a local file and imports it. Once the chunk
     * list has been loaded, the finally block removes the local file, the chunk records and the
     * chunk files on the file server, whether the import succeeded or threw.
     */
    @Override
    public JSONObject upload(UploadDto uploadDto) {
        JSONObject jsonObject;
        // 校验文件格式
        boolean validFileFormat = checkFileFormat.isValidFileFormat(uploadDto.getFormat());
        // 待删除 chunkInfo
        List<DocFileChunkInfoPo> chunkInfoList = null;
        // 是否成功
        boolean flag = false;
        List<DocInfoVo> docInfoVoList = null;
        // 临时文件
        File tempFile = null;
        Long docId = null;
        try {
            JSONObject jsonObjectNew = new JSONObject();
            //如果是不是拦截的文件格式
            if (!validFileFormat) {
                // A format rejected by isValidFileFormat returns before chunkInfoList is loaded,
                // so the finally block leaves that upload's chunks in place.
                jsonObjectNew.put(NodeTypeRelevancyController.else_(""), true);
                jsonObjectNew.put(UniverController.break_(""),
                        NodeTypeRelevancyController.else_(""));
                jsonObject = jsonObjectNew;
                return jsonObject;
            }
            String format = uploadDto.getFormat();
            int isFold = uploadDto.getIsFold();
            Long pid = uploadDto.getPid();
            String fsType = uploadDto.getFsType();
            String fileName = uploadDto.getFileName();
            // 查询所有的文件片段
            chunkInfoList = docFileChunkInfoService.listByIdentification(uploadDto.getChunkId());
            // 合并所有的文件片段
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Chunks are concatenated in the order listByIdentification returns them; the stored
            // chunk number is not used for ordering here. The whole file is held in memory, and
            // each toByteArray call below copies it again.
            for (DocFileChunkInfoPo docFileChunkInfo : chunkInfoList) {
                baos.write(fileServerService.download(docFileChunkInfo.getTempPath()));
            }
            // 创建本地临时文件
            File localTmpFile = new File(localTmpPath + IdUtils.fastSimpleUUID() + NodeTypeRelevancyController.else_("")+format);
            File localTmpDir = new File(localTmpPath).getCanonicalFile();
            // Resolving both paths canonically keeps the file inside the temp directory. Because
            // format is appended to the file name, a format containing separators and .. segments
            // could point elsewhere; that case throws, and the catch below turns it into a
            // BusinessException.
            if (!localTmpFile.getCanonicalFile().toPath().startsWith(localTmpDir.toPath())) {
                throw new IllegalArgumentException("Invalid file format: " + format);
            }
            tempFile = localTmpFile;
            // try-with-resources closes the stream before the file is read by the unpack helpers
            // or deleted in finally.
            try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                fos.write(baos.toByteArray());
                fos.flush();
            }
            List<String> formatList = DocFormatEnum.getFormatList();
            // 如果是压缩包类型
            if (formatList.contains(format)) {
                // Archive formats are unpacked into folders and documents under pid, and the
                // response carries the resulting tree instead of a single document id.
                docInfoVoList = processCompressedFile(pid, tempFile.getPath(), isFold, format);
                jsonObjectNew.put(UniverController.break_(""), docInfoVoList);
                jsonObject = jsonObjectNew;
                return jsonObject;
            } else {
                // 不是压缩文件
                MockMultipartFile multipartFile = new MockMultipartFile(fileName + UniverController.break_("")
                        + format, fileName + NodeTypeRelevancyController.else_("") + format,
                        null, baos.toByteArray());
                Long FSType = null;
                // A blank fsType leaves the type null; a non-numeric one throws
                // NumberFormatException, which is wrapped below.
                if (!StringUtil.isBlank(fsType)) {
                    FSType = Long.valueOf(fsType);
                }
                // The merged bytes travel as an in-memory MultipartFile with a null content type,
                // so saveDocInfo can take them like a direct upload.
                DocumentUploadRequestDto documentUploadRequestDto = new DocumentUploadRequestDto(null, pid, fileName, multipartFile, FSType, format);
                docId = docInfoIoService.saveDocInfo(documentUploadRequestDto, false);
                jsonObjectNew.put(UniverController.break_(""), docId);
                // The response pairs the new document id with the document details read back
                // through getDocInfoWithMapper.
                jsonObjectNew.put(NodeTypeRelevancyController.else_(""), docInfoService.getDocInfoWithMapper(String.valueOf(docId)));
                jsonObject = jsonObjectNew;
                return jsonObject;
            }
        } catch (Exception e) {
            log.error(NodeTypeRelevancyController.else_(""), e);
            throw new BusinessException(UniverController.break_(""), e);
        } finally {
            // The merged local file is only needed while importing, so it is deleted on exit once
            // it has been created.
            if (!flag && tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
            // Chunk records are removed in one call before the remote chunk files. A remote
            // removal that fails is only logged, so the remaining removals are still attempted.
            if (CollectionUtil.isNotEmpty(chunkInfoList)) {
                List<Long> idList = chunkInfoList.stream().map(DocFileChunkInfoPo::getId).collect(Collectors.toList());
                docFileChunkInfoService.removeByIds(idList);
                for (DocFileChunkInfoPo docFileChunkInfoPo : chunkInfoList) {
                    try {
                        fileServerService.remove(docFileChunkInfoPo.getTempPath());
                    } catch (Exception e) {
                        log.error(NodeTypeRelevancyController.else_(""), docFileChunkInfoPo.getTempPath());
                    }
                }
            }
        }
    }


    /**
     * Runs only the format check from upload without touching any chunks; an accepted format
     * yields an empty JSONObject, a rejected one yields two entries.
     */
    @Override
    public JSONObject cheackDoc(UploadDto uploadDto) {
        JSONObject jsonObject;
        boolean validFileFormat = checkFileFormat.isValidFileFormat(uploadDto.getFormat());
        JSONObject jsonObjectNew = new JSONObject();
        //如果是不是拦截的文件格式
        if (!validFileFormat) {
            jsonObjectNew.put(UniverController.break_(""), true);
            jsonObjectNew.put(NodeTypeRelevancyController.else_(""),
                    UniverController.break_(""));
            jsonObject = jsonObjectNew;
            return jsonObject;
        }
        return jsonObjectNew;
    }

    /**
     * Looks up stored file records whose md5 column matches uploadDto's md5; with no match, the
     * empty result tells the caller the file must be uploaded normally.
     */
    @Override
    public JSONObject cheackMd5(UploadDto uploadDto) {
        JSONObject jsonObject = new JSONObject();
        QueryWrapper<DocFilePo> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq(NodeTypeRelevancyController.else_(""), uploadDto.getMd5());
        List<DocFilePo> list = docFileService.list(queryWrapper);
        // md5校验文件是否存在
        if (list == null || list.isEmpty()) {
            return jsonObject;
        }
        Long pid = uploadDto.getPid();
        String fsType = uploadDto.getFsType();
        String fileName = uploadDto.getFileName();
        // Tries matches in list order and uses the first one whose path is non-empty and still
        // present on the file server. An exception on one record is logged and the next is tried;
        // if none succeeds, the result stays empty.
        for (DocFilePo docFilePo : list) {
            try {
                if (StringUtils.isNotEmpty(docFilePo.getFilePath()) && fileServerService.checkFileExists(docFilePo.getFilePath())) {
                    // fastUpload copies the existing records under uploadDto's file id, so no file
                    // bytes are transferred.
                    String fileId = String.valueOf(docFilePo.getId());
                    // 保存
                    Map<String, Object> fastUploadMap = this.fastUpload(fileId, uploadDto.getFileId(), pid, fileName, fsType);
                    jsonObject.put(UniverController.break_(""), fastUploadMap.get(NodeTypeRelevancyController.else_("")));
                    jsonObject.put(UniverController.break_(""), fastUploadMap.get(NodeTypeRelevancyController.else_("")));
                    jsonObject.put(UniverController.break_(""), fastUploadMap.get(NodeTypeRelevancyController.else_("")));
                    jsonObject.put(UniverController.break_(""), fastUploadMap.get(NodeTypeRelevancyController.else_("")));
                    return jsonObject;
                }
            } catch (Exception e) {
                log.error(UniverController.break_(""),e);
            }
        }
        return jsonObject;
    }

    /**
     * Reads a document list, a folder list and a document id from the request body. The unchecked
     * casts throw ClassCastException if those values are not lists of maps, and a missing document
     * id throws NullPointerException at toString.
     */
    @Override
    public boolean submitDoc(Map<String, Object> requestBody) {
        List<Map<String, Object>> docInfos = (List<Map<String, Object>>) requestBody.get(NodeTypeRelevancyController.else_(""));
        List<Map<String, Object>> folders = (List<Map<String, Object>>) requestBody.get(UniverController.break_(""));
        String docId = requestBody.get(NodeTypeRelevancyController.else_("")).toString();
        List<Long> docUpdateId = new ArrayList<>();
        List<Long> foldUpdateId = new ArrayList<>();

        if (docInfos != null && !docInfos.isEmpty()) {
            for (Map<String, Object> map : docInfos) {
                // Each id goes through String.valueOf and then Long.valueOf, so Integer, Long and
                // numeric string values all work; a missing id becomes the text null and fails to
                // parse.
                docUpdateId.add(Long.valueOf(String.valueOf(map.get(UniverController.break_(""))) ));
            }
        }

        if (folders != null && !folders.isEmpty()) {
            for (Map<String, Object> map : folders) {
                foldUpdateId.add(Long.valueOf(String.valueOf(map.get(NodeTypeRelevancyController.else_("")))));
            }
        }
        // Versions are saved only after updateFileInfo, using the document ids in request order;
        // that order decides which document saveDocVersions keeps as current.
        if (!docUpdateId.isEmpty()) {
            docInfoService.updateFileInfo((List) docInfos);
            saveDocVersions(docUpdateId,docId);
        }
        if (!foldUpdateId.isEmpty()) {
            nodeFoldMapper.updateNode(foldUpdateId);
        }
        // Returns true on every path that does not throw.
        return true;
    }

    /**
     * Creates a new document from an existing stored file. The DocFilePo read by fileId is reused
     * with its id replaced by targetId, so saving it inserts a copy that keeps the source's other
     * columns, such as the file path.
     */
    @Transactional(rollbackFor = Exception.class)
    public Map<String, Object> fastUpload(String fileId, Long targetId, Long pid, String fileName, String fsType) {
        // 获取文件信息
        FileInfoVo fileInfoVo = docInfoMapper.getFileInfo(fileId);
        DocInfoPo docInfoPo = new DocInfoPo(fileInfoVo);
        DocFilePo docFilePo = docFileService.getById(fileId);
        LocalDateTime createTime = LocalDateTime.now();
        docFilePo.setId(targetId);
        docFilePo.setFileName(fileName);
        docFilePo.setCreateTime(createTime);
        boolean flag = docFileService.save(docFilePo);
        // The new document info takes the same id as the new file record, and logo is set to that
        // id as well.
        docInfoPo.setId(docFilePo.getId());
        docInfoPo.setLogo(docFilePo.getId());
        docInfoPo.setPid(pid);
        docInfoPo.setName(fileName);
        docInfoPo.setCreateTime(createTime);
        // The value 2 is the same one cleanUploadedFile passes to getDocFiles and getNodes when it
        // is called without ids.
        docInfoPo.setDeleteFlag(2);
        docInfoPo.setFsType(StringUtils.isEmpty(fsType)?null:Long.valueOf(fsType));
        boolean storeFlag = docInfoService.save(docInfoPo);
        Map<String, Object> map = new HashMap<>();
        map.put(UniverController.break_(""), docFilePo.getId());
        map.put(NodeTypeRelevancyController.else_(""), docInfoPo);
        map.put(UniverController.break_(""), docInfoPo.getName());
        // The success entry is true only when both saves reported success; otherwise it is set to
        // false.
        if (flag && storeFlag) {
            map.put(NodeTypeRelevancyController.else_(""), true);
            return map;
        }
        map.put(UniverController.break_(""), false);
        return map;
    }

    /**
     * Removes documents and nodes in one transaction. With a null argument it collects every file
     * and node returned for the value 2 and returns null when both lists are empty. Otherwise it
     * takes the two id lists from the map, where a missing key makes addAll throw
     * NullPointerException.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public JSONObject cleanUploadedFile(Map<String, List<Long>> idList) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(NodeTypeRelevancyController.else_(""),10000);
        List<Long> docIds = new ArrayList<>();
        List<Long> nodeIds = new ArrayList<>();
        if (idList == null) {
            List<DocFilePo> docFilePoList = docInfoMapper.getDocFiles(null, 2);
            List<NodePo> nodePoList = nodeFoldMapper.getNodes(null, 2);
            if (ObjectUtils.isEmpty(docFilePoList) && ObjectUtils.isEmpty(nodePoList)) {
                return null;
            }
            for (DocFilePo docFilePo : docFilePoList) {
                docIds.add(docFilePo.getId());
            }
            for (NodePo nodePo : nodePoList) {
                nodeIds.add(nodePo.getId());
            }
        } else {
            docIds.addAll(idList.get(UniverController.break_("")));
            nodeIds.addAll(idList.get(NodeTypeRelevancyController.else_("")));
        }
        // Each clean call is skipped for an empty id list, so the mappers never receive an empty
        // list.
        if (!docIds.isEmpty()) {
            docInfoMapper.cleanDoc(docIds);
        }
        if (!nodeIds.isEmpty()) {
            nodeFoldMapper.cleanNode(nodeIds);
        }
        jsonObject.put(UniverController.break_(""), NodeTypeRelevancyController.else_(""));
        return jsonObject;
    }

    /**
     * 构建文档树形结构，并保存到数据库
     *
     * @param isFold      是否折叠
     * @param nodeDtoList 节点列表
     * @param docInfoDtoList    文档信息列表
     * @param pid         父级ID
     * @param nodeCidMap  节点ID到节点信息的映射
     * @return 树形结构的文档信息列表
     */
    private List<DocInfoVo> buildDocTree(int isFold, List<NodeDto> nodeDtoList, List<DocInfoDto> docInfoDtoList,
                                         Long pid, Map<Long, NodeDto> nodeCidMap) {
        // These lists start empty and are handed to DocUtil.buildSortObjectList;
        // nodeRelevancyPoList is read by the loop below, and nodePoList and docList go on to
        // saveDocAndNode. fileList is handed over too, so the entries added here come after
        // whatever it already holds.
        List<NodePo> nodePoList = new ArrayList<>();  // 更新后的节点列表
        List<NodeRelevancyPo> nodeRelevancyPoList = new ArrayList<>();  // 更新后的关系列表
        List<DocInfoPo> docList = new ArrayList<>();  // 更新后的文档列表
        List<DocFilePo> folderList = new ArrayList<>();  // 更新后的文件夹列表
        List<DocInfoVo> fileList = new ArrayList<>();
        int i = 0;
        // 构建排序对象列表
        DocUtil.buildSortObjectList(pid, nodeDtoList, nodeRelevancyPoList, nodePoList, docInfoDtoList, docList, folderList, fileList);
        // Top-level entries are the nodes related directly to pid. For example, relations (pid 7,
        // cid 20) and (20, 21) add only node 20 here, and buildChildDocs later nests 21 under it.
        while (i < nodeRelevancyPoList.size()) {
            if (nodeRelevancyPoList.get(i).getPid().equals(pid)) {
                //子
                NodeDto child = nodeCidMap.get(nodeRelevancyPoList.get(i).getCid());
                fileList.add(new DocInfoVo(child));
            }
            i++;
        }
        // 构建子文档列表
        buildChildDocs(fileList, docInfoDtoList, nodeRelevancyPoList, nodeCidMap);
        // 保存文档和节点
        DocUtil.saveDocAndNode(isFold, pid, nodeCidMap, nodePoList, nodeDtoList, docList);
        return fileList;
    }

    /**
     * 构建子文档列表
     *
     * @param childrenList        父节点的子文档列表
     * @param docInfoDtoList      所有文档信息列表
     * @param nodeRelevancyPoList 节点与文档的关系列表
     * @param nodeCidMap          节点ID到节点信息的映射
     * @return 构建后的子文档列表
     */
    private List<DocInfoVo> buildChildDocs(List<DocInfoVo> childrenList, List<DocInfoDto> docInfoDtoList,
                                           List<NodeRelevancyPo> nodeRelevancyPoList, Map<Long, NodeDto> nodeCidMap) {
        // Only entries whose format equals the value returned by NodeTypeRelevancyController.else_
        // get children. For each one, documents whose pid is the entry's id come first, then nodes
        // related to it as parent, and the same step repeats on those children. The recursion ends
        // only if the parent links contain no cycle, and each level scans both full lists.
        for (DocInfoVo docInfoVo : childrenList) {
            if (NodeTypeRelevancyController.else_("").equals(docInfoVo.getFormat())) {
                List<DocInfoVo> childDocVoList = new ArrayList<>();
                for (DocInfoDto docInfoDto : docInfoDtoList) {
                    // 查找子文档
                    if (docInfoVo.getId().equals(docInfoDto.getPid())) {
                        childDocVoList.add(new DocInfoVo(docInfoDto));
                    }
                }
                for (NodeRelevancyPo nodeRelevancyPo : nodeRelevancyPoList) {
                    // 查找子节点
                    if (nodeRelevancyPo.getPid().equals(docInfoVo.getId())) {
                        NodeDto node = nodeCidMap.get(nodeRelevancyPo.getCid());
                        childDocVoList.add(new DocInfoVo(node));
                    }
                }
                // 设置子文档列表
                docInfoVo.setDocInfoVoList(childDocVoList);
                // 递归构建子文档列表
                buildChildDocs(childDocVoList, docInfoDtoList, nodeRelevancyPoList, nodeCidMap);
            }
        }
        // The same list is returned, with its entries filled in place.
        return childrenList;
    }

    /**
     * 将压缩文件保存到指定路径，如果路径不存在则创建，并解压文件
     *
     * @param pid          父节点ID
     * @param localPath    本地路径
     * @param isFold       是否折叠
     * @param format       压缩文件格式
     * @return 构建后的文档树形结构
     */
    private List<DocInfoVo> processCompressedFile(Long pid, String localPath, int isFold, String format) {
        // 创建临时目录路径
        String tmpUnzipFoldPath = tmpBasePath;
        // Unpacking uses tmpBasePath directly, which init sets to the same directory as the merged
        // upload file; createFoldPath makes sure that directory exists.
        FileUtil.createFoldPath(new File(tmpUnzipFoldPath));
        List<String> fileList = new ArrayList<>();
        List<DocInfoVo> docInfoVoList = null;
        List<DocInfoDto> docInfoList = null;
        // The parent folder's path is passed to the unpack helpers. An unknown pid makes getById
        // return null, and the resulting NullPointerException is wrapped in a BusinessException.
        try {
            // 获取父节点路径
            String path = nodeFoldService.getById(pid).getPath();
            List<NodeDto> nodeDtoList = new ArrayList<>();
            docInfoList = new ArrayList<>();
            Map<Long, NodeDto> nodeMap = new HashMap<>();
            // 根据文件格式进行解压
            if (UniverController.break_("").equals(format)) {
                // Only two formats are unpacked; any other archive format from DocFormatEnum
                // leaves the lists empty. Both helpers receive 2, the same value fastUpload stores
                // as deleteFlag.
                DocUtil.unzipFile(localPath, tmpUnzipFoldPath, tmpUnzipFoldPath, path, nodeDtoList, docInfoList, fileList, 2);
            } else if (NodeTypeRelevancyController.else_("").equals(format)) {
                DocUtil.untarFile(localPath, tmpUnzipFoldPath, path, nodeDtoList, docInfoList, fileList, 2);
            }
            // The steps must keep this order: unpacking fills nodeDtoList and docInfoList,
            // buildNodeAndDoc fills nodeMap, and buildDocTree needs both the lists and nodeMap.
            log.info(UniverController.break_(""));
            // 创建文件夹和文件节点
            DocUtil.createNodeList(nodeDtoList);
            // 构建文档结构并保存到数据库
            DocUtil.buildNodeAndDoc(nodeDtoList, docInfoList, nodeMap);
            log.info(NodeTypeRelevancyController.else_(""));
            DocUtil.copyFileToSavePath(docInfoList);
            log.info(UniverController.break_(""));
            docInfoVoList = buildDocTree(isFold, nodeDtoList, docInfoList, pid, nodeMap);
            // 解析文件
            log.info(NodeTypeRelevancyController.else_(""));
            // For each document whose isToPdf is not 1, PDF conversion is started on a background
            // thread through ThreadUtil. This method therefore returns before conversions finish,
            // and errors inside them do not reach this catch; a failure while scheduling one is
            // logged and the loop continues.
            for (DocInfoDto docInfoDto : docInfoList) {
                try {
                    if (docInfoDto.getIsToPdf() != 1) {
                        File file = new File(pdfBasePath + File.separator + IdUtil.simpleUUID() + UniverController.break_(""));
                        ThreadUtil.execute(() -> {DocUtil.toPdfThread(docInfoDto.getId(), docInfoDto.getId(), new File(docInfoDto
                                .getPdfPath()), file);});
                    }
                } catch (Exception e) {
                    log.error(NodeTypeRelevancyController.else_(""), docInfoDto.getDocName(), e);
                }
            }
        } catch (Exception e) {
            throw new BusinessException(UniverController.break_(""), e);
        }
        return docInfoVoList;
    }

    /**
     * 保存文档版本记录，并删除多余的文档
     *
     * @param docIds         文件ID列表
     * @param docId  文档ID
     */
    private void saveDocVersions(List<Long> docIds, String docId) {
        // A blank docId skips both versioning and deletion. Otherwise docId itself is always
        // deleted, and the version record found by the docId query decides whether the history
        // continues or starts fresh.
        if (StringUtils.isNotBlank(docId)){
            // 存放版本列表
            List<DocVersion> list = new ArrayList<>();
            // 删除废弃的文件
            List<Long> deleteIds = new ArrayList<>();
            // 直接删除
            deleteIds.add(Long.valueOf(docId));
            // 查询已有的版本
            QueryWrapper<DocVersion> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq(UniverController.break_(""), docId);
            DocVersion docVersion = docVersionService.getOne(queryWrapper);
            // 更新记录
            if (docVersion != null) {
                // Existing history continues from that record's version number and reference. The
                // old record is then removed and only the newly built versions are saved.
                addVersions(docIds, docVersion, list, deleteIds);
                // 删除之前的版本并保存新的版本
                docVersionService.removeById(docVersion);
                docVersionService.saveBatch(list);
            } else {
                // 创建新的版本记录
                DocVersion docVersion1 = createDocVersion(Long. valueOf(docId), null, 1);
                list.add(docVersion1);
                addVersions(docIds, docVersion1, list, deleteIds);
                docVersionService.saveBatch(list);
            }
            // 删除多余的文档
            docInfoService.removeByIds(deleteIds);
        }
    }

    /**
     * 创建新的文档版本记录
     *
     * @param docId 文档ID
     * @param version 当前版本
     * @param deleteFlag 删除标志
     * @return 新的DocVersion对象
     */
    private DocVersion createDocVersion(Long docId, DocVersion version, int deleteFlag) {
        // A first version gets a new snowflake reference and number 0. A later version shares the
        // given version's reference, takes its number plus one, and writes that number back into
        // version, so repeated calls with the same version object count upward: 1, 2, 3.
        LocalDateTime now = LocalDateTime.now();
        DocVersion docVersion = new DocVersion();
        // 设置文档ID
        docVersion.setDocId(docId);
        if (version == null) {
            // 第一次保存
            docVersion.setVersionReference(IdUtils.getSnowFlakeId());
            docVersion.setVersionNumber(0);
            docVersion.setDeleteFlag(deleteFlag);
        } else {
            // 非第一次保存
            docVersion.setVersionReference(version.getVersionReference());
            docVersion.setVersionNumber(version.getVersionNumber() + 1);
            version.setVersionNumber(docVersion.getVersionNumber());
            docVersion.setDeleteFlag(deleteFlag);
        }
        // 设置创建时间
        docVersion.setCreateTime(now);
        return docVersion;
    }

    /**
     * 添加版本记录到列表中
     *
     * @param docIds        文件ID列表
     * @param docVersion 文档版本
     * @param docVersionList 版本列表
     * @param deleteIds    待删除文件ID列表
     */
    private void addVersions(List<Long> docIds, DocVersion docVersion, List<DocVersion> docVersionList, List<Long>
            deleteIds) {
        // The last id in docIds becomes the live version with flag 0; every earlier id gets flag 1
        // and is added to deleteIds. Numbers rise in list order because createDocVersion advances
        // docVersion on each call, and an empty docIds adds nothing.
        for (int i = 0; i < docIds.size(); i++) {
            if (i == docIds.size() - 1) {
                docVersionList.add(createDocVersion(docIds.get(i), docVersion, 0));
            } else {
                deleteIds.add(docIds.get(i));
                docVersionList.add(createDocVersion(docIds.get(i), docVersion, 1));
            }
        }
    }
}
