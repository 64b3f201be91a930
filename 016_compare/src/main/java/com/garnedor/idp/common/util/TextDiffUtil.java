/*
 * Adapts the diff-match-patch library to this package's own Operation and Diff types. diffMain
 * copies Diff_Timeout into one engine per instance and runs it on the two texts, with null read as
 * "". It then copies each result run, in order, into a new Diff.
 */
package com.garnedor.idp.common.util;

import org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch;

import java.util.LinkedList;

/**
 * The character diff of the comparators: diffMain gives the edit script that turns text1 into text2
 * as EQUAL, DELETE (only in text1) and INSERT (only in text2) runs, in text order (Myers' algorithm
 * with diff-match-patch's speed-ups and its semantic clean-up left out).
 */
public class TextDiffUtil {

    /**
     * The constant names must match those of DiffMatchPatch's Operation, since diffMain maps them
     * with valueOf(name()); renaming one would throw IllegalArgumentException.
     */
    public enum Operation {
        DELETE, INSERT, EQUAL
    }

    /**
     * One run of the edit script.
     */
    public static class Diff {
        public Operation operation;
        public String text;

        public Diff(Operation operation, String text) {
            this.operation = operation;
            this.text = text;
        }

        public Operation getOperation() {
            return operation;
        }

        public String getText() {
            return text;
        }

        @Override
        public String toString() {
            return "Diff(" + operation + ",\"" + text + "\")";
        }
    }

    /**
     * Seconds diffMain may spend before it settles for a coarser diff; 0 or less: no limit.
     */
    public float Diff_Timeout = 1.0f;

    private final DiffMatchPatch engine = new DiffMatchPatch();

    public LinkedList<Diff> diffMain(String text1, String text2) {
        LinkedList<Diff> diffs = new LinkedList<>();
        // Copied into the engine on every call, so a change to Diff_Timeout between calls applies
        // to the next call.
        engine.diffTimeout = Diff_Timeout;
        // Null becomes "", so diffMain(null, "new") gives a single INSERT run of "new", and two
        // empty texts give an empty list.
        for (DiffMatchPatch.Diff diff : engine.diffMain(text1 == null ? "" : text1, text2 == null ? "" : text2)) {
            diffs.add(new Diff(Operation.valueOf(diff.operation.name()), diff.text));
        }
        return diffs;
    }
}
