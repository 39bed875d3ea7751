/*
 * Abstract base with no members, so subclasses tell modal states apart by type.
 */
package com.beldalix.fleamarket.main.pool.modal;

public abstract class ModalState {
}
