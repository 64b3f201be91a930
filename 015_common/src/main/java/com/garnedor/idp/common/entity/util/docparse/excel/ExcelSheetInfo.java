package com.garnedor.idp.common.entity.util.docparse.excel;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.annotation.model.CategoryAnnotation;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.threepartapi.llm.LLMAnswers;

import java.awt.Rectangle;
import java.util.Arrays;

import lombok.Generated;

@CategoryAnnotation(
        name = ""
)
public class ExcelSheetInfo {
    @AttributeAnnotation(
            name = ""
    )
    private Integer index;
    @AttributeAnnotation(
            name = ""
    )
    private String name;
    @AttributeAnnotation(
            name = ""
    )
    private ExcelCellInfo[][] cellArray2D;
    private Rectangle contentRange;

    @Generated
    public void setName(String s) {
        this.name = s;
    }

    @Generated
    public Rectangle getContentRange() {
        return this.contentRange;
    }

    @Generated
    public ExcelSheetInfo(Integer index, String name, ExcelCellInfo[][] cellArray2D, Rectangle contentRange) {
        this.index = index;
        this.name = name;
        this.cellArray2D = cellArray2D;
        this.contentRange = contentRange;
    }

    @Generated
    public String toString() {
        return ImplCodeDto.synchronized_("") + this.getIndex() + LLMAnswers.long_("") + this.getName() + ImplCodeDto.synchronized_("") + Arrays.deepToString(this.getCellArray2D()) + LLMAnswers.long_("") + this.getContentRange() + ImplCodeDto.synchronized_("");
    }

    @Generated
    public void setCellArray2D(ExcelCellInfo[][] excelCellInfos) {
        this.cellArray2D = excelCellInfos;
    }

    @Generated
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ExcelSheetInfo)) {
            return false;
        } else {
            ExcelSheetInfo other = (ExcelSheetInfo)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                label58: {
                    Object this$index = this.getIndex();
                    Object other$index = other.getIndex();
                    if (this$index == null) {
                        if (other$index == null) {
                            break label58;
                        }
                    } else if (this$index.equals(other$index)) {
                        break label58;
                    }

                    return false;
                }

                Object this$name = this.getName();
                Object other$name = other.getName();
                if (this$name == null) {
                    if (other$name != null) {
                        return false;
                    }
                } else if (!this$name.equals(other$name)) {
                    return false;
                }

                if (!Arrays.deepEquals(this.getCellArray2D(), other.getCellArray2D())) {
                    return false;
                } else {
                    Object this$contentRange = this.getContentRange();
                    Object other$contentRange = other.getContentRange();
                    if (this$contentRange == null) {
                        if (other$contentRange != null) {
                            return false;
                        }
                    } else if (!this$contentRange.equals(other$contentRange)) {
                        return false;
                    }

                    return true;
                }
            }
        }
    }

    @Generated
    public ExcelCellInfo[][] getCellArray2D() {
        return this.cellArray2D;
    }

    @Generated
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $index = this.getIndex();
        result = result * 59 + ($index == null ? 43 : $index.hashCode());
        Object $name = this.getName();
        result = result * 59 + ($name == null ? 43 : $name.hashCode());
        result = result * 59 + Arrays.deepHashCode(this.getCellArray2D());
        Object $contentRange = this.getContentRange();
        result = result * 59 + ($contentRange == null ? 43 : $contentRange.hashCode());
        return result;
    }

    @Generated
    protected boolean canEqual(Object other) {
        return other instanceof ExcelSheetInfo;
    }

    @Generated
    public String getName() {
        return this.name;
    }

    @Generated
    public void setContentRange(Rectangle rectangle) {
        this.contentRange = rectangle;
    }

    @Generated
    public void setIndex(Integer integer) {
        this.index = integer;
    }

    @Generated
    public ExcelSheetInfo() {
    }

    @Generated
    public Integer getIndex() {
        return this.index;
    }
}
