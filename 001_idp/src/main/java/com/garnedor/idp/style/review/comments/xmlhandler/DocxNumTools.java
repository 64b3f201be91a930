/*
 * Edits the numbering definitions of a docx held by a DocxParser so that lists can restart at 1 or
 * take a new format. A num entry is cloned by marshalling it to XML with the docx4j JAXB context
 * and unmarshalling it back. The clone gets a fresh id from the parser and a level override that
 * starts the chosen level at 1. Other methods build a new abstractNum, either as a deep copy of an
 * existing one or from a numbering string, link it to a new num, and report the new ids as a
 * ListNumPr. Each public method that takes a DocxParser reads its numbering part first and returns
 * 0, null, false or nothing when the document has none.
 */
package com.garnedor.idp.style.review.comments.xmlhandler;

import com.garnedor.idp.common.enums.docx.NumFmtEnum;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.DocxParser;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.review.comments.entity.ListNumPr;
import com.garnedor.idp.style.review.correct.docx4j.util.TextUtil;
import com.garnedor.idp.style.review.review.extract.util.DealListType;
import com.garnedor.idp.style.util.ExportFileUtil;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.docx4j.jaxb.Context;
import org.docx4j.wml.Lvl;
import org.docx4j.wml.NumberFormat;
import org.docx4j.wml.Numbering;
import org.docx4j.wml.ObjectFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * docx的Num工具类
 *
 */
public class DocxNumTools {

    private static final Logger log = LoggerFactory.getLogger(DocxNumTools.class);

    /**
     * One static docx4j WML factory, shared by all calls, builds every new override, start, level,
     * num and abstractNum element.
     */
    private static ObjectFactory factory = Context.getWmlObjectFactory();

    /**
     * 将字符串解析为 Java 对象
     */
    private static Object parseXml(String xml) throws Exception {
        // Uses the global docx4j JAXB context, so the string must be WML that this context can
        // bind. Callers cast the result, so an unexpected root element shows up as a
        // ClassCastException, which their catch blocks also handle.
        Unmarshaller u = Context.jc.createUnmarshaller();
        Object o = u.unmarshal(new StringReader(xml));
        return o;
    }

    /**
     * 创建一个新的Num，并尝试在startOverride的ilvl等级设置为1
     *
     * @param numId            原numId
     * @param startOverrideIlvl 需要从1开始编号的层级
     * @return 返回新的numId
     */
    public static int createNewNum(int numId, int startOverrideIlvl, DocxParser docx) {
        // Returns 0 as the "no new num" result in every failure case: no numbering part, an
        // unknown numId, or a failed copy.
        Numbering numberingPart = docx.getNumbering();
        if (numberingPart == null) {
            //没有numbering,但是存在自动编号的情况我们暂时不考虑
            return 0;
        }
        Numbering.Num numNode = findNumById(numberingPart, BigInteger.valueOf(numId));
        if (numNode == null) {
            return 0;
        }
        int newId = docx.getNextNumId();

        // Cloning through an XML round trip means the new num shares no objects with the original,
        // so editing the overrides below leaves the source num unchanged.
        Numbering.Num newNumNode = copyNum(numNode);
        if (newNumNode == null) {
            return 0;
        }
        newNumNode.setNumId(BigInteger.valueOf(newId));

        List<Numbering.Num.LvlOverride> lvlOverride = newNumNode.getLvlOverride();
        // With no overrides, exactly one is created. For example, startOverrideIlvl 2 gives an
        // override for level 2 with start value 1, so that level of the new list counts from 1.
        if (lvlOverride == null || lvlOverride.isEmpty()) {
            Numbering.Num.LvlOverride lvlOverride1 = new Numbering.Num.LvlOverride();
            lvlOverride1.setStartOverride(factory.createNumberingNumLvlOverrideStartOverride());
            lvlOverride1.getStartOverride().setVal(BigInteger.ONE);
            lvlOverride1.setIlvl(BigInteger.valueOf(startOverrideIlvl));
            newNumNode.getLvlOverride().add(lvlOverride1);
        } else {
            // Only the first override for the requested level is used. Every existing override
            // must carry an ilvl, because getIlvl() is dereferenced here.
            Numbering.Num.LvlOverride lvlOverride1 = lvlOverride.stream().filter(item -> {
                if (item.getIlvl().intValue() == startOverrideIlvl) {
                    return true;
                }
                return false;
            }).findFirst().orElse(null);
            if (lvlOverride1 == null) {
                lvlOverride1 = new Numbering.Num.LvlOverride();
                lvlOverride1.setIlvl(BigInteger.valueOf(startOverrideIlvl));
                lvlOverride1.setStartOverride(factory.createNumberingNumLvlOverrideStartOverride());
                lvlOverride1.getStartOverride().setVal(BigInteger.ONE);
                //ilvl等级没有对应的lvlOverride，需要新建
                lvlOverride.add(lvlOverride1);
            } else {
                // An existing override for the level is reused. Its start value is forced to 1, or
                // a start element is added when the override had none.
                if (lvlOverride1.getStartOverride() != null) {
                    lvlOverride1.getStartOverride().setVal(BigInteger.ONE);
                } else {
                    lvlOverride1.setStartOverride(factory.createNumberingNumLvlOverrideStartOverride());
                    lvlOverride1.getStartOverride().setVal(BigInteger.ONE);
                }
            }
        }

        // The clone is attached to the numbering part only after all edits. Its id is returned so
        // that callers can point paragraphs at it.
        numberingPart.getNum().add(newNumNode);
        return newId;
    }

    /**
     * 复制已知的num
     */
    private static Numbering.Num copyNum(Numbering.Num oldNum) {
        // Any marshal, unmarshal or cast error is logged and turned into null, which createNewNum
        // treats as failure.
        String xml = null;
        try {
            xml = toXml(oldNum);
            return (Numbering.Num) parseXml(xml);
        } catch (Exception e) {
            log.error(DealListType.interface_(""), e);
            return null;
        }
    }

    /**
     * 将 Java 对象转换为 XML 字符串
     */
    private static String toXml(Object obj) throws Exception {
        Marshaller m = Context.jc.createMarshaller();
        m.setProperty(ExportFileUtil.boolean_(""), Boolean.TRUE);
        StringWriter sw = new StringWriter();
        m.marshal(obj, sw);
        return sw.toString();
    }

    /**
     * 根据numId查找num
     */
    private static Numbering.Num findNumById(Numbering numberingPart, BigInteger numId) {
        // Linear scan that returns the first num whose BigInteger id equals numId. Nums with a
        // null id are skipped, and null is returned when the part, its list or a match is missing.
        if (numberingPart == null || numberingPart.getNum() == null) {
            return null;
        }
        List<Numbering.Num> nums = numberingPart.getNum();
        for (Numbering.Num n : nums) {
            if (n.getNumId() != null && numId.equals(n.getNumId())) {
                return n;
            }
        }
        return null;
    }

    /**
     * Returns null for null input and on any copy error, logging the source abstractNumId at info
     * level. On success, abstractNumId and nsid are cleared on the copy, so the caller must assign
     * a fresh id before adding it to the document.
     */
    public static Numbering.AbstractNum deepCopyAbstractNum(Numbering.AbstractNum abstractNum) {
        if (abstractNum == null) {
            return null;
        }
        String xml = null;
        try {
            xml = toXml(abstractNum);
            Numbering.AbstractNum copyAbstractNum = (Numbering.AbstractNum) parseXml(xml);
            copyAbstractNum.setAbstractNumId(null);
            copyAbstractNum.setNsid(null);
            return copyAbstractNum;
        } catch (Exception e) {
            log.info(ExportFileUtil.boolean_(""), abstractNum.getAbstractNumId());
        }
        return null;
    }

    /**
     * 设置numid从一开始
     */
    public static void setNumStart(DocxParser docx, String numId, int startOverrideIlvl) {
        // Applies the same override logic as createNewNum, but in place on the existing num, so
        // every paragraph already using numId sees the restart. numId must be a decimal string,
        // because Long.parseLong throws NumberFormatException and nothing here catches it.
        Numbering numberingPart = docx.getNumbering();
        if (numberingPart == null) {
            //没有numbering,但是存在自动编号的情况我们暂时不考虑
            return;
        }
        Numbering.Num numNode = findNumById(numberingPart, BigInteger.valueOf(Long.parseLong(numId)));
        if (numNode == null) {
            return;
        }
        List<Numbering.Num.LvlOverride> lvlOverride = numNode.getLvlOverride();
        if (lvlOverride == null || lvlOverride.isEmpty()) {
            Numbering.Num.LvlOverride lvlOverride1 = new Numbering.Num.LvlOverride();
            lvlOverride1.setStartOverride(factory.createNumberingNumLvlOverrideStartOverride());
            lvlOverride1.getStartOverride().setVal(BigInteger.ONE);
            lvlOverride1.setIlvl(BigInteger.valueOf(startOverrideIlvl));
            numNode.getLvlOverride().add(lvlOverride1);
        } else {
            Numbering.Num.LvlOverride lvlOverride1 = lvlOverride.stream().filter(item -> {
                if (item.getIlvl().intValue() == startOverrideIlvl) {
                    return true;
                }
                return false;
            }).findFirst().orElse(null);
            if (lvlOverride1 == null) {
                lvlOverride1 = new Numbering.Num.LvlOverride();
                lvlOverride1.setIlvl(BigInteger.valueOf(startOverrideIlvl));
                lvlOverride1.setStartOverride(factory.createNumberingNumLvlOverrideStartOverride());
                lvlOverride1.getStartOverride().setVal(BigInteger.ONE);
                //ilvl等级没有对应的lvlOverride，需要新建
                lvlOverride.add(lvlOverride1);
            } else {
                if (lvlOverride1.getStartOverride() != null) {
                    lvlOverride1.getStartOverride().setVal(BigInteger.ONE);
                } else {
                    lvlOverride1.setStartOverride(factory.createNumberingNumLvlOverrideStartOverride());
                    lvlOverride1.getStartOverride().setVal(BigInteger.ONE);
                }
            }
        }
    }

    /**
     * 根据abstractNumId设置abstractNum和num
     */
    public static ListNumPr createAbstractNumWithOldAbstractNum(DocxParser docx, String numId, int ilvl) {
        // The parsed numId is passed to findAbstractNumById, so it is matched against
        // abstractNumId values, not resolved through a num.
        Numbering numberingPart = docx.getNumbering();
        if (numberingPart == null) {
            //没有numbering,但是存在自动编号的情况我们暂时不考虑
            return null;
        }
        //查找已有的ilvl层级
        Lvl currentLvl = null;
        //创建新的abstractNum类
        Numbering.AbstractNum newAbstractNum = deepCopyAbstractNum(findAbstractNumById(numberingPart, BigInteger.valueOf(Long.parseLong(numId))));
        if (newAbstractNum == null) {
            return null;
        }
        newAbstractNum.setNsid(null);
        // Picks the copied level whose ilvl equals the requested one. Every level in the copy must
        // carry an ilvl.
        currentLvl = newAbstractNum.getLvl().stream().filter(item -> {
            if (item.getIlvl().intValue() == ilvl) {
                return true;
            }
            return false;
        }).findFirst().orElse(null);
        newAbstractNum.setAbstractNumId(BigInteger.valueOf(docx.getNextAbstractNumId()));

        // If the copied definition has no level with the requested ilvl, the method returns null
        // and adds nothing to the numbering part.
        if (currentLvl == null) {
            return null;
        }

        // The copied level's start is set to 1. For example, a copy of a definition that starts at
        // 5 begins at 1 at that level, while the source definition keeps 5.
        Lvl.Start newStart = factory.createLvlStart();
        newStart.setVal(BigInteger.ONE);
        currentLvl.setStart(newStart);
        // Both the new abstractNum and a fresh num pointing at it are appended. The ListNumPr
        // carries the new numId, the new abstractNumId and the matched level.
        numberingPart.getAbstractNum().add(newAbstractNum);
        Numbering.Num newNum = factory.createNumberingNum();
        newNum.setNumId(BigInteger.valueOf(docx.getNextNumId()));
        Numbering.Num.AbstractNumId abstractNumId1 = factory.createNumberingNumAbstractNumId();
        abstractNumId1.setVal(newAbstractNum.getAbstractNumId());
        newNum.setAbstractNumId(abstractNumId1);
        numberingPart.getNum().add(newNum);
        return new ListNumPr(newNum.getNumId().toString(), newAbstractNum.getAbstractNumId().toString(), currentLvl.getIlvl().intValue());
    }

    /**
     * 根据字符串设置abstractNum和num
     */
    public static ListNumPr createNewNumWithStr(DocxParser docx, String numBer, WordNumberInfo wordNumberInfo) {
        Numbering numberingPart = docx.getNumbering();
        if (numberingPart == null) {
            //没有numbering,但是存在自动编号的情况我们暂时不考虑
            return null;
        }
        //创建新的abstractNum类
        Numbering.AbstractNum newAbstractNum = createAbstractNumWithStr(numBer);
        if (newAbstractNum == null) {
            return null;
        }
        // When a reference WordNumberInfo with a numId is given, the text of the last level is
        // rebuilt. createAbstractNumWithStr makes only one level, so this is level 0. The number
        // part of numBer is replaced by the reference title number, then a delimiter, then the
        // string from DealListType.interface_. The delimiter is taken from numBer, or is the
        // ExportFileUtil.boolean_ string when blank.
        if(wordNumberInfo != null) {
            if(wordNumberInfo.getNumId() != null) {
                Lvl l = newAbstractNum.getLvl().get(newAbstractNum.getLvl().size() - 1);
                String nb = TextUtil.getTitleNumber(numBer);
                String no = TextUtil.getTitleNo(numBer);
                String delimiter = TextUtil.getDelimiter(no);
                if(StringUtils.isBlank(delimiter)) {
                    delimiter = ExportFileUtil.boolean_("");
                }
                String titleNo = TextUtil.getTitleNo(wordNumberInfo.getNo());
                nb = nb.replace(no, titleNo + delimiter + DealListType.interface_(""));
                l.setLvlText(factory.createLvlLvlText());
                l.getLvlText().setVal(nb);
            }
        }
        // Ids are taken from the parser only after the definition is built. The ListNumPr always
        // reports level 0 because the definition has a single level.
        newAbstractNum.setAbstractNumId(BigInteger.valueOf(docx.getNextAbstractNumId()));

        numberingPart.getAbstractNum().add(newAbstractNum);
        Numbering.Num newNum = factory.createNumberingNum();
        newNum.setNumId(BigInteger.valueOf(docx.getNextNumId()));
        Numbering.Num.AbstractNumId abstractNumId1 = factory.createNumberingNumAbstractNumId();
        abstractNumId1.setVal(newAbstractNum.getAbstractNumId());
        newNum.setAbstractNumId(abstractNumId1);
        numberingPart.getNum().add(newNum);
        return new ListNumPr(newNum.getNumId().toString(), newAbstractNum.getAbstractNumId().toString(), 0);
    }

    /**
     * 创建AbstractNum
     */
    public static Numbering.AbstractNum createAbstractNumWithStr(String numBer) {
        String nb = TextUtil.getTitleNumber(numBer);
        String no = TextUtil.getTitleNo(numBer);
        // When getTitleNumber returns numBer unchanged, no number part was found and no definition
        // is built.
        if(Objects.equals(numBer, nb)) {
            return null;
        }
        NumFmtEnum nfe = NumFmtEnum.classifyStringWithRegex(no);
        // A CUSTOM classification is retried on the third piece when splitNumAndDelimiter yields
        // exactly three pieces. If it is still CUSTOM, it falls back to DECIMAL, so the level
        // never gets the CUSTOM format.
        if(nfe == NumFmtEnum.CUSTOM) {
            List<String> split = TextUtil.splitNumAndDelimiter(no);
            if(split.size() == 3) {
                nfe = NumFmtEnum.classifyStringWithRegex(split.get(2));
            }
            nfe = nfe == NumFmtEnum.CUSTOM ? NumFmtEnum.DECIMAL : nfe;
        }

        // lvlText defaults to the DealListType.interface_ string. When both the title number and
        // the number part are non-blank, lvlText is the title number with its number part replaced
        // by the ExportFileUtil.boolean_ string.
        String lvlText = DealListType.interface_("");
        if(StringUtils.isNotBlank(nb) && StringUtils.isNotBlank(no)) {
            lvlText = nb.replace(no, ExportFileUtil.boolean_(""));
        }

        Numbering.AbstractNum abstractNum = factory.createNumberingAbstractNum();
        abstractNum.setMultiLevelType(factory.createNumberingAbstractNumMultiLevelType());
        abstractNum.getMultiLevelType().setVal(DealListType.interface_(""));

        // Builds the single level: ilvl 0, starting at 1, with the classified number format and
        // the computed text.
        Lvl l = factory.createLvl();
        l.setIlvl(BigInteger.ZERO);
        l.setStart(factory.createLvlStart());
        l.getStart().setVal(BigInteger.ONE);
        l.setNumFmt(factory.createNumFmt());
        l.getNumFmt().setVal(NumberFormat.fromValue(nfe.getValue()));
        l.setLvlText(factory.createLvlLvlText());
        l.getLvlText().setVal(lvlText);
        abstractNum.getLvl().add(l);

        return abstractNum;
    }

    /**
     * 是否是多级编号
     */
    public static boolean isMultiLevelNum(DocxParser docx, String numId) {
        // numId is parsed before the numbering check, so a non-numeric id throws even when the
        // document has no numbering. The parsed value is compared with abstractNumId values. The
        // result is true only when the matching definition's multi-level type equals the
        // DealListType.interface_ string.
        BigInteger id = BigInteger.valueOf(Long.parseLong(numId));
        Numbering numberingPart = docx.getNumbering();
        if (numberingPart == null) {
            return false;
        }
        Numbering.AbstractNum abstractNum = numberingPart.getAbstractNum().stream().filter(item -> item.getAbstractNumId().equals(id)).findFirst().orElse(null);
        if (abstractNum != null) {
            if (abstractNum.getMultiLevelType() == null
                    || !Objects.equals(abstractNum.getMultiLevelType().getVal(), DealListType.interface_(""))) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 设置numid重新计数
     */
    public static void setNumReStart(DocxParser docx, String numId, int startOverrideIlvl) {
        // Looks up an abstractNum by the parsed id and clears lvlRestart on its level with the
        // given ilvl. A missing part, definition or level leaves the document unchanged.
        Numbering numberingPart = docx.getNumbering();
        if (numberingPart == null) {
            return;
        }
        Numbering.AbstractNum abstractNum = findAbstractNumById(numberingPart, BigInteger.valueOf(Long.parseLong(numId)));
        if (abstractNum == null) {
            return;
        }
        Lvl startLvl = abstractNum.getLvl().stream().filter(item -> {
            if (item.getIlvl().intValue() == startOverrideIlvl) {
                return true;
            }
            return false;
        }).findFirst().orElse(null);
        if (startLvl != null) {
            startLvl.setLvlRestart(null);
        }
    }

    /**
     * 根据抽象ID查找抽象
     */
    public static Numbering.AbstractNum findAbstractNumById(Numbering numberingPart, BigInteger abid) {
        // The first match wins, and definitions with a null id are skipped. abid must be non-null
        // once any definition has an id.
        if (numberingPart == null || numberingPart.getAbstractNum() == null) {
            return null;
        }
        List<Numbering.AbstractNum> abstractNumList = numberingPart.getAbstractNum();
        for (Numbering.AbstractNum abstractNum : abstractNumList) {
            if (abstractNum.getAbstractNumId() != null && abid.equals(abstractNum.getAbstractNumId())) {
                return abstractNum;
            }
        }
        return null;
    }

}
