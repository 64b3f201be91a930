/*
 * Turns free text into a java.time value: LocalDateTime, LocalDate or YearMonth, whichever format
 * parses first. convert cleans the input and first tries the whole string through parseTemporal.
 * If that fails it asks extractFirstDateStr for the first regex-matched substring that
 * parseTemporal accepts, then parses that substring. parseTemporal picks the date-time formatters
 * or the date and year-month formatters by whether the text contains a marker string. All pattern
 * and formatter tables are static and immutable, so the converter keeps no per-call state.
 */
package com.garnedor.idp.extract.core.actuator.converter.common;

import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.core.actuator.converter.DataTypeConverter;
import com.garnedor.idp.extract.core.actuator.converter.annotation.TypeConverter;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.time.temporal.Temporal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TypeConverter
public class String2DateConverter implements DataTypeConverter<String, Temporal> {

    private static final Logger log = LoggerFactory.getLogger(String2DateConverter.class);
    /**
     * Candidate regexes tried in array order; the first one whose first match also parses decides
     * the result, so earlier entries take priority over later ones.
     */
    private static final Pattern[] DATE_PATTERNS = {
            Pattern.compile(JsonInfo.assert_("")),
            Pattern.compile(ConverterManager.super_("")),
            Pattern.compile(JsonInfo.assert_("")),
            Pattern.compile(ConverterManager.super_("")),
            Pattern.compile(JsonInfo.assert_("")),
            Pattern.compile(ConverterManager.super_(""))
    };
    /**
     * Date-only formats, tried in order; the first that parses the whole text wins, so a looser
     * format placed earlier would shadow a stricter one later.
     */
    private static final DateTimeFormatter[] DATE_FORMATTERS = {
            DateTimeFormatter.ofPattern(JsonInfo.assert_("")),
            DateTimeFormatter.ofPattern(ConverterManager.super_("")),
            DateTimeFormatter.ofPattern(JsonInfo.assert_("")),
            DateTimeFormatter.ofPattern(ConverterManager.super_("")),
            DateTimeFormatter.ofPattern(JsonInfo.assert_("")),
            DateTimeFormatter.ofPattern(ConverterManager.super_("")),
            DateTimeFormatter.ofPattern(JsonInfo.assert_("")),
            DateTimeFormatter.ofPattern(ConverterManager.super_("")),
            DateTimeFormatter.ofPattern(JsonInfo.assert_("")),
            DateTimeFormatter.ofPattern(ConverterManager.super_("")),
            DateTimeFormatter.ofPattern(JsonInfo.assert_(""))
    };
    /**
     * Date-time formats, used only when the text contains the marker tested in parseTemporal; the
     * first format that parses wins.
     */
    private static final DateTimeFormatter[] DATE_TIME_FORMATTERS = {
            DateTimeFormatter.ofPattern(ConverterManager.super_("")),
            DateTimeFormatter.ofPattern(JsonInfo.assert_("")),
            DateTimeFormatter.ofPattern(ConverterManager.super_("")),
            DateTimeFormatter.ofPattern(JsonInfo.assert_("")),
            DateTimeFormatter.ofPattern(ConverterManager.super_("")),
            DateTimeFormatter.ofPattern(JsonInfo.assert_("")),
            DateTimeFormatter.ofPattern(ConverterManager.super_("")),
            DateTimeFormatter.ofPattern(JsonInfo.assert_("")),
            DateTimeFormatter.ofPattern(ConverterManager.super_("")),
            DateTimeFormatter.ofPattern(JsonInfo.assert_("")),
            DateTimeFormatter.ofPattern(ConverterManager.super_("")),
            DateTimeFormatter.ofPattern(JsonInfo.assert_("")),
            DateTimeFormatter.ofPattern(ConverterManager.super_("")),
            DateTimeFormatter.ofPattern(JsonInfo.assert_("")),
            DateTimeFormatter.ofPattern(ConverterManager.super_("")),
            DateTimeFormatter.ofPattern(JsonInfo.assert_(""))
    };

    /**
     * Year-month formats, reached only after every date-only format has failed, so text that forms
     * a full date never becomes a YearMonth.
     */
    private static final DateTimeFormatter[] YEAR_MONTH_FORMATTERS = {
            DateTimeFormatter.ofPattern(ConverterManager.super_("")),
            DateTimeFormatter.ofPattern(JsonInfo.assert_("")),
            DateTimeFormatter.ofPattern(ConverterManager.super_("")),
            DateTimeFormatter.ofPattern(JsonInfo.assert_("")),
    };

    /**
     * Returns null for null or blank input and when neither the whole text nor any extracted
     * substring parses.
     */
    @Override
    public Temporal convert(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        // Every match of the cleanup regex is removed from the trimmed text before any parse, and
        // extraction below also runs on this cleaned text.
        text = text.trim().replaceAll(ConverterManager.super_(""), "");
        Temporal temporal = parseTemporal(text);
        if (temporal != null) {
            return temporal;
        }
        // Fallback for text that holds a date among other words: only a substring that already
        // parsed inside extractFirstDateStr comes back.
        String extractStr = extractFirstDateStr(text);
        if (extractStr == null) {
            return null;
        }
        // The extracted string was just proven parsable, so this parse repeats that work and
        // returns a non-null value.
        Temporal extractTemporal = parseTemporal(extractStr);
        return extractTemporal;

    }

    /**
     * Returns the cleaned matched text, not the parsed value. Each pattern's find is called once,
     * so only its first occurrence is checked; a later, valid occurrence of the same pattern is
     * not tried.
     */
    public static String extractFirstDateStr(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        for (Pattern pattern : DATE_PATTERNS) {
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                // The match is cleaned by regex removal and trimmed, and the parse check runs on
                // that cleaned string, which is also the string returned.
                String dateStr = matcher.group().replaceAll(ConverterManager.super_(""), "").trim();
                Temporal temporal = parseTemporal(dateStr);
                if (temporal != null) {
                    return dateStr;
                }
            }
        }
        return null;
    }

    /**
     * Returns null instead of throwing; each formatter failure is caught and the next one is
     * tried.
     */
    private static Temporal parseTemporal(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        // The two branches exclude each other: text containing the marker never tries date-only or
        // year-month formats, and text without it never tries date-time formats.
        if (text.contains(JsonInfo.assert_(""))) {
            for (DateTimeFormatter formatter : DATE_TIME_FORMATTERS) {
                try {
                    // STRICT resolution rejects out-of-range values such as day 31 in a 30-day
                    // month instead of adjusting them; withResolverStyle returns a new formatter
                    // each call and leaves the shared array unchanged.
                    return LocalDateTime.parse(text, formatter.withResolverStyle(ResolverStyle.STRICT));
                } catch (DateTimeParseException e) {
                    // 尝试下一个格式
                }
            }
        } else {
            for (DateTimeFormatter formatter : DATE_FORMATTERS) {
                try {
                    return LocalDate.parse(text, formatter.withResolverStyle(ResolverStyle.STRICT));
                } catch (DateTimeParseException e) {
                    // 尝试下一个格式
                }
            }

            // LocalDate parsing needs a day field, so text with only a year and month fails every
            // date format and reaches this loop.
            for (DateTimeFormatter formatter : YEAR_MONTH_FORMATTERS) {
                try {
                    return YearMonth.parse(text, formatter.withResolverStyle(ResolverStyle.STRICT));
                } catch (DateTimeParseException e) {
                    // 尝试下一个格式
                }
            }
        }
        return null;
    }
}
