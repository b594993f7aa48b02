/*
 * Shows four parallel string lists as rows of listdesign_home_list, one row per index. getCount
 * takes its size from the title list. Each getView call inflates a fresh row and fills its four
 * text views from the same index. A tap on a row shows a long toast with that row's title.
 */
package cymelix.reinven.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import cymelix.reinven.R;

public class CustomAdapter extends BaseAdapter{
	/**
	 * The lists are read by row index, and the row count comes from title alone. Speak, desc and
	 * Cdate therefore need at least title.size() entries, or getView throws
	 * IndexOutOfBoundsException.
	 */
	ArrayList<String> title;
	Context context;
	ArrayList<String> speak;
	ArrayList<String> desc;
	ArrayList<String> Cdate;
	private LayoutInflater inflater = null;
    public CustomAdapter(Context context, ArrayList<String> aTitle, 
    		ArrayList<String> aSpeak, ArrayList<String> aDesc,
    		ArrayList<String> formattedDate) {
    	this.context = context;
    	title = aTitle;
    	speak = aSpeak;
    	desc = aDesc;
    	Cdate=formattedDate;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return title.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the string stored at that position.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row and holder are built on every call and convertView is ignored, so the holder
        // is never stored as a tag.
        Holder holder=new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.listdesign_home_list, null);
        holder.tv_tit      = (TextView)   rowView.findViewById(R.id.tv_tit);
        holder.tv_speak    = (TextView)   rowView.findViewById(R.id.tv_speak);
        holder.tv_desc     = (TextView)   rowView.findViewById(R.id.tv_desc);
        holder.tv_date     = (TextView)   rowView.findViewById(R.id.tv_date);
        
        holder.tv_tit.setText(title.get(position));
        holder.tv_speak.setText(speak.get(position));
        holder.tv_desc.setText(desc.get(position));
        holder.tv_date.setText(Cdate.get(position));
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final position is captured by the listener, so each toast names the title at
                // the index its row was built for.
                Toast.makeText(context, "You Clicked "+title.get(position), Toast.LENGTH_LONG).show();
            }
        });
        return rowView;
    }
    public class Holder
    {
        TextView tv_tit;
        TextView tv_speak;
        TextView tv_desc;
        TextView tv_date;
    }
}
