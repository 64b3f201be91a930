/*
 * Maps one row of IDP_COMPARE_RESULT through MyBatis-Plus annotations, where each row holds a
 * reference content, a compare content and their locations. Each location exists twice: as a
 * Location object, which is not a column (exist = false), and as a JSON string stored in
 * R_LOCATION or C_LOCATION. setRLocation and setCLocation serialize objects into the strings with
 * fastjson. setLocation works the other way after a row is read, picking Location or TableLocation
 * by category. The nested builder and the all-arguments constructor store objects and strings
 * exactly as given and convert neither into the other.
 */
package com.garnedor.idp.compare.entity.po;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.entity.location.Location;
import com.garnedor.idp.common.entity.location.TableLocation;
import com.garnedor.idp.compare.api.dto.DocumentCompareTaskRequestDto;
import com.garnedor.idp.compare.entity.comparator.DiffMapping;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 文档比较结果表
 */
@TableName("IDP_COMPARE_RESULT")
@ApiModel("文档对比结果")
public class CompareResult {

    /**
     * With ASSIGN_ID, MyBatis-Plus generates the key on insert when this field is null.
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty()
    private Long id;


    @ApiModelProperty()
    @TableField("RECORD_ID")
    private Long recordId;


    @ApiModelProperty()
    @TableField(value = "TYPE")
    private Integer type;


    /**
     * Read by setLocation to decide which class the stored location JSON is parsed into. A null
     * value is handled there as an empty string.
     */
    @ApiModelProperty("类别 table or para")
    @TableField(value = "CATEGORY")
    private String category;


    @ApiModelProperty()
    @TableField(value = "REFERENCE_CONTENT")
    private String referenceContent;

    @ApiModelProperty()
    @TableField(value = "COMPARE_CONTENT")
    private String compareContent;

    /**
     * Not persisted. After a row is loaded, this stays null until setLocation parses rLocationStr,
     * or until setRLocation is called.
     */
    @ApiModelProperty()
    @TableField(exist = false)
    private Location rLocation;

    @ApiModelProperty()
    @TableField(exist = false)
    private Location cLocation;

    /**
     * The only persisted form of the reference location. Keep it in step with rLocation when
     * changing either.
     */
    @ApiModelProperty()
    @TableField(value = "R_LOCATION")
    private String rLocationStr;

    @ApiModelProperty("对比位置字符串")
    @TableField(value = "C_LOCATION")
    private String cLocationStr;

    public Location getRLocation() {
        return this.rLocation;
    }

    public void setRLocation(Location rLocation) {
        this.rLocation = rLocation;
        // Serializing here keeps R_LOCATION in step with the object. setRLocationStr, by contrast,
        // changes only the string and leaves rLocation as it was.
        this.rLocationStr = JSON.toJSONString(rLocation);
    }

    public Location getCLocation() {
        return this.cLocation;
    }

    public void setCompareContent(String compareContent) {
        this.compareContent = compareContent;
    }

    /**
     * 解码以异或混淆的字符串，从末尾起交替使用两个密钥
     */
    public static String finally_(String name) {
        String value = name;
        int length = value.length();
        char[] ch = new char[length];
        int key = 4 << 4 ^ (2 ^ 5) << 1;
        int i = length - 1;
        int key2 = 4 << 3 ^ 2;

        // Walks from the last character towards the first, handling two characters per pass. The
        // body XORs one character with key and the loop update XORs the next with key2. The break
        // stops an odd-length input before index -1 is read. An empty input skips the loop
        // entirely and yields an empty string.
        for (; i >= 0; ch[i] = (char) (value.charAt(i--) ^ key2)) {
            ch[i] = (char) (value.charAt(i--) ^ key);
            if (i < 0) {
                break;
            }
        }

        return new String(ch);
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setReferenceContent(String referenceContent) {
        this.referenceContent = referenceContent;
    }

    public CompareResult() {
    }

    /**
     * 获取recordId
     *
     * @return Long recordId
     */
    public Long getRecordId() {
        return this.recordId;
    }

    /**
     * 获取category
     *
     * @return String category
     */
    public String getCategory() {
        return this.category;
    }

    public void setCLocationStr(String cLocationStr) {
        this.cLocationStr = cLocationStr;
    }

    /**
     * 获取compareContent
     *
     * @return String compareContent
     */
    public String getCompareContent() {
        return this.compareContent;
    }

    public void setCLocation(Location cLocation) {
        this.cLocation = cLocation;
        // Same coupling as setRLocation: the C_LOCATION string is regenerated from the object on
        // every call.
        this.cLocationStr = JSON.toJSONString(cLocation);
    }

    /**
     * Rebuilds the two transient Location objects from the persisted JSON strings. Only the
     * strings are columns, so this must run after loading a row before getRLocation or
     * getCLocation return anything.
     */
    public void setLocation() {
        String type = null == this.category ? "" : this.category;
        int kind = -1;
        // Switching on the hash code only pre-selects a branch. The following equals call confirms
        // the match, so a different string with the same hash stays at kind -1.
        switch (type.hashCode()) {
            case 3433440:
                if (type.equals(DiffMapping.float_(""))) {
                    kind = 0;
                }
                break;
            case 110115790:
                if (type.equals(DocumentCompareTaskRequestDto.final_(""))) {
                    kind = 1;
                }
                break;
            default:
                break;
        }
        switch (kind) {
            case 0:
                this.rLocation = JSON.parseObject(this.rLocationStr, Location.class);
                this.cLocation = JSON.parseObject(this.cLocationStr, Location.class);
                return;
            case 1:
                // Parsing as TableLocation keeps table-specific fields that plain Location parsing
                // would drop. Assigning it to a Location field compiles only because TableLocation
                // is a Location subtype.
                this.rLocation = JSON.parseObject(this.rLocationStr, TableLocation.class);
                this.cLocation = JSON.parseObject(this.cLocationStr, TableLocation.class);
                return;
            default:
                // A null, unknown or unmatched category is parsed exactly as kind 0, as plain
                // Location.
                this.rLocation = JSON.parseObject(this.rLocationStr, Location.class);
                this.cLocation = JSON.parseObject(this.cLocationStr, Location.class);
                return;
        }
    }

    /**
     * 获取referenceContent
     *
     * @return String referenceContent
     */
    public String getReferenceContent() {
        return this.referenceContent;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $recordId = this.getRecordId();
        result = result * PRIME + ($recordId == null ? 43 : $recordId.hashCode());
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        final Object $category = this.getCategory();
        result = result * PRIME + ($category == null ? 43 : $category.hashCode());
        final Object $referenceContent = this.getReferenceContent();
        result = result * PRIME + ($referenceContent == null ? 43 : $referenceContent.hashCode());
        final Object $compareContent = this.getCompareContent();
        result = result * PRIME + ($compareContent == null ? 43 : $compareContent.hashCode());
        final Object $rLocation = this.getRLocation();
        result = result * PRIME + ($rLocation == null ? 43 : $rLocation.hashCode());
        final Object $cLocation = this.getCLocation();
        result = result * PRIME + ($cLocation == null ? 43 : $cLocation.hashCode());
        final Object $rLocationStr = this.getRLocationStr();
        result = result * PRIME + ($rLocationStr == null ? 43 : $rLocationStr.hashCode());
        final Object $cLocationStr = this.getCLocationStr();
        result = result * PRIME + ($cLocationStr == null ? 43 : $cLocationStr.hashCode());
        return result;
    }

    /**
     * 获取id
     *
     * @return Long id
     */
    public Long getId() {
        return this.id;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CompareResult)) {
            return false;
        }
        final CompareResult other = (CompareResult) o;
        // Compares all ten fields one by one, stopping at the first mismatch. Two nulls count as
        // equal, and null never equals a non-null value.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
            return false;
        }
        final Object this$recordId = this.getRecordId();
        final Object other$recordId = other.getRecordId();
        if (this$recordId == null ? other$recordId != null : !this$recordId.equals(other$recordId)) {
            return false;
        }
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) {
            return false;
        }
        final Object this$category = this.getCategory();
        final Object other$category = other.getCategory();
        if (this$category == null ? other$category != null : !this$category.equals(other$category)) {
            return false;
        }
        final Object this$referenceContent = this.getReferenceContent();
        final Object other$referenceContent = other.getReferenceContent();
        if (this$referenceContent == null ? other$referenceContent != null : !this$referenceContent.equals(other$referenceContent)) {
            return false;
        }
        final Object this$compareContent = this.getCompareContent();
        final Object other$compareContent = other.getCompareContent();
        if (this$compareContent == null ? other$compareContent != null : !this$compareContent.equals(other$compareContent)) {
            return false;
        }
        final Object this$rLocation = this.getRLocation();
        final Object other$rLocation = other.getRLocation();
        if (this$rLocation == null ? other$rLocation != null : !this$rLocation.equals(other$rLocation)) {
            return false;
        }
        final Object this$cLocation = this.getCLocation();
        final Object other$cLocation = other.getCLocation();
        if (this$cLocation == null ? other$cLocation != null : !this$cLocation.equals(other$cLocation)) {
            return false;
        }
        final Object this$rLocationStr = this.getRLocationStr();
        final Object other$rLocationStr = other.getRLocationStr();
        if (this$rLocationStr == null ? other$rLocationStr != null : !this$rLocationStr.equals(other$rLocationStr)) {
            return false;
        }
        final Object this$cLocationStr = this.getCLocationStr();
        final Object other$cLocationStr = other.getCLocationStr();
        if (this$cLocationStr == null ? other$cLocationStr != null : !this$cLocationStr.equals(other$cLocationStr)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CompareResult;
    }

    @Override
    public String toString() {
        // Lists all ten fields in declaration order. The strings returned by DiffMapping.float_
        // and DocumentCompareTaskRequestDto.final_ for an empty argument alternate between them.
        return new StringBuilder().insert(0, DiffMapping.float_(""))
                .append(this.getId()).append(DocumentCompareTaskRequestDto.final_(""))
                .append(this.getRecordId()).append(DiffMapping.float_("")).append(this.getType())
                .append(DocumentCompareTaskRequestDto.final_("")).append(this.getCategory())
                .append(DiffMapping.float_("")).append(this.getReferenceContent())
                .append(DocumentCompareTaskRequestDto.final_(""))
                .append(this.getCompareContent()).append(DiffMapping.float_(""))
                .append(this.getRLocation())
                .append(DocumentCompareTaskRequestDto.final_(""))
                .append(this.getCLocation()).append(DiffMapping.float_(""))
                .append(this.getRLocationStr())
                .append(DocumentCompareTaskRequestDto.final_(""))
                .append(this.getCLocationStr()).append(DiffMapping.float_("")).toString();
    }

    /**
     * Each call returns a fresh builder with every field null, so builders are never shared
     * between results.
     */
    public static CompareResult.CompareResultBuilder builder() {
        return new CompareResult.CompareResultBuilder();
    }

    /**
     * 获取cLocationStr
     *
     * @return String cLocationStr
     */
    public String getCLocationStr() {
        return this.cLocationStr;
    }

    /**
     * 设置category
     *
     * @param category 参数
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * 设置id
     *
     * @param id 参数
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * 设置recordId
     *
     * @param recordId 参数
     */
    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    /**
     * 获取type
     *
     * @return Integer type
     */
    public Integer getType() {
        return this.type;
    }

    public void setRLocationStr(String rLocationStr) {
        this.rLocationStr = rLocationStr;
    }

    /**
     * Stores every argument as given. Unlike setRLocation and setCLocation, it does not derive the
     * JSON strings from the Location objects.
     */
    public CompareResult(final Long id, final Long recordId, final Integer type, final String category, final String referenceContent, final String compareContent, final Location rLocation, final Location cLocation, final String rLocationStr, final String cLocationStr) {
        this.id = id;
        this.recordId = recordId;
        this.type = type;
        this.category = category;
        this.referenceContent = referenceContent;
        this.compareContent = compareContent;
        this.rLocation = rLocation;
        this.cLocation = cLocation;
        this.rLocationStr = rLocationStr;
        this.cLocationStr = cLocationStr;
    }

    /**
     * 获取rLocationStr
     *
     * @return String rLocationStr
     */
    public String getRLocationStr() {
        return this.rLocationStr;
    }

    /**
     * Collects values through chained setters, each returning this. Any field left unset stays
     * null in the built object.
     */
    public static class CompareResultBuilder {
        private String category;
        private Long id;
        private Location rLocation;
        private String cLocationStr;
        private Long recordId;
        private String compareContent;
        private Location cLocation;
        private String referenceContent;
        private String rLocationStr;
        private Integer type;

        public CompareResultBuilder recordId(final Long recordId) {
            this.recordId = recordId;
            return this;
        }

        public CompareResultBuilder type(final Integer type) {
            this.type = type;
            return this;
        }

        public CompareResultBuilder rLocation(final Location rLocation) {
            this.rLocation = rLocation;
            return this;
        }

        public CompareResultBuilder rLocationStr(final String rLocationStr) {
            this.rLocationStr = rLocationStr;
            return this;
        }

        public CompareResultBuilder id(final Long id) {
            this.id = id;
            return this;
        }

        public CompareResultBuilder referenceContent(final String referenceContent) {
            this.referenceContent = referenceContent;
            return this;
        }

        public CompareResultBuilder cLocation(final Location cLocation) {
            this.cLocation = cLocation;
            return this;
        }


        @Override
        public String toString() {
            // Prints every collected value, including nulls, in a fixed order with the two
            // helper-produced strings alternating between them.
            return new StringBuilder().insert(0, DocumentCompareTaskRequestDto.final_(""))
                    .append(this.id).append(DiffMapping.float_("")).append(this.recordId)
                    .append(DocumentCompareTaskRequestDto.final_("")).append(this.type)
                    .append(DiffMapping.float_("")).append(this.category)
                    .append(DocumentCompareTaskRequestDto.final_(""))
                    .append(this.referenceContent).append(DiffMapping.float_(""))
                    .append(this.compareContent)
                    .append(DocumentCompareTaskRequestDto.final_(""))
                    .append(this.rLocation).append(DiffMapping.float_(""))
                    .append(this.cLocation)
                    .append(DocumentCompareTaskRequestDto.final_(""))
                    .append(this.rLocationStr).append(DiffMapping.float_("")).append(this.cLocationStr)
                    .append(DocumentCompareTaskRequestDto.final_("")).toString();
        }

        public CompareResultBuilder cLocationStr(final String cLocationStr) {
            this.cLocationStr = cLocationStr;
            return this;
        }

        public CompareResultBuilder category(final String category) {
            this.category = category;
            return this;
        }

        /**
         * Package-private, so code outside this package obtains a builder only through
         * CompareResult.builder().
         */
        CompareResultBuilder() {
        }

        public CompareResult build() {
            // Passes the ten collected values straight to the all-arguments constructor. Location
            // strings are therefore not filled from the objects, and setLocation or the location
            // setters must be used to align them.
            return new CompareResult(this.id, this.recordId, this.type, this.category, this.referenceContent, this.compareContent, this.rLocation, this.cLocation, this.rLocationStr, this.cLocationStr);
        }

        public CompareResultBuilder compareContent(final String compareContent) {
            this.compareContent = compareContent;
            return this;
        }
    }

    /**
     * Returns its argument unchanged, null included.
     */
    public static String transform(String s) {
        return s;
    }
}
