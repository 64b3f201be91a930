/*
 * Runs listItemCorrectAndRevision on hand-built docx4j paragraphs for a two-item group whose first
 * item serves as template. The items have no numId in their numberInfo, and the group is
 * renumbered as text. Results are checked in plain and in revision mode. accepted() reads a
 * paragraph as if its revisions were accepted, so both modes can be compared by text. The last
 * test checks where CommentHandler places a comment range and its reference run.
 */
package com.garnedor.idp.style.review.comments.xmlhandler;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.review.comments.entity.DocSetting;
import com.garnedor.idp.style.review.comments.entity.ListItemCorrectivePlan;
import org.docx4j.TextUtils;
import org.docx4j.jaxb.Context;
import org.docx4j.wml.CommentRangeEnd;
import org.docx4j.wml.CommentRangeStart;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.R;
import org.docx4j.wml.RunDel;
import org.docx4j.wml.RunIns;
import org.docx4j.wml.Text;
import org.junit.jupiter.api.Test;

import java.io.StringWriter;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Renumbering of hand-numbered list items, and comment ranges, on docx4j paragraphs.
 */
class ListItemCorrectAndRevisionTest {

    private static final ObjectFactory factory = Context.getWmlObjectFactory();

    /**
     * Each string becomes its own run, so a test chooses where the old number is split. The parent
     * is set because replaceNumber hands changed runs to DocxTools.replaceElement as Child.
     */
    private static P paragraph(String... runs) {
        P p = factory.createP();
        for (String value : runs) {
            R r = factory.createR();
            Text text = factory.createText();
            text.setValue(value);
            r.getContent().add(factory.createRT(text));
            r.setParent(p);
            p.getContent().add(r);
        }
        return p;
    }

    /**
     * numberInfo has no numId, so currentNumber takes no as the number when the paragraph starts
     * with it.
     */
    private static WordElementFormatInfo item(String paragraph, String no) {
        WordElementFormatInfo info = new WordElementFormatInfo();
        info.setParagraph(paragraph);
        WordNumberInfo numberInfo = new WordNumberInfo();
        numberInfo.setNo(no);
        numberInfo.setParaType("list");
        info.setNumberInfo(numberInfo);
        return info;
    }

    private static String text(P p) throws Exception {
        StringWriter sw = new StringWriter();
        TextUtils.extractText(p, sw);
        return sw.toString();
    }

    /** The text once every revision is accepted: deletions dropped, insertions kept. */
    private static String accepted(P p) throws Exception {
        // Works on a deep copy and removes only RunDel elements directly in the paragraph; text
        // inside RunIns is still extracted.
        P copy = org.docx4j.XmlUtils.deepCopy(p);
        copy.getContent().removeIf(o -> o instanceof RunDel);
        return text(copy);
    }

    private static P renumber(boolean revision) throws Exception {
        // Default case: the second item, numbered 3, should become 2, with its "3" in a run of its
        // own.
        return renumber(revision, item("1. 甲方", "1."), item("3. 乙方", "3."), paragraph("3", ". 乙方"));
    }

    /** Renumbers the second item of a hand-numbered group whose template is the first; the first stays as it is. */
    private static P renumber(boolean revision, WordElementFormatInfo first, WordElementFormatInfo second, P p2) throws Exception {
        P p1 = paragraph(first.getParagraph());
        Map<WordElementFormatInfo, Object> objects = new HashMap<>();
        objects.put(first, p1);
        objects.put(second, p2);
        List<WordElementFormatInfo> group = Arrays.asList(first, second);
        ListItemCorrectivePlan plan = new ListItemCorrectivePlan(-1, group, group);
        DocSetting setting = new DocSetting(new HashMap<>(), new LinkedHashMap<>(), new ArrayList<>(), new ArrayList<>(), revision);
        // The parser is null; the manual renumbering path never uses it.
        ListItemCorrectAndRevision.listItemCorrectAndRevision(null, setting, plan, objects,
                javax.xml.datatype.DatatypeFactory.newInstance().newXMLGregorianCalendar("2024-01-01T00:00:00"));
        // The first item already matches the template, so it must stay unchanged.
        assertThat(text(p1)).isEqualTo(first.getParagraph());
        return p2;
    }

    @Test
    void handNumbersFollowTheGroupOrder() throws Exception {
        assertThat(text(renumber(false))).isEqualTo("2. 乙方");
    }

    @Test
    void anOrdinaryFirstWordIsNotTakenForANumber() throws Exception {
        P p = renumber(false, item("1. 甲方", "1."), item("Introduction of bidders", null), paragraph("Introduction of bidders"));
        // "Introduction" does not match, so "2." is inserted before the text. No space is added
        // because the template "1." has none.
        assertThat(text(p)).isEqualTo("2.Introduction of bidders");
    }

    @Test
    void fullWidthDotsKeepTheHeadOfTheNumber() throws Exception {
        P p = renumber(false, item("1．1 甲方", "1．1"), item("1．3 乙方", "1．3"), paragraph("1．3 乙方"));
        // The template head "1．" with its full-width dot is kept, and only the last part is
        // counted.
        assertThat(text(p)).isEqualTo("1．2 乙方");
    }

    @Test
    void revisionsDeleteTheOldNumberAndInsertTheNew() throws Exception {
        P p = renumber(true);
        // The old "3" is marked deleted, and the new "2" is inserted as its own run inside a
        // RunIns.
        assertThat(p.getContent()).anyMatch(o -> o instanceof RunDel);
        RunIns ins = (RunIns) p.getContent().stream().filter(o -> o instanceof RunIns).findFirst().orElseThrow(AssertionError::new);
        R inserted = (R) ins.getCustomXmlOrSmartTagOrSdt().get(0);
        assertThat(((Text) ((javax.xml.bind.JAXBElement<?>) inserted.getContent().get(0)).getValue()).getValue()).isEqualTo("2");
    }

    @Test
    void aLongerNumberKeepsItsOrderWhenTheOldOneEndsWithARun() throws Exception {
        // Each case runs without and then with revisions. A new number longer than the old one
        // must keep its characters in order ahead of " 乙方", whether the old number ends at a run
        // boundary or inside a run.
        for (boolean revision : new boolean[]{false, true}) {
            P p = renumber(revision, item("1. 甲方", "1."), item("3 乙方", "3"), paragraph("3", " 乙方"));
            assertThat(accepted(p)).isEqualTo("2. 乙方");
            // Old "3" with template "1.1" gives "1.2"; part of it is added after the traversal in
            // replaceNumber.
            p = renumber(revision, item("1.1 甲方", "1.1"), item("3 乙方", "3"), paragraph("3", " 乙方"));
            assertThat(accepted(p)).isEqualTo("1.2 乙方");
            p = renumber(revision, item("1.1 甲方", "1.1"), item("3. 乙方", "3."), paragraph("3.", " 乙方"));
            assertThat(accepted(p)).isEqualTo("1.2 乙方");
            p = renumber(revision, item("1.1 甲方", "1.1"), item("3. 乙方", "3."), paragraph("3. 乙方"));
            assertThat(accepted(p)).isEqualTo("1.2 乙方");
            p = renumber(revision, item("1.1 甲方", "1.1"), item("3. 乙方", "3."), paragraph("3", ". 乙方"));
            assertThat(accepted(p)).isEqualTo("1.2 乙方");
        }
    }

    @Test
    void commentRangeCoversTheParagraph() {
        P p = paragraph("审查对象");
        CommentRangeStart start = new CommentRangeStart();
        start.setId(BigInteger.ONE);
        CommentRangeEnd end = new CommentRangeEnd();
        end.setId(BigInteger.ONE);
        CommentHandler.insertCommentsIntoElement(p, start, end, CommentHandler.createCommentRefRun(BigInteger.ONE));
        // The range start goes before the run and the end after it, followed by the reference run
        // carrying the same comment id.
        assertThat(p.getContent().get(0)).isSameAs(start);
        assertThat(p.getContent().get(2)).isSameAs(end);
        R ref = (R) p.getContent().get(3);
        assertThat(((R.CommentReference) ref.getContent().get(0)).getId()).isEqualTo(BigInteger.ONE);
    }
}
