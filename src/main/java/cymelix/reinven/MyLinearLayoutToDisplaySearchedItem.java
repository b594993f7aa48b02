/*
 * Builds one row of a note list: a radio button, an inflated header with the title's first letter,
 * the date and the title, then the speaker, a short HTML snippet of the content and a 3 px
 * separator line. A tap on the row is handled by onClick according to mode: "goto" opens AddPrayer
 * for the note, "EditMode" loads the note into the editor on Home, and "DeleteMode" toggles the
 * radio button. Editing shares state through Home's static fields (linearLayout, the thread exit
 * and editing flags, recording_StartButton) and through the Home instance's mediaPlayer and
 * playVariable. Playback of a saved recording drives a SeekBar through a Handler that the
 * ThreadToManageSeekBar runnable messages every 300 ms.
 */
package cymelix.reinven;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
import android.view.Window;
import android.view.WindowManager;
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

import cymelix.reinven.dto.MyNoteDTO;
import cymelix.reinven.dto.MyNoteDetailDTO;
import cymelix.reinven.service.MyNoteDetailService;
import cymelix.reinven.service.MyNoteService;
import cymelix.reinven.util.MyConstant;

/*LinearLayout will be holding all items displayed for each note
 * It can be used as radiobutton also**/
public class MyLinearLayoutToDisplaySearchedItem extends LinearLayout implements View.OnClickListener
{
	/*
	 * common variables section*/
	Context context=null;
	/**
	 * The owning screen, used both as the Context and as the holder of the player, the
	 * playVariable flag, the save and update threads and the editor views reached through
	 * findViewById.
	 */
	Home smartNotepad=null;
	static LinearLayout searchResultDisplayLinearLayout=null;
	static String lastTitle="";
	/**
	 * Only used to pick ids for the AbsoluteLayout wrappers built in EditMode.
	 */
	SecureRandom random=null;
	/**
	 * Kept per row so an image tap can dismiss a preview that is still showing before opening a
	 * new one.
	 */
	Dialog imagePreviewDialog=null;
	/* variables to save data section*/
	MyNoteDTO myNoteDTO;
	List<MyNoteDTO> noteList=null;
	/**
	 * Its id is the note id, and delete mode reads its checked state through this field or the
	 * getter.
	 */
	public RadioButton radioButton=null;
	/**
	 * One params object shared by the table, the table row and the speaker text view.
	 */
	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
	/**
	 * First view id handed out when note details are loaded; it rises by one per text block or
	 * image and is never reset, so a second load on the same row continues from where the first
	 * stopped.
	 */
	int count=9999;//hard coded value
	/**
	 * mode picks the onClick branch ("goto", "EditMode", "DeleteMode"); purpose picks the radio
	 * button's visibility ("normalhome" or "edithome").
	 */
	String mode="EditMode",purpose;
	/**
	 * Mirrors the radio button's checked state so a second tap can clear it.
	 */
	boolean  radioButtonStatus=false;
	/*
	 * Constructor*/
	public MyLinearLayoutToDisplaySearchedItem(Home smartNotepad,MyNoteDTO myNoteDTO,String purpose, String mode)
	{
		// The Home activity is the Context for every view built here, so a row can only be made
		// from that screen.
		super(smartNotepad);
		context=smartNotepad;
		this.myNoteDTO=myNoteDTO;
		this.smartNotepad=smartNotepad;
		this.purpose=purpose;
		this.mode=mode;
		this.random=new SecureRandom();
		// Taps on the row itself go to onClick(View) below, while the radio button has its own
		// listener.
		this.setOnClickListener(this);
		/* setting this LinearLayout layout parameters*/
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,  LayoutParams.WRAP_CONTENT));
		// Vertical so the table with the note goes above the separator added at the end.
		this.setOrientation(LinearLayout.VERTICAL);
		/*Step1: All items will be kept as TableRow
		 * adding tablelayout to this linearlayout*/
		TableLayout tableLayout=new TableLayout(context);
		tableLayout.setLayoutParams(layoutParams);
		TableRow tableRow=new TableRow(context);
		// 80 dp in pixels for this screen, for example 160 px at a density of 2.0; used as the
		// fixed height of the content snippet.
		int spaceInDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,80, getResources().getDisplayMetrics());
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = metrics.widthPixels;  
		// The snippet is 80% of the screen width, for example 864 px on a 1080 px wide screen.
		int textWidth=(int)(width*0.8f);
		tableRow.setLayoutParams(new LinearLayout.LayoutParams(textWidth,spaceInDP));
		tableRow.setLayoutParams(layoutParams);
		tableRow.setGravity(Gravity.CENTER_VERTICAL);
		/*Step2: Adding RadionButton to the TableRow*/
		radioButton=new RadioButton(context);
		// A note id that is not a whole number makes parseInt throw here, and the row is not
		// built.
		radioButton.setId(Integer.parseInt(myNoteDTO.getNote_id()));
		radioButton.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view)
			{
				// A RadioButton's own click only ever checks it, so this flag decides whether the
				// tap should check or clear it.
				if(radioButtonStatus==false)
				{
					radioButton.setChecked(true);
					radioButtonStatus=true;
				}
				else
				{
					radioButton.setChecked(false);
					radioButtonStatus=false;
				}
			}
		});
		tableRow.addView(radioButton);
		// A purpose other than these two leaves the radio button at its default, visible.
		if(purpose.equalsIgnoreCase("normalhome"))//if normal option then radiobutton will be invisible
			radioButton.setVisibility(INVISIBLE);
		else if(purpose.equalsIgnoreCase("edithome"))//if edit option then radiobutton will be visible
			radioButton.setVisibility(VISIBLE);
		/*Step3: Adding LinearLayout to the TableRow*/
		LinearLayout linearLayout=new LinearLayout(context);
		linearLayout.setPadding(0, 10, 0, 0);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		/*Step4: Adding TextView for Alphabet*/
		LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		// Inflated with no parent, so the row layout's root does not keep the layout params set in
		// the XML.
		View ll_title=inflater.inflate(R.layout.layout_note_row, null);  
		TextView tv_tit=(TextView) ll_title.findViewById(R.id.txt_title);
		tv_tit.setTextSize(18);
		tv_tit.setTextAppearance(smartNotepad,	android.R.style.TextAppearance_Large);
		tv_tit.setTextColor(Color.BLACK);
		tv_tit.setTypeface(null, Typeface.BOLD);
		try
		{
			// Shows the first letter of the trimmed title in upper case, for example " grace"
			// gives "G"; an empty or null title throws, which is only logged, and the letter stays
			// blank.
			tv_tit.setText(myNoteDTO.getNote_title().trim().substring(0, 1).toUpperCase());
		}
		catch(Exception e)
		{
			Log.e("Exception","Title not Define");
		}
		/*Step5: Adding TextView for date to the LinearLayout*/
		TextView textViewNoteCreatedDate=(TextView) ll_title.findViewById(R.id.txt_date);
		textViewNoteCreatedDate.setTextSize(12);
		textViewNoteCreatedDate.setTextColor(Color.parseColor("#F7941D"));
		// The date is shown as the stored string, with no formatting.
		textViewNoteCreatedDate.setText(myNoteDTO.getCreated_date());
		/*Step4: Adding TextView for Title to the LinearLayout*/

		TextView textViewNoteTitle=(TextView) ll_title.findViewById(R.id.txt_note);
		textViewNoteTitle.setTextSize(18);
		textViewNoteTitle.setTextAppearance(smartNotepad,	android.R.style.TextAppearance_Large);
		textViewNoteTitle.setTextColor(Color.BLACK);
		textViewNoteTitle.setTypeface(null, Typeface.BOLD);
		textViewNoteTitle.setText(myNoteDTO.getNote_title());
		linearLayout.addView(ll_title);

		/*Step4: Adding TextView for Speaker to the LinearLayout*/
		TextView textViewNoteSpeaker=new TextView(context);
		textViewNoteSpeaker.setLayoutParams(layoutParams);
		textViewNoteSpeaker.setTextSize(15);
		textViewNoteSpeaker.setTextColor(Color.GRAY);
		textViewNoteSpeaker.setTypeface(null, Typeface.BOLD);
		textViewNoteSpeaker.setText(myNoteDTO.getNote_speaker());
		linearLayout.addView(textViewNoteSpeaker);
		/*Step5: Adding TextView for content to the LinearLayout*/
		TextView textViewNoteContent=new TextView(context);
		textViewNoteContent.setTextColor(Color.GRAY);
		textViewNoteContent.setEnabled(false);
		textViewNoteContent.setLayoutParams(new LinearLayout.LayoutParams(textWidth,spaceInDP));
		textViewNoteContent.setTextSize(17);
		textViewNoteContent.setTextColor(Color.GRAY);
		String content=myNoteDTO.getSnapOfContent();
		// Only the first line break is taken out before parsing, for example "\nHello\nWorld"
		// becomes "Hello\nWorld"; a null snippet throws here and the row is not built.
		Spanned spanned = Html.fromHtml(content.replaceFirst("\n", ""));
		textViewNoteContent.setText(spanned,TextView.BufferType.SPANNABLE);
		linearLayout.addView(textViewNoteContent);
		tableRow.addView(linearLayout);
		tableLayout.addView(tableRow);
		
	     /*Step6: TextView to put lines seperation for content*/
		this.addView(tableLayout);
		TextView contentSeperator=new TextView(context);
		// Full width and 3 px high, so the drawable shows as a thin line under each note.
		contentSeperator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,3));//setting width and height of the separator
		contentSeperator.setBackgroundResource(R.drawable.contentseperator);
		this.addView(contentSeperator);
	}
	public MyNoteDTO getMyNoteDTO()
	{
		return myNoteDTO;
	}
	public void setMyNoteDTO(MyNoteDTO myNoteDTO)
	{
		this.myNoteDTO = myNoteDTO;
	}
	public RadioButton getRadioButton()
	{
		return radioButton;
	}
	public void setRadioButton(RadioButton radioButton)
	{
		this.radioButton = radioButton;
	}

	/*Handles a click on this item according to the current mode*/
	@Override
	public void onClick(View v)
	{
		// The mode strings differ, so at most one of the three branches runs per tap.
		if(mode.equalsIgnoreCase("goto"))
		{
			Intent i=new Intent(context,AddPrayer.class);
			// The target screen reads the note id as an int extra named "id_notes".
			i.putExtra("id_notes", Integer.parseInt(myNoteDTO.getNote_id()));
			context.startActivity(i);
		}
		if(mode.equalsIgnoreCase("EditMode"))
		{
			final LinearLayout.LayoutParams		editText_params	=	new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			editText_params.setMargins(-5,-12, -5, -12);	
			final LinearLayout.LayoutParams		imageView_camera_params= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			imageView_camera_params.setMargins(-5,0,-5,3);
			final LinearLayout.LayoutParams		imageView_gallery_params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			imageView_gallery_params.setMargins(-5,-5,-5,3);

			/*In new added note there will be no note id so id=-1,In this case there is no need to called editing text*/
			if(Integer.parseInt(myNoteDTO.getNote_id())!=-1)
			{
				try
				{
					/*
					 * signal the save and edit threads to exit*/
					Home.exitSaveThread=1;
					Home.exitEditThread=1;
				}
				catch(Exception e)
				{
				}
				/*
				 * Following code will interrupt the save and update threads
				 */
				try
				{
					// If the thread holder or its thread is null, the NullPointerException is
					// caught and ignored, so a thread that was never started is not an error.
					this.smartNotepad.mySaveNoteThread.t.interrupt();
				}
				catch(Exception e)
				{
				}
				try
				{
					this.smartNotepad.myUpdateNoteThread.t.interrupt();
				}
				catch(Exception e)
				{
				}
				/*
				 * Following code will check recording status*/
				String recordedPath=Home.recordingFilePath+Integer.parseInt(myNoteDTO.getNote_id())+".mp4";
				File recordedFile=new File(recordedPath);
				if(recordedFile.exists())
				{
					/*Operations to do if file exists*/
					Log.v("", "Recording Present");
					LinearLayout recordedplayer=(LinearLayout) this.smartNotepad.findViewById(R.id.recordedplayer);
					// Clearing the container first keeps repeated taps from stacking several
					// players.
					recordedplayer.removeAllViews();
					final LinearLayout playerui=(LinearLayout) LayoutInflater.from(this.smartNotepad).inflate(R.layout.playerui, null);
					recordedplayer.addView(playerui);
					final Button playandpause=(Button) playerui.findViewById(R.id.playandpause);
					final SeekBar mysb=(SeekBar) playerui.findViewById(R.id.mysb);


					// Stays disabled until the handler sees the player running.
					mysb.setEnabled(false);
					mysb.setOnSeekBarChangeListener(new  SeekBar.OnSeekBarChangeListener()
					{
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) 
						{

							// Only resumes when onStartTrackingTouch paused the player
							// (playVariable 1); progress is in milliseconds, so with a 60000 ms
							// recording a thumb at half way seeks to 30000.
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
							// Pausing during the drag lets the seek land on a stopped player;
							// playVariable 1 marks that this drag did the pausing.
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
					// Created on the UI thread, so its messages are handled there and may touch
					// the SeekBar even though they are sent from the background thread.
					final Handler handler=new Handler()
					{
						public void handleMessage(Message msg)
						{
							if(smartNotepad.mediaPlayer!=null)
							{
								if(smartNotepad.mediaPlayer.isPlaying())
								{
									mysb.setProgress(smartNotepad.mediaPlayer.getCurrentPosition());
									mysb.setEnabled(true);
								}
								else
								{
									// While the user drags (playVariable 1) the bar stays enabled
									// even though the player is paused.
									if(smartNotepad.playVariable!=1)
										mysb.setEnabled(false);
								}
							}
						}
					};										
					playandpause.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v) 
						{
							// The first tap creates and prepares the player; later taps only
							// switch between pause and start on the same player.
							if(smartNotepad.mediaPlayer==null)
							{
								try
								{
									smartNotepad.mediaPlayer=new MediaPlayer();
									smartNotepad.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
									{
										@Override
										public void onCompletion(MediaPlayer mp)
										{
											// The player is kept after it finishes, and the bar
											// goes back to 0 with the paused icon.
											playandpause.setBackgroundResource(R.drawable.pause);
											mysb.setProgress(0);
										}
									});
									smartNotepad.mediaPlayer.setDataSource(Home.recordingFilePath+Integer.parseInt(myNoteDTO.getNote_id())+".mp4");
									smartNotepad.mediaPlayer.prepare();
									AudioManager audioManager = (AudioManager) smartNotepad.getSystemService(Context.AUDIO_SERVICE);
									final int volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
									smartNotepad.mediaPlayer.setVolume(volume, volume);
									// Duration is in milliseconds, which makes every progress
									// value a position in milliseconds.
									mysb.setMax(smartNotepad.mediaPlayer.getDuration());
								}
								catch(Exception ex)
								{
									ex.printStackTrace();
									// an unprepared player cannot start; the next tap tries again
									smartNotepad.mediaPlayer.release();
									smartNotepad.mediaPlayer=null;
									return;
								}
								// A player that has just been prepared is not playing, so the
								// first tap always takes the start branch.
								if(smartNotepad.mediaPlayer.isPlaying())
								{
									smartNotepad.mediaPlayer.pause();
									playandpause.setBackgroundResource(R.drawable.pause);
								}
								else
								{
									// The drawables track state: "play" is shown while sound is
									// playing and "pause" while it is stopped.
									playandpause.setBackgroundResource(R.drawable.play);
									smartNotepad.mediaPlayer.start();
									// The constructor starts its own thread, so nothing needs to
									// keep this object.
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
					Log.v("", "Recording Absent");
					/*Operations to do if file does not exists*/
					LinearLayout recordedplayer=(LinearLayout) this.smartNotepad.findViewById(R.id.recordedplayer);
					recordedplayer.removeAllViews();
					recordedplayer.addView(Home.recording_StartButton);
				}		

				try
				{
					/*
					 * The following code gets all the details added for note*/
					new MyNoteService(smartNotepad).getNoteByNoteId(Integer.parseInt(this.myNoteDTO.getNote_id()));
					((EditText)this.smartNotepad.findViewById(R.id.title)).setText(this.myNoteDTO.getNote_title());
					((EditText)this.smartNotepad.findViewById(R.id.speaker)).setText(this.myNoteDTO.getNote_speaker());
					// The editor area is emptied and then rebuilt from the note's detail rows in
					// the order they are returned.
					Home.linearLayout.removeAllViews();
					MyNoteDetailService myNoteDetailService=new MyNoteDetailService(smartNotepad);
					List<MyNoteDetailDTO> noteDetailList=myNoteDetailService.getAllNoteDetailByNoteId(Integer.parseInt(this.myNoteDTO.getNote_id()));
					for(int i=0;i<noteDetailList.size();i++)
					{
						MyNoteDetailDTO myNoteDetailDTO=noteDetailList.get(i);
						// View names are matched without regard to case; rows with any other name
						// are skipped.
						if(myNoteDetailDTO.getView_name().equalsIgnoreCase("EditText"))
						{
							MyEditText myEditText=new MyEditText(smartNotepad);
							Spanned spanned = Html.fromHtml(myNoteDetailDTO.getContent());
							myEditText.setText(spanned, TextView.BufferType.SPANNABLE);
							myEditText.setId(count);//setting id for that java control
							// Opaque light gray behind each text block.
							int edittextbgcolor=0xFFECECEC;
							myEditText.setBackgroundColor(edittextbgcolor);
							AbsoluteLayout absoluteLayoutForEditText=new AbsoluteLayout(smartNotepad);
							// nextInt(10000) gives 0 to 9999, so wrapper ids fall between 3000 and
							// 12999.
							absoluteLayoutForEditText.setId(random.nextInt(10000)+3000);
							// The same params object with negative margins is shared by every text
							// block.
							myEditText.setLayoutParams(editText_params);
							absoluteLayoutForEditText.addView(myEditText);
							Home.linearLayout.addView(absoluteLayoutForEditText);
							count++;
						}
						else if(myNoteDetailDTO.getView_name().equalsIgnoreCase("ImageView"))
						{
							final ImageView imageView=new ImageView(smartNotepad);
							Bitmap bitmap=MyConstant.resizeImage(myNoteDetailDTO.getContent());
							// Every image is scaled to a fixed 350x300 px whatever its aspect
							// ratio. The tag keeps the source content so the preview can load it
							// at full size. A picture file that is gone gives no bitmap; its row stays.
							if(bitmap!=null)
								imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 350, 300, true));
							imageView.setTag(myNoteDetailDTO.getContent());
							imageView.setId(count);
							imageView.setOnLongClickListener(new OnLongClickListener() 
							{
								@Override
								public boolean onLongClick(View myview)
								{
									// Keeps the pressed view so the dialog callback can find it
									// among Home.linearLayout's children.
									final View view=myview;
									AlertDialog.Builder builder = new AlertDialog.Builder(smartNotepad);
									builder.setTitle("Alert");
									builder.setMessage("Do you want to delete it");
									builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
									{
										public void onClick(DialogInterface dialog, int which)
										{
											Log.v("", ": "+imageView.getTag());
											// Looks for the pressed image by identity among
											// ImageView children only; if it is no longer there,
											// removeindex stays -1 and nothing is removed.
											int noOfChield=Home.linearLayout.getChildCount();
											int removeindex=-1;
											for(int i=0;i<noOfChield;i++)
											{
												View tempview=Home.linearLayout.getChildAt(i);
												if(tempview instanceof ImageView)
												{
													if(tempview.equals(view))
													{
														removeindex=i;
														break;
													}
												}
											}
											if(removeindex!=-1)
											{
												// After this removal, the view that followed the
												// image now sits at index removeindex. That is why the
												// same index is read again below and removed a
												// second time when it is an AbsoluteLayout holding
												// an empty MyEditText.
												Home.linearLayout.removeViewAt(removeindex);
												/*remove the following text block too if it is empty*/
												View tview=Home.linearLayout.getChildAt(removeindex);
												if(tview instanceof AbsoluteLayout)
												{
													AbsoluteLayout abs=(AbsoluteLayout) tview;
													noOfChield=abs.getChildCount();
													for(int i=0;i<noOfChield;i++)
													{
														View childView=abs.getChildAt(i);
														if(childView instanceof MyEditText)
														{
															MyEditText met=(MyEditText) childView;
															// Only a wrapper whose MyEditText is empty is
															// removed, so text the user typed after the image
															// stays.
															if(met.getText().toString().length()==0)
															{
																Home.linearLayout.removeViewAt(removeindex);
															}
														}
													}
												}
											}
										}
									});
									builder.setNegativeButton("No", new DialogInterface.OnClickListener() 
									{
										public void onClick(DialogInterface dialog, int which) 
										{
										}
									});
									builder.show();
									// Returning true marks the long press as handled, so a normal
									// click does not follow it.
									return true;
								}
							});

							imageView.setOnClickListener(new OnClickListener() 
							{
								@Override
								public void onClick(View v) 
								{
									// All three branches build the same preview; a preview still
									// on screen is dismissed first, so at most one shows at a
									// time, and the picture is loaded again from the tag rather
									// than from the 350x300 thumbnail.
									if(imagePreviewDialog!=null)
									{
										if(imagePreviewDialog.isShowing())
										{
											imagePreviewDialog.dismiss();
											imagePreviewDialog=new Dialog(smartNotepad,R.style.ThemeWithCornersForBibleSelectOption);
											imagePreviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
											WindowManager.LayoutParams WMLP = imagePreviewDialog.getWindow().getAttributes();
											WMLP.gravity = Gravity.CENTER;
											imagePreviewDialog.getWindow().setAttributes(WMLP);//setting window properties when dialog appears
											imagePreviewDialog.setContentView(R.layout.imagepreviewdisplay);
											imagePreviewDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_fade;
											ImageView  imageView=(ImageView) imagePreviewDialog.findViewById(R.id.imageView);
											Bitmap tprocessedBitmap=MyConstant.resizeImage(v.getTag().toString());
											imageView.setImageBitmap(tprocessedBitmap);
											imagePreviewDialog.show();
										}
										else
										{
											imagePreviewDialog=new Dialog(smartNotepad,R.style.ThemeWithCornersForBibleSelectOption);
											imagePreviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
											WindowManager.LayoutParams WMLP = imagePreviewDialog.getWindow().getAttributes();
											WMLP.gravity = Gravity.CENTER;
											imagePreviewDialog.getWindow().setAttributes(WMLP);//setting window properties when dialog appears
											imagePreviewDialog.setContentView(R.layout.imagepreviewdisplay);
											imagePreviewDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_fade;
											ImageView  imageView=(ImageView) imagePreviewDialog.findViewById(R.id.imageView);
											Bitmap tprocessedBitmap=MyConstant.resizeImage(v.getTag().toString());
											imageView.setImageBitmap(tprocessedBitmap);
											imagePreviewDialog.show();
										}
									}
									else
									{
										imagePreviewDialog=new Dialog(smartNotepad,R.style.ThemeWithCornersForBibleSelectOption);
										imagePreviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										WindowManager.LayoutParams WMLP = imagePreviewDialog.getWindow().getAttributes();
										WMLP.gravity = Gravity.CENTER;
										imagePreviewDialog.getWindow().setAttributes(WMLP);//setting window properties when dialog appears
										imagePreviewDialog.setContentView(R.layout.imagepreviewdisplay);
										imagePreviewDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_fade;
										ImageView  imageView=(ImageView) imagePreviewDialog.findViewById(R.id.imageView);
										Bitmap tprocessedBitmap=MyConstant.resizeImage(v.getTag().toString());
										imageView.setImageBitmap(tprocessedBitmap);
										imagePreviewDialog.show();
									}
								}
							});
							// Images go straight into the editor area, not inside an
							// AbsoluteLayout like text blocks.
							Home.linearLayout.addView(imageView,imageView_gallery_params);
							count++;
						}
					}
					// Resetting the editing counters and lowering the exit flags to -1 happens
					// only once every detail view has been added.
					Home.editing_update=0;
					Home.editing_save=0;
					Home.exitEditThread=-1;
					Home.exitSaveThread=-1;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				Log.v("", "Before Thread Start : "+Integer.parseInt(this.myNoteDTO.getNote_id()));
			}
		}
		if(mode.equalsIgnoreCase("DeleteMode"))
		{
			// Reads the real checked state instead of the flag, then brings the flag in line with
			// it.
			if(radioButton.isChecked())
			{
				radioButton.setChecked(false);
				radioButtonStatus=false;
			}
			else
			{
				radioButton.setChecked(true);
				radioButtonStatus=true;
			}
		}
	}
	/*Following class runs a thread that keeps the seek bar in step with playback*/
	class ThreadToManageSeekBar implements Runnable
	{
		/**
		 * Bound to the UI thread's looper, so messages sent from run() reach the SeekBar safely.
		 */
		Handler handler;
		ThreadToManageSeekBar(Handler handler)
		{
			this.handler=handler;
			Thread t=new Thread(this);
			t.start();
		}
		public void run() 
		{
			// Checked only once; if the player is later released or set to null, the next call
			// throws and the catch below ends the loop quietly.
			if(smartNotepad.mediaPlayer!=null)
			{
				try
				{
					// Runs while the position is short of the duration, so a paused player keeps
					// the loop going; each pass asks the handler for an update about three times a
					// second.
					while(smartNotepad.mediaPlayer.getDuration()>smartNotepad.mediaPlayer.getCurrentPosition())
					{
						handler.sendMessage(handler.obtainMessage());
						try
						{
							// An interrupt is only printed and the loop carries on.
							Thread.sleep(300);
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
					}
				}
				catch(Exception e)
				{

				}
			}
		}
	}//end of Inner Class

}
