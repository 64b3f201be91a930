/*
 * Stores the HTML renderings of a comparison's reference file and compare file in
 * IDP_COMPARE_TASK_HTML, linked to a task through taskId. Only id, taskId and the two HTML strings
 * are columns. The two jsoup Document fields are in-memory only and are filled from the strings by
 * setHtml, or set directly. An instance built from a row therefore needs setHtml before getRefHtml
 * or getCompHtml return anything but null. equals, hashCode and toString cover all six fields,
 * including the parsed documents.
 */
package com.garnedor.idp.compare.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.compare.entity.query.CompareExcelSheetQuery;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * <p>
 * 文档对比任务HTML
 * </p>
 *
 */
@ApiModel(value = "文档对比任务HTML")
@TableName("IDP_COMPARE_TASK_HTML")
public class CompareTaskHtml {


    @ApiModelProperty(value = "对比文件HTML字符串")
    @TableField("COMP_HTML")
    private String compHtmlStr;

    /**
     * Primary key. Under IdType.ASSIGN_ID, MyBatis-Plus generates it on insert when it is null.
     */
    @ApiModelProperty(value = "id")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    @ApiModelProperty(value = "参考文件HTML字符串")
    @TableField("REF_HTML")
    private String refHtmlStr;

    /**
     * Not a column, so it stays null after a row is loaded until setHtml or setCompHtml fills it.
     * setHtml replaces any document set here earlier.
     */
    @ApiModelProperty(value = "对比文件HTML文档对象")
    @TableField(exist = false)
    private Document compHtml;

    @ApiModelProperty(value = "参考文件HTML文档对象")
    @TableField(exist = false)
    private Document refHtml;

    /**
     * Id of the comparison task these pages belong to. This class stores the value as given and
     * never checks it.
     */
    @ApiModelProperty(value = "")
    @TableField("TASK_ID")
    private Long taskId;


    /**
     * Takes both the string form and the parsed form of each page without checking that they
     * match. A later setHtml call re-derives both documents from the strings and discards the ones
     * passed here.
     */
    public CompareTaskHtml(Long id, Long taskId, String refHtmlStr, Document refHtml, String compHtmlStr, Document compHtml) {
        this.id = id;
        this.taskId = taskId;
        this.refHtmlStr = refHtmlStr;
        this.refHtml = refHtml;
        this.compHtmlStr = compHtmlStr;
        this.compHtml = compHtml;
    }

    public CompareTaskHtml() {
    }

    public String getCompHtmlStr() {
        return this.compHtmlStr;
    }

    public Long getId() {
        return this.id;
    }

    public Document getRefHtml() {
        return this.refHtml;
    }

    public void setCompHtml(Document compHtml) {
        this.compHtml = compHtml;
    }

    public String getRefHtmlStr() {
        return this.refHtmlStr;
    }

    public void setRefHtmlStr(String refHtmlStr) {
        this.refHtmlStr = refHtmlStr;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Document getCompHtml() {
        return this.compHtml;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public void setRefHtml(Document refHtml) {
        this.refHtml = refHtml;
    }

    public String toString() {
        // Interleaves all six fields with the string returned by CompareExcelSheetQuery.int_("").
        // The full HTML strings and both documents are printed whole, so the output grows with
        // page size.
        return CompareExcelSheetQuery.int_("") + this.getId() + CompareExcelSheetQuery.int_("") + this.getTaskId() + CompareExcelSheetQuery.int_("") + this.getRefHtmlStr() + CompareExcelSheetQuery.int_("") + this.getRefHtml() + CompareExcelSheetQuery.int_("") + this.getCompHtmlStr() + CompareExcelSheetQuery.int_("") + this.getCompHtml() + CompareExcelSheetQuery.int_("");
    }

    public Long getTaskId() {
        return this.taskId;
    }

    public void setCompHtmlStr(String compHtmlStr) {
        this.compHtmlStr = compHtmlStr;
    }

    /**
     * Uses the same 59-multiplier, 43-for-null scheme as the task entity. It also mixes in each
     * Document's own hashCode, so the result can change once setHtml replaces the documents.
     * Mutating these fields while the object is a hash set member or map key can lose the entry.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $id = this.getId();
        result = result * 59 + ($id == null ? 43 : $id.hashCode());
        Object $taskId = this.getTaskId();
        result = result * 59 + ($taskId == null ? 43 : $taskId.hashCode());
        Object $refHtmlStr = this.getRefHtmlStr();
        result = result * 59 + ($refHtmlStr == null ? 43 : $refHtmlStr.hashCode());
        Object $refHtml = this.getRefHtml();
        result = result * 59 + ($refHtml == null ? 43 : $refHtml.hashCode());
        Object $compHtmlStr = this.getCompHtmlStr();
        result = result * 59 + ($compHtmlStr == null ? 43 : $compHtmlStr.hashCode());
        Object $compHtml = this.getCompHtml();
        result = result * 59 + ($compHtml == null ? 43 : $compHtml.hashCode());
        return result;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof CompareTaskHtml)) {
            return false;
        } else {
            CompareTaskHtml other = (CompareTaskHtml)o;
            // Lets a subclass refuse equality through its own canEqual, which keeps the check
            // symmetric.
            if (!other.canEqual(this)) {
                return false;
            } else {
                // Each pair of fields is compared null-safely: two nulls match, and one null
                // against a value fails at once.
                Object this$id = this.getId();
                Object other$id = other.getId();
                if (this$id == null) {
                    if (other$id != null) {
                        return false;
                    }
                } else if (!this$id.equals(other$id)) {
                    return false;
                }

                Object this$taskId = this.getTaskId();
                Object other$taskId = other.getTaskId();
                if (this$taskId == null) {
                    if (other$taskId != null) {
                        return false;
                    }
                } else if (!this$taskId.equals(other$taskId)) {
                    return false;
                }

                Object this$refHtmlStr = this.getRefHtmlStr();
                Object other$refHtmlStr = other.getRefHtmlStr();
                if (this$refHtmlStr == null) {
                    if (other$refHtmlStr != null) {
                        return false;
                    }
                } else if (!this$refHtmlStr.equals(other$refHtmlStr)) {
                    return false;
                }

                // The parsed documents are compared with their own equals method, after the
                // strings, so matching strings alone do not make two instances equal.
                Object this$refHtml = this.getRefHtml();
                Object other$refHtml = other.getRefHtml();
                if (this$refHtml == null) {
                    if (other$refHtml != null) {
                        return false;
                    }
                } else if (!this$refHtml.equals(other$refHtml)) {
                    return false;
                }

                Object this$compHtmlStr = this.getCompHtmlStr();
                Object other$compHtmlStr = other.getCompHtmlStr();
                if (this$compHtmlStr == null) {
                    if (other$compHtmlStr != null) {
                        return false;
                    }
                } else if (!this$compHtmlStr.equals(other$compHtmlStr)) {
                    return false;
                }

                Object this$compHtml = this.getCompHtml();
                Object other$compHtml = other.getCompHtml();
                if (this$compHtml == null) {
                    if (other$compHtml != null) {
                        return false;
                    }
                } else if (!this$compHtml.equals(other$compHtml)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(Object other) {
        return other instanceof CompareTaskHtml;
    }


    /**
     * Parses both strings into new jsoup Documents, overwriting any documents already held. It
     * must run after refHtmlStr and compHtmlStr are set, since mapper loading fills only the
     * string columns. The reference page is parsed first, so if that parse throws, the compare
     * document keeps its earlier value.
     */
    public void setHtml() {
        this.refHtml = Jsoup.parse(this.refHtmlStr);
        this.compHtml = Jsoup.parse(this.compHtmlStr);
    }
}
