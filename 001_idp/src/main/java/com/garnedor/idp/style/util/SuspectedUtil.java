/*
 * Screens a paragraph's text with a sequence of pattern checks and returns a ReviewResult carrying
 * a complaint when one matches, or null when none do. Each later match replaces the earlier
 * result, so only the last matching check's complaint is returned. Pattern sources and complaint
 * texts come from static helper calls; true_ and break_ are standalone string helpers.
 */
package com.garnedor.idp.style.util;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckUtil;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.progressbar.controller.ProgerssBarController;
import com.garnedor.idp.style.review.review.processor.ListItemNumReview;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SuspectedUtil {
    // Decodes a string by XOR-ing its characters from the end, alternating two keys
    public static String true_(String str) {
        int k1 = 5 << 4 ^ (2 ^ 5) << 1;
        int k2 = (3 ^ 5) << 4 ^ (3 << 2 ^ 3);
        char[] ca = str.toCharArray();
        // Writes go to j + 1 because j was already decremented. The check below stops an
        // odd-length string after index 0; for length 3, indices 2 and 0 take k1 and index 1 takes
        // k2. An empty string skips the loop and comes back empty.
        int j = ca.length - 1;
        while(j >= 0) {
            char a = ca[j--];
            a = (char)(a ^ k1);
            ca[(j + 1)] = a;
            if(j < 0) {
                break;
            }
            char b = ca[j--];
            b = (char)(b ^ k2);
            ca[(j + 1)] = b;
        }
        return new String(ca);
    }

    public static ReviewResult isSuspected(String paraText, WordElementFormatInfo format, int limit, String type) {
        ReviewResult result = null;
        // Null or empty text skips every check and returns null.
        if (StringUtils.isNotEmpty(paraText)) {
            if (CheckUtil.checkIsPicTest(paraText)) {
                result = new ReviewResult();
                result.complain(ListItemNumReview.interface_(""), ProgerssBarController.catch_("") + type);
            }

            if (CheckUtil.checkIsTableTest(paraText)) {
                result = new ReviewResult();
                result.complain(ListItemNumReview.interface_(""), ProgerssBarController.catch_("") + type);
            }

            String noSpaceText = paraText.replaceAll(ListItemNumReview.interface_(""), "");
            noSpaceText = noSpaceText.trim();
            Pattern pattern = Pattern.compile(ProgerssBarController.catch_(""));
            Matcher matcher = pattern.matcher(noSpaceText);
            // matches() needs the whole trimmed text to fit, while the later check uses find() and
            // fires on any substring.
            if (matcher.matches()) {
                result = new ReviewResult();
                result.complain(ListItemNumReview.interface_(""), ProgerssBarController.catch_("") + type);
            }

            // A limit of -1 turns off the position limit and means format is never read; otherwise
            // format must be non-null. With limit 10, a paragraph at poiIndex 3 is checked and one
            // at 12 is not.
            if (limit == -1 || format.getPoiIndex() < limit) {
                pattern = Pattern.compile(ListItemNumReview.interface_(""), 2 << 7);
                matcher = pattern.matcher(noSpaceText);
                if (matcher.find()) {
                    result = new ReviewResult();
                    result.complain(ProgerssBarController.catch_(""), ListItemNumReview.interface_("") + type);
                }
            }
        }

        return result;
    }

    /**
     * Returns the argument unchanged, null included.
     */
    public static String break_(String s) {
        return s;
    }
}
