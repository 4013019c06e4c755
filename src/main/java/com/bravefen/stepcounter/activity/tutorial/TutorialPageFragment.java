/*
 * Renders one tutorial page. It reads a "position" argument and uses it to pick an illustration, a
 * title and a description from three parallel four-entry arrays; findViews must run on the
 * inflated root before bindPage fills the views.
 */
package com.bravefen.stepcounter.activity.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bravefen.stepcounter.R;

public class TutorialPageFragment extends Fragment {

    View rootView;

    ImageView illustration;
    TextView titleText, subtitleText;

    /**
     * The three arrays are indexed together, so each must hold one entry per page and position
     * must stay between 0 and 3.
     */
    int[] illusRes = new int[]{R.drawable.illus_1, R.drawable.illus_2, R.drawable.illus_3, R.drawable.illus_4};
    String[] titles = new String[]{"Welcome!", "Time For Fitness", "Achievement", "Diet Plan"};
    String[] descriptions = new String[]{
            "Are you looking for an application that can " +
                    "count your steps, track your jogger time or even calculate calories consumed? " +
                    "Congratulations on finding it!",
            "Awesome plans is designed to burn fat and make " +
                    "your body slimmer and healthier. We have exercises specifically for each body part: abs, chest, …",
            "Professional statistics and reporting help track the training process in the most effective" +
                    "  way. Remember to complete your daily goals to get Streak",
            "Diet exclusively for you to keep your weight and health in the best state"};
    int position = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.adapter_tutorial, container, false);
        findViews();

        // Needs arguments set by whoever creates the fragment; without a "position" key, getInt
        // returns 0 and the first page is shown.
        position = getArguments().getInt("position");
        bindPage();
        return rootView;
    }

    public void bindPage() {
        // Context.getDrawable needs API 21 or higher; getActivity() is attached while onCreateView
        // runs.
        illustration.setImageDrawable(getActivity().getDrawable(illusRes[position]));
        titleText.setText(titles[position]);
        subtitleText.setText(descriptions[position]);
    }

    /**
     * Depends on rootView having been inflated in onCreateView first.
     */
    public void findViews() {
        illustration = rootView.findViewById(R.id.imgIllus);
        titleText = rootView.findViewById(R.id.title);
        subtitleText = rootView.findViewById(R.id.subtitle);
    }
}
