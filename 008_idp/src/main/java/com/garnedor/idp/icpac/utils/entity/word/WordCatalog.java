/*
 * Builds a tree of catalog entries, each with a name, an optional id and location, and a list of
 * child entries.
 */
package com.garnedor.idp.icpac.utils.entity.word;

import com.garnedor.idp.icpac.utils.entity.WordLocation;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
@AllArgsConstructor
public class WordCatalog {
    private String id;
    private String catalogName;
    private WordLocation location;
    private List<WordCatalog> subCatalogList;

    /**
     * These constructors all start with an empty child list, so addSubCatalog works at once; the
     * Lombok all-args constructor instead keeps whatever list it is given, possibly null.
     */
    public WordCatalog (String id, String catalogName, WordLocation location) {
        this.id = id;
        this.location = location;
        this.catalogName = catalogName;
        subCatalogList = new ArrayList<>();
    }
    public WordCatalog (String catalogName, WordLocation location) {
        this(null, catalogName, location);
    }
    public WordCatalog (String catalogName) {
        this(null, catalogName, null);
    }
    public WordCatalog(String id, String catalogName) {
        this(id, catalogName, null);
    }
    public WordCatalog() {
        subCatalogList = new ArrayList<>();
    }

    /**
     * Returns this entry, not the new child, so chained calls add siblings under the same parent;
     * the child gets a null id and location.
     */
    public WordCatalog addSubCatalog (String subCatalogName) {
        subCatalogList.add(new WordCatalog(subCatalogName));
        return this;
    }
    public WordCatalog addSubCatalog (WordCatalog subCatalog) {
        subCatalogList.add(subCatalog);
        return this;
    }

}
