package com.jalderel.qutes;

import java.util.Date;

/**
 * An event for UtilClass.addEvent: its day, its title (the type) and its description.
 */
public class EventModelClass {
    public Date eventDate;
    public String eventType;
    public String eventDescription;
}
