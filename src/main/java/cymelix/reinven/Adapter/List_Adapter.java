/*
 * Shows a list of MyNoteDTO entries in which date-section headers and note rows are mixed, with an
 * optional radio button on each row. The constructor loads three Roboto typefaces from assets
 * once. getView recycles rows through a ViewHolder kept in the view's tag. It shows either the
 * section part or the item part of the layout, depending on the entry. The radio listener keeps
 * each DTO's checked flag and the shared static Home.List_id in step: selecting a note appends its
 * numeric id, and deselecting removes it.
 */
package cymelix.reinven.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import cymelix.reinven.Home;
import cymelix.reinven.R;
import cymelix.reinven.dto.MyNoteDTO;

/*--- listdesign_home_list.xml ---*/
public class List_Adapter extends BaseAdapter
{ 
	/**
	 * getCount and getView read this list directly, so changes to it show up on the next refresh.
	 */
	List<MyNoteDTO>       data;
	Context               mycontext; 
	Typeface font_reg;
	Typeface font_mediam;
	LayoutInflater        mInflater;
	Typeface             font_light;			
	/**
	 * When false, the radio button is hidden on every row, but its click listener is still
	 * attached.
	 */
	boolean               show_check;
	public class ViewHolder {
		TextView txtTitle, txtDesc, txttime, txtspeaker,txtSection;
		RadioButton   checkBox;
		LinearLayout li_section,li_item;
	}

	public List_Adapter (List<MyNoteDTO> all_list, 
			Context context,boolean show_check) {
		this.data     	      	= all_list; 
		this.mycontext       	= context;
		this.show_check		   	=show_check;
		
		mInflater = (LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// createFromAsset throws a RuntimeException if the font file is missing from assets/font.
		font_light = Typeface.createFromAsset(mycontext.getAssets(), "font/Roboto-Light.ttf");
		font_reg = Typeface.createFromAsset(mycontext.getAssets(), "font/Roboto-Regular.ttf");
		font_mediam = Typeface.createFromAsset(mycontext.getAssets(), "font/Roboto-Medium.ttf");
		}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
		}

	public long getItemId(int position) {
		return 0;}

	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// Only a newly inflated row looks up its child views. A recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			holder  = new ViewHolder(); 
			convertView = mInflater.inflate
					(R.layout.listdesign_home_list, null);
            holder.txtTitle             = (TextView) convertView.findViewById(R.id.tv_tit);
            holder.txtspeaker           = (TextView) convertView.findViewById(R.id.tv_speak);
			holder.txttime 			    = (TextView) convertView.findViewById(R.id.tv_date);
			holder.txtDesc   		    = (TextView) convertView.findViewById(R.id.tv_desc);

			holder.txtSection           =(TextView) convertView.findViewById(R.id.tv_section_date);
			holder.li_section           = (LinearLayout) convertView.findViewById(R.id.li_section);
			holder.li_item              = (LinearLayout) convertView.findViewById(R.id.li_item);
			holder.checkBox      		=(RadioButton)convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);}
		else {
			holder = (ViewHolder) convertView.getTag();}
		
		if(show_check)
		{
			holder.checkBox.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.checkBox.setVisibility(View.GONE);	
		}
		
		final MyNoteDTO val = data.get(position);
		// section rows show only the date header, note rows show the note details
		if(val.get_section())
		{
			holder.li_section.setVisibility(View.VISIBLE);
			holder.li_item.setVisibility(View.GONE);
			holder.txtSection.setText(val.getCreated_date());
			holder.txtSection.setTypeface(font_light);
			convertView.setSelected(false);
		}
		else
		{
			holder.li_item.setVisibility(View.VISIBLE);
			holder.li_section.setVisibility(View.GONE);
			
			holder.txtTitle.setText(val.getNote_title());
			holder.txtTitle.setTag(val.getNote_id());
			holder.txtTitle.setTypeface(font_light);
			holder.txtspeaker.setText(val.getNote_speaker());

			holder.txttime.setText(""+val.getLast_modified());
			holder.txtspeaker.setTypeface(font_light);
			holder.txttime.setText(val.getLast_modified());
			
			Spanned spanned = 
					 Html.fromHtml(val.getSnapOfContent().replaceFirst("\n", ""));
			holder.txtDesc.setText(spanned, TextView.BufferType.SPANNABLE);
			// A recycled row keeps the radio state of the note it last showed.
			holder.checkBox.setChecked(val.getChecked());
		}
		// toggles the note's selection and keeps Home.List_id in sync
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The DTO flag, not the button's own state, decides which way the toggle goes, so
				// a row recycled from another note still acts on the right note.
				if(val.getChecked())
				{
					// This is a linear search for the note's id. For example, with List_id [3, 7]
					// and note id "7", the entry at index 1 is removed, leaving [3]. The break
					// stops after one removal.
					for(int i=0;i<Home.List_id.size();i++)
					{
						// Note ids must be decimal integer strings, or parseInt throws
						// NumberFormatException.
						if(  Home.List_id.get(i) == Integer.parseInt(val.getNote_id()))
						{
							Home.List_id.remove(i);
							break;
						}
					}
					val.setChecked(false);
					holder.checkBox.setChecked(false);
					// Returning here means the select steps below run only for a note that was
					// unchecked.
					return;
				}
				holder.checkBox.setChecked(true);
				// The id is appended without checking for an existing entry. Only the DTO flag
				// keeps the same note from being added twice.
				Home.List_id.add(Integer.parseInt(val.getNote_id()));
				val.setChecked(true);
				
			}
		});

		return convertView;
		} 
	
	public void checked_ok(boolean checked)
	{
	}

}//end of adapter
