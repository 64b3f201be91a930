/*
 * Collects paragraph indent values (left, right, first-line and hanging, in plain and
 * character-based forms), each paired with a source number. Every value and source is written
 * once: the first non-null value wins, and later calls cannot overwrite it. The public
 * two-argument setters first check the matching source field, then fill the value and the source
 * through single-argument setters that only fill null fields. Callers should therefore apply
 * sources in priority order, with the highest priority first.
 */
package com.garnedor.idp.style.api.dto.properties;

/**
 * 段落缩进属性结构数据的临时数据存储类
 */

public class PIndProperty {

    // 左端位置
    private Integer               left;

    // 左端位置（单位 = 字符）
    private Integer               leftChars;

    // 左端位置 片段信息
    private Integer               leftCharsSource;

    // 左端位置 片段信息
    private Integer               leftSource;

    // 右端位置
    private Integer               right;

    // 右端位置（单位 = 字符）
    private Integer               rightChars;

    // 右端位置 片段信息
    private Integer               rightCharsSource;

    // 右端位置 片段信息
    private Integer               rightSource;

    // 首行缩进（单位 = 字符）
    private Integer               firstLineChars;

    // 首行缩进 片段信息
    private Integer               firstLineCharsSource;

    // 悬挂缩进（单位 = 字符）
    private Integer               hangingChars;

    // 悬挂缩进 片段信息
    private Integer               hangingCharsSource;

    // 悬挂缩进（长度值）
    private Integer               hanging;

    // 悬挂缩进 片段信息
    private Integer               hangingSource;

    // 首行缩进 片段信息
    private Integer               firstLineSource;

    // 首行缩进（长度值）
    private Integer               firstLine;

    public Integer getLeft() {
        return left;
    }

    /**
     * Fills left and leftSource only while leftSource is still null. If it is called with a null
     * source, the slot stays open. So setLeft(10, null) followed by setLeft(20, 3) leaves left at
     * 10, because left was already set, and sets leftSource to 3.
     */
    public void setLeft(Integer indentFromLeftNValue, Integer leftNValueSource) {
        if (this.leftSource == null) {
            this.setLeft(indentFromLeftNValue);
            this.setLeftSource(leftNValueSource);
        }
    }

    /**
     * The inner write-once guard. It keeps the first non-null left even when the outer source
     * check lets a later call through.
     */
    private void setLeft(Integer left) {
        if (this.left == null) {
            this.left = left;
        }
    }

    public Integer getLeftChars() {
        return leftChars;
    }

    /**
     * Does the same as setLeft, but is keyed on leftCharsSource, so the character-based left
     * indent is tracked apart from the plain one.
     */
    public void setLeftChars(Integer indentFromLeft, Integer leftSource) {
        if (this.leftCharsSource == null) {
            this.setLeftChars(indentFromLeft);
            this.setLeftCharsSource(leftSource);
        }
    }

    private void setLeftChars(Integer leftChars) {
        if (this.leftChars == null) {
            this.leftChars = leftChars;
        }
    }

    public Integer getLeftCharsSource() {
        return leftCharsSource;
    }

    /**
     * Public and write-once. Calling it first with a non-null value stops any later setLeftChars
     * call from storing a value.
     */
    public void setLeftCharsSource(Integer leftCharsSource) {
        if (this.leftCharsSource == null) {
            this.leftCharsSource = leftCharsSource;
        }
    }

    public Integer getLeftSource() {
        return leftSource;
    }

    /**
     * Public and write-once. Setting it directly also blocks later setLeft calls, because those
     * check leftSource.
     */
    public void setLeftSource(Integer leftSource) {
        if (this.leftSource == null) {
            this.leftSource = leftSource;
        }
    }

    public Integer getRight() {
        return right;
    }

    /**
     * Mirrors setLeft for the right side. It is guarded by rightSource, and both the value and the
     * source keep their first non-null value.
     */
    public void setRight(Integer indentFromRightNValue, Integer rightNValueSource) {
        if (this.rightSource == null) {
            this.setRight(indentFromRightNValue);
            this.setRightSource(rightNValueSource);
        }
    }

    private void setRight(Integer right) {
        if (this.right == null) {
            this.right = right;
        }
    }

    public Integer getRightChars() {
        return rightChars;
    }

    /**
     * Mirrors setLeftChars for the right side. It is keyed on rightCharsSource.
     */
    public void setRightChars(Integer indentFromRight, Integer rightSource) {
        if (this.rightCharsSource == null) {
            this.setRightChars(indentFromRight);
            this.setRightCharsSource(rightSource);
        }
    }

    private void setRightChars(Integer rightChars) {
        if (this.rightChars == null) {
            this.rightChars = rightChars;
        }
    }

    public Integer getRightCharsSource() {
        return rightCharsSource;
    }

    public void setRightCharsSource(Integer rightCharsSource) {
        if (this.rightCharsSource == null) {
            this.rightCharsSource = rightCharsSource;
        }
    }

    public Integer getRightSource() {
        return rightSource;
    }

    public void setRightSource(Integer rightSource) {
        if (this.rightSource == null) {
            this.rightSource = rightSource;
        }
    }

    public Integer getFirstLineChars() {
        return firstLineChars;
    }

    /**
     * First-line and hanging character indents exclude each other. Once either source is non-null,
     * this setter does nothing. For example, setHangingChars(2, 1) followed by
     * setFirstLineChars(3, 1) leaves firstLineChars null.
     */
    public void setFirstLineChars(Integer firstLine, Integer firstLineSource) {
        if (this.firstLineCharsSource == null && this.hangingCharsSource == null) {
            this.setFirstLineChars(firstLine);
            this.setFirstLineCharsSource(firstLineSource);
        }
    }

    private void setFirstLineChars(Integer firstLineChars) {
        if (this.firstLineChars == null) {
            this.firstLineChars = firstLineChars;
        }
    }

    public Integer getFirstLineCharsSource() {
        return firstLineCharsSource;
    }

    /**
     * This is private, unlike the left and right source setters, so the first-line character
     * source can only be set together with its value.
     */
    private void setFirstLineCharsSource(Integer firstLineCharsSource) {
        if (this.firstLineCharsSource == null) {
            this.firstLineCharsSource = firstLineCharsSource;
        }
    }

    public Integer getHangingChars() {
        return hangingChars;
    }

    /**
     * This is the counterpart of setFirstLineChars. It is blocked once either hangingCharsSource
     * or firstLineCharsSource has been set.
     */
    public void setHangingChars(Integer hanging, Integer hangingSource) {
        if (this.hangingCharsSource == null && this.firstLineCharsSource == null) {
            this.setHangingChars(hanging);
            this.setHangingCharsSource(hangingSource);
        }
    }

    private void setHangingChars(Integer hangingChars) {
        if (this.hangingChars == null) {
            this.hangingChars = hangingChars;
        }
    }

    public Integer getHangingCharsSource() {
        return hangingCharsSource;
    }

    private void setHangingCharsSource(Integer hangingCharsSource) {
        if (this.hangingCharsSource == null) {
            this.hangingCharsSource = hangingCharsSource;
        }
    }

    public Integer getHanging() {
        return hanging;
    }

    /**
     * The plain hanging indent excludes the plain first-line indent in the same way, through
     * hangingSource and firstLineSource. It is independent of the character-based pair.
     */
    public void setHanging(Integer hangingNValue, Integer hangingNValueSource) {
        if (this.hangingSource == null && this.firstLineSource == null) {
            this.setHanging(hangingNValue);
            this.setHangingSource(hangingNValueSource);
        }
    }

    private void setHanging(Integer hanging) {
        if (this.hanging == null) {
            this.hanging = hanging;
        }
    }

    public Integer getHangingSource() {
        return hangingSource;
    }

    private void setHangingSource(Integer hangingSource) {
        if (this.hangingSource == null) {
            this.hangingSource = hangingSource;
        }
    }

    public Integer getFirstLineSource() {
        return firstLineSource;
    }

    /**
     * Both sources are checked before anything is written. Setting the source before the value
     * here therefore does not change the result.
     */
    public void setFirstLine(Integer firstLineNValue, Integer firstLineNValueSource) {
        if (this.firstLineSource == null && this.hangingSource == null) {
            this.setFirstLineSource(firstLineNValueSource);
            this.setFirstLine(firstLineNValue);
        }
    }

    private void setFirstLineSource(Integer firstLineSource) {
        if (this.firstLineSource == null) {
            this.firstLineSource = firstLineSource;
        }
    }

    public Integer getFirstLine() {
        return firstLine;
    }

    private void setFirstLine(Integer firstLine) {
        if (this.firstLine == null) {
            this.firstLine = firstLine;
        }
    }

    /**
     * Checks only the six value fields and ignores every source field. It returns true once left,
     * right, firstLine, hanging, firstLineChars and hangingChars are all non-null.
     */
    public boolean finshed() {
        return this.left != null && this.right != null && this.firstLine != null
                && this.hanging != null && this.firstLineChars != null && this.hangingChars != null;
    }

}
