package com.beldalix.boost.widget;

import java.util.LinkedHashMap;

/**
 * 条目状态注册器：缓存/映射条目状态
 */
public abstract class ItemStateRegistry {

    /**
     * 条目到状态的映射。
     */
    public final LinkedHashMap<Integer, BaseViewHolder> entries = new LinkedHashMap<>();

    /**
     * 注册条目状态
     */
    public abstract void register(int position, BaseViewHolder holder);

    /**
     * 选中条目
     */
    public abstract void select(int position);

    /**
     * 移除条目注册
     */
    public abstract void remove(int position);
}
