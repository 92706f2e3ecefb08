package com.uc108.mobile.ctsharesdk.listener;

import java.util.HashMap;

/**
 * Callers should not assume the main thread, since completion may arrive on a worker thread.
 */
public interface CtShareListener {

    /**
     * 分享回调接口,当分享完成时执行该方法
     * 注意该回调方法可能在子现场中执行
     * @param action
     * @param hashMap
     */
    void onComplete(int action, HashMap<String, Object> hashMap);

    /**
     * 取消分享时调用
     */
    void onCancel();

    /**
     * 分享出错时调用
     * @param i
     * @param t
     */
    void onError(int i, String t);

}
