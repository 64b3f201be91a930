/*
 * Holds a number as an ordered list of parts, each with display text and an optional field code,
 * and walks them in two ways. traverseText hands out parts one at a time by moving a cursor.
 * traverseDocxObj turns any index range into docx4j runs that copy a template run's formatting.
 * Parts split from plain text never carry field codes; only the list constructor can supply them.
 */
package com.garnedor.idp.style.review.comments.entity;

import com.garnedor.idp.style.review.comments.xmlhandler.DocxTools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.docx4j.jaxb.Context;
import org.docx4j.wml.FldChar;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.R;
import org.docx4j.wml.STFldCharType;
import org.docx4j.wml.Text;

/**
 * 编号：按组成部分（数字、字母、中文数字、分隔符，或一个域）依次遍历的编号文本。
 * 修订编号时，原编号逐段从段落文本中消去，新编号的对应部分生成为新的 Run。
 */
public class FieldNumber {

    private static final ObjectFactory factory = Context.getWmlObjectFactory();

    /**
     * 编号组成部分：连续的数字、罗马数字/字母、中文数字，或单个其他字符
     */
    private static final Pattern ELEMENT = Pattern.compile("[0-9０-９]+|[A-Za-z]+|[一二三四五六七八九十百千〇零]+|.", Pattern.DOTALL);

    /**
     * 各组成部分的显示文本
     */
    private final List<String> texts = new ArrayList<>();

    /**
     * 各组成部分的域代码，普通文本为 null
     */
    private final List<String> instrs = new ArrayList<>();

    /**
     * 下一个要遍历的组成部分
     */
    private int currentElementIndex;

    /**
     * 由编号文本拆分组成部分
     *
     * @param number 编号文本，如 "1.2"、"（3）"
     */
    public FieldNumber(String number) {
        // A null number gives an empty part list, so hasNext is false at once.
        if (number != null) {
            Matcher matcher = ELEMENT.matcher(number);
            while (matcher.find()) {
                texts.add(matcher.group());
                instrs.add(null);
            }
        }
    }

    /**
     * 由组成部分构造，instrs 中非空项以域（如 SEQ）的形式生成
     */
    public FieldNumber(List<String> texts, List<String> instrs) {
        this.texts.addAll(texts);
        // instrs is padded with null to the length of texts, and entries beyond that length are
        // dropped.
        for (int i = 0; i < texts.size(); i++) {
            this.instrs.add(instrs != null && i < instrs.size() ? instrs.get(i) : null);
        }
    }

    /**
     * hasNext and traverseText share the cursor; traverseDocxObj neither reads nor moves it.
     */
    public boolean hasNext() {
        return currentElementIndex < texts.size();
    }

    /**
     * 取下一个组成部分的文本并前移
     */
    public String traverseText() {
        if (!hasNext()) {
            // Past the end an empty string is returned instead of throwing.
            return "";
        }
        return texts.get(currentElementIndex++);
    }

    public int getCurrentElementIndex() {
        return currentElementIndex;
    }

    public int size() {
        return texts.size();
    }

    public String getText() {
        return String.join("", texts);
    }

    /**
     * 生成 [from, to) 组成部分对应的 Run，格式取自模板 Run
     *
     * @param from     起始组成部分（含）
     * @param to       结束组成部分（不含）
     * @param template 模板 Run，为空时不带格式
     * @return Run 列表
     */
    public List<Object> traverseDocxObj(int from, int to, R template) {
        List<Object> result = new ArrayList<>();
        // The range is clamped to 0..size, so traverseDocxObj(2, Integer.MAX_VALUE, t) on three
        // parts gives only the third part.
        int end = Math.min(to, texts.size());
        for (int i = Math.max(from, 0); i < end; i++) {
            String instr = instrs.get(i);
            if (instr == null) {
                result.add(createTextRun(texts.get(i), template));
            } else {
                // A field part becomes the five-run Word complex field: begin, the instruction
                // text padded with spaces, separate, the shown result text, end.
                result.add(createFldCharRun(STFldCharType.BEGIN, template));
                R instrRun = newRun(template);
                Text instrText = factory.createText();
                instrText.setValue(" " + instr + " ");
                // preserve keeps the padding spaces from being dropped when the XML is read.
                instrText.setSpace("preserve");
                instrRun.getContent().add(factory.createRInstrText(instrText));
                result.add(instrRun);
                result.add(createFldCharRun(STFldCharType.SEPARATE, template));
                result.add(createTextRun(texts.get(i), template));
                result.add(createFldCharRun(STFldCharType.END, template));
            }
        }
        return result;
    }

    private static R newRun(R template) {
        // Without a template the run has no properties; otherwise DocxTools.getNewR derives it
        // from the template.
        return template == null ? factory.createR() : DocxTools.getNewR(template);
    }

    private static R createTextRun(String value, R template) {
        R r = newRun(template);
        Text text = factory.createText();
        text.setValue(value);
        text.setSpace("preserve");
        r.getContent().add(factory.createRT(text));
        return r;
    }

    private static R createFldCharRun(STFldCharType type, R template) {
        R r = newRun(template);
        FldChar fldChar = factory.createFldChar();
        fldChar.setFldCharType(type);
        r.getContent().add(factory.createRFldChar(fldChar));
        return r;
    }
}
