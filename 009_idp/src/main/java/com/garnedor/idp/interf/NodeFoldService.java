package com.garnedor.idp.interf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.dto.NodeDto;
import com.garnedor.idp.dto.NodeFileDto;
import com.garnedor.idp.po.NodePo;

public interface NodeFoldService extends IService<NodePo> {
    /**
     * 递归删除
     *
     * @param nodeId 节点id
     * @return
     */
    String deleteNodeALL(Long nodeId);

    /**
     * 判断当前文件夹名是否重复
     *
     * @param pid 父id
     * @return true存在重复名称，false不存在重复名称
     */
    boolean checkNodeName(Long pid, String nodeNama);

    /**
     * 新增节点
     *
     * @param nodeDto 节点信息
     * @return true成功，false失败
     */
    boolean saveNode(NodeDto nodeDto);

    /**
     * 删除节点
     *
     * @param nodeId 节点id
     * @return true成功，false失败
     */
    boolean deleteNode(Long nodeId);

    /**
     * 判断当前用户有没有根目录，如果没有则插入；如果有，则查询并返回该用户的blgFoldId
     *
     * @return blgFoldId
     */
    Long getinitFold();

    /**
     * 功能描述:更新节点
     *
     * @param nodeDto 节点dto对象
     * @return 是否成功
     */
    boolean updateNode(NodeDto nodeDto);

    /**
     * 功能描述：删除文件夹和文件
     *
     * @return String
     */
    String deleteNodeOrFileBatch(NodeFileDto nodeFileDto);
}
