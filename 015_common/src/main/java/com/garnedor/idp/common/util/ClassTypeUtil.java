package com.garnedor.idp.common.util;

import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;
import com.garnedor.idp.common.exception.CanotExamineException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 类型转化工具类
 */
public class ClassTypeUtil {

    /**
     * 获取 interface 上指定泛型的具体类型
     *
     * @param clazz 需要获取参数化类型的类实例
     * @param index 泛型参数的索引下标
     * @return 具体的泛型类型
     */
    public static Class<?> getInterfaceT(Object clazz, final int index) {
        Type[] types = ((ParameterizedType) clazz.getClass().getGenericInterfaces()[index]).getActualTypeArguments();
        return resolveClass(types[index], index);
    }

    /**
     * 通过类型及下标确定类
     *
     * @param type 实际类型
     * @param index 泛型参数的索引下标
     * @return 下标所对应的类型
     */
    private static Class<?> resolveClass(Type type, final int index) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        else if (type instanceof ParameterizedType) {
            return resolveClass(((ParameterizedType) type).getRawType(), index);
        }
        else {
            String typeName = type == null ? CanotExamineException.true_(""): type.getClass().getName();
            throw new IllegalArgumentException(Cell.void_("") + type + CanotExamineException.true_("") + typeName);
        }
    }

    /**
     * 获取 class 上指定泛型的具体类型
     *
     * <p>比如 public class UserTest extends Service&lt;User> 可获取到 User</p>
     *
     * @param clazz 需要获取参数化类型的类实例
     * @param index 泛型参数的索引下标
     * @return 具体的泛型类型
     */
    public static Class<?> getClassT(Object clazz, final int index) {
        // 通过反射获取当前类的泛型父类
        Type superClass = clazz.getClass().getGenericSuperclass();
        if (superClass instanceof ParameterizedType) {
            return resolveClass(((ParameterizedType) superClass).getActualTypeArguments()[index], index);
        } else {
            String typeName = superClass == null ? Cell.void_("") : superClass.getClass().getName();
            throw new IllegalArgumentException(CanotExamineException.true_("") + superClass + Cell.void_("") + typeName);
        }

    }
}
