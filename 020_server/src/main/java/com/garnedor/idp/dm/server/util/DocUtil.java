/*
 * Imports uploaded archives and files into a folder tree of nodes and document records, and
 * converts stored documents to PDF. unzipFile and untarFile extract archives, recursing into
 * nested archives of the same kind. While extracting, they collect NodeDto entries for directories
 * and DocInfoDto entries for accepted file types. buildNodeAndDoc links nodes and files to their
 * parents by path, createNodeList and buildSortObjectList turn the DTOs into persisted records and
 * fill in their ids, and saveDocAndNode writes the relation rows and document rows. toPdfThread
 * later converts one stored file, uploads the PDF and records the result on the file and document
 * records.
 */
package com.garnedor.idp.dm.server.util;

import cn.hutool.core.util.IdUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.garnedor.idp.common.entity.dto.SysParamDto;
import com.garnedor.idp.common.enums.doc.AcceptFileType;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.service.SysParamService;
import com.garnedor.idp.common.util.docparse.DocxUtil;
import com.garnedor.idp.common.util.file.FileUtil;
import com.garnedor.idp.common.util.file.IDPLibreOfficePDFConvert;
import com.garnedor.idp.dio.api.FileServerService;
import com.garnedor.idp.dm.server.docmgmt.mapper.NodeFoldMapper;
import com.garnedor.idp.dm.server.doctypes.controller.NodeTypeRelevancyController;
import com.garnedor.idp.dm.server.enums.DocFormatEnum;
import com.garnedor.idp.docparse.util.OfdPdfConvertManager;
import com.garnedor.idp.dto.DocInfoDto;
import com.garnedor.idp.dto.NodeDto;
import com.garnedor.idp.interf.DocFileService;
import com.garnedor.idp.interf.DocInfoService;
import com.garnedor.idp.interf.NodeFoldService;
import com.garnedor.idp.interf.NodeRelevancyService;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.po.DocInfoPo;
import com.garnedor.idp.po.NodePo;
import com.garnedor.idp.po.NodeRelevancyPo;
import com.garnedor.idp.vo.DocInfoVo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Component;

/**
 * Spring bean whose injected services and properties are copied into static fields by staticInit,
 * so that its static methods can reach them. Any static method that uses those fields needs this
 * bean to be initialized first; before that the fields are null.
 */
@Component
public class DocUtil {

    /**
     * 操作日志
     */
    private static final Logger log = LoggerFactory.getLogger(DocUtil.class);

    @Autowired
    private DocInfoService docInfoService;

    @Autowired
    private NodeRelevancyService nodeRelevancyService;

    /**
     * Static mirrors like this one are assigned only in staticInit. They hold the same instances
     * as the injected fields.
     */
    private static NodeRelevancyService staticNodeRelevancyService;

    private static NodeFoldService staticNodeFoldService;

    private static NodeFoldMapper staticNodeFoldMapper;

    private static DocInfoService staticDocInfoService;

    private static DocFileService staticDocFileService;

    private static FileServerService staticFileServerService;

    @Resource
    private FileServerService fileServerService;

    /**
     * Local temporary directory used by toPdfThread for downloaded source files and
     * revision-processed copies.
     */
    private static String staticLocalTmp;

    @Value("${idp.file-server.localTmp}")
    private String localTmp;

    /**
     * Id of the default import folder, kept as text and parsed with Long.parseLong wherever it is
     * used, so it must be a valid long.
     */
    private static String staticInitFold;

    @Value("${docbase.initFold}")
    private String initFold;

    /**
     * Display name of the default import folder. checkNodeinitFold also uses it to build that
     * node's path.
     */
    private static String staticInitFoldName;

    @Value("${docbase.initFoldName}")
    private String initFoldName;

    @Autowired
    private DocFileService docFileService;

    @Autowired
    private NodeFoldService nodeFoldService;

    @Autowired
    private NodeFoldMapper nodeFoldMapper;

    private static SysParamService staticSysParamService;

    @Resource
    private SysParamService sysParamService;


    // 解压文件

    /**
     * 获取解压文件内容
     *
     * @param zipFilePath                 文件存储路径
     * @param compressContentBaseSavePath 根层级解压路径
     * @param compressContentSavePath     子节点解压路径
     * @param nodePidPath                 压缩包存放节点
     * @param nodeDtoList                 节点
     * @param docInfoDtoList              文件
     * @param zipFoldList                 解压出的目录
     * @param deleteFlag                  删除标记
     */
    public static void unzipFile(String zipFilePath, String compressContentBaseSavePath, String compressContentSavePath, String nodePidPath,
                                 List<NodeDto> nodeDtoList, List<DocInfoDto> docInfoDtoList,
                                 List<String> zipFoldList, int deleteFlag) throws IOException {
        // Lower-case extensions that become documents. Other extensions are written to disk but
        // are only processed further if they are nested zip archives.
        List<String> fileTypeList = AcceptFileType.getFileTypeList();
        // The entry-name charset comes from a helper value rather than the platform default, so
        // that non-ASCII entry names decode consistently.
        ZipInputStream zipInputStream = new ZipInputStream(Files.newInputStream(Paths.get(zipFilePath)),
                Charset.forName(NodeTypeRelevancyController.else_("")));
        ZipEntry zipEntry;
        try {
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String zipEntryName = zipEntry.getName();
                // 如果条目是目录，则创建相应的目录结构
                if (zipEntry.isDirectory()) {
                    // Every target path is checked against the folder that this call extracts
                    // into. An entry such as "../x" resolves outside it and aborts the whole
                    // extraction with an IOException.
                    File resultFile = requireInsideFolder(compressContentSavePath,
                            new File(compressContentSavePath + File.separator + zipEntryName));
                    FileUtil.createFoldPath(resultFile);
                    zipFoldList.add(resultFile.getPath());
                    // Node paths are made relative to compressContentBaseSavePath, not to the
                    // current folder. This keeps entries from nested archives placed under the
                    // outer archive's tree.
                    buildNodeDtoList(nodeDtoList, compressContentBaseSavePath, resultFile, nodePidPath, deleteFlag);
                } else {
                    // Entry names are normalized before they are split, so a single separator can
                    // be used to cut the directory part from the file name.
                    zipEntryName = zipEntryName.replaceAll(TimeConverterUtil.abstract_(""), NodeTypeRelevancyController.else_(""));
                    String fileName = zipEntryName;
                    String fileNameIndex = "";
                    // Only names that contain the separator get a directory prefix. A bare name
                    // stays in fileName and is written straight into compressContentSavePath.
                    if (zipEntryName.contains(TimeConverterUtil.abstract_(""))) {
                        fileName = zipEntryName.substring(zipEntryName.lastIndexOf(NodeTypeRelevancyController.else_("")) + 1);
                        fileNameIndex = zipEntryName.substring(0, zipEntryName.lastIndexOf(TimeConverterUtil.abstract_("")));
                        fileNameIndex = fileNameIndex + File.separator;
                    }
                    String fileFormat = FileUtil.getNoPointSuffix(fileName);
                    String filePath = compressContentSavePath + File.separator + fileNameIndex;
                    File saveFile = requireInsideFolder(compressContentSavePath, new File(filePath));
                    // The file is stored under a random UUID plus its original extension, so two
                    // entries with the same name in one folder cannot overwrite each other. The
                    // original name survives only as the docName passed to buildDocInfoDtoList.
                    File output = requireInsideFolder(compressContentSavePath,
                            new File(compressContentSavePath + File.separator + fileNameIndex + IdUtil.simpleUUID()
                            + NodeTypeRelevancyController.else_("") + fileFormat));
                    // Creates the entry's directory before writing, because a zip may list a file
                    // before, or without, its directory entry.
                    FileUtil.createFoldPath(saveFile);
                    try (FileOutputStream out = new FileOutputStream(output)) {
                        // Copies only the current entry, since ZipInputStream reports end of
                        // stream at the entry boundary. The outer loop then continues with the
                        // next entry.
                        IOUtils.copy(zipInputStream, out);
                        out.flush();
                    }

                    // 将文件列表加到数组中
                    if (fileTypeList.contains(fileFormat.toLowerCase())) {
                        buildDocInfoDtoList(docInfoDtoList, fileName, output, deleteFlag);
                    } else {
                        // 解压zip压缩包
                        if (DocFormatEnum.ZIP.getFormat().equals(fileFormat)) {
                            // A nested zip is extracted beside itself: its parent folder becomes
                            // the new save and containment root, while the base path, node list
                            // and file lists are shared with the outer call.
                            unzipFile(output.getPath(), compressContentBaseSavePath, output.getParent(), nodePidPath, nodeDtoList, docInfoDtoList, zipFoldList, deleteFlag);
                        }
                    }
                }
            }
        } finally {
            zipInputStream.close();
        }
    }


    /**
     * 校验解压路径位于解压目录内
     *
     * @param basePath 解压目录
     * @param file     解压路径
     * @return 解压路径
     */
    private static File requireInsideFolder(String basePath, File file) throws IOException {
        // Compares canonical paths, so ".." segments and symbolic links are resolved before the
        // check.
        String base = new File(basePath).getCanonicalPath();
        // The trailing separator prevents false matches between sibling folders. With base /tmp/a,
        // the target /tmp/ab does not start with "/tmp/a/" and is rejected, while /tmp/a/b is
        // accepted.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        String target = file.getCanonicalPath();
        // The base folder itself is allowed, which matters for directory entries that resolve to
        // the extraction root.
        if (!target.equals(base) && !target.startsWith(prefix)) {
            throw new IOException("Archive entry is outside of the target folder: " + file.getPath());
        }
        return file;
    }

    /**
     * 判断默认导入目录
     *
     * @param foldId 目录id
     * @return 是否为默认导入目录
     */
    public static boolean checkInitFold(Long foldId) {
        // foldId is unboxed for the comparison, so a null foldId throws a NullPointerException
        // instead of returning false.
        if (Long.parseLong(staticInitFold) == foldId) {
            return true;
        }
        return false;
    }

    /**
     * 批量更新
     *
     * @param isFold         是否为文件夹
     * @param pid            前端选中节点id
     * @param nodeCidMap     节点集合
     * @param nodeList       节点集合
     * @param nodeDtoList    节点关联集合
     * @param fileInfoPoList 文件集合
     */
    public static void saveDocAndNode(int isFold, Long pid, Map<Long, NodeDto> nodeCidMap, List<NodePo> nodeList, List<NodeDto> nodeDtoList,
                                      List<DocInfoPo> fileInfoPoList) {
        // With isFold equal to 1, the import added no folders: every file is attached directly to
        // the selected node pid and no node or relation rows are written.
        if (isFold == 1) {
            for (DocInfoPo docInfo : fileInfoPoList) {
                //文件
                docInfo.setPid(pid);
            }
        } else {
            // The nodes were inserted earlier by createNodeList. This call writes back the changes
            // made since, such as their pid values.
            staticNodeFoldService.updateBatchById(nodeList);
            for (NodeDto vo : nodeDtoList) {
                // Starts only from the nodes directly under the selected node, then descends
                // depth-first. Each parent's relation rows are saved before those of its children,
                // and nodes not reachable from pid are skipped.
                if (vo.getPid().equals(pid)) {
                    //节点
                    List<NodeRelevancyPo> list = staticNodeRelevancyService.insertNode(vo);
                    staticNodeRelevancyService.saveBatch(list);
                    saveChildNodes(vo.getId(), nodeDtoList, nodeCidMap);
                }
            }
        }
        // Document rows are saved in both branches, after any node relations.
        staticDocInfoService.saveBatch(fileInfoPoList);
    }

    /**
     * 文件是否需要转换
     *
     * @param format 文件格式
     * @return boolean
     */
    public static boolean isNeedConvert(String format) {
        // Removes a marker substring from the format before the lookup, so the same format with or
        // without that marker maps to the same AcceptFileType.
        format = format.replace(TimeConverterUtil.abstract_(""), "");
        // Formats unknown to AcceptFileType never need conversion.
        if (null == AcceptFileType.getAcceptFileType(format)) {
            return false;
        }
        return AcceptFileType.getAcceptFileType(format).getConvertFlag();
    }

    /**
     * 初始化静态变量
     */
    @PostConstruct
    public void staticInit() {
        // Runs once after injection. Until it has run, every static method that touches these
        // fields fails with a NullPointerException.
        staticFileServerService = fileServerService;
        staticDocFileService = docFileService;
        staticNodeRelevancyService = nodeRelevancyService;
        staticNodeFoldService = nodeFoldService;
        staticNodeFoldMapper = nodeFoldMapper;
        staticDocInfoService = docInfoService;
        staticLocalTmp = localTmp;
        staticInitFold = initFold;
        staticInitFoldName = initFoldName;
        staticSysParamService = sysParamService;
        log.info(TimeConverterUtil.abstract_(""));
    }

    /**
     * 添加根节点
     *
     * @param pid 父节点id
     */
    public static void checkNodeRoot(Long pid) {
        // Creates the root only when the target is the root (null, empty or 1) and the node with
        // id 1 is missing. Calling it again after the root exists does nothing.
        if ((ObjectUtils.isEmpty(pid) || pid == 1) && staticNodeFoldService.getById(1L) == null) {
            //初始化根节点
            NodePo node = new NodePo();
            node.setId(1L);
            node.setName(TimeConverterUtil.abstract_(""));
            node.setPath(NodeTypeRelevancyController.else_(""));
            staticNodeFoldService.save(node);
            //初始化节点关联
            NodeRelevancyPo nodeRelevancy = new NodeRelevancyPo();
            // A self-relation with distance 0 is the row that other relation rows are built on.
            // checkNodeinitFold, for example, links its folder to node 1 at distance 1.
            nodeRelevancy.setPid(1L);
            nodeRelevancy.setCid(1L);
            nodeRelevancy.setDistance(0);
            staticNodeRelevancyService.save(nodeRelevancy);
            log.info(TimeConverterUtil.abstract_("") + node.getId() + NodeTypeRelevancyController.else_(""));
        }
    }

    /**
     * 导入过程中，数据模型构建
     *
     * @param pid             选择的节点
     * @param nodeDtoList     需要导入的节点
     * @param nodeRelevancyVo 系统中实际生成的的节点关联
     * @param nodeList        系统中实际生成的的节点
     * @param docInfoDtoList  需要导入的文件
     * @param fileInfoPoList  系统中生成的文件
     * @param docFilePoList   系统文件表记录
     * @param docInfoVos      选择节点下直接导入的文件
     */
    public static void buildSortObjectList(Long pid, List<NodeDto> nodeDtoList, List<NodeRelevancyPo> nodeRelevancyVo,
                                           List<NodePo> nodeList, List<DocInfoDto> docInfoDtoList, List<DocInfoPo> fileInfoPoList,
                                           List<DocFilePo> docFilePoList, List<DocInfoVo> docInfoVos) {
        //*****规整各个列表数据******************
        //节点
        for (NodeDto vo : nodeDtoList) {
            // Only top-level imported nodes have no pid yet. buildNodeAndDoc has already set pid
            // for nested nodes from their paths.
            if (ObjectUtils.isEmpty(vo.getPid())) {
                vo.setPid(pid);
                boolean nameExists = staticNodeFoldService.checkNodeName(pid, vo.getName());
                // A name clash with an existing sibling is resolved by appending the current time
                // in milliseconds, so two imports of a folder named "docs" yield distinct names.
                // Nested nodes are not checked.
                if (nameExists) {
                    vo.setName(vo.getName() + TimeConverterUtil.abstract_("") + System.currentTimeMillis()
                            + NodeTypeRelevancyController.else_(""));
                }
            }
            nodeList.add(new NodePo(vo));
            // Passing null for nodeRelevancyVo skips building relation objects, for callers that
            // write relations through saveDocAndNode instead.
            if (nodeRelevancyVo != null) {
                nodeRelevancyVo.add(new NodeRelevancyPo(vo));
            }
        }
        //文件
        for (DocInfoDto vo : docInfoDtoList) {
            if (ObjectUtils.isEmpty(vo.getPid())) {
                vo.setPid(pid);
            }
            docFilePoList.add(new DocFilePo(vo));
        }
        // The batch insert fills each DocFilePo with its generated id. The loop below depends on
        // docFilePoList having been empty on entry, so that index i still refers to the file at
        // index i of docInfoDtoList.
        staticDocFileService.saveBatch(docFilePoList);
        for (int i = 0; i < docInfoDtoList.size(); i++) {
            DocInfoDto vo = docInfoDtoList.get(i);
            // The document takes the id of its file-table row, linking the DocInfoPo built next to
            // that row.
            vo.setId(docFilePoList.get(i).getId());
            fileInfoPoList.add(new DocInfoPo(vo));
            // Only documents placed directly in the selected node are returned as view objects;
            // documents inside imported folders are left out.
            if (docInfoVos != null && pid.equals(vo.getPid())) {
                docInfoVos.add(new DocInfoVo(vo));
            }
        }
    }

    /**
     * 保存子节点
     *
     * @param pid         父id
     * @param nodeDtoList 需要导入的节点
     * @param nodeCidMap  系统中实际生成的的节点
     */
    private static void saveChildNodes(Long pid, List<NodeDto> nodeDtoList, Map<Long, NodeDto> nodeCidMap) {
        for (NodeDto vo : nodeDtoList) {
            // Expects every node in the list to have a pid, as set by buildNodeAndDoc and
            // buildSortObjectList. A null pid throws a NullPointerException here.
            if (vo.getPid().equals(pid)) {
                //二次遍历
                NodeDto temp = nodeCidMap.get(vo.getId());
                if (temp != null) {
                    List<NodeRelevancyPo> list = staticNodeRelevancyService.insertNode(temp);
                    staticNodeRelevancyService.saveBatch(list);
                    saveChildNodes(temp.getId(), nodeDtoList, nodeCidMap);
                }
            }
        }
    }

    /**
     * 校验默认目录是否存在，不存在则创建
     */
    public static void checkNodeinitFold() {
        // A blank configuration only logs an error. Callers still continue, and checkInitFold
        // would then fail when it parses the value.
        if (StringUtils.isNotBlank(staticInitFold)) {
            Long uid = Long.parseLong(staticInitFold);
            // 查询默认目录节点
            ArrayList<Long> list = new ArrayList<>();
            list.add(uid);
            // The existence check goes through the mapper with a list holding the single
            // configured id.
            List<?> temp = staticNodeFoldMapper.getNodes(list, 1);
            if (temp == null || temp.isEmpty()) {
                // 生成默认节点
                List<NodeRelevancyPo> nodeRelevancyList = new ArrayList<>();
                // The default folder gets the configured id instead of a generated one, so
                // checkInitFold can recognise it by that id. Its path is built from a fixed prefix
                // plus the configured name.
                NodePo nodePo = new NodePo(uid, staticInitFoldName, NodeTypeRelevancyController.else_("") + staticInitFoldName);
                nodePo.setDeleteFlag(1);
                staticNodeFoldService.save(nodePo);
                // 构建节点关联
                nodeRelevancyList.add(new NodeRelevancyPo(uid, uid, 0));
                // Links the default folder under root node 1 at distance 1, next to its
                // self-relation at distance 0.
                nodeRelevancyList.add(new NodeRelevancyPo(1L, uid, 1));
                staticNodeRelevancyService.saveBatch(nodeRelevancyList);
                log.info(TimeConverterUtil.abstract_("") + staticInitFold + NodeTypeRelevancyController.else_(""));
            }
        } else {
            log.error(TimeConverterUtil.abstract_(""));
        }
    }

    /**
     * 复制文件 处理外部文件
     */
    public static void copyFileToSavePath(List<DocInfoDto> docInfoDtoList) {
        for (Iterator iterator = docInfoDtoList.iterator(); iterator.hasNext(); ) {
            DocInfoDto vo = (DocInfoDto) iterator.next();
            String filePath = vo.getFilePath();
            File oldFile = new File(filePath);
            // 生成md5,去重复
            DocFilePo temp = checkMd5(FileUtil.getFileHash(oldFile.getPath()));
            if (temp != null) {
                vo.setFilePath(temp.getFilePath());
                vo.setPdfPath(temp.getPdfPath());
                vo.setIsToPdf(1);
                if (oldFile.exists()) {
                    oldFile.delete();
                }
                continue;
            }
            String fileFormat = FileUtil.getNoPointSuffix(oldFile.getName());
            FileInputStream inputStream = null;
            String pdfFile = null;
            // A missing local file, or a format in DocFormatEnum's list, is only marked as
            // converted. Such a DTO keeps its local path and is not uploaded.
            if (!oldFile.exists() || DocFormatEnum.getFormatList().contains(fileFormat)) {
                vo.setIsToPdf(1);
                continue;
            }
            try {
                // Reads the whole file into memory, because the upload API takes a byte array
                // wrapped in a MockMultipartFile.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // 读取到bos
                try {
                    inputStream = new FileInputStream(filePath);
                    IOUtils.copy(inputStream, bos);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
                // byte 数组
                byte[] bytes = bos.toByteArray();
                String fileServerPath = staticFileServerService.upload(new MockMultipartFile(
                        vo.getDocName() + TimeConverterUtil.abstract_("") + vo.getFormat(),
                        vo.getDocName() + NodeTypeRelevancyController.else_("") + vo.getFormat(), null, bytes));
                vo.setFilePath(fileServerPath);
                // Files that need no conversion have their pdfPath still pointing at the local
                // copy from buildDocInfoDtoList. It is switched to the uploaded path, and the
                // local file is deleted in the finally block, which also runs on continue.
                if (vo.getIsToPdf() == 1) {
                    pdfFile = vo.getPdfPath();
                    vo.setPdfPath(fileServerPath);
                    continue;
                }
                // Files still awaiting conversion keep their local pdfPath and get a conversion
                // count of 1.
                vo.setDocConvertTimes(1);
            } catch (Exception e) {
                log.error(TimeConverterUtil.abstract_(""), e);
            } finally {
                if (pdfFile != null && (oldFile = new File(pdfFile)).exists()) {
                    oldFile.delete();
                }
            }
        }
    }

    /**
     * 构建节点生成过程 只去匹配构建周围信息，不过构建树结构。
     *
     * @param nodeDtoList    导入的节点信息
     * @param docInfoDtoList 导入的文件信息
     * @param nodeCidMap     导入节点的map
     */
    public static void buildNodeAndDoc(List<NodeDto> nodeDtoList, List<DocInfoDto> docInfoDtoList,
                                       Map<Long, NodeDto> nodeCidMap) {
        //节点pid id 标记  根据层级关系
        for (int i = 0; i < nodeDtoList.size(); i++) {
            // Registers every node by id. The ids must already be set, for example by
            // createNodeList, or all entries collapse onto the key null.
            nodeCidMap.put(nodeDtoList.get(i).getId(), nodeDtoList.get(i));
            String parentPath = nodeDtoList.get(i).getPath();
            for (NodeDto newNodeVo : nodeDtoList) {
                String nodePath = newNodeVo.getPath();
                // A node's parent is the node whose path equals this path with its last '/'
                // segment removed. For "/a/b", index is 2 and the parent path is "/a". Top-level
                // nodes match nothing and keep a null pid for buildSortObjectList to fill.
                int index = nodePath.lastIndexOf('/');// 去除最后目录
                // 获取上级目录路径
                String parentId = nodePath.substring(0, index);
                if (parentPath.equals(parentId)) {
                    newNodeVo.setPid(nodeDtoList.get(i).getId());
                }
            }
        }
        //文件pid id 标记  根据层级关系
        for (DocInfoDto docInfoPo : docInfoDtoList) {
            String filePath = docInfoPo.getFilePath();
            // Files are matched on the real disk directory (nodePath), not on the logical node
            // path. A file in /tmp/x/a gets the id of the node whose nodePath is /tmp/x/a; files
            // with no match keep a null pid.
            int index = filePath.lastIndexOf(File.separator);// 去除最后目录
            // 获取文件所在目录路径
            String parentId = filePath.substring(0, index);
            for (NodeDto newnode : nodeDtoList) {
                if (newnode.getNodePath().equals(parentId)) {
                    docInfoPo.setPid(newnode.getId());
                }
            }
        }
    }

    /**
     * 查询语句处理
     *
     * @param temp 查询语句
     * @return String
     */
    public static String queryString(String temp) {
        // Null returns an empty string. Anything else is trimmed before escaping.
        if (temp == null || temp == "") {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // 去除空格
        sb.append(temp.trim());
        StringBuilder sbs = new StringBuilder();
        sbs.append(temp.trim());
        int count = 0;
        // Escapes the LIKE wildcards % and _ with a backslash. Each insert shifts later characters
        // right by one, which count corrects. For "a%b_c", '%' is escaped at position 1 and '_' at
        // position 3+1, giving "a\%b\_c".
        for (int i = 0; i < sb.length(); i++) {
            int chr = sb.charAt(i);
            // 转义
            if (chr == '%' || chr == '_') {
                sbs.insert(i + count++, '\\');
            }
        }
        return sbs.toString();
    }

    /**
     * 删除文件和节点
     *
     * @param pid 节点id
     */
    public static void removeDocAndNode(Long pid) {
        // The service returns the ids of everything under pid, keyed by two map keys: one list of
        // file ids and one of node ids.
        Map map = staticDocInfoService.getFoldAndFileOfId(pid);
        // 文件
        List fileIdList = (List) map.get(NodeTypeRelevancyController.else_(""));
        // 节点
        List nodeIdList = (List) map.get(TimeConverterUtil.abstract_(""));
        // 删除文件
        staticDocInfoService.removeByIds(fileIdList);
        // 删除节点
        staticNodeFoldService.removeByIds(nodeIdList);
    }

    public static void untarFile(String zipFilePath, String compressContentSavePath, String nodePidPath, List<NodeDto> nodeDtoList,
                                 List<DocInfoDto> docInfoDtoList, List<String> zipFoldList, int deleteFlag) throws IOException {
        // Unlike unzipFile, the extraction root is created up front. The same folder serves as
        // both the containment root and the base for node paths.
        File root = new File(compressContentSavePath);
        FileUtil.createFoldPath(root);
        List<String> fileTypeList = AcceptFileType.getFileTypeList();
        TarArchiveInputStream tarArchiveInputStream = new TarArchiveInputStream(Files.newInputStream(Paths.get(zipFilePath)));
        try {
            TarArchiveEntry taEntry;
            while ((taEntry = tarArchiveInputStream.getNextTarEntry()) != null) {
                String tarEntryName = taEntry.getName();
                if (taEntry.isDirectory()) {
                    File resultFile = requireInsideFolder(compressContentSavePath,
                            new File(compressContentSavePath + File.separator + tarEntryName));
                    FileUtil.createFoldPath(resultFile);
                    zipFoldList.add(resultFile.getPath());
                    buildNodeDtoList(nodeDtoList, compressContentSavePath, resultFile, nodePidPath, deleteFlag);
                } else {
                    // Normalizes the entry name, then splits it at its last separator into a
                    // directory prefix and a file name, which are stored as a random UUID name
                    // with the original extension.
                    tarEntryName = tarEntryName.replaceAll(TimeConverterUtil.abstract_(""), NodeTypeRelevancyController.else_(""));
                    String fileName = tarEntryName.substring(tarEntryName.lastIndexOf(TimeConverterUtil.abstract_("")) + 1);
                    String fileNameIndex = tarEntryName.substring(0, tarEntryName.lastIndexOf(NodeTypeRelevancyController.else_("")));
                    String fileFormat = FileUtil.getNoPointSuffix(fileName);
                    File output = requireInsideFolder(compressContentSavePath,
                            new File(compressContentSavePath + File.separator + fileNameIndex + File.separator +
                            IdUtil.simpleUUID() + TimeConverterUtil.abstract_("") + fileFormat));
                    try (FileOutputStream out = new FileOutputStream(output)) {
                        // Copies only the current entry, since TarArchiveInputStream stops at the
                        // entry's end. The loop then advances to the next header.
                        IOUtils.copy(tarArchiveInputStream, out);
                        out.flush();
                    }

                    // 将文件列表加到数组中
                    if (fileTypeList.contains(fileFormat.toLowerCase())) {
                        buildDocInfoDtoList(docInfoDtoList, fileName, output, deleteFlag);
                    } else {
                        // 解压tar压缩包
                        if (DocFormatEnum.TAR.getFormat().equals(fileFormat)) {
                            // A nested tar is extracted beside itself, and its folder becomes both
                            // the root and the node base for the nested entries.
                            untarFile(output.getPath(), output.getParent(), nodePidPath, nodeDtoList, docInfoDtoList, zipFoldList, deleteFlag);
                        }
                    }
                }
            }
        } finally {
            tarArchiveInputStream.close();
        }
    }

    /**
     * 构建节点列表
     *
     * @param nodeDtoList   节点列表
     * @param basePath      解压根路径
     * @param directoryFile 目录
     * @param nodePidPath   压缩包存放节点
     * @param deleteFlag    删除标记
     * @return 节点列表
     */
    public static List<NodeDto> buildNodeDtoList(List<NodeDto> nodeDtoList, String basePath, File directoryFile, String nodePidPath, int deleteFlag) {
        //中间层目录
        NodeDto nodeVo = new NodeDto(null, directoryFile.getName(), directoryFile.getPath());
        nodeVo.setNodePath(nodeVo.getPath());
        // Strips basePath from the directory path. For basePath /tmp/x and directory /tmp/x/a/b,
        // the remainder is /a/b, which is appended to nodePidPath after a separator and then
        // normalized by two replacements.
        String path = nodeVo.getPath().substring(basePath.length());
        nodeVo.setPath((nodePidPath + NodeTypeRelevancyController.else_("") + path)
                .replaceAll(TimeConverterUtil.abstract_(""), NodeTypeRelevancyController.else_(""))
                .replaceAll(TimeConverterUtil.abstract_(""), NodeTypeRelevancyController.else_("")));
        nodeVo.setDeleteFlag(deleteFlag);
        boolean hasNodeVoDto = true;
        // Duplicate logical paths are dropped, so a directory listed twice, or produced again by a
        // nested archive, yields one node.
        if (CollectionUtils.isNotEmpty(nodeDtoList)) {
            for (NodeDto dto : nodeDtoList) {
                if (Objects.equals(dto.getPath(), nodeVo.getPath())) {
                    hasNodeVoDto = false;
                    break;
                }
            }
        }
        if (hasNodeVoDto) {
            nodeDtoList.add(nodeVo);
        }
        return nodeDtoList;
    }

    /**
     * 实际执行将文件转为pdf线程
     *
     * @param docFileId   文件id
     * @param docId       文件关联id
     * @param docFile     需要转换的文件
     * @param convertFile 转换后的文件
     */
    public static void toPdfThread(Long docFileId, Long docId, File docFile, File convertFile) {
        // Runs synchronously; callers that want it in the background must run it on their own
        // thread. It never throws: failures are logged and recorded as docConvert 1 on the
        // document.
        log.info(NodeTypeRelevancyController.else_(""), docFileId, docId, staticLocalTmp, docFile.getName());
        long currentTime = System.currentTimeMillis();
        File tempDoc = null;
        DocInfoPo docInfoPo = null;
        FileInputStream inputStream = null;
        // This path is fixed before the null check below, so a null docFile fails here and is
        // logged by the outer catch.
        File tempDocx = new File(staticLocalTmp + TimeConverterUtil.abstract_("") + docFile.getName());
        try {
            if (docFile == null || convertFile == null) {
                throw new BusinessException(NodeTypeRelevancyController.else_(""));
            }
            // When the path is not on local disk, it is treated as a file-server path and
            // downloaded into the temp directory. docFile is replaced so that later steps, and the
            // cleanup, work on the local copy.
            if (!docFile.exists()) {
                // 本地不存在时从文件服务器下载到本地临时目录
                byte[] bytes = staticFileServerService.download(docFile.getPath());
                tempDoc = new File(staticLocalTmp + TimeConverterUtil.abstract_("") + docFile.getName());
                try (FileOutputStream fileOutputStream = new FileOutputStream(tempDoc)) {
                    fileOutputStream.write(bytes);
                    fileOutputStream.flush();
                }
                docFile = tempDoc;
            }
            // The first suffix check sends the file to OfdPdfConvertManager. The other checks use
            // IDPLibreOfficePDFConvert.
            if (docFile.getName().toLowerCase().endsWith(NodeTypeRelevancyController.else_(""))) {
                log.info(TimeConverterUtil.abstract_(""), docFileId);
                try {
                    OfdPdfConvertManager.convert(docFile, convertFile);
                } catch (Exception e) {
                    // 记录日志，并向上层抛出 RuntimeException
                    log.error(NodeTypeRelevancyController.else_(""), docFileId, e);
                    throw new RuntimeException(TimeConverterUtil.abstract_(""));
                } finally {
                    // Each branch reloads the document record in a finally block, so that a failed
                    // conversion still has a record for the outer catch to mark as failed.
                    docInfoPo = staticDocInfoService.getFileInfoPoWithMapper(docId);
                }
            } else {
                String docName = docFile.getName().toLowerCase();
                boolean matchesFirstFormat = docName.endsWith(NodeTypeRelevancyController.else_(""))
                        && !docName.endsWith(TimeConverterUtil.abstract_(""));
                boolean matchesSecondFormat = docName.endsWith(NodeTypeRelevancyController.else_(""));
                if (matchesFirstFormat || matchesSecondFormat) {
                    try {
                        if (matchesFirstFormat) {
                            log.info(TimeConverterUtil.abstract_(""), docFileId);
                            IDPLibreOfficePDFConvert.convertToPdf(docFile, convertFile);
                        } else {
                            log.info(NodeTypeRelevancyController.else_(""), docFileId);
                            IDPLibreOfficePDFConvert.convertToPdf(docFile, convertFile);
                        }
                    } catch (Exception e) {
                        log.error(TimeConverterUtil.abstract_(""), docFileId, e);
                        throw new RuntimeException(NodeTypeRelevancyController.else_(""));
                    } finally {
                        docInfoPo = staticDocInfoService.getFileInfoPoWithMapper(docId);
                    }
                } else {
                    // 查询系统参数配置
                    List<String> paramKeys = new ArrayList<>();
                    paramKeys.add(TimeConverterUtil.abstract_(""));
                    paramKeys.add(NodeTypeRelevancyController.else_(""));
                    SysParamDto sysParamDto = new SysParamDto();
                    sysParamDto.setParamKeys(paramKeys);
                    // Reads the revision switch and size limit from system parameters. Missing
                    // keys leave the switch off and the limit at 10.
                    Map sysParamMap = staticSysParamService.getListBatch(sysParamDto);
                    boolean isRevisionEnable = false;
                    if (sysParamMap.containsKey(TimeConverterUtil.abstract_(""))) {
                        isRevisionEnable = Boolean.parseBoolean((String) sysParamMap.get(NodeTypeRelevancyController.else_("")));
                    }
                    float revisionMaxFileSize = 10;
                    if (sysParamMap.containsKey(TimeConverterUtil.abstract_(""))) {
                        revisionMaxFileSize = Float.parseFloat((String) sysParamMap.get(NodeTypeRelevancyController.else_("")));
                    }
                    // 获取文件大小
                    long fileSize = docFile.length();
                    log.info(TimeConverterUtil.abstract_(""), fileSize, isRevisionEnable, revisionMaxFileSize);
                    // 只有在系统参数开启修订处理且文件大小不超过最大限制时才调用DocxUtil进行修订处理
                    if (docFile.getName().toLowerCase().endsWith(NodeTypeRelevancyController.else_("")) && isRevisionEnable && fileSize <= revisionMaxFileSize * 1024 * 1024) {
                        log.info(TimeConverterUtil.abstract_(""));
                        try {
                            // A revision-handling failure is only logged, so conversion falls back
                            // to the original file.
                            tempDocx = DocxUtil.handleDocxForRevisions(docFile, tempDocx);
                        } catch (Exception e) {
                            log.error(NodeTypeRelevancyController.else_(""), e);
                        }
                    }
                    try {
                        // The processed copy is used only if it exists and is not empty; otherwise
                        // the untouched source is converted.
                        if (tempDocx != null && tempDocx.exists() && tempDocx.length() > 0) {
                            log.info(TimeConverterUtil.abstract_(""));
                            IDPLibreOfficePDFConvert.convertToPdf(tempDocx, convertFile);
                        } else {
                            log.info(NodeTypeRelevancyController.else_(""));
                            // 无可用的修订处理结果，使用原文件转换
                            IDPLibreOfficePDFConvert.convertToPdf(docFile, convertFile);
                        }
                    } catch (Exception e) {
                        log.error(TimeConverterUtil.abstract_(""), e);
                        throw new RuntimeException(NodeTypeRelevancyController.else_(""));
                    } finally {
                        docInfoPo = staticDocInfoService.getFileInfoPoWithMapper(docId);
                    }
                }
            }
            // docConvert 0 marks success. buildDocInfoDtoList sets 2 on documents that are still
            // waiting, and the outer catch sets 1 on failure.
            if (docInfoPo != null) {
                docInfoPo.setDocConvert(0);
            } else {
                log.error(TimeConverterUtil.abstract_(""));
                throw new RuntimeException(NodeTypeRelevancyController.else_(""));
            }
            inputStream = new FileInputStream(convertFile);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            IOUtils.copy(inputStream, bos);
            // byte 数组
            byte[] bytes = bos.toByteArray();
            String pdfPath = staticFileServerService.upload(new MockMultipartFile(convertFile.getName(),
                    convertFile.getName(), null, bytes));
            // 更新文件记录的pdf路径
            DocFilePo docFilePo = staticDocFileService.getById(docFileId);
            if (docFilePo != null) {
                docFilePo.setPdfPath(pdfPath);
                staticDocFileService.updateById(docFilePo);
                log.info(TimeConverterUtil.abstract_(""), docFileId);
            } else {
                log.info(NodeTypeRelevancyController.else_(""), docFileId);
            }
        } catch (Exception e) {
            if (docInfoPo != null) {
                docInfoPo.setDocConvert(1);
            }
            log.error(TimeConverterUtil.abstract_(""));
        } finally {
            // 关闭文件流
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // 可以忽略或记录日志
                }
            }
            // 更新 docInfoPo
            if (docInfoPo != null) {
                // Persists the conversion status in every case where the record was loaded,
                // whether the conversion succeeded or not.
                staticDocInfoService.updateFileInfoWithMapper(docInfoPo);
            }
            long endTime = System.currentTimeMillis();
            // 删除临时文件
            if (docFile.exists()) {
                docFile.delete();
            }
            if (convertFile != null && convertFile.exists()) {
                convertFile.delete();
            }
            // 删除修订处理临时文件
            if (tempDocx != null && tempDocx.exists()) {
                tempDocx.delete();
            }
            if (tempDoc != null && tempDoc.exists()) {
                tempDoc.delete();
            }
            log.info(NodeTypeRelevancyController.else_("") + (endTime - currentTime) + TimeConverterUtil.abstract_(""));
        }
    }

    /**
     * 构建节点
     *
     * @param nodeDtoList 需要导入的节点
     */
    public static void createNodeList(List<NodeDto> nodeDtoList) {
        // The batch insert fills in generated ids on the NodePo objects. The loop below copies
        // them back by index, which relies on the two lists keeping the same order and size.
        List<NodePo> nodePoList = new ArrayList<>();
        for (NodeDto dto : nodeDtoList) {
            NodePo nodePo = new NodePo(dto);
            nodePoList.add(nodePo);
        }
        staticNodeFoldService.saveBatch(nodePoList);
        for (int i = nodeDtoList.size() - 1; i >= 0; i--) {
            NodeDto dto = nodeDtoList.get(i);
            NodePo nodePo = nodePoList.get(i);
            dto.setId(nodePo.getId());
        }
    }

    /**
     * 将文件列表加到数组中
     *
     * @param docInfoDtoList 文件列表
     * @param docName        文件名
     * @param file           文件
     * @param deleteFlag     删除标记
     * @return 文件列表
     */
    public static List<DocInfoDto> buildDocInfoDtoList(List<DocInfoDto> docInfoDtoList, String docName, File file, int deleteFlag) {
        // The format comes from FileUtil.getDocFormat on the stored file, while docName is the
        // archive's original name without its extension, because the stored file has a UUID name.
        String  fileFormat = FileUtil.getDocFormat(file);
        DocInfoDto vo = new DocInfoDto();
        vo.setDocName(FileUtil.getNoSuffixOfFileName(docName));
        vo.setFileSize(file.length());
        vo.setFilePath(file.getPath());
        // pdfPath starts as the source path. copyFileToSavePath later uses it to tell which local
        // file to delete once the upload succeeds.
        vo.setPdfPath(file.getPath());
        vo.setFormat(fileFormat);
        vo.setMd5(FileUtil.getFileHash(file.getPath()));
        vo.setDeleteFlag(deleteFlag);
        // Documents that need conversion are marked 2, waiting for toPdfThread. All others count
        // as already viewable, with isToPdf 1 and docConvert 0.
        if (DocUtil.isNeedConvert(vo.getFormat())) {
            vo.setDocConvert(2);
        } else {
            vo.setIsToPdf(1);
            vo.setDocConvert(0);
        }
        vo.setFileSize(file.length());
        docInfoDtoList.add(vo);
        return docInfoDtoList;
    }
    /**
     * md5比对重复
     * @param md5 文件md5
     * @return 已存在的文件记录
     */
    public static DocFilePo checkMd5(String md5) {
        QueryWrapper queryWrapper = new QueryWrapper();
        // Matches the file table on one hash column. If several rows share the hash, the first one
        // the query returns is used, and null means the content is new.
        queryWrapper.eq(NodeTypeRelevancyController.else_(""), md5);
        List<DocFilePo> list = staticDocFileService.list(queryWrapper);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }
}
