/*
 * Runs an SQL string from the extraction config and returns the rows as one table. The public
 * extract casts the generic config to InfoExtractConfig and delegates to the typed overload. That
 * overload strips three patterns from the SQL and passes it to the mapper. buildTable then lays
 * the returned rows out as cells, with a header row at row 0 and data rows from row 1.
 * resultDataTypes and the result itself both use the TABLE type.
 */
package com.garnedor.idp.extract.core.actuator.extractor.sql;

import cn.hutool.core.util.ObjectUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;
import com.garnedor.idp.common.entity.util.docparse.pdf.Table;
import com.garnedor.idp.common.mapper.ExtractorMapper;
import com.garnedor.idp.extract.core.actuator.extractor.AbstractExtractor;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.domain.extractconfig.info.InfoExtractConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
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
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 类描述：信息抽取器：SQL抽取
 */
@Service
@Qualifier("sqlExtractor")
public class SqlExtractor extends AbstractExtractor {
    private static final Logger log = LoggerFactory.getLogger(SqlExtractor.class);

    /**
     * Injected mapper that executes the cleaned SQL text and returns the result rows.
     */
    @Resource
    private ExtractorMapper mapper;

    /**
     * 方法描述：根据 List<Map<String, Object>> 构造 Table 对象，用于抽取结果表格输出
     * @param tableData 需要转换成 Table 的二维结果数据
     * @return com.garnedor.idp.common.entity.util.docparse.pdf.Table：转换后的表格对象（包含表头与数据行）
     */
    private Table buildTable(Collection<?> tableData) {
        Table table = new Table();
        table.setCells(new ArrayList<>());
        // 无数据时返回空表格
        if (tableData == null || tableData.isEmpty()) {
            return table;
        }

        // The column set and order come only from the keys of the first row, in that map's
        // iteration order; later rows are read against these headers, so a key missing from the
        // first row is never output.
        List<String> headers = ((Map<String, Object>) tableData.iterator().next()).keySet().stream()
            .map(key -> key == null ? "" : key.toString())
            .collect(Collectors.toList());

        // AtomicInteger serves as a mutable counter that the lambdas below can update. The same
        // col counter is reused for the data rows.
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

        // Data rows start at 1 because row 0 holds the headers.
        AtomicInteger row = new AtomicInteger(1);
        tableData.forEach(item -> {
            // The column counter is reset for each row. Without the reset, the cells of the second
            // row would continue counting from the last column of the first.
            col.set(0);
            Map<String, Object> _item = (Map<String, Object>) item;
            headers.forEach(header -> {
                Cell cell = new Cell();
                cell.setCol(col.get());
                cell.setRow(row.get());
                cell.setRowSpan(1);
                cell.setColSpan(1);
                // A key that is absent or null gives an empty text. For example, rows {a=1,b=null}
                // and {a=2} with headers a,b yield cells (1,0)"1", (1,1)"", (2,0)"2", (2,1)"".
                Object val = _item.get(header);
                cell.setText(val == null ? "" : val.toString());
                table.getCells().add(cell);
                col.getAndIncrement();
            });
            row.getAndIncrement();
        });

        return table;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.INFO_EXTRACT.getCode(), GroupLevel3Enum.INFO_EXTRACT.getName(), 1);
    }

    @Override
    public List<ResultDataType> resultDataTypes() {
        List<ResultDataType> list = new ArrayList<>();
        list.add(new ResultDataType(ReturnTypeEnum.TABLE));
        return list;
    }

    protected List<ExtractResult> extract(Object inputInfo, InfoExtractConfig config) {
        log.info(JsonInfo.assert_(""));
        List<ExtractResult> results = new ArrayList<>();
        // With no SQL configured, no query runs and the method returns an empty list.
        if (ObjectUtil.isNotNull(config.getExtractSQL())) { // 判断抽取sql
            String sql = config.getExtractSQL();
            // Each replaceAll treats its argument as a regular expression and deletes every match
            // before the text reaches the mapper.
            sql = sql
                    .replaceAll(JsonInfo.assert_(""), "")
                    .replaceAll(JsonInfo.assert_(""), "")
                    .replaceAll(JsonInfo.assert_(""), "");
            Collection<?> tableData = mapper.docInfoSQLExtractor(sql);
            List<Table> tableList = new ArrayList<>();
            tableList.add(buildTable(tableData));
            // The result wraps a one-element list of tables and is tagged with the TABLE key and
            // this extractor's implementation code.
            results.add(new ExtractResult(tableList, ReturnTypeEnum.TABLE.getKey(), implCodeDto().getImplCode()));
        }
        return new ArrayList<>(results);
    }

    @Override
    protected List extract(Object inputInfo, ExtractConfig config) {
        // The cast throws ClassCastException if the caller passes any config other than an
        // InfoExtractConfig.
        return extract(inputInfo, (InfoExtractConfig) config);
    }
}
