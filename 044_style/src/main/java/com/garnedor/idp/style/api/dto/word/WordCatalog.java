/*
 * Tree node for a document's table of contents. Each catalog holds a name, an optional id and
 * location, and a list of child catalogs that grows through addSubCatalog.
 */
package com.garnedor.idp.style.api.dto.word;

import com.garnedor.idp.common.entity.util.docparse.location.WordLocation;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Word目录节点
 * </p>
 *
 */
@Data
@AllArgsConstructor
public class WordCatalog {
    /**
     * 标题id
     */
    private String id;

    /**
     * 章节目录
     */
    private String catalogName;

    /**
     * 位置
     */
    private WordLocation location;

    /**
     * 章节目录子集
     */
    private List<WordCatalog> subCatalogList;

    /**
     * The other explicit constructors delegate here, and the no-argument one builds the list
     * itself, so these nodes start with an empty child list that addSubCatalog can use at once.
     */
    public WordCatalog(String id, String catalogName, WordLocation location) {
        this.id = id;
        this.location = location;
        this.catalogName = catalogName;
        this.subCatalogList = new ArrayList<>();
    }

    public WordCatalog(String catalogName, WordLocation location) {
        this(null, catalogName, location);
    }

    public WordCatalog(String catalogName) {
        this(null, catalogName, null);
    }

    public WordCatalog(String id, String catalogName) {
        this(id, catalogName, null);
    }

    public WordCatalog() {
        this.subCatalogList = new ArrayList<>();
    }

    /**
     * Returns this node, not the child, so calls chain to add siblings. The new child has no id or
     * location.
     */
    public WordCatalog addSubCatalog(String subCatalogName) {
        subCatalogList.add(new WordCatalog(subCatalogName));
        return this;
    }

    public WordCatalog addSubCatalog(WordCatalog subCatalog) {
        subCatalogList.add(subCatalog);
        return this;
    }
}
