/*
 * Mutable settings bean extending DefaultConfig that carries 27 private fields: strings, boxed
 * integers, one Double, one Boolean and two string lists, each read and written through a plain
 * getter and setter. Nine fields carry an @ExtractorConfig annotation that names a
 * DynamicFormElements type, and several fields start with non-null defaults, so a freshly built
 * instance already holds values for them. equals and hashCode both walk the full field set in the
 * same order, so instances with equal field values compare equal and hash alike. The object holds
 * no other state and needs no particular call order.
 */
package com.garnedor.idp.extract.domain.config.ocr;

import com.garnedor.idp.common.enums.DynamicFormElements;
import com.garnedor.idp.extract.domain.config.DefaultConfig;
import com.garnedor.idp.extract.params.annotation.ExtractorConfig;
import com.garnedor.idp.extract.params.entity.ExtractConfigField;
import com.garnedor.idp.extract.util.ThreadPoolUtil;

import java.util.List;

public class OcrTextConfig extends DefaultConfig {
    /**
     * Annotated as a STRING element with an empty name. It has no initializer, so it stays null
     * until setElement_name runs, and equals, hashCode and toString all handle that null.
     */
    @ExtractorConfig(
            name = "",
            type = DynamicFormElements.STRING
    )
    private String element_name;
    /**
     * Every new instance starts at 0.6, and the FLOAT element type matches this Double field.
     * setSim_rate(null) replaces the default, after which hashCode adds 43 at this field's step
     * instead of the Double's hash.
     */
    @ExtractorConfig(
            name = "基准文本相似度",
            type = DynamicFormElements.FLOAT
    )
    private Double sim_rate = 0.6D;
    /**
     * Not annotated, so it carries no ExtractorConfig metadata. It starts as an empty string
     * rather than null, so a fresh instance does not equal one where setExtract_type(null) was
     * called.
     */
    private String extract_type = "";
    /**
     * Annotated STRING field with no initializer; it is null until set and compared by
     * String.equals in equals.
     */
    @ExtractorConfig(
            name = "",
            type = DynamicFormElements.STRING
    )
    private String sim_str;
    /**
     * The start and end bounds are boxed Integers with no default, and no range check is made
     * here. Any value, including null, a negative number or a start past the end, is stored as
     * given.
     */
    @ExtractorConfig(
            name = "字符截取范围起点",
            type = DynamicFormElements.NUMBER
    )
    private Integer index_start;
    @ExtractorConfig(
            name = "",
            type = DynamicFormElements.NUMBER
    )
    private Integer index_end;
    /**
     * SELECT element whose value string lists two options, with codes left and right. The field
     * itself starts as an empty string, which matches neither code, and setIndex_trend stores any
     * string without checking it against that list.
     */
    @ExtractorConfig(
            name = "",
            type = DynamicFormElements.SELECT,
            value = "[{'code':'left','name':'自左向右'},{'code':'right','name':'自右向左'}]"
    )
    private String index_trend = "";
    /**
     * Stored by reference: setPattern keeps the caller's list and getPattern returns that same
     * object. Changing the list's contents afterwards therefore changes what equals and hashCode
     * report for this instance.
     */
    private List<String> pattern;
    /**
     * Annotated STRING field with no initializer, null until setRegex is called. It is held only
     * as text and is not compiled or validated in this class.
     */
    @ExtractorConfig(
            name = "",
            type = DynamicFormElements.STRING
    )
    private String regex;
    /**
     * Not annotated and without a default, so it is null on a new instance.
     */
    private String specify_table;
    /**
     * Starts as an empty string rather than null, like the other flag fields. An explicit null set
     * later makes an otherwise identical instance unequal to a fresh one.
     */
    private String fromTabFlag = "";
    /**
     * Starts at 0, while target_row below has no default and starts null. Both are NUMBER
     * elements, and neither is range-checked here.
     */
    @ExtractorConfig(
            name = "",
            type = DynamicFormElements.NUMBER
    )
    private Integer row_skip = 0;
    @ExtractorConfig(
            name = "",
            type = DynamicFormElements.NUMBER
    )
    private Integer target_row;
    /**
     * cell_keyword and cell_pattern have no default, while the right and down offsets start at 0
     * and their paired string flags start empty. Each flag and offset is a separate field set on
     * its own, and nothing here ties a flag to its offset.
     */
    private String cell_keyword;
    private String rightMoveFlag = "";
    private Integer right_move = 0;
    private String downMoveFlag = "";
    private Integer down_move = 0;
    private String cell_pattern;
    /**
     * id and key are plain strings with no default, and both take part in equals and hashCode like
     * every other field.
     */
    private String id;
    private String handleType = "";
    private String key;
    /**
     * Same reference behaviour as pattern: the list is neither copied on set nor on get.
     */
    private List<String> text_pattern;
    private String text_process = "";
    /**
     * A boxed Boolean defaulting to false. After setReplace(null), getReplace returns null, and a
     * caller that unboxes it to a primitive boolean would throw NullPointerException.
     */
    private Boolean replace = false;
    private String target_way = "";
    private String skip_way = "";

    /**
     * Leaves every field at its declared initializer: sim_rate 0.6; row_skip, right_move and
     * down_move 0; replace false; nine strings empty; and the other thirteen fields null.
     */
    public OcrTextConfig() {
    }

    /**
     * The getters below are plain reads with no defaulting or copying. A field still null comes
     * back null, and a list field comes back as the stored list object.
     */
    public String getSkip_way() {
        return this.skip_way;
    }

    public String getElement_name() {
        return this.element_name;
    }

    public String getHandleType() {
        return this.handleType;
    }

    public Integer getIndex_start() {
        return this.index_start;
    }

    public String getCell_keyword() {
        return this.cell_keyword;
    }

    public String getSim_str() {
        return this.sim_str;
    }

    public List<String> getText_pattern() {
        return this.text_pattern;
    }

    public String getRightMoveFlag() {
        return this.rightMoveFlag;
    }

    public Double getSim_rate() {
        return this.sim_rate;
    }

    public String getDownMoveFlag() {
        return this.downMoveFlag;
    }

    public Integer getDown_move() {
        return this.down_move;
    }

    public String getTarget_way() {
        return this.target_way;
    }

    public String getExtract_type() {
        return this.extract_type;
    }

    public Integer getTarget_row() {
        return this.target_row;
    }

    public String getKey() {
        return this.key;
    }

    public String getRegex() {
        return this.regex;
    }

    public String getSpecify_table() {
        return this.specify_table;
    }

    public String getId() {
        return this.id;
    }

    public Integer getIndex_end() {
        return this.index_end;
    }

    public String getFromTabFlag() {
        return this.fromTabFlag;
    }

    public Integer getRow_skip() {
        return this.row_skip;
    }

    public List<String> getPattern() {
        return this.pattern;
    }

    public Integer getRight_move() {
        return this.right_move;
    }

    public Boolean getReplace() {
        return this.replace;
    }

    public String getCell_pattern() {
        return this.cell_pattern;
    }

    /**
     * The setters below store the argument exactly as given, with no validation or copying.
     * Passing null is allowed and overwrites any non-null default, for example sim_rate's 0.6.
     */
    public void setElement_name(String element_name) {
        this.element_name = element_name;
    }

    public void setSim_str(String sim_str) {
        this.sim_str = sim_str;
    }

    public void setRightMoveFlag(String rightMoveFlag) {
        this.rightMoveFlag = rightMoveFlag;
    }

    public void setDownMoveFlag(String downMoveFlag) {
        this.downMoveFlag = downMoveFlag;
    }

    public void setDown_move(Integer down_move) {
        this.down_move = down_move;
    }

    public void setTarget_way(String target_way) {
        this.target_way = target_way;
    }

    public void setCell_keyword(String cell_keyword) {
        this.cell_keyword = cell_keyword;
    }

    public void setHandleType(String handleType) {
        this.handleType = handleType;
    }

    public void setSpecify_table(String specify_table) {
        this.specify_table = specify_table;
    }

    public void setIndex_start(Integer index_start) {
        this.index_start = index_start;
    }

    public void setPattern(List<String> pattern) {
        this.pattern = pattern;
    }

    public void setText_pattern(List<String> text_pattern) {
        this.text_pattern = text_pattern;
    }

    public void setFromTabFlag(String fromTabFlag) {
        this.fromTabFlag = fromTabFlag;
    }

    public void setReplace(Boolean replace) {
        this.replace = replace;
    }

    public void setSim_rate(Double sim_rate) {
        this.sim_rate = sim_rate;
    }

    public void setSkip_way(String skip_way) {
        this.skip_way = skip_way;
    }

    public void setExtract_type(String extract_type) {
        this.extract_type = extract_type;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public void setRow_skip(Integer row_skip) {
        this.row_skip = row_skip;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCell_pattern(String cell_pattern) {
        this.cell_pattern = cell_pattern;
    }

    public void setRight_move(Integer right_move) {
        this.right_move = right_move;
    }

    public void setIndex_end(Integer index_end) {
        this.index_end = index_end;
    }

    public void setText_process(String text_process) {
        this.text_process = text_process;
    }

    public void setIndex_trend(String index_trend) {
        this.index_trend = index_trend;
    }

    public void setTarget_row(Integer target_row) {
        this.target_row = target_row;
    }

    public String getText_process() {
        return this.text_process;
    }

    public String getIndex_trend() {
        return this.index_trend;
    }

    /**
     * Builds the text by placing a helper-call result before each field value, alternating
     * ThreadPoolUtil.throws_ and ExtractConfigField.for_ results, and ends with one more for_
     * result. Each helper is called with an empty-string argument. Null fields appear as the text
     * null, and lists appear through their own toString. The field order here differs from both
     * the declaration order and the equals order.
     */
    public String toString() {
        return ThreadPoolUtil.throws_("") + this.getElement_name() + ExtractConfigField.for_("") + this.getExtract_type()
                + ThreadPoolUtil.throws_("") + this.getIndex_trend() + ExtractConfigField.for_("") + this.getSim_str()
                + ThreadPoolUtil.throws_("") + this.getSim_rate() + ExtractConfigField.for_("") + this.getIndex_start()
                + ThreadPoolUtil.throws_("") + this.getIndex_end() + ExtractConfigField.for_("") + this.getRow_skip()
                + ThreadPoolUtil.throws_("") + this.getTarget_row() + ExtractConfigField.for_("") + this.getRegex()
                + ThreadPoolUtil.throws_("") + this.getPattern() + ExtractConfigField.for_("") + this.getSpecify_table()
                + ThreadPoolUtil.throws_("") + this.getCell_keyword() + ExtractConfigField.for_("") + this.getRight_move()
                + ThreadPoolUtil.throws_("") + this.getDown_move() + ExtractConfigField.for_("") + this.getCell_pattern()
                + ThreadPoolUtil.throws_("") + this.getId() + ExtractConfigField.for_("") + this.getHandleType()
                + ThreadPoolUtil.throws_("") + this.getKey() + ExtractConfigField.for_("") + this.getText_pattern()
                + ThreadPoolUtil.throws_("") + this.getText_process() + ExtractConfigField.for_("") + this.getReplace()
                + ThreadPoolUtil.throws_("") + this.getTarget_way() + ExtractConfigField.for_("") + this.getSkip_way()
                + ThreadPoolUtil.throws_("") + this.getRightMoveFlag() + ExtractConfigField.for_("") + this.getDownMoveFlag()
                + ThreadPoolUtil.throws_("") + this.getFromTabFlag() + ExtractConfigField.for_("");
    }

    /**
     * Lets a subclass refuse equality with this type by overriding this method. equals calls it on
     * the other object, so both sides must accept each other.
     */
    protected boolean canEqual(Object other) {
        return other instanceof OcrTextConfig;
    }

    /**
     * Compares all 27 fields in a fixed order and returns false at the first mismatch. A pair
     * counts as equal when both values are null, or when this side's equals accepts the other
     * side. The Double uses Double.equals, so NaN matches NaN, but 0.0 and -0.0 differ.
     */
    public boolean equals(Object o) {
        // The identity check short-cuts the field walk when an instance is compared with itself.
        if (o == this) {
            return true;
        } else if (!(o instanceof OcrTextConfig)) {
            return false;
        } else {
            OcrTextConfig other = (OcrTextConfig)o;
            // This labelled block folds the canEqual check and the sim_rate comparison together.
            // Breaking out means both passed, while the return false statements inside it end the
            // comparison.
            label327: {
                // Asking other.canEqual(this), rather than this.canEqual(other), keeps equality
                // symmetric when a subclass narrows canEqual.
                if (other.canEqual(this)) {
                    Object this$sim_rate = this.getSim_rate();
                    Object other$sim_rate = other.getSim_rate();
                    if (this$sim_rate == null) {
                        if (other$sim_rate == null) {
                            break label327;
                        }
                    } else if (this$sim_rate.equals(other$sim_rate)) {
                        break label327;
                    }

                    return false;
                }

                return false;
            }

            // From here each field follows one pattern: a null on this side requires null on the
            // other, otherwise this side's equals decides. The labelled blocks further down apply
            // the same test with the branches inverted, so a break means the field matched.
            Object this$index_start = this.getIndex_start();
            Object other$index_start = other.getIndex_start();
            if (this$index_start == null) {
                if (other$index_start != null) {
                    return false;
                }
            } else if (!this$index_start.equals(other$index_start)) {
                return false;
            }

            Object this$index_end = this.getIndex_end();
            Object other$index_end = other.getIndex_end();
            if (this$index_end == null) {
                if (other$index_end != null) {
                    return false;
                }
            } else if (!this$index_end.equals(other$index_end)) {
                return false;
            }

            Object this$row_skip = this.getRow_skip();
            Object other$row_skip = other.getRow_skip();
            if (this$row_skip == null) {
                if (other$row_skip != null) {
                    return false;
                }
            } else if (!this$row_skip.equals(other$row_skip)) {
                return false;
            }

            Object this$target_row = this.getTarget_row();
            Object other$target_row = other.getTarget_row();
            if (this$target_row == null) {
                if (other$target_row != null) {
                    return false;
                }
            } else if (!this$target_row.equals(other$target_row)) {
                return false;
            }

            Object this$right_move = this.getRight_move();
            Object other$right_move = other.getRight_move();
            if (this$right_move == null) {
                if (other$right_move != null) {
                    return false;
                }
            } else if (!this$right_move.equals(other$right_move)) {
                return false;
            }

            label300: {
                Object this$down_move = this.getDown_move();
                Object other$down_move = other.getDown_move();
                if (this$down_move == null) {
                    if (other$down_move == null) {
                        break label300;
                    }
                } else if (this$down_move.equals(other$down_move)) {
                    break label300;
                }

                return false;
            }

            Object this$replace = this.getReplace();
            Object other$replace = other.getReplace();
            if (this$replace == null) {
                if (other$replace != null) {
                    return false;
                }
            } else if (!this$replace.equals(other$replace)) {
                return false;
            }

            Object this$element_name = this.getElement_name();
            Object other$element_name = other.getElement_name();
            if (this$element_name == null) {
                if (other$element_name != null) {
                    return false;
                }
            } else if (!this$element_name.equals(other$element_name)) {
                return false;
            }

            label265: {
                Object this$extract_type = this.getExtract_type();
                Object other$extract_type = other.getExtract_type();
                if (this$extract_type == null) {
                    if (other$extract_type == null) {
                        break label265;
                    }
                } else if (this$extract_type.equals(other$extract_type)) {
                    break label265;
                }

                return false;
            }

            label258: {
                Object this$index_trend = this.getIndex_trend();
                Object other$index_trend = other.getIndex_trend();
                if (this$index_trend == null) {
                    if (other$index_trend == null) {
                        break label258;
                    }
                } else if (this$index_trend.equals(other$index_trend)) {
                    break label258;
                }

                return false;
            }

            label251: {
                Object this$sim_str = this.getSim_str();
                Object other$sim_str = other.getSim_str();
                if (this$sim_str == null) {
                    if (other$sim_str == null) {
                        break label251;
                    }
                } else if (this$sim_str.equals(other$sim_str)) {
                    break label251;
                }

                return false;
            }

            Object this$regex = this.getRegex();
            Object other$regex = other.getRegex();
            if (this$regex == null) {
                if (other$regex != null) {
                    return false;
                }
            } else if (!this$regex.equals(other$regex)) {
                return false;
            }

            // List fields are compared element by element and in order through List.equals. For
            // example, a list of a then b does not equal a list of b then a.
            Object this$pattern = this.getPattern();
            Object other$pattern = other.getPattern();
            if (this$pattern == null) {
                if (other$pattern != null) {
                    return false;
                }
            } else if (!this$pattern.equals(other$pattern)) {
                return false;
            }

            Object this$specify_table = this.getSpecify_table();
            Object other$specify_table = other.getSpecify_table();
            if (this$specify_table == null) {
                if (other$specify_table != null) {
                    return false;
                }
            } else if (!this$specify_table.equals(other$specify_table)) {
                return false;
            }

            label223: {
                Object this$cell_keyword = this.getCell_keyword();
                Object other$cell_keyword = other.getCell_keyword();
                if (this$cell_keyword == null) {
                    if (other$cell_keyword == null) {
                        break label223;
                    }
                } else if (this$cell_keyword.equals(other$cell_keyword)) {
                    break label223;
                }

                return false;
            }

            label216: {
                Object this$cell_pattern = this.getCell_pattern();
                Object other$cell_pattern = other.getCell_pattern();
                if (this$cell_pattern == null) {
                    if (other$cell_pattern == null) {
                        break label216;
                    }
                } else if (this$cell_pattern.equals(other$cell_pattern)) {
                    break label216;
                }

                return false;
            }

            Object this$id = this.getId();
            Object other$id = other.getId();
            if (this$id == null) {
                if (other$id != null) {
                    return false;
                }
            } else if (!this$id.equals(other$id)) {
                return false;
            }

            label202: {
                Object this$handleType = this.getHandleType();
                Object other$handleType = other.getHandleType();
                if (this$handleType == null) {
                    if (other$handleType == null) {
                        break label202;
                    }
                } else if (this$handleType.equals(other$handleType)) {
                    break label202;
                }

                return false;
            }

            Object this$key = this.getKey();
            Object other$key = other.getKey();
            if (this$key == null) {
                if (other$key != null) {
                    return false;
                }
            } else if (!this$key.equals(other$key)) {
                return false;
            }

            Object this$text_pattern = this.getText_pattern();
            Object other$text_pattern = other.getText_pattern();
            if (this$text_pattern == null) {
                if (other$text_pattern != null) {
                    return false;
                }
            } else if (!this$text_pattern.equals(other$text_pattern)) {
                return false;
            }

            Object this$text_process = this.getText_process();
            Object other$text_process = other.getText_process();
            if (this$text_process == null) {
                if (other$text_process != null) {
                    return false;
                }
            } else if (!this$text_process.equals(other$text_process)) {
                return false;
            }

            label153: {
                Object this$target_way = this.getTarget_way();
                Object other$target_way = other.getTarget_way();
                if (this$target_way == null) {
                    if (other$target_way == null) {
                        break label153;
                    }
                } else if (this$target_way.equals(other$target_way)) {
                    break label153;
                }

                return false;
            }

            Object this$skip_way = this.getSkip_way();
            Object other$skip_way = other.getSkip_way();
            if (this$skip_way == null) {
                if (other$skip_way != null) {
                    return false;
                }
            } else if (!this$skip_way.equals(other$skip_way)) {
                return false;
            }

            label139: {
                Object this$rightMoveFlag = this.getRightMoveFlag();
                Object other$rightMoveFlag = other.getRightMoveFlag();
                if (this$rightMoveFlag == null) {
                    if (other$rightMoveFlag == null) {
                        break label139;
                    }
                } else if (this$rightMoveFlag.equals(other$rightMoveFlag)) {
                    break label139;
                }

                return false;
            }

            Object this$downMoveFlag = this.getDownMoveFlag();
            Object other$downMoveFlag = other.getDownMoveFlag();
            if (this$downMoveFlag == null) {
                if (other$downMoveFlag != null) {
                    return false;
                }
            } else if (!this$downMoveFlag.equals(other$downMoveFlag)) {
                return false;
            }

            Object this$fromTabFlag = this.getFromTabFlag();
            Object other$fromTabFlag = other.getFromTabFlag();
            if (this$fromTabFlag == null) {
                if (other$fromTabFlag != null) {
                    return false;
                }
            } else if (!this$fromTabFlag.equals(other$fromTabFlag)) {
                return false;
            }

            // Reached only when every one of the 27 fields matched.
            return true;
        }
    }

    /**
     * Combines the same 27 getter values, in the same order as equals, so equal instances always
     * hash alike. Each step multiplies the running result by 59 and adds the field's hash, or 43
     * when the field is null, with int overflow wrapping silently. For example, if sim_rate were
     * null the first step would give 1*59+43 = 102.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $sim_rate = this.getSim_rate();
        result = result * 59 + ($sim_rate == null ? 43 : $sim_rate.hashCode());
        Object $index_start = this.getIndex_start();
        result = result * 59 + ($index_start == null ? 43 : $index_start.hashCode());
        Object $index_end = this.getIndex_end();
        result = result * 59 + ($index_end == null ? 43 : $index_end.hashCode());
        Object $row_skip = this.getRow_skip();
        // An Integer hashes to its own value, so the default row_skip of 0 adds 0 at this step.
        // The default empty strings further down also hash to 0, while a null adds 43, so null and
        // empty contribute differently.
        result = result * 59 + ($row_skip == null ? 43 : $row_skip.hashCode());
        Object $target_row = this.getTarget_row();
        result = result * 59 + ($target_row == null ? 43 : $target_row.hashCode());
        Object $right_move = this.getRight_move();
        result = result * 59 + ($right_move == null ? 43 : $right_move.hashCode());
        Object $down_move = this.getDown_move();
        result = result * 59 + ($down_move == null ? 43 : $down_move.hashCode());
        Object $replace = this.getReplace();
        // Boolean.hashCode gives 1237 for false and 1231 for true, so the default replace adds
        // 1237 here.
        result = result * 59 + ($replace == null ? 43 : $replace.hashCode());
        Object $element_name = this.getElement_name();
        result = result * 59 + ($element_name == null ? 43 : $element_name.hashCode());
        Object $extract_type = this.getExtract_type();
        result = result * 59 + ($extract_type == null ? 43 : $extract_type.hashCode());
        Object $index_trend = this.getIndex_trend();
        result = result * 59 + ($index_trend == null ? 43 : $index_trend.hashCode());
        Object $sim_str = this.getSim_str();
        result = result * 59 + ($sim_str == null ? 43 : $sim_str.hashCode());
        Object $regex = this.getRegex();
        result = result * 59 + ($regex == null ? 43 : $regex.hashCode());
        Object $pattern = this.getPattern();
        result = result * 59 + ($pattern == null ? 43 : $pattern.hashCode());
        Object $specify_table = this.getSpecify_table();
        result = result * 59 + ($specify_table == null ? 43 : $specify_table.hashCode());
        Object $cell_keyword = this.getCell_keyword();
        result = result * 59 + ($cell_keyword == null ? 43 : $cell_keyword.hashCode());
        Object $cell_pattern = this.getCell_pattern();
        result = result * 59 + ($cell_pattern == null ? 43 : $cell_pattern.hashCode());
        Object $id = this.getId();
        result = result * 59 + ($id == null ? 43 : $id.hashCode());
        Object $handleType = this.getHandleType();
        result = result * 59 + ($handleType == null ? 43 : $handleType.hashCode());
        Object $key = this.getKey();
        result = result * 59 + ($key == null ? 43 : $key.hashCode());
        Object $text_pattern = this.getText_pattern();
        result = result * 59 + ($text_pattern == null ? 43 : $text_pattern.hashCode());
        Object $text_process = this.getText_process();
        result = result * 59 + ($text_process == null ? 43 : $text_process.hashCode());
        Object $target_way = this.getTarget_way();
        result = result * 59 + ($target_way == null ? 43 : $target_way.hashCode());
        Object $skip_way = this.getSkip_way();
        result = result * 59 + ($skip_way == null ? 43 : $skip_way.hashCode());
        Object $rightMoveFlag = this.getRightMoveFlag();
        result = result * 59 + ($rightMoveFlag == null ? 43 : $rightMoveFlag.hashCode());
        Object $downMoveFlag = this.getDownMoveFlag();
        result = result * 59 + ($downMoveFlag == null ? 43 : $downMoveFlag.hashCode());
        Object $fromTabFlag = this.getFromTabFlag();
        result = result * 59 + ($fromTabFlag == null ? 43 : $fromTabFlag.hashCode());
        // A field added to hashCode but not to equals would let two equal instances hash
        // differently. New fields therefore go into both methods together.
        return result;
    }
}
