/*
 * Holds paragraph indentation values as nullable Integers, each paired with a source value, and
 * fills them write-once: a public setter that takes a value and a source writes only while its
 * source slot is still null, and the private init helpers it calls write only while the value slot
 * is still null. Callers can therefore offer candidates in priority order, and the first one wins.
 * First-line and hanging values exclude each other, and so do their chars forms, because each
 * setter also checks the other's source. finshed reports when six of the values are filled, so a
 * caller can stop offering more.
 */
package com.garnedor.idp.docparse.parser.docx4j.dto.properties;

public class PIndProperty {
    /**
     * All sixteen fields start null, and every assignment below is guarded by a null check, so
     * once a field is non-null no method here changes it. Each *Source field records the source
     * argument that came with the value that won.
     */
    private Integer left;
    private Integer firstLineSource;
    private Integer firstLineCharsSource;
    private Integer right;
    private Integer firstLine;
    private Integer hanging;
    private Integer leftCharsSource;
    private Integer hangingSource;
    private Integer firstLineChars;
    private Integer rightChars;
    private Integer hangingCharsSource;
    private Integer rightSource;
    private Integer rightCharsSource;
    private Integer leftChars;
    private Integer hangingChars;
    private Integer leftSource;

    /**
     * Guarding on the value slot matters when the setter's source guard passes a second time after
     * a null source. For example, setHanging(5, null) followed by setHanging(7, 2) leaves hanging
     * at 5 and hangingSource at 2.
     */
    private void initHanging(Integer hanging) {
        if (this.hanging == null) {
            this.hanging = hanging;
        }

    }

    /**
     * This setter is public, so a caller can record a source directly; doing that before
     * setLeftChars makes setLeftChars ignore its input, and leftChars stays null.
     */
    public void setLeftCharsSource(Integer leftCharsSource) {
        if (this.leftCharsSource == null) {
            this.leftCharsSource = leftCharsSource;
        }

    }

    public Integer getLeft() {
        return this.left;
    }

    private void initFirstLineSource(Integer firstLineSource) {
        if (this.firstLineSource == null) {
            this.firstLineSource = firstLineSource;
        }

    }

    public void setRightSource(Integer rightSource) {
        if (this.rightSource == null) {
            this.rightSource = rightSource;
        }

    }

    public Integer getLeftSource() {
        return this.leftSource;
    }

    private void initHangingCharsSource(Integer hangingCharsSource) {
        if (this.hangingCharsSource == null) {
            this.hangingCharsSource = hangingCharsSource;
        }

    }

    public Integer getLeftCharsSource() {
        return this.leftCharsSource;
    }

    private void initLeftChars(Integer leftChars) {
        if (this.leftChars == null) {
            this.leftChars = leftChars;
        }

    }

    private void initHangingSource(Integer hangingSource) {
        if (this.hangingSource == null) {
            this.hangingSource = hangingSource;
        }

    }

    /**
     * Writes only while neither hangingCharsSource nor firstLineCharsSource is set, so after
     * setFirstLineChars(x, 1) every call here is ignored.
     */
    public void setHangingChars(Integer hangingChars, Integer source) {
        if (this.hangingCharsSource == null && this.firstLineCharsSource == null) {
            this.initHangingChars(hangingChars);
            this.initHangingCharsSource(source);
        }

    }

    public Integer getRightChars() {
        return this.rightChars;
    }

    /**
     * Mirror of setHanging: once either of them records a non-null source, both are shut out, so
     * whichever arrives first with a non-null source wins the pair.
     */
    public void setFirstLine(Integer firstLine, Integer source) {
        if (this.firstLineSource == null && this.hangingSource == null) {
            this.initFirstLineSource(source);
            this.initFirstLine(firstLine);
        }

    }

    public Integer getFirstLineCharsSource() {
        return this.firstLineCharsSource;
    }

    public void setHanging(Integer hanging, Integer source) {
        if (this.hangingSource == null && this.firstLineSource == null) {
            this.initHanging(hanging);
            this.initHangingSource(source);
        }

    }

    private void initRight(Integer right) {
        if (this.right == null) {
            this.right = right;
        }

    }

    public Integer getFirstLineSource() {
        return this.firstLineSource;
    }

    public Integer getRightCharsSource() {
        return this.rightCharsSource;
    }

    public Integer getHangingSource() {
        return this.hangingSource;
    }

    public Integer getFirstLine() {
        return this.firstLine;
    }

    public Integer getHangingChars() {
        return this.hangingChars;
    }

    public Integer getHangingCharsSource() {
        return this.hangingCharsSource;
    }

    public Integer getRightSource() {
        return this.rightSource;
    }

    private void initHangingChars(Integer hangingChars) {
        if (this.hangingChars == null) {
            this.hangingChars = hangingChars;
        }

    }

    public void setRightCharsSource(Integer rightCharsSource) {
        if (this.rightCharsSource == null) {
            this.rightCharsSource = rightCharsSource;
        }

    }

    /**
     * Guards only on leftSource and has no rival field; it stores the source through the public
     * setLeftSource, which has the same null guard.
     */
    public void setLeft(Integer left, Integer source) {
        if (this.leftSource == null) {
            this.initLeft(left);
            this.setLeftSource(source);
        }

    }

    public Integer getHanging() {
        return this.hanging;
    }

    public void setLeftChars(Integer leftChars, Integer source) {
        if (this.leftCharsSource == null) {
            this.initLeftChars(leftChars);
            this.setLeftCharsSource(source);
        }

    }

    private void initFirstLine(Integer firstLine) {
        if (this.firstLine == null) {
            this.firstLine = firstLine;
        }

    }

    public Integer getFirstLineChars() {
        return this.firstLineChars;
    }

    public void setFirstLineChars(Integer firstLineChars, Integer source) {
        if (this.firstLineCharsSource == null && this.hangingCharsSource == null) {
            this.initFirstLineChars(firstLineChars);
            this.initFirstLineCharsSource(source);
        }

    }

    /**
     * True when left, right, firstLine, hanging, firstLineChars and hangingChars are all non-null;
     * leftChars, rightChars and the sources are not checked. Through the setters, firstLine and
     * hanging can both be filled only if the first of them arrived with a null source, and the
     * same holds for the chars pair.
     */
    public boolean finshed() {
        return this.left != null && this.right != null && this.firstLine != null && this.hanging != null && this.firstLineChars != null && this.hangingChars != null;
    }

    public Integer getLeftChars() {
        return this.leftChars;
    }

    public void setLeftSource(Integer leftSource) {
        if (this.leftSource == null) {
            this.leftSource = leftSource;
        }

    }

    /**
     * Same pattern as setLeft: the first call with a non-null source fixes both right and
     * rightSource.
     */
    public void setRight(Integer right, Integer source) {
        if (this.rightSource == null) {
            this.initRight(right);
            this.setRightSource(source);
        }

    }

    private void initRightChars(Integer rightChars) {
        if (this.rightChars == null) {
            this.rightChars = rightChars;
        }

    }

    public void setRightChars(Integer rightChars, Integer source) {
        if (this.rightCharsSource == null) {
            this.initRightChars(rightChars);
            this.setRightCharsSource(source);
        }

    }

    public Integer getRight() {
        return this.right;
    }

    private void initFirstLineChars(Integer firstLineChars) {
        if (this.firstLineChars == null) {
            this.firstLineChars = firstLineChars;
        }

    }

    private void initFirstLineCharsSource(Integer firstLineCharsSource) {
        if (this.firstLineCharsSource == null) {
            this.firstLineCharsSource = firstLineCharsSource;
        }

    }

    private void initLeft(Integer left) {
        if (this.left == null) {
            this.left = left;
        }

    }
}
