package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class BoldRobotoTextView extends RegularRobotoTextView {

	public BoldRobotoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BoldRobotoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BoldRobotoTextView(Context context) {
		super(context);
	}

	@Override
	public void setRobotoTypeFace() {
		this.setTypeface(Typeface.DEFAULT_BOLD);
	}
}
