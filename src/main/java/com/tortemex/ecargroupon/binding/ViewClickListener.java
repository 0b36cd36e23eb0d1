package com.tortemex.ecargroupon.binding;

import butterknife.internal.DebouncingOnClickListener;

/**
 * 绑定的点击事件，防止连续点击（ButterKnife 的 DebouncingOnClickListener）
 */
public abstract class ViewClickListener extends DebouncingOnClickListener {
}
