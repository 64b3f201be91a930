/*
 * Carries one extracted value together with where it came from: a Word chapter, a Word table, a
 * Word text position or an Excel position. The two-argument constructor fills only the value and
 * the Word position, and the no-argument one leaves everything null for later setters. equals and
 * hashCode read all five fields and compare each location part through its own equals. Whether two
 * results match therefore depends on how those types define equality.
 */
package com.garnedor.idp.icpac.docexamine.entity.dto;

import com.garnedor.idp.icpac.docexamine.entity.location.ExcelLocation;
import com.garnedor.idp.icpac.docexamine.entity.location.WordLocation;
import com.garnedor.idp.icpac.utils.entity.word.WordChapterInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordTableInfo;

/**
 * @Description 抽取后的文档内容
 */
public class ExtractContent {
    //抽取值
    private String value;
    //word章节信息
    private WordChapterInfo wordChapterInfo;
    //word表信息
    private WordTableInfo tableInfo;
    //word文本位置信息
    private WordLocation wordLocation;
    //excel位置信息
    private ExcelLocation excelLocation;

    /**
     * Neither argument is checked, so a null value or a null location is accepted. The chapter,
     * table and Excel fields stay null until their setters are called.
     */
    public ExtractContent(String value, WordLocation wordLocation) {
        this.value = value;
        this.wordLocation = wordLocation;
    }

    public ExtractContent(){}

    public String getValue() {
        return this.value;
    }

    public WordChapterInfo getWordChapterInfo() {
        return this.wordChapterInfo;
    }

    public WordTableInfo getTableInfo() {
        return this.tableInfo;
    }

    public WordLocation getWordLocation() {
        return this.wordLocation;
    }

    public ExcelLocation getExcelLocation() {
        return this.excelLocation;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    public void setWordChapterInfo(final WordChapterInfo wordChapterInfo) {
        this.wordChapterInfo = wordChapterInfo;
    }

    public void setTableInfo(final WordTableInfo tableInfo) {
        this.tableInfo = tableInfo;
    }

    public void setWordLocation(final WordLocation wordLocation) {
        this.wordLocation = wordLocation;
    }

    public void setExcelLocation(final ExcelLocation excelLocation) {
        this.excelLocation = excelLocation;
    }

    /**
     * Two results are equal only when the value and all four location parts match. The same value
     * found at two different Word positions gives two unequal objects, so removing duplicates from
     * a list of results with equals keeps both.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ExtractContent)) {
            return false;
        } else {
            ExtractContent other = (ExtractContent)o;
            // Lets the other side veto the comparison, which keeps equality symmetric when a
            // subclass overrides canEqual.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$value = this.getValue();
                Object other$value = other.getValue();
                if (this$value == null) {
                    if (other$value != null) {
                        return false;
                    }
                } else if (!this$value.equals(other$value)) {
                    return false;
                }

                Object this$wordChapterInfo = this.getWordChapterInfo();
                Object other$wordChapterInfo = other.getWordChapterInfo();
                if (this$wordChapterInfo == null) {
                    if (other$wordChapterInfo != null) {
                        return false;
                    }
                } else if (!this$wordChapterInfo.equals(other$wordChapterInfo)) {
                    return false;
                }

                Object this$tableInfo = this.getTableInfo();
                Object other$tableInfo = other.getTableInfo();
                if (this$tableInfo == null) {
                    if (other$tableInfo != null) {
                        return false;
                    }
                } else if (!this$tableInfo.equals(other$tableInfo)) {
                    return false;
                }

                Object this$wordLocation = this.getWordLocation();
                Object other$wordLocation = other.getWordLocation();
                if (this$wordLocation == null) {
                    if (other$wordLocation != null) {
                        return false;
                    }
                } else if (!this$wordLocation.equals(other$wordLocation)) {
                    return false;
                }

                Object this$excelLocation = this.getExcelLocation();
                Object other$excelLocation = other.getExcelLocation();
                if (this$excelLocation == null) {
                    if (other$excelLocation != null) {
                        return false;
                    }
                } else if (!this$excelLocation.equals(other$excelLocation)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ExtractContent;
    }

    /**
     * Each step multiplies by 59 and adds the field's hash, or 43 for null. With all five fields
     * null the running result is 102, 6061, 357642, 21100921 and then 1244954382. With only the
     * value set, the first step becomes 59 plus the value's hash instead of 102, and the rest
     * follows from there.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $value = this.getValue();
        result = result * 59 + ($value == null ? 43 : $value.hashCode());
        Object $wordChapterInfo = this.getWordChapterInfo();
        result = result * 59 + ($wordChapterInfo == null ? 43 : $wordChapterInfo.hashCode());
        Object $tableInfo = this.getTableInfo();
        result = result * 59 + ($tableInfo == null ? 43 : $tableInfo.hashCode());
        Object $wordLocation = this.getWordLocation();
        result = result * 59 + ($wordLocation == null ? 43 : $wordLocation.hashCode());
        Object $excelLocation = this.getExcelLocation();
        result = result * 59 + ($excelLocation == null ? 43 : $excelLocation.hashCode());
        return result;
    }

    /**
     * Nests each component's own toString, so the output length grows with the chapter and table
     * contents.
     */
    public String toString() {
        return "ExtractContent(value=" + this.getValue() + ", wordChapterInfo=" + this.getWordChapterInfo() + ", tableInfo=" + this.getTableInfo() + ", wordLocation=" + this.getWordLocation() + ", excelLocation=" + this.getExcelLocation() + ")";
    }
}
