/*
 * Shows dashboard notices in a RecyclerView: each row shows a notice's created date, title and
 * short description. Rows are inflated from one layout, and the view holder caches the three text
 * fields looked up once.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class DashboardNoticeAdapter extends RecyclerView.Adapter<DashboardNoticeAdapter.DashboardNoticeViewHolder> {


    private Context mCtx;
    private List<DashboardNotices> DashboardNoticeList;

    /**
     * Keeps a reference to the given list rather than a copy, so getItemCount reflects that list's
     * current size.
     */
    public DashboardNoticeAdapter(Context mCtx, List<DashboardNotices> dataList) {
        this.mCtx = mCtx;
        this.DashboardNoticeList = dataList;
    }


    @Override
    public DashboardNoticeAdapter.DashboardNoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view  =inflater.inflate(R.layout.dashboardnotices, parent, false);
        return new DashboardNoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DashboardNoticeAdapter.DashboardNoticeViewHolder holder, int position) {

        DashboardNotices notice = DashboardNoticeList.get(position);
        // created_date is displayed as received; no date formatting happens here.
        holder.dashboardnoticedate.setText(notice.getCreated_date());
        holder.dashboardnoticetitle.setText(notice.getTitle_name());
        // Only the short description is bound; the long description and the remaining fields are
        // not shown.
        holder.dashboardnoticedetails.setText(notice.getShort_description());

    }


    @Override
    public int getItemCount() {
        return DashboardNoticeList.size();
    }

    /**
     * Holds the three TextViews looked up once per inflated row and reused on each rebind.
     */
    public class DashboardNoticeViewHolder extends RecyclerView.ViewHolder {


        TextView dashboardnoticedate , dashboardnoticetitle, dashboardnoticedetails;

        public DashboardNoticeViewHolder(View itemView) {
            super(itemView);

            dashboardnoticedate = itemView.findViewById(R.id.dashboardnoticedate);
            dashboardnoticetitle = itemView.findViewById(R.id.dashboardnoticetitle);
            dashboardnoticedetails = itemView.findViewById(R.id.dashboardnoticeshortdetails);


        }
    }

}
