/*
 * Holds the settings for extracting a basic-typed value from a Word file: start and end regexes
 * with int offsets, a source, a match regex, a basic text, and x and y offsets. It is a plain bean
 * filled through setters. equals, hashCode and toString all read the same nine fields through
 * their getters, so a new field has to be added to each of the three to keep them consistent.
 */
package com.garnedor.idp.extract.domain.dto.extractconfigOld.word;

import com.garnedor.idp.extract.domain.dto.ExtractOption;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.util.ThreadPoolUtil;

/**
 * word文件中的基础类型实体
 */
public class WordBasicTypeConfig extends ExtractConfig {
	private String startRegex;
	private String endRegex;
	private String source;
	private String regex;
	private String basicText;
	private int startOffset = 0;
	private int endOffset = 0;
	/**
	 * xOffset and yOffset are boxed, so unlike startOffset and endOffset they can be set to null,
	 * and equals, hashCode and toString all handle that case.
	 */
	private Integer xOffset = 0;
	private Integer yOffset = 0;

	/**
	 * equals calls this on the other object, so a subclass that overrides it to require its own
	 * type will not compare equal to a plain WordBasicTypeConfig in either direction.
	 */
	@Override
	protected boolean canEqual(final Object other) {
		return other instanceof WordBasicTypeConfig;
	}

	public String getRegex() {
		return this.regex;
	}

	public void setStartRegex(final String startRegex) {
		this.startRegex = startRegex;
	}

	public String getBasicText() {
		return this.basicText;
	}

	public Integer getXOffset() {
		return this.xOffset;
	}

	public void setSource(final String source) {
		this.source = source;
	}

	public void setXOffset(final Integer xOffset) {
		this.xOffset = xOffset;
	}

	public String getStartRegex() {
		return this.startRegex;
	}

	public void setStartOffset(final int startOffset) {
		this.startOffset = startOffset;
	}

	public String getSource() {
		return this.source;
	}

	public int getStartOffset() {
		return this.startOffset;
	}

	public void setRegex(final String regex) {
		this.regex = regex;
	}

	public String getEndRegex() {
		return this.endRegex;
	}

	public void setBasicText(final String basicText) {
		this.basicText = basicText;
	}

	public void setYOffset(final Integer yOffset) {
		this.yOffset = yOffset;
	}

	public Integer getYOffset() {
		return this.yOffset;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		// Fields are folded in the same order that equals checks them, each step multiplying by 59
		// and adding the field's hash, with int arithmetic wrapping on overflow. With all four
		// offsets at 0, the first four steps give 59, 3481, 205379 and 12117361, since an Integer
		// hashes to its own value.
		result = result * PRIME + this.getStartOffset();
		result = result * PRIME + this.getEndOffset();
		final Object $xOffset = this.getXOffset();
		// A null boxed or String field adds the fixed value 43 instead of calling hashCode on
		// null.
		result = result * PRIME + (($xOffset == null) ? 43 : $xOffset.hashCode());
		final Object $yOffset = this.getYOffset();
		result = result * PRIME + (($yOffset == null) ? 43 : $yOffset.hashCode());
		final Object $startRegex = this.getStartRegex();
		result = result * PRIME + (($startRegex == null) ? 43 : $startRegex.hashCode());
		final Object $endRegex = this.getEndRegex();
		result = result * PRIME + (($endRegex == null) ? 43 : $endRegex.hashCode());
		final Object $source = this.getSource();
		result = result * PRIME + (($source == null) ? 43 : $source.hashCode());
		final Object $regex = this.getRegex();
		result = result * PRIME + (($regex == null) ? 43 : $regex.hashCode());
		final Object $basicText = this.getBasicText();
		result = result * PRIME + (($basicText == null) ? 43 : $basicText.hashCode());
		return result;
	}

	public void setEndRegex(final String endRegex) {
		this.endRegex = endRegex;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof WordBasicTypeConfig)) {
			return false;
		}
		final WordBasicTypeConfig other = (WordBasicTypeConfig) o;
		if (!other.canEqual(this)) {
			return false;
		}
		// The primitive offsets are compared with != first. After that, each object field counts
		// as equal when both sides are null or when its equals returns true.
		if (this.getStartOffset() != other.getStartOffset()) {
			return false;
		}
		if (this.getEndOffset() != other.getEndOffset()) {
			return false;
		}
		final Object this$xOffset = this.getXOffset();
		final Object other$xOffset = other.getXOffset();
		if ((this$xOffset == null) ? other$xOffset != null : !this$xOffset.equals(other$xOffset)) {
			return false;
		}
		final Object this$yOffset = this.getYOffset();
		final Object other$yOffset = other.getYOffset();
		if ((this$yOffset == null) ? other$yOffset != null : !this$yOffset.equals(other$yOffset)) {
			return false;
		}
		final Object this$startRegex = this.getStartRegex();
		final Object other$startRegex = other.getStartRegex();
		if ((this$startRegex == null) ? other$startRegex != null : !this$startRegex.equals(other$startRegex)) {
			return false;
		}
		final Object this$endRegex = this.getEndRegex();
		final Object other$endRegex = other.getEndRegex();
		if ((this$endRegex == null) ? other$endRegex != null : !this$endRegex.equals(other$endRegex)) {
			return false;
		}
		final Object this$source = this.getSource();
		final Object other$source = other.getSource();
		if ((this$source == null) ? other$source != null : !this$source.equals(other$source)) {
			return false;
		}
		final Object this$regex = this.getRegex();
		final Object other$regex = other.getRegex();
		if ((this$regex == null) ? other$regex != null : !this$regex.equals(other$regex)) {
			return false;
		}
		final Object this$basicText = this.getBasicText();
		final Object other$basicText = other.getBasicText();
		return !((this$basicText == null) ? other$basicText != null : !this$basicText.equals(other$basicText));
	}

	@Override
	public String toString() {
		// Builds the text by alternating field values with separator strings from the two helper
		// calls. Null fields appear as "null" through string concatenation.
		return ExtractOption.break_("")
				+ this.getStartRegex()
				+ ThreadPoolUtil.synchronized_("")
				+ this.getStartOffset()
				+ ExtractOption.break_("")
				+ this.getEndRegex()
				+ ThreadPoolUtil.synchronized_("")
				+ this.getEndOffset()
				+ ExtractOption.break_("")
				+ this.getSource()
				+ ThreadPoolUtil.synchronized_("")
				+ this.getRegex()
				+ ExtractOption.break_("")
				+ this.getBasicText()
				+ ThreadPoolUtil.synchronized_("")
				+ this.getXOffset()
				+ ExtractOption.break_("")
				+ this.getYOffset()
				+ ThreadPoolUtil.synchronized_("");
	}

	public int getEndOffset() {
		return this.endOffset;
	}

	public void setEndOffset(final int endOffset) {
		this.endOffset = endOffset;
	}

	/**
	 * Assigns the same zeros as the field initialisers, so a new instance starts with all four
	 * offsets at 0 and every String field null.
	 */
	public WordBasicTypeConfig() {
		this.endOffset = 0;
		this.xOffset = 0;
		this.yOffset = 0;
	}


}
