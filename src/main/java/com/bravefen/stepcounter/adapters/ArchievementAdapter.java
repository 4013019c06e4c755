/*
 * Binds a list of daily StepCounter records into RecyclerView rows showing date, steps, calories,
 * active time and distance, and tints a completion icon by each day's state. The list is held by
 * reference, so a caller that changes it must notify the adapter itself.
 */
package com.bravefen.stepcounter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.model.StepCounter;
import com.bravefen.stepcounter.preferences.AppUtils;

import java.util.ArrayList;

public class ArchievementAdapter extends RecyclerView.Adapter<ArchievementAdapter.ArchievementViewHolder> {
    private final Context context;

    private final ArrayList<StepCounter> items;

    public ArchievementAdapter(ArrayList<StepCounter> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public class ArchievementViewHolder extends RecyclerView.ViewHolder {
        public TextView calorieText;
        public ImageView completeImage;
        public TextView dateText;
        public TextView distanceText;
        public TextView stepText;
        public TextView timeText;

        public ArchievementViewHolder(View view) {
            super(view);
            this.completeImage = view.findViewById(R.id.imgCompleteItemListArchievement);
            this.stepText = view.findViewById(R.id.tvStepItemArchievement);
            this.dateText = view.findViewById(R.id.tvDateItemListArchievement);
            this.calorieText = view.findViewById(R.id.tvCaloItemListArchievement);
            this.timeText = view.findViewById(R.id.tvTimeItemListArchievement);
            this.distanceText = view.findViewById(R.id.tvKmItemListArchievement);
        }
    }

    @Override
    public void onBindViewHolder(ArchievementViewHolder holder, int position) {
        StepCounter step = this.items.get(position);
        try {
            // State 0 tints the icon gray and state 1 translucent; other values set no filter
            // here.
            if (step.getStateComplete() == 0) {
                holder.completeImage.setColorFilter(ContextCompat.getColor(this.context, R.color.gray_5));
            } else if (step.getStateComplete() == 1) {
                holder.completeImage.setColorFilter(ContextCompat.getColor(this.context, R.color.translucent));
            }
            holder.dateText.setText(step.getToday());
            // Numbers are concatenated with an empty string because TextView.setText(int) would
            // treat them as a string resource id.
            holder.stepText.setText(step.getStep() + "");
            holder.calorieText.setText(step.getCalo() + "");
            // The stored time is multiplied by 60 * 1000, which treats it as minutes: 90 becomes
            // 5,400,000 ms before formatting.
            holder.timeText.setText(AppUtils.formatTimeHhMm(step.getTime() * 60 * 1000));
            holder.distanceText.setText(step.getKm() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArchievementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, since RecyclerView attaches the row itself.
        return new ArchievementViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_archievement, parent, false));
    }

    public int getItemCount() {
        return this.items.size();
    }
}
