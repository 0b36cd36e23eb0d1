// Stand-in for the JPTabBar library (not served by any registry): only the members this app calls.
package com.jpeng.jptabbar.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标在 Activity 的字段上，JPTabBar 通过反射读取：tab 选中时的图标资源 id：int[]。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SelectedIconRes {
}
