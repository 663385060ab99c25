/*
 * Feeds an ExpandableListView with one group per FormTitleDTO and one child per form inside it,
 * and turns taps on those rows into actions on the host screen. Because the host Activity is cast
 * to NAAddFormActivity on taps, the adapter works only inside that screen. Tapping a form name
 * either finishes the host with RESULT_CANCELED for the diagnosis form or calls formsBackCalling
 * with the case values given to the constructor. Tapping the star sends the favourite request, and
 * on an answer calls the host's getFormsData, which builds a new adapter to replace this one.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.FormFieldsDTO;
import com.calvalio.getsetepidemiology.dto.FormTitleDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NAAddFormExpandableAdapter extends BaseExpandableListAdapter
{

    /**
     * An Activity rather than a plain Context because taps need getIntent, setResult and finish,
     * and the cast to NAAddFormActivity.
     */
    private Activity context;
    List<FormTitleDTO> formTitleDTOs;
    String displayTemplateName;
    String templateName;
    /**
     * Reassigned for each group row bound, so it holds the icon of the group bound most recently.
     */
    public ImageView expand;
    String caseId, caseRecordNo;
    private boolean patientVerified;
    private String templateParentId;
    /**
     * Shared by all child rows; each getChildView call reassigns it before use, and the click
     * listeners capture the form, not the holder.
     */
    private ViewHolder viewHolder;

    /**
     * Caches a child row's text and star views in the row's tag, so a recycled row skips the view
     * lookups.
     */
    public class ViewHolder {

        private TextView textView;
        private ImageView favourite;

    }
    /**
     * The list is held as given; the case values are handed unchanged to formsBackCalling on every
     * form tap.
     */
    public NAAddFormExpandableAdapter(Activity context, List<FormTitleDTO> formTitleDTOs,String caseId,String caseRecordNo,boolean patientVerified, String templateParentId)
    {
        this.context = context;
        this.formTitleDTOs = formTitleDTOs;
        this.caseId = caseId;
        this.caseRecordNo = caseRecordNo;
        this.patientVerified = patientVerified;
        this.templateParentId = templateParentId;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent)
    {
        FormTitleDTO formTitle = (FormTitleDTO) getGroup(groupPosition);

        // A recycled group row is reused as is; only a new row is inflated, and its views are
        // looked up again on every bind.
        if (view == null)
        {
            LayoutInflater inf = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inf.inflate(R.layout.item_addform_expandable_parent_list, null);
        }

        TextView item = (TextView) view.findViewById(R.id.tv_AFA_parent);
        expand = (ImageView) view.findViewById(R.id.img_expand);

        // The arrow follows the state passed in for this bind, so it is right even on a recycled
        // row.
        if(isExpanded)
        {
            expand.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_expand_less_black_24dp));
        }
        else
        {
            expand.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
        }

        item.setTypeface(null, Typeface.NORMAL);
        item.setText(formTitle.getDisplayTitle());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent)

    {
        // Children are FormFieldsDTO entries of the group's forms list, read through getChild.
        final FormFieldsDTO form = (FormFieldsDTO) getChild(groupPosition, childPosition);

        if (view == null)
        {
            final LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.item_addform_expandable_child_list, null);
            viewHolder = new ViewHolder();

            viewHolder.textView = (TextView) view.findViewById(R.id.tv_AFA_child);
            viewHolder.favourite = (ImageView) view.findViewById(R.id.favEmptyStar);

            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.textView.setText(form.getDisplayFormName());
        // A new listener replaces the old one on each bind, so a recycled row acts on the form it
        // now shows.
        viewHolder.textView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if ("diagnosis".equalsIgnoreCase(form.getFormName()))
                {
                    Intent intent = context.getIntent();
                    context.setResult(Activity.RESULT_CANCELED, intent);
                    context.finish();

                }

                else
                {
                    ((NAAddFormActivity) context).formsBackCalling(true, form.getFormName(), form.getDisplayFormName() , caseId, caseRecordNo, patientVerified, templateParentId);
                }
            }
        });

        // Both branches set the image because a recycled row may still show the previous form's
        // star.
        if (form.isFavourite())
        {
            viewHolder.favourite.setImageResource(R.drawable.ic_fav_fill_24dp);
        }

        else
        {
            viewHolder.favourite.setImageResource(R.drawable.ic_fav_empty_24dp);
        }

        viewHolder.favourite.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The form name is appended per request, e.g. form "vitals" gives serverUrl +
                // "rest/caserecord/form/favourite/vitals".
                final String serverUrl = ServerUtil.serverUrl + "rest/caserecord/form/favourite/" ;

                Map<String, String> request = new HashMap<>();
                request.put("serverUrl", serverUrl+form.getFormName());
                request.put("operationType","get");

                new AsyncWorkerNetwork(context, new ActionCallback()
                {
                    @Override
                    public void onCallback(Map<String, String> result)
                    {
                        try
                        {

                            // A missing result skips everything, so the list is not reloaded and
                            // no message shows.
                            if( result.get("result") != null && !result.isEmpty())
                            {
                                // Parsed into a raw map; a "message" value that is not a String
                                // throws ClassCastException, which the catch below logs.
                                HashMap jsonMap = new Gson().fromJson(result.get("result"), HashMap.class);
                                final String message = (String) jsonMap.get("message");

                                // The list is reloaded after either answer, so the star shows
                                // whether the form is a favourite now.
                                ((NAAddFormActivity) context).getFormsData();
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (Exception e)
                        {
                            // On failure the list is not reloaded, so the star keeps its old
                            // state.
                            Log.e("com.calvalio.devtag", e.getMessage());
                        }
                    }

                },"Retrieving data from server").execute(new Map[]{request});
            }

        });
        return view;

    }

    /**
     * A null list counts as no groups, so the list view shows nothing.
     */
    @Override
    public int getGroupCount() {

        if(formTitleDTOs != null)
        {
            return formTitleDTOs.size();
        }

        else
        {
            return 0;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return formTitleDTOs.get(groupPosition).getForms().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return formTitleDTOs.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return formTitleDTOs.get(groupPosition).getForms()
                .get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // Ids are positions only; hasStableIds returns false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so children at the same position in different groups
        // share an id.
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the list to deliver child clicks, though taps here are
        // handled by the text view's own listener.
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


}
