/*
 * Manages folder nodes through NodeFoldMapper, alongside a relation table of (ancestor,
 * descendant, distance) rows built by NodeRelevancyService. Creating a node saves the node row
 * first, because its generated id is needed for the relation rows. Moving and renaming rewrite the
 * stored path string of the node and of every descendant returned by queryNodeIdByPid. Deletion
 * asks DocInfoService for the descendant folder and file ids, removes the files before the nodes,
 * and returns a message built from else_ strings and a count.
 */
package com.garnedor.idp.dm.server.docmgmt.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.util.file.NodeUtil;
import com.garnedor.idp.dm.server.docmgmt.mapper.NodeFoldMapper;
import com.garnedor.idp.dm.server.docmgmt.mapper.NodeRelevancyMapper;
import com.garnedor.idp.dm.server.doctypes.controller.NodeTypeRelevancyController;
import com.garnedor.idp.dm.server.util.DocUtil;
import com.garnedor.idp.dto.NodeDto;
import com.garnedor.idp.dto.NodeFileDto;
import com.garnedor.idp.interf.DocInfoService;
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
 * 节点 服务实现类
 * </p>
 *
 */
@Service
public class NodeFoldServiceImpl extends ServiceImpl<NodeFoldMapper, NodePo> implements NodeFoldService {

    /**
     * Id of the protected initial folder as a string from configuration; getinitFold parses it, so
     * a non-numeric value fails there with NumberFormatException.
     */
    @Value("${docbase.initFold}")
    private String initFold;
    @Resource
    private NodeFoldMapper nodeFoldMapper;
    @Resource
    private NodeRelevancyService nodeRelevancyService;
    @Resource
    private NodeRelevancyMapper nodeRelevancyMapper;
    @Resource
    private DocInfoService docInfoService;
    /**
     * 当前线程最近一次新增的节点id
     */
    public static ThreadLocal<Long> nodeId = new ThreadLocal<>();

    /**
     * Deletes several folders and files in one transaction. Protected initial folders are skipped,
     * not deleted. The method returns a count message when at least one file id was collected.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public String deleteNodeOrFileBatch(NodeFileDto nodeFileDto) {
        // newIds collects ids but is never read afterwards, so it does not affect what is deleted
        // or returned.
        List<Long> newIds = new ArrayList<>();
        List<Long> fileIds = new ArrayList<>();
        List<Long> deleteFileOfIds = new ArrayList<>();
        List<Long> alNodeIds = new ArrayList<>();
        if (nodeFileDto.getNodeIds() != null && !nodeFileDto.getNodeIds().isEmpty()){
            for (Long nodeId : nodeFileDto.getNodeIds()) {
                if (DocUtil.checkInitFold(nodeId)) {
                    newIds.add(nodeId);
                    continue;
                }
                // The returned map is read by else_ keys, so which list each get returns depends
                // on those key strings.
                Map<String, List<Long>> foldAndFileOfId = docInfoService.getFoldAndFileOfIdForDelete(nodeId);
                fileIds.addAll(foldAndFileOfId.get(NodeTypeRelevancyController.else_("")));
                alNodeIds.addAll(foldAndFileOfId.get(NodeTypeRelevancyController.else_("")));
                List<Long> nodeIds = foldAndFileOfId.get(NodeTypeRelevancyController.else_(""));
                // When the lookup yields no node ids, the requested id itself is queued for
                // deletion so the folder is still removed.
                if (nodeIds == null || nodeIds.isEmpty()) {
                    alNodeIds.add(nodeId);
                }
                newIds.addAll(nodeIds);
                deleteFileOfIds.addAll(foldAndFileOfId.get(NodeTypeRelevancyController.else_("")));
            }
            // File records are removed before the node rows, so both deletes belong to the same
            // rolled-back transaction.
            if (fileIds != null && !fileIds.isEmpty()){
                docInfoService.removeByIds(fileIds);
            }
            if (alNodeIds != null && !alNodeIds.isEmpty()){
                NodeUtil.deleteNodeBaseMapper(nodeFoldMapper, alNodeIds);
            }
        }
        // Directly selected files go through deleteFileInfoBatch, and the ids it returns add to
        // the count in the message.
        if (nodeFileDto.getFileIds() != null && !nodeFileDto.getFileIds().isEmpty()) {
            List<Long> deleteFileIds = docInfoService.deleteFileInfoBatch(nodeFileDto.getFileIds());
            deleteFileOfIds.addAll(deleteFileIds);
        }
        // With two collected file ids, the result is the first else_ string, then "2", then the
        // second else_ string.
        if (deleteFileOfIds != null && !deleteFileOfIds.isEmpty()){
            return NodeTypeRelevancyController.else_("") + deleteFileOfIds.size()
                    + NodeTypeRelevancyController.else_("");
        }
        return NodeTypeRelevancyController.else_("");
    }

    /**
     * 节点删除
     *
     * @param id 节点id
     * @return 是否删除成功
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteNode(Long id) {
        // Unlike deleteNodeOrFileBatch, this path uses getFoldAndFileOfId and applies no
        // initial-folder check.
        Map<String, List<Long>> foldAndFileOfId = docInfoService.getFoldAndFileOfId(id);
        List<Long> fileIds = foldAndFileOfId.get(NodeTypeRelevancyController.else_(""));
        List<Long> allNodeIds = foldAndFileOfId.get(NodeTypeRelevancyController.else_(""));
        // The list from the map is modified in place, so a null or immutable list fails here.
        // Adding id makes the node itself deleted along with its descendants.
        allNodeIds.add(id);
        if (fileIds != null && !fileIds.isEmpty()){
            docInfoService.removeByIds(fileIds);
        }
        NodeUtil.deleteNodeBaseMapper(nodeFoldMapper, allNodeIds);
        return true;
    }

    /**
     * 节点移动
     *
     * @param nodeIdList 要移动的节点或文件id集合
     * @param pid        移动后节点id
     */
    @Transactional(rollbackFor = Exception.class)
    public void moveNode(List<Long> nodeIdList, Long pid) {
        // Reads the target parent once. Its path is the prefix for every moved subtree, and a
        // missing pid fails on getPath.
        NodePo propertiesPo = NodeUtil.getByIdBaseMapper(nodeFoldMapper,pid);
        String afterPath = propertiesPo.getPath();
        List<NodePo> nodePoumt = new ArrayList<>();
        List<NodeDto> nodeDtoesNew = new ArrayList<>();
        for (Long mpId: nodeIdList) {
            propertiesPo = NodeUtil.getByIdBaseMapper(nodeFoldMapper,mpId);
            String beforePath = propertiesPo.getPath();
            // index is the start of the moved node's own name. For beforePath "/x/y", lastIndexOf
            // returns 2, so index is 3.
            int index =beforePath.lastIndexOf("/") + 1;
            List<NodeVo> listNodesCid =nodeRelevancyService.queryNodeIdByPid(mpId);
            for (NodeVo fpId: listNodesCid) {
                // Keeps each descendant's path from the moved node's name onward. With afterPath
                // "/a/b", "/x/y/z" becomes "/a/b", then the else_ string, then "y/z".
                fpId.setPath(afterPath + NodeTypeRelevancyController.else_("") + fpId.getPath().substring(index));
                // nodePo is taken before setPid, so the node rows keep their pid. Only the NodeDto
                // used to rebuild relation rows gets the new parent.
                NodePo nodePo = new NodePo(fpId);
                nodePoumt.add(nodePo);
                if (Objects.equals(fpId.getId(), mpId)) {
                    //节点层级关系叶子节点更换位置
                    fpId.setPid(pid);
                }
                NodeDto nodeDto = new NodeDto(fpId);
                nodeDtoesNew.add(nodeDto);
            }
        }
        //节点层级关系
        NodeUtil.updateNodeBaseMapper(nodeFoldMapper,nodePoumt);

        listByIds(nodeIdList);
        // Deletes the relation rows whose else_ column is in nodeIdList; the loop below rebuilds
        // them from each NodeDto.
        QueryWrapper<NodeRelevancyPo> dteleNodeRelevancyQuery = new QueryWrapper<>();
        dteleNodeRelevancyQuery.in(NodeTypeRelevancyController.else_(""),nodeIdList);
        nodeRelevancyMapper.delete(dteleNodeRelevancyQuery);
        // Each DTO is inserted in query order. insertNode reads the rows already saved for its
        // pid, so a parent's rows must be stored before its children's.
        for (NodeDto nodeDto : nodeDtoesNew) {
            List<NodeRelevancyPo> insertRelevancyNode = nodeRelevancyService.insertNode(nodeDto);
            NodeUtil.saveRelevancyBaseMapper(nodeRelevancyMapper,insertRelevancyNode);
        }
    }

    /**
     * 节点新增
     *
     * @param nodeDto 节点信息
     * @return 是否新增成功
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean saveNode(NodeDto nodeDto) {
        // Runs the root check before any write, so a rejected pid stores nothing.
        DocUtil.checkNodeRoot(nodeDto.getPid());
        //检测名称重复
        this.checkNodeName(nodeDto.getPid(),nodeDto.getName());
        //增加节点
        LocalDateTime nowTime = LocalDateTime.now();
        //节点数据落库
        NodePo nodePo = new NodePo(nodeDto);
        nodePo.setCreateTime(nowTime);
        // New nodes start with deleteFlag 0.
        nodePo.setDeleteFlag(0);
        NodeUtil.saveNodeBaseMapper(nodeFoldMapper,nodePo);
        //将新增的ID放入dto中
        nodeDto.setId(nodePo.getId());
        nodeDto.setCreateTime(nowTime);
        //生成节点关系数据
        List<NodeRelevancyPo> insertRelevancyNode = nodeRelevancyService.insertNode(nodeDto);
        // Stores the new id in the static ThreadLocal so later code on the same thread can read
        // the last id created.
        nodeId.set(nodePo.getId());
        //节点层级关系落库
        NodeUtil.saveRelevancyBaseMapper(nodeRelevancyMapper,insertRelevancyNode);
        return true;
    }

    /**
     * 节点重名检查
     *
     * @param pid      父节点id
     * @param nodeName 节点名称
     * @return 是否存在同名节点
     */
    @Override
    public boolean checkNodeName(Long pid, String nodeName) {
        // true means getNodeName counted at least one node with this name under pid.
        int count = nodeFoldMapper.getNodeName(pid, nodeName);
        return count>0;
    }


    /**
     * 节点更名
     *
     * @param nodeDto 节点信息
     * @return 是否更名成功
     */
    @Override
    public boolean updateNode(NodeDto nodeDto) {
        //修改部分用途
        List<NodePo> nodeNewlist = new ArrayList<>();
        // Renames a node and rewrites its path and all descendant paths. The old path length is
        // taken before setPath to slice the children's paths.
        NodePo nodePo = NodeUtil.getByIdBaseMapper(nodeFoldMapper,nodeDto.getId());
        nodePo.setName(nodeDto.getName());
        nodePo.setDescription(nodeDto.getDescription());
        String onePath = nodePo.getPath();
        int length = onePath.length();
        // For "/x/old", index is 3 and pathPrefix is "/x/". Name "new" gives "/x/new".
        int index = onePath.lastIndexOf("/") + 1;
        String pathPrefix = onePath.substring(0,index);
        String newPath = pathPrefix + nodeDto.getName();
        nodePo.setPath(newPath);
        nodeNewlist.add(nodePo);
        List<NodeVo> nodeVos = nodeRelevancyService.queryNodeIdByPid(nodeDto.getId());
        List<Long> dealIds = nodeVos.stream().map(NodeVo::getId)
                .filter(e -> !Objects.equals(e, nodePo.getId())).collect(Collectors.toList());
        // With no descendants, only the node's own row is updated.
        if(dealIds.isEmpty()){
            NodeUtil.updateNodeBaseMapper(nodeFoldMapper,nodeNewlist);
            return true;
        }
        List<NodePo> nodePoList = listByIds(dealIds);
        for (NodePo po : nodePoList) {
            String otherPath = po.getPath();
            // Skips the old path plus one character. With old path "/x/old" (length 6), "/x/old/c"
            // gives suffix "c", joined to "/x/new" by the else_ string.
            int subIndex = length + 1;
            String suffix = otherPath.substring(subIndex);
            po.setPath(newPath + NodeTypeRelevancyController.else_("") + suffix);
            nodeNewlist.add(po);
        }
        //修改层级关系
        NodeUtil.updateNodeBaseMapper(nodeFoldMapper,nodeNewlist);
        return true;
    }

    /**
     * 节点彻底删除
     *
     * @param id 节点id
     * @return 删除结果
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public String deleteNodeALL(Long id) {
        // Protected initial folders are not deleted, and an else_ string is returned in place of a
        // count message.
        if (DocUtil.checkInitFold(id)){
            return NodeTypeRelevancyController.else_("");
        }
        Map<String, List<Long>> foldAndFileOfId = docInfoService.getFoldAndFileOfIdForDelete(id);
        List<Long> fileIds = foldAndFileOfId.get(NodeTypeRelevancyController.else_(""));
        List<Long> alNodeIds = foldAndFileOfId.get(NodeTypeRelevancyController.else_(""));
        List<Long> nodeId = foldAndFileOfId.get(NodeTypeRelevancyController.else_(""));
        // An empty or missing node-id list means the folder itself is queued for deletion.
        // alNodeIds must then be a non-null, modifiable list.
        if (nodeId == null || nodeId.isEmpty()){
            alNodeIds.add(id);
        }
        if (fileIds != null && !fileIds.isEmpty()){
            docInfoService.removeByIds(fileIds);
        }
        if (alNodeIds != null && !alNodeIds.isEmpty()){
            NodeUtil.deleteNodeBaseMapper(nodeFoldMapper, alNodeIds);
        }
        List<Long> deleteFileOfIds = foldAndFileOfId.get(NodeTypeRelevancyController.else_(""));
        if (deleteFileOfIds != null && !deleteFileOfIds.isEmpty()){
            return NodeTypeRelevancyController.else_("") + deleteFileOfIds.size()
                    + NodeTypeRelevancyController.else_("");
        }
        return NodeTypeRelevancyController.else_("");
    }

    /**
     * Parses the configured initFold string on each call.
     */
    @Override
    public Long getinitFold() {
        return Long.parseLong(initFold);
    }

}
