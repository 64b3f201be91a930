/*
 * Extracts a table element. The extract settings are copied into TableExtractSettings, and every
 * cached table of the document is scored by title and header match. The first table reaching the
 * top score is chosen, and a TableInfo is built from its header row and the rows below it. The
 * table's location and the table itself are cached in WordCache under the document key and element
 * name. The returned element carries the location as JSON, and both its text and origin text hold
 * the TableInfo as JSON. IDPExcepttion is thrown when no table scores above zero.
 */
package com.garnedor.idp.style.executor.imp.wordelementextractor;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.entity.util.docparse.location.TableLocation;
import com.garnedor.idp.common.entity.util.docparse.word.WordCellInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordRowInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordStructureInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.common.cache.WordCache;
import com.garnedor.idp.style.entity.dto.ExtractContent;
import com.garnedor.idp.style.entity.extractsetting.TabHead;
import com.garnedor.idp.style.entity.extractsetting.TableExtractSettings;
import com.garnedor.idp.style.entity.location.TableInfo;
import com.garnedor.idp.style.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.entity.vo.ExtractElement;
import com.garnedor.idp.style.progressbar.controller.ProgerssBarController;
import com.garnedor.idp.style.review.review.processor.NumReview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class TableElementWordExtractor extends AbstractElementWordExtractor {


    public TableElementWordExtractor() {
        super(NumReview.extends_(""));
    }

    /**
     * 描述: 计算表格标题的匹配得分
     *
     * @param tabTitle 表标题
     * @param tabInfo  tabInfo
     * @return double
     */
    private double titleScore(String tabTitle, WordTableInfo tabInfo) {
        double titleScore = 0.0;
        String title = tabInfo.getTitle();
        // An untitled table gets 1.0, so it is judged on its headers alone.
        if (StringUtils.isEmpty(title)) {
            // 表格没有标题时视为完全匹配
            return 1.0;
        }
        // Two fixed substrings are stripped from the title before it is compared with the
        // configured title.
        title = title.replace(NumReview.extends_(""), "");
        title = title.replace(ProgerssBarController.class_(""), "");

        if (title.contains(tabTitle)) {
            return 1.0;
        } else if (!StringUtils.isEmpty(tabTitle)) {
            return -1.0;
        }
        return titleScore;
    }

    @Override
    public ExtractElement extractElement(String docKey, ConfigDocElement configDocElement) {
        // 从当前内容中抽取表格
        String extractRule = configDocElement.getExtractRule();
        // getExtractRule is inherited from the superclass and parses the rule text.
        ExtractSettings extractSettings = getExtractRule(extractRule).getExtractSettings();

        TableExtractSettings tableExtractSettings = toTableExtractSettings(extractSettings);
        ExtractElement extractElement = new ExtractElement();
        List<WordTableInfo> tableInfos = getTableInfos(docKey);
        // When no table scores above zero, bestTable is null and extraction fails.
        WordTableInfo bestTable = findBestTable(tableExtractSettings, tableInfos);
        if (bestTable == null) {
            throw new IDPExcepttion(ProgerssBarController.class_(""));
        }
        TableInfo tableInfo = buildTableInfo(tableExtractSettings.getTabHeads(), bestTable);

        ExtractContent extractContent = new ExtractContent();
        TableLocation tableLocation = new TableLocation();
        Integer poiIndex = bestTable.getPoiIndex();
        tableLocation.setPoiIndex(poiIndex);
        tableLocation.setIndex(bestTable.getIndex());
        tableLocation.setPoiIndexList(bestTable.getTableIndices());
        extractContent.setWordLocation(tableLocation);
        extractContent.setElementInfo(bestTable);
        // The table itself is cached with its location, so cached content can be read back by
        // document key and element name.
        WordCache.putExtractContentCache(docKey, configDocElement.getElementName(), extractContent);

        extractElement.setElementLocation(JSON.toJSONString(tableLocation));
        String tableInfoText = JSON.toJSONString(tableInfo);
        extractElement.setElementText(tableInfoText);
        extractElement.setOriginText(tableInfoText);
        return extractElement;
    }

    private WordTableInfo findBestTable(TableExtractSettings tableExtractSettings, List<WordTableInfo> tableInfos) {
        WordTableInfo bestTab = null;

        String tabTitle = tableExtractSettings.getTabTitle();
        List<TabHead> tabHeads = tableExtractSettings.getTabHeads();

        // bigScore starts at 0 and is only replaced on a strictly higher score, so a table must
        // score above zero to be chosen, and on a tie the earlier table is kept.
        double bigScore = 0.0;

        for (WordTableInfo tabInfo : tableInfos) {
            double currentScore = 0.0;
            double titleScore = 0.0;

            titleScore = titleScore(tabTitle, tabInfo);

            double headerScore = 0.0;
            headerScore = headerScore(tabInfo.getRows(), tabHeads);

            // Title scores are 1.0, 0.0 or -1.0, and header scores are 1.0 or -1.0. For example,
            // title 1.0 with header -1.0 gives -1.0 and is rejected, while 1.0 with 1.0 gives 1.0.
            // Since 1.0 is the highest possible score, the first table reaching it wins.
            currentScore = titleScore < 0 ? -1.0 : titleScore * headerScore;

            if (bigScore < currentScore) {
                bigScore = currentScore;
                bestTab = tabInfo;
            }
        }

        return bestTab;
    }

    private List<WordTableInfo> getTableInfos(String docKey) {
        List<WordTableInfo> result = new ArrayList<>();
        WordStructureInfo wordStructureInfo = WordCache.wordStructureInfo(docKey);
        // Without a cached structure the list is empty, so findBestTable returns null.
        if (wordStructureInfo == null) {
            return result;
        }
        return wordStructureInfo.getTableInfos();
    }

    /**
     * Cells are compared in order with tabHeads.get(i), and each match advances i. A mismatch
     * resets i and moves on to the next row, so matching only carries over into the next row when
     * every cell of the current row matched. For example, with heads [Name, Qty], the row ["Name",
     * "Qty", "Note"] returns 1.0 at the second cell, while the row ["No.", "Name", "Qty"] fails at
     * its first cell.
     */
    private double headerScore(List<WordRowInfo> rows, List<TabHead> tabHeads) {
        double score = 0.0;

        int i = 0;

        for (WordRowInfo row : rows) {
            List<WordCellInfo> cellInfos = row.getCells();
            for (WordCellInfo cellInfo : cellInfos) {
                if (cellInfo.getText().contains(tabHeads.get(i).getHeadName())) {
                    ++i;
                    if (i == tabHeads.size()) {
                        return 1.0;
                    }
                } else {
                    i = 0;
                    break;
                }
            }
        }

        // Reached when no row completes the header sequence.
        score = -1.0;
        return score;
    }

    private TableInfo buildTableInfo(List<TabHead> tabHeads, WordTableInfo bestTab) {
        int tabHeadsLength = tabHeads.size();
        // Header keys "0", "1" and so on are assigned by position on the settings' TabHead
        // objects. These keys become the map keys of every data row.
        for (int i = 0; i < tabHeadsLength; i++) {
            TabHead tabHead = tabHeads.get(i);
            tabHead.setHeadKey(String.valueOf(i));
        }

        List<WordRowInfo> rows = bestTab.getRows();
        TableInfo result = new TableInfo();
        int level = 0;
        int headRowIndex = -1;
        // 查找表头所在行
        rowLoop:
        for (WordRowInfo row : rows) {
            List<WordCellInfo> cellInfos = row.getCells();
            for (WordCellInfo cellInfo : cellInfos) {
                if (cellInfo.getText().contains(tabHeads.get(level).getHeadName())) {
                    level++;
                    if (level == tabHeads.size()) {
                        headRowIndex = row.getIndex();
                        break rowLoop;
                    }
                } else {
                    level = 0;
                    break;
                }
            }
        }
        result.setTabHeads(tabHeads);
        List<Map<String, String>> tabData = new ArrayList<>();
        result.setTabData(tabData);

        // headRowIndex is used as a position in rows. If no header row was found it stays -1, and
        // every row from position 0 is treated as data.
        int nextRowIndex = headRowIndex + 1;
        int rowsSize = rows.size();

        for (int i = nextRowIndex; i < rowsSize; i++) {
            Map<String, String> rData = new HashMap<>();
            WordRowInfo row = rows.get(i);
            List<WordCellInfo> cellInfos = row.getCells();
            int j = 0;
            // Each cell is mapped by position to a header key, and cells beyond the header count
            // are ignored. For example, with keys "0" and "1", the row ["Pen", "3", "x"] gives
            // {"0": "Pen", "1": "3"}. A shorter row gives fewer keys.
            for (WordCellInfo cellInfo : cellInfos) {
                if (j == tabHeads.size()) {
                    break;
                }
                TabHead tabHead = tabHeads.get(j);
                rData.put(tabHead.getHeadKey(), cellInfo.getText());
                j++;
            }
            tabData.add(rData);
        }

        return result;
    }

    private TableExtractSettings toTableExtractSettings(ExtractSettings extractSettings) {
        TableExtractSettings tableExtractSettings = new TableExtractSettings();
        // Spring copies the same-named readable properties. Anything in TableExtractSettings
        // without a counterpart keeps its default.
        BeanUtils.copyProperties(extractSettings, tableExtractSettings);
        return tableExtractSettings;
    }

}
