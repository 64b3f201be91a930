/*
 * Applies border styles from ExtractSettings to every table reached while walking a docx4j
 * document tree. correct recurses through paragraphs, content controls, hyperlinks and JAXB
 * wrappers until it meets a Tbl. There it writes the table-level borders, then builds a
 * five-character position pattern for each cell and passes it to applyCellBorderPattern. That
 * method starts each cell with the inner borders from prepareCellBorders, then lets edge,
 * title-row and second-row settings overwrite single sides. Every setting is used only when both
 * its style and width are non-blank; otherwise the existing border stays.
 */
package com.garnedor.idp.style.review.correct.docx4j.modify;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.word.docx.util.ResetTableNameUtil;

import java.math.BigInteger;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBElement;

import org.docx4j.jaxb.Context;
import org.docx4j.wml.CTBorder;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.STBorder;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.SdtContentBlock;
import org.docx4j.wml.SdtRun;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.TblBorders;
import org.docx4j.wml.TblPr;
import org.docx4j.wml.Tc;
import org.docx4j.wml.TcPr;
import org.docx4j.wml.TcPrInner;
import org.docx4j.wml.Tr;

/**
 * 表格边框校正类
 * 该类用于根据给定的提取设置来调整表格的边框样式，包括外边框和内边框的样式调整。
 */
public class TableBorderModify {

	/**
	 * Shared docx4j factory used to create every TblPr, TblBorders, TcPr, TcBorders and CTBorder
	 * that this class attaches to the document.
	 */
	private static final ObjectFactory FACTORY = Context.getWmlObjectFactory();

	/**
	 * 根据提供的ExtractSettings配置来应用表格边框样式。此方法检查对象是否为表格类型，
	 * 并据此设置表格的边框格式。如果未找到表格属性（TblPr）或边框属性（TblBorders），
	 * 则会创建并设置新的属性对象。
	 *
	 * @param obj 待处理的对象，期望为表格类型
	 * @param ex 包含表格边框样式配置信息的对象
	 */
	private static void applyTableBorders(Object obj, ExtractSettings ex) {
		// Anything other than a table is ignored, so callers may pass arbitrary content objects.
		if (!(obj instanceof Tbl)) return;
		Tbl table = (Tbl) obj;
		TblPr tblPr = table.getTblPr();
		// Missing property containers are created and attached before use, so the setters below
		// always write into the table's live properties.
		if (tblPr == null) {
			tblPr = FACTORY.createTblPr();
			table.setTblPr(tblPr);
		}
		TblBorders borders = tblPr.getTblBorders();
		if (borders == null) {
			borders = FACTORY.createTblBorders();
			tblPr.setTblBorders(borders);
		}
		if (StringUtils.isNotBlank(ex.getZwbbkOuterTopBorderStyle()) && StringUtils.isNotBlank(ex.getZwbbkOuterTopBorderWidth())) {
			borders.setTop(createBorder(ex.getZwbbkOuterTopBorderStyle(), ex.getZwbbkOuterTopBorderWidth()));
		}
		if (StringUtils.isNotBlank(ex.getZwbbkOuterBottomBorderStyle()) && StringUtils.isNotBlank(ex.getZwbbkOuterBottomBorderWidth())) {
			borders.setBottom(createBorder(ex.getZwbbkOuterBottomBorderStyle(), ex.getZwbbkOuterBottomBorderWidth()));
		}
		if (StringUtils.isNotBlank(ex.getZwbbkOuterLeftBorderStyle()) && StringUtils.isNotBlank(ex.getZwbbkOuterLeftBorderWidth())) {
			borders.setLeft(createBorder(ex.getZwbbkOuterLeftBorderStyle(), ex.getZwbbkOuterLeftBorderWidth()));
		}
		if (StringUtils.isNotBlank(ex.getZwbbkOuterRightBorderStyle()) && StringUtils.isNotBlank(ex.getZwbbkOuterRightBorderWidth())) {
			borders.setRight(createBorder(ex.getZwbbkOuterRightBorderStyle(), ex.getZwbbkOuterRightBorderWidth()));
		}
		if (StringUtils.isNotBlank(ex.getZwbbkInnerHBorderStyle()) && StringUtils.isNotBlank(ex.getZwbbkInnerHBorderWidth())) {
			borders.setInsideH(createBorder(ex.getZwbbkInnerHBorderStyle(), ex.getZwbbkInnerHBorderWidth()));
		}
		if (StringUtils.isNotBlank(ex.getZwbbkInnerVBorderStyle()) && StringUtils.isNotBlank(ex.getZwbbkInnerVBorderWidth())) {
			borders.setInsideV(createBorder(ex.getZwbbkInnerVBorderStyle(), ex.getZwbbkInnerVBorderWidth()));
		}
		// This runs after the outer-top step, so when both title-row top settings are present they
		// replace the top border set just above.
		if (StringUtils.isNotBlank(ex.getZwbbkbtOuterTopBorderStyle()) && StringUtils.isNotBlank(ex.getZwbbkbtOuterTopBorderWidth())) {
			borders.setTop(createBorder(ex.getZwbbkbtOuterTopBorderStyle(), ex.getZwbbkbtOuterTopBorderWidth()));
		}
	}
	
	/**
	 * 准备单元格的边框样式。如果单元格属性和边框属性不存在，则创建它们。
	 * 根据提供的ExtractSettings配置，设置单元格的内边框样式。
	 *
	 * @param tc     单元格元素
	 * @param ex     包含边框设置的配置对象
	 * @return       单元格边框对象TcPrInner.TcBorders，用于后续设置具体边框样式
	 */
	private static TcPrInner.TcBorders prepareCellBorders(Tc tc, ExtractSettings ex) {
		// Missing TcPr and TcBorders are created and attached, so the returned borders object is
		// always part of the cell and can be changed by the caller.
		TcPr tcPr = tc.getTcPr();
		if (tcPr == null) {
			tcPr = FACTORY.createTcPr();
			tc.setTcPr(tcPr);
		}
		TcPrInner.TcBorders tcBorders = tcPr.getTcBorders();
		if (tcBorders == null) {
			tcBorders = FACTORY.createTcPrInnerTcBorders();
			tcPr.setTcBorders(tcBorders);
		}
		// Every cell gets the inner horizontal style on both top and bottom and the inner vertical
		// style on both left and right. Edge rules applied afterwards override only the sides that
		// touch the table boundary or the title row.
		if (StringUtils.isNotBlank(ex.getZwbbkInnerHBorderStyle()) && StringUtils.isNotBlank(ex.getZwbbkInnerHBorderWidth())) {
			tcBorders.setTop(createBorder(ex.getZwbbkInnerHBorderStyle(), ex.getZwbbkInnerHBorderWidth()));
			tcBorders.setBottom(createBorder(ex.getZwbbkInnerHBorderStyle(), ex.getZwbbkInnerHBorderWidth()));
		}
		if (StringUtils.isNotBlank(ex.getZwbbkInnerVBorderStyle()) && StringUtils.isNotBlank(ex.getZwbbkInnerVBorderWidth())) {
			tcBorders.setLeft(createBorder(ex.getZwbbkInnerVBorderStyle(), ex.getZwbbkInnerVBorderWidth()));
			tcBorders.setRight(createBorder(ex.getZwbbkInnerVBorderStyle(), ex.getZwbbkInnerVBorderWidth()));
		}
		return tcBorders;
	}
	
	/**
	 * 根据给定的边框模式和设置来应用单元格的边框样式
	 *
	 * @param tc 要应用边框样式的单元格
	 * @param ex 包含边框样式设置的提取设置对象
	 * @param pattern 描述边框应用模式的字符串，每个字符代表单元格不同部分的边框应用状态
	 */
	private static void applyCellBorderPattern(Tc tc, ExtractSettings ex, String pattern) {
		// Only an exact five-character pattern is processed; any other length leaves the cell
		// untouched, including its inner borders.
		if (pattern.length() != 5) return; // 如果模式字符串长度不为5，则直接返回
		
		// Inner borders are written first so that the position-specific rules below can overwrite
		// them.
		TcPrInner.TcBorders tcBorders = prepareCellBorders(tc, ex); // 准备单元格的边框对象
		
		// 根据模式字符串的第一个字符（首行），应用上边框及标题行的边框样式
		if (pattern.charAt(0) == '1') {
			if (StringUtils.isNotBlank(ex.getZwbbkOuterTopBorderStyle()) && StringUtils.isNotBlank(ex.getZwbbkOuterTopBorderWidth())) {
				tcBorders.setTop(createBorder(ex.getZwbbkOuterTopBorderStyle(), ex.getZwbbkOuterTopBorderWidth()));
			}
			// Title-row settings are checked after the plain outer top, so they win when both are
			// configured.
			if (StringUtils.isNotBlank(ex.getZwbbkbtOuterTopBorderStyle()) && StringUtils.isNotBlank(ex.getZwbbkbtOuterTopBorderWidth())) {
				tcBorders.setTop(createBorder(ex.getZwbbkbtOuterTopBorderStyle(), ex.getZwbbkbtOuterTopBorderWidth()));
			}
			if (StringUtils.isNotBlank(ex.getZwbbkbtOuterBottomBorderStyle()) && StringUtils.isNotBlank(ex.getZwbbkbtOuterBottomBorderWidth())) {
				tcBorders.setBottom(createBorder(ex.getZwbbkbtOuterBottomBorderStyle(), ex.getZwbbkbtOuterBottomBorderWidth()));
			}
			if (StringUtils.isNotBlank(ex.getZwbbkbtInnerVBorderStyle()) && StringUtils.isNotBlank(ex.getZwbbkbtInnerVBorderWidth())) {
				tcBorders.setLeft(createBorder(ex.getZwbbkbtInnerVBorderStyle(), ex.getZwbbkbtInnerVBorderWidth()));
				tcBorders.setRight(createBorder(ex.getZwbbkbtInnerVBorderStyle(), ex.getZwbbkbtInnerVBorderWidth()));
			}
		}
		
		// 根据模式字符串的第二个字符，应用下边框的样式
		if (pattern.charAt(1) == '1') {
			if (StringUtils.isNotBlank(ex.getZwbbkOuterBottomBorderStyle()) && StringUtils.isNotBlank(ex.getZwbbkOuterBottomBorderWidth())) {
				tcBorders.setBottom(createBorder(ex.getZwbbkOuterBottomBorderStyle(), ex.getZwbbkOuterBottomBorderWidth()));
			}
		}
		
		// 根据模式字符串的第三个字符，应用左边框的样式
		if (pattern.charAt(2) == '1') {
			if (StringUtils.isNotBlank(ex.getZwbbkOuterLeftBorderStyle()) && StringUtils.isNotBlank(ex.getZwbbkOuterLeftBorderWidth())) {
				tcBorders.setLeft(createBorder(ex.getZwbbkOuterLeftBorderStyle(), ex.getZwbbkOuterLeftBorderWidth()));
			}
			// For a first-row cell in the first column, the title-row left border replaces the
			// outer left border just set.
			if (pattern.charAt(0) == '1') {
				if (StringUtils.isNotBlank(ex.getZwbbkbtOuterLeftBorderStyle()) && StringUtils.isNotBlank(ex.getZwbbkbtOuterLeftBorderWidth())) {
					tcBorders.setLeft(createBorder(ex.getZwbbkbtOuterLeftBorderStyle(), ex.getZwbbkbtOuterLeftBorderWidth()));
				}
			}
		}
		
		// 根据模式字符串的第四个字符，应用右边框的样式
		if (pattern.charAt(3) == '1') {
			if (StringUtils.isNotBlank(ex.getZwbbkOuterRightBorderStyle()) && StringUtils.isNotBlank(ex.getZwbbkOuterRightBorderWidth())) {
				tcBorders.setRight(createBorder(ex.getZwbbkOuterRightBorderStyle(), ex.getZwbbkOuterRightBorderWidth()));
			}
			if (pattern.charAt(0) == '1') {
				if (StringUtils.isNotBlank(ex.getZwbbkbtOuterRightBorderStyle()) && StringUtils.isNotBlank(ex.getZwbbkbtOuterRightBorderWidth())) {
					tcBorders.setRight(createBorder(ex.getZwbbkbtOuterRightBorderStyle(), ex.getZwbbkbtOuterRightBorderWidth()));
				}
			}
		}
		
		// 根据模式字符串的第五个字符（第二行），将标题行的下边框样式应用到单元格上边框
		if (pattern.charAt(4) == '1') {
			// A second-row cell takes the title row's bottom style as its top, so the shared edge
			// below the title row looks the same from both rows.
			if (StringUtils.isNotBlank(ex.getZwbbkbtOuterBottomBorderStyle()) && StringUtils.isNotBlank(ex.getZwbbkbtOuterBottomBorderWidth())) {
				tcBorders.setTop(createBorder(ex.getZwbbkbtOuterBottomBorderStyle(), ex.getZwbbkbtOuterBottomBorderWidth()));
			}
		}
	}

	/**
	 * 根据指定的样式和宽度创建一个边框对象。
	 *
	 * @param lineType 边框的样式类型，例如：single、double等，无法识别时使用single。
	 * @param width 边框的宽度，以点(pt)为单位。
	 * @return 返回创建的边框对象。
	 */
	public static CTBorder createBorder(String lineType, String width) {
		// The style goes through STBorder.fromValue, and any exception there, such as an unknown
		// name, falls back to SINGLE.
		CTBorder border = FACTORY.createCTBorder();
		try {
			border.setVal(STBorder.fromValue(lineType));
		} catch (Exception e) {
			border.setVal(STBorder.SINGLE);
		}
		// The size is expressed in eighths of a point, so the point width is multiplied by 8 and
		// truncated. For example, "1.5" gives 12 and "0.3" gives 2. A width that
		// Double.parseDouble cannot read makes the call throw.
		border.setSz(BigInteger.valueOf((long)(Double.parseDouble(width) * 8)));
		return border;
	}

	/**
	 * 根据提取的设置，递归地校正文档中的元素。
	 *
	 * @param obj 要校正的对象，可以是段落、表格、文本运行等元素。
	 * @param ex 包含提取设置信息的对象，用于指导校正过程。
	 */
	public static void correct(Object obj, ExtractSettings ex) {
		// Container types are unwrapped recursively until a table is reached. Objects of any other
		// type end the recursion without change.
		if (obj instanceof P) {
			// 处理段落对象
			for (Object child: ((P) obj).getContent()) {
				correct(child, ex);
			}
		} else if (obj instanceof SdtBlock) {
			// 处理结构化文档标签块对象
			for (Object child: ((SdtBlock) obj).getSdtContent().getContent()) {
				correct(child, ex);
			}
		} else if (obj instanceof SdtContentBlock) {
			// 处理结构化文档标签内容块对象
			for (Object child: ((SdtContentBlock) obj).getContent()) {
				correct(child, ex);
			}
		} else if (obj instanceof SdtRun) {
			// 处理结构化文档标签运行对象
			for (Object child: ((SdtRun) obj).getSdtContent().getContent()) {
				correct(child, ex);
			}
		} else if (obj instanceof P.Hyperlink) {
			// 处理超链接对象
			for (Object child: ((P.Hyperlink) obj).getContent()) {
				correct(child, ex);
			}
		} else if (obj instanceof JAXBElement) {
			// 递归校正JAXB元素对象内部的值
			correct(((JAXBElement<?>) obj).getValue(), ex);
		} else if (obj instanceof Tbl) {
			// 处理表格对象
			applyTableBorders(obj, ex);
			// Only direct Tr children count as rows, so the index i, taken within this filtered
			// list, decides first, last and second row.
			Tbl table = (Tbl) obj;
			List<Object> rowList = table.getContent().stream()
					.filter(item -> item instanceof Tr)
					.collect(Collectors.toList());
			for (int i = 0; i < rowList.size(); i++) {
				// 处理表格的行对象
				if (rowList.get(i) instanceof Tr) {
					Tr row = (Tr) rowList.get(i);
					// Cells may appear either directly or wrapped in a JAXBElement. Both are kept
					// so that j and the list size reflect every cell in the row.
					List<Object> cellList = row.getContent().stream()
							.filter(content -> {
								if (content instanceof Tc) {
									return true;
								} else if (content instanceof JAXBElement) {
									JAXBElement<?> element = (JAXBElement<?>) content;
									if (element.getValue() instanceof Tc) {
										return true;
									}
								}
								return false;
							}).collect(Collectors.toList());
					for (int j = 0; j < cellList.size(); j++) {
						Object obj_ = cellList.get(j);
						if (obj_ instanceof JAXBElement) {
							obj_ = ((JAXBElement<?>) obj_).getValue();
						}
						if (obj_ instanceof Tc) {
							// 处理表格的单元格对象，根据提取设置应用边框样式
							Tc tc = (Tc) obj_;
							// The pattern positions mean, in order: first row, last row, first
							// column, last column and second row. A matching position gets '1';
							// the others get ResetTableNameUtil.finally_(""). For example, in a
							// one-row table the single row is both the first and the last row, so
							// positions 0 and 1 are both '1'.
							String pattern = "";
							if (i == 0) {
								pattern += "1";
							} else {
								pattern += ResetTableNameUtil.finally_("");
							}
							if (i == rowList.size() - 1) {
								pattern += "1";
							} else {
								pattern += ResetTableNameUtil.finally_("");
							}
							if (j == 0) {
								pattern += "1";
							} else {
								pattern += ResetTableNameUtil.finally_("");
							}
							if (j == cellList.size() - 1) {
								pattern += "1";
							} else {
								pattern += ResetTableNameUtil.finally_("");
							}
							if (i == 1) {
								pattern += "1";
							} else {
								pattern += ResetTableNameUtil.finally_("");
							}
							// The cells' own content is not visited here; only the borders are
							// changed.
							applyCellBorderPattern(tc, ex, pattern);
						}
					}
				}
			}
		}
	}

}
