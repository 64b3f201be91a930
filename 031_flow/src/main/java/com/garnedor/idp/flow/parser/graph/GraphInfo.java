/*
 * Holds one piece of an EL expression: either a leaf naming a component with an optional tag, or a
 * THEN or WHEN container of child pieces. Each piece prints itself as EL text through toString.
 * Graph builds the tree with condition, node and add, and calls simplify to drop one-member
 * containers.
 */
package com.garnedor.idp.flow.parser.graph;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * EL表达式片段：一个节点，或串行（THEN）、并行（WHEN）的一组片段；toString 即EL
 */
public class GraphInfo {

    public static final String THEN = "THEN";

    public static final String WHEN = "WHEN";

    /**
     * Component ids that match this identifier pattern are printed bare; any other id, such as
     * b-1, is wrapped as node("b-1").
     */
    private static final Pattern IDENTIFIER = Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*");

    /**
     * THEN、WHEN，节点为 null
     */
    private final String type;

    /**
     * 组件ID（节点）
     */
    private final String cmpId;

    /**
     * 标签（节点）
     */
    private final String tag;

    private final List<GraphInfo> children = new ArrayList<>();

    private GraphInfo(String type, String cmpId, String tag) {
        this.type = type;
        this.cmpId = cmpId;
        this.tag = tag;
    }

    public static GraphInfo condition(String type) {
        return new GraphInfo(type, null, null);
    }

    public static GraphInfo node(String cmpId, String tag) {
        return new GraphInfo(null, cmpId, tag);
    }

    /**
     * Null children are dropped, which lets callers add the result of a fork that produced
     * nothing.
     */
    public void add(GraphInfo child) {
        if (child != null) {
            children.add(child);
        }
    }

    /**
     * Returns the live list rather than a copy, so callers see and can change the children.
     */
    public List<GraphInfo> getChildren() {
        return children;
    }

    public boolean isNode() {
        return type == null;
    }

    /**
     * 只有一个成员的串行/并行片段即该成员本身
     */
    public GraphInfo simplify() {
        // Only one level is removed, and a leaf is returned as it is.
        if (!isNode() && children.size() == 1) {
            return children.get(0);
        }
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (isNode()) {
            if (IDENTIFIER.matcher(cmpId).matches()) {
                sb.append(cmpId);
            } else {
                sb.append("node(").append(quote(cmpId)).append(')');
            }
            if (tag != null && !tag.isEmpty()) {
                sb.append(".tag(").append(quote(tag)).append(')');
            }
            return sb.toString();
        }
        // Children are joined with a comma and a space; an empty container prints as THEN().
        sb.append(type).append('(');
        for (int i = 0; i < children.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(children.get(i));
        }
        return sb.append(')').toString();
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslash added in front of a
     * quote is not doubled again; a"b becomes "a\"b".
     */
    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
