/*
 * Runs a SQL statement taken from the info-extraction config and turns the returned rows into one
 * table result. extract first removes certain substrings from the configured SQL, then sends it
 * through the injected ExtractorMapper. buildTable converts the returned rows into a flat list of
 * cells: a header row built from the first row's keys, then one row of cells per returned record.
 * The remaining overrides report this extractor's impl code, its parent extractor code, its config
 * class and the TABLE return type it produces.
 */
package com.garnedor.idp.extract.core.extractor.channel.sql;

import cn.hutool.core.util.ObjectUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;
import com.garnedor.idp.common.entity.util.docparse.pdf.Table;
import com.garnedor.idp.common.mapper.ExtractorMapper;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;
import com.garnedor.idp.extract.core.extractor.channel.AbstractChannelExtractor;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.info.InfoExtractConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("sqlInfoChannelExtract")
public class SQLSimpleExtractor extends AbstractChannelExtractor<Object, InfoExtractConfig> {

    @Resource
    private ExtractorMapper mapper;

    /**
     * logger
     */
    private static final Logger log = LoggerFactory.getLogger(SQLSimpleExtractor.class);

    /**
     * 字符转换
     */
    private String toText(Object value) {
        // Null column values become an empty string, so no cell's text is ever null.
        return value == null ? "" : value.toString();
    }


    /**
     * 抽取结果，根据不同的渠道识别具体的实现
     *
     * @param input
     * @param infoExtractConfig
     * @return
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<ExtractResult> extract(Object input, InfoExtractConfig infoExtractConfig) {
        // The logged text comes from JsonInfo.abstract_ and does not depend on the input.
        log.info(JsonInfo.abstract_(""));
        List<ExtractResult> extractResults = new ArrayList<>();
        // With no SQL configured, nothing is queried and an empty list is returned.
        if (ObjectUtil.isNotNull(infoExtractConfig.getExtractSQL())) {
            // 执行sql
            String sql = infoExtractConfig.getExtractSQL()
                    .replaceAll(RGTableCellDto.public_(""), "")
                    .replaceAll(JsonInfo.abstract_(""), "")
                    .replaceAll(RGTableCellDto.public_(""), "");
            // buildTable casts every element to Map, so each row the mapper returns must be a Map
            // from column name to value.
            Collection<?> maps = mapper.docInfoSQLExtractor(sql);
            List<Object> results = new ArrayList<>();
            // The result list always holds exactly one table, even when the query returns no rows.
            results.add(buildTable(maps));
            // The result is tagged with the code from implCodeDto, so it carries the same code
            // this extractor reports for itself.
            extractResults.add(new ExtractResult(results, ReturnTypeEnum.TABLE.getKey(), implCodeDto().getImplCode()));
        }
        return extractResults;
    }

    /**
     * Row 0 holds the headers and data rows start at row 1, with every cell spanning 1×1. For
     * example, two records with keys id and name give 6 cells: rows 0–2, columns 0–1.
     */
    private Table buildTable(Collection<?> maps) {
        Table table = new Table();
        table.setCells(new ArrayList<Cell>());
        // 查询无结果时返回空表格
        if (maps.isEmpty()) {
            return table;
        }
        // Column names and their order come only from the first row's key set. A key that appears
        // only in later rows gets no column.
        List<String> headers = ((Map<?, ?>) maps.iterator().next()).keySet().stream()
                .map(this::toText).collect(Collectors.toList());
        // AtomicInteger counters are used because the lambdas below cannot reassign local
        // variables.
        AtomicInteger col = new AtomicInteger(0);
        for (String header : headers) {
            Cell cell = new Cell();
            cell.setCol(col.get());
            cell.setRow(0);
            cell.setText(header);
            cell.setColSpan(1);
            cell.setRowSpan(1);
            table.getCells().add(cell);
            col.getAndIncrement();
        }
        AtomicInteger rowIndex = new AtomicInteger(1);
        maps.forEach(row -> {
            // The column counter goes back to 0 for each record, so every data row lines up with
            // the header columns.
            col.set(0);
            Map<?, ?> rowMap = (Map<?, ?>) row;
            headers.forEach(headerName -> {
                Cell cell = new Cell();
                cell.setCol(col.get());
                cell.setRow(rowIndex.get());
                cell.setRowSpan(1);
                cell.setColSpan(1);
                // A record that lacks one of the header keys gets an empty cell text for it,
                // through toText.
                cell.setText(toText(rowMap.get(headerName)));
                table.getCells().add(cell);
                col.getAndIncrement();
            });
            rowIndex.getAndIncrement();
        });

        return table;
    }

    /**
     * 抽取之前的操作
     *
     * @param input
     * @param infoExtractConfig
     */
    @Override
    public void before(Object input, InfoExtractConfig infoExtractConfig) {

    }


    @Override
    public ImplCodeDto implCodeDto() {
        ImplCodeDto implCodeDto = new ImplCodeDto(
                GroupLevel3Enum.INFO_EXTRACT.getCode(),
                GroupLevel3Enum.INFO_EXTRACT.getName(),
                1
        );
        return implCodeDto;
    }

    @Override
    public List<String> supportDataTypes() {
        List<String> list = new ArrayList<>();
        list.add(ReturnTypeEnum.TABLE.getKey());
        return list;
    }

    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        return InfoExtractConfig.class;
    }

    @Override
    public String belongExtractorImplCode() {
        // The parent code is read from the INFO_EXTRACT enum entry's level-2 enum.
        return GroupLevel3Enum.INFO_EXTRACT.getLevel2Enum().getCode();
    }
}
