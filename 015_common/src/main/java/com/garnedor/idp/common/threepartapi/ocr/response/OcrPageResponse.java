/*
 * Holds one page of OCR output as a mutable bean: the page number, page size, orientation angle,
 * tilt, the lists of text, object and table elements, and a page info record. Values enter only
 * through the setters and leave through the getters, which store and return the same references
 * with no copying. equals, hashCode and toString each read all eight fields through their getters,
 * so the three methods always work over the same set of values.
 */
package com.garnedor.idp.common.threepartapi.ocr.response;

import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.OcrPageInfo;
import com.garnedor.idp.common.threepartapi.ocr.ocrstructured.OcrObjects;
import com.garnedor.idp.common.threepartapi.ocr.ocrstructured.OcrPageSize;
import com.garnedor.idp.common.threepartapi.ocr.ocrstructured.OcrText;
import com.garnedor.idp.common.util.http.HttpRequestParam;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;

import java.util.List;

/**
 * @Description: 生成的一页的具体内容
 */
public class OcrPageResponse {
    /**
     * Boxed Integer rather than int, so an unset page number stays null, and equals treats a null
     * page number and 0 as different pages.
     */
    private Integer page_id; // 页码
    private OcrPageSize page_size; // 页面尺寸
    private Integer angle; // 图片方向(几何方向)
    private Integer tilt;  // 图片倾斜角
    /**
     * Each list setter keeps the caller's list object itself, so adding to that list afterwards
     * changes this page and its equals and hashCode results too.
     */
    private List<OcrText> textes; // 文本元素列表
    private List<OcrObjects> objects; // 对象元素列表
    private List<OcrTable> tables; // 表格元素
    private OcrPageInfo page_info;

    public Integer getPage_id() {
        return page_id;
    }

    public void setPage_size(OcrPageSize page_size) {
        this.page_size = page_size;
    }

    public List<OcrTable> getTables() {
        return tables;
    }

    /**
     * Joins every field, read through its getter, between separator strings returned by the static
     * helpers; a null field prints as null, and list fields print through their elements' own
     * toString.
     */
    @Override
    public String toString() {
        return RequestHTTPUtil.assert_("") + this.getPage_id() + HttpRequestParam.synchronized_("") + this.getPage_size() + RequestHTTPUtil.assert_("") + this.getAngle() + HttpRequestParam.synchronized_("") + this.getTilt() + RequestHTTPUtil.assert_("") + this.getTextes() + HttpRequestParam.synchronized_("") + this.getObjects() + RequestHTTPUtil.assert_("") + this.getTables() + HttpRequestParam.synchronized_("") + this.getPage_info() + RequestHTTPUtil.assert_("");
    }

    public List<OcrObjects> getObjects() {
        return objects;
    }

    public OcrPageInfo getPage_info() {
        return page_info;
    }

    public void setPage_id(Integer page_id) {
        this.page_id = page_id;
    }

    public Integer getAngle() {
        return angle;
    }

    /**
     * Returns true at once for the same instance and rejects non-instances, then asks the other
     * object's canEqual so that a subclass overriding canEqual can refuse equality in both
     * directions. Each field is compared null-safely: two nulls match, a single null never
     * matches, and otherwise that field's equals decides. List fields match only when they hold
     * equal elements in the same order, so the result depends on the element types' own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof OcrPageResponse)) return false;
        final OcrPageResponse other = (OcrPageResponse) o;
        if (!other.canEqual(this)) return false;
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
        final Object this$tables = this.getTables();
        final Object other$tables = other.getTables();
        if (this$tables == null ? other$tables != null : !this$tables.equals(other$tables)) return false;
        final Object this$page_info = this.getPage_info();
        final Object other$page_info = other.getPage_info();
        if (this$page_info == null ? other$page_info != null : !this$page_info.equals(other$page_info)) return false;
        return true;
    }

    public void setObjects(List<OcrObjects> objects) {
        this.objects = objects;
    }

    public void setTextes(List<OcrText> textes) {
        this.textes = textes;
    }

    /**
     * Starts at 1 and, for each field in the same order as equals, multiplies by 59 and adds the
     * field's hash, or 43 for null; int arithmetic wraps silently on overflow. For example,
     * page_id 3 gives 1*59+3 = 62, and a null angle then gives 62*59+43 = 3701. Equal pages
     * therefore hash alike, but reordering these steps changes every hash value.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $page_id = this.getPage_id();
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
        final Object $tables = this.getTables();
        result = result * PRIME + ($tables == null ? 43 : $tables.hashCode());
        final Object $page_info = this.getPage_info();
        result = result * PRIME + ($page_info == null ? 43 : $page_info.hashCode());
        return result;
    }

    public void setAngle(Integer angle) {
        this.angle = angle;
    }

    public void setPage_info(OcrPageInfo page_info) {
        this.page_info = page_info;
    }

    public Integer getTilt() {
        return tilt;
    }

    public void setTilt(Integer tilt) {
        this.tilt = tilt;
    }

    public List<OcrText> getTextes() {
        return textes;
    }

    public OcrPageSize getPage_size() {
        return page_size;
    }

    public void setTables(List<OcrTable> tables) {
        this.tables = tables;
    }

    /**
     * Called by equals on the other object; a subclass can override this to accept only its own
     * type, which makes equals with a plain OcrPageResponse false in both directions.
     */
    protected boolean canEqual(Object other) {
        return other instanceof OcrPageResponse;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String const_(String s) {
        return s;
    }
}
