/*
 * Maps one row of the idp_icpac_duplicate_check_group table (id, group name, creator and creation
 * time) to a MyBatis-Plus entity with value-based equality. It also holds the static character
 * decoder public_, which this class and other entities call from their toString methods. The
 * equals, hashCode and toString methods read the same four fields through the getters, so they
 * stay in step. canEqual lets equality stay symmetric if a subclass narrows it. Instances are
 * filled either through the no-argument constructor and setters or through the four-argument
 * constructor.
 */
package com.garnedor.idp.duplicatecheck.api.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.duplicatecheck.api.application.entity.DuplicateCheckBidRecord;

import java.time.LocalDateTime;
import java.util.Objects;

@TableName("idp_icpac_duplicate_check_group")
public class DuplicateCheckGroup {
    /**
     * Decodes a string whose characters are XOR-ed with two alternating keys, starting from the end.
     */
    public static String public_(String encoded) {
        int unused = (3 ^ 5) << 4 ^ 5 << 1;
        char[] chars = new char[encoded.length()];
        int evenKey = (3 ^ 5) << 3;
        int oddKey = (2 ^ 5) << 4 ^ 1 << 1;
        int index;
        // The update clause leaves index unchanged, because the body decrements it twice per pass.
        // The break covers an odd remaining count, where no character is left for evenKey.
        for (index = chars.length - 1;
                index >= 0;
                index = index
        ) {
            chars[index] = (char) (encoded.charAt(index) ^ oddKey);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (encoded.charAt(index) ^ evenKey);
            index--;
        }
        return new String(chars);
    }

    public String getId() {
        return this.id;
    }

    @TableId("id")
    private String id;

    @Override
    public int hashCode() {
        int result = 1;
        // Starts at 1 and folds each field in with multiplier 59, using 43 for a null field, over
        // exactly the fields equals compares. With all four fields null the steps give 102, 6061,
        // 357642, then 21100921.
        result = result * 59 + ( Objects.isNull(getId()) ? 43 : getId().hashCode());
        result = result * 59 + ( Objects.isNull(getGroupName()) ? 43 : getGroupName().hashCode());
        result = result * 59 + ( Objects.isNull(getCreator()) ? 43 : getCreator().hashCode());
        result = result * 59 + ( Objects.isNull(getCreateTime()) ? 43 : getCreateTime().hashCode());
        return result;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public LocalDateTime getCreateTime() {
        return this.createTime;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof DuplicateCheckGroup)) {
            return false;
        }
        DuplicateCheckGroup other = (DuplicateCheckGroup) object;
        // Asks the other object whether it accepts this one, so a subclass that overrides canEqual
        // cannot be equal in one direction only.
        if (!other.canEqual(this)) {
            return false;
        }
        String id = this.getId();
        String otherId = other.getId();
        // Two null ids count as equal. A null id and a non-null id do not.
        if (id == null ? otherId != null : !id.equals(otherId)) {
            return false;
        }
        String groupName = this.getGroupName();
        String otherGroupName = other.getGroupName();
        if (groupName == null ? otherGroupName != null : !groupName.equals(otherGroupName)) {
            return false;
        }
        String creator = this.getCreator();
        String otherCreator = other.getCreator();
        if (creator == null ? otherCreator != null : !creator.equals(otherCreator)) {
            return false;
        }
        LocalDateTime createTime = this.getCreateTime();
        LocalDateTime otherCreateTime = other.getCreateTime();
        if (createTime == null ? otherCreateTime != null : !createTime.equals(otherCreateTime)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(Object object) {
        return object instanceof DuplicateCheckGroup;
    }

    public String getCreator() {
        return this.creator;
    }

    /**
     * Arguments are positional in the order id, groupName, creator, createTime. All four are
     * Strings except the last, so swapping the middle ones still compiles.
     */
    public DuplicateCheckGroup(String id, String groupName, String creator, LocalDateTime createTime) {
        this.id = id;
        this.groupName = groupName;
        this.creator = creator;
        this.createTime = createTime;
    }

    public void setCreateTime(LocalDateTime localDateTime) {
        this.createTime = localDateTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DuplicateCheckGroup() {
    }

    @Override
    public String toString() {
        // Joins the field values with separators returned by static helper calls on
        // DuplicateCheckConfig and DuplicateCheckBidRecord. A null field is printed as "null" by
        // string concatenation.
        return DuplicateCheckConfig.public_("") + getId() + DuplicateCheckBidRecord.float_("") + getGroupName()
                + DuplicateCheckConfig.public_("") + getCreator() + DuplicateCheckBidRecord.float_("")
                + getCreateTime() + DuplicateCheckConfig.public_("");
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @TableField("group_name")
    private String groupName;
    @TableField("creator")
    private String creator;
    /**
     * 创建时间
     */
    @TableField("create_time")
    private LocalDateTime createTime;
}
