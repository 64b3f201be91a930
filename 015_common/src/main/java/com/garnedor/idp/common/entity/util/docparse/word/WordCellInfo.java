/*
 * Holds one table cell parsed from a Word document. It stores the cell's position, type, text,
 * merge spans, per-side border widths and styles, page number, and the elements inside the cell.
 * Lombok @Data supplies the accessors and equality. getPInfos narrows the element list to
 * paragraphs, and toString renders every field in a fixed order.
 */
package com.garnedor.idp.common.entity.util.docparse.word;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.annotation.model.CategoryAnnotation;
import com.garnedor.idp.common.entity.threepartapi.openai.Message;
import com.garnedor.idp.common.user.entity.SysUserRoleVo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * <p>
 * word单元格详细信息
 * <p>
 *
 */
@CategoryAnnotation(name = "")
@Data
public class WordCellInfo {
    @AttributeAnnotation(name = "")
    private Integer index; // 单元格位置索引
    @AttributeAnnotation(name = "")
    private Integer type; // 单元格类型
    @AttributeAnnotation(name = "")
    private String text; // 单元格text
    @AttributeAnnotation(name = "")
    private Integer colSpan; // 单元格水平融合单元格列数
    @AttributeAnnotation(name = "")
    private Integer rowSpan; // 单元格垂直融合行数
    /**
     * The border widths and styles are kept per side as plain integers, and unlike the fields
     * above they carry no attribute annotation.
     */
    private Integer topBorderWidth; // 上边框厚度
    private Integer bottomBorderWidth; // 下边框宽度
    private Integer leftBorderWidth; // 左边框宽度
    private Integer rightBorderWidth; // 右边框宽度
    private Integer topBorderStyle;  // 上边框样式
    private Integer bottomBorderStyle; // 下边框样式
    private Integer leftBorderStyle; // 左边框样式
    private Integer rightBorderStyle; // 右边框样式
    /**
     * This is a primitive int, so an unset page number reads as 0, while the Integer fields above
     * read as null.
     */
    private int pageNum; // 所在页码
    @AttributeAnnotation(name = "单元格要素信息")
    private List<WordElementInfo> elementInfos;

    /**
     * 获取 段落信息 列表
     *
     * @return 段落信息列表
     */
    public List<WordParagraphInfo> getPInfos() {
        // Builds a new list on every call, so changing the result does not touch elementInfos.
        // elementInfos must be non-null here, or the for-each loop throws NullPointerException.
        List<WordParagraphInfo> eList = new ArrayList<>();
        for (WordElementInfo e : this.elementInfos) {
            String eType = e.getType();
            // The literal is on the left, so an element whose type is null is skipped instead of
            // throwing. Each match is cast to WordParagraphInfo, so an element with this type but
            // of another class would raise ClassCastException.
            if ("".equals(eType)) {
                eList.add((WordParagraphInfo) e);
            }
        }
        return eList;
    }

    @Override
    public String toString() {
        // Writes the fields in declaration order, except that elementInfos comes before pageNum.
        // Each field is preceded by a label, and the labels alternate between Message.switch_ and
        // SysUserRoleVo.volatile_. Inserting at offset 0 on the empty builder behaves like an
        // append.
        return new StringBuilder()
                .insert(0, Message.switch_(""))
                .append(getIndex()).append(SysUserRoleVo.volatile_("")).append(getType())
                .append(Message.switch_("")).append(getText())
                .append(SysUserRoleVo.volatile_("")).append(getColSpan())
                .append(Message.switch_("")).append(getRowSpan())
                .append(SysUserRoleVo.volatile_("")).append(getTopBorderWidth())
                .append(Message.switch_("")).append(getBottomBorderWidth())
                .append(SysUserRoleVo.volatile_(""))
                .append(getLeftBorderWidth()).append(Message.switch_(""))
                .append(getRightBorderWidth())
                .append(SysUserRoleVo.volatile_(""))
                .append(getTopBorderStyle()).append(Message.switch_(""))
                .append(getBottomBorderStyle())
                .append(SysUserRoleVo.volatile_(""))
                .append(getLeftBorderStyle()).append(Message.switch_(""))
                .append(getRightBorderStyle())
                .append(SysUserRoleVo.volatile_(""))
                .append(getElementInfos()).append(Message.switch_("")).append(getPageNum())
                .append(SysUserRoleVo.volatile_("")).toString();
    }

    /**
     * Returns its argument unchanged, null included.
     */
    public static String instanceof_(String s) {
        return s;
    }
}
