/*
 * Turns HolidayData items into rows of the holidayfields layout: the event name, a date text
 * chosen by comparing start and end, and the description, or the word Holiday when it is empty.
 * Both dates must be yyyy-MM-dd strings, as Holiday produces from either source. Each of the three
 * helper methods re-parses that pattern and reformats it in the device's default locale.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class HolidayAdapter extends RecyclerView.Adapter<HolidayAdapter.HolidayViewHolder> {
    private Context mCtx;
    private List<HolidayData> holidayDataList;

    public HolidayAdapter(Context mCtx, List<HolidayData> holidayDataList) {
        this.mCtx = mCtx;
        // Keeps the caller's list itself, so items Holiday appends later are counted by
        // getItemCount once the list is redrawn.
        this.holidayDataList = holidayDataList;
    }

    @Override
    public HolidayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.holidayfields, parent, false);
        return new HolidayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HolidayViewHolder holder, int position) {
        HolidayData holiday = holidayDataList.get(position);

        //binding the data with the viewholder views
        holder.textViewName.setText(holiday.getEvent_name());
        String date = null;
        // Identical strings print one date in the EEE, dd MMM yy pattern. Pairs in the same year
        // print two EEE, dd MMM dates joined by ' - ', leaving the shared year implicit. Pairs in
        // different years print two full dates joined by ' - '.
        if(holiday.getStart_date().equals(holiday.getEnd_date())){
            date = DateConvert(holiday.getStart_date());
            holder.textViewDate.setText(date);

        }
        else if (IsSameYear(holiday.getStart_date(),holiday.getEnd_date())){
            date = SimpleDateConvert(holiday.getStart_date(),holiday.getEnd_date());
            holder.textViewDate.setText(date);
        }
        else{
            Log.e(holiday.getStart_date(),holiday.getEnd_date());
            date = DateConvert(holiday.getStart_date()) + " - " + DateConvert(holiday.getEnd_date());
            holder.textViewDate.setText(date);
        }

      // An empty description falls back to the fixed label Holiday.
      if(holiday.getDescription().isEmpty()){
          holder.textViewDetails.setText("Holiday");
      }
      else{
          holder.textViewDetails.setText(holiday.getDescription());
      }
    }

    /**
     * Parses yyyy-MM-dd and reformats it as weekday, day, short month and two-digit year; parse
     * and format both use the default time zone, so the calendar day is kept.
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
     * Compares only the four-digit year text of the two dates, so any two dates in one year match
     * whatever their months and days.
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
     * Works like DateConvert but drops the year, joining start and end with ' - ';
     * onBindViewHolder calls it only after IsSameYear holds.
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
        return holidayDataList.size();
    }


    public class HolidayViewHolder extends RecyclerView.ViewHolder {

        TextView textViewName,textViewDate,textViewDetails;

        /**
         * Looked up once per inflated row, so each bind reuses them instead of searching the view
         * tree again.
         */
        public HolidayViewHolder(View itemView) {
            super(itemView);

            textViewName = itemView.findViewById(R.id.Holidayname);
            textViewDate = itemView.findViewById(R.id.Holidaydate);
            textViewDetails = itemView.findViewById(R.id.Holidaydiscription);
        }
    }
}
