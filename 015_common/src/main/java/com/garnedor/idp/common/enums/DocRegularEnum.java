/*
 * Pairs a category label with a regular expression and rewrites a catalog line by using the first
 * listed expression that matches it. Expressions are read in declaration order each time, so
 * adding a constant changes which one wins.
 */
package com.garnedor.idp.common.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum DocRegularEnum {

    CATALOG0("catalog",""),
    CATALOG1("catalog",""),
    CATALOG2("catalog",""),
    ;

    private final String type;
    private final String regular;

    DocRegularEnum(String type, String regular) {
        this.type =type;
        this.regular = regular;
    }
    private static List<String> getRegulars() {
        List<String> regulars=new ArrayList<>();
        for (DocRegularEnum regularEnum : DocRegularEnum.values()) {
            regulars.add(regularEnum.regular);
        }
        return regulars;
    }
    /**
     * Compiles each pattern on every call and stops at the first one that finds a match. That
     * match's capture groups are joined with the dotted separator. For example, groups "1" and
     * "Intro" give "1", then the dots, then "Intro". A pattern with no groups yields an empty
     * string. If no pattern matches, the input is returned unchanged.
     */
    public static String matchCatalog(String text){
        List<String> regulars = getRegulars();

        for (String regular : regulars) {
            final Pattern pattern = Pattern.compile(regular);
            Matcher matcher = pattern.matcher(text);
            if(!matcher.find()){
                continue;
            }
            // If a match is found, concatenate all captured groups
            // with a delimiter (dots in this case) between them.
            StringBuilder temp = new StringBuilder();
            for (int i = 1; i <= matcher.groupCount(); i++) {
                temp.append(matcher.group(i));
                if (i < matcher.groupCount()){
                    temp.append("...........................");
                }
            }
            // The matched result replaces the whole input, so any text outside the captured groups
            // is dropped.
            text = temp.toString();
            // Once a match is found and processed, exit the loop.
            break;
        }

        return text;
    }

}
