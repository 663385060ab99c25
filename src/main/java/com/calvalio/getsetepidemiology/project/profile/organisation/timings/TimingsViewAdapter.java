/*
 * Turns each timings item into a card that lists a week of time periods, either as one or two rows
 * per weekday or, when Monday to Saturday agree, as a condensed "first - last" summary plus a
 * Sunday row. onBindViewHolder first hides the rows, then walks the item's timing entries:
 * dayIndex picks the slot for each entry's weekday, a chain of branches per day picks which
 * periods to show from which of them are non-null, and the shown texts are read back, trimmed,
 * into the adapter's slot fields. After the loop, eight null-and-equality patterns over those 35
 * slots decide whether the per-day rows give way to the summary rows. The slot fields carry state
 * only from the start to the end of one bind call. Taps reach the OnItemClickListener through
 * ViewHolder.bind.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation.timings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.MASTimingsGetDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of MASTimingsGetDTO items, one card per item, each inflated from
 * item_timings_view. Within this class the list is set by the constructor and changed only by
 * addData and addAllData, and getItemCount reports its size, so position N always shows
 * timingData.get(N) at the time of the bind.
 */
public class TimingsViewAdapter extends RecyclerView.Adapter<TimingsViewAdapter.ViewHolder> {

    /**
     * Callback the host supplies for card taps; the adapter holds a single instance and hands it
     * to every holder's bind call, so one listener serves every card in the list.
     */
    public interface OnItemClickListener {
        /**
         * Receives the very MASTimingsGetDTO object bound to the tapped card at its latest bind;
         * the adapter passes the reference straight through without copying or filtering it.
         */
        void callOnMASTimings(MASTimingsGetDTO dto);
    }

    /**
     * These slot fields belong to the adapter, not to a holder. Each bind clears them before
     * filling them from its own card. Suffixes 0 to 6
     * are the slots for Monday to Sunday.
     */
    String aft0;
    String aft1;
    String aft2;
    String aft3;
    String aft4;
    String aft5;
    String aft6;
    /**
     * Monday's afternoon text as read back, trimmed, from whichever TextView the Monday branch put
     * it in: tv_ITV_to for the four-period and MOR-AFT cases, tv_ITV_from for AFT-EVE and AFT-NIG.
     * The summary compares afterNoon1 to afterNoon5 against it with String.equals, so "2-5" and "2
     * - 5" count as different values.
     */
    String afterNoon0;
    String afterNoon1;
    String afterNoon2;
    String afterNoon3;
    String afterNoon4;
    String afterNoon5;
    String afterNoon6;
    /**
     * Scratch copy of the current entry's afternoon time, replaced on each loop pass. Only null
     * counts as missing, so an entry whose afternoon is "" still takes a branch that shows an
     * afternoon, as a blank cell, and stores "" in the slot.
     */
    String afternoon;
    String eve0;
    String eve1;
    String eve2;
    String eve3;
    String eve4;
    String eve5;
    String eve6;
    /**
     * Scratch copy of the current entry's evening time; together with the other three scratch
     * values it decides, through null checks alone, which display branch the entry falls into.
     */
    String evening;
    /**
     * Monday's evening text; only the four-period, EVE-NIG and MOR-EVE Monday branches write it,
     * so after a Monday MOR-AFT entry it stays null and every summary pattern that needs weekday
     * evenings cannot match.
     */
    String evening0;
    String evening1;
    String evening2;
    String evening3;
    String evening4;
    String evening5;
    String evening6;
    /**
     * Overwritten on every bind with the bound item's isChecked(), so it holds the value of
     * whichever card RecyclerView bound last, not of any particular position.
     */
    private boolean isChecked;
    String mor0;
    String mor1;
    String mor2;
    String mor3;
    String mor4;
    String mor5;
    String mor6;
    /**
     * Scratch copy of the current entry's morning time, read afresh from getTimings() on each loop
     * pass so no value carries over from the previous entry.
     */
    String morning;
    /**
     * Monday's morning text and the reference value of the summary: morning1 to morning5 must each
     * equal it exactly, character for character after trimming, for any weekday summary pattern to
     * apply.
     */
    String morning0;
    String morning1;
    String morning2;
    String morning3;
    String morning4;
    String morning5;
    String morning6;
    String nig0;
    String nig1;
    String nig2;
    String nig3;
    String nig4;
    String nig5;
    String nig6;
    /**
     * Scratch copy of the current entry's night time; its null check is the last of the four that
     * pick the display branch, and it separates the four-period case from MOR-AFT and EVE-NIG.
     */
    String night;
    /**
     * Monday's night text; written by the four-period, EVE-NIG, MOR-NIG and AFT-NIG Monday
     * branches and compared against night1 to night5 in the summary patterns that include nights.
     */
    String night0;
    String night1;
    String night2;
    String night3;
    String night4;
    String night5;
    String night6;
    /**
     * Monday's day label as shown on the card. The summary label is weekDay0 + " - " + weekDay5,
     * so entries named "Monday" and "Saturday" give "Monday - Saturday". It stays null when no
     * Monday branch fires, which blocks every summary pattern except the two Sunday-only ones.
     */
    String weekDay0;
    String weekDay1;
    String weekDay2;
    String weekDay3;
    String weekDay4;
    String weekDay5;
    /**
     * Sunday's label. Only the four-period Sunday branch stores it trimmed from the TextView; the
     * other Sunday branches store the entry's weekday string as given. Sunday slots are never
     * compared with equals in the summary, only checked for null.
     */
    String weekDay6;
    /**
     * Current entry's weekday string, compared case-insensitively against the seven day names, so
     * "SUNDAY" selects the Sunday branches and is shown on the card exactly as "SUNDAY".
     */
    String weekday;
    /**
     * Kept from the constructor; inflation in onCreateViewHolder takes its context from the parent
     * view instead.
     */
    private Context context;
    /**
     * The list positions are read from. addData inserts into this same object, while the
     * constructor and addAllData store the caller's reference, so caller and adapter share one
     * list and a caller's later changes appear at the next rebind.
     */
    List<MASTimingsGetDTO> timingData;
    /**
     * Final and shared by all cards; each card's onClick calls it directly, so it must be non-null
     * for taps to work.
     */
    private final OnItemClickListener itemClickListener;

    /**
     * Stores all three arguments as given, with no copying or checks. A null list is tolerated by
     * getItemCount, which then reports 0, but addData would throw NullPointerException on it.
     */
    public TimingsViewAdapter(Context context, List<MASTimingsGetDTO> timingData, OnItemClickListener itemClickListener) {
        this.context = context;
        this.timingData = timingData;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Called only when RecyclerView needs a new card; that card is then reused for other
     * positions, which is why onBindViewHolder resets visibility before filling anything.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; passing parent
        // still lets the layout root's parameters be resolved against the list container.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timings_view, parent, false);
        // Every child view is looked up here, once per inflated card, in the ViewHolder
        // constructor, so each later bind only touches cached references.
        return new ViewHolder(view);
    }

    /**
     * Prepends one item: with [A, B] the list becomes [T, A, B], so T shows at position 0 and A
     * and B each shift down one. The list must accept add; a fixed-size or unmodifiable list
     * throws UnsupportedOperationException here.
     */
    public void addData(MASTimingsGetDTO timings) {
        timingData.add(0, timings);
        // Makes RecyclerView rebind every visible card, which reruns the whole slot and summary
        // logic for each of them, not just for the new first card.
        notifyDataSetChanged();
    }

    /**
     * Replaces the adapter's data with the caller's list object and refreshes every card; the
     * caller keeps a live handle on what the adapter shows.
     */
    public void addAllData(List<MASTimingsGetDTO> timingData) {
        this.timingData = new ArrayList<>();
        // From here the field is the argument itself, not a copy; with a null argument
        // getItemCount returns 0 and RecyclerView shows no cards.
        this.timingData = timingData;
        notifyDataSetChanged();
    }

    /**
     * Fills one card in three stages: hide the day rows, dividers and summary; run each entry of
     * the item through a per-day branch chain that shows rows and fills the slot fields; then test
     * the slots against eight summary patterns that, on a match, hide the per-day rows and show
     * the condensed rows. The summary stage must come last so its visibility settings override
     * those the loop made.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position lies within 0 to getItemCount() - 1 as RecyclerView guarantees. A null element
        // skips the entry loop, so every slot stays null and no summary pattern matches, leaving
        // the day rows and the summary hidden.
        MASTimingsGetDTO timings = timingData.get(position);
        // 35 slots here: five kinds times seven days. A slot still null after the loop means that
        // day showed no value of that kind, and the summary patterns below key on exactly that
        // distinction.
        weekDay0 = weekDay1 = weekDay2 = weekDay3 = weekDay4 = weekDay5 = weekDay6 = null;
        morning0 = morning1 = morning2 = morning3 = morning4 = morning5 = morning6 = null;
        afterNoon0 = afterNoon1 = afterNoon2 = afterNoon3 = afterNoon4 = afterNoon5 = afterNoon6 = null;
        evening0 = evening1 = evening2 = evening3 = evening4 = evening5 = evening6 = null;
        night0 = night1 = night2 = night3 = night4 = night5 = night6 = null;
        // Start from a blank card: RecyclerView reuses holders, so rows a previous item showed
        // would otherwise stay visible. Only the row layouts, dividers and summary container are
        // reset; the TextViews inside keep their old texts and visibility until a branch sets
        // them, and ll_ITV_view is left as it was.
        holder.ll_ITV_timings_view.setVisibility(View.GONE);
        holder.ll_ITV_timings_view1.setVisibility(View.GONE);
        holder.ll_ITV_timings_view_tuesday.setVisibility(View.GONE);
        holder.ll_ITV_timings_view1_tuesday.setVisibility(View.GONE);
        holder.ll_ITV_timings_view_wednesday.setVisibility(View.GONE);
        holder.ll_ITV_timings_view1_wednesday.setVisibility(View.GONE);
        holder.ll_ITV_timings_view_thrusday.setVisibility(View.GONE);
        holder.ll_ITV_timings_view1_thrusday.setVisibility(View.GONE);
        holder.ll_ITV_timings_view_friday.setVisibility(View.GONE);
        holder.ll_ITV_timings_view1_friday.setVisibility(View.GONE);
        holder.ll_ITV_timings_view_saturday.setVisibility(View.GONE);
        holder.ll_ITV_timings_view1_saturday.setVisibility(View.GONE);
        holder.ll_ITV_timings_view_sunday.setVisibility(View.GONE);
        holder.ll_ITV_timings_view1_sunday.setVisibility(View.GONE);
        // The six dividers belong to Monday through Saturday in order; each day branch shows its
        // own again when that day has a matching entry.
        holder.v_ITV_view.setVisibility(View.GONE);
        holder.v_ITV_view1.setVisibility(View.GONE);
        holder.v_ITV_view2.setVisibility(View.GONE);
        holder.v_ITV_view3.setVisibility(View.GONE);
        holder.v_ITV_view4.setVisibility(View.GONE);
        holder.v_ITV_view5.setVisibility(View.GONE);
        // The summary container starts hidden and comes back only if a summary pattern matches
        // after the loop.
        holder.ll_ATD_view.setVisibility(View.GONE);
        // A null item skips the click handler and the entry loop; the summary tests still run
        // below, and with all slots null none of them match.
        if (timings != null) {
            // Gives the card its click handler first; it reports this item whichever rows end up
            // visible, including a card where no row is shown at all.
            holder.bind(timings, itemClickListener);

            timings.getSno();
            isChecked = timings.isChecked();

            // One pass per timing entry, in list order; getTimings() must be non-null here.
            // Entries for the same day do not merge: a later one reruns that day's branch,
            // overwrites its rows and the slots it writes, and leaves that day's other slots as
            // they were unless a reset below clears them.
            for (int i = 0; i < timings.getTimings().size(); i++) {
                // Each pass reloads all five scratch values from the entry at index i, so nothing
                // from the previous entry survives in them.
                weekday = timings.getTimings().get(i).getWeekDay();
                morning = timings.getTimings().get(i).getMorningTime();
                afternoon = timings.getTimings().get(i).getAfterNoonTime();
                evening = timings.getTimings().get(i).getEveningTime();
                night = timings.getTimings().get(i).getNightTime();

                // These resets are keyed by the slot of the weekday the entry names, the same
                // slot the display blocks below write to.
                int d = dayIndex(weekday);
                // d is -1 when the weekday is null or not one of the seven names (say "Mon"), so
                // none of these resets fire, and the name tests in the display blocks also fail,
                // so such an entry has no effect on the card.
                try {
                    if (d == 0 && morning == null) {
                        // A null morning on a Monday entry clears morning0 before the entry is
                        // drawn. Slots start null on each bind, so this only changes something
                        // when an earlier Monday entry stored a morning: entries Monday
                        // 9-12/2-5/6-8/9-11 and then Monday null/null/6-8/9-11 leave morning0 null
                        // rather than 9-12.
                        morning0 = null;
                    }
                    if (d == 1 && morning == null) {
                        // Same rule for Tuesday's morning slot; d was computed once above, so each
                        // of these tests is a plain integer comparison.
                        morning1 = null;
                    }
                    if (d == 2 && morning == null) {
                        morning2 = null;
                    }
                    if (d == 3 && morning == null) {
                        morning3 = null;
                    }
                    if (d == 4 && morning == null) {
                        morning4 = null;
                    }
                    if (d == 5 && morning == null) {
                        morning5 = null;
                    }
                    if (d == 6 && morning == null) {
                        // Sunday's morning slot follows the same rule; the four-period Sunday
                        // branch may set morning6 to null again later when the morning string is
                        // empty.
                        morning6 = null;
                    }

                    if (d == 0 && afternoon == null) {
                        // For afternoons the reset matters where the branch taken next will not
                        // write the slot: a second Monday entry with afternoon null that takes
                        // EVE-NIG clears afterNoon0, though EVE-NIG itself never writes it.
                        afterNoon0 = null;
                    }
                    if (d == 1 && afternoon == null) {
                        afterNoon1 = null;
                    }
                    if (d == 2 && afternoon == null) {
                        afterNoon2 = null;
                    }
                    if (d == 3 && afternoon == null) {
                        afterNoon3 = null;
                    }
                    if (d == 4 && afternoon == null) {
                        afterNoon4 = null;
                    }
                    if (d == 5 && afternoon == null) {
                        afterNoon5 = null;
                    }
                    if (d == 6 && afternoon == null) {
                        afterNoon6 = null;
                    }

                    if (d == 0 && evening == null) {
                        // A null evening clears evening0 even when the branch taken next is
                        // MOR-AFT. If instead evening is non-null but the entry still goes to
                        // MOR-AFT because night is null, evening0 is left untouched and keeps any
                        // earlier Monday value.
                        evening0 = null;
                    }
                    if (d == 1 && evening == null) {
                        evening1 = null;
                    }
                    if (d == 2 && evening == null) {
                        evening2 = null;
                    }
                    if (d == 3 && evening == null) {
                        evening3 = null;
                    }
                    if (d == 4 && evening == null) {
                        evening4 = null;
                    }
                    if (d == 5 && evening == null) {
                        evening5 = null;
                    }
                    if (d == 6 && evening == null) {
                        evening6 = null;
                    }

                    if (d == 0 && night == null) {
                        // Night resets follow the same pattern; together these blocks make each
                        // day's slots reflect the most recent entry's nulls, not only the values
                        // it shows.
                        night0 = null;
                    }
                    if (d == 1 && night == null) {
                        night1 = null;
                    }
                    if (d == 2 && night == null) {
                        night2 = null;
                    }
                    if (d == 3 && night == null) {
                        night3 = null;
                    }
                    if (d == 4 && night == null) {
                        night4 = null;
                    }
                    if (d == 5 && night == null) {
                        night5 = null;
                    }
                    if (d == 6 && night == null) {
                        // Sunday's night reset; with several Sunday entries, the summary tests see
                        // night6 null whenever the last of them had no night.
                        night6 = null;
                    }
                } catch (Exception e) {
                    // A failure here is printed and the display blocks still run for the same
                    // entry, since they sit in a separate try.
                    e.printStackTrace();
                }

                // The seven day sections below are separate if chains, but a weekday can equal at
                // most one day name, so at most one chain runs a branch per entry. Within a chain
                // the order of the tests decides which pair of periods is shown when three are
                // present.
                try {
                    //MONDAY TIMINGS START
                    //ALL
                    if ("Monday".equalsIgnoreCase(weekday) && morning != null
                            && afternoon != null && evening != null && night != null) {
                        // Four-period Monday case, reached when morning, afternoon, evening and
                        // night are all non-null, empty strings included. Morning and afternoon
                        // fill the first row, evening and night the second. ll_ATV_view_details is
                        // made visible only in the Monday branches; no statement in this file
                        // hides it.
                        holder.ll_ATV_view_details.setVisibility(View.VISIBLE);
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE: the second row's day label keeps its space
                        // in the row but stays blank, since the day name already shows in the
                        // first row.
                        holder.tv_ITV_day_day.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from_from.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to_to.setVisibility(View.VISIBLE);
                        // The texts are set before the slot lines below so those lines can read
                        // them back; each slot then holds the shown text trimmed, so " 9-12 " is
                        // stored as "9-12".
                        holder.tv_ITV_day.setText(weekday);
                        holder.tv_ITV_from.setText(morning);
                        holder.tv_ITV_to.setText(afternoon);
                        holder.tv_ITV_from_from.setText(evening);
                        holder.tv_ITV_to_to.setText(night);
                        // Slots are read back from the TextViews rather than taken from the
                        // scratch values, so each one is exactly the trimmed text on screen and
                        // summary comparisons ignore leading and trailing spaces only.
                        weekDay0 = holder.tv_ITV_day.getText().toString().trim();
                        morning0 = holder.tv_ITV_from.getText().toString().trim();
                        afterNoon0 = holder.tv_ITV_to.getText().toString().trim();
                        evening0 = holder.tv_ITV_from_from.getText().toString().trim();
                        night0 = holder.tv_ITV_to_to.getText().toString().trim();

                        // Every day branch hides the summary container; the summary patterns run
                        // after the loop and can show it again.
                        holder.ll_ATD_view.setVisibility(View.GONE);
                        // Monday's divider; the later days use v_ITV_view1 to v_ITV_view5, and
                        // Sunday has none.
                        holder.v_ITV_view.setVisibility(View.VISIBLE);
                        // The summary rows and their texts are hidden one by one as well as their
                        // container; each summary pattern later sets every one of them explicitly.
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //MOR-AFT
                    else if ("Monday".equalsIgnoreCase(weekday) && morning != null
                            && afternoon != null) {
                        // Reached when morning and afternoon are set but evening, night or both
                        // are null. Example: 9-12, 2-5, 6-8, null fails the four-period test on
                        // night and lands here, so 6-8 is neither shown nor stored.
                        holder.ll_ATV_view_details.setVisibility(View.VISIBLE);
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to.setVisibility(View.VISIBLE);
                        // The second row is hidden; its TextViews keep whatever text an earlier
                        // bind left in them, unseen.
                        holder.ll_ITV_timings_view1.setVisibility(View.GONE);
                        holder.tv_ITV_day_day.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from_from.setVisibility(View.GONE);
                        holder.tv_ITV_to_to.setVisibility(View.GONE);
                        holder.tv_ITV_day.setText(weekday);
                        holder.tv_ITV_from.setText(morning);
                        holder.tv_ITV_to.setText(afternoon);
                        // Only the day, morning and afternoon slots are written; evening0 and
                        // night0 keep their values, null unless an earlier Monday entry filled
                        // them and the reset above did not clear them.
                        weekDay0 = holder.tv_ITV_day.getText().toString().trim();
                        morning0 = holder.tv_ITV_from.getText().toString().trim();
                        afterNoon0 = holder.tv_ITV_to.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //EVE-NIG
                    else if ("Monday".equalsIgnoreCase(weekday) && evening != null
                            && night != null) {
                        // Reached when evening and night are set and morning or afternoon is null.
                        // Example: 9-12, null, 6-8, 9-11 fails MOR-AFT on the afternoon and
                        // matches here before MOR-EVE and MOR-NIG are tried, so the 9-12 morning
                        // is dropped.
                        holder.ll_ATV_view_details.setVisibility(View.VISIBLE);
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        // With the first row hidden, the day name moves to the second row, whose
                        // label is made VISIBLE here instead of INVISIBLE.
                        holder.ll_ITV_timings_view.setVisibility(View.GONE);
                        holder.tv_ITV_day.setVisibility(View.GONE);
                        holder.tv_ITV_from.setVisibility(View.GONE);
                        holder.tv_ITV_to.setVisibility(View.GONE);
                        holder.ll_ITV_timings_view1.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day_day.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from_from.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to_to.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day_day.setText(weekday);
                        holder.tv_ITV_from_from.setText(evening);
                        holder.tv_ITV_to_to.setText(night);
                        // The day slot comes from the second-row label in this case; morning0 and
                        // afterNoon0 are not written, and a null afterNoon0 rules out every
                        // summary pattern that involves Monday.
                        weekDay0 = holder.tv_ITV_day_day.getText().toString().trim();
                        evening0 = holder.tv_ITV_from_from.getText().toString().trim();
                        night0 = holder.tv_ITV_to_to.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //MOR-EVE
                    else if ("Monday".equalsIgnoreCase(weekday) && morning != null
                            && evening != null) {
                        // Given the earlier tests, this is reached only for exactly morning and
                        // evening: a non-null afternoon would have matched MOR-AFT, a non-null
                        // night EVE-NIG.
                        holder.ll_ATV_view_details.setVisibility(View.VISIBLE);
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1.setVisibility(View.GONE);
                        holder.tv_ITV_day_day.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from_from.setVisibility(View.GONE);
                        holder.tv_ITV_to_to.setVisibility(View.GONE);
                        holder.tv_ITV_day.setText(weekday);
                        // Evening goes into tv_ITV_to, the column the four-period case uses for
                        // afternoon; in every two-period case the earlier period sits in the from
                        // column and the later one in the to column.
                        holder.tv_ITV_from.setText(morning);
                        holder.tv_ITV_to.setText(evening);
                        weekDay0 = holder.tv_ITV_day.getText().toString().trim();
                        morning0 = holder.tv_ITV_from.getText().toString().trim();
                        // evening0 is read from tv_ITV_to here; afterNoon0 and night0 are not
                        // written, so with a fresh bind they stay null and no summary pattern can
                        // match while Monday has this shape.
                        evening0 = holder.tv_ITV_to.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //MOR-NIG
                    else if ("Monday".equalsIgnoreCase(weekday) && morning != null
                            && night != null) {
                        // Reached only for exactly morning and night: with afternoon set MOR-AFT
                        // would have matched, with evening set EVE-NIG would have.
                        holder.ll_ATV_view_details.setVisibility(View.VISIBLE);
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1.setVisibility(View.GONE);
                        holder.tv_ITV_day_day.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from_from.setVisibility(View.GONE);
                        holder.tv_ITV_to_to.setVisibility(View.GONE);
                        holder.tv_ITV_day.setText(weekday);
                        holder.tv_ITV_from.setText(morning);
                        // Night shows in the first row's second column, beside the morning, with
                        // no row for the missing middle periods.
                        holder.tv_ITV_to.setText(night);
                        weekDay0 = holder.tv_ITV_day.getText().toString().trim();
                        morning0 = holder.tv_ITV_from.getText().toString().trim();
                        // night0 is read from tv_ITV_to in this case, the TextView that holds the
                        // afternoon in the four-period case.
                        night0 = holder.tv_ITV_to.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //AFT-EVE
                    else if ("Monday".equalsIgnoreCase(weekday) && afternoon != null
                            && evening != null) {
                        // Reached only for exactly afternoon and evening; morning and night are
                        // null here. Example: null, 2-5, 6-8, null shows 2-5 and 6-8 on one row
                        // under the day name.
                        holder.ll_ATV_view_details.setVisibility(View.VISIBLE);
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1.setVisibility(View.GONE);
                        holder.tv_ITV_day_day.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from_from.setVisibility(View.GONE);
                        holder.tv_ITV_to_to.setVisibility(View.GONE);
                        holder.tv_ITV_day.setText(weekday);
                        // The afternoon takes the from column, so tv_ITV_from can hold a morning
                        // or an afternoon depending on the case taken.
                        holder.tv_ITV_from.setText(afternoon);
                        holder.tv_ITV_to.setText(evening);
                        weekDay0 = holder.tv_ITV_day.getText().toString().trim();
                        // afterNoon0 is read from tv_ITV_from here, which is why slot names and
                        // column names do not line up one to one.
                        afterNoon0 = holder.tv_ITV_from.getText().toString().trim();
                        evening0 = holder.tv_ITV_to.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //AFT-NIG
                    else if ("Monday".equalsIgnoreCase(weekday) && afternoon != null
                            && night != null) {
                        // Last Monday case, exactly afternoon and night. An entry with one period
                        // or none matches no Monday branch, so Monday then shows no row and its
                        // slots stay as they were.
                        holder.ll_ATV_view_details.setVisibility(View.VISIBLE);
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1.setVisibility(View.GONE);
                        holder.tv_ITV_day_day.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from_from.setVisibility(View.GONE);
                        holder.tv_ITV_to_to.setVisibility(View.GONE);
                        holder.tv_ITV_day.setText(weekday);
                        // Afternoon in the from column and night in the to column, the same
                        // placement as in AFT-EVE.
                        holder.tv_ITV_from.setText(afternoon);
                        holder.tv_ITV_to.setText(night);
                        weekDay0 = holder.tv_ITV_day.getText().toString().trim();
                        afterNoon0 = holder.tv_ITV_from.getText().toString().trim();
                        // night0 comes from tv_ITV_to; morning0 and evening0 are not written by
                        // this case.
                        night0 = holder.tv_ITV_to.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //MONDAY TIMINGS END


                    //TUESDAY TIMINGS START
                    //MOR-AFT-EVE-NIG
                    if ("Tuesday".equalsIgnoreCase(weekday) && morning != null
                            && afternoon != null && evening != null && night != null) {
                        // Tuesday's chain is an independent if, not an else after Monday's; the
                        // name test alone keeps it from firing for a Monday entry. Unlike Monday,
                        // no Tuesday branch touches ll_ATV_view_details.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_tuesday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day1.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from1.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to1.setVisibility(View.VISIBLE);
                        // Second row visible so evening and night appear under morning and
                        // afternoon, with the row's label kept blank.
                        holder.ll_ITV_timings_view1_tuesday.setVisibility(View.VISIBLE);
                        // Blank but space-keeping label, the same treatment as Monday's second row
                        // in the four-period case.
                        holder.tv_ITV_day1_day1.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from1_from1.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to1_to1.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day1.setText(weekday);
                        holder.tv_ITV_from1.setText(morning);
                        holder.tv_ITV_to1.setText(afternoon);
                        holder.tv_ITV_from1_from1.setText(evening);
                        holder.tv_ITV_to1_to1.setText(night);
                        // Slot 1 receives the trimmed shown texts; these are the values compared
                        // against slot 0 in the summary patterns.
                        weekDay1 = holder.tv_ITV_day1.getText().toString().trim();
                        morning1 = holder.tv_ITV_from1.getText().toString().trim();
                        afterNoon1 = holder.tv_ITV_to1.getText().toString().trim();
                        evening1 = holder.tv_ITV_from1_from1.getText().toString().trim();
                        night1 = holder.tv_ITV_to1_to1.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        // Tuesday's divider; it stays hidden unless some Tuesday branch fires in
                        // this bind.
                        holder.v_ITV_view1.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //MOR-AFT
                    else if ("Tuesday".equalsIgnoreCase(weekday) && morning != null
                            && afternoon != null) {
                        // Tuesday with morning and afternoon but not both evening and night.
                        // Example: 8-11, 1-4, null, 7-10 shows 8-11 and 1-4 only; 7-10 is dropped
                        // and night1 is not written.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_tuesday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day1.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from1.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to1.setVisibility(View.VISIBLE);
                        // The whole second row goes, so a Tuesday card in this case takes one
                        // line.
                        holder.ll_ITV_timings_view1_tuesday.setVisibility(View.GONE);
                        holder.tv_ITV_day1_day1.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from1_from1.setVisibility(View.GONE);
                        holder.tv_ITV_to1_to1.setVisibility(View.GONE);
                        holder.tv_ITV_day1.setText(weekday);
                        holder.tv_ITV_from1.setText(morning);
                        holder.tv_ITV_to1.setText(afternoon);
                        // Writes the day, morning and afternoon slots only. For summary pattern 2
                        // this is the shape every weekday needs, with evening1 and night1 left
                        // null.
                        weekDay1 = holder.tv_ITV_day1.getText().toString().trim();
                        morning1 = holder.tv_ITV_from1.getText().toString().trim();
                        afterNoon1 = holder.tv_ITV_to1.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        // Tuesday's divider is shown for every Tuesday case, whichever rows are
                        // visible.
                        holder.v_ITV_view1.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //EVE-NIG
                    else if ("Tuesday".equalsIgnoreCase(weekday) && evening != null
                            && night != null) {
                        // Tuesday with evening and night present and morning or afternoon missing;
                        // the first row is hidden and the day label shows on the second row.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_tuesday.setVisibility(View.GONE);
                        holder.tv_ITV_day1.setVisibility(View.GONE);
                        holder.tv_ITV_from1.setVisibility(View.GONE);
                        holder.tv_ITV_to1.setVisibility(View.GONE);
                        holder.ll_ITV_timings_view1_tuesday.setVisibility(View.VISIBLE);
                        // The label turns VISIBLE because it is the only place the day name
                        // appears in this case.
                        holder.tv_ITV_day1_day1.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from1_from1.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to1_to1.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day1_day1.setText(weekday);
                        holder.tv_ITV_from1_from1.setText(evening);
                        holder.tv_ITV_to1_to1.setText(night);
                        // weekDay1 is read from the second-row label, tv_ITV_day1_day1, instead of
                        // the first-row one.
                        weekDay1 = holder.tv_ITV_day1_day1.getText().toString().trim();
                        evening1 = holder.tv_ITV_from1_from1.getText().toString().trim();
                        night1 = holder.tv_ITV_to1_to1.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view1.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //MOR-EVE
                    else if ("Tuesday".equalsIgnoreCase(weekday) && morning != null
                            && evening != null) {
                        // Exactly morning and evening for Tuesday; evening is shown in tv_ITV_to1,
                        // the column used for afternoon in the four-period case.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_tuesday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day1.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from1.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to1.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_tuesday.setVisibility(View.GONE);
                        holder.tv_ITV_day1_day1.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from1_from1.setVisibility(View.GONE);
                        holder.tv_ITV_to1_to1.setVisibility(View.GONE);
                        holder.tv_ITV_day1.setText(weekday);
                        holder.tv_ITV_from1.setText(morning);
                        // Evening placed in the to column beside the morning.
                        holder.tv_ITV_to1.setText(evening);
                        weekDay1 = holder.tv_ITV_day1.getText().toString().trim();
                        morning1 = holder.tv_ITV_from1.getText().toString().trim();
                        // evening1 comes from the to column; afterNoon1 is not written, which
                        // alone keeps every weekday summary pattern from matching.
                        evening1 = holder.tv_ITV_to1.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view1.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //MOR-NIG
                    else if ("Tuesday".equalsIgnoreCase(weekday) && morning != null
                            && night != null) {
                        // Exactly morning and night for Tuesday, shown side by side in the first
                        // row with no second row.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_tuesday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day1.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from1.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to1.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_tuesday.setVisibility(View.GONE);
                        holder.tv_ITV_day1_day1.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from1_from1.setVisibility(View.GONE);
                        holder.tv_ITV_to1_to1.setVisibility(View.GONE);
                        holder.tv_ITV_day1.setText(weekday);
                        holder.tv_ITV_from1.setText(morning);
                        // Night placed in the first row's to column.
                        holder.tv_ITV_to1.setText(night);
                        weekDay1 = holder.tv_ITV_day1.getText().toString().trim();
                        morning1 = holder.tv_ITV_from1.getText().toString().trim();
                        // night1 is read from tv_ITV_to1; afterNoon1 and evening1 are not written.
                        night1 = holder.tv_ITV_to1.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view1.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //AFT-EVE
                    else if ("Tuesday".equalsIgnoreCase(weekday) && afternoon != null
                            && evening != null) {
                        // Exactly afternoon and evening for Tuesday; morning and night are null on
                        // this path.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_tuesday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day1.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from1.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to1.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_tuesday.setVisibility(View.GONE);
                        holder.tv_ITV_day1_day1.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from1_from1.setVisibility(View.GONE);
                        holder.tv_ITV_to1_to1.setVisibility(View.GONE);
                        holder.tv_ITV_day1.setText(weekday);
                        // Afternoon in the from column, evening in the to column.
                        holder.tv_ITV_from1.setText(afternoon);
                        holder.tv_ITV_to1.setText(evening);
                        weekDay1 = holder.tv_ITV_day1.getText().toString().trim();
                        afterNoon1 = holder.tv_ITV_from1.getText().toString().trim();
                        // A Tuesday afternoon can be read from either column depending on the
                        // case, here from tv_ITV_from1.
                        evening1 = holder.tv_ITV_to1.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view1.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //AFT-NIG
                    else if ("Tuesday".equalsIgnoreCase(weekday) && afternoon != null
                            && night != null) {
                        // Exactly afternoon and night for Tuesday. One period alone matches
                        // nothing, so Tuesday then shows no row and its divider stays hidden.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_tuesday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day1.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from1.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to1.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_tuesday.setVisibility(View.GONE);
                        holder.tv_ITV_day1_day1.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from1_from1.setVisibility(View.GONE);
                        holder.tv_ITV_to1_to1.setVisibility(View.GONE);
                        holder.tv_ITV_day1.setText(weekday);
                        // Afternoon in the from column and night in the to column.
                        holder.tv_ITV_from1.setText(afternoon);
                        holder.tv_ITV_to1.setText(night);
                        weekDay1 = holder.tv_ITV_day1.getText().toString().trim();
                        afterNoon1 = holder.tv_ITV_from1.getText().toString().trim();
                        // afterNoon1 and night1 are written; morning1 and evening1 are not.
                        night1 = holder.tv_ITV_to1.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view1.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //TUESDAY TIMINGS END

                    //WEDNESDAY TIMINGS START
                    //MOR-AFT-EVE-NIG
                    if ("Wednesday".equalsIgnoreCase(weekday) && morning != null
                            && afternoon != null && evening != null && night != null) {
                        // Four-period Wednesday case writing all five slot-2 values. Each day
                        // chain writes only its own slot, so Wednesday shows normally even when
                        // Monday or Tuesday used a different case.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_wednesday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day2.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from2.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to2.setVisibility(View.VISIBLE);
                        // Same two-row layout as the other days, with evening and night in the
                        // second row.
                        holder.ll_ITV_timings_view1_wednesday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day2_day2.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from2_from2.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to2_to2.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day2.setText(weekday);
                        holder.tv_ITV_from2.setText(morning);
                        holder.tv_ITV_to2.setText(afternoon);
                        holder.tv_ITV_from2_from2.setText(evening);
                        holder.tv_ITV_to2_to2.setText(night);
                        // Slot 2 values, compared in the summary against slot 0 and, by the
                        // mirrored checks, against slots 1, 3, 4 and 5.
                        weekDay2 = holder.tv_ITV_day2.getText().toString().trim();
                        morning2 = holder.tv_ITV_from2.getText().toString().trim();
                        afterNoon2 = holder.tv_ITV_to2.getText().toString().trim();
                        evening2 = holder.tv_ITV_from2_from2.getText().toString().trim();
                        night2 = holder.tv_ITV_to2_to2.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        // Wednesday's divider, v_ITV_view2.
                        holder.v_ITV_view2.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //MOR-AFT
                    else if ("Wednesday".equalsIgnoreCase(weekday) && morning != null
                            && afternoon != null) {
                        // Wednesday with morning and afternoon but not all four; for example 9-1,
                        // 2-6, 7-9, null drops 7-9 and shows one row.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_wednesday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day2.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from2.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to2.setVisibility(View.VISIBLE);
                        // Second row hidden; its TextViews keep their previous texts out of sight.
                        holder.ll_ITV_timings_view1_wednesday.setVisibility(View.GONE);
                        holder.tv_ITV_day2_day2.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from2_from2.setVisibility(View.GONE);
                        holder.tv_ITV_to2_to2.setVisibility(View.GONE);
                        holder.tv_ITV_day2.setText(weekday);
                        holder.tv_ITV_from2.setText(morning);
                        holder.tv_ITV_to2.setText(afternoon);
                        // Writes weekDay2, morning2 and afterNoon2 from the first-row TextViews.
                        weekDay2 = holder.tv_ITV_day2.getText().toString().trim();
                        morning2 = holder.tv_ITV_from2.getText().toString().trim();
                        afterNoon2 = holder.tv_ITV_to2.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view2.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //EVE-NIG
                    else if ("Wednesday".equalsIgnoreCase(weekday) && evening != null
                            && night != null) {
                        // Wednesday with evening and night where morning or afternoon is null; the
                        // first row is hidden and the day label sits on the second row.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_wednesday.setVisibility(View.GONE);
                        holder.tv_ITV_day2.setVisibility(View.GONE);
                        holder.tv_ITV_from2.setVisibility(View.GONE);
                        holder.tv_ITV_to2.setVisibility(View.GONE);
                        // Second row becomes the only visible Wednesday row.
                        holder.ll_ITV_timings_view1_wednesday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day2_day2.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from2_from2.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to2_to2.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day2_day2.setText(weekday);
                        holder.tv_ITV_from2_from2.setText(evening);
                        holder.tv_ITV_to2_to2.setText(night);
                        // weekDay2 is read from tv_ITV_day2_day2 because the first-row label was
                        // not set in this case.
                        weekDay2 = holder.tv_ITV_day2_day2.getText().toString().trim();
                        evening2 = holder.tv_ITV_from2_from2.getText().toString().trim();
                        night2 = holder.tv_ITV_to2_to2.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view2.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //MOR-EVE
                    else if ("Wednesday".equalsIgnoreCase(weekday) && morning != null
                            && evening != null) {
                        // Exactly morning and evening for Wednesday, one row with the day label.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_wednesday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day2.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from2.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to2.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_wednesday.setVisibility(View.GONE);
                        holder.tv_ITV_day2_day2.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from2_from2.setVisibility(View.GONE);
                        holder.tv_ITV_to2_to2.setVisibility(View.GONE);
                        holder.tv_ITV_day2.setText(weekday);
                        holder.tv_ITV_from2.setText(morning);
                        // Evening shown in the to column, where the four-period case shows the
                        // afternoon.
                        holder.tv_ITV_to2.setText(evening);
                        weekDay2 = holder.tv_ITV_day2.getText().toString().trim();
                        morning2 = holder.tv_ITV_from2.getText().toString().trim();
                        // evening2 read from tv_ITV_to2; afterNoon2 stays unwritten.
                        evening2 = holder.tv_ITV_to2.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view2.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //MOR-NIG
                    else if ("Wednesday".equalsIgnoreCase(weekday) && morning != null
                            && night != null) {
                        // Exactly morning and night for Wednesday; afternoon and evening are null
                        // on this path.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_wednesday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day2.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from2.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to2.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_wednesday.setVisibility(View.GONE);
                        holder.tv_ITV_day2_day2.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from2_from2.setVisibility(View.GONE);
                        holder.tv_ITV_to2_to2.setVisibility(View.GONE);
                        holder.tv_ITV_day2.setText(weekday);
                        holder.tv_ITV_from2.setText(morning);
                        // Night shown beside the morning in the first row.
                        holder.tv_ITV_to2.setText(night);
                        weekDay2 = holder.tv_ITV_day2.getText().toString().trim();
                        morning2 = holder.tv_ITV_from2.getText().toString().trim();
                        // night2 read from the to column of the first row.
                        night2 = holder.tv_ITV_to2.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view2.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //AFT-EVE
                    else if ("Wednesday".equalsIgnoreCase(weekday) && afternoon != null
                            && evening != null) {
                        // Exactly afternoon and evening for Wednesday; morning and night are null
                        // on this path.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_wednesday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day2.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from2.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to2.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_wednesday.setVisibility(View.GONE);
                        holder.tv_ITV_day2_day2.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from2_from2.setVisibility(View.GONE);
                        holder.tv_ITV_to2_to2.setVisibility(View.GONE);
                        holder.tv_ITV_day2.setText(weekday);
                        // Afternoon takes the from column in this case.
                        holder.tv_ITV_from2.setText(afternoon);
                        holder.tv_ITV_to2.setText(evening);
                        weekDay2 = holder.tv_ITV_day2.getText().toString().trim();
                        // afterNoon2 read from tv_ITV_from2, evening2 from tv_ITV_to2.
                        afterNoon2 = holder.tv_ITV_from2.getText().toString().trim();
                        evening2 = holder.tv_ITV_to2.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view2.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //AFT-NIG
                    else if ("Wednesday".equalsIgnoreCase(weekday) && afternoon != null
                            && night != null) {
                        // Exactly afternoon and night for Wednesday, the last case in its chain.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_wednesday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day2.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from2.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to2.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_wednesday.setVisibility(View.GONE);
                        holder.tv_ITV_day2_day2.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from2_from2.setVisibility(View.GONE);
                        holder.tv_ITV_to2_to2.setVisibility(View.GONE);
                        holder.tv_ITV_day2.setText(weekday);
                        // Afternoon in the from column, night in the to column.
                        holder.tv_ITV_from2.setText(afternoon);
                        holder.tv_ITV_to2.setText(night);
                        weekDay2 = holder.tv_ITV_day2.getText().toString().trim();
                        afterNoon2 = holder.tv_ITV_from2.getText().toString().trim();
                        // night2 from tv_ITV_to2; morning2 and evening2 are not written.
                        night2 = holder.tv_ITV_to2.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view2.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //WEDNESDAY TIMINGS END


                    //THRUSDAY TIMINGS START
                    //MOR-AFT-EVE-NIG
                    if ("Thursday".equalsIgnoreCase(weekday) && morning != null
                            && afternoon != null && evening != null && night != null) {
                        // Four-period Thursday case, matched on the name "Thursday" in any letter
                        // case; the rows it shows are the _thrusday views.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_thrusday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day3.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from3.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to3.setVisibility(View.VISIBLE);
                        // Second row visible for evening and night, with a blank label.
                        holder.ll_ITV_timings_view1_thrusday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day3_day3.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from3_from3.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to3_to3.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day3.setText(weekday);
                        holder.tv_ITV_from3.setText(morning);
                        holder.tv_ITV_to3.setText(afternoon);
                        holder.tv_ITV_from3_from3.setText(evening);
                        holder.tv_ITV_to3_to3.setText(night);
                        // Slot 3 receives all five trimmed values.
                        weekDay3 = holder.tv_ITV_day3.getText().toString().trim();
                        morning3 = holder.tv_ITV_from3.getText().toString().trim();
                        afterNoon3 = holder.tv_ITV_to3.getText().toString().trim();
                        evening3 = holder.tv_ITV_from3_from3.getText().toString().trim();
                        night3 = holder.tv_ITV_to3_to3.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        // Thursday's divider, v_ITV_view3.
                        holder.v_ITV_view3.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //MOR-AFT
                    else if ("Thursday".equalsIgnoreCase(weekday) && morning != null
                            && afternoon != null) {
                        // Thursday with morning and afternoon but not both later periods; example
                        // 7-11, 12-4, null, null shows both and leaves evening3 and night3 null.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_thrusday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day3.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from3.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to3.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_thrusday.setVisibility(View.GONE);
                        holder.tv_ITV_day3_day3.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from3_from3.setVisibility(View.GONE);
                        holder.tv_ITV_to3_to3.setVisibility(View.GONE);
                        holder.tv_ITV_day3.setText(weekday);
                        holder.tv_ITV_from3.setText(morning);
                        holder.tv_ITV_to3.setText(afternoon);
                        // Writes weekDay3, morning3 and afterNoon3 only.
                        weekDay3 = holder.tv_ITV_day3.getText().toString().trim();
                        morning3 = holder.tv_ITV_from3.getText().toString().trim();
                        afterNoon3 = holder.tv_ITV_to3.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view3.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //EVE-NIG
                    else if ("Thursday".equalsIgnoreCase(weekday) && evening != null
                            && night != null) {
                        // Thursday with evening and night where morning or afternoon is missing;
                        // day label on the second row.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_thrusday.setVisibility(View.GONE);
                        holder.tv_ITV_day3.setVisibility(View.GONE);
                        holder.tv_ITV_from3.setVisibility(View.GONE);
                        holder.tv_ITV_to3.setVisibility(View.GONE);
                        // Only the second Thursday row is shown in this case.
                        holder.ll_ITV_timings_view1_thrusday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day3_day3.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from3_from3.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to3_to3.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day3_day3.setText(weekday);
                        holder.tv_ITV_from3_from3.setText(evening);
                        holder.tv_ITV_to3_to3.setText(night);
                        // weekDay3 read from tv_ITV_day3_day3.
                        weekDay3 = holder.tv_ITV_day3_day3.getText().toString().trim();
                        evening3 = holder.tv_ITV_from3_from3.getText().toString().trim();
                        night3 = holder.tv_ITV_to3_to3.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view3.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //MOR-EVE
                    else if ("Thursday".equalsIgnoreCase(weekday) && morning != null
                            && evening != null) {
                        // Exactly morning and evening for Thursday.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_thrusday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day3.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from3.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to3.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_thrusday.setVisibility(View.GONE);
                        holder.tv_ITV_day3_day3.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from3_from3.setVisibility(View.GONE);
                        holder.tv_ITV_to3_to3.setVisibility(View.GONE);
                        holder.tv_ITV_day3.setText(weekday);
                        holder.tv_ITV_from3.setText(morning);
                        holder.tv_ITV_to3.setText(evening);
                        weekDay3 = holder.tv_ITV_day3.getText().toString().trim();
                        morning3 = holder.tv_ITV_from3.getText().toString().trim();
                        // evening3 read from tv_ITV_to3; afterNoon3 and night3 are not written.
                        evening3 = holder.tv_ITV_to3.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view3.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //MOR-NIG
                    else if ("Thursday".equalsIgnoreCase(weekday) && morning != null
                            && night != null) {
                        // Exactly morning and night for Thursday.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_thrusday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day3.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from3.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to3.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_thrusday.setVisibility(View.GONE);
                        holder.tv_ITV_day3_day3.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from3_from3.setVisibility(View.GONE);
                        holder.tv_ITV_to3_to3.setVisibility(View.GONE);
                        holder.tv_ITV_day3.setText(weekday);
                        holder.tv_ITV_from3.setText(morning);
                        holder.tv_ITV_to3.setText(night);
                        weekDay3 = holder.tv_ITV_day3.getText().toString().trim();
                        morning3 = holder.tv_ITV_from3.getText().toString().trim();
                        // night3 read from the first row's to column.
                        night3 = holder.tv_ITV_to3.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view3.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //AFT-EVE
                    else if ("Thursday".equalsIgnoreCase(weekday) && afternoon != null
                            && evening != null) {
                        // Exactly afternoon and evening for Thursday.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_thrusday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day3.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from3.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to3.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_thrusday.setVisibility(View.GONE);
                        holder.tv_ITV_day3_day3.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from3_from3.setVisibility(View.GONE);
                        holder.tv_ITV_to3_to3.setVisibility(View.GONE);
                        holder.tv_ITV_day3.setText(weekday);
                        holder.tv_ITV_from3.setText(afternoon);
                        holder.tv_ITV_to3.setText(evening);
                        weekDay3 = holder.tv_ITV_day3.getText().toString().trim();
                        // afterNoon3 read from tv_ITV_from3 in this case.
                        afterNoon3 = holder.tv_ITV_from3.getText().toString().trim();
                        evening3 = holder.tv_ITV_to3.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view3.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //AFT-NIG
                    else if ("Thursday".equalsIgnoreCase(weekday) && afternoon != null
                            && night != null) {
                        // Exactly afternoon and night for Thursday; an entry with a single period
                        // shows no Thursday row.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_thrusday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day3.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from3.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to3.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_thrusday.setVisibility(View.GONE);
                        holder.tv_ITV_day3_day3.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from3_from3.setVisibility(View.GONE);
                        holder.tv_ITV_to3_to3.setVisibility(View.GONE);
                        holder.tv_ITV_day3.setText(weekday);
                        holder.tv_ITV_from3.setText(afternoon);
                        holder.tv_ITV_to3.setText(night);
                        weekDay3 = holder.tv_ITV_day3.getText().toString().trim();
                        afterNoon3 = holder.tv_ITV_from3.getText().toString().trim();
                        // night3 from tv_ITV_to3; morning3 and evening3 are not written.
                        night3 = holder.tv_ITV_to3.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view3.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //THRUSDAY TIMINGS END


                    //FRIDAY TIMINGS START
                    //MOR-AFT-EVE-NIG
                    if ("Friday".equalsIgnoreCase(weekday) && morning != null
                            && afternoon != null && evening != null && night != null) {
                        // Four-period Friday case; all five slot-4 values are written from the
                        // shown texts.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_friday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day4.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from4.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to4.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_friday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day4_day4.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from4_from4.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to4_to4.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day4.setText(weekday);
                        holder.tv_ITV_from4.setText(morning);
                        holder.tv_ITV_to4.setText(afternoon);
                        holder.tv_ITV_from4_from4.setText(evening);
                        holder.tv_ITV_to4_to4.setText(night);
                        // Slot 4 values, trimmed, for the summary comparisons.
                        weekDay4 = holder.tv_ITV_day4.getText().toString().trim();
                        morning4 = holder.tv_ITV_from4.getText().toString().trim();
                        afterNoon4 = holder.tv_ITV_to4.getText().toString().trim();
                        evening4 = holder.tv_ITV_from4_from4.getText().toString().trim();
                        night4 = holder.tv_ITV_to4_to4.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        // Friday's divider, v_ITV_view4.
                        holder.v_ITV_view4.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //MOR-AFT
                    else if ("Friday".equalsIgnoreCase(weekday) && morning != null
                            && afternoon != null) {
                        // Friday with morning and afternoon but not both evening and night; with
                        // 9-12, 1-5, 6-9, null the 6-9 evening is dropped.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_friday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day4.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from4.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to4.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_friday.setVisibility(View.GONE);
                        holder.tv_ITV_day4_day4.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from4_from4.setVisibility(View.GONE);
                        holder.tv_ITV_to4_to4.setVisibility(View.GONE);
                        holder.tv_ITV_day4.setText(weekday);
                        holder.tv_ITV_from4.setText(morning);
                        holder.tv_ITV_to4.setText(afternoon);
                        // Writes weekDay4, morning4 and afterNoon4 only.
                        weekDay4 = holder.tv_ITV_day4.getText().toString().trim();
                        morning4 = holder.tv_ITV_from4.getText().toString().trim();
                        afterNoon4 = holder.tv_ITV_to4.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view4.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //EVE-NIG
                    else if ("Friday".equalsIgnoreCase(weekday) && evening != null
                            && night != null) {
                        // Friday with evening and night where morning or afternoon is null; the
                        // label moves to the second row.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_friday.setVisibility(View.GONE);
                        holder.tv_ITV_day4.setVisibility(View.GONE);
                        holder.tv_ITV_from4.setVisibility(View.GONE);
                        holder.tv_ITV_to4.setVisibility(View.GONE);
                        holder.ll_ITV_timings_view1_friday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day4_day4.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from4_from4.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to4_to4.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day4_day4.setText(weekday);
                        holder.tv_ITV_from4_from4.setText(evening);
                        holder.tv_ITV_to4_to4.setText(night);
                        // weekDay4 read from tv_ITV_day4_day4.
                        weekDay4 = holder.tv_ITV_day4_day4.getText().toString().trim();
                        evening4 = holder.tv_ITV_from4_from4.getText().toString().trim();
                        night4 = holder.tv_ITV_to4_to4.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view4.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //MOR-EVE
                    else if ("Friday".equalsIgnoreCase(weekday) && morning != null
                            && evening != null) {
                        // Exactly morning and evening for Friday.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_friday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day4.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from4.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to4.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_friday.setVisibility(View.GONE);
                        holder.tv_ITV_day4_day4.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from4_from4.setVisibility(View.GONE);
                        holder.tv_ITV_to4_to4.setVisibility(View.GONE);
                        holder.tv_ITV_day4.setText(weekday);
                        holder.tv_ITV_from4.setText(morning);
                        holder.tv_ITV_to4.setText(evening);
                        weekDay4 = holder.tv_ITV_day4.getText().toString().trim();
                        morning4 = holder.tv_ITV_from4.getText().toString().trim();
                        // evening4 read from tv_ITV_to4.
                        evening4 = holder.tv_ITV_to4.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view4.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //MOR-NIG
                    else if ("Friday".equalsIgnoreCase(weekday) && morning != null
                            && night != null) {
                        // Exactly morning and night for Friday.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_friday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day4.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from4.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to4.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_friday.setVisibility(View.GONE);
                        holder.tv_ITV_day4_day4.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from4_from4.setVisibility(View.GONE);
                        holder.tv_ITV_to4_to4.setVisibility(View.GONE);
                        holder.tv_ITV_day4.setText(weekday);
                        holder.tv_ITV_from4.setText(morning);
                        holder.tv_ITV_to4.setText(night);
                        weekDay4 = holder.tv_ITV_day4.getText().toString().trim();
                        morning4 = holder.tv_ITV_from4.getText().toString().trim();
                        // night4 read from tv_ITV_to4.
                        night4 = holder.tv_ITV_to4.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view4.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //AFT-EVE
                    else if ("Friday".equalsIgnoreCase(weekday) && afternoon != null
                            && evening != null) {
                        // Exactly afternoon and evening for Friday.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_friday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day4.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from4.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to4.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_friday.setVisibility(View.GONE);
                        holder.tv_ITV_day4_day4.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from4_from4.setVisibility(View.GONE);
                        holder.tv_ITV_to4_to4.setVisibility(View.GONE);
                        holder.tv_ITV_day4.setText(weekday);
                        holder.tv_ITV_from4.setText(afternoon);
                        holder.tv_ITV_to4.setText(evening);
                        weekDay4 = holder.tv_ITV_day4.getText().toString().trim();
                        // afterNoon4 from the from column, evening4 from the to column.
                        afterNoon4 = holder.tv_ITV_from4.getText().toString().trim();
                        evening4 = holder.tv_ITV_to4.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view4.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //AFT-NIG
                    else if ("Friday".equalsIgnoreCase(weekday) && afternoon != null
                            && night != null) {
                        // Exactly afternoon and night for Friday, the last Friday case.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_friday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day4.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from4.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to4.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_friday.setVisibility(View.GONE);
                        holder.tv_ITV_day4_day4.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from4_from4.setVisibility(View.GONE);
                        holder.tv_ITV_to4_to4.setVisibility(View.GONE);
                        holder.tv_ITV_day4.setText(weekday);
                        holder.tv_ITV_from4.setText(afternoon);
                        holder.tv_ITV_to4.setText(night);
                        weekDay4 = holder.tv_ITV_day4.getText().toString().trim();
                        afterNoon4 = holder.tv_ITV_from4.getText().toString().trim();
                        // night4 from tv_ITV_to4; morning4 and evening4 are not written.
                        night4 = holder.tv_ITV_to4.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view4.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //FRIDAY TIMINGS END


                    //SATURDAY TIMINGS START
                    //MOR-AFT-EVE-NIG
                    if ("Saturday".equalsIgnoreCase(weekday) && morning != null
                            && afternoon != null && evening != null && night != null) {
                        // Four-period Saturday case; Saturday's label later forms the end of the
                        // summary range, weekDay0 + " - " + weekDay5.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_saturday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day5.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from5.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to5.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_saturday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day5_day5.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from5_from5.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to5_to5.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day5.setText(weekday);
                        holder.tv_ITV_from5.setText(morning);
                        holder.tv_ITV_to5.setText(afternoon);
                        holder.tv_ITV_from5_from5.setText(evening);
                        holder.tv_ITV_to5_to5.setText(night);
                        // Slot 5 receives the trimmed shown texts, including the label used after
                        // the dash in the summary.
                        weekDay5 = holder.tv_ITV_day5.getText().toString().trim();
                        morning5 = holder.tv_ITV_from5.getText().toString().trim();
                        afterNoon5 = holder.tv_ITV_to5.getText().toString().trim();
                        evening5 = holder.tv_ITV_from5_from5.getText().toString().trim();
                        night5 = holder.tv_ITV_to5_to5.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        // Saturday's divider, v_ITV_view5, the last of the six.
                        holder.v_ITV_view5.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //MOR-AFT
                    else if ("Saturday".equalsIgnoreCase(weekday) && morning != null
                            && afternoon != null) {
                        // Saturday with morning and afternoon but not all four; evening and night,
                        // even if set, are not shown or stored.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_saturday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day5.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from5.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to5.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_saturday.setVisibility(View.GONE);
                        holder.tv_ITV_day5_day5.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from5_from5.setVisibility(View.GONE);
                        holder.tv_ITV_to5_to5.setVisibility(View.GONE);
                        holder.tv_ITV_day5.setText(weekday);
                        holder.tv_ITV_from5.setText(morning);
                        holder.tv_ITV_to5.setText(afternoon);
                        // Writes weekDay5, morning5 and afterNoon5 only.
                        weekDay5 = holder.tv_ITV_day5.getText().toString().trim();
                        morning5 = holder.tv_ITV_from5.getText().toString().trim();
                        afterNoon5 = holder.tv_ITV_to5.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view5.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //EVE-NIG
                    else if ("Saturday".equalsIgnoreCase(weekday) && evening != null
                            && night != null) {
                        // Saturday with evening and night where morning or afternoon is null;
                        // label on the second row.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_saturday.setVisibility(View.GONE);
                        holder.tv_ITV_day5.setVisibility(View.GONE);
                        holder.tv_ITV_from5.setVisibility(View.GONE);
                        holder.tv_ITV_to5.setVisibility(View.GONE);
                        holder.ll_ITV_timings_view1_saturday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day5_day5.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from5_from5.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to5_to5.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day5_day5.setText(weekday);
                        holder.tv_ITV_from5_from5.setText(evening);
                        holder.tv_ITV_to5_to5.setText(night);
                        // weekDay5 read from tv_ITV_day5_day5.
                        weekDay5 = holder.tv_ITV_day5_day5.getText().toString().trim();
                        evening5 = holder.tv_ITV_from5_from5.getText().toString().trim();
                        night5 = holder.tv_ITV_to5_to5.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view5.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //MOR-EVE
                    else if ("Saturday".equalsIgnoreCase(weekday) && morning != null
                            && evening != null) {
                        // Exactly morning and evening for Saturday.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_saturday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day5.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from5.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to5.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_saturday.setVisibility(View.GONE);
                        holder.tv_ITV_day5_day5.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from5_from5.setVisibility(View.GONE);
                        holder.tv_ITV_to5_to5.setVisibility(View.GONE);
                        holder.tv_ITV_day5.setText(weekday);
                        holder.tv_ITV_from5.setText(morning);
                        holder.tv_ITV_to5.setText(evening);
                        weekDay5 = holder.tv_ITV_day5.getText().toString().trim();
                        morning5 = holder.tv_ITV_from5.getText().toString().trim();
                        // evening5 read from the to column; afterNoon5 is not written.
                        evening5 = holder.tv_ITV_to5.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view5.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //MOR-NIG
                    else if ("Saturday".equalsIgnoreCase(weekday) && morning != null
                            && night != null) {
                        // Exactly morning and night for Saturday.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_saturday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day5.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from5.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to5.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_saturday.setVisibility(View.GONE);
                        holder.tv_ITV_day5_day5.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from5_from5.setVisibility(View.GONE);
                        holder.tv_ITV_to5_to5.setVisibility(View.GONE);
                        holder.tv_ITV_day5.setText(weekday);
                        holder.tv_ITV_from5.setText(morning);
                        holder.tv_ITV_to5.setText(night);
                        weekDay5 = holder.tv_ITV_day5.getText().toString().trim();
                        morning5 = holder.tv_ITV_from5.getText().toString().trim();
                        // night5 read from tv_ITV_to5.
                        night5 = holder.tv_ITV_to5.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view5.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //AFT-EVE
                    else if ("Saturday".equalsIgnoreCase(weekday) && afternoon != null
                            && evening != null) {
                        // Exactly afternoon and evening for Saturday.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_saturday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day5.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from5.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to5.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_saturday.setVisibility(View.GONE);
                        holder.tv_ITV_day5_day5.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from5_from5.setVisibility(View.GONE);
                        holder.tv_ITV_to5_to5.setVisibility(View.GONE);
                        holder.tv_ITV_day5.setText(weekday);
                        holder.tv_ITV_from5.setText(afternoon);
                        holder.tv_ITV_to5.setText(evening);
                        weekDay5 = holder.tv_ITV_day5.getText().toString().trim();
                        // afterNoon5 read from tv_ITV_from5.
                        afterNoon5 = holder.tv_ITV_from5.getText().toString().trim();
                        evening5 = holder.tv_ITV_to5.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view5.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //AFT-NIG
                    else if ("Saturday".equalsIgnoreCase(weekday) && afternoon != null
                            && night != null) {
                        // Exactly afternoon and night for Saturday; a single period matches no
                        // Saturday case.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_saturday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day5.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from5.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to5.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_saturday.setVisibility(View.GONE);
                        holder.tv_ITV_day5_day5.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from5_from5.setVisibility(View.GONE);
                        holder.tv_ITV_to5_to5.setVisibility(View.GONE);
                        holder.tv_ITV_day5.setText(weekday);
                        holder.tv_ITV_from5.setText(afternoon);
                        holder.tv_ITV_to5.setText(night);
                        weekDay5 = holder.tv_ITV_day5.getText().toString().trim();
                        afterNoon5 = holder.tv_ITV_from5.getText().toString().trim();
                        // night5 from tv_ITV_to5; morning5 and evening5 are not written.
                        night5 = holder.tv_ITV_to5.getText().toString().trim();

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.v_ITV_view5.setVisibility(View.VISIBLE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //SATURDAY TIMINGS END


                    //SUNDAY TIMINGS START
                    //MOR-AFT-EVE-NIG
                    if ("Sunday".equalsIgnoreCase(weekday) && morning != null
                            && afternoon != null && evening != null && night != null) {
                        // Four-period Sunday case. Unlike the other days, it first stores the raw
                        // values and then decides per slot between null and the trimmed shown
                        // text. No divider is set, since the holder has none for Sunday.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_sunday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day6.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from6.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to6.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_sunday.setVisibility(View.VISIBLE);
                        // Blank, space-keeping label on Sunday's second row, as for the other
                        // days.
                        holder.tv_ITV_day6_day6.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from6_from6.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to6_to6.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day6.setText(weekday);
                        holder.tv_ITV_from6.setText(morning);
                        holder.tv_ITV_to6.setText(afternoon);
                        holder.tv_ITV_from6_from6.setText(evening);
                        holder.tv_ITV_to6_to6.setText(night);
                        // Raw values first; the checks below then replace each with null or with
                        // the trimmed TextView text.
                        weekDay6 = weekday;
                        morning6 = morning;
                        afterNoon6 = afternoon;
                        evening6 = evening;
                        night6 = night;
                        // weekday has already matched "Sunday" here, so it is non-null and
                        // non-empty and the else path stores the trimmed label.
                        if (weekday == null || weekday.isEmpty()) {
                            if (weekDay6.equalsIgnoreCase(weekDay6)) {
                                weekDay6 = null;
                            }
                        } else {
                            weekDay6 = holder.tv_ITV_day6.getText().toString().trim();
                        }

                        // An empty morning string passed the branch test, which only excludes
                        // null, so morning6 becomes null here; " 9-12 " is stored as "9-12".
                        if (morning == null || morning.isEmpty()) {
                            morning6 = null;
                        } else {
                            morning6 = holder.tv_ITV_from6.getText().toString().trim();
                        }

                        // Same rule for the afternoon: "" gives null, any other value its trimmed
                        // text.
                        if (afternoon == null || afternoon.isEmpty()) {
                            afterNoon6 = null;
                        } else {
                            afterNoon6 = holder.tv_ITV_to6.getText().toString().trim();
                        }

                        // An empty evening string turns evening6 into null, which lets summary
                        // pattern 4 match a Sunday whose evening and night were both "".
                        if (evening == null || evening.isEmpty()) {
                            if (evening6.equals(evening6)) {
                                evening6 = null;
                            }
                        } else {
                            evening6 = holder.tv_ITV_from6_from6.getText().toString().trim();
                        }

                        // Same rule for the night; after these checks each Sunday slot is either
                        // null or non-empty trimmed text.
                        if (night == null || night.isEmpty()) {
                            night6 = null;
                        } else {
                            night6 = holder.tv_ITV_to6_to6.getText().toString().trim();
                        }

                        // Summary container and rows hidden, as in every day branch; the Sunday
                        // cases set no divider.
                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //MOR-AFT
                    else if ("Sunday".equalsIgnoreCase(weekday) && morning != null
                            && afternoon != null) {
                        // Sunday with morning and afternoon but not both later periods; this and
                        // the other two-period Sunday cases store raw, untrimmed values.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_sunday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day6.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from6.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to6.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_sunday.setVisibility(View.GONE);
                        holder.tv_ITV_day6_day6.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from6_from6.setVisibility(View.GONE);
                        holder.tv_ITV_to6_to6.setVisibility(View.GONE);
                        holder.tv_ITV_day6.setText(weekday);
                        holder.tv_ITV_from6.setText(morning);
                        holder.tv_ITV_to6.setText(afternoon);
                        // Raw copies, not read back from the TextViews, so a leading space in the
                        // entry survives into the Sunday summary row.
                        weekDay6 = weekday;
                        morning6 = morning;
                        afterNoon6 = afternoon;

                        // Summary hidden here; the summary patterns may show it again after the
                        // loop.
                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //EVE-NIG
                    else if ("Sunday".equalsIgnoreCase(weekday) && evening != null
                            && night != null) {
                        // Sunday with evening and night where morning or afternoon is null; label
                        // on the second row.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ITV_day6.setVisibility(View.GONE);
                        holder.tv_ITV_from6.setVisibility(View.GONE);
                        holder.tv_ITV_to6.setVisibility(View.GONE);
                        holder.ll_ITV_timings_view1_sunday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day6_day6.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from6_from6.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to6_to6.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day6_day6.setText(weekday);
                        holder.tv_ITV_from6_from6.setText(evening);
                        holder.tv_ITV_to6_to6.setText(night);
                        // weekDay6, evening6 and night6 take the raw entry values.
                        weekDay6 = weekday;
                        evening6 = evening;
                        night6 = night;

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //MOR-EVE
                    else if ("Sunday".equalsIgnoreCase(weekday) && morning != null
                            && evening != null) {
                        // Exactly morning and evening for Sunday.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_sunday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day6.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from6.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to6.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_sunday.setVisibility(View.GONE);
                        holder.tv_ITV_day6_day6.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from6_from6.setVisibility(View.GONE);
                        holder.tv_ITV_to6_to6.setVisibility(View.GONE);
                        holder.tv_ITV_day6.setText(weekday);
                        holder.tv_ITV_from6.setText(morning);
                        holder.tv_ITV_to6.setText(evening);
                        // Raw morning and evening stored; afterNoon6 is not written, so a Sunday
                        // in this case shows no Sunday times in any summary pattern because none
                        // accept a null afterNoon6 with a non-null weekDay6.
                        weekDay6 = weekday;
                        morning6 = morning;
                        evening6 = evening;

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //MOR-NIG
                    else if ("Sunday".equalsIgnoreCase(weekday) && morning != null
                            && night != null) {
                        // Exactly morning and night for Sunday.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_sunday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day6.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from6.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to6.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_sunday.setVisibility(View.GONE);
                        holder.tv_ITV_day6_day6.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from6_from6.setVisibility(View.GONE);
                        holder.tv_ITV_to6_to6.setVisibility(View.GONE);
                        holder.tv_ITV_day6.setText(weekday);
                        holder.tv_ITV_from6.setText(morning);
                        holder.tv_ITV_to6.setText(night);
                        // Raw morning and night stored; afterNoon6 and evening6 are not written.
                        weekDay6 = weekday;
                        morning6 = morning;
                        night6 = night;

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //AFT-EVE
                    else if ("Sunday".equalsIgnoreCase(weekday) && afternoon != null
                            && evening != null) {
                        // Exactly afternoon and evening for Sunday.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_sunday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day6.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from6.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to6.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_sunday.setVisibility(View.GONE);
                        holder.tv_ITV_day6_day6.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from6_from6.setVisibility(View.GONE);
                        holder.tv_ITV_to6_to6.setVisibility(View.GONE);
                        holder.tv_ITV_day6.setText(weekday);
                        holder.tv_ITV_from6.setText(afternoon);
                        holder.tv_ITV_to6.setText(evening);
                        // Raw afternoon and evening stored in slot 6.
                        weekDay6 = weekday;
                        afterNoon6 = afternoon;
                        evening6 = evening;

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //AFT-NIG
                    else if ("Sunday".equalsIgnoreCase(weekday) && afternoon != null
                            && night != null) {
                        // Exactly afternoon and night for Sunday, the last case of the loop body.
                        holder.ll_ITV_view.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view_sunday.setVisibility(View.VISIBLE);
                        holder.tv_ITV_day6.setVisibility(View.VISIBLE);
                        holder.tv_ITV_from6.setVisibility(View.VISIBLE);
                        holder.tv_ITV_to6.setVisibility(View.VISIBLE);
                        holder.ll_ITV_timings_view1_sunday.setVisibility(View.GONE);
                        holder.tv_ITV_day6_day6.setVisibility(View.INVISIBLE);
                        holder.tv_ITV_from6_from6.setVisibility(View.GONE);
                        holder.tv_ITV_to6_to6.setVisibility(View.GONE);
                        holder.tv_ITV_day6.setText(weekday);
                        holder.tv_ITV_from6.setText(afternoon);
                        holder.tv_ITV_to6.setText(night);
                        // Raw afternoon and night stored; morning6 and evening6 are not written.
                        weekDay6 = weekday;
                        afterNoon6 = afternoon;
                        night6 = night;

                        holder.ll_ATD_view.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.GONE);
                        holder.tv_ATD_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1.setVisibility(View.GONE);
                        holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                        holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                        holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
                    }
                    //SUNDAY TIMINGS END
                } catch (Exception e) {
                    // A failure in any day block is printed and the loop moves on to the next
                    // entry; the rows set so far for this entry stay as they are.
                    e.printStackTrace();
                }
            }
        }

        // When the weekday timings match, collapse the per-day rows into a Monday-Saturday summary plus Sunday
        try {
            // Pattern 1: all 35 slots non-null and Monday to Saturday equal in every period.
            // String.equals is symmetric, so the mirrored checks after the first block add no new
            // condition: the test passes when slots 1 to 5 of each kind equal slot 0. Sunday is
            // only null-checked, so it may differ. At most one of the eight patterns can match,
            // since their null patterns exclude each other.
            if (weekDay0 != null && weekDay1 != null && weekDay2 != null && weekDay3 != null && weekDay4 != null && weekDay5 != null && weekDay6 != null
                    && morning0 != null && morning1 != null && morning2 != null && morning3 != null && morning4 != null && morning5 != null && morning6 != null
                    && afterNoon0 != null && afterNoon1 != null && afterNoon2 != null && afterNoon3 != null && afterNoon4 != null && afterNoon5 != null && afterNoon6 != null
                    && evening0 != null && evening1 != null && evening2 != null && evening3 != null && evening4 != null && evening5 != null && evening6 != null
                    && night0 != null && night1 != null && night2 != null && night3 != null && night4 != null && night5 != null && night6 != null
                    && morning0.equals(morning1) && morning0.equals(morning2) && morning0.equals(morning3) && morning0.equals(morning4) && morning0.equals(morning5)
                    && afterNoon0.equals(afterNoon1) && afterNoon0.equals(afterNoon2) && afterNoon0.equals(afterNoon3) && afterNoon0.equals(afterNoon4) && afterNoon0.equals(afterNoon5)
                    && evening0.equals(evening1) && evening0.equals(evening2) && evening0.equals(evening3) && evening0.equals(evening4) && evening0.equals(evening5)
                    && night0.equals(night1) && night0.equals(night2) && night0.equals(night3) && night0.equals(night4) && night0.equals(night5)

                    && morning1.equals(morning0) && morning1.equals(morning2) && morning1.equals(morning3) && morning1.equals(morning4) && morning1.equals(morning5)
                    && morning2.equals(morning0) && morning2.equals(morning1) && morning2.equals(morning3) && morning2.equals(morning4) && morning2.equals(morning5)
                    && morning3.equals(morning0) && morning3.equals(morning1) && morning3.equals(morning2) && morning3.equals(morning4) && morning3.equals(morning5)
                    && morning4.equals(morning0) && morning4.equals(morning1) && morning4.equals(morning2) && morning4.equals(morning3) && morning4.equals(morning5)
                    && morning5.equals(morning0) && morning5.equals(morning1) && morning5.equals(morning2) && morning5.equals(morning3) && morning5.equals(morning4)

                    && afterNoon1.equals(afterNoon0) && afterNoon1.equals(afterNoon2) && afterNoon1.equals(afterNoon3) && afterNoon1.equals(afterNoon4) && afterNoon1.equals(afterNoon5)
                    && afterNoon2.equals(afterNoon0) && afterNoon2.equals(afterNoon1) && afterNoon2.equals(afterNoon3) && afterNoon2.equals(afterNoon4) && afterNoon2.equals(afterNoon5)
                    && afterNoon3.equals(afterNoon0) && afterNoon3.equals(afterNoon1) && afterNoon3.equals(afterNoon2) && afterNoon3.equals(afterNoon4) && afterNoon3.equals(afterNoon5)
                    && afterNoon4.equals(afterNoon0) && afterNoon4.equals(afterNoon1) && afterNoon4.equals(afterNoon2) && afterNoon4.equals(afterNoon3) && afterNoon4.equals(afterNoon5)
                    && afterNoon5.equals(afterNoon0) && afterNoon5.equals(afterNoon1) && afterNoon5.equals(afterNoon2) && afterNoon5.equals(afterNoon3) && afterNoon5.equals(afterNoon4)

                    && evening1.equals(evening0) && evening1.equals(evening2) && evening1.equals(evening3) && evening1.equals(evening4) && evening1.equals(evening5)
                    && evening2.equals(evening0) && evening2.equals(evening1) && evening2.equals(evening3) && evening2.equals(evening4) && evening2.equals(evening5)
                    && evening3.equals(evening0) && evening3.equals(evening1) && evening3.equals(evening2) && evening3.equals(evening4) && evening3.equals(evening5)
                    && evening4.equals(evening0) && evening4.equals(evening1) && evening4.equals(evening2) && evening4.equals(evening3) && evening4.equals(evening5)
                    && evening5.equals(evening0) && evening5.equals(evening1) && evening5.equals(evening2) && evening5.equals(evening3) && evening5.equals(evening4)

                    && night1.equals(night0) && night1.equals(night2) && night1.equals(night3) && night1.equals(night4) && night1.equals(night5)
                    && night2.equals(night0) && night2.equals(night1) && night2.equals(night3) && night2.equals(night4) && night2.equals(night5)
                    && night3.equals(night0) && night3.equals(night1) && night3.equals(night2) && night3.equals(night4) && night3.equals(night5)
                    && night4.equals(night0) && night4.equals(night1) && night4.equals(night2) && night4.equals(night3) && night4.equals(night5)
                    && night5.equals(night0) && night5.equals(night1) && night5.equals(night2) && night5.equals(night3) && night5.equals(night4)) {

                // All per-day rows and their texts are hidden, undoing what the loop showed,
                // because the summary replaces them.
                holder.ll_ITV_view.setVisibility(View.GONE);
                holder.ll_ITV_timings_view.setVisibility(View.GONE);
                holder.tv_ITV_day.setVisibility(View.GONE);
                holder.tv_ITV_from.setVisibility(View.GONE);
                holder.tv_ITV_to.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1.setVisibility(View.GONE);
                holder.tv_ITV_day_day.setVisibility(View.GONE);
                holder.tv_ITV_from_from.setVisibility(View.GONE);
                holder.tv_ITV_to_to.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_tuesday.setVisibility(View.GONE);
                holder.tv_ITV_day1.setVisibility(View.GONE);
                holder.tv_ITV_from1.setVisibility(View.GONE);
                holder.tv_ITV_to1.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_tuesday.setVisibility(View.GONE);
                holder.tv_ITV_day1_day1.setVisibility(View.GONE);
                holder.tv_ITV_from1_from1.setVisibility(View.GONE);
                holder.tv_ITV_to1_to1.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_wednesday.setVisibility(View.GONE);
                holder.tv_ITV_day2.setVisibility(View.GONE);
                holder.tv_ITV_from2.setVisibility(View.GONE);
                holder.tv_ITV_to2.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_wednesday.setVisibility(View.GONE);
                holder.tv_ITV_day2_day2.setVisibility(View.GONE);
                holder.tv_ITV_from2_from2.setVisibility(View.GONE);
                holder.tv_ITV_to2_to2.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_thrusday.setVisibility(View.GONE);
                holder.tv_ITV_day3.setVisibility(View.GONE);
                holder.tv_ITV_from3.setVisibility(View.GONE);
                holder.tv_ITV_to3.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_thrusday.setVisibility(View.GONE);
                holder.tv_ITV_day3_day3.setVisibility(View.GONE);
                holder.tv_ITV_from3_from3.setVisibility(View.GONE);
                holder.tv_ITV_to3_to3.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_friday.setVisibility(View.GONE);
                holder.tv_ITV_day4.setVisibility(View.GONE);
                holder.tv_ITV_from4.setVisibility(View.GONE);
                holder.tv_ITV_to4.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_friday.setVisibility(View.GONE);
                holder.tv_ITV_day4_day4.setVisibility(View.GONE);
                holder.tv_ITV_from4_from4.setVisibility(View.GONE);
                holder.tv_ITV_to4_to4.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_saturday.setVisibility(View.GONE);
                holder.tv_ITV_day5.setVisibility(View.GONE);
                holder.tv_ITV_from5.setVisibility(View.GONE);
                holder.tv_ITV_to5.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_saturday.setVisibility(View.GONE);
                holder.tv_ITV_day5_day5.setVisibility(View.GONE);
                holder.tv_ITV_from5_from5.setVisibility(View.GONE);
                holder.tv_ITV_to5_to5.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_sunday.setVisibility(View.GONE);
                holder.tv_ITV_day6.setVisibility(View.GONE);
                holder.tv_ITV_from6.setVisibility(View.GONE);
                holder.tv_ITV_to6.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_sunday.setVisibility(View.GONE);
                holder.tv_ITV_day6_day6.setVisibility(View.GONE);
                holder.tv_ITV_from6_from6.setVisibility(View.GONE);
                holder.tv_ITV_to6_to6.setVisibility(View.GONE);

                // The dividers go as well; the summary shows none.
                holder.v_ITV_view.setVisibility(View.GONE);
                holder.v_ITV_view1.setVisibility(View.GONE);
                holder.v_ITV_view2.setVisibility(View.GONE);
                holder.v_ITV_view3.setVisibility(View.GONE);
                holder.v_ITV_view4.setVisibility(View.GONE);
                holder.v_ITV_view5.setVisibility(View.GONE);

                // Both weekday rows and both Sunday rows are shown. Example: Monday to Saturday
                // 9-12, 2-5, 6-8, 9-11 and Sunday 10-12, 1-3, 5-7, 8-10 give "Monday - Saturday"
                // with 9-12 and 2-5 over 6-8 and 9-11, then Sunday with 10-12 and 1-3 over 5-7 and
                // 8-10.
                holder.ll_ATD_view.setVisibility(View.VISIBLE);
                holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday.setVisibility(View.VISIBLE);
                holder.tv_ATD_from_weekday.setVisibility(View.VISIBLE);
                holder.tv_ATD_to_weekday.setVisibility(View.VISIBLE);
                // The range label uses Monday's and Saturday's texts as entered, so lower-case
                // names give "monday - saturday".
                holder.tv_ATD_weekday.setText(weekDay0 + " - " + weekDay5);
                holder.tv_ATD_from_weekday.setText(morning0);
                holder.tv_ATD_to_weekday.setText(afterNoon0);

                holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.VISIBLE);
                // Blank, space-keeping label on the weekday second row, matching the per-day
                // layout.
                holder.tv_ATD_weekday_weekday.setVisibility(View.INVISIBLE);
                holder.tv_ATD_from_weekday_weekday.setVisibility(View.VISIBLE);
                holder.tv_ATD_to_weekday_weekday.setVisibility(View.VISIBLE);
                holder.tv_ATD_from_weekday_weekday.setText(evening0);
                holder.tv_ATD_to_weekday_weekday.setText(night0);

                // Sunday's first row uses slot 6 as stored, trimmed only when the four-period
                // Sunday branch ran.
                holder.ll_ATD_timings_view_sunday.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_from_weekday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_to_weekday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday1.setText(weekDay6);
                holder.tv_ATD_from_weekday1.setText(morning6);
                holder.tv_ATD_to_weekday1.setText(afterNoon6);

                // Sunday's second row shows evening6 and night6, both non-null under this pattern.
                holder.ll_ATD_timings_view_sunday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday1_weekday1.setVisibility(View.INVISIBLE);
                holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_from_weekday1_weekday1.setText(evening6);
                holder.tv_ATD_to_weekday1_weekday1.setText(night6);
            }
            // Pattern 2: every day has morning and afternoon, every evening and night slot is
            // null, and Monday to Saturday share morning and afternoon. A day that went through
            // MOR-AFT with an evening but no night still qualifies, since that evening was never
            // stored.
            if (weekDay0 != null && weekDay1 != null && weekDay2 != null && weekDay3 != null && weekDay4 != null && weekDay5 != null && weekDay6 != null
                    && morning0 != null && morning1 != null && morning2 != null && morning3 != null && morning4 != null && morning5 != null && morning6 != null
                    && afterNoon0 != null && afterNoon1 != null && afterNoon2 != null && afterNoon3 != null && afterNoon4 != null && afterNoon5 != null && afterNoon6 != null
                    && evening0 == null && evening1 == null && evening2 == null && evening3 == null && evening4 == null && evening5 == null && evening6 == null
                    && night0 == null && night1 == null && night2 == null && night3 == null && night4 == null && night5 == null && night6 == null
                    && morning0.equals(morning1) && morning0.equals(morning2) && morning0.equals(morning3) && morning0.equals(morning4) && morning0.equals(morning5)
                    && afterNoon0.equals(afterNoon1) && afterNoon0.equals(afterNoon2) && afterNoon0.equals(afterNoon3) && afterNoon0.equals(afterNoon4) && afterNoon0.equals(afterNoon5)

                    && morning1.equals(morning0) && morning1.equals(morning2) && morning1.equals(morning3) && morning1.equals(morning4) && morning1.equals(morning5)
                    && morning2.equals(morning0) && morning2.equals(morning1) && morning2.equals(morning3) && morning2.equals(morning4) && morning2.equals(morning5)
                    && morning3.equals(morning0) && morning3.equals(morning1) && morning3.equals(morning2) && morning3.equals(morning4) && morning3.equals(morning5)
                    && morning4.equals(morning0) && morning4.equals(morning1) && morning4.equals(morning2) && morning4.equals(morning3) && morning4.equals(morning5)
                    && morning5.equals(morning0) && morning5.equals(morning1) && morning5.equals(morning2) && morning5.equals(morning3) && morning5.equals(morning4)

                    && afterNoon1.equals(afterNoon0) && afterNoon1.equals(afterNoon2) && afterNoon1.equals(afterNoon3) && afterNoon1.equals(afterNoon4) && afterNoon1.equals(afterNoon5)
                    && afterNoon2.equals(afterNoon0) && afterNoon2.equals(afterNoon1) && afterNoon2.equals(afterNoon3) && afterNoon2.equals(afterNoon4) && afterNoon2.equals(afterNoon5)
                    && afterNoon3.equals(afterNoon0) && afterNoon3.equals(afterNoon1) && afterNoon3.equals(afterNoon2) && afterNoon3.equals(afterNoon4) && afterNoon3.equals(afterNoon5)
                    && afterNoon4.equals(afterNoon0) && afterNoon4.equals(afterNoon1) && afterNoon4.equals(afterNoon2) && afterNoon4.equals(afterNoon3) && afterNoon4.equals(afterNoon5)
                    && afterNoon5.equals(afterNoon0) && afterNoon5.equals(afterNoon1) && afterNoon5.equals(afterNoon2) && afterNoon5.equals(afterNoon3) && afterNoon5.equals(afterNoon4)
            ) {

                // Same hiding of the per-day rows and texts as in pattern 1.
                holder.ll_ITV_view.setVisibility(View.GONE);
                holder.ll_ITV_timings_view.setVisibility(View.GONE);
                holder.tv_ITV_day.setVisibility(View.GONE);
                holder.tv_ITV_from.setVisibility(View.GONE);
                holder.tv_ITV_to.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1.setVisibility(View.GONE);
                holder.tv_ITV_day_day.setVisibility(View.GONE);
                holder.tv_ITV_from_from.setVisibility(View.GONE);
                holder.tv_ITV_to_to.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_tuesday.setVisibility(View.GONE);
                holder.tv_ITV_day1.setVisibility(View.GONE);
                holder.tv_ITV_from1.setVisibility(View.GONE);
                holder.tv_ITV_to1.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_tuesday.setVisibility(View.GONE);
                holder.tv_ITV_day1_day1.setVisibility(View.GONE);
                holder.tv_ITV_from1_from1.setVisibility(View.GONE);
                holder.tv_ITV_to1_to1.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_wednesday.setVisibility(View.GONE);
                holder.tv_ITV_day2.setVisibility(View.GONE);
                holder.tv_ITV_from2.setVisibility(View.GONE);
                holder.tv_ITV_to2.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_wednesday.setVisibility(View.GONE);
                holder.tv_ITV_day2_day2.setVisibility(View.GONE);
                holder.tv_ITV_from2_from2.setVisibility(View.GONE);
                holder.tv_ITV_to2_to2.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_thrusday.setVisibility(View.GONE);
                holder.tv_ITV_day3.setVisibility(View.GONE);
                holder.tv_ITV_from3.setVisibility(View.GONE);
                holder.tv_ITV_to3.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_thrusday.setVisibility(View.GONE);
                holder.tv_ITV_day3_day3.setVisibility(View.GONE);
                holder.tv_ITV_from3_from3.setVisibility(View.GONE);
                holder.tv_ITV_to3_to3.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_friday.setVisibility(View.GONE);
                holder.tv_ITV_day4.setVisibility(View.GONE);
                holder.tv_ITV_from4.setVisibility(View.GONE);
                holder.tv_ITV_to4.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_friday.setVisibility(View.GONE);
                holder.tv_ITV_day4_day4.setVisibility(View.GONE);
                holder.tv_ITV_from4_from4.setVisibility(View.GONE);
                holder.tv_ITV_to4_to4.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_saturday.setVisibility(View.GONE);
                holder.tv_ITV_day5.setVisibility(View.GONE);
                holder.tv_ITV_from5.setVisibility(View.GONE);
                holder.tv_ITV_to5.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_saturday.setVisibility(View.GONE);
                holder.tv_ITV_day5_day5.setVisibility(View.GONE);
                holder.tv_ITV_from5_from5.setVisibility(View.GONE);
                holder.tv_ITV_to5_to5.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_sunday.setVisibility(View.GONE);
                holder.tv_ITV_day6.setVisibility(View.GONE);
                holder.tv_ITV_from6.setVisibility(View.GONE);
                holder.tv_ITV_to6.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_sunday.setVisibility(View.GONE);
                holder.tv_ITV_day6_day6.setVisibility(View.GONE);
                holder.tv_ITV_from6_from6.setVisibility(View.GONE);
                holder.tv_ITV_to6_to6.setVisibility(View.GONE);

                // Dividers hidden along with the rows they separated.
                holder.v_ITV_view.setVisibility(View.GONE);
                holder.v_ITV_view1.setVisibility(View.GONE);
                holder.v_ITV_view2.setVisibility(View.GONE);
                holder.v_ITV_view3.setVisibility(View.GONE);
                holder.v_ITV_view4.setVisibility(View.GONE);
                holder.v_ITV_view5.setVisibility(View.GONE);

                // Only first rows appear: the weekday summary and Sunday.
                holder.ll_ATD_view.setVisibility(View.VISIBLE);
                holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday.setVisibility(View.VISIBLE);
                holder.tv_ATD_from_weekday.setVisibility(View.VISIBLE);
                holder.tv_ATD_to_weekday.setVisibility(View.VISIBLE);
                // Label built from Monday's and Saturday's shown day names.
                holder.tv_ATD_weekday.setText(weekDay0 + " - " + weekDay5);
                holder.tv_ATD_from_weekday.setText(morning0);
                holder.tv_ATD_to_weekday.setText(afterNoon0);

                // Weekday second row hidden, since no weekday evening or night exists.
                holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);

                // Sunday's first row with its morning and afternoon.
                holder.ll_ATD_timings_view_sunday.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_from_weekday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_to_weekday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday1.setText(weekDay6);
                holder.tv_ATD_from_weekday1.setText(morning6);
                holder.tv_ATD_to_weekday1.setText(afterNoon6);

                // Sunday's second row hidden, since evening6 and night6 are null.
                holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
            }
            // Case: Monday to Saturday have all four periods matching, and Sunday has nothing
            // stored. The Sunday row is made visible with its texts cleared.
            if (weekDay0 != null && weekDay1 != null && weekDay2 != null && weekDay3 != null && weekDay4 != null && weekDay5 != null && weekDay6 == null
                    && morning0 != null && morning1 != null && morning2 != null && morning3 != null && morning4 != null && morning5 != null && morning6 == null
                    && afterNoon0 != null && afterNoon1 != null && afterNoon2 != null && afterNoon3 != null && afterNoon4 != null && afterNoon5 != null && afterNoon6 == null
                    && evening0 != null && evening1 != null && evening2 != null && evening3 != null && evening4 != null && evening5 != null && evening6 == null
                    && night0 != null && night1 != null && night2 != null && night3 != null && night4 != null && night5 != null && night6 == null
                    && morning0.equals(morning1) && morning0.equals(morning2) && morning0.equals(morning3) && morning0.equals(morning4) && morning0.equals(morning5)
                    && afterNoon0.equals(afterNoon1) && afterNoon0.equals(afterNoon2) && afterNoon0.equals(afterNoon3) && afterNoon0.equals(afterNoon4) && afterNoon0.equals(afterNoon5)
                    && evening0.equals(evening1) && evening0.equals(evening2) && evening0.equals(evening3) && evening0.equals(evening4) && evening0.equals(evening5)
                    && night0.equals(night1) && night0.equals(night2) && night0.equals(night3) && night0.equals(night4) && night0.equals(night5)

                    && morning1.equals(morning0) && morning1.equals(morning2) && morning1.equals(morning3) && morning1.equals(morning4) && morning1.equals(morning5)
                    && morning2.equals(morning0) && morning2.equals(morning1) && morning2.equals(morning3) && morning2.equals(morning4) && morning2.equals(morning5)
                    && morning3.equals(morning0) && morning3.equals(morning1) && morning3.equals(morning2) && morning3.equals(morning4) && morning3.equals(morning5)
                    && morning4.equals(morning0) && morning4.equals(morning1) && morning4.equals(morning2) && morning4.equals(morning3) && morning4.equals(morning5)
                    && morning5.equals(morning0) && morning5.equals(morning1) && morning5.equals(morning2) && morning5.equals(morning3) && morning5.equals(morning4)

                    && afterNoon1.equals(afterNoon0) && afterNoon1.equals(afterNoon2) && afterNoon1.equals(afterNoon3) && afterNoon1.equals(afterNoon4) && afterNoon1.equals(afterNoon5)
                    && afterNoon2.equals(afterNoon0) && afterNoon2.equals(afterNoon1) && afterNoon2.equals(afterNoon3) && afterNoon2.equals(afterNoon4) && afterNoon2.equals(afterNoon5)
                    && afterNoon3.equals(afterNoon0) && afterNoon3.equals(afterNoon1) && afterNoon3.equals(afterNoon2) && afterNoon3.equals(afterNoon4) && afterNoon3.equals(afterNoon5)
                    && afterNoon4.equals(afterNoon0) && afterNoon4.equals(afterNoon1) && afterNoon4.equals(afterNoon2) && afterNoon4.equals(afterNoon3) && afterNoon4.equals(afterNoon5)
                    && afterNoon5.equals(afterNoon0) && afterNoon5.equals(afterNoon1) && afterNoon5.equals(afterNoon2) && afterNoon5.equals(afterNoon3) && afterNoon5.equals(afterNoon4)

                    && evening1.equals(evening0) && evening1.equals(evening2) && evening1.equals(evening3) && evening1.equals(evening4) && evening1.equals(evening5)
                    && evening2.equals(evening0) && evening2.equals(evening1) && evening2.equals(evening3) && evening2.equals(evening4) && evening2.equals(evening5)
                    && evening3.equals(evening0) && evening3.equals(evening1) && evening3.equals(evening2) && evening3.equals(evening4) && evening3.equals(evening5)
                    && evening4.equals(evening0) && evening4.equals(evening1) && evening4.equals(evening2) && evening4.equals(evening3) && evening4.equals(evening5)
                    && evening5.equals(evening0) && evening5.equals(evening1) && evening5.equals(evening2) && evening5.equals(evening3) && evening5.equals(evening4)

                    && night1.equals(night0) && night1.equals(night2) && night1.equals(night3) && night1.equals(night4) && night1.equals(night5)
                    && night2.equals(night0) && night2.equals(night1) && night2.equals(night3) && night2.equals(night4) && night2.equals(night5)
                    && night3.equals(night0) && night3.equals(night1) && night3.equals(night2) && night3.equals(night4) && night3.equals(night5)
                    && night4.equals(night0) && night4.equals(night1) && night4.equals(night2) && night4.equals(night3) && night4.equals(night5)
                    && night5.equals(night0) && night5.equals(night1) && night5.equals(night2) && night5.equals(night3) && night5.equals(night4)) {

                // Reached, for instance, when Monday to Saturday all carry the same four periods
                // and there is no Sunday entry, or the Sunday entry matched none of the Sunday
                // cases.
                holder.ll_ITV_view.setVisibility(View.GONE);
                holder.ll_ITV_timings_view.setVisibility(View.GONE);
                holder.tv_ITV_day.setVisibility(View.GONE);
                holder.tv_ITV_from.setVisibility(View.GONE);
                holder.tv_ITV_to.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1.setVisibility(View.GONE);
                holder.tv_ITV_day_day.setVisibility(View.GONE);
                holder.tv_ITV_from_from.setVisibility(View.GONE);
                holder.tv_ITV_to_to.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_tuesday.setVisibility(View.GONE);
                holder.tv_ITV_day1.setVisibility(View.GONE);
                holder.tv_ITV_from1.setVisibility(View.GONE);
                holder.tv_ITV_to1.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_tuesday.setVisibility(View.GONE);
                holder.tv_ITV_day1_day1.setVisibility(View.GONE);
                holder.tv_ITV_from1_from1.setVisibility(View.GONE);
                holder.tv_ITV_to1_to1.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_wednesday.setVisibility(View.GONE);
                holder.tv_ITV_day2.setVisibility(View.GONE);
                holder.tv_ITV_from2.setVisibility(View.GONE);
                holder.tv_ITV_to2.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_wednesday.setVisibility(View.GONE);
                holder.tv_ITV_day2_day2.setVisibility(View.GONE);
                holder.tv_ITV_from2_from2.setVisibility(View.GONE);
                holder.tv_ITV_to2_to2.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_thrusday.setVisibility(View.GONE);
                holder.tv_ITV_day3.setVisibility(View.GONE);
                holder.tv_ITV_from3.setVisibility(View.GONE);
                holder.tv_ITV_to3.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_thrusday.setVisibility(View.GONE);
                holder.tv_ITV_day3_day3.setVisibility(View.GONE);
                holder.tv_ITV_from3_from3.setVisibility(View.GONE);
                holder.tv_ITV_to3_to3.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_friday.setVisibility(View.GONE);
                holder.tv_ITV_day4.setVisibility(View.GONE);
                holder.tv_ITV_from4.setVisibility(View.GONE);
                holder.tv_ITV_to4.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_friday.setVisibility(View.GONE);
                holder.tv_ITV_day4_day4.setVisibility(View.GONE);
                holder.tv_ITV_from4_from4.setVisibility(View.GONE);
                holder.tv_ITV_to4_to4.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_saturday.setVisibility(View.GONE);
                holder.tv_ITV_day5.setVisibility(View.GONE);
                holder.tv_ITV_from5.setVisibility(View.GONE);
                holder.tv_ITV_to5.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_saturday.setVisibility(View.GONE);
                holder.tv_ITV_day5_day5.setVisibility(View.GONE);
                holder.tv_ITV_from5_from5.setVisibility(View.GONE);
                holder.tv_ITV_to5_to5.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_sunday.setVisibility(View.GONE);
                holder.tv_ITV_day6.setVisibility(View.GONE);
                holder.tv_ITV_from6.setVisibility(View.GONE);
                holder.tv_ITV_to6.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_sunday.setVisibility(View.GONE);
                holder.tv_ITV_day6_day6.setVisibility(View.GONE);
                holder.tv_ITV_from6_from6.setVisibility(View.GONE);
                holder.tv_ITV_to6_to6.setVisibility(View.GONE);

                // Dividers hidden as in the other patterns.
                holder.v_ITV_view.setVisibility(View.GONE);
                holder.v_ITV_view1.setVisibility(View.GONE);
                holder.v_ITV_view2.setVisibility(View.GONE);
                holder.v_ITV_view3.setVisibility(View.GONE);
                holder.v_ITV_view4.setVisibility(View.GONE);
                holder.v_ITV_view5.setVisibility(View.GONE);

                holder.ll_ATD_view.setVisibility(View.VISIBLE);
                holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday.setVisibility(View.VISIBLE);
                holder.tv_ATD_from_weekday.setVisibility(View.VISIBLE);
                holder.tv_ATD_to_weekday.setVisibility(View.VISIBLE);
                // Weekday first row with the shared morning and afternoon.
                holder.tv_ATD_weekday.setText(weekDay0 + " - " + weekDay5);
                holder.tv_ATD_from_weekday.setText(morning0);
                holder.tv_ATD_to_weekday.setText(afterNoon0);

                // Weekday second row shown with the shared evening and night.
                holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday_weekday.setVisibility(View.INVISIBLE);
                holder.tv_ATD_from_weekday_weekday.setVisibility(View.VISIBLE);
                holder.tv_ATD_to_weekday_weekday.setVisibility(View.VISIBLE);
                holder.tv_ATD_from_weekday_weekday.setText(evening0);
                holder.tv_ATD_to_weekday_weekday.setText(night0);

                // Sunday's row is shown even though Sunday has no values.
                holder.ll_ATD_timings_view_sunday.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_from_weekday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_to_weekday1.setVisibility(View.VISIBLE);
                // Empty strings overwrite any Sunday texts a previous bind left in these reused
                // views.
                holder.tv_ATD_weekday1.setText("");
                holder.tv_ATD_from_weekday1.setText("");
                holder.tv_ATD_to_weekday1.setText("");

                // Sunday's second row hidden.
                holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
            }
            // Pattern 4: like pattern 1 but Sunday has only morning and afternoon stored, for
            // example a Sunday MOR-AFT entry, or a four-period Sunday entry whose evening and
            // night were empty strings, since that branch turns empty strings into null.
            if (weekDay0 != null && weekDay1 != null && weekDay2 != null && weekDay3 != null && weekDay4 != null && weekDay5 != null && weekDay6 != null
                    && morning0 != null && morning1 != null && morning2 != null && morning3 != null && morning4 != null && morning5 != null && morning6 != null
                    && afterNoon0 != null && afterNoon1 != null && afterNoon2 != null && afterNoon3 != null && afterNoon4 != null && afterNoon5 != null && afterNoon6 != null
                    && evening0 != null && evening1 != null && evening2 != null && evening3 != null && evening4 != null && evening5 != null && evening6 == null
                    && night0 != null && night1 != null && night2 != null && night3 != null && night4 != null && night5 != null && night6 == null
                    && morning0.equals(morning1) && morning0.equals(morning2) && morning0.equals(morning3) && morning0.equals(morning4) && morning0.equals(morning5)
                    && afterNoon0.equals(afterNoon1) && afterNoon0.equals(afterNoon2) && afterNoon0.equals(afterNoon3) && afterNoon0.equals(afterNoon4) && afterNoon0.equals(afterNoon5)
                    && evening0.equals(evening1) && evening0.equals(evening2) && evening0.equals(evening3) && evening0.equals(evening4) && evening0.equals(evening5)
                    && night0.equals(night1) && night0.equals(night2) && night0.equals(night3) && night0.equals(night4) && night0.equals(night5)

                    && morning1.equals(morning0) && morning1.equals(morning2) && morning1.equals(morning3) && morning1.equals(morning4) && morning1.equals(morning5)
                    && morning2.equals(morning0) && morning2.equals(morning1) && morning2.equals(morning3) && morning2.equals(morning4) && morning2.equals(morning5)
                    && morning3.equals(morning0) && morning3.equals(morning1) && morning3.equals(morning2) && morning3.equals(morning4) && morning3.equals(morning5)
                    && morning4.equals(morning0) && morning4.equals(morning1) && morning4.equals(morning2) && morning4.equals(morning3) && morning4.equals(morning5)
                    && morning5.equals(morning0) && morning5.equals(morning1) && morning5.equals(morning2) && morning5.equals(morning3) && morning5.equals(morning4)

                    && afterNoon1.equals(afterNoon0) && afterNoon1.equals(afterNoon2) && afterNoon1.equals(afterNoon3) && afterNoon1.equals(afterNoon4) && afterNoon1.equals(afterNoon5)
                    && afterNoon2.equals(afterNoon0) && afterNoon2.equals(afterNoon1) && afterNoon2.equals(afterNoon3) && afterNoon2.equals(afterNoon4) && afterNoon2.equals(afterNoon5)
                    && afterNoon3.equals(afterNoon0) && afterNoon3.equals(afterNoon1) && afterNoon3.equals(afterNoon2) && afterNoon3.equals(afterNoon4) && afterNoon3.equals(afterNoon5)
                    && afterNoon4.equals(afterNoon0) && afterNoon4.equals(afterNoon1) && afterNoon4.equals(afterNoon2) && afterNoon4.equals(afterNoon3) && afterNoon4.equals(afterNoon5)
                    && afterNoon5.equals(afterNoon0) && afterNoon5.equals(afterNoon1) && afterNoon5.equals(afterNoon2) && afterNoon5.equals(afterNoon3) && afterNoon5.equals(afterNoon4)

                    && evening1.equals(evening0) && evening1.equals(evening2) && evening1.equals(evening3) && evening1.equals(evening4) && evening1.equals(evening5)
                    && evening2.equals(evening0) && evening2.equals(evening1) && evening2.equals(evening3) && evening2.equals(evening4) && evening2.equals(evening5)
                    && evening3.equals(evening0) && evening3.equals(evening1) && evening3.equals(evening2) && evening3.equals(evening4) && evening3.equals(evening5)
                    && evening4.equals(evening0) && evening4.equals(evening1) && evening4.equals(evening2) && evening4.equals(evening3) && evening4.equals(evening5)
                    && evening5.equals(evening0) && evening5.equals(evening1) && evening5.equals(evening2) && evening5.equals(evening3) && evening5.equals(evening4)

                    && night1.equals(night0) && night1.equals(night2) && night1.equals(night3) && night1.equals(night4) && night1.equals(night5)
                    && night2.equals(night0) && night2.equals(night1) && night2.equals(night3) && night2.equals(night4) && night2.equals(night5)
                    && night3.equals(night0) && night3.equals(night1) && night3.equals(night2) && night3.equals(night4) && night3.equals(night5)
                    && night4.equals(night0) && night4.equals(night1) && night4.equals(night2) && night4.equals(night3) && night4.equals(night5)
                    && night5.equals(night0) && night5.equals(night1) && night5.equals(night2) && night5.equals(night3) && night5.equals(night4)) {

                // Per-day rows and texts hidden in favour of the summary.
                holder.ll_ITV_view.setVisibility(View.GONE);
                holder.ll_ITV_timings_view.setVisibility(View.GONE);
                holder.tv_ITV_day.setVisibility(View.GONE);
                holder.tv_ITV_from.setVisibility(View.GONE);
                holder.tv_ITV_to.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1.setVisibility(View.GONE);
                holder.tv_ITV_day_day.setVisibility(View.GONE);
                holder.tv_ITV_from_from.setVisibility(View.GONE);
                holder.tv_ITV_to_to.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_tuesday.setVisibility(View.GONE);
                holder.tv_ITV_day1.setVisibility(View.GONE);
                holder.tv_ITV_from1.setVisibility(View.GONE);
                holder.tv_ITV_to1.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_tuesday.setVisibility(View.GONE);
                holder.tv_ITV_day1_day1.setVisibility(View.GONE);
                holder.tv_ITV_from1_from1.setVisibility(View.GONE);
                holder.tv_ITV_to1_to1.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_wednesday.setVisibility(View.GONE);
                holder.tv_ITV_day2.setVisibility(View.GONE);
                holder.tv_ITV_from2.setVisibility(View.GONE);
                holder.tv_ITV_to2.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_wednesday.setVisibility(View.GONE);
                holder.tv_ITV_day2_day2.setVisibility(View.GONE);
                holder.tv_ITV_from2_from2.setVisibility(View.GONE);
                holder.tv_ITV_to2_to2.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_thrusday.setVisibility(View.GONE);
                holder.tv_ITV_day3.setVisibility(View.GONE);
                holder.tv_ITV_from3.setVisibility(View.GONE);
                holder.tv_ITV_to3.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_thrusday.setVisibility(View.GONE);
                holder.tv_ITV_day3_day3.setVisibility(View.GONE);
                holder.tv_ITV_from3_from3.setVisibility(View.GONE);
                holder.tv_ITV_to3_to3.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_friday.setVisibility(View.GONE);
                holder.tv_ITV_day4.setVisibility(View.GONE);
                holder.tv_ITV_from4.setVisibility(View.GONE);
                holder.tv_ITV_to4.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_friday.setVisibility(View.GONE);
                holder.tv_ITV_day4_day4.setVisibility(View.GONE);
                holder.tv_ITV_from4_from4.setVisibility(View.GONE);
                holder.tv_ITV_to4_to4.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_saturday.setVisibility(View.GONE);
                holder.tv_ITV_day5.setVisibility(View.GONE);
                holder.tv_ITV_from5.setVisibility(View.GONE);
                holder.tv_ITV_to5.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_saturday.setVisibility(View.GONE);
                holder.tv_ITV_day5_day5.setVisibility(View.GONE);
                holder.tv_ITV_from5_from5.setVisibility(View.GONE);
                holder.tv_ITV_to5_to5.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_sunday.setVisibility(View.GONE);
                holder.tv_ITV_day6.setVisibility(View.GONE);
                holder.tv_ITV_from6.setVisibility(View.GONE);
                holder.tv_ITV_to6.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_sunday.setVisibility(View.GONE);
                holder.tv_ITV_day6_day6.setVisibility(View.GONE);
                holder.tv_ITV_from6_from6.setVisibility(View.GONE);
                holder.tv_ITV_to6_to6.setVisibility(View.GONE);

                // Dividers hidden.
                holder.v_ITV_view.setVisibility(View.GONE);
                holder.v_ITV_view1.setVisibility(View.GONE);
                holder.v_ITV_view2.setVisibility(View.GONE);
                holder.v_ITV_view3.setVisibility(View.GONE);
                holder.v_ITV_view4.setVisibility(View.GONE);
                holder.v_ITV_view5.setVisibility(View.GONE);

                // Weekday summary first row.
                holder.ll_ATD_view.setVisibility(View.VISIBLE);
                holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday.setVisibility(View.VISIBLE);
                holder.tv_ATD_from_weekday.setVisibility(View.VISIBLE);
                holder.tv_ATD_to_weekday.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday.setText(weekDay0 + " - " + weekDay5);
                holder.tv_ATD_from_weekday.setText(morning0);
                holder.tv_ATD_to_weekday.setText(afterNoon0);

                // Weekday second row with evening0 and night0.
                holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday_weekday.setVisibility(View.INVISIBLE);
                holder.tv_ATD_from_weekday_weekday.setVisibility(View.VISIBLE);
                holder.tv_ATD_to_weekday_weekday.setVisibility(View.VISIBLE);
                holder.tv_ATD_from_weekday_weekday.setText(evening0);
                holder.tv_ATD_to_weekday_weekday.setText(night0);

                // Sunday first row with its label, morning and afternoon.
                holder.ll_ATD_timings_view_sunday.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_from_weekday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_to_weekday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday1.setText(weekDay6);
                holder.tv_ATD_from_weekday1.setText(morning6);
                holder.tv_ATD_to_weekday1.setText(afterNoon6);

                // Sunday second row hidden because evening6 and night6 are null.
                holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
            }
            // Case: only Sunday has values, with all four periods, and the other six slots are
            // empty. The weekday summary row is made visible with its texts cleared.
            if (weekDay0 == null && weekDay1 == null && weekDay2 == null && weekDay3 == null && weekDay4 == null && weekDay5 == null && weekDay6 != null
                    && morning0 == null && morning1 == null && morning2 == null && morning3 == null && morning4 == null && morning5 == null && morning6 != null
                    && afterNoon0 == null && afterNoon1 == null && afterNoon2 == null && afterNoon3 == null && afterNoon4 == null && afterNoon5 == null && afterNoon6 != null
                    && evening0 == null && evening1 == null && evening2 == null && evening3 == null && evening4 == null && evening5 == null && evening6 != null
                    && night0 == null && night1 == null && night2 == null && night3 == null && night4 == null && night5 == null && night6 != null) {

                // Reached only when no weekday slot holds anything, so no equality tests are
                // needed; Sunday's four slots fill both Sunday rows.
                holder.ll_ITV_view.setVisibility(View.GONE);
                holder.ll_ITV_timings_view.setVisibility(View.GONE);
                holder.tv_ITV_day.setVisibility(View.GONE);
                holder.tv_ITV_from.setVisibility(View.GONE);
                holder.tv_ITV_to.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1.setVisibility(View.GONE);
                holder.tv_ITV_day_day.setVisibility(View.GONE);
                holder.tv_ITV_from_from.setVisibility(View.GONE);
                holder.tv_ITV_to_to.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_tuesday.setVisibility(View.GONE);
                holder.tv_ITV_day1.setVisibility(View.GONE);
                holder.tv_ITV_from1.setVisibility(View.GONE);
                holder.tv_ITV_to1.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_tuesday.setVisibility(View.GONE);
                holder.tv_ITV_day1_day1.setVisibility(View.GONE);
                holder.tv_ITV_from1_from1.setVisibility(View.GONE);
                holder.tv_ITV_to1_to1.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_wednesday.setVisibility(View.GONE);
                holder.tv_ITV_day2.setVisibility(View.GONE);
                holder.tv_ITV_from2.setVisibility(View.GONE);
                holder.tv_ITV_to2.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_wednesday.setVisibility(View.GONE);
                holder.tv_ITV_day2_day2.setVisibility(View.GONE);
                holder.tv_ITV_from2_from2.setVisibility(View.GONE);
                holder.tv_ITV_to2_to2.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_thrusday.setVisibility(View.GONE);
                holder.tv_ITV_day3.setVisibility(View.GONE);
                holder.tv_ITV_from3.setVisibility(View.GONE);
                holder.tv_ITV_to3.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_thrusday.setVisibility(View.GONE);
                holder.tv_ITV_day3_day3.setVisibility(View.GONE);
                holder.tv_ITV_from3_from3.setVisibility(View.GONE);
                holder.tv_ITV_to3_to3.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_friday.setVisibility(View.GONE);
                holder.tv_ITV_day4.setVisibility(View.GONE);
                holder.tv_ITV_from4.setVisibility(View.GONE);
                holder.tv_ITV_to4.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_friday.setVisibility(View.GONE);
                holder.tv_ITV_day4_day4.setVisibility(View.GONE);
                holder.tv_ITV_from4_from4.setVisibility(View.GONE);
                holder.tv_ITV_to4_to4.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_saturday.setVisibility(View.GONE);
                holder.tv_ITV_day5.setVisibility(View.GONE);
                holder.tv_ITV_from5.setVisibility(View.GONE);
                holder.tv_ITV_to5.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_saturday.setVisibility(View.GONE);
                holder.tv_ITV_day5_day5.setVisibility(View.GONE);
                holder.tv_ITV_from5_from5.setVisibility(View.GONE);
                holder.tv_ITV_to5_to5.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_sunday.setVisibility(View.GONE);
                holder.tv_ITV_day6.setVisibility(View.GONE);
                holder.tv_ITV_from6.setVisibility(View.GONE);
                holder.tv_ITV_to6.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_sunday.setVisibility(View.GONE);
                holder.tv_ITV_day6_day6.setVisibility(View.GONE);
                holder.tv_ITV_from6_from6.setVisibility(View.GONE);
                holder.tv_ITV_to6_to6.setVisibility(View.GONE);

                // Dividers hidden.
                holder.v_ITV_view.setVisibility(View.GONE);
                holder.v_ITV_view1.setVisibility(View.GONE);
                holder.v_ITV_view2.setVisibility(View.GONE);
                holder.v_ITV_view3.setVisibility(View.GONE);
                holder.v_ITV_view4.setVisibility(View.GONE);
                holder.v_ITV_view5.setVisibility(View.GONE);

                // The weekday row is shown with empty texts, so the card keeps a blank summary
                // line above Sunday.
                holder.ll_ATD_view.setVisibility(View.VISIBLE);
                holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday.setVisibility(View.VISIBLE);
                holder.tv_ATD_from_weekday.setVisibility(View.VISIBLE);
                holder.tv_ATD_to_weekday.setVisibility(View.VISIBLE);
                // Empty strings replace any weekday summary text a previous bind left.
                holder.tv_ATD_weekday.setText("");
                holder.tv_ATD_from_weekday.setText("");
                holder.tv_ATD_to_weekday.setText("");
                // Weekday second row hidden.
                holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);

                // Sunday first row shown.
                holder.ll_ATD_timings_view_sunday.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_from_weekday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_to_weekday1.setVisibility(View.VISIBLE);
                // Sunday label and first two periods from slot 6.
                holder.tv_ATD_weekday1.setText(weekDay6);
                holder.tv_ATD_from_weekday1.setText(morning6);
                holder.tv_ATD_to_weekday1.setText(afterNoon6);

                // Sunday second row shown with a blank, space-keeping label.
                holder.ll_ATD_timings_view_sunday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday1_weekday1.setVisibility(View.INVISIBLE);
                holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.VISIBLE);
                // Sunday evening and night from slot 6.
                holder.tv_ATD_from_weekday1_weekday1.setText(evening6);
                holder.tv_ATD_to_weekday1_weekday1.setText(night6);
            }
            // Pattern 6: every day has morning and afternoon, Monday to Saturday lack evening and
            // night and share morning and afternoon, while Sunday also has evening and night.
            if (weekDay0 != null && weekDay1 != null && weekDay2 != null && weekDay3 != null && weekDay4 != null && weekDay5 != null && weekDay6 != null
                    && morning0 != null && morning1 != null && morning2 != null && morning3 != null && morning4 != null && morning5 != null && morning6 != null
                    && afterNoon0 != null && afterNoon1 != null && afterNoon2 != null && afterNoon3 != null && afterNoon4 != null && afterNoon5 != null && afterNoon6 != null
                    && evening0 == null && evening1 == null && evening2 == null && evening3 == null && evening4 == null && evening5 == null && evening6 != null
                    && night0 == null && night1 == null && night2 == null && night3 == null && night4 == null && night5 == null && night6 != null
                    && morning0.equals(morning1) && morning0.equals(morning2) && morning0.equals(morning3) && morning0.equals(morning4) && morning0.equals(morning5)
                    && afterNoon0.equals(afterNoon1) && afterNoon0.equals(afterNoon2) && afterNoon0.equals(afterNoon3) && afterNoon0.equals(afterNoon4) && afterNoon0.equals(afterNoon5)

                    && morning1.equals(morning0) && morning1.equals(morning2) && morning1.equals(morning3) && morning1.equals(morning4) && morning1.equals(morning5)
                    && morning2.equals(morning0) && morning2.equals(morning1) && morning2.equals(morning3) && morning2.equals(morning4) && morning2.equals(morning5)
                    && morning3.equals(morning0) && morning3.equals(morning1) && morning3.equals(morning2) && morning3.equals(morning4) && morning3.equals(morning5)
                    && morning4.equals(morning0) && morning4.equals(morning1) && morning4.equals(morning2) && morning4.equals(morning3) && morning4.equals(morning5)
                    && morning5.equals(morning0) && morning5.equals(morning1) && morning5.equals(morning2) && morning5.equals(morning3) && morning5.equals(morning4)

                    && afterNoon1.equals(afterNoon0) && afterNoon1.equals(afterNoon2) && afterNoon1.equals(afterNoon3) && afterNoon1.equals(afterNoon4) && afterNoon1.equals(afterNoon5)
                    && afterNoon2.equals(afterNoon0) && afterNoon2.equals(afterNoon1) && afterNoon2.equals(afterNoon3) && afterNoon2.equals(afterNoon4) && afterNoon2.equals(afterNoon5)
                    && afterNoon3.equals(afterNoon0) && afterNoon3.equals(afterNoon1) && afterNoon3.equals(afterNoon2) && afterNoon3.equals(afterNoon4) && afterNoon3.equals(afterNoon5)
                    && afterNoon4.equals(afterNoon0) && afterNoon4.equals(afterNoon1) && afterNoon4.equals(afterNoon2) && afterNoon4.equals(afterNoon3) && afterNoon4.equals(afterNoon5)
                    && afterNoon5.equals(afterNoon0) && afterNoon5.equals(afterNoon1) && afterNoon5.equals(afterNoon2) && afterNoon5.equals(afterNoon3) && afterNoon5.equals(afterNoon4)
            ) {

                // Per-day rows and texts hidden.
                holder.ll_ITV_view.setVisibility(View.GONE);
                holder.ll_ITV_timings_view.setVisibility(View.GONE);
                holder.tv_ITV_day.setVisibility(View.GONE);
                holder.tv_ITV_from.setVisibility(View.GONE);
                holder.tv_ITV_to.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1.setVisibility(View.GONE);
                holder.tv_ITV_day_day.setVisibility(View.GONE);
                holder.tv_ITV_from_from.setVisibility(View.GONE);
                holder.tv_ITV_to_to.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_tuesday.setVisibility(View.GONE);
                holder.tv_ITV_day1.setVisibility(View.GONE);
                holder.tv_ITV_from1.setVisibility(View.GONE);
                holder.tv_ITV_to1.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_tuesday.setVisibility(View.GONE);
                holder.tv_ITV_day1_day1.setVisibility(View.GONE);
                holder.tv_ITV_from1_from1.setVisibility(View.GONE);
                holder.tv_ITV_to1_to1.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_wednesday.setVisibility(View.GONE);
                holder.tv_ITV_day2.setVisibility(View.GONE);
                holder.tv_ITV_from2.setVisibility(View.GONE);
                holder.tv_ITV_to2.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_wednesday.setVisibility(View.GONE);
                holder.tv_ITV_day2_day2.setVisibility(View.GONE);
                holder.tv_ITV_from2_from2.setVisibility(View.GONE);
                holder.tv_ITV_to2_to2.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_thrusday.setVisibility(View.GONE);
                holder.tv_ITV_day3.setVisibility(View.GONE);
                holder.tv_ITV_from3.setVisibility(View.GONE);
                holder.tv_ITV_to3.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_thrusday.setVisibility(View.GONE);
                holder.tv_ITV_day3_day3.setVisibility(View.GONE);
                holder.tv_ITV_from3_from3.setVisibility(View.GONE);
                holder.tv_ITV_to3_to3.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_friday.setVisibility(View.GONE);
                holder.tv_ITV_day4.setVisibility(View.GONE);
                holder.tv_ITV_from4.setVisibility(View.GONE);
                holder.tv_ITV_to4.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_friday.setVisibility(View.GONE);
                holder.tv_ITV_day4_day4.setVisibility(View.GONE);
                holder.tv_ITV_from4_from4.setVisibility(View.GONE);
                holder.tv_ITV_to4_to4.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_saturday.setVisibility(View.GONE);
                holder.tv_ITV_day5.setVisibility(View.GONE);
                holder.tv_ITV_from5.setVisibility(View.GONE);
                holder.tv_ITV_to5.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_saturday.setVisibility(View.GONE);
                holder.tv_ITV_day5_day5.setVisibility(View.GONE);
                holder.tv_ITV_from5_from5.setVisibility(View.GONE);
                holder.tv_ITV_to5_to5.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_sunday.setVisibility(View.GONE);
                holder.tv_ITV_day6.setVisibility(View.GONE);
                holder.tv_ITV_from6.setVisibility(View.GONE);
                holder.tv_ITV_to6.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_sunday.setVisibility(View.GONE);
                holder.tv_ITV_day6_day6.setVisibility(View.GONE);
                holder.tv_ITV_from6_from6.setVisibility(View.GONE);
                holder.tv_ITV_to6_to6.setVisibility(View.GONE);

                // Dividers hidden.
                holder.v_ITV_view.setVisibility(View.GONE);
                holder.v_ITV_view1.setVisibility(View.GONE);
                holder.v_ITV_view2.setVisibility(View.GONE);
                holder.v_ITV_view3.setVisibility(View.GONE);
                holder.v_ITV_view4.setVisibility(View.GONE);
                holder.v_ITV_view5.setVisibility(View.GONE);

                // Weekday summary first row shown.
                holder.ll_ATD_view.setVisibility(View.VISIBLE);
                holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday.setVisibility(View.VISIBLE);
                holder.tv_ATD_from_weekday.setVisibility(View.VISIBLE);
                holder.tv_ATD_to_weekday.setVisibility(View.VISIBLE);
                // Shared morning and afternoon under the "first - last" label.
                holder.tv_ATD_weekday.setText(weekDay0 + " - " + weekDay5);
                holder.tv_ATD_from_weekday.setText(morning0);
                holder.tv_ATD_to_weekday.setText(afterNoon0);

                // Weekday second row hidden, since no weekday has evening or night.
                holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);

                // Sunday first row shown.
                holder.ll_ATD_timings_view_sunday.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_from_weekday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_to_weekday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday1.setText(weekDay6);
                holder.tv_ATD_from_weekday1.setText(morning6);
                holder.tv_ATD_to_weekday1.setText(afterNoon6);

                // Sunday second row shown, as evening6 and night6 are non-null here.
                holder.ll_ATD_timings_view_sunday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday1_weekday1.setVisibility(View.INVISIBLE);
                holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.VISIBLE);
                // Sunday evening and night placed in the second Sunday row.
                holder.tv_ATD_from_weekday1_weekday1.setText(evening6);
                holder.tv_ATD_to_weekday1_weekday1.setText(night6);
            }
            // Case: Monday to Saturday have matching morning and afternoon, and Sunday has
            // nothing. Sunday's row is made visible with its texts cleared.
            if (weekDay0 != null && weekDay1 != null && weekDay2 != null && weekDay3 != null && weekDay4 != null && weekDay5 != null && weekDay6 == null
                    && morning0 != null && morning1 != null && morning2 != null && morning3 != null && morning4 != null && morning5 != null && morning6 == null
                    && afterNoon0 != null && afterNoon1 != null && afterNoon2 != null && afterNoon3 != null && afterNoon4 != null && afterNoon5 != null && afterNoon6 == null
                    && evening0 == null && evening1 == null && evening2 == null && evening3 == null && evening4 == null && evening5 == null && evening6 == null
                    && night0 == null && night1 == null && night2 == null && night3 == null && night4 == null && night5 == null && night6 == null
                    && morning0.equals(morning1) && morning0.equals(morning2) && morning0.equals(morning3) && morning0.equals(morning4) && morning0.equals(morning5)
                    && afterNoon0.equals(afterNoon1) && afterNoon0.equals(afterNoon2) && afterNoon0.equals(afterNoon3) && afterNoon0.equals(afterNoon4) && afterNoon0.equals(afterNoon5)

                    && morning1.equals(morning0) && morning1.equals(morning2) && morning1.equals(morning3) && morning1.equals(morning4) && morning1.equals(morning5)
                    && morning2.equals(morning0) && morning2.equals(morning1) && morning2.equals(morning3) && morning2.equals(morning4) && morning2.equals(morning5)
                    && morning3.equals(morning0) && morning3.equals(morning1) && morning3.equals(morning2) && morning3.equals(morning4) && morning3.equals(morning5)
                    && morning4.equals(morning0) && morning4.equals(morning1) && morning4.equals(morning2) && morning4.equals(morning3) && morning4.equals(morning5)
                    && morning5.equals(morning0) && morning5.equals(morning1) && morning5.equals(morning2) && morning5.equals(morning3) && morning5.equals(morning4)

                    && afterNoon1.equals(afterNoon0) && afterNoon1.equals(afterNoon2) && afterNoon1.equals(afterNoon3) && afterNoon1.equals(afterNoon4) && afterNoon1.equals(afterNoon5)
                    && afterNoon2.equals(afterNoon0) && afterNoon2.equals(afterNoon1) && afterNoon2.equals(afterNoon3) && afterNoon2.equals(afterNoon4) && afterNoon2.equals(afterNoon5)
                    && afterNoon3.equals(afterNoon0) && afterNoon3.equals(afterNoon1) && afterNoon3.equals(afterNoon2) && afterNoon3.equals(afterNoon4) && afterNoon3.equals(afterNoon5)
                    && afterNoon4.equals(afterNoon0) && afterNoon4.equals(afterNoon1) && afterNoon4.equals(afterNoon2) && afterNoon4.equals(afterNoon3) && afterNoon4.equals(afterNoon5)
                    && afterNoon5.equals(afterNoon0) && afterNoon5.equals(afterNoon1) && afterNoon5.equals(afterNoon2) && afterNoon5.equals(afterNoon3) && afterNoon5.equals(afterNoon4)
            ) {

                // Reached, for instance, when Monday to Saturday all have the same morning and
                // afternoon and nothing else, and Sunday has no entry or matched no Sunday case.
                holder.ll_ITV_view.setVisibility(View.GONE);
                holder.ll_ITV_timings_view.setVisibility(View.GONE);
                holder.tv_ITV_day.setVisibility(View.GONE);
                holder.tv_ITV_from.setVisibility(View.GONE);
                holder.tv_ITV_to.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1.setVisibility(View.GONE);
                holder.tv_ITV_day_day.setVisibility(View.GONE);
                holder.tv_ITV_from_from.setVisibility(View.GONE);
                holder.tv_ITV_to_to.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_tuesday.setVisibility(View.GONE);
                holder.tv_ITV_day1.setVisibility(View.GONE);
                holder.tv_ITV_from1.setVisibility(View.GONE);
                holder.tv_ITV_to1.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_tuesday.setVisibility(View.GONE);
                holder.tv_ITV_day1_day1.setVisibility(View.GONE);
                holder.tv_ITV_from1_from1.setVisibility(View.GONE);
                holder.tv_ITV_to1_to1.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_wednesday.setVisibility(View.GONE);
                holder.tv_ITV_day2.setVisibility(View.GONE);
                holder.tv_ITV_from2.setVisibility(View.GONE);
                holder.tv_ITV_to2.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_wednesday.setVisibility(View.GONE);
                holder.tv_ITV_day2_day2.setVisibility(View.GONE);
                holder.tv_ITV_from2_from2.setVisibility(View.GONE);
                holder.tv_ITV_to2_to2.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_thrusday.setVisibility(View.GONE);
                holder.tv_ITV_day3.setVisibility(View.GONE);
                holder.tv_ITV_from3.setVisibility(View.GONE);
                holder.tv_ITV_to3.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_thrusday.setVisibility(View.GONE);
                holder.tv_ITV_day3_day3.setVisibility(View.GONE);
                holder.tv_ITV_from3_from3.setVisibility(View.GONE);
                holder.tv_ITV_to3_to3.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_friday.setVisibility(View.GONE);
                holder.tv_ITV_day4.setVisibility(View.GONE);
                holder.tv_ITV_from4.setVisibility(View.GONE);
                holder.tv_ITV_to4.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_friday.setVisibility(View.GONE);
                holder.tv_ITV_day4_day4.setVisibility(View.GONE);
                holder.tv_ITV_from4_from4.setVisibility(View.GONE);
                holder.tv_ITV_to4_to4.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_saturday.setVisibility(View.GONE);
                holder.tv_ITV_day5.setVisibility(View.GONE);
                holder.tv_ITV_from5.setVisibility(View.GONE);
                holder.tv_ITV_to5.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_saturday.setVisibility(View.GONE);
                holder.tv_ITV_day5_day5.setVisibility(View.GONE);
                holder.tv_ITV_from5_from5.setVisibility(View.GONE);
                holder.tv_ITV_to5_to5.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_sunday.setVisibility(View.GONE);
                holder.tv_ITV_day6.setVisibility(View.GONE);
                holder.tv_ITV_from6.setVisibility(View.GONE);
                holder.tv_ITV_to6.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_sunday.setVisibility(View.GONE);
                holder.tv_ITV_day6_day6.setVisibility(View.GONE);
                holder.tv_ITV_from6_from6.setVisibility(View.GONE);
                holder.tv_ITV_to6_to6.setVisibility(View.GONE);

                // Dividers hidden.
                holder.v_ITV_view.setVisibility(View.GONE);
                holder.v_ITV_view1.setVisibility(View.GONE);
                holder.v_ITV_view2.setVisibility(View.GONE);
                holder.v_ITV_view3.setVisibility(View.GONE);
                holder.v_ITV_view4.setVisibility(View.GONE);
                holder.v_ITV_view5.setVisibility(View.GONE);

                // Weekday summary first row shown.
                holder.ll_ATD_view.setVisibility(View.VISIBLE);
                holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday.setVisibility(View.VISIBLE);
                holder.tv_ATD_from_weekday.setVisibility(View.VISIBLE);
                holder.tv_ATD_to_weekday.setVisibility(View.VISIBLE);
                // Label and shared morning and afternoon filled in.
                holder.tv_ATD_weekday.setText(weekDay0 + " - " + weekDay5);
                holder.tv_ATD_from_weekday.setText(morning0);
                holder.tv_ATD_to_weekday.setText(afterNoon0);

                // Weekday second row hidden.
                holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);

                // Sunday's row shown although Sunday has no values.
                holder.ll_ATD_timings_view_sunday.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_from_weekday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_to_weekday1.setVisibility(View.VISIBLE);
                // Empty strings clear texts left from an earlier bind.
                holder.tv_ATD_weekday1.setText("");
                holder.tv_ATD_from_weekday1.setText("");
                holder.tv_ATD_to_weekday1.setText("");

                // Sunday second row hidden.
                holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
            }
            // Case: only Sunday has values, with morning and afternoon only. The weekday summary
            // row is made visible with its texts cleared.
            if (weekDay0 == null && weekDay1 == null && weekDay2 == null && weekDay3 == null && weekDay4 == null && weekDay5 == null && weekDay6 != null
                    && morning0 == null && morning1 == null && morning2 == null && morning3 == null && morning4 == null && morning5 == null && morning6 != null
                    && afterNoon0 == null && afterNoon1 == null && afterNoon2 == null && afterNoon3 == null && afterNoon4 == null && afterNoon5 == null && afterNoon6 != null
                    && evening0 == null && evening1 == null && evening2 == null && evening3 == null && evening4 == null && evening5 == null && evening6 == null
                    && night0 == null && night1 == null && night2 == null && night3 == null && night4 == null && night5 == null && night6 == null) {

                // Reached only when Sunday has morning and afternoon, no other Sunday slot is set,
                // and no weekday slot is set.
                holder.ll_ITV_view.setVisibility(View.GONE);
                holder.ll_ITV_timings_view.setVisibility(View.GONE);
                holder.tv_ITV_day.setVisibility(View.GONE);
                holder.tv_ITV_from.setVisibility(View.GONE);
                holder.tv_ITV_to.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1.setVisibility(View.GONE);
                holder.tv_ITV_day_day.setVisibility(View.GONE);
                holder.tv_ITV_from_from.setVisibility(View.GONE);
                holder.tv_ITV_to_to.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_tuesday.setVisibility(View.GONE);
                holder.tv_ITV_day1.setVisibility(View.GONE);
                holder.tv_ITV_from1.setVisibility(View.GONE);
                holder.tv_ITV_to1.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_tuesday.setVisibility(View.GONE);
                holder.tv_ITV_day1_day1.setVisibility(View.GONE);
                holder.tv_ITV_from1_from1.setVisibility(View.GONE);
                holder.tv_ITV_to1_to1.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_wednesday.setVisibility(View.GONE);
                holder.tv_ITV_day2.setVisibility(View.GONE);
                holder.tv_ITV_from2.setVisibility(View.GONE);
                holder.tv_ITV_to2.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_wednesday.setVisibility(View.GONE);
                holder.tv_ITV_day2_day2.setVisibility(View.GONE);
                holder.tv_ITV_from2_from2.setVisibility(View.GONE);
                holder.tv_ITV_to2_to2.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_thrusday.setVisibility(View.GONE);
                holder.tv_ITV_day3.setVisibility(View.GONE);
                holder.tv_ITV_from3.setVisibility(View.GONE);
                holder.tv_ITV_to3.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_thrusday.setVisibility(View.GONE);
                holder.tv_ITV_day3_day3.setVisibility(View.GONE);
                holder.tv_ITV_from3_from3.setVisibility(View.GONE);
                holder.tv_ITV_to3_to3.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_friday.setVisibility(View.GONE);
                holder.tv_ITV_day4.setVisibility(View.GONE);
                holder.tv_ITV_from4.setVisibility(View.GONE);
                holder.tv_ITV_to4.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_friday.setVisibility(View.GONE);
                holder.tv_ITV_day4_day4.setVisibility(View.GONE);
                holder.tv_ITV_from4_from4.setVisibility(View.GONE);
                holder.tv_ITV_to4_to4.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_saturday.setVisibility(View.GONE);
                holder.tv_ITV_day5.setVisibility(View.GONE);
                holder.tv_ITV_from5.setVisibility(View.GONE);
                holder.tv_ITV_to5.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_saturday.setVisibility(View.GONE);
                holder.tv_ITV_day5_day5.setVisibility(View.GONE);
                holder.tv_ITV_from5_from5.setVisibility(View.GONE);
                holder.tv_ITV_to5_to5.setVisibility(View.GONE);

                holder.ll_ITV_timings_view_sunday.setVisibility(View.GONE);
                holder.tv_ITV_day6.setVisibility(View.GONE);
                holder.tv_ITV_from6.setVisibility(View.GONE);
                holder.tv_ITV_to6.setVisibility(View.GONE);
                holder.ll_ITV_timings_view1_sunday.setVisibility(View.GONE);
                holder.tv_ITV_day6_day6.setVisibility(View.GONE);
                holder.tv_ITV_from6_from6.setVisibility(View.GONE);
                holder.tv_ITV_to6_to6.setVisibility(View.GONE);

                // Dividers hidden.
                holder.v_ITV_view.setVisibility(View.GONE);
                holder.v_ITV_view1.setVisibility(View.GONE);
                holder.v_ITV_view2.setVisibility(View.GONE);
                holder.v_ITV_view3.setVisibility(View.GONE);
                holder.v_ITV_view4.setVisibility(View.GONE);
                holder.v_ITV_view5.setVisibility(View.GONE);

                // Weekday summary row shown but blank.
                holder.ll_ATD_view.setVisibility(View.VISIBLE);
                holder.ll_ATD_timings_view_mon_to_sat.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday.setVisibility(View.VISIBLE);
                holder.tv_ATD_from_weekday.setVisibility(View.VISIBLE);
                holder.tv_ATD_to_weekday.setVisibility(View.VISIBLE);
                // Empty strings replace any earlier weekday summary text.
                holder.tv_ATD_weekday.setText("");
                holder.tv_ATD_from_weekday.setText("");
                holder.tv_ATD_to_weekday.setText("");
                // Weekday second row hidden.
                holder.ll_ATD_timings_view_mon1_to_sat1.setVisibility(View.GONE);
                holder.tv_ATD_weekday_weekday.setVisibility(View.GONE);
                holder.tv_ATD_from_weekday_weekday.setVisibility(View.GONE);
                holder.tv_ATD_to_weekday_weekday.setVisibility(View.GONE);

                // Sunday first row shown.
                holder.ll_ATD_timings_view_sunday.setVisibility(View.VISIBLE);
                holder.tv_ATD_weekday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_from_weekday1.setVisibility(View.VISIBLE);
                holder.tv_ATD_to_weekday1.setVisibility(View.VISIBLE);
                // Sunday label, morning and afternoon from slot 6.
                holder.tv_ATD_weekday1.setText(weekDay6);
                holder.tv_ATD_from_weekday1.setText(morning6);
                holder.tv_ATD_to_weekday1.setText(afterNoon6);

                // Sunday second row hidden.
                holder.ll_ATD_timings_view_sunday1.setVisibility(View.GONE);
                holder.tv_ATD_weekday1_weekday1.setVisibility(View.GONE);
                holder.tv_ATD_from_weekday1_weekday1.setVisibility(View.GONE);
                holder.tv_ATD_to_weekday1_weekday1.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // An exception in the summary tests is printed and the bind ends with the visibility
            // set so far. When no pattern matched at all, the per-day rows the loop showed remain,
            // for example when Wednesday's afternoon reads 2-6 while the other weekdays read 2-5.
            e.printStackTrace();
        }
    }

    /**
     * Maps a weekday name to its slot, 0 for Monday up to 6 for Sunday, ignoring letter case:
     * "sunday" gives 6, while "Sun", "" or null give -1.
     */
    private static int dayIndex(String day) {
        // The order of this array fixes the slot numbers and must stay in step with the slot field
        // suffixes and the display blocks.
        String[] days = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
        for (int k = 0; k < days.length; k++) {
            // days[k] is the receiver, so a null day simply compares false rather than throwing.
            if (days[k].equalsIgnoreCase(day)) {
                return k;
            }
        }
        // -1 matches none of the d tests in the reset blocks.
        return -1;
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 items, so RecyclerView requests no binds and timingData.get is
        // never reached with it.
        return timingData != null ? timingData.size() : 0;
    }


    /**
     * Caches every view of one card so binds need no lookups; it is an inner class, so each holder
     * keeps a reference to its adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        /**
         * Row layouts: ll_ITV_view wraps the per-day section; each day has a first row (plain name
         * for Monday, _tuesday to _sunday) and a second row (the view1 variants).
         * ll_ATV_view_details is touched only by the Monday branches.
         */
        private LinearLayout ll_ATV_view_details,
                ll_ITV_view, ll_ITV_timings_view, ll_ITV_timings_view1,
                ll_ITV_timings_view_tuesday, ll_ITV_timings_view1_tuesday, ll_ITV_timings_view_wednesday, ll_ITV_timings_view1_wednesday,
                ll_ITV_timings_view_thrusday, ll_ITV_timings_view1_thrusday, ll_ITV_timings_view_friday, ll_ITV_timings_view1_friday,
                ll_ITV_timings_view_saturday, ll_ITV_timings_view1_saturday, ll_ITV_timings_view_sunday, ll_ITV_timings_view1_sunday;

        /**
         * Per-day TextViews: unsuffixed for Monday, 1 to 6 for Tuesday to Sunday; day, from and to
         * form the first row, the doubled names the second.
         */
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
        /**
         * One divider per day from Monday (v_ITV_view) to Saturday (v_ITV_view5); the day branches
         * show them and every summary pattern hides them.
         */
        private View v_ITV_view, v_ITV_view1, v_ITV_view2, v_ITV_view3, v_ITV_view4, v_ITV_view5;

        /**
         * Summary layouts: ll_ATD_view is the container, mon_to_sat and mon1_to_sat1 the two
         * weekday rows, sunday and sunday1 the two Sunday rows.
         */
        private LinearLayout ll_ATD_view, ll_ATD_timings_view_mon_to_sat, ll_ATD_timings_view_mon1_to_sat1, ll_ATD_timings_view_sunday, ll_ATD_timings_view_sunday1;
        /**
         * Summary TextViews grouped the same way: the unsuffixed set for the weekday rows, the 1
         * set for Sunday.
         */
        private TextView tv_ATD_weekday, tv_ATD_from_weekday, tv_ATD_to_weekday, tv_ATD_weekday_weekday, tv_ATD_from_weekday_weekday, tv_ATD_to_weekday_weekday,
                tv_ATD_weekday1, tv_ATD_from_weekday1, tv_ATD_to_weekday1, tv_ATD_weekday1_weekday1, tv_ATD_from_weekday1_weekday1, tv_ATD_to_weekday1_weekday1;


        /**
         * Looks each view up once when the card is inflated; every id must exist in
         * item_timings_view, since findViewById returns null otherwise and onBindViewHolder
         * dereferences every field.
         */
        public ViewHolder(View view) {
            super(view);

            // Container that the Monday branches make visible.
            ll_ATV_view_details = view.findViewById(R.id.ll_ATV_view_details);

            // Parent of all per-day rows; every day branch shows it and every summary pattern
            // hides it.
            ll_ITV_view = view.findViewById(R.id.ll_ITV_view);
            ll_ITV_timings_view = view.findViewById(R.id.ll_ITV_timings_view);

            tv_ITV_day = view.findViewById(R.id.tv_ITV_day);
            tv_ITV_from = view.findViewById(R.id.tv_ITV_from);
            tv_ITV_to = view.findViewById(R.id.tv_ITV_to);

            ll_ITV_timings_view1 = view.findViewById(R.id.ll_ITV_timings_view1);

            tv_ITV_day_day = view.findViewById(R.id.tv_ITV_day_day);
            tv_ITV_from_from = view.findViewById(R.id.tv_ITV_from_from);
            tv_ITV_to_to = view.findViewById(R.id.tv_ITV_to_to);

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

            // The six dividers, looked up by their own ids.
            v_ITV_view = view.findViewById(R.id.v_ITV_view);
            v_ITV_view1 = view.findViewById(R.id.v_ITV_view1);
            v_ITV_view2 = view.findViewById(R.id.v_ITV_view2);
            v_ITV_view3 = view.findViewById(R.id.v_ITV_view3);
            v_ITV_view4 = view.findViewById(R.id.v_ITV_view4);
            v_ITV_view5 = view.findViewById(R.id.v_ITV_view5);


            // Summary container, hidden at the start of each bind.
            ll_ATD_view = view.findViewById(R.id.ll_ATD_view);

            ll_ATD_timings_view_mon_to_sat = view.findViewById(R.id.ll_ATD_timings_view_mon_to_sat);
            tv_ATD_weekday = view.findViewById(R.id.tv_ATD_weekday);
            tv_ATD_from_weekday = view.findViewById(R.id.tv_ATD_from_weekday);
            tv_ATD_to_weekday = view.findViewById(R.id.tv_ATD_to_weekday);


            // Second weekday summary row, for shared evening and night.
            ll_ATD_timings_view_mon1_to_sat1 = view.findViewById(R.id.ll_ATD_timings_view_mon1_to_sat1);
            tv_ATD_weekday_weekday = view.findViewById(R.id.tv_ATD_weekday_weekday);
            tv_ATD_from_weekday_weekday = view.findViewById(R.id.tv_ATD_from_weekday_weekday);
            tv_ATD_to_weekday_weekday = view.findViewById(R.id.tv_ATD_to_weekday_weekday);


            // Sunday's first summary row.
            ll_ATD_timings_view_sunday = view.findViewById(R.id.ll_ATD_timings_view_sunday);
            tv_ATD_weekday1 = view.findViewById(R.id.tv_ATD_weekday1);
            tv_ATD_from_weekday1 = view.findViewById(R.id.tv_ATD_from_weekday1);
            tv_ATD_to_weekday1 = view.findViewById(R.id.tv_ATD_to_weekday1);

            // Sunday's second summary row, for its evening and night.
            ll_ATD_timings_view_sunday1 = view.findViewById(R.id.ll_ATD_timings_view_sunday1);
            tv_ATD_weekday1_weekday1 = view.findViewById(R.id.tv_ATD_weekday1_weekday1);
            tv_ATD_from_weekday1_weekday1 = view.findViewById(R.id.tv_ATD_from_weekday1_weekday1);
            tv_ATD_to_weekday1_weekday1 = view.findViewById(R.id.tv_ATD_to_weekday1_weekday1);

        }

        /**
         * Sets the tap handler for this card; onBindViewHolder calls it on every bind, before the
         * rows are filled.
         */
        public void bind(final MASTimingsGetDTO item, final OnItemClickListener listener) {
            // A new listener replaces the old one each time, so a recycled card reports the item
            // it now shows, not the one it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item and listener are captured at bind time; a null listener makes this call
                    // throw NullPointerException on tap.
                    listener.callOnMASTimings(item);
                }
            });
        }
    }
}
