/*
 * Rewrites list-item numbering during a docx4j traversal. For each visited run or simple field,
 * its text is matched against number through DocxTools.subString, and a list of replacement
 * content is stored for that object in the changes map. The part that belongs to the number is
 * dropped, or wrapped in a tracked deletion when revision is set. The elements of otherNumber
 * between the shared cursor indexes[0] and number's current element index are added in its place,
 * wrapped in a tracked insertion in revision mode. Complex fields span several calls: depth[0] and
 * runs carry state from the field's begin marker to its end marker, where all collected runs are
 * handled at once.
 */
package com.garnedor.idp.style.review.comments.xmlhandler;

import com.garnedor.idp.style.review.comments.entity.FieldNumber;
import com.garnedor.idp.style.review.comments.entity.prop.TableBorderProp;
import com.garnedor.idp.style.util.ExportFileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.XMLGregorianCalendar;

import org.docx4j.TraversalUtil;
import org.docx4j.wml.CTSimpleField;
import org.docx4j.wml.FldChar;
import org.docx4j.wml.R;
import org.docx4j.wml.RunDel;
import org.docx4j.wml.RunIns;
import org.docx4j.wml.STFldCharType;
import org.docx4j.wml.Text;

/**
 * Callback for TraversalUtil: apply is called for each visited object, and shouldTraverse stops
 * descent into runs and simple fields, so each of those is processed whole in apply.
 */
final class ListItemCorrectAndRevision$2  extends TraversalUtil.CallbackImpl {
    final FieldNumber number;
    /**
     * Single-element cursor into otherNumber's elements; each insertion takes the range from
     * indexes[0] up to number's current element index and then moves the cursor there, so a range
     * is not inserted twice.
     */
    final int[] indexes;
    final StringBuilder builder;
    /**
     * Maps each original run or simple field to the list of objects recorded for it; entries are
     * created on first need with computeIfAbsent.
     */
    final Map changes;
    /**
     * Runs collected between a complex field's begin and end markers.
     */
    final List runs;
    final boolean revision;
    final FieldNumber otherNumber;
    final XMLGregorianCalendar date;
    /**
     * depth[0] is 1 while inside a complex field and 0 otherwise; as an array it keeps its value
     * across apply calls.
     */
    final int[] depth;

    public List<Object> apply(Object o) {
        // With builder empty, no further element in number and no open field, there is nothing
        // left to match, so the object is left unchanged.
        if (builder.toString().isEmpty() && !number.hasNext() && depth[0] == 0) {
            if (!number.hasNext()) {
                return null;
            }
            builder.append(number.traverseText());
        }

        if (o instanceof R) {
            R r = (R) o;
            // 处于域代码中时收集 Run，待域结束时统一处理
            if (depth[0] > 0) {
                runs.add(r);
            }
            List<Object> content = r.getContent();

            for (Object child : content) {
                Text t = null;
                boolean noBreakHyphen = false;
                // Text may arrive wrapped in a JAXBElement or bare; a wrapped Text whose local
                // element name equals the name from TableBorderProp.private_ ends processing of
                // the whole run, skipping its remaining children.
                if (child instanceof JAXBElement && ((JAXBElement)child).getValue() instanceof Text) {
                    t = (Text)((JAXBElement)child).getValue();
                    if (TableBorderProp.private_("").equals(((JAXBElement)child).getName().getLocalPart())) {
                        return null;
                    }
                } else if (child instanceof Text) {
                    t = (Text)child;
                } else if (child instanceof JAXBElement && ((JAXBElement)child).getValue() instanceof R.NoBreakHyphen) {
                    noBreakHyphen = true;
                    Text t1 = ListItemCorrectAndRevision.factory.createText();
                    t1.setValue("");
                    t = t1;
                }

                if (t != null) {
                    String value = t.getValue();
                    // subString runs for every text, including text inside an open field, so field
                    // result text still advances the match; only the edits below are limited to
                    // text outside fields.
                    String subString = DocxTools.subString(value, builder, number);
                    if (depth[0] < 1) {
                        // A non-empty remainder means only the leading part belongs to the number.
                        // For example, with value "1.2 Intro" and subString " Intro", the first 9
                        // - 6 = 3 characters, "1.2", are removed and " Intro" is kept in a new
                        // run.
                        if (subString != null && !subString.isEmpty()) {
                            changes.computeIfAbsent(r, (k) -> {
                                return new ArrayList();
                            });
                            // In revision mode the removed part goes into a tracked deletion with
                            // the given date; without revision it is simply not recorded, so the
                            // list holds only inserted and remaining content.
                            if (revision) {
                                RunDel runDel = DocxTools.createRunDel(date);
                                R subRun = DocxTools.getNewR(r);
                                Text text = new Text();
                                text.setValue(value.substring(0, value.length() - subString.length()));
                                subRun.getContent().add(DocxTools.createDelText(text));
                                runDel.getCustomXmlOrSmartTagOrSdt().add(subRun);
                                ((ArrayList)changes.get(r)).add(runDel);
                                // Fetches otherNumber's elements for the range not yet inserted,
                                // using r as the model run, then advances the shared cursor.
                                List difference = otherNumber.traverseDocxObj(indexes[0], number.getCurrentElementIndex(), r);
                                indexes[0] = number.getCurrentElementIndex();
                                if (!difference.isEmpty()) {
                                    RunIns insRun = DocxTools.createRunIns(date);
                                    insRun.getCustomXmlOrSmartTagOrSdt().addAll(difference);
                                    ((ArrayList)changes.get(r)).add(insRun);
                                }
                            } else {
                                List difference = otherNumber.traverseDocxObj(indexes[0], number.getCurrentElementIndex(), r);
                                indexes[0] = number.getCurrentElementIndex();
                                if (!difference.isEmpty()) {
                                    ((ArrayList)changes.get(r)).addAll(difference);
                                }
                            }

                            // The kept remainder is added last, after the deletion and insertion,
                            // so the new number comes before the rest of the text.
                            R subRun = DocxTools.getNewR(r);
                            Text text = new Text();
                            text.setValue(subString);
                            subRun.getContent().add(text);
                            ((ArrayList)changes.get(r)).add(subRun);
                        } else {
                            // Here the whole text is taken by the number (remainder null or
                            // empty), so all of it is removed and the replacement goes in its
                            // place.
                            changes.computeIfAbsent(r, (k) -> {
                                return new ArrayList<>();
                    });
                            if (revision) {
                                RunDel runDel = DocxTools.createRunDel(date);
                                R subRun = DocxTools.getNewR(r);
                                if (noBreakHyphen) {
                                    subRun.getContent().add(((JAXBElement<?>) child).getValue());
                                } else {
                                    subRun.getContent().add(DocxTools.createDelText(t));
                                }

                                runDel.getCustomXmlOrSmartTagOrSdt().add(subRun);
                                ((ArrayList)changes.get(r)).add(runDel);
                                List difference = otherNumber.traverseDocxObj(indexes[0], number.getCurrentElementIndex(), r);
                                indexes[0] = number.getCurrentElementIndex();
                                if (!difference.isEmpty()) {
                                    RunIns insRun = DocxTools.createRunIns(date);
                                    insRun.getCustomXmlOrSmartTagOrSdt().addAll(difference);
                                    ((ArrayList)changes.get(r)).add(insRun);
                                }
                            } else {
                                List difference = otherNumber.traverseDocxObj(indexes[0], number.getCurrentElementIndex(), r);
                                indexes[0] = number.getCurrentElementIndex();
                                if (!difference.isEmpty()) {
                                    ((ArrayList)changes.get(r)).addAll(difference);
                                }
                            }
                        }
                    }
                } else if (child instanceof FldChar || child instanceof JAXBElement && ((JAXBElement)child).getValue() instanceof FldChar) {
                    FldChar fldChar1 = null;
                    FldChar fldChar2 = null;
                    if (child instanceof FldChar) {
                        fldChar1 = (FldChar)child;
                        fldChar2 = fldChar1;
                    } else {
                        fldChar1 = (FldChar)((JAXBElement)child).getValue();
                        fldChar2 = fldChar1;
                    }

                    // A begin marker opens the field: the run is collected and its remaining
                    // children are skipped; later runs are collected above until the end marker.
                    if (fldChar1.getFldCharType().equals(STFldCharType.BEGIN)) {
                        depth[0] = 1;
                        runs.add(r);
                        return null;
                    }

                    // 域结束：将收集到的 Run 全部删除，并插入新的编号内容
                    if (fldChar2.getFldCharType().equals(STFldCharType.END)) {
                        // Every collected run gets an entry; in revision mode it holds a tracked
                        // deletion of a copy made by createRDel, while without revision the entry
                        // stays empty.
                        runs.forEach((rs) -> {
                            changes.computeIfAbsent(rs, (k) -> {
                                return new ArrayList();
                            });
                            if (revision) {
                                RunDel runDel = DocxTools.createRunDel(date);
                                if (rs instanceof R) {
                                    R newR = DocxTools.createRDel((R)rs);
                                    runDel.getCustomXmlOrSmartTagOrSdt().add(newR);
                                }

                                ((ArrayList)changes.get(rs)).add(runDel);
                            }

                        });
                        // The insertion is attached to the run holding the end marker; that run
                        // was collected on entry because depth[0] was positive, so its entry in
                        // changes exists after the loop above.
                        List difference = otherNumber.traverseDocxObj(indexes[0], number.getCurrentElementIndex(), r);
                        indexes[0] = number.getCurrentElementIndex();
                        if (!difference.isEmpty()) {
                            if (revision) {
                                RunIns insRun = DocxTools.createRunIns(date);
                                insRun.getCustomXmlOrSmartTagOrSdt().addAll(difference);
                                ((ArrayList)changes.get(r)).add(insRun);
                            } else {
                                ((ArrayList)changes.get(r)).addAll(difference);
                            }
                        }

                        // Resetting depth and clearing the collected runs lets the next field
                        // start fresh.
                        depth[0] = 0;
                        runs.clear();
                    }
                }
            }
        } else if (o instanceof CTSimpleField) {
            // Simple fields are handled as a unit: their texts go through subString only to
            // advance the match, then the whole field is replaced.
            CTSimpleField field = (CTSimpleField)o;
            R firstRun = null;

            for (Object child : field.getContent()) {
                if (child instanceof R) {
                    for (Object c : ((R)child).getContent()) {
                        Text t = null;
                        if (!(c instanceof JAXBElement) || !(((JAXBElement)c).getValue() instanceof Text)) {
                            if (c instanceof Text) {
                                t = (Text)c;
                            }
                        } else {
                            // Wrapped texts whose local name equals the name from
                            // ExportFileUtil.instanceof_ are skipped and take no part in matching.
                            if (ExportFileUtil.instanceof_("").equals(((JAXBElement)c).getName().getLocalPart())) {
                                continue;
                            }

                            t = (Text)((JAXBElement)c).getValue();
                            // firstRun is the first child run holding a wrapped Text; bare Text
                            // does not set it, so it can stay null and is passed on as null.
                            if (firstRun == null) {
                                firstRun = (R)child;
                            }
                        }

                        if (t != null) {
                            String value = t.getValue();
                            DocxTools.subString(value, builder, number);
                        }
                    }
                }
            }

            changes.computeIfAbsent(field, (k) -> {
                return new ArrayList();
            });
            List difference = otherNumber.traverseDocxObj(indexes[0], number.getCurrentElementIndex(), firstRun);
            indexes[0] = number.getCurrentElementIndex();
            // In revision mode the entire field becomes a tracked deletion built by
            // convertToRunsDel, followed by a tracked insertion when there are replacement
            // elements.
            if (revision) {
                RunDel runDel = DocxTools.convertToRunsDel(field, date);
                ((ArrayList)changes.get(field)).add(runDel);
                if (!difference.isEmpty()) {
                    RunIns insRun = DocxTools.createRunIns(date);
                    insRun.getCustomXmlOrSmartTagOrSdt().addAll(difference);
                    ((ArrayList)changes.get(field)).add(insRun);
                }
            } else if (!difference.isEmpty()) {
                ((ArrayList)changes.get(field)).addAll(difference);
            }
        }

        // Every path returns null; results are kept only through changes and the shared arrays and
        // lists.
        return null;
    }

    /**
     * Returning false for runs and simple fields keeps the traversal from visiting their children
     * separately, since apply already processes them.
     */
    public boolean shouldTraverse(Object o) {
        if (!(o instanceof R) && !(o instanceof CTSimpleField)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the shared state given by the creator; builder, changes, runs and the arrays are held
     * by reference, so updates made here are seen by the caller.
     */
    ListItemCorrectAndRevision$2(StringBuilder builder, FieldNumber number, int[] depth, List runs, Map changes, boolean revision, XMLGregorianCalendar date, FieldNumber otherNumber, int[] indexes) {
        super();
        this.builder = builder;
        this.number = number;
        this.depth = depth;
        this.runs = runs;
        this.changes = changes;
        this.revision = revision;
        this.date = date;
        this.otherNumber = otherNumber;
        this.indexes = indexes;
    }
}
