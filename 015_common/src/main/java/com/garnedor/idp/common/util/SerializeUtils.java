/*
 * Converts Serializable objects to and from encrypted bytes. serialize writes the object with Java
 * serialization, hex-encodes the bytes with ByteArrayUtils, encrypts the hex text with
 * HutoolSM4Utils and returns the result's UTF-8 bytes. deserialize undoes these steps in reverse
 * order and then reads the object through a class filter.
 */
package com.garnedor.idp.common.util;

import com.garnedor.idp.common.entity.util.docparse.pdf.TextBlock;
import com.garnedor.idp.common.user.entity.SysUsersVo;
import com.garnedor.idp.common.util.encrypt.HutoolSM4Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 序列化工具
 *
 */
public class SerializeUtils {

    private static final String sm4Key ="";
    /** 反序列化只接受导出文件中的类：本系统实体、JDK 类型与 fastjson 对象 */
    private static final ObjectInputFilter EXPORT_CLASSES =
            ObjectInputFilter.Config.createFilter("com.garnedor.idp.**;java.**;com.alibaba.fastjson.**;!*");
    private static final Logger logger = LoggerFactory.getLogger(SerializeUtils.class);

    /**
     * 判断字节组是否为空
     * @param data 字节组
     * @return boolean
     */
    public static boolean isEmpty(byte[] data) {
        return (data == null || data.length == 0);
    }

    /**
     * 序列化
     * @param object 序列化对象
     * @return 字节组
     */
    public static byte[] serialize(Serializable object) throws Exception {
        // A null object gives an empty array, which deserialize maps back to null, so null
        // survives a round trip.
        if (object == null) {
            return new byte[0];
        }
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream(128)){
            try (ObjectOutputStream oos = new ObjectOutputStream(bos)){
                oos.writeObject(object);
                oos.flush();
                // The buffer is read after flush and inside the inner try, so it already holds the
                // whole object stream.
                return HutoolSM4Utils.encrypt(ByteArrayUtils.toHexString(bos.toByteArray())).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            logger.error(SysUsersVo.false_(""), e);
            throw e;
        }
    }

    /**
     * 反序列化
     * @param data 字节组
     * @return 反序列化对象
     */
    public static Object deserialize(byte[] data) throws Exception {
        // Null or empty data returns null before any decryption is attempted.
        if (isEmpty(data)) {
            return null;
        }
        // Decryption and hex decoding run outside the try, so failures here propagate without
        // being logged by this method.
        byte[] res = ByteArrayUtils.toByteArray(HutoolSM4Utils.decrypt(new String(data, StandardCharsets.UTF_8)));
        try (ByteArrayInputStream bis = new ByteArrayInputStream(res)){
            try (ObjectInputStream iis = new ObjectInputStream(bis)){
                // The filter must be set before readObject. A rejected class raises
                // InvalidClassException, which is an IOException, so it is logged and rethrown.
                iis.setObjectInputFilter(EXPORT_CLASSES);
                return iis.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            logger.error(TextBlock.try_(""), e);
            throw e;
        }
    }
}
