/*
 * Extracts values from a parsed workbook by finding anchor cells whose text matches the configured
 * basic text and reading the cell at a fixed row and column offset from each anchor. extract
 * narrows the sheets first, then extractFromSheets scans every cell of those sheets row by row and
 * passes each offset cell's value through the inherited regex match. The instance registers itself
 * in the channel container after construction, and the inherited after keeps the first or last
 * collected value.
 */
package com.garnedor.idp.extract.extractorOld.old.impl.channelextractor.excel;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelCellInfo;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelInfo;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelSheetInfo;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.domain.dto.extractconfig.excel.ExcelBasicTypeConfig;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.old.impl.channelextractor.AbstractChannelExtractor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class ExcelBasicTypeExtractor extends AbstractChannelExtractor<ExcelInfo, ExcelBasicTypeConfig> {

    private static final Logger log = LoggerFactory.getLogger(ExcelBasicTypeExtractor.class);

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.EXCEL_BASIC_TYPE.getCode(), GroupLevel3Enum.EXCEL_BASIC_TYPE.getName());
    }

    @PostConstruct
    @Override
    public void init() {
        super.init();
    }

    @Override
    public void before(ExcelInfo excelInfo, ExcelBasicTypeConfig excelBasicTypeConfig) {
        return;
    }

    /**
     * 抽取逻辑
     *
     * @param excelInfo 传入excel抽取做输入
     * @param config    抽取配置
     * @return 抽取内容
     */

    @Override
    public List<Object> extract(ExcelInfo excelInfo, ExcelBasicTypeConfig config) {
        List<ExcelSheetInfo> sheetInfos = excelInfo.getSheetInfos();
        // When a sheet name is set, sheets are filtered by it; when only an index is set, the sheet
        // at that position is taken; otherwise every sheet is scanned.
        if (config.getSheetName() != null) {
            List<ExcelSheetInfo> targetSheetInfos = sheetInfos.stream()
                    .filter(sheetInfo -> MatchTextUtil.matchOld(config.getSheetName(), sheetInfo.getName()))
                    .collect(Collectors.toList());
            return extractFromSheets(targetSheetInfos, config);
        } else if (config.getSheetIndex() != null) {
            // The index is a trimmed string; non-numeric text becomes -1 and, like an out-of-range
            // index, yields no sheets. E.g. " 1 " with three sheets selects the second sheet,
            // while "5" selects none.
            int sheetIndex = NumberUtils.toInt(config.getSheetIndex().trim(), -1);
            return extractFromSheets(sheetIndex >= 0 && sheetIndex < sheetInfos.size() ? Collections.singletonList(sheetInfos.get(sheetIndex)) : new ArrayList<>(), config);
        } else {
            return extractFromSheets(sheetInfos, config);
        }
    }

    private List<Object> extractFromSheets(List<ExcelSheetInfo> sheetInfos, ExcelBasicTypeConfig config) {
        List<Object> result = new ArrayList<>();
        // Without anchor text no cell can be located, so an empty list is returned before any
        // sheet is read.
        if (StringUtils.isEmpty(config.getBasicText())) {
            return result;
        }
        for (ExcelSheetInfo sheetInfo : sheetInfos) {
            ExcelCellInfo[][] cellArray2D = sheetInfo.getCellArray2D();
            // y walks rows and x walks columns; null rows and empty cells are skipped.
            for (int y = 0; y < cellArray2D.length; y++) {
                ExcelCellInfo[] cellArray = cellArray2D[y];
                if (cellArray != null) {
                    for (int x = 0; x < cellArray.length; x++) {
                        ExcelCellInfo cellInfo = cellArray[x];
                        if (cellInfo != null && cellInfo.getValue() != null) {
                            if (MatchTextUtil.matchOld(config.getBasicText(), cellInfo.getValueStr())) {
                                try {
                                    // Offsets are added to the anchor position; e.g. an anchor at
                                    // row 2, column 0 with yOffset 0 and xOffset 1 reads row 2,
                                    // column 1. An offset outside the grid or a null target
                                    // throws, is caught and logged, and scanning continues with
                                    // the next cell.
                                    ExcelCellInfo target = cellArray2D[y + config.getYOffset()][x + config.getXOffset()];
                                    // Every anchor adds its regex results in scan order, so
                                    // several anchors produce several candidates for after to
                                    // choose from.
                                    result.addAll(match(config.getRegex(), target.getValue()));
                                } catch (Exception e) {
                                    // 数组溢出
                                    log.error("数组下标越界！");
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
}
