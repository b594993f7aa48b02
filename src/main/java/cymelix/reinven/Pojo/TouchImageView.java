/*
 * Moves between NONE, DRAG and ZOOM as fingers go down, move and lift. At each gesture start the
 * current matrix is copied to savedMatrix, and every move rebuilds the matrix from that copy, so
 * changes do not pile up from move to move.
 */
package cymelix.reinven.Pojo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The picture of the full-screen preview (layout imagepreviewdisplay): one finger pans it, two
 * fingers zoom it around their midpoint, through the image matrix.
 */
public class TouchImageView extends ImageView
{
	static final int NONE=0;
	static final int DRAG=1;
	static final int ZOOM=2;

	/**
	 * matrix is what is shown; savedMatrix is its state when the current drag or zoom began.
	 */
	Matrix matrix=new Matrix();
	Matrix savedMatrix=new Matrix();
	PointF startPoint=new PointF();
	PointF midPoint=new PointF();
	/**
	 * The finger distance when the second finger went down; each zoom step divides by it.
	 */
	float oldDist=1.0f;
	int touchMode=NONE;

	public TouchImageView(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch(event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			startPoint.set(event.getX(),event.getY());
			touchMode=DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist=spacing(event);
			// Fingers closer than 10 px do not start a zoom, which keeps the scale from dividing
			// by a tiny distance.
			if(oldDist>10f)
			{
				savedMatrix.set(matrix);
				midPoint.set((event.getX(0)+event.getX(1))/2,(event.getY(0)+event.getY(1))/2);
				touchMode=ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		// After any finger lifts, the mode is NONE, so the remaining finger does not pan until a
		// new ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			touchMode=NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if(touchMode==DRAG)
			{
				// Resetting and then adding the full offset from the start point places the
				// picture where the finger is now, with no drift.
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX()-startPoint.x,event.getY()-startPoint.y);
			}
			else if(touchMode==ZOOM && spacing(event)>10f)
			{
				// Example: 100 px at the start and 150 px now give scale 1.5 about the starting
				// midpoint.
				float scale=spacing(event)/oldDist;
				matrix.set(savedMatrix);
				matrix.postScale(scale,scale,midPoint.x,midPoint.y);
			}
			break;
		}
		setImageMatrix(matrix);
		// Returning true keeps the rest of each gesture coming to this view.
		return true;
	}

	static float spacing(MotionEvent event)
	{
		float x=event.getX(0)-event.getX(1);
		float y=event.getY(0)-event.getY(1);
		return (float)Math.sqrt(x*x+y*y);
	}
}
