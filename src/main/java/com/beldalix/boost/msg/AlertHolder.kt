package com.beldalix.boost.msg

/** A send error the server explains with an alert drawer (title, content, buttons). */
class AlertHolder(val alert: ErrorAlert) : MsgContent()
