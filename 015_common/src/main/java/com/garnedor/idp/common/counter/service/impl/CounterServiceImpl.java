/*
 * Keeps one persisted count per combination of objId, relId, objType and relType. The first add
 * creates the row at 1, later calls increment or decrement it, and a subtract that reaches zero
 * deletes the row. Both operations find the row with the same four-column equality query, then
 * save, update or remove it through the inherited MyBatis-Plus service methods.
 */
package com.garnedor.idp.common.counter.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.counter.mapper.CounterMapper;
import com.garnedor.idp.common.counter.service.ICounterService;
import com.garnedor.idp.common.entity.Counter;
import com.garnedor.idp.common.util.SnowFlakeUtil;

import org.springframework.stereotype.Service;

/**
 * 计数器Service业务层处理
 *
 */
@Service
public class CounterServiceImpl extends ServiceImpl<CounterMapper, Counter> implements ICounterService {


    @Override
    public void add(Long objId, Long relId, String objType, String relType) {
        // Looks up the counter row whose four key columns all match the arguments.
        Counter one = getOne(buildQuery(objId, relId, objType, relType));
        // 计数器存在时，增加计数
        if (one != null) {
            one.setAmount(one.getAmount()+1);
             updateById(one);
        }
        // 计数器不存在时，增加计数，从1开始
        else {
            Counter counter = new Counter(objId, relId, objType, relType);
            // The id comes from the snowflake generator before saving; the constructor has already
            // set amount to 1.
            counter.setId(SnowFlakeUtil.getFlowIdInstance().nextId());
            save(counter);
        }
    }

    /**
     * Builds equality conditions on all four key columns, so counters differing in any one key are
     * counted separately.
     */
    private Wrapper<Counter> buildQuery(Long objId, Long relId, String objType, String relType) {
        LambdaQueryWrapper<Counter> qw = new LambdaQueryWrapper<>();
        qw.eq(Counter::getObjId, objId);
        qw.eq(Counter::getRelId, relId);
        qw.eq(Counter::getObjType, objType);
        qw.eq(Counter::getRelType, relType);
        return qw;
    }

    @Override
    public void subtract(Long objId, Long relId, String objType, String relType) {
        // A missing counter is ignored, so subtracting never creates a row.
        Counter one = getOne(buildQuery(objId, relId, objType, relType));
        // 计数器存在时，减少计数
        if (one != null) {
            // For example, amount 1 becomes 0 and the row is deleted; amount 3 becomes 2 and is
            // updated.
            int amount = one.getAmount() - 1;
            if (amount == 0) {
                // 数量为0时进行删除操作
                removeById(one);
            } else {
                one.setAmount(amount);
                updateById(one);
            }
        }
    }
}
