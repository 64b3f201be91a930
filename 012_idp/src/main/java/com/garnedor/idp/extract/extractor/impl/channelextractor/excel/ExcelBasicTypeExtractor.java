/*
 * Finds a labelled value in an Excel workbook: cells whose text matches the configured basic text
 * act as anchors. The cell at the configured x and y offset from each anchor is passed through the
 * inherited regex match. extract chooses which sheets to scan and extractFromSheets walks them row
 * by row, so hits arrive in sheet, row, column order and the inherited after step keeps the first
 * or last one. The extractor registers itself under the EXCEL_BASIC_TYPE code when Spring
 * initialises the bean.
 */
package com.garnedor.idp.extract.extractor.impl.channelextractor.excel;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.excel.ExcelBasicTypeConfig;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractor.impl.channelextractor.AbstractChannelExtractor;
import com.garnedor.idp.extract.util.MatchTextUtil;
import com.garnedor.idp.extract.util.entity.excel.ExcelCellInfo;
import com.garnedor.idp.extract.util.entity.excel.ExcelInfo;
import com.garnedor.idp.extract.util.entity.excel.ExcelSheetInfo;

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

/**
 * excel基本类型抽取器
 */
@Component
public class ExcelBasicTypeExtractor extends AbstractChannelExtractor<ExcelInfo, ExcelBasicTypeConfig> {

    private static final Logger log = LoggerFactory.getLogger(ExcelBasicTypeExtractor.class);

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.EXCEL_BASIC_TYPE.getCode(), GroupLevel3Enum.EXCEL_BASIC_TYPE.getName());
    }

    @Override
    @PostConstruct
    public void init() {
        // Spring calls this after constructing the bean, which puts the extractor into the
        // container under its code.
        super.init();
    }

    @Override
    public void before(ExcelInfo excelInfo, ExcelBasicTypeConfig excelBasicTypeConfig) {
        // 暂无前置操作
    }

    @Override
    public List<Object> extract(ExcelInfo excelInfo, ExcelBasicTypeConfig config) {
        List<ExcelSheetInfo> sheetInfos = excelInfo.getSheetInfos();
        // A full scan happens only when both are null. Otherwise sheets are filtered by sheetName,
        // or, when only sheetIndex is set, the sheet at that position is taken.
        if (null == config.getSheetName() && null == config.getSheetIndex()) {
            // 如果没有配置sheet页名称和索引，则全表搜索
            return extractFromSheets(sheetInfos, config);
        }
        if (null == config.getSheetName()) {
            // The index is trimmed and parsed, and text that is not a number becomes -1. That
            // value, or any position past the last sheet, scans nothing and gives an empty hit
            // list; for example, "1" with three sheets picks the second sheet.
            int sheetIndex = NumberUtils.toInt(config.getSheetIndex().trim(), -1);
            return extractFromSheets(sheetIndex >= 0 && sheetIndex < sheetInfos.size() ? Collections.singletonList(sheetInfos.get(sheetIndex)) : new ArrayList<>(), config);
        }
        // When a sheet name is set it wins over the index, and every sheet whose name matches is
        // scanned, not only the first.
        List<ExcelSheetInfo> targetSheetInfos = sheetInfos.stream()
                .filter(sheetInfo -> MatchTextUtil.match(config.getSheetName(), sheetInfo.getName()))
                .collect(Collectors.toList());
        return extractFromSheets(targetSheetInfos, config);
    }

    private List<Object> extractFromSheets(List<ExcelSheetInfo> sheetInfos, ExcelBasicTypeConfig config) {
        List<Object> res = new ArrayList<>();
        // With no basic text there is no anchor to look for, so no sheet is scanned.
        if (StringUtils.isEmpty(config.getBasicText())) {
            return res;
        }
        for (ExcelSheetInfo sheetInfo : sheetInfos) {
            // 拿到数组
            ExcelCellInfo[][] cellArray2D = sheetInfo.getCellArray2D();
            for (int y = 0; y < cellArray2D.length; y++) {
                // 一行一行的来
                ExcelCellInfo[] cellArray = cellArray2D[y];
                if (null == cellArray) {
                    // 空行直接跳过
                    continue;
                }
                for (int x = 0; x < cellArray.length; x++) {
                    ExcelCellInfo cellInfo = cellArray[x];
                    if (null == cellInfo || null == cellInfo.getValue()) {
                        // 空的也过
                        continue;
                    }
                    // 找到一个和基础文本匹配的单元格
                    if (MatchTextUtil.match(config.getBasicText(), cellInfo.getValueStr())) {
                        try {
                            // 匹配上了，走xOffset、yOffset，找到目标单元格
                            ExcelCellInfo target = cellArray2D[y + config.getYOffset()][x + config.getXOffset()];
                            // 正则取值
                            res.addAll(match(config.getRegex(), target.getValue()));
                        } catch (Exception e) {
                            // Any failure here, such as an offset leaving the sheet or landing on
                            // a missing row or cell, is logged and skips only this anchor, so the
                            // scan goes on.
                            log.error("数组下标越界！");
                        }
                    }
                }
            }
        }
        return res;
    }
}
