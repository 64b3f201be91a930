/*
 * Holds one document comparison task as a MyBatis-Plus entity mapped to IDP_COMPARE_TASK. It pairs
 * a reference file with a compare file by id and by name, and records a status code, an error
 * message and a diff count. Every field except diffCount is mapped to a column. diffCount is kept
 * out of the generated SQL and lives only in memory. equals and hashCode read the same eight
 * fields through their getters, so they agree with each other. Inherited AuditInfoDto fields take
 * no part in equality, hashing or toString.
 */
package com.garnedor.idp.compare.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.AuditInfoDto;
import com.garnedor.idp.compare.entity.comparator.TextInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * <p>
 * 文档对比任务
 * </p>
 *
 */
@ApiModel(value = "文档对比任务")
@TableName("IDP_COMPARE_TASK")
public class CompareTask extends AuditInfoDto {


    @ApiModelProperty(value = "参考文件名称")
    @TableField("REFERENCE_FILE_NAME")
    private String referenceFileName;

    /**
     * Id of the reference file. It is stored independently of referenceFileName, and nothing here
     * checks that the two belong together.
     */
    @ApiModelProperty(value = "")
    @TableField("REFERENCE_FILE_ID")
    private Long referenceFileId;

    @ApiModelProperty(value = "")
    @TableField("COMPARE_FILE_ID")
    private Long compareFileId;

    /**
     * Primary key. With IdType.ASSIGN_ID, MyBatis-Plus generates a value on insert when this is
     * null, so callers need not set it before saving.
     */
    @ApiModelProperty(value = "")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /**
     * Free text stored in ERROR_MSG. Nothing in this class links it to status, so setting status
     * to 3 does not fill it; it changes only through setErrorMsg or the constructor.
     */
    @ApiModelProperty(value = "")
    @TableField("ERROR_MSG")
    private String errorMsg;

    /**
     * 状态 0 未开始，1 执行中 2 完成，3 失败
     *
     */
    @ApiModelProperty(value = "状态 0 未开始，1 执行中 2 完成，3 失败")
    @TableField("STATUS")
    private Integer status;

    @ApiModelProperty(value = "对比文件名称")
    @TableField("COMPARE_FILE_NAME")
    private String compareFileName;


    /**
     * A primitive int, so it reads 0 rather than null until setDiffCount runs. Because exist =
     * false, MyBatis-Plus generated inserts and updates never write it.
     */
    @ApiModelProperty(value = "")
    @TableField(exist = false)
    private int diffCount;



    public Long getCompareFileId() {
        return this.compareFileId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CompareTask)) return false;
        final CompareTask other = (CompareTask) o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual
        // can then refuse equality with a plain CompareTask, which keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        // diffCount is compared first as a primitive. Every later field uses a null-safe check:
        // two nulls count as equal, and one null against a value does not.
        if (this.getDiffCount() != other.getDiffCount()) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$referenceFileId = this.getReferenceFileId();
        final Object other$referenceFileId = other.getReferenceFileId();
        if (this$referenceFileId == null ? other$referenceFileId != null : !this$referenceFileId.equals(other$referenceFileId)) return false;
        final Object this$compareFileId = this.getCompareFileId();
        final Object other$compareFileId = other.getCompareFileId();
        if (this$compareFileId == null ? other$compareFileId != null : !this$compareFileId.equals(other$compareFileId)) return false;
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
        final Object this$referenceFileName = this.getReferenceFileName();
        final Object other$referenceFileName = other.getReferenceFileName();
        if (this$referenceFileName == null ? other$referenceFileName != null : !this$referenceFileName.equals(other$referenceFileName)) return false;
        final Object this$compareFileName = this.getCompareFileName();
        final Object other$compareFileName = other.getCompareFileName();
        if (this$compareFileName == null ? other$compareFileName != null : !this$compareFileName.equals(other$compareFileName)) return false;
        final Object this$errorMsg = this.getErrorMsg();
        final Object other$errorMsg = other.getErrorMsg();
        if (this$errorMsg == null ? other$errorMsg != null : !this$errorMsg.equals(other$errorMsg)) return false;
        return true;
    }

    public String getReferenceFileName() {
        return this.referenceFileName;
    }

    public void setDiffCount(int diffCount) {
        this.diffCount = diffCount;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setReferenceFileId(Long referenceFileId) {
        this.referenceFileId = referenceFileId;
    }

    public String getCompareFileName() {
        return this.compareFileName;
    }

    public void setCompareFileId(Long compareFileId) {
        this.compareFileId = compareFileId;
    }

    /**
     * Part of the equals contract above. A subclass adding fields must override this together with
     * equals and hashCode.
     */
    protected boolean canEqual(Object other) {
        return other instanceof CompareTask;
    }

    public Integer getStatus() {
        return this.status;
    }

    public Long getId() {
        return this.id;
    }

    public void setReferenceFileName(String referenceFileName) {
        this.referenceFileName = referenceFileName;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order equals reads them, multiplying by 59 at each step and
        // adding 43 for a null. For example, new CompareTask() starts at 1*59+0 = 59, and its null
        // id then gives 59*59+43 = 3524.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getDiffCount();
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : ((Object) $id).hashCode());
        final Object $referenceFileId = this.getReferenceFileId();
        result = result * PRIME + ($referenceFileId == null ? 43 : ((Object) $referenceFileId).hashCode());
        final Object $compareFileId = this.getCompareFileId();
        result = result * PRIME + ($compareFileId == null ? 43 : ((Object) $compareFileId).hashCode());
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : ((Object) $status).hashCode());
        final Object $referenceFileName = this.getReferenceFileName();
        result = result * PRIME + ($referenceFileName == null ? 43 : ((Object) $referenceFileName).hashCode());
        final Object $compareFileName = this.getCompareFileName();
        result = result * PRIME + ($compareFileName == null ? 43 : ((Object) $compareFileName).hashCode());
        final Object $errorMsg = this.getErrorMsg();
        result = result * PRIME + ($errorMsg == null ? 43 : ((Object) $errorMsg).hashCode());
        return result;
    }

    public Long getReferenceFileId() {
        return this.referenceFileId;
    }

    public void setCompareFileName(String compareFileName) {
        this.compareFileName = compareFileName;
    }

    @Override
    public String toString() {
        // Concatenates id, both file ids, both names, status, diffCount and errorMsg, in that
        // order. The strings returned by CompareResult.finally_("") and TextInfo.extends_("") are
        // placed in alternating turns before, between and after the values. A null field prints as
        // "null".
        return CompareResult.finally_("") + this.getId() + TextInfo.extends_("") + this.getReferenceFileId() + CompareResult.finally_("") + this.getCompareFileId() + TextInfo.extends_("") + this.getReferenceFileName() + CompareResult.finally_("") + this.getCompareFileName() + TextInfo.extends_("") + this.getStatus() + CompareResult.finally_("") + this.getDiffCount() + TextInfo.extends_("") + this.getErrorMsg() + CompareResult.finally_("");
    }

    public int getDiffCount() {
        return this.diffCount;
    }

    public CompareTask() {
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Assigns all eight fields directly, without validation. The parameter order differs from the
     * field order: id first, then both file ids, then both names. Since the ids are both Long and
     * the names are both String, swapped arguments compile without complaint.
     */
    public CompareTask(Long id, Long referenceFileId, Long compareFileId, String referenceFileName, String compareFileName, Integer status, int diffCount, String errorMsg) {
        this.id = id;
        this.referenceFileId = referenceFileId;
        this.compareFileId = compareFileId;
        this.referenceFileName = referenceFileName;
        this.compareFileName = compareFileName;
        this.status = status;
        this.diffCount = diffCount;
        this.errorMsg = errorMsg;
    }
}
