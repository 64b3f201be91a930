/*
 * Finds the tables in a parsed Word document that contain a configured series of cell labels, and
 * can reduce the hits to the first one. extract scans each table's cells row by row, left to
 * right, and returns every table in which all names in cellNames were met in that order. after
 * returns the first such table when matchStrategy is 0, else null. A null or empty cellNames list
 * yields no tables.
 */
package com.garnedor.idp.extract.extractor.impl.channelextractor.word;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.word.WordTableConfig;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractor.impl.channelextractor.AbstractChannelExtractor;
import com.garnedor.idp.extract.util.MatchTextUtil;
import com.garnedor.idp.extract.util.entity.word.WordCellInfo;
import com.garnedor.idp.extract.util.entity.word.WordInfo;
import com.garnedor.idp.extract.util.entity.word.WordRowInfo;
import com.garnedor.idp.extract.util.entity.word.WordTableInfo;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

/**
 * 类描述：文档表格提取
 *
 */
@Component
public class WordTableExtractor extends AbstractChannelExtractor<WordInfo, WordTableConfig> {

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.WORD_TABLE.getCode(), "表格");
    }

    @PostConstruct
    public void init(){
        super.init();
    }

    @Override
    public void before(WordInfo wordInfo, WordTableConfig wordTableConfig) {

    }
    /**
     * 提取word中的table
     * @param structureInfo:
     * @param config:
     * @return java.util.List<java.lang.Object>
     */
    @Override
    public List<Object> extract(WordInfo structureInfo, WordTableConfig config) {
        List<Object> result = new ArrayList<>();
        List<WordTableInfo> tableInfos = structureInfo.getTableInfos();

        List<String> cellNames = config.getCellNames();
        // 依次匹配所有单元格名称的表格
        if(CollUtil.isNotEmpty(cellNames)){
            for (WordTableInfo tableInfo : tableInfos) {
                List<WordRowInfo> rows = tableInfo.getRows();
                // index points at the next name still to be found and restarts at 0 for every
                // table, so partial progress never carries from one table to the next.
                int index = 0;
                String cellName = cellNames.get(index);
                for (WordRowInfo row : rows) {
                    List<WordCellInfo> cells = row.getCells();
                    for (WordCellInfo cell : cells) {
                        // Each cell can advance at most one name. With names [A, B], a table whose
                        // cells read X, A, Y, B matches, while one reading B, A does not, because
                        // B is only looked for after A.
                        if (MatchTextUtil.match(cellName, cell.getText())) {
                            index++;
                            // 已经找到所有的单元格内容
                            if(index >= cellNames.size()){
                                break;
                            }
                            cellName = cellNames.get(index);
                        }
                    }
                    // Leave the row loop as well, since the break above only ends the cell loop.
                    if(index >= cellNames.size()){
                        break;
                    }
                }
                if(index == cellNames.size()){
                    result.add(tableInfo);
                }
            }
        }

        return result;
    }

    @Override
    public Object after(List<Object> list, WordTableConfig config){
        int matchStrategy = config.getMatchStrategy();
        if(CollUtil.isNotEmpty(list) && matchStrategy == 0){
            return list.get(0);
        }
        return null;
    }
}
