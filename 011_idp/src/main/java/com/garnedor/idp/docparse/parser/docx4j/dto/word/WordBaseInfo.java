/*
 * Base type for parsed Word elements: it defines the string constants naming parse modes and the
 * layout fields shared by all elements. The modes cover titles by level, lists, appendix levels,
 * envelope parts, pictures, tables, remarks and formulas. The two index getters test the runtime
 * class name to choose a subclass, cast to it and read that subclass's stored location. They
 * return -1 for any other class or when the location is unset. getParaTypePrecise refines the
 * numbering info's type with a title, list or appendix level, and decode restores the literals
 * used as class-name fragments, separators and toString labels.
 */
package com.garnedor.idp.docparse.parser.docx4j.dto.word;

import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import lombok.Data;

/**
 * 基类
 *
 */
@Data
public class WordBaseInfo {
    /**
     * 用户指定解析模式：目录模式
     */
    public static final String MAIN_DIR = "main_dir";
    /**
     * 用户指定解析模式：目录标题模式
     */
    public static final String MAIN_DIRTITLE = "main_dir_title";
    /**
     * 用户指定解析模式：主体部分
     */
    public static final String MAIN_TITLE = "main_title";
    /**
     * 用户指定解析模式：主体部分 一级标题
     */
    public static final String MAIN_TITLE_LEVEL_1 = "main_title_level_1";
    /**
     * 用户指定解析模式：主体部分 二级标题
     */
    public static final String MAIN_TITLE_LEVEL_2= "main_title_level_2";
    /**
     * 用户指定解析模式：主体部分 三级标题
     */
    public static final String MAIN_TITLE_LEVEL_3= "main_title_level_3";
    /**
     * 用户指定解析模式：主体部分 四级标题
     */
    public static final String MAIN_TITLE_LEVEL_4= "main_title_level_4";
    /**
     * 用户指定解析模式：主体部分 五级标题
     */
    public static final String MAIN_TITLE_LEVEL_5= "main_title_level_5";
    /**
     * 用户指定解析模式：主体部分 六级标题
     */
    public static final String MAIN_TITLE_LEVEL_6= "main_title_level_6";
    /**
     * 用户指定解析模式：主体部分 七级标题
     */
    public static final String MAIN_TITLE_LEVEL_7= "main_title_level_7";
    /**
     * 用户指定解析模式：主体部分 八级标题
     */
    public static final String MAIN_TITLE_LEVEL_8= "main_title_level_8";
    /**
     * 用户指定解析模式：主体部分 九级标题
     */
    public static final String MAIN_TITLE_LEVEL_9= "main_title_level_9";
    /**
     * 用户指定解析模式：主体部分段落
     */
    public static final String DL = "main_para";
    /**
     * 用户指定解析模式：主体部分列表
     */
    public static final String LX = "list";
    /**
     * 用户指定解析模式：主体部分列表合并
     */
    public static final String LX_AFTER = "list_after";
    /**
     * 用户指定解析模式：主体部分列表合并 一级标题
     */
    public static final String LX_AFTER_LEVEL_1 = "list_after_level_1";
    /**
     * 用户指定解析模式：主体部分列表合并 二级标题
     */
    public static final String LX_AFTER_LEVEL_2 = "list_after_level_2";
    /**
     * 用户指定解析模式：主体部分列表 一级
     */
    public static final String LX_LEVEL_1 = "list_level_1";
    /**
     * 用户指定解析模式：主体部分列表 二级
     */
    public static final String LX_LEVEL_2 = "list_level_2";

    /**
     * 用户指定解析模式：主体部分 主体部分附录
     */
    public static final String FL= "main_Appendix";
    /**
     * 用户指定解析模式：主体部分 主体部分附录 以下几个的父标题都是配置的附录
     */
    public static final String FL_LEVEL_1= "main_Appendix_level_1";
    /**
     * 用户指定解析模式：主体部分 主体部分附录
     */
    public static final String FL_LEVEL_2= "main_Appendix_level_2";
    /**
     * 用户指定解析模式：主体部分 主体部分附录
     */
    public static final String FL_LEVEL_3= "main_Appendix_level_3";
    /**
     * 用户指定解析模式：主体部分 主体部分附录
     */
    public static final String FL_LEVEL_4= "main_Appendix_level_4";
    /**
     * 用户指定解析模式：主体部分 主体部分附录
     */
    public static final String FL_LEVEL_5= "main_Appendix_level_5";
    /**
     * 用户指定解析模式：主体部分 主体部分附录
     */
    public static final String FL_LEVEL_6= "main_Appendix_level_6";
    /**
     * 用户指定解析模式：主体部分 主体部分附录
     */
    public static final String FL_LEVEL_7= "main_Appendix_level_7";
    /**
     * 用户指定解析模式：主体部分 主体部分附录
     */
    public static final String FL_LEVEL_8= "main_Appendix_level_8";
    /**
     * 用户指定解析模式：主体部分 主体部分附录
     */
    public static final String FL_LEVEL_9= "main_Appendix_level_9";


    /**
     * 用户指定解析模式：封套部分文本
     */
    public static final String ENVELOPE_PARA = "envelope_para";
    /**
     * 用户指定解析模式：封套部分标题
     */
    public static final String ENVELOPE_TITLE = "envelope_title";
    /**
     * 用户指定解析模式：封套部分表格
     */
    public static final String ENVELOPE_TABLE = "envelope_table";
    /**
     * 用户指定解析模式：封套部分尾
     */
    public static final String ENVELOPE_END = "envelope_end";
    /**
     * 用户指定解析模式：中间图片
     */
    public static final String MAIN_PIC = "";
    /**
     * 用户指定解析模式：中间图片
     */
    public static final String PIC = "";

    /**
     * 用户指定解析模式：附录图片
     */
    public static final String MAIN_PIC_APPENDIX = "main_pic_Appendix";
    /**
     * 用户指定解析模式：附录图片
     */
    public static final String PIC_APPENDIX = "pic_Appendix";

    /**
     * 用户指定解析模式：图片上方文字
     */
    public static final String ABOVE= "";

    /**
     * 用户指定解析模式：图片下方文字
     */
    public static final String BELOW = "";


    /**
     * 用户指定解析模式：中间部分图片注解
     */
    public static final String MAIN_REMARK = "main_Remark";

    /**
     * 用户指定解析模式：中间部分表格注解
     */
    public static final String TABLE_REMARK = "table_Remark";

    /**
     * 用户指定解析模式：附录部分图片注解
     */
    public static final String PIC_REMARK = "pic_Remark";
    /**
     * 用户指定解析模式：注解
     */
    public static final String REMARK = "remark";

    /**
     * 用户指定解析模式：表格
     */
    public static final String MAIN_TABLE = "main_table";
    /**
     * 用户指定解析模式：表格
     */
    public static final String TABLE = "table";
    /**
     * 用户指定解析模式：附注表格
     */
    public static final String MAIN_TABLE_APPENDIX = "main_table_Appendix";
    /**
     * 用户指定解析模式：附注表格
     */
    public static final String TABLE_APPENDIX = "table_Appendix";

    /**
     * 用户指定解析模式：段落
     */
    public static final String PARA = "para";
    /**
     * 用户指定解析模式：公式
     */
    public static final String FORMULA = "formula";

    /**
     * 用户指定解析模式：其他未知模式
     */
    public static final String SPECIAL = "special";
    /**
     * 文字类型，段落、目录、标题、列表、表格
     */
    private String type;
    /**
     * 段落、目录、标题、列表的编号信息
     */
    private WordNumberInfo numberInfo;
    /**
     * 段落、目录、标题、列表、表格 对齐方式
     */
    private Integer justification;
    /**
     * 段落、目录、标题、列表、表格左缩进值
     */
    private int leftIndent;
    /**
     * 所在页码
     */
    private Integer pageNum;
    /**
     * 段落、目录、标题、列表、表格 是否隐藏（字体是否隐藏）
     */
    private boolean isHide;
    /**
     * 大纲级别，可判断标题或者目录的层级
     */
    private short outlineLvl;
    /**
     * 段落、目录、标题、列表、表格内元素原始索引值，如第1个段落，第5个表格等，
     * @return 可能为表格位置索引、段落位置索引
     *   * 位置索引：段落->表格->段落->表格->...
     */
    public int getParaIndex() {
        // Stays -1 when no branch matches or when the matched subclass has no location recorded.
        int index = -1;
        // Branches are tried in order; the first whose decoded fragment appears after position 0
        // of the runtime class name decides which subclass this object is cast to, and later
        // branches are then skipped.
        if (this.getClass().getName().indexOf(decode("")) > 0) {
            //表格
            WordTableFormatInfo tableFormatInfo = (WordTableFormatInfo) this;
            // A table without a location keeps the -1 result instead of failing on the index read.
            if (tableFormatInfo.getTableLocation() != null) {
                index = tableFormatInfo.getTableLocation().getIndex();
            }
        } else if (this.getClass().getName().indexOf(decode("")) > 0) {
            //其他
            WordElementFormatInfo elementFormatInfo = (WordElementFormatInfo) this;
            // Non-table elements read the index from their paragraph location rather than a table
            // location.
            if (elementFormatInfo.getParaLocation() != null) {
                index = elementFormatInfo.getParaLocation().getIndex();
            }
        } else if (this.getClass().getName().indexOf(decode("")) > 0) {
            //图片
            WordPictureInfo pictureInfo = (WordPictureInfo) this;
            // Pictures also read from their paragraph location, so a picture and its surrounding
            // paragraph can share one index.
            if (pictureInfo.getParaLocation() != null) {
                index = pictureInfo.getParaLocation().getIndex();
            }
        }
        return index;
    }
    /**
     * 段落、目录、标题、列表、表格内元素原始索引值，如第1个段落，第5个表格等，
     * @return 可能为表格位置索引、段落位置索引
     * 位置索引：段落->表格->段落->表格->...
     */
    public int getPoiIndex() {
        // Uses the same dispatch as getParaIndex but reads the location's POI index instead of its
        // plain index; that field is the only difference between the two getters.
        int index = -1;
        if (this.getClass().getName().indexOf(decode("")) > 0) {
            //表格
            WordTableFormatInfo tableFormatInfo = (WordTableFormatInfo) this;
            if (tableFormatInfo.getTableLocation() != null) {
                index = tableFormatInfo.getTableLocation().getPoiIndex();
            }
        } else if (this.getClass().getName().indexOf(decode("")) > 0) {
            //其他
            WordElementFormatInfo elementFormatInfo = (WordElementFormatInfo) this;
            if (elementFormatInfo.getParaLocation() != null) {
                index = elementFormatInfo.getParaLocation().getPoiIndex();
            }
        } else if (this.getClass().getName().indexOf(decode("")) > 0) {
            //图片
            WordPictureInfo pictureInfo = (WordPictureInfo) this;
            if (pictureInfo.getParaLocation() != null) {
                index = pictureInfo.getParaLocation().getPoiIndex();
            }
        }
        return index;
    }
    /**
     * 获取段落类型
     */
    public String getParaTypePrecise() {
        // numberInfo must be set before this call, because its para type is read without a null
        // check.
        String paraType = getNumberInfo().getParaType();
        // Level refinement applies to WordElementFormatInfo instances; other subclasses keep the
        // raw type from the numbering info.
        if (this instanceof WordElementFormatInfo) {
            // Title and appendix types get the title level appended after a decoded separator when
            // that level is positive. For example, MAIN_TITLE with level 2 becomes main_title,
            // then the separator, then 2, while level 0 leaves the type unchanged.
            if (MAIN_TITLE.equals(paraType) || FL.equals(paraType)) {
                int level = ((WordElementFormatInfo) this).getTitleLevel();
                if (level > 0) {
                    paraType += decode("") + level;
                }
            }
            if (LX.equals(paraType)) {
                int level = ((WordElementFormatInfo) this).getListItemLevel();
                if (level > 0) {
                    paraType += decode("") + level;
                }
            }
            // This block also matches LX, but once the previous block appends a positive level the
            // type no longer equals LX, and with a non-positive level nothing is appended
            // anywhere. In effect it adds the list level only for LX_AFTER, so a list type never
            // gets its level twice.
            if (LX.equals(paraType) || LX_AFTER.equals(paraType)) {
                int level = ((WordElementFormatInfo) this).getListItemLevel();
                if (level > 0) {
                    paraType += decode("") + level;
                }
            }
        }
        // Pictures whose numbering info gives no type fall back to the picture type of their
        // paragraph location, which must then be non-null.
        if (paraType == null && this instanceof WordPictureInfo) {
            paraType = ((WordPictureInfo)this).getParaLocation().getPicType();
        }
        // Can return null when the numbering info has no type and the object is not a picture.
        return paraType;
    }

    /**
     * These hand-written setters stand in for the ones Lombok would generate for the same fields;
     * each assigns directly without validation.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setJustification(Integer justification) {
        this.justification = justification;
    }

    public void setNumberInfo(WordNumberInfo numberInfo) {
        this.numberInfo = numberInfo;
    }

    public void setLeftIndent(int leftIndent) {
        this.leftIndent = leftIndent;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setHide(boolean hide) {
        this.isHide = hide;
    }

    public void setOutlineLvl(short outlineLvl) {
        this.outlineLvl = outlineLvl;
    }

    @Override
    public String toString() {
        // Labels are decoded on every call, and each one precedes one of the seven fields in
        // declaration order, with a closing piece at the end.
        return decode("") + type +
                decode("") +numberInfo +
                decode("") +justification +
                decode("") +leftIndent +
                decode("") +isHide +
                decode("") +pageNum +
                decode("") +outlineLvl +
                decode("") ;
    }
    /**
     * 从末尾开始，交替使用两个异或值还原字符串
     */
    public static String decode(String encoded) {
        // The keys evaluate to 44, since shift binds tighter than XOR (40 ^ 4), and 112, since 2 ^
        // 5 is 7 and 7 shifted left by 4 is 112.
        final int lastKey = 5 << 3 ^ 4;
        final int prevKey = (2 ^ 5) << 4;
        char[] deChars = new char[encoded.length()];
        // Walks from the last character to the first, alternating keys: the last character uses
        // lastKey and the one before it uses prevKey. For length 3, index 2 uses 44, index 1 uses
        // 112 and index 0 uses 44, so the key pattern is anchored at the end of the string rather
        // than its start.
        int i = encoded.length() - 1;
        while (i >= 0) {
            deChars[i] = (char) (encoded.charAt(i--) ^ lastKey);
            // Stops an odd-length input before the second read would use index -1.
            if(i < 0) {
                break;
            }
            deChars[i] = (char) (encoded.charAt(i--) ^ prevKey);
        }
        // The result has exactly the input's length, with one output character per input character
        // at the same position.
        return new String(deChars);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String continue_(String s) {
        return s;
    }
}
