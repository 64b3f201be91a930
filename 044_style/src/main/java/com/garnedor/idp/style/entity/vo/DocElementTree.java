/*
 * Models a node of a document element tree whose child list, when set through setElements, begins
 * with fixed document-level property nodes. Each generated node gets an id built from
 * docVersionId, and a page-continuity node is added only when showPageConfiguration is true.
 */
package com.garnedor.idp.style.entity.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.ArrayList;
import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DocElementTree {

    private String elementName;

    private String elementId;

    private String elementType;

    private String dataType;

    private String docVersionId;

    private List<DocElementTree> elements = new ArrayList<>();

    /**
     * Excluded from JSON in both directions.
     */
    @JsonIgnore
    private Integer sortedBy;

    private boolean showPageConfiguration = false;

    /**
     * docVersionId and showPageConfiguration must already be set when this is called, since both
     * shape the generated nodes. For example, docVersionId "v1" yields "v1_1" and "v1_2" ahead of
     * the given children.
     */
    public void setElements(List<DocElementTree> elements) {
        List<DocElementTree> eles = getDocProperty(this.docVersionId);
        eles.addAll(elements);
        this.elements = eles;
    }

    @JsonIgnore
    public List<DocElementTree> getDocProperty(String docVersionId) {
        List<DocElementTree> els = new ArrayList<>();
        DocElementTree tree1 = new DocElementTree();
        tree1.setElementId(docVersionId + "_1");
        tree1.setElementName("文档标题");
        tree1.setDataType("text");
        tree1.setElementType("6");
        els.add(tree1);

        tree1 = new DocElementTree();
        tree1.setElementId(docVersionId + "_2");
        tree1.setElementName("文档格式");
        tree1.setDataType("text");
        tree1.setElementType("6");
        els.add(tree1);

        // With the flag off, only two property nodes are produced.
        if (this.showPageConfiguration) {
            tree1 = new DocElementTree();
            tree1.setElementId(docVersionId + "_3");
            tree1.setElementName("页码连续性");
            tree1.setDataType("text");
            tree1.setElementType("6");
            els.add(tree1);
        }

        return els;
    }

}
