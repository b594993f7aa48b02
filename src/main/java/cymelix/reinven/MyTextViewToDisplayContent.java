/*
 * Shows one passage line in a vertical list and lets the user swipe through verses or tap lines to
 * select them. A left swipe moves to the next verse and a right swipe to the previous one,
 * wrapping across chapters, using the chapter and verse numbers held in AddPrayer. Each move
 * refills MyEditText.contentDisplayLinearLayout with new instances of this view, separated by
 * one-pixel image rows, and updates the chapter title.
 */
package cymelix.reinven;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cymelix.reinven.service.BibleService;
import cymelix.reinven.service.MyChapterService;

public class MyTextViewToDisplayContent extends TextView
{
	/**
	 * Selection flag, 0 or 1, toggled by setSelected and read by the other instances when they
	 * scan the list.
	 */
	int selected=0;
	Context mycontext=null;

	/**
	 * Set to 1 once a scroll has moved the passage and reset to 0 on each down event, so one drag
	 * moves at most one verse although onScroll fires many times.
	 */
	int myswap=0;
	/**
	 * A drag counts as a swipe once it passes 100 pixels horizontally while staying within 250
	 * pixels vertically.
	 */
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private GestureDetector myGestDetector;
	
	SharedPreferences sharedPreferences;
	
	public MyTextViewToDisplayContent(Context context)
	{
		super(context);
		
		mycontext=context;
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// Same file_name preferences that SplashScreen reads; the text size is 16 when none was
		// saved, and setTextSize treats it as scaled pixels.
		sharedPreferences=mycontext.getSharedPreferences("file_name",Context.MODE_PRIVATE);
		
		this.setTextSize(sharedPreferences.getInt("bible_text_size",16));
		this.setPadding(3,3,3,3);
		this.setBackgroundResource(android.R.color.white);
		
		myGestDetector=new GestureDetector(mycontext, new GestureDetector.OnGestureListener() 
        {
      		public boolean onSingleTapUp(MotionEvent e) 
      		{
      			setSelected();
      			return true;
      		}      		
      		public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) 
      		{
      			try
                {		
      				// A drag that drifts more than 250 pixels vertically returns false and moves
      				// nothing.
      				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
          			    return false;
          			else if(e1.getX()-e2.getX() > SWIPE_MIN_DISTANCE)
          			{
          				// Forward step: at the last verse of chapter 4 the verse passes
          				// max_verse_no, so the chapter becomes 5 and the verse resets to 1; past
          				// the last chapter it wraps to chapter 1.
          				if(myswap==0)
          				{
          					int max_chapter_no=new BibleService(mycontext).getMaxChapterNoForAnyBible();
          					int max_verse_no=new BibleService(mycontext).getMaxVerseNoForAnyChapter(AddPrayer.currentChapter);
          					AddPrayer.currentVerseNo++;
          					if(AddPrayer.currentVerseNo>max_verse_no)
          					{
          						AddPrayer.currentChapter++;
          						if(AddPrayer.currentChapter>max_chapter_no)
          						{
          							AddPrayer.currentChapter=1;
          						}
      							AddPrayer.currentVerseNo=1;
          					}
          					// The whole list, this view included, is cleared and rebuilt from the
          					// new position.
          					MyEditText.contentDisplayLinearLayout.removeAllViews();
  							List<String> _content=new BibleService(mycontext).retriveContentForAnyChapterAndMyNumber(""+AddPrayer.currentChapter,""+AddPrayer.currentVerseNo);
          					for(int index=0;index<_content.size();index++)
  							{
  								String t_text=_content.get(index);
  								MyTextViewToDisplayContent mtvtdc=new MyTextViewToDisplayContent(mycontext);
  								mtvtdc.setText(t_text);
  								MyEditText.contentDisplayLinearLayout.addView(mtvtdc);
  								// Separators go between lines but not after the last, so text
  								// views sit at even child indices and separators at odd ones,
  								// which setSelected relies on.
  								if(index!=_content.size()-1)
  								{
  									ImageView tempImageView=new ImageView(mycontext);
  									LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
  									tempImageView.setLayoutParams(layoutParams);
  									tempImageView.setBackgroundResource(R.drawable.contentdisplaybg);
  									
  									MyEditText.contentDisplayLinearLayout.addView(tempImageView);
  								}
  							}
  							String currentChapterName=new MyChapterService(mycontext).getChapterNameFromChapterNumber(AddPrayer.currentChapter);
  							MyEditText.txt_bible_chapter_name.setText(currentChapterName+" : "+AddPrayer.currentVerseNo);
  							myswap=1;
          				}
          			}
          			else if(e2.getX()-e1.getX() > SWIPE_MIN_DISTANCE)
          			{
          				if(myswap==0)
          				{
          					int max_chapter_no=new BibleService(mycontext).getMaxChapterNoForAnyBible();
          					int max_verse_no=new BibleService(mycontext).getMaxVerseNoForAnyChapter(AddPrayer.currentChapter);
          					// Backward step: at verse 1 of chapter 3 the verse drops to 0, the
          					// chapter becomes 2 and the verse becomes the last verse of chapter 2;
          					// before chapter 1 it wraps to max_chapter_no.
          					AddPrayer.currentVerseNo--;
          					if(AddPrayer.currentVerseNo<1)
          					{
          						AddPrayer.currentChapter--;
          						if(AddPrayer.currentChapter<1)
          						{
          							AddPrayer.currentChapter=max_chapter_no;
          						}
      							AddPrayer.currentVerseNo=new BibleService(mycontext).getMaxVerseNoForAnyChapter(AddPrayer.currentChapter);
          					}
          					
          					MyEditText.contentDisplayLinearLayout.removeAllViews();
  							List<String> _content=new BibleService(mycontext).retriveContentForAnyChapterAndMyNumber(""+AddPrayer.currentChapter,""+AddPrayer.currentVerseNo);
          					for(int index=0;index<_content.size();index++)
  							{
  								String t_text=_content.get(index);
  								MyTextViewToDisplayContent mtvtdc=new MyTextViewToDisplayContent(mycontext);
  								mtvtdc.setText(t_text);
  								MyEditText.contentDisplayLinearLayout.addView(mtvtdc);
  								if(index!=_content.size()-1)
  								{
  									ImageView tempImageView=new ImageView(mycontext);
  									LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
  									tempImageView.setLayoutParams(layoutParams);
  									tempImageView.setBackgroundResource(R.drawable.contentdisplaybg);
  									
  									MyEditText.contentDisplayLinearLayout.addView(tempImageView);
  								}
  							}
  							String currentChapterName=new MyChapterService(mycontext).getChapterNameFromChapterNumber(AddPrayer.currentChapter);
  							MyEditText.txt_bible_chapter_name.setText(currentChapterName+" : "+AddPrayer.currentVerseNo);
  							myswap=1;
          				}
          			}
          			
                }catch (Exception e) {            	
                }
                // Failures in the lookups or view updates are swallowed, and the scroll is
                // reported as consumed.
                return true;
      		}
      		
      		public boolean onFling(MotionEvent e1, MotionEvent e2,
      				float velocityX, float velocityY) {			
      			return false;
      		}
      		
      		public void onLongPress(MotionEvent e) {
      		}		
      		
      		public void onShowPress(MotionEvent e) {
      		}		
      		
      		public boolean onDown(MotionEvent e) 
      		{
      			// Each new touch re-arms the swipe so the next drag can move again.
      			myswap=0;
      			return false;
      		}
      	});
		
		this.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) 
			{
				// The detector sees every event, but false is returned so the view's own touch
				// handling, and with it the click listener, still runs.
				myGestDetector.onTouchEvent(event);		
      			return false;
			}
		});
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				
			}
		});
	}
	/**
	 * Toggles this line between green and dark grey, then scans the even children; any selected
	 * line shows the add button with its red icon and tag 1 and hides bookDialogVersion1,
	 * otherwise the reverse with the white icon and tag 0.
	 */
	public void setSelected()
	{
		if(selected==0)
		{
			this.setTextColor(Color.rgb(1,133,1));
			
			selected=1;
		}
		else if(selected==1)
		{
			this.setTextColor(Color.rgb(33,33,33));
			selected=0;
		}
		
		int noOfRow=MyEditText.contentDisplayLinearLayout.getChildCount();
		int activeStatus=0;
		for(int rowNo=0;rowNo<noOfRow;rowNo++)
		{

			if(rowNo%2==0)
			{
				MyTextViewToDisplayContent t_mtvtdc=(MyTextViewToDisplayContent)MyEditText.contentDisplayLinearLayout.getChildAt(rowNo);
				if(t_mtvtdc.selected==1)
				{
					// The themed getDrawable overload exists only from API 21, so older devices
					// use the one-argument form.
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
					{
						MyEditText.add.setImageDrawable(getResources().getDrawable(R.drawable.ic_plus_red_48dp, mycontext.getTheme()));
					}
					else
					{
						MyEditText.add.setImageDrawable(getResources().getDrawable(R.drawable.ic_plus_red_48dp));
					}
					MyEditText.add.setTag(1);
					MyEditText.add.setVisibility(View.VISIBLE);
					MyEditText.bookDialogVersion1.setVisibility(View.GONE);
					activeStatus=1;
					// One selected line is enough, so the scan stops at the first.
					break;
					
				}
			}				
		}
		if(activeStatus==0)
		{
			MyEditText.add.setVisibility(View.GONE);
			MyEditText.bookDialogVersion1.setVisibility(View.VISIBLE);
			MyEditText.add.setTag(0);
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
			{
				MyEditText.add.setImageDrawable(getResources().getDrawable(R.drawable.ic_plus_white_48dp, mycontext.getTheme()));
			}
			else
			{
				MyEditText.add.setImageDrawable(getResources().getDrawable(R.drawable.ic_plus_white_48dp));
			}
		}
		
	}
}
