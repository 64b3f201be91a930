/*
 * Holds one row of the IDP_ICPAC_DUPLICATE_CHECK_GROUP_RESULT table, mapped by MyBatis-Plus
 * annotations: an id, a group id, a project id, a second group id stored as similarityGroupId, and
 * a double similarity. equals and hashCode both cover all five fields. A static helper rebuilds a
 * string by XOR with two alternating keys. Two other static helpers return their argument
 * unchanged.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckDocumentParam;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@TableName("IDP_ICPAC_DUPLICATE_CHECK_GROUP_RESULT")
@ApiModel("")
public class DuplicateCheckGroupResult {
    /**
     * ASSIGN_ID makes MyBatis-Plus generate an id on insert when this field is null. Because the
     * field is a String, the generated id is stored as text.
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty(value = "")
    private String id;

    @TableField("GROUP_ID")
    @ApiModelProperty(value = "")
    private String groupId;

    @TableField("PROJECT_ID")
    @ApiModelProperty(value = "")
    private String projectId;

    /**
     * The field is a primitive double, so it defaults to 0.0 and is never null, even after the
     * no-argument constructor.
     */
    @TableField("SIMILARITY")
    @ApiModelProperty(value = "")
    private double similarity;

    @TableField("SIMILARITY_GROUP_ID")
    @ApiModelProperty(value = "")
    private String similarityGroupId;

    public String getSimilarityGroupId() {
        return this.similarityGroupId;
    }

    /**
     * equals calls this on the other object, so a subclass that overrides it to reject this type
     * makes equality fail in both directions. That keeps equals symmetric.
     */
    protected boolean canEqual(Object obj) {
        return obj instanceof DuplicateCheckGroupResult;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof DuplicateCheckGroupResult))
            return false;
        DuplicateCheckGroupResult duplicateCheckGroupResult = (DuplicateCheckGroupResult)obj;
        if (!duplicateCheckGroupResult.canEqual(this))
            return false;
        // Double.compare treats NaN as equal to NaN, and treats 0.0 as different from -0.0. A
        // plain == check does the opposite in both cases.
        if (Double.compare(getSimilarity(), ((DuplicateCheckGroupResult)obj).getSimilarity()) != 0)
            return false;
        String str1 = getId();
        String str2 = ((DuplicateCheckGroupResult)obj).getId();
        // The check is null-safe: two null ids count as equal, but a null id and a non-null id do
        // not.
        if ((str1 == null) ? (str2 != null) : !str1.equals(str2))
            return false;
        String str3 = getGroupId();
        String str4 = ((DuplicateCheckGroupResult)obj).getGroupId();
        if ((str3 == null) ? (str4 != null) : !str3.equals(str4))
            return false;
        String str5 = getSimilarityGroupId();
        String str6 = ((DuplicateCheckGroupResult)obj).getSimilarityGroupId();
        if ((str5 == null) ? (str6 != null) : !str5.equals(str6))
            return false;
        String str7 = getProjectId();
        String str8 = ((DuplicateCheckGroupResult)obj).getProjectId();
        return !((str7 == null) ? (str8 != null) : !str7.equals(str8));
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public double getSimilarity() {
        return this.similarity;
    }

    public String getId() {
        return this.id;
    }

    /**
     * The values appear in constructor order, with separators from
     * DuplicateCheckDocumentParam.while_ called on an empty string. StringBuilder.append writes
     * any null field as the text "null".
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .insert(0, DuplicateCheckDocumentParam.while_(""))
                .append(getId())
                .append(DuplicateCheckDocumentParam.while_(""))
                .append(getGroupId())
                .append(DuplicateCheckDocumentParam.while_(""))
                .append(getSimilarityGroupId())
                .append(DuplicateCheckDocumentParam.while_(""))
                .append(getProjectId())
                .append(DuplicateCheckDocumentParam.while_(""))
                .append(getSimilarity())
                .append(DuplicateCheckDocumentParam.while_(""))
                .toString();
    }

    /**
     * Leaves every String field null and similarity at 0.0.
     */
    public DuplicateCheckGroupResult() {
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    // XOR-decodes the string from the last character backwards, alternating two keys
    public static String decode(String paramString) {
        // For an empty string the loop never runs, and an empty string is returned. A null
        // argument throws NullPointerException at length().
        int i = paramString.length();
        char[] arrayOfChar = new char[i];
        int key1 = (2 ^ 5) << 4;
        int key2 = 5 << 3 ^ 4;
        i--;
        // The key a character gets depends on its distance from the end of the string. For a
        // three-character string, index 2 uses key2, index 1 uses key1, and index 0 uses key2
        // again.
        while (i >= 0) {
            arrayOfChar[i] = (char)(paramString.charAt(i) ^ key2);
            i--;
            // This exit is taken only for odd lengths. After index 0 is handled with key2, i drops
            // to -1 before key1 would be used.
            if (i < 0)
                break;
            arrayOfChar[i] = (char)(paramString.charAt(i) ^ key1);
            i--;
        }
        return new String(arrayOfChar);
    }

    public void setSimilarityGroupId(String similarityGroupId) {
        this.similarityGroupId = similarityGroupId;
    }

    /**
     * The parameter order puts similarityGroupId before projectId, unlike the field order, so
     * callers must pass them in that order.
     */
    public DuplicateCheckGroupResult(String id, String groupId, String similarityGroupId, String projectId, double similarity) {
        this.id = id;
        this.groupId = groupId;
        this.similarityGroupId = similarityGroupId;
        this.projectId = projectId;
        this.similarity = similarity;
    }

    @Override
    public int hashCode() {
        // The hash starts at 1, and each field multiplies the running value by 59 and adds its own
        // hash, with 43 used for a null field. For example, similarity 0.0 gives bits 0, so j =
        // 59; a null id then gives 59*59+43 = 3524.
        int i = 1;
        long l = Double.doubleToLongBits(getSimilarity());
        // The XOR of the high and low 32 bits folds the double's 64-bit pattern into an int. Equal
        // doubles under Double.compare therefore hash equally.
        int j = i * 59 + (int)(l >>> 32L ^ l);
        Object object = getId();
        j = j * 59 + ((object == null) ? 43 : object.hashCode());
        object = getGroupId();
        j = j * 59 + ((object == null) ? 43 : object.hashCode());
        object = getSimilarityGroupId();
        j = j * 59 + ((object == null) ? 43 : object.hashCode());
        object = getProjectId();
        return j * 59 + ((object == null) ? 43 : object.hashCode());
    }

    public void setSimilarity(double similarity) {
        this.similarity = similarity;
    }

    /**
     * Returns s unchanged.
     */
    public static String public_(String s) {
        return s;
    }

    /**
     * Returns s unchanged.
     */
    public static String throws_(String s) {
        return s;
    }
}
