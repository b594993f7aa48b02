/*
 * An EditText for a note's text that also offers a Bible verse dialog. The constructor applies the
 * stored text size and resets AddPrayer.editing_save to 0 on every change. showBiblePanel builds
 * the dialog and stores its views in the static fields, which the static helpers fill. Typing a
 * book runs showBooks; tapping a book runs showChapters; tapping a chapter sets
 * AddPrayer.currentChapter and currentVerseNo and runs showVerses. The add button puts the heading
 * and the selected verses into the text at the cursor.
 */
package cymelix.reinven;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import cymelix.reinven.Prefrance.User_Pref;
import cymelix.reinven.dto.SpellCheckDTO;
import cymelix.reinven.service.BibleService;
import cymelix.reinven.service.MyChapterService;
import cymelix.reinven.service.SpellCheckService;

/**
 * The EditText of one text block of a note, sized from "notepad_text_size". Each change marks the
 * note as not yet saved. It also opens the Bible verse panel, whose views are the statics below
 * (MyTextViewToDisplayContent reads them), and puts the chosen verses in at its cursor.
 */
public class MyEditText extends EditText
{
	/**
	 * These statics are replaced each time a dialog opens, so the helpers always fill the latest
	 * one.
	 */
	public static LinearLayout contentDisplayLinearLayout=null;
	public static TextView txt_bible_chapter_name=null;
	public static ImageView add=null;
	public static Spinner bookDialogVersion1=null;

	public MyEditText(Context context)
	{
		super(context);
		// The size comes from "notepad_text_size" in "file_name" (16 when unset), in setTextSize's
		// default sp unit.
		setTextSize(context.getSharedPreferences("file_name",Context.MODE_PRIVATE).getInt("notepad_text_size",16));
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s)
			{
				AddPrayer.editing_save=0;
			}
		});
	}

	/**
	 * The panel: version, book (suggested as typed), its chapters, then the verses of
	 * AddPrayer.currentChapter (the book) and AddPrayer.currentVerseNo (the chapter).
	 */
	public void showBiblePanel()
	{
		final Context context=getContext();
		final Dialog dialog=new Dialog(context,R.style.ThemeWithCornersForBibleSelectOption);
		dialog.setContentView(R.layout.my_edit_text_bible);
		contentDisplayLinearLayout=(LinearLayout)dialog.findViewById(R.id.bible_verses);
		txt_bible_chapter_name=(TextView)dialog.findViewById(R.id.bible_chapter_name);
		add=(ImageView)dialog.findViewById(R.id.bible_add);
		add.setTag(0);
		bookDialogVersion1=(Spinner)dialog.findViewById(R.id.bible_version);
		final List<String> versions=Arrays.asList(getResources().getStringArray(R.array.editor_versions));
		bookDialogVersion1.setAdapter(new ArrayAdapter<String>(context,android.R.layout.simple_spinner_dropdown_item,versions));
		// indexOf gives -1 when the stored version is not in the array, and Math.max then selects
		// the first entry.
		bookDialogVersion1.setSelection(Math.max(0,versions.indexOf(new User_Pref(context).get_version_no())));
		bookDialogVersion1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Choosing the version already stored, as the initial selection does, neither
				// saves nor reloads.
				if(!versions.get(position).equals(new User_Pref(context).get_version_no()))
				{
					new User_Pref(context).version_no(versions.get(position));
					showVerses(context);
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		((EditText)dialog.findViewById(R.id.bible_book)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s)
			{
				// Clearing the field leaves the current list as it is.
				if(s.length()>0)
					showBooks(context,s.toString());
			}
		});
		add.setOnClickListener(new OnClickListener() {
			public void onClick(View v)
			{
				// Example: heading "X : 3" and two selected verses give "X : 3\nv1\nv2\n".
				// Dividers and unselected rows are skipped.
				StringBuilder verses=new StringBuilder(txt_bible_chapter_name.getText());
				for(int i=0;i<contentDisplayLinearLayout.getChildCount();i++)
				{
					View row=contentDisplayLinearLayout.getChildAt(i);
					if(row instanceof MyTextViewToDisplayContent && ((MyTextViewToDisplayContent)row).selected==1)
						verses.append("\n").append(((MyTextViewToDisplayContent)row).getText());
				}
				// getSelectionStart is -1 without a cursor, so the text then goes at 0; past
				// position 0 a leading newline starts it on its own line.
				int at=Math.max(0,getSelectionStart());
				getText().insert(at,(at>0?"\n":"")+verses.append("\n"));
				dialog.dismiss();
			}
		});
		showVerses(context);
		dialog.show();
	}

	/** Lists the books whose names start with what is typed; a tap lists that book's chapters. */
	static void showBooks(final Context context,String typed)
	{
		contentDisplayLinearLayout.removeAllViews();
		try
		{
			// Each suggestion's getChapterNumber value is passed to showChapters as bookNo.
			for(final SpellCheckDTO book:new SpellCheckService(context).getSuggestionForInput(new SpellCheckDTO(typed)))
			{
				row(context,book.getAutoComplete()).setOnClickListener(new OnClickListener() {
					public void onClick(View v)
					{
						showChapters(context,book.getChapterNumber());
					}
				});
			}
		}
		catch(Exception e)
		{
			// On an error the trace is printed and any rows already added stay.
			e.printStackTrace();
		}
	}

	static void showChapters(final Context context,final int bookNo)
	{
		contentDisplayLinearLayout.removeAllViews();
		try
		{
			// While chapters are listed, the heading shows only the book's name.
			txt_bible_chapter_name.setText(new MyChapterService(context).getChapterNameFromChapterNumber(bookNo));
			for(final String chapter:new BibleService(context).getAllMyNumberForAnyChapter(""+bookNo))
			{
				row(context,context.getString(R.string.editor_chapter,chapter)).setOnClickListener(new OnClickListener() {
					public void onClick(View v)
					{
						AddPrayer.currentChapter=bookNo;
						// The chapter string from BibleService is parsed as an int; a non-numeric
						// one throws inside the click.
						AddPrayer.currentVerseNo=Integer.parseInt(chapter);
						showVerses(context);
					}
				});
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Appends a padded text row to the panel and returns it so that the caller can attach a click.
	 */
	static TextView row(Context context,String text)
	{
		TextView row=new TextView(context);
		row.setText(text);
		row.setPadding(10,10,10,10);
		contentDisplayLinearLayout.addView(row);
		return row;
	}

	/** The verses as MyTextViewToDisplayContent rows with a 1 px divider between rows. */
	static void showVerses(Context context)
	{
		// Rebuilds the panel from AddPrayer.currentChapter and currentVerseNo. Example: three
		// verses give five children, verse, divider, verse, divider, verse.
		contentDisplayLinearLayout.removeAllViews();
		add.setVisibility(View.GONE);
		bookDialogVersion1.setVisibility(View.VISIBLE);
		add.setTag(0);
		try
		{
			List<String> content=new BibleService(context).retriveContentForAnyChapterAndMyNumber(""+AddPrayer.currentChapter,""+AddPrayer.currentVerseNo);
			for(int index=0;index<content.size();index++)
			{
				if(index>0)
				{
					ImageView divider=new ImageView(context);
					divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
					divider.setBackgroundResource(R.drawable.contentdisplaybg);
					contentDisplayLinearLayout.addView(divider);
				}
				MyTextViewToDisplayContent verse=new MyTextViewToDisplayContent(context);
				verse.setText(content.get(index));
				contentDisplayLinearLayout.addView(verse);
			}
			// The heading becomes "<book name> : <chapter>", such as "X : 3".
			txt_bible_chapter_name.setText(new MyChapterService(context).getChapterNameFromChapterNumber(AddPrayer.currentChapter)+" : "+AddPrayer.currentVerseNo);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
