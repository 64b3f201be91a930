/*
 * Records where text recognised by OCR sits on a page: the page number, the page's width and
 * height, a location type, and the four corners of the text's box as OcrCoord points. Because the
 * four corners are independent, a skewed or rotated box can be represented. Nothing checks that
 * the corners form a rectangle or fall within the page size. Fields are filled only through
 * setters, and equals, hashCode and toString cover all eight.
 */
package com.garnedor.idp.icpac.docexamine.entity.location;


/**
 * @Description OCR文字定位
 */
public class OcrTextLocation {
    //页面内定位类型
    private String type;
    //文字对应的页码
    private Integer pageIndex;
    //文档宽度
    private Double pageWidth;
    //文档高度
    private Double pageHeight;
    //文本定位左上角定位坐标
    private OcrCoord leftTop;
    //文本定位右上角定位坐标
    private OcrCoord rightTop;
    //文本定位左下角定位坐标
    private OcrCoord leftBottom;
    //文本定位右下角定位坐标
    private OcrCoord rightBottom;

    public String getType() {
        return this.type;
    }

    public Integer getPageIndex() {
        return this.pageIndex;
    }

    public Double getPageWidth() {
        return this.pageWidth;
    }

    public Double getPageHeight() {
        return this.pageHeight;
    }

    public OcrCoord getLeftTop() {
        return this.leftTop;
    }

    public OcrCoord getRightTop() {
        return this.rightTop;
    }

    public OcrCoord getLeftBottom() {
        return this.leftBottom;
    }

    public OcrCoord getRightBottom() {
        return this.rightBottom;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setPageIndex(final Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Width and height are stored as Double with no unit or range check. They only make sense next
     * to corner coordinates recorded under the same convention.
     */
    public void setPageWidth(final Double pageWidth) {
        this.pageWidth = pageWidth;
    }

    public void setPageHeight(final Double pageHeight) {
        this.pageHeight = pageHeight;
    }

    public void setLeftTop(final OcrCoord leftTop) {
        this.leftTop = leftTop;
    }

    public void setRightTop(final OcrCoord rightTop) {
        this.rightTop = rightTop;
    }

    public void setLeftBottom(final OcrCoord leftBottom) {
        this.leftBottom = leftBottom;
    }

    public void setRightBottom(final OcrCoord rightBottom) {
        this.rightBottom = rightBottom;
    }

    /**
     * Checks pageIndex, width, height and type first, then the four corners, and stops at the
     * first mismatch. Double.equals compares bit patterns, so NaN equals NaN but 0.0 and -0.0 are
     * unequal. A width recorded as -0.0 therefore makes two otherwise identical locations differ.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof OcrTextLocation)) {
            return false;
        } else {
            OcrTextLocation other = (OcrTextLocation)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$pageIndex = this.getPageIndex();
                Object other$pageIndex = other.getPageIndex();
                if (this$pageIndex == null) {
                    if (other$pageIndex != null) {
                        return false;
                    }
                } else if (!this$pageIndex.equals(other$pageIndex)) {
                    return false;
                }

                Object this$pageWidth = this.getPageWidth();
                Object other$pageWidth = other.getPageWidth();
                if (this$pageWidth == null) {
                    if (other$pageWidth != null) {
                        return false;
                    }
                } else if (!this$pageWidth.equals(other$pageWidth)) {
                    return false;
                }

                Object this$pageHeight = this.getPageHeight();
                Object other$pageHeight = other.getPageHeight();
                if (this$pageHeight == null) {
                    if (other$pageHeight != null) {
                        return false;
                    }
                } else if (!this$pageHeight.equals(other$pageHeight)) {
                    return false;
                }

                Object this$type = this.getType();
                Object other$type = other.getType();
                if (this$type == null) {
                    if (other$type != null) {
                        return false;
                    }
                } else if (!this$type.equals(other$type)) {
                    return false;
                }

                // Corner points are compared through OcrCoord.equals. Whether two locations built
                // from separately created points with the same numbers match depends on how that
                // type defines equality.
                Object this$leftTop = this.getLeftTop();
                Object other$leftTop = other.getLeftTop();
                if (this$leftTop == null) {
                    if (other$leftTop != null) {
                        return false;
                    }
                } else if (!this$leftTop.equals(other$leftTop)) {
                    return false;
                }

                Object this$rightTop = this.getRightTop();
                Object other$rightTop = other.getRightTop();
                if (this$rightTop == null) {
                    if (other$rightTop != null) {
                        return false;
                    }
                } else if (!this$rightTop.equals(other$rightTop)) {
                    return false;
                }

                Object this$leftBottom = this.getLeftBottom();
                Object other$leftBottom = other.getLeftBottom();
                if (this$leftBottom == null) {
                    if (other$leftBottom != null) {
                        return false;
                    }
                } else if (!this$leftBottom.equals(other$leftBottom)) {
                    return false;
                }

                Object this$rightBottom = this.getRightBottom();
                Object other$rightBottom = other.getRightBottom();
                if (this$rightBottom == null) {
                    if (other$rightBottom != null) {
                        return false;
                    }
                } else if (!this$rightBottom.equals(other$rightBottom)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof OcrTextLocation;
    }

    /**
     * Follows the same field order as equals, multiplying by 59 and adding each hash or 43 for
     * null. With all fields null the result runs 102, 6061, 357642, 21100921, 1244954382, and from
     * the sixth field on the product exceeds the int range and wraps. Values change whenever a
     * setter is called, so the object should not be modified while it sits in a hash-based
     * collection.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $pageIndex = this.getPageIndex();
        result = result * 59 + ($pageIndex == null ? 43 : $pageIndex.hashCode());
        Object $pageWidth = this.getPageWidth();
        result = result * 59 + ($pageWidth == null ? 43 : $pageWidth.hashCode());
        Object $pageHeight = this.getPageHeight();
        result = result * 59 + ($pageHeight == null ? 43 : $pageHeight.hashCode());
        Object $type = this.getType();
        result = result * 59 + ($type == null ? 43 : $type.hashCode());
        Object $leftTop = this.getLeftTop();
        result = result * 59 + ($leftTop == null ? 43 : $leftTop.hashCode());
        Object $rightTop = this.getRightTop();
        result = result * 59 + ($rightTop == null ? 43 : $rightTop.hashCode());
        Object $leftBottom = this.getLeftBottom();
        result = result * 59 + ($leftBottom == null ? 43 : $leftBottom.hashCode());
        Object $rightBottom = this.getRightBottom();
        result = result * 59 + ($rightBottom == null ? 43 : $rightBottom.hashCode());
        return result;
    }

    /**
     * Prints type first, unlike equals and hashCode, which start with pageIndex. The order here
     * only affects display.
     */
    public String toString() {
        return "OcrTextLocation(type=" + this.getType() + ", pageIndex=" + this.getPageIndex() + ", pageWidth=" + this.getPageWidth() + ", pageHeight=" + this.getPageHeight() + ", leftTop=" + this.getLeftTop() + ", rightTop=" + this.getRightTop() + ", leftBottom=" + this.getLeftBottom() + ", rightBottom=" + this.getRightBottom() + ")";
    }
}
