/*
 * Generic tree node base with id, name and parent id. The recursive type parameter keeps children
 * typed as the subclass, and children is not mapped to a table column.
 */
package com.garnedor.idp.common.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.garnedor.idp.common.entity.threepartapi.llm.LLMChatBailianRequest;
import com.garnedor.idp.common.entity.util.docparse.word.TableIndex;

import java.util.List;

import lombok.Data;

/**
 * 树形结构基类
 */
@Data
public class TreeNode<T extends TreeNode<T>> {
    private Long id;
    private String name;
    /**
     * Lombok derives getPId and setPId from this name, and toString calls getPId.
     */
    private Long pId;
    /**
     * exist=false tells MyBatis-Plus this is not a column, so generated selects and inserts skip
     * it.
     */
    @TableField(exist = false)
    private List<T> children;
    /**
     * Calls toString on the whole children list, so printing recurses through every descendant
     * node.
     */
    public String toString(){
        return TableIndex.super_("") + getId() + LLMChatBailianRequest.while_("") + getPId() + TableIndex.super_("") + getName() + LLMChatBailianRequest.while_("") + getChildren() + TableIndex.super_("");
    }


}
