/*
 * Pulls text from OCR table cells that sit at a fixed offset from anchor cells found by a regex.
 * extract handles each table in two passes. The first pass turns each cell whose text matches
 * cellRegex into a target coordinate by adding offsetX to its column and offsetY to its row. The
 * second pass scans the cells again and takes text from any cell at a pending target. outPut,
 * outputClass and extractorEnum return null.
 */
package com.garnedor.idp.extract.extractor.defaults.ocr;

import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.domain.config.ocr.OcrTextFromTableConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;
import com.garnedor.idp.extract.domain.util.ocr.Cell;
import com.garnedor.idp.extract.domain.util.ocr.OcrTable;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.defaults.AbstractDefaultExtractor;
import com.garnedor.idp.extract.extractor.enums.ExtractorGroupEnum;
import com.garnedor.idp.extract.params.annotation.Extractor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.util.StringUtils;

/**
 * OcrTextFromTableExtractor
 */
@Extractor(group = ExtractorGroupEnum.OCR,name = "OCR-表格提取",order = 25)
public class OcrTextFromTableExtractor extends AbstractDefaultExtractor<OcrTable,String, OcrTextFromTableConfig> {

    @Override
    public ExtractorCarrier<String> outPut(List<OcrTable> input, OcrTextFromTableConfig ocrTableFormConfig) {
        return null;
    }

    @Override
    protected Class<?> outputClass() {
        return null;
    }

    @Override
    public ExtractorEnum extractorEnum() {
        return null;
    }

    @Override
    public List<String> extract(List<OcrTable> tables, OcrTextFromTableConfig config) {
        List<String> result = new ArrayList<>();
        for (OcrTable table : tables) {
            // Targets are rebuilt for each table, so an anchor in one table never points into
            // another.
            List<Map<String, Integer>> points = new ArrayList<>();
            List<Cell> cells = table.getCells();
            for (Cell cell : cells) {
                if (MatchTextUtil.isMatch(config.getCellRegex(),cell.getText())){
                    Map<String, Integer> point = new HashMap<>();
                    // Example: an anchor at column 2, row 3 with offsetX 1 and offsetY 0 gives
                    // target column 3, row 3, the cell to its right. Negative offsets point left
                    // or up, and a target with no cell there is never filled.
                    point.put("colIndex", cell.getCol_index() + config.getOffsetX());
                    point.put("rowIndex", cell.getRow_index() + config.getOffsetY());
                    points.add(point);
                }
            }
            // The second pass walks cells in getCells order, so results follow cell order, not the
            // order the anchors were found.
            for (Cell cell : cells) {
                //尚未取值的目标点
                Iterator<Map<String, Integer>> iterator = points.iterator();
                while (iterator.hasNext()){
                    Map<String, Integer> next = iterator.next();
                    if (Objects.equals(cell.getCol_index(),next.get("colIndex"))
                            && Objects.equals(cell.getRow_index(),next.get("rowIndex"))){
                        //当前单元格位于目标点
                        if (StringUtils.isEmpty(config.getRegex())){
                            //没有正则
                            result.add(cell.getText());
                        }else {
                            // With a regex, only what MatchTextUtil.match returns for the cell
                            // text is kept, so one target cell may add zero or several strings;
                            // without a regex the whole cell text is added.
                            result.addAll(MatchTextUtil.match(config.getRegex(),cell.getText()));
                        }
                        // Removing the target means it is filled at most once. If two anchors give
                        // the same coordinate, both targets are in the list and that cell's text
                        // is added twice.
                        iterator.remove();
                    }
                }
            }
        }
        return result;
    }
}
