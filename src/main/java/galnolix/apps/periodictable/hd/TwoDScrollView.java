package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwoDScrollView extends FrameLayout {

	private final int touchSlop;
	private float lastX;
	private float lastY;
	private boolean dragging;

	public TwoDScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(unbounded, unbounded);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = ev.getX();
			lastY = ev.getY();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !dragging) {
			dragging = Math.abs(ev.getX() - lastX) > touchSlop || Math.abs(ev.getY() - lastY) > touchSlop;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			scrollBy((int) (lastX - ev.getX()), (int) (lastY - ev.getY()));
		}
		lastX = ev.getX();
		lastY = ev.getY();
		return true;
	}

	@Override
	public void scrollTo(int x, int y) {
		View child = getChildAt(0);
		if (child != null) {
			x = Math.max(0, Math.min(x, child.getWidth() - getWidth()));
			y = Math.max(0, Math.min(y, child.getHeight() - getHeight()));
		}
		super.scrollTo(x, y);
	}
}
