/*
 * Holds one absent-employee record as ten strings, taken from an absent_employee entry of the
 * dashboard response. The constructor stores the values and the getters return them unchanged.
 * DashboardLeavesAdapter reads the name, date, date_in and date_out fields.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

class DashboardLeaves {


    /**
     * Values are kept exactly as received, with no date parsing or number conversion.
     */
    private String attendance_id, user_id, leave_category_id,leave_application_id, date, date_in, date_out, attendance_status, first_name, last_name;

    /**
     * Parameter order must match the caller in Dashboard, which passes the JSON fields in this
     * same sequence.
     */
    DashboardLeaves(String attendance_id, String user_id, String leave_category_id,
                           String leave_application_id, String date, String date_in,
                           String date_out,String attendance_status, String first_name, String last_name) {
        this.attendance_id = attendance_id;
        this.user_id = user_id;
        this.leave_category_id = leave_category_id;
        this.leave_application_id = leave_application_id;
        this.date = date;
        this.date_in = date_in;
        this.date_out = date_out;
        this.attendance_status = attendance_status;
        this.first_name = first_name;
        this.last_name = last_name;
    }

    public String getAttendance_id() {
        return attendance_id;
    }
    public String getUser_id() {
        return user_id;
    }
    public String getLeave_category_id() {
        return leave_category_id;
    }
    public String getLeave_application_id() {
        return leave_application_id;
    }
    public String getDate() {
        return date;
    }
    public String getDate_in() {
        return date_in;
    }
    public String getDate_out() {
        return date_out;
    }
    public String getAttendance_status() {
        return attendance_status;
    }
    public String getFirst_name() {
        return first_name;
    }
    public String getLast_name() {
        return last_name;
    }



}
