/*
 * Binds a caller-owned list of Exercise objects into rows of a RecyclerView. Each row shows the
 * exercise's title, or its description when the title is null, and, for a five-item list, an "x"
 * label built from the WorkoutPlan count at the same position. In mode 0 it also shows one of two
 * pictures, chosen by the static WorkoutDetail2ContentActivity.showFirstImage flag read at bind
 * time. That activity flips the flag and installs a fresh adapter on a timer, which makes the
 * pictures alternate.
 */
package com.bravefen.stepcounter.activity.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.model.WorkoutPlan;
import com.bravefen.stepcounter.model.Exercise;

import java.util.ArrayList;

public class ExerciseListAdapter extends RecyclerView.Adapter<ExerciseListAdapter.ExerciseViewHolder> {

    /**
     * The caller's list is held directly, so row count and content follow it; its size also
     * decides whether count labels are written.
     */
    private final ArrayList<Exercise> items;
    private final WorkoutPlan plan;
    /**
     * Only 0 triggers image binding; any other value leaves the image the layout inflated with.
     */
    private final int mode;

    public ExerciseListAdapter(ArrayList<Exercise> items, WorkoutPlan plan, Context context, int mode) {
        this.items = items;
        this.plan = plan;
        this.mode = mode;
    }

    /**
     * Looks the three row views up once per inflated row so rebinding does not search the view
     * tree again.
     */
    public class ExerciseViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView freqText;
        public ImageView imageView;

        public ExerciseViewHolder(View v) {
            super(v);
            titleText = v.findViewById(R.id.tvPreviewItemExcList);
            freqText = v.findViewById(R.id.tvFreqItemExcList);
            imageView = v.findViewById(R.id.imgPreviewItemExcList);
        }
    }
    @Override
    public void onBindViewHolder(ExerciseViewHolder holder, int position) {
        try {
            Exercise item = items.get(position);
            if (item.getTitle() == null) {
                holder.titleText.setText(item.getDescription());
            } else {
                holder.titleText.setText(item.getTitle());
            }

            // Freq
            if(items.size() == 5)
            {
                // Positions 0 to 4 map to the plan's first through fifth counts, so row 2 reads
                // getExercise3Count(); with any other list size no label is set here.
                if(position == 0)
                    holder.freqText.setText("x" + this.plan.getExercise1Count());
                else if(position == 1)
                    holder.freqText.setText("x" + this.plan.getExercise2Count());
                else if(position == 2)
                    holder.freqText.setText("x" +this.plan.getExercise3Count());
                else if(position == 3)
                    holder.freqText.setText("x" + this.plan.getExercise4Count());
                else if(position == 4)
                    holder.freqText.setText("x" + this.plan.getExercise5Count());
            }
            // Freq

            if (mode == 0) {
                // All rows bound in one refresh cycle see the same flag value, so they switch
                // pictures together.
                if (WorkoutDetail2ContentActivity.showFirstImage) {
                    holder.imageView.setImageResource(item.getPreviewPicture());
                } else {
                    holder.imageView.setImageResource(item.getExcPart2Picture());
                }
            }
        } catch (Exception e) {
            // An exception during binding is printed and the row keeps whatever was set before it.
            e.printStackTrace();
        }
    }

    @Override
    public ExerciseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent gives the row its layout params, while false leaves attaching to the
        // RecyclerView.
        return new ExerciseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_excercise_listaa, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
