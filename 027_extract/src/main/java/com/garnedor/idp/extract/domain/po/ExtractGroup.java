/*
 * Maps a group record to table IDP_EXTRACT_GROUP through MyBatis-Plus annotations and describes
 * its fields for Swagger. It inherits audit fields from AuditInfoDto; one constructor fills the
 * creation time through the inherited setter. pId and pName are carried on the object but marked
 * as non-columns, so they are never read from or written to this table. Equality and hashing cover
 * the nine fields declared here and leave out the inherited audit fields.
 */
package com.garnedor.idp.extract.domain.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.AuditInfoDto;
import com.garnedor.idp.extract.domain.dto.ExtractTaskDto;
import com.garnedor.idp.extract.domain.dto.GroupLevel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

@ApiModel(value = "")
@TableName(value = "IDP_EXTRACT_GROUP")
public class ExtractGroup extends AuditInfoDto implements Serializable {

    /**
     * Marked as a non-column so MyBatis-Plus does not try to map the serialization constant to a
     * table column.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;


    /**
     * ASSIGN_ID lets MyBatis-Plus generate the key on insert when it is still null, which is the
     * case after the two shorter constructors and the no-argument one.
     */
    @ApiModelProperty(value = "")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;


    @ApiModelProperty(value = "")
    @TableField("NAME")
    private String name;


    @ApiModelProperty(value = "")
    @TableField("FLAG")
    private Integer flag;


    @ApiModelProperty(value = "")
    @TableField("DESCRIPTION")
    private String description;


    /**
     * Starts at 0 for the no-argument, three-argument and four-argument constructors; the
     * nine-argument constructor overwrites it with whatever is passed, including null.
     */
    @ApiModelProperty(value = "")
    @TableField("DELETE_FLAG")
    private Integer deleteFlag = 0;


    @ApiModelProperty(value = "")
    @TableField("SORTED_BY")
    private Integer sortedBy;


    @ApiModelProperty(value = "LOGO")
    @TableField("LOGO")
    private String logo;


    /**
     * Not a column of this table, so it stays null after a plain load unless a caller or query
     * sets it.
     */
    @ApiModelProperty(value = "")
    @TableField(exist = false)
    private Long pId;


    @ApiModelProperty(value = "")
    @TableField(exist = false)
    private String pName;

    public void setPId(Long pId) {
        this.pId = pId;
    }

    public void setDeleteFlag(Integer deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPName() {
        return this.pName;
    }


    public Integer getDeleteFlag() {
        return this.deleteFlag;
    }

    public Long getPId() {
        return this.pId;
    }

    public String getLogo() {
        return this.logo;
    }

    /**
     * Same as the three-argument form, plus the inherited creation time; other audit fields stay
     * unset.
     */
    public ExtractGroup(Long id, String name, Integer flag, LocalDateTime createTime) {
        this.id = id;
        this.name = name;
        this.flag = flag;
        setCreateTime(createTime);
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public ExtractGroup(Long id, String name, Integer flag) {
        this.id = id;
        this.name = name;
        this.flag = flag;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * Alternates two separator pieces from static helpers between nine field values in declaration
     * order; the pieces' text comes from those helpers.
     */
    public String toString(){
        return ExtractTaskDto.null_("")+ getId()+ GroupLevel.else_("")+ getName()+ ExtractTaskDto.null_("")+ getFlag()+ GroupLevel.else_("")+ getDescription()+ ExtractTaskDto.null_("")+ getDeleteFlag()+ GroupLevel.else_("")+ getSortedBy()+ ExtractTaskDto.null_("")+ getLogo()+ GroupLevel.else_("")+ getPId()+ ExtractTaskDto.null_("")+ getPName()+ GroupLevel.else_("");
    }

    public String getName() {
        return this.name;
    }


    /**
     * Called by equals on the other object, so both sides must accept each other's type before any
     * field is compared.
     */
    protected boolean canEqual(Object other)
    {
        return other instanceof ExtractGroup;
    }



    public String getDescription() {
        return this.description;
    }


    /**
     * Sets every field declared in this class but none of the inherited audit fields.
     */
    public ExtractGroup(Long id, String name, Integer flag, String description, Integer deleteFlag, Integer sortedBy, String logo, Long pId, String pName) {
        this.id = id;
        this.name = name;
        this.flag = flag;
        this.description = description;
        this.deleteFlag = deleteFlag;
        this.sortedBy = sortedBy;
        this.logo = logo;
        this.pId = pId;
        this.pName = pName;
    }


    public Integer getFlag() {
        return this.flag;
    }

    public void setSortedBy(Integer sortedBy)
    {
        this.sortedBy = sortedBy;
    }

    public Integer getSortedBy()
    {
        return this.sortedBy;
    }


    public Long getId() {
        return this.id;
    }

    public void setLogo(String logo)
    {
        this.logo = logo;
    }
    public ExtractGroup() {

    }

    public void setId(Long id) {
        this.id = id;
    }


    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ExtractGroup)) {
            return false;
        }
        final ExtractGroup other = (ExtractGroup)o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Each labelled block breaks out when both values are null or equal, and falls through to
        // return false otherwise; the same pattern repeats for every field.
        Label_0065: {
            if (this$id == null) {
                if (other$id == null) {
                    break Label_0065;
                }
            }
            else if (this$id.equals(other$id)) {
                break Label_0065;
            }
            return false;
        }
        final Object this$flag = this.getFlag();
        final Object other$flag = other.getFlag();
        Label_0102: {
            if (this$flag == null) {
                if (other$flag == null) {
                    break Label_0102;
                }
            }
            else if (this$flag.equals(other$flag)) {
                break Label_0102;
            }
            return false;
        }
        final Object this$deleteFlag = this.getDeleteFlag();
        final Object other$deleteFlag = other.getDeleteFlag();
        Label_0139: {
            if (this$deleteFlag == null) {
                if (other$deleteFlag == null) {
                    break Label_0139;
                }
            }
            else if (this$deleteFlag.equals(other$deleteFlag)) {
                break Label_0139;
            }
            return false;
        }
        final Object this$sortedBy = this.getSortedBy();
        final Object other$sortedBy = other.getSortedBy();
        Label_0176: {
            if (this$sortedBy == null) {
                if (other$sortedBy == null) {
                    break Label_0176;
                }
            }
            else if (this$sortedBy.equals(other$sortedBy)) {
                break Label_0176;
            }
            return false;
        }
        final Object this$pId = this.getPId();
        final Object other$pId = other.getPId();
        Label_0213: {
            if (this$pId == null) {
                if (other$pId == null) {
                    break Label_0213;
                }
            }
            else if (this$pId.equals(other$pId)) {
                break Label_0213;
            }
            return false;
        }
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        Label_0250: {
            if (this$name == null) {
                if (other$name == null) {
                    break Label_0250;
                }
            }
            else if (this$name.equals(other$name)) {
                break Label_0250;
            }
            return false;
        }
        final Object this$description = this.getDescription();
        final Object other$description = other.getDescription();
        Label_0287: {
            if (this$description == null) {
                if (other$description == null) {
                    break Label_0287;
                }
            }
            else if (this$description.equals(other$description)) {
                break Label_0287;
            }
            return false;
        }
        final Object this$logo = this.getLogo();
        final Object other$logo = other.getLogo();
        Label_0324: {
            if (this$logo == null) {
                if (other$logo == null) {
                    break Label_0324;
                }
            }
            else if (this$logo.equals(other$logo)) {
                break Label_0324;
            }
            return false;
        }
        // The last field decides the result directly, true when both are null or equal.
        final Object this$pName = this.getPName();
        final Object other$pName = other.getPName();
        if (this$pName == null) {
            if (other$pName == null) {
                return true;
            }
        }
        else if (this$pName.equals(other$pName)) {
            return true;
        }
        return false;
    }
    /**
     * Combines the same nine fields as equals in the same order, multiplying by 59 and using 43
     * for null, so equal objects hash alike. With every field null the result is 59 raised to the
     * ninth power plus 43 times the sum of 59 to the powers zero through eight, folded into int
     * range.
     */
    @Override
    public int hashCode() {
        final int prime = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * 59 + (($id == null) ? 43 : $id.hashCode());
        final Object $flag = this.getFlag();
        result = result * 59 + (($flag == null) ? 43 : $flag.hashCode());
        final Object $deleteFlag = this.getDeleteFlag();
        result = result * 59 + (($deleteFlag == null) ? 43 : $deleteFlag.hashCode());
        final Object $sortedBy = this.getSortedBy();
        result = result * 59 + (($sortedBy == null) ? 43 : $sortedBy.hashCode());
        final Object $pId = this.getPId();
        result = result * 59 + (($pId == null) ? 43 : $pId.hashCode());
        final Object $name = this.getName();
        result = result * 59 + (($name == null) ? 43 : $name.hashCode());
        final Object $description = this.getDescription();
        result = result * 59 + (($description == null) ? 43 : $description.hashCode());
        final Object $logo = this.getLogo();
        result = result * 59 + (($logo == null) ? 43 : $logo.hashCode());
        final Object $pName = this.getPName();
        result = result * 59 + (($pName == null) ? 43 : $pName.hashCode());
        return result;
    }

}
