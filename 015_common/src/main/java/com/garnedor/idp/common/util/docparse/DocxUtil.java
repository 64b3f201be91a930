/*
 * Strips tracked revisions and comments from a Word .docx with docx4j and can also test whether a
 * document contains revisions. handleDocxForRevisions loads the package, runs configureSettings to
 * turn off revision view and tracking, and cleans the body through cleanBody. It then empties the
 * comments with clearComments and saves to the output file. Cleaning is recursive: cleanElement
 * sends each node to the paragraph, table, SDT block or run cleaner, and each cleaner rebuilds its
 * child list in place. A cleaner returns null when nothing survives, which tells the parent to
 * drop that node. hasRevisions walks the same tree read-only through containsRevisions, and
 * findParaFromSdtBlock picks one child of an SDT block by index.
 */
package com.garnedor.idp.common.util.docparse;

import com.garnedor.idp.common.entity.threepartapi.openai.LLMRequest;
import com.garnedor.idp.common.entity.util.docparse.location.TableLocation;
import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBElement;

import org.docx4j.Docx4J;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.WordprocessingML.CommentsPart;
import org.docx4j.openpackaging.parts.WordprocessingML.DocumentSettingsPart;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.wml.Body;
import org.docx4j.wml.BooleanDefaultTrue;
import org.docx4j.wml.CTSettings;
import org.docx4j.wml.CTTrackChangesView;
import org.docx4j.wml.Comments;
import org.docx4j.wml.Document;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.ParaRPr;
import org.docx4j.wml.R;
import org.docx4j.wml.RPr;
import org.docx4j.wml.RunDel;
import org.docx4j.wml.RunIns;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.SdtRun;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.TblGrid;
import org.docx4j.wml.TblPr;
import org.docx4j.wml.Tc;
import org.docx4j.wml.TcPr;
import org.docx4j.wml.Text;
import org.docx4j.wml.Tr;
import org.docx4j.wml.TrPr;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Docx工具类
 */
public class DocxUtil {

    // 创建WordprocessingML对象实例，用于操作Word文档和其相关元素
    private static final ObjectFactory wmlObjectFactory = new ObjectFactory();

    // 日志记录对象
    private static final Logger log = LoggerFactory.getLogger(DocxUtil.class);

    // 配置文档的设置和修订追踪的方法
    /**
     * 配置文档设置
     * 本方法旨在设置Word文档的配置，包括关闭修订视图中的标记、插入、删除等内容的显示，并关闭修订追踪。
     *
     * @param pkg WordML包，用于访问和管理Word文档的主要内容部分
     * @throws Exception 若配置过程中发生错误，则抛出异常
     */
    private static void configureSettings(WordprocessingMLPackage pkg) throws Exception {
        // 获取文档的设置部分
        DocumentSettingsPart dsp = pkg.getMainDocumentPart().getDocumentSettingsPart();
        // A document may have no settings part; one is created so the revision settings below have
        // somewhere to live.
        if (dsp == null) {
            // 如果设置部分不存在，则创建并添加到包中
            dsp = new DocumentSettingsPart();
            // Adding the part through the package relates it to the package, so it is written out
            // when the document is saved.
            pkg.addTargetPart(dsp);
        }

        // 初始化文档设置内容
        CTSettings settings = (CTSettings) dsp.getContents();
        // A freshly created settings part has no contents yet, so an empty CTSettings is attached
        // before any setter is called on it.
        if (settings == null) {
            // 如果设置内容不存在，则创建并设置
            settings = wmlObjectFactory.createCTSettings();
            dsp.setContents(settings);
        }

        // 配置修订视图设置，关闭标记、格式化、注释、墨迹注释和插入删除
        CTTrackChangesView view = wmlObjectFactory.createCTTrackChangesView();
        // Any existing revision view is replaced. The flags set after this call still take effect,
        // because settings holds the same view object that is modified on the next lines.
        settings.setRevisionView(view);
        view.setMarkup(false);
        view.setFormatting(false);
        view.setComments(false);
        view.setInkAnnotations(false);
        view.setInsDel(false);

        // 关闭修订追踪
        BooleanDefaultTrue trackChanges = wmlObjectFactory.createBooleanDefaultTrue();
        // The flag is attached first and its value is set afterwards; this works because settings
        // keeps the reference. An explicit false is needed because a BooleanDefaultTrue with no
        // value counts as true.
        settings.setTrackRevisions(trackChanges);
        trackChanges.setVal(false);
    }

    // 清理某些元素中多余内容的方法
    /**
     * 清理Body代码块中的修订内容
     *
     * @param mdp MainDocumentPart对象，表示文档的主体部分
     * @throws Exception 如果发生错误
     */
    private static void cleanBody(MainDocumentPart mdp) throws Exception {
        // 获取文档的主体部分
        Body body = ((Document) mdp.getContents()).getBody();
        // Survivors are collected in a separate list, because removing entries from the body's own
        // list while the for-each loop runs over it would throw a ConcurrentModificationException.
        List<Object> newList = new ArrayList<>();
        // 遍历主体部分的内容，递归清理修订元素
        for (Object o : body.getContent()) {
            // With an empty context string, deleted runs inside paragraphs are replaced by empty
            // runs (see cleanParagraph). A null result means the element was dropped.
            Object o1 = cleanElement(o, "");
            if (o1 != null) {
                newList.add(o1);
            }
        }
        // 用清理后的新列表替换原有内容
        body.getContent().clear();
        // Clearing and refilling keeps the same live list that Body owns, so no setter is needed
        // and other references to that list stay valid.
        body.getContent().addAll(newList);
    }


    /**
     * 清理Table对象的方法
     *
     * 该方法用于清理表格中的修订版本，确保只留下最终版本的内容
     *
     * @param table 表格对象
     * @return 处理后的表格对象
     */
    private static Tbl cleanTable(Tbl table) {
        // 检查表格对象是否存在
        if (table == null) {
            // 表格对象不存在，直接返回
            return table;
        }

        // 清理表格样式中的修订版本
        if (table.getTblPr() != null) {
            // Only the recorded previous version of the table properties is discarded; the current
            // properties stay as they are.
            TblPr tPr = table.getTblPr();
            if (tPr.getTblPrChange() != null) {
                tPr.setTblPrChange(null);
            }
        }
        if (table.getTblGrid() != null) {
            // 清理表格网格中的修订版本
            TblGrid tgrid = table.getTblGrid();
            // Removing the grid change record keeps the present column widths and discards the
            // earlier ones.
            if (tgrid.getTblGridChange() != null) {
                tgrid.setTblGridChange(null);
            }
        }

        // 遍历表格内容并直接修改原列表
        if (table.getContent() != null && !table.getContent().isEmpty()) {
            // Despite the variable name, the entries here are rows or other table-level content,
            // either bare or wrapped in JAXBElement.
            List<Object> cells = table.getContent();
            List<Object> newList = new ArrayList<>();
            Iterator<Object> iterator = cells.iterator();


            // 使用迭代器遍历
            while (iterator.hasNext()) {
                Object next = iterator.next();
                if (next instanceof JAXBElement) {
                    Object value = ((JAXBElement<?>) next).getValue();
                    if (value instanceof Tr) {
                        // cleanRow edits the row in place, so the original wrapper is kept rather
                        // than the value it returns; a null result drops the row.
                        Tr tr = cleanRow((Tr) value);
                        if (tr != null) {
                            newList.add(next);
                        }
                    } else {
                        // Wrapped entries that are not rows are kept unless isDroppable matches
                        // them by class or by element name.
                        if (!isDroppable(value, (JAXBElement<?>) next)) {
                            newList.add(next);
                        }
                    }
                    continue;
                }
                if (next instanceof Tr) {
                    // 递归简化表格行元素
                    Tr tr = cleanRow((Tr) next);
                    if (tr != null) {
                        newList.add(next);
                    }
                    continue;
                }
                // Accepting an insertion: the inserted children are cleaned and lifted to table
                // level, and the RunIns wrapper itself is discarded.
                if (next instanceof RunIns) {
                    for (Object item : ((RunIns) next).getCustomXmlOrSmartTagOrSdt()) {
                        Object o = cleanElement(item, "");
                        if (o != null) {
                            newList.add(o);
                        }
                    }
                    continue;
                }
                // Accepting a deletion: a RunDel and everything inside it are dropped.
                if (next instanceof RunDel) {
                    continue;
                }
                // 检查非Tr元素是否需要删除
                if (!isDroppable(next, null)) {
                    newList.add(next);
                }
            }
            // 清空原列表并添加清理后的元素
            table.getContent().clear();
            table.getContent().addAll(newList);

            // A table whose content was non-empty but had no surviving row returns null, so the
            // caller removes it. A table that was empty to begin with is returned unchanged.
            if (table.getContent().isEmpty()) {
                // 如果表格内容为空，返回null
                return null;
            }
        }
        // 返回处理后的表格对象
        return table;
    }

    /**
     * 清理Tr（表格行）对象的方法
     * 该方法用于清理表格行中的修订版本，确保只留下最终版本的内容
     *
     * @param tr 表格行对象
     * @return 处理后的表格行对象
     */
    private static Tr cleanRow(Tr tr) {
        // 检查表格行对象是否存在
        if (tr == null) {
            // 表格行对象不存在，直接返回
            return tr;
        }

        // 清理表格行格式中的修订版本
        if(tr.getTrPr() != null) {
            TrPr trPr = tr.getTrPr();
            if(trPr.getTrPrChange() != null) {
                // The previous version of the row formatting is discarded first, before the
                // deletion check below.
                trPr.setTrPrChange(null);
            }
        }

        // 已标记删除的表格行直接丢弃
        if(tr.getTrPr() != null && tr.getTrPr().getDel() != null) {
            return null;
        }

        // 遍历表格行内容并直接修改原列表
        if (tr.getContent() != null && !tr.getContent().isEmpty()) {
            List<Object> blocks = tr.getContent();
            List<Object> newList = new ArrayList<>();

            // 使用迭代器遍历
            Iterator<Object> iterator = blocks.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                if (next instanceof JAXBElement) {
                    Object value = ((JAXBElement<?>) next).getValue();
                    if (value instanceof Tc) {
                        // The cell is cleaned in place, and its JAXBElement wrapper is what gets
                        // kept.
                        Tc result = cleanCell((Tc) value);
                        if (result != null) {
                            newList.add(next);
                        }
                    } else {
                        if (!isDroppable(value, (JAXBElement<?>) next)) {
                            newList.add(next);
                        }
                    }
                    continue;
                }
                if (next instanceof Tc) {
                    Tc result = cleanCell((Tc) next);
                    if (result != null) {
                        newList.add(next); // 添加清理后的单元格
                    }
                    continue;
                }
                // An inserted run at row level is unwrapped, and its cleaned children take its
                // place among the row's cells.
                if(next instanceof RunIns) {
                    List<Object> customXmlOrSmartTagOrSdt = ((RunIns) next).getCustomXmlOrSmartTagOrSdt();
                    for (Object item : customXmlOrSmartTagOrSdt) {
                        Object o = cleanElement(item, "");
                        if (o != null) {
                            newList.add(o);
                        }
                    }
                    continue;
                }
                if(next instanceof RunDel) {
                    continue;
                }
                // 检查非Tc元素是否需要删除
                if (!isDroppable(next, null)) {
                    newList.add(next);
                }
            }
            // 清空原列表并添加清理后的元素
            tr.getContent().clear();
            tr.getContent().addAll(newList);

            // A row left with no content is reported as null so cleanTable drops it.
            if (tr.getContent().isEmpty()) {
                // 如果表格行内容为空，返回null
                return null;
            }

        }
        // 返回处理后的表格行对象
        return tr;
    }

    /**
     * 清理Tc（表格单元格）对象的方法
     * 该方法用于处理单元格中的内容，特别是修订版本的清理
     *
     * @param tc 表格单元格对象
     * @return 清理后的表格单元格对象
     */
    private static Tc cleanCell(Tc tc) {
        // 检查表格单元格对象是否存在
        if (tc == null) {
            return tc;
        }

        // 处理单元格的修订版本
        if(tc.getTcPr() != null) {
            TcPr tcPr = tc.getTcPr();
            if(tcPr.getTcPrChange() != null) {
                // Clearing the cell-property change record accepts the current cell formatting.
                tcPr.setTcPrChange(null);
            }
        }

        // 遍历表格单元格的内容并直接修改原列表
        if (tc.getContent() != null && !tc.getContent().isEmpty()) {
            List<Object> blocks = tc.getContent();
            List<Object> newList = new ArrayList<>();
            for (Object block : blocks) {
                Object o = cleanElement(block, "");
                if (o != null) {
                    newList.add(o);
                }
            }
            // 清空原列表并添加清理后的元素
            tc.getContent().clear();
            tc.getContent().addAll(newList);


            // 如果清理后内容为空，添加一个空的段落以保持单元格结构的完整性
            if (tc.getContent().isEmpty()) {
                // Word requires a cell to hold at least one paragraph. An empty P is therefore
                // added, so a cell whose whole content was deleted stays in the row as a blank
                // cell.
                P p = new P();
                tc.getContent().add(p);
            }

            // 如果清理后单元格对象的内容为空，返回null
            if (tc.getContent().isEmpty()) {
                return null;
            }
        }

        // 返回处理后的表格单元格对象
        return tc;
    }

    /**
     * 清理SdtRun元素，包括其内部内容
     *
     * @param sdtRun SdtRun对象，可能非空，包含sdt内容
     * @return 清理后的SdtRun对象，如果清理后sdtRun无有效内容，则返回null
     */
    private static SdtRun cleanSdtRun(SdtRun sdtRun) {
        // 检查输入对象是否为空，或其内容是否为空
        if (sdtRun == null || sdtRun.getSdtContent() == null || sdtRun.getSdtContent().getContent() == null || sdtRun.getSdtContent().getContent().size() == 0) {
            // 直接返回空或空内容的输入对象
            return sdtRun;
        }
        // Content is cleaned only when present; a null or empty SdtRun is returned as it is rather
        // than as null, so the caller keeps it.
        List<Object> list = sdtRun.getSdtContent().getContent();
        List<Object> newList = new ArrayList<>();
        for (Object o : list) {
            Object o1 = cleanElement(o, "");
            if (o1 != null) {
                newList.add(o1);
            }
        }
        sdtRun.getSdtContent().getContent().clear();
        sdtRun.getSdtContent().getContent().addAll(newList);
        // When every child was removed, null is returned and the enclosing paragraph drops the
        // content control.
        if (sdtRun.getSdtContent().getContent().isEmpty()) {
            return null;
        }
        return sdtRun;
    }

    /**
     * 清理SdtBlock对象的内容，移除不合法或冗余的部分
     *
     * @param sdtBlock SdtBlock结构化文档标记块对象
     * @return 清理后的SdtBlock对象
     */
    private static SdtBlock cleanSdtBlock(SdtBlock sdtBlock) {
        // 检查sdtBlock是否为空或内容为空，如果是，则直接返回sdtBlock
        if (sdtBlock == null || sdtBlock.getSdtContent() == null || sdtBlock.getSdtContent().getContent() == null || sdtBlock.getSdtContent().getContent().size() == 0) {
            // As with cleanSdtRun, an SDT block that is missing its content or is already empty is
            // kept unchanged.
            return sdtBlock;
        }
        // 初始化一个列表用于存储清理后的元素
        List<Object> list = sdtBlock.getSdtContent().getContent();
        List<Object> newList = new ArrayList<>();
        // 遍历清理元素列表，并添加到新列表中
        for (Object o : list) {
            Object o1 = cleanElement(o, "");
            if (o1 != null) {
                newList.add(o1);
            }
        }
        // 清空原列表并添加新列表中的元素
        sdtBlock.getSdtContent().getContent().clear();
        sdtBlock.getSdtContent().getContent().addAll(newList);
        // 如果清理后新列表为空，则返回null
        if (sdtBlock.getSdtContent().getContent().isEmpty()) {
            // An SDT block whose children were all deleted is removed by returning null to
            // cleanElement and then to the body.
            return null;
        }
        // 返回清理后的sdtBlock对象
        return sdtBlock;
    }

    /**
     * 清理Hyperlink对象的方法
     * 本函数旨在处理超链接中的修订标记
     *
     * @param hyperlink 要清理的超链接对象
     * @return 清理后的超链接对象，如果所有内容都被清理掉，则返回null
     */
    private static P.Hyperlink cleanHyperlink(P.Hyperlink hyperlink) {
        // 直接返回空或空内容的超链接对象
        if (hyperlink == null || hyperlink.getContent() == null || hyperlink.getContent().size() == 0) {
            // A hyperlink with no children is kept unchanged; only one that loses every child
            // during cleaning is reported as null.
            return hyperlink;
        }
        List<Object> list = hyperlink.getContent();
        List<Object> newList = new ArrayList<>();
        for (Object o : list) {
            Object o1 = cleanElement(o, "");
            if (o1 != null) {
                newList.add(o1);
            }
        }
        hyperlink.getContent().clear();
        hyperlink.getContent().addAll(newList);
        // For example, a hyperlink whose only child was a deleted run comes back empty here and is
        // then dropped from the paragraph.
        if (hyperlink.getContent().isEmpty()) {
            return null;
        }
        return hyperlink;
    }

    // 清理某些元素中的修订内容的方法
    /**
     * 清理Run元素中的修订标记
     * 该方法用于清理Run对象，移除样式修订和修订历史标记
     *
     * @param r 要清理的Run对象
     * @return 清理后的Run对象，如果清理后的Run对象没有内容，则返回null
     */
    private static R cleanRun(R r) {
        // 检查Run对象是否存在，如果不存在，则直接返回
        if (r == null) {
            // A null run is returned as null, which every caller treats as "drop".
            return r;
        }
        // 清理Run对象的样式和修订标记
        if (r.getRPr() != null) {
            RPr rPr = r.getRPr();
            // 移除样式过程中的修订标记
            if (rPr.getRPrChange() != null) {
                rPr.setRPrChange(null);
            }
        }
        // The formatting change record is cleared before this early return, so even a run without
        // content loses it, and such a run is kept.
        if (r.getContent() == null || r.getContent().isEmpty()) {
            return r;
        }
        // 移除删除文本的修订标记
        if (r.getRsidDel() != null) {
            // The deletion revision id is removed from the run itself; whether the run's content
            // is kept is decided below.
            r.setRsidDel(null);
        }
        List<Object> newList = new ArrayList<>();
        Iterator<Object> iterator = r.getContent().iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (next instanceof JAXBElement) {
                Object value = ((JAXBElement<?>) next).getValue();
                // Wrapped text is always kept. Other wrapped children are kept unless isDroppable
                // matches their class or element name.
                if (value instanceof Text || !isDroppable(value, (JAXBElement<?>) next)) {
                    newList.add(next);
                }
            } else if (next instanceof RunIns) {
                // For an insertion nested inside a run, each of its children is examined in turn,
                // so an accepted insertion contributes its content to this run.
                List<Object> customXmlOrSmartTagOrSdt = ((RunIns) next).getCustomXmlOrSmartTagOrSdt();
                for (Object object : customXmlOrSmartTagOrSdt) {
                    if (object instanceof JAXBElement) {
                        Object value = ((JAXBElement<?>) object).getValue();
                        if (value instanceof Text || !isDroppable(value, (JAXBElement<?>) object)) {
                            newList.add(next);
                        }
                    } else if (object instanceof Text) {
                        newList.add(object);
                    } else {
                        if (!isDroppable(object, null)) {
                            newList.add(object);
                        }

                    }
                }
            } else if (next instanceof RunDel) {
                // A nested deletion is skipped, so its text disappears from the run.
                continue;
            } else {
                // 检查其他元素是否需要删除
                if (!isDroppable(next, null)) {
                    newList.add(next);
                }
            }
        }
        r.getContent().clear();
        r.getContent().addAll(newList);
        // A run whose children were all removed returns null, and its paragraph drops it.
        if (r.getContent().isEmpty()) {
            return null;
        }
        return r;
    }

    /**
     * 清理段落对象的方法
     * 该方法用于处理段落中的修订版本，包括删除和格式化更改
     *
     * @param p 需要清理的段落对象
     * @param s 为空字符串时，删除修订处以空的Run占位
     * @return 返回清理后的段落对象，如果段落不再有任何有效内容，则返回null
     */
    private static P cleanParagraph(P p, String s) {
        if (p == null) {
            // A null paragraph is passed back unchanged, which callers read as "drop".
            return p;
        }

        // 移除段落的修订历史和样式更改
        if (p.getPPr() != null) {
            PPr ppr = p.getPPr();
            if (ppr.getPPrChange() != null) {
                // Both the paragraph-property change and the change to the paragraph mark's run
                // properties are cleared, which accepts the present formatting.
                p.getPPr().setPPrChange(null);
            }
            // 移除样式过程中的修订标记
            if (ppr.getRPr() != null) {
                ParaRPr paraRPr = ppr.getRPr();
                if (paraRPr.getRPrChange() != null) {
                    paraRPr.setRPrChange(null);
                }
            }

        }
        if (p.getRsidDel() != null) {
            // The paragraph's deletion revision id is cleared, while its content is still filtered
            // below.
            p.setRsidDel(null);
        }
        // 检查段落内容是否为空，若为空则直接返回
        if (p.getContent() == null || p.getContent().isEmpty()) {
            // A paragraph with no children (for example, an empty line) is kept rather than
            // dropped.
            return p;
        }

        List<Object> copy = new ArrayList<>();
        for (Object object : p.getContent()) {
            if (object instanceof JAXBElement) {
                Object value = ((JAXBElement<?>) object).getValue();
                // Wrapped runs, content controls and hyperlinks are cleaned in place by their own
                // cleaners, and the original wrapper is kept when they survive.
                if (value instanceof R) {
                    R result = cleanRun((R) value);
                    if (result != null) {
                        copy.add(object);
                    }
                } else if (value instanceof SdtRun) {
                    SdtRun result = cleanSdtRun((SdtRun) value);
                    if (result != null) {
                        copy.add(object);
                    }
                } else if (value instanceof P.Hyperlink) {
                    P.Hyperlink result = cleanHyperlink((P.Hyperlink) value);
                    if (result != null) {
                        copy.add(object);
                    }
                } else {
                    if (!isDroppable(value, (JAXBElement<?>) object)) {
                        copy.add(object);
                    }
                }
                continue;
            }
            // Accepting an inserted run in a paragraph: its runs are cleaned and kept, and any
            // nested deletions are skipped.
            if (object instanceof RunIns) {
                List<Object> customXmlOrSmartTagOrSdt = ((RunIns) object).getCustomXmlOrSmartTagOrSdt();
                for (Object o : customXmlOrSmartTagOrSdt) {
                    if (o instanceof JAXBElement) {
                        Object value = ((JAXBElement<?>) o).getValue();
                        if (value instanceof R) {
                            R result = cleanRun((R) value);
                            if (result != null) {
                                copy.add(object);
                            }
                        }
                    } else if (o instanceof R) {
                        // A bare run inside the insertion is cleaned and added directly to the
                        // paragraph, which removes the RunIns layer.
                        R result = cleanRun((R) o);
                        if (result != null) {
                            copy.add(result);
                        }
                    } else if (o instanceof RunDel) {
                        continue;
                    } else {
                        // 检查其他元素是否需要删除
                        if (!isDroppable(o, null)) {
                            copy.add(o);
                        }
                    }
                }
            } else if (object instanceof RunDel) {
                // 为空白行创建空R标签
                if (s.equals("")) {
                    copy.add(new R());
                }
            } else if (object instanceof R) {
                // A bare run at paragraph level goes through cleanRun, and only its non-null
                // result is kept.
                R result = cleanRun((R) object);
                if (result != null) {
                    copy.add(result);
                }
            } else {
                // 检查其他元素是否需要删除
                if (!isDroppable(object, null)) {
                    copy.add(object);
                }
            }
        }

        p.getContent().clear();
        p.getContent().addAll(copy);
        // Only a paragraph whose children were all removed and not replaced returns null to its
        // container.
        if (p.getContent().isEmpty()) {
            return null;
        }

        // 清理后内容仍不为空，返回段落
        return p;
    }

    /**
     * 清理对象评论
     * 清理WORD文档中的评论，删除所有评论内容
     *
     * @param pkg 包含待处理WORD文档的包
     */
    private static void clearComments(WordprocessingMLPackage pkg) {
        // A document may have no comments part, and then there is nothing to clear.
        CommentsPart commentsPart = pkg.getMainDocumentPart().getCommentsPart();
        if (commentsPart != null) {
            Comments comments = (Comments) commentsPart.getJaxbElement();
            if (comments != null) {
                // Every comment entry is removed from the comments list while the part itself
                // stays in the package; setJaxbElement stores the emptied list back.
                comments.getComment().clear();
                commentsPart.setJaxbElement(comments);
            }
        }
    }

    /**
     * 清理元素以移除与修订相关的特定属性或标签
     * 此方法用于递归地清理文档元素，以确保删除所有与文档修订相关的标记或属性。
     *
     * @param obj 要清理的对象，可能是JAXBElement或其他文档元素
     * @param s   特定的上下文字符串，用于一些特殊的清理逻辑
     * @return 清理后的对象，如果对象应移除则返回null
     */
    private static Object cleanElement(Object obj, String s) {
        // 检查输入对象是否为JAXBElement，这通常用于包含XML绑定类的对象
        if (obj instanceof JAXBElement) {
            // The raw JAXBElement type lets its value and name be read without knowing its generic
            // parameter.
            JAXBElement jaxb = (JAXBElement) obj;
            Object value = jaxb.getValue();
            // A wrapped paragraph or table is cleaned and the bare object is returned, so its
            // JAXBElement wrapper is not carried into the rebuilt list.
            if (value instanceof P) {
                // 对于段落元素，递归清理
                return cleanParagraph((P) value, s);
            } else if (value instanceof Tbl) {
                // 对于表格元素，递归清理
                return cleanTable((Tbl) value);
            } else if (isDroppable(value, jaxb)) {
                // 如果元素应被丢弃，则返回null
                return null;
            } else {
                // 否则，保持元素不变
                return obj;
            }
        } else if (obj instanceof P) {
            // 直接处理段落对象
            return cleanParagraph((P) obj, s);
        } else if (obj instanceof Tbl) {
            // 直接处理表格对象
            return cleanTable((Tbl) obj);
        } else if (obj instanceof SdtBlock) {
            // 直接处理SdtBlock对象
            return cleanSdtBlock((SdtBlock) obj);
        } else if (obj instanceof R) {
            // 直接处理Run对象
            return cleanRun((R) obj);
        } else if (isDroppable(obj, null)) {
            // 如果元素应被丢弃，则返回null
            return null;
        } else {
            // 否则，保持元素不变
            return obj;
        }
    }


    /**
     * 检查文档中的某个节点是否需要被删除。
     * 该方法根据节点类名和JAXB元素名，判断节点是否属于可删除的特定类型。
     *
     * @param node 待检查的节点对象
     * @param jaxb 节点的JAXB表示形式，可能为空
     * @return 如果节点应该被删除，则返回true；否则返回false
     */
    private static boolean isDroppable(Object node, JAXBElement<?> jaxb) {
        // 如果节点对象为空，不删除
        if (node == null) {
            // A null node never counts as droppable.
            return false;
        }

        // 获取节点类的全名，用于后续的类型检查
        String fullName = node.getClass().getName();
        // 检查节点类名是否包含指定的子字符串
        boolean contains = fullName.contains(LLMRequest.implements_(""))
                || fullName.contains(Cell.void_(""))
                || fullName.contains(LLMRequest.implements_(""))
                || (fullName.contains(Cell.void_("")) && !(jaxb != null && jaxb.getName() != null && jaxb.getName().getLocalPart() != null
                && (jaxb.getName().getLocalPart().equals(LLMRequest.implements_("")) || jaxb.getName().getLocalPart().equals(Cell.void_("")))))
                || fullName.contains(LLMRequest.implements_(""));

        // 检查节点类名是否包含另一组指定的子字符串
        boolean remove = fullName.contains(Cell.void_(""))
                && !fullName.contains(LLMRequest.implements_(""))
                || fullName.contains(Cell.void_(""))
                || fullName.contains(LLMRequest.implements_("")) || fullName.contains(Cell.void_(""))
                || fullName.contains(LLMRequest.implements_(""))
                || fullName.contains(Cell.void_(""))
                || fullName.contains(LLMRequest.implements_(""))
                || fullName.contains(Cell.void_(""))
                || fullName.contains(LLMRequest.implements_(""))
                || fullName.contains(Cell.void_(""))
                || fullName.contains(LLMRequest.implements_(""))
                || fullName.contains(Cell.void_(""))
                || fullName.contains(LLMRequest.implements_(""))
                || fullName.contains(Cell.void_(""))
                || fullName.contains(LLMRequest.implements_(""));

        // 检查类名与JAXB元素名是否不属于例外情况
        boolean notExcluded = !fullName.contains(Cell.void_(""))
                && (jaxb == null || jaxb.getName() == null || jaxb.getName().getLocalPart() == null
                || !jaxb.getName().getLocalPart().equals(LLMRequest.implements_(""))
                && !jaxb.getName().getLocalPart().equals(Cell.void_("")));

        // 满足第一组条件，或满足第二组条件且不属于例外情况，认为它是可删除的
        if (contains || (remove && notExcluded)) {
            return true;
        }

        // 默认认为节点是不可删除的
        return false;
    }


    /**
     * 检查给定对象是否为修订元素。
     * 修订元素在文档编辑过程中用于标记对文档内容的修改。
     * 本方法用于判断一个对象是否属于修订元素类型。
     *
     * @param o 需要检查的对象。
     * @param o1 对象对应的JAXBElement，可能为空。
     * @return 如果给定对象是修订元素，则返回true；否则返回false。
     */
    private static boolean isRevisionElement(Object o, JAXBElement<?> o1) {
        // 如果对象为空，直接返回false，表示对象不是修订元素。
        if (o == null) {
            // A null object is never treated as a revision.
            return false;
        }
        // 获取对象的全名（包含包名），用于后续的匹配检查。
        String fullName = o.getClass().getName();

        // 检查对象全名是否包含指定的子字符串
        boolean contains = fullName.contains(Cell.void_(""))
                && !fullName.contains(LLMRequest.implements_(""))
                || fullName.contains(Cell.void_(""))
                || fullName.contains(LLMRequest.implements_("")) || fullName.contains(Cell.void_(""))
                || fullName.contains(LLMRequest.implements_(""))
                || fullName.contains(Cell.void_(""))
                || fullName.contains(LLMRequest.implements_(""))
                || fullName.contains(Cell.void_(""))
                || fullName.contains(LLMRequest.implements_(""))
                || fullName.contains(Cell.void_(""))
                || fullName.contains(LLMRequest.implements_(""))
                || fullName.contains(Cell.void_(""))
                || fullName.contains(LLMRequest.implements_(""))
                || fullName.contains(Cell.void_(""))
                || fullName.contains(LLMRequest.implements_(""));

        // 检查类名与JAXB元素名是否不属于例外情况
        boolean fullName1 = !fullName.contains(Cell.void_("")) &&
                (o1 == null || o1.getName() == null || o1.getName().getLocalPart() == null
                        || (!o1.getName().getLocalPart().equals(LLMRequest.implements_(""))) && !o1.getName().getLocalPart().equals(Cell.void_("")));

        // 如果对象全名包含指定子字符串，并且不属于例外情况，则返回true。
        if (contains && fullName1) {
            return true;
        }
        // 如果对象不符合上述任何一种情况，则返回false。
        return false;
    }

    /**
     * 清理 Word 文档中的修订内容。
     * <p>
     * 此方法读取指定路径的 Word 文档，去除其中的修订标记（如插入、删除等），
     * 并将处理后的文档保存到指定的输出路径。
     *
     * @param inputfile  输入文件，即需要清理修订的 Word 文档。
     * @param outputfile 输出文件，清理后的 Word 文档将保存到此路径。
     * @return 清理后的 Word 文档文件。如果处理过程中出现异常，则返回 null。
     */
    public static File handleDocxForRevisions(File inputfile, File outputfile) {
        // 使用 try-catch 块捕获可能的异常
        try {
            // Any failure from loading through cleaning is caught by the outer handler, which logs
            // it and returns null.
            WordprocessingMLPackage pkg = WordprocessingMLPackage.load(inputfile);
            // 配置 Word 文档以不显示修订标记
            configureSettings(pkg);

            // 清理文档正文中的内容
            cleanBody(pkg.getMainDocumentPart());

            // 清理文档中的所有评论
            clearComments(pkg);

            // 将处理后的文档保存到新文件
            try (FileOutputStream fos = new FileOutputStream(outputfile)) {
                // The stream is closed by try-with-resources whether or not saving succeeds.
                Docx4J.save(pkg, fos);
            } catch (Exception e) {
                // A failed save is logged and reported as null, the same result callers get for a
                // load or cleaning failure.
                log.error(Cell.void_(""), e);
                return null;
            }
        } catch (Exception e) {
            log.error(Cell.void_(""), e);
            return null;
        }

        // 返回处理后的文档文件对象
        return outputfile;
    }

    /**
     * 判断给定的对象列表是否包含修订元素
     *
     * @param content 待检查的对象列表
     * @return 如果列表中包含修订元素，则返回true；否则返回false
     */
    private static boolean containsRevisions(List<Object> content) {
        // 检查内容是否为空，为空则直接返回false
        if (content == null || content.isEmpty()) {
            // Null or empty content contains no revisions.
            return false;
        }
        // 遍历内容列表，检查每个对象是否为修订元素
        for (Object o : content) {
            // Wrapped nodes are first checked with isRevisionElement using their element name;
            // otherwise their change records and children are searched recursively.
            if (o instanceof JAXBElement) {
                JAXBElement<?> jaxb = (JAXBElement<?>) o;
                Object value = jaxb.getValue();
                if (isRevisionElement(value, jaxb)) {
                    return true;
                } else if (value instanceof P) {
                    P p = (P) value;
                    if (p.getPPr() != null) {
                        PPr ppr = p.getPPr();
                        // A pending paragraph-property change or paragraph-mark formatting change
                        // counts as a revision on its own.
                        if (ppr.getPPrChange() != null) return true;
                        if (ppr.getRPr() != null && ppr.getRPr().getRPrChange() != null) return true;
                    }
                    // A paragraph that carries a deletion revision id also counts, even if its
                    // content is unchanged.
                    if (p.getRsidDel() != null) {
                        return true;
                    }
                    if (containsRevisions(p.getContent())) {
                        return true;
                    }
                } else if (value instanceof Tbl) {
                    Tbl table = (Tbl) value;
                    if (table.getTblPr() != null) {
                        TblPr tblPr = table.getTblPr();
                        // For tables, only the property change is checked here; rows are reached
                        // by recursing into the table content.
                        if (tblPr.getTblPrChange() != null) return true;
                    }
                    if (containsRevisions(table.getContent())) {
                        return true;
                    }
                } else if (value instanceof Tr) {
                    Tr tr = (Tr) value;
                    if (tr.getTrPr() != null) {
                        TrPr trPr = tr.getTrPr();
                        if (trPr.getTrPrChange() != null) return true;
                    }
                    if (containsRevisions(tr.getContent())) {
                        return true;
                    }
                } else if (value instanceof Tc) {
                    Tc tc = (Tc) value;
                    if (tc.getTcPr() != null) {
                        TcPr tcPr = tc.getTcPr();
                        if (tcPr.getTcPrChange() != null) return true;
                    }
                    if (containsRevisions(tc.getContent())) {
                        return true;
                    }
                } else if (value instanceof R) {
                    R r = (R) value;
                    if (r.getRPr() != null) {
                        RPr rPr = r.getRPr();
                        // A wrapped run counts when its formatting has a change record or any
                        // child is a revision.
                        if (rPr.getRPrChange() != null) return true;
                    }
                    if (containsRevisions(r.getContent())) {
                        return true;
                    }
                } else if (value instanceof SdtBlock) {
                    SdtBlock sdtBlock = (SdtBlock) value;
                    if (sdtBlock.getSdtContent() != null && sdtBlock.getSdtContent().getContent() != null) {
                        if (containsRevisions(sdtBlock.getSdtContent().getContent())) {
                            return true;
                        }
                    }
                } else if (value instanceof SdtRun) {
                    SdtRun sdtRun = (SdtRun) value;
                    if (sdtRun.getSdtContent() != null && sdtRun.getSdtContent().getContent() != null) {
                        if (containsRevisions(sdtRun.getSdtContent().getContent())) {
                            return true;
                        }
                    }
                } else if (value instanceof P.Hyperlink) {
                    P.Hyperlink hyperlink = (P.Hyperlink) value;
                    if (containsRevisions(hyperlink.getContent())) {
                        return true;
                    }
                }
            } else {
                // Bare nodes have no element name, so the exemption by name cannot apply to them.
                if (isRevisionElement(o, null)) {
                    return true;
                } else if (o instanceof RunIns || o instanceof RunDel) {
                    // Any bare insertion or deletion wrapper is a revision, whatever it contains.
                    return true;
                } else if (o instanceof P) {
                    // A bare paragraph gets the same property, deletion id and content checks as a
                    // wrapped one.
                    P p = (P) o;
                    if (p.getPPr() != null) {
                        PPr ppr = p.getPPr();
                        if (ppr.getPPrChange() != null) return true;
                        if (ppr.getRPr() != null && ppr.getRPr().getRPrChange() != null) return true;
                    }
                    if (p.getRsidDel() != null) {
                        return true;
                    }
                    if (containsRevisions(p.getContent())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 检查文档是否包含修订版本标记
     *
     * @param inputFile 输入的Word文档文件对象
     * @return 如果文档包含修订版本标记，则返回true；否则返回false
     */
    public static boolean hasRevisions(File inputFile) {
        // Any exception during loading or scanning is logged and reported as false, so a failed
        // check looks the same as a document without revisions.
        try {
            // 加载文档并获取主文档内容
            WordprocessingMLPackage pkg = WordprocessingMLPackage.load(inputFile);
            Document coreDoc = (Document) pkg.getMainDocumentPart().getContents();
            // 获取文档主体内容，并检查是否包含修订版本标记
            Body body = coreDoc.getBody();
            // A document without a body, or without body content, has no revisions.
            if (body == null || body.getContent() == null) {
                return false;
            }
            // The scan stops at the first revision found anywhere in the body tree.
            if (containsRevisions(body.getContent())) {
                return true;
            }
        } catch (Exception e) {
            log.error(LLMRequest.implements_(""), e);
            return false;
        }
        return false;
    }

    /**
     * 根据给定的SdtBlock和TableLocation信息，从SDT块中找到相应的段落元素
     * 此方法用于处理文档中的结构化文档标签（SdtBlock），以便访问其包含的段落
     *
     * @param o         表示SdtBlock或其JAXB元素的Object对象
     * @param location  表示表格位置的TableLocation对象，包含索引信息
     * @return          如果找到相应的段落元素，则返回该元素；如果不是SdtBlock类型，则返回null
     */
    public static Object findParaFromSdtBlock(Object o, TableLocation location) {
        // 检查并获取SdtBlock对象和段落元素
        if (o instanceof JAXBElement) {
            // 如果o是JAXB元素，则获取其值
            o = ((JAXBElement) o).getValue();
        }
        // The caller must supply an index that lies within the block's content list, and the block
        // must have SDT content; otherwise this lookup throws. A wrapped SdtBlock is unwrapped
        // first, and anything else gives null.
        if (o instanceof SdtBlock) {
            // 如果是SdtBlock类型，则根据索引获取内容列表中的元素
            return ((SdtBlock) o).getSdtContent().getContent().get(location.getIndex());
        }
        // 如果不是SdtBlock类型，则返回null
        return null;
    }


}
