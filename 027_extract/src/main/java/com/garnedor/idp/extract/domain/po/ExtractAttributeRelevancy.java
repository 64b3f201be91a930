/*
 * Holds one row of the IDP_EXTRACT_ATTRIBUTE_RELEVANCY table, linking an attribute id to a chain
 * id and to a node id and key, with MyBatis-Plus mapping the annotated fields to their columns.
 * Setters and two constructors fill it. equals and hashCode compare all five fields, including id,
 * and use the canEqual handshake so a subclass can refuse equality. The class also has a static
 * backward alternating XOR string transform, which Cell.toString calls, and a static method that
 * returns its argument unchanged.
 */
package com.garnedor.idp.extract.domain.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.extract.chain.dto.ExtractLink;
import com.garnedor.idp.extract.domain.extractor.ocr.OcrPageSize;

import java.io.Serializable;

/**
 * 标注项关联关系
 *
 */
@TableName("IDP_EXTRACT_ATTRIBUTE_RELEVANCY")
public class ExtractAttributeRelevancy implements Serializable {
    private Long id; // 关联关系id
    @TableField("CHAIN_ID")
    private Long chainId; // 链id
    @TableField("ATTRIBUTE_ID")
    private Long attributeId; // 标注项id
    @TableField("NODE_ID")
    private String nodeId; // 节点id
    @TableField("NODE_KEY")
    private String nodeKey; //节点key值


    /**
     * 获取关联关系id
     *
     * @return {@link Long}
     */
    public Long getId() {
        return id;
    }

    /**
     * 设置关联关系id
     *
     * @param id id
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * 返回链id
     *
     * @return {@link Long}
     */
    public Long getChainId() {
        return chainId;
    }

    /**
     * 设置链条id
     *
     * @param chainId 链id
     */
    public void setChainId(Long chainId) {
        this.chainId = chainId;
    }

    /**
     * 获取标注项id
     *
     * @return {@link Long}
     */
    public Long getAttributeId() {
        return attributeId;
    }

    /**
     * 设置属性id
     *
     * @param attributeId 属性id
     */
    public void setAttributeId(Long attributeId) {
        this.attributeId = attributeId;
    }

    /**
     * 设置节点id
     *
     * @param nodeId 节点id
     */
    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * 获取节点id
     *
     * @return {@link String}
     */
    public String getNodeId() {
        return nodeId;
    }

    /**
     * 设置节点key
     *
     * @param nodeKey 节点键
     */
    public void setNodeKey(String nodeKey) {
        this.nodeKey = nodeKey;
    }

    /**
     * 获取节点key值
     *
     * @return {@link String}
     */
    public String getNodeKey() {
        return nodeKey;
    }

    /**
     * 标注属性关联关系构造函数
     *
     * @param id 关联关系id
     * @param chainId 链id
     * @param attributeId 属性id
     * @param nodeId 节点id
     * @param nodeKey 节点键
     */
    public ExtractAttributeRelevancy(Long id, Long chainId, Long attributeId, String nodeId, String nodeKey) {
        // Assigns all five fields as given, with no checks, so any of them may be null. equals and
        // hashCode treat a null field as matching only another null.
        this.id = id;
        this.chainId = chainId;
        this.attributeId = attributeId;
        this.nodeId = nodeId;
        this.nodeKey = nodeKey;
    }

    /**
     * 标注属性关联关系无参构造函数
     *
     */
    public ExtractAttributeRelevancy() {
    }

    /**
     * To string
     *
     * @return {@link String}
     */
    @Override
    public String toString() {
        // Joins the five field values in declaration order, each preceded by the result of a
        // static helper from another class called with a literal argument. A null field shows as
        // the text null through string concatenation.
        return OcrPageSize.abstract_("") +
            getId() + ExtractLink.double_("") +
            getChainId() + OcrPageSize.abstract_("") +
            getAttributeId() + ExtractLink.double_("") +
            getNodeId() + OcrPageSize.abstract_("") +
            getNodeKey() + ExtractLink.double_("");
    }



        /**
        * 等于
        *
        * @param o o
        */
        @Override
        public boolean equals(Object o) {
            // A same-reference match returns at once, and the instanceof test that follows also
            // rejects null.
            if (o == this) return true;
            if (!(o instanceof ExtractAttributeRelevancy)) return false;
            ExtractAttributeRelevancy other = (ExtractAttributeRelevancy) o;
            // Asks the other object whether it accepts this one, so a subclass that overrides
            // canEqual keeps equality symmetric with this class.
            if (!other.canEqual(this)) return false;
            Object this$id = this.getId();
            Object other$id = other.getId();
            // Each field comparison treats two nulls as equal and a null against a non-null as
            // unequal, and the first mismatch returns false.
            if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
            Object this$chainId = this.getChainId();
            Object other$chainId = other.getChainId();
            if (this$chainId == null ? other$chainId != null : !this$chainId.equals(other$chainId)) return false;
            Object this$attributeId = this.getAttributeId();
            Object other$attributeId = other.getAttributeId();
            if (this$attributeId == null ? other$attributeId != null : !this$attributeId.equals(other$attributeId))
                return false;
            Object this$nodeId = this.getNodeId();
            Object other$nodeId = other.getNodeId();
            if (this$nodeId == null ? other$nodeId != null : !this$nodeId.equals(other$nodeId)) return false;
            Object this$nodeKey = this.getNodeKey();
            Object other$nodeKey = other.getNodeKey();
            if (this$nodeKey == null ? other$nodeKey != null : !this$nodeKey.equals(other$nodeKey)) return false;
            return true;
        }

        /**
        * 是否可与之比较相等
        *
        * @param other 其他
        */
        protected boolean canEqual(Object other) {
            return other instanceof ExtractAttributeRelevancy;
        }

        /**
        * hashcode
        *
        * @return int
        */
        @Override
        public int hashCode() {
            // Folds the same five fields that equals compares, so equal objects get equal hashes,
            // and a null field adds 43. With every field null the running value goes 1, 102, 6061,
            // 357642, 21100921, 1244954382. The fields are settable, so changing one after the
            // object is placed in a hash-based collection changes its hash.
            final int PRIME = 59;
            int result = 1;
            Object $id = this.getId();
            result = result * PRIME + ($id == null ? 43 : $id.hashCode());
            Object $chainId = this.getChainId();
            result = result * PRIME + ($chainId == null ? 43 : $chainId.hashCode());
            Object $attributeId = this.getAttributeId();
            result = result * PRIME + ($attributeId == null ? 43 : $attributeId.hashCode());
            Object $nodeId = this.getNodeId();
            result = result * PRIME + ($nodeId == null ? 43 : $nodeId.hashCode());
            Object $nodeKey = this.getNodeKey();
            result = result * PRIME + ($nodeKey == null ? 43 : $nodeKey.hashCode());
            return result;
        }

    /**
     * 解码字符串
     *
     * @param string 待解码的字符串
     * @return {@link String}
     */
    public static String decodeString(String string) {
        int extra1 = 5 << 4 ^ 1;
        int extra2 = 5 << 3 ^ (2 ^ 5);
        // A null argument throws NullPointerException here. An empty string skips the loop and
        // comes back empty, and the output always has the input's length.
        char[] origin = string.toCharArray();
        // 从末尾向前，两个key交替异或
        for (int i = origin.length - 1; i >= 0; i -= 2) {
            origin[i] = (char) (origin[i] ^ extra1);
            // Skips the partner step for index 0 when the length is odd.
            if (i - 1 >= 0) {
                origin[i - 1] = (char) (origin[i - 1] ^ extra2);
            }
        }
        return new String(origin);
    }

    public static String for_(String s) {
        // Returns its argument unchanged.
        return s;
    }
}
