package com.calvalio.getsetepidemiology.project.profile.organisation.timings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.calvalio.getsetepidemiology.dto.MASTimingsGetDTO;
import com.nortaria.getsetepidemiology.R;
import java.util.List;

/**
 * RecyclerView adapter for a list of timings items; each row holder keeps references to its day
 * rows and reports taps through OnItemClickListener.
 */
public class TimingsViewAdapter extends RecyclerView.Adapter<TimingsViewAdapter.ViewHolder> {

    /**
     * Package-private and not final: whoever assigns or replaces this list must also notify the
     * adapter, since nothing here does so.
     */
    List<MASTimingsGetDTO> timingData;


    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can exist before any data is assigned
        // and reports zero rows instead of throwing.
        return timingData != null ? timingData.size() : 0;
    }


    /**
     * Holds direct references to every row, label and separator view so binding does not search
     * the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        private LinearLayout ll_ATV_view_details,
                ll_ITV_view, ll_ITV_timings_view, ll_ITV_timings_view1,
                ll_ITV_timings_view_tuesday, ll_ITV_timings_view1_tuesday, ll_ITV_timings_view_wednesday, ll_ITV_timings_view1_wednesday,
                ll_ITV_timings_view_thrusday, ll_ITV_timings_view1_thrusday, ll_ITV_timings_view_friday, ll_ITV_timings_view1_friday,
                ll_ITV_timings_view_saturday, ll_ITV_timings_view1_saturday, ll_ITV_timings_view_sunday, ll_ITV_timings_view1_sunday;

        private TextView tv_ITV_day, tv_ITV_from, tv_ITV_to,
                tv_ITV_day_day, tv_ITV_from_from, tv_ITV_to_to,
                tv_ITV_day1, tv_ITV_from1, tv_ITV_to1,
                tv_ITV_day1_day1, tv_ITV_from1_from1, tv_ITV_to1_to1,
                tv_ITV_day2, tv_ITV_from2, tv_ITV_to2,
                tv_ITV_day2_day2, tv_ITV_from2_from2, tv_ITV_to2_to2,
                tv_ITV_day3, tv_ITV_from3, tv_ITV_to3,
                tv_ITV_day3_day3, tv_ITV_from3_from3, tv_ITV_to3_to3,
                tv_ITV_day4, tv_ITV_from4, tv_ITV_to4,
                tv_ITV_day4_day4, tv_ITV_from4_from4, tv_ITV_to4_to4,
                tv_ITV_day5, tv_ITV_from5, tv_ITV_to5,
                tv_ITV_day5_day5, tv_ITV_from5_from5, tv_ITV_to5_to5,
                tv_ITV_day6, tv_ITV_from6, tv_ITV_to6,
                tv_ITV_day6_day6, tv_ITV_from6_from6, tv_ITV_to6_to6;
        private View v_ITV_view, v_ITV_view1, v_ITV_view2, v_ITV_view3, v_ITV_view4, v_ITV_view5;

        private LinearLayout ll_ATD_view, ll_ATD_timings_view_mon_to_sat, ll_ATD_timings_view_mon1_to_sat1, ll_ATD_timings_view_sunday, ll_ATD_timings_view_sunday1;
        private TextView tv_ATD_weekday, tv_ATD_from_weekday, tv_ATD_to_weekday, tv_ATD_weekday_weekday, tv_ATD_from_weekday_weekday, tv_ATD_to_weekday_weekday,
                tv_ATD_weekday1, tv_ATD_from_weekday1, tv_ATD_to_weekday1, tv_ATD_weekday1_weekday1, tv_ATD_from_weekday1_weekday1, tv_ATD_to_weekday1_weekday1;


        /**
         * Every lookup below runs once per holder, not once per bind, which is the reason these
         * references are kept as fields.
         */
        public ViewHolder(View view) {
            super(view);

            // findViewById returns null when the inflated row layout lacks the id, so each field
            // here is only usable if the layout passed in declares it.
            ll_ATV_view_details = view.findViewById(R.id.ll_ATV_view_details);

            // Each day is looked up as two rows: a plain container and a matching "1" container,
            // each with its own day, from and to text views.
            ll_ITV_view = view.findViewById(R.id.ll_ITV_view);
            ll_ITV_timings_view = view.findViewById(R.id.ll_ITV_timings_view);

            tv_ITV_day = view.findViewById(R.id.tv_ITV_day);
            tv_ITV_from = view.findViewById(R.id.tv_ITV_from);
            tv_ITV_to = view.findViewById(R.id.tv_ITV_to);

            ll_ITV_timings_view1 = view.findViewById(R.id.ll_ITV_timings_view1);

            tv_ITV_day_day = view.findViewById(R.id.tv_ITV_day_day);
            tv_ITV_from_from = view.findViewById(R.id.tv_ITV_from_from);
            tv_ITV_to_to = view.findViewById(R.id.tv_ITV_to_to);

            // Suffix 1 goes with tuesday, 2 with wednesday, 3 with thrusday, 4 with friday, 5 with
            // saturday and 6 with sunday; the unsuffixed set sits just above tuesday.
            ll_ITV_timings_view_tuesday = view.findViewById(R.id.ll_ITV_timings_view_tuesday);
            tv_ITV_day1 = view.findViewById(R.id.tv_ITV_day1);
            tv_ITV_from1 = view.findViewById(R.id.tv_ITV_from1);
            tv_ITV_to1 = view.findViewById(R.id.tv_ITV_to1);

            ll_ITV_timings_view1_tuesday = view.findViewById(R.id.ll_ITV_timings_view1_tuesday);
            tv_ITV_day1_day1 = view.findViewById(R.id.tv_ITV_day1_day1);
            tv_ITV_from1_from1 = view.findViewById(R.id.tv_ITV_from1_from1);
            tv_ITV_to1_to1 = view.findViewById(R.id.tv_ITV_to1_to1);


            ll_ITV_timings_view_wednesday = view.findViewById(R.id.ll_ITV_timings_view_wednesday);
            tv_ITV_day2 = view.findViewById(R.id.tv_ITV_day2);
            tv_ITV_from2 = view.findViewById(R.id.tv_ITV_from2);
            tv_ITV_to2 = view.findViewById(R.id.tv_ITV_to2);


            ll_ITV_timings_view1_wednesday = view.findViewById(R.id.ll_ITV_timings_view1_wednesday);
            tv_ITV_day2_day2 = view.findViewById(R.id.tv_ITV_day2_day2);
            tv_ITV_from2_from2 = view.findViewById(R.id.tv_ITV_from2_from2);
            tv_ITV_to2_to2 = view.findViewById(R.id.tv_ITV_to2_to2);

            ll_ITV_timings_view_thrusday = view.findViewById(R.id.ll_ITV_timings_view_thrusday);
            tv_ITV_day3 = view.findViewById(R.id.tv_ITV_day3);
            tv_ITV_from3 = view.findViewById(R.id.tv_ITV_from3);
            tv_ITV_to3 = view.findViewById(R.id.tv_ITV_to3);

            ll_ITV_timings_view1_thrusday = view.findViewById(R.id.ll_ITV_timings_view1_thrusday);
            tv_ITV_day3_day3 = view.findViewById(R.id.tv_ITV_day3_day3);
            tv_ITV_from3_from3 = view.findViewById(R.id.tv_ITV_from3_from3);
            tv_ITV_to3_to3 = view.findViewById(R.id.tv_ITV_to3_to3);


            ll_ITV_timings_view_friday = view.findViewById(R.id.ll_ITV_timings_view_friday);
            tv_ITV_day4 = view.findViewById(R.id.tv_ITV_day4);
            tv_ITV_from4 = view.findViewById(R.id.tv_ITV_from4);
            tv_ITV_to4 = view.findViewById(R.id.tv_ITV_to4);


            ll_ITV_timings_view1_friday = view.findViewById(R.id.ll_ITV_timings_view1_friday);
            tv_ITV_day4_day4 = view.findViewById(R.id.tv_ITV_day4_day4);
            tv_ITV_from4_from4 = view.findViewById(R.id.tv_ITV_from4_from4);
            tv_ITV_to4_to4 = view.findViewById(R.id.tv_ITV_to4_to4);


            ll_ITV_timings_view_saturday = view.findViewById(R.id.ll_ITV_timings_view_saturday);
            tv_ITV_day5 = view.findViewById(R.id.tv_ITV_day5);
            tv_ITV_from5 = view.findViewById(R.id.tv_ITV_from5);
            tv_ITV_to5 = view.findViewById(R.id.tv_ITV_to5);


            ll_ITV_timings_view1_saturday = view.findViewById(R.id.ll_ITV_timings_view1_saturday);
            tv_ITV_day5_day5 = view.findViewById(R.id.tv_ITV_day5_day5);
            tv_ITV_from5_from5 = view.findViewById(R.id.tv_ITV_from5_from5);
            tv_ITV_to5_to5 = view.findViewById(R.id.tv_ITV_to5_to5);


            ll_ITV_timings_view_sunday = view.findViewById(R.id.ll_ITV_timings_view_sunday);
            tv_ITV_day6 = view.findViewById(R.id.tv_ITV_day6);
            tv_ITV_from6 = view.findViewById(R.id.tv_ITV_from6);
            tv_ITV_to6 = view.findViewById(R.id.tv_ITV_to6);


            ll_ITV_timings_view1_sunday = view.findViewById(R.id.ll_ITV_timings_view1_sunday);
            tv_ITV_day6_day6 = view.findViewById(R.id.tv_ITV_day6_day6);
            tv_ITV_from6_from6 = view.findViewById(R.id.tv_ITV_from6_from6);
            tv_ITV_to6_to6 = view.findViewById(R.id.tv_ITV_to6_to6);

            // The six separator views are numbered from none to 5, one fewer than the seven day
            // groups above.
            v_ITV_view = view.findViewById(R.id.v_ITV_view);
            v_ITV_view1 = view.findViewById(R.id.v_ITV_view1);
            v_ITV_view2 = view.findViewById(R.id.v_ITV_view2);
            v_ITV_view3 = view.findViewById(R.id.v_ITV_view3);
            v_ITV_view4 = view.findViewById(R.id.v_ITV_view4);
            v_ITV_view5 = view.findViewById(R.id.v_ITV_view5);


            // A second block of lookups whose containers are named for a mon to sat span and for
            // sunday, each with a matching "1" container.
            ll_ATD_view = view.findViewById(R.id.ll_ATD_view);

            ll_ATD_timings_view_mon_to_sat = view.findViewById(R.id.ll_ATD_timings_view_mon_to_sat);
            tv_ATD_weekday = view.findViewById(R.id.tv_ATD_weekday);
            tv_ATD_from_weekday = view.findViewById(R.id.tv_ATD_from_weekday);
            tv_ATD_to_weekday = view.findViewById(R.id.tv_ATD_to_weekday);


            // Ids spelled thrusday and mon1_to_sat1 must match the layout exactly; correcting the
            // spelling here alone leaves the field null.
            ll_ATD_timings_view_mon1_to_sat1 = view.findViewById(R.id.ll_ATD_timings_view_mon1_to_sat1);
            tv_ATD_weekday_weekday = view.findViewById(R.id.tv_ATD_weekday_weekday);
            tv_ATD_from_weekday_weekday = view.findViewById(R.id.tv_ATD_from_weekday_weekday);
            tv_ATD_to_weekday_weekday = view.findViewById(R.id.tv_ATD_to_weekday_weekday);


            ll_ATD_timings_view_sunday = view.findViewById(R.id.ll_ATD_timings_view_sunday);
            tv_ATD_weekday1 = view.findViewById(R.id.tv_ATD_weekday1);
            tv_ATD_from_weekday1 = view.findViewById(R.id.tv_ATD_from_weekday1);
            tv_ATD_to_weekday1 = view.findViewById(R.id.tv_ATD_to_weekday1);

            ll_ATD_timings_view_sunday1 = view.findViewById(R.id.ll_ATD_timings_view_sunday1);
            tv_ATD_weekday1_weekday1 = view.findViewById(R.id.tv_ATD_weekday1_weekday1);
            tv_ATD_from_weekday1_weekday1 = view.findViewById(R.id.tv_ATD_from_weekday1_weekday1);
            tv_ATD_to_weekday1_weekday1 = view.findViewById(R.id.tv_ATD_to_weekday1_weekday1);

        }

        /**
         * Must be called on every bind, because holders are recycled; a fresh listener captures
         * the current item so a click never reports the row this holder showed before.
         */
        public void bind(final MASTimingsGetDTO item, final OnItemClickListener listener) {
            // Setting the listener on itemView makes the whole row clickable, not just one of its
            // child views.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so bind must be given a
                    // non-null listener or a tap will throw.
                    listener.callOnMASTimings(item);
                }
            });
        }
    }

    /**
     * Callback for row taps; it receives the timings item bound to the tapped row.
     */
    public interface OnItemClickListener {
        void callOnMASTimings(MASTimingsGetDTO item);
    }
}
