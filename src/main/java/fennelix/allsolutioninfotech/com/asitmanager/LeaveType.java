/*
 * Holds one leave category's id, name, quota, count and can_apply_half value as the strings passed
 * to the constructor; with no setters, a built object does not change.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

class LeaveType {
    private String leave_category_id, leave_category, leave_quota,count,can_apply_half;

    public String getCan_apply_half() {
        return can_apply_half;
    }

    //Constructor for input

    LeaveType(String leave_category_id, String leave_category, String leave_quota,String count, String can_apply_half) {
        // Stores values without parsing or checking, so any numeric use of quota or count must
        // handle plain text.
        this.leave_category_id = leave_category_id;
        this.leave_category = leave_category;
        this.leave_quota = leave_quota;
        this.count = count;
        this.can_apply_half = can_apply_half;
    }



    //getters

    public String getLeave_category_id() {
        return leave_category_id;
    }

    public String getLeave_category() {
        return leave_category;
    }

    public String getLeave_quota() {
        return leave_quota;
    }

    public String  getCount() { return count;}
}
