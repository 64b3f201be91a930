/*
 * Links a parent chapter and a child chapter both ways, then checks that a HashSet built from the
 * parent's child list contains the child, so hashCode and equals must end on this parent–child
 * cycle.
 */
package com.garnedor.idp.docparse.util.word;

import org.junit.jupiter.api.Test;

import java.util.HashSet;

import static org.junit.jupiter.api.Assertions.assertTrue;

class WordChapterInfoTest {

    @Test
    void aChapterWithItsParentIsFoundInASet() {
        WordChapterInfo parent = new WordChapterInfo();
        parent.setTitleName("1 Scope");
        WordChapterInfo child = new WordChapterInfo();
        child.setTitleName("1.1 Goods");
        child.setParent(parent);
        parent.addChildChapter(child);
        assertTrue(new HashSet<>(parent.getChildChapterList()).contains(child));
    }
}
