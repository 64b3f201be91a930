/*
 * Holds the filters for a paged search of document versions: a document class id and a version
 * name, plus the paging state inherited from PageQuery. Both filters start null and are set only
 * through the setters, and equality and hashing cover these two fields alone.
 */
package com.garnedor.idp.icpac.doccontrast.entity.query;

import com.garnedor.idp.datacenter.datasource.entity.PageQuery;

/**
 * 文档版本表 查询 请求参数
 */
public class DocVersionQuery extends PageQuery {

    private String docClassId;

    private String docVersionName;

    public String getDocClassId() {
        return docClassId;
    }

    public String getDocVersionName() {
        return docVersionName;
    }

    public void setDocClassId(String docClassId) {
        this.docClassId = docClassId;
    }

    public void setDocVersionName(String docVersionName) {
        this.docVersionName = docVersionName;
    }

    @Override
    public boolean equals(Object o) {
        // Does not call super.equals, so two queries with the same class id and name but different
        // paging state compare equal.
        if (o == this) return true;
        if (!(o instanceof DocVersionQuery)) return false;
        DocVersionQuery other = (DocVersionQuery) o;
        if (!other.canEqual(this)) return false;
        Object this$docClassId = this.getDocClassId();
        Object other$docClassId = other.getDocClassId();
        if (this$docClassId == null ? other$docClassId != null : !this$docClassId.equals(other$docClassId))
            return false;
        Object this$docVersionName = this.getDocVersionName();
        Object other$docVersionName = other.getDocVersionName();
        if (this$docVersionName == null ? other$docVersionName != null : !this$docVersionName.equals(other$docVersionName))
            return false;
        return true;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof DocVersionQuery;
    }

    @Override
    public int hashCode() {
        // Starts from 1 and folds in each field as result*59 plus its hash, using 43 for null;
        // with both fields null the result is 1*59+43 = 102, then 102*59+43 = 6061.
        final int PRIME = 59;
        int result = 1;
        Object $docClassId = this.getDocClassId();
        result = result * PRIME + ($docClassId == null ? 43 : $docClassId.hashCode());
        Object $docVersionName = this.getDocVersionName();
        result = result * PRIME + ($docVersionName == null ? 43 : $docVersionName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Leaves out the inherited paging fields.
        return "DocVersionQuery(docClassId=" + this.getDocClassId() + ", docVersionName=" + this.getDocVersionName() + ")";
    }
}
