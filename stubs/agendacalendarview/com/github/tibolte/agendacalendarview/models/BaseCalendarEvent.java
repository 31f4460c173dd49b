// Stand-in for the agenda calendar library, which no registry here serves: only what Dashboard uses.
package com.github.tibolte.agendacalendarview.models;

import java.util.Calendar;

public class BaseCalendarEvent implements CalendarEvent {
    private final String title, location;
    private final int color;
    private final Calendar startTime, endTime;

    /** For an all-day event the end is the day after the last one, as Dashboard passes it. */
    public BaseCalendarEvent(String title, String description, String location, int color,
                             Calendar startTime, Calendar endTime, boolean allDay) {
        // The description and allDay are dropped, which the library's event keeps.
        this.title = title;
        this.location = location;
        this.color = color;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    public int getColor() {
        return color;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }
}
