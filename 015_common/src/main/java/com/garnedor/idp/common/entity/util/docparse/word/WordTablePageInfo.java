/*
 * Where one table sits on one page: the page and section numbers, that page's text and the table
 * rows on it. Both numbers default to 0 until set.
 */
package com.garnedor.idp.common.entity.util.docparse.word;

import com.garnedor.idp.common.user.entity.SysRolesVo;
import com.garnedor.idp.common.util.pageutil.PageUtils;

import java.util.List;

import lombok.Data;

/**
 * 类名：WordTablePageInfo
 * 包路径：com.garnedor.idp.common.entity.util.docparse.word
 */
@Data
public class WordTablePageInfo {
    /**
     * 表格所在页码
     */
    private int pageNum;

    /**
     * 该页的字符串内容
     */
    private String pageStr;
    /**
     * 当前页的行信息
     */
    private List<WordRowInfo> rowInfos;

    /**
     * 节序号
     */
    private int sectionNum;



    /**
     * Joins the fields between separators from helper classes. A null page text or row list prints
     * as "null".
     */
    @Override
    public String toString() {
        return SysRolesVo.do_("") + getPageNum()
                + PageUtils.else_("") + getSectionNum()
                + SysRolesVo.do_("") + getPageStr()
                + PageUtils.else_("") + getRowInfos()
                + SysRolesVo.do_("");
    }
}
