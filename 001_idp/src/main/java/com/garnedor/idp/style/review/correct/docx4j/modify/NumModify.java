/*
 * Updates Word numbering during style correction, working on a docx4j model of a document. One
 * group of methods adds numbering to the parser's Numbering part. They create a child level under
 * a parent list, a copied template definition, or a default one-level definition. The level text
 * and format come either from a template level or from the number typed at the start of the
 * paragraph, and the chosen numId, abstractNumId and level are written back into a caller-supplied
 * WordNumberInfo. A second group strips typed numbers and SEQ-like fields out of a paragraph's
 * content and returns indices where a real number can be placed. Finally, correct points a
 * paragraph's numPr at the filled-in info, and correctAttribute with resetNumLvl rewrites an
 * existing level's alignment, suffix, tab, indent, format and text to match a body rule.
 */
package com.garnedor.idp.style.review.correct.docx4j.modify;

import com.garnedor.idp.common.enums.docx.NumFmtEnum;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.DocxParser;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.comments.entity.prop.TableBorderProp;
import com.garnedor.idp.style.review.comments.xmlhandler.DocxNumTools;
import com.garnedor.idp.style.review.correct.docx4j.entity.NumPrUtil;
import com.garnedor.idp.style.review.correct.docx4j.util.TextUtil;
import com.garnedor.idp.style.review.correct.util.CorrectNoUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.xml.bind.JAXBElement;

import org.docx4j.XmlUtils;
import org.docx4j.jaxb.Context;
import org.docx4j.wml.CTSimpleField;
import org.docx4j.wml.CTTabStop;
import org.docx4j.wml.FldChar;
import org.docx4j.wml.Jc;
import org.docx4j.wml.Lvl;
import org.docx4j.wml.NumberFormat;
import org.docx4j.wml.Numbering;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.R;
import org.docx4j.wml.RFonts;
import org.docx4j.wml.RPr;
import org.docx4j.wml.STFldCharType;
import org.docx4j.wml.STTabJc;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.SdtContentBlock;
import org.docx4j.wml.SdtRun;
import org.docx4j.wml.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

public class NumModify {

    private static final Logger log = LoggerFactory.getLogger(NumModify.class);

    /**
     * Shared WordprocessingML object factory; every level, num, numPr, tab and indent element
     * created in this class comes from it.
     */
    private static ObjectFactory factory = Context.getWmlObjectFactory();

    /**
     * 找父编号创建子编号
     *
     * @param parser
     * @param templateInfo
     * @param parentNumInfo
     * @param numInfo
     * @param paragraphFormatInfo
     */
    public static void createNewNumWithParentNum(DocxParser parser, WordNumberInfo templateInfo,
                                                 WordNumberInfo parentNumInfo, WordNumberInfo numInfo, WordElementFormatInfo paragraphFormatInfo) {

        // Without a numbering part there is nothing to extend, so numInfo is left exactly as the
        // caller passed it.
        Numbering numbering = parser.getNumbering();
        if (numbering == null) {
            return;
        }

        // 找到父编号
        Numbering.AbstractNum parentAbstractNum = DocxNumTools.findAbstractNumById(numbering, BigInteger.valueOf(Long.parseLong(parentNumInfo.getAbstractNumId())));
        if (parentAbstractNum == null) {
            return;
        }
        // 获取编号级别
        int addLvl = 1;
        // The child sits one level below the parent; for example, a parent at lvl 2 gets a child
        // at ilvl 3. WordprocessingML abstract numbering only defines levels 0 to 8, so a parent
        // at level 8 cannot get a child and the method returns.
        int newLvlIlvl = parentNumInfo.getLvl() + addLvl;
        if (newLvlIlvl >= 9) {
            return;
        }

        // 获取父编号样式
        Lvl parentLvl = parentAbstractNum.getLvl().stream().filter(level -> level.getIlvl().intValue() == parentNumInfo.getLvl()).findFirst().orElse(null);
        if (parentLvl == null) {
            return;
        }
        // 添加一个子级
        Lvl newLvl = parentAbstractNum.getLvl().stream().filter(level -> level.getIlvl().intValue() == newLvlIlvl).findFirst().orElse(null);
        if (newLvl == null) {
            newLvl = factory.createLvl();
            newLvl.setIlvl(BigInteger.valueOf(newLvlIlvl));
            parentAbstractNum.getLvl().add(newLvl);
        }

        // 尝试继承一个段落编号样式
        String lvlText = null;
        NumberFormat numberFormat = NumberFormat.DECIMAL;
        RPr rPr = null;
        PPr pPr = null;
        Lvl templateLvl = null;
        // The template is optional and is looked up in the same numbering part by its
        // abstractNumId.
        if (templateInfo != null && templateInfo.getAbstractNumId() != null) {
            Numbering.AbstractNum templateAbstractNum = DocxNumTools.findAbstractNumById(numbering, BigInteger.valueOf(Long.parseLong(templateInfo.getAbstractNumId())));
            // 获取模板编号样式
            // 找到相同的某一级
            templateLvl = templateAbstractNum.getLvl().stream().filter(level -> level.getIlvl().intValue() == templateInfo.getLvl()).findFirst().orElse(null);
            // Run and paragraph properties are deep-copied through an XML round trip, so editing
            // the new level never changes the template level's objects.
            if (templateLvl != null) {
                // 获取字体
                rPr = copyRPr(templateLvl.getRPr());
                // 获取段落
                pPr = copyPPr(templateLvl.getPPr());
                // 设置基本样式
                newLvl.setRPr(rPr);
                newLvl.setPPr(pPr);

                // 设置编号后的分隔
                Lvl.Suff templateSuff = templateLvl.getSuff();
                if (templateSuff != null) {
                    Lvl.Suff suff = factory.createLvlSuff();
                    // BeanUtils copies the suffix's bean properties into a fresh element, so the
                    // new level owns its own Suff; the same is done for the justification just
                    // below.
                    BeanUtils.copyProperties(templateSuff, suff);
                    newLvl.setSuff(suff);
                }

                Jc templateJc = templateLvl.getLvlJc();
                if (templateJc != null) {
                    Jc jc = factory.createJc();
                    BeanUtils.copyProperties(templateJc, jc);
                    newLvl.setLvlJc(jc);
                }
            }
        }

        // 设置编号文本和类型
        if (templateInfo != null && templateInfo.getAbstractNumId() != null && newLvlIlvl == templateInfo.getLvl() && templateLvl != null) {
            // 继承模板编号样式
            lvlText = templateLvl.getLvlText().getVal();
            // The template's text and format are taken only when the template level index equals
            // the new child index; in every other case both are derived from the paragraph's typed
            // number.
            numberFormat = templateLvl.getNumFmt().getVal();
        } else {
            // 继承段落编号样式
            numberFormat = toNumberFormat(paragraphFormatInfo.getParagraph());
            // The parent level is passed as the base level, so a child of a decimal parent can
            // extend the parent's pattern (see buildLvlText).
            lvlText = buildLvlText(paragraphFormatInfo, newLvlIlvl, parentLvl, numberFormat);
        }
        // 设置开始值
        newLvl.setStart(factory.createLvlStart());
        // The child always counts from 1, whatever start value an existing level at this index
        // had.
        newLvl.getStart().setVal(BigInteger.ONE);

        // When no template level was found, rPr and pPr stay null and any properties already on a
        // reused level are kept.
        if (rPr != null) {
            newLvl.setRPr(rPr);
        }
        if (pPr != null) {
            newLvl.setPPr(pPr);
        }

        // 重置不需要的
        newLvl.setLvlRestart(null);

        // 设置编号文本
        newLvl.setLvlText(factory.createLvlLvlText());
        // 设置值
        newLvl.getLvlText().setVal(lvlText);

        // 设置编号样式
        newLvl.setNumFmt(factory.createNumFmt());
        newLvl.getNumFmt().setVal(numberFormat);

        // 设置编号信息返回值
        numInfo.setNumId(parentNumInfo.getNumId());
        // The child keeps the parent's numId and abstractNumId; only the level changes, so the
        // paragraph continues the parent's list one level deeper.
        numInfo.setAbstractNumId(parentNumInfo.getAbstractNumId());
        numInfo.setNumIdSource(CorrectNoUtil.this_(""));
        numInfo.setLvl(newLvlIlvl);
    }

    /**
     * 新编号和缩进规范一致
     *
     * @param parser
     * @param paragraphInfo 段落信息
     * @param numInfo       编号信息
     * @param templateInfo  对标编号信息
     * @param formatInfo
     * @throws Exception
     */
    public static void createNewAbstractNumWithParaInfo(DocxParser parser, WordElementFormatInfo paragraphInfo, WordNumberInfo numInfo, WordNumberInfo templateInfo, WordElementFormatInfo formatInfo, NumPrUtil numPrUtil) throws Exception {
        Numbering numbering = parser.getNumbering();
        if (numbering == null) {
            return;
        }

        // 复制编号样式
        Numbering.AbstractNum abstractNumTemp = null;
        Lvl templateLvl = null;
        if (templateInfo != null) {
            // Deep-copying keeps later edits to lvlText off the template definition that other
            // paragraphs still use.
            Numbering.AbstractNum abstractNum = DocxNumTools.findAbstractNumById(numbering, BigInteger.valueOf(Long.parseLong(templateInfo.getAbstractNumId())));
            abstractNumTemp = DocxNumTools.deepCopyAbstractNum(abstractNum);

            // Clearing nsid keeps the copy from carrying the identifier of the definition it came
            // from.
            if (abstractNumTemp != null) {
                // 清除nsid
                abstractNumTemp.setNsid(null);
                // 获取同一级别样式
                templateLvl = abstractNumTemp.getLvl().stream().filter(l -> l.getIlvl().intValue() == templateInfo.getLvl()).findFirst().orElse(null);
            }
        }

        // 创建新编号
        if (abstractNumTemp == null) {
            // The default definition is built from the paragraph's own number text; it is null
            // when the paragraph shows no number pattern, and then nothing is added.
            abstractNumTemp = createDefaultAbstractNum(formatInfo);
            if (abstractNumTemp == null) {
                return;
            }
            // A default definition has exactly one level, at ilvl 0, so that is the level used.
            templateLvl = abstractNumTemp.getLvl().get(0);
        }
        // 设置id
        abstractNumTemp.setAbstractNumId(BigInteger.valueOf(parser.getNextAbstractNumId()));
        if (templateLvl == null) {
            return;
        }
        // 设置编号文本
        if (paragraphInfo.getNumberInfo().getNumId() != null) {
            // 段落已有编号，在段落编号基础上生成编号文本
            String titleNumber = TextUtil.getTitleNumber(formatInfo.getParagraph());
            // titleNumber is the whole number prefix of the paragraph text and titleNo is the
            // sequence part inside it; only the sequence part is replaced, so the characters
            // around it survive.
            String titleNo = TextUtil.getTitleNo(formatInfo.getParagraph());
            String separator = TextUtil.getDelimiter(titleNo);
            // A blank separator falls back to a fixed CorrectNoUtil value, so the new sequence and
            // the placeholder are always joined by something.
            if (StringUtils.isBlank(separator)) {
                separator = CorrectNoUtil.this_("");
            }
            String newTitleNo = TextUtil.getTitleNo(paragraphInfo.getNumberInfo().getNo());
            // String.replace swaps every occurrence of titleNo. For instance, with titleNumber
            // "(3)" and titleNo "3", only the "3" is replaced by the paragraph's current sequence,
            // the separator and the placeholder, and the parentheses stay.
            String lvlText = titleNumber.replace(titleNo, newTitleNo + separator + TableBorderProp.boolean_(""));
            templateLvl.setLvlText(factory.createLvlLvlText());
            templateLvl.getLvlText().setVal(lvlText);
        }

        // 编号加入
        numbering.getAbstractNum().add(abstractNumTemp);

        // Paragraphs reference a num, not an abstract definition, so a new num with the next free
        // numId is created to wrap the copy.
        Numbering.Num num = factory.createNumberingNum();
        num.setNumId(BigInteger.valueOf(parser.getNextNumId()));
        Numbering.Num.AbstractNumId abstractNumId = factory.createNumberingNumAbstractNumId();
        abstractNumId.setVal(abstractNumTemp.getAbstractNumId());

        num.setAbstractNumId(abstractNumId);
        // 编号加入
        numbering.getNum().add(num);

        // 结果返回
        numInfo.setNumId(String.valueOf(num.getNumId()));
        // The caller reads the result only through numInfo; these values are what correct later
        // writes into the paragraph's numPr.
        numInfo.setAbstractNumId(String.valueOf(abstractNumTemp.getAbstractNumId()));
        numInfo.setNumIdSource(CorrectNoUtil.this_(""));
        // value() gives the XML string form of the level's NumberFormat enum.
        numInfo.setNumFmt(templateLvl.getNumFmt().getVal().value());
        numInfo.setLvlText(templateLvl.getLvlText().getVal());
        numInfo.setLvl(templateLvl.getIlvl().intValue());
    }

    /**
     * 删除手写的编号
     *
     * @param paragraph  段落对象
     * @param removeText 编号文本
     * @return 删除元素的起始位置和编号的写入位置
     */
    public static List<Integer> removeNumberElement(P paragraph, String removeText) {
        //存放需要移除的P下的子元素
        List<Object> removeList = new ArrayList<>();
        // 删除元素的最小位置
        int fldCharBegin = -1;
        // 当前域开始的位置
        int currentFldBegin = -1;
        // 最后删除元素的位置
        int fldCharEnd = 0;
        // content已遍历长度
        int start = 0;
        // 是否在域内
        boolean isRepeat = false;
        // 域内所有content
        List<Object> fldList = new ArrayList<>();
        // 域中是否有seq字段
        int distinctFlag = 0;
        //遍历P下所有的子元素
        for (Object object : paragraph.getContent()) {
            // 编号已删除且不在域内
            if (removeText.isEmpty() && !isRepeat) {
                // Once the whole number has been consumed and no field is open, the rest of the
                // paragraph is left untouched.
                break;
            }

            // A run can hold parts of a complex field (begin, instruction, end) as well as plain
            // text; both kinds are handled inside this loop.
            if (object instanceof R) {
                R r = (R) object;
                // Emptied text elements are collected and removed after the inner loop, because
                // removing them during iteration would break the iterator.
                List<Object> rElementRemoveList = new ArrayList<>();
                //遍历R下的每个元素
                for (Object contentObject : r.getContent()) {
                    if (contentObject instanceof JAXBElement) {
                        JAXBElement<?> jaxbObject = (JAXBElement<?>) contentObject;
                        //R下有FldChar元素,说明有复杂域出现
                        if (jaxbObject.getValue() instanceof FldChar) {
                            FldChar fldChar = (FldChar) jaxbObject.getValue();
                            // A field begin records its paragraph index, so a removed field can
                            // push the earliest removal position back to where it started.
                            if (fldChar.getFldCharType().equals(STFldCharType.BEGIN)) {
                                //复杂域开始位置
                                currentFldBegin = start;
                                // 标记域开始了
                                isRepeat = true;
                            } else if (fldChar.getFldCharType().equals(STFldCharType.END)) {
                                // 标记域结束了
                                isRepeat = false;
                                // The run holding the field end belongs to the field too, so it is
                                // added before deciding whether the field is dropped.
                                fldList.add(object);
                                // 域中有seq字段,删除整个域
                                if (distinctFlag == 1) {
                                    removeList.addAll(fldList);
                                    // fldCharBegin keeps the smallest start index of anything
                                    // removed; -1 means nothing has been removed yet.
                                    fldCharBegin = fldCharBegin < 0 || fldCharBegin >= currentFldBegin ? currentFldBegin : fldCharBegin;
                                    fldCharEnd = start;
                                }
                                distinctFlag = 0;
                                fldList.clear();
                            }
                            if (isRepeat) {
                                fldList.add(object);
                                // While inside a field, the rest of this run is skipped after the
                                // run is recorded once, so field runs are judged as a whole at the
                                // end marker.
                                break;
                            }
                        } else if (jaxbObject.getValue() instanceof Text) {
                            Text text = (Text) jaxbObject.getValue();
                            String value = text.getValue();
                            // Only instruction-text elements inside an open field are checked; a
                            // SEQ-like instruction marks the whole field for removal at its end.
                            if (isRepeat && CorrectNoUtil.this_("").equals(jaxbObject.getName().getLocalPart())) {
                                fldList.add(object);
                                if (value.contains("SEQ") || value.contains(TableBorderProp.boolean_(""))
                                        || value.contains(CorrectNoUtil.this_(""))) {
                                    distinctFlag = 1;
                                }
                            }
                            // 删除文本中的编号
                            if (value.startsWith(removeText)) {
                                // The text starts with the number. For example, removeText "1.2"
                                // and value "1.2 Intro" leave " Intro" and end the search. A text
                                // that becomes blank is dropped.
                                text.setValue(value.substring(removeText.length()));
                                removeText = "";
                                if (text.getValue().trim().isEmpty()) {
                                    rElementRemoveList.add(contentObject);
                                }
                            } else if (removeText.startsWith(value)) {
                                // The number spans several texts. For example, with removeText
                                // "1.2" and value "1.", removeText becomes "2" and this text
                                // element is dropped.
                                removeText = removeText.substring(value.length());
                                rElementRemoveList.add(contentObject);
                            }
                        }
                    } else if (contentObject instanceof FldChar) {
                        // R下直接出现的FldChar
                        FldChar fldChar = (FldChar) contentObject;
                        // Same field tracking as above, for a FldChar that is not wrapped in a
                        // JAXBElement.
                        if (fldChar.getFldCharType().equals(STFldCharType.BEGIN)) {
                            currentFldBegin = start;
                            isRepeat = true;
                        } else if (fldChar.getFldCharType().equals(STFldCharType.END)) {
                            isRepeat = false;
                            fldList.add(object);
                            if (distinctFlag == 1) {
                                removeList.addAll(fldList);
                                fldCharBegin = fldCharBegin < 0 || fldCharBegin >= currentFldBegin ? currentFldBegin : fldCharBegin;
                                fldCharEnd = start;
                            }
                            distinctFlag = 0;
                            fldList.clear();
                        }
                        if (isRepeat) {
                            fldList.add(object);
                            break;
                        }
                    }
                }
                //从R中移除已删除的文本
                r.getContent().removeAll(rElementRemoveList);
                //没有内容的R,直接删除该R
                if (r.getContent().isEmpty()) {
                    // A run with nothing left is removed as a whole, and its index updates both
                    // the earliest and the last removal positions.
                    removeList.add(object);
                    fldCharBegin = fldCharBegin < 0 || fldCharBegin >= start ? start : fldCharBegin;
                    fldCharEnd = start;
                }
            } else if (object instanceof JAXBElement) {
                JAXBElement<?> jaxbObject = (JAXBElement<?>) object;
                // A simple field holds its instruction inline; a SEQ-like one is removed entirely,
                // and its runs are still scanned so the typed number is consumed from its text.
                if (jaxbObject.getValue() instanceof CTSimpleField) {
                    CTSimpleField simpleField = (CTSimpleField) jaxbObject.getValue();
                    if (simpleField.getInstr().contains("SEQ") || simpleField.getInstr().contains(TableBorderProp.boolean_(""))
                            || simpleField.getInstr().contains(CorrectNoUtil.this_(""))) {
                        fldCharBegin = fldCharBegin < 0 || fldCharBegin >= start ? start : fldCharBegin;
                        fldCharEnd = start;
                        removeList.add(object);
                        // The text inside the removed simple field is only used to shorten
                        // removeText; the field is dropped either way.
                        for (Object simpleFieldObject : simpleField.getContent()) {
                            if (simpleFieldObject instanceof R) {
                                R an_r = (R) simpleFieldObject;
                                for (Object contentObject : an_r.getContent()) {
                                    if (contentObject instanceof Text) {
                                        Text text = (Text) contentObject;
                                        if (text.getValue().startsWith(removeText)) {
                                            text.setValue(text.getValue().substring(removeText.length()));
                                            removeText = "";
                                        } else if (removeText.startsWith(text.getValue())) {
                                            removeText = removeText.substring(text.getValue().length());
                                        }
                                    } else if (contentObject instanceof JAXBElement && ((JAXBElement<?>) contentObject).getValue() instanceof Text) {
                                        Text text = (Text) ((JAXBElement<?>) contentObject).getValue();
                                        if (text.getValue().startsWith(removeText)) {
                                            text.setValue(text.getValue().substring(removeText.length()));
                                            removeText = "";
                                        } else if (removeText.startsWith(text.getValue())) {
                                            removeText = removeText.substring(text.getValue().length());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // start counts every paragraph child, including ones removed later, so all recorded
            // positions are indices before removal.
            start++;
        }

        // 放在for循环里会抛出java.util.ConcurrentModificationException
        paragraph.getContent().removeAll(removeList);

        // This converts the last removed index to an index after removal. For example, with
        // children R0 to R3 where R1 and R2 are removed, fldCharEnd is 2, 2 removed gives 2-2+1 =
        // 1, which is where R3 now sits. If nothing was removed, the result is 1 with fldCharBegin
        // -1.
        int writeIndex = fldCharEnd - removeList.size() + 1;
        if (writeIndex < 0) {
            log.error(TableBorderProp.boolean_(""));
            // When the arithmetic goes negative, the earliest removal position is used as the
            // write index instead.
            writeIndex = fldCharBegin;
        }
        // If the element now at the earliest removal position is a JAXBElement with the
        // CorrectNoUtil local name, the write index moves one past it, so the number is placed
        // after that element.
        if (writeIndex == fldCharBegin && paragraph.getContent().size() > fldCharBegin) {
            if (paragraph.getContent().get(fldCharBegin) instanceof JAXBElement
                && CorrectNoUtil.this_("").equals(((JAXBElement<?>) paragraph.getContent().get(fldCharBegin)).getName().getLocalPart())) {
                writeIndex ++;
            }
        }
        // 返回实际编号的插入位置
        return new ArrayList<>(Arrays.asList(fldCharBegin, writeIndex));
    }

    /**
     * 拷贝rpr
     *
     * @param rPr
     * @return
     */
    private static RPr copyRPr(RPr rPr) {
        // A null input means the level had no run properties, and null is returned so the caller
        // keeps none.
        if (rPr == null) {
            return null;
        }
        try {
            // The marshal/unmarshal round trip gives a deep copy; any failure returns null, which
            // leaves the new level without run properties.
            String xml = XmlUtils.marshaltoString(rPr, true, true);
            return (RPr) XmlUtils.unmarshalString(xml);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 纠正前的准备工作
     *
     * @param modelObject   段落模型对象
     * @param paragraphInfo 段落信息
     */
    public static void beforeCorrect(Object modelObject, WordElementFormatInfo paragraphInfo) {
        // 检测编号并删除
        WordNumberInfo numberInfo = paragraphInfo.getNumberInfo();
        // Only paragraphs without automatic numbering are touched; a paragraph that already has a
        // numId keeps its text as is.
        if (numberInfo == null || numberInfo.getNumId() == null) {
            // 段落无使用编号
            String titleNumber = TextUtil.getTitleNumber(paragraphInfo.getParagraph());
            if (StringUtils.isNotBlank(titleNumber)) {
                // 段落有编号文本
                // 删除手写编号
                removeHandwrittenNumber(modelObject, titleNumber);
            }
        }
    }

    /**
     * The number format is guessed from the sequence part of the paragraph's number with its
     * prefix removed; a CUSTOM classification falls back to DECIMAL, so the result always maps to
     * a NumberFormat value.
     */
    private static NumberFormat toNumberFormat(String paragraph) {
        String number = TextUtil.getTitleNo(paragraph);
        number = TextUtil.removePrefix(number);
        NumFmtEnum numFmt = NumFmtEnum.classifyStringWithRegex(number);
        if (numFmt == NumFmtEnum.CUSTOM) {
            // 自定义字符使用固定编号
            numFmt = NumFmtEnum.DECIMAL;
        }
        return NumberFormat.fromValue(numFmt.getValue());
    }

    /**
     * 关联编号
     *
     * @param modelObject 段落模型对象
     */
    public static void correct(Object modelObject, WordNumberInfo afterNumInfo) {
        // Model objects can be nested in content controls, hyperlinks or JAXB wrappers; the method
        // recurses through these until it reaches paragraphs, and any other type is ignored.
        if (modelObject instanceof P) {
            // 段落正文
            P paragraph = (P) modelObject;
            PPr pPr = paragraph.getPPr();
            // A paragraph without properties gets an empty PPr first, so the style and numPr can
            // be attached.
            if (pPr == null) {
                pPr = factory.createPPr();
                paragraph.setPPr(pPr);
            }

            // 关联
            if (afterNumInfo.getStyleId() != null) {
                // 修改样式
                PPrBase.PStyle pStyle = factory.createPPrBasePStyle();
                // The paragraph style is replaced only when the new numbering info names one.
                pStyle.setVal(afterNumInfo.getStyleId());
                pPr.setPStyle(pStyle);
            }

            PPrBase.NumPr numPr = pPr.getNumPr();
            // numPr is written only when numIdSource equals this TableBorderProp value;
            // createNewNumWithParaInfo sets numIdSource from the same call.
            if (TableBorderProp.boolean_("").equals(afterNumInfo.getNumIdSource())) {
                // 修改段落编号
                if (numPr == null) {
                    numPr = factory.createPPrBaseNumPr();
                    pPr.setNumPr(numPr);
                }
                PPrBase.NumPr.NumId numId = numPr.getNumId();
                if (numId == null) {
                    numId = factory.createPPrBaseNumPrNumId();
                    numPr.setNumId(numId);
                }
                // numId is kept as a string in WordNumberInfo and parsed here; a non-numeric value
                // throws NumberFormatException.
                numId.setVal(BigInteger.valueOf(Long.parseLong(afterNumInfo.getNumId())));

                PPrBase.NumPr.Ilvl ilvl = numPr.getIlvl();
                if (ilvl == null) {
                    ilvl = factory.createPPrBaseNumPrIlvl();
                    numPr.setIlvl(ilvl);
                }
                // ilvl is the zero-based level inside the num's abstract definition, as set by the
                // create methods.
                ilvl.setVal(BigInteger.valueOf(afterNumInfo.getLvl()));
            }
        } else if (modelObject instanceof SdtBlock) {
            for (Object o : ((SdtBlock) modelObject).getSdtContent().getContent()) {
                correct(o, afterNumInfo);
            }
        } else if (modelObject instanceof SdtContentBlock) {
            for (Object o : ((SdtContentBlock) modelObject).getContent()) {
                correct(o, afterNumInfo);
            }
        } else if (modelObject instanceof SdtRun) {
            for (Object o : ((SdtRun) modelObject).getSdtContent().getContent()) {
                correct(o, afterNumInfo);
            }
        } else if (modelObject instanceof P.Hyperlink) {
            for (Object o : ((P.Hyperlink) modelObject).getContent()) {
                correct(o, afterNumInfo);
            }
        } else if (modelObject instanceof JAXBElement) {
            correct(((JAXBElement<?>) modelObject).getValue(), afterNumInfo);
        }
    }

    /**
     * Only paragraphs, run-level content controls, hyperlinks and JAXB wrappers are handled; any
     * other type returns an empty list.
     */
    public static List<Integer> removeHandwrittenNumber(Object modelObject, String titleNumber) {

        List<Integer> index = new ArrayList<>();

        if (StringUtils.isBlank(titleNumber)) {
            // A blank number means there is nothing to remove, and the positions [0, 0] are
            // returned.
            return new ArrayList<>(Arrays.asList(0, 0));
        }

        if (modelObject instanceof P) {
            P paragraph = (P) modelObject;

            index = removeNumberElement(paragraph, titleNumber);

        } else if (modelObject instanceof SdtRun) {
            for (Object o : ((SdtRun) modelObject).getSdtContent().getContent()) {
                // Every child gets the full titleNumber, because each paragraph call consumes its
                // own copy; only the last child's positions are returned.
                index = removeHandwrittenNumber(o, titleNumber);
            }
        } else if (modelObject instanceof P.Hyperlink) {
            for (Object o : ((P.Hyperlink) modelObject).getContent()) {
                index = removeHandwrittenNumber(o, titleNumber);
            }
        } else if (modelObject instanceof JAXBElement) {
            index = removeHandwrittenNumber(((JAXBElement<?>) modelObject).getValue(), titleNumber);
        }

        return index;
    }

    /**
     * 拷贝ppr
     *
     * @param pPr
     * @return
     */
    private static PPr copyPPr(PPr pPr) {
        // Same deep-copy rule as copyRPr: null in gives null out, and a failed round trip also
        // gives null.
        if (pPr == null) {
            return null;
        }
        try {
            String xml = XmlUtils.marshaltoString(pPr, true, true);
            return (PPr) XmlUtils.unmarshalString(xml);
        } catch (Exception e) {
            return null;
        }
    }

    private static Numbering.AbstractNum createDefaultAbstractNum(WordElementFormatInfo formatInfo) {

        // 编号文本
        String titleNumber = TextUtil.getTitleNumber(formatInfo.getParagraph());
        String titleNo = TextUtil.getTitleNo(formatInfo.getParagraph());

        // When the whole paragraph text is what getTitleNumber returned, the paragraph is treated
        // as having no number format and no definition is built.
        if (Objects.equals(formatInfo.getParagraph(), titleNumber)) {
            // 段落中没有任何编号格式
            return null;
        }

        // 提取编号序列格式
        NumFmtEnum numFmt = NumFmtEnum.classifyStringWithRegex(titleNo);
        // As in toNumberFormat, unrecognised custom sequences become DECIMAL so that
        // NumberFormat.fromValue gets a known value.
        if (numFmt == NumFmtEnum.CUSTOM) {
            // 自定义字符使用固定编号
            numFmt = NumFmtEnum.DECIMAL;
        }

        // 编号格式
        String lvlText = CorrectNoUtil.this_("");
        if (StringUtils.isNotBlank(titleNumber)) {
            if (StringUtils.isNotBlank(titleNo)) {
                // 有序号，替换一个数字通配符
                lvlText = titleNumber.replace(titleNo, TableBorderProp.boolean_(""));
            } else {
                // 无序号，使用自定义字符替代
                lvlText = titleNumber.charAt(0) + CorrectNoUtil.this_("") + titleNumber.substring(1);
            }
        } else if (TableBorderProp.boolean_("").equals(formatInfo.getNumberInfo().getParaType()) && formatInfo.getTitleLevel() == 1) {
            // 没有使用编号的一级标题
            lvlText = new StringBuilder().insert(0, CorrectNoUtil.this_("")).append(lvlText).toString();
        }

        // 创建新的编号
        Numbering.AbstractNum abstractNumTemp = factory.createNumberingAbstractNum();
        Numbering.AbstractNum.MultiLevelType multiLevelType = factory.createNumberingAbstractNumMultiLevelType();
        // The multi-level type comes from a fixed TableBorderProp value.
        multiLevelType.setVal(TableBorderProp.boolean_(""));
        abstractNumTemp.setMultiLevelType(multiLevelType);

        // The default definition has one level, ilvl 0, starting at 1, with the format and text
        // chosen above.
        Lvl lvl = factory.createLvl();
        lvl.setIlvl(BigInteger.ZERO);
        lvl.setStart(factory.createLvlStart());
        lvl.getStart().setVal(BigInteger.ONE);
        lvl.setNumFmt(factory.createNumFmt());
        lvl.getNumFmt().setVal(NumberFormat.fromValue(numFmt.getValue()));

        lvl.setLvlText(factory.createLvlLvlText());
        lvl.getLvlText().setVal(lvlText);
        abstractNumTemp.getLvl().add(lvl);

        return abstractNumTemp;
    }

    /**
     * 修正编号属性
     *
     * @param numInfo 段落编号信息
     * @param bodyFmt 正文规范
     */
    public static void correctAttribute(DocxParser parser, WordNumberInfo numInfo, ExtractSettings bodyFmt) {
        Numbering numbering = parser.getNumbering();
        if (numbering == null) {
            return;
        }

        // The abstract definition is found through numInfo.getAbstractNumId(); a missing
        // definition or level makes this a no-op.
        Numbering.AbstractNum abstractNum = DocxNumTools.findAbstractNumById(numbering, BigInteger.valueOf(Long.parseLong(numInfo.getAbstractNumId())));
        if (abstractNum == null) {
            return;
        }
        // 获取同一级别样式
        Lvl lvl = abstractNum.getLvl().stream().filter(l -> l.getIlvl().intValue() == numInfo.getLvl()).findFirst().orElse(null);
        if (lvl == null) {
            return;
        }
        // NumPrUtil derives the alignment, suffix, tab, indent, format and prefix/suffix text from
        // the body rule; the fields it leaves null are not changed.
        NumPrUtil numPrUtil = new NumPrUtil(bodyFmt);
        resetNumLvl(lvl, numPrUtil);

        RPr rPr = lvl.getRPr();
        if (rPr == null) {
            rPr = factory.createRPr();
            lvl.setRPr(rPr);
        }
        // An RFonts element is created first, so FrontModify.resetRPr receives run properties that
        // already have a fonts element.
        RFonts rFonts = rPr.getRFonts();
        if (rFonts == null) {
            rPr.setRFonts(factory.createRFonts());
        }
        FrontModify.resetRPr(rPr, bodyFmt);
    }

    /**
     * Each property is changed only when NumPrUtil supplies it, so calling this with an empty
     * NumPrUtil leaves the level as it was.
     */
    public static void resetNumLvl(Lvl lvl, NumPrUtil numPrUtil) {

        if (numPrUtil.getJc() != null) {
            if (lvl.getLvlJc() == null) {
                lvl.setLvlJc(factory.createJc());
            }
            lvl.getLvlJc().setVal(numPrUtil.getJc());
        }

        if (numPrUtil.getSuff() != null) {
            if (lvl.getSuff() == null) {
                lvl.setSuff(factory.createLvlSuff());
            }
            // In WordprocessingML a level without a suff element uses a tab, so asking for tab
            // removes the element instead of storing "tab".
            if ("tab".equals(numPrUtil.getSuff())) {
                //要求为tab时，从xml中删除suff元素
                lvl.setSuff(null);
            } else {
                if (!Objects.equals(lvl.getSuff().getVal(), numPrUtil.getSuff())) {
                    lvl.getSuff().setVal(numPrUtil.getSuff());
                }
            }
        }

        if (numPrUtil.getTabPos() != null) {
            if (lvl.getPPr() == null) {
                lvl.setPPr(factory.createPPr());
            }
            // setTabs replaces any existing tab stops on the level with a single num tab at
            // tabPos.
            lvl.getPPr().setTabs(factory.createTabs());
            CTTabStop tabStop = factory.createCTTabStop();
            tabStop.setVal(STTabJc.NUM);
            tabStop.setPos(numPrUtil.getTabPos());
            lvl.getPPr().getTabs().getTab().add(tabStop);
        }

        // The left indent and hanging indent share one Ind element, created on first use by
        // whichever of them is set.
        if (numPrUtil.getLeft() != null) {
            if (lvl.getPPr() == null) {
                lvl.setPPr(factory.createPPr());
            }
            if (lvl.getPPr().getInd() == null) {
                lvl.getPPr().setInd(factory.createPPrBaseInd());
            }
            lvl.getPPr().getInd().setLeft(numPrUtil.getLeft());
        }

        if (numPrUtil.getHanging() != null) {
            if (lvl.getPPr() == null) {
                lvl.setPPr(factory.createPPr());
            }
            if (lvl.getPPr().getInd() == null) {
                lvl.getPPr().setInd(factory.createPPrBaseInd());
            }
            lvl.getPPr().getInd().setHanging(numPrUtil.getHanging());
        }
        if (numPrUtil.getNumfmt() != null) {
            if (lvl.getNumFmt() == null) {
                lvl.setNumFmt(factory.createNumFmt());
            }
            // Format is written only when it differs, so an already matching level is left
            // untouched.
            if (!Objects.equals(lvl.getNumFmt().getVal(), numPrUtil.getNumfmt())) {
                lvl.getNumFmt().setVal(numPrUtil.getNumfmt());
            }
        }

        if (numPrUtil.getNumSuffixText() != null || numPrUtil.getNumPrefixText() != null) {
            // A missing prefix or suffix is treated as empty, so only the side that was given
            // changes the text.
            String numPrefixText = numPrUtil.getNumPrefixText() == null ? "" : numPrUtil.getNumPrefixText();
            String numSuffixText = numPrUtil.getNumSuffixText() == null ? "" : numPrUtil.getNumSuffixText();
            if (lvl.getLvlText() == null || lvl.getLvlText().getVal() == null) {
                lvl.setLvlText(factory.createLvlLvlText());
                // With no existing text, the level text becomes prefix, the TableBorderProp
                // placeholder, ilvl+1 and suffix; for example, ilvl 0 gives the placeholder
                // followed by "1".
                lvl.getLvlText().setVal(new StringBuilder().insert(0, numPrefixText).append(TableBorderProp.boolean_("")).append(lvl.getIlvl().intValue() + 1).append(numSuffixText).toString());
            } else {
                String val = lvl.getLvlText().getVal();

                if (!numPrefixText.isEmpty()) {
                    // Any existing prefix or suffix is stripped before the new one is added, so
                    // applying the same rule twice does not double them.
                    val = TextUtil.removePrefixStr(val);
                }
                if (!numSuffixText.isEmpty()) {
                    val = TextUtil.removeSuffix(val, numPrUtil.getNumSuffixText());
                }
                lvl.getLvlText().setVal(new StringBuilder().insert(0, numPrefixText).append(val).append(numSuffixText).toString());
            }
        }
    }

    /**
     * 删除有seq的域
     *
     * @param paragraph
     */
    public static int removeFld(P paragraph) {
        // 要删除的content
        List<Object> removeList = new ArrayList<>();

        // 删除元素的最小位置
        int fldCharBegin = -1;
        // 当前域开始的位置
        int currentFldBegin = -1;
        // 遍历的位置
        int start = 0;
        // 域中是否有seq字段
        int distinctFlag = 0;
        // 是否在域内
        boolean isRepeat = false;
        // 域内元素
        List<Object> fldList = new ArrayList<>();
        // Uses the same field scan as removeNumberElement but removes no typed text; it only drops
        // complex and simple fields whose instruction looks SEQ-like.
        for (Object object : paragraph.getContent()) {
            if (object instanceof R) {
                R r = (R) object;
                for (Object contentObject : r.getContent()) {
                    if (contentObject instanceof JAXBElement) {
                        JAXBElement<?> jaxbObject = (JAXBElement<?>) contentObject;
                        if (jaxbObject.getValue() instanceof FldChar) {
                            FldChar fldChar = (FldChar) jaxbObject.getValue();
                            if (fldChar.getFldCharType().equals(STFldCharType.BEGIN)) {
                                currentFldBegin = start;
                                isRepeat = true;
                            } else if (fldChar.getFldCharType().equals(STFldCharType.END)) {
                                // 标记域结束了
                                isRepeat = false;
                                fldList.add(object);
                                // 域中有seq字段,删除整个域
                                if (distinctFlag == 1) {
                                    removeList.addAll(fldList);
                                    // Only the earliest start of a removed field is tracked, since
                                    // the caller needs one insertion point.
                                    fldCharBegin = fldCharBegin < 0 || fldCharBegin >= currentFldBegin ? currentFldBegin : fldCharBegin;
                                }
                                distinctFlag = 0;
                                fldList.clear();
                            }
                            if (isRepeat) {
                                fldList.add(object);
                                // Runs inside an open field are collected once and the rest of the
                                // run is skipped, so the field is removed as a unit at its end
                                // marker.
                                break;
                            }
                        } else if (jaxbObject.getValue() instanceof Text && isRepeat
                                && TableBorderProp.boolean_("").equals(jaxbObject.getName().getLocalPart())) {
                            fldList.add(object);
                            Text text = (Text) jaxbObject.getValue();
                            if (text.getValue().contains("SEQ") || text.getValue().contains(CorrectNoUtil.this_(""))
                                    || text.getValue().contains(TableBorderProp.boolean_(""))) {
                                distinctFlag = 1;
                            }
                        }
                    } else if (contentObject instanceof FldChar) {
                        FldChar fldChar = (FldChar) contentObject;
                        if (fldChar.getFldCharType().equals(STFldCharType.BEGIN)) {
                            currentFldBegin = start;
                            isRepeat = true;
                        } else if (fldChar.getFldCharType().equals(STFldCharType.END)) {
                            isRepeat = false;
                            fldList.add(object);
                            if (distinctFlag == 1) {
                                removeList.addAll(fldList);
                                fldCharBegin = fldCharBegin < 0 || fldCharBegin >= currentFldBegin ? currentFldBegin : fldCharBegin;
                            }
                            distinctFlag = 0;
                            fldList.clear();
                        }
                        if (isRepeat) {
                            fldList.add(object);
                            break;
                        }
                    }
                }
            } else if (object instanceof JAXBElement) {
                JAXBElement<?> jaxbObject = (JAXBElement<?>) object;
                if (jaxbObject.getValue() instanceof CTSimpleField) {
                    CTSimpleField simpleField = (CTSimpleField) jaxbObject.getValue();
                    if (simpleField.getInstr().contains("SEQ") || simpleField.getInstr().contains(CorrectNoUtil.this_(""))
                            || simpleField.getInstr().contains(TableBorderProp.boolean_(""))) {
                        // A matching simple field is one paragraph child, so its own index is the
                        // candidate start.
                        fldCharBegin = fldCharBegin < 0 || fldCharBegin >= start ? start : fldCharBegin;
                        removeList.add(object);
                    }
                }
            }
            // Indices are counted before removal, so the returned index is where the earliest
            // removed element used to be.
            start++;
        }
        // 放在for循环里会抛出java.util.ConcurrentModificationException
        paragraph.getContent().removeAll(removeList);

        // 返回实际编号的插入位置
        return fldCharBegin == -1 ? 0 : fldCharBegin;
    }

    /**
     * 创建一个新的编号
     *
     * @param parser
     * @param templateInfo
     * @param formatInfo
     * @param numInfo
     */
    public static void createNewNumWithParaInfo(DocxParser parser, @Nullable WordNumberInfo templateInfo, WordElementFormatInfo formatInfo, WordNumberInfo numInfo) {
        // Builds a separate list for the paragraph instead of extending an existing one; numbering
        // ids come from the parser's counters.
        Numbering numbering = parser.getNumbering();
        if (numbering == null) {
            return;
        }

        // 复制新编号
        Numbering.AbstractNum abstractNum = null;
        int lvlIndex = 0;
        // Without a usable template, the definition is built from the paragraph's number text and
        // may be null.
        if (templateInfo == null || templateInfo.getAbstractNumId() == null) {
            // 模板编号为空
            abstractNum = createDefaultAbstractNum(formatInfo);
        } else {
            // 复制模板编号
            Numbering.AbstractNum template = DocxNumTools.findAbstractNumById(numbering, BigInteger.valueOf(Long.parseLong(templateInfo.getAbstractNumId())));
            // The template is deep-copied, so the lvlText and level edits below never touch the
            // original definition.
            abstractNum = DocxNumTools.deepCopyAbstractNum(template);
            if (abstractNum == null) {
                return;
            }
            abstractNum.setMultiLevelType(factory.createNumberingAbstractNumMultiLevelType());
            // The copy's multi-level type is overwritten with a fixed CorrectNoUtil value.
            abstractNum.getMultiLevelType().setVal(CorrectNoUtil.this_(""));

            // By default the paragraph keeps the template's level index in the new list.
            lvlIndex = templateInfo.getLvl();

            // 获取同一级别样式
            Lvl lvl = abstractNum.getLvl().stream().filter(l -> l.getIlvl().intValue() == templateInfo.getLvl()).findFirst().orElse(null);
            if (lvl != null) {
                // 重置级别，从1开始
                lvl.setLvlRestart(null);
                lvl.setStart(factory.createLvlStart());
                lvl.getStart().setVal(BigInteger.ONE);

                // Applies when the template level is deeper than the paragraph's outline level
                // allows. For example, with outlineLvl 2 (index 1) and template lvl 2, 2 > 1
                // holds: level 0 is removed, the level text is trimmed by removeLvlText and the
                // level becomes ilvl 0, while other levels keep their indices.
                if (templateInfo.getLvl() > formatInfo.getOutlineLvl() - 1 && formatInfo.getOutlineLvl() > 0) {
                    // 模板大纲级别小于编号级别
                    // 删除0级别
                    abstractNum.getLvl().removeIf(l -> l.getIlvl().intValue() == 0);
                    // 模板编号级别
                    int paragraphIlvl = lvl.getIlvl().intValue();
                    // 修正编号文本
                    String oldLvlText = lvl.getLvlText().getVal();
                    String newLvlText = TextUtil.removeLvlText(oldLvlText, 0, paragraphIlvl);
                    lvl.getLvlText().setVal(newLvlText);
                    // 修正级别
                    lvl.setIlvl(BigInteger.ZERO);
                    lvlIndex = 0;
                }
            } else {
                // 模板级别不存在，使用段落信息创建一个新的编号级别
                abstractNum = createDefaultAbstractNum(formatInfo);
            }
        }
        if (abstractNum == null) {
            return;
        }

        // 设置id
        abstractNum.setAbstractNumId(BigInteger.valueOf(parser.getNextAbstractNumId()));
        // 编号加入
        numbering.getAbstractNum().add(abstractNum);
        // 将其关联到编号列表中
        Numbering.Num num = factory.createNumberingNum();
        num.setNumId(BigInteger.valueOf(parser.getNextNumId()));
        Numbering.Num.AbstractNumId abstractNumId = factory.createNumberingNumAbstractNumId();
        abstractNumId.setVal(abstractNum.getAbstractNumId());
        num.setAbstractNumId(abstractNumId);
        // 编号加入
        numbering.getNum().add(num);
        // 修改编号属性
        numInfo.setNumId(num.getNumId().toString());
        numInfo.setAbstractNumId(abstractNum.getAbstractNumId().toString());
        // numIdSource is set from the TableBorderProp value that correct checks before it writes
        // numPr.
        numInfo.setNumIdSource(TableBorderProp.boolean_(""));
        numInfo.setLvl(lvlIndex);
    }

    /**
     * 获取新的编号文本
     *
     * @param paragraphInfo
     * @param newLvlIlvl
     * @param templateLvl
     * @param numberFormat
     * @return
     */
    private static String buildLvlText(WordElementFormatInfo paragraphInfo, int newLvlIlvl, Lvl templateLvl, NumberFormat numberFormat) {
        // The level text is first derived from the paragraph's typed number, then, in some cases,
        // rebuilt from the base level.
        String lvlText;
        String titleNumber = TextUtil.getTitleNumber(paragraphInfo.getParagraph());
        String titleNo = TextUtil.getTitleNo(paragraphInfo.getParagraph());
        if (StringUtils.isNotBlank(titleNumber)) {
            // 段落原本有编号
            lvlText = titleNumber.replace(titleNo, TableBorderProp.boolean_("") + (newLvlIlvl + 1));
        } else {
            // 无序号，使用自定义字符替代
            lvlText = new StringBuilder().insert(0, CorrectNoUtil.this_("")).append(newLvlIlvl + 1).toString();
        }
        // If the base level already uses the chosen format (except CHINESE_COUNTING_THOUSAND), the
        // child extends the base level's text. That text, with its prefix and suffix removed, is
        // followed by the placeholder and the child's 1-based level. The result then goes back
        // into the typed number in place of titleNo.
        if (templateLvl.getNumFmt().getVal() != NumberFormat.CHINESE_COUNTING_THOUSAND && templateLvl.getNumFmt().getVal() == numberFormat) {
            // 编号同一序列，在模板级别基础上递增
            String templateLvlText = templateLvl.getLvlText().getVal();
            // 删除前后特殊符号
            String numStr = TextUtil.removePrefixStr(templateLvlText);
            numStr = TextUtil.removeSuffixStr(numStr);
            if (!numStr.isEmpty()) {
                lvlText = new StringBuilder().insert(0, numStr).append(TableBorderProp.boolean_("")).append(newLvlIlvl+1).toString();
            }
            if (StringUtils.isNotBlank(titleNumber)) {
                lvlText = titleNumber.replace(titleNo, lvlText);
            }
        }
        return lvlText;
    }

    public static boolean isMultilevelAndLvlRestart(DocxParser parser, WordNumberInfo templateInfo, WordNumberInfo numInfo) {
        // The id is parsed before the numbering check, so a non-numeric id throws even when the
        // document has no numbering part.
        BigInteger abstractNumId = BigInteger.valueOf(Long.parseLong(numInfo.getAbstractNumId()));
        Numbering numbering = parser.getNumbering();
        if (numbering == null) {
            return false;
        }
        Numbering.AbstractNum abstractNum = numbering.getAbstractNum().stream().filter(item -> item.getAbstractNumId().equals(abstractNumId)).findFirst().orElse(null);
        // Only definitions whose multi-level type equals the CorrectNoUtil value are considered;
        // any other definition returns false.
        if (abstractNum == null || abstractNum.getMultiLevelType() == null || !Objects.equals(abstractNum.getMultiLevelType().getVal(), CorrectNoUtil.this_(""))) {
            // 编号信息不存在或者不是多级编号直接不管
            return false;
        }
        //获取编号同层级
        Lvl lvl = abstractNum.getLvl().stream().filter(item -> item.getIlvl().intValue() == numInfo.getLvl()).findFirst().orElse(null);

        BigInteger lvl_template = BigInteger.valueOf(templateInfo.getLvl());
        // True when the level exists and either has no lvlRestart and the template level is
        // exactly one above it (for example, numInfo lvl 3 with template lvl 2), or has an
        // lvlRestart equal to the template level.
        if (lvl != null && ((lvl.getLvlRestart() == null && templateInfo.getLvl() == numInfo.getLvl() - 1) || (lvl.getLvlRestart() != null && Objects.equals(lvl.getLvlRestart().getVal(), lvl_template)))) {
            return true;
        } else {
            return false;
        }
    }
}
