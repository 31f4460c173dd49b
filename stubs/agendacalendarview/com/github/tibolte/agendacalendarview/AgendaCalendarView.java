// Stand-in for the agenda calendar library, which no registry here serves: only what Dashboard uses.
// It lists the events that fall between the two dates in date order, each with its date, title and
// location on its colour, and tells the controller when one is tapped.
package com.github.tibolte.agendacalendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.tibolte.agendacalendarview.models.CalendarEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class AgendaCalendarView extends ListView {

    public AgendaCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(List<CalendarEvent> eventList, Calendar minDate, Calendar maxDate, Locale locale,
                     final CalendarPickerController controller) {
        final List<CalendarEvent> shown = new ArrayList<>();
        for (CalendarEvent event : eventList) {
            if (event.getEndTime().after(minDate) && event.getStartTime().before(maxDate)) {
                shown.add(event);
            }
        }
        shown.sort(Comparator.comparing(CalendarEvent::getStartTime));
        final SimpleDateFormat day = new SimpleDateFormat("EEE, dd MMM yyyy", locale);
        setAdapter(new ArrayAdapter<CalendarEvent>(getContext(), android.R.layout.simple_list_item_1, shown) {
            @Override
            public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                CalendarEvent event = shown.get(position);
                row.setText(day.format(event.getStartTime().getTime()) + "\n" + event.getTitle() + "  " + event.getLocation());
                row.setBackgroundColor(event.getColor());
                row.setTextColor(Color.WHITE);
                return row;
            }
        });
        // Only onEventSelected is ever called here, while the library also reports tapped days and
        // scrolling.
        setOnItemClickListener((parent, view, position, id) -> controller.onEventSelected(shown.get(position)));
    }
}
