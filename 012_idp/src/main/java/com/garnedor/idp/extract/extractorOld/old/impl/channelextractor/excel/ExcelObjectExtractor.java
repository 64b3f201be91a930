/*
 * Extracts either a whole sheet or the values along one header's row or column from a parsed
 * workbook. extract picks the first sheet whose name matches the configured name, then adds either
 * the sheet's cell grid (extract type 0) or the list built by getCol, which finds the header cell
 * and collects the values after it. The result list therefore holds at most one element, which the
 * inherited after returns as the single value. Registration in the channel container happens after
 * construction.
 */
package com.garnedor.idp.extract.extractorOld.old.impl.channelextractor.excel;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelCellInfo;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelInfo;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelSheetInfo;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.domain.dto.extractconfig.excel.ExcelObjectConfig;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.old.impl.channelextractor.AbstractChannelExtractor;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class ExcelObjectExtractor extends AbstractChannelExtractor<ExcelInfo, ExcelObjectConfig> {
    @Override
    public ImplCodeDto implCodeDto() {
        return  new ImplCodeDto(GroupLevel3Enum.EXCEL_OBJECT.getCode(),"excel对象");
    }

    @PostConstruct
    @Override
    public void init() {
        super.init();
    }

    @Override
    public void before(ExcelInfo excelInfo, ExcelObjectConfig excelObjectConfig) {
        return;
    }

    @Override
    public List<Object> extract(ExcelInfo excelInfo, ExcelObjectConfig config) {
        List<Object> result = new ArrayList<>();
        List<ExcelSheetInfo> sheetInfos = excelInfo.getSheetInfos();
        ExcelSheetInfo targetSheet = null;
        // Only the first matching sheet is used; with no match the result stays empty and after
        // returns null.
        for (ExcelSheetInfo sheetInfo : sheetInfos) {
            if (MatchTextUtil.matchOld(config.getSheetName(), sheetInfo.getName())) {
                targetSheet = sheetInfo;
                break;
            }
        }
        if (targetSheet != null) {
            ExcelCellInfo[][] cellArray2D = targetSheet.getCellArray2D();
            if (0 == config.getExtractType()) {
                //返回整个sheet的二维数组对象
                result.add(cellArray2D);
            } else {
                // 根据列头查询并返回整列或整行
                result.add(getCol(config.getHeadName(), cellArray2D, config.getExtractType()));
            }
        }
        return result;
    }

    /**
     * Type 1 reads across the header's row and any other non-zero type reads down its column. The
     * scan goes row by row, so the topmost and then leftmost matching cell wins; with no match an
     * empty list is returned.
     */
    private List<Object> getCol(String headName, ExcelCellInfo[][] cellArray2D, int type) {
        Integer targetY = null;
        Integer targetX = null;
        // 取第一个匹配到的表头单元格
        search:
        for (int y = 0; y < cellArray2D.length; y++) {
            for (int x = 0; x < cellArray2D[y].length; x++) {
                ExcelCellInfo cellInfo = cellArray2D[y][x];
                if (cellInfo != null && MatchTextUtil.matchOld(headName, cellInfo.getValueStr())) {
                    targetY = y;
                    targetX = x;
                    break search;
                }
            }
        }
        List<Object> result = new ArrayList<>();
        if (targetY != null) {
            if (1 == type) {
                // 行
                ExcelCellInfo[] cellArray = cellArray2D[targetY];
                // Values start right after the header cell; e.g. a header at column 2 of a
                // five-column row collects columns 3 and 4. Null cells are skipped, so the list
                // holds no placeholders for gaps.
                for (int x = targetX + 1; x < cellArray.length; x++) {
                    ExcelCellInfo cellInfo = cellArray[x];
                    if (cellInfo != null) {
                        result.add(cellInfo.getValue());
                    }
                }
            } else {
                // 列
                for (int y = targetY + 1; y < cellArray2D.length; y++) {
                    // Each row below the header must be non-null and reach column targetX,
                    // otherwise the indexing throws.
                    ExcelCellInfo cellInfo = cellArray2D[y][targetX];
                    if (cellInfo != null) {
                        result.add(cellInfo.getValue());
                    }
                }
            }
        }
        return result;
    }
}
