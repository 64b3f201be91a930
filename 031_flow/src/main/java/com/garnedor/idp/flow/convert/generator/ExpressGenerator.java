/*
 * Converts between LiteFlow EL text and CmpProperty trees in both directions. parse runs a small
 * recursive-descent Parser whose single position index only moves forward through the text,
 * building THEN, WHEN or NODE nodes; render walks a tree back into text. Both static methods are
 * also reached through this Spring component's instance methods, and verifyELExpression hands
 * rendered text to LiteFlowChainELBuilder.validate. Parse failures surface as
 * IllegalArgumentException carrying the 1-based character position and the full text.
 */
package com.garnedor.idp.flow.convert.generator;

import com.garnedor.idp.flow.convert.bean.CmpProperty;
import com.garnedor.idp.flow.convert.bean.ELInfo;
import com.yomahub.liteflow.builder.el.LiteFlowChainELBuilder;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * EL表达式与其JSON结构（CmpProperty）互转。
 * 支持 THEN/SER、WHEN/PAR、组件（名称或 node("id")）及 .tag(...)；其它链式设置（如 .id、.ignoreError）读入后忽略。
 */
@Component
public class ExpressGenerator {

    /**
     * EL表达式转JSON结构
     */
    public CmpProperty generateJsonEL(ELInfo elInfo) {
        // The chain name in elInfo is ignored; only the expression text is parsed.
        return parse(elInfo.getEl());
    }

    /**
     * JSON结构转EL表达式
     */
    public ELInfo generateEL(CmpProperty cmpProperty) {
        // The returned ELInfo has a null chain name and only the rendered text.
        return new ELInfo(null, render(cmpProperty));
    }

    /**
     * 校验JSON结构生成的EL表达式（组件须已注册）
     */
    public boolean verifyELExpression(CmpProperty cmpProperty) {
        // Rendering runs first, so a tree with a null or unsupported type throws
        // IllegalArgumentException instead of returning false.
        return LiteFlowChainELBuilder.validate(render(cmpProperty));
    }

    /**
     * 解析EL表达式
     */
    public static CmpProperty parse(String el) {
        // Null or whitespace-only text is rejected before the parser starts.
        if (el == null || el.trim().isEmpty()) {
            throw new IllegalArgumentException("EL表达式为空");
        }
        Parser parser = new Parser(el);
        // Reads exactly one top-level expression, such as THEN(a, b).
        CmpProperty cmp = parser.expression();
        parser.skipSpaces();
        // One trailing semicolon is allowed, followed only by whitespace: "THEN(a, b);" parses,
        // while "THEN(a, b);;" fails at the second semicolon.
        if (parser.peek() == ';') {
            parser.pos++;
            parser.skipSpaces();
        }
        // Anything left over is an error at its position; "THEN(a) b" fails at the b.
        if (parser.pos < el.length()) {
            throw parser.error("多余的内容");
        }
        return cmp;
    }

    /**
     * 生成EL表达式
     */
    public static String render(CmpProperty cmp) {
        if (cmp == null || cmp.getType() == null) {
            throw new IllegalArgumentException("EL结构为空");
        }
        StringBuilder sb = new StringBuilder();
        if (CmpProperty.NODE.equals(cmp.getType())) {
            // An id shaped like a plain identifier (letter, underscore or dollar first, digits
            // allowed after) is written bare; anything else, such as my-cmp or 123, is written as
            // node("...").
            if (cmp.getId().matches("[A-Za-z_$][A-Za-z0-9_$]*")) {
                sb.append(cmp.getId());
            } else {
                sb.append("node(").append(quote(cmp.getId())).append(')');
            }
            // Null and empty tags are both left out, so either reads back as a null tag.
            if (cmp.getTag() != null && !cmp.getTag().isEmpty()) {
                sb.append(".tag(").append(quote(cmp.getTag())).append(')');
            }
            return sb.toString();
        }
        // Only THEN and WHEN remain; SER and PAR never occur in a parsed tree because the parser
        // maps them to THEN and WHEN.
        if (!CmpProperty.THEN.equals(cmp.getType()) && !CmpProperty.WHEN.equals(cmp.getType())) {
            throw new IllegalArgumentException("不支持的类型：" + cmp.getType());
        }
        // The type string is itself the EL keyword, giving for example THEN(a, WHEN(b, c)).
        sb.append(cmp.getType()).append('(');
        // A null children list renders as empty brackets, such as WHEN().
        List<CmpProperty> children = cmp.getChildren() == null ? new ArrayList<>() : cmp.getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            // Children are rendered recursively and joined with a comma and a space.
            sb.append(render(children.get(i)));
        }
        return sb.append(')').toString();
    }

    private static String quote(String s) {
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again; input a"b is written as "a\"b", which the Parser's string() reads
        // back as a"b.
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    /**
     * EL表达式的递归下降解析
     */
    private static final class Parser {

        private final String text;

        /**
         * Single cursor shared by every helper, each of which reads from and advances it; parse
         * also reads it afterwards to detect trailing text.
         */
        private int pos;

        private Parser(String text) {
            this.text = text;
        }

        /**
         * Reads one expression starting at pos and leaves pos after it, its trailing whitespace
         * and any dot calls.
         */
        private CmpProperty expression() {
            String name = identifier();
            CmpProperty cmp = new CmpProperty();
            skipSpaces();
            // A keyword is recognised by its name alone, so THEN, SER, WHEN or PAR must be
            // followed by '(' or expect throws.
            if ("THEN".equals(name) || "SER".equals(name) || "WHEN".equals(name) || "PAR".equals(name)) {
                // SER is stored as THEN and PAR as WHEN, so rendering the tree again writes THEN
                // and WHEN.
                cmp.setType("THEN".equals(name) || "SER".equals(name) ? CmpProperty.THEN : CmpProperty.WHEN);
                List<CmpProperty> children = new ArrayList<>();
                expect('(');
                skipSpaces();
                // An immediate ')' gives an empty child list, so WHEN() yields a WHEN with no
                // children.
                if (peek() != ')') {
                    children.add(expression());
                    skipSpaces();
                    // Commas separate children; a trailing comma such as THEN(a, ) fails because
                    // the next expression finds no name.
                    while (peek() == ',') {
                        pos++;
                        children.add(expression());
                        skipSpaces();
                    }
                }
                expect(')');
                cmp.setChildren(children);
            } else if ("node".equals(name) && peek() == '(') {
                pos++;
                cmp.setType(CmpProperty.NODE);
                cmp.setId(string());
                expect(')');
            } else {
                // Any other name, including a bare node with no parenthesis, becomes a NODE whose
                // id is that name.
                cmp.setType(CmpProperty.NODE);
                cmp.setId(name);
            }
            skipSpaces();
            // Dot calls are consumed in a loop and their arguments are read whatever the method
            // name.
            while (peek() == '.') {
                pos++;
                String method = identifier();
                expect('(');
                List<String> args = new ArrayList<>();
                skipSpaces();
                if (peek() != ')') {
                    args.add(argument());
                    skipSpaces();
                    while (peek() == ',') {
                        pos++;
                        args.add(argument());
                        skipSpaces();
                    }
                }
                expect(')');
                // Only the first argument of tag on a NODE is kept; tag on THEN or WHEN, other
                // methods and extra arguments are dropped, and a later .tag replaces an earlier
                // one.
                if ("tag".equals(method) && CmpProperty.NODE.equals(cmp.getType()) && !args.isEmpty()) {
                    cmp.setTag(args.get(0));
                }
                skipSpaces();
            }
            return cmp;
        }

        /**
         * Reads either a quoted string or an unquoted run of letters, digits and the characters _
         * $ . -, such as 3000, a.b or -1.
         */
        private String argument() {
            skipSpaces();
            char c = peek();
            if (c == '"' || c == '\'') {
                return string();
            }
            int start = pos;
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || "_$.-".indexOf(text.charAt(pos)) >= 0)) {
                pos++;
            }
            // An empty run is an error, so .tag(,) fails at the comma.
            if (start == pos) {
                throw error("缺少参数");
            }
            return text.substring(start, pos);
        }

        /**
         * Double or single quotes are accepted and the closing quote must match the opening one,
         * so 'a"b' reads as a"b.
         */
        private String string() {
            skipSpaces();
            char quote = peek();
            if (quote != '"' && quote != '\'') {
                throw error("缺少字符串");
            }
            pos++;
            StringBuilder sb = new StringBuilder();
            while (pos < text.length() && text.charAt(pos) != quote) {
                char c = text.charAt(pos++);
                // A backslash adds the next character as is: \" gives ", \\ gives \, and \n gives
                // the letter n.
                if (c == '\\' && pos < text.length()) {
                    c = text.charAt(pos++);
                }
                sb.append(c);
            }
            // Running off the end, including right after a final backslash, is an
            // unterminated-string error.
            if (pos >= text.length()) {
                throw error("字符串未结束");
            }
            pos++;
            return sb.toString();
        }

        private String identifier() {
            skipSpaces();
            int start = pos;
            // Letters, digits, _ and $ are taken with no check on the first character, so 123
            // parses as a component name, which render then writes as node("123").
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_' || text.charAt(pos) == '$')) {
                pos++;
            }
            if (start == pos) {
                throw error("缺少名称");
            }
            return text.substring(start, pos);
        }

        private void expect(char c) {
            // Whitespace before the expected character is skipped, and the error message names the
            // missing character.
            skipSpaces();
            if (peek() != c) {
                throw error("缺少 '" + c + "'");
            }
            pos++;
        }

        private char peek() {
            // Past the end this gives '\0', which matches none of the characters the parser tests
            // for, so reaching the end stops every loop.
            return pos < text.length() ? text.charAt(pos) : '\0';
        }

        private void skipSpaces() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        private IllegalArgumentException error(String message) {
            // Builds the exception without throwing it, and each caller throws the result; the
            // position shown is pos + 1, so an error at index 0 reports character 1.
            return new IllegalArgumentException("EL表达式第" + (pos + 1) + "个字符处" + message + "：" + text);
        }
    }
}
