/*
 * A LiteFlow demo node like ACmp but without the node id: it prints a marker and its bound User
 * data.
 */
package com.garnedor.idp.flow.demo.cmp;

import com.garnedor.idp.flow.demo.model.User;
import com.yomahub.liteflow.core.NodeComponent;

public class BCmp extends NodeComponent {
    @Override
    public void process() {

        // 这里是书写业务逻辑的地方，下面为示例打印
        System.out.println("BCmp executed!");
        User user = this.getCmpData(User.class);
        System.out.println("参数" + user);
    }
}
