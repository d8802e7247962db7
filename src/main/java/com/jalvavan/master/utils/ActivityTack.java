/*
 * Gives screens a single shared instance whose closing by class is passed on to AppManager, so
 * both names act on one stack.
 */
package com.jalvavan.master.utils;

/**
 * Activity 栈管理: the same activity stack as AppManager, under the name some screens use.
 */
public class ActivityTack {

    private static final ActivityTack instance = new ActivityTack();

    private ActivityTack() {
    }

    /**
     * The instance is created when the class loads, so no locking is needed here, unlike in
     * AppManager.getAppManager.
     */
    public static ActivityTack getInstanse() {
        return instance;
    }

    /**
     * 关闭 the live activities of class cls (see AppManager.finishActivity).
     */
    public void removeActivity(Class<?> cls) {
        AppManager.getAppManager().finishActivity(cls);
    }
}
