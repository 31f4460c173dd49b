/*
 * Binds ListLeaveData items into rows of the listleavefields layout: the leave category name, a
 * date text chosen by comparing start and end, the reason, and a status label on a Button. The
 * date rules and helper methods match HolidayAdapter's, so leave_start_date and leave_end_date
 * must be yyyy-MM-dd strings. The status text comes from the application_status code. The adapter
 * works on ListLeave's list directly.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class ListLeaveAdapter extends RecyclerView.Adapter<ListLeaveAdapter.ListLeaveViewHolder> {
    private Context mCtx;
    private List<ListLeaveData> listLeaveDataList;

    public ListLeaveAdapter(Context mCtx, List<ListLeaveData> listLeaveDataList) {
        this.mCtx = mCtx;
        // Keeps ListLeave's list itself rather than a copy.
        this.listLeaveDataList = listLeaveDataList;
    }

    @Override
    public ListLeaveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.listleavefields, parent, false);
        return new ListLeaveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListLeaveViewHolder holder, final int position) {
        ListLeaveData listLeaveData = listLeaveDataList.get(position);

        //binding the data with the viewholder views
        holder.textViewName.setText(listLeaveData.getLeave_category());
        String date = null;
        // Identical start and end print one EEE, dd MMM yy date. The same year prints two dates
        // without the year, joined by ' - '. Different years print two full dates joined by ' - '.
        if(listLeaveData.getLeave_start_date().equals(listLeaveData.getLeave_end_date())){
            date = DateConvert(listLeaveData.getLeave_start_date());
            holder.textViewDate.setText(date);
        }

        else if (IsSameYear(listLeaveData.getLeave_start_date(), listLeaveData.getLeave_end_date())){
            date = SimpleDateConvert(listLeaveData.getLeave_start_date(), listLeaveData.getLeave_end_date());
            holder.textViewDate.setText(date);
        }
        else{
            date = DateConvert(listLeaveData.getLeave_start_date()) + " - " + DateConvert(listLeaveData.getLeave_end_date());
            holder.textViewDate.setText(date);
        }

        holder.textViewDetails.setText(listLeaveData.getReason());
        String lstatus = "Status";
        // Codes 1, 2 and 3 become Pending, Accepted and Rejected; any other code, empty included,
        // keeps the placeholder Status.
        if (listLeaveData.getApplication_status().equals("1")) {
            lstatus = "Pending";
        } else if (listLeaveData.getApplication_status().equals("2")) {
            lstatus = "Accepted";
        } else if (listLeaveData.getApplication_status().equals("3")) {
            lstatus = "Rejected";
        }
        holder.textViewStatus.setText(lstatus);

        String status = "Status";
        if (listLeaveData.getApplication_status().equals("1")) {
            status = "Pending";
        } else if (listLeaveData.getApplication_status().equals("2")) {
            status = "Accepted";
        } else if (listLeaveData.getApplication_status().equals("3")) {
            status = "Rejected";
        }
        holder.textViewStatus.setText(status);
    }

    /**
     * Parses yyyy-MM-dd and reformats it as weekday, day, short month and two-digit year. Both
     * steps use the default time zone and locale, so the day is preserved and the names follow the
     * device language.
     */
    public String DateConvert(String input){
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate= null;
        try {
            myDate = inputFormat.parse(input);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat newDateFormat = new SimpleDateFormat("EEE, dd MMM yy");
        return newDateFormat.format(myDate);
    }

    /**
     * Only the four-digit year strings are compared, so two dates in the same year match whatever
     * their months.
     */
    public boolean IsSameYear(String input, String input2){
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat inputFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate=null;
        Date myDate1=null;
        try {
            myDate = inputFormat.parse(input);
            myDate1 = inputFormat1.parse(input2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat newDateFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat newDateFormat1 = new SimpleDateFormat("yyyy");
        String start = newDateFormat.format(myDate);
        String end = newDateFormat1.format(myDate1);
        if(start.equals(end)){
            return true;
        }
        else {
           return false;
        }

    }

    /**
     * Drops the year from both dates and joins them with ' - '; it is called only when IsSameYear
     * is true.
     */
    public String SimpleDateConvert(String input, String input2){
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat inputFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate=null;
        Date myDate1=null;
        try {
            myDate = inputFormat.parse(input);
            myDate1 = inputFormat1.parse(input2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat newDateFormat = new SimpleDateFormat("EEE, dd MMM");
        SimpleDateFormat newDateFormat1 = new SimpleDateFormat("EEE, dd MMM");
        String start = newDateFormat.format(myDate);
        String end =newDateFormat1.format(myDate1);

        return start +" - "+ end;
    }
    @Override
    public int getItemCount() {
        return listLeaveDataList.size();
    }


    public class ListLeaveViewHolder extends RecyclerView.ViewHolder {

        TextView textViewName, textViewDate, textViewDetails;
        /**
         * Declared as Button, so the leavestatus view in the layout must be a Button or a
         * subclass, or this assignment throws ClassCastException.
         */
        Button textViewStatus;

        public ListLeaveViewHolder(View itemView) {
            super(itemView);

            // Each view is looked up once per inflated row and reused for every bind.
            textViewName = itemView.findViewById(R.id.leavetypename);
            textViewDate = itemView.findViewById(R.id.leavedate);
            textViewDetails = itemView.findViewById(R.id.leavedetails);
            textViewStatus = itemView.findViewById(R.id.leavestatus);
        }
    }
}
