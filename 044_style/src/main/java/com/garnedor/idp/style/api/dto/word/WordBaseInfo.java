/*
 * Holds the formatting fields shared by Word paragraph, table and picture records, plus the string
 * codes that name paragraph types such as main titles, appendix titles, list items, tables,
 * pictures, formulas and envelope parts. Its accessor methods check the runtime class of the
 * object and then read from that record's table or paragraph location. This lets one call work
 * across WordTableFormatInfo, WordElementFormatInfo and WordPictureInfo records.
 * getParaTypePrecise builds level-specific codes such as main_title_level_2 from the base code in
 * numberInfo plus the level held by an element record.
 */
package com.garnedor.idp.style.api.dto.word;

import com.garnedor.idp.common.entity.util.docparse.word.WordNumberInfo;
import lombok.Data;

/**
 * <p>
 * Word文本信息
 * </p>
 *
 */
@Data
public class WordBaseInfo {
    /**
     * 段落
     */
    public static final String PARA = "para";

    /**
     * 主标题
     */
    public static final String MAIN_TITLE = "main_title";

    /**
     * 主标题1级
     */
    public static final String MAIN_TITLE_LEVEL_1 = "main_title_level_1";
    /**
     * 主标题2级
     */
    public static final String MAIN_TITLE_LEVEL_2 = "main_title_level_2";
    /**
     * 主标题3级
     */
    public static final String MAIN_TITLE_LEVEL_3 = "main_title_level_3";
    /**
     * 主标题4级
     */
    public static final String MAIN_TITLE_LEVEL_4 = "main_title_level_4";
    /**
     * 主标题5级
     */
    public static final String MAIN_TITLE_LEVEL_5 = "main_title_level_5";
    /**
     * 主标题6级
     */
    public static final String MAIN_TITLE_LEVEL_6 = "main_title_level_6";
    /**
     * 主标题7级
     */
    public static final String MAIN_TITLE_LEVEL_7 = "main_title_level_7";
    /**
     * 主标题8级
     */
    public static final String MAIN_TITLE_LEVEL_8 = "main_title_level_8";
    /**
     * 主标题9级
     */
    public static final String MAIN_TITLE_LEVEL_9 = "main_title_level_9";

    /**
     * 附录
     */
    public static final String FL = "main_Appendix";

    /**
     * 附录1级
     */
    public static final String FL_LEVEL_1 = "main_Appendix_level_1";
    /**
     * 附录2级
     */
    public static final String FL_LEVEL_2 = "main_Appendix_level_2";
    /**
     * 附录3级
     */
    public static final String FL_LEVEL_3 = "main_Appendix_level_3";
    /**
     * 附录4级
     */
    public static final String FL_LEVEL_4 = "main_Appendix_level_4";
    /**
     * 附录5级
     */
    public static final String FL_LEVEL_5 = "main_Appendix_level_5";
    /**
     * 附录6级
     */
    public static final String FL_LEVEL_6 = "main_Appendix_level_6";
    /**
     * 附录7级
     */
    public static final String FL_LEVEL_7 = "main_Appendix_level_7";
    /**
     * 附录8级
     */
    public static final String FL_LEVEL_8 = "main_Appendix_level_8";
    /**
     * 附录9级
     */
    public static final String FL_LEVEL_9 = "main_Appendix_level_9";

    /**
     * 正文
     */
    public static final String DL = "main_para";

    /**
     * 列项节点(共用)
     */
    public static final String LX = "list";

    /**
     * 列项节点其后(共用)
     */
    public static final String LX_AFTER = "list_after";
    /**
     * 列项节点1级(共用)
     */
    public static final String LX_LEVEL_1 = "list_level_1";

    /**
     * 列项节点其后1级(共用)
     */
    public static final String LX_AFTER_LEVEL_1 = "list_after_level_1";

    /**
     * 列项节点2级(共用)
     */
    public static final String LX_LEVEL_2 = "list_level_2";

    /**
     * 列项节点其后2级(共用)
     */
    public static final String LX_AFTER_LEVEL_2 = "list_after_level_2";
    /**
     * 正文中的表格
     */
    public static final String MAIN_TABLE = "main_table";

    /**
     * 正文中的图片
     */
    public static final String MAIN_PIC = "main_pic";

    /**
     * 附录中的图片
     */
    public static final String MAIN_PIC_APPENDIX = "main_pic_Appendix";

    /**
     * 表格表头
     */
    public static final String TABLE = "table";

    /**
     * 图片图题
     */
    public static final String PIC = "pic";

    /**
     * 附录中的表格
     */
    public static final String MAIN_TABLE_APPENDIX = "main_table_Appendix";

    /**
     * 附录表头
     */
    public static final String TABLE_APPENDIX = "table_Appendix";

    /**
     * 附录图题
     */
    public static final String PIC_APPENDIX = "pic_Appendix";

    /**
     * 正文注释
     */
    public static final String MAIN_REMARK = "main_Remark";

    /**
     * 图注释
     */
    public static final String PIC_REMARK = "pic_Remark";

    /**
     * 表注释
     */
    public static final String TABLE_REMARK = "table_Remark";

    /**
     * 示例
     */
    public static final String REMARK = "remark";

    /**
     * 其他区域内容 （除正文、附录、列表以外的其他文档区域。）
     */
    public static final String SPECIAL = "special";

    /**
     * 目录标题
     */
    public static final String MAIN_DIRTITLE = "main_dir_title";

    /**
     * 目录
     */
    public static final String MAIN_DIR = "main_dir";

    /**
     * 信封标题
     */
    public static final String ENVELOPE_TITLE = "envelope_title";

    /**
     * 信封段落
     */
    public static final String ENVELOPE_PARA = "envelope_para";

    /**
     * 信封表格
     */
    public static final String ENVELOPE_TABLE = "envelope_table";

    /**
     * 信封文内容
     */
    public static final String ENVELOPE_END = "envelope_end";

    /**
     * 图注上方
     */
    public static final String ABOVE = "上方";

    /**
     * 图注下方
     */
    public static final String BELOW = "下方";

    /**
     * 正文公式
     */
    public static final String FORMULA = "formula";

    /**
     * 段落类型
     */
    private String type;

    /**
     * 编号信息
     */
    private WordNumberInfo numberInfo;

    /**
     * 对齐
     */
    private Integer justification;

    /**
     * 段落左缩进
     */
    private int leftIndent;

    /**
     * 段落是否为隐藏文字
     */
    private boolean isHide;

    /**
     * 段落页码信息
     */
    private Integer pageNum;

    /**
     * 大纲级别
     */
    private short outlineLvl;

    /**
     *  获取段落在文档中POI编号
     */
    public int getPoiIndex() {
        // Stays -1 when the record is none of the three matched classes or its location is null,
        // so callers can tell a missing position from a real index.
        int poiIndex = -1;
        // The test looks for the substring in the fully qualified class name. That substring sits
        // after the package prefix, so a match gives an index above 0. Table records are checked
        // first, then element records, then picture records.
        if (this.getClass().getName().indexOf("WordTableFormatInfo") > 0) {
            WordTableFormatInfo tableInfo = (WordTableFormatInfo)this;
            if (tableInfo.getTableLocation() != null) {
                poiIndex = tableInfo.getTableLocation().getPoiIndex();
            }
        } else if (this.getClass().getName().indexOf("WordElementFormatInfo") > 0) {
            WordElementFormatInfo wordInfo = (WordElementFormatInfo)this;
            if (wordInfo.getParaLocation() != null) {
                poiIndex = wordInfo.getParaLocation().getPoiIndex();
            }
        } else if (this.getClass().getName().indexOf("WordPictureInfo") > 0) {
            // Picture records keep their position in a paragraph location, the same as element
            // records, not in a table location.
            WordPictureInfo wordInfo = (WordPictureInfo)this;
            if (wordInfo.getParaLocation() != null) {
                poiIndex = wordInfo.getParaLocation().getPoiIndex();
            }
        }
        return poiIndex;
    }

    /**
     * 获取段落类型
     */
    public String getParaTypePrecise() {
        // The base code comes from numberInfo, so numberInfo must be set before this call. For
        // element records, a title or appendix code gains its title level: main_title with level 3
        // becomes main_title_level_3, which matches MAIN_TITLE_LEVEL_3.
        String paraType = this.getNumberInfo().getParaType();
        if (this instanceof WordElementFormatInfo) {
            // Only a title level above 0 adds a suffix; level 0 or below keeps the plain
            // main_title or main_Appendix code.
            if ((WordBaseInfo.MAIN_TITLE.equals(paraType) || WordBaseInfo.FL.equals(paraType))
                    && ((WordElementFormatInfo) this).getTitleLevel() > 0) {
                paraType = paraType + "_level_" + ((WordElementFormatInfo) this).getTitleLevel();
            }

            // A list code with level 2 becomes list_level_2 here. After that it no longer equals
            // LX, so the next check leaves it as it is. Only list_after gains its level in the
            // next step, for example list_after_level_1.
            if (WordBaseInfo.LX.equals(paraType) && ((WordElementFormatInfo) this).getListItemLevel() > 0) {
                paraType = paraType + "_level_" + ((WordElementFormatInfo) this).getListItemLevel();
            }
            if ((WordBaseInfo.LX.equals(paraType) || WordBaseInfo.LX_AFTER.equals(paraType))
                    && ((WordElementFormatInfo) this).getListItemLevel() > 0) {
                paraType = paraType + "_level_" + ((WordElementFormatInfo) this).getListItemLevel();
            }
        }
        // A picture whose numberInfo has no type falls back to the picture type stored on its
        // paragraph location. That location is read without a null check, so it must exist in this
        // case.
        if (paraType == null && this instanceof WordPictureInfo) {
            paraType = ((WordPictureInfo) this).getParaLocation().getPicType();
        }
        return paraType;
    }

    /**
     *获取段落在文档中prelabel编号
     */
    public int getParaIndex() {
        // Uses the same class dispatch as getPoiIndex, but reads the location's own index instead
        // of its POI index. As there, -1 means no location or an unmatched class.
        int paraIndex = -1;
        if (this.getClass().getName().indexOf("WordTableFormatInfo") > 0) {
            WordTableFormatInfo tableInfo = (WordTableFormatInfo)this;
            if (tableInfo.getTableLocation() != null) {
                paraIndex = tableInfo.getTableLocation().getIndex();
            }
        } else if (this.getClass().getName().indexOf("WordElementFormatInfo") > 0) {
            WordElementFormatInfo wordInfo = (WordElementFormatInfo)this;
            if (wordInfo.getParaLocation() != null) {
                paraIndex = wordInfo.getParaLocation().getIndex();
            }
        } else if (this.getClass().getName().indexOf("WordPictureInfo") > 0) {
            WordPictureInfo wordInfo = (WordPictureInfo)this;
            if (wordInfo.getParaLocation() != null) {
                paraIndex = wordInfo.getParaLocation().getIndex();
            }
        }
        return paraIndex;
    }

}
