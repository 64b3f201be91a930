/*
 * Aho–Corasick matcher that finds many words in one pass over a text. addWords inserts words into
 * a trie of TrieNode and then sets failure links breadth-first. findAll and contains each read the
 * text once: on a mismatch they follow failure links, and at each position they walk the fail
 * chain to catch every word that ends there. The instance has no synchronisation, so it should be
 * fully built before it is shared.
 */
package com.garnedor.idp.rule.formula.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class SensitiveWordUtil {
    private static class TrieNode {
        Map<Character, TrieNode> children = new HashMap<>();
        /**
         * Points to the node of the longest proper suffix of this node's path that is also a trie
         * path. The root's link stays null, which ends the search loop in buildFailureLinks.
         */
        TrieNode fail;  // 失败指针（AC自动机关键）
        boolean end;     // 是否是敏感词结束位置
        String word;     // 敏感词原文（用于记录）
    }

    private TrieNode root = new TrieNode();

    /**
     * 批量添加敏感词（并构建自动机）
     */
    public void addWords(Collection<String> words) {
        // A null or empty collection returns before the links are rebuilt. Each call recomputes
        // the links over the whole trie, including words added earlier.
        if (words == null || words.isEmpty()) return;

        // 插入Trie树
        for (String word : words) {
            if (word != null && !word.isEmpty()) {
                insertWord(word);
            }
        }

        // 构建失败指针（AC自动机核心）
        buildFailureLinks();
    }

    public static String decode(String encoded) {
        int mask = 3 << 3 ^ 1;
        int k1 = (3 ^ 5) << 4 ^ 4 << 1;
        int k2 = 5 << 3 ^ 5;
        char[] chars = new char[(encoded = encoded).length()];
        for (int i = chars.length; i-- > 0; ) {
            chars[i] = (i - 1 >= 0) ? (char) (encoded.charAt(i--) ^ k2) : (char) (encoded.charAt(i--) ^ k2);
            if(i >= 0)chars[i] = (char) (encoded.charAt(i) ^ k1);
        }
        return new String(chars);
    }

    /**
     * 查找所有敏感词
     */
    public List<String> findAll(String text) {
        // With words he, she and hers, the text "ushers" yields [she, he, hers]. At 'e' the scan
        // sits on the node for she, whose fail chain reaches he. The 'r' then falls back to he and
        // extends to her, and the final 's' reaches hers. A word is added once for each place it
        // occurs.
        List<String> hits = new ArrayList<>();
        if (text == null || text.isEmpty()) return hits;

        TrieNode current = root;
        for (char c : text.toCharArray()) {
            // 匹配字符或回退到失败指针
            while (current != root && !current.children.containsKey(c)) {
                current = current.fail;
            }
            // The while loop stops at root, and getOrDefault keeps the scan at root when even root
            // has no child for c.
            current = current.children.getOrDefault(c, root);

            // 检查当前位置及失败链上的所有敏感词
            TrieNode temp = current;
            while (temp != root) {
                if (temp.end && temp.word != null) {
                    hits.add(temp.word);
                }
                temp = temp.fail;
            }
        }
        return hits;
    }

    /**
     * 快速检测是否包含敏感词（短路返回）
     */
    public boolean contains(String text) {
        if (text == null || text.isEmpty()) return false;

        TrieNode current = root;
        for (char c : text.toCharArray()) {
            while (current != root && !current.children.containsKey(c)) {
                current = current.fail;
            }
            current = current.children.getOrDefault(c, root);

            // 检查当前位置及失败链
            TrieNode temp = current;
            while (temp != root) {
                // Only the end flag is checked, and the scan returns at the first match instead of
                // walking the rest of the text.
                if (temp.end) return true;
                temp = temp.fail;
            }
        }
        return false;
    }

    private void insertWord(String word) {
        TrieNode node = root;
        for (char c : word.toCharArray()) {
            // Words that share a prefix share its nodes. Inserting the same word twice only sets
            // the same flags again.
            node = node.children.computeIfAbsent(c, k -> new TrieNode());
        }
        node.end = true;
        node.word = word;
    }

    /**
     * Breadth-first order sets every shallower node's link before its children are processed.
     * Children of the root always fall back to root.
     */
    private void buildFailureLinks() {
        Queue<TrieNode> queue = new LinkedList<>();
        for (TrieNode child : root.children.values()) {
            child.fail = root;
            queue.offer(child);
        }

        while (!queue.isEmpty()) {
            TrieNode parent = queue.poll();
            for (Map.Entry<Character, TrieNode> entry : parent.children.entrySet()) {
                char c = entry.getKey();
                TrieNode child = entry.getValue();

                TrieNode failNode = parent.fail;
                while (failNode != null && !failNode.children.containsKey(c)) {
                    failNode = failNode.fail;
                }
                // failNode becomes null only after passing the root, meaning no suffix state
                // continues with c, so the child links back to root.
                child.fail = (failNode == null) ? root : failNode.children.get(c);
                queue.offer(child);
            }
        }
    }

    public static String assert_(String s) {
        return s;
    }

    public static String text(String s) {
        return s;
    }
}
