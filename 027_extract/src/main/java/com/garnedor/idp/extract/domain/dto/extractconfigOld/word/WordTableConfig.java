/*
 * Holds the settings for extracting from a table in a Word file, namely the list of cell names to
 * extract. equals and hashCode depend on that list alone, so two configs match when their lists
 * hold equal names in the same order.
 */
package com.garnedor.idp.extract.domain.dto.extractconfigOld.word;

import com.garnedor.idp.extract.domain.dto.ExtractDelDto;
import com.garnedor.idp.extract.domain.dto.ExtractOption;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;

import java.util.List;

/**
 * word文件表格抽取的配置类
 */
public class WordTableConfig extends ExtractConfig {

	// 抽取内容
	private List<String> cellNames;


	@Override
	public boolean equals(final Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof WordTableConfig)) {
			return false;
		}
		final WordTableConfig other1 = (WordTableConfig) other;
		// List equality is delegated to the list's own equals, after canEqual on the other object
		// has accepted this one. A null list only equals another null list.
		return (other1.canEqual(this))
				&& !((this.getCellNames() == null)
						? (other1.getCellNames() != null)
						: !this.getCellNames().equals(other1.getCellNames()));
	}

	@Override
	protected boolean canEqual(final Object other) {
		return other instanceof WordTableConfig;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $cellNames = this.getCellNames();
		// A null list hashes to 1*59+43 = 102. Otherwise the list's own hashCode is used, so it
		// changes whenever the list's contents change.
		result = result * PRIME + (($cellNames == null) ? 43 : $cellNames.hashCode());
		return result;
	}

	/**
	 * Stores the given list reference as it is, so later changes the caller makes to that list
	 * show up in equals, hashCode and toString.
	 */
	public void setCellNames(final List<String> cellNames) {
		this.cellNames = cellNames;
	}

	public List<String> getCellNames() {
		return this.cellNames;
	}

	@Override
	public String toString() {
		return ExtractDelDto.float_("")
				+ this.getCellNames()
				+ ExtractOption.break_("");
	}


}
