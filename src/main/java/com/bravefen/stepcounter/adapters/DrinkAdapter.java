/*
 * Lists water intake entries by hour and cup size, and a tap opens an edit dialog for one entry.
 * The dialog's widgets, the chosen cup type and the chosen time live in adapter fields, so only
 * one dialog's state is held at a time. Edits stay in those fields until OK. OK validates the
 * amount, writes the edits into the entry, re-sorts the list by hour, saves the entry in
 * DrinkWaterDatabase and broadcasts update_drink. Delete removes the entry from both the database
 * and the list and broadcasts the same action.
 */
package com.bravefen.stepcounter.adapters;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.model.DrinkWater;
import com.bravefen.stepcounter.database.DrinkWaterDatabase;
import com.bravefen.stepcounter.preferences.AppUtils;
import com.bravefen.stepcounter.preferences.DrinkWaterHourComparator;

import java.util.ArrayList;
import java.util.Collections;

public class DrinkAdapter extends RecyclerView.Adapter<DrinkAdapter.DrinkViewHolder> {

    public Context context;
    public ArrayList<DrinkWater> drinks;
    Button cancelButton;
    AlertDialog dialog;
    EditText sizeEdit;
    ImageView cupImage;
    ImageView deleteImage;
    Button okButton;
    /**
     * One slot per cup type layout in the dialog; slot j selects type j + 1.
     */
    LinearLayout[] typeLayouts = new LinearLayout[9];
    TimePickerDialog timePicker;
    /**
     * Working copies of the edited entry's cup type and hour; they reach the entry only when OK is
     * pressed, so Cancel discards them.
     */
    int type;
    String time;
    TextView hourText;
    LinearLayout hourLayout;
    public DrinkAdapter(ArrayList<DrinkWater> drinks, Context context) {
        this.drinks = drinks;
        this.context = context;
    }

    /**
     * Builds the dialog from layout_edit_drink, seeds it from drink and wires every control;
     * position is the index the caller bound the entry at, and OK writes the entry back there.
     */
    public void showEditDialog(final DrinkWater drink, final int position) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            View dialogView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_edit_drink, null);
            this.sizeEdit = dialogView.findViewById(R.id.edtSizeEditDrink);
            this.cupImage = dialogView.findViewById(R.id.imgCupEditDrink);
            this.deleteImage = dialogView.findViewById(R.id.imgDeleteEditDrink);
            this.hourText = dialogView.findViewById(R.id.tvHourEditDrink);
            this.typeLayouts[0] = dialogView.findViewById(R.id.lnType1Drink);
            this.typeLayouts[1] = dialogView.findViewById(R.id.lnType2Drink);
            this.typeLayouts[2] = dialogView.findViewById(R.id.lnType3Drink);
            this.typeLayouts[3] = dialogView.findViewById(R.id.lnType4Drink);
            this.typeLayouts[4] = dialogView.findViewById(R.id.lnType5Drink);
            this.typeLayouts[5] = dialogView.findViewById(R.id.lnType6Drink);
            this.typeLayouts[6] = dialogView.findViewById(R.id.lnType7Drink);
            this.typeLayouts[7] = dialogView.findViewById(R.id.lnType8Drink);
            this.typeLayouts[8] = dialogView.findViewById(R.id.lnType9Drink);
            this.cancelButton = dialogView.findViewById(R.id.btCancel);
            this.okButton = dialogView.findViewById(R.id.btOk);
            this.hourLayout = dialogView.findViewById(R.id.lnHourEditDrink);
            this.type = drink.getTypeCup();
            this.time = drink.getHour();
            this.hourText.setText(drink.getHour());
            this.sizeEdit.setText(drink.getCurrentDrink() + "");
            this.cupImage.setImageResource(AppUtils.getCupTypeIcon(this.context, this.type));
            // The stored hour is split at the colon to seed the time picker, so it needs
            // hour:minute form with numeric parts for the picker to open.
            final String[] hourParts = drink.getHour().split(":");
            hourLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    timePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker viewTime, int hourOfDay, int minute) {
                            // Pads hour and minute to two digits: 7 and 5 give 07:05, and 14 and
                            // 30 give 14:30.
                            if( hourOfDay < 10 && minute < 10 ) {
                                time = "0" + hourOfDay + ":0" + minute;
                            } else if ( hourOfDay < 10 && minute >= 10 ) {
                                time = "0" + hourOfDay + ":" + minute;
                            } else if ( hourOfDay >= 10 && minute < 10 ) {
                                time = hourOfDay + ":0" + minute;
                            } else {
                                time = hourOfDay + ":" + minute;
                            }
                            hourText.setText(time);
                        }
                    }, Integer.parseInt(hourParts[0]), Integer.parseInt(hourParts[1]), true);
                    timePicker.show();
                }
            });
            for (int j = 0; j < typeLayouts.length; j++) {
                final int k = j;
                this.typeLayouts[j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Types are numbered from one, so the first layout picks type 1 and the
                        // ninth picks type 9; the preview icon follows the choice at once.
                        type = k + 1;
                        cupImage.setImageResource(AppUtils.getCupTypeIcon(context, type));
                    }
                });
            }
            this.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // An amount that is not an integer throws here and is caught below, which
                        // leaves the entry untouched and the dialog open.
                        int insertSize = Integer.parseInt(sizeEdit.getText().toString());
                        // Amounts above 10000 or at most 0 get the same warning and keep the
                        // dialog open; 250 passes, while 0 and 10001 do not.
                        if (insertSize > 10000) {
                            Toast.makeText(context, context.getString(R.string.drink_noti_1), Toast.LENGTH_SHORT).show();
                            return;
                        } else if (insertSize <= 0) {
                            Toast.makeText(context, context.getString(R.string.drink_noti_1), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            try {
                                // The entry object is changed in place and stored back at its
                                // index before sorting, so the list and the database see the same
                                // values.
                                drink.setTypeCup(type);
                                drink.setHour(time);
                                drink.setCurrentDrink(insertSize);
                                drinks.set(position, drink);
                                // Sorting by hour moves the edited entry to its new time slot, and
                                // notifyDataSetChanged redraws every row because positions may
                                // shift.
                                Collections.sort(drinks, new DrinkWaterHourComparator());
                                notifyDataSetChanged();
                                new DrinkWaterDatabase(context).updateDrink(drink);
                                // Other screens learn of the change through the update_drink
                                // broadcast, sent after the database write.
                                context.sendBroadcast(new Intent("update_drink"));
                                Toast.makeText(context, context.getString(R.string.app_success), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The dialog closes even if saving threw, since the inner catch only
                            // prints the error.
                            dialog.dismiss();
                            return;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
            });
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            this.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The database row is removed by id first, then the same object is removed
                        // from the list, so both stay in step.
                        new DrinkWaterDatabase(context).deleteDrink(drink.getId());
                        drinks.remove(drink);
                        notifyDataSetChanged();
                        context.sendBroadcast(new Intent("update_drink"));
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setView(dialogView);
            this.dialog = builder.create();
            this.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class DrinkViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView hourText;
        public TextView typeText;
        public ImageView typeImage;

        public DrinkViewHolder(View view) {
            super(view);
            this.hourText = view.findViewById(R.id.tvHourItemDrink);
            this.typeText = view.findViewById(R.id.tvTypeItemDrink);
            this.typeImage = view.findViewById(R.id.imgTypeItemDrink);
            this.itemLayout = view.findViewById(R.id.lnItemDrink);
        }
    }

    @Override
    public void onBindViewHolder(final DrinkViewHolder holder, final int position) {
        final DrinkWater drink = this.drinks.get(position);
        try {
            holder.hourText.setText(drink.getHour());
            // The amount is shown through the drink_type_ml format string, with the cup amount as
            // its argument.
            holder.typeText.setText(context.getString(R.string.drink_type_ml, drink.getCurrentDrink()));
            holder.typeImage.setImageResource(AppUtils.getCupTypeIcon(context, drink.getTypeCup()));
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind is passed to the dialog as the index to write
                    // back to.
                    showEditDialog(drink, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public DrinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DrinkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drink, parent, false));
    }

    public int getItemCount() {
        return this.drinks.size();
    }
}
