package com.garnedor.idp.docparse.parser.docx4j.number.format;

/**
 * 格式化
 */
public interface SeqFormat<T> {

    /**
     * 是否支持
     * @param seqValue 编号格式
     * @return true-支持，false-不支持
     */
    boolean support(String seqValue);

    /**
     * 格式化
     * <p>
     * 必须保证参数t为非null，以范式形式表现的编号类型需要转换为数字
     * </p>
     * @param t 序号
     * @return 格式化后的编号
     */
    String format(T t);
}
