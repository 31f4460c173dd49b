/*
 * Holds one notice as nine strings taken from a notice_list entry of the dashboard response. The
 * constructor stores them and the getters return them unchanged. DashboardNoticeAdapter reads only
 * the created date, title and short description.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

class DashboardNotices {


    /**
     * All values stay as received from JSON; flags such as view_status and notify_me are not
     * interpreted here.
     */
    private String notice_id, title_name,short_description,long_description,user_id,created_date,flag,view_status, notify_me;

    /**
     * The argument order must match Dashboard's call, because the compiler cannot catch swapped
     * String values.
     */
    DashboardNotices(String notice_id, String title_name, String short_description, String long_description, String user_id,
                     String created_date, String flag, String view_status, String notify_me) {
        this.notice_id = notice_id;
        this.title_name = title_name;
        this.short_description = short_description;
        this.long_description = long_description;
        this.user_id = user_id;
        this.created_date = created_date;
        this.flag = flag;
        this.view_status = view_status;
        this.notify_me = notify_me;
    }

    public String getNotice_id() {
        return notice_id;
    }
    public String getTitle_name() {
        return title_name;
    }
    public String getShort_description() {
        return short_description;
    }
    public String getLong_description() {
        return long_description;
    }
    public String getUser_id() {
        return user_id;
    }
    public String getCreated_date() {
        return created_date;
    }
    public String getFlag() {
        return flag;
    }
    public String getView_status() {
        return view_status;
    }
    public String getNotify_me() {
        return notify_me;
    }


}
