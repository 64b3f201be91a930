/*
 * Reads values from OCR tables by anchor and offset. In each table, cells whose text passes
 * cellRegex mark target coordinates, shifted by offsetX columns and offsetY rows. Cells found at
 * those coordinates supply the output text. init pairs the OCR_TABLE input code with the OCR_TEXT
 * output code.
 */
package com.garnedor.idp.extract.extractor.ocr;

import com.garnedor.idp.extract.ExtractorIntiInfo;
import com.garnedor.idp.extract.domain.config.ocr.OcrTextFromTableConfig;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.AbstractExtractor;
import com.garnedor.idp.extract.util.MatchTextUtil;
import com.garnedor.idp.extract.util.entity.ocr.Cell;
import com.garnedor.idp.extract.util.entity.ocr.OcrTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class OcrTextFromTableExtractor extends AbstractExtractor<OcrTable, String, OcrTextFromTableConfig> {

    @Override
    public ExtractorIntiInfo init() {
        return new ExtractorIntiInfo(ExtractorEnum.OCR_TABLE.getCode(), ExtractorEnum.OCR_TEXT.getCode());
    }

    @Override
    public List<String> extract(List<OcrTable> tables, OcrTextFromTableConfig config) {
        List<String> textData = new ArrayList<>();
        for (OcrTable table : tables) {
            // Holds the pending target coordinates and is rebuilt for every table, so an anchor
            // never reaches into another table.
            List<Map<String, Integer>> point = new ArrayList<>();
            List<Cell> cellList = table.getCells();
            //保存基准值（基准值用于匹配数据）的坐标（根据偏移量移动）
            for (Cell cell : cellList) {
                if (MatchTextUtil.isMatch(config.getCellRegex(), cell.getText())) {
                    Map<String, Integer> cellValue = new HashMap<>();
                    // Example: an anchor at column 0, row 3 with offsetX 1 and offsetY 0 targets
                    // column 1, row 3.
                    cellValue.put("colIndex", cell.getCol_index() + config.getOffsetX());
                    cellValue.put("rowIndex", cell.getRow_index() + config.getOffsetY());
                    point.add(cellValue);
                }
            }
            for (Cell cell : cellList) {
                Iterator<Map<String, Integer>> iterator = point.iterator();
                while (iterator.hasNext()) {
                    Map<String, Integer> currPoint = iterator.next();
                    // Objects.equals compares the boxed indices by value rather than by identity.
                    if (Objects.equals(cell.getCol_index(), currPoint.get("colIndex")) && Objects.equals(cell.getRow_index(), currPoint.get("rowIndex"))) {
                        // A null or empty regex takes the target cell's whole text; otherwise only
                        // the regex matches are kept.
                        if (StringUtils.isEmpty(config.getRegex())) {
                            textData.add(cell.getText());
                        } else {
                            textData.addAll(MatchTextUtil.match(config.getRegex(), cell.getText()));
                        }
                        // Removing the point means each target is filled only once. If two anchors
                        // produce the same point, the loop continues and the same cell is added
                        // twice.
                        iterator.remove();
                    }
                }
            }
        }
        return textData;
    }
}
