/*
 * Defers one of three list actions into a Runnable, chosen by kind when run executes: 0 passes an
 * event item to onItemsChanged, 1 scrolls the event list to that item, and any other kind scrolls
 * an announcement view. target and item are stored untyped and cast only inside run.
 */
package com.beldalix.fleamarket.main.pool.modal;

public final class EventBindRunnable implements Runnable {
    public final Object target;
    public final Object item;
    public final int kind;

    public EventBindRunnable(int kind, Object target, Object item) {
        this.kind = kind;
        this.target = target;
        this.item = item;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                FishPoolStarredEventModal$EventListViewHolder$subscribeEventList$1.onItemsChanged(
                        (EventListPanel) target,
                        (FishPoolStarredEventModal$EventListModel$EventItemHolder) item);
                break;
            case 1:
                FishPoolStarredEventModal$EventListViewHolder$subscribeEventList$1.scrollToItem(
                        (EventListPanel) target,
                        (FishPoolStarredEventModal$EventListModel$EventItemHolder) item);
                break;
            // Any kind other than 0 or 1, for example 5, lands here, so target must be an
            // AnnouncementViewHolder.
            default:
                FishPoolAnnouncementModal$AnnouncementViewHolder$bindContent$1.scrollToItem(
                        (AnnouncementViewHolder) target,
                        (FishPoolAnnouncementModal$AnnouncementModel$AnnouncementItemHolder) item);
                break;
        }
    }
}
