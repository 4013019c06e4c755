/*
 * Shows each DietPlan as a numbered day row and opens DietDetailActivity for the tapped plan. Rows
 * are numbered from the plan's id, not from the list position.
 */
package com.bravefen.stepcounter.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.activity.DietDetailActivity;
import com.bravefen.stepcounter.model.DietPlan;

import java.util.ArrayList;

public class DietAdapter extends RecyclerView.Adapter<DietAdapter.DietViewHolder> {

    private final ArrayList<DietPlan> days;
    public Context context;

    public DietAdapter(ArrayList<DietPlan> days, Context context) {
        this.days = days;
        this.context = context;
    }

    public class DietViewHolder extends RecyclerView.ViewHolder {

        public TextView dayText;
        public LinearLayout itemLayout;

        public DietViewHolder(View view) {
            super(view);
            dayText = view.findViewById(R.id.tvDayItemDiet);
            itemLayout = view.findViewById(R.id.lnItemDiet);
        }
    }

    @Override
    public void onBindViewHolder(DietViewHolder holder, int position) {
        final DietPlan plan = this.days.get(position);
        try {
            // The label adds one to the id: id 0 shows the day string then 1, and id 6 shows it
            // then 7.
            holder.dayText.setText(context.getString(R.string.day) + " " + (plan.getId() + 1));
            // The listener captures this row's plan and replaces any listener the recycled layout
            // carried.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DietDetailActivity.class);
                    // The whole plan travels under the key id, not just its number, so DietPlan
                    // must be a Serializable or Parcelable type for putExtra to accept it.
                    intent.putExtra("id", plan);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public DietViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView adds the row.
        return new DietViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diet, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.days.size();
    }

}
