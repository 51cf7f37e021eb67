/*
 * A TextView whose three constructors each call setRobotoTypeFace once the superclass is built, so
 * instances inflated from layout XML or created in code start with Typeface.DEFAULT.
 */
package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RegularRobotoTextView extends TextView {
	public static Typeface fontRobotoRegular;

	public RegularRobotoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Called after super, so it replaces any typeface the XML attributes or style set.
		setRobotoTypeFace();
	}

	public void setRobotoTypeFace() {
		this.setTypeface(Typeface.DEFAULT);
	}
	
	public RegularRobotoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setRobotoTypeFace();
	}
	
	public RegularRobotoTextView(Context context) {
		super(context);
		
		setRobotoTypeFace();
	}
}
