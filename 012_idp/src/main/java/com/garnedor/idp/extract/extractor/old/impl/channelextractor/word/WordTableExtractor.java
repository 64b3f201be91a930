/*
 * Selects tables from a parsed Word document that contain every configured cell name, in the
 * configured order. Each table is scanned row by row and cell by cell, and the index advances to
 * the next name each time the current one matches. after returns only the first selected table
 * when matchStrategy is 0, and null otherwise.
 */
package com.garnedor.idp.extract.extractor.old.impl.channelextractor.word;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.word.WordTableConfig;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractor.old.impl.channelextractor.AbstractChannelExtractor;
import com.garnedor.idp.extract.util.MatchTextUtil;
import com.garnedor.idp.extract.util.entity.WordInfo;
import com.garnedor.idp.extract.util.entity.word.WordCellInfo;
import com.garnedor.idp.extract.util.entity.word.WordRowInfo;
import com.garnedor.idp.extract.util.entity.word.WordTableInfo;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component("wordTableExtractorOld")
public class WordTableExtractor extends AbstractChannelExtractor<WordInfo, WordTableConfig> {

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.WORD_TABLE.getCode(), "表格");
    }

    @Override
    @PostConstruct
    public void init() {
        super.init();
    }

    @Override
    public void before(WordInfo wordInfo, WordTableConfig wordTableConfig) {

    }

    @Override
    public List<Object> extract(WordInfo structureInfo, WordTableConfig config) {
        List<Object> result = new ArrayList<>();
        List<WordTableInfo> tableInfos = structureInfo.getTableInfos();

        List<String> cellNames = config.getCellNames();
        // A null or empty cellNames list selects no tables at all.
        if (CollUtil.isNotEmpty(cellNames)) {
            for (WordTableInfo tableInfo : tableInfos) {
                List<WordRowInfo> rows = tableInfo.getRows();

                // 按顺序依次匹配全部单元格名称，全部匹配到的表格才被选中
                int index = 0;
                // Example: with names ["A","B"] and cells reading "B","A","B", the first "B" is
                // skipped, "A" moves the index to 1, and the last "B" moves it to 2, so the table
                // is selected. Cells "B","A" only reach 1 and the table is rejected.
                String cellName = cellNames.get(index);
                rowLoop:
                for (WordRowInfo row : rows) {
                    List<WordCellInfo> cells = row.getCells();
                    for (WordCellInfo cell : cells) {
                        if (MatchTextUtil.matchOld(cellName, cell.getText())) {
                            index++;
                            // Stopping here keeps cellNames.get from running past the last name
                            // once every name has matched.
                            if (index >= cellNames.size()) {
                                break rowLoop;
                            }
                            cellName = cellNames.get(index);
                        }
                    }
                }

                // The index only equals the list size after all names matched in order.
                if (index == cellNames.size()) {
                    result.add(tableInfo);
                }
            }
        }

        return result;
    }

    @Override
    public Object after(List<Object> list, WordTableConfig config) {
        // An empty list or any matchStrategy other than 0 returns null.
        int matchStrategy = config.getMatchStrategy();
        if (CollUtil.isNotEmpty(list) && (matchStrategy == 0)) {
            return list.get(0);
        }
        return null;
    }
}
