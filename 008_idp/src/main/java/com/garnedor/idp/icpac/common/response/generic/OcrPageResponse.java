/*
 * Holds one page of an OCR result: its number, size, orientation and tilt, plus the recognized
 * text items and seal objects found on it. Plain getters and setters expose each field. equals,
 * hashCode and toString cover all six fields, so two pages compare and print by value.
 */
package com.garnedor.idp.icpac.common.response.generic;

import java.util.List;

public class OcrPageResponse {
    /**
     * 版面的页码
     */
    private Integer page_id;
    /**
     * 版面的宽度和高度
     */
    private OcrPageSize page_size;
    /**
     * 版面的方向
     */
    private Integer angle;
    /**
     * 版面的倾斜角度
     */
    private Integer tilt;
    /**
     * 文字集合，列表对象
     */
    private List<OcrText> textes;
    /**
     * 印章集合，列表对象
     */
    private List<OcrSeal> objects;

    public Integer getPage_id() {
        return this.page_id;
    }

    public OcrPageSize getPage_size() {
        return this.page_size;
    }

    public Integer getAngle() {
        return this.angle;
    }

    public Integer getTilt() {
        return this.tilt;
    }

    public List<OcrText> getTextes() {
        return this.textes;
    }

    public List<OcrSeal> getObjects() {
        return this.objects;
    }

    public void setPage_id(final Integer page_id) {
        this.page_id = page_id;
    }

    public void setPage_size(final OcrPageSize page_size) {
        this.page_size = page_size;
    }

    public void setAngle(final Integer angle) {
        this.angle = angle;
    }

    public void setTilt(final Integer tilt) {
        this.tilt = tilt;
    }

    public void setTextes(final List<OcrText> textes) {
        this.textes = textes;
    }

    public void setObjects(final List<OcrSeal> objects) {
        this.objects = objects;
    }

    @Override
    public boolean equals(final Object o) {
        // Identity short-circuits first. The other object must then be an OcrPageResponse that
        // also accepts this one through canEqual, so a subclass that overrides canEqual can refuse
        // equality with its parent in both directions.
        if (o == this) return true;
        if (!(o instanceof OcrPageResponse)) return false;
        final OcrPageResponse other = (OcrPageResponse) o;
        if (!other.canEqual(this)) return false;
        // Fields are compared in the order page_id, angle, tilt, page_size, textes, objects, and
        // two nulls count as equal. The lists use List.equals, so the same items in a different
        // order make the pages unequal.
        final Object this$page_id = this.getPage_id();
        final Object other$page_id = other.getPage_id();
        if (this$page_id == null ? other$page_id != null : !this$page_id.equals(other$page_id)) return false;
        final Object this$angle = this.getAngle();
        final Object other$angle = other.getAngle();
        if (this$angle == null ? other$angle != null : !this$angle.equals(other$angle)) return false;
        final Object this$tilt = this.getTilt();
        final Object other$tilt = other.getTilt();
        if (this$tilt == null ? other$tilt != null : !this$tilt.equals(other$tilt)) return false;
        final Object this$page_size = this.getPage_size();
        final Object other$page_size = other.getPage_size();
        if (this$page_size == null ? other$page_size != null : !this$page_size.equals(other$page_size)) return false;
        final Object this$textes = this.getTextes();
        final Object other$textes = other.getTextes();
        if (this$textes == null ? other$textes != null : !this$textes.equals(other$textes)) return false;
        final Object this$objects = this.getObjects();
        final Object other$objects = other.getObjects();
        if (this$objects == null ? other$objects != null : !this$objects.equals(other$objects)) return false;
        return true;
    }

    /**
     * A subclass that adds state should override this to accept only its own type, which keeps
     * equals symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof OcrPageResponse;
    }

    @Override
    public int hashCode() {
        // Folds each field in the same order as equals and uses 43 for a null field, so equal
        // pages always hash alike.
        final int PRIME = 59;
        int result = 1;
        final Object $page_id = this.getPage_id();
        // With every field null the result grows from 1 to 1*59+43 = 102, then to 102*59+43 =
        // 6061, and so on for the remaining four fields; int overflow simply wraps.
        result = result * PRIME + ($page_id == null ? 43 : $page_id.hashCode());
        final Object $angle = this.getAngle();
        result = result * PRIME + ($angle == null ? 43 : $angle.hashCode());
        final Object $tilt = this.getTilt();
        result = result * PRIME + ($tilt == null ? 43 : $tilt.hashCode());
        final Object $page_size = this.getPage_size();
        result = result * PRIME + ($page_size == null ? 43 : $page_size.hashCode());
        final Object $textes = this.getTextes();
        result = result * PRIME + ($textes == null ? 43 : $textes.hashCode());
        final Object $objects = this.getObjects();
        result = result * PRIME + ($objects == null ? 43 : $objects.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The nested page_size, textes and objects values print through their own toString
        // methods.
        return "OcrPageResponse(page_id=" + this.getPage_id() + ", page_size=" + this.getPage_size() + ", angle=" + this.getAngle() + ", tilt=" + this.getTilt() + ", textes=" + this.getTextes() + ", objects=" + this.getObjects() + ")";
    }
}
