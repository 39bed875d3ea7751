package com.beldalix.fleamarket.main.msg;

import androidx.recyclerview.widget.v0_2;

/**
 * Abstract and empty. It adds nothing to its superclass.
 */
public abstract class MsgViewHolderBase extends v0_2 {
}
