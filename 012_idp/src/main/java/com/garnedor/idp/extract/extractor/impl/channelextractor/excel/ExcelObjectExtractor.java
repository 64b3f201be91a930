/*
 * Pulls a block of cells out of an Excel workbook. extract takes the first sheet whose name
 * matches the config and returns either that sheet's whole cell grid or, through getCol, the
 * values that follow a header cell along its row or column. The result list holds at most one
 * element, so the inherited after step returns that element whatever the match strategy, or null
 * when no sheet matched. The extractor registers itself under the EXCEL_OBJECT code when Spring
 * initialises the bean.
 */
package com.garnedor.idp.extract.extractor.impl.channelextractor.excel;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.excel.ExcelObjectConfig;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractor.impl.channelextractor.AbstractChannelExtractor;
import com.garnedor.idp.extract.util.MatchTextUtil;
import com.garnedor.idp.extract.util.entity.excel.ExcelCellInfo;
import com.garnedor.idp.extract.util.entity.excel.ExcelInfo;
import com.garnedor.idp.extract.util.entity.excel.ExcelSheetInfo;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

/**
 * excel对象抽取器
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

    @Override
    public void before(ExcelInfo excelInfo, ExcelObjectConfig excelObjectConfig) {
        // 无前处理
    }

    @Override
    public List<Object> extract(ExcelInfo excelInfo, ExcelObjectConfig config) {
        List<Object> res = new ArrayList<>();
        List<ExcelSheetInfo> sheetInfos = excelInfo.getSheetInfos();
        // 先找一下目标sheet页
        ExcelSheetInfo targetSheet = null;
        for (ExcelSheetInfo sheetInfo : sheetInfos) {
            if (MatchTextUtil.match(config.getSheetName(), sheetInfo.getName())) {
                targetSheet = sheetInfo;
                break;
            }
        }
        // 找到了，根据extractType找列或者行
        if (null != targetSheet) {
            ExcelCellInfo[][] cellArray2D = targetSheet.getCellArray2D();
            // 如果是所有单元格，直接塞进去二维数组
            if (0 == config.getExtractType()) {
                // Type 0 returns the grid array itself as one element, null rows and cells
                // included, rather than a list of values.
                res.add(cellArray2D);
            } else {
                // Any other type adds one list even when it is empty, so a missing header still
                // gives a non-null result from after.
                res.add(getCol(config.getHeadName(), cellArray2D, config.getExtractType()));
            }
        }
        return res;
    }

    /**
     * 根据表头名称，获取对应的指定列中的单元格值
     *
     * @param headName     表头名称
     * @param cellArray2D  二维数组
     * @param type         类型，1-横向，其他-纵向
     * @return 单元格的值列表
     */
    private List<Object> getCol(String headName, ExcelCellInfo[][] cellArray2D, int type) {
        // 记录表头所在行
        Integer targetY = null;
        // 表头所在列
        Integer targetX = null;
        // The search goes row by row, left to right, and stops at the first cell matching the
        // header name, so a later duplicate header is ignored.
        for (int y = 0; y < cellArray2D.length; y++) {
            for (int x = 0; x < cellArray2D[y].length; x++) {
                ExcelCellInfo cellInfo = cellArray2D[y][x];
                if (null != cellInfo && MatchTextUtil.match(headName, cellInfo.getValueStr())) {
                    // 找到了
                    targetY = y;
                    targetX = x;
                    break;
                }
            }
            if (null != targetY) {
                break;
            }
        }
        List<Object> res = new ArrayList<>();
        if (null == targetY) {
            // 没找到表头，返回空集合
        } else {
            if (1 == type) {
                // 横向匹配
                ExcelCellInfo[] cellArray = cellArray2D[targetY];
                // Horizontal mode collects raw values from the cells to the right of the header up
                // to the end of that row, skipping null cells; for example, a header in column 2
                // yields columns 3 onward.
                for (int x = targetX + 1; x < cellArray.length; x++) {
                    ExcelCellInfo cellInfo = cellArray[x];
                    if (null != cellInfo) {
                        res.add(cellInfo.getValue());
                    }
                }
            } else {
                // 纵向匹配
                for (int y = targetY + 1; y < cellArray2D.length; y++) {
                    // Rows that are missing, or too short to reach the header column, are skipped
                    // without ending the walk.
                    if (null == cellArray2D[y] || targetX >= cellArray2D[y].length) {
                        continue;
                    }
                    ExcelCellInfo cellInfo = cellArray2D[y][targetX];
                    if (null != cellInfo) {
                        res.add(cellInfo.getValue());
                    }
                }
            }
        }
        return res;
    }
}
