/*
 * Renders a list of MarkdownListItem trees, either numbered or with a shared marker. Ordered
 * rendering numbers only the top-level items and emits their children through each child's own
 * toMarkdown. Unordered rendering hands the marker to each item, which recurses through its
 * children. Marker state depends on call order: setOrdered(false) resets it to "-",
 * setOrdered(true) leaves it as is, and setMarker is ignored while ordered.
 */
package com.garnedor.idp.common.util.markdown.elements;

import com.garnedor.idp.common.threepartapi.ocr.response.OcrTableCell;
import com.garnedor.idp.common.util.MapUtil;

import java.util.ArrayList;
import java.util.List;

public class MarkdownList extends MarkdownElement {
    /** 列表项 */
    private List<MarkdownListItem> items;
    /** 是否有序列表 */
    private boolean ordered;
    /** 无序列表标记 */
    private String marker;

    // 构造方法
    public MarkdownList() {
        this.items = new ArrayList<>();
        this.ordered = false;
        this.marker = "-";
    }

    public MarkdownList(boolean ordered) {
        this.items = new ArrayList<>();
        this.ordered = ordered;
        // An ordered list built here starts with a null marker; the ordered branch of toMarkdown
        // never reads it.
        this.marker = ordered ? null : "-"; // 有序列表不需要marker
    }

    public List<MarkdownListItem> getItems() {
        return items;
    }

    public void setItems(List<MarkdownListItem> items) {
        this.items = items != null ? items : new ArrayList<>();
    }

    public void addItem(MarkdownListItem item) {
        this.items.add(item);
    }

    public void addItem(String content) {
        this.items.add(new MarkdownListItem(content));
    }

    public boolean isOrdered() {
        return ordered;
    }

    public void setOrdered(boolean ordered) {
        this.ordered = ordered;
        if (!ordered) {
            this.marker = "-"; // 无序列表使用默认标记
        }
    }

    public String getMarker() {
        return marker;
    }

    /**
     * Call setMarker after setOrdered(false), since that call overwrites any custom marker with
     * "-".
     */
    public void setMarker(String marker) {
        // 仅对无序列表有效
        if (!this.ordered) {
            this.marker = marker != null ? marker : "-";
        }
    }

    @Override
    public String toMarkdown() {
        // An empty list renders as an empty string, without the trailing OcrTableCell.byte_ piece.
        if (items.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        if (ordered) {
            // 有序列表
            int index = 1;
            for (MarkdownListItem item : items) {
                // 处理缩进（级别越高，缩进越多）
                StringBuilder indent = new StringBuilder();
                for (int i = 0; i < item.getLevel(); i++) {
                    indent.append(MapUtil.final_(""));
                }

                // 有序列表使用序号作为标记
                sb.append(indent.toString())
                        .append(index++)
                        .append(OcrTableCell.byte_(""))
                        .append(item.getContent().toMarkdown())
                        .append(MapUtil.final_(""));

                // 递归处理子项
                for (MarkdownListItem child : item.getChildren()) {
                    // Children use MarkdownListItem.toMarkdown(), which passes "-", so nested
                    // items under a numbered item carry "-" rather than a number or this list's
                    // marker.
                    sb.append(child.toMarkdown());
                }
            }
        } else {
            // 无序列表
            for (MarkdownListItem item : items) {
                // Each item renders its own indent and recurses into its children with the same
                // marker.
                sb.append(item.toMarkdown(marker));
            }
        }

        sb.append(OcrTableCell.byte_(""));

        return sb.toString();
    }
}
