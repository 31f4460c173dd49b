/*
 * Holds one tour entry as ten strings set by the constructor and read through getters, with no
 * setters, so an entry does not change after creation. TravelAdapter reads the name, place,
 * person, image path and the five date strings to fill a row.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

class TravelData {
    private String event_id;
    private String event_name;
    private String event_place;
    private String fullname;
    private String imageUrl;
    private String departure_date;
    private String start_date;
    private String end_date;
    private String arrival_date;
    private String office_joining_date;

    public String getEvent_id() {
        return event_id;
    }

    public String getDeparture_date() {
        return departure_date;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getArrival_date() {
        return arrival_date;
    }

    public String getOffice_joining_date() {
        return office_joining_date;
    }

    /**
     * Arguments are taken in this order and stored in fields with other names, for example name
     * into event_name and officejoin into office_joining_date; swapping two strings still compiles
     * but shows values in the wrong places.
     */
    TravelData(String event_id, String name, String place, String fullname, String imageUrl,
               String departure, String start, String end, String arrival, String officejoin) {
        this.event_id = event_id;
        this.event_name = name;
        this.event_place = place;
        this.fullname = fullname;
        this.imageUrl = imageUrl;
        this.departure_date = departure;
        this.start_date = start;
        this.end_date = end;
        this.arrival_date = arrival;
        this.office_joining_date = officejoin;
    }

    public String getEvent_name() {
        return event_name;
    }

    public String getEvent_place() {
        return event_place;
    }

    public String getFullname() {
        return fullname;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
