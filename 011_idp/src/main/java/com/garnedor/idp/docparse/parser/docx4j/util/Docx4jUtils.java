/*
 * Walks docx4j's JAXB object tree. It unwraps JAXBElement values by type and collects every node
 * of a requested type by descending through ContentAccessor children and JAXBElement wrappers.
 * extractText builds on that collection to join all Text values into one string.
 */
package com.garnedor.idp.docparse.parser.docx4j.util;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;

import org.docx4j.wml.ContentAccessor;
import org.docx4j.wml.Text;

/**
 * Docx4jUtils类，用于处理Docx文档相关的工具类。
 *
 */
public class Docx4jUtils {

    /**
     * 从 JAXBElement 中提取指定类型的对象。
     *
     * @param unknown   待提取的对象
     * @param typeClass 目标类型
     * @return 类型匹配时返回提取出的对象，否则返回 null
     */
    public static <T> T extractFromJAXBElement(Object unknown, Class<T> typeClass) {
        // Unwraps only one level. A value of another type, or an input that is not a JAXBElement,
        // gives null.
        if (unknown instanceof JAXBElement) {
            Object value = ((JAXBElement<?>) unknown).getValue();
            if (typeClass.isInstance(value)) {
                return typeClass.cast(value);
            }
        }
        return null;
    }

    /**
     * 提取对象中的文本内容。
     *
     * @param o 要提取文本的对象
     * @return 拼接后的文本
     */
    public static String extractText(Object o) {
        // Joins Text values in depth-first document order with no separators. Null values are
        // skipped.
        StringBuilder s = new StringBuilder();
        for (Text text : Docx4jUtils.getAllElementsFromObject(o, Text.class)) {
            if (text.getValue() != null) {
                s.append(text.getValue());
            }
        }
        return s.toString();
    }

    /**
     * 从对象中获取指定类型的所有元素。
     *
     * @param obj      要搜索的对象
     * @param toSearch 要查找的元素类型
     * @return 找到的所有元素
     */
    public static <T> List<T> getAllElementsFromObject(Object obj, Class<T> toSearch) {
        // Pre-order recursion: a matching node is added before its descendants, and its children
        // are still searched, so nested matches are all included. A null input gives an empty
        // list.
        List<T> result = new ArrayList<>();
        if (obj == null) {
            return result;
        }
        if (toSearch.isInstance(obj)) {
            // The unchecked cast is guarded by the isInstance test above.
            result.add((T) obj);
        }

        // Only ContentAccessor and JAXBElement are descended into; any other object is treated as
        // a leaf.
        if (obj instanceof ContentAccessor) {
            List<?> children = ((ContentAccessor) obj).getContent();
            if (children != null) {
                for (Object child : children) {
                    result.addAll(getAllElementsFromObject(child, toSearch));
                }
            }
        } else if (obj instanceof JAXBElement) {
            result.addAll(getAllElementsFromObject(((JAXBElement<?>) obj).getValue(), toSearch));
        }

        return result;
    }

    /**
     * 判断给定对象是否为指定类型的 JAXBElement。
     *
     * @param object 要检查的对象。
     * @param clazz  要检查的类类型。
     * @return 如果对象为指定类型的 JAXBElement，则返回 true；否则返回 false。
     */
    public static boolean isJAXBElementOfType(Object object, Class<?> clazz) {
        // Returns false for anything that is not a JAXBElement, even when the object itself is an
        // instance of clazz.
        if (object instanceof JAXBElement) {
            return clazz.isInstance(((JAXBElement<?>) object).getValue());
        }
        return false;
    }
}
