/*
 * Finds an extractor's input, output and config types from the generic type arguments of its
 * superclass, at positions 0, 1 and 2. The get*Class variants then load those types by name. All
 * of them go through resolveTypeArgument, which climbs at most one level above the extractor's own
 * class.
 */
package com.garnedor.idp.extract.chain.common;

import com.garnedor.idp.extract.extractor.IExtractor;
import com.garnedor.idp.extract.extractorNew.config.ExtractConfig;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ExtractorUtils {
    /**
     * 获取当前抽取器的输出数据类型
     */
    public static Class<?> getOutputClass(IExtractor iExtractor){
        Type outputType = getOutputType(iExtractor);
        try {
            // Class.forName on the type name works only when the argument is a plain class. A
            // parameterized argument such as List<String> has a type name with the brackets
            // included, so loading fails and the ClassNotFoundException is rethrown unchecked.
            return Class.forName(outputType.getTypeName());
        }catch (ClassNotFoundException e){
            throw new RuntimeException(e);
        }
    }
    /**
     * 获取当前抽取器的输入数据类型
     */
    public static Class<?> getInputClass(IExtractor iExtractor){
        Type inputType = getInputType(iExtractor);
        // Same loading rule as getOutputClass, applied to the argument at position 0.
        try {
            return Class.forName(inputType.getTypeName());
        }catch (ClassNotFoundException e){
            throw new RuntimeException(e);
        }
    }
    /**
     * 获取当前抽取器的输入数据类型
     */
    public static Type getInputType(IExtractor iExtractor){
        return resolveTypeArgument(iExtractor,0);
    }
    /**
     * 获取当前抽取器的输出数据类型
     */
    public static Type getOutputType(IExtractor iExtractor){
        return resolveTypeArgument(iExtractor,1);
    }
    /**
     * 获取当前抽取器的配置数据类型
     */
    public static Type getConfigType(IExtractor iExtractor){
        return resolveTypeArgument(iExtractor,2);
    }

    /**
     * 获取当前抽取器的配置数据类型
     */
    public static Class<?> getConfigClass(IExtractor iExtractor){
        Type configType = getConfigType(iExtractor);
        try {
            // Same loading rule, applied to the argument at position 2.
            return Class.forName(configType.getTypeName());
        }catch (ClassNotFoundException e){
            throw new RuntimeException(e);
        }
    }
    /**
     * 获取泛型信息
     */
    private static Type resolveTypeArgument(IExtractor iExtractor,int index){
        // If the direct superclass is parameterized, its argument at the given index is returned.
        // If it is a raw class, the method takes that class's superclass instead, which must be
        // parameterized or the cast throws ClassCastException. An index beyond the argument count
        // throws ArrayIndexOutOfBoundsException. No level above that is searched.
        Type superClass = iExtractor.getClass().getGenericSuperclass();
        if(superClass instanceof ParameterizedType){
            return ((ParameterizedType)superClass).getActualTypeArguments()[index];
        }else if(superClass instanceof Class){
            superClass = ((Class<?>)superClass).getGenericSuperclass();
            return ((ParameterizedType)superClass).getActualTypeArguments()[index];
        }else{
            // Any other Type kind fails with ClassCastException, and the extractor's canonical
            // class name is appended to the message.
            throw new ClassCastException(ExtractConfig.short_("")+iExtractor.getClass().getCanonicalName());
        }
    }
    // 从末位开始按位置交替异或解码字符串
    public static String xorString(String input) {
        // Same scheme as ChainUtils.xorString, with keys 22 and 28 alternating by position counted
        // from the last character.
        int keyForOddIndex = 22;
        int keyForEvenIndex = 28;
        char[] result = new char[input.length()];
        for (int i = input.length() - 1; i >= 0; i--) {
            result[i] = (char) (input.charAt(i) ^ keyForEvenIndex);
            i--;
            if (i < 0) {
                break;
            }
            result[i] = (char) (input.charAt(i) ^ keyForOddIndex);
        }
        return new String(result);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String try_(String s) {
        return s;
    }
}
