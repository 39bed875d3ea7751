/*
 * ModalState variant that carries one message string, fixed at construction.
 */
package com.beldalix.fleamarket.main.pool.modal;

public final class ModalMessageState extends ModalState {
    public final String message;

    public ModalMessageState(String message) {
        this.message = message;
    }
}
