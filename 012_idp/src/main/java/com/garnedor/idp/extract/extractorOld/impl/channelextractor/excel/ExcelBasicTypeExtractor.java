/*
 * Extracts values from an Excel workbook by finding cells whose text fuzzily matches a configured
 * anchor text, then reading the cell at a configured row and column offset from each one. extract
 * picks the sheets to search from the config: all sheets, one sheet by index, or the sheets whose
 * names fuzzily match. It passes them to extractFromSheets, which walks every cell and applies the
 * configured regex to each offset cell. Each element that match returns becomes an ExtractResult
 * typed as a string, carrying this extractor's implementation code and a location that names the
 * sheet and the coordinates.
 */
package com.garnedor.idp.extract.extractorOld.impl.channelextractor.excel;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelCellInfo;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelInfo;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelSheetInfo;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.excel.ExcelBasicTypeConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.ExcelLocationInfo;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.AbstractChannelExtractor;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;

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

    /**
     * Returns an empty list when no anchor text is configured, so cells are never tested against
     * an empty pattern. Otherwise each anchor found in any sheet can add several results, one per
     * element returned by match, in sheet, row and column order.
     */
    private List<ExtractResult> extractFromSheets(List<ExcelSheetInfo> excelSheets, ExcelBasicTypeConfig config) {
        List<ExtractResult> resultList = new ArrayList<>();
        if (StringUtils.isEmpty(config.getBasicText())) {
            return resultList;
        }
        //遍历sheet
        for (ExcelSheetInfo excelSheet : excelSheets) {
            final ExcelSheetInfo sheet = excelSheet;
            final ExcelCellInfo[][] cellArray2D = sheet.getCellArray2D();
            for (int i = 0; i < cellArray2D.length; i++) {
                ExcelCellInfo[] row = cellArray2D[i];
                if (row == null) {
                    continue;
                }
                for (int j = 0; j < row.length; j++) {
                    ExcelCellInfo cell = row[j];
                    if (cell == null || cell.getValue() == null) {
                        continue;
                    }
                    //寻找基本值
                    if (MatchTextUtil.isFuzzyMatched(config.getBasicText(), cell.getValueStr())) {
                        try {
                            // The target is the anchor's row plus YOffset and its column plus
                            // XOffset; e.g. an anchor at row 2, column 1 with XOffset 1 and
                            // YOffset 0 reads row 2, column 2.
                            final int y = i + config.getYOffset();
                            final int x = j + config.getXOffset();
                            // Targets outside the grid are skipped, and the column limit is taken
                            // from the length of the first row.
                            if (x < 0 || x >= cellArray2D[0].length || y < 0 || y >= cellArray2D.length) {
                                continue;
                            }
                            cell = cellArray2D[y][x];
                            final List<StringBuffer> match = match(config.getRegex(), cell.getValue());
                            if (CollUtil.isEmpty(match)) {
                                continue;
                            }
                            // x and y are final, so the lambda can capture them for each matched
                            // element.
                            match.forEach((k) -> {
                                ExcelLocationInfo loc = new ExcelLocationInfo();
                                loc.setSheetName(sheet.getName());
                                loc.setSheetIndex(sheet.getIndex());
                                // Coordinates are stored as text: the index, then the string
                                // returned by RGTableCellDto.instanceof_, then the index again.
                                loc.setX(x + RGTableCellDto.instanceof_("") + x);
                                loc.setY(y + RGTableCellDto.instanceof_("") + y);

                                // The location holds an empty first argument and the matched text.
                                TempLocation location = new TempLocation("", k.toString());
                                location.setExcelLocationInfo(loc);
                                //加入到返回结果中
                                resultList.add(new ExtractResult(k, location, ReturnTypeEnum.STRING.getKey(), implCodeDto().getImplCode()));
                            });
                        } catch (Exception e) {
                            // Any exception while reading or matching the target is logged and
                            // only that anchor is skipped; the scan goes on.
                            log.error(RGTableCellDto.instanceof_("") + e.getMessage());
                        }
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * Needs no preparation, so it does nothing.
     */
    @Override
    public void before(ExcelInfo excelInfo, ExcelBasicTypeConfig config) {
    }

    /**
     * Runs once after the bean is constructed and defers entirely to the base class.
     */
    @PostConstruct
    @Override
    public void init() {
        super.init();
    }

    @Override
    public ImplCodeDto implCodeDto() {
        // The code from EXCEL_BASIC_TYPE is also the implementation code stamped on every result
        // built in extractFromSheets.
        return new ImplCodeDto(GroupLevel3Enum.EXCEL_BASIC_TYPE.getCode(), GroupLevel3Enum.EXCEL_BASIC_TYPE.getName());
    }


    /**
     * 基础值抽取
     *
     * @param excelInfo 可抽取内容
     * @param config    抽取配置
     */
    @Override
    public List<ExtractResult> extract(ExcelInfo excelInfo, ExcelBasicTypeConfig config) {
        log.info(RGTableCellDto.instanceof_(""));
        List<ExcelSheetInfo> excelSheets = excelInfo.getSheetInfos();
        //工作表或工作表名称
        if (config.getSheetName() == null && config.getSheetIndex() == null) {
            return extractFromSheets(excelSheets, config);
        } else if (config.getSheetName() == null) {
            // A blank or non-numeric index becomes -1, and an out-of-range index fails the bounds
            // check; either way the sheet list is empty and no results come back. E.g. " 2 " trims
            // to 2 and selects the third sheet.
            int sheetIndex = NumberUtils.toInt(config.getSheetIndex().trim(), -1);
            return extractFromSheets(sheetIndex >= 0 && sheetIndex < excelSheets.size() ? Collections.singletonList(excelSheets.get(sheetIndex)) : new ArrayList<>(), config);
        } else {
            excelSheets = excelSheets.stream().filter(sheet -> MatchTextUtil.isFuzzyMatched(config.getSheetName(), sheet.getName()))
                    .collect(Collectors.toList());
            return extractFromSheets(excelSheets, config);
        }
    }
}
