/*
 * Builds a tree of catalog entries in which each node has an optional id, a name, an optional
 * location and a list of child entries. Children are appended through chaining addSubCatalog
 * calls. Equality, hashing and printing all walk the whole subtree.
 */
package com.garnedor.idp.icpac.common.document.entity.word;

import com.garnedor.idp.icpac.common.document.location.WordLocation;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Word文档中，目录的信息
 */
@Data
public class WordCatalog {

    private String id;

    private String catalogName;

    private WordLocation location;

    /**
     * Most constructors start this as a new empty list, but the four-argument constructor and
     * setSubCatalogList store whatever reference is passed, so addSubCatalog needs it to be
     * non-null.
     */
    private List<WordCatalog> subCatalogList;

    public WordCatalog(String id, String catalogName, WordLocation location) {
        this.id = id;
        this.location = location;
        this.catalogName = catalogName;
        this.subCatalogList = new ArrayList<>();

    }


    /**
     * Delegates with a null id. A catalog built this way compares unequal to one that has an id,
     * even when the names match.
     */
    public WordCatalog(String catalogName, WordLocation location){
        this(null,catalogName,location);
    }


    /**
     * Leaves both id and location null; addSubCatalog(String) uses this form for its children.
     */
    public WordCatalog(String catalogName){
        this(null,catalogName,null);
    }


    public WordCatalog(String id, String catalogName){
        this(id,catalogName,null);
    }

    /**
     * Only the child list is initialized here; id, name and location stay null.
     */
    public WordCatalog(){
        this.subCatalogList = new ArrayList<>();
    }

    /**
     * Returns this for chaining, so new WordCatalog("A").addSubCatalog("A.1").addSubCatalog("A.2")
     * gives A two children, each with only a name.
     */
    public WordCatalog addSubCatalog(String subCatalogName){
        this.subCatalogList.add(new WordCatalog(subCatalogName));
        return this;
    }

    /**
     * Appends the given node as is, without a null check, so a null argument becomes a null child.
     */
    public WordCatalog addSubCatalog(WordCatalog subCatalog){
        this.subCatalogList.add(subCatalog);
        return this;
    }


    public String getId() {
        return id;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public WordLocation getLocation() {
        return location;
    }

    public List<WordCatalog> getSubCatalogList() {
        return subCatalogList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setLocation(WordLocation location) {
        this.location = location;
    }

    public void setSubCatalogList(List<WordCatalog> subCatalogList) {
        this.subCatalogList = subCatalogList;
    }


    /**
     * Compares id, name, location and then the child lists, which call equals on every child in
     * turn. Two catalogs with the same name but different subtrees are therefore unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof WordCatalog)) return false;
        final WordCatalog other = (WordCatalog) o;
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$catalogName = this.getCatalogName();
        final Object other$catalogName = other.getCatalogName();
        if (this$catalogName == null ? other$catalogName != null : !this$catalogName.equals(other$catalogName))
            return false;
        final Object this$location = this.getLocation();
        final Object other$location = other.getLocation();
        if (this$location == null ? other$location != null : !this$location.equals(other$location)) return false;
        final Object this$subCatalogList = this.getSubCatalogList();
        final Object other$subCatalogList = other.getSubCatalogList();
        if (this$subCatalogList == null ? other$subCatalogList != null : !this$subCatalogList.equals(other$subCatalogList))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof WordCatalog;
    }

    /**
     * Folds each field into the result with multiplier 59 and uses 43 for a null field. Because
     * the child list is included, adding a child after the catalog is placed in a hash set changes
     * its hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $catalogName = this.getCatalogName();
        result = result * PRIME + ($catalogName == null ? 43 : $catalogName.hashCode());
        final Object $location = this.getLocation();
        result = result * PRIME + ($location == null ? 43 : $location.hashCode());
        final Object $subCatalogList = this.getSubCatalogList();
        result = result * PRIME + ($subCatalogList == null ? 43 : $subCatalogList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "WordCatalog(id=" + this.getId() + ", catalogName=" + this.getCatalogName() + ", location=" + this.getLocation() + ", subCatalogList=" + this.getSubCatalogList() + ")";
    }

    /**
     * Stores the given list reference directly, so later changes to that list show up in this
     * catalog.
     */
    public WordCatalog(final String id, final String catalogName, final WordLocation location, final List<WordCatalog> subCatalogList) {
        this.id = id;
        this.catalogName = catalogName;
        this.location = location;
        this.subCatalogList = subCatalogList;
    }
}
