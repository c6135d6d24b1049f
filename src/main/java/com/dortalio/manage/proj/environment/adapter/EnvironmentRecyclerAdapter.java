package com.dortalio.manage.proj.environment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.lorletro.util.ErrorLog;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.response.FindEnvironmentListResponse;
import com.dortalio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds environment readings to pm_env_list_item rows: the monitor and time, then dust, noise and
 * weather values with their units.
 */
public class EnvironmentRecyclerAdapter extends RecyclerView.Adapter<EnvironmentRecyclerAdapter.RecyclerViewHolder> {

    private List<FindEnvironmentListResponse.Environment> items;

    private BaseActivity context;

    /**
     * When true, the project name is left out of the kind line.
     */
    private boolean singleProject;

    public EnvironmentRecyclerAdapter(BaseActivity context, boolean singleProject) {
        this.context = context;
        this.items = new ArrayList<>();
        this.singleProject = singleProject;
    }

    /**
     * Keeps the caller's list by reference; the caller notifies.
     */
    public void setList(List<FindEnvironmentListResponse.Environment> result) {
        this.items = result;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pm_env_list_item, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        try {
            FindEnvironmentListResponse.Environment data = items.get(position);
            if (data == null)
                return;

            holder.mName.setText(data.getDevice());
            holder.mTime.setText(data.getMonitorTime());

            String kind = singleProject ? "" : data.getProject();
            if (StringUtils.isEmpty(kind)) {
                holder.mKind.setVisibility(View.GONE);
            } else {
                holder.mKind.setText(kind);
                holder.mKind.setVisibility(View.VISIBLE);
            }

            holder.mPm25.setText(value(data.getPm25(), " μg/m³"));
            holder.mPm10.setText(value(data.getPm10(), " μg/m³"));
            holder.mNoise.setText(value(data.getNoise(), " dB"));
            holder.mTemp.setText(value(data.getTemperature(), " ℃"));
            holder.mHumidity.setText(value(data.getHumidity(), " %"));
            holder.mWind.setText(StringUtils.join(data.getWindDirection(), value(data.getWindSpeed(), " m/s"), " "));
        } catch (Exception e) {
            ErrorLog.save("EnvironmentRecyclerAdapter", e, true);
        }
    }

    /**
     * A reading with its unit, or "-" when the monitor sent none.
     */
    private String value(String v, String unit) {
        if (v == null || v.length() == 0)
            return "-";
        return v + unit;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView mName;
        private TextView mTime;
        private TextView mKind;
        private TextView mPm25;
        private TextView mPm10;
        private TextView mNoise;
        private TextView mTemp;
        private TextView mHumidity;
        private TextView mWind;

        private RecyclerViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.env_list_name);
            mTime = (TextView) itemView.findViewById(R.id.env_list_time);
            mKind = (TextView) itemView.findViewById(R.id.env_list_kind);
            mPm25 = (TextView) itemView.findViewById(R.id.env_list_pm25);
            mPm10 = (TextView) itemView.findViewById(R.id.env_list_pm10);
            mNoise = (TextView) itemView.findViewById(R.id.env_list_noise);
            mTemp = (TextView) itemView.findViewById(R.id.env_list_temp);
            mHumidity = (TextView) itemView.findViewById(R.id.env_list_humidity);
            mWind = (TextView) itemView.findViewById(R.id.env_list_wind);
        }
    }
}
