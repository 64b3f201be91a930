/*
 * Implements document-extraction tasks: CRUD on task records through MyBatis-Plus, and the import
 * run itself. docExtractHandle checks the task's import path, turns its sync-way string into a
 * code and hands the top-level files to handleSynWay. handleSynWay may first clear the target
 * folder and then calls buildAndSave. buildAndSave gathers documents with collectFiles, unpacking
 * zip and tar archives into temporary folders, then runs the DocUtil steps that build, copy and
 * save nodes and documents before queuing PDF work. The static tempPath is set by init after
 * injection and is read by collectFiles.
 */
package com.garnedor.idp.dm.server.docextr.service.impl;

import cn.hutool.core.util.IdUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.enums.doc.AcceptFileType;
import com.garnedor.idp.common.util.file.FileUtil;
import com.garnedor.idp.dm.server.controller.UniverController;
import com.garnedor.idp.dm.server.docextr.mapper.DocExtractMapper;
import com.garnedor.idp.dm.server.enums.DocFormatEnum;
import com.garnedor.idp.dm.server.enums.ExtractWay;
import com.garnedor.idp.dm.server.schedule.ThreadPoolToPdf;
import com.garnedor.idp.dm.server.util.DocUtil;
import com.garnedor.idp.dto.DocExtractDto;
import com.garnedor.idp.dto.DocInfoDto;
import com.garnedor.idp.dto.NodeDto;
import com.garnedor.idp.interf.DocExtractService;
import com.garnedor.idp.interf.DocInfoIoService;
import com.garnedor.idp.interf.DocInfoService;
import com.garnedor.idp.interf.NodeFoldService;
import com.garnedor.idp.po.DocExtractPo;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.po.DocInfoPo;
import com.garnedor.idp.po.NodePo;
import com.garnedor.idp.vo.ExtractVo;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 抽取实现类
 */
@Service
public class DocExtractServiceImpl extends ServiceImpl<DocExtractMapper, DocExtractPo> implements DocExtractService {

    /**
     * Used only by getDocExtract for the custom query; the other methods use the inherited
     * ServiceImpl helpers.
     */
    @Resource
    private DocExtractMapper docExtractMapper;

    /**
     * 压缩文件解压后存放的临时文件夹路径
     */
    private static String tempPath;

    @Resource
    private DocInfoService docInfoService;

    @Resource
    private NodeFoldService nodeFoldService;

    @Resource
    private DocInfoIoService docInfoIoService;

    /**
     * Comes from the idp.file-server.localTmp property; init normalizes its ending and copies it
     * into the static tempPath.
     */
    @Value("${idp.file-server.localTmp}")
    private String localTmp;

    private static final Logger log = LoggerFactory.getLogger(DocExtractServiceImpl.class);

    @Override
    public boolean docExtractHandle(DocExtractPo docExtractPo) throws IOException {
        // 是否归档
        int isStru = docExtractPo.getIsStru();
        // 当前文件夹
        Long pid = docExtractPo.getPid();
        // 抽取路径
        String importPath = docExtractPo.getImportPath();
        // 同步方式
        String synWay = docExtractPo.getSynWay();
        // This runs before the path check, so synWay must be non-null even when the path is
        // missing, because split is called on it.
        int synWayCode = getSynWayCode(synWay);
        // 抽取方式
        String importWay = docExtractPo.getImportWay();
        // 获取路径下的所有文件
        File importFile = new File(importPath);
        // 如果路径不存在日志记录
        if (!importFile.exists()) {
            // A missing import path is the only case that returns false; nothing is deleted or
            // imported.
            log.error(UniverController.break_("") + importPath);
            return false;
        }
        // listFiles returns null when importPath is not a directory or cannot be read. A null
        // result or an empty directory skips handleSynWay, so even a delete-only code leaves the
        // folder untouched, and the method still returns true.
        File[] files = importFile.listFiles();
        if (ArrayUtils.isNotEmpty(files)) {
            handleSynWay(synWayCode, isStru, files, pid);
        }
        return true;
    }


    /**
     * 根据同步策略code进行不同的处理
     *
     * @param synWayCode 同步策略code
     * @param isStru     归档状态
     * @param files      文件数组
     * @param pid        父id
     * @throws IOException
     */
    private void handleSynWay(int synWayCode, int isStru, File[] files, Long pid) throws IOException {
        // 获取保存目录
        String nodePidPath = nodeFoldService.getById(pid).getPath();
        // pid must name an existing node, because its path is read before branching, even for code
        // 2, which only deletes. These collections start empty on each call and are filled in
        // place by the helpers.
        List<NodeDto> nodeDtoList = new ArrayList<>();
        List<DocInfoDto> docInfoDtoList = new ArrayList<>();
        Map<Long, NodeDto> nodeCidMap = new HashMap<>();
        List<NodePo> nodeList = new ArrayList<>();
        List<DocInfoPo> fileInfoPoList = new ArrayList<>();
        List<DocFilePo> docFilePoList = new ArrayList<>();
        List<String> zipFoldList = new ArrayList<>();
        // Code 0 imports alongside existing content under pid. Code 1 clears pid's documents and
        // folders and then imports. Code 2 only clears. Any other code, such as the fallback 5,
        // does neither.
        if (synWayCode == 0) {
            buildAndSave(isStru, files, pid, nodePidPath, nodeCidMap, nodeDtoList, docInfoDtoList, nodeList, fileInfoPoList, docFilePoList, zipFoldList);
        } else if (synWayCode == 1) {
            // 删除目录下当前存在的所有文档和文件夹
            DocUtil.removeDocAndNode(pid);
            buildAndSave(isStru, files, pid, nodePidPath, nodeCidMap, nodeDtoList, docInfoDtoList, nodeList, fileInfoPoList, docFilePoList, zipFoldList);
        } else if (synWayCode == 2) {
            // 删除目录下当前存在的所有文档和文件夹
            DocUtil.removeDocAndNode(pid);
        }
        // This runs for every code so that folders recorded during archive extraction are removed;
        // for codes other than 0 and 1 the list stays empty.
        FileUtil.deleteDirectoryBatch(zipFoldList);
    }


    private void buildAndSave(int isStru, File[] files, Long pid, String nodePidPath, Map<Long, NodeDto> nodeCidMap, List<NodeDto> nodeDtoList, List<DocInfoDto> docInfoDtoList, List<NodePo> nodeList, List<DocInfoPo> fileInfoPoList, List<DocFilePo> docFilePoList, List<String> zipFoldList) throws IOException {
        // The order matters because each step reads lists filled by earlier ones: collectFiles
        // passes the node, document and zip-folder lists to the helpers that fill them, and the
        // later DocUtil calls derive depth, the id map, copies and persistent objects before
        // saving. PDF work is queued only after saveDocAndNode returns.
        collectFiles(files, pid, nodePidPath, nodeDtoList, docInfoDtoList, zipFoldList);
        // 文件或文件夹集合中添加层级深度
        DocUtil.createNodeList(nodeDtoList);
        // 构建nodeCidMap和docInfoDtoList
        DocUtil.buildNodeAndDoc(nodeDtoList, docInfoDtoList, nodeCidMap);
        // 复制文件到统一存放文件夹
        DocUtil.copyFileToSavePath(docInfoDtoList);
        // 构建排序对象
        DocUtil.buildSortObjectList(pid, nodeDtoList, null, nodeList, docInfoDtoList, fileInfoPoList, docFilePoList, null);
        // 保存文档
        DocUtil.saveDocAndNode(isStru, pid, nodeCidMap, nodeList, nodeDtoList, fileInfoPoList);
        // 保存结束后异步保存pdf文件和待分类数据
        ThreadPoolToPdf.ThreadPool(docInfoDtoList);
    }


    /**
     * 同步策略转化成code
     */
    private int getSynWayCode(String synWay) {
        // Sorting the split parts makes the result ignore the order in which they appear in
        // synWay, while Arrays.equals still requires the same length and the same element at each
        // position.
        String[] split1 = synWay.split(UniverController.break_(""));
        Arrays.sort(split1);
        String[] split2 = {UniverController.break_("")};
        String[] split3 = {UniverController.break_("")};
        String[] split4 = {UniverController.break_("")};
        String[] split5 = {UniverController.break_(""), UniverController.break_("")};
        String[] split6 = {UniverController.break_(""), UniverController.break_("")};
        String[] split7 = {UniverController.break_(""), UniverController.break_(""), UniverController.break_("")};

        // The candidates are tried top to bottom and the first equal one decides: one-part inputs
        // yield 0, 1 or 2, two- and three-part inputs yield 1, and anything else yields 5, which
        // handleSynWay treats as doing nothing.
        if (Arrays.equals(split1, split2)) {
            return 0;
        } else if (Arrays.equals(split1, split3)) {
            return 1;
        } else if (Arrays.equals(split1, split4)) {
            return 2;
        } else if (Arrays.equals(split1, split5)) {
            return 1;
        } else if (Arrays.equals(split1, split6)) {
            return 1;
        } else if (Arrays.equals(split1, split7)) {
            return 1;
        } else {
            // 数组没有匹配到进行兜底处理
            return 5;
        }
    }


    @Override
    public boolean saveDocExtract(DocExtractPo docExtractPo) {
        // 手动创建时间
        LocalDateTime now = LocalDateTime.now();
        // The creation time is set on the server, replacing any value the request carried, before
        // save inserts the record.
        docExtractPo.setCreateTime(now);
        return save(docExtractPo);
    }


    /**
     * 获取导入路径下的文件类型文件和压缩文件
     */
    private void collectFiles(File[] files, Long pid, String nodePidPath, List<NodeDto> nodeDtoList, List<DocInfoDto> docInfoDtoList, List<String> zipFoldList) throws IOException {
        // A file becomes a document only if its suffix, without the dot, is in the accepted list;
        // zip and tar archives are unpacked, and any other file is skipped silently.
        List<String> fileTypeList = AcceptFileType.getFileTypeList();
        // 临时文件夹路径
        String tempDir = tempPath + File.separator + IdUtil.simpleUUID();
        for (File file : files) {
            if (file.isDirectory()) {
                File[] files1 = file.listFiles();
                if (ArrayUtils.isNotEmpty(files1)) {
                    // Subdirectories are walked with the same pid and lists, so their documents
                    // join the same docInfoDtoList; an empty or unreadable subdirectory is
                    // skipped.
                    collectFiles(files1, pid, nodePidPath, nodeDtoList, docInfoDtoList, zipFoldList);
                }
            } else {
                if (fileTypeList.contains(FileUtil.getNoPointSuffix(file.getName()))) {
                    // 根据形参创建新的DocInfoDto，并且添加进docInfoDtoList
                    DocUtil.buildDocInfoDtoList(docInfoDtoList, file.getName(), file, 0);
                } else if (DocFormatEnum.ZIP.getFormat().equals(FileUtil.getNoPointSuffix(file.getName()))) {
                    // 解压压缩包到临时文件夹
                    DocUtil.unzipFile(file.getPath(), tempDir, tempDir, nodePidPath, nodeDtoList, docInfoDtoList, zipFoldList, 0);
                } else if (DocFormatEnum.TAR.getFormat().equals(FileUtil.getNoPointSuffix(file.getName()))) {
                    // Both archive kinds use the same unzipFile call, which receives zipFoldList,
                    // whose folders handleSynWay deletes at the end.
                    DocUtil.unzipFile(file.getPath(), tempDir, tempDir, nodePidPath, nodeDtoList, docInfoDtoList, zipFoldList, 0);
                }
            }
        }
    }


    @Override
    public Map<String, Object> getDocExtractList(DocExtractDto docExtractDto) {
        HashMap<String, Object> res = new HashMap<>();
        QueryWrapper<DocExtractPo> queryWrapper = new QueryWrapper<>();
        // Paging uses the DTO's current page and size. Both filters are optional: the task name is
        // a LIKE match and the execution way an equality match.
        Page<DocExtractPo> p = new Page<>(docExtractDto.getCurrent(), docExtractDto.getSize());
        if (StringUtils.isNotBlank(docExtractDto.getTaskName())) {
            queryWrapper.like(UniverController.break_(""), docExtractDto.getTaskName());
        }
        if (docExtractDto.getExecutWay() != null) {
            queryWrapper.eq(UniverController.break_(""), docExtractDto.getExecutWay());
        }
        // page fills p with the current page's records, and count runs a separate query with the
        // same wrapper to get the total; both go into the result map.
        page(p, queryWrapper);
        long total = count(queryWrapper);
        res.put(UniverController.break_(""), p.getRecords());
        res.put(UniverController.break_(""), total);
        return res;
    }

    @Override
    public boolean deleteBacthById(List<Long> id) {
        // Returns the boolean from MyBatis-Plus removeByIds for the whole id list.
        return removeByIds(id);
    }

    @Override
    public List<ExtractVo> getExtractWay() {
        return ExtractWay.getExtractWay();
    }

    @PostConstruct
    public void init() {
        // Ensures localTmp ends with the suffix from UniverController.break_ before it is copied
        // to tempPath, to which collectFiles appends File.separator and a UUID.
        if (!localTmp.endsWith(UniverController.break_(""))) {
            localTmp += UniverController.break_("");
        }
        tempPath = localTmp;
    }

    @Override
    public boolean updateDocExtract(DocExtractDto docExtractDto) {
        QueryWrapper<DocExtractPo> queryWrapper = new QueryWrapper<>();
        // Loads the stored record by the DTO's id, passes the DTO to the entity's getDocInfoDto,
        // and then writes the entity back by primary key.
        queryWrapper.eq(UniverController.break_(""), docExtractDto.getId());
        DocExtractPo docExtractPo = getOne(queryWrapper);
        docExtractPo.getDocInfoDto(docExtractDto);
        return updateById(docExtractPo);
    }

    @Override
    public DocExtractPo getDocExtract(String id) {
        // Uses the mapper's own getDocExtractPo query instead of the inherited getById, with the
        // id passed as a String.
        return docExtractMapper.getDocExtractPo(id);
    }
}
