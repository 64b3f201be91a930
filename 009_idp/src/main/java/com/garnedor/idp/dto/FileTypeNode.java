/*
 * Describes one node of a file/type tree built on TreeNode, holding display and selection data for
 * a document such as id, format, selection state, organisation and path. setChildren writes the
 * child list both to the TreeNode parent and to the local childrenNode field. equals, hashCode and
 * toString all work over this class's own fields only and reach down into child nodes through
 * childrenNode.
 */
package com.garnedor.idp.dto;

import com.garnedor.idp.common.entity.TreeNode;
import com.garnedor.idp.po.DocFileChunkInfoPo;
import com.garnedor.idp.po.DocFilePo;

import java.util.List;

public class FileTypeNode extends TreeNode<FileTypeNode> {
    /**
     * 文件id
     */
    private Long flag;

    /**
     * 文件描述
     */
    private  String description;

    /**
     * 当前已选中文档数量
     */
    private  int distance;

    /**
     * 文件格式
     */
    private String format;

    /**
     * 调用位置，普通的未/0，10为来自审批人界面
     */
    private String catalog;

    /**
     * 是否被选中
     */
    private boolean chosen;

    /**
     * 文件分类标签
     */
    private String docTypeFLag;

    /**
     * 创建者，普通的为未，10以为自己创建的
     */
    private  String creator;

    /**
     * 文档组织id
     */
    private String orgId;

    /**
     * 子节点列表
     */
    private List<FileTypeNode> childrenNode;

    public Long getFlag() {
        return flag;
    }

    public String getDocTypeFLag() {
        return docTypeFLag;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getPath() {
        return path;
    }

    private String path;

    /**
     * This writes to both places so that callers of TreeNode and callers of getChildrenNode see
     * the same list.
     */
    @Override
    public void setChildren(List<FileTypeNode> children) {
        super.setChildren(children);
        childrenNode = children;
    }

    public void setFlag(Long flag) {
        this.flag = flag;
    }

    public String getDescription() {
        return description;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public void setDocTypeFLag(String docTypeFLag) {
        this.docTypeFLag = docTypeFLag;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public boolean isChosen() {
        return chosen;
    }

    public int getDistance() {
        return distance;
    }

    public String getCreator() {
        return creator;
    }

    public String getFormat() {
        return format;
    }

    public List<FileTypeNode> getChildrenNode() {
        return childrenNode;
    }

    public FileTypeNode() {
    }

    /**
     * Changes only the local field, so the list held by TreeNode is left as it was.
     */
    public void setChildrenNode(List<FileTypeNode> childrenNode) {
        this.childrenNode = childrenNode;
    }

    /**
     * equals also checks other.canEqual(this). A subclass that overrides this can therefore refuse
     * equality with plain FileTypeNode instances, and the check stays symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof FileTypeNode;
    }

    /**
     * Two nulls count as equal, and a single null counts as unequal.
     */
    private static boolean fieldEquals(Object left, Object right) {
        return left == null ? right == null : left.equals(right);
    }

    /**
     * 43 stands in for the hash of a null field.
     */
    private static int fieldHash(Object value) {
        return value == null ? 43 : value.hashCode();
    }

    /**
     * Fields inherited from TreeNode are not compared because super.equals is never called. Only
     * childrenNode takes part, and through List.equals it compares each child node with this same
     * method.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FileTypeNode)) {
            return false;
        }
        FileTypeNode other = (FileTypeNode) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // The primitives are compared first because they are cheap, then the nullable fields
        // follow in a fixed order that stops at the first mismatch.
        if (this.getDistance() != other.getDistance()) {
            return false;
        }
        if (this.isChosen() != other.isChosen()) {
            return false;
        }
        return fieldEquals(this.getFlag(), other.getFlag())
                && fieldEquals(this.getPath(), other.getPath())
                && fieldEquals(this.getDescription(), other.getDescription())
                && fieldEquals(this.getFormat(), other.getFormat())
                && fieldEquals(this.getCatalog(), other.getCatalog())
                && fieldEquals(this.getDocTypeFLag(), other.getDocTypeFLag())
                && fieldEquals(this.getCreator(), other.getCreator())
                && fieldEquals(this.getOrgId(), other.getOrgId())
                && fieldEquals(this.getChildrenNode(), other.getChildrenNode());
    }

    /**
     * Covers exactly the fields compared in equals, so equal nodes always hash the same.
     */
    @Override
    public int hashCode() {
        // Worked case: distance 2 and chosen true give 1*59+2 = 61, then 61*59+79 = 3678. After
        // that, each null field multiplies by 59 and adds 43.
        int result = 1;
        result = result * 59 + this.getDistance();
        result = result * 59 + (this.isChosen() ? 79 : 97);
        result = result * 59 + fieldHash(this.getFlag());
        result = result * 59 + fieldHash(this.getPath());
        result = result * 59 + fieldHash(this.getDescription());
        result = result * 59 + fieldHash(this.getFormat());
        result = result * 59 + fieldHash(this.getCatalog());
        result = result * 59 + fieldHash(this.getDocTypeFLag());
        result = result * 59 + fieldHash(this.getCreator());
        result = result * 59 + fieldHash(this.getOrgId());
        // The hash of the child list calls hashCode on every child, so the cost grows with the
        // size of the subtree.
        result = result * 59 + fieldHash(this.getChildrenNode());
        return result;
    }

    /**
     * Path comes first and then the other fields, with DocFilePo.default_ and
     * DocFileChunkInfoPo.continue_ calls alternating between them.
     */
    @Override
    public String toString() {
        // Appending getChildrenNode calls List.toString, which prints each child through this same
        // method, so the whole subtree is written out.
        return new StringBuilder().insert(0, DocFilePo.default_(""))
                .append(this.getPath()).append(DocFileChunkInfoPo.continue_("")).append(this.getFlag())
                .append(DocFilePo.default_("")).append(this.getDescription())
                .append(DocFileChunkInfoPo.continue_("")).append(this.getDistance())
                .append(DocFilePo.default_("")).append(this.getFormat())
                .append(DocFileChunkInfoPo.continue_("")).append(this.getCatalog())
                .append(DocFilePo.default_("")).append(this.isChosen())
                .append(DocFileChunkInfoPo.continue_("")).append(this.getDocTypeFLag())
                .append(DocFilePo.default_("")).append(this.getCreator())
                .append(DocFileChunkInfoPo.continue_("")).append(this.getOrgId())
                .append(DocFilePo.default_("")).append(this.getChildrenNode())
                .append(DocFileChunkInfoPo.continue_("")).toString();
    }
}
