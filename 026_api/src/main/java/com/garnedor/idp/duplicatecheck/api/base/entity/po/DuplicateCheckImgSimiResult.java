/*
 * Holds one row of the IDP_ICPAC_DUPLICATE_CHECK_IMAGE_RESULT table, mapped by MyBatis-Plus: a
 * document and image id, a second document and image id prefixed simi, and a similarity score.
 * Four more fields, two file names and two group names, are marked exist=false. They are never
 * read from or written to the table and stay null unless code sets them. The three constructors
 * build a bare comparison, the same with an id, or every field. equals, hashCode and toString
 * cover all ten fields, including the unmapped ones.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSimilarityInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@TableName("IDP_ICPAC_DUPLICATE_CHECK_IMAGE_RESULT")
@ApiModel("")
public class DuplicateCheckImgSimiResult {
    /**
     * MyBatis-Plus fills this id on insert only while it is null. Both shorter constructors allow
     * that: one leaves it null, and the other takes it as an argument.
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty("")
    private Long id;

    @TableField("DOCUMENT_ID")
    @ApiModelProperty("")
    private String documentId;

    /**
     * exist=false keeps this field out of generated SQL, so rows loaded from the table arrive with
     * it null. The same holds for simiFileName, groupName and simiGroupName.
     */
    @TableField(exist=false)
    @ApiModelProperty("")
    private String fileName;

    @TableField("IMG_ID")
    @ApiModelProperty("")
    private String imgId;

    @TableField("SIMI_DOCUMENT_ID")
    @ApiModelProperty("")
    private String simiDocumentId;

    @TableField(exist=false)
    @ApiModelProperty("")
    private String simiFileName;

    @TableField("SIMI_IMG_ID")
    @ApiModelProperty("")
    private String simiImgId;

    /**
     * The field is a primitive double, so it is 0.0 after the no-argument constructor rather than
     * null.
     */
    @TableField("SIMILARITY")
    @ApiModelProperty("")
    private double similarity;

    @TableField(exist=false)
    @ApiModelProperty("")
    private String groupName;

    @TableField(exist=false)
    @ApiModelProperty("")
    private String simiGroupName;

    public void setSimiFileName(String simiFileName) {
        this.simiFileName = simiFileName;
    }

    /**
     * Sets all ten fields in declaration order. The fileName, simiFileName, groupName and
     * simiGroupName given here live only in memory and are never saved.
     */
    public DuplicateCheckImgSimiResult(Long id, String documentId, String fileName, String imgId, String simiDocumentId, String simiFileName, String simiImgId, double similarity, String groupName, String simiGroupName) {
        this.id = id;
        this.documentId = documentId;
        this.fileName = fileName;
        this.imgId = imgId;
        this.simiDocumentId = simiDocumentId;
        this.simiFileName = simiFileName;
        this.simiImgId = simiImgId;
        this.similarity = similarity;
        this.groupName = groupName;
        this.simiGroupName = simiGroupName;
    }

    public String getImgId() {
        return this.imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSimiDocumentId() {
        return this.simiDocumentId;
    }

    public String getSimiImgId() {
        return this.simiImgId;
    }

    public String getSimiFileName() {
        return this.simiFileName;
    }

    public void setSimilarity(double similarity) {
        this.similarity = similarity;
    }

    public String getGroupName() {
        return this.groupName;
    }

    @Override
    public String toString() {
        // The separators alternate between DuplicateCheckChapter.this_ and
        // DuplicateCheckSimilarityInfo.void_, each called with an empty string. The ten values
        // follow declaration order, and null fields print as "null".
        return new StringBuilder()
                .insert(0, DuplicateCheckChapter.this_(""))
                .append(getId())
                .append(DuplicateCheckSimilarityInfo.void_(""))
                .append(getDocumentId())
                .append(DuplicateCheckChapter.this_(""))
                .append(getFileName())
                .append(DuplicateCheckSimilarityInfo.void_(""))
                .append(getImgId())
                .append(DuplicateCheckChapter.this_(""))
                .append(getSimiDocumentId())
                .append(DuplicateCheckSimilarityInfo.void_(""))
                .append(getSimiFileName())
                .append(DuplicateCheckChapter.this_(""))
                .append(getSimiImgId())
                .append(DuplicateCheckSimilarityInfo.void_(""))
                .append(getSimilarity())
                .append(DuplicateCheckChapter.this_(""))
                .append(getGroupName())
                .append(DuplicateCheckSimilarityInfo.void_(""))
                .append(getSimiGroupName())
                .append(DuplicateCheckChapter.this_(""))
                .toString();
    }

    /**
     * Leaves every object field null and similarity at 0.0.
     */
    public DuplicateCheckImgSimiResult() {
    }

    /**
     * Sets only the five persisted comparison fields. id and the four unmapped name fields stay
     * null, so an insert gets an id generated through ASSIGN_ID.
     */
    public DuplicateCheckImgSimiResult(String documentId, String imgId, String simiDocumentId, String simiImgId, double similarity) {
        this.documentId = documentId;
        this.imgId = imgId;
        this.simiDocumentId = simiDocumentId;
        this.simiImgId = simiImgId;
        this.similarity = similarity;
    }

    public DuplicateCheckImgSimiResult(Long id, String documentId, String imgId, String simiDocumentId, String simiImgId, double similarity) {
        // The delegation has to be the first statement, so id is set after the five-argument
        // constructor has run. The result is the same as calling that constructor and then setId.
        this(documentId, imgId, simiDocumentId, simiImgId, similarity);
        this.id = id;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setSimiDocumentId(String simiDocumentId) {
        this.simiDocumentId = simiDocumentId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public double getSimilarity() {
        return this.similarity;
    }

    protected boolean canEqual(Object obj) {
        return obj instanceof DuplicateCheckImgSimiResult;
    }

    public void setSimiImgId(String simiImgId) {
        this.simiImgId = simiImgId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    @Override
    public int hashCode() {
        // The hash includes the four unmapped name fields. Setting fileName or groupName after an
        // object has been put in a HashSet or used as a HashMap key changes its hash, and the
        // object can no longer be found there. Null fields add 43, and the multiplier is 59 per
        // field.
        int i = 1;
        long l = Double.doubleToLongBits(getSimilarity());
        int j = i * 59 + (int)(l >>> 32L ^ l);
        Object object = getId();
        j = j * 59 + ((object == null) ? 43 : object.hashCode());
        object = getDocumentId();
        j = j * 59 + ((object == null) ? 43 : object.hashCode());
        object = getFileName();
        j = j * 59 + ((object == null) ? 43 : object.hashCode());
        object = getImgId();
        j = j * 59 + ((object == null) ? 43 : object.hashCode());
        object = getSimiDocumentId();
        j = j * 59 + ((object == null) ? 43 : object.hashCode());
        object = getSimiFileName();
        j = j * 59 + ((object == null) ? 43 : object.hashCode());
        object = getSimiImgId();
        j = j * 59 + ((object == null) ? 43 : object.hashCode());
        object = getGroupName();
        j = j * 59 + ((object == null) ? 43 : object.hashCode());
        object = getSimiGroupName();
        return j * 59 + ((object == null) ? 43 : object.hashCode());
    }

    public String getDocumentId() {
        return this.documentId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setSimiGroupName(String simiGroupName) {
        this.simiGroupName = simiGroupName;
    }

    public String getSimiGroupName() {
        return this.simiGroupName;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof DuplicateCheckImgSimiResult))
            return false;
        DuplicateCheckImgSimiResult duplicateCheckImgSimiResult = (DuplicateCheckImgSimiResult)obj;
        if (!duplicateCheckImgSimiResult.canEqual(this))
            return false;
        // Similarity is compared first with Double.compare, so NaN equals NaN and 0.0 differs from
        // -0.0.
        if (Double.compare(getSimilarity(), ((DuplicateCheckImgSimiResult)obj).getSimilarity()) != 0)
            return false;
        Object object1 = getId();
        Object object2 = ((DuplicateCheckImgSimiResult)obj).getId();
        if ((object1 == null) ? (object2 != null) : !object1.equals(object2))
            return false;
        object1 = getDocumentId();
        object2 = ((DuplicateCheckImgSimiResult)obj).getDocumentId();
        if ((object1 == null) ? (object2 != null) : !object1.equals(object2))
            return false;
        // Fields that are not persisted take part in equality too. Two objects for the same stored
        // row differ if only one has had its file or group names filled in.
        object1 = getFileName();
        object2 = ((DuplicateCheckImgSimiResult)obj).getFileName();
        if ((object1 == null) ? (object2 != null) : !object1.equals(object2))
            return false;
        object1 = getImgId();
        object2 = ((DuplicateCheckImgSimiResult)obj).getImgId();
        if ((object1 == null) ? (object2 != null) : !object1.equals(object2))
            return false;
        object1 = getSimiDocumentId();
        object2 = ((DuplicateCheckImgSimiResult)obj).getSimiDocumentId();
        if ((object1 == null) ? (object2 != null) : !object1.equals(object2))
            return false;
        object1 = getSimiFileName();
        object2 = ((DuplicateCheckImgSimiResult)obj).getSimiFileName();
        if ((object1 == null) ? (object2 != null) : !object1.equals(object2))
            return false;
        object1 = getSimiImgId();
        object2 = ((DuplicateCheckImgSimiResult)obj).getSimiImgId();
        if ((object1 == null) ? (object2 != null) : !object1.equals(object2))
            return false;
        object1 = getGroupName();
        object2 = ((DuplicateCheckImgSimiResult)obj).getGroupName();
        if ((object1 == null) ? (object2 != null) : !object1.equals(object2))
            return false;
        object1 = getSimiGroupName();
        object2 = ((DuplicateCheckImgSimiResult)obj).getSimiGroupName();
        return !((object1 == null) ? (object2 != null) : !object1.equals(object2));
    }

    public Long getId() {
        return this.id;
    }
}
