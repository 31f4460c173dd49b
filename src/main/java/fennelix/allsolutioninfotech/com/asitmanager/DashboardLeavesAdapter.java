/*
 * Shows the absent-employee list: each row holds a full name, a date and a "date_in date_out"
 * pair. It inflates one row layout per view holder and binds fields from the list position.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class DashboardLeavesAdapter extends RecyclerView.Adapter<DashboardLeavesAdapter.DashboardLeavesViewHolder>{


    private Context mCtx;
    private List<DashboardLeaves> DashboardLeaveList;

    /**
     * Keeps a reference to the given list, not a copy, so the row count follows whatever that list
     * holds.
     */
    public DashboardLeavesAdapter(Context mCtx, List<DashboardLeaves> dataList) {
        this.mCtx = mCtx;
        this.DashboardLeaveList = dataList;
    }


    @Override
    public DashboardLeavesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view  =inflater.inflate(R.layout.dashboardleaves, parent, false);
        return new DashboardLeavesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DashboardLeavesViewHolder holder, int position) {

        DashboardLeaves leaves = DashboardLeaveList.get(position);
        // Joins first and last name with one space.
        holder.dashboardleavename.setText(leaves.getFirst_name()+" "+leaves.getLast_name());
        holder.dashboardleavedate.setText(leaves.getDate());
        // date_in and date_out are shown raw, separated by a single space, with no reformatting.
        holder.dashboardleavedetails.setText(leaves.getDate_in()+" " + leaves.getDate_out());

    }


    @Override
    public int getItemCount() {
        return DashboardLeaveList.size();
    }

    /**
     * Caches the three TextViews found once per row view, so binding does not search the layout
     * again.
     */
    public class DashboardLeavesViewHolder extends RecyclerView.ViewHolder {


        TextView dashboardleavename , dashboardleavedate, dashboardleavedetails;

        public DashboardLeavesViewHolder(View itemView) {
            super(itemView);

            dashboardleavename = itemView.findViewById(R.id.dashboardleavename);
            dashboardleavedate = itemView.findViewById(R.id.dashboardleavedate);
            dashboardleavedetails = itemView.findViewById(R.id.dashboardleavedtails);


        }
    }

}
