/*
 * Dispatches by reflection to methods marked with InjectHandlerEvent. getMethod scans the given
 * declared methods and returns the first whose trimmed annotation name satisfies a comparator.
 * idCompare matches a view id against comma-separated resource-id names, and nameCompare matches a
 * mode string while ignoring case. onExecuteClick invokes a no-argument method on an object, and
 * OnExecuteUserActivity invokes a UserCenter method with a context and a map. Invocation
 * exceptions are printed, not rethrown.
 */
package com.ct108.usersdk.control;

import android.content.Context;

import com.ct108.sdk.Ct108Sdk;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.usersdk.tools.InjectHandlerEvent;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ReflectionHelper {

    // 注释的name为逗号分隔的资源id名，任一名称对应的id与控件id相同即匹配
    static MethodCompare<Integer> idCompare = new MethodCompare<Integer>() {
        @Override
        public boolean isCurrentMethod(String name, Integer value) {
            // getMethod rejects a null value before any comparator is called, so this unboxing
            // never sees null.
            int id = value;
            // For example, the name "btn_ok,btn_cancel" matches a view whose id equals the
            // resource id of either btn_ok or btn_cancel.
            for (String n : name.split(",")) {
                if (n.trim().length() == 0) {
                    continue;
                }
                int rid = PackageUtils.getIdByName(Ct108Sdk.getContext(),
                        "id", n);
                if (rid == id) {
                    return true;
                }
            }
            return false;
        }
    };

    static MethodCompare<String> nameCompare = new MethodCompare<String>() {
        @Override
        public boolean isCurrentMethod(String name, String value) {
            return name.equalsIgnoreCase(value);
        }
    };

    private interface MethodCompare<T> {
        /**
         * 判断当前的方法是否是执行此逻辑的方法
         * 
         * @param name
         *            Method注释的name属性
         * @param value
         *            用于比较的值
         * @return true:表示当前方法是执行此逻辑的方法，否则不是
         */
        boolean isCurrentMethod(String name, T value);
    }

    /**
     * 获取所有的方法中，被InjectHandlerEvent注释，并且name与给定值匹配的方法
     * 
     * @param methods
     *            所有的方法
     * @param val
     *            用于比较的值
     * @param compare
     *            比较方式
     * @return 如果没有找到，则返回null
     */
    public static <T> Method getMethod(Method methods[], T val,
            MethodCompare<T> compare) {
        // A null value or comparator yields null, the same result as "no handler found".
        if (compare == null || val == null) {
            return null;
        }

        if (methods == null) {
            return null;
        }
        InjectHandlerEvent inject = null;
        Annotation annotation = null;
        String name = null;
        // Java does not fix the order of getDeclaredMethods, so when several annotated methods
        // match, which one is returned is not guaranteed.
        for (Method m : methods) {
            annotation = m.getAnnotation(InjectHandlerEvent.class);
            if (annotation != null) {
                inject = (InjectHandlerEvent)annotation;
                name = inject.name();
                // An annotated method with a blank name ends the whole search with null, even if a
                // later method would have matched.
                if (name == null || name.trim().length() == 0) {
                    return null;
                }
                if (compare.isCurrentMethod(name.trim(), val)) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * 根据控件的ID执行此逻辑，当被注释类中的Method方法的name属性，包含control的id名称时，这个方法就执行
     */
    public static void onExecuteClick(Object object, int id) {
        Method m = ReflectionHelper.getMethod(object.getClass()
                .getDeclaredMethods(), id, idCompare);
        if (m != null) { // 如果存在才调用方法
            try {
                // Required so that private handler methods can be invoked.
                m.setAccessible(true);
                // Called with no arguments, so a handler that declares parameters throws here, and
                // the exception is caught and printed below.
                m.invoke(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void OnExecuteUserActivity(Context context, String mode,
            HashMap<String, Object> map) {
        // A null or blank mode returns before any reflection is done.
        if (mode == null || mode.trim().length() == 0) {
            return;
        }
        
        Method m = ReflectionHelper.getMethod(UserCenter.class
                .getDeclaredMethods(), mode, nameCompare);
        if (m != null) { // 如果存在该方法才调用
            try {
                m.setAccessible(true);
                // The first argument is ignored only for static methods, so this call succeeds
                // just for a static handler that accepts a Context and the map. Any other handler
                // fails, and the exception is caught and printed.
                m.invoke(UserCenter.class, context, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
