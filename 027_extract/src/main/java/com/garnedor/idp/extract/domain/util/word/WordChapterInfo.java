/*
 * Holds one chapter of a Word document: its heading text and level, its body text, the start and
 * end positions it covers, and the elements inside it, each field tagged with a display name for
 * reflection. Lombok supplies an empty constructor and one that takes all six fields in declared
 * order.
 */
package com.garnedor.idp.extract.domain.util.word;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.extract.annotation.CategoryAnnotation;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;
import com.garnedor.idp.common.entity.util.docparse.word.WordElementInfo;

@Data
@NoArgsConstructor
@AllArgsConstructor
@CategoryAnnotation(name = "Word章节信息")
public class WordChapterInfo {

    /**
     * 标题名称
     */
    @AttributeAnnotation(name = "标题名称")
    private String titleName;

    /**
     * 标题级别
     */
    @AttributeAnnotation(name = "标题级别")
    private Integer level;

    /**
     * 章节内容
     */
    @AttributeAnnotation(name = "章节内容")
    private String text;

    /**
     * 起始行
     */
    @AttributeAnnotation(name = "起始行")
    private Integer startIndex;

    /**
     * 终止行
     */
    @AttributeAnnotation(name = "终止行")
    private Integer endIndex;

    /**
     * 章节要素信息列表
     */
    @AttributeAnnotation(name = "章节要素信息")
    private List<WordElementInfo> eInfoList;



}
