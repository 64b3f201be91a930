/*
 * Finds cells whose text matches a configured anchor pattern, moves a fixed row and column offset
 * away from each hit, and turns regex matches found in that target cell into results that record
 * the sheet and the cell coordinates. extract first narrows the sheets, by name pattern if one is
 * set or else by a numeric index, and passes the remaining sheets to extractCells for the grid
 * scan. after either gathers every non-null value into one list result for the array data type or
 * leaves the merging to the parent class. Only the string and array data types are declared as
 * supported.
 */
package com.garnedor.idp.extract.core.extractor.channel.excel;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelCellInfo;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelInfo;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelSheetInfo;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;
import com.garnedor.idp.extract.core.extractor.channel.AbstractChannelExtractor;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.excel.ExcelBasicTypeConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.ExcelLocationInfo;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Excel基本数据类型规则 通道抽取
 */
@Slf4j
@Component("excelBasicTypeChannelExtractor")
public class ExcelBasicTypeExtractor extends AbstractChannelExtractor<ExcelInfo, ExcelBasicTypeConfig> {

    /**
     * 抽取
     * @param input  excel文档
     * @param config excel基本数据类型配置
     * @return 规则结果
     */
    public List<ExtractResult> extract(ExcelInfo input, ExcelBasicTypeConfig config) {
        log.info(RGTableCellDto.public_(""));
        List<ExcelSheetInfo> sheetInfos = input.getSheetInfos();
        // 指定单元表
        if (config.getSheetName() != null) {
            // 找到单元表
            sheetInfos = sheetInfos.stream()
                    .filter(sh -> MatchTextUtil.isRegMatched(config.getSheetName(), sh.getName()))
                    .collect(Collectors.toList());
        } else if (config.getSheetIndex() != null) {
            // NumberUtils.toInt returns -1 for a non-numeric index such as "abc", so the range
            // check below yields an empty sheet list instead of throwing; " 2 " is trimmed to 2
            // and selects the third sheet.
            int sheetIndex = NumberUtils.toInt(config.getSheetIndex().trim(), -1);
            sheetInfos = sheetIndex >= 0 && sheetIndex < sheetInfos.size() ? Collections.singletonList(sheetInfos.get(sheetIndex)) : new ArrayList<>();
        }
        // The sheet name takes precedence over the index when both are set; when neither is set,
        // every sheet is searched.
        return extractCells(sheetInfos, config, input.getFileId());
    }

    @Override
    public void before(ExcelInfo input, ExcelBasicTypeConfig config) {

    }

    /**
     * 数据后处理，数组类型单独处理
     */
    @Override
    public ExtractResult after(List<ExtractResult> results, ExcelBasicTypeConfig config) {
        if (config.getDataType().equals(ReturnTypeEnum.ARRAY.getKey())) {
            ExtractResult extractResult = new ExtractResult();
            List<Object> result = new ArrayList<>();
            List locations = new ArrayList<>();
            // Results with a null value are dropped together with their location, so result and
            // locations stay aligned by position.
            for (ExtractResult extractResult_ : results) {
                if (extractResult_.getResult() != null) {
                    result.add(extractResult_.getResult());
                    locations.add(extractResult_.getLocation());
                }
            }
            extractResult.setResult(result);
            extractResult.setLocations(locations);
            return extractResult;
        } else {
            return super.after(results, config);
        }
    }

    @Override
    public List<String> supportDataTypes() {
        List<String> types = new ArrayList<>();
        types.add(ReturnTypeEnum.STRING.getKey());
        types.add(ReturnTypeEnum.ARRAY.getKey());
        return types;
    }

    private List<ExtractResult> extractCells(List<ExcelSheetInfo> sheetInfos,
                                             ExcelBasicTypeConfig config, Long fileId) {
        List<ExtractResult> result = new ArrayList<>();
        // Without an anchor pattern nothing is scanned and an empty list is returned.
        if (StringUtils.isEmpty(config.getBasicText())) {
            return result;
        }
        // 遍历查找单元格
        for (ExcelSheetInfo sheetInfo : sheetInfos) {
            //二维 单元格
            ExcelCellInfo[][] cells = sheetInfo.getCellArray2D();
            // 遍历查找单元格
            for (int i = 0; i < cells.length; i++) {
                if (cells[i] != null) {
                    for (int j = 0; j < cells[i].length; j++) {
                        ExcelCellInfo excelCell = cells[i][j];
                        if (excelCell == null || excelCell.getValue() == null) {
                            continue;
                        }
                        // 可以抽取的对象单元格
                        if (MatchTextUtil.isRegMatched(config.getBasicText(), excelCell.getValueStr())) {
                            // 移动到相应位置
                            try {
                                // 不能超出边界
                                int x = j + config.getXOffset();
                                // The target is skipped when it falls outside the grid. The column
                                // bound is taken from the first row's length and the row bound
                                // from the row count. Example: an anchor at i=3, j=1 with xOffset
                                // 2 and yOffset 0 reads cells[3][3].
                                if (x < 0 || x >= cells[0].length) {
                                    continue;
                                }
                                int y = i + config.getYOffset();
                                if (y < 0 || y >= cells.length) {
                                    continue;
                                }
                                ExcelCellInfo cell = cells[y][x];
                                // 匹配单元格内容
                                List<Object> contents = match(config.getRegex(),
                                        cell.getValue());
                                // match comes from the parent class. A null or empty list means
                                // the regex found nothing in the target cell, so that anchor
                                // produces no result.
                                if (CollUtil.isEmpty(contents)) {
                                    // 没有匹配到
                                    continue;
                                }
                                // 循环添加
                                contents.forEach(content -> {
                                    // 抽取结果
                                    ExcelLocationInfo excelLocationInfo = new ExcelLocationInfo();
                                    excelLocationInfo
                                            .setSheetName(sheetInfo.getName());
                                    excelLocationInfo
                                            .setSheetIndex(sheetInfo.getIndex());
                                    // Each coordinate string holds the 0-based target index twice,
                                    // joined by the string from RGTableCellDto.public_.
                                    excelLocationInfo.setX(x + RGTableCellDto.public_("") + x);
                                    excelLocationInfo.setY(y + RGTableCellDto.public_("") + y);
                                    TempLocation location = new TempLocation("", content.toString());
                                    location.setFileId(fileId);
                                    location.setExcelLocationInfo(excelLocationInfo);
                                    // Every regex match becomes its own string-type result tagged
                                    // with this extractor's implementation code. One anchor can
                                    // therefore produce several results that share the same sheet
                                    // and coordinates.
                                    result.add(new ExtractResult(content, location,
                                            ReturnTypeEnum.STRING.getKey(), this.implCodeDto().getImplCode()));
                                });
                            } catch (Exception e) {
                                // Any exception raised while handling one anchor is logged here.
                                // The scan then continues with the next cell, so one failing
                                // target does not end the sheet or the whole extraction.
                                log.error(RGTableCellDto.public_("") + e.getMessage());
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 对应数据类型
     */
    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        return ExcelBasicTypeConfig.class;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.EXCEL_BASIC_TYPE.getCode(), GroupLevel3Enum.EXCEL_BASIC_TYPE.getName(),
                1);
    }

    @Override
    public String belongExtractorImplCode() {
        // Reports the level-2 group code that EXCEL_BASIC_TYPE belongs to, linking this channel
        // extractor to its owning extractor.
        return GroupLevel3Enum.EXCEL_BASIC_TYPE.getLevel2Enum().getCode();
    }
}
