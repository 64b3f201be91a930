/*
 * Lists the ways documents can be obtained, each pairing a lookup key, a display label and an
 * implementing class; only FOLDSCAN has a class (DocInfoIoServiceImpl). Callers get key/label
 * pairs for display, then resolve the class either by key or by constant name.
 */
package com.garnedor.idp.dm.server.enums;

import com.garnedor.idp.dio.service.impl.DocInfoIoServiceImpl;
import com.garnedor.idp.vo.ExtractVo;

import java.util.ArrayList;
import java.util.List;

public enum ExtractWay {

    /**
     * 目录扫描
     */
    FOLDSCAN("foldScan","目录扫描", DocInfoIoServiceImpl.class),
    /**
     * 接口读取
     */
    INTERFACEREAD("interfaceRead","接口读取", null),
    /**
     * rap机器人
     */
    RAP("rap","rap机器人", null);

    private String key;
    private String value;
    private Class<?> aClass;

    /**
     * 获得所有获取方式
     * @return
     */
    public static List<ExtractVo> getExtractWay() {
        ExtractWay[] values = ExtractWay.values();
        ArrayList<ExtractVo> list = new ArrayList<>();
        // Builds one ExtractVo per constant in declaration order, carrying only key and label.
        for (ExtractWay extractWay: values){
            list.add(new ExtractVo(extractWay.getKey(),extractWay.getValue()));
        }
        return list;
    }

    /**
     * 根据key获取aClass
     * @param key
     * @return
     */
    public static Class<?> getExtractWay(String key){
        ExtractWay[] values = ExtractWay.values();
        for (ExtractWay extractWay: values){
            // Matching is exact and case-sensitive: "foldScan" matches FOLDSCAN but "FOLDSCAN"
            // does not.
            if(extractWay.getKey().equals(key)){
                return extractWay.getAClass();
            }
        }
        // Null here means no key matched, but INTERFACEREAD and RAP also return null, so callers
        // cannot tell the two apart.
        return null;
    }

    /**
     * 根据code获取extract
     * @param code
     * @return
     */
    public static Class<?> getExtract(String code){
        // Looks up by constant name, so "FOLDSCAN" works while the key "foldScan" throws
        // IllegalArgumentException.
        ExtractWay extractWay = ExtractWay.valueOf(code);
        return extractWay.aClass;
    }

    ExtractWay(String key, String value, Class<?> aClass) {
        this.key = key;
        this.value = value;
        this.aClass = aClass;
    }

    ExtractWay() {
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public Class<?> getAClass() {
        return aClass;
    }
}
