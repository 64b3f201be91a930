/*
 * Forwards each insert and update fill call, in list order, to a fixed list of MetaObjectHandler
 * instances, so several fillers can act on the same entity.
 */
package com.garnedor.idp.config.mybatis.config;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.ibatis.reflection.MetaObject;

/**
 * 使用组合模式，调用所有 MetaObjectHandler
 *
 */
public class CompositeMetaObjectHandler implements MetaObjectHandler {
    private final List<MetaObjectHandler> handlerList;

    public CompositeMetaObjectHandler(List<MetaObjectHandler> handlerList) {
        // Composites are dropped again here so one passed in directly cannot recurse. Collecting
        // into a new list also keeps this handler unaffected by later changes to the caller's
        // list.
        this.handlerList = handlerList.stream().filter(mo -> !(mo instanceof CompositeMetaObjectHandler)).collect(Collectors.toList());
    }

    @Override
    public void insertFill(MetaObject metaObject) {
        for (MetaObjectHandler metaObjectHandler : this.handlerList) {
            metaObjectHandler.insertFill(metaObject);
        }
    }

    @Override
    public void updateFill(MetaObject metaObject) {
        for (MetaObjectHandler metaObjectHandler : this.handlerList) {
            metaObjectHandler.updateFill(metaObject);
        }
    }
}
