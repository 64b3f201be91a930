/*
 * Turns a block-level content control (SdtBlock) into a list of per-paragraph format records, or
 * hands the whole block to the configuration's ParagraphHandler. handle scans the control's
 * paragraphs in order and resolves a style for each. buildParagraphInfo then gathers the relevant
 * runs, collectTextProperties and buildTextProperty read their text and font data, and the
 * spacing, indent and alignment handlers fill in the rest. Each non-blank paragraph is tagged with
 * a location and a paragraph type, chosen by marker text and by entries in the configuration's
 * content map, which persist between blocks.
 */
package com.garnedor.idp.style.review.word.docx.content.handler;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.util.docparse.location.ParaLocation;
import com.garnedor.idp.common.entity.util.docparse.location.TableLocation;
import com.garnedor.idp.common.entity.util.docparse.word.WordNumberInfo;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.api.dto.properties.SpacingProperty;
import com.garnedor.idp.style.api.dto.properties.TextProperty;
import com.garnedor.idp.style.api.dto.word.WordBaseInfo;
import com.garnedor.idp.style.api.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.word.WordFormatInfo;
import com.garnedor.idp.style.api.dto.word.WordPictureInfo;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.word.docx.DocxConfiguration;
import com.garnedor.idp.style.review.word.docx.content.styleHandler.FontStyleHandler;
import com.garnedor.idp.style.review.word.docx.content.styleHandler.SpacingStyleHandler;
import com.garnedor.idp.style.review.word.docx.number.NumWrapper;
import com.garnedor.idp.style.review.word.docx.util.ResetPicNameUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBElement;

import org.docx4j.TextUtils;
import org.docx4j.dml.picture.Pic;
import org.docx4j.wml.ArrayListWml;
import org.docx4j.wml.Drawing;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.R;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.Style;
import org.docx4j.wml.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 目录处理
 */
public class CatlogueHandler implements ContentHandler {
    public final static String catalog1 = "";

    public final static String catalog2 = "";

    public final static String catalog0 = "";

    /**
     * Source of the sub-handlers, of styles by id and of a content map; entries that handle adds
     * to that map are read back by later calls, so the order in which blocks are processed
     * matters.
     */
    private final DocxConfiguration configuration;

    /**
     * Sequence number for paragraph locations. It is never reset, so it keeps counting across
     * every block this instance handles, and it also advances for paragraphs later dropped as
     * blank or discarded when a block falls back to ParagraphHandler.
     */
    private int index = 0;
    private static final Logger log = LoggerFactory.getLogger(CatlogueHandler.class);

    /**
     * 构造方法
     * @param configuration word配置
     */
    public CatlogueHandler(DocxConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public boolean support(Object contentCtl) {
        // Only SdtBlock content is claimed; which handler actually receives a given object also
        // depends on the handler order in ContentHandlerFactory.
        return contentCtl instanceof SdtBlock;
    }

    @Override
    public List<WordBaseInfo> handle(Object contentCtl,int poiIndex,
                                     List<WordBaseInfo> parentInfo,int poiStartIndex,WordFormatInfo wordFormatInfo,
                                     Object o,Map<String, ExtractSettings> extractSettings,FileBytesInfo frs) throws Exception {
        ParagraphHandler paragraphHandler = configuration.getParagraphHandler();
       // If the configuration already holds an entry under this key, the block is not treated as a
       // catalogue and is processed exactly like ordinary paragraph content.
       boolean isAfter = configuration.getContent(NumWrapper.null_("")) != null;
        if(isAfter){
            return paragraphHandler.handle(contentCtl,poiIndex,parentInfo,poiStartIndex,wordFormatInfo,o,extractSettings,frs);
        }
        log.info(ResetPicNameUtil.synchronized_("") + poiIndex);
        List<WordBaseInfo> paraInfos = new ArrayList<>();
        WordElementFormatInfo paraInfo;

        SdtBlock sdtBlock = (SdtBlock) contentCtl;
        // The control's inner content list; entries are addressed by position j, which is also
        // recorded as the table index below.
        ArrayListWml<Object> listObjects = (ArrayListWml<Object>) sdtBlock.getSdtContent().getContent();

        // maxOutlineLvl starts at 0 and the loop breaks on its first rise, so in practice the test
        // below means an outline level from 1 to 9.
        int maxOutlineLvl = 0;
        // isdJu turns true once a marker paragraph is met or the configuration already has the
        // marker entry; isXJudgement marks paragraphs after that point. Either flag stops the
        // outline-level fallback for the rest of the block.
        boolean isdJu = false;
        boolean isHandleWithCuatalog = false;
        boolean isXJudgement=false;

        for (int j = 0; j < listObjects.size(); j++) {
            // Entries whose simple class name differs from the looked-up name are skipped; the
            // cast on the next line relies on that name identifying a P.
            if (!listObjects.get(j).getClass().getSimpleName().equals(NumWrapper.null_(""))){
                continue;
            }
            P paragraph = (P) listObjects.get(j);
            PPr pPr = paragraph.getPPr();
            Style style = null;
            // The paragraph's own pStyle wins. When it has none, or its id is unknown, the
            // configuration's next-style id is used as a fallback, and style may still end up
            // null.
            if(pPr != null)
                style = getStyleOf(pPr);
            if (style == null && StringUtils.isNotEmpty(configuration.getNextStyleId()))
                style = configuration.getStyle(configuration.getNextStyleId());
            int currentMaxOutlineLevel = paragraphHandler.getOutlineLvl(pPr, style);
            // Example: the first paragraph has outline level 1 and no marker has been seen, so
            // maxOutlineLvl becomes 1 and the loop stops; everything collected so far is dropped
            // and the block goes to ParagraphHandler. A level of 10 or more, or any level after a
            // marker, does not trigger this.
            if (currentMaxOutlineLevel > maxOutlineLvl && currentMaxOutlineLevel < 10 && !isdJu && !isXJudgement) {
                maxOutlineLvl = currentMaxOutlineLevel;
                isHandleWithCuatalog = true;
                break;
            }

            // Picture records found in the paragraph's runs are appended to paraInfos inside this
            // call, so they land before this paragraph's own record.
            paraInfo = buildParagraphInfo(paragraph,style, paraInfos);
            ParaLocation paraLocation = new ParaLocation();
            paraLocation.setType(ResetPicNameUtil.synchronized_(""));
            paraLocation.setIndex(index++);
            paraLocation.setPoiIndex(poiIndex);
            TableLocation tableLocation = new TableLocation();
            // Position of the paragraph inside the content control, serialised to JSON and stored
            // as the table index string.
            tableLocation.setIndex(j);
            tableLocation.setType(NumWrapper.null_(""));
            String s = JSON.toJSONString(tableLocation);
            paraLocation.setTableIndex(s);
            // Blank paragraphs get no record and do not change the flags, although they have
            // already used up an index value.
            if (StringUtils.isNotBlank(paraInfo.getParagraph())) {
                paraInfo.setParaLocation(paraLocation);
                WordNumberInfo numberInfo = new WordNumberInfo();
                String nestr = paraInfo.getParagraph();
                // Marker fragments are removed with regex replaceAll before the text is compared
                // with the two marker values below.
                nestr = nestr.replaceAll(ResetPicNameUtil.synchronized_(""), "");
                nestr = nestr.replaceAll("", "");
                nestr = nestr.replaceAll(NumWrapper.null_(""), "");
                // A marker entry left in the configuration by an earlier block puts this block
                // into the after-marker state from its first non-blank paragraph on.
                if (configuration.getContent(ResetPicNameUtil.synchronized_("")) != null) {
                    isdJu = true;
                }
                // The paragraph is itself a marker line. When the configuration lacks the entry
                // checked here, this block's poiIndex is stored under another key for later calls;
                // when the entry is present, the paragraph gets the other type and isXJudgement is
                // set.
                if (NumWrapper.null_("").equals(nestr) || ResetPicNameUtil.synchronized_("").equals(nestr)) {
                    isdJu = true;
                    if (configuration.getContent(NumWrapper.null_("")) != null) {
                        isXJudgement = true;
                        numberInfo.setParaType(ResetPicNameUtil.synchronized_(""));
                    } else {
                        numberInfo.setParaType(NumWrapper.null_(""));
                        configuration.addContent(ResetPicNameUtil.synchronized_(""), poiIndex);
                    }
                } else {
                    // Non-marker paragraph: before any marker it gets one type; after a marker it
                    // gets the other and sets isXJudgement.
                    if(isdJu){
                        numberInfo.setParaType(NumWrapper.null_(""));
                        isXJudgement = true;
                    }else{
                        numberInfo.setParaType(ResetPicNameUtil.synchronized_(""));
                    }
                }
                paraInfo.setNumberInfo(numberInfo);
                paraInfos.add(paraInfo);
            }
        }

        // The fallback reprocesses the whole block from scratch, so the records built above,
        // including any picture records, are replaced by ParagraphHandler's result.
        if(isHandleWithCuatalog){
            //含大纲级别段落时按普通段落处理
            paraInfos = paragraphHandler.handle(contentCtl,poiIndex,parentInfo,poiStartIndex,wordFormatInfo,o,extractSettings,frs);
        }else{
            // Second-directory aggregation runs only when a marker was seen. It needs at least one
            // non-blank record, and that holds because isdJu is only set while such a record is
            // being added.
            if (isdJu) {
                paraInfos = adjustSecondDirectory(paraInfos);
            }
        }

        return paraInfos;
    }

    /**
     * Sets isSecondDirectory on the first record with non-blank text: true if any record in the
     * list has it true, otherwise false. The other records keep their own values, and a null flag
     * (paragraph without style) counts as false. An empty list comes back unchanged; a non-empty
     * list needs at least one non-blank WordElementFormatInfo for get(0).
     */
    private List<WordBaseInfo> adjustSecondDirectory(List<WordBaseInfo> paraInfos) {
        if(paraInfos.isEmpty()){
            return paraInfos;
        }
        boolean flag = false;
        WordElementFormatInfo wR;
        for(WordBaseInfo wordBaseInfo:paraInfos){
            if(wordBaseInfo instanceof WordElementFormatInfo){
                wR = (WordElementFormatInfo)wordBaseInfo;
                if(wR.getIsSecondDirectory() != null && wR.getIsSecondDirectory()){
                    flag  = true;
                    break;
                }
            }
        }
        // 将是否存在二级目录的结果写入第一个非空目录行
        List<WordBaseInfo> validElements = paraInfos.stream()
                .filter(obj -> {
                    if (obj instanceof WordElementFormatInfo) {
                        return StringUtils.isNotBlank(((WordElementFormatInfo) obj).getParagraph());
                    } else {
                        return false;
                    }
                })
                .collect(Collectors.toList());
        WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo)validElements.get(0);
        wordElementFormatInfo.setIsSecondDirectory(flag);
        return paraInfos;
    }

    /**
     * 构建段落信息
     */
    private WordElementFormatInfo buildParagraphInfo(P paragraph, Style style, List<WordBaseInfo> paraInfos) {
        // Builds one paragraph record. It picks the runs, with collection stopping once a marker
        // run is found, reads their text and fonts, joins and trims the text to a title, and fills
        // spacing, indent and alignment from the paragraph and its style. Last, it sets the title
        // level and the second-directory flag from the style id.
        WordElementFormatInfo paraInfo = new WordElementFormatInfo();
       SpacingProperty spacingProperty = new SpacingProperty();
        paraInfo.setSpacingProperty(spacingProperty);
        // Once set, judgement stops all further run collection in this paragraph, both for direct
        // runs and for runs inside hyperlinks, because each inner loop breaks on its first pass.
        boolean judgement = false;
        List<R> runs = new ArrayList<>();
        List<Object> pList = paragraph.getContent();
        // 收集段落及超链接中的文字块，命中标记后不再收集
        for(int i=0;i<pList.size();i++){
            if(pList.get(i) instanceof R) {
                R r = (R) pList.get(i);
                List<Object> rList = r.getContent();
                // Only the first recognised element of a run decides. A matching element either
                // flags the marker, when the run text contains it, or collects the run, and in
                // both cases the rest of the run is not examined.
                for(Object rO:rList){
                    if(judgement){
                        break;
                    }
                    if (rO instanceof JAXBElement && ((JAXBElement<?>) rO).getName().getLocalPart().equals(NumWrapper.null_(""))) {
                        if (TextUtils.getText(r).contains(ResetPicNameUtil.synchronized_(""))) {
                            judgement = true;
                        }
                        break;
                    } else if(rO instanceof  JAXBElement && ((JAXBElement<?>) rO).getName().getLocalPart().equals(NumWrapper.null_(""))){
                        runs.add(r);
                        break;
                    }
                }
            }else{
                // Hyperlink children are checked run by run under similar rules. An element
                // matching the first name can be skipped with continue, so the next element of
                // that run is checked, while any other element ends that run's scan.
                if(pList.get(i) instanceof JAXBElement && ((JAXBElement<?>) pList.get(i)).getName().getLocalPart()
                        .equals(ResetPicNameUtil.synchronized_(""))){
                    P.Hyperlink hyper = (P.Hyperlink) ((JAXBElement<?>) pList.get(i)).getValue();
                    List<Object> hyperList = hyper.getContent();
                    for(Object r:hyperList){
                        if(r instanceof R) {
                            R r1 = (R) r;
                            List<Object> rO = r1.getContent();
                            for(Object o:rO){
                                if(judgement){
                                    break;
                                }
                                if(o instanceof JAXBElement && ((JAXBElement<?>) o).getName().getLocalPart()
                                        .equals(NumWrapper.null_(""))) {
                                    if (o instanceof JAXBElement && ((JAXBElement<?>) o).getName().getLocalPart()
                                            .equals(ResetPicNameUtil.synchronized_(""))) {
                                        runs.add(r1);
                                        break;
                                    }
                                    continue;
                                }else{
                                    if (o instanceof JAXBElement &&
                                            ((JAXBElement<?>) o).getName().getLocalPart()
                                                    .equals(ResetPicNameUtil.synchronized_(""))
                                    ) {
                                        if (TextUtils.getText(r1).contains(NumWrapper.null_(""))) {
                                            judgement = true;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // runs may be empty, which gives no text properties and an empty joined text.
        List<TextProperty> textProperties = collectTextProperties(runs, paragraph, paraInfos, style);
        paraInfo.setTextProperties(textProperties);

        String paragraphText = joinText(textProperties);
        log.info(NumWrapper.null_("") + paragraphText);

        // extractTitle returns the joined text unchanged when no pattern matches.
        String cleanedText = extractTitle(paragraphText);
        paraInfo.setParagraph(cleanedText);

        SpacingStyleHandler spacingHandler = configuration.getSpacingStyleHandler();
        // Spacing must be filled before alignmentIndex reads textAlignment from the same
        // SpacingProperty; the indent handler below writes into it as well.
        spacingHandler.handle(paragraph, style, spacingProperty);


        // The WordNumberInfo passed here is a fresh object that is not kept, so any numbering the
        // indent handler records is discarded.
        configuration.getIndStyleHandler().handle(paragraph, style, spacingProperty, textProperties, new WordNumberInfo());

        int justificationIndex = alignmentIndex(spacingProperty.getTextAlignment());
        paraInfo.setJustification(justificationIndex);

        if (style != null) {
            spacingProperty.setStyleName(style.getStyleId());
            // Title level: a fixed fragment is removed from the style id, and the remainder is
            // parsed if it passes the pattern and has at most two characters. A remainder "12"
            // gives level 12, while "123" is rejected by the length test.
            if (StringUtils.isNotBlank(style.getStyleId()) && style.getStyleId().startsWith(ResetPicNameUtil.synchronized_(""))) {
                String styleId = style.getStyleId().replace(NumWrapper.null_(""), "");
                if (styleId.matches(ResetPicNameUtil.synchronized_("")) && styleId.length() < 3) {
                    paraInfo.setTitleLevel((short) Integer.parseInt(styleId));
                }

            }
            // Without a style, isSecondDirectory stays null, which adjustSecondDirectory treats as
            // false.
            if (style.getStyleId().equals(NumWrapper.null_(""))) {
                paraInfo.setIsSecondDirectory(true);
            } else {
                paraInfo.setIsSecondDirectory(false);
            }
        } else {
            spacingProperty.setStyleName(ResetPicNameUtil.synchronized_(""));
        }

        return paraInfo;
    }

    /**
     * 提取标题
     */
    private String extractTitle(String paragraphText) {
        // 定义正则表达式
        Pattern pattern1 = Pattern.compile("");
        // Patterns are compiled again on every call. The matchers are tried in the order 1, 3, 2,
        // 5, 4, so when several match, the first in that order supplies capture group 1 as the
        // title; with no match the input comes back as is.
        Pattern pattern2 = Pattern.compile(NumWrapper.null_(""));
        Pattern pattern3 = Pattern.compile(ResetPicNameUtil.synchronized_(""));
        Pattern pattern4 = Pattern.compile(NumWrapper.null_(""));
        Pattern pattern5 = Pattern.compile(ResetPicNameUtil.synchronized_(""));

        // 创建匹配器对象
        Matcher matcher1 = pattern1.matcher(paragraphText);
        Matcher matcher2 = pattern2.matcher(paragraphText);
        Matcher matcher3 = pattern3.matcher(paragraphText);
        Matcher matcher4 = pattern4.matcher(paragraphText);
        Matcher matcher5 = pattern5.matcher(paragraphText);

        // 判断是否匹配
        if (matcher1.find()) {
            return matcher1.group(1);
        } else if (matcher3.find()) {
            return matcher3.group(1);
        } else if (matcher2.find()) {
            return matcher2.group(1);
        }  else if (matcher5.find()) {
            return matcher5.group(1);
        } else if (matcher4.find()) {
            return matcher4.group(1);
        }

        return paragraphText;
    }

    /**
     * 合并文本
     */
    private String joinText(List<TextProperty> textProperties) {
        // Concatenates run texts in order after removing every literal occurrence of one fragment
        // (replace, not regex). For example, runs "Ab" and "c" give "Abc" when the fragment is
        // absent, and an empty list gives "".
        String text = "";
        for (TextProperty textProperty : textProperties) {
            String currentText = textProperty.getText();
            currentText = currentText.replace(NumWrapper.null_(""), "");
            text = text + currentText;
        }
        return text;
    }


    /**
     * 获取对齐方式序号，无法识别时返回-1
     */
    private int alignmentIndex(String alignment) {
        // Maps the alignment name to 0–4 by the first equal comparison; empty, null or unmatched
        // names give -1.
        int result = -1;
        if (StringUtils.isNotEmpty(alignment)) {
            if (alignment.equals(ResetPicNameUtil.synchronized_(""))) {
                result = 0;
            } else if (alignment.equals(NumWrapper.null_(""))) {
                result = 1;
            } else if (alignment.equals(ResetPicNameUtil.synchronized_(""))) {
                result = 2;
            } else if (alignment.equals(NumWrapper.null_(""))) {
                result = 3;
            } else if (alignment.equals(ResetPicNameUtil.synchronized_(""))) {
                result = 4;
            }
        }
        return result;
    }

    /**
     * Each Text element becomes a TextProperty whose index is the run's position in runs, not in
     * the paragraph. Each Drawing or Pic becomes a WordPictureInfo appended straight to the
     * caller's paraInfos, with that same position as poiIndex. Non-JAXBElement children are
     * ignored.
     */
    private List<TextProperty> collectTextProperties(List<R> runs, P paragraph, List<WordBaseInfo> paraInfos, Style style) {
        JAXBElement<?> element;
        TextProperty textProperty;
        WordPictureInfo paraInfo;
        List<TextProperty> textProperties = new ArrayList<>();
        for (int i = 0, runsSize = runs.size(); i < runsSize; i++) {
            R r = runs.get(i);
            List<Object> objects = r.getContent();
            for (Object object : objects) {
                if (object instanceof JAXBElement) {
                    element = (JAXBElement<?>) object;
                    if (element.getValue() instanceof Text) {
                        textProperty = this.buildTextProperty((Text) element.getValue(), r, paragraph, style);
                        textProperty.setIndex(i);
                        textProperties.add(textProperty);
                    } else {
                        if (element.getValue() instanceof Drawing || element.getValue() instanceof Pic) {
                            paraInfo = new WordPictureInfo();
                            ParaLocation paraLocation = new ParaLocation();
                            paraLocation.setPoiIndex(i);
                            paraInfo.setParaLocation(paraLocation);
                            paraInfos.add(paraInfo);
                        }
                    }
                }
            }

        }
        return textProperties;
    }

    /**
     * The font name string is split when it contains a separator: the first part goes to fontNames
     * and the second to westNames; otherwise the whole string becomes fontNames. Size, bold and
     * italic come from the font handler, using the run, paragraph and style.
     */
    private TextProperty buildTextProperty(Text text, R run, P paragraph, Style style) {
        FontStyleHandler fontHandler = configuration.getFontStyleHandler();
        TextProperty textProperty = new TextProperty();
        textProperty.setText(text.getValue());
        String fontNames = fontHandler.handleFontName(text, run, paragraph, style);
        if(fontNames.contains(ResetPicNameUtil.synchronized_(""))) {
            String[] split = fontNames.split(NumWrapper.null_(""));
            textProperty.setFontNames(split[0]);
            textProperty.setWestNames(split[1]);
        }else{
            textProperty.setFontNames(fontNames);
        }
        textProperty.setFontSize(fontHandler.handleFontSize(run, paragraph, style));
        textProperty.setBold(fontHandler.handleFontBold(run, paragraph, style));
        textProperty.setItalic(fontHandler.handleFontItalic(run, paragraph, style));
        return textProperty;
    }

    /**
     * Returns null when there are no paragraph properties or no pStyle, which lets handle fall
     * back to the configuration's next style id.
     */
    private Style getStyleOf(PPr pPr) {
        if (pPr == null) {
            return null;
        }

        PPrBase.PStyle pStyle = pPr.getPStyle();
        if (pStyle == null) {
            return null;
        }

        return configuration.getStyle(pStyle.getVal());
    }
}
