package com.garnedor.usehub.api;

import com.garnedor.usehub.dto.CensorOverDto;

/**
 * 审查结束回调：审查完成或异常时调用
 */
public interface CensorOverInterface {

    /** 审查完成 */
    void successCall(CensorOverDto censorOverDto);

    /** 审查异常 */
    void failCall(CensorOverDto censorOverDto);
}
