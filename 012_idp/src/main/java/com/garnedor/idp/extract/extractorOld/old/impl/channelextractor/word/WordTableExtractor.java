/*
 * Selects tables from a parsed Word document whose cells contain all the configured cell names in
 * the given order. extract scans each table's cells row by row, advancing through the name list on
 * each match, and keeps the tables where the whole list was found. after then returns the first
 * kept table when the match strategy is 0, otherwise null.
 */
package com.garnedor.idp.extract.extractorOld.old.impl.channelextractor.word;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.word.WordCellInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordRowInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.domain.dto.extractconfig.word.WordTableConfig;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.old.impl.channelextractor.AbstractChannelExtractor;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

/**
 * 表格抽取器
 *
 */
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
        //遍历配置的多个名称
        if (CollUtil.isNotEmpty(cellNames)) {
            for (WordTableInfo tableInfo : tableInfos) {
                List<WordRowInfo> rows = tableInfo.getRows();
                // index counts the names matched so far and is reset for each table, so a partial
                // match never carries over to the next table.
                int index = 0;
                String cellName = cellNames.get(index);
                outter:
                for (WordRowInfo row : rows) {
                    List<WordCellInfo> cells = row.getCells();
                    for (WordCellInfo cell : cells) {
                        //一旦找到一个就index加一，找下一个，找到头则添加到集合中，否则换个表格
                        if (MatchTextUtil.matchOld(cellName, cell.getText())) {
                            index++;
                            if (index < cellNames.size()) {
                                //找下一个
                                cellName = cellNames.get(index);
                            } else {
                                // The labeled break leaves both the cell and row loops as soon as
                                // every name is found.
                                break outter;
                            }
                        }
                    }
                }
                if (index == cellNames.size()) {
                    result.add(tableInfo);
                }
            }
        }
        return result;
    }

    @Override
    public Object after(List<Object> list,WordTableConfig config) {
        int matchStrategy = config.getMatchStrategy();
        // A strategy other than 0, or no matching table, gives null.
        if (CollUtil.isNotEmpty(list) && matchStrategy == 0){
            return list.get(0);
        }
        return null;
    }


}
