/*
 * Groups the paragraphs and tables of a parsed Word document by the page each one starts on, then
 * returns either every page or only the requested pages as a single extraction result. extract
 * makes one pass over the element list and assumes the elements arrive in page order. It collects
 * a run of consecutive elements on the same page and stores that run in a map keyed by page number
 * whenever the page changes. The pageNum string from the config is then split and parsed to filter
 * that map. implCodeDto supplies the code stored in the result, while before is empty and init
 * only delegates.
 */
package com.garnedor.idp.extract.extractorOld.impl.channelextractor.word;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.word.WordElementInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphPageInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordTablePageInfo;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.word.WordPageConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.AbstractChannelExtractor;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * <p>
 * word页码提取器
 * </p>
 *
 */
@Component(value = "wordPageExtractor")
public class WordPageExtractor extends AbstractChannelExtractor<WordInfo, WordPageConfig> {
    private static final Logger log = LoggerFactory.getLogger(WordPageExtractor.class);

    @PostConstruct
    @Override
    public void init() {
        super.init();
    }

    @Override
    public void before(WordInfo documentContent, WordPageConfig config) {
    }


    @Override
    public List<ExtractResult> extract(WordInfo wordInfo, WordPageConfig config) {
        log.info(com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto.instanceof_(""));
        List<ExtractResult> result = new ArrayList<>();
        Map<Integer, List<WordElementInfo>> pageElementMap = new HashMap<>();
        List<WordElementInfo> elementInfos = wordInfo.getElementInfos();
        // The run starts on page 1. If the first element is on page 3, an empty list is stored for
        // page 1: with pages [3,3,4] the map ends as {1:[], 3:[e1,e2], 4:[e3]}.
        int prePage = 1;
        List<WordElementInfo> elementInfoList = new ArrayList<WordElementInfo>();
        // Elements that are neither paragraphs nor tables, or whose page info is null or empty,
        // are skipped without ending the current run.
        for (WordElementInfo item : elementInfos) {
            if (item instanceof WordParagraphInfo) {
                List<WordParagraphPageInfo> paraPageInfos = ((WordParagraphInfo) item).getParaPageInfos();
                if (paraPageInfos == null) {
                    continue;
                }
                if (paraPageInfos.isEmpty()) {
                    continue;
                }
                // Only the first page entry counts, so an element that spans pages is filed under
                // the page where it starts.
                WordParagraphPageInfo wordParagraphPageInfo = (WordParagraphPageInfo) ((WordParagraphInfo) item).getParaPageInfos().get(0);
                if (wordParagraphPageInfo == null) {
                    continue;
                }
                if (wordParagraphPageInfo.getPageNum() == prePage) {
                    elementInfoList.add(item);
                } else {
                    // HashMap.put replaces an existing entry, so if page numbers go back to a page
                    // already seen, the later run replaces the earlier list for that page.
                    pageElementMap.put(prePage, elementInfoList);
                    prePage = wordParagraphPageInfo.getPageNum();
                    elementInfoList = new ArrayList<WordElementInfo>();
                    elementInfoList.add(item);
                }
            } else if (item instanceof WordTableInfo) {
                List<WordTablePageInfo> tablePageInfos = ((WordTableInfo) item).getTablePageInfos();
                if (tablePageInfos == null) {
                    continue;
                }
                if (tablePageInfos.isEmpty()) {
                    continue;
                }
                WordTablePageInfo wordTablePageInfo = (WordTablePageInfo) ((WordTableInfo) item).getTablePageInfos().get(0);
                if (wordTablePageInfo == null) {
                    continue;
                }
                if (wordTablePageInfo.getPageNum() == prePage) {
                    elementInfoList.add(item);
                } else {
                    pageElementMap.put(prePage, elementInfoList);
                    prePage = wordTablePageInfo.getPageNum();
                    elementInfoList = new ArrayList<WordElementInfo>();
                    elementInfoList.add(item);
                }
            }
        }
        // Stores the last run, which no page change has stored yet. If no element qualified, the
        // list is empty, the map stays empty and the next check returns no results.
        if (!elementInfoList.isEmpty()) {
            pageElementMap.put(prePage, elementInfoList);
        }
        String pageNum = config.getPageNum();
        Map<Integer, List<WordElementInfo>> resultMap = new HashMap<>();

        if (pageElementMap.isEmpty()) {
            return result;
        }
        // pageNum 为以分隔符连接的页码字符串，只取存在的页
        if (pageNum != null && !pageNum.isEmpty()) {
            // The string is split on the pattern returned by RGTableCellDto.instanceof_.
            // Integer.parseInt throws NumberFormatException on any token that is not a plain
            // integer, including one with spaces around it.
            String[] nums = pageNum.split(com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto.instanceof_(""));
            for (String num : nums) {
                // Requested pages that are missing from the map are dropped without notice, and a
                // page number given twice ends up as one key.
                if (pageElementMap.containsKey(Integer.parseInt(num))) {
                    resultMap.put(Integer.parseInt(num), pageElementMap.get(Integer.parseInt(num)));
                }
            }
            // A result is added even when none of the requested pages exist, and it then holds an
            // empty map.
            result.add(new ExtractResult(resultMap, com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto.instanceof_(""),implCodeDto().getImplCode()));
            return result;
        }

        // With no page filter, the full page-to-elements map is returned as one result.
        result.add(new ExtractResult(pageElementMap, com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto.instanceof_(""),implCodeDto().getImplCode()));
        return result;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.WORD_PAGE.getCode(), com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto.instanceof_(""));
    }
}
