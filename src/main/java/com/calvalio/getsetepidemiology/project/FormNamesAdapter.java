package com.calvalio.getsetepidemiology.project;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvalio.getsetepidemiology.dto.FormFieldsDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

/**
 * Adapter for the form names to display
 */
public class FormNamesAdapter extends BaseAdapter
{

    private Context context;
    private LayoutInflater inflater;
    private List<FormFieldsDTO> formNames;

    public List<FormFieldsDTO> getFormNames()
    {
        return formNames;
    }

    public void setFormNames(List<FormFieldsDTO> formNames)
    {
        // The list is swapped in place without notifying, so the caller must call
        // notifyDataSetChanged.
        this.formNames = formNames;
    }

    /**
     * @return the formNameList size
     */
    @Override
    public int getCount()
    {
        // A null list throws here, so the constructor or setFormNames must supply a non-null one.
        return formNames.size();
    }

    /**
     * @param i
     * @return the item searched by the i value
     */
    @Override
    public Object getItem(int i)
    {
        return formNames.get(i);
    }

    /**
     * @param i
     * @return the long value of the i
     */
    @Override
    public long getItemId(int i)
    {
        // Ids are just positions, so they are not stable across changes to the list.
        return i;
    }

    /**
     * inflate the view for the form names
     * @param position
     * @param view
     * @param parent
     * @return inflated view
     */
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // The inflater is looked up again on every call. A recycled row reuses its view and only
        // its text and color are reset.
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(view==null)
        {
            // Inflated with a null parent, so layout params from the root of formname_layout are
            // ignored.
            view=inflater.inflate(R.layout.formname_layout,null);
        }
        FormFieldsDTO formNameList= formNames.get(position);
        TextView text_formName=(TextView)view.findViewById(R.id.formname);
        text_formName.setText(formNameList.getDisplayFormName());
        text_formName.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        return view;
    }

    /**
     * Constructor of the FormNamesAdapter
     * @param context
     * @param formNameList
     */
    public FormNamesAdapter(Context context, List<FormFieldsDTO> formNameList)
    {
        this.context=context;
        this.formNames=formNameList;
    }
}
