/*
 * Pairs a jsoup element with its text and integer start, length and end positions, with accessors
 * and toString generated by Lombok.
 */
package com.garnedor.idp.common.entity.util.docparse.document;

import lombok.Data;
import lombok.ToString;

import org.jsoup.nodes.Element;

/**
 * 元素节点类
 */
@Data
@ToString
public class ElementInfo {
    private Element element;
    private String text;
    private Integer startIndex;
    private Integer length;
    private Integer endIndex;

    public static String new_(String s) {
        return s;
    }
}
