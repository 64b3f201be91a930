/*
 * Builds a heading tree of StructureElementDto nodes, either by walking a nested JSON array or
 * from a flat list of Word paragraph format infos. In the flat case, entries whose parent index is
 * -1 become roots. Each node's children are the entries whose parent index equals that node's
 * poiIndex, found by rescanning the whole list recursively. Labels come from getParaText, which
 * cuts the leading list number off the paragraph text. Sibling numbering (xh) starts at 0 on the
 * JSON path and at 1 on the list path.
 */
package com.garnedor.idp.style.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.entity.dto.StructureElementDto;
import com.garnedor.idp.style.review.correct.util.CorrectParagraphUtil;
import com.garnedor.idp.style.review.correct.util.CorrectSpecialUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 用于生成文档的标题结构树
 * </p>
 */
public class GenerateTitleTree {
    private static final Logger log = LoggerFactory.getLogger(GenerateTitleTree.class);


    public static List<StructureElementDto> generateTitleTreeByJsonArray(JSONArray jsonArray) {
        List<StructureElementDto> structureElementDtoList = new ArrayList<>();
        int i = 0;
        // i and loopTime advance together, so i is both the array index and the node's xh, giving
        // 0-based numbering. Every element must be a JSONObject with a non-null label value and a
        // child array, empty for leaves, because the recursive call reads size() of that array.
        for (int loopTime = 0; loopTime < jsonArray.size() ; i++,loopTime++) {
            StructureElementDto se = new StructureElementDto();
            se.setXh(i);
            JSONObject object = (JSONObject) jsonArray.get(i);
            se.setLabel(object.get(CorrectParagraphUtil.const_("")).toString());
            JSONArray childArray = object.getJSONArray(CorrectSpecialUtil.void_(""));
            List<StructureElementDto> childList2 = generateTitleTreeByJsonArray(childArray);
            se.setChildren(childList2);
            structureElementDtoList.add(se);
        }
        return structureElementDtoList;
    }


    public static List<StructureElementDto> generateTitleTree(List<WordElementFormatInfo> formatInfos) {
        List<StructureElementDto> structureElementDtoList = new ArrayList<>();
        int i = 1;
        // Entries with no number info or no parent index never enter the tree at any level; only a
        // parent index of -1 marks a root.
        List<WordElementFormatInfo> parentList = formatInfos.stream().filter((formatInfo) -> {
            return null != formatInfo && null != formatInfo.getNumberInfo() && null != formatInfo.getNumberInfo().getParentIndex() && -1 == formatInfo.getNumberInfo().getParentIndex();
        }).collect(Collectors.toList());

        for (Iterator iterator = parentList.iterator(); iterator.hasNext(); ++i) {
            WordElementFormatInfo parent = (WordElementFormatInfo)iterator.next();
            StructureElementDto se = new StructureElementDto();
            se.setXh(i);
            se.setLabel(getParaText(parent));
            // Only root nodes get fullText; buildChildren sets the label and indices alone.
            se.setFullText(parent.getParagraph());
            se.setPoiIndex(parent.getPoiIndex());
            se.setParaIndex(parent.getParaIndex());
            List<StructureElementDto> childList = buildChildren(parent, formatInfos);
            se.setChildren(childList);
            structureElementDtoList.add(se);
        }

        return structureElementDtoList;
    }

    private static List<StructureElementDto> buildChildren(WordElementFormatInfo parent, List<WordElementFormatInfo> formatInfos) {
        List<StructureElementDto> childrenList = new ArrayList<>();
        int i = 1;
        List<WordElementFormatInfo> childList = formatInfos.stream().filter((candidate) -> {
            // Example: a root with poiIndex 4 collects every entry whose parent index is 4, in
            // list order, as children numbered 1, 2 and so on; each child is then expanded the
            // same way.
            return null != candidate && null != candidate.getNumberInfo() && null != candidate.getNumberInfo().getParentIndex() && parent.getPoiIndex() == candidate.getNumberInfo().getParentIndex().intValue();
        }).collect(Collectors.toList());
        // A leaf gets an empty list, not null, so callers can iterate children without a check.
        if (childList.size() <= 0) {
            return childrenList;
        } else {
            Iterator iterator = childList.iterator();

            while (iterator.hasNext()) {
                WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo)iterator.next();
                StructureElementDto se = new StructureElementDto();
                se.setXh(i);
                se.setLabel(getParaText(wordElementFormatInfo));
                se.setPoiIndex(wordElementFormatInfo.getPoiIndex());
                se.setParaIndex(wordElementFormatInfo.getParaIndex());
                i++;
                List<StructureElementDto> childrenList2 = buildChildren(wordElementFormatInfo, formatInfos);
                se.setChildren(childrenList2);
                childrenList.add(se);
            }

            return childrenList;
        }
    }

    public static String getParaText(WordElementFormatInfo wordElementFormatInfo) {
        String text = "";
        if (null != wordElementFormatInfo && StringUtils.isNotEmpty(wordElementFormatInfo.getParagraph())) {
            text = wordElementFormatInfo.getParagraph();
            // Example: paragraph "1.2 Scope" with number "1.2" is cut just after the first
            // occurrence of the number, leaving " Scope", which trim turns into "Scope". A null
            // info or an empty paragraph yields an empty string.
            if (null != wordElementFormatInfo.getNumberInfo() && StringUtils.isNotEmpty(wordElementFormatInfo.getNumberInfo().getNo())) {
                String num = wordElementFormatInfo.getNumberInfo().getNo();
                text = text.substring(text.indexOf(num) + num.length());
            }
        }

        return text.trim();
    }
}
