/*
 * Carries one sentence-sized text fragment sent for self-similarity duplicate counting, together
 * with where it sits inside its paragraph, and turns that position into a ParaLocation.
 */
package com.garnedor.idp.style.entity.vo;

import com.garnedor.idp.common.entity.util.docparse.location.ParaLocation;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 送去自相似重复计算的句子内容信息（实际是句子的图片/表格自定义元素内容文本 或 段落文本，而不是整个段落/元素的文本）
 * </p>
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SentenceContent {

    // 该段句子具体内容对应的所属段落index位置
    private Integer wordElementIndex;
    // 该句子段落内容相关文本所属段落poiIndex位置
    private Integer wordElementPoiIndex;
    // 该段落句子内容在所在段落里第几句话
    private Integer sentenceIndex;
    // 送去相似计算的具体某段文本
    private String sentenceStr;
    // 该段文本段落中的具体位置
    private Integer textIndex;
    // 该段文本段落中所占的长度
    private Integer textLength;
    // 出现次数统计
    private Integer duplicationNum;

    /**
     * Builds a new ParaLocation from the paragraph index, POI index, text offset and text length
     * only; the sentence number, text and duplicate count are not carried over.
     */
    public ParaLocation transForParaLocation() {
        ParaLocation pLocation = new ParaLocation();
        pLocation.setIndex(this.wordElementIndex);
        pLocation.setPoiIndex(this.wordElementPoiIndex);
        pLocation.setTextIndex(this.textIndex);
        pLocation.setTextLength(this.textLength);
        return pLocation;
    }

}
