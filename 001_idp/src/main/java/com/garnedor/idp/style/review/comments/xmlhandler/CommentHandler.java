/*
 * Adds review comments to a docx. createComment appends a comment with the next free id to the
 * comments part, and createCommentRefRun builds the reference run for that id.
 * insertCommentsIntoElement places a caller-supplied range start, range end and reference run on
 * the paragraphs of a reviewed element. Callers need the id from createComment to build the
 * matching markers, and one timestamp from createCurrentTimeFromString can serve both comments and
 * revisions.
 */
package com.garnedor.idp.style.review.comments.xmlhandler;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.DocxParser;
import com.garnedor.idp.style.review.comments.entity.WordStyleResult;

import java.math.BigInteger;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.docx4j.TraversalUtil;
import org.docx4j.finders.ClassFinder;
import org.docx4j.jaxb.Context;
import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.wml.CommentRangeEnd;
import org.docx4j.wml.CommentRangeStart;
import org.docx4j.wml.Comments;
import org.docx4j.wml.ContentAccessor;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.R;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.Text;

/**
 * 批注：在文档批注部件中新建批注，并把批注范围与引用插入到审查结果对应的元素中
 */
public class CommentHandler {

    private static final ObjectFactory factory = Context.getWmlObjectFactory();

    /**
     * 批注作者
     */
    private static final String AUTHOR = "样式审查";

    /**
     * 以当前时间生成批注、修订使用的时间
     */
    public static XMLGregorianCalendar createCurrentTimeFromString() throws DatatypeConfigurationException {
        // Nanoseconds are dropped and no zone is attached, so the value has second precision and
        // no offset.
        String now = LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
        return DatatypeFactory.newInstance().newXMLGregorianCalendar(now);
    }

    /**
     * 新建一条批注，内容为审查点名称及不符合项说明
     *
     * @return 批注 id
     */
    public static BigInteger createComment(DocxParser parser, WordStyleResult styleResult, XMLGregorianCalendar date) throws Docx4JException {
        Comments comments = parser.getComments();
        // A missing comments part is reported as a Docx4JException rather than being created here.
        if (comments == null) {
            throw new Docx4JException("comments part unavailable");
        }
        BigInteger id = BigInteger.ZERO;
        // The new id is one above the highest existing id in any order: ids 3 then 0 give 4, and
        // an empty list gives 0. Null ids are ignored.
        for (Comments.Comment c : comments.getComment()) {
            if (c.getId() != null && c.getId().compareTo(id) >= 0) {
                id = c.getId().add(BigInteger.ONE);
            }
        }
        Comments.Comment comment = factory.createCommentsComment();
        comment.setId(id);
        comment.setAuthor(AUTHOR);
        comment.setDate(date);
        // Each line becomes its own paragraph with a single run.
        for (String line : commentLines(styleResult)) {
            P p = factory.createP();
            R r = factory.createR();
            Text text = factory.createText();
            text.setValue(line);
            text.setSpace("preserve");
            r.getContent().add(factory.createRT(text));
            p.getContent().add(r);
            comment.getContent().add(p);
        }
        comments.getComment().add(comment);
        return id;
    }

    private static List<String> commentLines(WordStyleResult styleResult) {
        List<String> lines = new ArrayList<>();
        // Lines are the point name first, then the explanations as a list. When the list is null
        // they are "key：value" pairs from the map instead; the list wins when both exist.
        if (StringUtils.isNotBlank(styleResult.getExaminePointName())) {
            lines.add(styleResult.getExaminePointName());
        }
        if (styleResult.getExamineExplain() != null) {
            for (Object explain : styleResult.getExamineExplain()) {
                lines.add(String.valueOf(explain));
            }
        } else if (styleResult.getExamineExplainMap() != null) {
            for (Map.Entry<String, Object> entry : styleResult.getExamineExplainMap().entrySet()) {
                lines.add(entry.getKey() + "：" + entry.getValue());
            }
        }
        // The examined content is used only when nothing else produced a line.
        if (lines.isEmpty() && StringUtils.isNotBlank(styleResult.getExamineContent())) {
            lines.add(styleResult.getExamineContent());
        }
        // A single empty line makes sure the comment always has at least one paragraph.
        if (lines.isEmpty()) {
            lines.add("");
        }
        return lines;
    }

    /**
     * 生成批注引用 Run
     */
    public static R createCommentRefRun(BigInteger commentId) {
        R r = factory.createR();
        R.CommentReference reference = factory.createRCommentReference();
        reference.setId(commentId);
        r.getContent().add(reference);
        return r;
    }

    /**
     * 批注范围覆盖元素的全部内容：范围开始放在首段开头，范围结束与引用放在末段结尾
     *
     * @param obj   段落、表格、单元格或内容控件
     * @param start 批注范围开始
     * @param end   批注范围结束
     * @param r     批注引用
     */
    public static void insertCommentsIntoElement(Object obj, CommentRangeStart start, CommentRangeEnd end, R r) {
        // A wrapped element is unwrapped first, so the instanceof checks see the real paragraph,
        // table, cell or content control.
        Object target = obj instanceof JAXBElement ? ((JAXBElement<?>) obj).getValue() : obj;
        List<P> paragraphs = new ArrayList<>();
        if (target instanceof P) {
            paragraphs.add((P) target);
        } else if (target instanceof SdtBlock) {
            ClassFinder finder = new ClassFinder(P.class);
            // Paragraphs are collected in document order, including ones nested deeper inside the
            // element.
            new TraversalUtil(((SdtBlock) target).getSdtContent().getContent(), finder);
            for (Object o : finder.results) {
                paragraphs.add((P) o);
            }
        } else if (target instanceof ContentAccessor) {
            ClassFinder finder = new ClassFinder(P.class);
            new TraversalUtil(((ContentAccessor) target).getContent(), finder);
            for (Object o : finder.results) {
                paragraphs.add((P) o);
            }
        }
        // With no paragraph found, nothing is inserted into the element.
        if (paragraphs.isEmpty()) {
            return;
        }
        P first = paragraphs.get(0);
        P last = paragraphs.get(paragraphs.size() - 1);
        // The start goes at index 0 of the first paragraph, and the end is appended to the last
        // paragraph before the reference. A single paragraph is therefore wrapped whole, with the
        // reference after its range. Parents are set to the paragraphs that now hold each marker.
        start.setParent(first);
        first.getContent().add(0, start);
        end.setParent(last);
        last.getContent().add(end);
        r.setParent(last);
        last.getContent().add(r);
    }
}
