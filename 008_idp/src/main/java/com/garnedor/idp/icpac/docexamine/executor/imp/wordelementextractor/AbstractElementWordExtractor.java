package com.garnedor.idp.icpac.docexamine.executor.imp.wordelementextractor;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import com.garnedor.idp.icpac.common.handler.ValueHandler;
import com.garnedor.idp.icpac.common.handler.ValueHandlerUtils;
import com.garnedor.idp.icpac.common.service.IExtractElementService;
import com.garnedor.idp.icpac.doccontrast.entity.po.ConfigDocElement;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.icpac.docexamine.entity.docconfig.AfterHandle;
import com.garnedor.idp.icpac.docexamine.entity.docconfig.ExtractRule;
import com.garnedor.idp.icpac.docexamine.entity.docconfig.extractsetting.ExtractSettings;
import com.garnedor.idp.icpac.docexamine.entity.docconfig.extractsetting.TextExtractSettings;
import com.garnedor.idp.icpac.docexamine.entity.dto.ExtractContent;
import com.garnedor.idp.icpac.docexamine.entity.location.WordLocation;
import com.garnedor.idp.icpac.docexamine.executor.IElementWordExtractor;
import com.garnedor.idp.icpac.utils.entity.word.WordCellInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordChapterInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordParagraphInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordRowInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordStructureInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordTableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 要素提取对象抽象类
 */
public abstract class AbstractElementWordExtractor implements IElementWordExtractor {
    private static final Logger log = LoggerFactory.getLogger(AbstractElementWordExtractor.class);

    /**
     * 构造方法 - 将对象注册到工厂
     * @param type 对象类型
     */
    public AbstractElementWordExtractor(String type) {
        WordElementExtractFactory.register(type, this);
    }

    /**
     * 存储无法缓存的对象
     * * key：子任务id
     * * value 章节、段落、表格等信息
     */
    public static Map<String, WordStructureInfo> contentMap = new ConcurrentHashMap<>();

    /**
     * 缓存比对过程中用到的内容
     * * key: 子任务id
     * * value 可缓存对象，如：段落下标、章节下标、表格下标
     */
    public static Map<String, Map<String, ExtractContent>> extractContentCache = new ConcurrentHashMap<>();

    @Autowired
    protected IExtractElementService extractElementService;

    /**
     * 获取提取规则
     * @param extractRule 提取规则json字符串
     * @return 封装的提取规则对象
     */
    protected ExtractRule getExtractRule(String extractRule) {
        return JSON.parseObject(extractRule, ExtractRule.class);
    }

    /**
     * 获取封装的设置对象
     * @param settings 设置对象
     * @param tClass 封装对象的class类
     * @param <T> 封装对象类型
     * @return 封装后的设置对象
     */
    protected <T> T getExtractSettings(ExtractSettings settings, Class<T> tClass) {
        T t = null;
        try {
            t = tClass.newInstance();
            BeanUtils.copyProperties(settings, t);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return t;
    }

    @Override
    public ExtractElement extractElement(String subtaskId, ConfigDocElement docElement) {
        ExtractElement extractElement = new ExtractElement();

        List<WordParagraphInfo> pInfoList = contentMap.get(subtaskId).getPInfoList();

        ExtractRule extractRule = getExtractRule(docElement.getExtractRule());
        TextExtractSettings extractSettings = getExtractSettings(extractRule.getExtractSettings(), TextExtractSettings.class);

        String extractRange = extractSettings.getExtractRange();
        String fromTabFlag = extractSettings.getFromTabFlag().toString();
        String fromTable = extractSettings.getFromTable();
        String condition = extractSettings.getCondition();
        String textContent = extractSettings.getTextContent();
        String locator = extractSettings.getLocation();
        List<String> regulars = extractSettings.getRegulars();

        // 当提取不到合适的值，匹配策略来确定选择哪个特征作为抽取结果
        // 1是选择匹配的第一项，2是选择匹配的最后一项
        String matchStrategy = extractSettings.getMatchStrategy();

        List<ExtractContent> contents = new ArrayList<>();

        // 1.先在有效范围内找出与基准文本能够对应起来的特征文本
        if (!StringUtils.isEmpty(extractRange) && !"全文".equals(extractRange)) {
            // 取得有效范围内的文本
            ExtractContent extractContent = extractContentCache.get(subtaskId).get(extractRange);

            if (StringUtils.isEmpty(extractContent.getValue())) {
                throw new BusinessException("提取范围【" + docElement.getElementName() + "】为空");
            }

            WordChapterInfo chapterInfo = extractContent.getWordChapterInfo();

            for (WordParagraphInfo pInfo : pInfoList) {

                if (!(pInfo.getIndex() >= chapterInfo.getStartRow()
                        && pInfo.getIndex() <= chapterInfo.getEndRow())) {
                    continue;
                }

                WordLocation location = new WordLocation();
                WordLocation.ParagraphLocation pLocation = location.newPLocation();
                pLocation.setIndex(pInfo.getIndex());

                ExtractContent content = new ExtractContent();
                content.setValue(pInfo.getText());
                content.setWordLocation(location);
                contents.add(content);
            }

        } else if ("1".equals(fromTabFlag)) {
            // 从指定表格中取值
            if (StringUtils.isEmpty(fromTable) || "全文".equals(fromTable)) {
                // 表格范围为空，从所有表格取值
                contents.addAll(getFromAllTable(subtaskId, condition, textContent, locator));
            } else {
                // 指定了表格范围
                ExtractContent content = extractContentCache.get(subtaskId).get(fromTable);

                if (StringUtils.isEmpty(content.getValue())) {
                    throw new BusinessException("指定表格【" + fromTable + "】为空");
                }

                WordTableInfo tableInfo = content.getTableInfo();
                List<ExtractContent> tableContents = extractFromTab(tableInfo, condition, textContent, locator);
                contents.addAll(tableContents);
            }

        } else {
            // 从全局文本中提取
            for (WordParagraphInfo paragraphInfo : pInfoList) {
                WordLocation location = new WordLocation();
                WordLocation.ParagraphLocation pLocation = location.newPLocation();
                pLocation.setIndex(paragraphInfo.getIndex());
                ExtractContent content = new ExtractContent(paragraphInfo.getText(), location);
                contents.add(content);
            }
        }

        if (StringUtils.isEmpty(contents)) {
            throw new BusinessException("要素【" + docElement.getElementName() + "】提取内容为空");
        }

        // 循环提取文本特征文本,只关心构成文本特征的部分进行存储
        contents = secondExtract(contents, regulars);

        ExtractContent resultContent = new ExtractContent();
        if (CollectionUtil.isNotEmpty(contents)) {
            //特征文本有值时按匹配策略选取
            if ("1".equals(matchStrategy)) {
                resultContent = contents.get(0);
            } else if ("2".equals(matchStrategy)) {
                resultContent = contents.get(contents.size() - 1);
            } else {
                resultContent = contents.get(0);
            }
        }

        extractElement.setElementLocation(JSON.toJSONString(resultContent.getWordLocation()));
        extractElement.setOriginText(resultContent.getValue());

        return extractElement;
    }

    /**
     * 循环提取文本特征文本,只关心构成文本特征的部分进行存储
     *
     * @param contents 初步提取到的内容
     * @param regulars 正则表达式
     * @return 处理后的内容
     */
    private List<ExtractContent> secondExtract(List<ExtractContent> contents, List<String> regulars) {

        if (CollectionUtil.isEmpty(regulars)) {
            return contents;
        }

        List<ExtractContent> matchedContents = new ArrayList<>();

        for (ExtractContent content : contents) {
            for (String regular : regulars) {
                ExtractContent matchedContent = new ExtractContent();
                Pattern pattern = Pattern.compile(regular);
                WordLocation location = content.getWordLocation();

                WordLocation.ParagraphLocation pLocation = location.getPLocation();
                if (pLocation != null) {
                    String value = content.getValue();

                    Matcher matcher = pattern.matcher(value);

                    if (matcher.find()) {
                        String matchText;
                        int textIndex;

                        int groupCount = matcher.groupCount();

                        if (groupCount >= 1) {
                            matchText = matcher.group(1);
                            textIndex = matcher.start(1);
                        } else {
                            matchText = matcher.group();
                            textIndex = matcher.start();
                        }

                        matchText = matchText.trim();
                        int textLength = matchText.length();
                        matchedContent.setValue(matchText);

                        pLocation.setTextIndex(textIndex);
                        pLocation.setTextLength(textLength);
                        matchedContent.setWordLocation(location);

                        matchedContents.add(matchedContent);
                        // 只针对正则找到的第一个进行处理
                        break;

                    }
                }

                WordLocation.TableLocation tLocation = location.getTLocation();
                if (tLocation != null && 1 == tLocation.getType()) {
                    WordTableInfo tableInfo = content.getTableInfo();

                    WordCellInfo cellInfo = tableInfo.getRows().get(tLocation.getRowIndex()).getCells().get(tLocation.getCellIndex());

                    List<WordParagraphInfo> paragraphs = cellInfo.getParagraphs();
                    // 单元格内可能有多个段落
                    for (WordParagraphInfo paragraph : paragraphs) {

                        String pText = paragraph.getText();
                        Matcher matcher = pattern.matcher(pText);

                        if (matcher.find()) {
                            String matchText;
                            int textIndex;

                            int groupCount = matcher.groupCount();

                            if (groupCount >= 1) {
                                matchText = matcher.group(1);
                                textIndex = matcher.start(1);
                            } else {
                                matchText = matcher.group();
                                textIndex = matcher.start();
                            }

                            matchText = matchText.trim();
                            int textLength = matchText.length();
                            matchedContent.setValue(matchText);

                            tLocation.setCellPIndex(paragraph.getIndex());
                            tLocation.setTextIndex(textIndex);
                            tLocation.setTextLength(textLength);
                            matchedContent.setWordLocation(location);

                            matchedContents.add(matchedContent);
                            // 只针对正则找到的第一个进行处理
                            break;

                        }
                    }
                }
            }
        }

        return matchedContents;
    }

    /**
     * 添加至缓存
     *
     * @param subtaskId    任务id
     * @param elementName  要素名称
     * @param extractContent 要需要添加的缓存
     */
    protected void addCache(String subtaskId, String elementName, ExtractContent extractContent) {
        if (extractContentCache.get(subtaskId) == null) {
            Map<String, ExtractContent> map = new HashMap<>();
            map.put(elementName, extractContent);
            extractContentCache.put(subtaskId, map);
        } else {
            extractContentCache.get(subtaskId).put(elementName, extractContent);
        }
    }

    /**
     * 进行后处理
     *
     * @param element        配置要素
     * @param extractElement 提取要素
     */
    protected void postHandle(ConfigDocElement element, ExtractElement extractElement) {
        ExtractRule extractRule = getExtractRule(element.getExtractRule());
        AfterHandle afterHandle = extractRule.getAfterHandle();
        ValueHandler handler = ValueHandlerUtils.get(afterHandle.getDataProcess());

        String value = handler.value(extractElement.getOriginText()).toString();
        extractElement.setElementText(value);
    }

    /**
     * 从指定表格中提取数据
     *
     * @param table     表格
     * @param condition 匹配条件
     * @return 要素
     */
    private List<ExtractContent> extractFromTab(WordTableInfo table, String condition, String matchText, String offset) {

        List<ExtractContent> result = new ArrayList<>();

        Map<Integer, List<Integer>> coordinateMap = new HashMap<>();

        String[] offsets = offset.split(",");

        int offsetX;
        try {
            offsetX = Integer.parseInt(offsets[0]);
        } catch (Exception e) {
            offsetX = 0;
        }

        int offsetY;
        try {
            offsetY = Integer.parseInt(offsets[1]);
        } catch (Exception e) {
            offsetY = 0;
        }

        List<WordRowInfo> rows = table.getRows();

        for (WordRowInfo row : rows) {
            List<WordCellInfo> cells = row.getCells();

            for (WordCellInfo cell : cells) {
                if (isMatch(condition, cell.getText(), matchText)) {
                    List<Integer> xList = coordinateMap.computeIfAbsent(row.getIndex(), k -> new ArrayList<>());
                    xList.add(cell.getIndex());
                }
            }
        }

        for (Map.Entry<Integer, List<Integer>> entry : coordinateMap.entrySet()) {
            int y = entry.getKey();
            int targetY = y + offsetY;

            List<Integer> xList = entry.getValue();

            for (Integer x : xList) {
                int targetX = x + offsetX;

                try {
                    ExtractContent content = new ExtractContent();
                    WordCellInfo cellInfo = rows.get(targetY).getCells().get(targetX);

                    WordLocation location = new WordLocation();
                    WordLocation.TableLocation tLocation = location.newTLocation();

                    tLocation.setType(1);
                    tLocation.setIndex(table.getIndex());
                    tLocation.setPIndex(table.getPIndex());
                    tLocation.setRowIndex(targetY);
                    tLocation.setCellIndex(targetX);

                    content.setTableInfo(table);
                    content.setWordLocation(location);
                    content.setValue(cellInfo.getText());

                    result.add(content);
                } catch (Exception e) {
                    log.error("未寻找到目标单元格", e);
                }
            }
        }

        return result;
    }

    private boolean isMatch(String condition, Object value, String textContent) {
        String valueStr = value.toString().replaceAll("\u0007", "");

        if ("相等".equals(condition)) {
            if (valueStr.equals(textContent)) {
                return true;
            }
        }

        if ("包含".equals(condition)) {
            if (valueStr.contains(textContent)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 从所有表格中取值
     *
     * @param subtaskId    任务id
     * @param condition    匹配条件
     * @param matchContent 匹配内容
     * @param coordinate   目标坐标
     */
    private List<ExtractContent> getFromAllTable(String subtaskId, String condition, String matchContent, String coordinate) {
        Map<Integer, Map<Integer, List<Integer>>> tableCoordinateMap = new HashMap<>();
        List<ExtractContent> result = new ArrayList<>();

        String[] offset = coordinate.split(",");

        int offsetX;
        try {
            offsetX = Integer.parseInt(offset[0]);
        } catch (Exception e) {
            offsetX = 0;
        }

        int offsetY;
        try {
            offsetY = Integer.parseInt(offset[1]);
        } catch (Exception e) {
            offsetY = 0;
        }

        List<WordTableInfo> tableList = contentMap.get(subtaskId).getTableInfos();

        for (WordTableInfo tableInfo : tableList) {
            List<WordRowInfo> rows = tableInfo.getRows();

            for (WordRowInfo row : rows) {
                List<WordCellInfo> cells = row.getCells();

                for (WordCellInfo cell : cells) {
                    if (isMatch(condition, cell.getText(), matchContent)) {
                        Map<Integer, List<Integer>> coordinateMap = tableCoordinateMap.computeIfAbsent(tableInfo.getIndex(), k -> new HashMap<>());
                        List<Integer> xList = coordinateMap.computeIfAbsent(row.getIndex(), k -> new ArrayList<>());
                        xList.add(cell.getIndex());
                    }
                }
            }
        }

        for (Map.Entry<Integer, Map<Integer, List<Integer>>> entry : tableCoordinateMap.entrySet()) {
            Integer tableIndex = entry.getKey();
            Map<Integer, List<Integer>> coordinateMap = entry.getValue();

            for (Map.Entry<Integer, List<Integer>> coordinateEntry : coordinateMap.entrySet()) {
                int y = coordinateEntry.getKey();
                int targetY = y + offsetY;

                List<Integer> xList = coordinateEntry.getValue();

                for (Integer x : xList) {
                    int targetX = x + offsetX;

                    try {
                        ExtractContent content = new ExtractContent();
                        WordTableInfo table = tableList.get(tableIndex);
                        WordCellInfo cellInfo = table.getRows().get(targetY).getCells().get(targetX);

                        WordLocation location = new WordLocation();
                        WordLocation.TableLocation tLocation = location.newTLocation();

                        tLocation.setType(1);
                        tLocation.setIndex(table.getIndex());
                        tLocation.setPIndex(table.getPIndex());
                        tLocation.setRowIndex(targetY);
                        tLocation.setCellIndex(targetX);

                        content.setTableInfo(table);
                        content.setWordLocation(location);
                        content.setValue(cellInfo.getText());

                        result.add(content);
                    } catch (Exception e) {
                        log.error("未寻找到目标单元格", e);
                    }
                }
            }

        }

        return result;
    }

}
