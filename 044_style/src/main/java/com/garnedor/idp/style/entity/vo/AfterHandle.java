/*
 * Request parameters sent from the front end, holding a dataProcess string and a list of regulars,
 * with Lombok-generated accessors.
 */
package com.garnedor.idp.style.entity.vo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description <p> 前端传参</p>
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class AfterHandle {
    private String dataProcess;
    private List<String> regulars;
}
