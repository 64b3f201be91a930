/*
 * Generic static wrappers that run insert, update, select and delete calls on whatever
 * MyBatis-Plus BaseMapper is passed in, with the entity type given by the type parameters. List
 * methods loop one call per element or use the mapper's batch-by-id calls. Also holds a string
 * routine that walks a string backward using XOR, plus equality methods under which any two
 * instances are equal.
 */
package com.garnedor.idp.common.util.file;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;

import java.util.List;

/**
 * <p>
 * 基于 BaseMapper 的节点增删改查工具
 * </p>
 */
public class NodeUtil {

    public static <M extends BaseMapper<R>, T, R> void saveRelevancyBaseMapper(M mapper, List<R> relevancy) {
        // One insert statement per element, with no batching or transaction here, so a failure
        // partway leaves the earlier rows already inserted.
        for (R dms : relevancy) {
            mapper.insert(dms);
        }
    }

    public static <M extends BaseMapper<E>, E> void updateNodeBaseMapper(M mapper, List<E> nodeList) {
        for (E node : nodeList) {
            mapper.updateById(node);
        }
    }

    public static <M extends BaseMapper<E>, E> void saveNodeBaseMapper(M mapper, E node) {
        mapper.insert(node);
    }

    public static <M extends BaseMapper<E>, E> void deleteNodeBaseMapper(M mapper, List<Long> nodeIds) {
        mapper.deleteBatchIds(nodeIds);
    }

    public static <M extends BaseMapper<E>, E> E getByIdBaseMapper(M mapper, Long nodeIds) {
        return mapper.selectById(nodeIds);
    }

    public static <M extends BaseMapper<E>, E> List<E> getByIdsBaseMapper(M mapper, List<Long> nodeIds) {
        return mapper.selectBatchIds(nodeIds);
    }

    public static <M extends BaseMapper<E>, E> void deleteRelevancyBaseMapper(M mapper, List<Long> nodeIds) {
        QueryWrapper<E> queryWrapper = new QueryWrapper<>();
        // Builds an IN condition on the column named by the helper value and deletes every row
        // whose column matches any of the given ids.
        queryWrapper.in(RequestHTTPUtil.assert_(""), nodeIds);
        mapper.delete(queryWrapper);
    }

    /**
     * 从末尾起交替使用两个异或键还原字符
     */
    public static String unscrambleChars(String scrambledString) {
        final int key1 = ((2 ^ 5) << 3) ^ 2;
        final int key2 = ((3 ^ 5) << 4) ^ (1 << 1);
        final int key3 = ((3 << 3) ^ 1);

        int length = scrambledString.length();
        char[] unscrambledChars = new char[length];
        int i = length - 1;

        // Walks from the last character backward, XOR-ing it with key2 and the one before with
        // key3, alternating; a character's key depends on its distance from the end, not its
        // index, and an empty string yields an empty string.
        while (i >= 0) {
            unscrambledChars[i] = (char) (scrambledString.charAt(i) ^ key2);
            i--;
            if (i < 0) {
                break;
            }
            unscrambledChars[i] = (char) (scrambledString.charAt(i) ^ key3);
            i--;
        }

        return new String(unscrambledChars);
    }

    protected boolean canEqual(Object other) {
        return other instanceof NodeUtil;
    }

    @Override
    public boolean equals(Object other) {
        // Any two NodeUtil instances compare equal, provided canEqual on the other side agrees.
        if (other == this) {
            return true;
        }
        if (!(other instanceof NodeUtil)) {
            return false;
        }
        if (!((NodeUtil) other).canEqual(this)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A constant hash is consistent with every instance being equal.
        return 1;
    }

    @Override
    public String toString() {
        return IDPExcepttion.synchronized_("");
    }

    /**
     * Returns its argument unchanged.
     */
    public static String strictfp_(String s) {
        return s;
    }
}
