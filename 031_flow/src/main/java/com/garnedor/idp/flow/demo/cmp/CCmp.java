/*
 * A LiteFlow demo node that only prints a marker and reads no data.
 */
package com.garnedor.idp.flow.demo.cmp;

import com.yomahub.liteflow.core.NodeComponent;

public class CCmp extends NodeComponent {

    @Override
    public void process() {

        // 这里是书写业务逻辑的地方，下面为示例打印
        System.out.println("CCmp executed!");


    }

}
