/*
 * Converts two inputs into lists of TableInfo grids and hands both lists to the inherited
 * tableCompare under the PDF2EXCEL type. The base input is an OCR response, and each OCR table
 * becomes a grid with one optional title row. The target input is a list of Excel sheets, and each
 * sheet becomes one grid. Both converters start every grid with placeholder cells and then
 * overwrite the positions that data covers. The OCR path then trims rows and columns that are
 * empty and unoccupied. Bad or missing input gives an empty list rather than an exception, so
 * compare still reaches tableCompare.
 */
package com.garnedor.idp.compare.comparator.impl;

import com.garnedor.idp.common.threepartapi.ocr.ocrstructured.OcrText;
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
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;
import com.garnedor.idp.docparse.model.element.excel.ExcelSheet;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * PDF表格转Excel文档比对器
 *
 * <p>该比较器实现了PDF经OCR识别后的表格数据与Excel文档表格数据的对比功能，
 * 继承自{@link AbstractComparator}，表格比对由父类完成。</p>
 *
 * <h3>核心功能</h3>
 * <ul>
 *   <li><b>OCR数据适配</b>：将OCR识别结果适配为统一的TableInfo结构</li>
 *   <li><b>Excel数据处理</b>：将Excel sheet数据转换为统一的TableInfo结构</li>
 * </ul>
 *
 * <h3>输出格式</h3>
 * <p>返回OCR表格集合和Excel表格集合，用于后续比对</p>
 *
 * @see AbstractComparator
 * @see DocumentComparatorEnum#PDF2EXCEL
 */
@Service
public class Pdf2ExcelComparator extends AbstractComparator<Object, Object> {

    /**
     * 日志记录器，用于记录比对过程中的关键信息
     */
    private static final Logger log = LoggerFactory.getLogger(Pdf2ExcelComparator.class);

    /**
     * 默认构造函数
     *
     * <p>初始化Pdf2ExcelComparator，设置文档比较类型为{@link DocumentComparatorEnum#PDF2EXCEL}，
     * 确保比较器在处理不同类型文档时能够正确匹配对应的比较逻辑。
     *
     * @see DocumentComparatorEnum#PDF2EXCEL
     */
    public Pdf2ExcelComparator() {
        // Passes the comparator type to the parent; compare passes the same PDF2EXCEL value again
        // to tableCompare.
        super(DocumentComparatorEnum.PDF2EXCEL);
    }

    /**
     * 将OCR响应数据转换为统一的TableInfo列表结构
     *
     * <p>该方法将OCR API返回的表格数据适配为统一的TableInfo结构，
     * 便于后续的表格内容比对。</p>
     *
     * <h4>安全处理策略</h4>
     * <ul>
     *   <li>如果ocrData为空或无效，返回空列表而不是抛出异常，避免影响其他比较</li>
     *   <li>类型转换失败（ClassCastException）时记录日志并返回空列表</li>
     * </ul>
     *
     * <h4>转换逻辑</h4>
     * <ol>
     *   <li>从OCR数据中提取表格结构信息</li>
     *   <li>解析表格单元格的坐标编码（encode数组：[row, col, rowSpan, colSpan]）</li>
     *   <li>构建二维TableCellInfo数组，包含所有单元格信息</li>
     *   <li>查找表格上方的文本，找到时作为标题行插入</li>
     * </ol>
     *
     * @param ocrData OCR识别结果（OcrApiResponse对象）
     * @return 转换后的TableInfo列表，解析失败时返回空列表
     */
    private List<TableInfo> convertOcrResponse(Object ocrData) {
        // A null input yields an empty list, so compare still runs tableCompare, with no base
        // tables.
        if (ocrData == null) {
            return new ArrayList<>();
        }

        OcrApiResponse response;
        try {
            // A wrong input type is logged and gives an empty list instead of stopping the
            // comparison.
            response = (OcrApiResponse) ocrData;
        } catch (ClassCastException e) {
            log.error(ImageSimilarity.const_(""), e);
            return new ArrayList<>();
        }

        // The page list is cast without checking its element type, so a wrong element type would
        // surface when the loop below reads a page.
        List<OcrPageResponse> pageResponses = (List<OcrPageResponse>) response.getData();
        if (pageResponses == null || pageResponses.isEmpty()) {
            return new ArrayList<>();
        }

        List<TableInfo> tableInfoList = new ArrayList<>();
        // Counts tables across all pages. It is incremented before the empty-cell and bounds
        // checks, so a skipped table still uses up an index and the stored indices can have gaps.
        int sheetIndex = 0;

        for (OcrPageResponse page : pageResponses) {
            // 只处理有表格的页面
            List<OcrTable> tables = page.getTables();
            // Pages without tables add nothing, but the running table index is not affected by
            // them.
            if (tables == null) {
                continue;
            }

            // 获取页面角度，对所有单元格都设置
            Integer pageAngle = page.getAngle();

            // 获取文本列表，用于匹配表格标题
            List<OcrText> texts = page.getTextes();

            for (OcrTable table : tables) {
                TableInfo tableInfo = new TableInfo();
                tableInfo.setIndex(sheetIndex++);
                // page_id is treated as zero-based, so the first page becomes page 1 on the table
                // and on every cell.
                tableInfo.setPageNum(page.getPage_id() + 1);
                tableInfo.setTitle("");

                // 获取表格单元格列表
                List<OcrTableCell> cells = table.getTable_cells();
                // A table without cells is skipped after its index has already been used.
                if (cells == null || cells.isEmpty()) {
                    continue;
                }

                // 计算表格的行列数
                int maxRow = -1;
                int maxCol = -1;
                // First pass over the cells: only the size of the grid is found here, from each
                // valid encode [row, col, rowSpan, colSpan]. For example, [1, 2, 2, 3] covers rows
                // 1 to 2 and columns 2 to 4, which raises maxRow to 2 and maxCol to 4.
                for (OcrTableCell cell : cells) {
                    List<Integer> encode = cell.getEncode();
                    if (isValidEncode(encode)) {
                        int row = encode.get(0);
                        int col = encode.get(1);
                        int rowSpan = encode.get(2);
                        int colSpan = encode.get(3);

                        maxRow = Math.max(maxRow, row + rowSpan - 1);
                        maxCol = Math.max(maxCol, col + colSpan - 1);
                    }
                }

                // No valid encode, or only zero spans at index 0, leaves a bound at -1, so the
                // table is dropped.
                if (maxRow < 0) {
                    continue;
                }

                if (maxCol < 0) {
                    continue;
                }

                // 构建二维单元格数组
                TableCellInfo[][] cells2D = new TableCellInfo[maxRow + 1][maxCol + 1];
                // occupiedCells records which positions a real OCR cell covers, so trimEmptyCells
                // keeps covered positions even when their text is empty.
                boolean[][] occupiedCells = new boolean[maxRow + 1][maxCol + 1];

                // 初始化所有单元格为空对象（而不是null）
                for (int i = 0; i <= maxRow; i++) {
                    for (int j = 0; j <= maxCol; j++) {
                        // Every position gets its own placeholder, so later code can call setters
                        // on cells2D[i][j] without null checks.
                        cells2D[i][j] = createEmptyCell();
                        // 对所有单元格都设置角度信息
                        cells2D[i][j].setAngle(pageAngle);
                        // 设置X、Y坐标为实际索引
                        cells2D[i][j].setXCoordinate(String.valueOf(j));
                        cells2D[i][j].setYCoordinate(String.valueOf(i));
                        // 对所有单元格都设置页码信息
                        cells2D[i][j].setPageNum(page.getPage_id() + 1);
                        // 对所有单元格都设置页面尺寸（如果可用）
                        if (page.getPage_size() != null) {
                            // Page size is copied only when present; otherwise the 0.0 width and
                            // height from createEmptyCell remain.
                            cells2D[i][j].setPageWidth((float) page.getPage_size().getW());
                            cells2D[i][j].setPageHeight((float) page.getPage_size().getH());
                        }
                        occupiedCells[i][j] = false;
                    }
                }

                // 填充表格单元格内容
                for (OcrTableCell cell : cells) {
                    // Second pass: puts text and box on each cell's anchor position and marks
                    // every position the cell spans.
                    List<Integer> encode = cell.getEncode();
                    if (encode == null) {
                        continue;
                    }

                    if (encode.size() < 4) {
                        continue;
                    }

                    // isValidEncode also covers the null and short checks above, so an invalid
                    // cell is skipped here just as it was skipped when sizing.
                    if (!isValidEncode(encode)) {
                        continue;
                    }

                    // 获取单元格坐标和跨度
                    int row = encode.get(0);
                    int col = encode.get(1);
                    int rowSpan = encode.get(2);
                    int colSpan = encode.get(3);

                    String cellText = cell.getText() != null ? cell.getText() : "";
                    // extractBbox never returns null and always returns four values, so the size
                    // check below always passes.
                    List<Float> bbox = extractBbox(cell.getBox());

                    // 处理合并单元格：标记所有被占据的位置
                    for (int i = 0; i < rowSpan; i++) {
                        // Only the anchor gets the text; the other spanned positions stay empty
                        // but are marked occupied. Positions beyond the grid are ignored, because
                        // the grid was sized from all cells.
                        for (int j = 0; j < colSpan; j++) {
                            int targetRow = row + i;
                            int targetCol = col + j;
                            if (targetRow <= maxRow && targetCol <= maxCol) {
                                occupiedCells[targetRow][targetCol] = true;
                            }
                        }
                    }

                    // With a zero span, row + rowSpan - 1 is smaller than row. The anchor can then
                    // lie outside the grid, so it is skipped after its span has been marked.
                    if (row > maxRow || col > maxCol) {
                        continue;
                    }

                    // 获取指定位置的单元格（行优先）
                    TableCellInfo tableCell = cells2D[row][col];
                    // 设置单元格值
                    tableCell.setValue(cellText);
                    // 注意：XCoordinate和YCoordinate保持在colIndex和rowIndex的初始化值，不被OCR数据覆盖
                    if (bbox != null && bbox.size() == 4) {
                        // This replaces the [0,0,0,0] placeholder with the OCR box; the
                        // coordinates stay the grid indices set during initialization.
                        tableCell.setBbox(bbox);
                    }
                }

                // 尝试查找表格上方的文本作为标题
                String title = findTextNearRegion(page, texts, table.getRegion_box());
                // The nearest text within 50 units above the table becomes a title row at index 0.
                // An empty string is treated the same as no title.
                if (title != null && !title.isEmpty()) {
                    // 将标题插入到第一行，所有单元格都需要移动到下一行
                    int rowCount = maxRow + 1;
                    int colCount = maxCol + 1;
                    // The new grid has one more row and the same column count. References to the
                    // existing cells are moved; the cells are not copied.
                    TableCellInfo[][] cellsWithTitle = new TableCellInfo[rowCount + 1][colCount];
                    boolean[][] occupiedWithTitle = new boolean[rowCount + 1][colCount];

                    // 将原有单元格复制到下一行
                    for (int i = 0; i <= maxRow; i++) {
                        for (int j = 0; j <= maxCol; j++) {
                            // 将原有单元格移到下一行
                            cellsWithTitle[i + 1][j] = cells2D[i][j];
                            occupiedWithTitle[i + 1][j] = occupiedCells[i][j];

                            // 更新所有单元格的yCoordinate为当前坐标索引
                            if (cellsWithTitle[i + 1][j] != null) {
                                // Y coordinates are shifted to match the new rows. trimEmptyCells
                                // renumbers them again afterwards.
                                cellsWithTitle[i + 1][j].setYCoordinate(String.valueOf(i + 1));
                            }
                        }
                    }

                    // 创建标题行
                    for (int j = 0; j <= maxCol; j++) {
                        TableCellInfo titleCell = createEmptyCell();
                        titleCell.setXCoordinate(String.valueOf(j));
                        // The title row's Y coordinate is set here from a helper value.
                        // trimEmptyCells later overwrites it with the row's final index.
                        titleCell.setYCoordinate(SpecialCharacter.double_(""));
                        // 设置其他值信息
                        titleCell.setPageNum(page.getPage_id() + 1);
                        if (page.getPage_size() != null) {
                            titleCell.setPageWidth((float) page.getPage_size().getW());
                            titleCell.setPageHeight((float) page.getPage_size().getH());
                        }
                        // 只在第一列放置标题，其他列为空字符串
                        if (j == 0) {
                            // The title text goes only into the first column, so a row-by-row
                            // comparison sees it in one cell.
                            titleCell.setValue(title);
                        } else {
                            titleCell.setValue("");
                        }
                        // Every title position is marked occupied, so the title row always
                        // survives trimming, even its empty columns.
                        occupiedWithTitle[0][j] = true;
                        cellsWithTitle[0][j] = titleCell;
                    }

                    // Both grids are replaced together, so the cells and their occupied flags stay
                    // aligned for trimming.
                    cells2D = cellsWithTitle;
                    occupiedCells = occupiedWithTitle;
                }

                // 删除占位的空行和空列，统一处理比较对象的行列
                TableCellInfo[][] trimmedCells = trimEmptyCells(cells2D, occupiedCells);

                // 检查过滤后的二维数组是否为空
                if (trimmedCells.length == 0) {
                    // A table whose grid trims down to nothing is not added, and its index stays
                    // used.
                    continue;
                }

                // The grid is attached only after trimming, so the coordinates stored on each cell
                // match its position in the array.
                tableInfo.setCells2D(trimmedCells);

                tableInfoList.add(tableInfo);
            }
        }

        return tableInfoList;
    }

    /**
     * 创建一个空的TableCellInfo对象，用于初始化占位
     *
     * <p>初始化所有必须字段，避免后续处理时出现空指针异常</p>
     *
     * @return 新创建的空TableCellInfo对象
     */
    private TableCellInfo createEmptyCell() {
        // OCR placeholder with empty text, a zero box, zero page size and page 0. The caller then
        // sets its angle, coordinates and page.
        TableCellInfo cell = new TableCellInfo();
        cell.setValue("");
        // 初始化bbox为[0,0,0,0]
        List<Float> emptyBbox = new ArrayList<>();
        emptyBbox.add(0.0f);
        emptyBbox.add(0.0f);
        emptyBbox.add(0.0f);
        emptyBbox.add(0.0f);
        cell.setBbox(emptyBbox);
        // 初始化页面参数
        cell.setPageWidth(0.0f);
        cell.setPageHeight(0.0f);
        cell.setPageNum(0);
        return cell;
    }

    /**
     * 将Excel sheet列表转换为统一的TableInfo列表结构
     *
     * <p>该方法将Excel文档中的所有sheet表格数据适配为统一的TableInfo结构，
     * 便于后续的表格内容比对。</p>
     *
     * <h4>安全处理策略</h4>
     * <ul>
     *   <li>如果excelData为空，返回空列表而不是抛出异常，避免影响其他比较</li>
     *   <li>类型转换失败（ClassCastException）时记录日志并返回空列表</li>
     *   <li>跳过转换结果为空的sheet，继续处理其他sheet</li>
     * </ul>
     *
     * <h4>转换逻辑</h4>
     * <ol>
     *   <li>遍历sheet列表，将每个ExcelSheet转换为TableInfo</li>
     *   <li>DocumentTableRow已包含合并单元格信息，简单遍历即可</li>
     *   <li>构建二维TableCellInfo数组，包含所有单元格信息</li>
     *   <li>设置sheet名称</li>
     * </ol>
     *
     * @param excelData Excel sheet列表数据
     * @return 转换后的TableInfo列表，转换失败时返回空列表
     */
    @SuppressWarnings("unchecked")
    private List<TableInfo> convertExcelSheets(Object excelData) {
        // Same behavior as the OCR side: null input gives an empty target list rather than an
        // exception.
        if (excelData == null) {
            return new ArrayList<>();
        }

        List<ExcelSheet> sheets;
        try {
            // This cast is not checked at run time, so a list holding other element types gets
            // through. The error would appear later, when the loop reads an element as ExcelSheet.
            sheets = (List<ExcelSheet>) excelData;
        } catch (ClassCastException e) {
            log.error(SpecialCharacter.double_(""), e);
            return new ArrayList<>();
        }

        List<TableInfo> tableInfoList = new ArrayList<>();

        for (ExcelSheet sheet : sheets) {
            TableInfo tableInfo = convertExcelSheet(sheet);
            // Sheets are dropped when they convert to null or to a grid with zero rows.
            if (tableInfo != null && tableInfo.getCells2D() != null && tableInfo.getCells2D().length > 0) {
                tableInfoList.add(tableInfo);
            }
        }

        return tableInfoList;
    }

    /**
     * 从OCR box数组提取bbox坐标
     *
     * <p>OCR返回的box数组为8个数字（4个点的x,y坐标），
     * 这里只提取左上角和右下角两个点，转换为[x1, y1, x2, y2]格式。</p>
     *
     * <p>安全处理：当box为null或size &lt; 8时，返回默认bbox [0,0,0,0]，而不是null</p>
     *
     * @param box OCR返回的8个数字的坐标数组
     * @return 4个数字的坐标数组[x1, y1, x2, y2]，输入无效时返回默认值[0,0,0,0]
     */
    private List<Float> extractBbox(List<Integer> box) {
        // The box is eight integers, one x,y pair for each corner.
        List<Float> result = new ArrayList<>(4);

        // A missing or short box gives a zero box rather than null, so the cell can still be
        // compared.
        if (box == null || box.size() < 8) {
            result.add(0.0f);
            result.add(0.0f);
            result.add(0.0f);
            result.add(0.0f);
            return result;
        }

        // 提取左上角和右下角坐标
        float x1 = box.get(0); // 左上角x
        // Indices 0 and 1 are taken as the top-left corner, and 4 and 5 as the bottom-right. For
        // example, [10,20,110,20,110,60,10,60] gives [10,20,110,60].
        float y1 = box.get(1); // 左上角y
        float x2 = box.get(4); // 右下角x
        float y2 = box.get(5); // 右下角y

        result.add(x1);
        result.add(y1);
        result.add(x2);
        result.add(y2);
        return result;
    }

    /**
     * 校验单元格坐标编码是否有效（非空、非负，且行列范围不超出int表示范围）
     *
     * @param encode 坐标编码数组 [row, col, rowSpan, colSpan]
     * @return 编码有效时返回true
     */
    private boolean isValidEncode(List<Integer> encode) {
        // Encodes with fewer than four elements are rejected, so the encode.get(0..3) calls below
        // cannot go out of range.
        if (encode == null || encode.size() < 4) {
            return false;
        }
        // Negative or null values are rejected, so no index below zero reaches the grid arrays.
        for (int k = 0; k < 4; k++) {
            Integer v = encode.get(k);
            if (v == null || v < 0) {
                return false;
            }
        }
        // The sums are computed in long so they cannot overflow. For example, row
        // Integer.MAX_VALUE with rowSpan 1 fails the check, which keeps row + rowSpan - 1 within
        // int range for the callers.
        return (long) encode.get(0) + encode.get(2) <= Integer.MAX_VALUE
            && (long) encode.get(1) + encode.get(3) <= Integer.MAX_VALUE;
    }

    /**
     * 删除二维数组中的空行和空列
     *
     * @param cells2D 原始二维数组
     * @param occupiedCells 占位标记数组
     * @return 删除空行列后的二维数组，如果全是空则返回空数组
     */
    private TableCellInfo[][] trimEmptyCells(TableCellInfo[][] cells2D, boolean[][] occupiedCells) {
        // Null or zero-row input is returned as given.
        if (cells2D == null || cells2D.length == 0) {
            return cells2D;
        }

        int rows = cells2D.length;
        // The column count comes from row 0, so every row is treated as having that width.
        int cols = (rows > 0 && cells2D[0] != null) ? cells2D[0].length : 0;

        if (cols == 0) {
            return new TableCellInfo[0][0];
        }

        // 检查哪些行不全为空
        boolean[] rowHasContent = new boolean[rows];
        // 检查哪些列不全为空
        boolean[] colHasContent = new boolean[cols];

        // Set when any position has text or is occupied. If none does, the result has no rows.
        boolean hasAnyContent = false;

        // 第一遍遍历：检查哪些行列有内容
        for (int i = 0; i < rows; i++) {
            if (cells2D[i] == null) {
                continue;
            }
            for (int j = 0; j < cols; j++) {
                TableCellInfo cell = cells2D[i][j];
                boolean cellHasValue = cell != null
                    && cell.getValue() != null
                    && !cell.getValue().isEmpty();
                // A position with no text still counts as content when a real OCR cell covers it.
                // Only placeholder rows and columns, which no cell reaches, are removed.
                boolean isOccupied = occupiedCells != null
                    && i < occupiedCells.length
                    && j < occupiedCells[i].length
                    && occupiedCells[i][j];

                // One such position keeps both its whole row and its whole column.
                if (cellHasValue || isOccupied) {
                    rowHasContent[i] = true;
                    colHasContent[j] = true;
                    hasAnyContent = true;
                }
            }
        }

        if (!hasAnyContent) {
            return new TableCellInfo[0][0];
        }

        // 计算实际的行列数
        int validRows = 0;
        int validCols = 0;

        // The kept rows and columns give the size of the new grid. For example, in a 3×2 grid
        // where row 1 is neither filled nor occupied, the result is 2×2.
        for (boolean has : rowHasContent) {
            if (has) {
                validRows++;
            }
        }
        for (boolean has : colHasContent) {
            if (has) {
                validCols++;
            }
        }

        // 创建新的二维数组
        TableCellInfo[][] newCells2D = new TableCellInfo[validRows][validCols];

        // 第二遍遍历：填充新数组
        int newRowIdx = 0;
        // Second pass: copies the kept rows and columns in their original order into the smaller
        // grid.
        for (int i = 0; i < rows; i++) {
            if (!rowHasContent[i]) {
                continue;
            }
            int newColIdx = 0;
            for (int j = 0; j < cols; j++) {
                if (!colHasContent[j]) {
                    continue;
                }
                TableCellInfo cell = cells2D[i][j];
                if (cell != null) {
                    // 更新坐标信息
                    cell.setXCoordinate(String.valueOf(newColIdx));
                    cell.setYCoordinate(String.valueOf(newRowIdx));
                }
                newCells2D[newRowIdx][newColIdx] = cell;
                newColIdx++;
            }
            newRowIdx++;
        }

        return newCells2D;
    }

    /**
     * 执行PDF转Excel表格比对
     *
     * <p>重写父类的compare方法，在比对前先转换OCR数据格式。</p>
     *
     * <h4>比对流程</h4>
     * <ol>
     *   <li>转换OCR响应格式为TableInfo格式</li>
     *   <li>转换Excel数据格式为TableInfo格式</li>
     *   <li>调用父类的表格比对逻辑</li>
     * </ol>
     *
     * @param baseData OCR识别结果
     * @param targetData Excel表格数据
     * @return 比对结果列表
     */
    @Override
    public List<CompareResult> compare(Object baseData, Object targetData) {
        // 转换OCR响应格式
        baseData = convertOcrResponse(baseData);

        // 转换Excel数据格式
        targetData = convertExcelSheets(targetData);

        // 调用父类的表格比对逻辑
        try {
            // tableCompare receives the OCR tables as base and the Excel tables as target. Any
            // exception it throws is logged and becomes an empty result list.
            return tableCompare((List<TableInfo>) baseData, (List<TableInfo>) targetData,
                DocumentComparatorEnum.PDF2EXCEL);
        } catch (Exception e) {
            log.error(SpecialCharacter.double_(""), e);
            return new ArrayList<>();
        }
    }

    /**
     * 将单个ExcelSheet转换为TableInfo结构
     *
     * <p>处理逻辑：
     * 1. 遍历所有行，计算最大行列索引
     * 2. 构建二维TableCellInfo数组
     * 3. 处理合并单元格（遍历 DocumentTableRow 的 cells，读取 rowspan/colspan）
     * 4. 填充所有单元格内容和坐标</p>
     *
     * @param sheet Excel sheet对象
     * @return 转换后的TableInfo，失败时返回null
     */
    private TableInfo convertExcelSheet(ExcelSheet sheet) {
        // A null sheet, or one without rows, gives null, and convertExcelSheets then skips it.
        if (sheet == null || sheet.getRows() == null || sheet.getRows().isEmpty()) {
            return null;
        }

        // 1. 计算最大行列索引
        int maxRow = -1;
        int maxCol = -1;

        for (DocumentTableRow row : sheet.getRows()) {
            if (row.getCells() == null) {
                continue;
            }
            // The row position comes from the row's own index, not from its place in the list, so
            // rows may be out of order or have gaps.
            int rowIndex = row.getIndex();
            if (rowIndex > maxRow) {
                maxRow = rowIndex;
            }

            // 检查该行的所有单元格的列索引
            for (DocumentTableCell cell : row.getCells()) {
                int colIndex = cell.getColIndex();
                // Spans of zero or below count as 1, so every cell covers at least its own
                // position.
                int colSpan = cell.getColSpan() > 0 ? cell.getColSpan() : 1;
                int rowSpan = cell.getRowSpan() > 0 ? cell.getRowSpan() : 1;

                int maxColInCell = colIndex + colSpan - 1;
                if (maxColInCell > maxCol) {
                    maxCol = maxColInCell;
                }
                // A cell spanning several rows can extend the grid beyond the last row's index.
                if (rowIndex + rowSpan - 1 > maxRow) {
                    maxRow = rowIndex + rowSpan - 1;
                }
            }
        }

        // No cells, or only negative column indices, gives null for the sheet.
        if (maxRow < 0 || maxCol < 0) {
            return null;
        }

        // 2. 构建二维单元格数组
        TableCellInfo[][] cells2D = new TableCellInfo[maxRow + 1][maxCol + 1];

        // 初始化所有单元格为空对象
        for (int i = 0; i <= maxRow; i++) {
            for (int j = 0; j <= maxCol; j++) {
                // Every position starts as a placeholder that already has its sheet and
                // coordinates, so gaps remain empty but still usable cells.
                cells2D[i][j] = createExcelCell(sheet, i, j);
            }
        }

        // 3. 填充单元格内容（包括合并单元格）
        for (DocumentTableRow row : sheet.getRows()) {
            if (row.getCells() == null) {
                continue;
            }
            int rowIndex = row.getIndex();
            for (DocumentTableCell cell : row.getCells()) {
                int colIndex = cell.getColIndex();
                // Each cell is processed in list order, so where two cells cover the same
                // position, the later one overwrites the earlier.
                int rowSpan = cell.getRowSpan() > 0 ? cell.getRowSpan() : 1;
                int colSpan = cell.getColSpan() > 0 ? cell.getColSpan() : 1;
                String cellText = cell.getContent() != null ? cell.getContent() : "";

                // 合并单元格：该值应该填入所有被合并的位置
                for (int i = 0; i < rowSpan; i++) {
                    for (int j = 0; j < colSpan; j++) {
                        int targetRow = rowIndex + i;
                        int targetCol = colIndex + j;

                        // Negative indices are skipped. Unlike the OCR path, every position a
                        // merged cell spans gets the cell's text.
                        if (targetRow >= 0 && targetCol >= 0 && targetRow <= maxRow && targetCol <= maxCol) {
                            TableCellInfo tableCell = cells2D[targetRow][targetCol];
                            // 对于合并单元格，所有被合并位置使用相同的值
                            tableCell.setValue(cellText);
                            // 重新设置坐标信息
                            tableCell.setXCoordinate(String.valueOf(targetCol));
                            // The coordinates repeat the values createExcelCell already set for
                            // this position, so they do not change here.
                            tableCell.setYCoordinate(String.valueOf(targetRow));
                        }
                    }
                }
            }
        }

        // 4. 构建TableInfo
        TableInfo tableInfo = new TableInfo();
        // The sheet index is used as both the table index and its page number.
        tableInfo.setIndex(sheet.getIndex());
        tableInfo.setCells2D(cells2D);
        tableInfo.setPageNum(sheet.getIndex());
        // The sheet name becomes the table title, while OCR tables put their title in a first row
        // instead.
        tableInfo.setTitle(sheet.getSheetName());

        return tableInfo;
    }

    /**
     * 查找表格区域上方最近的文本作为标题
     *
     * <p>从texts数组中查找表格box上方最近的文本行。</p>
     *
     * <p>安全处理：当texts或regionBox为null时，返回null而不是抛出异常</p>
     *
     * @param page OCR页面响应
     * @param texts 页面文本列表
     * @param regionBox 表格边界框 [x1, y1, x2, y2]
     * @return 找到的文本标题，未找到时返回null
     */
    private String findTextNearRegion(OcrPageResponse page, List<OcrText> texts, List<Integer> regionBox) {
        // Null or short inputs give null, which the caller treats as no title.
        if (texts == null || regionBox == null || regionBox.size() < 4) {
            return null;
        }

        // regionBox is read as [x1, y1, x2, y2], and y1 is the table's top edge.
        float tableY = regionBox.get(1);
        float tableX1 = regionBox.get(0);
        float tableX2 = regionBox.get(2);
        // The text has to be horizontally centered within half the table width of this center.
        float tableCenterX = (tableX1 + tableX2) / 2;

        // 查找表格上方的文本
        OcrText bestText = null;
        float minDistance = Float.MAX_VALUE;

        for (OcrText text : texts) {
            // Texts are considered only when their loc equals the value from
            // ImageSimilarity.const_("") or the empty string; all others are skipped.
            if (!ImageSimilarity.const_("").equals(text.getLoc()) && !"".equals(text.getLoc())) {
                continue;
            }

            List<Integer> boxList = text.getBox();
            // box是8个数字的数组
            if (boxList == null) {
                continue;
            }
            if (boxList.size() < 8) {
                continue;
            }

            // 从8个数字的坐标数组中提取最下方的y和中心x
            float textY = boxList.get(5); // 右下角y（最大的y值）
            // textY1 is read but not used in the checks below.
            float textY1 = boxList.get(1); // 左上角y（最小的y值）
            // The x center is the average of the top-left and bottom-right x values. For example,
            // a box from x 160 to 260 has center 210.
            float textCenterX = ((float) boxList.get(0) + boxList.get(4)) / 2; // 中心x

            // A positive distance means the text's bottom edge lies above the table's top. For
            // example, a table top of 200 and a text bottom of 180 give 20.
            float distance = tableY - textY;

            // 文本必须在表格上方，并且水平范围要重叠
            if (distance > 0 && distance < 50
                && Math.abs(textCenterX - tableCenterX) < (tableX2 - tableX1) / 2
                && distance < minDistance) {
                // Keeps the closest text that qualifies. For example, a table [100,200,300,400]
                // has center 200 and half width 100, so a text with center 210 and distance 20
                // passes. On equal distances the first text is kept.
                minDistance = distance;
                bestText = text;
            }
        }

        // Returns the text of the closest match, or null when no text lies within 50 units above
        // the table.
        return bestText != null ? bestText.getText() : null;
    }

    /**
     * 为Excel创建初始单元格对象
     *
     * @param sheet Excel sheet对象
     * @param rowIndex 行索引
     * @param colIndex 列索引
     * @return 初始化的TableCellInfo对象
     */
    private TableCellInfo createExcelCell(ExcelSheet sheet, int rowIndex, int colIndex) {
        // Excel placeholder holding the sheet name and index and the grid coordinates. It has a
        // zero box and zero page size because sheets have no page geometry.
        TableCellInfo cell = new TableCellInfo();
        cell.setValue("");
        cell.setSheetName(sheet.getSheetName());
        cell.setSheetIndex(String.valueOf(sheet.getIndex()));
        cell.setXCoordinate(String.valueOf(colIndex));
        cell.setYCoordinate(String.valueOf(rowIndex));
        // The page number is the sheet index, which matches the table's page number set in
        // convertExcelSheet.
        cell.setPageNum(sheet.getIndex());
        // 初始化bbox为[0,0,0,0]
        List<Float> emptyBbox = new ArrayList<>();
        emptyBbox.add(0.0f);
        emptyBbox.add(0.0f);
        emptyBbox.add(0.0f);
        emptyBbox.add(0.0f);
        cell.setBbox(emptyBbox);
        // 初始化页面参数
        cell.setPageWidth(0.0f);
        cell.setPageHeight(0.0f);
        return cell;
    }
}
