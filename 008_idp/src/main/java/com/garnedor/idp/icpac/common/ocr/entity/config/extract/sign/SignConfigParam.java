/*
 * Holds the settings for detecting a signature: the association word, direction setting,
 * match-item relation, keyword, horizontal and vertical offset rates, page number, angle list,
 * category index list, a position box and four switches choosing whether text, table, position and
 * direction checks run. The offset rates and page number are kept as strings, and the lists are
 * stored by reference exactly as passed in. The no-arg constructor sets nothing, so every
 * reference field starts null and every switch false. SealConfigParam extends this class, and
 * canEqual keeps the two types from comparing equal.
 */
package com.garnedor.idp.icpac.common.ocr.entity.config.extract.sign;

import java.util.List;

/**
 * <p>
 * 签名检测
 * </p>
 *
 */
public class SignConfigParam {

    /**
     * Null until set; it takes part in equals and hashCode like every other field.
     */
    private String id;
    /**
     * 联想词
     */
    private String sim_str;

    /**
     * 方向配置
     */
    private String key;

    /**
     * 匹配项集合与配置项关系
     */
    private String matchItems;

    /**
     * 关键词
     */
    private String keyWord;

    /**
     * 水平方向偏移率
     */
    private String positionTransverse;

    /**
     * 垂直方向偏移率
     */
    private String positionDirection;

    /**
     * 页号
     */
    private String pageIndex;

    /**
     * 偏转角集合
     */
    private List<Double> directions;

    /**
     * 类别Index集合
     */
    private List<Integer> index;

    /**
     * 位置集合：算法解析结果纬度[x1,y1,x2,y2]
     */
    private List<Double> position;

    /**
     * 是否查询文本
     */
    private boolean textVerify;

    /**
     * 是否查询表格
     */
    private boolean tableVerify;

    /**
     * 是否进行位置判断
     */
    private boolean positionVerify;

    /**
     * 是否方向匹配
     */
    private boolean directionVerify;

    public String getId() {
        return this.id;
    }

    public String getSim_str() {
        return this.sim_str;
    }

    public String getKey() {
        return this.key;
    }

    public String getMatchItems() {
        return this.matchItems;
    }

    public String getKeyWord() {
        return this.keyWord;
    }

    public String getPositionTransverse() {
        return this.positionTransverse;
    }

    public String getPositionDirection() {
        return this.positionDirection;
    }

    public String getPageIndex() {
        return this.pageIndex;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this object's state and
     * its hash.
     */
    public List<Double> getDirections() {
        return this.directions;
    }

    public List<Integer> getIndex() {
        return this.index;
    }

    public List<Double> getPosition() {
        return this.position;
    }

    public boolean isTextVerify() {
        return this.textVerify;
    }

    public boolean isTableVerify() {
        return this.tableVerify;
    }

    public boolean isPositionVerify() {
        return this.positionVerify;
    }

    public boolean isDirectionVerify() {
        return this.directionVerify;
    }

    /**
     * Setters replace the field with no checks, so null, empty strings and empty lists are all
     * accepted.
     */
    public void setId(final String id) {
        this.id = id;
    }

    public void setSim_str(final String sim_str) {
        this.sim_str = sim_str;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setMatchItems(final String matchItems) {
        this.matchItems = matchItems;
    }

    public void setKeyWord(final String keyWord) {
        this.keyWord = keyWord;
    }

    public void setPositionTransverse(final String positionTransverse) {
        this.positionTransverse = positionTransverse;
    }

    public void setPositionDirection(final String positionDirection) {
        this.positionDirection = positionDirection;
    }

    public void setPageIndex(final String pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Keeps the caller's list reference, so later changes by the caller to that list are visible
     * here.
     */
    public void setDirections(final List<Double> directions) {
        this.directions = directions;
    }

    public void setIndex(final List<Integer> index) {
        this.index = index;
    }

    /**
     * Any list length is accepted; nothing here enforces the four-value shape described on the
     * field.
     */
    public void setPosition(final List<Double> position) {
        this.position = position;
    }

    public void setTextVerify(final boolean textVerify) {
        this.textVerify = textVerify;
    }

    public void setTableVerify(final boolean tableVerify) {
        this.tableVerify = tableVerify;
    }

    public void setPositionVerify(final boolean positionVerify) {
        this.positionVerify = positionVerify;
    }

    public void setDirectionVerify(final boolean directionVerify) {
        this.directionVerify = directionVerify;
    }

    @Override
    public boolean equals(final Object o) {
        // Checks identity, type and canEqual first, then the four switches, then the eleven
        // reference fields, returning false at the first difference.
        if (o == this) {
            return true;
        }
        if (!(o instanceof SignConfigParam)) {
            return false;
        }
        final SignConfigParam other = (SignConfigParam) o;
        // When this object is a plain SignConfigParam and the other is a SealConfigParam, the
        // seal's canEqual rejects it, so equality fails in both directions rather than in one.
        if (!other.canEqual(this)) {
            return false;
        }
        if (this.isTextVerify() != other.isTextVerify()) {
            return false;
        }
        if (this.isTableVerify() != other.isTableVerify()) {
            return false;
        }
        if (this.isPositionVerify() != other.isPositionVerify()) {
            return false;
        }
        if (this.isDirectionVerify() != other.isDirectionVerify()) {
            return false;
        }
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Null-safe comparison: two nulls match, null against a value does not, otherwise the
        // value's own equals decides.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
            return false;
        }
        final Object this$sim_str = this.getSim_str();
        final Object other$sim_str = other.getSim_str();
        if (this$sim_str == null ? other$sim_str != null : !this$sim_str.equals(other$sim_str)) {
            return false;
        }
        final Object this$key = this.getKey();
        final Object other$key = other.getKey();
        if (this$key == null ? other$key != null : !this$key.equals(other$key)) {
            return false;
        }
        final Object this$matchItems = this.getMatchItems();
        final Object other$matchItems = other.getMatchItems();
        if (this$matchItems == null ? other$matchItems != null : !this$matchItems.equals(other$matchItems)) {
            return false;
        }
        final Object this$keyWord = this.getKeyWord();
        final Object other$keyWord = other.getKeyWord();
        if (this$keyWord == null ? other$keyWord != null : !this$keyWord.equals(other$keyWord)) {
            return false;
        }
        final Object this$positionTransverse = this.getPositionTransverse();
        final Object other$positionTransverse = other.getPositionTransverse();
        if (this$positionTransverse == null ? other$positionTransverse != null : !this$positionTransverse.equals(other$positionTransverse)) {
            return false;
        }
        final Object this$positionDirection = this.getPositionDirection();
        final Object other$positionDirection = other.getPositionDirection();
        if (this$positionDirection == null ? other$positionDirection != null : !this$positionDirection.equals(other$positionDirection)) {
            return false;
        }
        final Object this$pageIndex = this.getPageIndex();
        final Object other$pageIndex = other.getPageIndex();
        if (this$pageIndex == null ? other$pageIndex != null : !this$pageIndex.equals(other$pageIndex)) {
            return false;
        }
        final Object this$directions = this.getDirections();
        final Object other$directions = other.getDirections();
        // The angle, index and position lists compare element by element in order through
        // List.equals.
        if (this$directions == null ? other$directions != null : !this$directions.equals(other$directions)) {
            return false;
        }
        final Object this$index = this.getIndex();
        final Object other$index = other.getIndex();
        if (this$index == null ? other$index != null : !this$index.equals(other$index)) {
            return false;
        }
        final Object this$position = this.getPosition();
        final Object other$position = other.getPosition();
        if (this$position == null ? other$position != null : !this$position.equals(other$position)) {
            return false;
        }
        return true;
    }

    /**
     * Subclasses override this to accept only their own type; SealConfigParam does so.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SignConfigParam;
    }

    @Override
    public int hashCode() {
        // Combines the same fields equals uses as result = result * 59 + fieldHash, with 79 or 97
        // for true or false and 43 for null. For a fresh no-arg instance the first switch gives 1
        // * 59 + 97 = 156 and the second gives 156 * 59 + 97 = 9301.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.isTextVerify() ? 79 : 97);
        result = result * PRIME + (this.isTableVerify() ? 79 : 97);
        result = result * PRIME + (this.isPositionVerify() ? 79 : 97);
        result = result * PRIME + (this.isDirectionVerify() ? 79 : 97);
        final Object $id = this.getId();
        // Reference fields are added in the same order equals checks them; reordering would change
        // hash values but not equality.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $sim_str = this.getSim_str();
        result = result * PRIME + ($sim_str == null ? 43 : $sim_str.hashCode());
        final Object $key = this.getKey();
        result = result * PRIME + ($key == null ? 43 : $key.hashCode());
        final Object $matchItems = this.getMatchItems();
        result = result * PRIME + ($matchItems == null ? 43 : $matchItems.hashCode());
        final Object $keyWord = this.getKeyWord();
        result = result * PRIME + ($keyWord == null ? 43 : $keyWord.hashCode());
        final Object $positionTransverse = this.getPositionTransverse();
        result = result * PRIME + ($positionTransverse == null ? 43 : $positionTransverse.hashCode());
        final Object $positionDirection = this.getPositionDirection();
        result = result * PRIME + ($positionDirection == null ? 43 : $positionDirection.hashCode());
        final Object $pageIndex = this.getPageIndex();
        result = result * PRIME + ($pageIndex == null ? 43 : $pageIndex.hashCode());
        final Object $directions = this.getDirections();
        result = result * PRIME + ($directions == null ? 43 : $directions.hashCode());
        final Object $index = this.getIndex();
        result = result * PRIME + ($index == null ? 43 : $index.hashCode());
        final Object $position = this.getPosition();
        result = result * PRIME + ($position == null ? 43 : $position.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists every field, with null references printed as null; SealConfigParam replaces this
        // with a string that shows no fields.
        return "SignConfigParam(id=" + this.getId()
                + ", sim_str=" + this.getSim_str()
                + ", key=" + this.getKey()
                + ", matchItems=" + this.getMatchItems()
                + ", keyWord=" + this.getKeyWord()
                + ", positionTransverse=" + this.getPositionTransverse()
                + ", positionDirection=" + this.getPositionDirection()
                + ", pageIndex=" + this.getPageIndex()
                + ", directions=" + this.getDirections()
                + ", index=" + this.getIndex()
                + ", position=" + this.getPosition()
                + ", textVerify=" + this.isTextVerify()
                + ", tableVerify=" + this.isTableVerify()
                + ", positionVerify=" + this.isPositionVerify()
                + ", directionVerify=" + this.isDirectionVerify()
                + ")";
    }

    /**
     * Assigns each argument directly with no defaults or validation, keeping the given list
     * references.
     */
    public SignConfigParam(final String id, final String sim_str, final String key, final String matchItems, final String keyWord, final String positionTransverse, final String positionDirection, final String pageIndex, final List<Double> directions, final List<Integer> index, final List<Double> position, final boolean textVerify, final boolean tableVerify, final boolean positionVerify, final boolean directionVerify) {
        this.id = id;
        this.sim_str = sim_str;
        this.key = key;
        this.matchItems = matchItems;
        this.keyWord = keyWord;
        this.positionTransverse = positionTransverse;
        this.positionDirection = positionDirection;
        this.pageIndex = pageIndex;
        this.directions = directions;
        this.index = index;
        this.position = position;
        this.textVerify = textVerify;
        this.tableVerify = tableVerify;
        this.positionVerify = positionVerify;
        this.directionVerify = directionVerify;
    }

    /**
     * Leaves all references null and all four switches false; callers fill values through setters.
     */
    public SignConfigParam() {
    }
}
