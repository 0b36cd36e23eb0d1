/*
 * Static helpers that find a view by id under a source view and cast it to the wanted type,
 * handing the work to ButterKnife's Utils; who describes the binding target for Utils' error
 * messages.
 */
package com.tortemex.ecargroupon.binding;

import android.view.View;

import butterknife.internal.Utils;

/**
 * 视图绑定时查找控件（ButterKnife 的 Utils）
 */
public final class ViewFinder {
    /**
     * No instances; every member is static.
     */
    private ViewFinder() {
    }

    public static View findRequiredView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    /**
     * Gives the same result as findRequiredViewAsType, because both go to the same Utils call.
     */
    public static <T> T findRequiredView(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    /**
     * Ignores who and raises no error, returning null when the id is not found under source.
     */
    public static View findView(View source, int id, String who) {
        return source.findViewById(id);
    }

    public static <T> T findViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.castView(source.findViewById(id), id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }
}
