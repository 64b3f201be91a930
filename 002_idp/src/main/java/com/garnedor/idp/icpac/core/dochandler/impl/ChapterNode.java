/*
 * Holds one PDF outline entry: a cleaned title, its depth, the enclosing node and, once a matching
 * paragraph is found, the WordChapterInfo built for it. The PDF handler creates nodes with the
 * three-argument constructor while walking the outline, fills chapter later via setChapter, and
 * reads the parent's chapter to decide where a new chapter attaches.
 */
package com.garnedor.idp.icpac.core.dochandler.impl;

import com.garnedor.idp.common.entity.util.docparse.word.WordChapterInfo;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckTemplateInfo;
import com.garnedor.idp.icpac.utils.DuplicateCheckProgress;

import lombok.Data;

@Data
class ChapterNode {

    private String title;
    private int level = 0;
    private ChapterNode parent;
    private WordChapterInfo chapter;

    public ChapterNode(String title, ChapterNode parent, int level, WordChapterInfo chapter) {
        this.title = title;
        this.parent = parent;
        this.level = level;
        this.chapter = chapter;
    }

    public ChapterNode(String title, ChapterNode parent, int level) {
        this.title = title;
        this.parent = parent;
        this.level = level;
    }

    /**
     * The parent is printed through its own toString, so the text repeats every ancestor up to the
     * root node.
     */
    @Override
    public String toString() {
        return DuplicateCheckProgress.volatile_("") +
                getTitle() +
                DuplicateCheckTemplateInfo.implements_("") +
                getParent() +
                DuplicateCheckProgress.volatile_("") +
                getLevel() +
                DuplicateCheckTemplateInfo.implements_("") +
                getChapter() +
                DuplicateCheckProgress.volatile_("");
    }
}
