// Stand-in for the agenda calendar library, which no registry here serves: only what Dashboard uses.
package com.github.tibolte.agendacalendarview.models;

import java.util.Calendar;

public interface CalendarEvent {
    String getTitle();

    String getLocation();

    int getColor();

    Calendar getStartTime();

    Calendar getEndTime();
}
