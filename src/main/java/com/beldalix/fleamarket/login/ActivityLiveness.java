package com.beldalix.fleamarket.login;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import java.util.Iterator;
import java.util.Set;

/**
 * ActivityLiveness 用于检查当前是否存在可交互的 {@link LoginActivity}。
 *
 * <ul>
 *     <li>提供一个全局的 LiveData，保存当前的 {@link LoginActivity} 实例集合。</li>
 *     <li>提供 {@code hasActiveActivity()} 函数，用于检查是否存在至少一个未销毁且未结束的 LoginActivity 实例。</li>
 * </ul>
 */
public abstract class ActivityLiveness {

    /**
     * 静态的 LiveData，包含当前已注册的 {@link LoginActivity} 实例集合。
     */
    public static final MutableLiveData<Set<LoginActivity>> activities = new MutableLiveData<>();

    /**
     * 检查当前已注册的 LoginActivity 集合中，是否存在至少一个未销毁并未被终止的实例。
     *
     * @return 如果存在有效的 Activity 实例，返回 true；否则返回 false。
     */
    public static boolean hasActiveActivity() {
        // A null or empty set counts as no live activity.
        Set<LoginActivity> set2 = activities.getValue();
        if ((set2 != null) && !set2.isEmpty()) {
            Iterator<LoginActivity> it = set2.iterator();
            Activity igfLoginActivity;
            do {
                if (!it.hasNext()) {
                    return false;
                }
                igfLoginActivity = it.next();
            } while (igfLoginActivity.isDestroyed() || igfLoginActivity.isFinishing());
            // Returns on the first entry that is neither destroyed nor finishing. Later entries
            // are not checked.
            return true;
        }
        return false;
    }
}
