/*
 * Holds one leave application as returned by the requested-leave endpoint, keeping every JSON
 * field as a String. RequestedLeave builds each instance from one element of response.data, and
 * RequestedLeaveAdapter reads it only through getters. There are no setters, so values stay as
 * built.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

class RequestedLeaveData {

    private String leave_application_id;
    private String user_id;
    private String leave_category_id;
    private String reason;
    /**
     * Expected as yyyy-MM-dd; the adapter parses it for display and compares it with the end date
     * as a raw string to decide whether to show one date.
     */
    private String leave_start_date;
    private String leave_end_date;
    private String is_maternity;
    /**
     * The adapter reads "1" as pending, "2" as accepted and "3" as rejected.
     */
    private String application_status;
    private String view_status;
    private String notify_me;
    private String application_date;
    private String attachment;
    private String comments;
    private String approve_by;
    private String leave_category;
    private String leave_quota;
    /**
     * A path, not a full address; the adapter prefixes it with SITE_URI before loading the image.
     */
    private String photo;
    private String fullname;

    /**
     * Takes 18 positional Strings in the same order as the keys read in RequestedLeave. Since
     * every parameter is a String, swapping two arguments compiles without error and silently
     * shows the wrong field.
     */
    RequestedLeaveData(String leave_application_id, String user_id, String leave_category_id, String reason, String leave_start_date, String leave_end_date, String is_maternity, String application_status, String view_status, String notify_me, String application_date, String attachment, String comments, String approve_by, String leave_category, String leave_quota, String photo, String fullname) {
        this.leave_application_id = leave_application_id;
        this.user_id = user_id;
        this.leave_category_id = leave_category_id;
        this.reason = reason;
        this.leave_start_date = leave_start_date;
        this.leave_end_date = leave_end_date;
        this.is_maternity = is_maternity;
        this.application_status = application_status;
        this.view_status = view_status;
        this.notify_me = notify_me;
        this.application_date = application_date;
        this.attachment = attachment;
        this.comments = comments;
        this.approve_by = approve_by;
        this.leave_category = leave_category;
        this.leave_quota = leave_quota;
        this.photo = photo;
        this.fullname = fullname;
    }

    public String getFullname() {
        return fullname;
    }

    /**
     * Sent as application_id when the adapter posts an accept or reject decision.
     */
    public String getLeave_application_id() {
        return leave_application_id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getLeave_category_id() {
        return leave_category_id;
    }

    public String getReason() {
        return reason;
    }

    public String getLeave_start_date() {
        return leave_start_date;
    }

    public String getLeave_end_date() {
        return leave_end_date;
    }

    public String getIs_maternity() {
        return is_maternity;
    }

    public String getApplication_status() {
        return application_status;
    }

    public String getView_status() {
        return view_status;
    }

    public String getNotify_me() {
        return notify_me;
    }

    public String getApplication_date() {
        return application_date;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getComments() {
        return comments;
    }

    public String getLeave_category() {
        return leave_category;
    }

    public String getApprove_by() {
        return approve_by;
    }

    public String getLeave_quota() {
        return leave_quota;
    }

}
