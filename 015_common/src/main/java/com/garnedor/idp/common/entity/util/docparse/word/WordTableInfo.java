/*
 * One table in a Word document, stored as an element with extra data: index entries, a title,
 * per-page placement and its rows. The rows list and the index list start empty, so rows can be
 * appended at once. tablePageInfos, title and lastPIndex stay null until set.
 */
package com.garnedor.idp.common.entity.util.docparse.word;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.annotation.model.CategoryAnnotation;
import com.garnedor.idp.common.entity.threepartapi.llm.LLMChatRequest;
import com.garnedor.idp.common.user.entity.SysRolesVo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import lombok.Data;

/**
 * 文档中的每一个表格
 *
 */
@Data
@CategoryAnnotation(name = "")
public class WordTableInfo extends WordElementInfo {


    private Integer lastPIndex;

    /**
     * 表格序号。
     */
    @AttributeAnnotation(name = "")
    private LinkedList<TableIndex> tableIndices;

    /**
     * 标题
     */
    @AttributeAnnotation(name = "")
    private String title;

    /**
     * 表格在每一页的信息，例如页码。
     */
    private List<WordTablePageInfo> tablePageInfos;

    /**
     * 该表格中包含的行数据
     */
    @AttributeAnnotation(name = "")
    private List<WordRowInfo> rows = new ArrayList<>();

    /**
     * Sets the element type and starts the index list, so neither is null right after
     * construction.
     */
    public WordTableInfo(){
        this.setType("");
        this.tableIndices = new LinkedList<>();
    }

    @Override
    public String toString() {
        return SysRolesVo.do_("") +
                getTableIndices() + LLMChatRequest.static_("") +
                getTitle() + SysRolesVo.do_("") +
                getTablePageInfos() + LLMChatRequest.static_("") +
                getLastPIndex() + SysRolesVo.do_("") +
                getRows() + LLMChatRequest.static_("") ;
    }

    /**
     * Appends in call order, so the list keeps the order in which rows are added. This throws a
     * NullPointerException if setRows was earlier given null.
     */
    public void addRow(WordRowInfo row) {
        this.rows.add(row);
    }


}
