/*
 * Returns either a whole sheet's cell grid or the values that follow a header cell, taken from the
 * first sheet whose name matches the config. Depending on extractType, extract wraps the grid or
 * getCol's list as the single element of its result, so the inherited after returns that element
 * whatever the match strategy. With no matching sheet the result is empty and after yields null.
 * before does nothing.
 */
package com.garnedor.idp.extract.extractor.old.impl.channelextractor.excel;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.excel.ExcelObjectConfig;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractor.old.impl.channelextractor.AbstractChannelExtractor;
import com.garnedor.idp.extract.util.MatchTextUtil;
import com.garnedor.idp.extract.util.entity.ExcelInfo;
import com.garnedor.idp.extract.util.entity.excel.ExcelCellInfo;
import com.garnedor.idp.extract.util.entity.excel.ExcelSheetInfo;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

/**
 * <p>
 * excel的表格对象渠道提取器
 * </p>
 */
@Component
public class ExcelObjectExtractor extends AbstractChannelExtractor<ExcelInfo, ExcelObjectConfig> {
    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.EXCEL_OBJECT.getCode(), "excel对象");
    }

    @Override
    @PostConstruct
    public void init() {
        super.init();
    }

    /**
     * 目前不需要初始化
     * @param excelInfo
     * @param excelObjectConfig
     */
    @Override
    public void before(ExcelInfo excelInfo, ExcelObjectConfig excelObjectConfig) {
    }

    @Override
    public List<Object> extract(ExcelInfo excelInfo, ExcelObjectConfig config) {
        List<Object> result = new ArrayList<>();

        List<ExcelSheetInfo> sheetInfos = excelInfo.getSheetInfos();
        ExcelSheetInfo targetSheet = null;
        // Only the first sheet whose name matches is used; later matches are ignored.
        for (ExcelSheetInfo sheetInfo : sheetInfos) {
            if(MatchTextUtil.matchOld(config.getSheetName(), sheetInfo.getName())){
                targetSheet = sheetInfo;
                break;
            }
        }

        if(targetSheet != null){
            ExcelCellInfo[][] cellArray2D = targetSheet.getCellArray2D();
            // 提取单元格二维数组对象
            if(0 == config.getExtractType()){
                result.add(cellArray2D);
            }else{
                // 提取指定列
                result.add(getCol(config.getHeadName(), cellArray2D, config.getExtractType()));
            }

        }

        return result;
    }
    // 提取指定表头
    private List<Object> getCol(String headName, ExcelCellInfo[][] cellArray2D, int type) {
        Integer targetY = null;
        Integer targetX = null;
        // The labelled break stops both loops at the first header match in row-major order, so an
        // earlier cell with the same text wins over a later one.
        label:for (int y = 0; y < cellArray2D.length; y++) {
            for (int x = 0; x < cellArray2D[y].length; x++) {
                ExcelCellInfo cellInfo = cellArray2D[y][x];
                if(null != cellInfo){
                    if(MatchTextUtil.matchOld(headName, cellInfo.getValueStr())){
                        targetY = y;
                        targetX = x;

                        break label;
                    }
                }
            }
        }

        List<Object> result = new ArrayList<>();
        if(targetY != null){
            // 横着提取
            if(1 == type){
                ExcelCellInfo[] cellArray = cellArray2D[targetY];
                // Reading starts one cell past the header and skips null cells, so the list has no
                // gaps and its positions need not match columns; a non-null cell with a null value
                // still adds null.
                for (int x = targetX + 1; x < cellArray.length; x++) {
                    ExcelCellInfo cellInfo = cellArray[x];
                    if(cellInfo != null){
                        result.add(cellInfo.getValue());
                    }
                }
            }else{
                // 纵着提取
                for (int y = targetY + 1; y < cellArray2D.length; y++) {
                    // Rows that are null or too short to reach the header's column are skipped
                    // instead of failing.
                    if (null == cellArray2D[y] || targetX >= cellArray2D[y].length) {
                        continue;
                    }
                    ExcelCellInfo cellInfo = cellArray2D[y][targetX];
                    if(cellInfo != null){
                        result.add(cellInfo.getValue());
                    }

                }
            }

        }

        return result;
    }
}
