/*
 * Holds the settings for extracting a chapter from a Word file: a text to match and an int handle
 * method. equals and hashCode both use exactly these two fields, and toString prints handleMethod
 * before matchText, each wrapped in separator strings from helper calls.
 */
package com.garnedor.idp.extract.domain.dto.extractconfigOld.word;

import com.garnedor.idp.extract.domain.dto.ExtractOption;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.restTemplate.request.PDFRequest;

/**
 * word文件中的章节抽取
 */
public class WordChapterConfig extends ExtractConfig {
	// 匹配文本
	private String matchText;
	// 操作方式
	private int handleMethod;


	@Override
	public boolean equals(final Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof WordChapterConfig)) {
			return false;
		}
		final WordChapterConfig other1 = (WordChapterConfig) other;
		// The nested conditionals return false when canEqual refuses or handleMethod differs.
		// Otherwise matchText decides, and two null values count as equal.
		return !other1.canEqual(this)
				? false
				: (this.getHandleMethod() != other1.getHandleMethod()
						? false
						: !((this.getMatchText() == null)
								? (other1.getMatchText() != null)
								: !this.getMatchText().equals(other1.getMatchText())));
	}


	@Override
	public String toString() {
		return PDFRequest.strictfp_("")
				+ this.getHandleMethod()
				+ ExtractOption.break_("")
				+ this.getMatchText()
				+ PDFRequest.strictfp_("");
	}

	@Override
	protected boolean canEqual(final Object other) {
		return other instanceof WordChapterConfig;
	}

	public String getMatchText() {
		return this.matchText;
	}

	public int getHandleMethod() {
		return this.handleMethod;
	}

	public void setHandleMethod(final int handleMethod) {
		this.handleMethod = handleMethod;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		// For example, handleMethod 2 with a null matchText gives 1*59+2 = 61, then 61*59+43 =
		// 3642.
		result = result * PRIME + this.getHandleMethod();
		final Object $matchText = this.getMatchText();
		result = result * PRIME + (($matchText == null) ? 43 : $matchText.hashCode());
		return result;
	}

	public void setMatchText(final String matchText) {
		this.matchText = matchText;
	}


}
