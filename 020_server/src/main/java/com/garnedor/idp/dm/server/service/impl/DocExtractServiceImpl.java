/*
 * Manages document extraction tasks: paged listing, creating, updating and deleting task records
 * through MyBatis-Plus, and a manual run that imports a server folder into the node tree. A run
 * reads the task's import path and sync-mode string, turns the string into mode 0, 1 or 2 in
 * resolveSynWay, and passes the mode to processByMode, which may first clear the target node's
 * subtree through DocUtil before calling processAndSave. processAndSave walks the folder
 * recursively and collects folder nodes and document infos into lists. The DocUtil steps then
 * link, copy and save these, and the lists are handed to a PDF thread pool. Every list is created
 * fresh per run in processByMode and shared by reference across these steps, and the collected
 * archive paths are deleted when the run ends.
 */
package com.garnedor.idp.dm.server.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.enums.doc.AcceptFileType;
import com.garnedor.idp.common.util.file.FileUtil;
import com.garnedor.idp.dio.service.DocInfoIoService;
import com.garnedor.idp.dm.server.controller.DocExtractController;
import com.garnedor.idp.dm.server.controller.UniverController;
import com.garnedor.idp.dm.server.enums.DocFormatEnum;
import com.garnedor.idp.dm.server.enums.ExtractWay;
import com.garnedor.idp.dm.server.mapper.DocExtractMapper;
import com.garnedor.idp.dm.server.schedule.ThreadPoolToPdf;
import com.garnedor.idp.dm.server.util.DocUtil;
import com.garnedor.idp.dto.DocExtractDto;
import com.garnedor.idp.dto.DocInfoDto;
import com.garnedor.idp.dto.NodeDto;
import com.garnedor.idp.interf.DocExtractService;
import com.garnedor.idp.interf.DocService;
import com.garnedor.idp.interf.FileSystemInterface;
import com.garnedor.idp.interf.NodeFoldService;
import com.garnedor.idp.po.DocExtractPo;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.po.FileInfoPo;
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

import javax.annotation.Resource;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Spring service bound to DocExtractMapper, so page, count, save, removeByIds, getOne and
 * updateById come from MyBatis-Plus ServiceImpl and act on DocExtractPo rows.
 */
@Service
public class DocExtractServiceImpl extends ServiceImpl<DocExtractMapper, DocExtractPo> implements DocExtractService {

    @Override
    public Map<String, Object> getDocExtractList(DocExtractDto docExtractDto) {
        // The result map holds two entries: the records of the requested page and the total number
        // of rows matching the same filters.
        Map<String, Object> map = new HashMap<>();
        QueryWrapper<DocExtractPo> queryWrapper = new QueryWrapper<>();
        // current and size come straight from the request DTO, so paging is whatever page number
        // and page size the caller sends.
        Page<DocExtractPo> req = new Page(docExtractDto.getCurrent(), docExtractDto.getSize());
        // 任务名称 模糊查询
        if (StringUtils.isNotBlank(docExtractDto.getTaskName())) {
            queryWrapper.like(DocExtractController.switch_(""), docExtractDto.getTaskName());
        }
        // 更新状态
        if(docExtractDto.getExecutWay() != null) {
            queryWrapper.eq(UniverController.int_(""), docExtractDto.getExecutWay());
        }
        // page fills req with the records of the requested page, and req.getRecords() is read
        // below.
        page(req, queryWrapper);
        // The total is counted with the same wrapper, so the count honours the name and mode
        // filters but not the paging.
        long count = count(queryWrapper);
        // 返回请求结果
        map.put(DocExtractController.switch_(""), req.getRecords());
        map.put(UniverController.int_(""), count);
        return map;
    }

    @Override
    public boolean saveDocExtract(DocExtractPo docExtractPo) {
        // The creation time is set on the server just before insert, so any value the caller put
        // in createTime is replaced.
        docExtractPo.setCreateTime(LocalDateTime.now());
        return save(docExtractPo);
    }

    @Resource
    private DocService docService;

    @Resource
    private DocInfoIoService docInfoIoService;

    private static final Logger log = LoggerFactory.getLogger(DocExtractServiceImpl.class);

    @Resource
    private FileSystemInterface fileSystemInterface;

    @Resource
    private DocExtractMapper docExtractMapper;

    @Resource
    private NodeFoldService nodeFoldService;

    @Value("${docbase.savePath}")
    private String savePath;

    /**
     * 批量删除抽取任务
     *
     * @param docExtractIds 选中的抽取任务ID
     * @return
     */
    @Override
    public boolean deleteBacthById(List<Long> docExtractIds) {
        // Deletes by primary key in one batch and returns the MyBatis-Plus success flag.
        return removeByIds(docExtractIds);
    }

    /**
     * 根据上传方式和手动或定时使用不同的操作文档的方法
     * @param extractWay
     * @param structure
     * @param filesList
     * @param pid
     */
    private void processByMode(int extractWay, int structure, File[] filesList, Long pid) throws IOException {
        // The target node must exist, because its path is read directly and becomes the base path
        // for every folder and file built below.
        NodePo nodePo = nodeFoldService.getById(pid);
        // 文夹路径设置
        String basePath = nodePo.getPath();
        // These collections start empty on each run and are filled in place by processAndSave and
        // the DocUtil helpers it calls.
        List<NodeDto> nodeDtoList = new ArrayList<>();
        List<DocInfoDto> docInfoDtoList = new ArrayList<>();
        Map<Long, NodeDto> nodeDtoMap = new HashMap<>();
        List<NodePo> nodePoList = new ArrayList<>();
        List<FileInfoPo> fileInfoPoList = new ArrayList<>();
        List<DocFilePo> docFilePoList = new ArrayList<>();
        // 存删除 zip包 和 tar 的路径
        List<String> filePaths = new ArrayList<>();
        //增量
        if (extractWay == 0) {
            // 处理路径,生成docInfoDto
            processAndSave(structure, filesList, pid, basePath, nodeDtoMap, nodeDtoList, docInfoDtoList,
                    nodePoList, fileInfoPoList, docFilePoList, filePaths);
        //全量
        } else if (extractWay == 1) {
            // 删除pid及子孙文件
            DocUtil.removeDocAndNode(pid);
            // 处理路径,生成docInfoDto
            processAndSave(structure, filesList, pid, basePath, nodeDtoMap, nodeDtoList, docInfoDtoList,
                    nodePoList, fileInfoPoList, docFilePoList, filePaths);
        //　覆盖
        } else if (extractWay == 2) {
            // 删除pid及子孙文件
            DocUtil.removeDocAndNode(pid);
        }
        // Runs after every mode branch; when no branch ran or nothing was extracted, the list is
        // empty.
        FileUtil.deleteDirectoryBatch(filePaths);
    }

    /**
     * @param - [docExtractPo]
     * @Description: 抽取任务手动执行调用接口
     */
    @Override
    public boolean docExtractHandle(DocExtractPo docExtractPo) throws IOException {
        // isStru is read into an int, so a null value on the task would fail here on unboxing.
        int structure = docExtractPo.getIsStru();
        Long pid = docExtractPo.getPid();
        // 文档导入路径
        String importPath = docExtractPo.getImportPath();
        // 同步方式
        int extractWay = resolveSynWay(docExtractPo.getSynWay());
        docExtractPo.getImportWay();
        //直接上传路径
        File folder = new File(importPath);
        // 判断文件夹是否存在
        if (!folder.exists()) {
            // A missing import path stops the run with false, and nothing under pid is removed or
            // imported.
            log.error(DocExtractController.switch_("") + importPath);
            return false;
        }
        // 获取文件夹下的所有文件和文件夹
        File[] filesList = folder.listFiles();
        // 文件是否为空
        if (ArrayUtils.isNotEmpty(filesList)) {
            // listFiles returns null for a non-directory or on an I/O error, and an empty folder
            // gives an empty array; in both cases nothing is processed, even in the modes that
            // delete, and the method still returns true.
            processByMode(extractWay, structure, filesList, pid);
        }
        return true;
    }

    /**
     * 获取同步方式列表
     * @return
     */
    @Override
    public List<ExtractVo> getExtractWay() {
        // Returns the list of sync modes defined by the ExtractWay enum, for callers to choose
        // from.
        return ExtractWay.getExtractWay();
    }

    /**
     * @methodName processPaths
     * @description 处理给定的路径，如果是文件夹，则递归处理其中的文件
     */
    private void processPaths(File[] filesList, Long pid, String basePath,
                              List<NodeDto> nodeDtoList, List<DocInfoDto> docInfoDtoList, List<String> filePaths) throws IOException {
        // Only file suffixes in this list are imported as documents; files matching neither this
        // list nor ZIP or TAR are skipped without notice.
        List<String> fileTypeList = AcceptFileType.getFileTypeList();
        // 遍历所有文件和文件夹
        for (File file : filesList) {
            // 如果是目录
            if (file.isDirectory()) {
                // 构造节点列表
                DocUtil.buildNodeDtoList(nodeDtoList, file.getName(), file.getPath(), basePath,0);
                // 获取该文件下的所有文件夹
                File[] subFiles = file.listFiles();
                // Each directory becomes a node before its children are visited, so nested folders
                // are collected in depth-first order.
                if (ArrayUtils.isNotEmpty(subFiles)) {
                    processPaths(subFiles, pid, basePath, nodeDtoList, docInfoDtoList, filePaths);
                }
                // 文件
            } else if (fileTypeList.contains(FileUtil.getNoPointSuffix(file.getName()))) {
                // 补充每一个文件的docInfoDto
                DocUtil.buildDocInfoDtoList(docInfoDtoList, file,0);
                // 解压 ZIP
            } else if (DocFormatEnum.ZIP.getFormat().equals(FileUtil.getNoPointSuffix(file.getName()))) {
                // The archive is unpacked beside itself into file.getParent(), adding its nodes
                // and documents to the same lists; the accepted-type check above runs first, so a
                // ZIP or TAR suffix reaches here only if it is not in that list.
                DocUtil.unzipFile(file.getPath(), file.getParent(), basePath, nodeDtoList, docInfoDtoList, filePaths,0);
                // 解压 TAR
            } else if (DocFormatEnum.TAR.getFormat().equals(FileUtil.getNoPointSuffix(file.getName()))) {
                DocUtil.unzipFile(file.getPath(), file.getParent(), basePath, nodeDtoList, docInfoDtoList, filePaths,0);
            }
        }
    }

    /**
     * 根据参数字符串判断同步方式
     * 0、增量 1、全量 2、覆盖
     * @param numberString
     * @return
     */
    private int resolveSynWay(String numberString)  {

        // 5 matches none of the branches in processByMode, so an unrecognised string leads to no
        // deletion and no import.
        int result = 5;//默认为异常 0、增量 1、全量 2、覆盖
        // The string is split on a separator and the parts are sorted, so the same set of tokens
        // matches whatever their order; a null string fails here with a NullPointerException.
        String[] split = numberString.split(UniverController.int_(""));
        Arrays.sort(split);
        String[] resultInt_0={DocExtractController.switch_("")};
        String[] resultInt_1={UniverController.int_("")};
        String[] resultInt_2={DocExtractController.switch_("")};
        String[] resultInt_ZeQ={UniverController.int_(""),DocExtractController.switch_("")};
        String[] resultInt_ZeF={UniverController.int_(""),DocExtractController.switch_("")};
        String[] resultInt_FQ={UniverController.int_(""),DocExtractController.switch_("")};
        String[] resultInt_ZeFQ={UniverController.int_(""),DocExtractController.switch_(""),UniverController.int_("")};
        // The checks run in order and the first equal array wins, so an array matching several
        // templates takes the earliest result; each multi-token combination resolves to 1.
        if(Arrays.equals(split, resultInt_0)) {
            result=0;
        }else if(Arrays.equals(split, resultInt_1)){
            result=1;
        }else if(Arrays.equals(split, resultInt_2)) {
            result=2;
        }else if(Arrays.equals(split, resultInt_ZeQ)) {
            result=1;
        }else if(Arrays.equals(split, resultInt_ZeF)) {
            result=1;
        }else if(Arrays.equals(split, resultInt_FQ)) {
            result=1;
        }else if(Arrays.equals(split, resultInt_ZeFQ)) {
            result=1;
        }
        return result;
    }

    /**
     * 构造nodeAndDoc数据，拷贝文件到idp附件地址，保存node节点，保存doc文件（根据同步方式决定）
     * @param synWay
     * @param filesList
     * @param pid
     * @param basePath
     * @param nodeDtoMap
     * @param nodeDtoList
     * @param docInfoDtoList
     * @param nodePoList
     * @param fileInfoPoList
     * @param docFilePoList
     * @param filePaths
     * @throws IOException
     */
    private void processAndSave(int synWay, File[] filesList, Long pid, String basePath,
                                Map<Long, NodeDto> nodeDtoMap, List<NodeDto> nodeDtoList, List<DocInfoDto> docInfoDtoList,
                                List<NodePo> nodePoList, List<FileInfoPo> fileInfoPoList, List<DocFilePo> docFilePoList, List<String> filePaths) throws IOException {
        // 递归处理所有文件和文件夹
        processPaths(filesList, pid ,basePath, nodeDtoList, docInfoDtoList, filePaths);
        // 生成nodeAndDoc数据（id和父id处理）
        DocUtil.buildNodeAndDoc(nodeDtoList, docInfoDtoList, nodeDtoMap);
        // 拷贝文件到idp附件地址
        DocUtil.copyFileToSavePath(docInfoDtoList);
        // 保存node节点，保存doc文件（根据同步方式决定）
        DocUtil.buildSortObjectList(pid, nodeDtoList, null, nodePoList,
                docInfoDtoList, fileInfoPoList, docFilePoList, null);
        // Saving comes after buildNodeAndDoc has set ids and parent ids and after the files are
        // copied, so the stored rows refer to linked nodes and copied files; the PDF step then
        // receives the same docInfoDtoList.
        DocUtil.saveDocAndNode(synWay, pid,nodeDtoMap,nodePoList, nodeDtoList, fileInfoPoList, docFilePoList);
        //创建pdf
        ThreadPoolToPdf.ThreadPool(docInfoDtoList);
    }
    @Override
    public DocExtractPo getDocExtract(String id) {
        // Looks up the task by its string id through a custom mapper query and not the inherited
        // getById.
        return docExtractMapper.getDocExtractPo(id);
    }

    @Override
    public boolean updateDocExtract(DocExtractDto docExtractDto) {
        QueryWrapper<DocExtractPo> extractPoQueryWrapper = new QueryWrapper<>();
        // getOne in MyBatis-Plus throws when more than one row matches, and returns null when none
        // do, in which case the next line fails.
        extractPoQueryWrapper.eq(UniverController.int_(""),docExtractDto.getId());
        DocExtractPo docExtractPo = this.getOne(extractPoQueryWrapper);
        // The DTO's fields are applied onto the loaded entity before updateById writes it back by
        // its primary key.
        docExtractPo.getDocInfoDto(docExtractDto);
        boolean b = this.updateById(docExtractPo);
        return b;
    }
}
