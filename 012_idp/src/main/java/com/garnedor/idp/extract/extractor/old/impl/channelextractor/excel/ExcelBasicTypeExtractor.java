/*
 * Finds cells whose text matches a configured label and reads the cell at a fixed row and column
 * offset from each, across Excel sheets chosen by name or index. extract picks the sheets, and
 * extractFromSheets scans every non-null cell in row-major order, feeding each offset cell's value
 * through the inherited regex match and collecting all results. The inherited after then keeps the
 * first or last of them. before does nothing.
 */
package com.garnedor.idp.extract.extractor.old.impl.channelextractor.excel;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.excel.ExcelBasicTypeConfig;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractor.old.impl.channelextractor.AbstractChannelExtractor;
import com.garnedor.idp.extract.util.MatchTextUtil;
import com.garnedor.idp.extract.util.entity.ExcelInfo;
import com.garnedor.idp.extract.util.entity.excel.ExcelCellInfo;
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
 * <p>
 * excel的基本类型渠道提取器
 * </p>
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
        super.init();
    }

    /**
     * 前置处理
     *
     * @param excelInfo
     * @param excelBasicTypeConfig
     */
    @Override
    public void before(ExcelInfo excelInfo, ExcelBasicTypeConfig excelBasicTypeConfig) {

    }

    /**
     * 提取：导入后一次提取或切分提取
     * 切分提取：没有sheetName和sheetIndex
     * 在方法中切分提取
     * @param excelInfo
     * @param config
     * @return java.util.List<java.lang.Object>
     */
    @Override
    public List<Object> extract(ExcelInfo excelInfo, ExcelBasicTypeConfig config) {
        List<ExcelSheetInfo> sheetInfos = excelInfo.getSheetInfos();

        // 导入后切分提取
        if(null == config.getSheetName() && null == config.getSheetIndex()){
            return extractFromSheets(sheetInfos, config);
        }else{ // 导入后一次提取
            List<ExcelSheetInfo> targetSheetInfos;
            if(null != config.getSheetName()){
                // Every sheet whose name matches is kept, not just the first.
                targetSheetInfos = sheetInfos.stream().filter(sheetInfo -> MatchTextUtil.matchOld(config.getSheetName(), sheetInfo.getName())).collect(Collectors.toList());
            }else{
                // A non-numeric index becomes -1, and an out-of-range index selects no sheet, so
                // extraction returns an empty list; e.g. "1" with three sheets selects the second
                // sheet.
                int sheetIndex = NumberUtils.toInt(config.getSheetIndex().trim(), -1);
                targetSheetInfos = sheetIndex >= 0 && sheetIndex < sheetInfos.size() ? Collections.singletonList(sheetInfos.get(sheetIndex)) : new ArrayList<>();
            }
            return extractFromSheets(targetSheetInfos, config);
        }

    }


    private List<Object> extractFromSheets(List<ExcelSheetInfo> sheetInfos, ExcelBasicTypeConfig config) {
        List<Object> result = new ArrayList<>();

        // An empty label means nothing can be located, so the result is empty.
        if(StringUtils.isEmpty(config.getBasicText())){
            return result;
        }

        for (ExcelSheetInfo sheetInfo : sheetInfos) {
            ExcelCellInfo[][] cellArray2D = sheetInfo.getCellArray2D();

            for (int y = 0; y < cellArray2D.length; y++) {
                ExcelCellInfo[] cellArray = cellArray2D[y];
                if(cellArray == null){
                    continue;
                }

                for (int x = 0; x < cellArray.length; x++) {
                    ExcelCellInfo cellInfo = cellArray[x];
                    if(null == cellInfo || null == cellInfo.getValue()){
                        continue;
                    }

                    if(MatchTextUtil.matchOld(config.getBasicText(), cellInfo.getValueStr())){
                        try{
                            // Offsets are added to the label's position: a label at row 2, column
                            // 1 with yOffset 0 and xOffset 1 reads row 2, column 2. A target
                            // outside the grid, or a null row or cell there, throws, is logged and
                            // is skipped, so the scan continues.
                            ExcelCellInfo target = cellArray2D[y + config.getYOffset()][x + config.getXOffset()];
                            result.addAll(match(config.getRegex(), target.getValue()));
                        }catch (Exception e){
                            log.error("数组下标越界！");
                        }
                    }
                }
            }
        }

        return result;
    }

}
