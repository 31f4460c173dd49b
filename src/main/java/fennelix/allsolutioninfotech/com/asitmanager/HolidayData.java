/*
 * Holds one event's name, start date, end date and description, set once in the constructor and
 * afterwards only read through the four getters.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

/**
 * One holiday or calendar event as HolidayAdapter shows it; dates are yyyy-MM-dd.
 */
class HolidayData {
    /**
     * Not declared final, but nothing here assigns them outside the constructor.
     */
    private String event_name, start_date, end_date, description;

    HolidayData(String event_name, String start_date, String end_date, String description) {
        this.event_name = event_name;
        this.start_date = start_date;
        this.end_date = end_date;
        this.description = description;
    }

    public String getEvent_name() {
        return event_name;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getDescription() {
        return description;
    }
}
