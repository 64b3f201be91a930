package com.garnedor.idp.icpac.docexamine.executor.imp.wordelementextractor;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.icpac.common.entity.TabHead;
import com.garnedor.idp.icpac.common.entity.TableInfo;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import com.garnedor.idp.icpac.doccontrast.entity.po.ConfigDocElement;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.icpac.docexamine.entity.docconfig.ExtractRule;
import com.garnedor.idp.icpac.docexamine.entity.docconfig.extractsetting.ExtractSettings;
import com.garnedor.idp.icpac.docexamine.entity.docconfig.extractsetting.TableExtractSettings;
import com.garnedor.idp.icpac.docexamine.entity.dto.ExtractContent;
import com.garnedor.idp.icpac.docexamine.entity.location.WordLocation;
import com.garnedor.idp.icpac.utils.entity.word.WordCellInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordRowInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordStructureInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordTableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 功能：word表格元素提取类
 */
@Service
public class TableElementWordExtractor extends AbstractElementWordExtractor {
    public TableElementWordExtractor() {
        super("table");
    }

    @Override
    public ExtractElement extractElement(String subtaskId, ConfigDocElement docElement) {
        ExtractRule extractRule = getExtractRule(docElement.getExtractRule());
        TableExtractSettings settings = getExtractSettings(extractRule.getExtractSettings());
        ExtractElement extractElement = new ExtractElement();
        List<WordTableInfo> tables = getTables(subtaskId);
        WordTableInfo targetTable = getTargetTable(settings, tables);
        if (targetTable == null) {
            throw new BusinessException("未找到目标表！");
        }
        TableInfo tableInfo = getTableInfo(settings.getTabHeads(), targetTable);
        ExtractContent content = new ExtractContent();
        WordLocation location = new WordLocation();
        WordLocation.TableLocation tLocation = location.newTLocation();
        tLocation.setType(0);
        tLocation.setIndex(targetTable.getIndex());
        tLocation.setPIndex(targetTable.getPIndex());
        content.setWordLocation(location);
        content.setValue(JSON.toJSONString(targetTable));
        content.setTableInfo(targetTable);
        addCache(subtaskId, docElement.getElementName(), content);
        extractElement.setElementLocation(JSON.toJSONString(location));
        String tableText = JSON.toJSONString(tableInfo);
        extractElement.setElementText(tableText);
        extractElement.setOriginText(tableText);
        return extractElement;
    }

    private WordTableInfo getTargetTable(TableExtractSettings settings, List<WordTableInfo> tableInfos) {
        WordTableInfo result = null;
        String tabTitle = settings.getTabTitle();
        List<TabHead> tabHeads = settings.getTabHeads();
        double maxSimilarity = 0;
        for (WordTableInfo table: tableInfos) {
            double titleSimilarity = isTitle(tabTitle, table);
            double currentSimilarity = titleSimilarity < 0 ? -1 : titleSimilarity * isTable(table.getRows(), tabHeads);
            if (maxSimilarity < currentSimilarity) {
                maxSimilarity = currentSimilarity;
                result = table;
            }
        }
        return result;
    }

    private TableInfo getTableInfo(List<TabHead> heads, WordTableInfo tableInfo) {
        //重置表头key,按照表头顺序依次序号
        for (int i = 0; i < heads.size(); i++) {
            TabHead tabHead = heads.get(i);
            tabHead.setHeadKey(String.valueOf(i));
        }
        List<WordRowInfo> rowInfos = tableInfo.getRows();
        TableInfo result = new TableInfo();
        //找到标题栏
        int headIndex =0;
        int rowIndex =-1;
        for (WordRowInfo rowInfo: rowInfos) {
            for (WordCellInfo cell: rowInfo.getCells()) {
                if (cell.getText().contains(heads.get(headIndex).getHeadName())) {
                    headIndex = headIndex + 1;
                    if (headIndex == heads.size()) {
                        rowIndex = rowInfo.getIndex();
                        break;
                    }
                } else {
                    headIndex = 0;
                    break;
                }
            }
            if (rowIndex != -1) {
                break;
            }
        }
        result.setTabHeads(heads);
        List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
        result.setTabData(dataList);
        //提取表数据
        for (int i = rowIndex + 1; i < rowInfos.size(); i++) {
            Map<String, String> record = new HashMap<>();
            WordRowInfo row =  rowInfos.get(i);
            headIndex = 0;
            for (WordCellInfo cell: row.getCells()) {
                if (headIndex == heads.size()) {
                    break;
                }
                TabHead tabHead = heads.get(headIndex);
                record.put(tabHead.getHeadKey(), cell.getText());
                headIndex = headIndex +1;
            }
            dataList.add(record);
        }
        return result;
    }

    private double isTitle(String tabTitle, WordTableInfo tableInfo) {
        String title = tableInfo.getTableTitle();
        if (StringUtils.isEmpty(title)) {
            return 1;
        }
        title = title.replaceAll("\u0007","").replaceAll("\r","");
        if (tabTitle != null && title.contains(tabTitle)) {
            return 1;
        } else if (StringUtils.isEmpty(tabTitle)) {
            return 1;
        } else {
            return -1;
        }
    }

    private double isTable(List<WordRowInfo> rowInfos, List<TabHead> heads) {
        int headIndex =0;
        for (WordRowInfo rowInfo: rowInfos) {
            for (WordCellInfo cell: rowInfo.getCells()) {
                if (cell.getText().contains(heads.get(headIndex).getHeadName())) {
                    headIndex = headIndex + 1;
                    if (headIndex == heads.size()) {
                        return 1;
                    }
                } else {
                    headIndex = 0;
                    break;
                }
            }
        }
        return -1;
    }

    private TableExtractSettings getExtractSettings(ExtractSettings settings) {
        TableExtractSettings extractSettings = new TableExtractSettings();
        BeanUtils.copyProperties(settings, extractSettings);
        return extractSettings;
    }

    private List<WordTableInfo> getTables(String subtaskId) {
        List<WordTableInfo> result = new ArrayList<>();
        WordStructureInfo wordStructureInfo = contentMap.get(subtaskId);
        if (wordStructureInfo != null) {
            result = wordStructureInfo.getTableInfos();
        }
        return result;
    }
}
