/*
 * Builds a single note's entry view: a radio button beside the note's title, created date, speaker
 * and an HTML snippet, with a separator strip below. The mode passed in decides how the entry
 * works with the AddPrayer screen that hosts it. "goto" entries open a new AddPrayer for the note
 * when tapped. "EditMode" and "Shownote" entries load the note into the host through on_tap, for
 * any note id but -1: they fill its title and speaker fields and rebuild its static content list
 * from the note's stored detail rows, and when a recording file exists they add a play button and
 * seek bar driven by a worker thread and a Handler. The media player, its pause flag and the
 * content list live on AddPrayer and are shared with the rest of that screen. EditMode also
 * interrupts the host's save and update helpers, resets its editing flags and schedules a
 * broadcast alarm, which Shownote does not do.
 */
package cymelix.reinven;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.security.SecureRandom;
import java.util.List;

import cymelix.reinven.Pojo.TouchImageView;
import cymelix.reinven.dto.MyNoteDTO;
import cymelix.reinven.dto.MyNoteDetailDTO;
import cymelix.reinven.service.MyNoteDetailService;
import cymelix.reinven.service.New_Update.New_UpdateBReceiver;
import cymelix.reinven.util.MyConstant;

/**
 * Registers itself as its own click listener in the constructor; a tap on the entry does something
 * only when the mode is "goto".
 */
public class MyLinearLayoutToDisplaySearchedItem_text extends LinearLayout implements View.OnClickListener
{
	static final int DRAG=1;
	static final int NONE=0;
	static final int ZOOM=2;

	Context context=null;

	/**
	 * The hosting AddPrayer screen, the same object as context; every load writes into its views,
	 * its media player and its flags.
	 */
	AddPrayer smartNotepad=null;

	/**
	 * Used only to make the random ids given to the AbsoluteLayout wrappers around loaded text
	 * blocks.
	 */
	SecureRandom random=null;

	/**
	 * Holds the latest image preview opened from this entry; each image click replaces it with a
	 * freshly built dialog.
	 */
	Dialog imagePreviewDialog=null;


	/**
	 * Public and also reachable through the getter, so callers can read its checked state; its
	 * visibility is set from purpose in the constructor.
	 */
	public RadioButton radioButton=null;
	
	/**
	 * One params instance shared by the table, the table row and the speaker text, so changing its
	 * fields changes all three views at once.
	 */
	LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

	/**
	 * Next id for a loaded content view. It starts at 9999 and rises by one per text or image
	 * block, e.g. three blocks take 9999, 10000 and 10001; it is never reset, so a second load on
	 * the same entry continues from the last value.
	 */
	int count=9999;
	
	/**
	 * Always replaced by the constructor argument; on_tap and onClick compare it, ignoring case,
	 * against "goto", "EditMode" and "Shownote".
	 */
	String mode="EditMode";

	boolean radioButtonStatus=false;

	Matrix matrix=new Matrix();
	Matrix savedMatrix=new Matrix();
	PointF startPoint=new PointF();
	PointF midPoint=new PointF();
	float oldDist=1.0f;
	int touchMode=NONE;

	MyNoteDTO myNoteDTO;
	String purpose;
	/**
	 * Everything is built in code with no layout file: a table holding one row with the radio
	 * button and a vertical text column, then a separator strip. A null purpose, mode or snippet
	 * throws NullPointerException before the entry is finished.
	 */
	public MyLinearLayoutToDisplaySearchedItem_text(AddPrayer addPrayer,MyNoteDTO myNoteDTO,String purpose,String mode) 
	{
		super(addPrayer);
		this.context=addPrayer;
		this.myNoteDTO=myNoteDTO;
		this.smartNotepad=addPrayer;
		this.purpose=purpose;
		this.mode=mode;
		random=new SecureRandom();
		setOnClickListener(this);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
	
		TableLayout tableLayout=new TableLayout(context);
		tableLayout.setLayoutParams(layoutParams);

		// table row 
		TableRow tableRow=new TableRow(context);
		// 80 dp converted to pixels for this screen, e.g. 160 px at a density of 2.0; it ends up
		// as the height of the snippet box.
		int tableRowHeight=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,80,getResources().getDisplayMetrics());
		int tableRowWidth=0;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		// 80 percent of the screen width, e.g. 864 px on a 1080 px screen; it ends up as the width
		// of the snippet box.
		tableRowWidth=(int) (width*0.8f);
		tableRow.setLayoutParams(new LinearLayout.LayoutParams(tableRowWidth,tableRowHeight));
		// Replaces the params set just above, so the row itself is match-parent wide and
		// wrap-content high; the computed size only reaches the snippet box.
		tableRow.setLayoutParams(layoutParams);
		tableRow.setGravity(Gravity.CENTER_VERTICAL);

		// radio button
		radioButton=new RadioButton(context);
		tableRow.addView(radioButton);

		// "normalhome" hides the radio button but keeps its space, "edithome" shows it, and any
		// other value leaves the button's default visibility.
		if(purpose.equalsIgnoreCase("normalhome"))
		{
			radioButton.setVisibility(View.INVISIBLE);
		}
		else if(purpose.equalsIgnoreCase("edithome"))
		{
			radioButton.setVisibility(View.VISIBLE);
		}

		// linear Layout
		LinearLayout linearLayout=new LinearLayout(context);
		linearLayout.setPadding(0, 10, 0, 0);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		// note title
		LinearLayout ll_title=new LinearLayout(context);
		ll_title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ll_title.setWeightSum(5);
		ll_title.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView textViewNoteTitle=new TextView(context);
		
		textViewNoteTitle.setPadding(0, 0, 5, 0);
		textViewNoteTitle.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		textViewNoteTitle.setTextSize(20);
		// Applied after setTextSize, so a text size in this style replaces the 20 set above; the
		// color and bold face set after it still apply.
		textViewNoteTitle.setTextAppearance(addPrayer, android.R.style.TextAppearance_Large);
		textViewNoteTitle.setTextColor(Color.BLACK);
		textViewNoteTitle.setTypeface(null,Typeface.BOLD);
		textViewNoteTitle.setText(myNoteDTO.getNote_title());
		ll_title.addView(textViewNoteTitle);
		
		TextView textViewNoteCreatedDate=new TextView(context);
		textViewNoteCreatedDate.setPadding(20,0,5,5);
		
		textViewNoteCreatedDate.setTextSize(12);
		textViewNoteCreatedDate.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		textViewNoteCreatedDate.setTextColor(Color.parseColor("#F7941D"));
		textViewNoteCreatedDate.setText(myNoteDTO.getCreated_date());
		ll_title.addView(textViewNoteCreatedDate);
		linearLayout.addView(ll_title);

		// note speaker name
		TextView textViewNoteSpeaker=new TextView(context);
		textViewNoteSpeaker.setPadding(5, 0, 5, 0);
		textViewNoteSpeaker.setLayoutParams(layoutParams);
		textViewNoteSpeaker.setTextSize(15);
		textViewNoteSpeaker.setTextColor(Color.GRAY);
		textViewNoteSpeaker.setTypeface(null,Typeface.BOLD);
		textViewNoteSpeaker.setText(myNoteDTO.getNote_speaker());
		linearLayout.addView(textViewNoteSpeaker);

		// snap of content
		TextView textViewNoteContent=new TextView(context);
		textViewNoteContent.setTextColor(Color.GRAY);
		textViewNoteContent.setEnabled(false);
		textViewNoteContent.setPadding(5, 10, 5, 0);
		// Fixed box of the size computed above, e.g. 864 by 160 px, so a long snippet is cut off
		// instead of growing the entry.
		textViewNoteContent.setLayoutParams(new LinearLayout.LayoutParams(tableRowWidth,tableRowHeight));
		textViewNoteContent.setTextSize(17);
		textViewNoteContent.setTextColor(Color.GRAY);
		
		String content=myNoteDTO.getSnapOfContent();
	// replaceFirst treats its first argument as a regex; "\n" matches one newline, so only the
	// first line break is dropped, e.g. "\nA\nB" becomes "A\nB", before the rest is parsed as
	// HTML, where plain newlines count as spaces.
	Spanned sp=Html.fromHtml(content.replaceFirst("\n", ""));
	Log.d("data-172",sp.toString());
	textViewNoteContent.setText(sp, TextView.BufferType.SPANNABLE);
		linearLayout.addView(textViewNoteContent);

		tableRow.addView(linearLayout);


		// add tableRow to the tableLayout
		tableLayout.addView(tableRow);

		// add tableLayout to this Linearlayout
		addView(tableLayout);
		// A 3 px strip drawn with the separator drawable under each entry.
		TextView contentSeperator=new TextView(context);
		contentSeperator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3));
		contentSeperator.setBackgroundResource(R.drawable.contentseperator);
		addView(contentSeperator);

		// A "goto" row opens its note only when tapped (onClick).
		if(!mode.equalsIgnoreCase("goto"))
		{
			on_tap();
		}
	}
	public MyNoteDTO getMyNoteDTO() {
		return myNoteDTO;
	}
	public RadioButton getRadioButton() {
		return radioButton;
	}
	/**
	 * Only swaps the field; the radio button already placed in the row stays in the layout.
	 */
	public void setRadioButton(RadioButton radioButton) {
		this.radioButton = radioButton;
	}
	@Override
	public void onClick(View v)
	{
		// Opens a new AddPrayer screen with the note id as an int extra under "id_notes"; a
		// non-numeric id throws NumberFormatException here. Entries in other modes ignore taps.
		if(mode.equalsIgnoreCase("goto"))
		{
			Intent i=new Intent(context,AddPrayer.class);
			i.putExtra("id_notes",Integer.parseInt(myNoteDTO.getNote_id()));
			context.startActivity(i);
		}
	}

	/**
	 * Sets AddPrayer's exitBrodCast to -1 and currentEditNoteId to this note's parsed id, then
	 * schedules a broadcast to New_UpdateBReceiver that carries the id as a decimal string under
	 * "id".
	 */
	public void startRepeatingAlarm(String note_id_recall)
	{
		AddPrayer.exitBrodCast=-1;
		AddPrayer.currentEditNoteId=Integer.parseInt(note_id_recall);

		AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent =new Intent(context, New_UpdateBReceiver.class);
		intent.putExtra("id",""+AddPrayer.currentEditNoteId);
		PendingIntent pi=PendingIntent.getBroadcast(context, 0, intent,0);
		// From API 19 a single exact alarm fires 1000 ms from now (500*2); older systems get a
		// repeating alarm that fires at once and then every 2000 ms (500*4) until cancelled. RTC
		// alarms do not wake a sleeping device; they are delivered when it next wakes.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
		{
			am.setExact(AlarmManager.RTC,System.currentTimeMillis()+500*2,pi);
		}
		else
		{
			am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 500*4,pi);
		}
	}
	// loads the note (recording player, title, speaker and contents) into the AddPrayer screen according to the mode
	public void on_tap()
	{
		// "goto" opens AddPrayer; "EditMode" and "Shownote" fill the current AddPrayer; any other
		// mode does nothing. The constructor runs this in every mode but "goto", so building a row
		// has these effects at once.
		if(mode.equalsIgnoreCase("goto"))
		{
			Intent i=new Intent(context,AddPrayer.class);
			i.putExtra("id_notes",Integer.parseInt(myNoteDTO.getNote_id()));
			context.startActivity(i);
		}
		else if(mode.equalsIgnoreCase("EditMode"))
		{
			// Negative margins pull each text block out by 5 px at the sides and 12 px above and
			// below.
			LinearLayout.LayoutParams editText_params=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			editText_params.setMargins(-5, -12, -5, -12);
			LinearLayout.LayoutParams imageView_camera_params=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			imageView_camera_params.setMargins(-5, 0, -5, 3);
			LinearLayout.LayoutParams imageView_gallery_params=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			imageView_gallery_params.setMargins(-5, -5, -5, 3);
		// A note id of -1 loads nothing in this mode: no player, no content and no alarm. A
		// non-numeric id throws NumberFormatException out of on_tap, and so out of the
		// constructor.
		if(Integer.parseInt(myNoteDTO.getNote_id())!=-1)
		{
			// Stops the host's save and update helpers before the content is replaced; if a helper
			// is absent the call throws, and that is swallowed so loading goes on.
			try
			{
				smartNotepad.mySaveNoteThread.t.interrupt();
			}
			catch (Exception e) {
			}
			try
			{
				smartNotepad.myUpdateNoteThread.t.interrupt();
			}
			catch(Exception e)
			{

			}
		
		// The id is parsed and printed back, so an id of "042" looks for recordingFilePath
		// followed by "42.mp4".
		String filePath=Home.recordingFilePath+Integer.parseInt(myNoteDTO.getNote_id())+".mp4";
		if(new File(filePath).exists())
		{
			Log.v("","Recording Present");
			LinearLayout recordedplayer=(LinearLayout)smartNotepad.findViewById(R.id.recordedplayer);
			// Cleared first so a player shown for an earlier note is replaced rather than stacked
			// next to this one.
			recordedplayer.removeAllViews();
			final LinearLayout playerui=(LinearLayout)LayoutInflater.from(smartNotepad).inflate(R.layout.playerui, null);
			recordedplayer.addView(playerui);
			final Button playandpause=(Button)playerui.findViewById(R.id.playandpause);
			final SeekBar mysb=(SeekBar)playerui.findViewById(R.id.mysb);
			// Stays disabled until the handler sees the player running.
			mysb.setEnabled(false);
			mysb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
			{
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) 
				{
					// Resumes only when the drag began on a playing player (playVariable 1).
					// Progress is in milliseconds, so the release point is the seek target, e.g.
					// progress 45000 seeks to 45 s.
					int cp=seekBar.getProgress();
					if(smartNotepad.mediaPlayer!=null && smartNotepad.playVariable==1)
					{
						
						smartNotepad.mediaPlayer.seekTo(cp);
						mysb.setProgress(cp);
						smartNotepad.mediaPlayer.start();
						smartNotepad.playVariable=0;
					}
					
				}
				
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) 
				{
					// Pausing here and setting playVariable to 1 keeps the handler from disabling
					// the bar during the drag, and tells onStopTrackingTouch to resume playback.
					if(smartNotepad.mediaPlayer!=null && smartNotepad.mediaPlayer.isPlaying())
					{
						smartNotepad.mediaPlayer.pause();
						smartNotepad.playVariable=1;
						
					}
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) 
				{
				}
			});
			// Created on the thread running on_tap, so handleMessage runs on that thread's looper
			// and the worker thread never touches the seek bar itself.
			final Handler handler=new Handler()
			{
				
				@Override
				public void handleMessage(Message msg) 
				{
					// Mirrors the player on every tick: the bar is enabled and moved while
					// playing; when playback stops it is disabled unless a drag is in progress.
					if(smartNotepad.mediaPlayer!=null)
					{
						if(smartNotepad.mediaPlayer.isPlaying())
						{
							mysb.setProgress(smartNotepad.mediaPlayer.getCurrentPosition());
							mysb.setEnabled(true);
						}
                       else if(smartNotepad.playVariable!=1)
                       {
                    	   mysb.setEnabled(false);
                       }
					}
				}
			};
			// The player and playVariable live on the host screen and are shared by every entry,
			// so a player made after one press stays and is reused by later presses, including
			// presses on another note's controls.
			playandpause.setOnClickListener(new OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					// The player is created and prepared only on the first press, synchronously on
					// this thread; later presses just toggle pause and start. Exceptions while
					// preparing are printed, and the player is dropped without starting.
					if(smartNotepad.mediaPlayer==null)
					{
						try
						{
							smartNotepad.mediaPlayer=new MediaPlayer();
							// On completion the button and bar reset but the player stays
							// non-null, so the next press takes the toggle branch, whose start()
							// replays from the beginning without starting a new tracking thread.
							smartNotepad.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								
								@Override
								public void onCompletion(MediaPlayer mp) 
								{
									playandpause.setBackgroundResource(R.drawable.pause);
									mysb.setProgress(0);
								}
							});
							// The source path comes from AddPrayer.recordingFilePath and
							// AddPrayer.currentNoteId, not from the Home path and this entry's id
							// that the existence check above used.
							smartNotepad.mediaPlayer.setDataSource(AddPrayer.recordingFilePath+AddPrayer.currentNoteId+".mp4");
							smartNotepad.mediaPlayer.prepare();
							AudioManager audioManager=(AudioManager)smartNotepad.getSystemService(Context.AUDIO_SERVICE);
							int maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
							smartNotepad.mediaPlayer.setVolume(maxVolume, maxVolume);
							// The duration in milliseconds becomes the bar's maximum, e.g. a 90 s
							// recording gives 90000, so progress values are playback positions.
							mysb.setMax(smartNotepad.mediaPlayer.getDuration());
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
							// an unprepared player cannot start; the next press tries again
							smartNotepad.mediaPlayer.release();
							smartNotepad.mediaPlayer=null;
							return;
						}
						
						
						// Right after prepare the player is not playing, so a first press always
						// takes the else branch, which starts playback and the tracking thread.
						if(smartNotepad.mediaPlayer.isPlaying())
						{
							smartNotepad.mediaPlayer.pause();
							playandpause.setBackgroundResource(R.drawable.pause);
						}
						else
						{
							playandpause.setBackgroundResource(R.drawable.play);
							smartNotepad.mediaPlayer.start();
							// The only place a tracking thread starts; it keeps ticking through
							// pauses because the position stays below the duration.
							new ThreadToManageSeekBar(handler);
						}
					}
					else
					{
					
						// Later presses only pause or resume; the background gets the play
						// drawable while playing and the pause drawable while paused.
						if(smartNotepad.mediaPlayer.isPlaying())
						{
							smartNotepad.mediaPlayer.pause();
							playandpause.setBackgroundResource(R.drawable.pause);
						}
						else
						{
							playandpause.setBackgroundResource(R.drawable.play);
							smartNotepad.mediaPlayer.start();
						}
					}
				}
			});
		}
		else
		{
			// No recording: the player area is emptied so no earlier note's controls remain.
			Log.v("","Recording Absent");
			((LinearLayout)smartNotepad.findViewById(R.id.recordedplayer)).removeAllViews();
		}
		
			// Any exception in this block is printed and ends the loading early; the flag resets
			// at its end are then skipped, but the alarm below still runs.
			try 
			{
				((EditText)smartNotepad.findViewById(R.id.title)).setText(myNoteDTO.getNote_title());
				((EditText)smartNotepad.findViewById(R.id.speaker)).setText(myNoteDTO.getNote_speaker());
				// Emptied before rebuilding so this note's blocks replace the previous content
				// instead of being added after it.
				AddPrayer.linearLayout.removeAllViews();
				// Blocks are added in the order the service returns them.
				List<MyNoteDetailDTO> myNoteDetailList=new MyNoteDetailService(smartNotepad).getAllNoteDetailByNoteId(Integer.parseInt(myNoteDTO.getNote_id()));
				Log.e("long", "size"+myNoteDetailList.size());
				for(int i=0;i<myNoteDetailList.size();i++)
				{
					MyNoteDetailDTO myNoteDetailDTO=myNoteDetailList.get(i);
					
					// view_name picks the block type, compared ignoring case; any other name is
					// skipped and uses no id, and a null name throws and ends the loading.
					if(myNoteDetailDTO.getView_name().equalsIgnoreCase("EditText"))
					{
						MyEditText myEditText=new MyEditText(smartNotepad);
						String content=myNoteDetailDTO.getContent();
						Log.e("data-451",content);
					  // The stored text is parsed as HTML into styled text before it goes into the
					  // editor.
					  Spanned sp=Html.fromHtml(content);
					  Log.e("data-451",sp.toString());
						myEditText.setText(sp, TextView.BufferType.SPANNABLE);
			
						myEditText.setId(count);
						int edittextbgcolor=0xFFECECEC;
						myEditText.setBackgroundColor(edittextbgcolor);
						
						AbsoluteLayout absoluteLayoutForEditText=new AbsoluteLayout(smartNotepad);
						// Random id between 3000 and 12999 inclusive.
						absoluteLayoutForEditText.setId(random.nextInt(10000)+3000);
						myEditText.setLayoutParams(editText_params);
						absoluteLayoutForEditText.addView(myEditText);
						
						// Text blocks go in wrapped in an AbsoluteLayout while images are added
						// bare; the delete handler below depends on this shape to tell them apart.
						AddPrayer.linearLayout.addView(absoluteLayoutForEditText);
						count++;
					}
					else if(myNoteDetailDTO.getView_name().equalsIgnoreCase("ImageView"))
					{
						ImageView imageView=new ImageView(smartNotepad);

						Bitmap bitmp=MyConstant.resizeImage(myNoteDetailDTO.getContent());
						// The size comes from the screen width alone, e.g. a 1080 px screen gives
						// a 980 by 830 bitmap. A screenWidth of 250 or less gives a non-positive
						// size, which createScaledBitmap rejects with an exception that ends the
						// whole loading block. A picture file that is gone gives no bitmap; its row
						// stays, so the savers keep it and the blocks after it.
						if(bitmp!=null)
							bitmp=Bitmap.createScaledBitmap(bitmp,AddPrayer.screenWidth-100,AddPrayer.screenWidth-250, true);
						imageView.setImageBitmap(bitmp);
						// The tag keeps the stored content string, from which the preview reloads
						// the full image.
						imageView.setTag(myNoteDetailDTO.getContent());
						imageView.setId(count);

						// implement long Click
						imageView.setOnLongClickListener(new OnLongClickListener() 
						{

							@Override
							public boolean onLongClick(View myview) 
							{
								// Asks for confirmation; on Yes the picture's view is removed from
								// the content list. Only the view goes: nothing in this listener
								// deletes the picture file or its stored row.
								final View view=myview;
								AlertDialog.Builder builder=new AlertDialog.Builder(smartNotepad);
								builder.setTitle("Alert");
								builder.setMessage("Do you want to delete it");
								builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
								{
									
									@Override
									public void onClick(DialogInterface dialog, int chooser) 
									{
										Log.v("", ": "+imageView.getTag());
										
										int noOfChield1=AddPrayer.linearLayout.getChildCount();
										int removeindex=-1;
										// Finds the clicked view by identity among the direct
										// ImageView children of the content list.
										for(int index=0;index<noOfChield1;index++)
										{
											View temp=AddPrayer.linearLayout.getChildAt(index);
											if(temp instanceof ImageView)
											{
												if(temp.equals(view))
												{
													removeindex=index;
													break;
												}
											}
										}
										if(removeindex!=-1)
										{
											AddPrayer.linearLayout.removeViewAt(removeindex);
											// After the removal the following child moves into
											// removeindex; if it is a text wrapper whose editor is
											// empty, it is removed too. E.g. with [text A, image,
											// empty text, text B], deleting the image at 1 then
											// removes the empty text now at 1, leaving [text A,
											// text B].
											View v=AddPrayer.linearLayout.getChildAt(removeindex);
											if(v instanceof AbsoluteLayout)
											{
												AbsoluteLayout absoluteLayout=(AbsoluteLayout)v;
												int noOfChield2=absoluteLayout.getChildCount();
												
												for(int childIndex=0;childIndex<noOfChield2;childIndex++)
												{
													View view2=absoluteLayout.getChildAt(childIndex);
													if(view2 instanceof MyEditText)
													{
														MyEditText met=(MyEditText)view2;
														if(met.getText().toString().length()==0)
														{
															AddPrayer.linearLayout.removeViewAt(removeindex);
														}
													}
												}
											}
										}
									}
								});
								builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) 
									{
									}
								});
								
								builder.show();
								return true;
							}
						});
						// implement the image previewDialog
						imageView.setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View v) 
							{
								// Each click builds a new full-screen dialog that reloads the
								// image from the tag's path; a preview still showing is dismissed
								// first, so this entry keeps at most one open.
								if(imagePreviewDialog!=null)
								{
									if(imagePreviewDialog.isShowing())
									{
										imagePreviewDialog.dismiss();
										imagePreviewDialog=new Dialog(smartNotepad,R.style.Theme_full_screen);
										imagePreviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										imagePreviewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
										imagePreviewDialog.setContentView(R.layout.imagepreviewdisplay);
										imagePreviewDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_fade;
										TouchImageView imageView=(TouchImageView)imagePreviewDialog.findViewById(R.id.imageView_1);
										Bitmap processedBitmap=MyConstant.resizeImage(v.getTag().toString());
										imageView.setImageBitmap(processedBitmap);

										imagePreviewDialog.show();
									}
									else
									{
										imagePreviewDialog=new Dialog(smartNotepad,R.style.Theme_full_screen);
										imagePreviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										imagePreviewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
										imagePreviewDialog.setContentView(R.layout.imagepreviewdisplay);
										imagePreviewDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_fade;
										TouchImageView imageView=(TouchImageView)imagePreviewDialog.findViewById(R.id.imageView_1);
										Bitmap processedBitmap=MyConstant.resizeImage(v.getTag().toString());
										imageView.setImageBitmap(processedBitmap);

										imagePreviewDialog.show();	
									}

								}
								else
								{
									imagePreviewDialog=new Dialog(smartNotepad,R.style.Theme_full_screen);
									imagePreviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									imagePreviewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
									imagePreviewDialog.setContentView(R.layout.imagepreviewdisplay);
									imagePreviewDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_fade;
									TouchImageView imageView=(TouchImageView)imagePreviewDialog.findViewById(R.id.imageView_1);
									Bitmap processedBitmap=MyConstant.resizeImage(v.getTag().toString());
									imageView.setImageBitmap(processedBitmap);

									imagePreviewDialog.show();
								}
							}
						});

						// Images get the gallery params: pulled out 5 px at the sides and top,
						// with a 3 px gap below.
						AddPrayer.linearLayout.addView(imageView,imageView_gallery_params);
						count++;
					}
				}
				// Reached only when every block loaded; sets the host's two editing counters to 0
				// and its two exit flags to -1.
				AddPrayer.editing_update=0;
				AddPrayer.editing_save=0;
				AddPrayer.exitEditThread=-1;
				AddPrayer.exitSaveThread=-1;
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
				// Runs for any id but -1, even after the loading block failed.
				startRepeatingAlarm(myNoteDTO.getNote_id());
		}
		}
		else if(mode.equalsIgnoreCase("Shownote"))
		{
			// Read-only load of the note: the same player and content building as EditMode, but
			// the title, speaker and text blocks are disabled, and the host's helpers, flags and
			// alarm are left alone.
			LinearLayout.LayoutParams editText_params=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			editText_params.setMargins(-5, -12, -5, -12);
			LinearLayout.LayoutParams imageView_camera_params=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			imageView_camera_params.setMargins(-5, 0, -5, 3);
			LinearLayout.LayoutParams imageView_gallery_params=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			imageView_gallery_params.setMargins(-5, -5, -5, 3);
		// An id of -1 loads nothing here either.
		if(Integer.parseInt(myNoteDTO.getNote_id())!=-1)
		{
		
		String filePath=Home.recordingFilePath+Integer.parseInt(myNoteDTO.getNote_id())+".mp4";
		if(new File(filePath).exists())
		{
			Log.v("","Recording Present");
			LinearLayout recordedplayer=(LinearLayout)smartNotepad.findViewById(R.id.recordedplayer);
			recordedplayer.removeAllViews();
			final LinearLayout playerui=(LinearLayout)LayoutInflater.from(smartNotepad).inflate(R.layout.playerui, null);
			recordedplayer.addView(playerui);
			final Button playandpause=(Button)playerui.findViewById(R.id.playandpause);
			final SeekBar mysb=(SeekBar)playerui.findViewById(R.id.mysb);
			mysb.setEnabled(false);
			mysb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
			{
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) 
				{
					int cp=seekBar.getProgress();
					if(smartNotepad.mediaPlayer!=null && smartNotepad.playVariable==1)
					{
						
						smartNotepad.mediaPlayer.seekTo(cp);
						mysb.setProgress(cp);
						smartNotepad.mediaPlayer.start();
						smartNotepad.playVariable=0;
					}
					
				}
				
				
				@Override		
				public void onStartTrackingTouch(SeekBar seekBar) 
				{
					if(smartNotepad.mediaPlayer!=null && smartNotepad.mediaPlayer.isPlaying())
					{
						smartNotepad.mediaPlayer.pause();
						smartNotepad.playVariable=1;
						
					}
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) 
				{
				}
			});
			final Handler handler=new Handler()
			{
				
				@Override
				public void handleMessage(Message msg) 
				{
					if(smartNotepad.mediaPlayer!=null)
					{
						if(smartNotepad.mediaPlayer.isPlaying())
						{
							mysb.setProgress(smartNotepad.mediaPlayer.getCurrentPosition());
							mysb.setEnabled(true);
						}
                       else if(smartNotepad.playVariable!=1)
                       {
                    	   mysb.setEnabled(false);
                       }
					}
				}
			};
			// Same first-press creation and pause or resume toggle as the EditMode player,
			// including the path built from AddPrayer's current note id.
			playandpause.setOnClickListener(new OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					if(smartNotepad.mediaPlayer==null)
					{
						try
						{
							smartNotepad.mediaPlayer=new MediaPlayer();
							smartNotepad.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								
								@Override
								public void onCompletion(MediaPlayer mp) 
								{
									playandpause.setBackgroundResource(R.drawable.pause);
									mysb.setProgress(0);
								}
							});
							smartNotepad.mediaPlayer.setDataSource(AddPrayer.recordingFilePath+AddPrayer.currentNoteId+".mp4");
							smartNotepad.mediaPlayer.prepare();
							AudioManager audioManager=(AudioManager)smartNotepad.getSystemService(Context.AUDIO_SERVICE);
							int maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
							smartNotepad.mediaPlayer.setVolume(maxVolume, maxVolume);
							mysb.setMax(smartNotepad.mediaPlayer.getDuration());
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
							// an unprepared player cannot start; the next press tries again
							smartNotepad.mediaPlayer.release();
							smartNotepad.mediaPlayer=null;
							return;
						}
						
						
						if(smartNotepad.mediaPlayer.isPlaying())
						{
							smartNotepad.mediaPlayer.pause();
							playandpause.setBackgroundResource(R.drawable.pause);
						}
						else
						{
							playandpause.setBackgroundResource(R.drawable.play);
							smartNotepad.mediaPlayer.start();
							new ThreadToManageSeekBar(handler);
						}
					}
					else
					{
					
						if(smartNotepad.mediaPlayer.isPlaying())
						{
							smartNotepad.mediaPlayer.pause();
							playandpause.setBackgroundResource(R.drawable.pause);
						}
						else
						{
							playandpause.setBackgroundResource(R.drawable.play);
							smartNotepad.mediaPlayer.start();
						}
					}
				}
			});
		}
		else
		{
			Log.v("","Recording Absent");
			((LinearLayout)smartNotepad.findViewById(R.id.recordedplayer)).removeAllViews();
		}
		
			try 
			{
				((EditText)smartNotepad.findViewById(R.id.title)).setText(myNoteDTO.getNote_title());
				// Disabled after its text is set, so the title and speaker can be read but not
				// edited.
				smartNotepad.findViewById(R.id.title).setEnabled(false);
				((EditText)smartNotepad.findViewById(R.id.speaker)).setText(myNoteDTO.getNote_speaker());
				smartNotepad.findViewById(R.id.speaker).setEnabled(false);
				AddPrayer.linearLayout.removeAllViews();
				List<MyNoteDetailDTO> myNoteDetailList=new MyNoteDetailService(smartNotepad).getAllNoteDetailByNoteId(Integer.parseInt(myNoteDTO.getNote_id()));
				Log.e("long", "size"+myNoteDetailList.size());
				for(int i=0;i<myNoteDetailList.size();i++)
				{
					MyNoteDetailDTO myNoteDetailDTO=myNoteDetailList.get(i);
					
					if(myNoteDetailDTO.getView_name().equalsIgnoreCase("EditText"))
					{
						MyEditText myEditText=new MyEditText(smartNotepad);
						String content=myNoteDetailDTO.getContent();
						// Disabled so the block cannot be edited; the delete on long press below
						// is still offered for images in this mode.
						myEditText.setEnabled(false);
					  Spanned sp=Html.fromHtml(content);
						myEditText.setText(sp, TextView.BufferType.SPANNABLE);
			
						myEditText.setId(count);
						int edittextbgcolor=0xFFECECEC;
						myEditText.setBackgroundColor(edittextbgcolor);
						
						AbsoluteLayout absoluteLayoutForEditText=new AbsoluteLayout(smartNotepad);
						absoluteLayoutForEditText.setId(random.nextInt(10000)+3000);
						myEditText.setLayoutParams(editText_params);
						absoluteLayoutForEditText.addView(myEditText);
						
						AddPrayer.linearLayout.addView(absoluteLayoutForEditText);
						count++;
					}
					else if(myNoteDetailDTO.getView_name().equalsIgnoreCase("ImageView"))
					{
						ImageView imageView=new ImageView(smartNotepad);

						Bitmap bitmp=MyConstant.resizeImage(myNoteDetailDTO.getContent());
						// Same screen-width sizing as in EditMode, with the same exception on
						// screens 250 px wide or less.
						if(bitmp!=null)
							bitmp=Bitmap.createScaledBitmap(bitmp,AddPrayer.screenWidth-100,AddPrayer.screenWidth-250, true);
						imageView.setImageBitmap(bitmp);
						imageView.setTag(myNoteDetailDTO.getContent());
						imageView.setId(count);

						// implement long Click
						imageView.setOnLongClickListener(new OnLongClickListener() 
						{

							@Override
							public boolean onLongClick(View myview) 
							{
								final View view=myview;
								AlertDialog.Builder builder=new AlertDialog.Builder(smartNotepad);
								builder.setTitle("Alert");
								builder.setMessage("Do you want to delete it");
								builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
								{
									
									@Override
									public void onClick(DialogInterface dialog, int chooser) 
									{
										Log.v("", ": "+imageView.getTag());
										
										int noOfChield1=AddPrayer.linearLayout.getChildCount();
										int removeindex=-1;
										for(int index=0;index<noOfChield1;index++)
										{
											View temp=AddPrayer.linearLayout.getChildAt(index);
											if(temp instanceof ImageView)
											{
												if(temp.equals(view))
												{
													removeindex=index;
													break;
												}
											}
										}
										if(removeindex!=-1)
										{
											AddPrayer.linearLayout.removeViewAt(removeindex);
											View v=AddPrayer.linearLayout.getChildAt(removeindex);
											if(v instanceof AbsoluteLayout)
											{
												AbsoluteLayout absoluteLayout=(AbsoluteLayout)v;
												int noOfChield2=absoluteLayout.getChildCount();
												
												for(int childIndex=0;childIndex<noOfChield2;childIndex++)
												{
													View view2=absoluteLayout.getChildAt(childIndex);
													if(view2 instanceof MyEditText)
													{
														MyEditText met=(MyEditText)view2;
														if(met.getText().toString().length()==0)
														{
															AddPrayer.linearLayout.removeViewAt(removeindex);
														}
													}
												}
											}
										}
									}
								});
								builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) 
									{
									}
								});
								
								builder.show();
								return true;
							}
						});
						// implement the image previewDialog
						imageView.setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View v) 
							{
								if(imagePreviewDialog!=null)
								{
									if(imagePreviewDialog.isShowing())
									{
										imagePreviewDialog.dismiss();
										imagePreviewDialog=new Dialog(smartNotepad,R.style.Theme_full_screen);
										imagePreviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										imagePreviewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
										imagePreviewDialog.setContentView(R.layout.imagepreviewdisplay);
										imagePreviewDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_fade;
										TouchImageView imageView=(TouchImageView)imagePreviewDialog.findViewById(R.id.imageView_1);
										Bitmap processedBitmap=MyConstant.resizeImage(v.getTag().toString());
										imageView.setImageBitmap(processedBitmap);

										imagePreviewDialog.show();
									}
									else
									{
										imagePreviewDialog=new Dialog(smartNotepad,R.style.Theme_full_screen);
										imagePreviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										imagePreviewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
										imagePreviewDialog.setContentView(R.layout.imagepreviewdisplay);
										imagePreviewDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_fade;
										TouchImageView imageView=(TouchImageView)imagePreviewDialog.findViewById(R.id.imageView_1);
										Bitmap processedBitmap=MyConstant.resizeImage(v.getTag().toString());
										imageView.setImageBitmap(processedBitmap);

										imagePreviewDialog.show();	
									}

								}
								else
								{
									imagePreviewDialog=new Dialog(smartNotepad,R.style.Theme_full_screen);
									imagePreviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									imagePreviewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
									imagePreviewDialog.setContentView(R.layout.imagepreviewdisplay);
									imagePreviewDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_fade;
									TouchImageView imageView=(TouchImageView)imagePreviewDialog.findViewById(R.id.imageView_1);
									Bitmap processedBitmap=MyConstant.resizeImage(v.getTag().toString());
									imageView.setImageBitmap(processedBitmap);

									imagePreviewDialog.show();
								}
							}
						});

						AddPrayer.linearLayout.addView(imageView,imageView_gallery_params);
						count++;
					}
				}
			
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			// Logged after the loading block whether or not it completed.
			Log.e("", " Show notes : - "+Integer.parseInt(myNoteDTO.getNote_id()));
		}
		}
	}
	// keeps the seek bar in step with the playing recording
	class ThreadToManageSeekBar implements Runnable 
	{
		Handler handler;
		/**
		 * Starts its own thread at once, so building the object is all a caller does; no reference
		 * to the thread is kept.
		 */
		ThreadToManageSeekBar(Handler handler)
		{
			this.handler=handler;
			Thread t=new Thread(this);
			t.start();
		}
		@Override
		public void run() 
		{
			// Checked once; if the host has no player yet, the thread ends at once.
			if(smartNotepad.mediaPlayer!=null)
			{
				try
				{
					// Ticks until the position reaches the duration. A call on a released or reset
					// player can throw, and the outer catch then ends the thread quietly.
					while(smartNotepad.mediaPlayer.getDuration()>smartNotepad.mediaPlayer.getCurrentPosition())
					{
						// Each message makes the handler do one seek bar update on its own thread.
						handler.sendMessage(handler.obtainMessage());
						try 
						{
							// About three ticks a second, e.g. a 90 s recording gets roughly 300
							// bar updates.
							Thread.sleep(300);
						}
						catch(Exception ex)
						{
							// An interrupt during the sleep is printed and the loop keeps going.
							ex.printStackTrace();
						}
					}
				}
				catch(Exception ex)
				{

				}
			}
		}
	}
	
}
