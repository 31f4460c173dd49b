/*
 * Shows assigned equipment in a RecyclerView. Each row gives the item name, an "Assigned on" label
 * with a reformatted assignment date, and "category->subcategory". DateConvert turns yyyy-MM-dd
 * text into a weekday/day/month/year form and returns the input unchanged when it cannot be
 * parsed.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class EquipmentAdapter extends RecyclerView.Adapter<EquipmentAdapter.EquipmentViewHolder> {

    private Context mCtx;
    private List<EquipmentData> EquipmentDataList;

    /**
     * Stores the given list by reference; the adapter never copies or changes it.
     */
    public EquipmentAdapter(Context mCtx, List<EquipmentData> dataList) {
        this.mCtx = mCtx;
        this.EquipmentDataList = dataList;

    }


    @Override
    public EquipmentAdapter.EquipmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view  =inflater.inflate(R.layout.equipmentfields, parent, false);
        return new EquipmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EquipmentViewHolder holder, int position) {

        EquipmentData equipmentData = EquipmentDataList.get(position);
        holder.textViewName.setText(equipmentData.getItem_name());
        // The label is followed by " - " and the date converted by DateConvert.
        holder.textViewDate.setText("Assigned on " + " - " + DateConvert(equipmentData.getAssign_date()));
        // Category and subcategory are joined by "->" with no spaces.
        holder.textViewDetails.setText(equipmentData.getStock_category() +"->" +equipmentData.getStock_Sub_category());

    }

    /**
     * Parses a yyyy-MM-dd string and formats it with "EEE, dd MMM yy": a short weekday, a
     * two-digit day, a short month and a two-digit year, in the default locale. Text after the
     * date part, such as a time, is ignored by the parse.
     */
    public String DateConvert(String date1)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date convertedDate = null;
        try {
            convertedDate = dateFormat.parse(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Unparseable date: show it as received
        if (convertedDate == null) {
            // On a parse failure, the caller still gets something to display: the original text.
            return date1;
        }

        SimpleDateFormat sdfnewformat = new SimpleDateFormat("EEE, dd MMM yy");

        return sdfnewformat.format(convertedDate);
    }

    @Override
    public int getItemCount() {
        return EquipmentDataList.size();
    }

    /**
     * Caches the name, date and details TextViews once per inflated row.
     */
    public class EquipmentViewHolder extends RecyclerView.ViewHolder {


        TextView textViewName, textViewDate, textViewDetails;

        public EquipmentViewHolder(View itemView) {
            super(itemView);

            textViewName = itemView.findViewById(R.id.equipmentname);
            textViewDate = itemView.findViewById(R.id.assigneddate);
            textViewDetails = itemView.findViewById(R.id.equipmentdetails);

        }
    }
}
