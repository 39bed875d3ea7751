package com.beldalix.fleamarket.post.common

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.fleamarket.post.PostKey
import com.beldalix.fleamarket.post.PostViewModel

/**
 * The light title bar's model (the announcement page): the page model hands it the form's
 * check-and-submit, which the publish button runs with the page's activity.
 */
class LoginStatusCollector : PostViewModel() {
    /** Checks the form and submits it: the first missing part as an ErrorResult, else the post's result. */
    lateinit var checker: suspend (AppCompatActivity) -> PostKey

    suspend fun doPost(act: AppCompatActivity): PostKey = checker(act)
}
