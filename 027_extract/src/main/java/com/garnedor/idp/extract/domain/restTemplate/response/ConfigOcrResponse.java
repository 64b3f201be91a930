/*
 * Gathers the OCR result for one file: keyed text, seal, sign, write-date, date, number and table
 * data, per-page lists, full text and seals, a status, a page-continuity record, an invoice object
 * and a generic page list. get(String) searches five of these sources in a fixed order and records
 * in type where it found the value. The seal and sign maps are created at their declarations. Both
 * constructors also create empty containers for the other maps and lists and set status to 1.
 * equals, hashCode and toString walk all eighteen fields through their getters.
 */
package com.garnedor.idp.extract.domain.restTemplate.response;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.extract.domain.dto.ExtractExportDto;
import com.garnedor.idp.extract.domain.extractor.ocrconfigxtract.OcrPageInfo;
import com.garnedor.idp.extract.domain.extractor.ocrconfigxtract.OcrPageResponse;
import com.garnedor.idp.extract.domain.extractor.ocrconfigxtract.PageContinuity;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.SingleSealInfo;
import com.garnedor.idp.extract.domain.extractor.ocrconfigxtract.SingleSignInfo;
import com.garnedor.idp.extract.domain.extractor.ocrconfigxtract.SingleWriteDataInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.LinkedMultiValueMap;

/**
 * 配置化印章签字OCR返回结果
 */

public class ConfigOcrResponse {
    /**
     * fileId, continuous_page_number, fullText, fullSeal, type and ocrInvoice stay null. Every
     * source that get searches is non-null, so a lookup on a fresh instance returns null without a
     * NullPointerException.
     */
    public ConfigOcrResponse() {
        writedate = new HashMap<>();
        text = new JSONObject();
        date = new HashMap<>();
        number = new HashMap<>();
        table = new LinkedMultiValueMap<>();
        seal_rec_result = new ArrayList<>();
        pageInfos = new ArrayList<>();
        page_info = new ArrayList<>();
        status = 1;
        ocrGenericList = new ArrayList<>();
    }
    /**
     * The defaults set first are all overwritten by the arguments, so any argument passed as null
     * leaves that field null. get then throws NullPointerException if its search reaches a null
     * text, seal, sign, table or writedate.
     */
    public ConfigOcrResponse(Long fileId, Map<String, SingleSealInfo> seal, Map<String, SingleSignInfo> sign, Map<String, SingleWriteDataInfo> writedate, JSONObject text, Map<String, String> date, Map<String, String> number,
                             LinkedMultiValueMap<String, List<String>> table, PageContinuity continuous_page_number, List<SingleSignInfo> seal_rec_result, List<OcrPageResponse> pageInfos, List<OcrPageInfo> page_info, Integer status, String fullText, List<SingleSealInfo> fullSeal, String type, List<OcrPageResponse> ocrGenericList, JSONObject ocrInvoice) {
        this.writedate = new HashMap<>();
        this.text = new JSONObject();
        this.date = new HashMap<>();
        this.number = new HashMap<>();
        this.table = new LinkedMultiValueMap<>();
        this.seal_rec_result = new ArrayList<>();
        this.pageInfos = new ArrayList<>();
        this.page_info = new ArrayList<>();
        this.status = 1;
        this.ocrGenericList = new ArrayList<>();
        this.fileId = fileId;
        this.seal = seal;
        this.sign = sign;
        this.writedate = writedate;
        this.text = text;
        this.date = date;
        this.number = number;
        this.table = table;
        this.continuous_page_number = continuous_page_number;
        this.seal_rec_result = seal_rec_result;
        this.pageInfos = pageInfos;
        this.page_info = page_info;
        this.status = status;
        this.fullText = fullText;
        this.fullSeal = fullSeal;
        this.type = type;
        this.ocrGenericList = ocrGenericList;
        this.ocrInvoice=ocrInvoice;
    }

    public List<OcrPageResponse> getOcrGenericList() {
        return ocrGenericList;
    }

    public void setOcrGenericList(List<OcrPageResponse> ocrGenericList) {
        this.ocrGenericList = ocrGenericList;
    }

    private Long fileId;
    /**
     * ocrInvoice and ocrGenericList have package access, so classes in this package can reach them
     * without the accessors.
     */
    JSONObject ocrInvoice;
    public void setPage_info(List<OcrPageInfo> page_info) {
        this.page_info = page_info;
    }

    public JSONObject getText() {
        return text;
    }

    /**
     * Seal results keyed by string. get searches this map second, after text.
     */
    private Map<String, SingleSealInfo> seal = new HashMap<>();

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public Map<String, SingleSealInfo> getSeal() {
        return seal;
    }

    public void setSeal(Map<String, SingleSealInfo> seal) {
        this.seal = seal;
    }

    public Map<String, SingleSignInfo> getSign() {
        return sign;
    }

    public void setSign(Map<String, SingleSignInfo> sign) {
        this.sign = sign;
    }

    /**
     * get searches sign third. A key that exists in both text and sign therefore resolves to the
     * text entry.
     */
    private Map<String, SingleSignInfo> sign = new HashMap<>();
    /**
     * Each key holds a list of List<String> values, so a table hit in get returns a
     * List<List<String>>.
     */
    private LinkedMultiValueMap<String, List<String>> table;


    /**
     * 签字信息列表
     */
    private List<SingleSignInfo> seal_rec_result;
    /**
     * Which source the last value returned by get(String) came from.
     */
    private String type;

    public Map<String, SingleWriteDataInfo> getWritedate() {
        return writedate;
    }

    public void setWritedate(Map<String, SingleWriteDataInfo> writedate) {
        this.writedate = writedate;
    }

    /**
     * The last source that get searches.
     */
    private Map<String, SingleWriteDataInfo> writedate;

    /**
     * The first source that get searches.
     */
    private JSONObject text;
    /**
     * date and number are never searched by get. They are reached only through their accessors,
     * equals, hashCode and toString.
     */
    private Map<String, String> date;
    private Map<String, String> number;
    private PageContinuity continuous_page_number;

    /**
     * pageInfos and ocrGenericList both hold OcrPageResponse elements, and page_info holds
     * OcrPageInfo. The three are separate lists.
     */
    private List<OcrPageResponse> pageInfos;
    private List<OcrPageInfo> page_info;
    /**
     * Starts at 1 in both constructors unless the full constructor is given another value. No
     * setter restricts its range.
     */
    private Integer status;
    /**
     * fullText 所有文本
     */
    private String fullText;
    /**
     * 所有印章
     */
    private List<SingleSealInfo> fullSeal;
    List<OcrPageResponse> ocrGenericList;
    public void setText(JSONObject text) {
        this.text = text;
    }

    /**
     * Returns the first non-null value found in text, seal, sign, table and writedate, in that
     * order. A key mapped to null is treated as absent and the search moves to the next source.
     * Every call, hit or miss, overwrites type. Because equals and hashCode include type, a lookup
     * can change an instance's equality and hash.
     */
    public Object get(String key) {
        // Each source is queried twice, once to test and once to return.
        if (text.get(key) != null) {
            this.type = "";
            return text.get(key);
        }

        if (seal.get(key) != null) {
            this.type = "";
            return seal.get(key);
        }

        if (sign.get(key) != null) {
            this.type = "";
            return sign.get(key);
        }

        if (table.get(key) != null) {
            this.type = "";
            return table.get(key);
        }

        if (writedate.get(key) != null) {
            this.type = "";
            return writedate.get(key);
        }

        // On a miss in all five sources, type is still overwritten before null is returned.
        this.type = "";
        return null;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Appends the eighteen fields, starting with fileId, seal and sign, with strings from
        // ConfigDocMarkTemplate.true_ and ExtractExportDto.false_ alternating between them.
        // getFullSeal is used, so a null fullSeal prints as an empty list.
        return builder.insert(0, ConfigDocMarkTemplate.true_("")).append(this.getFileId()).append(ExtractExportDto.false_("")).append(this.getSeal()).append(ConfigDocMarkTemplate.true_("")).append(this.getSign()).append(ExtractExportDto.false_("")).append(this.getWritedate()).append(ConfigDocMarkTemplate.true_("")).append(this.getText()).append(ExtractExportDto.false_("")).append(this.getDate()).append(ConfigDocMarkTemplate.true_("")).append(this.getNumber()).append(ExtractExportDto.false_("")).append(this.getTable()).append(ConfigDocMarkTemplate.true_("")).append(this.getContinuous_page_number()).append(ExtractExportDto.false_("")).append(this.getSeal_rec_result()).append(ConfigDocMarkTemplate.true_("")).append(this.getPageInfos()).append(ExtractExportDto.false_("")).append(this.getPage_info()).append(ConfigDocMarkTemplate.true_("")).append(this.getStatus()).append(ExtractExportDto.false_("")).append(this.getFullText()).append(ConfigDocMarkTemplate.true_("")).append(this.getFullSeal()).append(ExtractExportDto.false_("")).append(this.getType()).append(ConfigDocMarkTemplate.true_("")).append(this.getOcrGenericList()).append(ExtractExportDto.false_("")).append(this.getOcrInvoice()).append(ConfigDocMarkTemplate.true_("")).toString();
    }

    public void setSeal_rec_result(List<SingleSignInfo> seal_rec_result) {
        this.seal_rec_result = seal_rec_result;
    }

    /**
     * Returns a new empty list when nothing is set and does not store it. Adding to that list
     * leaves this object unchanged, and the next call returns another new list.
     */
    public List<SingleSealInfo> getFullSeal() {
        if (fullSeal == null) {
            return new ArrayList<>();
        }
        return fullSeal;

    }

    public List<OcrPageInfo> getPage_info() {
        return page_info;
    }

    public void setNumber(Map<String, String> number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Map<String, String> getNumber() {
        return number;
    }

    public Map<String, String> getDate() {
        return date;
    }

    public LinkedMultiValueMap<String, List<String>> getTable() {
        return table;
    }

    public List<SingleSignInfo> getSeal_rec_result() {
        return seal_rec_result;
    }

    public PageContinuity getContinuous_page_number() {
        return continuous_page_number;
    }

    public void setContinuous_page_number(PageContinuity continuous_page_number) {
        this.continuous_page_number = continuous_page_number;
    }

    /**
     * Compares the eighteen fields through their getters, and a null field matches only null.
     * Because getFullSeal turns null into an empty list, a response whose fullSeal is null equals
     * one whose fullSeal is an empty list.
     */
    @Override
    public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof ConfigOcrResponse)) return false;
            final ConfigOcrResponse other = (ConfigOcrResponse) o;
            // The other side's canEqual must accept this object. A subclass that overrides
            // canEqual is then never equal to a plain ConfigOcrResponse.
            if (!other.canEqual(this)) return false;
            final Object this$fileId = this.getFileId();
            final Object other$fileId = other.getFileId();
            if (this$fileId == null ? other$fileId != null :
                    !this$fileId.equals(other$fileId)) return false;
            final Object this$status = this.getStatus();
            final Object other$status = other.getStatus();
            if (this$status == null ? other$status != null :
                    !this$status.equals(other$status)) return false;
            final Object this$seal = this.getSeal();
            final Object other$seal = other.getSeal();
            if (this$seal == null ? other$seal != null : !this$seal.equals(other$seal))
                return false;
            final Object this$sign = this.getSign();
            final Object other$sign = other.getSign();
            if (this$sign == null ? other$sign != null : !this$sign.equals(other$sign))
                return false;
            final Object this$writedate = this.getWritedate();
            final Object other$writedate = other.getWritedate();
            if (this$writedate == null ? other$writedate != null :
                    !this$writedate.equals(other$writedate)) return false;
            final Object this$text = this.getText();
            final Object other$text = other.getText();
            if (this$text == null ? other$text != null : !this$text.equals(other$text))
                return false;
            final Object this$date = this.getDate();
            final Object other$date = other.getDate();
            if (this$date == null ? other$date != null : !this$date.equals(other$date))
                return false;
            final Object this$number = this.getNumber();
            final Object other$number = other.getNumber();
            if (this$number == null ? other$number != null :
                    !this$number.equals(other$number))
                return false;
            final Object this$table = this.getTable();
            final Object other$table = other.getTable();
            if (this$table == null ? other$table != null : !this$table.equals(other$table))
                return false;
            final Object this$continuous_page_number =
                    this.getContinuous_page_number();
            final Object other$continuous_page_number =
                    other.getContinuous_page_number();
            if (this$continuous_page_number == null ? other$continuous_page_number !=
                    null : !this$continuous_page_number.equals(other$continuous_page_number)) return false;
            final Object this$seal_rec_result = this.getSeal_rec_result();
            final Object other$seal_rec_result = other.getSeal_rec_result();
            if (this$seal_rec_result == null ? other$seal_rec_result != null :
                    !this$seal_rec_result.equals(other$seal_rec_result)) return false;
            final Object this$pageInfos = this.getPageInfos();
            final Object other$pageInfos = other.getPageInfos();
            if (this$pageInfos == null ? other$pageInfos != null :
                    !this$pageInfos.equals(other$pageInfos)) return false;
            final Object this$page_info = this.getPage_info();
            final Object other$page_info = other.getPage_info();
            if (this$page_info == null ? other$page_info != null :
                    !this$page_info.equals(other$page_info)) return false;
            final Object this$fullText = this.getFullText();
            final Object other$fullText = other.getFullText();
            if (this$fullText == null ? other$fullText != null :
                    !this$fullText.equals(other$fullText)) return false;
            final Object this$fullSeal = this.getFullSeal();
            final Object other$fullSeal = other.getFullSeal();
            if (this$fullSeal == null ? other$fullSeal != null :
                    !this$fullSeal.equals(other$fullSeal)) return false;
            final Object this$type = this.getType();
            final Object other$type = other.getType();
            if (this$type == null ? other$type != null : !this$type.equals(other$type))
                return false;
            final Object this$ocrGenericList = this.getOcrGenericList();
            final Object other$ocrGenericList = other.getOcrGenericList();
            if (this$ocrGenericList == null ? other$ocrGenericList != null :
                    !this$ocrGenericList.equals(other$ocrGenericList)) return false;
            final Object this$ocrInvoice = this.getOcrInvoice();
            final Object other$ocrInvoice = other.getOcrInvoice();
            if (this$ocrInvoice == null ? other$ocrInvoice != null :
                    !this$ocrInvoice.equals(other$ocrInvoice)) return false;
            return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ConfigOcrResponse;
    }

    @Override
    public int hashCode() {
            // Uses the same fields as equals. The result starts at 1, and each step multiplies by
            // 59 and adds the field's hash, or 43 for null. A null fileId alone gives 1*59+43 =
            // 102 after the first step.
            final int PRIME = 59;
            int result = 1;
            final Object $fileId = this.getFileId();
            result = result * PRIME + ($fileId == null ? 43 : $fileId.hashCode());
            final Object $status = this.getStatus();
            result = result * PRIME + ($status == null ? 43 : $status.hashCode());
            final Object $seal = this.getSeal();
            result = result * PRIME + ($seal == null ? 43 : $seal.hashCode());
            final Object $sign = this.getSign();
            result = result * PRIME + ($sign == null ? 43 : $sign.hashCode());
            final Object $writedate = this.getWritedate();
            result = result * PRIME + ($writedate == null ? 43 : $writedate.hashCode());
            final Object $text = this.getText();
            result = result * PRIME + ($text == null ? 43 : $text.hashCode());
            final Object $date = this.getDate();
            result = result * PRIME + ($date == null ? 43 : $date.hashCode());
            final Object $number = this.getNumber();
            result = result * PRIME + ($number == null ? 43 : $number.hashCode());
            final Object $table = this.getTable();
            result = result * PRIME + ($table == null ? 43 : $table.hashCode());
            final Object $continuous_page_number =
                    this.getContinuous_page_number();
            result = result * PRIME + ($continuous_page_number == null ? 43 :
                    $continuous_page_number.hashCode());
            final Object $seal_rec_result = this.getSeal_rec_result();
            result = result * PRIME + ($seal_rec_result == null ? 43 :
                    $seal_rec_result.hashCode());
            final Object $pageInfos = this.getPageInfos();
            result = result * PRIME + ($pageInfos == null ? 43 : $pageInfos.hashCode());
            final Object $page_info = this.getPage_info();
            result = result * PRIME + ($page_info == null ? 43 : $page_info.hashCode());
            final Object $fullText = this.getFullText();
            result = result * PRIME + ($fullText == null ? 43 : $fullText.hashCode());
            // An empty list hashes to 1 under List.hashCode. A null fullSeal therefore hashes the
            // same as an empty one, just as equals treats them as the same.
            final Object $fullSeal = this.getFullSeal();
            result = result * PRIME + ($fullSeal == null ? 43 : $fullSeal.hashCode());
            final Object $type = this.getType();
            result = result * PRIME + ($type == null ? 43 : $type.hashCode());
            final Object $ocrGenericList = this.getOcrGenericList();
            result = result * PRIME + ($ocrGenericList == null ? 43 :
                    $ocrGenericList.hashCode());
            final Object $ocrInvoice = this.getOcrInvoice();
            result = result * PRIME + ($ocrInvoice == null ? 43 : $ocrInvoice.hashCode());
            return result;
    }

    public JSONObject getOcrInvoice() {
        return ocrInvoice;
    }

    public void setOcrInvoice(JSONObject ocrInvoice) {
        this.ocrInvoice = ocrInvoice;
    }

    public void setPageInfos(List<OcrPageResponse> pageInfos) {
        this.pageInfos = pageInfos;
    }

    public List<OcrPageResponse> getPageInfos() {
        return pageInfos;
    }

    public void setDate(Map<String, String> date) {
        this.date = date;
    }

    public void setTable(LinkedMultiValueMap<String, List<String>> table) {
        this.table = table;
    }

    public void setFullSeal(List<SingleSealInfo> fullSeal) {
        this.fullSeal = fullSeal;
    }

    public void setFullText(String fullText) {
        this.fullText = fullText;
    }

    public Integer getStatus() {
        return status;
    }

    public String getFullText() {
        return fullText;
    }
}
