/*
 * A plain holder for one row of the items table, filled from a cursor by EventShowActivity and
 * read by MyAdapter. It has no setters, so a row's values stay as they were when it was read.
 */
package com.jalderel.qutes;

/**
 * One item of the app's own database, its values in the table's column order.
 */
public class Events {
    private int eventId;
    private String eventType;
    private String eventTitle;
    private String eventDesc;
    private String eventDate;
    /**
     * Kept as the stored text; MyAdapter treats only "1" as bookmarked, so any other value, null
     * included, shows unchecked.
     */
    private String eventBookmark;

    public Events(int eventId, String eventType, String eventTitle, String eventDesc, String eventDate, String eventBookmark) {
        this.eventId = eventId;
        this.eventType = eventType;
        this.eventTitle = eventTitle;
        this.eventDesc = eventDesc;
        this.eventDate = eventDate;
        this.eventBookmark = eventBookmark;
    }

    public int getEventId() {
        return eventId;
    }

    public String getEventType() {
        return eventType;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getEventBookmark() {
        return eventBookmark;
    }
}
