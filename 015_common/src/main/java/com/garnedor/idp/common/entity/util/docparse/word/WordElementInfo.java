/*
 * Holds one parsed Word element, with Lombok @Data generating its accessors, equals and hashCode.
 * The fields record position (index, poiIndex), type, nesting level, child paragraphs, chapter,
 * page number, numbering, justification and indent. The public string constants are the values
 * type can take, and WordParagraphInfo's constructor stores PARA in it.
 */
package com.garnedor.idp.common.entity.util.docparse.word;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.annotation.model.CategoryAnnotation;
import com.garnedor.idp.common.pdfparser.core.UnTaggedContextBak;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.PageContinuity;

import java.util.List;

import lombok.Data;

@Data
@CategoryAnnotation(name = "文档基类信息")
public class WordElementInfo {
    @AttributeAnnotation(name = "")
    private Integer index;
    @AttributeAnnotation(name = "")
    private Integer poiIndex;
    public static final String LINE = "";
    @AttributeAnnotation(name = "")
    public static final String PARA = "";
    @AttributeAnnotation(name = "")
    public static final String PIC = "";
    @AttributeAnnotation(name = "")
    public static final String TABLE = "";
    @AttributeAnnotation(name = "")
    public static final String HEADER = "";
    @AttributeAnnotation(name = "")
    public static final String FOOTER = "";

    @AttributeAnnotation(name = "")
    private String type;
    // 层级，若不存在则为默认值0
    @AttributeAnnotation(name = "")
    private int level;
    // 该元素列表
    private List<WordParagraphInfo> pInfoList;
    private String belongChapter;
    /**
     * pageNum starts at -1 until a page is set, while the other int fields start at 0.
     */
    private int pageNum = -1;
    private WordNumberInfo numberInfo;
    private Integer justification;

    // 段落缩进
    private int leftIndent;

    @Override
    public String toString() {
        // Joins each field between strings returned by static helpers, alternating PageContinuity
        // and UnTaggedContextBak. pInfoList and numberInfo print through their own toString, and
        // null Integer fields print as "null" through string concatenation.
        return PageContinuity.finally_("") + getIndex() + UnTaggedContextBak.native_("") + getPoiIndex()
                + PageContinuity.finally_("") + getJustification() + UnTaggedContextBak.native_("") + getType()
                + PageContinuity.finally_("") + getLevel() + UnTaggedContextBak.native_("") + getPInfoList()
                + PageContinuity.finally_("") + getBelongChapter() + UnTaggedContextBak.native_("") + getPageNum()
                + PageContinuity.finally_("") + getNumberInfo() + UnTaggedContextBak.native_("") + getLeftIndent()
                + PageContinuity.finally_("");
    }

    /**
     * int_ returns its argument unchanged and has no other effect.
     */
    public static String int_(String s) {
        return s;
    }
}
