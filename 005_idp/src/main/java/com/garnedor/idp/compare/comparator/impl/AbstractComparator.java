/*
 * Compares two documents and turns their text differences into CompareResult records that carry a
 * position on both sides, for table text and for paragraph text. For tables, tableCompare joins
 * every cell value into one string per side and runs TextDiffUtil.diffMain on the two strings.
 * buildCellMappings then cuts each diff back into per-cell pieces (CellTextMap), and
 * buildTableResults groups the pending DELETE and INSERT mappings at each EQUAL into insert,
 * delete or modify results. For paragraphs, compare hands the element lists to compareParagraphs,
 * which follows the same diff and mapping path through buildParaMappings, then fills in missing
 * positions from the surrounding equal text or from the document edge. The DocumentComparatorEnum
 * value decides on which side a table result may also carry an Excel page, row and column
 * location: both sides for EXCEL2EXCEL, the reference side for EXCEL2PDF and the compare side for
 * PDF2EXCEL.
 */
package com.garnedor.idp.compare.comparator.impl;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.entity.location.Location;
import com.garnedor.idp.common.entity.location.TableLocation;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.TextDiffUtil;
import com.garnedor.idp.compare.comparator.ComparatorFactory;
import com.garnedor.idp.compare.comparator.IDocumentComparator;
import com.garnedor.idp.compare.comparator.dto.ImageSimilarity;
import com.garnedor.idp.compare.comparator.enums.DocumentComparatorEnum;
import com.garnedor.idp.compare.comparator.specialcharacter.SpecialCharacter;
import com.garnedor.idp.compare.entity.comparator.CellTextMap;
import com.garnedor.idp.compare.entity.comparator.CompareDocInitInfo;
import com.garnedor.idp.compare.entity.comparator.CompareElementInfo;
import com.garnedor.idp.compare.entity.comparator.CompareTextInfo;
import com.garnedor.idp.compare.entity.comparator.DiffMapping;
import com.garnedor.idp.compare.entity.comparator.ParaTextMap;
import com.garnedor.idp.compare.entity.comparator.TableCellInfo;
import com.garnedor.idp.compare.entity.comparator.TableInfo;
import com.garnedor.idp.compare.entity.po.CompareResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 文档相似度比较器抽象类
 * </p>
 *
 */
public abstract class AbstractComparator<S, T> implements IDocumentComparator<S, T> {

    private static final Logger log = LoggerFactory.getLogger(AbstractComparator.class);

    /**
     * Static, so this one TextDiffUtil is shared by every comparator subclass and instance; the
     * table and paragraph diff paths below each create their own TextDiffUtil instead of using it.
     */
    protected static TextDiffUtil util = new TextDiffUtil();

    /**
     * Turns cell-level DiffMappings into CompareResults. DELETE and INSERT mappings are held in
     * prevDiff and nextDiff until the next EQUAL mapping arrives, and that EQUAL closes the group:
     * both held gives a modification (type 2), only a DELETE gives one type-3 result per piece,
     * only an INSERT gives one type-1 result per piece. The EQUAL mapping yields no result itself,
     * but it anchors the default position on the side that has no text. A group still open after
     * the last mapping is flushed after the loop. Piece coordinates address refTableInfoList or
     * cmpTableInfoList as cells2D[y][x], row first.
     */
    private List<CompareResult> buildTableResults(List<DiffMapping> cellDiffResultList, List<TableInfo> refTableInfoList, List<TableInfo> cmpTableInfoList, DocumentComparatorEnum documentType) {

        List<CompareResult> diffResultList = new ArrayList<>(); // 要返回的相似项列表

        // Pending DELETE mapping since the last EQUAL; its reference pieces are the removed text
        // and its compare list is not read.
        DiffMapping prevDiff = null; // 上一个DiffResult
        // Pending INSERT mapping since the last EQUAL; only its compare pieces are read.
        DiffMapping nextDiff = null; // 下一个DiffResult

        // 遍历差异列表
        for (DiffMapping diff : cellDiffResultList) {
            // 表格完全无差异
            if (TextDiffUtil.Operation.EQUAL.equals(diff.getOperation())) {
                // A deletion and an insertion both lie between two equal runs, so the text was
                // replaced; the reference pieces come from the DELETE mapping and the compare
                // pieces from the INSERT mapping.
                if ((prevDiff != null) && (nextDiff != null)) {
                    List<CellTextMap> referenceCellTextMaps = prevDiff.getRCellTextMaps();
                    List<CellTextMap> compareCellTextMaps = nextDiff.getCCellTextMaps();

                    // 单元格数量一致时逐个单元格比较
                    if (referenceCellTextMaps.size() == compareCellTextMaps.size()) {

                        for (int index = 0; index < referenceCellTextMaps.size(); index++) {
                            CellTextMap referenceCellTextMap = referenceCellTextMaps.get(index);
                            CellTextMap compareCellTextMap = compareCellTextMaps.get(index);
                            // 判断文本是否相同
                            if (!StringUtils.equals(referenceCellTextMap.getText(), compareCellTextMap.getText())) {
                                CompareResult diffResult = new CompareResult();
                                // 默认修改
                                diffResult.setType(2);
                                // Category here is the value returned by
                                // ImageSimilarity.const_(""). Across this method, type 1 is used
                                // in the insertion branches, type 2 for modifications and type 3
                                // in the deletion branches.
                                diffResult.setCategory(ImageSimilarity.const_(""));
                                // 被比较文档的TableCell
                                TableCellInfo referenceCell = refTableInfoList.get(referenceCellTextMap.getIndex()).getCells2D()[referenceCellTextMap.getY()][referenceCellTextMap.getX()];
                                // 比较文档的TableCell
                                TableCellInfo compareCell = cmpTableInfoList.get(compareCellTextMap.getIndex()).getCells2D()[compareCellTextMap.getY()][compareCellTextMap.getX()];
                                // Each side's location carries the cell's bounding box, page
                                // number and page size, plus the piece text and its start offset
                                // inside the cell, so the change can be marked at character level
                                // within that cell.
                                Location rLocation = new TableLocation(referenceCell.getBbox(), referenceCellTextMap.getTextIndex(),
                                        referenceCellTextMap.getText(), referenceCell.getPageNum(), referenceCell.getPageWidth(), referenceCell.getPageHeight());
                                Location cLocation = new TableLocation(compareCell.getBbox(), compareCellTextMap.getTextIndex(),
                                        compareCellTextMap.getText(), compareCell.getPageNum(), compareCell.getPageWidth(), compareCell.getPageHeight());
                                rLocation.setAngle(referenceCell.getAngle());
                                cLocation.setAngle(compareCell.getAngle());
                                diffResult.setRLocation(rLocation);
                                diffResult.setCLocation(cLocation);

                                // 根据文档类型设置不同的excelCLocation
                                if (documentType == DocumentComparatorEnum.EXCEL2EXCEL) {
                                    // excel对excel：RLocation和CLocation都设置excelCLocation
                                    TableCellInfo referenceCellInfo = refTableInfoList.get(referenceCellTextMap.getIndex()).getCells2D()[referenceCellTextMap.getY()][referenceCellTextMap.getX()];
                                    // For EXCEL2EXCEL both locations also get an Excel location
                                    // made of the page number, row and column. Each coordinate
                                    // goes through formatCoordinate so a merged cell shows its
                                    // span; the cells looked up here are the same ones fetched
                                    // just above.
                                    TableCellInfo compareCellInfo = cmpTableInfoList.get(compareCellTextMap.getIndex()).getCells2D()[compareCellTextMap.getY()][compareCellTextMap.getX()];

                                    // 转换为合并单元格格式
                                    String rRowOrdinate = formatCoordinate(referenceCellInfo.getYCoordinate(), referenceCellInfo.getRowSpan());
                                    String rColumnOrdinate = formatCoordinate(referenceCellInfo.getXCoordinate(), referenceCellInfo.getColSpan());
                                    String cRowOrdinate = formatCoordinate(compareCellInfo.getYCoordinate(), compareCellInfo.getRowSpan());
                                    String cColumnOrdinate = formatCoordinate(compareCellInfo.getXCoordinate(), compareCellInfo.getColSpan());

                                    rLocation.setExcelCLocation(
                                        referenceCellInfo.getPageNum().toString(),
                                        rRowOrdinate,
                                        rColumnOrdinate
                                    );
                                    cLocation.setExcelCLocation(
                                        compareCellInfo.getPageNum().toString(),
                                        cRowOrdinate,
                                        cColumnOrdinate
                                    );

                                    diffResult.setRLocation(rLocation);
                                    diffResult.setCLocation(cLocation);
                                } else if (documentType == DocumentComparatorEnum.EXCEL2PDF) {
                                    // excel对pdf：只设置RLocation的excelCLocation
                                    TableCellInfo referenceCellInfo = refTableInfoList.get(referenceCellTextMap.getIndex()).getCells2D()[referenceCellTextMap.getY()][referenceCellTextMap.getX()];
                                    // For EXCEL2PDF only the reference side gets the Excel
                                    // location, and in this modify branch the raw Y and X
                                    // coordinates are passed without span formatting.
                                    rLocation.setExcelCLocation(
                                        referenceCellInfo.getPageNum().toString(),
                                        referenceCellInfo.getYCoordinate(),
                                        referenceCellInfo.getXCoordinate()
                                    );
                                    diffResult.setRLocation(rLocation);
                                    // CLocation保持原样，不设置excelCLocation（PDF不需要）
                                } else if (documentType == DocumentComparatorEnum.PDF2EXCEL) {
                                    // pdf对excel：只设置CLocation的excelCLocation
                                    TableCellInfo compareCellInfo = cmpTableInfoList.get(compareCellTextMap.getIndex()).getCells2D()[compareCellTextMap.getY()][compareCellTextMap.getX()];
                                    // For PDF2EXCEL only the compare side gets the Excel location,
                                    // and it too passes the raw coordinates without span
                                    // formatting.
                                    cLocation.setExcelCLocation(
                                        compareCellInfo.getPageNum().toString(),
                                        compareCellInfo.getYCoordinate(),
                                        compareCellInfo.getXCoordinate()
                                    );
                                    diffResult.setCLocation(cLocation);
                                    // RLocation保持原样，不设置excelCLocation（PDF不需要）
                                }

                                // 匹配 text
                                Pattern pattern = Pattern.compile(SpecialCharacter.double_(""));// 匹配的模式
                                // The pattern is built from SpecialCharacter.double_("") and
                                // matched against the whole reference cell value. When it is found
                                // anywhere in the cell, the reported content is the full cell
                                // value instead of just the changed piece. The compare cell gets
                                // the same test separately just below.
                                Matcher referenceMatcher = pattern.matcher(referenceCell.getValue());
                                if (referenceMatcher.find()) {
                                    diffResult.setReferenceContent(referenceCell.getValue());
                                } else {
                                    diffResult.setReferenceContent(referenceCellTextMap.getText());
                                }
                                Matcher compareMatcher = pattern.matcher(compareCell.getValue());
                                if (compareMatcher.find()) {
                                    diffResult.setCompareContent(compareCell.getValue());
                                } else {
                                    diffResult.setCompareContent(compareCellTextMap.getText());
                                }
                                diffResultList.add(diffResult);
                            }
                        }
                    } else {
                        // The piece counts differ, so the change cannot be paired cell by cell and
                        // is reported as one modification. The texts of each side are joined, and
                        // each location points at that side's first piece, when the side has any.
                        CompareResult diffResult = new CompareResult();
                        diffResult.setType(2);
                        diffResult.setCategory(ImageSimilarity.const_(""));

                        diffResult.setReferenceContent(referenceCellTextMaps.stream()
                                .map(CellTextMap::getText)
                                .collect(
                                        Collectors.joining(SpecialCharacter.double_(""))
                                ));

                        diffResult.setCompareContent(compareCellTextMaps.stream()
                                .map(CellTextMap::getText)
                                .collect(
                                        Collectors.joining(ImageSimilarity.const_(""))
                                ));

                        if (CollUtil.isNotEmpty(referenceCellTextMaps)) {
                            // Only the first reference piece gives the position. The
                            // span-formatted Excel location is added when the reference side is
                            // Excel, which is EXCEL2EXCEL or EXCEL2PDF.
                            CellTextMap cellTextMap = referenceCellTextMaps.get(0);
                            TableCellInfo referenceCell = refTableInfoList.get(cellTextMap.getIndex()).getCells2D()[cellTextMap.getY()][cellTextMap.getX()];
                            Location rLocation = new TableLocation(referenceCell.getBbox(), cellTextMap.getTextIndex(), cellTextMap.getText(), referenceCell.getPageNum(), referenceCell.getPageWidth(), referenceCell.getPageHeight());
                            rLocation.setAngle(referenceCell.getAngle());

                            // 对于excel文档，需要设置excelCLocation（EXCEL2EXCEL和EXCEL2PDF）
                            if (documentType == DocumentComparatorEnum.EXCEL2EXCEL || documentType == DocumentComparatorEnum.EXCEL2PDF) {
                                String rRowOrdinate = formatCoordinate(referenceCell.getYCoordinate(), referenceCell.getRowSpan());
                                String rColumnOrdinate = formatCoordinate(referenceCell.getXCoordinate(), referenceCell.getColSpan());
                                rLocation.setExcelCLocation(
                                    referenceCell.getPageNum().toString(),
                                    rRowOrdinate,
                                    rColumnOrdinate
                                );
                            }
                            // PDF2EXCEL不需要设置excelCLocation
                            diffResult.setRLocation(rLocation);
                        }
                        if (CollUtil.isNotEmpty(compareCellTextMaps)) {
                            // Only the first compare piece gives the position, with the Excel
                            // location added when the compare side is Excel, which is EXCEL2EXCEL
                            // or PDF2EXCEL.
                            CellTextMap cellTextMap = compareCellTextMaps.get(0);
                            TableCellInfo compareCell = cmpTableInfoList.get(cellTextMap.getIndex()).getCells2D()[cellTextMap.getY()][cellTextMap.getX()];
                            Location cLocation = new TableLocation(compareCell.getBbox(), cellTextMap.getTextIndex(), cellTextMap.getText(), compareCell.getPageNum(), compareCell.getPageWidth(), compareCell.getPageHeight());
                            cLocation.setAngle(compareCell.getAngle());

                            // 对于excel文档，需要设置excelCLocation（EXCEL2EXCEL和PDF2EXCEL）
                            if (documentType == DocumentComparatorEnum.EXCEL2EXCEL || documentType == DocumentComparatorEnum.PDF2EXCEL) {
                                String cRowOrdinate = formatCoordinate(compareCell.getYCoordinate(), compareCell.getRowSpan());
                                String cColumnOrdinate = formatCoordinate(compareCell.getXCoordinate(), compareCell.getColSpan());
                                cLocation.setExcelCLocation(
                                    compareCell.getPageNum().toString(),
                                    cRowOrdinate,
                                    cColumnOrdinate
                                );
                            }
                            // EXCEL2PDF不需要设置excelCLocation
                            diffResult.setCLocation(cLocation);
                        }
                        diffResultList.add(diffResult);
                    }
                } else if (prevDiff != null) {// 删除了表格
                    // Only a deletion precedes this EQUAL, so each removed piece becomes its own
                    // type-3 result. The compare side has no text, so its default position comes
                    // from the first compare piece of the current EQUAL mapping through
                    // buildTableLocation, that is, where the following equal text starts in the
                    // compare document.
                    List<CellTextMap> referenceCellTextMaps = prevDiff.getRCellTextMaps();
                    for (CellTextMap referenceCellTextMap : referenceCellTextMaps) {
                        CompareResult diffResult = new CompareResult();
                        diffResult.setType(3);
                        diffResult.setCategory(SpecialCharacter.double_(""));
                        // buildCellMappings stores only non-empty pieces; this check also keeps
                        // any piece without text from producing a result.
                        if (StringUtils.isNotEmpty(referenceCellTextMap.getText())) {
                            TableCellInfo referenceCell = refTableInfoList.get(referenceCellTextMap.getIndex()).getCells2D()[referenceCellTextMap.getY()][referenceCellTextMap.getX()];
                            Location rLocation = new TableLocation(referenceCell.getBbox(), referenceCellTextMap.getTextIndex(), referenceCellTextMap.getText(), referenceCell.getPageNum(), referenceCell.getPageWidth(), referenceCell.getPageHeight());
                            rLocation.setAngle(referenceCell.getAngle());
                            diffResult.setRLocation(rLocation);
                            // The default compare location set next is replaced in each of the
                            // three Excel branches below and is kept only for other documentType
                            // values.
                            diffResult.setReferenceContent(referenceCellTextMap.getText());
                            // 默认的CLocation，不含excelCLocation
                            diffResult.setCLocation(buildTableLocation(diff, false, refTableInfoList, cmpTableInfoList));

                            // 根据不同的excel文档对比方式，进行转换
                            if (documentType == DocumentComparatorEnum.EXCEL2EXCEL) {
                                // 先设置RLocation的excelCLocation
                                String rRowOrdinate = formatCoordinate(referenceCell.getYCoordinate(), referenceCell.getRowSpan());
                                String rColumnOrdinate = formatCoordinate(referenceCell.getXCoordinate(), referenceCell.getColSpan());
                                rLocation.setExcelCLocation(
                                    referenceCell.getPageNum().toString(),
                                    rRowOrdinate,
                                    rColumnOrdinate
                                );
                                diffResult.setRLocation(rLocation);

                                // 尝试获取CLocation的单元格信息
                                TableCellInfo compareCell = getCell(cmpTableInfoList, referenceCellTextMap.getIndex(), referenceCellTextMap.getY(), referenceCellTextMap.getX());
                                // The compare position is taken from the cell at the same table
                                // index, row and column in the compare list, with its own Excel
                                // location. getCell returns null when that position does not exist
                                // there, and the EQUAL-anchored default is used instead.
                                if (compareCell != null) {
                                    TableLocation cLocation = new TableLocation(compareCell.getBbox(), null, null, compareCell.getPageNum(), compareCell.getPageWidth(), compareCell.getPageHeight());
                                    String cRowOrdinate = formatCoordinate(compareCell.getYCoordinate(), compareCell.getRowSpan());
                                    String cColumnOrdinate = formatCoordinate(compareCell.getXCoordinate(), compareCell.getColSpan());
                                    cLocation.setExcelCLocation(
                                        compareCell.getPageNum().toString(),
                                        cRowOrdinate,
                                        cColumnOrdinate
                                    );
                                    diffResult.setCLocation(cLocation);
                                } else {
                                    // 使用默认的CLocation处理
                                    diffResult.setCLocation(buildTableLocation(diff, false, refTableInfoList, cmpTableInfoList));
                                }
                            } else if (documentType == DocumentComparatorEnum.EXCEL2PDF) {
                                // EXCEL2PDF：设置RLocation的excelCLocation
                                String rRowOrdinate = formatCoordinate(referenceCell.getYCoordinate(), referenceCell.getRowSpan());
                                // EXCEL2PDF deletion: the reference side is Excel, so it gets the
                                // span-formatted Excel location.
                                String rColumnOrdinate = formatCoordinate(referenceCell.getXCoordinate(), referenceCell.getColSpan());
                                rLocation.setExcelCLocation(
                                    referenceCell.getPageNum().toString(),
                                    rRowOrdinate,
                                    rColumnOrdinate
                                );
                                diffResult.setRLocation(rLocation);

                           // The span-aware location from the following EQUAL is set first. The
                           // try block then replaces it with the cell at the same table, row and
                           // column in the compare (PDF) list, without Excel data. If that table,
                           // row or cell is missing, the exception is caught and the plain
                           // EQUAL-anchored location is used.
                           diffResult.setCLocation(buildCellLocationWithSpan(diff, false, refTableInfoList, cmpTableInfoList));

                                // 对于PDF文档，尝试获取同位置的单元格信息设置到cLocation中
                                try {
                                    TableInfo pdfTable = cmpTableInfoList.get(referenceCellTextMap.getIndex());
                                    TableCellInfo pdfCell = pdfTable.getCells2D()[referenceCellTextMap.getY()][referenceCellTextMap.getX()];
                                    TableLocation cLocation = new TableLocation(pdfCell.getBbox(), null, null, pdfCell.getPageNum(), pdfCell.getPageWidth(), pdfCell.getPageHeight());
                                    cLocation.setAngle(pdfCell.getAngle());
                                    diffResult.setCLocation(cLocation);
                                } catch (Exception e) {
                                    // 使用默认的TableLocation
                                    diffResult.setCLocation(buildTableLocation(diff, false, refTableInfoList, cmpTableInfoList));
                                }
                            } else if (documentType == DocumentComparatorEnum.PDF2EXCEL) {
                                // PDF2EXCEL：RLocation不应该有excelCLocation
                                TableLocation pdfRLocation = new TableLocation(referenceCell.getBbox(), referenceCellTextMap.getTextIndex(), referenceCellTextMap.getText(), referenceCell.getPageNum(), referenceCell.getPageWidth(), referenceCell.getPageHeight());
                                // PDF2EXCEL deletion: the reference side is PDF, so a fresh
                                // location with the same cell fields and no Excel data replaces
                                // rLocation.
                                pdfRLocation.setAngle(referenceCell.getAngle());
                                diffResult.setRLocation(pdfRLocation);

                                diffResult.setCLocation(buildCellLocationWithSpan(diff, false, refTableInfoList, cmpTableInfoList));

                                try {
                                    // The same-position cell in the compare (Excel) list replaces
                                    // the span-aware location, now with a span-formatted Excel
                                    // location. Any exception from a missing table, row or cell
                                    // falls back to the EQUAL-anchored location without Excel
                                    // data.
                                    TableInfo excelTable = cmpTableInfoList.get(referenceCellTextMap.getIndex());
                                    TableCellInfo excelCell = excelTable.getCells2D()[referenceCellTextMap.getY()][referenceCellTextMap.getX()];
                                    TableLocation excelLocation = new TableLocation(excelCell.getBbox(), null, null, excelCell.getPageNum(), excelCell.getPageWidth(), excelCell.getPageHeight());
                                    String excelRowOrdinate = formatCoordinate(excelCell.getYCoordinate(), excelCell.getRowSpan());
                                    String excelColumnOrdinate = formatCoordinate(excelCell.getXCoordinate(), excelCell.getColSpan());
                                    excelLocation.setExcelCLocation(
                                        excelCell.getPageNum().toString(),
                                        excelRowOrdinate,
                                        excelColumnOrdinate
                                    );
                                    excelLocation.setAngle(excelCell.getAngle());
                                    diffResult.setCLocation(excelLocation);
                                } catch (Exception e) {
                                    // 使用默认的TableLocation
                                    diffResult.setCLocation(buildTableLocation(diff, false, refTableInfoList, cmpTableInfoList));
                                }
                            }

                            diffResultList.add(diffResult);
                        }
                    }
                } else if (nextDiff != null) {// 新增了表格
                    // Only an insertion precedes this EQUAL, so each inserted compare piece
                    // becomes its own type-1 result, mirroring the deletion branch with the sides
                    // swapped.
                    List<CellTextMap> compareCellTextMaps = nextDiff.getCCellTextMaps();
                    for (CellTextMap compareCellTextMap : compareCellTextMaps) {
                        CompareResult diffResult = new CompareResult();
                        diffResult.setCategory(ImageSimilarity.const_(""));
                        diffResult.setType(1);
                        TableCellInfo compareCellInfo = cmpTableInfoList.get(compareCellTextMap.getIndex()).getCells2D()[compareCellTextMap.getY()][compareCellTextMap.getX()];
                        Location cLocation = new TableLocation(compareCellInfo.getBbox(), compareCellTextMap.getTextIndex(), compareCellTextMap.getText(), compareCellInfo.getPageNum(), compareCellInfo.getPageWidth(), compareCellInfo.getPageHeight());
                        cLocation.setAngle(compareCellInfo.getAngle());
                        diffResult.setCLocation(cLocation);
                        // The reference side has no text, so its default position is the first
                        // reference piece of the current EQUAL mapping, where the following equal
                        // text starts. The Excel branches below may replace it.
                        diffResult.setCompareContent(compareCellTextMap.getText());
                        // 默认的RLocation，不含excelCLocation
                        diffResult.setRLocation(buildTableLocation(diff, true, refTableInfoList, cmpTableInfoList));

                        // 根据不同的excel文档对比方式，进行转换
                        if (documentType == DocumentComparatorEnum.EXCEL2EXCEL) {
                            // 先设置CLocation的excelCLocation
                            String cRowOrdinate = formatCoordinate(compareCellInfo.getYCoordinate(), compareCellInfo.getRowSpan());
                            // EXCEL2EXCEL insertion: the compare location gets the span-formatted
                            // Excel location first, then the reference side is looked up at the
                            // same position.
                            String cColumnOrdinate = formatCoordinate(compareCellInfo.getXCoordinate(), compareCellInfo.getColSpan());
                            cLocation.setExcelCLocation(
                                compareCellInfo.getPageNum().toString(),
                                cRowOrdinate,
                                cColumnOrdinate
                            );
                            diffResult.setCLocation(cLocation);

                            // RLocation使用被对比文档同位置的单元格
                            TableCellInfo referenceCellInfo = getCell(refTableInfoList, compareCellTextMap.getIndex(), compareCellTextMap.getY(), compareCellTextMap.getX());
                            // The reference side gets that cell and an Excel location only when
                            // the same table, row and column exist in the reference list;
                            // otherwise the EQUAL-anchored default set above stays.
                            if (referenceCellInfo != null) {
                                TableLocation refLocation = new TableLocation(referenceCellInfo.getBbox(), null, null, referenceCellInfo.getPageNum(), referenceCellInfo.getPageWidth(), referenceCellInfo.getPageHeight());
                                String rRowOrdinate = formatCoordinate(referenceCellInfo.getYCoordinate(), referenceCellInfo.getRowSpan());
                                String rColumnOrdinate = formatCoordinate(referenceCellInfo.getXCoordinate(), referenceCellInfo.getColSpan());
                                refLocation.setExcelCLocation(
                                    referenceCellInfo.getPageNum().toString(),
                                    rRowOrdinate,
                                    rColumnOrdinate
                                );
                                diffResult.setRLocation(refLocation);
                            }
                            diffResult.setCompareContent(compareCellTextMap.getText());
                        } else if (documentType == DocumentComparatorEnum.EXCEL2PDF) {
                            // EXCEL2PDF：RLocation需要有excelCLocation，CLocation不设置excelCLocation
                           diffResult.setRLocation(buildCellLocationWithSpan(diff, true, refTableInfoList, cmpTableInfoList));

                            // EXCEL2PDF insertion: the compare side is PDF, so its location is
                            // rebuilt from the same compare cell with no Excel data.
                            TableCellInfo pdfCellInfo = cmpTableInfoList.get(compareCellTextMap.getIndex()).getCells2D()[compareCellTextMap.getY()][compareCellTextMap.getX()];
                            Location pdfCLocation = new TableLocation(pdfCellInfo.getBbox(), compareCellTextMap.getTextIndex(), compareCellTextMap.getText(), pdfCellInfo.getPageNum(), pdfCellInfo.getPageWidth(), pdfCellInfo.getPageHeight());
                            pdfCLocation.setAngle(pdfCellInfo.getAngle());
                            diffResult.setCLocation(pdfCLocation);
                            diffResult.setCompareContent(compareCellTextMap.getText());

                            // The reference (Excel) side is replaced by the cell at the same
                            // table, row and column in the reference list, with a span-formatted
                            // Excel location. On any lookup exception the plain EQUAL-anchored
                            // location is used, which also replaces the span-aware value set
                            // before.
                            try {
                                TableCellInfo excelCell = refTableInfoList.get(compareCellTextMap.getIndex()).getCells2D()[compareCellTextMap.getY()][compareCellTextMap.getX()];
                                TableLocation rLocationWithExcel = new TableLocation(excelCell.getBbox(), null, null, excelCell.getPageNum(), excelCell.getPageWidth(), excelCell.getPageHeight());
                                String rRowOrdinate = formatCoordinate(excelCell.getYCoordinate(), excelCell.getRowSpan());
                                String rColumnOrdinate = formatCoordinate(excelCell.getXCoordinate(), excelCell.getColSpan());
                                rLocationWithExcel.setExcelCLocation(
                                    excelCell.getPageNum().toString(),
                                    rRowOrdinate,
                                    rColumnOrdinate
                                );
                                rLocationWithExcel.setAngle(excelCell.getAngle());
                                diffResult.setRLocation(rLocationWithExcel);
                            } catch (Exception e) {
                                // 使用默认的TableLocation
                                diffResult.setRLocation(buildTableLocation(diff, true, refTableInfoList, cmpTableInfoList));
                            }
                        } else if (documentType == DocumentComparatorEnum.PDF2EXCEL) {
                            // 先设置CLocation的excelCLocation
                            cLocation.setExcelCLocation(
                                compareCellInfo.getPageNum().toString(),
                                    compareCellInfo.getYCoordinate(),
                                    compareCellInfo.getXCoordinate()
                            );
                            // PDF2EXCEL insertion: the compare location gets the raw Y and X
                            // coordinates, not passed through formatCoordinate.
                            diffResult.setCLocation(cLocation);

                         diffResult.setRLocation(buildCellLocationWithSpan(diff, true, refTableInfoList, cmpTableInfoList));
                            diffResult.setCompareContent(compareCellTextMap.getText());

                            // The same-position reference (PDF) cell replaces the span-aware
                            // location and carries no Excel data; an exception falls back to the
                            // EQUAL-anchored location.
                            try {
                                TableInfo pdfTable = refTableInfoList.get(compareCellTextMap.getIndex());
                                TableCellInfo pdfCell = pdfTable.getCells2D()[compareCellTextMap.getY()][compareCellTextMap.getX()];
                                TableLocation pdfRLocation = new TableLocation(pdfCell.getBbox(), null, null, pdfCell.getPageNum(), pdfCell.getPageWidth(), pdfCell.getPageHeight());
                                pdfRLocation.setAngle(pdfCell.getAngle());
                                diffResult.setRLocation(pdfRLocation);
                            } catch (Exception e) {
                                // 使用默认的TableLocation
                                diffResult.setRLocation(buildTableLocation(diff, true, refTableInfoList, cmpTableInfoList));
                            }
                        }
                        // 其他文档类型保持原样（不设置excelCLocation）

                        diffResultList.add(diffResult);
                    }
                }
                // Clearing both pending mappings makes each EQUAL close one group, so changes on
                // the two sides of an equal run are never merged into one result.
                prevDiff = null;
                nextDiff = null;
                // 删除或新增的差异项，暂存等待下一个EQUAL
            } else {
                // Non-EQUAL mappings are only held here. DELETE goes to prevDiff and any other
                // operation to nextDiff, and a later mapping of the same kind before the next
                // EQUAL replaces the earlier one.
                if (TextDiffUtil.Operation.DELETE.equals(diff.getOperation())) {
                    prevDiff = diff;
                } else {
                    nextDiff = diff;
                }
            }
        }

        Optional<DiffMapping> diffOptional = cellDiffResultList.stream()
                .filter(data -> CollUtil.isNotEmpty(data.getCCellTextMaps()))
                .reduce((first, second) -> second);
        diffOptional.ifPresent(item -> {});

        Optional<DiffMapping> diffOptional2 = cellDiffResultList.stream()
                .filter(data -> CollUtil.isNotEmpty(data.getRCellTextMaps()))
                .reduce((first, second) -> second);
        diffOptional2.ifPresent(item -> {});

        // 遍历结束后还有差异项
        if ((prevDiff != null) || (nextDiff != null)) {
            // 处理最后一个差异
            if (prevDiff != null && nextDiff != null) {
                // A replacement at the very end of the table text has no following EQUAL to flush
                // it. It is reported here as one combined type-2 result whatever the piece counts,
                // and its positions come from buildCellLocation, which applies the Excel side
                // rules.
                List<CellTextMap> referenceCellTextMaps = prevDiff.getRCellTextMaps();
                List<CellTextMap> compareCellTextMaps = nextDiff.getCCellTextMaps();

                CompareResult diffResult = new CompareResult();
                diffResult.setType(2);
                diffResult.setCategory(SpecialCharacter.double_(""));
                diffResult.setReferenceContent(referenceCellTextMaps.stream()
                        .map(CellTextMap::getText)
                        .collect(
                                Collectors.joining(ImageSimilarity.const_(""))
                        ));

                diffResult.setCompareContent(compareCellTextMaps.stream()
                        .map(CellTextMap::getText)
                        .collect(
                                Collectors.joining(SpecialCharacter.double_(""))
                        ));

                if (CollUtil.isNotEmpty(referenceCellTextMaps)) {
                    diffResult.setRLocation(buildCellLocation(refTableInfoList, referenceCellTextMaps.get(0), documentType, true));
                } else {
                    // With no pieces on this side, the position falls back to the last non-empty
                    // cell of that side's tables.
                    diffResult.setRLocation(findFirstNonEmptyLocation(refTableInfoList, documentType, true));
                }

                if (CollUtil.isNotEmpty(compareCellTextMaps)) {
                    diffResult.setCLocation(buildCellLocation(cmpTableInfoList, compareCellTextMaps.get(0), documentType, false));
                } else {
                    diffResult.setCLocation(findFirstNonEmptyLocation(cmpTableInfoList, documentType, false));
                }

                diffResultList.add(diffResult);
            }
            // 处理最后一个OP为DELETE的差异
            else if (prevDiff != null) {
                // Each trailing deleted piece becomes a type-3 result. Its compare position reuses
                // the same table, row and column in the compare list, and buildCellLocation falls
                // back to the last non-empty compare cell when that position is missing.
                List<CellTextMap> referenceCellTextMaps = prevDiff.getRCellTextMaps();
                for (CellTextMap referenceCellTextMap : referenceCellTextMaps) {
                    if (StringUtils.isNotEmpty(referenceCellTextMap.getText())) {
                        CompareResult diffResult = new CompareResult();
                        diffResult.setType(3);
                        diffResult.setCategory(ImageSimilarity.const_(""));
                        diffResult.setReferenceContent(referenceCellTextMap.getText());
                        diffResult.setRLocation(buildCellLocation(refTableInfoList, referenceCellTextMap, documentType, true));
                        diffResult.setCLocation(buildCellLocation(cmpTableInfoList, referenceCellTextMap, documentType, false));
                        diffResultList.add(diffResult);
                    }
                }
            // 处理最后一个OP为INSERT的差异
            } else if (nextDiff != null) {
                // Trailing inserted pieces mirror the deletion case: type 1, with the reference
                // position taken from the same coordinates in the reference list or the fallback
                // cell.
                List<CellTextMap> compareCellTextMaps = nextDiff.getCCellTextMaps();
                for (CellTextMap compareCellTextMap : compareCellTextMaps) {
                    if (StringUtils.isNotEmpty(compareCellTextMap.getText())) {
                        CompareResult diffResult = new CompareResult();
                        diffResult.setType(1);
                        diffResult.setCategory(SpecialCharacter.double_(""));
                        diffResult.setCompareContent(compareCellTextMap.getText());
                        diffResult.setCLocation(buildCellLocation(cmpTableInfoList, compareCellTextMap, documentType, false));
                        diffResult.setRLocation(buildCellLocation(refTableInfoList, compareCellTextMap, documentType, true));
                        diffResultList.add(diffResult);
                    }
                }
            }
        }
        return diffResultList;
    }

    /**
     * Builds a paragraph location from one mapping. For each piece it records the text, page,
     * start offset and the full text of the paragraph the piece lies in. When the mapping also has
     * compare pieces, the setters run again with the compare lists and those replace the reference
     * ones; so a DELETE mapping yields reference data and an INSERT mapping yields compare data.
     */
    private Location buildParaLocation(DiffMapping diff, List<? extends CompareElementInfo> referenceElementInfoList, List<? extends CompareElementInfo> compareElementInfoList) {
        Location location = new Location();

        List<String> rTexts = new ArrayList<>();
        List<String> cTexts = new ArrayList<>();
        List<String> rContexts = new ArrayList<>();
        List<String> cContexts = new ArrayList<>();
        List<Integer> rTextIndexes = new ArrayList<>();
        List<Integer> cTextIndexes = new ArrayList<>();
        List<Integer> rPageIndexes = new ArrayList<>();
        List<Integer> cPageIndexes = new ArrayList<>();
        if (CollUtil.isNotEmpty(diff.getRParaTextMaps())) {
            location.setTexts(rTexts);
            location.setContexts(rContexts);
            location.setTextIndexes(rTextIndexes);
            location.setPageNums(rPageIndexes);
            for (ParaTextMap paraTextMap : diff.getRParaTextMaps()) {
                rTexts.add(paraTextMap.getText());
                rPageIndexes.add(paraTextMap.getPageNum());
                rTextIndexes.add(paraTextMap.getTextIndex());
                // The piece index is used directly as a position in the full element list passed
                // in, and the element found there is cast to CompareTextInfo.
                rContexts.add(((CompareTextInfo) referenceElementInfoList
                        .get(paraTextMap.getIndex())).getText());
            }
        }
        if (CollUtil.isNotEmpty(diff.getCParaTextMaps())) {
            location.setTexts(cTexts);
            location.setContexts(cContexts);
            location.setTextIndexes(cTextIndexes);
            location.setPageNums(cPageIndexes);
            for (ParaTextMap paraTextMap : diff.getCParaTextMaps()) {
                cTexts.add(paraTextMap.getText());
                cPageIndexes.add(paraTextMap.getPageNum());
                cTextIndexes.add(paraTextMap.getTextIndex());
                cContexts.add(((CompareTextInfo) compareElementInfoList.get(paraTextMap.getIndex())).getText());

            }
        }
        return location;
    }

    /**
     * Gives a position for the side that has no text in a change, placed between the end of the
     * previous EQUAL run and the start of the EQUAL at index. It returns null when index is 0 or
     * when no EQUAL comes before index, and the result's location then stays unset. isR picks the
     * reference or compare pieces, and elementInfoList must be the full element list of the same
     * side.
     */
    private Location findContextLocation(List<DiffMapping> diffList, int index, List<? extends CompareElementInfo> elementInfoList, boolean isR) {
        if (index == 0) {
            return null;
        }
        int prevEqualResultNum = index - 1;

        DiffMapping currentResult = diffList.get(index);
        DiffMapping prevEqualResult = null;
        for (int i = prevEqualResultNum; i >= 0; i--) {
            DiffMapping result = diffList.get(i);

            if (TextDiffUtil.Operation.EQUAL.equals(result.getOperation())) {
                prevEqualResult = result;
                break;
            }
        }

        if (prevEqualResult == null) {
            return null;
        }

        List<ParaTextMap> currentParaTextMaps;
        List<ParaTextMap> oldParaTextMaps;

        if (isR) {
            currentParaTextMaps = currentResult.getRParaTextMaps();
            oldParaTextMaps = prevEqualResult.getRParaTextMaps();
        } else {
            currentParaTextMaps = currentResult.getCParaTextMaps();
            oldParaTextMaps = prevEqualResult.getCParaTextMaps();
        }

        //旧版上一个result
        ParaTextMap prevParaTextMap = oldParaTextMaps.get(oldParaTextMaps.size() - 1);

        //新版当前的result
        ParaTextMap currentParaTextMap = currentParaTextMaps.get(0);

        // The gap is located from the last piece of the previous equal run and the first piece of
        // the current one, compared by their paragraph indexes.
        Location location = new Location();

        //新版和旧版在一个段落内
        if (currentParaTextMap.getIndex() == prevParaTextMap.getIndex()) {
            // Both pieces are in the same paragraph, so the context is that paragraph and the
            // offset is where the current equal run begins. Example: reference "abcde" becomes
            // "abde"; for the missing compare side the current run "de" starts at offset 2 of
            // "abde".
            CompareTextInfo referenceContextInfo = (CompareTextInfo) elementInfoList.get(currentParaTextMap.getIndex());
            location.getContexts().add(referenceContextInfo.getText());
            location.getTextIndexes().add(currentParaTextMap.getTextIndex());
            location.getPageNums().add(referenceContextInfo.getPageNum());

            //新版和旧版相差一个段落
        } else if ((currentParaTextMap.getIndex() - prevParaTextMap.getIndex()) == 1) {
            // Adjacent paragraphs: two context entries are added, the end of the earlier paragraph
            // and the start of the later one, so the gap is marked on both sides of the paragraph
            // break.
            CompareTextInfo referencePrevContextInfo = (CompareTextInfo) elementInfoList.get(prevParaTextMap.getIndex());
            CompareTextInfo referenceContextInfo = (CompareTextInfo) elementInfoList.get(currentParaTextMap.getIndex());

            //旧版上一段落的最后一个字符
            location.getContexts().add(referencePrevContextInfo.getText());
            location.getTextIndexes().add(referencePrevContextInfo.getText().length()); //索引为最大索引
            location.getPageNums().add(referencePrevContextInfo.getPageNum());

            //新版当前段落的第一个字符
            location.getContexts().add(referenceContextInfo.getText());
            location.getTextIndexes().add(0); //索引为0
            location.getPageNums().add(referenceContextInfo.getPageNum());

            //新版和旧版相差多个段落
        } else {
            // More than one paragraph apart: only the page of the element right after the earlier
            // paragraph is recorded, with no context text or offset. That element may be of any
            // type, since getPageNum is read through CompareElementInfo.
            CompareElementInfo element = elementInfoList.get(prevParaTextMap.getIndex() + 1);

            location.getPageNums().add(element.getPageNum());
        }
        return location;
    }

    /**
     * Builds a location for a piece against the given table list. The piece may come from the
     * other document, and then only its table, row and column are reused. A position missing from
     * tableList falls back to findFirstNonEmptyLocation. Excel data is added for Excel sides only:
     * both for EXCEL2EXCEL, the reference side for EXCEL2PDF and the compare side for PDF2EXCEL,
     * with isReference telling which side tableList is.
     */
    private Location buildCellLocation(List<TableInfo> tableList, CellTextMap cellTextMap, DocumentComparatorEnum documentType, boolean isReference) {
        TableCellInfo cell = getCell(tableList, cellTextMap.getIndex(), cellTextMap.getY(), cellTextMap.getX());
        if (cell == null) {
            return findFirstNonEmptyLocation(tableList, documentType, isReference);
        }
        TableLocation tableLocation = new TableLocation(cell.getBbox(), cellTextMap.getTextIndex(), cellTextMap.getText(), cell.getPageNum(), cell.getPageWidth(), cell.getPageHeight());
        tableLocation.setAngle(cell.getAngle());
        // 根据文档类型设置excelCLocation
        if (documentType == DocumentComparatorEnum.EXCEL2EXCEL) {
            // excel对excel：需要excelCLocation
            String yOrdinate = formatCoordinate(cell.getYCoordinate(), cell.getRowSpan());
            String xOrdinate = formatCoordinate(cell.getXCoordinate(), cell.getColSpan());

            tableLocation.setExcelCLocation(
                cell.getPageNum().toString(),
                yOrdinate,
                xOrdinate
            );
        } else if (documentType == DocumentComparatorEnum.EXCEL2PDF && isReference) {
            // excel对pdf的reference表格：需要excelCLocation
            String yOrdinate = formatCoordinate(cell.getYCoordinate(), cell.getRowSpan());
            String xOrdinate = formatCoordinate(cell.getXCoordinate(), cell.getColSpan());

            tableLocation.setExcelCLocation(
                cell.getPageNum().toString(),
                yOrdinate,
                xOrdinate
            );
        } else if (documentType == DocumentComparatorEnum.PDF2EXCEL && !isReference) {
            // pdf对excel的compare表格：需要excelCLocation
            String yOrdinate = formatCoordinate(cell.getYCoordinate(), cell.getRowSpan());
            String xOrdinate = formatCoordinate(cell.getXCoordinate(), cell.getColSpan());

            tableLocation.setExcelCLocation(
                cell.getPageNum().toString(),
                yOrdinate,
                xOrdinate
            );
        }
        // 其他情况保持原样，不设置excelCLocation
        return tableLocation;
    }


    /**
     * <p>从表格的文本差异列表构造包含单元格索引的结果</p>
     *
     * @param diffList 差异列表
     * @return DiffMapping列表
     */
    private List<DiffMapping> buildCellMappings(List<TextDiffUtil.Diff> diffList, List<TableInfo> refTableInfoList, List<TableInfo> cmpTableInfoList, DocumentComparatorEnum documentType) {
        // Cuts the diff list back into per-cell pieces. Reference cursors move on EQUAL and DELETE
        // characters and compare cursors on EQUAL and INSERT characters, each through its own
        // table, row and column. A piece closes when its cell is full or its diff ends, and it
        // holds the table index, column, row, text and start offset in the cell. One DiffMapping
        // is started per non-empty diff, and mappings left without pieces are removed at the end;
        // documentType is not read here.
        List<DiffMapping> diffResultList = new ArrayList<>();

        int diffCursor = 0; // 差异项游标
        int strCursor = 0; // 字符串游标
        int refTableCursor = 0; // refTableInfoList游标
        int cmpTableCursor = 0; // cmpTableInfoList游标
        int refColCursor = 0; // refCell列游标
        int refRowCursor = 0; // refCell行游标
        int cmpColCursor = 0; // cmpCell列游标
        int cmpRowCursor = 0; // cmpCell行游标
        // rRealIndex and cRealIndex count the characters used so far in the current reference and
        // compare cell; a piece's start offset in its cell is this count minus the piece length.
        int rRealIndex = 0;
        int cRealIndex = 0;

        // 如果没有差异项，直接返回
        if (CollUtil.isEmpty(diffList)) {
            return diffResultList;
        }

        // 获取待比较的差异项
        TextDiffUtil.Diff diff = diffList.get(diffCursor);
        // 被对比文档
        TableInfo referenceTableInfo = refTableInfoList.get(refTableCursor);
        // 对比文档
        TableInfo compareTableInfo = cmpTableInfoList.get(cmpTableCursor);
        // 被对比文档当前行
        TableCellInfo[] referenceRow = referenceTableInfo.getCells2D()[refRowCursor];
        // 被对比文档
        TableCellInfo referenceCellInfo = referenceRow[refColCursor];
        // 对比文档当前行
        TableCellInfo[] compareRow = compareTableInfo.getCells2D()[cmpRowCursor];
        // 对比文档
        TableCellInfo compareCellInfo = compareRow[cmpColCursor];

        // 创建第1个差异结果
        DiffMapping diffResult = new DiffMapping(diff.operation);
        // The first mapping takes the first diff's operation, and both sides start at table 0, row
        // 0, column 0.
        diffResultList.add(diffResult);

        StringBuilder prebuiltReferTableCell = new StringBuilder(); // 被对比文档的单元格中的预先构建好的文本
        StringBuilder prebuiltCompareTableCell = new StringBuilder(); // 对比文档的单元格中的预先构建好的文本

        // 遍历差异项
        while (diffCursor < diffList.size()) {
            String diffStr = diff.text;
            // 表格文本内容完全一致，或文本内容删除
            if (diff.operation == TextDiffUtil.Operation.EQUAL
                    || diff.operation == TextDiffUtil.Operation.DELETE) {
                // The count grows before the check, so the check fires on the character that fills
                // the cell. Example: cells "abc","de" and EQUAL "abcd": at 'c' the count reaches
                // 3, piece "abc" with offset 0 is closed, and 'd' then starts the next cell.
                rRealIndex++;

                // 比对文档单元格中的字符
                prebuiltReferTableCell.append(diffStr.charAt(strCursor));
                // 文档一的单元格的游标与表格单元格一样长，那么新建TextMap添加到列表中
                if (rRealIndex >= referenceCellInfo.getValue().length()) {
                    // 构建table cell的文本
                    CellTextMap referenceCellTextMap = new CellTextMap(refTableCursor, refColCursor, refRowCursor, prebuiltReferTableCell.toString(), rRealIndex - prebuiltReferTableCell.length());

                    // 加入新的diffResult
                    if (prebuiltReferTableCell.length() != 0) {
                        diffResult.getRCellTextMaps().add(referenceCellTextMap);
                        prebuiltReferTableCell.setLength(0);
                    }
                    // 重置rRealIndex
                    rRealIndex = 0;

                    // Moves to the next cell in reading order, wrapping the column into the next
                    // row and the row into the next table. It keeps going past cells whose value
                    // is null or empty, because an empty cell added no characters to the diff
                    // text. Past the last table the cell becomes null.
                    do {
                        refColCursor++; // 单元格列游标后移
                        // 如果列游标超过了当前行的长度
                        if (refColCursor >= referenceRow.length) {
                            refColCursor = 0; // 重置列游标
                            refRowCursor++; // 单元格行游标后移
                        }
                        // 如果行游标超过了当前表格的行数
                        if (refRowCursor >= referenceTableInfo.getCells2D().length) {
                            refRowCursor = 0; // 重置行游标
                            refTableCursor++; // 表格数量游标后移
                        }
                        // 当前表格数量游标小于表格集合大小，说明有表格
                        if (refTableCursor < refTableInfoList.size()) {
                            referenceTableInfo = refTableInfoList.get(refTableCursor);
                            referenceRow = referenceTableInfo.getCells2D()[refRowCursor];
                            referenceCellInfo = referenceRow[refColCursor];
                        } else {
                            referenceCellInfo = null;
                        }
                        // 跳过值为空的单元格
                    } while (referenceCellInfo != null && (referenceCellInfo.getValue() == null || referenceCellInfo.getValue().length() == 0));
                }
            }

            // 表格文本内容完全一致，或新增文本内容
            if (diff.operation == TextDiffUtil.Operation.EQUAL
                    || diff.operation == TextDiffUtil.Operation.INSERT) {
                // The compare side is handled the same way, using its own cursors, count and
                // pending text.
                cRealIndex++;
                // 比对文档单元格中的字符
                prebuiltCompareTableCell.append(diffStr.charAt(strCursor));
                // 文档二的单元格的游标与表格单元格一样长，那么新建TextMap添加到列表中
                if (cRealIndex >= compareCellInfo.getValue().length()) {
                    // 构建table cell的文本
                    CellTextMap compareCellTextMap = new CellTextMap(cmpTableCursor, cmpColCursor, cmpRowCursor, prebuiltCompareTableCell.toString(), cRealIndex - prebuiltCompareTableCell.length());

                    // 加入新的diffResult
                    if (prebuiltCompareTableCell.length() != 0) {
                        diffResult.getCCellTextMaps().add(compareCellTextMap);
                        prebuiltCompareTableCell.setLength(0);
                    }
                    // 重置cRealIndex
                    cRealIndex = 0;

                    do {
                        cmpColCursor++; // 单元格列游标后移
                        // 如果列游标超过了当前行的长度
                        if (cmpColCursor >= compareRow.length) {
                            cmpColCursor = 0; // 重置列游标
                            cmpRowCursor++; // 单元格行游标后移
                        }
                        // 如果行游标超过了当前表格的行数
                        if (cmpRowCursor >= compareTableInfo.getCells2D().length) {
                            cmpRowCursor = 0; // 重置行游标
                            cmpTableCursor++; // 表格数量游标后移
                        }
                        // 当前表格数量游标小于表格集合大小，说明有表格
                        if (cmpTableCursor < cmpTableInfoList.size()) {
                            compareTableInfo = cmpTableInfoList.get(cmpTableCursor);
                            compareRow = compareTableInfo.getCells2D()[cmpRowCursor];
                            compareCellInfo = compareRow[cmpColCursor];
                        } else {
                            compareCellInfo = null;
                        }
                        // 跳过值为空的单元格
                    } while (compareCellInfo != null && (compareCellInfo.getValue() == null || compareCellInfo.getValue().length() == 0));
                }
            }

            // 复制下一个字符
            strCursor++;
            // 如果表格文本游标已经超过差异项文本的大小
            if (strCursor >= diffStr.length()) {
                // 构建table cell的文本
                CellTextMap compareCellTextMap = new CellTextMap(cmpTableCursor, cmpColCursor, cmpRowCursor, prebuiltCompareTableCell.toString(), cRealIndex - prebuiltCompareTableCell.length());

                // When the diff's text is used up, the partial pieces on both sides are closed
                // with their start offsets. Continuing the example, if EQUAL ended after 'd' and
                // the next diff is DELETE "e", the EQUAL mapping gets reference piece "d" with
                // offset 0, and the DELETE mapping then gets "e" with offset 2 - 1 = 1, because
                // the count is not reset between diffs.
                CellTextMap referenceCellTextMap = new CellTextMap(refTableCursor, refColCursor, refRowCursor, prebuiltReferTableCell.toString(), rRealIndex - prebuiltReferTableCell.length());

                // 加入新的diffResult
                if (prebuiltReferTableCell.length() != 0) {
                    diffResult.getRCellTextMaps().add(referenceCellTextMap);
                    prebuiltReferTableCell.setLength(0);
                }

                if (prebuiltCompareTableCell.length() != 0) {
                    diffResult.getCCellTextMaps().add(compareCellTextMap);
                    prebuiltCompareTableCell.setLength(0);
                }

                // 重置字符串游标
                strCursor = 0;
                // 判断差异项的长度是否为0，如果为0，就复制下一个差异项
                do {
                    // Diffs with empty text are skipped. When the list runs out, diff keeps the
                    // last operation, and the mapping created next stays empty and is dropped by
                    // the final filter.
                    diffCursor++;
                } while (diffCursor < diffList.size() && (diff = diffList.get(diffCursor)).text.length() == 0);
                // 新建新的差异结果
                diffResult = new DiffMapping(diff.operation);
                diffResultList.add(diffResult);
            }
        }
        // Drops mappings that received no pieces, such as the trailing one, so positions in this
        // list need not match positions in diffList.
        return diffResultList.stream().filter(diffMapping -> {
            if (diffMapping.getRParaTextMaps().isEmpty() && diffMapping.getCParaTextMaps().isEmpty()
                    && diffMapping.getRCellTextMaps().isEmpty() && diffMapping.getCCellTextMaps().isEmpty()) {
                return false;
            }
            return true;
        }).collect(Collectors.toList());
    }

    /**
     * <p>
     * 计算表格文档的精确匹配差异
     * </p>
     *
     * @param refTableInfoList 参考文档
     * @param cmpTableInfoList 比较文档
     * @return 表格文本差异
     */
    private LinkedList<TextDiffUtil.Diff> diffTableText(List<TableInfo> refTableInfoList, List<TableInfo> cmpTableInfoList) {

        // 参考文档字符串
        StringBuilder rString = new StringBuilder();
        // Cell values are appended table by table, then row by row, then column by column with no
        // separator, which is the same order buildCellMappings walks the cells in.
        for (TableInfo table : refTableInfoList) {
            // 逐行读取每个表格中的数据也就是TableCellInfo
            for (TableCellInfo[] cells : table.getCells2D()) {
                for (TableCellInfo cell : cells) {
                    rString.append(cell.getValue());
                }
            }
        }

        // 比较文档字符串
        StringBuilder cString = new StringBuilder();
        for (TableInfo table : cmpTableInfoList) {
            // 逐行读取每个表格中的数据也就是TableCellInfo
            for (TableCellInfo[] cells : table.getCells2D()) {
                for (TableCellInfo cell : cells) {
                    cString.append(cell.getValue());
                }
            }
        }
        // 计算精确对比，获取差异项列表
        TextDiffUtil textDiffUtil = new TextDiffUtil();
        // buildCellMappings replays these diffs character by character: DELETE and EQUAL text must
        // rebuild the reference string, and INSERT and EQUAL text the compare string.
        return textDiffUtil.diffMain(rString.toString(), cString.toString());
    }

    /**
     * <p>比较两段文档的相似度差异</p>
     *
     * @param referenceDocInitInfo 原文档
     * @param compareDocInitInfo   比较文档
     * @return 比较结果
     */
    protected List<CompareResult> compare(CompareDocInitInfo referenceDocInitInfo, CompareDocInitInfo compareDocInitInfo) {
        // Only the element lists are passed on; no other data of the two CompareDocInitInfo
        // objects is read here.
        return compareParagraphs(referenceDocInitInfo.getElementInfos(), compareDocInitInfo.getElementInfos());
    }


    /**
     * <p>从段落的文本差异列表构造包含段落索引的结果</p>
     *
     * @param diffList           差异列表
     * @param rTextInfos         原文档段落列表
     * @param compareDocInitInfo 比较文档段落列表
     * @return DiffResult列表
     */
    private List<DiffMapping> buildParaMappings(List<TextDiffUtil.Diff> diffList, List<CompareTextInfo> rTextInfos, List<CompareTextInfo> compareDocInitInfo) {
        // Replays the diffs over paragraphs like buildCellMappings does over cells, but adds one
        // DiffMapping for each diff, empty or not, so mapping i always belongs to diffList.get(i).
        // compareParagraphs reads both lists with the same index. The method returns an empty list
        // when either side has no paragraphs.
        List<DiffMapping> diffResultList = new ArrayList<>();
        // 如果没有段落，直接返回
        if (rTextInfos == null || compareDocInitInfo == null || rTextInfos.size() == 0 || compareDocInitInfo.size() == 0) {
            return diffResultList;
        }

        int diffCursor = 0; // 差异列表游标
        int oldCursor = 0; // 旧版本段落游标
        int newCursor = 0; // 新版本段落游标
        int oldStrCursor = 0; // 旧版本段落内容游标
        int newStrCursor = 0; // 新版本段落内容游标

        CompareTextInfo oldElementInfo = rTextInfos.get(oldCursor);
        CompareTextInfo newElementInfo = compareDocInitInfo.get(newCursor);

        // oldParagraph and newParagraph collect the current diff's characters inside each side's
        // current paragraph, while oldStrCursor and newStrCursor count the characters used in that
        // paragraph across diffs.
        StringBuilder oldParagraph = new StringBuilder();
        StringBuilder newParagraph = new StringBuilder();
        do {

            TextDiffUtil.Diff diff = diffList.get(diffCursor);
            DiffMapping diffMapping = new DiffMapping(diff.operation);
            diffResultList.add(diffMapping);

            String diffStr = diff.text; // 获取差异文本
            // 遍历该差异项
            for (int i = 0; i < diffStr.length(); i++) {
                // 文本内容完全一致，或文本内容删除
                if (diff.operation == TextDiffUtil.Operation.EQUAL
                        || diff.operation == TextDiffUtil.Operation.DELETE) {
                    // 如果旧版本段落游标的内容模拟达到旧版本段落长度
                    // 如原段落长度为4，那么只有当游标走到4的时候才满足条件，此时记录下该段落的旧版本段落游标
                    // 随后再进行游标位移，将旧版本段落游标后移
                    while (oldStrCursor >= oldElementInfo.getText().length()) {
                        // A paragraph is closed lazily, just before a character that no longer
                        // fits, and the while loop also steps over empty paragraphs. Example:
                        // paragraphs "ab","cd" and EQUAL "abc": at 'c' the cursor is 2, so "ab"
                        // with offset 0 is stored and 'c' starts "cd".
                        ParaTextMap oldParaTextMap = new ParaTextMap(oldElementInfo.getIndex(), oldElementInfo.getPageNum(), oldParagraph.toString(), oldStrCursor - oldParagraph.length());
                        // 旧版本段落添加新的diffResult
                        if (oldParagraph.length() > 0) {
                            diffMapping.getRParaTextMaps().add(oldParaTextMap);
                            oldParagraph.setLength(0); // 重置length
                        }
                        oldCursor++; // 旧版本段落游标后移
                        oldStrCursor = 0; // 旧版本段落内容游标重置
                        // 判断旧版本段落游标是否在段落数组内
                        if (oldCursor < rTextInfos.size()) {
                            oldElementInfo = rTextInfos.get(oldCursor); // 更新旧版本段落
                        }
                    }
                    // 旧版本段落内容游标位移，并且保存字符
                    oldStrCursor++;
                    oldParagraph.append(diffStr.charAt(i));
                }
                // 文本内容完全一致，或文本内容新增
                if (diff.operation == TextDiffUtil.Operation.EQUAL
                        || diff.operation == TextDiffUtil.Operation.INSERT) {
                    // 与旧版本段落略有不同，这里判断新版本段落内容游标是否达到新版本段落长度
                    while (newStrCursor >= newElementInfo.getText().length()) {
                        // The compare side closes its paragraphs the same lazy way, with its own
                        // cursor and pending text.
                        ParaTextMap newParaTextMap = new ParaTextMap(newElementInfo.getIndex(), newElementInfo.getPageNum(), newParagraph.toString(), newStrCursor - newParagraph.length());
                        // 新版本段落添加新的diffResult
                        if (newParagraph.length() > 0) {
                            diffMapping.getCParaTextMaps().add(newParaTextMap);
                            newParagraph.setLength(0);
                        }
                        newCursor++;
                        newStrCursor = 0;
                        // 判断新版本段落游标是否在段落数组内
                        if (newCursor < compareDocInitInfo.size()) {
                            newElementInfo = compareDocInitInfo.get(newCursor);
                        }
                    }
                    // 新版本段落内容游标位移，并且保存字符
                    newStrCursor++;
                    newParagraph.append(diffStr.charAt(i));
                }
            }

            // 此时遍历DIFF结束，处理剩余的段落
            // 旧版本段落添加新的diffResult
            if (oldParagraph.length() > 0) {
                // Characters left when the diff ends form a piece of the current paragraph, with
                // offset equal to the cursor minus the piece length. In the example, "c" gets
                // offset 1 - 1 = 0, and the cursor is kept so the next diff continues in "cd".
                ParaTextMap oldParaTextMap = new ParaTextMap(oldElementInfo.getIndex(), oldElementInfo.getPageNum(), oldParagraph.toString(), oldStrCursor - oldParagraph.length());
                diffMapping.getRParaTextMaps().add(oldParaTextMap);
                oldParagraph.setLength(0); // 重置length
            }
            // 新版本段落添加新的diffResult
            if (newParagraph.length() > 0) {
                ParaTextMap newParaTextMap = new ParaTextMap(newElementInfo.getIndex(), newElementInfo.getPageNum(), newParagraph.toString(), newStrCursor - newParagraph.length());
                diffMapping.getCParaTextMaps().add(newParaTextMap);
                newParagraph.setLength(0); // 重置length
            }
            diffCursor++;
        } while (diffCursor < diffList.size());

        return diffResultList;
    }

    /**
     * <p>
     * 构造函数
     * </p>
     */
    public AbstractComparator(DocumentComparatorEnum comparatorType) {
        // 注册至工厂类
        ComparatorFactory.register(comparatorType, this);
    }

    /**
     * Diffs the paragraph text of two element lists and turns the result into CompareResults. A
     * DELETE opens a result, a following INSERT completes it as a replacement, and an INSERT with
     * nothing open opens its own result. Each EQUAL closes the open result, and a result closed
     * without a position on one side gets it from findContextLocation. A result still open at the
     * end is anchored after the last element of each list through buildEdgeLocation.
     */
    private List<CompareResult> compareParagraphs(List<? extends CompareElementInfo> refElems, List<? extends CompareElementInfo> cmpElems) {

        StringBuilder refText = new StringBuilder();
        List<CompareTextInfo> refTextInfos = new ArrayList<>();
        // Only elements whose getType() is CompareTextInfo.class add text, but refElems itself is
        // passed on whole, because piece indexes and context lookups address positions in the full
        // list.
        for (CompareElementInfo element : refElems) {
            if (element.getType().equals(CompareTextInfo.class)) {
                refText.append(((CompareTextInfo) element).getText());
                refTextInfos.add((CompareTextInfo) element);
            }
        }

        StringBuilder cmpText = new StringBuilder();
        List<CompareTextInfo> compareDocInitInfo = new ArrayList<>();
        for (CompareElementInfo item : cmpElems) {
            if (item.getType().equals(CompareTextInfo.class)) {
                cmpText.append(((CompareTextInfo) item).getText());
                compareDocInitInfo.add((CompareTextInfo) item);
            }
        }

        // The paragraph texts are joined with no separator, so one diff may cross paragraph
        // boundaries; buildParaMappings splits it back into pieces.
        LinkedList<TextDiffUtil.Diff> diffList = new TextDiffUtil().diffMain(refText.toString(), cmpText.toString());

        List<DiffMapping> diffResultList = buildParaMappings(diffList, refTextInfos, compareDocInitInfo);

        //差异项
        List<CompareResult> diffResults = new ArrayList<>();

        // The result for the change in progress. It stays set from a DELETE to a following INSERT,
        // so both land in one result.
        CompareResult lastDiffResult = null;

        for (int i = 0; i < diffResultList.size(); i++) {
            DiffMapping result = diffResultList.get(i);

            // At an EQUAL, the side of the closed result that had no text is placed from the equal
            // run before it and this one.
            if (result.getOperation() == TextDiffUtil.Operation.EQUAL) {
                if (lastDiffResult != null) {

                    //上一个差异项有一方的位置没有
                    if (lastDiffResult.getRLocation() == null) {
                        lastDiffResult.setRLocation(findContextLocation(diffResultList, i, refElems, true));
                    }

                    if (lastDiffResult.getCLocation() == null) {
                        lastDiffResult.setCLocation(findContextLocation(diffResultList, i, cmpElems, false));
                    }

                }
                lastDiffResult = null;
                continue;
            }

            CompareResult diffResult = new CompareResult();
            // No type is set on paragraph results in this method, only category, content and
            // location.
            if (result.getOperation() == TextDiffUtil.Operation.DELETE) {
                diffResults.add(diffResult);
                lastDiffResult = diffResult;

                diffResult.setCategory(ImageSimilarity.const_(""));

                // Content is read from diffList at the same index, which relies on
                // buildParaMappings making exactly one mapping per diff.
                diffResult.setReferenceContent(diffList.get(i).text);
                diffResult.setRLocation(buildParaLocation(result, refElems, cmpElems));

                continue;
            }

            // INSERT: attaches to an open DELETE result when there is one, forming a replacement,
            // and otherwise starts a new result. The diffResult made at the top of this pass is
            // not added when an open result exists.
            if(lastDiffResult == null) {
                diffResults.add(diffResult);
                lastDiffResult = diffResult;

                lastDiffResult.setCategory(SpecialCharacter.double_(""));
            }

            lastDiffResult.setCompareContent(diffList.get(i).text);
            lastDiffResult.setCLocation(buildParaLocation(result, refElems, cmpElems));
        }

        // A change at the very end has no closing EQUAL, so each missing side is anchored after
        // the last element of that side's list. Both lists are non-empty here, since a result
        // exists only when both sides had paragraphs.
        if(lastDiffResult != null) {
            if (lastDiffResult.getRLocation() == null) {
                lastDiffResult.setRLocation(buildEdgeLocation(refElems.get(refElems.size() - 1), true));
            }
            if (lastDiffResult.getCLocation() == null) {
                lastDiffResult.setCLocation(buildEdgeLocation(cmpElems.get(cmpElems.size() - 1), false));
            }
        }

        return diffResults;
    }

    /**
     * 格式化坐标为合并单元格格式
     * 如果是合并单元格（span > 1），在坐标后拼接跨度，否则返回原坐标
     */
    private String formatCoordinate(String coordinate, String span) {
        // A null span, or one equal to ImageSimilarity.const_(""), leaves the coordinate
        // unchanged. A numeric span above 1 is appended after the separator from
        // SpecialCharacter.double_(""): coordinate "3" with span "2" gives "3", then the
        // separator, then "2". Span "1", span "0" and a non-numeric span such as "x" all return
        // "3".
        if (span == null || ImageSimilarity.const_("").equals(span)) {
            return coordinate;
        }
        try {
            int spanValue = Integer.parseInt(span);
            if (spanValue > 1) {
                // 合并单元格：坐标拼接跨度
                return coordinate + SpecialCharacter.double_("") + span;
            } else {
                // 非合并单元格：返回原坐标
                return coordinate;
            }
        } catch (NumberFormatException e) {
            return coordinate;
        }
    }

    /**
     * 判断是否为目录
     *
     * @param s 字符串
     * @return 如果是目录，返回true，否则返回false
     */
    protected boolean isCatalog(String s) {
        if (s == null) {
            return false;
        }
        // First test: every match of the ImageSimilarity.const_("") pattern is removed, since
        // replaceAll treats it as a regex, and the rest is compared with
        // SpecialCharacter.double_("").
        if (s.replaceAll(ImageSimilarity.const_(""), "").equals(SpecialCharacter.double_(""))) {
            return true;
        }

        // Then each position j that holds '.' counts the run of dots starting there. index++ >= 10
        // first holds on the eleventh dot, so any run of at least 11 consecutive dots marks the
        // string as a catalog line; a run of 10 dots does not trigger this test.
        for (int j, k = j = 0; k < s.length(); j = k) {
            //中间一节全是点，也是目录
            if (s.charAt(j) == '.') {
                int index = 0;
                for (int l = j; l < s.length() && s.charAt(l) == '.'; l++) {
                    if (index++ >= 10) {
                        return true;
                    }
                }
            }
            ++k;
        }
        return false;
    }


    /**
     * Gives the position of a mapping's first piece on one side: bounding box, page size, page
     * number and angle, but no text, offset or Excel data. Callers pass the EQUAL mapping that
     * closes a change, so the location points where the following equal text begins. An empty
     * TableLocation comes back when that side has no pieces or the cell is out of range.
     */
    private TableLocation buildTableLocation(DiffMapping diffMapping, boolean isR, List<TableInfo> refTableInfoList, List<TableInfo> cmpTableInfoList) {
        List<CellTextMap> cellTextMapList = isR ? diffMapping.getRCellTextMaps() : diffMapping.getCCellTextMaps();
        TableLocation tableLocation = new TableLocation();
        if (CollUtil.isNotEmpty(cellTextMapList)) {
            CellTextMap cellTextMap = cellTextMapList.get(0);
            List<TableInfo> refList = isR ? refTableInfoList : cmpTableInfoList;
            TableCellInfo cell = getCell(refList, cellTextMap.getIndex(), cellTextMap.getY(), cellTextMap.getX());
            if (cell != null) {
                tableLocation.setBbox(cell.getBbox());
                tableLocation.setPageWidth(cell.getPageWidth());
                tableLocation.setPageHeight(cell.getPageHeight());
                tableLocation.setPageNum(cell.getPageNum());
                tableLocation.setAngle(cell.getAngle());
                // excel字段不在此设置
            }
        }
        return tableLocation;
    }


    /**
     * Anchors a trailing change after the given element. A paragraph gives its text as context
     * with the offset at its end; any other element type gives only its page number.
     */
    private Location buildEdgeLocation(CompareElementInfo elementInfo, boolean isR) {
        Location location = new Location();

        //边界值是一个段落
        if (CompareTextInfo.class == elementInfo.getType()) {
            CompareTextInfo compareTextInfo = (CompareTextInfo) elementInfo;

            location.getContexts().add(compareTextInfo.getText());
            location.getPageNums().add(compareTextInfo.getPageNum());
            location.getTextIndexes().add(compareTextInfo.getText().length()); //索引为最大索引

            //边界值是一个图片、章节等
        } else {
            location.getPageNums().add(elementInfo.getPageNum());
        }

        return location;
    }

    /**
     * Bounds-checked lookup of cells2D[y][x] in table index, used on either side's list. It
     * returns null instead of throwing when the table, row or column does not exist, which lets
     * callers reuse one document's coordinates against the other document.
     */
    private TableCellInfo getCell(List<TableInfo> refTableInfoList, int index, int y, int x) {
        if (index < 0 || index >= refTableInfoList.size()) {
            return null;
        }
        TableInfo table = refTableInfoList.get(index);
        if (y < 0 || y >= table.getCells2D().length) {
            return null;
        }
        TableCellInfo[] row = table.getCells2D()[y];

        return x >= 0 && x < row.length ? row[x] : null;
    }

    /**
     * Table comparison entry for subclasses. The three steps must run in this order because each
     * consumes the output of the one before, and documentType only changes the Excel location
     * fields of the results.
     */
    protected List<CompareResult> tableCompare(List<TableInfo> refTableInfoList, List<TableInfo> cmpTableInfoList, DocumentComparatorEnum documentType) {
        // 计算精确对比，获取差异项列表
        LinkedList<TextDiffUtil.Diff> diffList = diffTableText(refTableInfoList, cmpTableInfoList);

        // 构造包含单元格索引的结果
        List<DiffMapping> diffGraphList = buildCellMappings(diffList, refTableInfoList, cmpTableInfoList, documentType);

        return buildTableResults(diffGraphList, refTableInfoList, cmpTableInfoList, documentType);
    }

    /**
     * Despite the name, it scans tables, rows and columns from the end, so it returns the last
     * non-empty cell in reading order, with the offset set just after that cell's text. Null
     * tables, rows and cells are skipped, and an empty list or all-empty cells give an empty
     * TableLocation. Excel data follows the same side rules as buildCellLocation.
     */
    private Location findFirstNonEmptyLocation(List<TableInfo> tableInfoList, DocumentComparatorEnum documentType, boolean isReference) {
        // 如果列表为空，返回空位置
        if (CollUtil.isEmpty(tableInfoList)) {
            return new TableLocation();
        }

        // 从后向前遍历表格，找到第一个非空单元格
        for (int i = tableInfoList.size() - 1; i >= 0; i--) {
            TableInfo tableInfo = tableInfoList.get(i);
            if (tableInfo == null || tableInfo.getCells2D() == null || tableInfo.getCells2D().length == 0) {
                continue;
            }

            // 从后向前遍历单元格
            for (int rowIndex = tableInfo.getCells2D().length - 1; rowIndex >= 0; rowIndex--) {
                TableCellInfo[] row = tableInfo.getCells2D()[rowIndex];
                if (row == null || row.length == 0) {
                    continue;
                }

                for (int colIndex = row.length - 1; colIndex >= 0; colIndex--) {
                    TableCellInfo cell = row[colIndex];
                    if (cell != null && cell.getValue() != null && !cell.getValue().isEmpty()) {
                        // 找到第一个非空单元格，构建Location
                        Location location = new TableLocation(
                            cell.getBbox(),
                            cell.getValue().length(), // textIndex设置为单元格文本的最大长度
                            cell.getValue(),
                            cell.getPageNum(),
                            cell.getPageWidth(),
                            cell.getPageHeight()
                        );

                        // 根据文档类型设置excelCLocation
                        if (documentType == DocumentComparatorEnum.EXCEL2EXCEL) {
                            // excel对excel：需要excelCLocation
                            String yOrdinate = formatCoordinate(cell.getYCoordinate(), cell.getRowSpan());
                            String xOrdinate = formatCoordinate(cell.getXCoordinate(), cell.getColSpan());

                            ((TableLocation) location).setExcelCLocation(
                                cell.getPageNum().toString(),
                                yOrdinate,
                                xOrdinate
                            );
                        } else if (documentType == DocumentComparatorEnum.EXCEL2PDF && isReference) {
                            // excel对pdf的reference文档：需要excelCLocation
                            String yOrdinate = formatCoordinate(cell.getYCoordinate(), cell.getRowSpan());
                            String xOrdinate = formatCoordinate(cell.getXCoordinate(), cell.getColSpan());

                            ((TableLocation) location).setExcelCLocation(
                                cell.getPageNum().toString(),
                                yOrdinate,
                                xOrdinate
                            );
                        } else if (documentType == DocumentComparatorEnum.PDF2EXCEL && !isReference) {
                            // pdf对excel的compare文档：需要excelCLocation
                            String yOrdinate = formatCoordinate(cell.getYCoordinate(), cell.getRowSpan());
                            String xOrdinate = formatCoordinate(cell.getXCoordinate(), cell.getColSpan());

                            ((TableLocation) location).setExcelCLocation(
                                cell.getPageNum().toString(),
                                yOrdinate,
                                xOrdinate
                            );
                        }
                        // 其他情况保持原样，不设置excelCLocation

                        location.setAngle(cell.getAngle());

                        return location;
                    }
                }
            }
        }

        // 如果所有单元格都为空，返回空位置
        return new TableLocation();
    }

    /**
     * 为PDF2EXCEL/EXCEL2PDF构建TableLocation，包含完整的excel词条信息
     *
     * @param diffMapping 差异映射
     * @param isR 是否为被对比文档（true=reference，false=compare）
     * @param refTableInfoList 被对比文档表格列表
     * @param cmpTableInfoList 对比文档表格列表
     * @return 包含完整信息的TableLocation
     */
    private Location buildCellLocationWithSpan(DiffMapping diffMapping, boolean isR, List<TableInfo> refTableInfoList, List<TableInfo> cmpTableInfoList) {
        // Like buildTableLocation, but it always adds the span-formatted Excel location, whatever
        // the document type. It is called only from the EXCEL2PDF and PDF2EXCEL branches of
        // buildTableResults.
        List<CellTextMap> cellTextMapList = isR ? diffMapping.getRCellTextMaps() : diffMapping.getCCellTextMaps();
        TableLocation tableLocation = new TableLocation();

        if (CollUtil.isNotEmpty(cellTextMapList)) {
            CellTextMap cellTextMap = cellTextMapList.get(0);
            List<TableInfo> refList = isR ? refTableInfoList : cmpTableInfoList;
            TableCellInfo cell = getCell(refList, cellTextMap.getIndex(), cellTextMap.getY(), cellTextMap.getX());

            if (cell != null) {
                // 设置PDF词条信息
                tableLocation.setBbox(cell.getBbox());
                tableLocation.setPageWidth(cell.getPageWidth());
                tableLocation.setPageHeight(cell.getPageHeight());
                tableLocation.setPageNum(cell.getPageNum());
                tableLocation.setAngle(cell.getAngle());

                // 设置excel词条信息
                String yOrdinate = formatCoordinate(cell.getYCoordinate(), cell.getRowSpan());
                String xOrdinate = formatCoordinate(cell.getXCoordinate(), cell.getColSpan());
                tableLocation.setExcelCLocation(
                    cell.getPageNum().toString(),
                    yOrdinate,
                    xOrdinate
                );
            }
        }
        return tableLocation;
    }
}
