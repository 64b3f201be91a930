/*
 * Models one node of the extraction item tree. Its int type marks it as a folder (0) or an
 * expression node (1), and its id, parent id and name live in the TreeNode base. Equality is
 * generated with callSuper = false, so two nodes that differ only in TreeNode fields compare
 * equal.
 */
package com.garnedor.idp.extract.base.entity.vo;

import com.garnedor.idp.common.entity.TreeNode;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@ToString
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class ExtractNodeVo extends TreeNode<ExtractNodeVo> {

    /**
     * 树结点的类型,0：文件夹节点、1：表达式节点
     */
    private int type;

    /**
     * 父节点id
     */
    private Long parentId;

    /**
     * 实现方式
     */
    private Integer method;

    /**
     * key
     */
    private String key;

    /**
     * 返回类型
     */
    private String returnType;

    /**
     * 描述
     */
    private String description;

    /**
     * 排序字段
     */
    private Integer sortedBy;

    /**
     * 权限（0,不可编辑、不可删除及不可导出，1,都可）
     */
    private Integer flag;


    /**
     * 创建人
     */
    private String creator;

    /**
     * 1  有配置值 0 未配置值
     */
    private Integer needDoc;

    /**
     * Builds a node from its identity and display fields. The pid goes into TreeNode through
     * setPId, so this class's own parentId stays null. The type field keeps the int default 0, so
     * these nodes read as folder nodes, and method, flag, description and creator stay null.
     */
    public ExtractNodeVo(Long id, Long pid, String key, String name, String returnType, Integer sortedBy, Integer needDoc){
        this.key=key;
        super.setId(id);
        super.setPId(pid);
        super.setName(name);
        this.returnType = returnType;
        this.sortedBy = sortedBy;
        this.needDoc = needDoc;
    }


}
