/*
 * Bundles three lists (node types, node-type relations and document types) into one Serializable
 * export object, and getSize reports their combined entry count. The static decode helper reverses
 * an alternating-key XOR and is also used by DocExtractDto.toString.
 */
package com.garnedor.idp.dto;

import com.garnedor.idp.po.DocTypePo;
import com.garnedor.idp.po.NodeTypePo;
import com.garnedor.idp.po.NodeTypeRelevancyPo;
import com.garnedor.idp.vo.FileInfoVo;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 文档类型信息导出类
 * </p>
 */
@Data
public class DocTypeExportDto implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable after compatible class
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /** 文档节点类型列表 */
    private List<NodeTypePo> nodeTypeList;

    /** 文档节点关联关系列表 */
    private List<NodeTypeRelevancyPo> nodeTypeRelevancyList;

    /** 文档信息类型列表 */
    private List<DocTypePo> docTypeList;

    /**
     * All three lists must be set first, because a null list throws NullPointerException here. For
     * example, lists of 2, 3 and 1 entries give 6.
     */
    public Integer getSize() {
        return this.nodeTypeList.size() + this.nodeTypeRelevancyList.size() + this.docTypeList.size();
    }

    public DocTypeExportDto(List<NodeTypePo> nodeTypeList , List<NodeTypeRelevancyPo> nodeTypeRelevancyList , List<DocTypePo> docTypeList ) {
        this.nodeTypeList = nodeTypeList;
        this.nodeTypeRelevancyList = nodeTypeRelevancyList;
        this.docTypeList = docTypeList;
    }

    /**
     * Leaves all three lists null until the setters fill them.
     */
    public DocTypeExportDto() {
    }

    /**
     * Prints the three lists in order, with FileInfoVo.throw_ and NodeDto.boolean_ calls
     * alternating between them.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .insert(0, FileInfoVo.throw_(""))
                .append(getNodeTypeList()).append(NodeDto.boolean_(""))
                .append(getNodeTypeRelevancyList())
                .append(FileInfoVo.throw_("")).append(getDocTypeList())
                .append(NodeDto.boolean_("")).toString();
    }

    /**
     * 还原加密存储的字符串，从末尾起交替按两个密钥异或
     */
    public static String decode(String encoded) {
        // Keys are picked by distance from the end of the string, not from its start. For length
        // 4, indexes 3 and 1 use oddKey and indexes 2 and 0 use evenKey. For length 3, indexes 2
        // and 0 use oddKey and index 1 uses evenKey.
        int length = encoded.length();
        char[] chars = new char[length];
        // Shift binds tighter than XOR, so evenKey is (4<<3)^2 = 34 and oddKey is (4<<4)^(7<<1) =
        // 64^14 = 78.
        int evenKey = 4 << 3 ^ 2;
        int oddKey = 4 << 4 ^ (2 ^ 5) << 1;
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (encoded.charAt(index) ^ oddKey);
            index--;
            // With an odd length, the last step handles index 0 with oddKey and leaves index at
            // -1. Breaking here avoids charAt(-1).
            if (index < 0) {
                break;
            }
            chars[index] = (char) (encoded.charAt(index) ^ evenKey);
            index--;
        }
        // Each position uses the same key on every call, so decoding a string twice gives back the
        // input.
        return new String(chars);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String final_(String s) {
        return s;
    }
}
