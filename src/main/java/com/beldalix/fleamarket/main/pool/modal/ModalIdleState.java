/*
 * ModalState subtype with no fields, identified only by its class.
 */
package com.beldalix.fleamarket.main.pool.modal;

public final class ModalIdleState extends ModalState {
}
