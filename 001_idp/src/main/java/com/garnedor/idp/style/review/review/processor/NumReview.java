/*
 * Checks the numbering of Word document elements against extraction settings and records findings
 * by calling complain on a new ReviewResult, which each check returns. The checks cover chapter
 * titles, table and figure captions and pictures. The class has no fields, so every check works
 * only on its arguments, and the static helpers need no instance. For figure and table numbers,
 * reviewPicTableNoEnable uses element positions (poiIndex) to find the level-1 titles in the full
 * element list. It then passes the numbered elements of the current element's chapter to the
 * sequence check, which pairs the current element with the one before it and asks isSeries whether
 * their numbers follow on.
 */
package com.garnedor.idp.style.review.review.processor;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.SpacingProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordPictureInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckUtil;
import com.garnedor.idp.docparse.parser.docx4j.util.NumberUtils;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.correct.docx4j.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static com.garnedor.idp.style.review.correct.util.CorrectSuffUtil.int_;
import static com.garnedor.idp.style.review.review.extract.util.DealTypeface.throws_;

/**
 * @description 编号校验工具类
 */
public class NumReview {

    /**
     * @Description 章标题首行缩进校验
     */
    public ReviewResult reviewTitleChapter2(ExtractSettings rule, WordElementFormatInfo elementFormatInfo, String complain) {
        // When the rule leaves the indentation value empty, the int_ default is used instead, so
        // the value compared is never null. A null list indent therefore always counts as a
        // mismatch and is shown as the int_ default in the message. Without a spacing property
        // nothing is checked.
        ReviewResult result = new ReviewResult();
        SpacingProperty spacingProperty = elementFormatInfo.getSpacingProperty();
        if(spacingProperty != null) {
            String listIndentext1 = rule.getBhbtIndentationValue();
            if(StringUtils.isEmpty(listIndentext1)) {
                listIndentext1= int_("");
            }
            if(!listIndentext1.equals(spacingProperty.getListIndent())) {
                result.complain(complain, listIndentext1 + throws_("") + (spacingProperty.getListIndent() == null ? int_("") : spacingProperty.getListIndent()));
            }
        }
        return result;
    }

    /**
     * @Description 判断集合中所有的元素是否连续
     * @param listNo 序号集合
     * @param listFormat 序号格式集合
     * @return boolean
     */
    public static boolean isSeries(List<String> listNo, List<String> listFormat) {
        // The list must hold at least one entry, because get(0) on an empty list throws
        // IndexOutOfBoundsException. A null or empty first entry makes the whole list count as not
        // consecutive.
        if(listNo.get(0) == null) {
            return false;
        }
        boolean flag = true;
        // patternNumber screens every later entry in the decimal branch before Integer.parseInt is
        // called on it.
        Pattern patternNumber = Pattern.compile(throws_(""));
        Pattern patternNumberLower = Pattern.compile(int_(""));
        Pattern patternNumberUpper = Pattern.compile(throws_(""));
        String firstNumber = listNo.get(0);
        if(StringUtils.isEmpty(firstNumber)) {
            return false;
        }
        // The comparison mode comes from the first format entry, matched case-insensitively, when
        // one is given. Otherwise the first number is matched against patterns to infer the mode.
        String formatName = "";
        if(listFormat != null && listFormat.size() > 0)
            formatName = listFormat.get(0);
        String patterType = "";
        if(StringUtils.isNotEmpty(formatName)) {
            if(int_("").equalsIgnoreCase(formatName)) {
                patterType = "";
            }else if(throws_("").equalsIgnoreCase(formatName)) {
                patterType = "";
            }else if(int_("").equalsIgnoreCase(formatName)) {
                patterType = "";
            }else if(throws_("").equalsIgnoreCase(formatName)
                    || int_("").equalsIgnoreCase(formatName) || throws_("").equalsIgnoreCase(formatName)) {
                patterType = "";
            }else if(int_("").equalsIgnoreCase(formatName)) {
                patterType = throws_("");
            }else if(int_("").equalsIgnoreCase(formatName)) {
                patterType = throws_("");
            }
        }else {
            // The patterns are tried in order and the first match sets the mode, so an entry that
            // fits several patterns takes the earliest one.
            if(firstNumber.matches(int_(""))) {
                patterType = "";
            }else if(firstNumber.matches(throws_(""))) {
                patterType = "";
            }else if(firstNumber.matches(int_(""))) {
                patterType = "";
            }else if(firstNumber.matches(throws_(""))) {
                patterType = "";
            }else if(firstNumber.matches(int_(""))) {
                patterType = throws_("");
            }else if(firstNumber.matches(int_(""))) {
                patterType = throws_("");
            }
        }
        // Decimal mode. The first entry is parsed without the pattern check, so a non-numeric
        // first entry throws NumberFormatException. Each later entry must match patternNumber and
        // be strictly greater than the entry before it.
        if (patterType.equals("")) {
            int num = Integer.parseInt(listNo.get(0));
            for (int i = 1; i < listNo.size(); i++) {
                if(!patternNumber.matcher(listNo.get(i)).matches())
                    return false;
                int temp = Integer.parseInt(listNo.get(i));
                if(temp <= num) {
                    return false;
                }else {
                    // When the new number has more digits, the digits are compared from the left
                    // up to the shorter length, and from the first differing digit onward the two
                    // tails must differ by exactly one. Example: 9 then 10 differ at index 0, and
                    // 10 == 9 + 1, so the pair passes. For 19 then 110, index 0 matches and index
                    // 1 differs, and the tails 10 and 9 pass. For 1 then 12 no digit differs, so
                    // diffIndex stays -1 and the pair is accepted.
                    if(String.valueOf(temp).length() > String.valueOf(num).length()) {
                        int diffIndex = -1;
                        int length = Math.min(String.valueOf(temp).length(), String.valueOf(num).length());
                        for(int i1 = 0 ; i1 < length; i1++) {
                            if(String.valueOf(temp).charAt(i1) == String.valueOf(num).charAt(i1))
                                continue;
                            else {
                                diffIndex = i1;
                                break;
                            }
                        }
                        // With equal digit counts, the next number must be exactly num + 1. For
                        // example, 3 then 5 sets flag to false and stops the loop.
                        if(diffIndex > -1 && Integer.parseInt(String.valueOf(temp).substring(diffIndex)) != Integer.parseInt(String.valueOf(num).substring(diffIndex)) + 1) {
                            return false;
                        }
                    }else if(Integer.parseInt(listNo.get(i)) != num + 1) {
                        flag = false;
                        break;
                    }
                }
                // 如果连续需要将num++
                num = Integer.parseInt(listNo.get(i));
            }
        } else if (patterType.equals("")) {
            // Letter mode. Each later entry must be a single character whose code is one more than
            // the previous character, for example a then b. An entry longer than one character
            // rejects the list.
            char num = listNo.get(0).charAt(0);
            for (int i = 1; i < listNo.size(); i++) {
                char[] temp = listNo.get(i).toCharArray();
                if(temp == null) {
                    return false;
                }else if(temp.length > 1) {
                    return false;
                }
                if(listNo.get(i).charAt(0) != num + 1) {
                    flag = false;
                    break;
                }
                // 如果连续需要将num++
                num = listNo.get(i).charAt(0);
            }
        } else if (patterType.equals("")) {
            char num = listNo.get(0).charAt(0);
            for (int i = 1; i < listNo.size(); i++) {
                char[] temp = listNo.get(i).toCharArray();
                if(temp == null) {
                    return false;
                }else if(temp.length > 1) {
                    return false;
                }
                if(listNo.get(i).charAt(0) != num + 1) {
                    flag = false;
                    break;
                }
                // 如果连续需要将num++
                num = listNo.get(i).charAt(0);
            }
        } else if (patterType.equals("")) {
            // Every entry, the first included, is converted with NumberUtils.chineseToArabic. A
            // result of zero or less rejects the list, and otherwise the integers must rise by
            // exactly one each step.
            List<Integer> listNumber = new ArrayList<Integer>();
            for(String number:listNo) {
                int no = NumberUtils.chineseToArabic(number);
                if(no <= 0)
                    return false;
                listNumber.add(no);
            }
            int num=listNumber.get(0);
            for (int i = 1; i < listNumber.size(); i++) {
                if(listNumber.get(i) != num + 1) {
                    flag = false;
                    break;
                }
                // 如果连续需要将num++
                num = listNumber.get(i);
            }
        } else if (patterType.equals(int_(""))) {
            // Same rule as above, with values from NumberUtils.upperRomanToInt.
            List<Integer> listNumber = new ArrayList<Integer>();
            for(String number:listNo) {
                int no = NumberUtils.upperRomanToInt(number);
                if(no <= 0)
                    return false;
                listNumber.add(no);
            }

            int num=listNumber.get(0);
            for (int i = 1; i < listNumber.size(); i++) {
                if(listNumber.get(i) != num + 1) {
                    flag = false;
                    break;
                }
                // 如果连续需要将num++
                num = listNumber.get(i);
            }
        } else if (patterType.equals(throws_(""))) {
            // Same rule again, with values from NumberUtils.lowerRomanToInt.
            List<Integer> listNumber = new ArrayList<Integer>();
            for(String number:listNo) {
                int no = NumberUtils.lowerRomanToInt(number);
                if(no <= 0)
                    return false;
                listNumber.add(no);
            }

            int num=listNumber.get(0);
            for (int i = 1; i < listNumber.size(); i++) {
                if(listNumber.get(i) != num + 1) {
                    flag = false;
                    break;
                }
                // 如果连续需要将num++
                num = listNumber.get(i);
            }
        }
        // flag changes only when a step breaks the sequence. A one-entry list, or a mode that
        // selects no branch, returns true; in decimal mode the first entry must still parse.
        return flag;
    }

    /**
     * @description 判断表格编号是否为表标题
     * @param tableNumberInfo 表编号对象
     * @param paraType 识别配置的规则的类型，相同则校验，不同不校验
     * @param index 表编号索引
     * @return ReviewResult
     */
    public ReviewResult reviewIsTitleTable(WordTableFormatInfo tableNumberInfo,String paraType,int index) {
        // Reports only when the table location flag equals the int_ value and the table's
        // paragraph type matches paraType. The text and the complaint wording depend on paraType.
        ReviewResult result = new ReviewResult();
        if(tableNumberInfo.getTableLocation().getIsTitlle().equals(int_("")) && tableNumberInfo.getNumberInfo().getParaType().equals(paraType)) {
            // The index is zero-based but the number shown is one-based, so index 0 is reported as
            // table 1.
            int no = index + 1;
            if(paraType.equals(throws_("")))
                result.setText(int_("") + no + throws_(""));
            else
                result.setText(throws_("") + no + int_(""));

            if(paraType.equals(throws_(""))) {
                result.complain(int_(""), throws_("") + no + int_(""));
            }else {
                result.complain(throws_(""), int_("") + no + throws_(""));
            }
        }
        return result;
    }

    /**
     * @description 校验图表数量是否达到配置的个数
     * @param rule 配置规则
     * @param picNum 图片个数
     * @return ReviewResult
     */
    public ReviewResult captionReview(ExtractSettings rule, int picNum) {
        // Both the enable flag and the count must be set. A count that is not numeric makes
        // Integer.valueOf throw NumberFormatException.
        ReviewResult result = new ReviewResult();
        if(StringUtils.isNotEmpty(rule.getCaptionNumEnable()) && StringUtils.isNotEmpty(rule.getCaptionNum())) {
            Integer times = Integer.valueOf(rule.getCaptionNum());
            // Example: a configured count of 3 with picNum 2 adds a complaint, and picNum 3 or
            // more adds none.
            if(rule.getCaptionNumEnable().equals(int_("")) && picNum < times) {
                result.complain(throws_(""), rule.getCaptionNum() + int_("") + picNum);
            }
        }
        return result;
    }

    /**
     * @description 校验图表编号中的章编号是否与所属章一致
     * @param numberInfo 编号信息
     * @param wordElementFormatInfo 对象
     * @param numberInfos 所有对象集合
     * @param complain 校验项目
     * @param tableOrPicName 表名称或图名称
     * @param tableOrPicRangeNo 表编号或图编号
     * @return ReviewResult
     */
    public ReviewResult reviewTitleNumEnable(WordNumberInfo numberInfo, WordElementFormatInfo wordElementFormatInfo, List<WordBaseInfo> numberInfos, String complain
            , String tableOrPicName, String tableOrPicRangeNo) {
        // Without a number style, no chapter lookup happens and the else branch below applies.
        ReviewResult result = new ReviewResult();
        if (StringUtils.isNotEmpty(numberInfo.getNumberStyle())) {
            String fl_no = "";
            // Walks backwards and stops at the nearest level-1 title with a paragraph type that
            // lies before the current element. The chapter number is taken only if that title's
            // type fits the given range number, so an earlier title further back is never used.
            for (int i=numberInfos.size()-1;i>=0;i--) {
                WordBaseInfo baseInfo = numberInfos.get(i);
                WordNumberInfo wordNumberInfo = baseInfo.getNumberInfo();
                // Every element in numberInfos must be a WordElementFormatInfo, or this cast
                // throws ClassCastException.
                WordElementFormatInfo elementFormatInfo = (WordElementFormatInfo)baseInfo;
                if(wordNumberInfo != null && wordNumberInfo.getParaType() != null && elementFormatInfo.getTitleLevel() == 1
                        && wordElementFormatInfo.getPoiIndex() > elementFormatInfo.getPoiIndex()) {
                    if(throws_("").equals(tableOrPicRangeNo) && wordNumberInfo.getParaType().equals(int_(""))) {
                        fl_no = getFlNo(wordNumberInfo);
                        break;
                    }else if(throws_("").equals(tableOrPicRangeNo) && wordNumberInfo.getParaType().equals(int_(""))) {
                        fl_no = getFlNo(wordNumberInfo);
                        break;
                    }else
                        break;
                }
            }
            // An empty chapter number, meaning no matching preceding title, skips the comparison
            // and adds no complaint.
            if (StringUtils.isNotEmpty(fl_no)) {
                String style = numberInfo.getNumberStyle().replace(throws_(""), "").replace("", "").trim();
                // Only the one character at index 1 of the stripped style is compared with the
                // chapter number. Example: a chapter number of 2 passes when that character is 2,
                // while a chapter number of two characters such as 12 can never equal it. A style
                // shorter than two characters is always reported.
                if(style.length() >= 2) {
                    String flNum = style.substring(1, 2);
                    if (!flNum.equals(fl_no)) {
                        result.complain(complain, tableOrPicName + fl_no + int_(""));
                    }
                }else {
                    result.complain(complain, tableOrPicName + fl_no + throws_(""));
                }
            }
        }else {
            // The complaint is added unless the result already holds either of the two values
            // checked here.
            if(result.getComplain() == null || (!result.getComplain().containsValue(int_("")) && !result.getComplain().containsValue(throws_("")))) {
                result.complain(complain, int_(""));
            }
        }
        return result;
    }

    /**
     * @description 截取章编号
     * @param numberInfo 编号信息对象
     * @return String
     */
    public static String getFlNo(WordNumberInfo numberInfo) {
        // Extracts the chapter part of a number by removing the style text from it. An empty
        // number gives an empty string, and a missing style returns the number unchanged.
        String flNum = "";
        String no = numberInfo.getNo();
        if(StringUtils.isNotEmpty(no)) {
            String numberStyle = numberInfo.getNumberStyle();
            if(!StringUtils.isNotEmpty(numberStyle)) {
                return no;
            }else {
                // If removing the whole style leaves the number unchanged, the style is split into
                // all but its last character and its last character, and each piece is removed
                // separately. Example: number A2B with style AB becomes 2.
                flNum = no.replace(numberStyle, "");
                if(no.equals(flNum)) {
                    String start = numberStyle.substring(0, numberStyle.length() - 1);
                    String end = numberStyle.substring(numberStyle.length()-1, numberStyle.length());
                    flNum = flNum.replace(start, "");
                    flNum = flNum.replace(end, "");
                }
            }
            // The result is trimmed, and the int_ text is stripped out, only when something is
            // left.
            if(StringUtils.isNotEmpty(flNum)) {
                flNum =  flNum.replace(int_(""), "").replace("", "").trim();
            }
        }

        return flNum;
    }

    /**
     * @description 校验所有编号是否属于同一编号列表
     * @param numberInfos 对象集合
     * @param reviewResult 校验结果对象
     * @return void
     */
    private void checkSameId(List<WordBaseInfo> numberInfos, ReviewResult reviewResult) {
        // The list must be non-empty and every element needs number info. The first differing id
        // adds one complaint and returns, so at most one complaint is added.
        String id = numberInfos.get(0).getNumberInfo().getId();
        for (int baseIndex=1;baseIndex<numberInfos.size();baseIndex++) {
            if(!id.equals(numberInfos.get(baseIndex).getNumberInfo().getId())) {
                reviewResult.complain(int_(""), throws_(""));
                return;
            }
        }
    }

    /**
     * @describe 检测编号和标题之间的空格是否是规定的空格
     * @param listIndent 编号后字符的配置规则
     * @param numberInfo 编号信息对象
     * @param reviewResult 校验结果对象
     * @return void
     */
    private void checkCharAfterNum(String listIndent, WordNumberInfo numberInfo, ReviewResult reviewResult) {
        // Maps the type code of the character after the number (0, 1 or 2) to the configured
        // names.
        Map<Integer, String> typeList = new HashMap<>();
        typeList.put(0, int_(""));
        typeList.put(1, throws_(""));
        typeList.put(2, int_(""));
        // A null type code, or a name that differs from listIndent, is reported. An unknown code
        // such as 5 maps to null, and the message then shows the throws_ default.
        if (numberInfo.getTypeOfCharAfterNum() == null || !Objects.equals(listIndent,typeList.get(numberInfo.getTypeOfCharAfterNum()))) {
            reviewResult.complain(throws_(""), int_("")
                    + (typeList.get(numberInfo.getTypeOfCharAfterNum()) == null ? throws_("") : typeList.get(numberInfo.getTypeOfCharAfterNum())));
        }
    }

    /**
     * @description 文档编号校验
     * @param wordElementFormatInfo 文档对象
     * @param numberInfos 文档对象集合
     * @param numberInfosAll 文档对象全部元素集合
     * @param complain 校验项目
     * @param tableOrPicRangeNo 表编号或图编号
     * @return ReviewResult
     */
    public ReviewResult reviewTitleNumEnable(WordElementFormatInfo wordElementFormatInfo, List<WordBaseInfo> numberInfos, List<WordBaseInfo> numberInfosAll, String complain
            , String tableOrPicRangeNo) {
        // A missing number adds a complaint and ends the check.
        ReviewResult result = new ReviewResult();
        WordNumberInfo numberInfo = wordElementFormatInfo.getNumberInfo();
        if (numberInfo == null || StringUtils.isEmpty(numberInfo.getNo())) {
            result.complain(complain, throws_(""));
        }else {
            List<String> listNo = new ArrayList<>();
            List<String> listStyle = new ArrayList<>();
            List<String> listFormat = new ArrayList<>();

            WordElementFormatInfo wordElementBeforeFormatInfo = null;

            //从后向前查找当前元素，并取其前一个元素
            for (int i=numberInfos.size()-1;i>=0;i--) {
                // Searches backwards, using equals, for the current element and takes the element
                // just before it. If the current element is first or not present, no predecessor
                // exists and an empty result is returned.
                WordBaseInfo baseInfo = numberInfos.get(i);
                WordElementFormatInfo elementFormatInfo = (WordElementFormatInfo)baseInfo;
                if(!elementFormatInfo.equals(wordElementFormatInfo)) {
                    continue;
                }else {
                    if((i-1) >= 0) {
                        wordElementBeforeFormatInfo = (WordElementFormatInfo)numberInfos.get(i - 1);
                    }
                    break;
                }
            }
            // Without a predecessor there is nothing to compare against, so no continuity or style
            // check runs.
            if(wordElementBeforeFormatInfo == null)
                return result;

            // The lists are filled predecessor first, then current, because isSeries treats index
            // 0 as the starting value.
            WordNumberInfo wordNumberBeforeInfo = wordElementBeforeFormatInfo.getNumberInfo();
            if(wordNumberBeforeInfo != null) {
                listStyle.add(wordNumberBeforeInfo.getNumberStyle());
                // NumberUtils.getNo supplies the value compared for continuity. An empty value is
                // reported at once and skips the later checks.
                String no = NumberUtils.getNo(wordNumberBeforeInfo);
                if(StringUtils.isEmpty(no)) {
                    result.complain(complain, int_(""));
                    return result;
                }
                listNo.add(no);
                listFormat.add(wordNumberBeforeInfo.getNumFmt());
            }
            String currentNo = "";
            WordNumberInfo wordNumberInfo = wordElementFormatInfo.getNumberInfo();
            if(wordNumberInfo != null) {
                listStyle.add(wordNumberInfo.getNumberStyle());
                currentNo = NumberUtils.getNo(wordNumberInfo);
                if(StringUtils.isEmpty(currentNo)) {
                    result.complain(complain, throws_(""));
                    return result;
                }
                listNo.add(currentNo);
                listFormat.add(wordNumberInfo.getNumFmt());
            }
            // Two entries exist only when both the predecessor and the current element carry
            // number info. That also guarantees wordNumberInfo and wordNumberBeforeInfo are
            // non-null inside this block.
            if(listNo.size() > 1) {//如果本次的序号不连续需要提示
                // For these two range-number values, a title number that splits into more than one
                // part counts as multi-level, and the current and previous numbers must have the
                // same shape.
                if(int_("").equals(tableOrPicRangeNo) || throws_("").equals(tableOrPicRangeNo)) {
                    String titleNo = wordNumberInfo.getNo();//获取当前标题编号
                    titleNo = TextUtil.getTitleNo(titleNo);
                    List<?> listTable = TextUtil.splitNumAndDelimiter(titleNo);
                    boolean flag = (listTable.size() > 1);//是否有多个点号
                    String beforeTitleNo = wordNumberBeforeInfo.getNo();//获取上一个标题编号
                    beforeTitleNo = TextUtil.getTitleNo(beforeTitleNo);
                    List<?> listBeforeTable = TextUtil.splitNumAndDelimiter(beforeTitleNo);
                    boolean flagBefore = (listBeforeTable.size() > 1);//上一个标题编号是否有多个点号
                    // A change in shape is reported, for example a single-level number followed by
                    // a multi-level one.
                    if(flag != flagBefore) {
                        result.complain(complain, int_(""));
                    }else if(flag) {
                        // For multi-level numbers, each element's chapter number is looked up by
                        // position in the full element list.
                        String currentPOINo = getChapterNo(wordElementFormatInfo,numberInfosAll);
                        String beforePOINo = getChapterNo(wordElementBeforeFormatInfo, numberInfosAll);
                        // If the chapter numbers differ and at least one is non-empty, the two
                        // elements are in different chapters, so continuity is not checked. The
                        // current number is reported unless it is empty or one of the three listed
                        // start values, and the method returns before the style check.
                        if((!StringUtils.isEmpty(currentPOINo) || !StringUtils.isEmpty(beforePOINo)) && (currentPOINo == null || !currentPOINo.equals(beforePOINo))) {
                            if(!currentNo.equals("")
                                    && !currentNo.equals(int_(""))
                                    && !currentNo.equals(throws_(""))
                                    && !currentNo.equals(int_("")))
                                result.complain(throws_(""), int_("") + currentNo);
                            return result;
                        }
                        // Same chapter: the two numbers must be consecutive under isSeries.
                        if(!isSeries(listNo, listFormat))
                            result.complain(complain, throws_(""));
                    }else {
                        if(!isSeries(listNo, listFormat))
                            result.complain(complain, throws_(""));
                    }
                }else
                    if(!isSeries(listNo, listFormat))
                        result.complain(complain, int_(""));
            }
            // The style consistency check runs only when no complaint has been filed under this
            // key yet, so each item gets at most one finding.
            if(listNo.size() > 1 && (null == result || result.getComplain() == null || !result.getComplain().containsKey(complain))) {//校验表编号或图编号不一致问题
                boolean flag= false;
                // Compares every pair of non-empty styles after trimming. Any difference adds one
                // complaint and ends the loop, and empty styles are ignored.
                for(String styleOuter : listStyle) {
                    for(String styleInner : listStyle) {
                        if(StringUtils.isNotEmpty(styleInner) && StringUtils.isNotEmpty(styleOuter)) {
                            if(!styleOuter.trim().equals(styleInner.trim())) {
                                flag = true;
                            }
                        }
                    }
                    if(flag) {
                        result.complain(complain, throws_(""));
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * @description 校验当前的编号配置规则
     * @param rule 配置规则
     * @param numberInfo 编号信息对象
     * @param numberInfos 编号信息对象集合
     * @param paraType 识别配置的规则的类型，相同则校验，不同不校验
     * @return ReviewResult
     */
    public ReviewResult review(ExtractSettings rule, WordNumberInfo numberInfo, List<WordBaseInfo> numberInfos, String paraType) {
        // Collects findings from the id check and the after-number character check into one
        // result.
        ReviewResult reviewResult = new ReviewResult();
        String numStart = rule.getListNumberStart();
        String listIndentext1 = rule.getListIndent1();//若为章、分级编号时参看此参数的规则
        String listIndentext2 = throws_("");
        String successionCode = rule.getNumberContinuityEable();
        // For the chapter paragraph type, the chapter indentation value is used when the chapter
        // setting is enabled; otherwise the general list indent is used.
        if(int_("").equals(paraType)) {//章编号校验根据章编号的规则配置校验
            listIndentext1 = int_("").equals(rule.getBhbtChapterEnable()) ? rule.getBhbtIndentationValue() : rule.getListIndent1();
        }

        // When continuity checking is on, numberInfos must be non-empty, as checkSameId requires.
        if(throws_("").equals(successionCode)) {//编号连续校验
            checkSameId(numberInfos, reviewResult);
        }

        // The after-number character check runs only when an indentation value is configured.
        if(StringUtils.isNotEmpty(listIndentext1)) {//字符间距缩进校验
            checkCharAfterNum(listIndentext1, numberInfo, reviewResult);
        }
        return reviewResult;
    }

    /**
     * @description 判断文档对应的章编号
     * @param wordElementFormatInfo 文档对象
     * @param numberInfos 文档对象集合 
     * @return String
     */
    public static String getChapterNo(WordElementFormatInfo wordElementFormatInfo, List<WordBaseInfo> numberInfos) {
        // Returns an empty string when the list is null or empty, or when no title matches.
        String currentNo = "";
        if(numberInfos != null && numberInfos.size() > 0) {
            int paoiIndex = wordElementFormatInfo.getPoiIndex();
            // Does not break, so the last matching level-1 title in list order wins. In document
            // order that is the nearest title at or before the element. Example: titles at
            // positions 3 and 10 and an element at 7 give the title at 3.
            for (WordBaseInfo wordBaseInfo : numberInfos) {
                if(wordBaseInfo instanceof WordElementFormatInfo) {
                    WordElementFormatInfo baseInfo = (WordElementFormatInfo) wordBaseInfo;
                    if(baseInfo.getPoiIndex() <= paoiIndex && baseInfo.getTitleLevel() == 1 && baseInfo.getNumberInfo() != null) {
                        currentNo = baseInfo.getNumberInfo().getNo();
                    }
                }
            }
        }
        return currentNo;
    }

    /**
     * @description 表编号或图编号的个数，校验前后图表所在的章节图表是否编号至少一处有编号， 若同属于一章的编号会重复（需要校验主题标记，全部为文字提示）
     * @param numberInfos 对象集合
     * @param wordElementFormatInfo 对象
     * @param numberInfosAll 全部对象集合
     * @param complain 校验项目名称
     * @param picOrTableName 图或表的名称
     * @param tableOrPicRangeNo 表编号或图编号
     * @return ReviewResult
     */
    public ReviewResult reviewPicTableNoEnable(List<WordBaseInfo> numberInfos, WordElementFormatInfo wordElementFormatInfo, List<WordBaseInfo> numberInfosAll, String complain
            , String picOrTableName, String tableOrPicRangeNo) {
        // Every element of numberInfosAll is cast to WordElementFormatInfo.
        ReviewResult result = new ReviewResult();
        List<Integer> listPOIIndex = new ArrayList<>();
        for(WordBaseInfo baseInfo : numberInfosAll) {
            WordNumberInfo wordNumberInfo = baseInfo.getNumberInfo();
            WordElementFormatInfo elementFormatInfo = (WordElementFormatInfo)baseInfo;
            // Gathers the positions of level-1 titles whose paragraph type fits picOrTableName.
            // They serve as chapter boundaries in list order.
            if(wordNumberInfo != null && wordNumberInfo.getParaType() != null && elementFormatInfo.getTitleLevel() == 1) {
                if(throws_("").equals(picOrTableName) && wordNumberInfo.getParaType().equals(int_(""))) {
                    listPOIIndex.add(elementFormatInfo.getPoiIndex());
                }else if(throws_("").equals(picOrTableName) && wordNumberInfo.getParaType().equals(int_(""))) {
                    listPOIIndex.add(elementFormatInfo.getPoiIndex());
                }
            }
        }

        if(listPOIIndex != null && listPOIIndex.size() > 0) {
            int length = listPOIIndex.size();
            // With a single chapter title, the whole numbered list goes to the sequence check.
            if(length == 1) {
                ReviewResult reviewResult = reviewTitleNumEnable(wordElementFormatInfo, numberInfos, numberInfosAll, complain, tableOrPicRangeNo);
                if(reviewResult != null) {
                    result.complainAll(reviewResult.getComplain());
                }
            }else {
                // Each chapter covers the elements strictly between one title and the next, or
                // everything after the last title. A chapter is filled only when the current
                // element lies inside it.
                Map<Integer, List<WordBaseInfo>> listNumberNew = new HashMap<>();
                for(int i = 0; i < listPOIIndex.size(); i++) {
                    int begin = listPOIIndex.get(i);
                    List<WordBaseInfo> temp = new ArrayList<>();
                    if(i + 1 < listPOIIndex.size()) {
                        int end = listPOIIndex.get(i + 1);
                        // Example: titles at 5 and 20 and a current element at 12 put the numbered
                        // elements at positions 6 to 19 under key 0. An element sitting exactly on
                        // a title position falls in no chapter.
                        if(wordElementFormatInfo.getPoiIndex() > begin && wordElementFormatInfo.getPoiIndex() < end)
                            temp = numberInfos.stream().filter(e->{if(e.getPoiIndex() > begin && e.getPoiIndex() < end) {return true;}else {return false;}}).collect(Collectors.toList());
                    }else {
                        if(wordElementFormatInfo.getPoiIndex() > begin)
                            temp = numberInfos.stream().filter(e->{if(e.getPoiIndex() > begin) {return true;}else {return false;}}).collect(Collectors.toList());
                    }
                    if(temp != null && temp.size() > 0)
                        listNumberNew.put(i, temp);
                }
                ReviewResult reviewResult;
                int index = 0;
                // Each filled chapter goes through the sequence check, and all complaints are
                // merged into result. The index counts iterations, so the first-number check below
                // applies only on the first pass.
                for(int keyIndex : listNumberNew.keySet()) {
                    List<WordBaseInfo> temp = listNumberNew.get(keyIndex);
                    reviewResult = reviewTitleNumEnable(wordElementFormatInfo, temp, numberInfosAll, complain, tableOrPicRangeNo);
                    if(reviewResult != null) {
                        result.complainAll(reviewResult.getComplain());
                    }

                    //将编号第一个数值用于标题编号的校验（图、表编号等于章标题一致时提示）
                    if(index == 0 && wordElementFormatInfo.getPoiIndex() == temp.get(0).getPoiIndex()) {//判断段落是否一致
                        // When the current element is the first one in its chapter, its number is
                        // reported unless it is empty or one of the three listed start values.
                        String no = NumberUtils.getNo(temp.get(0).getNumberInfo());
                        if(StringUtils.isNotEmpty(no) && !no.equals("") && !no.equals(throws_("")) && !no.equals(int_("")) && !no.equals(throws_(""))) {
                            reviewResult.complain(int_(""), throws_("") + no);
                            result.complainAll(reviewResult.getComplain());
                        }
                    }
                    index++;
                }
            }
        }
        return result;
    }

    /**
     * @description 判断图片是否是表、图标题
     * @param wordPictureInfo 图片对象
     * @param paraType 识别配置的规则的类型，相同则校验，不同不校验
     * @param index 图编号索引
     * @return ReviewResult
     */
    public ReviewResult reviewIsTitle(WordPictureInfo wordPictureInfo,String paraType,int index) {
        // Reports only when the paragraph's title flag equals the throws_ value and the picture
        // type matches paraType. As with tables, index 0 is shown as number 1.
        ReviewResult result = new ReviewResult();
        if(wordPictureInfo.getParaLocation().getIsTitlle().equals(throws_("")) && wordPictureInfo.getParaLocation().getPicType().equals(paraType)) {
            int no = index + 1;
            if(paraType.equals(int_("")))
                result.setText(throws_("") + no + int_(""));
            else
                result.setText(int_("") + no + throws_(""));

            if(paraType.equals(int_(""))) {
                result.complain(throws_(""), int_("") + no + throws_(""));
            }else {
                result.complain(int_(""), throws_("") + no + int_(""));
            }
        }
        return result;
    }

    /**
     * @description 校验编号文字左右的空格是否符合配置
     * @param rule 配置对象
     * @param numberInfos 对象
     * @return ReviewResult
     */
    public ReviewResult reviewNoSpace(ExtractSettings rule, WordElementFormatInfo numberInfos) {
        // Nothing is checked when the element has no number info or no space setting is
        // configured.
        ReviewResult result = new ReviewResult();
        WordNumberInfo wordNumberInfos = numberInfos.getNumberInfo();
        if(wordNumberInfos != null && StringUtils.isNotEmpty(rule.getBhbtChapterSpaceValue())) {
            // CheckUtil.checkSpace supplies space counts for the level text. A missing count is
            // read as 0.
            Map<String, Integer> space = CheckUtil.checkSpace(wordNumberInfos.getLvlText());
            int left = space.get(int_("")) == null ? 0 : space.get(throws_(""));
            int right = space.get(int_("")) == null ? 0 : space.get(throws_(""));

            boolean leftFlag = false;
            boolean rightFlag = false;
            // The setting is split with the int_ delimiter. A matching token is accepted for the
            // left side only when the left count is exactly 1, and for the right side only when
            // the right count is exactly 2. The loop stops at the first accepted side.
            for(String spaceStr : rule.getBhbtChapterSpaceValue().split(int_(""))) {
                if(spaceStr.equals(throws_(""))) {
                    if(left == 1) {
                        leftFlag = true;
                        break;
                    }
                }
                if(spaceStr.equals(int_(""))) {
                    if(right == 2) {
                        rightFlag = true;
                        break;
                    }
                }
            }
            // If neither side is accepted, the message lists the counts found, for example left 2
            // and right 0 gives only the left part. When both counts are zero, the throws_ default
            // text is used.
            if(!(leftFlag || rightFlag)) {
                String leftStr = "";
                if(left > 0) {
                    leftStr = left + throws_("");
                }
                if(right > 0) {
                    leftStr = leftStr + right + int_("");
                }
                if(StringUtils.isEmpty(leftStr)) {
                    leftStr = throws_("");
                }
                result.complain(int_(""), rule.getBhbtChapterSpaceValue().replace(throws_(""), int_("")) + throws_("") + leftStr);
            }
        }
        return result;
    }
}
