/*
 * Holds the shared layout data for one parsed Word document element: its position indexes,
 * alignment, type tag, level, paragraphs, chapter, page, numbering and left indent. Subclasses for
 * headers, footers and images set the type tag in their constructors, so callers can tell elements
 * apart through the shared type. The static decodeText reverses a two-key alternating XOR over a
 * string, keyed from the string's end.
 */
package com.garnedor.idp.docparse.util.word;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.annotation.model.CategoryAnnotation;
import lombok.Data;

import java.util.List;

/**
 * <p>
 * 文档基类
 * </P>
 */
@Data
@CategoryAnnotation(name = "文档基类信息")
public class WordElementInfo {

    @AttributeAnnotation(name = "")
    private Integer index;

    @AttributeAnnotation(name = "")
    private Integer poiIndex;

    private Integer justification;

    @AttributeAnnotation(name = "")
    private String type;

    @AttributeAnnotation(name = "")
    private int level;

    private List<WordParagraphInfo> pInfoList;

    private String belongChapter;

    /**
     * Starts at -1 and stays -1 until setPageNum is called, so -1 means no page has been assigned.
     */
    private int pageNum = -1;

    /**
     * 文本段落
     */
    @AttributeAnnotation(name = "")
    public static final String PARA = "";

    /**
     * 图片
     */
    @AttributeAnnotation(name = "")
    public static final String PIC = "";

    /**
     * 表格
     */
    @AttributeAnnotation(name = "")
    public static final String TABLE = "";

    /**
     * 分隔线
     */
    public static final String LINE = "";

    /**
     * 页脚
     */
    @AttributeAnnotation(name = "")
    public static final String FOOTER = "";

    /**
     * 页眉
     */
    @AttributeAnnotation(name = "")
    public static final String HEADER = "";

    private WordNumberInfo numberInfo;

    private int leftIndent;

    public Integer getJustification() {
        return justification;
    }

    public void setJustification(Integer justification) {
        this.justification = justification;
    }

    public void setLeftIndent(int leftIndent) {
        this.leftIndent = leftIndent;
    }

    public int getLeftIndent() {
        return leftIndent;
    }

    public List<WordParagraphInfo> getPInfoList() {
        return pInfoList;
    }

    public void setPInfoList(List<WordParagraphInfo> pInfoList) {
        this.pInfoList = pInfoList;
    }

    public WordNumberInfo getNumberInfo() {
        return numberInfo;
    }

    public void setNumberInfo(WordNumberInfo numberInfo) {
        this.numberInfo = numberInfo;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getBelongChapter() {
        return belongChapter;
    }

    public void setBelongChapter(String belongChapter) {
        this.belongChapter = belongChapter;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Integer getPoiIndex() {
        return poiIndex;
    }

    public void setPoiIndex(Integer poiIndex) {
        this.poiIndex = poiIndex;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static String decodeText(String text) {
        // Shift binds tighter than XOR, so each key is the shifted value XORed with the last
        // operand.
        int evenKey = 2 << 3 ^ 3;
        int oddKey = 4 << 4 ^ 5;
        // 定义变量，保存加密的字符串的长度
        int length = text.length();
        // 新建一个字符数组，用于保存解密后的字符
        char[] chars = new char[length];
        // 从末尾开始遍历字符串，交替使用两个密钥进行异或运算
        for (int i = length - 1; i >= 0; i -= 2) {
            // Parity is counted from the end, not the start. For length 5, indexes 4, 2 and 0 use
            // oddKey and 3 and 1 use evenKey. For length 4, indexes 3 and 1 use oddKey and 2 and 0
            // use evenKey.
            chars[i] = (char) (text.charAt(i) ^ oddKey);
            // 判断是否越界
            if (i - 1 < 0) {
                // Reached only for odd lengths, when i is 0, so index -1 is never read.
                break;
            }
            // Applying the same XOR twice returns the original char, so this loop reverses a
            // matching encode. A null text throws at text.length(), and an empty text skips the
            // loop and returns an empty string.
            chars[i - 1] = (char) (text.charAt(i - 1) ^ evenKey);
        }
        // 将解密后的字符组装成字符串
        return new String(chars);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String int_(String s) {
        return s;
    }
}
