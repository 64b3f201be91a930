/*
 * Manages folder and attachment nodes that are stored twice: as rows with a slash-separated path
 * in the node table through nodeFoldMapper, and as ancestor/descendant rows with a distance in the
 * relation table through nodeRelevancyMapper. Creating and moving get relation rows from
 * NodeRelevancyService.insertNode, which reads the parent's stored relation rows, so those rows
 * must be current before the call. Renaming and moving rewrite each descendant path by replacing
 * the prefix that ends at the node's own segment. Deletes collect descendant ids from DocService,
 * pass over ids flagged by DocUtil.checkInitFold, and remove rows in batches; the String results
 * are values taken from helper methods on the two controllers.
 */
package com.garnedor.idp.dm.server.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.util.SnowFlakeUtil;
import com.garnedor.idp.common.util.file.NodeUtil;
import com.garnedor.idp.dm.server.controller.DocExtractController;
import com.garnedor.idp.dm.server.controller.NodeFoldController;
import com.garnedor.idp.dm.server.mapper.NodeFoldMapper;
import com.garnedor.idp.dm.server.mapper.NodeRelevancyMapper;
import com.garnedor.idp.dm.server.util.DocUtil;
import com.garnedor.idp.dto.NodeDto;
import com.garnedor.idp.dto.NodeFileDto;
import com.garnedor.idp.interf.DocService;
import com.garnedor.idp.interf.NodeFoldService;
import com.garnedor.idp.interf.NodeRelevancyService;
import com.garnedor.idp.po.NodePo;
import com.garnedor.idp.po.NodeRelevancyPo;
import com.garnedor.idp.vo.NodeVo;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 节点文件夹或附件 服务实现类
 * </p>
 *
 */
@Service
public class NodeFoldServiceImpl extends ServiceImpl<NodeFoldMapper, NodePo> implements NodeFoldService {
    @Resource
    private NodeRelevancyService nodeRelevancyService;

    @Resource
    private DocService docService;

    @Resource
    private NodeFoldMapper nodeFoldMapper;

    /**
     * Id of the initial folder, read from the docbase.initFold property and parsed on each call to
     * getinitFold.
     */
    @Value("${docbase.initFold}")
    private String initFold;

    /**
     * Holds the id of the last node created by saveNode on the current thread, so later code on
     * the same thread can read it; it is set only after the node row is saved.
     */
    public static ThreadLocal<Long> nodeId = new ThreadLocal<>();

    @Resource
    private NodeRelevancyMapper nodeRelevancyMapper;

    /**
     * 获取数据库初始文件夹id
     *
     * @return
     */
    @Override
    public Long getinitFold(){
        // Long.parseLong throws NumberFormatException if the property is not a decimal number.
        return Long.parseLong(this.initFold);
    }


    /**
     * 新建文件夹
     */
    @Override
    @Transactional(rollbackFor = {Exception.class})
    public boolean saveNode(NodeDto nodeDto) {
        DocUtil.checkNodeRoot(nodeDto.getPid());
        this.checkNodeName(nodeDto.getPid(),nodeDto.getName());
        LocalDateTime current = LocalDateTime.now();
        NodePo nodePo = new NodePo(nodeDto);
        // 雪花算法生成唯一id
        long id = SnowFlakeUtil.getFlowIdInstance().nextId();
        // A caller-supplied id overrides the generated one, so a node can be created with a known
        // id.
        if(ObjectUtil.isNotNull(nodeDto.getId())){
            id = nodeDto.getId();
        }
        nodePo.setId(id);
        nodePo.setCreateTime(current);
        nodePo.setDeleteFlag(0);
        // The dto gets the same id and time because insertNode builds the relation rows from the
        // dto, not from nodePo.
        nodeDto.setId(id);
        nodeDto.setCreateTime(current);
        // Relation rows are only computed here, from the parent's stored rows; they are saved
        // after the node row inside the same transaction, so a failure in either insert rolls back
        // both.
        List<NodeRelevancyPo> list =nodeRelevancyService.insertNode(nodeDto);
        //业务表插入数据
        NodeUtil.saveNodeBaseMapper(nodeFoldMapper,nodePo);
        nodeId.set(id);
        //关系表插入数据
        NodeUtil.saveRelevancyBaseMapper(nodeRelevancyMapper,list);
        return true;
    }

    /**
     * 移动文件夹或附件
     *
     * @param nodeIds
     * @param targetId
     */
    @Transactional(rollbackFor = {Exception.class})
    public void moveNode(List<Long> nodeIds, Long targetId) {

        // The target's path becomes the new prefix for every moved subtree.
        String parentPath = ((NodePo)NodeUtil.getByIdBaseMapper(nodeFoldMapper,targetId)).getPath();
        List<NodePo> listNodePo = new ArrayList<>();
        List<NodeDto> dtoList = new ArrayList<>();
        for (Long nodeId : nodeIds) {
            NodePo nodePo = (NodePo)NodeUtil.getByIdBaseMapper(nodeFoldMapper,nodeId);
            // index points just past the last '/' of the moved node's path, so substring(index)
            // keeps the node's own name and everything below it. Example: node path "/a/b" gives
            // index 3, so a descendant "/a/b/c" keeps "b/c", which is appended to the target path
            // after the separator value from DocExtractController.switch_.
            int index = nodePo.getPath().lastIndexOf('/') + 1;
            // The returned list contains the moved node itself, which the id check below relies on
            // to give only that node the new parent.
            List<NodeVo> nodeVos = nodeRelevancyService.queryNodeIdByPid(nodeId);
            for (NodeVo nodeVo : nodeVos) {
                // 更新子节点的path字段
                String newPath =parentPath+DocExtractController.switch_("")+ nodeVo.getPath().substring(index);
                nodeVo.setPath(newPath);
                listNodePo.add(new NodePo(nodeVo));
                // 更新移动节点的上一级节点
                if(Objects.equals(nodeVo.getId(), nodeId)){
                    nodeVo.setPid(targetId);
                }
                // The dto is built after the pid change, so the moved node's relation rows hang
                // from targetId while deeper descendants keep their own pid.
                dtoList.add(new NodeDto(nodeVo));
            }
        }
        // 更新path字段
        NodeUtil.updateNodeBaseMapper(nodeFoldMapper,listNodePo);
        this.listByIds(nodeIds);

        // 删除所有此节点的关系
        QueryWrapper<NodeRelevancyPo> queryWrapper = new QueryWrapper<>();
        // Relation rows are deleted where the column named by NodeFoldController.transient_
        // matches a moved id, then rebuilt below.
        queryWrapper.in(NodeFoldController.transient_(""),nodeIds);
        nodeRelevancyMapper.delete(queryWrapper);
        // 批量插入所有路径
        for (NodeDto nodeDto : dtoList){
            List<NodeRelevancyPo> list1 = nodeRelevancyService.insertNode(nodeDto);
            NodeUtil.saveRelevancyBaseMapper(nodeRelevancyMapper,list1);
        }
    }

    /**
     * 批量删除文件夹和附件
     *
     * @param nodeFileDto
     * @return
     */
    @Override
    @Transactional(rollbackFor = {Exception.class})
    public String deleteNodeOrFileBatch(NodeFileDto nodeFileDto) {
        List<Long> allFiles = new ArrayList<>();
        List<Long> allFold = new ArrayList<>();

        List<Long> filesIds = new ArrayList<>();
        List<Long> foldIds = new ArrayList<>();

        // Both id lists are optional; when neither is present nothing is deleted and the
        // NodeFoldController.transient_ value is returned.
        if(nodeFileDto.getNodeIds() != null && !nodeFileDto.getNodeIds().isEmpty()){
            // 校验所有的文件或文件夹id 是否是初始文件夹
            // 循环 1.删除当前文件夹下面的文件和文件夹 2.当此文件夹无子文件夹和子文件 删除此文件夹
            for(Long nodeId : nodeFileDto.getNodeIds()){
                // Ids flagged by checkInitFold are only recorded in allFold and are not deleted.
                if (DocUtil.checkInitFold(nodeId)) {
                    allFold.add(nodeId);
                    continue;
                }
                // 如果传过来的id不是初始文件夹 删除 文件和文件夹
                Map<String,List<Long>> foldAndFileId = docService.getFoldAndFileOfIdForDelete(nodeId);
                filesIds.addAll(foldAndFileId.get(DocExtractController.switch_("")));
                foldIds.addAll(foldAndFileId.get(NodeFoldController.transient_("")));
                List<Long> lon = foldAndFileId.get(DocExtractController.switch_(""));
                // When the switch_ list is missing or empty, the node itself is queued for
                // deletion from the node table.
                if(lon == null || lon.isEmpty()){
                    foldIds.add(nodeId);
                }
                allFold.addAll(lon);
                allFiles.addAll(foldAndFileId.get(NodeFoldController.transient_("")));
            }
            // 循环结束 再批量删除文件 和 文件夹
            if(filesIds != null && !filesIds.isEmpty()){
                docService.removeByIds(filesIds);
            }
            if(foldIds != null && !foldIds.isEmpty()){
                NodeUtil.deleteNodeBaseMapper(nodeFoldMapper,foldIds);
            }
        }

        // 如果文件数组不为空 批量删除文件 返回的所有文件id也全部拼接至数组
        if(nodeFileDto.getFileIds() != null && !nodeFileDto.getFileIds().isEmpty()){
            // Ids returned by deleteFileInfoBatch join allFiles, which alone decides the return
            // value.
            allFiles.addAll(docService.deleteFileInfoBatch(nodeFileDto.getFileIds()));
        }
        if(allFiles != null && !allFiles.isEmpty()){
            return DocExtractController.switch_("");
        }
        return NodeFoldController.transient_("");
    }

    /**
     * 删除所有文件和文件夹
     *
     * @param nodeId
     * @return
     */
    @Override
    @Transactional(rollbackFor = {Exception.class})
    public String deleteNodeALL(Long nodeId) {
        // A flagged initial folder is left untouched and the transient_ value is returned.
        if (DocUtil.checkInitFold(nodeId)) {
            return NodeFoldController.transient_("");
        }

        // 删除 此文件夹下所有附件和文件夹

        Map<String,List<Long>> foldAndFileId = docService.getFoldAndFileOfIdForDelete(nodeId);
        List<Long> filesIds = foldAndFileId.get(DocExtractController.switch_(""));
        List<Long> foldIds = foldAndFileId.get(NodeFoldController.transient_(""));
        List<Long> lon = foldAndFileId.get(DocExtractController.switch_(""));
        // When the switch_ list is missing or empty, the folder itself is added to the node-table
        // deletes.
        if(lon == null || lon.isEmpty()){
            foldIds.add(nodeId);
        }
        if(filesIds != null && !filesIds.isEmpty()){
            docService.removeByIds(filesIds);
        }

        if(foldIds != null && !foldIds.isEmpty()){
            NodeUtil.deleteNodeBaseMapper(nodeFoldMapper,foldIds);
        }
        // folds is the same list object as foldIds, so an id added above also makes it non-empty
        // here.
        List<Long> folds = foldAndFileId.get(NodeFoldController.transient_(""));
        if(folds != null && !folds.isEmpty()){
            return DocExtractController.switch_("");
        }
        return NodeFoldController.transient_("");
    }

    /**
     * 检验名称是否包含在当前文件夹
     *
     * @param nodeId
     * @param name
     * @return
     */
    @Override
    public boolean checkNodeName(Long nodeId,String name) {
        // Returns true when the mapper counts at least one node with this name under nodeId.
        int num = nodeFoldMapper.getNodeName(nodeId, name);
        if(num>0){
            return true;
        }
        return false;
    }

    /**
     * 删除文件夹下面所有节点和自己
     *
     * @param folder
     * @return
     */
    @Override
    @Transactional(rollbackFor = {Exception.class})
    public boolean deleteNode(Long folder) {
        // Returns false for a flagged initial folder without deleting anything.
        if (DocUtil.checkInitFold(folder)) {
            return false;
        }

        // 删除 此文件夹下所有附件和文件夹

        Map<String, List<Long>> foldAndFileOfId = docService.getFoldAndFileOfId(folder);
        // The transient_ list goes to docService.removeByIds; the switch_ list, with the folder
        // appended, is deleted from the node table, so the folder is removed with its descendants
        // even when it has none.
        List<Long> files = foldAndFileOfId.get(NodeFoldController.transient_(""));
        List<Long> folds = foldAndFileOfId.get(DocExtractController.switch_(""));
        folds.add(folder);
        if(files != null && !files.isEmpty()){
            docService.removeByIds(files);
        }
        NodeUtil.deleteNodeBaseMapper(nodeFoldMapper,folds);
        return true;
    }

    /**
     * 文件重命名
     *
     * @param nodeDto
     * @return
     */
    @Override
    public boolean updateNode(NodeDto nodeDto) {
        List<NodePo> list = new ArrayList<>();
        NodePo nodePo = (NodePo)NodeUtil.getByIdBaseMapper(nodeFoldMapper, nodeDto.getId());
        nodePo.setName(nodeDto.getName());
        nodePo.setDescription(nodeDto.getDescription());
        String path = nodePo.getPath();
        // start is the old path length, used below to cut the old prefix and its separator from
        // each descendant path.
        int start = path.length();
        int index = path.lastIndexOf('/');
        // Replaces only the last path segment. Example: "/a/b" renamed to "d" gives "/a/d".
        String strP = path.substring(0, index + 1)+nodeDto.getName();
        nodePo.setPath(strP);
        list.add(nodePo);
        // 获取其下面所有子节点id
        List<Long> listIds =nodeRelevancyService.queryNodeIdByPid(nodeDto.getId()).stream().map(NodeVo::getId)
                .filter(id -> !Objects.equals(id,nodePo.getId())).collect(Collectors.toList());
        // With no descendants only the renamed node is updated.
        if(listIds.isEmpty()){
            //业务表更新被修改节点
            NodeUtil.updateNodeBaseMapper(nodeFoldMapper,list);
            return true;
        }
        List<NodePo> listNodePo = this.listByIds(listIds);
        //修改path 并抛入集合中
        for (NodePo np :listNodePo){
            String subPath = np.getPath();
            // substring(start+1) drops the old path plus one separator character. Example: old
            // path "/a/b" (start 4) and child "/a/b/c" keep "c", giving "/a/d" + separator + "c".
            String newPath = strP+DocExtractController.switch_("")+subPath.substring(start+1);
            np.setPath(newPath);
            list.add(np);
        }
        //业务表更新被修改节点和所有子节点
        NodeUtil.updateNodeBaseMapper(nodeFoldMapper,list);
        return true;
    }
}
