/*
 * Turns a docx4j table, which arrives as a JAXBElement wrapping a Tbl, into a WordTableFormatInfo
 * followed by the paragraph records found in its cells. handle first gathers border and alignment
 * settings into a WordTableStyle through readTableStyle. It then walks the rows and cells, working
 * out spans, sizes and each cell's four borders with applyCellBorders, and passes every cell
 * paragraph to a new ParagraphHandler. After all rows are read it resolves vertical merge spans.
 * Only then may mergeTableBorders reduce the per-cell borders to table-level lines through
 * collectHorizontalBorders and collectVerticalBorders, which read those spans.
 */
package com.garnedor.idp.docparse.parser.docx4j.content.handler;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.util.docparse.location.ParaLocation;
import com.garnedor.idp.common.entity.util.docparse.location.TableLocation;
import com.garnedor.idp.docparse.parser.docx4j.DocxConfiguration;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.SpacingProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.BorderLine;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.RuleSettings;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordCellFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordPictureInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordRowFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableBorder;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableBorderFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableStyle;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBElement;

import org.docx4j.XmlUtils;
import org.docx4j.wml.BooleanDefaultTrue;
import org.docx4j.wml.CTBorder;
import org.docx4j.wml.CTCnf;
import org.docx4j.wml.CTHeight;
import org.docx4j.wml.CTTblPrBase;
import org.docx4j.wml.CTTblStylePr;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.R;
import org.docx4j.wml.STHeightRule;
import org.docx4j.wml.STTblStyleOverrideType;
import org.docx4j.wml.Style;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.TblBorders;
import org.docx4j.wml.TblPr;
import org.docx4j.wml.TblWidth;
import org.docx4j.wml.Tc;
import org.docx4j.wml.TcPr;
import org.docx4j.wml.TcPrInner;
import org.docx4j.wml.Tr;
import org.docx4j.wml.TrPr;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 处理表格
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class TableHandler implements ContentHandler {
	
	private static final Logger log = LoggerFactory.getLogger(TableHandler.class);
	
	// 配置信息
    private DocxConfiguration configuration;
    // 表格序号
    private int index = 0;
    

    /**
     * 判断单元格边框宽度是否需要覆盖新的边框
     * @param oldBorder
     * @param newBorder
     */
    private boolean shouldReplaceBorder(WordTableBorder oldBorder, WordTableBorder newBorder) {

        // 若旧边框不为空，新边框为空，则保留旧边框
        if (oldBorder != null && newBorder == null) {
            // True means keep the old border: callers pass the border they already hold as
            // oldBorder and keep it in place of newBorder when this returns true, so a null
            // newBorder keeps the old one.
            return true;
        }
        // A null oldBorder skips every check below and gives false, so the new border wins; from
        // here newBorder is known to be non-null because that case returned above.
        if (oldBorder != null) {
            //单元格样式样式为空设置为当前样式
            if (oldBorder.getStyle() != null && newBorder.getStyle() == null) {
                return true;
            }
            //单元格样式以及其他为空时，设置为当前样式
            if (!WordCellFormatInfo.instanceof_("").equals(oldBorder.getStyle())
                    && WordBaseInfo.continue_("").equals(newBorder.getStyle())) {
                // The old border is kept when its style differs from the
                // WordCellFormatInfo.instanceof_ constant while the new style equals the
                // WordBaseInfo.continue_ constant.
                return true;
            }
            // 旧边框宽度大于新边框宽度，则保留旧边框
            if (oldBorder.getWidth() != null && newBorder.getWidth() == null) {
                return true;
            }
            // The larger width is kept: old 1.5 against new 0.5 returns true, while equal widths
            // fall through to false, so a tie goes to the new border.
            if (oldBorder.getWidth() != null && newBorder.getWidth() != null
                    && oldBorder.getWidth() > newBorder.getWidth()) {
                return true;
            }
        }
        return false;
    }

	/**
	 * 判断是否是纵向合并
	 * @param tc
	 * @return
	 */
    private static boolean isVMergeContinue(Tc tc) {
        // A cell counts as a vertical-merge continuation when its vMerge val is null, which the
        // OOXML standard reads as continue, or equals the WordCellFormatInfo.instanceof_ constant;
        // a missing tcPr or vMerge gives false.
        TcPr pr = tc.getTcPr();
        if (pr == null || pr.getVMerge() == null) {
			return false;
		}
        String val = pr.getVMerge().getVal();
        if (val != null && !WordCellFormatInfo.instanceof_("").equals(val)) {
			return false;
		} else {
			return true;
		}
    }


	/**
	 * 应用表格边框
	 * @param tblBorders
	 * @param borders
	 * @param fromTable 是否是table的border
	 */
	private void applyTableBorders(TblBorders tblBorders, WordTableBorderFormatInfo borders, int fromTable) {
        // 应用表级别的非内部边框,表级别的样式是可以直接配置在表格上的
		applyBorder(tblBorders.getTop(), borders.getTop(), fromTable);
		// Each side is filled only while it is still empty, so the source that readTableStyle
		// applies first (the table's own tblBorders, then its style) decides each side.
		applyBorder(tblBorders.getLeft(), borders.getLeft(), fromTable);
		applyBorder(tblBorders.getBottom(), borders.getBottom(), fromTable);
		applyBorder(tblBorders.getRight(), borders.getRight(), fromTable);
        // 应用表级别的内部边框
		applyBorder(tblBorders.getInsideH(), borders.getInsideH(), fromTable);
		applyBorder(tblBorders.getInsideV(), borders.getInsideV(), fromTable);
	}

	/**
	 * 应用单个边框信息
	 * @param border
	 * @param info
	 * @param fromTable
	 */
    private void applyBorder(CTBorder border, WordTableBorder info, int fromTable) {
        // A side is filled only when it has no style yet and the docx border has a val. Width,
        // style and a fromTable flag are copied, and the flag is true only for fromTable 1. info
        // is dereferenced first, so every side of the target must exist before this call.
        if (info.getStyle() == null && border != null) {
			// 满足直接配置在表格上的样式或者内部boolean控制
			if(border.getVal() != null ) {
				info.setWidth(getBorderWidth(border));
				info.setStyle(getBorderStyle(border));
				info.setFromTable(fromTable == 1? true : false);
			}
        }
	}

	/**
	 * 设置单元格边框
	 * @param cnfValue cnfStyle属性
	 * @param cell
	 * @param tableStyle table的式样
	 * @param tc 单元格对象
	 * @param row
	 * @param col
	 * @param totalRowCount 总行数
	 * @param totalColumnCount 总列数
	 */
    private void applyCellBorders(String cnfValue, WordCellFormatInfo cell, WordTableStyle tableStyle, Tc tc, int row, int col, int totalRowCount, int totalColumnCount) {
        // 单元格默认边框为空
        cell.setTop(new WordTableBorder());
        // All four sides start as fresh objects and each is replaced below by a newly built
        // WordTableBorder, so a cell's side object is never the one held by tableStyle or by
        // another cell.
        cell.setBottom(new WordTableBorder());
        cell.setLeft(new WordTableBorder());
        cell.setRight(new WordTableBorder());

        // 通过位置应用不为空的边框,默认使用表格的insideH和insideV属性进行赋值
        if (row == 0) {
			// Sides come from position: row 0 takes the table top, the last row the bottom, column
			// 0 the left and the last column the right, and every other side takes insideH or
			// insideV. For cell (1,2) of a 3x3 table that gives insideH top and bottom, insideV
			// left and the table right. Positions count Tc elements, so a last cell that spans
			// grid columns still counts as the last column.
			cell.setTop(new WordTableBorder(tableStyle.getTop()));
		} else {
			cell.setTop(new WordTableBorder(tableStyle.getInsideH()));
		}
        if (row == (totalRowCount - 1)) {
			cell.setBottom(new WordTableBorder(tableStyle.getBottom()));
		} else {
			cell.setBottom(new WordTableBorder(tableStyle.getInsideH()));
		}
        if (col == 0) {
			cell.setLeft(new WordTableBorder(tableStyle.getLeft()));
		} else {
			cell.setLeft(new WordTableBorder(tableStyle.getInsideV()));
		}
        if (col == (totalColumnCount - 1)) {
			cell.setRight(new WordTableBorder(tableStyle.getRight()));
		} else {
			cell.setRight(new WordTableBorder(tableStyle.getInsideV()));
		}

        //如果有对齐方式则设置；首先使用表格样式的对齐方式，然后如果存在，使用条件样式的对齐方式
        if(tableStyle.getTextAlignment() != null) {
        	// The table-wide alignment is set first, so a conditional format below, and later the
        	// paragraph alignment in handle, can replace it.
        	cell.setTextAlignment(tableStyle.getTextAlignment());
        }
        // 处理条件样式设置的边框
        if (tableStyle.isSpecialTable()) {
        	// Conditional formats apply only to a table flagged special, and only when the row's
        	// cnfStyle or the cell's own cnfStyle has exactly 12 flag characters; otherwise the
        	// cell keeps its positional borders.
        	if((cnfValue != null && cnfValue.length() == 12) || (tc.getTcPr() != null && tc.getTcPr().getCnfStyle() != null && tc.getTcPr().getCnfStyle().getVal() != null&&tc.getTcPr().getCnfStyle().getVal().length() == 12)) {
        		// 优先使用单元格的cnfStyle
        		String cnfValueFinal = (tc.getTcPr() != null && tc.getTcPr().getCnfStyle() != null && tc.getTcPr().getCnfStyle().getVal() != null&&tc.getTcPr().getCnfStyle().getVal().length() == 12)?tc.getTcPr().getCnfStyle().getVal():WordBaseInfo.continue_("");
        		if(cnfValue != null){
        			//合并行和列属性
        			cnfValueFinal = bitwiseOr(cnfValue, cnfValueFinal);
        		}
            	// cnfStyle 第七位标识奇数行应用后格式,暂时只支持设置边框文字对齐
            	if (cnfValueFinal.charAt(6) == '1') {
    				// The checks run in a fixed order: horizontal bands, vertical bands, first and
    				// last column, first and last row, then the four corner cells. Each applied
    				// format overwrites the sides it defines, so later formats win; a cell flagged
    				// both first column and first row ends with the first-row side wherever both
    				// define it.
    				applyStyleBorders(cell, tableStyle.getBand1Horizontal(), row, col, totalRowCount, totalColumnCount);
    			}
    			// cnfStyle 第八位标识偶数行应用后格式,暂时只支持设置边框文字对齐
            	if (cnfValueFinal.charAt(7) == '1') {
            		applyStyleBorders(cell, tableStyle.getBand2Horizontal(), row, col, totalRowCount, totalColumnCount);
    			}
            	// cnfStyle 第五位标识奇数列应用后格式,暂时只支持设置边框文字对齐
            	if (cnfValueFinal.charAt(4) == '1') {
    				applyStyleBorders(cell, tableStyle.getBand1Vertical(), row, col, totalRowCount, totalColumnCount);
    			}
    			// cnfStyle 第六位标识偶数列应用后格式,暂时只支持设置边框文字对齐
            	if (cnfValueFinal.charAt(5) == '1') {
            		applyStyleBorders(cell, tableStyle.getBand2Vertical(), row, col, totalRowCount, totalColumnCount);
    			}
    			// cnfStyle 第三位标识首列应用后格式,暂时只支持设置边框文字对齐
    			if (cnfValueFinal.charAt(2) == '1') {
    				applyStyleBorders(cell, tableStyle.getFirstCol(), row, col, totalRowCount, totalColumnCount);
    			}
    			// cnfStyle 第四位标识尾列应用后格式,暂时只支持设置边框文字对齐
    			if (cnfValueFinal.charAt(3) == '1') {
    				applyStyleBorders(cell, tableStyle.getLastCol(), row, col, totalRowCount, totalColumnCount);
    			}
    			// cnfStyle 第一位标识首行应用后格式,暂时只支持设置边框文字对齐
    			if (cnfValueFinal.charAt(0) == '1') {
    				applyStyleBorders(cell, tableStyle.getFirstRow(), row, col, totalRowCount, totalColumnCount);
    			}
    			// cnfStyle 第二位标识尾行应用后格式,暂时只支持设置边框文字对齐
    			if (cnfValueFinal.charAt(1) == '1') {
            		applyStyleBorders(cell, tableStyle.getLastRow(), row, col, totalRowCount, totalColumnCount);
    			}
    			// cnfStyle 第九位标识东北单元格应用后格式,暂时只支持设置边框文字对齐
    			if (cnfValueFinal.charAt(8) == '1') {
    				applyStyleBorders(cell, tableStyle.getNeCell(), row, col, totalRowCount, totalColumnCount);
    			}
    			// cnfStyle 第十位标识西北单元格应用后格式,暂时只支持设置边框文字对齐
    			if (cnfValueFinal.charAt(9) == '1') {
    				applyStyleBorders(cell, tableStyle.getNwCell(), row, col, totalRowCount, totalColumnCount);
    			}
    			// cnfStyle 第十一位标识东南单元格应用后格式,暂时只支持设置边框文字对齐
    			if (cnfValueFinal.charAt(10) == '1') {
    				applyStyleBorders(cell, tableStyle.getSeCell(), row, col, totalRowCount, totalColumnCount);
    			}
    			// cnfStyle 第十二位标识西南单元格应用后格式,暂时只支持设置边框文字对齐
    			if (cnfValueFinal.charAt(11) == '1') {
    				applyStyleBorders(cell, tableStyle.getSwCell(), row, col, totalRowCount, totalColumnCount);
    			}
        	}
        }
        //根据单元格属性，设置每个单元格的边框
        if (tc.getTcPr() != null && tc.getTcPr().getTcBorders() != null) {
        	// The cell's own tcBorders come last among the border sources, and applyCellBorder
        	// overwrites without checking, so direct cell formatting beats both table and
        	// conditional styles.
        	applyCellTcBorders(tc.getTcPr().getTcBorders(), cell);
        }
        // 如果最后还是为空,设置默认边框样式
        if(cell.getTop().getStyle() == null) {
        	cell.getTop().setStyle(WordCellFormatInfo.instanceof_(""));
        }
        if(cell.getBottom().getStyle() == null) {
        	cell.getBottom().setStyle(WordBaseInfo.continue_(""));
        }
        if(cell.getLeft().getStyle() == null) {
        	cell.getLeft().setStyle(WordCellFormatInfo.instanceof_(""));
        }
        if(cell.getRight().getStyle() == null) {
        	cell.getRight().setStyle(WordBaseInfo.continue_(""));
        }
    }
	
	/**
	 * 	水平边框合并
	 * @param cells
	 */
    private List<BorderLine> collectHorizontalBorders(List<BorderLine> cells) {
        // 首行横向与尾行横向边框单独收集
        BorderLine firstRow = cells.get(0);
        // cells holds, in row order, each cell's top (direction 0) and bottom (direction 1) as
        // built by mergeTableBorders, so the first element is a row-0 top and the last is the
        // final cell's bottom; the list must be non-empty.
        BorderLine lastRow = cells.get(cells.size() - 1);
        // 按方向分组
        List<BorderLine> horizontalBorders = cells.stream().filter(a -> a.getDirection() == 0 && a.getRowIndex() > firstRow.getRowIndex()).collect(Collectors.toList());
        // Despite the names, horizontalBorders holds the tops below the first row and
        // verticalBorders holds every bottom; each bottom is matched against the tops of the row
        // beneath it.
        List<BorderLine> verticalBorders = cells.stream().filter(a -> a.getDirection() == 1).collect(Collectors.toList());
        // All first-row tops go straight into the result, since no row above competes with them.
        List<BorderLine> result = cells.stream().filter(a -> a.getDirection() == 0 && firstRow.getRowIndex() == a.getRowIndex()).collect(Collectors.toList());;
        while (!verticalBorders.isEmpty()) {
            BorderLine verticalBorder = verticalBorders.remove(0);
            // For a bottom whose cell spans rows, the lines inside the span are discarded before
            // matching.
            if (verticalBorder.getCell().getRowSpan().intValue() > 1) {
                BorderLine rowSpanBorder = verticalBorder;
                // 跨行单元格内部的横向边框不参与合并
                for (int i = horizontalBorders.size() - 1; i >= 0; i--) {
                    BorderLine horizontalBorder = horizontalBorders.get(i);
					// A top is dropped when its column range contains this cell's range and its
					// row lies after the start row and no later than rowEnd. Example: a cell at
					// row 1, column 0 with rowSpan 3 has rowEnd 3, so covering tops in rows 2 and
					// 3 go.
					if (verticalBorder.getColIndex() >= horizontalBorder.getColIndex()
							&& (verticalBorder.getColIndex() + verticalBorder.getCell().getColSpan().intValue()) <= (horizontalBorder.getColIndex() + horizontalBorder.getCell().getColSpan().intValue())) {
						int rowEnd = verticalBorder.getRowIndex() + verticalBorder.getCell().getRowSpan().intValue() - 1;
						// 纵包横,或者横线与纵线相交
						if ((rowEnd >= horizontalBorder.getRowIndex()) && horizontalBorder.getRowIndex() > verticalBorder.getRowIndex()) {
							horizontalBorders.remove(i);
						}
					}
				}

                // Bottoms in those columns inside the span are removed too, and the one on rowEnd
                // stands in for this border, so the spanning cell is compared with the tops of the
                // row after its last row.
                for (int i = verticalBorders.size() - 1; i >= 0; i--) {
                    BorderLine horizontalBorder = verticalBorders.get(i);
					if (verticalBorder.getColIndex() >= horizontalBorder.getColIndex() && (verticalBorder.getColIndex() + verticalBorder.getCell().getColSpan().intValue()) <= (horizontalBorder.getColIndex() + horizontalBorder.getCell().getColSpan().intValue())) {
						int rowEnd = verticalBorder.getRowIndex() + verticalBorder.getCell().getRowSpan().intValue() - 1;
						// 纵包横,或者横线与纵线相交
						if ((rowEnd >= horizontalBorder.getRowIndex()) && horizontalBorder.getRowIndex() > verticalBorder.getRowIndex()) {
							// 跨行单元格的底边框取其最后一行对应的边框
							if (rowEnd == horizontalBorder.getRowIndex()) {
								rowSpanBorder = horizontalBorder;
							}
							verticalBorders.remove(i);
						}
					}
				}
                verticalBorder = rowSpanBorder;
			}
            // The size taken before matching shows afterwards whether any top of the next row was
            // consumed.
            int cellSize = horizontalBorders.size();
            // 与下一行的顶边框合并
            for (int i = horizontalBorders.size() - 1; i >= 0; i--) {
                BorderLine horizontalBorder = horizontalBorders.get(i);
				// A top matches when it starts inside this cell's column range [col, col +
				// colSpan) on the next row. On true from shouldReplaceBorder the bottom is moved
				// to that row and relabelled direction 0; otherwise the top itself is kept, so one
				// line enters the result for each shared boundary.
				if ((verticalBorder.getColIndex() <= horizontalBorder.getColIndex())
						&& ((verticalBorder.getColIndex() + verticalBorder.getCell().getColSpan().intValue()) > horizontalBorder.getColIndex()) && ((verticalBorder.getRowIndex() + 1) == horizontalBorder.getRowIndex())) {
					if (shouldReplaceBorder(verticalBorder.getBorder(), horizontalBorder.getBorder())) {
						verticalBorder.setRowIndex(horizontalBorder.getRowIndex());
						verticalBorder.setDirection(0);
						result.add(verticalBorder);
					} else {
						result.add(horizontalBorder);
					}
					horizontalBorders.remove(i);
				}
			}
			// A bottom that met no top is kept only on the last row, where it becomes the table's
			// bottom line with direction 1; unmatched bottoms on other rows are dropped.
			if (cellSize == horizontalBorders.size() && lastRow.getRowIndex() == verticalBorder.getRowIndex()) {
				result.add(verticalBorder);
			}
		}
        // 按行排序,同行按方向排序
		return result.stream().sorted(Comparator.comparingInt(BorderLine::getDirection)).sorted(Comparator.comparingInt(BorderLine::getRowIndex)).collect(Collectors.toList());
	}
    
	/**
	 * 应用条件样式中的单元格边框
	 * @param tcBorders
	 * @param borders
	 * @param fromTable
	 */
	private void applyTcBorders(TcPrInner.TcBorders tcBorders, WordTableBorderFormatInfo borders, int fromTable) {
        // 应用非内部边框
		applyBorder(tcBorders.getTop(), borders.getTop(), fromTable);
		// Uses the same fill-if-empty rule as applyTableBorders, for the tcBorders of a
		// conditional style, visiting the outer sides top, bottom, left, right.
		applyBorder(tcBorders.getBottom(), borders.getBottom(), fromTable);
		applyBorder(tcBorders.getLeft(), borders.getLeft(), fromTable);
		applyBorder(tcBorders.getRight(), borders.getRight(), fromTable);
        // 应用内部边框
		applyBorder(tcBorders.getInsideH(), borders.getInsideH(), fromTable);
		applyBorder(tcBorders.getInsideV(), borders.getInsideV(), fromTable);
	}
	
	/**
     * 从样式和表格中获取边框信息
     * @param tableStyle
     * @param tbl
     */
    private void readTableStyle(WordTableStyle tableStyle, Tbl tbl) {
        // 从表格中获取表格的边框与单元格的内部边框
        TblPr frameTblPr = tbl.getTblPr();
        // Direct tblBorders go in first with fromTable 1, and applyBorder never overwrites a
        // filled side, so direct table formatting takes precedence over the referenced style.
        if (frameTblPr != null && frameTblPr.getTblBorders() != null) {
            // 表格配置边框信息
            applyTableBorders(frameTblPr.getTblBorders(), tableStyle, 1);
        }
        // 从样式添加信息
        if (frameTblPr != null && frameTblPr.getTblStyle() != null) {
        	// 获取式样
        	Style style = configuration.getStyle((frameTblPr.getTblStyle()).getVal());
        	// The named style is looked up through configuration and handed to the value handler's
        	// callback; the value that getValue returns is discarded here.
        	configuration.getValueHandler().getValue(style, tableStyle1 -> {
                // 添加表样式信息
                CTTblPrBase styleTblPr = tableStyle1.getTblPr();
                List<CTTblStylePr> tblStylePr = tableStyle1.getTblStylePr();
                if (styleTblPr != null && styleTblPr.getTblBorders() != null) {
                    applyTableBorders(styleTblPr.getTblBorders(), tableStyle, 0);
                }
                // A style-level jc becomes the default alignment that applyCellBorders gives every
                // cell before conditional formats run.
                if (tableStyle1.getPPr() != null && tableStyle1.getPPr().getJc() != null) {
                	//判断式样中是否包含对齐信息，有设置对齐信息，此信息在最后使用，使用范围为所有单元格的对齐
                	tableStyle.setTextAlignment(tableStyle1.getPPr().getJc().getVal().value());
        		}
                if (tblStylePr != null && !tblStylePr.isEmpty()) {
                    tblStylePr.forEach((t) -> {
                        // Only overrides that have a type and either cell borders or a jc are
                        // read.
                        if (t.getType() != null && ((t.getTcPr() != null && t.getTcPr().getTcBorders() != null) || (t.getPPr() != null && t.getPPr().getJc() != null))) {
                            // A fresh target replaces whatever this override type held before,
                            // then receives the override's borders and alignment.
                            WordTableBorderFormatInfo target = new WordTableBorderFormatInfo();
                            if (t.getType().equals(STTblStyleOverrideType.FIRST_ROW)) {
                                tableStyle.setFirstRow(target);
                            } else if (t.getType().equals(STTblStyleOverrideType.LAST_ROW)) {
                                tableStyle.setLastRow(target);
                            } else if (t.getType().equals(STTblStyleOverrideType.FIRST_COL)) {
                                tableStyle.setFirstCol(target);
                            } else if (t.getType().equals(STTblStyleOverrideType.LAST_COL)) {
                                tableStyle.setLastCol(target);
                            } else if (t.getType().equals(STTblStyleOverrideType.NE_CELL)) {
                                tableStyle.setNeCell(target);
                            } else if (t.getType().equals(STTblStyleOverrideType.NW_CELL)) {
                                tableStyle.setNwCell(target);
                            } else if (t.getType().equals(STTblStyleOverrideType.SE_CELL)) {
                                tableStyle.setSeCell(target);
                            } else if (t.getType().equals(STTblStyleOverrideType.SW_CELL)) {
                                tableStyle.setSwCell(target);
                            } else if (t.getType().equals(STTblStyleOverrideType.BAND_1_VERT)) {
                                tableStyle.setBand1Vertical(target);
                            } else if (t.getType().equals(STTblStyleOverrideType.BAND_2_VERT)) {
                                tableStyle.setBand2Vertical(target);
                            } else if (t.getType().equals(STTblStyleOverrideType.BAND_1_HORZ)) {
                                tableStyle.setBand1Horizontal(target);
                            } else if (t.getType().equals(STTblStyleOverrideType.BAND_2_HORZ)) {
                                tableStyle.setBand2Horizontal(target);
                            }
                            if (t.getTcPr() != null && t.getTcPr().getTcBorders() != null) {
                                // fromTable 0 marks these borders as coming from the style rather
                                // than the table.
                                applyTcBorders(t.getTcPr().getTcBorders(), target, 0);
                            }
                            if (t.getPPr() != null && t.getPPr().getJc() != null) {
                            	target.setTextAlignment(t.getPPr().getJc().getVal().value());
                            }
                        }
                    });
                }
                return null;
        	});
        }
    }

	
	/**
	 * 应用单元格自身的边框
	 * @param tcBorders
	 * @param cell
	 */
    private void applyCellTcBorders(TcPrInner.TcBorders tcBorders, WordCellFormatInfo cell) {
        // 只应用单元格四条边,不处理内部边框
    	applyCellBorder(tcBorders.getTop(), cell.getTop());
    	// A cell has no interior, so the insideH and insideV entries of tcBorders are ignored
    	// here.
    	applyCellBorder(tcBorders.getBottom(), cell.getBottom());
    	applyCellBorder(tcBorders.getLeft(), cell.getLeft());
    	applyCellBorder(tcBorders.getRight(), cell.getRight());
    }
    
    /**
     * 应用单元格四条边信息
     * @param border
     * @param info
     */
    private void applyCellBorder(CTBorder border, WordTableBorder info) {
        // Unlike applyBorder, this overwrites a side that already has a style whenever the docx
        // border has a val different from the WordCellFormatInfo.instanceof_ constant, and marks
        // the side fromCell.
        if (border != null && border.getVal() != null &&!WordCellFormatInfo.instanceof_("").equals(border.getVal().value())) {
        	info.setWidth(getBorderWidth(border));
        	info.setStyle(getBorderStyle(border));
        	info.setFromCell(true);
        }
	}
    
    /**
     * 将样式中的边框与对齐方式应用到单元格
     * @param cell 当前单元格
     * @param styleBorder 样式边框
     * @param row
     * @param col
     * @param totalRowCount 总行数
     * @param totalColumnCount 总列数
     */
    private void applyStyleBorders(WordCellFormatInfo cell, WordTableBorderFormatInfo styleBorder,
    		int row, int col, int totalRowCount, int totalColumnCount) {
    	// A null format means the table style defines no such conditional format, so the cell is
    	// left as it is.
    	if(styleBorder == null) {return;}
    	/**
    	 * 首列应用左边框,末列应用右边框,其余使用内部纵向边框
    	 */
    	if(styleBorder.getTop() != null&&styleBorder.getTop().getStyle() != null) {cell.setTop(new WordTableBorder(styleBorder.getTop()));}
		// Bottom, like top just above, is copied whatever the row, while left and right follow
		// position as in applyCellBorders: the outer side at an edge column, insideV elsewhere.
		// Only sides with a non-null style overwrite the cell.
		if(styleBorder.getBottom() != null && styleBorder.getBottom().getStyle() != null) {cell.setBottom(new WordTableBorder(styleBorder.getBottom()));}
		if (col == 0) {
			if (styleBorder.getLeft() != null && styleBorder.getLeft().getStyle() != null) {
				cell.setLeft(new WordTableBorder(styleBorder.getLeft()));
			}
		} else if(styleBorder.getInsideV() != null && styleBorder.getInsideV().getStyle() != null){
			cell.setLeft(new WordTableBorder(styleBorder.getInsideV()));
		}
		if (col == (totalColumnCount - 1)) {
			if (styleBorder.getRight() != null && styleBorder.getRight().getStyle() != null) {
				cell.setRight(new WordTableBorder(styleBorder.getRight()));
			}
		} else if(styleBorder.getInsideV() != null && styleBorder.getInsideV().getStyle() != null){
			cell.setRight(new WordTableBorder(styleBorder.getInsideV()));
		}
		// 设置对齐信息
        if(styleBorder.getTextAlignment() != null) {
        	// A format's alignment replaces whatever alignment the cell holds so far.
        	cell.setTextAlignment(styleBorder.getTextAlignment());
        }
    }
 
    /**
     * bitwise OR 将两个标志位字符串进行或运算
     * @param val1
     * @param val2
     * @return 返回运算后的标志位
     */
    public static String bitwiseOr(String val1, String val2) {
        // The shorter string is left-padded by prepending a constant until the lengths match, then
        // each position yields '1' if either input has '1' there and '0' otherwise. Example:
        // 100000000000 OR 000001000000 gives 100001000000.
        int maxLength = Math.max(val1.length(), val2.length());
        while (val1.length() < maxLength) {
			val1 = WordCellFormatInfo.instanceof_("") + val1;
		}
        while (val2.length() < maxLength) {
			val2 = WordBaseInfo.continue_("") + val2;
		}
        
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < maxLength; i++) {
            char c1 = val1.charAt(i);
            char c2 = val2.charAt(i);

            if (c1 == '1' || c2 == '1') {
                result.append('1');
            } else {
                result.append('0');
            }
        }

        return result.toString();
    }

	@Override
	public List<WordBaseInfo> handle(Object content, int poiIndex, List<WordBaseInfo> eleFormatInfos, int index, WordFormatInfo formatInfo, Object parent,
			Map<String, RuleSettings> settings, FileBytesInfo fileBytesInfo) {
		// The table record is the first entry of the returned list on every path; paragraph
		// records taken from cells follow it in reading order.
		List<WordBaseInfo> formatInfos = new ArrayList<>();
		WordTableFormatInfo table = new WordTableFormatInfo();
		WordNumberInfo numberInfo = new WordNumberInfo();
		table.setNumberInfo(numberInfo);
		formatInfos.add(table);
		
		// The table's location carries the caller's index and poiIndex.
		TableLocation location = new TableLocation();
		location.setIndex(index);
		location.setPoiIndex(poiIndex);
		int poiPara = 99999999;
		if(configuration.getContent(WordBaseInfo.continue_("")) != null) {
			poiPara = (int) configuration.getContent(WordCellFormatInfo.instanceof_(""));
		}
		if(poiIndex > poiPara) {
			location.setPicType("");
		}else {
			location.setPicType("");
		}
		table.setTableLocation(location);
		
		WordTableBorderFormatInfo borders = new WordTableBorderFormatInfo();
		table.setTableBorderFormatInfo(borders);
		// 表格内段落的序号
		int paraIndex = 0;
		
		// The cast requires content to be a JAXBElement, the only type support accepts; each early
		// return below sets a paraType on the table's number info and returns only the table
		// record.
		JAXBElement jaxb = null;
		if ((jaxb = (JAXBElement) content) == null) {
			numberInfo.setParaType(WordBaseInfo.continue_(""));
			return formatInfos;
		}
		// The declared type name must contain the WordCellFormatInfo.instanceof_ constant before
		// the value is cast to Tbl.
		if (jaxb.getDeclaredType().getName().indexOf(WordCellFormatInfo.instanceof_("")) < 0) {
			numberInfo.setParaType(WordBaseInfo.continue_(""));
			return formatInfos;
		}
		Tbl tbl = null;
		if ((tbl = (Tbl) jaxb.getValue()) == null) {
			numberInfo.setParaType(WordCellFormatInfo.instanceof_(""));
			return formatInfos;
		}

		// 获取表格中的样式
		WordTableStyle tableStyle = new WordTableStyle();
		// Styles are read before the rows, so every cell can draw on them.
		readTableStyle(tableStyle, tbl);
		List<Object> contents = null;
		if ((contents = tbl.getContent()) == null || contents.isEmpty()) {
			numberInfo.setParaType(WordBaseInfo.continue_(""));
			return formatInfos;
		}
		// 必须是Tr类型的
		List<Tr> trList = (List) contents.stream().filter(a -> a instanceof Tr).collect(Collectors.toList());
		// 记录各行各列
		List<WordRowFormatInfo> rowFormats = new ArrayList<>();
		// Rows are only the Tr children of the table, and the row numbers below are positions in
		// that filtered list.
		table.setRows(rowFormats);
		if(configuration.getContent(WordCellFormatInfo.instanceof_("")) != null) {
			numberInfo.setParaType("");
		}else {
			numberInfo.setParaType("");
		}
		
		// 记录所有的单元格
		List<List<WordCellFormatInfo>> cells = new ArrayList<>();
		for (int row = 0; row < trList.size(); row++) {
			Tr tr = trList.get(row);
			// 行
			if (tr == null || tr.getContent() == null || tr.getContent().isEmpty()) {
				// A row without content is skipped entirely and adds nothing to rowFormats or
				// cells, yet keeps its number, so positions in cells can differ from row indexes.
				continue;
			}
			// 获取列,列类型必须是Tc类型或Tc的包装类
			List<Object> tcList = tr.getContent().stream().filter(a -> (a instanceof Tc) || (a instanceof JAXBElement && ((JAXBElement) a).getValue() instanceof Tc))
					.collect(Collectors.toList());
			
			// Cells may be bare Tc or JAXBElement-wrapped; XmlUtils.unwrap below handles both
			// forms.
			WordRowFormatInfo rowFormatInfo = new WordRowFormatInfo();
			rowFormatInfo.setIndex(row);
			TrPr rowTrPr = tr.getTrPr();
			String cnfStyleVal = null;
			// Every trPr child is a JAXBElement and is tested against each check below, by
			// declared type name or by element local name, against constants.
			if (rowTrPr != null) {
				// 行高度相关属性
				for (JAXBElement obj : rowTrPr.getCnfStyleOrDivIdOrGridBefore()) {
					// A match on the declared type name is read as a CTHeight.
					if (obj.getDeclaredType().getName().indexOf(WordBaseInfo.continue_("")) > 0) {
						CTHeight rowHeight = (CTHeight) obj.getValue();
						if (rowHeight != null) {
							STHeightRule heightRule = null;
							// A rule whose value equals the WordCellFormatInfo.instanceof_
							// constant and a missing rule both give rowType the
							// WordBaseInfo.continue_ constant; any other rule gives the other
							// constant.
							if ((heightRule = rowHeight.getHRule()) != null) {
								if (heightRule.value() != null&&WordCellFormatInfo.instanceof_("").equals(heightRule.value())) {
									rowFormatInfo.setRowType(WordBaseInfo.continue_(""));
								}else {
									rowFormatInfo.setRowType(WordCellFormatInfo.instanceof_(""));
								}
							} else {
								rowFormatInfo.setRowType(WordBaseInfo.continue_(""));
							}
							if (rowHeight.getVal() != null) {
								// 转为厘米，然后保留小数点一位
								double imForCm = rowHeight.getVal().doubleValue();
								// The height is in twentieths of a point: dividing by 72,
								// multiplying by 2.54 and dividing by 20 gives centimetres,
								// rounded half-up to one decimal. Example: 567 gives 7.875, then
								// 20.0025, then 1.000125, stored as 1.0.
								double pt = imForCm / 72;
								double cm = pt * 2.54;
								// 高度设置的时候是磅值20倍值,使用计算后单位是cm
								cm = cm / 20;
								BigDecimal bigDecimal = new BigDecimal(cm);
								rowFormatInfo.setRowHeight(bigDecimal.setScale(1, RoundingMode.HALF_UP).doubleValue());
							}
						}
					}
					
					if(Objects.equals(obj.getName().getLocalPart(), WordCellFormatInfo.instanceof_(""))) {
						CTCnf cnf = (CTCnf) obj.getValue();
						// The row's cnfStyle is kept and later passed to applyCellBorders for
						// every cell of this row.
						cnfStyleVal = cnf.getVal();
					}
					// 是否是表头
					if (WordBaseInfo.continue_("").equals(obj.getName().getLocalPart())) {
						// A repeated header row also marks the whole table as having one.
						rowFormatInfo.setRepeatHeader(true);
						table.setRepeatHeader(true);
					}
					// 是否能跨页显示
					if (WordCellFormatInfo.instanceof_("").equals(obj.getName().getLocalPart())) {
						BooleanDefaultTrue canBreak = (BooleanDefaultTrue) obj.getValue();
						// Both row flags are true only when the element has a value whose isVal is
						// true.
						rowFormatInfo.setCantSplit(canBreak != null && canBreak.isVal());
					}
					// 是否能跨页显示
					if (WordBaseInfo.continue_("").equals(obj.getName().getLocalPart())) {
						BooleanDefaultTrue canBreak = (BooleanDefaultTrue) obj.getValue();
						rowFormatInfo.setAllowBreak(canBreak != null && canBreak.isVal());
					}
				}
			}
			List<WordCellFormatInfo> rowCells = new ArrayList<>();
			// cellWidths sums only the widths of the type handled in the second width branch; the
			// percentage pass after the cell loop divides by it.
			double cellWidths = 0;
			// 行中的列信息,实际行位置
			for (int col = 0,actualCol = 0; col < tcList.size(); col++) {
				WordCellFormatInfo cellFormatInfo = new WordCellFormatInfo();
				cellFormatInfo.setIndex(col);
				// actualCol is the grid column where the cell starts. It advances by the gridSpan
				// only for cells that are recorded, which needs both a tcPr and non-null content,
				// so a skipped cell neither appears in rowCells nor shifts later cells.
				cellFormatInfo.setActualColIndex(actualCol);
				
				Object cellObj = null;
				// 如果存在合并列,那么对应的下标
				if ((cellObj = XmlUtils.unwrap(tcList.get(col))) instanceof Tc) {
					Tc cell = (Tc) cellObj;
					TcPr tcPr = null;
					if ((tcPr = cell.getTcPr()) != null) {
						// Without gridSpan the span is 1; with it, the cell is typed 1 as a column
						// merge.
						BigInteger curColSpan = BigInteger.ONE;
						if (tcPr.getGridSpan() != null) {
							curColSpan = tcPr.getGridSpan().getVal();
							cellFormatInfo.setColSpan(tcPr.getGridSpan().getVal());
							// 列合并
							cellFormatInfo.setType(1);
						}else {
							cellFormatInfo.setColSpan(BigInteger.valueOf(1));
						}
						// 行合并,只有在表格中才存在
						if (isVMergeContinue(cell)) {
							// A vertical-merge continuation is typed 2, replacing any column-merge
							// type.
							cellFormatInfo.setType(2);
						}
						// vMergeType starts as the WordCellFormatInfo.instanceof_ constant and
						// stays so when vMerge is absent or its val equals the
						// WordBaseInfo.continue_ constant. Any other vMerge, including one without
						// val, stores the WordBaseInfo.continue_ constant. The span pass after all
						// rows looks for these two values.
						String mergeRow = WordCellFormatInfo.instanceof_("");
						if (tcPr != null && tcPr.getVMerge() != null) {
							String val = tcPr.getVMerge().getVal();
							if (WordBaseInfo.continue_("").equals(val)) {
								mergeRow = WordCellFormatInfo.instanceof_("");
							}else {
								mergeRow = WordBaseInfo.continue_("");
							}
						}
						cellFormatInfo.setVMergeType(mergeRow);
						
						// 记录列的宽度
						TblWidth colWidth = tcPr.getTcW();
						if(colWidth != null) {
							// 类型
							String colType = colWidth.getType();
							if(WordCellFormatInfo.instanceof_("").equals(colType)) {
								// This branch converts twentieths of a point to centimetres by
								// multiplying by 2.54 and dividing by 72 and by 20, rounded to one
								// decimal. Example: 2835 gives 7200.9, then 100.0125, then
								// 5.000625, stored as 5.0.
								double imForCm = colWidth.getW().doubleValue();
								imForCm *=2.54;
								double pt = imForCm / 72;
								// 宽度设置的时候是磅值20倍值,使用计算后单位是cm
								pt = pt / 20;
								BigDecimal  bigDecimal = new BigDecimal(pt);
								cellFormatInfo.setColWidth(bigDecimal.setScale(1, RoundingMode.HALF_UP).doubleValue());
								cellFormatInfo.setColType(WordBaseInfo.continue_(""));
							}else if(WordCellFormatInfo.instanceof_("").equals(colType)) {
								// Widths of this type stay raw and are summed into cellWidths for
								// the percentage pass.
								cellFormatInfo.setColWidth(colWidth.getW().doubleValue());
								cellWidths+=colWidth.getW().doubleValue();
								cellFormatInfo.setColType(WordBaseInfo.continue_(""));
							}else {
								// Any other width type keeps the raw value with a null colType,
								// which stops the percentage pass at this cell.
								cellFormatInfo.setColWidth(colWidth.getW().doubleValue());
								cellFormatInfo.setColType(null);
							}
						}
						// The row and column counts passed here are Tr and Tc positions, so
						// applyCellBorders decides the edges by element position rather than by
						// grid column.
						applyCellBorders(cnfStyleVal, cellFormatInfo, tableStyle, cell, row, col, trList.size(), tcList.size());
						List<Object> cellContents = null;
						if ((cellContents = cell.getContent()) != null) {
							Iterator<Object> it = cellContents.iterator();
							// contentIndex counts every cell child, not only paragraphs, so
							// cellPoiIndex is the child's position within the cell.
							int contentIndex = -1;
                            String html = "";
                            List<WordElementFormatInfo> tempFormats = new ArrayList<>();
                            // 格式化段落
                            cellFormatInfo.setFormatInfos(tempFormats);
							while (it.hasNext()) {
								contentIndex++;
	                            Object contentObj = it.next();
	                            // Only children whose class name contains the
	                            // WordCellFormatInfo.instanceof_ constant are handled and cast to
	                            // P.
	                            if(!contentObj.getClass().getName().contains(WordCellFormatInfo.instanceof_(""))) {continue;}
                            	// 直接处理段落
                            	P paragraph = (P) contentObj;
                            	// The cell text is the concatenated string form of its paragraphs,
                            	// stored once the loop ends.
                            	html += paragraph;
                                Style paraStyle = getParagraphStyle(paragraph.getPPr());
                                List<R> runs = new ArrayList<>();
                                for (Object obj : paragraph.getContent()) {
                                    if (obj instanceof R) {
                                        runs.add((R) obj);
                                    }
                                }
                                
                                // Each paragraph gets a new ParagraphHandler that shares this
                                // configuration; its record is then given a table location below.
                                ParagraphHandler paragraphHandler = new ParagraphHandler(configuration);
                            	
								// The location names the table, the Tr position, the Tc position
								// and the child position, and is stored as JSON in the paragraph's
								// tableIndex.
								TableLocation tableLocation = new TableLocation();
								tableLocation.setIndex(index);
								tableLocation.setRowIndex(row);
								tableLocation.setCellIndex(col);
								tableLocation.setCellPoiIndex(contentIndex);
								try {
									List<WordBaseInfo> paragraphInfos = new ArrayList<>();
									// handleText returns the paragraph record and adds side
									// results such as pictures to paragraphInfos; the pictures are
									// tagged with the child position and appended to the cell's
									// picture list.
									WordElementFormatInfo eleFormatInfo = paragraphHandler.handleText(paragraph, paraStyle, -1, paragraphInfos, poiIndex, "", eleFormatInfos, "", settings, fileBytesInfo,null);
									if (paragraphInfos != null && paragraphInfos.size() > 0) {
										List<WordPictureInfo> pics = new ArrayList<>();
										for (WordBaseInfo info : paragraphInfos) {
											if (info instanceof WordPictureInfo) {
												((WordPictureInfo) info).setCellContentIndex(contentIndex);
												pics.add((WordPictureInfo) info);
											}
										}
										if (cellFormatInfo.getPictureInfos() != null && cellFormatInfo.getPictureInfos().size() > 0) {
											List<WordPictureInfo> pictureInfos = cellFormatInfo.getPictureInfos();
											pictureInfos.addAll(pics);
											cellFormatInfo.setPictureInfos(pictureInfos);
										} else {
											cellFormatInfo.setPictureInfos(pics);
										}
									}
									
									if (eleFormatInfo != null) {
										// The location's index starts as the table's index and is
										// replaced by the running paragraph counter for records
										// returned to the caller.
										ParaLocation paraLocation = new ParaLocation();
										paraLocation.setPoiIndex(poiIndex);
										paraLocation.setIndex(index);
										paraLocation.setTableIndex(JSON.toJSONString(tableLocation));
										eleFormatInfo.setParaLocation(paraLocation);
										// 记录段落和编号
										if("".equals(eleFormatInfo.getNumberInfo().getParaType())) {
											// 最终存储段落的坐标从0开始
											eleFormatInfo.getParaLocation().setIndex(paraIndex++);
											// A record whose paraType matches is returned to the
											// caller, numbered from 0 across the whole table in
											// the order it is met.
											formatInfos.add(eleFormatInfo);
										}else {
											// 最后一行且只有一列时,满足条件的内容按照段落处理
											if(row == trList.size() - 1 && tcList.size() == 1 && (eleFormatInfo.getParagraph().startsWith(WordBaseInfo.continue_("")) || ( eleFormatInfo.getNumberInfo() != null && eleFormatInfo.getNumberInfo().getNo() != null))) {
												// In the last row of a one-column table, a record
												// whose text starts with the WordBaseInfo.continue_
												// constant, or which carries a number, is retagged
												// and returned too; other records stay inside the
												// cell only.
												eleFormatInfo.getNumberInfo().setParaType("");
												// 最终存储段落的坐标从0开始
												eleFormatInfo.getParaLocation().setIndex(paraIndex++);
												//开始段落处理
												formatInfos.add(eleFormatInfo);
											}
										}
										//记录段落对齐方式
										SpacingProperty spacingProperty = eleFormatInfo.getSpacingProperty();
										// The first paragraph's alignment fills a cell that has
										// none; once the cell has one, a later paragraph replaces
										// it only when that paragraph's alignment source is 1 or
										// 2.
										if (cellFormatInfo.getTextAlignment() == null && spacingProperty != null) {
											cellFormatInfo.setTextAlignment(spacingProperty.getTextAlignment());
										}else {
											if(spacingProperty != null && spacingProperty.getTextAlignment() != null && (spacingProperty.getTextAlignmentSource() == 1||spacingProperty.getTextAlignmentSource() == 2)) {
												cellFormatInfo.setTextAlignment(spacingProperty.getTextAlignment());
											}
										}
										// Every record, returned or not, is kept in the cell's
										// formatInfos.
										tempFormats.add(eleFormatInfo);
									}
								} catch (Exception e) {
									// A failing paragraph is logged and skipped, and the cell is
									// still recorded with what was read.
									log.error(WordCellFormatInfo.instanceof_(""), e);
									e.printStackTrace();
								}
							}
	                        cellFormatInfo.setText(html);
	                        rowCells.add(cellFormatInfo);
	                        actualCol += curColSpan.intValue();
						}
					}
				}
			}
			// 转换列宽度信息,调整为实际占比
			for(WordCellFormatInfo info : rowCells) {
				// The pass stops at the first cell whose colType is null or the
				// WordBaseInfo.continue_ constant, or whose width is null, and every later cell
				// keeps its raw width.
				if(info.getColType() == null || info.getColType().equals(WordBaseInfo.continue_(""))){
					break;
				}
				if(info.getColWidth() == null) {
					break;
				}
				double eqWidths = Math.abs(cellWidths);
				// 换算成百分比
				if(eqWidths > 0) {
					// Each width becomes a percentage of cellWidths rounded to one decimal, so
					// widths 2000 and 3000 become 40.0 and 60.0; a zero sum skips the division.
					double percentage = info.getColWidth() / cellWidths;
					BigDecimal bigDecimal = new BigDecimal(percentage * 100);
					info.setColWidth(bigDecimal.setScale(1, RoundingMode.HALF_UP).doubleValue());
				}
			}
			rowFormatInfo.setCells(rowCells);
			cells.add(rowCells);
			rowFormats.add(rowFormatInfo);
		}
		// 处理单元格之间的合并以及起始位置
		for (int row = 0; row < cells.size(); row++) {
			// Spans are resolved only after every row is read, because a merge start needs the
			// rows beneath it; the indexes here are positions in cells, which leaves out skipped
			// rows.
			List<WordCellFormatInfo> rowCell = cells.get(row);
			for (int col = 0; col < rowCell.size(); col++) {
				WordCellFormatInfo cellFormatInfo = rowCell.get(col);
				if(WordCellFormatInfo.instanceof_("").equals(cellFormatInfo.getVMergeType())) {
					// 处理行间合并 遍历下一行，向下遍历当前单元格，如果有多个行合并，需要处理
					int i = row + 1, rowNum = 1, currentCol = cellFormatInfo.getActualColIndex();
					// rowNum counts the start cell plus each continuation found below it at the
					// same grid column. Example: a start on row 0, a continuation on row 1 and
					// none on row 2 gives rowNum 2; reaching the last row also ends the count.
					for (; i < cells.size(); i++, rowNum++) {
						boolean flag = false;
						List<WordCellFormatInfo> colNext = cells.get(i);
						// 超过最大的列数
						if (col >= colNext.size()) {
							// The scan stops at a next row that has fewer cells than this cell's
							// Tc position.
							break;
						}
						//遍历下一行的单元格
						for (WordCellFormatInfo nextCell : colNext) {
							// Cells lie in grid order, so once a cell starts past the target
							// column no later one can match.
							if(nextCell.getActualColIndex() == currentCol) {
								if(WordBaseInfo.continue_("").equals(nextCell.getVMergeType())) {
									flag = true;
									break;
								}
							}else if(nextCell.getActualColIndex() > currentCol) {
								// 当前位置已经超出,同时未找到相同实际列位置并且是合并行的单元格
								break;
							}
						}
						// 下一行没有继续合并
						if(!flag) {
							break;
						}
					}
					cellFormatInfo.setRowSpan(BigInteger.valueOf(rowNum));
				}else{
					// A cell that does not start a merge gets a span of 1, so every recorded cell
					// has a rowSpan before borders are merged.
					cellFormatInfo.setRowSpan(BigInteger.ONE);
				}
			}
		}
		// Border merging runs when the first lookup is null or the second holds true. It has to
		// follow the span pass, because collectHorizontalBorders and collectVerticalBorders read
		// rowSpan.
		if(configuration.getContent(WordCellFormatInfo.instanceof_("")) == null||(boolean)configuration.getContent(WordBaseInfo.continue_(""))) {
			// 对单元格的四条边进行梳理,对每一个单元格四条边进行合并，最终获得表格整体四条完整的边框
			mergeTableBorders(rowFormats, borders);
		}
		
		// 表格序号加一
		this.index++;
		// The counter goes up only on this full path, not on early returns; handle itself reads
		// its index parameter instead.
		return formatInfos;
	}

	/**
	 * 合并表格边框
	 * @param rowFormats
	 * @param borders 设置上、下、左、右、内部水平（横向）边框、内部垂直（纵向）边框
	 */
	private void mergeTableBorders(List<WordRowFormatInfo> rowFormats, WordTableBorderFormatInfo borders) {
		// With no rows, borders is left untouched.
		if (rowFormats.isEmpty()) {return;}
		// 表格首行边框
		borders.setFirstRow(new WordTableBorderFormatInfo());
		// The first row gets its own border set, because its vertical lines are gathered apart
		// from the rest.
		List<BorderLine> tableHorizontalBorders = new ArrayList<>();
		List<BorderLine> tableVerticalBorders = new ArrayList<>();
		List<BorderLine> firstRowVerticalBorders = new ArrayList<>();
		// 表头内容
		String header = WordCellFormatInfo.instanceof_("");
		for (int row = 0; row < rowFormats.size(); row++) {
			WordRowFormatInfo rowInfo = rowFormats.get(row);
			// currentCol adds up colSpan, so each BorderLine holds the grid column where its cell
			// starts.
			int currentCol = 0;
			for (int col = 0; col < rowInfo.getCells().size(); col++) {
				WordCellFormatInfo cellInfo = rowInfo.getCells().get(col);
				if (row == 0) {
					header += cellInfo.getText() + WordBaseInfo.continue_("");
				}

				if (cellInfo.getTop() != null && cellInfo.getTop().getStyle() != null) {
					// Direction codes are 0 top, 1 bottom, 2 left and 3 right; the tops and
					// bottoms of all rows go into one list.
					tableHorizontalBorders.add(new BorderLine(currentCol,row,0,cellInfo.getTop(),cellInfo));
				}
				if (cellInfo.getBottom() != null&&cellInfo.getBottom().getStyle() != null) {
					tableHorizontalBorders.add(new BorderLine(currentCol,row,1,cellInfo.getBottom(),cellInfo));
				}
				if (cellInfo.getLeft() != null && cellInfo.getLeft().getStyle() != null) {
					// Row 0's outer left and right go straight to the first-row set, its other
					// sides to their own list, and every later row's sides to the table list, so
					// the table's left and right come from rows after the first.
					if (row == 0 && col == 0) {
						borders.getFirstRow().setLeft(cellInfo.getLeft());
					} else if(row == 0) {
						firstRowVerticalBorders.add(new BorderLine(currentCol,row,2,cellInfo.getLeft(),cellInfo));
					}else {
						tableVerticalBorders.add(new BorderLine(currentCol,row,2,cellInfo.getLeft(),cellInfo));
					}
				}
				if (cellInfo.getRight() != null && cellInfo.getRight().getStyle() != null) {
					if (row == 0 && col == rowInfo.getCells().size() - 1) {
						borders.getFirstRow().setRight(cellInfo.getRight());
					} else if(row == 0) {
						firstRowVerticalBorders.add(new BorderLine(currentCol,row,3,cellInfo.getRight(),cellInfo));
					}else {
						tableVerticalBorders.add(new BorderLine(currentCol,row,3,cellInfo.getRight(),cellInfo));
					}
				}
				currentCol += cellInfo.getColSpan().intValue();
			}
		}

		// 整理水平边框
		List<BorderLine> horizontals = collectHorizontalBorders(tableHorizontalBorders);
		// 首行纵向边框
		List<BorderLine> firstRowVerticals = collectVerticalBorders(firstRowVerticalBorders);
		// 其余行的纵向边框
		List<BorderLine> verticals = collectVerticalBorders(tableVerticalBorders);

		// 对区域的水平边框进行合并，得到包含顶边、底边、中间所有合并后的水平边框
		List<BorderLine> removes = new ArrayList<>();
		// The loop below leaves one line per row and direction: the first line met is kept, and if
		// its allSame flag is set, it is cleared when any other line on that row and direction
		// differs by isSameBorder.
		List<BorderLine> finalResult = new ArrayList<>();
		while (!horizontals.isEmpty()) {
			BorderLine border = horizontals.remove(0);
			for (int i = horizontals.size() - 1; i >= 0; i--) {
				BorderLine item = horizontals.get(i);
				if (Objects.equals(border.getRowIndex(), item.getRowIndex()) && Objects.equals(border.getDirection(), item.getDirection())) {
					// 原始边框是完整边框类型(顶边、底边等),判断是否完全一致
					if (border.getBorder().isAllSame()) {
						if (!isSameBorder(border.getBorder(), item.getBorder())) {
							border.getBorder().setAllSame(false);
						}
					}
					horizontals.remove(i);
				}
			}
			finalResult.add(border);
		}
		// 对区域的纵向边框进行合并，得到包含左边、右边、中间所有合并后的垂直边框
		while (!verticals.isEmpty()) {
			// The same reduction per column and direction leaves one vertical line for each grid
			// column edge in removes.
			BorderLine border = verticals.remove(0);
			for (int i = verticals.size() - 1; i >= 0; i--) {
				BorderLine item = verticals.get(i);
				if (Objects.equals(border.getColIndex(), item.getColIndex()) && Objects.equals(border.getDirection(), item.getDirection())) {
					// 原始边框是完整边框类型(顶边、底边等),判断是否完全一致
					if (border.getBorder().isAllSame()) {
						if (!isSameBorder(border.getBorder(), item.getBorder())) {
							border.getBorder().setAllSame(false);
						}
					}
					verticals.remove(i);
				}
			}
			removes.add(border);
		}

		// 排序后整理首尾行以及最左与最右边框
		finalResult = finalResult.stream().sorted(Comparator.comparingInt(BorderLine::getDirection)).sorted(Comparator.comparingInt(BorderLine::getRowIndex)).collect(Collectors.toList());
		// Both lists are sorted by direction and then stably by row or column, so they run in row
		// or column order with lower directions first.
		removes = removes.stream().sorted(Comparator.comparingInt(BorderLine::getDirection)).sorted(Comparator.comparingInt(BorderLine::getColIndex)).collect(Collectors.toList());
		// 首行处理
		borders.getFirstRow().setTop(finalResult.remove(0).getBorder());
		// The first line is row 0's top and the second the next boundary down; in a one-row table
		// that is the last row's bottom, which keeps direction 1 on row 0. At least two lines are
		// needed here.
		borders.getFirstRow().setBottom(finalResult.remove(0).getBorder());
		// 尾行处理
		if (!finalResult.isEmpty()) {
			// The last remaining line becomes the table bottom, and what is left lies between
			// rows.
			borders.setBottom(finalResult.remove(finalResult.size() - 1).getBorder());
		}
		if (!removes.isEmpty()) {
			// The lowest column line becomes the left border and the highest the right.
			borders.setLeft(removes.remove(0).getBorder());
			borders.setRight(removes.remove(removes.size() - 1).getBorder());
		}

		// 整理水平边框(去掉首行与尾行)
		boolean over = false;
		// insideH takes the first inner line, then keeps going only while the lines match it and
		// are flagged allSame. The first mismatch, or a matching line not flagged allSame, clears
		// allSame on insideH and stops. getInsideH must be non-null on entry.
		while (!finalResult.isEmpty()) {
			BorderLine line = finalResult.remove(0);
			if (borders.getInsideH().getStyle() == null) {
				borders.setInsideH(line.getBorder());
			} else {
				if(!isSameBorder(line.getBorder(), borders.getInsideH())) {
					over = true;
					borders.getInsideH().setAllSame(false);
				}else {
					// 最大边框判断是否一致
					if(line.getBorder().isAllSame()) {
						continue;
					}
					over = true;
					borders.getInsideH().setAllSame(false);
				}
			}
			if(over) {
				break;
			}
		}
		// 整理纵向边框行内边框(去掉最左与最右)
		over = false;
		// insideV follows the same rule over the inner vertical lines.
		while (!removes.isEmpty()) {
			BorderLine line = removes.remove(0);
			if (borders.getInsideV().getStyle() == null) {
				borders.setInsideV(line.getBorder());
			} else {
				if(!isSameBorder(line.getBorder(), borders.getInsideV())) {
					over = true;
					borders.getInsideV().setAllSame(false);
				} else {
					// 最大边框判断是否一致
					if(line.getBorder().isAllSame()) {
						continue;
					}
					over = true;
					borders.getInsideV().setAllSame(false);
				}
			}
			if(over) {
				break;
			}
		}
		// 整理首行纵向边框(去掉最左与最右)
		while (!firstRowVerticals.isEmpty()) {
			// The first row's inner verticals follow the same rule, leaving the loop by break
			// instead of a flag.
			BorderLine line = firstRowVerticals.remove(0);
			if (borders.getFirstRow().getInsideV().getStyle() == null) {
				borders.getFirstRow().setInsideV(line.getBorder());
			} else {
				if(!isSameBorder(line.getBorder(), borders.getFirstRow().getInsideV())) {
					borders.getFirstRow().getInsideV().setAllSame(false);
					break;
				} else {
					// 最大边框判断是否一致
					if(line.getBorder().isAllSame()) {
						continue;
					}
					borders.getFirstRow().getInsideV().setAllSame(false);
					break;
				}
			}
		}
	}

	/**
	 * 获取边框样式
	 * @param tableBorder
	 * @return
	 */
    private String getBorderStyle(CTBorder tableBorder) {
    	// A null border or val gives an empty string, and a val equal to the
    	// WordCellFormatInfo.instanceof_ constant is reported as the WordBaseInfo.continue_
    	// constant.
    	String borderVal = "";
		if(tableBorder != null) {
			borderVal = tableBorder.getVal() != null ? tableBorder.getVal().value() : "";
		}
        if(WordCellFormatInfo.instanceof_("").equals(borderVal)) {
        	borderVal = WordBaseInfo.continue_("");
        }
        return borderVal;
	}
    
	/**
	 * 两个边框在width和style是否一致
	 * @param border1
	 * @param border2
	 * @return
	 */
    private boolean isSameBorder(WordTableBorder border1, WordTableBorder border2) {
    	// Missing borders count as the same, so a null side never clears allSame.
    	if(border1 == null || border2 == null) {
    		return true;
    	}
    	// This style pair counts as the same whatever the widths are.
    	if(WordCellFormatInfo.instanceof_("").equals(border1.getStyle()) && WordBaseInfo.continue_("").equals(border2.getStyle())) {
    		return true;
    	}
		// Otherwise both style and width must be present and equal: a given style with 0.5 matches
		// that style with 0.5 but not with 1.0, and a null width never matches.
		if(border1.getStyle() != null && border2.getStyle() != null && border1.getStyle().equals(border2.getStyle())) {
			if(border1.getWidth() != null && border2.getWidth() != null && border1.getWidth().equals(border2.getWidth())) {
				return true;
			}else {
				return false;
			}
		}
		return false;
	}

	@Override
	public boolean support(Object content) {
		// Any JAXBElement is accepted; handle checks the declared type itself and returns only the
		// table record when it does not fit.
		return content instanceof JAXBElement;
	}


	// Resolves the paragraph's pStyle through configuration, giving null when the paragraph has no
	// pPr or no pStyle.
	private Style getParagraphStyle(PPr ppr) {
		if (ppr == null) {
			return null;
		}
		PPrBase.PStyle style = ppr.getPStyle();
		if (style == null) {
			return null;
		}
		return configuration.getStyle(style.getVal());
	}
	
	// A width exists only for a border whose val differs from both constants and which has a size.
	// The size is in eighths of a point, so sz 4 gives 0.5 and sz 12 gives 1.5.
	private Double getBorderWidth(CTBorder tableBorder) {
    	Double width = null;
		if(tableBorder != null && tableBorder.getVal() != null&&!WordCellFormatInfo.instanceof_("").equals(tableBorder.getVal().value())&& !WordBaseInfo.continue_("").equals(tableBorder.getVal().value())) {
			// docx单位是1/8,转换为磅单位
	        width = tableBorder.getSz() != null ? (tableBorder.getSz().doubleValue() / 8) : null;
		}
		return width;
	}
	
    // The configuration supplies styles, content lookups and the value handler, and is passed to
    // every ParagraphHandler this handler creates.
    public TableHandler(DocxConfiguration configuration) {
        this.configuration = configuration;
    }

	/**
     * 整理纵向边框
     * @param borders
     */
    private List<BorderLine> collectVerticalBorders(List<BorderLine> borders) {
        // An empty list is returned as it is.
        if (borders.isEmpty()) {return borders;}
        // lastRow is the final entry, the last collected side of the last row, and marks the
        // rightmost edge.
        BorderLine lastRow = borders.get(borders.size() - 1);
        // 按方向分组
        List<BorderLine> verticalBorders = borders.stream().filter(a -> a.getDirection() == 2 && a.getColIndex() == 0).collect(Collectors.toList());
        // Left sides at grid column 0 are outer edges and go straight to the result. Left sides
        // further in wait in secondBorders, and right sides, held in horizontalBorders despite the
        // name, are matched against them.
        List<BorderLine> secondBorders = borders.stream().filter(a -> a.getDirection() == 2 && a.getColIndex() > 0).collect(Collectors.toList());
        List<BorderLine> horizontalBorders = borders.stream().filter(a -> a.getDirection() == 3).collect(Collectors.toList());
        // 先处理行内的边框
        while (!horizontalBorders.isEmpty()) {
            BorderLine horizontalBorder = horizontalBorders.remove(0);
            int cellSize = secondBorders.size();
            // 查找行内是否有相邻纵边框
            for (int i = secondBorders.size() - 1; i >= 0; i--) {
                BorderLine border = secondBorders.get(i);
                // A right side meets a left side that starts at its column plus colSpan, on a row
                // from its own row up to but not including its row plus rowSpan. Example: a right
                // side at column 0 with colSpan 2 on row 1 meets a left side at column 2 on row 1.
                // On true from shouldReplaceBorder the right side moves to that column as
                // direction 2; otherwise the left side is kept.
                if (((horizontalBorder.getColIndex() + horizontalBorder.getCell().getColSpan().intValue()) == border.getColIndex())
                        && (horizontalBorder.getRowIndex() <= border.getRowIndex())
                        && ((horizontalBorder.getRowIndex() + horizontalBorder.getCell().getRowSpan().intValue()) > border.getRowIndex())) {
                    if (shouldReplaceBorder(horizontalBorder.getBorder(), border.getBorder())) {
                        horizontalBorder.setColIndex(border.getColIndex());
                        horizontalBorder.setDirection(2);
                        verticalBorders.add(horizontalBorder);
                    } else {
                        verticalBorders.add(border);
                    }
                    secondBorders.remove(i);
                }
            }
            // 没有相邻边框时,最右侧的右边框单独保留
            if (cellSize == secondBorders.size() &&
                    ((lastRow.getColIndex() + lastRow.getCell().getColSpan().intValue() - 1) == horizontalBorder.getColIndex()
                    || horizontalBorder == lastRow)) {
                // An unmatched right side is kept only at the rightmost edge, when its column
                // equals lastRow's last grid column or it is lastRow itself; its column becomes
                // its own last grid column and it keeps direction 3.
                horizontalBorder.setColIndex(horizontalBorder.getColIndex() + horizontalBorder.getCell().getColSpan().intValue() - 1);
                verticalBorders.add(horizontalBorder);
            }
        }
        // Sorted by column, with left sides before right ones on the same column.
        return verticalBorders.stream().sorted(Comparator.comparingInt(BorderLine::getDirection)).sorted(Comparator.comparingInt(BorderLine::getColIndex)).collect(Collectors.toList());
    }
}
