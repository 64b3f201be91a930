/*
 * Compares two parsed Word documents as plain text: compare joins each document's paragraph texts
 * end to end, diffs the two strings, and turns the diff runs into CompareResult records. cutTexts
 * first splits every diff run back into per-paragraph fragments for each side, producing one
 * DiffMapping per run at the same position, so diffs and mappings are read in lockstep by index.
 * buildResults pairs a deletion with the insertion directly after it and attaches locations:
 * changeLocation for the side that changed, and equalLocation, anchored at the next unchanged run,
 * for the side that did not. Each location carries per-paragraph context strings plus one
 * whole-run context, each with the offset where the change sits.
 */
package com.garnedor.idp.compare.comparator.impl;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.entity.location.Location;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.TextDiffUtil;
import com.garnedor.idp.compare.comparator.dto.ImageSimilarity;
import com.garnedor.idp.compare.comparator.enums.DocumentComparatorEnum;
import com.garnedor.idp.compare.comparator.specialcharacter.SpecialCharacter;
import com.garnedor.idp.compare.entity.comparator.DiffMapping;
import com.garnedor.idp.compare.entity.comparator.ParaTextMap;
import com.garnedor.idp.compare.entity.po.CompareResult;
import com.garnedor.idp.docparse.util.word.WordInfo;
import com.garnedor.idp.docparse.util.word.WordParagraphInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

import static com.garnedor.idp.common.util.TextDiffUtil.Operation.EQUAL;

/**
 * word对比word
 * 先按照 自然段 和 dmp 切割文本生成映射关系，后按性质合并数据
 */
@Service
public class Word2WordComparator extends AbstractComparator<WordInfo, WordInfo> {


    public Word2WordComparator() {
        super(DocumentComparatorEnum.WORD2WORD);
    }

    /**
     * Paragraph texts are joined with no separator, so paragraph boundaries survive only in the
     * paragraph lists; cutTexts recovers them later by counting characters along each side.
     */
    @Override
    public List<CompareResult> compare(WordInfo reference, WordInfo compare) {
        List<CompareResult> results;
        List<WordParagraphInfo> rWordParagraphInfoList = reference.getParaInfos();
        StringBuilder rBuilder = new StringBuilder();
        rWordParagraphInfoList.forEach(p -> rBuilder.append(p.getText()));
        List<WordParagraphInfo> cWordParagraphInfoList = compare.getParaInfos();
        StringBuilder cBuilder = new StringBuilder();
        cWordParagraphInfoList.forEach(p -> cBuilder.append(p.getText()));
        TextDiffUtil tdu = new TextDiffUtil();
        // A zero timeout is set before diffMain; in the diff-match-patch design named by the class
        // comment, a timeout of zero or less lets the diff run with no time limit, so large
        // documents are diffed fully.
        tdu.Diff_Timeout = 0;
        List<TextDiffUtil.Diff> diffs = tdu.diffMain(rBuilder.toString(), cBuilder.toString());
        results = buildResults(diffs, rWordParagraphInfoList, cWordParagraphInfoList);
        // Drops entries whose reference and compare content are both blank, for example a change
        // made only of whitespace.
        results.removeIf(d -> {
            if (StringUtils.isBlank(d.getReferenceContent()) && StringUtils.isBlank(d.getCompareContent())) {
                return true;
            }
            return false;
        });
        return results;
    }

    /**
     * Walks the runs once, keeping one open result that gathers a single change. DELETE opens a
     * new result holding the reference text; an INSERT right after it fills the compare side of
     * that same result, so a replacement becomes one record. An EQUAL run closes the open result,
     * first filling any location still null through equalLocation at that EQUAL index. Example:
     * EQUAL "ab", INSERT "x", EQUAL "c" gives one result with compare content "x", CLocation from
     * changeLocation at 1 and RLocation from equalLocation at 2.
     */
    private List<CompareResult> buildResults(List<TextDiffUtil.Diff> diffs,
                                             List<WordParagraphInfo> rWordParagraphInfoList,
                                             List<WordParagraphInfo> cWordParagraphInfoList) {
        List<CompareResult> results = new LinkedList<>();
        List<String> rTexts = rWordParagraphInfoList.stream().map(WordParagraphInfo::getText).collect(Collectors.toList());
        List<String> cTexts = cWordParagraphInfoList.stream().map(WordParagraphInfo::getText).collect(Collectors.toList());
        // 按自然段切割差异文本，生成映射关系
        List<DiffMapping> mappings = cutTexts(diffs, rTexts, cTexts);

        CompareResult result = null;
        // mappings holds exactly one entry per diff run, so the same index addresses both lists.
        for (int index = 0; index < mappings.size(); index++) {
            if (TextDiffUtil.Operation.EQUAL.equals(diffs.get(index).operation)) {
                if (null != result) {
                    if (null == result.getRLocation()) {
                        result.setRLocation(equalLocation(mappings, diffs, index));
                    }
                    if (null == result.getCLocation()) {
                        result.setCLocation(equalLocation(mappings, diffs, index));
                    }
                }
                result = null;
            } else if (TextDiffUtil.Operation.DELETE.equals(diffs.get(index).operation)) {
                // DELETE always starts a new record, even when one is already open.
                result = new CompareResult();
                results.add(result);
                result.setReferenceContent(diffs.get(index).text);
                result.setRLocation(changeLocation(mappings, diffs, index));
            } else {
                if (null == result) {
                    result = new CompareResult();
                    results.add(result);
                }
                result.setCompareContent(diffs.get(index).text);
                result.setCLocation(changeLocation(mappings, diffs, index));
            }
        }
        // A change at the very end has no closing EQUAL run, so missing locations are anchored at
        // the last run itself; equalLocation then finds no following EQUAL run and its next
        // context stays empty.
        if (null != result) {
            if (null == result.getRLocation()) {
                result.setRLocation(equalLocation(mappings, diffs, mappings.size() - 1));
            }
            if (null == result.getCLocation()) {
                result.setCLocation(equalLocation(mappings, diffs, mappings.size() - 1));
            }
        }
        return results;
    }

    /**
     * 像mapping属性填充值，用于数据的合并方便
     */
    public List<DiffMapping> cutTexts(List<TextDiffUtil.Diff> diffs, List<String> rTextLine,
                                      List<String> cTextLine) {
        // 映射关系存储
        // 在使用数据时，需要  同一段落 连续的文本 合并 减少数据冗余，数据冗余保存在 mapping中在后期使用
        List<DiffMapping> mappings = new ArrayList<>();
        // 自然段落下标
        int rTextLineIndex = 0;
        // Each side keeps a cursor of paragraph index and character offset. EQUAL runs advance
        // both cursors, DELETE only the reference one, INSERT only the compare one. This requires
        // the EQUAL and DELETE texts to concatenate to the joined reference text and the EQUAL and
        // INSERT texts to the joined compare text; a run reaching past the last paragraph makes
        // get throw IndexOutOfBoundsException.
        int cTextLineIndex = 0;

        // Offset of the next character inside the current paragraph; the probes below
        // post-increment it.
        int rTextCharIndex = 0;
        int cTextCharIndex = 0;

        // A mapping is added for every run, even if nothing is recorded in it, so mappings stays
        // index-aligned with diffs.
        for (TextDiffUtil.Diff diff : diffs) {
            DiffMapping diffMapping = new DiffMapping();
            mappings.add(diffMapping);
            StringBuilder rTextBuilder = new StringBuilder();
            StringBuilder cTextBuilder = new StringBuilder();

            switch (diff.operation) {
                case EQUAL:
                    for (int j = 0; j < diff.text.length(); j++) {
                        // Finds the paragraph holding the next character. When the offset has
                        // reached the paragraph's length, the text gathered so far is filed under
                        // that paragraph index, the cursor moves to the next paragraph at offset 0
                        // and the probe repeats, so empty paragraphs are passed over. Example:
                        // paragraphs "ab" and "cd" with EQUAL "abc" give fragments (0,"ab") here
                        // and (1,"c") when the run ends.
                        for (int i = rTextCharIndex++; ; i = rTextCharIndex++) {
                            if (i >= rTextLine.get(rTextLineIndex).length()) {
                                ParaTextMap paraTextMap = new ParaTextMap(rTextLineIndex, rTextBuilder.toString());
                                rTextLineIndex++;
                                // An empty builder is not stored, as when a run begins exactly at
                                // a paragraph boundary, so every stored fragment has text.
                                if (rTextBuilder.length() > 0) {
                                    diffMapping.getRParaTextMaps().add(paraTextMap);
                                }
                                rTextBuilder = new StringBuilder();
                                rTextCharIndex = 0;
                            } else {

                                break;
                            }
                        }
                        for (int i = cTextCharIndex++; ; i = cTextCharIndex++) {
                            if (i >= cTextLine.get(cTextLineIndex).length()) {
                                ParaTextMap paraTextMap = new ParaTextMap(cTextLineIndex, cTextBuilder.toString());
                                cTextLineIndex++;
                                if (cTextBuilder.length() != 0) {
                                    diffMapping.getCParaTextMaps().add(paraTextMap);
                                }
                                cTextBuilder = new StringBuilder();
                                cTextCharIndex = 0;
                            } else {
                                break;
                            }
                        }
                        // The character goes into both builders because an unchanged run exists in
                        // both documents.
                        rTextBuilder.append(diff.text.charAt(j));
                        cTextBuilder.append(diff.text.charAt(j));
                    }
                    // Files the tail of the run under the current paragraph index. Within one run
                    // the paragraph index only grows, so each paragraph appears at most once per
                    // side in a mapping.
                    if (rTextBuilder.length() > 0) {
                        diffMapping.getRParaTextMaps().add(new ParaTextMap(rTextLineIndex, rTextBuilder.toString()));
                    }
                    if (cTextBuilder.length() > 0) {
                        diffMapping.getCParaTextMaps().add(new ParaTextMap(cTextLineIndex, cTextBuilder.toString()));
                    }
                    break;
                case DELETE:
                    for (int j = 0; j < diff.text.length(); j++) {
                        // Same paragraph search as for EQUAL, on the reference side only; the
                        // compare cursor stays put because deleted text is absent there.
                        for (int i = rTextCharIndex++; ; i = rTextCharIndex++) {
                            if (i >= rTextLine.get(rTextLineIndex).length()) {
                                ParaTextMap paraTextMap = new ParaTextMap(rTextLineIndex, rTextBuilder.toString());
                                rTextLineIndex++;
                                if (rTextBuilder.length() != 0) {
                                    diffMapping.getRParaTextMaps().add(paraTextMap);
                                }
                                rTextBuilder = new StringBuilder();
                                rTextCharIndex = 0;
                            } else {
                                break;
                            }
                        }
                        rTextBuilder.append(diff.text.charAt(j));
                    }
                    if (rTextBuilder.length() > 0) {
                        diffMapping.getRParaTextMaps().add(new ParaTextMap(rTextLineIndex, rTextBuilder.toString()));
                    }
                    break;
                case INSERT:
                    for (int j = 0; j < diff.text.length(); j++) {
                        // Same search on the compare side only, since inserted text exists only in
                        // the compare document.
                        for (int i = cTextCharIndex++; ; i = cTextCharIndex++) {
                            if (i >= cTextLine.get(cTextLineIndex).length()) {
                                ParaTextMap paraTextMap = new ParaTextMap(cTextLineIndex, cTextBuilder.toString());
                                cTextLineIndex++;
                                if (cTextBuilder.length() != 0) {
                                    diffMapping.getCParaTextMaps().add(paraTextMap);
                                }
                                cTextBuilder = new StringBuilder();
                                cTextCharIndex = 0;
                            } else {

                                break;
                            }
                        }
                        cTextBuilder.append(diff.text.charAt(j));
                    }
                    if (cTextBuilder.length() > 0) {
                        diffMapping.getCParaTextMaps().add(new ParaTextMap(cTextLineIndex, cTextBuilder.toString()));
                    }
                    break;
                // Any other operation records nothing, but its empty mapping still holds its
                // index.
                default:
                    break;
            }


        }
        return mappings;
    }

    /**
     * Builds a single-string location for a run. Its neighbours are the nearest earlier and later
     * runs that are EQUAL or share this run's operation; runs of the other changing kind are
     * skipped. Example: neighbours "ab" and "d" around "c" give context "abcd" and textIndex 2.
     */
    private Location sameOperationLocation(List<TextDiffUtil.Diff> diffs, TextDiffUtil.Diff diff, int index) {
        Location location = new Location();
        location.setText(diff.text);
        // 定位文本内容 偏移量
        String prevText = "";
        String nextText = "";
        int prevPos = index - 1;
        int nextPos = index + 1;
        for (prevPos = index - 1; prevPos >= 0; prevPos--) {
            if (diffs.get(prevPos).operation != EQUAL && diffs.get(prevPos).operation != diff.operation) {
                continue;
            }
            prevText = diffs.get(prevPos).text;
            break;
        }
        for (nextPos = index + 1; nextPos < diffs.size(); nextPos++) {
            if (diffs.get(nextPos).operation != EQUAL && diffs.get(nextPos).operation != diff.operation) {
                continue;
            }
            nextText = diffs.get(nextPos).text;
            break;
        }
        location.setContext(prevText + diff.text + nextText);
        location.setTextIndex(prevText.length());
        return location;
    }

    /**
     * Skips runs that share this run's changing operation and stops at the first EQUAL or
     * other-kind run on each side. The run's own text is left out, so the context is previous plus
     * next and text is empty, marking a point between them. For an EQUAL run the immediate
     * neighbours are taken, since the skip test never holds.
     */
    private Location otherOperationLocation(List<TextDiffUtil.Diff> diffs, TextDiffUtil.Diff diff, int index) {
        Location location = new Location();
        // 定位文本内容 偏移量
        String prevText = "";
        String nextText = "";
        int prevPos = index - 1;
        int nextPos = index + 1;
        for (prevPos = index - 1; prevPos >= 0; prevPos--) {
            if (diffs.get(prevPos).operation != EQUAL && diffs.get(prevPos).operation == diff.operation) {
                continue;
            }
            prevText = diffs.get(prevPos).text;
            break;
        }
        for (nextPos = index + 1; nextPos < diffs.size(); nextPos++) {
            if (diffs.get(nextPos).operation != EQUAL && diffs.get(nextPos).operation == diff.operation) {
                continue;
            }
            nextText = diffs.get(nextPos).text;
            break;
        }
        location.setContext(prevText + nextText);
        location.setTextIndex(prevText.length());
        location.setText("");
        return location;
    }

    /**
     * Location of a changed run. If the run has reference fragments (a DELETE), the per-paragraph
     * lists are built from the reference side, otherwise from the compare side (an INSERT). Each
     * fragment is wrapped by the same-paragraph fragments of the nearest EQUAL run before and
     * after it, with its offset at the length of the part before. The whole-run fields set at the
     * end use full EQUAL texts regardless of paragraph.
     */
    private Location changeLocation(List<DiffMapping> mappings, List<TextDiffUtil.Diff> diffs, int index) {
        Location location = new Location();
        TextDiffUtil.Diff diff = diffs.get(index);
        DiffMapping diffMapping = mappings.get(index);

        List<String> texts = new ArrayList<>();
        List<String> contexts = new ArrayList<>();
        List<String> ctexts = new ArrayList<>();
        List<String> cContext = new ArrayList<>();
        List<Integer> indexes = new ArrayList<>();
        List<Integer> cIndexes = new ArrayList<>();

        // j and i are not reset between fragments: each while loop halts on an EQUAL run without
        // moving, so every fragment of this run reuses the same two neighbouring EQUAL runs and
        // only filters their fragments by paragraph index.
        int j = index - 1;
        int i = index + 1;
        if (CollUtil.isNotEmpty(diffMapping.getRParaTextMaps())) {
            location.setTexts(texts);
            location.setContexts(contexts);
            location.setTextIndexes(indexes);
            for (ParaTextMap paraTextMap : diffMapping.getRParaTextMaps()) {
                // 获取变更数据
                String ctext = paraTextMap.getText();
                texts.add(ctext);

                // 获取上下文数据
                String prevText = "";
                String nextText = "";

                StringBuilder b = new StringBuilder();
                // Only fragments of the same paragraph count, so context never crosses a paragraph
                // boundary. Example: reference paragraph "abcd" with EQUAL "ab", DELETE "c", EQUAL
                // "d" gives context "abcd" and offset 2, provided the replaceAll patterns remove
                // nothing.
                while (j >= 0) {
                    if (diffs.get(j).operation == EQUAL) {
                        for (ParaTextMap map : mappings.get(j).getRParaTextMaps()) {
                            if (map.getIndex() == paraTextMap.getIndex()) {
                                b.append(map.getText());
                            }
                        }
                        break;
                    }
                    j--;
                }
                prevText = b.toString();// 变更前数据

                StringBuilder b2 = new StringBuilder();
                while (i < diffs.size()) {
                    if (diffs.get(i).operation == EQUAL) {
                        for (ParaTextMap map : mappings.get(i).getRParaTextMaps()) {
                            if (map.getIndex() == paraTextMap.getIndex()) {
                                b2.append(map.getText());
                            }

                        }
                        break;
                    }
                    i++;
                }
                nextText = b2.toString();//变更后数据

                // replaceAll reads the values returned by double_ and const_ as regular
                // expressions. The offset is taken from the stripped prevText, so it still points
                // at the fragment inside the stripped context.
                prevText = prevText.replaceAll(SpecialCharacter.double_(""), "");
                nextText = nextText.replaceAll(SpecialCharacter.double_(""), "");
                ctext = ctext.replaceAll(ImageSimilarity.const_(""), "");

                contexts.add(prevText + ctext + nextText);
                indexes.add(prevText.length());
            }
        } else if (CollUtil.isNotEmpty(diffMapping.getCParaTextMaps())) {
            location.setTexts(ctexts);
            location.setContexts(cContext);
            location.setTextIndexes(cIndexes);
            for (ParaTextMap paraTextMap : diffMapping.getCParaTextMaps()) {
                //获取变更数据
                String text = paraTextMap.getText();
                ctexts.add(text);

                //获取上下文数据
                String prevText = "";
                String nextText = "";

                StringBuilder b1 = new StringBuilder();
                while (j >= 0) {
                    if (diffs.get(j).operation == EQUAL) {
                        for (ParaTextMap map : mappings.get(j).getCParaTextMaps()) {
                            if (map.getIndex() == paraTextMap.getIndex()) {
                                b1.append(map.getText());
                            }

                        }
                        break;
                    }
                    j--;
                }
                prevText = b1.toString();

                StringBuilder b2 = new StringBuilder();
                while (i < diffs.size()) {
                    if (diffs.get(i).operation == EQUAL) {
                        for (ParaTextMap map : mappings.get(i).getCParaTextMaps()) {
                            if (map.getIndex() == paraTextMap.getIndex()) {
                                b2.append(map.getText());
                            }
                        }
                        break;
                    }
                    i++;
                }
                nextText = b2.toString();

                prevText = prevText.replaceAll(ImageSimilarity.const_(""), "");
                nextText = nextText.replaceAll(ImageSimilarity.const_(""), "");
                text = text.replaceAll(SpecialCharacter.double_(""), "");

                // 上下文定位数据
                cContext.add(prevText + text + nextText);
                cIndexes.add(prevText.length());
            }
        }

        // Whole-run location: the nearest EQUAL run on each side, whatever its paragraph,
        // surrounds the run text, and textIndex is the length of the stripped text before it.
        String prevText = "";
        String nextText = "";
        for (j = index - 1; j >= 0; j--) {
            if (diffs.get(j).operation != EQUAL) {
                continue;
            }
            prevText = diffs.get(j).text;
            break;
        }

        for (i = index + 1; i < diffs.size(); i++) {
            if (diffs.get(i).operation != EQUAL) {
                continue;
            }
            nextText = diffs.get(i).text;
            break;
        }
        prevText = prevText.replaceAll(SpecialCharacter.double_(""), "");
        nextText = nextText.replaceAll(ImageSimilarity.const_(""), "");
        String text = diff.text.replaceAll(SpecialCharacter.double_(""), "");
        location.setText(text);
        location.setContext(prevText + text + nextText);
        location.setTextIndex(prevText.length());

        return location;
    }

    /**
     * Location on the side that has no change, anchored at a run index. Previous context comes
     * from the nearest EQUAL run strictly before index; next context comes from the nearest EQUAL
     * run at or after index, so an EQUAL run at index supplies the following text itself. No
     * changed text sits between them, so every texts entry is null and each context is previous
     * plus next. Reference fragments of the run at index are used whenever present, even for a
     * compare-side location.
     */
    private Location equalLocation(List<DiffMapping> mappings, List<TextDiffUtil.Diff> diffs, int index) {
        Location location = new Location();
        DiffMapping diffMapping = mappings.get(index);
        List<String> texts = new ArrayList<>();
        List<String> contexts = new ArrayList<>();
        List<String> ctexts = new ArrayList<>();
        List<String> cContext = new ArrayList<>();
        List<Integer> indexes = new ArrayList<>();
        List<Integer> cIndexes = new ArrayList<>();
        int j = index - 1;
        int i = index;
        if (CollUtil.isNotEmpty(diffMapping.getRParaTextMaps())) {
            location.setTexts(texts);
            location.setContexts(contexts);
            location.setTextIndexes(indexes);
            for (ParaTextMap paraTextMap : diffMapping.getRParaTextMaps()) {
                // 相同内容无变更文本
                String ctext = null;
                texts.add(ctext);

                //获取上下文数据
                String prevText = "";
                String nextText = "";

                // A run holds at most one fragment per paragraph, so at most one map matches and
                // prepending here gives the same text as appending.
                for (j = index - 1; j >= 0; j--) {
                    if (diffs.get(j).operation != EQUAL) {
                        continue;
                    }
                    for (ParaTextMap map : mappings.get(j).getRParaTextMaps()) {
                        if (map.getIndex() == paraTextMap.getIndex()) {
                            prevText = new StringBuilder().insert(0, map.getText()).append(prevText).toString();
                        }
                    }
                    break;
                }
                for (i = index; i < diffs.size(); i++) {
                    if (diffs.get(i).operation != EQUAL) {
                        continue;
                    }
                    for (ParaTextMap map : mappings.get(i).getRParaTextMaps()) {
                        if (map.getIndex() == paraTextMap.getIndex()) {
                            nextText += map.getText();
                        }

                    }
                    break;
                }

                // 上下文定位数据
                prevText = prevText.replaceAll(ImageSimilarity.const_(""), "");
                // hasNextText is tested before stripping, prevText after it. When both have text
                // the offset is -1; otherwise it is prevText's length, e.g. prev "ab" with no next
                // text gives 2.
                boolean hasNextText = StringUtils.isNotEmpty(nextText);
                nextText = nextText.replaceAll(SpecialCharacter.double_(""), "");
                contexts.add(prevText + nextText);
                if (StringUtils.isNotEmpty(prevText) && hasNextText) {
                    indexes.add(-1);
                } else {
                    indexes.add(prevText.length());
                }
            }
        } else if (CollUtil.isNotEmpty(diffMapping.getCParaTextMaps())) {
            location.setTexts(ctexts);
            location.setContexts(cContext);
            location.setTextIndexes(cIndexes);
            for (ParaTextMap paraTextMap : diffMapping.getCParaTextMaps()) {
                // 相同内容无变更文本
                String text = null;
                ctexts.add(text);

                //获取上下文数据
                String prevText = "";
                String nextText = "";

                // Mirrors the reference branch on compare fragments; the match is appended after
                // prevText, which gives the same result since at most one fragment matches.
                for (j = index - 1; j >= 0; j--) {
                    if (diffs.get(j).operation != EQUAL) {
                        continue;
                    }
                    for (ParaTextMap map : mappings.get(j).getCParaTextMaps()) {
                        if (map.getIndex() == paraTextMap.getIndex()) {
                            prevText = new StringBuilder().insert(0, prevText).append(map.getText()).toString();
                        }
                    }
                    break;
                }
                for (i = index; i < diffs.size(); i++) {
                    if (diffs.get(i).operation != EQUAL) {
                        continue;
                    }
                    for (ParaTextMap map : mappings.get(i).getCParaTextMaps()) {
                        if (map.getIndex() == paraTextMap.getIndex()) {
                            nextText += map.getText();
                        }
                    }
                    break;
                }

                // 上下文定位数据
                prevText = prevText.replaceAll(ImageSimilarity.const_(""), "");
                boolean hasNextText = StringUtils.isNotEmpty(nextText);
                nextText = nextText.replaceAll(SpecialCharacter.double_(""), "");
                cContext.add(prevText + nextText);
                if (StringUtils.isNotEmpty(prevText) && hasNextText) {
                    cIndexes.add(-1);
                } else {
                    cIndexes.add(prevText.length());
                }
            }
        }

        // Whole-run fields use full EQUAL texts regardless of paragraph and leave text unset. When
        // index is the last run, as for a trailing change, no EQUAL run follows and nextText stays
        // empty.
        String prevText = "";
        String nextText = "";
        for (j = index - 1; j >= 0; j--) {
            if (diffs.get(j).operation != EQUAL) {
                continue;
            }
            prevText = diffs.get(j).text;
            break;
        }
        for (i = index; i < diffs.size(); i++) {
            if (diffs.get(i).operation != EQUAL) {
                continue;
            }
            nextText = diffs.get(i).text;
            break;
        }
        prevText = prevText.replaceAll(ImageSimilarity.const_(""), "");
        nextText = nextText.replaceAll(SpecialCharacter.double_(""), "");
        location.setContext(prevText + nextText);
        location.setTextIndex(prevText.length());

        return location;
    }
}
