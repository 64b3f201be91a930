/*
 * Builds docx4j WordprocessingML tracked-change markup and edits nodes in place in a parsed Word
 * tree. The create and format-change methods first copy the source properties, so the live
 * document stays unchanged. setRevisionInfo then stamps each revision node with the
 * REVISION_AUTHOR constant, the caller's date and an id from IdUtils.getSnowFlakeId. For
 * deletions, convertToRunsDel turns a simple field into a begin, instruction, separate, content
 * and end run sequence inside a RunDel, and createRDel rewrites each content run so its Text
 * becomes DelText. The insert, replace and delete helpers find the containing list through
 * Child.getParent and branch on the parent's concrete type. The only shared state is the static
 * object factory and the logger.
 */
package com.garnedor.idp.style.review.comments.xmlhandler;

import cn.hutool.core.bean.BeanUtil;

import com.garnedor.idp.common.entity.util.docparse.location.TableLocation;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.style.progressbar.CronConCurrentHashMap;
import com.garnedor.idp.style.review.comments.entity.FieldNumber;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.XMLGregorianCalendar;

import org.docx4j.TraversalUtil;
import org.docx4j.XmlUtils;
import org.docx4j.jaxb.Context;
import org.docx4j.wml.BooleanDefaultTrue;
import org.docx4j.wml.CTBorder;
import org.docx4j.wml.CTEastAsianLayout;
import org.docx4j.wml.CTEm;
import org.docx4j.wml.CTFitText;
import org.docx4j.wml.CTLanguage;
import org.docx4j.wml.CTPPrChange;
import org.docx4j.wml.CTRPrChange;
import org.docx4j.wml.CTSdtContentRun;
import org.docx4j.wml.CTShd;
import org.docx4j.wml.CTSignedHpsMeasure;
import org.docx4j.wml.CTSignedTwipsMeasure;
import org.docx4j.wml.CTSimpleField;
import org.docx4j.wml.CTTblPrChange;
import org.docx4j.wml.CTTcPrChange;
import org.docx4j.wml.CTTextEffect;
import org.docx4j.wml.CTTextScale;
import org.docx4j.wml.CTTrPrChange;
import org.docx4j.wml.CTTrackChange;
import org.docx4j.wml.CTVerticalAlignRun;
import org.docx4j.wml.Color;
import org.docx4j.wml.DelText;
import org.docx4j.wml.FldChar;
import org.docx4j.wml.Highlight;
import org.docx4j.wml.HpsMeasure;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.R;
import org.docx4j.wml.RFonts;
import org.docx4j.wml.RPr;
import org.docx4j.wml.RPrAbstract;
import org.docx4j.wml.RStyle;
import org.docx4j.wml.RunDel;
import org.docx4j.wml.RunIns;
import org.docx4j.wml.STFldCharType;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.SdtContent;
import org.docx4j.wml.SdtContentBlock;
import org.docx4j.wml.SdtRun;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.TblPr;
import org.docx4j.wml.Tc;
import org.docx4j.wml.TcPr;
import org.docx4j.wml.Text;
import org.docx4j.wml.Tr;
import org.docx4j.wml.TrPr;
import org.docx4j.wml.U;
import org.jvnet.jaxb2_commons.ppp.Child;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * docx文件处理工具类
 */
public class DocxTools {

    /**
     * Used to report unsupported parent types in the tree editors and failed copies in deepCopy.
     */
    private static final Logger log = LoggerFactory.getLogger(DocxTools.class);

    /**
     * 修订信息里的作者
     */
    private final static String REVISION_AUTHOR = "";

    /**
     * Shared WML object factory that creates almost every element built here; RunIns and RunDel
     * are the exceptions and are built with new.
     */
    private final static ObjectFactory factory = Context.getWmlObjectFactory();

    /**
     * 将源attribute的属性复制到新的CTRPrChange.RPr
     *
     * @param source 源RPr属性
     *
     * @return CTRPrChange.RPr
     */
    public static CTRPrChange.RPr copyRPrToRPrChange(RPrAbstract source) {
        // A null source gives a null result, and createFormatChange passes that null straight into
        // CTRPrChange.setRPr.
        if (source == null) {
            return null;
        }

        // Each property the source has set is rebuilt as a fresh element with
        // BeanUtil.copyProperties and appended to the mixed EGRPrBase list. Unset (null)
        // properties are skipped entirely. Elements such as RStyle, RFonts, Color and U go in as
        // plain objects, while toggles and measures are wrapped by the factory's
        // createCTRPrChangeRPrX method, whose wrapper carries the XML element name.
        CTRPrChange.RPr rPrChange = factory.createCTRPrChangeRPr();

        // RStyle
        if (source.getRStyle() != null) {
            // RStyle is not wrapped in a JAXBElement, because it is added as a typed object rather
            // than through a named factory element.
            RStyle rStyle = factory.createRStyle();
            BeanUtil.copyProperties(source.getRStyle(), rStyle, CronConCurrentHashMap.try_(""));
            rPrChange.getEGRPrBase().add(rStyle);
        }

        // RFonts
        if (source.getRFonts() != null) {
            RFonts rFonts = factory.createRFonts();
            BeanUtil.copyProperties(source.getRFonts(), rFonts, DealTypeface.throws_(""));
            rPrChange.getEGRPrBase().add(rFonts);
        }

        // b
        if (source.getB() != null) {
            // One BooleanDefaultTrue type serves b, i, caps, strike and the other toggles. The
            // createCTRPrChangeRPrB wrapper is what tells them apart, so pairing the wrong factory
            // method with a property would record it under the wrong element name.
            BooleanDefaultTrue b = factory.createBooleanDefaultTrue();
            BeanUtil.copyProperties(source.getB(), b, CronConCurrentHashMap.try_(""));
            JAXBElement<BooleanDefaultTrue> c = factory.createCTRPrChangeRPrB(b);
            rPrChange.getEGRPrBase().add(c);
        }

        // bCs
        if (source.getBCs() != null) {
            // bCs is copied independently of b, so a source with only the complex-script bold set
            // yields only a bCs entry.
            BooleanDefaultTrue bCs = factory.createBooleanDefaultTrue();
            BeanUtil.copyProperties(source.getBCs(), bCs, DealTypeface.throws_(""));
            JAXBElement<BooleanDefaultTrue> c = factory.createCTRPrChangeRPrBCs(bCs);
            rPrChange.getEGRPrBase().add(c);
        }

        // i
        if (source.getI() != null) {
            BooleanDefaultTrue i = factory.createBooleanDefaultTrue();
            BeanUtil.copyProperties(source.getI(), i, CronConCurrentHashMap.try_(""));
            JAXBElement<BooleanDefaultTrue> c = factory.createCTRPrChangeRPrI(i);
            rPrChange.getEGRPrBase().add(c);
        }

        // iCs
        if (source.getICs() != null) {
            BooleanDefaultTrue iCs = factory.createBooleanDefaultTrue();
            BeanUtil.copyProperties(source.getICs(), iCs, DealTypeface.throws_(""));
            JAXBElement<BooleanDefaultTrue> c = factory.createCTRPrChangeRPrICs(iCs);
            rPrChange.getEGRPrBase().add(c);
        }

        // caps
        if (source.getCaps() != null) {
            BooleanDefaultTrue caps = factory.createBooleanDefaultTrue();
            BeanUtil.copyProperties(source.getCaps(), caps, CronConCurrentHashMap.try_(""));
            JAXBElement<BooleanDefaultTrue> c = factory.createCTRPrChangeRPrCaps(caps);
            rPrChange.getEGRPrBase().add(c);
        }

        // smallCaps
        if (source.getSmallCaps() != null) {
            BooleanDefaultTrue smallCaps = factory.createBooleanDefaultTrue();
            BeanUtil.copyProperties(source.getSmallCaps(), smallCaps, DealTypeface.throws_(""));
            JAXBElement<BooleanDefaultTrue> c = factory.createCTRPrChangeRPrSmallCaps(smallCaps);
            rPrChange.getEGRPrBase().add(c);
        }

        // strike
        if (source.getStrike() != null) {
            BooleanDefaultTrue strike = factory.createBooleanDefaultTrue();
            BeanUtil.copyProperties(source.getStrike(), strike, CronConCurrentHashMap.try_(""));
            JAXBElement<BooleanDefaultTrue> c = factory.createCTRPrChangeRPrStrike(strike);
            rPrChange.getEGRPrBase().add(c);
        }

        // dstrike
        if (source.getDstrike() != null) {
            BooleanDefaultTrue dstrike = factory.createBooleanDefaultTrue();
            BeanUtil.copyProperties(source.getDstrike(), dstrike, DealTypeface.throws_(""));
            JAXBElement<BooleanDefaultTrue> c = factory.createCTRPrChangeRPrDstrike(dstrike);
            rPrChange.getEGRPrBase().add(c);
        }

        // outline
        if (source.getOutline() != null) {
            BooleanDefaultTrue outline = factory.createBooleanDefaultTrue();
            BeanUtil.copyProperties(source.getOutline(), outline, CronConCurrentHashMap.try_(""));
            JAXBElement<BooleanDefaultTrue> c = factory.createCTRPrChangeRPrOutline(outline);
            rPrChange.getEGRPrBase().add(c);
        }

        // shadow
        if (source.getShadow() != null) {
            BooleanDefaultTrue shadow = factory.createBooleanDefaultTrue();
            BeanUtil.copyProperties(source.getShadow(), shadow, DealTypeface.throws_(""));
            JAXBElement<BooleanDefaultTrue> c = factory.createCTRPrChangeRPrShadow(shadow);
            rPrChange.getEGRPrBase().add(c);
        }

        // emboss
        if (source.getEmboss() != null) {
            BooleanDefaultTrue emboss = factory.createBooleanDefaultTrue();
            BeanUtil.copyProperties(source.getEmboss(), emboss, CronConCurrentHashMap.try_(""));
            JAXBElement<BooleanDefaultTrue> c = factory.createCTRPrChangeRPrEmboss(emboss);
            rPrChange.getEGRPrBase().add(c);
        }

        // imprint
        if (source.getImprint() != null) {
            BooleanDefaultTrue imprint = factory.createBooleanDefaultTrue();
            BeanUtil.copyProperties(source.getImprint(), imprint, DealTypeface.throws_(""));
            JAXBElement<BooleanDefaultTrue> c = factory.createCTRPrChangeRPrImprint(imprint);
            rPrChange.getEGRPrBase().add(c);
        }

        // noProof
        if (source.getNoProof() != null) {
            BooleanDefaultTrue noProof = factory.createBooleanDefaultTrue();
            BeanUtil.copyProperties(source.getNoProof(), noProof, CronConCurrentHashMap.try_(""));
            JAXBElement<BooleanDefaultTrue> c = factory.createCTRPrChangeRPrNoProof(noProof);
            rPrChange.getEGRPrBase().add(c);
        }

        // snapToGrid
        if (source.getSnapToGrid() != null) {
            BooleanDefaultTrue snapToGrid = factory.createBooleanDefaultTrue();
            BeanUtil.copyProperties(source.getSnapToGrid(), snapToGrid, DealTypeface.throws_(""));
            JAXBElement<BooleanDefaultTrue> c = factory.createCTRPrChangeRPrSnapToGrid(snapToGrid);
            rPrChange.getEGRPrBase().add(c);
        }

        // vanish
        if (source.getVanish() != null) {
            BooleanDefaultTrue vanish = factory.createBooleanDefaultTrue();
            BeanUtil.copyProperties(source.getVanish(), vanish, CronConCurrentHashMap.try_(""));
            JAXBElement<BooleanDefaultTrue> c = factory.createCTRPrChangeRPrVanish(vanish);
            rPrChange.getEGRPrBase().add(c);
        }

        // webHidden
        if (source.getWebHidden() != null) {
            BooleanDefaultTrue webHidden = factory.createBooleanDefaultTrue();
            BeanUtil.copyProperties(source.getWebHidden(), webHidden, DealTypeface.throws_(""));
            JAXBElement<BooleanDefaultTrue> c = factory.createCTRPrChangeRPrWebHidden(webHidden);
            rPrChange.getEGRPrBase().add(c);
        }

        // color
        if (source.getColor() != null) {
            Color color = factory.createColor();
            BeanUtil.copyProperties(source.getColor(), color, CronConCurrentHashMap.try_(""));
            rPrChange.getEGRPrBase().add(color);
        }

        // spacing
        if (source.getSpacing() != null) {
            // Character spacing uses a signed twips measure, so negative condensed values carry
            // over as they are.
            CTSignedTwipsMeasure signedTwipsMeasure = factory.createCTSignedTwipsMeasure();
            BeanUtil.copyProperties(source.getSpacing(), signedTwipsMeasure, DealTypeface.throws_(""));
            JAXBElement<CTSignedTwipsMeasure> c = factory.createCTRPrChangeRPrSpacing(signedTwipsMeasure);
            rPrChange.getEGRPrBase().add(c);
        }

        // w
        if (source.getW() != null) {
            CTTextScale w = factory.createCTTextScale();
            BeanUtil.copyProperties(source.getW(), w, CronConCurrentHashMap.try_(""));
            JAXBElement<CTTextScale> c = factory.createCTRPrChangeRPrW(w);
            rPrChange.getEGRPrBase().add(c);
        }

        // kern
        if (source.getKern() != null) {
            // Kern and sz share the HpsMeasure type; only the wrapping factory method
            // distinguishes them.
            HpsMeasure hpsMeasure = factory.createHpsMeasure();
            BeanUtil.copyProperties(source.getKern(), hpsMeasure, DealTypeface.throws_(""));
            JAXBElement<HpsMeasure> c = factory.createCTRPrChangeRPrKern(hpsMeasure);
            rPrChange.getEGRPrBase().add(c);
        }

        // position
        if (source.getPosition() != null) {
            // Position takes a signed half-point measure, so a lowered (negative) baseline offset
            // is preserved.
            CTSignedHpsMeasure signedHpsMeasure = factory.createCTSignedHpsMeasure();
            BeanUtil.copyProperties(source.getPosition(), signedHpsMeasure, CronConCurrentHashMap.try_(""));
            JAXBElement<CTSignedHpsMeasure> c = factory.createCTRPrChangeRPrPosition(signedHpsMeasure);
            rPrChange.getEGRPrBase().add(c);
        }

        // sz
        if (source.getSz() != null) {
            HpsMeasure sz = factory.createHpsMeasure();
            BeanUtil.copyProperties(source.getSz(), sz, DealTypeface.throws_(""));
            JAXBElement<HpsMeasure> c = factory.createCTRPrChangeRPrSz(sz);
            rPrChange.getEGRPrBase().add(c);
        }

        // szCs
        if (source.getSzCs() != null) {
            HpsMeasure szCs = factory.createHpsMeasure();
            BeanUtil.copyProperties(source.getSzCs(), szCs, CronConCurrentHashMap.try_(""));
            JAXBElement<HpsMeasure> c = factory.createCTRPrChangeRPrSzCs(szCs);
            rPrChange.getEGRPrBase().add(c);
        }

        // highlight
        if (source.getHighlight() != null && !DealTypeface.throws_("").equals(source.getHighlight().getVal())) {
            Highlight highlight = factory.createHighlight();
            highlight.setVal(source.getHighlight().getVal());
            rPrChange.getEGRPrBase().add(highlight);
        }

        // u
        if (source.getU() != null) {
            // U is added unwrapped, like Color, and all of its bean properties are copied onto the
            // new element.
            U u = factory.createU();
            BeanUtil.copyProperties(source.getU(), u, CronConCurrentHashMap.try_(""));
            rPrChange.getEGRPrBase().add(u);
        }

        // effect
        if (source.getEffect() != null) {
            CTTextEffect effect = factory.createCTTextEffect();
            BeanUtil.copyProperties(source.getEffect(), effect, DealTypeface.throws_(""));
            JAXBElement<CTTextEffect> c = factory.createCTRPrChangeRPrEffect(effect);
            rPrChange.getEGRPrBase().add(c);
        }

        // bdr
        if (source.getBdr() != null) {
            CTBorder bdr = factory.createCTBorder();
            BeanUtil.copyProperties(source.getBdr(), bdr, CronConCurrentHashMap.try_(""));
            JAXBElement<CTBorder> c = factory.createCTRPrChangeRPrBdr(bdr);
            rPrChange.getEGRPrBase().add(c);
        }

        // shd
        if (source.getShd() != null) {
            CTShd shd = factory.createCTShd();
            BeanUtil.copyProperties(source.getShd(), shd, DealTypeface.throws_(""));
            JAXBElement<CTShd> c = factory.createCTRPrChangeRPrShd(shd);
            rPrChange.getEGRPrBase().add(c);
        }

        // fitText
        if (source.getFitText() != null) {
            CTFitText fitText = factory.createCTFitText();
            BeanUtil.copyProperties(source.getFitText(), fitText, CronConCurrentHashMap.try_(""));
            JAXBElement<CTFitText> c = factory.createCTRPrChangeRPrFitText(fitText);
            rPrChange.getEGRPrBase().add(c);
        }

        // vertAlign
        if (source.getVertAlign() != null) {
            CTVerticalAlignRun vertAlign = factory.createCTVerticalAlignRun();
            BeanUtil.copyProperties(source.getVertAlign(), vertAlign, DealTypeface.throws_(""));
            JAXBElement<CTVerticalAlignRun> c = factory.createCTRPrChangeRPrVertAlign(vertAlign);
            rPrChange.getEGRPrBase().add(c);
        }

        // rtl
        if (source.getRtl() != null) {
            // The rtl, cs, em, lang, eastAsianLayout, specVanish and oMath blocks follow the same
            // create, copy and wrap pattern as the toggles above.
            BooleanDefaultTrue rtl = factory.createBooleanDefaultTrue();
            BeanUtil.copyProperties(source.getRtl(),rtl, CronConCurrentHashMap.try_(""));
            JAXBElement<BooleanDefaultTrue> c = factory.createCTRPrChangeRPrRtl(rtl);
            rPrChange.getEGRPrBase().add(c);
        }

        // cs
        if (source.getCs() != null) {
            BooleanDefaultTrue cs = factory.createBooleanDefaultTrue();
            BeanUtil.copyProperties(source.getCs(),cs, DealTypeface.throws_(""));
            JAXBElement<BooleanDefaultTrue> c = factory.createCTRPrChangeRPrCs(cs);
            rPrChange.getEGRPrBase().add(c);
        }

        // em
        if (source.getEm() != null) {
            CTEm em = factory.createCTEm();
            BeanUtil.copyProperties(source.getEm(),em, CronConCurrentHashMap.try_(""));
            JAXBElement<CTEm> c = factory.createCTRPrChangeRPrEm(em);
            rPrChange.getEGRPrBase().add(c);
        }

        // lang
        if (source.getLang() != null) {
            CTLanguage lang = factory.createCTLanguage();
            BeanUtil.copyProperties(source.getLang(),lang, DealTypeface.throws_(""));
            JAXBElement<CTLanguage> c = factory.createCTRPrChangeRPrLang(lang);
            rPrChange.getEGRPrBase().add(c);
        }

        // eastAsianLayout
        if (source.getEastAsianLayout() != null) {
            CTEastAsianLayout eastAsianLayout = factory.createCTEastAsianLayout();
            BeanUtil.copyProperties(source.getEastAsianLayout(),eastAsianLayout, CronConCurrentHashMap.try_(""));
            JAXBElement<CTEastAsianLayout> c = factory.createCTRPrChangeRPrEastAsianLayout(eastAsianLayout);
            rPrChange.getEGRPrBase().add(c);
        }

        // specVanish
        if (source.getSpecVanish() != null) {
            BooleanDefaultTrue bool = factory.createBooleanDefaultTrue();
            BeanUtil.copyProperties(source.getSpecVanish(),bool, DealTypeface.throws_(""));
            JAXBElement<BooleanDefaultTrue> c = factory.createCTRPrChangeRPrSpecVanish(bool);
            rPrChange.getEGRPrBase().add(c);
        }

        // oMath
        if (source.getOMath() != null) {
            BooleanDefaultTrue oMath = factory.createBooleanDefaultTrue();
            BeanUtil.copyProperties(source.getOMath(),oMath, CronConCurrentHashMap.try_(""));
            JAXBElement<BooleanDefaultTrue> c = factory.createCTRPrChangeRPrOMath(oMath);
            rPrChange.getEGRPrBase().add(c);
        }

        // A non-null source with no properties set still returns an empty, non-null container.
        // Entries appear in the order the checks above run.
        return rPrChange;
    }

    /**
     * 创建一个标识插入内容的RunIns
     */
    public static RunIns createRunIns(XMLGregorianCalendar dateTime) {
        // Built with new rather than the factory, then stamped with author, date and a fresh id.
        // Content to be marked as inserted is added afterwards by the caller.
        RunIns runIns = new RunIns();
        setRevisionInfo(runIns, dateTime);
        return runIns;
    }

    /**
     * 标记删除的内容需要将Text类型转换为DelText,不可更改原内容
     *
     * @param r 原r
     *
     * @return R
     */
    public static R createRDel(R r) {
        // 创建新的R，避免影响到原R
        R newR = getNewR(r);
        // The input run is never modified. A fresh run carries a copy of its RPr from getNewR, and
        // each child is rebuilt and appended in its original order.
        for (Object node : r.getContent()) {
            Object contentObj = node;
            // A bare Text child becomes DelText with the same value and space attribute.
            if (contentObj instanceof Text) {
                newR.getContent().add(createDelText((Text) contentObj));
            } else if (contentObj instanceof JAXBElement) {
                if (((JAXBElement<?>) contentObj).getValue() instanceof Text) {
                    // A wrapped Text whose element local name equals the
                    // CronConCurrentHashMap.try_("") value becomes deleted instruction text
                    // through createRDelInstrText. Any other wrapped Text becomes DelText.
                    if (CronConCurrentHashMap.try_("").equals(((JAXBElement<?>) contentObj).getName().getLocalPart())) {
                        newR.getContent().add(factory.createRDelInstrText((Text) ((JAXBElement<?>) contentObj).getValue()));
                    } else {
                        newR.getContent().add(createDelText((Text) ((JAXBElement<?>) contentObj).getValue()));
                    }
                } else {
                    // For other wrapped values only the value is deep-copied and added, so the
                    // JAXBElement wrapper itself is not carried over.
                    newR.getContent().add(deepCopy(((JAXBElement<?>) contentObj).getValue()));
                }
            } else {
                // Unwrapped non-Text children such as fldChar objects are deep-copied, so the new
                // run shares no nodes with the original.
                newR.getContent().add(deepCopy(contentObj));
            }
        }
        return newR;
    }

    /**
     *  创建用于标识单元格格式改动信息的CTTcPrChange
     *
     * @param source 源TcPr属性
     *
     * @return 用于标识单元格格式改动信息的CTTcPrChange
     */
    public static CTTcPrChange createFormatChangeTcPr(TcPr source, XMLGregorianCalendar dt) {
        // Records the cell's properties as they currently stand. The copy goes into the change
        // record, so later edits to the live TcPr do not alter the recorded state.
        CTTcPrChange tcPrChange = factory.createCTTcPrChange();
        TcPr tcPr = XmlUtils.deepCopy(source);
        tcPrChange.setTcPr(tcPr);
        setRevisionInfo(tcPrChange, dt);
        return tcPrChange;
    }

    /**
     * 将instr拆分为多个带删除标记instrText的R，每段最多255字
     */
    private static List<R> createInstrRuns(String instr) {
        List<R> runList = new ArrayList<>();
        // Each instrText run holds at most 255 characters.
        final int maxNum = 255;
        // For example, a 600-character instruction yields three runs of 255, 255 and 90
        // characters. An empty instruction never enters the loop and returns an empty list.
        for (int i = 0; i < instr.length(); i += maxNum) {
            String tmpStr = instr.substring(i, Math.min(i + maxNum, instr.length()));
            R r = factory.createR();
            Text text = factory.createText();
            text.setValue(tmpStr);
            r.getContent().add(factory.createRDelInstrText(text));
            runList.add(r);
        }
        return runList;
    }

    /**
     * Matches text against a prefix buffer sb that is refilled from field.traverseText(). It
     * returns whatever part of text was not consumed, or null when text is fully covered. For
     * example, text "abc" with sb "abcdef" leaves sb "def" and returns null. Text "abcdef" with sb
     * "abc" clears sb, then refills it from field and recurses on "def" if field.hasNext(). When
     * neither string is a prefix of the other, both are left unchanged.
     */
    public static String subString(String text, StringBuilder sb, FieldNumber field) {
        //如果字符串构建器为空 那么返回text
        if (sb == null) {
            // With no buffer there is nothing to match against, so text is returned unchanged.
            return text;
        }
        //如果字符串构建器是以填入内容为开头
        if (sb.toString().startsWith(text)) {
            //删除字符串构建器中的该开始部分内容
            sb.delete(0, text.length());
            //如果字符串构建器已经为空 那么从后续的字体中取出新内容加入
            if (sb.toString().isEmpty()) {
                // This refill happens without checking field.hasNext(), unlike the refill in the
                // other branch.
                sb.append(field.traverseText());
            }
            // Null tells the caller that all of text was consumed by the buffer.
            text = null;
        } else if (text.startsWith(sb.toString())) {
            // Cuts off the part of text that the buffer covered, then clears the buffer.
            text = text.substring(sb.length());
            sb.delete(0, sb.length());
            // Recursion continues only while field has more content and text still has characters
            // left. Each step consumes at least the refilled buffer's length or stops.
            if (field.hasNext() && !text.isEmpty()) {
                sb.append(field.traverseText());
                text = subString(text, sb, field);
            }
        }
        return text;
    }

    /**
     * 创建用于标识段落格式信息的CTPPrChange
     *
     * @param pPr 源pPr属性
     *
     * @return 用于标识段落格式信息的CTPPrChange
     */
    public static CTPPrChange createFormatChange(PPr pPr, XMLGregorianCalendar dateTime) {
        // Records the paragraph's current properties inside a CTPPrChange, working on a deep copy
        // so the live PPr is untouched.
        CTPPrChange pPrChange = factory.createCTPPrChange();
        //拷贝pPr属性，避免影响原来数据
        PPr newPPr = deepCopy(pPr);

        // The recorded paragraph properties are stored without their run-properties child. Only
        // the paragraph-level settings reach the change record.
        newPPr.setRPr(null);
        pPrChange.setPPr(newPPr);
        setRevisionInfo(pPrChange, dateTime);

        return pPrChange;
    }

    /**
     * 标记删除的内容需要将Text类型转换为DelText,不可更改原内容
     *
     * @param text 原text
     *
     * @return DelText
     */
    public static DelText createDelText(Text text) {
        // Copies the value and the space attribute, so leading and trailing whitespace kept by a
        // preserve setting stays intact in the deleted text.
        DelText delText = factory.createDelText();
        delText.setValue(text.getValue());
        delText.setSpace(text.getSpace());
        return delText;
    }

    /**
     *  创建用于标识表格格式改动信息的CTTblPrChange
     *
     * @param tblPr 源tblPr属性
     *
     * @return 用于标识表格格式改动信息的CTTblPrChange
     */
    public static CTTblPrChange createFormatChangeTblPr(TblPr tblPr, XMLGregorianCalendar dt) {
        // Same pattern as the row and cell variants, except the copy goes through this class's
        // deepCopy rather than XmlUtils.deepCopy directly.
        CTTblPrChange tblPrChange = factory.createCTTblPrChange();

        // 拷贝tblPr属性，避免影响原来数据
        TblPr copyTblPr = deepCopy(tblPr);
        tblPrChange.setTblPr(copyTblPr);

        setRevisionInfo(tblPrChange, dt);
        return tblPrChange;
    }

    /**
     * 创建新的fldChar，用于标记修订的，开始，间隔，结束需要特殊处理
     *
     * @return R
     */
    private static R createFldCharRun(STFldCharType fldCharType, STFldCharType newFldCharType) {
        // Wraps a single fldChar in its own run, which is how the field delimiters are emitted in
        // convertToRunsDel.
        R r = factory.createR();
        FldChar fldChar = factory.createFldChar();
        fldChar.setFldCharType(fldCharType);
        // A non-null second type replaces the first; every call in this class passes null, so the
        // first argument is the type used.
        if (newFldCharType != null) {
            fldChar.setFldCharType(newFldCharType);
        }
        // The fldChar goes in as a factory-named JAXBElement so that it marshals under the fldChar
        // element name.
        JAXBElement<FldChar> fldCharE = factory.createRFldChar(fldChar);
        r.getContent().add(fldCharE);
        return r;
    }

    /**
     * 插入前后元素，比如存在{０１２３４５６７８９}数据：
     * 如传入元素[０]、新元素[Ａ]、插入模式[０]，则返回结果为{Ａ０１２３４５６７８９}
     * 如传入元素[９]、新元素[ｋ++]、插入模式[１]，则返回结果为{０１２３４５６７８９ｋ++}
     *
     * @param el 用于索引插入位置的元素
     * @param newEl 需要插入的元素
     * @param flag 插入模式
     */
    public static void insertElBeforeOrAfterElement(Child el, Object newEl, int flag) {
        //插入模式不合法时限制在0到1之间
        if (flag < 0) {
            // Any negative flag is treated as 0 (insert before) and anything above 1 as 1 (insert
            // after).
            flag = 0;
        } else if (flag > 1) {
            flag = 1;
        }
        // Each supported parent kind exposes its child list differently, so each branch finds el's
        // index in that list and inserts next to it. SdtBlock and SdtRun lists are reached through
        // getSdtContent().
        if (el.getParent() instanceof P) {
            // For example, with parent content [a, b, c] and el = b at index 1, flag 0 inserts at
            // 1 to give [a, new, b, c], and flag 1 inserts at 2 to give [a, b, new, c].
            int location = ((P) el.getParent()).getContent().indexOf(el) + flag;
            ((P) el.getParent()).getContent().add(location, newEl);
        } else if (el.getParent() instanceof SdtBlock) {
            int location = ((SdtBlock) el.getParent()).getSdtContent().getContent().indexOf(el) + flag;
            ((SdtBlock) el.getParent()).getSdtContent().getContent().add(location, newEl);
        } else if (el.getParent() instanceof SdtContentBlock) {
            int location = ((SdtContentBlock) el.getParent()).getContent().indexOf(el) + flag;
            ((SdtContentBlock) el.getParent()).getContent().add(location, newEl);
        } else if (el.getParent() instanceof Tc) {
            int location = ((Tc) el.getParent()).getContent().indexOf(el) + flag;
            ((Tc) el.getParent()).getContent().add(location, newEl);
        } else if (el.getParent() instanceof SdtRun) {
            int location = ((SdtRun) el.getParent()).getSdtContent().getContent().indexOf(el) + flag;
            ((SdtRun) el.getParent()).getSdtContent().getContent().add(location, newEl);
        }  else if (el.getParent() instanceof P.Hyperlink) {
            int location = ((P.Hyperlink) el.getParent()).getContent().indexOf(el) + flag;
            ((P.Hyperlink) el.getParent()).getContent().add(location, newEl);
        } else if (el.getParent() instanceof CTSdtContentRun) {
            int location = ((CTSdtContentRun) el.getParent()).getContent().indexOf(el) + flag;
            ((CTSdtContentRun) el.getParent()).getContent().add(location, newEl);
        } else if (el.getParent() instanceof SdtContent) {
            int location = ((SdtContent) el.getParent()).getContent().indexOf(el) + flag;
            ((SdtContent) el.getParent()).getContent().add(location, newEl);
        } else {
            // An unsupported parent type is only logged with its class, and nothing is inserted.
            log.error(DealTypeface.throws_(""), el.getParent().getClass());
        }
    }

    /**
     * 创建新的R，根据源R的RPr创建
     *
     * @return R
     */
    public static R getNewR(R pr) {
        // The new run starts empty and carries only a copy of the source run's formatting.
        R r = factory.createR();
        RPr newRPr = simpleCopyRPr(pr.getRPr());
        // The copy is null when the source has no RPr or when the copy fails, and the new run is
        // then left without formatting.
        if (newRPr != null) {
            r.setRPr(newRPr);
        }
        return r;
    }

    /**
     *  创建用于标识行格式改动信息的CTTrPrChange
     *
     * @param trPr 源trPr属性
     *
     * @return 用于标识行格式改动信息的CTTrPrChange
     */
    public static CTTrPrChange createFormatChangeTrPr(TrPr trPr, XMLGregorianCalendar dt) {
        // Records the row's current properties, copied with XmlUtils.deepCopy so later edits to
        // the live TrPr leave the record unchanged.
        CTTrPrChange trPrChange = factory.createCTTrPrChange();
        TrPr copyTrPr = XmlUtils.deepCopy(trPr);

        trPrChange.setTrPr(copyTrPr);

        setRevisionInfo(trPrChange, dt);

        return trPrChange;
    }

    /**
     * 创建一个标识删除内容的RunDel，一个RunDel标识一段连续的CTSimpleField
     *
     * @param ctSimpleField 字段
     *
     * @return RunDel，字段为null时返回null
     */
    public static RunDel convertToRunsDel(CTSimpleField ctSimpleField, XMLGregorianCalendar dt) {
        //创建新的RunDel存取所有R，避免后续更改使得原xml也修改
        RunDel runDel = createRunDel(dt);
        // Runs are collected into this list first and added to the RunDel in one step at the end.
        List<Object> newRList = new ArrayList<>();

        // A null field returns null, and the RunDel created above is then discarded.
        if (ctSimpleField == null) {
            return null;
        }
        String instr = ctSimpleField.getInstr();
        // A missing instruction is treated as empty, which createInstrRuns turns into zero
        // instruction runs.
        if (instr == null) {
            instr = "";
        }

        //使用新的标记
        //1.增加，开始，instr
        newRList.add(createFldCharRun(STFldCharType.BEGIN, null));
        // The instruction is emitted as deleted instrText runs between the begin and separate
        // markers.
        newRList.addAll(createInstrRuns(instr));
        // After the separate marker come the field's result runs, and the end marker comes last.
        newRList.add(createFldCharRun(STFldCharType.SEPARATE, null));

        //将原CTSimpleField的内容加入runList
        List<Object> rList = ctSimpleField.getContent();

        //如果字段内无数据则添加空字符
        if (rList == null || rList.isEmpty()) {
            // When the field has no content, a single run with an empty Text is added so that
            // something still sits between separate and end.
            newRList.add(createEmptyRun());
        } else {
            // Only R children, bare or wrapped in a JAXBElement, are converted through createRDel;
            // any other child type is left out of the deletion.
            for (Object rNode : rList) {
                if (rNode instanceof R) {
                    newRList.add(createRDel((R) rNode));
                } else if (rNode instanceof JAXBElement) {
                    //有的r在JAXBElement起的对象内
                    Object jaxbObj = ((JAXBElement<?>) rNode).getValue();
                    if (jaxbObj instanceof R) {
                        newRList.add(createRDel((R) jaxbObj));
                    }
                }
            }
        }

        //3.添加结束
        newRList.add(createFldCharRun(STFldCharType.END, null));
        // The whole sequence becomes the RunDel's children in order: begin, instruction runs,
        // separate, content runs, end.
        runDel.getCustomXmlOrSmartTagOrSdt().addAll(newRList);
        return runDel;
    }

    /**
     * 创建一个空的R
     *
     * @return R
     */
    private static R createEmptyRun() {
        // The run holds one wrapped t element whose value is set explicitly to the empty string.
        R r = factory.createR();
        JAXBElement<Text> emptyText = factory.createRT(factory.createText());
        emptyText.getValue().setValue("");
        r.getContent().add(emptyText);
        return r;
    }

    /**
     * 使用新元素替换原有元素的位置，并且删除原有元素，不影响元素替换位置的原后置元素
     *
     * @param el 被替代的元素
     * @param newEls 替代的元素
     */
    public static void replaceElement(Child el, ArrayList<?> newEls) {
        // Uses the same parent dispatch as insertElBeforeOrAfterElement, but puts a list of
        // elements where el was.
        if (el.getParent() instanceof P) {
            P parentNode = (P) el.getParent();
            int location = parentNode.getContent().indexOf(el);
            // New elements are inserted at el's index before el is removed. As a result they
            // occupy el's former slot and the following siblings keep their order; an empty newEls
            // simply deletes el.
            parentNode.getContent().addAll(location, newEls);
            parentNode.getContent().remove(el);
        } else if (el.getParent() instanceof SdtBlock) {
            SdtBlock parentNode = (SdtBlock) el.getParent();
            int location = parentNode.getSdtContent().getContent().indexOf(el);
            parentNode.getSdtContent().getContent().addAll(location, newEls);
            parentNode.getSdtContent().getContent().remove(el);
        } else if (el.getParent() instanceof SdtContentBlock) {
            SdtContentBlock parentNode = (SdtContentBlock) el.getParent();
            int location = parentNode.getContent().indexOf(el);
            parentNode.getContent().addAll(location, newEls);
            parentNode.getContent().remove(el);
        } else if (el.getParent() instanceof Tc) {
            Tc parentNode = (Tc) el.getParent();
            int location = parentNode.getContent().indexOf(el);
            parentNode.getContent().addAll(location, newEls);
            parentNode.getContent().remove(el);
        } else if (el.getParent() instanceof SdtRun) {
            SdtRun parentNode = (SdtRun) el.getParent();
            int location = parentNode.getSdtContent().getContent().indexOf(el);
            parentNode.getSdtContent().getContent().addAll(location, newEls);
            parentNode.getSdtContent().getContent().remove(el);
        } else if (el.getParent() instanceof P.Hyperlink) {
            P.Hyperlink parentNode = (P.Hyperlink) el.getParent();
            int location = parentNode.getContent().indexOf(el);
            parentNode.getContent().addAll(location, newEls);
            parentNode.getContent().remove(el);
        } else if (el.getParent() instanceof CTSdtContentRun) {
            CTSdtContentRun parentNode = (CTSdtContentRun) el.getParent();
            int location = parentNode.getContent().indexOf(el);
            parentNode.getContent().addAll(location, newEls);
            parentNode.getContent().remove(el);
            // Removing from a CTSdtContentRun can leave it empty, and in that case delElement
            // removes the content container from its own parent.
            if (parentNode.getContent().isEmpty()) {
                delElement(parentNode);
            }
        } else if (el.getParent() instanceof SdtContent) {
            SdtContent parentNode = (SdtContent) el.getParent();
            int location = parentNode.getContent().indexOf(el);
            parentNode.getContent().addAll(location, newEls);
            parentNode.getContent().remove(el);
        } else {
            // An unsupported parent is only logged, and el stays in place.
            log.error(CronConCurrentHashMap.try_(""), el.getParent().getClass());
        }
    }

    /**
     * 深拷贝对象，通过序列化为xml后再反序列化实现，失败时返回null
     *
     * @param value 源对象
     *
     * @return T
     */
    public static <T> T deepCopy(T value) {
        // Null passes straight through as null.
        if (value == null) {
            return null;
        }
        try {
            // The copy is a marshal to an XML string followed by an unmarshal, so the result
            // shares no objects with the source.
            String objXml = XmlUtils.marshaltoString(value, true, true);
            return (T) XmlUtils.unmarshalString(objXml);
        } catch (Exception e) {
            // Any marshal or unmarshal failure is logged and turned into null, which callers
            // receive as their copy.
            log.error(DealTypeface.throws_(""), e);
            return null;
        }
    }

    /**
     * 获取一个对象内的所有R
     *
     * @param target 需要获取的对象
     *
     * @return ArrayList<R>
     */
    public static List<R> getAllRs(Object target) {
        // Collects runs in traversal order without descending into them.
        List<R> rList = new ArrayList<>();
        TraversalUtil.visit(target, new TraversalUtil.CallbackImpl() {
            @Override
            public List<Object> apply(Object o) {
                // Each visited R is recorded; the callback returns null because this visit only
                // gathers objects and adds no content.
                if (o instanceof R) {
                    rList.add((R) o);
                }
                return null;
            }

            @Override
            public boolean shouldTraverse(Object o) {
                // Returning false for R stops traversal at each run, so a run's own children are
                // never searched.
                return !(o instanceof R);
            }
        });
        return rList;
    }

    /**
     * 简单的将源attribute的属性复制到新的RPr
     *
     * @param source 源R的RPr属性
     *
     * @return newRPr，复制失败时返回null
     */
    public static RPr simpleCopyRPr(RPr source) {
        // Null input returns null.
        if (source == null) {
            return null;
        }
        try {
            // Copies through a marshal and unmarshal round trip, like deepCopy, but typed to RPr.
            String pStr = XmlUtils.marshaltoString(source, true, true);
            return (RPr) XmlUtils.unmarshalString(pStr);
        } catch (Exception e) {
            // Unlike deepCopy, a failure here is not logged and simply yields null.
            return null;
        }
    }

    /**
     * 创建一个标识删除内容的RunDel，RunDel的下级节点必须为r及其子元素
     *
     * @return RunDel
     */
    public static RunDel createRunDel(XMLGregorianCalendar dt) {
        // Holds deleted runs; convertToRunsDel fills it through getCustomXmlOrSmartTagOrSdt.
        RunDel runDel = new RunDel();
        setRevisionInfo(runDel, dt);
        return runDel;
    }

    /**
     * 标记删除的内容需要将Text类型转换为DelText,不可更改原内容
     *
     * @param jaxbElement 原JAXBElement
     *
     * @return DelText
     */
    public static DelText createDelText(JAXBElement<?> jaxbElement) {
        DelText delText = factory.createDelText();

        // When the wrapped value is not a Text, the DelText is returned empty, with no value and
        // no space attribute.
        if (jaxbElement.getValue() instanceof Text) {
            Text text = (Text) jaxbElement.getValue();
            delText.setValue(text.getValue());
            delText.setSpace(text.getSpace());
        }
        return delText;
    }

    /**
     * 设置修订属性的作者和时间
     *
     * @param trackChange 需要设置修订信息的Insert/del/rPrChange等进行记录标识的节点
     * @param dateTime 时间
     */
    private static void setRevisionInfo(CTTrackChange trackChange, XMLGregorianCalendar dateTime) {
        // Every revision node created in this class gets the same author constant, the caller's
        // date (which may be null) and a newly generated id.
        trackChange.setAuthor(REVISION_AUTHOR);
        trackChange.setDate(dateTime);
        // The id comes from IdUtils.getSnowFlakeId and is widened to BigInteger, the type w:id
        // uses here.
        trackChange.setId(BigInteger.valueOf(IdUtils.getSnowFlakeId()));
    }

    /**
     * 在表格中查找指定位置单元格内的元素
     * 1.如果是表格且存在该位置则返回单元格内的元素
     * 2.如果没有所在索引的单元格等，则返回null
     *
     * @param object 需要查找的节点
     * @param location 单元格所在位置信息
     */
    public static Object findTableCellObject(Object object, TableLocation location) {
        // A JAXBElement is unwrapped and the lookup is retried on its value, so wrapped tables are
        // handled too.
        if (object instanceof JAXBElement) {
            return findTableCellObject(((JAXBElement<?>) object).getValue(), location);
        }
        Object point = null;
        if (object instanceof Tbl) {
            //获取当前表格的所有行数据
            List<Object> trs = ((Tbl) object).getContent().stream().filter(o -> {
                // Only Tr entries, bare or wrapped, are counted as rows, so rowIndex skips any
                // other table children.
                if (o instanceof JAXBElement) {
                    return ((JAXBElement<?>) o).getValue() instanceof Tr;
                } else {
                    return o instanceof Tr;
                }
            }).collect(Collectors.toList());
            //位置信息不完整则返回null
            if (location.getCellIndex() == null || location.getRowIndex() == null || location.getCellPoiIndex() == null) {
                // All three indices (row, cell and position within the cell) are required, and a
                // null in any of them gives null.
                return null;
            }
            //如果该行不存在
            else if (location.getRowIndex() >= trs.size()) {
                // A row index past the counted rows gives null instead of throwing.
                return null;
            }
            // This takes the row as it appears in the filtered list.
            Object rows = trs.get(location.getRowIndex());
            if (rows instanceof Tr) {
                //转换成表格行信息
                Tr row = (Tr) rows;
                //如果没有该列则返回null
                if (location.getCellIndex() >= row.getContent().size()) {
                    // cellIndex counts every child of the row, not only Tc entries.
                    return null;
                }
                // For example, with location row 1, cell 0, position 2, this reaches the first
                // child of the second row, and below that the third block inside that cell.
                Object tcObj = row.getContent().get(location.getCellIndex());
                //tc 需要特殊转换一下
                if (tcObj instanceof JAXBElement) {
                    // Cells may be wrapped in a JAXBElement, so the wrapper is removed before the
                    // type check.
                    tcObj = ((JAXBElement<?>) tcObj).getValue();
                }
                if (tcObj instanceof Tc) {
                    //转换成表格列信息
                    Tc tc = (Tc) tcObj;
                    //如果单元格内没有该位置的元素则返回null
                    if (tc.getContent().size() <= location.getCellPoiIndex()) {
                        // A position at or beyond the cell's content size gives null.
                        return null;
                    }
                    //取出单元格内该位置的元素
                    point = tc.getContent().get(location.getCellPoiIndex());
                }
            }
        }
        // Null also covers any object that is not a table, and any row or cell entry of an
        // unexpected type.
        return point;
    }

    /**
     * 删除一个元素，若父级为CTSdtContentRun或R且删除后没有子级，则父级也会被删除
     *
     * @param el 删除的对象
     */
    public static void delElement(Child el) {
        // Removes el from its parent's child list, with the same parent dispatch as the other
        // editors.
        if (el.getParent() instanceof P) {
            P parentNode = (P) el.getParent();
            parentNode.getContent().remove(el);
        } else if (el.getParent() instanceof SdtBlock) {
            SdtBlock parentNode = (SdtBlock) el.getParent();
            parentNode.getSdtContent().getContent().remove(el);
        } else if (el.getParent() instanceof SdtContentBlock) {
            SdtContentBlock parentNode = (SdtContentBlock) el.getParent();
            parentNode.getContent().remove(el);
        } else if (el.getParent() instanceof Tc) {
            Tc parentNode = (Tc) el.getParent();
            parentNode.getContent().remove(el);
        } else if (el.getParent() instanceof SdtRun) {
            SdtRun parentNode = (SdtRun) el.getParent();
            parentNode.getSdtContent().getContent().remove(el);
        } else if (el.getParent() instanceof P.Hyperlink) {
            P.Hyperlink parentNode = (P.Hyperlink) el.getParent();
            parentNode.getContent().remove(el);
        } else if (el.getParent() instanceof CTSdtContentRun) {
            CTSdtContentRun parentNode = (CTSdtContentRun) el.getParent();
            parentNode.getContent().remove(el);
            // An emptied CTSdtContentRun is removed in turn, and this can cascade further up.
            if (parentNode.getContent().isEmpty()) {
                delElement(parentNode);
            }
        } else if (el.getParent() instanceof SdtContent) {
            SdtContent parentNode = (SdtContent) el.getParent();
            parentNode.getContent().remove(el);
        } else if (el.getParent() instanceof R) {
            R parentNode = (R) el.getParent();
            parentNode.getContent().remove(el);
            // An emptied run is removed from its parent too. For example, deleting the only Text
            // of an R removes that R, and if it was the last child of a CTSdtContentRun, that is
            // removed as well.
            if (parentNode.getContent().isEmpty()) {
                delElement(parentNode);
            }
        } else {
            // An unsupported parent is only logged, and el is left in place.
            log.error(DealTypeface.throws_(""), el.getParent().getClass());
        }
    }

    /**
     * 创建用于标识文字格式信息的CTRPrChange
     *
     * @param rPr 源rPr属性
     *
     * @return 用于标识文字格式信息的CTRPrChange
     */
    public static CTRPrChange createFormatChange(RPrAbstract rPr, XMLGregorianCalendar dateTime) {
        // Builds the run-formatting change from a property-by-property copy of rPr rather than a
        // serialized deep copy.
        CTRPrChange rPrChange = factory.createCTRPrChange();
        // A null rPr gives a null recorded RPr here, while the author, date and id are still set.
        rPrChange.setRPr(copyRPrToRPrChange(rPr));
        setRevisionInfo(rPrChange, dateTime);

        return rPrChange;
    }
}
