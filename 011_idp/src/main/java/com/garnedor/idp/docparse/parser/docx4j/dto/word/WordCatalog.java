/*
 * Represents one node of a tree of named entries: an optional id, a name, an optional location and
 * a list of child nodes, so a whole tree is built by nesting instances. The constructors fill
 * different subsets of these fields, and addSubCatalog appends a child and returns the parent so
 * calls can be chained. equals and hashCode walk the whole subtree through the child list, and
 * toString renders it the same way.
 */
package com.garnedor.idp.docparse.parser.docx4j.dto.word;

import com.garnedor.idp.common.entity.util.docparse.location.WordLocation;
import com.garnedor.idp.docparse.parser.docx4j.content.handler.ContentHandlerFactory;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.FormulaProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Word 目录
 */
public class WordCatalog {

    /**
     * 目录大纲id
     */
    private String id;
    /**
     * 目录名称
     */
    private String catalogName;
    /**
     * 位置信息
     */
    private WordLocation location;
    /**
     * 子目录大纲
     */
    private List<WordCatalog> subCatalogList;

    /**
     * Main constructor. It always creates a fresh empty child list, so addSubCatalog works
     * straight away, and the id and location may be null.
     */
    public WordCatalog(String id, String catalogName, WordLocation location) {
        this.id = id;
        this.location = location;
        this.catalogName = catalogName;
        this.subCatalogList = new ArrayList<WordCatalog>();
    }

    public WordCatalog(String catalogName, WordLocation location) {
        this(null,catalogName,location);
    }

    /**
     * Appends the given node as it is, null included, and returns this parent rather than the
     * child, so chained calls add siblings: new
     * WordCatalog("A").addSubCatalog("B").addSubCatalog("C") gives A with the two children B and
     * C. It throws NullPointerException if the child list was set to null.
     */
    public WordCatalog addSubCatalog(WordCatalog wordCatalog){
        this.subCatalogList.add(wordCatalog);
        return this;
    }

    public WordCatalog(String catalogName){
        this(null,catalogName,null);
    }


    public WordCatalog addSubCatalog(String catalogName){
        this.subCatalogList.add(new WordCatalog(catalogName));
        return this;
    }

    /**
     * Leaves id, name and location null but still creates the empty child list.
     */
    public WordCatalog(){
        this.subCatalogList = new ArrayList<>();
    }

    public WordCatalog(String id, String catalogName) {
        this(id, catalogName, null);
    }

    /**
     * Stores the given list by reference, with no copy and no null check. Later changes to that
     * list show up in this node, and a null list makes addSubCatalog throw.
     */
    public WordCatalog(String id, String catalogName, WordLocation location, List<WordCatalog> subCatalogs){
        this.id = id;
        this.catalogName = catalogName;
        this.location = location;
        this.subCatalogList = subCatalogs;
    }

    @Override
    public String toString() {
        return new StringBuilder().insert(0, ContentHandlerFactory.void_(""))
                .append(getId()).append(FormulaProperty.final_("")).append(getCatalogName())
                .append(ContentHandlerFactory.void_("")).append(getLocation())
                .append(FormulaProperty.final_("")).append(getSubCatalogList())
                .append(ContentHandlerFactory.void_("")).toString();
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCatalogName() {
        return this.catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public WordLocation getLocation() {
        return this.location;
    }

    public void setLocation(WordLocation location) {
        this.location = location;
    }

    public List<WordCatalog> getSubCatalogList() {
        return this.subCatalogList;
    }

    public void setSubCatalogList(List<WordCatalog> subCatalogList) {
        this.subCatalogList = subCatalogList;
    }

    /**
     * Compares id, name, location and child list. List.equals calls equals on each child in order,
     * so two nodes are equal only if their whole subtrees match in the same order.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof WordCatalog)) return false;
        WordCatalog other = (WordCatalog) o;
        // other.canEqual(this) keeps equality symmetric if a subclass overrides canEqual to refuse
        // plain WordCatalog objects.
        if (!other.canEqual(this)) return false;
        Object this$id = getId(), other$id = other.getId();
        if ((this$id == null) ? (other$id != null) : !this$id.equals(other$id)) return false;
        Object this$catalogName = getCatalogName(), other$catalogName = other.getCatalogName();
        if ((this$catalogName == null) ? (other$catalogName != null) : !this$catalogName.equals(other$catalogName))
            return false;
        Object this$location = getLocation(), other$location = other.getLocation();
        if ((this$location == null) ? (other$location != null) : !this$location.equals(other$location)) return false;
        Object this$subCatalogList = getSubCatalogList(), other$subCatalogList = other.getSubCatalogList();
     if ((this$subCatalogList == null) ? (other$subCatalogList != null) : !this$subCatalogList.equals(other$subCatalogList)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof WordCatalog;
    }

    /**
     * Mixes the four fields with multiplier 59 and uses 43 for null. A node from the no-argument
     * constructor goes 1 → 102 → 6061 → 357642 → 357642*59+1 = 21100879, because an empty
     * ArrayList hashes to 1. The value changes whenever any field or child changes, so a node must
     * not be altered while it is stored in a hash-based collection.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $id = getId();
        result = result * 59 + (($id == null) ? 43 : $id.hashCode());
        Object $catalogName = getCatalogName();
        result = result * 59 + (($catalogName == null) ? 43 : $catalogName.hashCode());
        Object $location = getLocation();
        result = result * 59 + (($location == null) ? 43 : $location.hashCode());
        Object $subCatalogList = getSubCatalogList();
        return result * 59 + (($subCatalogList == null) ? 43 : $subCatalogList.hashCode());
    }
}
