/*
 * Shows a list of TravelData entries in a RecyclerView, one travelfields row per entry.
 * onCreateViewHolder inflates a row and TravelViewHolder looks up its views once; onBindViewHolder
 * then fills them from the entry at that position and loads the person's photo with Picasso.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

class TravelAdapter extends RecyclerView.Adapter<TravelAdapter.TravelViewHolder> {

    private Context mCtx;
    private List<TravelData> TravelDataList;
    /**
     * Base that each entry's imageUrl is appended to as is, with no separator added.
     */
    private String SITE_URI = "https://hrportal.example/asd/";

    /**
     * Keeps the given list itself, so changes to it appear only after the adapter is notified.
     */
    public TravelAdapter(Context mCtx, List<TravelData> TravelDataList) {
        this.mCtx = mCtx;
        this.TravelDataList = TravelDataList;
    }

    @Override
    public TravelViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.travelfields, parent, false);
        return new TravelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TravelViewHolder holder, int position) {
        // Date fields get fixed text prefixes; program start and end share one line joined by " TO
        // ".
        TravelData travel = TravelDataList.get(position);
        holder.textViewname.setText(travel.getEvent_name());
        holder.textViewplace.setText(travel.getEvent_place());
        holder.textViewPerson.setText(travel.getFullname());
        holder.departure_date.setText("Departure:" + travel.getDeparture_date());
        holder.pgm_date.setText("Program:" + travel.getStart_date() + " TO " + travel.getEnd_date());
        holder.arrival_date.setText("Arrival:" + travel.getArrival_date());
        holder.office_join_date.setText("Join Office:" + travel.getOffice_joining_date());

        //loading the image
        try {
            // A null imageUrl makes the path end in "null"; errors thrown while starting the load
            // are logged and the row keeps its text.
            String profilePath = SITE_URI + travel.getImageUrl();
            Picasso.get()
                    .load(profilePath)
                    .into(holder.imgPhoto);
        } catch (Exception e) {
            Log.e("IMG_ERROR", "Error= " + e.getLocalizedMessage());
        }
    }
    @Override
    public int getItemCount() {
        return TravelDataList.size();
    }

    /**
     * Finds every row view once per inflated row, so binding does no lookups.
     */
    public class TravelViewHolder extends RecyclerView.ViewHolder {
        TextView textViewname, textViewplace, textViewPerson, departure_date, pgm_date, arrival_date, office_join_date;
        ImageView imgPhoto;

        public TravelViewHolder(View itemView) {
            super(itemView);
            textViewname = itemView.findViewById(R.id.tourname);
            textViewplace = itemView.findViewById(R.id.tourplace);
            textViewPerson = itemView.findViewById(R.id.full_name);
            imgPhoto = itemView.findViewById(R.id.image_person);
            departure_date = itemView.findViewById(R.id.departure_date);
            pgm_date = itemView.findViewById(R.id.pgm_date);
            arrival_date = itemView.findViewById(R.id.arrival_date);
            office_join_date = itemView.findViewById(R.id.office_join_date);

        }
    }
}
