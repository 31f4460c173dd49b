package fennelix.allsolutioninfotech.com.asitmanager;

/**
 * One of the user's leave applications, built from a leave_listing record in the order ListLeave
 * reads its keys; only the fields ListLeaveAdapter shows are kept.
 */
class ListLeaveData {
    private String reason, leave_start_date, leave_end_date, application_status, leave_category;

    /**
     * Parameters follow the leave_listing key order so a record can be passed positionally. Eleven
     * of the sixteen are accepted and dropped.
     */
    ListLeaveData(String leave_application_id, String user_id, String leave_category_id, String reason,
                  String leave_start_date, String leave_end_date, String is_maternity, String application_status,
                  String view_status, String notify_me, String application_date, String attachment,
                  String comments, String approve_by, String leave_category, String leave_quota) {
        this.reason = reason;
        this.leave_start_date = leave_start_date;
        this.leave_end_date = leave_end_date;
        this.application_status = application_status;
        this.leave_category = leave_category;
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

    public String getApplication_status() {
        return application_status;
    }

    public String getLeave_category() {
        return leave_category;
    }
}
