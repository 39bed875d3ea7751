/*
 * Gives login fragments a shared activity and login model, both null until bindActivityAndModel
 * stores them.
 */
package com.beldalix.fleamarket.login

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.base.BaseFragment

open class LoginBaseFragment : BaseFragment() {
    @JvmField
    var activity: AppCompatActivity? = null

    @JvmField
    var model: LoginModel? = null

    /**
     * Returns whatever the activity field holds; being final, subclasses cannot redirect it.
     */
    final override val hostActivity: AppCompatActivity?
        get() = activity

    fun bindActivityAndModel(activity: LoginActivity, model: LoginModel) {
        this.activity = activity
        this.model = model
    }
}
