/*
 * Groups the paragraphs and tables of a parsed Word document by page number and returns them as a
 * single PAGEMAP result. extract walks the elements in order and collects runs of consecutive
 * elements that share the page number of their first page record. When the config names pages,
 * only those pages are returned. Otherwise every page is returned, with the non-empty header and
 * footer texts added under two extra keys. before does nothing, so all of the work happens in
 * extract.
 */
package com.garnedor.idp.extract.core.extractor.channel.word;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.word.WordElementInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordFooterInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordHeaderInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphPageInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordTablePageInfo;
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;
import com.garnedor.idp.extract.core.extractor.channel.AbstractChannelExtractor;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.word.WordPageConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 页面提取器
 *
 */
@Component("wordPageChannelExtractor")
public class WordPageExtractor extends AbstractChannelExtractor<WordInfo, WordPageConfig> {

    private final static Logger log = LoggerFactory.getLogger(WordPageExtractor.class);

    @Override
    public void before(WordInfo documentSource, WordPageConfig wordPageConfig) {

    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.WORD_PAGE.getCode(),
                GroupLevel3Enum.WORD_PAGE.getName(), 4);
    }

    @Override
    public List<ExtractResult> extract(WordInfo documentSource, WordPageConfig wordPageConfig) {
        log.info(RGTableCellDto.public_(""));
        List<ExtractResult> result = new ArrayList<>();

        // 键为页码,另有页眉、页脚两项
        Map<Object, List<?>> map = new HashMap<>();
        // pageNum starts at 1, and elementInfos holds the current run; a run is stored when an
        // element on a different page appears. Example: elements a and b on page 1 and c on page 2
        // give {1:[a,b], 2:[c]}. If the first element is on page 3, key 1 is stored with an empty
        // list. A later run with an already used page number replaces the earlier entry.
        int pageNum = 1;
        List<WordElementInfo> elementInfos = new ArrayList<>();
        for (WordElementInfo elementInfo : documentSource.getElementInfos()) {
            // Only paragraphs and tables are grouped; any other element type is skipped without
            // closing the current run.
            if (elementInfo instanceof WordParagraphInfo) {
                WordParagraphInfo paragraph = (WordParagraphInfo) elementInfo;
                List<WordParagraphPageInfo> paraPageInfos = paragraph.getParaPageInfos();
                // A paragraph with a null or empty page list, or with a null first entry, is left
                // out of every page.
                if (paraPageInfos == null) {
                    continue;
                }
                if (paraPageInfos.isEmpty()) {
                    continue;
                }
                // Only the first page record is used, so a paragraph that spans pages is listed
                // only under the page where it starts.
                WordParagraphPageInfo paragraphPageInfo = paragraph.getParaPageInfos().get(0);
                if (paragraphPageInfo == null) {
                    continue;
                }
                if (paragraphPageInfo.getPageNum() == pageNum) {
                    elementInfos.add(elementInfo);
                } else {
                    map.put(pageNum, elementInfos);
                    pageNum = paragraphPageInfo.getPageNum();
                    elementInfos = new ArrayList<>();
                    elementInfos.add(elementInfo);
                }
            } else if (elementInfo instanceof WordTableInfo) {
                WordTableInfo table = (WordTableInfo) elementInfo;
                List<WordTablePageInfo> tablePageInfos = table.getTablePageInfos();
                if (tablePageInfos == null) {
                    continue;
                }
                if (tablePageInfos.isEmpty()) {
                    continue;
                }
                // Tables follow the same rule: a table that crosses pages is filed under its first
                // page only.
                WordTablePageInfo tablePageInfo = table.getTablePageInfos().get(0);
                if (tablePageInfo == null) {
                    continue;
                }
                if (tablePageInfo.getPageNum() == pageNum) {
                    elementInfos.add(elementInfo);
                } else {
                    map.put(pageNum, elementInfos);
                    pageNum = tablePageInfo.getPageNum();
                    elementInfos = new ArrayList<>();
                    elementInfos.add(elementInfo);
                }
            }
        }
        // The last run is stored here because the loop only stores a run when the page number
        // changes.
        if (!elementInfos.isEmpty()) {
            map.put(pageNum, elementInfos);
        }

        String pageNums = wordPageConfig.getPageNum();
        // When no element carries page data, an empty list is returned and the headers and footers
        // are never read.
        if(map.isEmpty()){
            return result;
        }

        // 根据用户输入的页码返回对应页码的结果
        if(pageNums != null && !pageNums.isEmpty()){
            Map<Integer, List<?>> resultMap = new HashMap<>();
            String[] pageNumArr = pageNums.split(RGTableCellDto.public_(""));
            for (String pn : pageNumArr) {
                if(map.containsKey(Integer.parseInt(pn))){
                    resultMap.put(Integer.parseInt(pn),map.get(Integer.parseInt(pn)));
                }
            }
            // The single result carries the filtered map and no location.
            ExtractResult extractResult = new ExtractResult(resultMap, ReturnTypeEnum.PAGEMAP.getKey(),implCodeDto().getImplCode());
            result.add(extractResult);
            return result;
        }


        // 将页眉和页脚信息一并返回
        List<WordHeaderInfo> headerInfos = new ArrayList<>();
        // Headers with empty text are dropped; each remaining header is copied into a new
        // WordHeaderInfo that keeps only its text, with every literal occurrence of the
        // RGTableCellDto.public_ value removed.
        documentSource.getHeaders().forEach(header -> {
            if(header.getText().isEmpty()){
                return;
            }
            WordHeaderInfo headerInfo = new WordHeaderInfo();
            headerInfo.setText(header.getText().replace(RGTableCellDto.public_(""),""));
            headerInfos.add(headerInfo);
        });
        // The header list is stored under a non-integer key beside the integer page keys, which is
        // why the map is keyed by Object.
        map.put(RGTableCellDto.public_(""),headerInfos);
        List<WordFooterInfo> footerInfos = new ArrayList<>();
        // Footers go through the same filtering and text cleaning as headers and are stored under
        // their own key.
        documentSource.getFooters().forEach(footer -> {
            if(footer.getText().isEmpty()){
                return;
            }
            WordFooterInfo footerInfo = new WordFooterInfo();
            footerInfo.setText(footer.getText().replace(RGTableCellDto.public_(""),""));
            footerInfos.add(footerInfo);
        });
        map.put(RGTableCellDto.public_(""),footerInfos);

        // The returned map holds the page lists plus the header and footer lists.
        ExtractResult extractResult = new ExtractResult(map, ReturnTypeEnum.PAGEMAP.getKey(),implCodeDto().getImplCode());
        result.add(extractResult);
        return result;
    }

    @Override
    public List<String> supportDataTypes() {
        List<String> returnTypeList = new ArrayList<>();
        returnTypeList.add(ReturnTypeEnum.PAGEMAP.getKey());
        return returnTypeList;
    }

    @Override
    public String belongExtractorImplCode() {
        return GroupLevel3Enum.WORD_PAGE.getLevel2Enum().getCode();
    }

    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        return WordPageConfig.class;
    }
}
