/*
 * Reviews the list numbering of a Word paragraph against rule settings and collects findings in a
 * ReviewResult. review is the entry point: it reads one system parameter to choose between an
 * exact whole-format comparison and a per-level format check, then routes level-1 and level-2
 * items to matching number-style and alignment checks. checkListFormat parses a configured format
 * list and inspects the number-style text through the counts returned by CheckUtil.checkSpace.
 * reviewList2Follow1 is a separate entry that scans backwards from a level-2 item to judge the
 * paragraphs before it. No instance state is kept, and each public call builds its own
 * ReviewResult.
 */
package com.garnedor.idp.style.review.review.processor;

import com.garnedor.idp.common.entity.dto.SysParamDto;
import com.garnedor.idp.common.service.SysParamService;
import com.garnedor.idp.common.util.SpringUtils;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.SpacingProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckUtil;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.comments.entity.ListNumPr;
import com.garnedor.idp.style.review.correct.util.CorrectListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Holds no fields, so one instance can serve many reviews; each public review method returns a new
 * ReviewResult.
 */
public class ListItemNumReview {

    /** 获取系统参数 */
    private Map<String, String> loadSysParams() {
        // Looks the service up from the Spring context on every call, so each review call performs
        // a fresh batch query with no caching here.
        SysParamService sysParamService = SpringUtils.getBean(SysParamService.class);
        List<String> keys = new ArrayList<>();
        keys.add(CorrectListUtil.else_(""));
        SysParamDto params = new SysParamDto();
        params.setParamKeys(keys);
        // Returns the service's key-to-value map for the single requested key; review tolerates a
        // null map.
        return sysParamService.getListBatch(params);
    }

    /** 审核列表对齐方式 */
    private void reviewListAlign1(ExtractSettings ruleSetting,
                                  WordElementFormatInfo element, ReviewResult result) {
        // An empty level-1 alignment rule disables this check entirely.
        if (StringUtils.isNotEmpty(ruleSetting.getListNumAlign1())) {
            SpacingProperty spacing = element.getSpacingProperty();
            // CheckUtil.getAlgin turns the raw list alignment into the form used by the rule
            // setting, so the comparison below is between normalized values.
            String cleanType = CheckUtil.getAlgin(spacing.getListAlignment());
            // A missing raw alignment is reported as well as any mismatch; Objects.equals keeps a
            // null normalized value from throwing.
            if (spacing.getListAlignment()==null || !Objects.equals(ruleSetting.getListNumAlign1(),cleanType)) {
                // When the normalized value is empty the message leaves out the found value;
                // otherwise the found value is appended after the expected one.
                if (StringUtils.isEmpty(cleanType)) {
                    result.complain(CorrectListUtil.else_(""), ruleSetting.getListNumAlign1() + ListNumPr.extends_(""));
                } else {
                    result.complain(CorrectListUtil.else_(""),
                            ruleSetting.getListNumAlign1() + ListNumPr.extends_("") + cleanType);
                }
            }
        }
    }

    /** 获取列表集合的格式 */
    public static String getListNumFormat(String s) {
        // Builds a fresh lookup map on every call; a key with no entry yields an empty string
        // rather than null, so callers can concatenate the result directly.
        Map<String, String> formatMap = new HashMap<>();
        formatMap.put("", ListNumPr.extends_(""));
        formatMap.put("", CorrectListUtil.else_(""));
        formatMap.put("", ListNumPr.extends_(""));
        return formatMap.get(s) != null ? formatMap.get(s) : "";
    }

    /** 审核列表的数字样式 */
    private void reviewListNumStyle1(ExtractSettings ruleSetting,
                                     WordNumberInfo numberInfo, ReviewResult result, boolean contain) {

        // listNo starts as the raw number text, and styleStr is never null, so equals and
        // startsWith on it below need no null check.
        String listNo = numberInfo.getNo();
        String styleStr = numberInfo.getNumberStyle() == null ? "" : numberInfo.getNumberStyle();
        if (numberInfo.getNo() != null) {
            if (StringUtils.isNotEmpty(numberInfo.getNumberStyle())) {
                // Removes every literal occurrence of the style text from the number text, so the
                // pattern below sees the number without that text.
                listNo = listNo.replace(numberInfo.getNumberStyle(), "");
            }
            // The style rule is non-empty here because review checks it first; the first branch
            // whose marker the rule contains chooses the pattern, and String.matches requires the
            // whole number text to match it.
            if (ruleSetting.getListNumStyle1().indexOf(ListNumPr.extends_("")) > -1) {
                if (!listNo.matches(CorrectListUtil.else_(""))) {
                    result.complain(ListNumPr.extends_(""), ruleSetting.getListNumStyle1() + CorrectListUtil.else_("") + listNo);
                }
            } else if (ruleSetting.getListNumStyle1().indexOf(ListNumPr.extends_("")) > -1) {
                if (!listNo.matches(CorrectListUtil.else_(""))) {
                    result.complain(ListNumPr.extends_(""), ruleSetting.getListNumStyle1() + CorrectListUtil.else_("") + listNo);
                }
            }
        } else {
            // A paragraph with no number text is always reported.
            result.complain(ListNumPr.extends_(""),
                    ruleSetting.getListNumStyle1() + CorrectListUtil.else_("") + (listNo == null ? ListNumPr.extends_("") : listNo));
        }
        // With contain set, the whole configured format must equal the style text exactly, and the
        // per-level format list is not consulted.
        if (contain) {
            if (StringUtils.isNotEmpty(ruleSetting.getListNumFormat()) && !ruleSetting.getListNumFormat().equals(styleStr)) {
                result.complain(CorrectListUtil.else_(""), ruleSetting.getListNumFormat() + ListNumPr.extends_("") + styleStr);
            }
            return;
        }else{
            // Otherwise the level-1 format list is parsed by checkListFormat, unless it equals the
            // value compared here.
            if (StringUtils.isNotEmpty(ruleSetting.getListNumFormat1()) && !ruleSetting.getListNumFormat1().equals(CorrectListUtil.else_(""))) {
                checkListFormat(ruleSetting.getListNumFormat1(),styleStr ,result,ListNumPr.extends_(""));
            }
        }
        return;

    }
    /**
     * Walks the string from its end in pairs: the last character and every second one before it
     * are XORed with key3, the ones between with key1; for length 3, indexes 2 and 0 use key3 and
     * index 1 uses key1. Applying it twice restores the input, because XOR with the same key
     * undoes itself.
     */
    public static String xorString(String input) {
        // 每2个字符为一组，XOR
        char[] result = new char[input.length()];
        // Shifts bind tighter than ^ in Java, so key2 = 7, key1 = (1<<3)^7 = 15 and key3 =
        // 64^(8^3) = 75.
        int key2 = 2 ^ 5;
        int key1 = 1<< 3 ^ key2;
        int key3 = 4<< 4 ^ (2<< 2 ^ 3);

        for (int i = input.length() - 1; i >= 0; i--) {
            // The post-decrement inside charAt moves i to the partner index within the same pass,
            // so together with the loop's own i-- each pass consumes two characters.
            result[i] = (char)(input.charAt(i--) ^ key3);
            // For an odd length the first character is handled alone and the loop stops here
            // instead of reading index -1.
            if (i<0){
                break;
            }
            result[i] = (char)(input.charAt(i) ^ key1);
        }
        return new String(result);
    }
    /** 校验列表是否符合格式. */
    private void checkListFormat(String format, String value,ReviewResult result,String type ){

        // A null format or one of length 0 or 1 is ignored, so nothing is reported.
        if(format !=null && format.length()>1){
            // Drops the first and last character of the format before splitting it into items.
            format = format.substring(1, format.length()-1);
            String list[] = format.split(CorrectListUtil.else_(""));

            if(list.length>0){
                String b ="";
                for(int i = 0;i<list.length;i++){
                    // Each item is stripped of a marker text and trimmed; its label from
                    // getListNumFormat is then appended with a separator, and an unknown item adds
                    // only the separator.
                    list[i] = list[i].replace(ListNumPr.extends_(""), "").trim();
                    b = b+getListNumFormat(list[i])+CorrectListUtil.else_("");
                }
                // Cuts the last three characters, the tail after the final label; the joined text
                // must be at least three characters long or substring throws.
                String head = b.substring(0,b.length()-3);
                // Only a style text that starts with one of two prefixes and has more characters
                // after it is analysed by counts; any other value goes to the final else branch.
                if((value.startsWith(ListNumPr.extends_("")) || value.startsWith(CorrectListUtil.else_("")))&& value.length()>1){
                    // checkSpace returns a map of named counts for the text after the prefix; the
                    // two counts read below default to zero when their key is absent.
                    Map<String,Integer> check = CheckUtil.checkSpace(value.substring(1));
                    int nho = check.get(ListNumPr.extends_("")) == null ? 0 : check.get(CorrectListUtil.else_(""));
                    int lon = check.get(ListNumPr.extends_("")) == null ? 0 : check.get(CorrectListUtil.else_(""));
                    // Having no counts at all is reported, but the method does not return, so the
                    // checks below still run and can add a second complaint.
                    if(nho==0 && lon==0){
                        result.complain(type,head+ListNumPr.extends_("")+value);
                    }
                    // s collects a description of what was found, starting with a text chosen by
                    // the prefix.
                    String s = "";
                    if(value.startsWith(CorrectListUtil.else_(""))){
                        s = ListNumPr.extends_("");
                    }else if(value.startsWith(CorrectListUtil.else_(""))){
                        s = ListNumPr.extends_("");
                    }
                    // When both counts are positive this is reported at once and the method ends.
                    if(nho>0 && lon>0){
                        s = s +nho+CorrectListUtil.else_("")+lon+ListNumPr.extends_("");
                        result.complain(type,head+CorrectListUtil.else_("")+s);
                        return;
                    }
                    // lonFlag becomes true only when an item in the configured list matches the
                    // found prefix and count; if it stays false, the found description s is
                    // reported after the allowed labels in head.
                    boolean lonFlag =false ;
                    // A single count of the first kind is accepted only if the list holds an empty
                    // item and the value has the required prefix.
                    if(nho==1){
                        s = s +nho+ListNumPr.extends_("");
                        for(String item : list){
                            if(item.equals("")
                            && value.startsWith(CorrectListUtil.else_(""))){
                                lonFlag = true;
                                break;
                            }
                        }
                    }else if(nho>0){
                        s = s +nho+ListNumPr.extends_("");
                    }
                    // Counts of one or two of the second kind are accepted under the same rule,
                    // each count paired with its own prefix.
                    if(lon ==1 || lon ==2 ){
                        s = s + lon + CorrectListUtil.else_("");
                        for(String item : list){
                            if( value.startsWith(ListNumPr.extends_("")) && lon ==1 && "".equals(item)){
                                lonFlag = true;
                                break;
                            }else if( value.startsWith(CorrectListUtil.else_("")) && lon ==2 && "".equals(item)){
                                lonFlag = true;
                                break;
                            }
                        }
                    }else if(lon>0){
                        s = s +lon+ListNumPr.extends_("");
                    }

                    if( !lonFlag ){
                        result.complain(type,head+CorrectListUtil.else_("")+ s);
                    }

                }else{
                    // Without a counted prefix the raw value is reported, replaced by a fixed text
                    // for two prefixes; an empty result is swapped for a fallback text so the
                    // message never ends blank.
                    String s = value;
                    if(value.startsWith(ListNumPr.extends_(""))){
                        s = CorrectListUtil.else_("");
                    }else if(value.startsWith(ListNumPr.extends_(""))){
                        s = CorrectListUtil.else_("");
                    }
                    result.complain(type,head+ListNumPr.extends_("")+("".equals(s) ? CorrectListUtil.else_("") : s ));
                }
            }

        }
    }

    /** 审核列表的数字样式 */
    private void reviewListNumStyle2(ExtractSettings ruleSetting,
                                     WordNumberInfo numberInfo, ReviewResult result, boolean contain) {
        // Same flow as reviewListNumStyle1, but reading the level-2 style and format settings.
        String listNo = numberInfo.getNo();
        String styleStr = numberInfo.getNumberStyle() == null ? "" : numberInfo.getNumberStyle();
        if (numberInfo.getNo() != null) {
            if (StringUtils.isNotEmpty(numberInfo.getNumberStyle())) {
                listNo = listNo.replace(numberInfo.getNumberStyle(), "");
            }
            if (ruleSetting.getListNumStyle2().indexOf(ListNumPr.extends_("")) > -1) {
                if (!listNo.matches(CorrectListUtil.else_(""))) {
                    result.complain(ListNumPr.extends_(""), ruleSetting.getListNumStyle2() + CorrectListUtil.else_("") + listNo);
                }
            } else if (ruleSetting.getListNumStyle2().indexOf(ListNumPr.extends_("")) > -1) {
                if (!listNo.matches(CorrectListUtil.else_(""))) {
                    result.complain(ListNumPr.extends_(""), ruleSetting.getListNumStyle2() + CorrectListUtil.else_("") + listNo);
                }
            }
        } else {
            result.complain(ListNumPr.extends_(""),
                    ruleSetting.getListNumStyle2() + CorrectListUtil.else_("") + (listNo == null ? ListNumPr.extends_("") : listNo));
        }
        // With contain set only the exact whole-format comparison runs.
        if (contain) {
            if (StringUtils.isNotEmpty(ruleSetting.getListNumFormat()) && !ruleSetting.getListNumFormat().equals(styleStr)) {
                result.complain(CorrectListUtil.else_(""), ruleSetting.getListNumFormat() + ListNumPr.extends_("") + styleStr);
            }
            return;

        }else{
            if (StringUtils.isNotEmpty(ruleSetting.getListNumFormat2()) && !ruleSetting.getListNumFormat2().equals(CorrectListUtil.else_(""))) {
                checkListFormat(ruleSetting.getListNumFormat2(),styleStr ,result,ListNumPr.extends_(""));
            }
        }
        return;
    }

    /** 向前查找，校验二级列表项与其前面段落的关系 */
    public ReviewResult reviewList2Follow1(WordElementFormatInfo current, List<WordBaseInfo> elements) {
        // Checks that a level-2 item is preceded, within its level-1 section, by a sibling or by
        // paragraphs of allowed types.
        ReviewResult result = new ReviewResult();
        // With no element list there is nothing to scan, so a complaint is recorded at once.
        if (elements == null || elements.size() == 0) {
            result.complain(CorrectListUtil.else_(""), ListNumPr.extends_(""));
            return result;
        }
        // Scans backwards from the element just before current; if current is not in the list,
        // indexOf gives -1, the loop starts at -2, does not run, and an empty result is returned.
        for (int j = elements.indexOf(current) - 1; j >= 0; j--) {
            WordBaseInfo baseInfo = elements.get(j);
            // Entries that are not WordElementFormatInfo are skipped.
            if (baseInfo instanceof WordElementFormatInfo) {
                WordElementFormatInfo formatInfo = (WordElementFormatInfo) baseInfo;
                // Reaching a level-1 item ends the scan without complaint, so only paragraphs
                // between current and that item are judged.
                if (formatInfo.getListItemLevel() == 1) {
                    break;
                }
                // An earlier level-2 item with the same parent index as current is a sibling, so
                // the relation is accepted; every number info and parent index is null-checked
                // before intValue is called.
                if (formatInfo.getListItemLevel() == 2 && formatInfo.getNumberInfo() != null && formatInfo.getNumberInfo().getParentIndex() != null && current.getNumberInfo() != null && current.getNumberInfo().getParentIndex() != null && formatInfo.getNumberInfo().getParentIndex().intValue() == current.getNumberInfo().getParentIndex().intValue() && formatInfo.getListItemLevel() == current.getListItemLevel()) {
                    return result;
                }
                // A paragraph in between without number info or a paragraph type cannot be
                // classified and is reported.
                if (formatInfo.getNumberInfo() == null || formatInfo.getNumberInfo().getParaType() == null) {
                    result.complain(ListNumPr.extends_(""), CorrectListUtil.else_(""));
                    return result;
                }
                String paraType = formatInfo.getNumberInfo().getParaType();
                // Certain paragraph types, or one type when isListItemAfter is false, are reported
                // and end the scan; other types are passed over and scanning continues.
                if (paraType.equals(CorrectListUtil.else_("")) || paraType.equals(ListNumPr.extends_("")) || paraType.equals(CorrectListUtil.else_("")) || paraType.equals(ListNumPr.extends_("")) || (paraType.equals(CorrectListUtil.else_("")) && !formatInfo.getNumberInfo().isListItemAfter())) {
                    result.complain(ListNumPr.extends_(""), CorrectListUtil.else_(""));
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Creates a new result per call and loads system parameters every time.
     */
    public ReviewResult review(ExtractSettings ruleSetting,WordElementFormatInfo element,List<WordBaseInfo> elements){
        ReviewResult result = new ReviewResult();
        Map<String, String> paramMap = loadSysParams();
        boolean contain=false;

        // contain is true only when the parameter map is present and the looked-up parameter
        // equals the expected value; in every other case the per-level format checks apply.
        if(paramMap!=null && paramMap.get(ListNumPr.extends_(""))!=null
            && paramMap.get(CorrectListUtil.else_("")).equals(ListNumPr.extends_("")) ){
            contain=true;
        }
        // Items at levels other than 1 and 2 get no checks and an empty result.
        if (element.getListItemLevel() == 1){
            // An empty style rule for the level skips both the number-style and format checks,
            // while alignment is still checked.
            if (StringUtils.isNotEmpty(ruleSetting.getListNumStyle1())) {
                reviewListNumStyle1(ruleSetting, element.getNumberInfo(), result,contain);
            }
            reviewListAlign1(ruleSetting, element, result);
        }else if (element.getListItemLevel() == 2){
            if (StringUtils.isNotEmpty(ruleSetting.getListNumStyle2())) {
                reviewListNumStyle2(ruleSetting, element.getNumberInfo(), result,contain);
            }
            reviewListAlign2(ruleSetting, element, result);
        }
        return result;
    }

    /** 审核列表对齐方式 */
    private void reviewListAlign2(ExtractSettings ruleSetting,
                                  WordElementFormatInfo element, ReviewResult result) {
        // Mirrors reviewListAlign1, using the level-2 alignment rule.
        if (StringUtils.isNotEmpty(ruleSetting.getListNumAlign2())) {
            SpacingProperty spacing = element.getSpacingProperty();
            String cleanType = CheckUtil.getAlgin(spacing.getListAlignment());
            if (spacing.getListAlignment()==null || !Objects.equals(ruleSetting.getListNumAlign2(),cleanType)) {
                if (StringUtils.isEmpty(cleanType)) {
                    result.complain(CorrectListUtil.else_(""), ruleSetting.getListNumAlign2() + ListNumPr.extends_(""));
                } else {
                    result.complain(CorrectListUtil.else_(""),
                            ruleSetting.getListNumAlign2() + ListNumPr.extends_("") + cleanType);
                }
            }
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public static String interface_(String s) {
        return s;
    }

    /**
     * Returns its argument unchanged, like interface_.
     */
    public static String return_(String s) {
        return s;
    }
}
