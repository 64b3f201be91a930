/*
 * Carries the filter criteria for a paged lookup of configured document elements, on top of
 * whatever paging state PageQuery holds. Callers either fill it through the setters or use the
 * two-argument constructor, which sets only the document version and the element type list and
 * leaves the other four filters null. Equality, hashing and the string form cover only the six
 * fields declared here, so two queries that differ only in inherited paging state compare equal
 * and hash alike.
 */
package com.garnedor.idp.icpac.doccontrast.entity.query;

import com.garnedor.idp.datacenter.datasource.entity.PageQuery;

import java.util.List;

public class ConfigDocElementQuery extends PageQuery {
    private String id;
    /**
     * A Long, unlike the other identifiers here, which are Strings; equals compares it with
     * Long.equals, so a null value never matches a set one.
     */
    private Long docVersionId;
    private String elementName;
    /**
     * Holds one type, while elementTypes below holds a list; both are kept side by side and
     * neither setter clears the other.
     */
    private  String elementType;

    private List<String> elementTypes;

    private String examineProjectId;
    /**
     * Stores the list reference as given, so later changes the caller makes to that list show
     * through getElementTypes and change what equals and hashCode return.
     */
    public ConfigDocElementQuery(Long docVersionId,List<String> elementTypes) {
        this.docVersionId = docVersionId;
        this.elementTypes=elementTypes;
    }

    /**
     * Leaves every field null, for filling through the setters.
     */
    public ConfigDocElementQuery() {
    }

    public String getId() {
        return id;
    }

    public Long getDocVersionId() {
        return docVersionId;
    }

    public String getElementName() {
        return elementName;
    }

    public String getElementType() {
        return elementType;
    }

    public List<String> getElementTypes() {
        return elementTypes;
    }

    public String getExamineProjectId() {
        return examineProjectId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDocVersionId(Long docVersionId) {
        this.docVersionId = docVersionId;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public void setElementTypes(List<String> elementTypes) {
        this.elementTypes = elementTypes;
    }

    public void setExamineProjectId(String examineProjectId) {
        this.examineProjectId = examineProjectId;
    }

    /**
     * Compares the six own fields in the order docVersionId, id, elementName, elementType,
     * elementTypes, examineProjectId, with two nulls counting as equal; it does not call
     * super.equals, so paging state plays no part.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ConfigDocElementQuery)) return false;
        ConfigDocElementQuery other = (ConfigDocElementQuery) o;
        // Asking the other object whether it accepts this one keeps equality symmetric when a
        // subclass overrides canEqual to reject plain instances.
        if (!other.canEqual(this)) return false;
        Object this$docVersionId = this.getDocVersionId();
        Object other$docVersionId = other.getDocVersionId();
        if (this$docVersionId == null ? other$docVersionId != null : !this$docVersionId.equals(other$docVersionId))
            return false;
        Object this$id = this.getId();
        Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        Object this$elementName = this.getElementName();
        Object other$elementName = other.getElementName();
        if (this$elementName == null ? other$elementName != null : !this$elementName.equals(other$elementName))
            return false;
        Object this$elementType = this.getElementType();
        Object other$elementType = other.getElementType();
        if (this$elementType == null ? other$elementType != null : !this$elementType.equals(other$elementType))
            return false;
        Object this$elementTypes = this.getElementTypes();
        Object other$elementTypes = other.getElementTypes();
        // List equality goes element by element in order, so the same types in a different order
        // make two queries unequal.
        if (this$elementTypes == null ? other$elementTypes != null : !this$elementTypes.equals(other$elementTypes))
            return false;
        Object this$examineProjectId = this.getExamineProjectId();
        Object other$examineProjectId = other.getExamineProjectId();
        if (this$examineProjectId == null ? other$examineProjectId != null : !this$examineProjectId.equals(other$examineProjectId))
            return false;
        return true;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof ConfigDocElementQuery;
    }

    @Override
    public int hashCode() {
        // Starts from 1 and folds in each field as result*59 plus the field's hash, using 43 for
        // null. With every field null the steps give 102, 6061, 357642 and so on, and int overflow
        // wraps silently, which does no harm to a hash.
        final int PRIME = 59;
        int result = 1;
        Object $docVersionId = this.getDocVersionId();
        result = result * PRIME + ($docVersionId == null ? 43 : $docVersionId.hashCode());
        Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        Object $elementName = this.getElementName();
        result = result * PRIME + ($elementName == null ? 43 : $elementName.hashCode());
        Object $elementType = this.getElementType();
        result = result * PRIME + ($elementType == null ? 43 : $elementType.hashCode());
        Object $elementTypes = this.getElementTypes();
        result = result * PRIME + ($elementTypes == null ? 43 : $elementTypes.hashCode());
        Object $examineProjectId = this.getExamineProjectId();
        result = result * PRIME + ($examineProjectId == null ? 43 : $examineProjectId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints the list with its own toString and leaves out the inherited paging fields.
        return "ConfigDocElementQuery(id=" + this.getId() + ", docVersionId=" + this.getDocVersionId() + ", elementName=" + this.getElementName() + ", elementType=" + this.getElementType() + ", elementTypes=" + this.getElementTypes() + ", examineProjectId=" + this.getExamineProjectId() + ")";
    }
}
