/*
 * Turns two OCR results into lists of table grids and compares those lists as tables. compare
 * builds each side through collectTables, which walks every page and its tables, sizes a grid from
 * the cells' encode spans, and fills each spanned position with the cell's text, box and page
 * data. compactGrid then trims blank rows and columns. The two table lists go to the inherited
 * tableCompare, and an exception there is logged and turns into an empty result list. Input that
 * is null, not an OcrApiResponse, or without pages yields no tables.
 */
package com.garnedor.idp.compare.comparator.impl;

import com.garnedor.idp.common.threepartapi.ocr.response.OcrApiResponse;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrPageResponse;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrTable;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrTableCell;
import com.garnedor.idp.compare.comparator.dto.ImageSimilarity;
import com.garnedor.idp.compare.comparator.enums.DocumentComparatorEnum;
import com.garnedor.idp.compare.comparator.specialcharacter.SpecialCharacter;
import com.garnedor.idp.compare.entity.comparator.TableCellInfo;
import com.garnedor.idp.compare.entity.comparator.TableInfo;
import com.garnedor.idp.compare.entity.po.CompareResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class Photo2PhotoComparator extends AbstractComparator<Object, Object> {

    private static final Logger log = LoggerFactory.getLogger(Photo2PhotoComparator.class);

    public Photo2PhotoComparator() {
        super(DocumentComparatorEnum.Photo2Photo);
    }

    @Override
    public List<CompareResult> compare(Object source, Object output) {
        List<TableInfo> sourceTable = collectTables(source);
        List<TableInfo> outputTable = collectTables(output);
        try {
            // Only the comparison is inside the try; collectTables runs before it, so anything it
            // throws reaches the caller.
            return tableCompare(sourceTable, outputTable, DocumentComparatorEnum.PDF2EXCEL);
        } catch (Exception e) {
            log.error(SpecialCharacter.double_(""), e);
            return new ArrayList<>();
        }
    }

    // Takes the first and third corner points of an 8-value quadrilateral as the bounding box.
    private List<Float> bboxOf(List<Integer> quad) {
        List<Float> boxes = new ArrayList<>(4);
        // A null or short point list gives an all-zero box instead of failing.
        if (quad == null || quad.size() < 8) {
            boxes.add(0f);
            boxes.add(0f);
            boxes.add(0f);
            boxes.add(0f);
            return boxes;
        }
        // Points are stored as x,y pairs, so indices 0-1 are the first corner and 4-5 the third;
        // for example [10,20,90,20,90,60,10,60] gives [10,20,90,60].
        float x0 = quad.get(0);
        float y0 = quad.get(1);
        float x2 = quad.get(4);
        float y2 = quad.get(5);
        boxes.add(x0);
        boxes.add(y0);
        boxes.add(x2);
        boxes.add(y2);
        return boxes;
    }

    // A usable encode has non-negative starts, positive spans and an end index that fits in an array size.
    private boolean isValidEncode(List<Integer> encode) {
        if (encode == null || encode.size() < 4) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            if (encode.get(i) == null) {
                return false;
            }
        }
        // The values are widened to long so the end-index sums below cannot wrap; a start of
        // 2147483000 with a span of 1000 is rejected rather than overflowing to a negative index.
        long startRow = encode.get(0);
        long startCol = encode.get(1);
        long rowCount = encode.get(2);
        long colCount = encode.get(3);
        if (startRow < 0 || startCol < 0 || rowCount < 1 || colCount < 1) {
            return false;
        }
        // Keeping each end index below Integer.MAX_VALUE lets collectTables use maxRow + 1 and
        // maxCol + 1 as array sizes without overflow.
        return startRow + rowCount - 1 < Integer.MAX_VALUE && startCol + colCount - 1 < Integer.MAX_VALUE;
    }

    /**
     * Placeholder for grid positions that no OCR cell covers; its empty value makes compactGrid
     * treat it as blank.
     */
    private TableCellInfo emptyCell() {
        TableCellInfo info = new TableCellInfo();
        info.setValue("");
        List<Float> b = new ArrayList<>();
        b.add(0f);
        b.add(0f);
        b.add(0f);
        b.add(0f);
        info.setBbox(b);
        info.setPageWidth(0f);
        info.setPageHeight(0f);
        info.setPageNum(0);
        return info;
    }

    @SuppressWarnings("unchecked")
    private List<TableInfo> collectTables(Object resObj) {
        if (resObj == null) {
            return new ArrayList<>();
        }

        OcrApiResponse res;
        try {
            // A wrong input type is logged and treated as having no tables.
            res = (OcrApiResponse) resObj;
        } catch (ClassCastException e) {
            log.error(ImageSimilarity.const_(""), e);
            return new ArrayList<>();
        }

        List<OcrPageResponse> pages = (List<OcrPageResponse>) res.getData();
        if (pages == null || pages.isEmpty()) {
            return new ArrayList<>();
        }

        List<TableInfo> outTables = new ArrayList<>();
        // The counter runs across all pages and goes up before tables with no cells or no valid
        // encode are skipped, so the kept tables' indexes can have gaps.
        int globalTableIndex = 0;

        for (OcrPageResponse p : pages) {
            List<OcrTable> tables = p.getTables();
            if (tables == null) {
                continue;
            }

            for (OcrTable t : tables) {
                TableInfo ti = new TableInfo();
                ti.setIndex(globalTableIndex++);
                ti.setPageNum(p.getPage_id());
                ti.setTitle("");

                List<OcrTableCell> cells = t.getTable_cells();
                if (cells == null || cells.isEmpty()) {
                    continue;
                }

                // The first pass only sizes the grid; for example, encode [1,2,2,3] ends at row 2
                // and column 4, so the grid is at least 3 by 5.
                int maxRow = -1;
                int maxCol = -1;

                // encode holds start row, start column, row span and column span
                for (OcrTableCell c : cells) {
                    List<Integer> encode = c.getEncode();
                    if (!isValidEncode(encode)) {
                        continue;
                    }

                    int startRow = encode.get(0);
                    int startCol = encode.get(1);
                    int rowCount = encode.get(2);
                    int colCount = encode.get(3);

                    int endRow = startRow + rowCount - 1;
                    int endCol = startCol + colCount - 1;

                    maxRow = Math.max(maxRow, endRow);
                    maxCol = Math.max(maxCol, endCol);
                }

                // The table is dropped when no cell had a valid encode.
                if (maxRow < 0 || maxCol < 0) {
                    continue;
                }

                TableCellInfo[][] grid = new TableCellInfo[maxRow + 1][maxCol + 1];
                for (int r = 0; r <= maxRow; r++) {
                    for (int col = 0; col <= maxCol; col++) {
                        grid[r][col] = emptyCell();
                    }
                }

                // The second pass skips invalid encodes exactly as the first did, so each position
                // it writes lies inside the grid.
                for (OcrTableCell c : cells) {
                    List<Integer> encode = c.getEncode();
                    if (!isValidEncode(encode)) {
                        continue;
                    }

                    int startRow = encode.get(0);
                    int startCol = encode.get(1);
                    int rowCount = encode.get(2);
                    int colCount = encode.get(3);

                    String text = c.getText() != null ? c.getText() : "";

                    // One bbox list is built per OCR cell and shared by every position that a
                    // merged cell spans.
                    List<Float> bbox = bboxOf(c.getBox());

                    // Merged cells fill every grid position they span
                    for (int dr = 0; dr < rowCount; dr++) {
                        for (int dc = 0; dc < colCount; dc++) {
                            int r = startRow + dr;
                            int cc = startCol + dc;

                            if (r > maxRow || cc > maxCol) {
                                continue;
                            }

                            // When encodes overlap, the later cell overwrites the earlier one at
                            // that position. X holds the column and Y the row, both as indexes
                            // before compaction.
                            TableCellInfo cell = grid[r][cc];
                            cell.setValue(text);
                            cell.setBbox(bbox);
                            cell.setPageNum(p.getPage_id());
                            cell.setXCoordinate(String.valueOf(cc));
                            cell.setYCoordinate(String.valueOf(r));
                            // Page size is cut to an int before it becomes a float; without a page
                            // size, width and height keep the 0 from emptyCell.
                            if (p.getPage_size() != null) {
                                cell.setPageWidth((float) p.getPage_size().getW().intValue());
                                cell.setPageHeight((float) p.getPage_size().getH().intValue());
                            }
                            cell.setSheetName(null);
                            cell.setSheetIndex(null);
                        }
                    }
                }

                // Compaction runs after filling, so the stored X and Y coordinates still refer to
                // the uncompacted grid.
                grid = compactGrid(grid);

                // A table whose cells all have empty text compacts to nothing and is skipped.
                if (grid.length == 0) {
                    continue;
                }

                ti.setCells2D(grid);
                outTables.add(ti);
            }
        }

        return outTables;
    }

    // Removes rows and columns that contain no non-empty value.
    private TableCellInfo[][] compactGrid(TableCellInfo[][] grid) {
        if (grid == null || grid.length == 0) {
            return grid;
        }
        int rows = grid.length;
        // Width is read from the first row; grids from collectTables are rectangular.
        int cols = rows > 0 && grid[0] != null ? grid[0].length : 0;
        if (cols == 0) {
            return new TableCellInfo[0][0];
        }

        boolean[] rowHasValue = new boolean[rows];
        boolean[] colHasValue = new boolean[cols];
        boolean any = false;

        for (int r = 0; r < rows; r++) {
            if (grid[r] == null) {
                continue;
            }
            for (int c = 0; c < cols; c++) {
                TableCellInfo cell = grid[r][c];
                // Only a non-empty value counts, and it keeps both its row and its column.
                if (cell != null && cell.getValue() != null && !cell.getValue().isEmpty()) {
                    rowHasValue[r] = true;
                    colHasValue[c] = true;
                    any = true;
                }
            }
        }
        // A grid with no values becomes 0 by 0, which collectTables treats as a table to skip.
        if (!any) {
            return new TableCellInfo[0][0];
        }
        int rCount = 0;
        for (boolean v : rowHasValue) {
            if (v) {
                rCount++;
            }
        }
        int cCount = 0;
        for (boolean v : colHasValue) {
            if (v) {
                cCount++;
            }
        }

        // The result keeps the crossings of the kept rows and columns. With values only at (0,0)
        // and (2,2) of a 3 by 3 grid, rows 0 and 2 and columns 0 and 2 stay, giving 2 by 2 with
        // (0,1) and (1,0) still empty.
        TableCellInfo[][] newGrid = new TableCellInfo[rCount][cCount];
        int nr = 0;
        for (int r = 0; r < rows; r++) {
            if (!rowHasValue[r]) {
                continue;
            }
            int nc = 0;
            for (int c = 0; c < cols; c++) {
                if (!colHasValue[c]) {
                    continue;
                }
                newGrid[nr][nc] = grid[r][c];
                nc++;
            }
            nr++;
        }

        return newGrid;
    }
}
